/*
 * Binds a group-list screen: a toolbar, a search field, a divider, a recycler view and a button
 * inside a relative-layout root. Slots 1 to 5 of the mapped array go to the parent type. The
 * constructor keeps the root from slot 0, clears its tag, tags the root view and calls
 * invalidateAll, which sets a dirty bit and requests a rebind. executeBindings clears the flags
 * without updating any view, and hasPendingBindings reports whether any flag is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.EditTextFont;

public class GroupListBinding extends GroupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.edt_group_search, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.rv_groups, 4);
        // These five ids plus slot 0 for the root give six slots, which is why mapBindings is
        // sized 6.
        sViewsWithIds.put(R.id.btn_repost, 5);
    }

    public GroupListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GroupListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ButtonFont) bindings[5], (View) bindings[3], (EditTextFont) bindings[2], (RecyclerView) bindings[4], (Toolbar) bindings[1]);
        // All bits stay set until invalidateAll narrows the value to 2, so the binding reads as
        // pending from the start.
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full invalidation sets bit 2 here, although executeBindings clears every bit without reading any.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    /**
     * The multiple-selection value is ignored: it sets no flag and changes no view.
     */
    @Override
    public void setMultipleSelection(Boolean multipleSelection) {
    }
}
