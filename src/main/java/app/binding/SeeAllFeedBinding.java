/*
 * Binds a "see all" row: a RelativeLayout root and one text view, both handed to the base class.
 * Construction clears the root's lookup tag, attaches the binding to the root and schedules a
 * pass. That pass only clears the dirty flag, because nothing is bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

public class SeeAllFeedBinding extends BaseSeeAllFeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // The text view takes slot 1; the root is slot 0.
        sViewsWithIds.put(R.id.tv_see_all_feed, 1);
    }

    public SeeAllFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
            // Marks the binding pending and schedules a pass that resets the flag to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private SeeAllFeedBinding(DataBindingComponent db, View root, Object[] data) {
        // The root RelativeLayout is passed to super directly from slot 0, along with the text.
        super(db, root, 0, (RelativeLayout) data[0], (TextViewFont) data[1]);
        // Uses the inherited root reference, since this class declares no root field.
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
