/*
 * Binds a pager screen: a CoordinatorLayout root holds an app bar, which contains an included
 * toolbar layout, and an ExtendedViewPager. The toolbar include is a child binding registered as
 * contained. invalidateAll, hasPendingBindings and executeBindings each handle the local flag
 * first and then forward to that child. The local flag has no expressions, so during a pass only
 * the toolbar binding can do any work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class ViewPagerActivityBinding extends BaseViewPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The toolbar include's parent is the app bar at slot 1, and its binding is stored in slot
        // 2. That is why bindings[2] is later cast to BaseAppBarToolbarBinding.
        sIncludes.setIncludes(1,
                new String[]{"toolbar_layout"},
                new int[]{2},
                new int[]{R.layout.toolbar_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;

    public ViewPagerActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root, app bar, toolbar include and view pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewPagerActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (BaseAppBarToolbarBinding) bindings[2]
                , (com.symera.innomaint.utils.image_utils.ExtendedViewPager) bindings[3]
        );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        // toolbarLayout is assigned by the base constructor, so it can be registered only after
        // super() returns.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        // Must stay last, because invalidateAll calls toolbarLayout.invalidateAll() and needs that
        // field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending toolbar binding makes the screen report pending work even when the local flag
        // is zero.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Forwarded on every pass, because the toolbar binding may have work of its own while the
        // local flag is already clear.
        executeBindingsOn(toolbarLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
