/*
 * Binds the appointment tab screen (toolbar, custom tab strip, ViewPager, create-appointment
 * button) and passes the located views to the base class. Construction maps the views, clears the
 * root's lookup tag and requests a rebind. The rebind has nothing to evaluate, so the dirty flag
 * moves only between 1 (set by invalidateAll) and 0 (cleared by executeBindings).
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

public class AppointmentTabsBinding extends BaseAppointmentTabsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the private constructor, e.g. the button id
        // maps to 4 and is cast from data[4].
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.tabs, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
        sViewsWithIds.put(R.id.fab_create_appointment, 4);
    }

    public AppointmentTabsBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four mapped ids.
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
            // The lock pairs with the writes in executeBindings and invalidateAll, which may run
            // on different threads.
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

    private AppointmentTabsBinding(DataBindingComponent db, View root, Object[] data) {
        // The base parameters are ordered button, tabs, toolbar, pager, which is not slot order.
        super(db, root, 0, (FloatingActionButton) data[4], (CustomTabLayout) data[2], (View) data[1],
                (ViewPager) data[3]);
        mRootView = (ConstraintLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, so the scheduled pass sees a complete binding.
        invalidateAll();
    }
}
