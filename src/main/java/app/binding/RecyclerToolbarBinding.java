/*
 * Binds a coordinator layout whose app bar holds a toolbar and whose inner constraint layout
 * includes a recycler-view layout with its own binding. That included binding is registered as
 * contained, so invalidateAll, executeBindings and hasPendingBindings each forward to it after
 * handling this object's flags. No views here carry bound values, so a rebind only clears the
 * local flags and then runs the child's pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.symera.bectalk.R;

public class RecyclerToolbarBinding extends ContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final CoordinatorLayout coordinatorLayout;
    private final AppBarLayout appBarLayout;
    private final ConstraintLayout constraintLayout;
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 2, the constraint layout, includes the recycler-view layout, and that layout's
        // binding lands in slot 4. The toolbar in slot 3 and the three layouts in slots 0 to 2
        // make five slots in all.
        sIncludes.setIncludes(2, new String[]{"fragment_recyclerview"}, new int[]{4}, new int[]{R.layout.fragment_recyclerview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 3);
    }

    public RecyclerToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RecyclerToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerviewBinding) bindings[4], (View) bindings[3]);
        this.mDirtyFlags = -1L;
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[2];
        this.constraintLayout.setTag(null);
        // Links the included binding to this one so its rebind requests go through this binding,
        // and does so before invalidateAll reaches it.
        this.setContainedBinding(this.recyclerviewBinding);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.recyclerviewBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // The local flags are clear, so the answer depends on the included binding.
        if (this.recyclerviewBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.recyclerviewBinding.invalidateAll();
        this.requestRebind();
    }
}
