/*
 * Binds a generic tab layout with a toolbar, a custom tab strip and a ViewPager. All views,
 * including the root from slot 0, go to the base class. The constructor clears the root's lookup
 * tag and schedules a pass. executeBindings only resets the flag that invalidateAll sets and
 * hasPendingBindings reads.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.CustomTabLayout;

public class TabsPagerBinding extends BaseTabsPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Three ids fill slots 1 to 3 after the root.
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    public TabsPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag is the whole pass.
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
            // Sets bit 1 and then schedules the pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private TabsPagerBinding(DataBindingComponent db, View root, Object[] data) {
        // The root from slot 0 is the first base argument, followed by tabs (slot 2), toolbar
        // (slot 1) and pager (slot 3).
        super(db, root, 0, (ConstraintLayout) data[0], (CustomTabLayout) data[2],
                (View) data[1], (ViewPager) data[3]);
        // The inherited root reference is used because this class declares none.
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
