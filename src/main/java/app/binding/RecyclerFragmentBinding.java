/*
 * Binds a coordinator screen that includes the recycler view layout inside its content area, with
 * a toolbar, a bottom layout and a submit button found by id. The included layout's binding is
 * registered as a child, and every entry point forwards to it: invalidateAll invalidates it,
 * hasPendingBindings asks it, and executeBindings runs it after clearing this binding's own flag.
 * This binding does no view work of its own.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.ButtonFont;

public class RecyclerFragmentBinding extends BaseRecyclerFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots. The include sits under slot 2, the content layout, and its binding from the
        // fragment_recyclerview layout is stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(2, 
            new String[] {"fragment_recyclerview"},
            new int[] {4},
            new int[] {R.layout.fragment_recyclerview});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 3);
        sViewsWithIds.put(R.id.bottom_layout, 5);
        sViewsWithIds.put(R.id.btn_submit, 6);
    }
    // views
    private final CoordinatorLayout coordinatorRoot;
    private final AppBarLayout appBar;
    private final ConstraintLayout contentLayout;
    private long mDirtyFlags = -1L;

    public RecyclerFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RecyclerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[5]
            , (ButtonFont) bindings[6]
            , (RecyclerviewBinding) bindings[4]
            , (View) bindings[3]
            );
        // Registers the included binding as contained in this one, so its rebind requests are
        // routed through this binding.
        this.setContainedBinding(this.recyclerviewBinding);
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        this.coordinatorRoot.setTag(null);
        this.appBar = (AppBarLayout) bindings[1];
        this.appBar.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[2];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        recyclerviewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (recyclerviewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The child runs even when this binding had nothing to do, so the child's own pending
        // changes are applied in the same pass.
        executeBindingsOn(recyclerviewBinding);
    }
}
