/*
 * Binds a tab screen layout (toolbar, custom tab strip, ViewPager, floating add button) and hands
 * each located view to the base class. The constructor maps the view tree, clears the lookup tag
 * on the root and schedules a first pass. No bound expressions exist, so executeBindings only
 * clears the dirty state that invalidateAll and hasPendingBindings share.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.CustomTabLayout;

public class AddMoreTabsBinding extends BaseAddMoreTabsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the array returned by mapBindings. Slot 0 holds the root,
     * so these four ids fill slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;
    /**
     * Starts with every bit set, so the binding reads as pending before its first pass. The
     * constructor's invalidateAll replaces this with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
        sViewsWithIds.put(R.id.fab_add_more, 4);
    }

    public AddMoreTabsBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the slot count: the root plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private AddMoreTabsBinding(DataBindingComponent db, View root, Object[] data) {
        super(db, root, 0, (FloatingActionButton) data[4], (CustomTabLayout) data[2], (View) data[1],
                (ViewPager) data[3]);
        // The root is cast from slot 0. Its tag is cleared because it was needed only to locate
        // the view. setRootTag then links the root view to this binding.
        mRootView = (ConstraintLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
