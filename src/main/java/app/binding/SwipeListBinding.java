/*
 * Holds a list screen's views: a swipe-refresh root, a list and a "no result" text. No data is
 * bound, so the dirty flags only track whether the first pass has run, and executeBindings clears
 * them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class SwipeListBinding extends RecyclerviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_no_result, 1);
        // Two ids in slots 1–2 plus the root in slot 0 account for the 3 slots passed to
        // mapBindings.
        sViewsWithIds.put(R.id.rv_view, 2);
    }

    private long mDirtyFlags = -1;

    public SwipeListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SwipeListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[1]
                );
        // The root here is the swipe-refresh layout itself, so this clears the root view's layout
        // tag before setRootTag attaches this binding to it.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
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
        // Nothing is bound, so a pass only marks the binding as having no pending work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
