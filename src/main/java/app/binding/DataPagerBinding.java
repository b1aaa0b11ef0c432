/*
 * Binds a pager layout with a select-group button, a no-data text, a progress bar and a
 * ViewPager2, and derives the button's background from a tab index. setTabIndex stores the index,
 * marks bit 1, notifies listeners and requests a rebind. invalidateAll marks bit 2.
 * executeBindings recomputes the background when either bit is set.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.symera.bectalk.R;

import adapters.BindingAdapters;

public class DataPagerBinding extends BaseDataPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        // Slot 1, the select-group button, has no entry here and is found through its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.data_not_available, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
    }

    public DataPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setTabIndex(Integer tabIndex) {
        // The field is written before the flag, so the pass that requestRebind schedules reads the
        // new index.
        this.mTabIndex = tabIndex;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Notifies property listeners using the binding's property id for this value.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Integer tabIndex = mTabIndex;
        boolean isSelectedTab;
        Drawable buttonBackground = null;
        // Mask 3 covers bit 1 (setTabIndex) and bit 2 (invalidateAll), so either one triggers the
        // recompute.
        if ((dirtyFlags & 3L) != 0) {
            // tab index 1 gets the highlighted background
            isSelectedTab = (ViewDataBinding.safeUnbox(tabIndex)) == 1;
            if ((dirtyFlags & 3L) != 0) {
                if (isSelectedTab) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // The drawable is resolved from the button's own context. Index 1 yields rounded_blue;
            // any other value yields button_rounded_bg_blue.
            buttonBackground = AppCompatResources
                    .getDrawable(btnSelectGroup.getContext(), isSelectedTab ?
                            R.drawable.rounded_blue : R.drawable.button_rounded_bg_blue);
        }
        if ((dirtyFlags & 3L) != 0) {
            // Applied only under the same mask, so an untouched binding keeps its current
            // background.
            BindingAdapters.setBackground(this.btnSelectGroup, buttonBackground);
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
            // Bit 2 makes the first pass compute a background even if setTabIndex was never
            // called. In that case mTabIndex is unboxed as 0.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private DataPagerBinding(DataBindingComponent db, View root, Object[] data) {
        super(db, root, 0, (AppCompatTextView) data[1], (AppCompatTextView) data[2],
                (ProgressBar) data[3], (ViewPager2) data[4]);
        // Clears the button's lookup tag before the root's.
        btnSelectGroup.setTag(null);
        mRootView = (RelativeLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
