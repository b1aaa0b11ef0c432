/*
 * Binds an app bar that holds one toolbar, with no bound expressions. The public constructor has
 * mapBindings collect the views into a two-slot array. The private constructor passes the toolbar
 * in slot 1 to the base class and keeps the AppBarLayout from slot 0. A single dirty flag records
 * that a rebind is owed: invalidateAll sets it, hasPendingBindings reports it, and executeBindings
 * clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class AppBarToolbarBinding extends BaseAppBarToolbarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The value is the view's slot in the bindings array. Slot 0 is the AppBarLayout read in
        // the private constructor, so the toolbar takes slot 1 and the array size below is 2.
        sViewsWithIds.put(R.id.toolbar, 1);
    }
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;

    public AppBarToolbarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AppBarToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.Toolbar) bindings[1]
        );
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[0];
        this.appBarLayout.setTag(null);
        setRootTag(root);
        // Called last, so the all-ones field initializer, which runs before this body, is replaced
        // by 0x1 once both views are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
