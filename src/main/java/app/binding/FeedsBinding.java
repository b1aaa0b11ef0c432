/*
 * Binds the feeds screen, which nests five child bindings (toolbar, write area, two data pagers
 * and a walkie-talkie bottom bar) inside a root and three containers, along with four
 * previous/next arrow images. Each child is registered as contained, so its rebind requests reach
 * this binding. invalidateAll, hasPendingBindings and executeBindings each fan out to every child,
 * so one pass here also flushes them. On a full invalidation, the pagers get distinct tab indexes
 * and the bottom bar's visibility is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

import app.feeds.adapter.FeedBindingAdapters;

public class FeedsBinding extends BaseFeedsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mRootLayout;
    private final LinearLayout mWriteSomethingContainer;
    private final RelativeLayout mNetFeedContainer;
    private final RelativeLayout mRssFeedContainer;
    private long mDirtyFlags = -1L;

    static {
        // Sized for all thirteen slots. Each setIncludes names a parent slot: the root (0) holds
        // the toolbar at 4 and the bottom bar at 8, slot 1 holds the write area at 5, and slots 2
        // and 3 each hold a recycler layout at 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"feeds_toolbar", "include_walkie_talkie_bottom_bar"},
                new int[]{4, 8},
                new int[]{R.layout.feeds_toolbar, R.layout.include_walkie_talkie_bottom_bar});
        sIncludes.setIncludes(1, new String[]{"include_write_something"},
                new int[]{5}, new int[]{R.layout.include_write_something});
        sIncludes.setIncludes(2, new String[]{"feeds_recycler_view_layout"}, new int[]{6},
                new int[]{R.layout.feeds_recycler_view_layout});
        sIncludes.setIncludes(3, new String[]{"feeds_recycler_view_layout"}, new int[]{7},
                new int[]{R.layout.feeds_recycler_view_layout});
        sViewsWithIds = new SparseIntArray();
        // The previous/next arrows for both feeds take slots 9 to 12.
        sViewsWithIds.put(R.id.iv_prev_net_feed, 9);
        sViewsWithIds.put(R.id.iv_next_net_feed, 10);
        sViewsWithIds.put(R.id.iv_prev_rss_feed, 11);
        sViewsWithIds.put(R.id.iv_next_rss_feed, 12);
    }

    public FeedsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Bit 32 is set only by invalidateAll. A full invalidation therefore gives the pagers tab
        // indexes 1 and 2. Under DataPagerBinding, only index 1 selects the highlighted
        // background. It also calls the walkie-talkie visibility adapter with null.
        if ((dirtyFlags & 32L) != 0) {
            this.mNetFeedPager.setTabIndex(1);
            this.mRssFeedPager.setTabIndex(2);
            FeedBindingAdapters.setVisibleIfWalkieTalkieEnabled(mWalkieTalkieBottomBar.getRoot(), null);
        }

        // Children run on every pass, whatever this binding's own flag, so their pending changes
        // are applied together with the parent's.
        ViewDataBinding.executeBindingsOn(mFeedsToolbar);
        ViewDataBinding.executeBindingsOn(mWriteSomething);
        ViewDataBinding.executeBindingsOn(mNetFeedPager);
        ViewDataBinding.executeBindingsOn(mRssFeedPager);
        ViewDataBinding.executeBindingsOn(mWalkieTalkieBottomBar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }

        // Pending if any child has pending work, even when this binding's own flag is clear.
        if (mFeedsToolbar.hasPendingBindings()) return true;
        if (mWriteSomething.hasPendingBindings()) return true;
        if (mNetFeedPager.hasPendingBindings()) return true;
        if (mRssFeedPager.hasPendingBindings()) return true;
        if (mWalkieTalkieBottomBar.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Each child is invalidated too, so a full refresh reaches every nested view.
            mDirtyFlags = 32L;
        }
        mFeedsToolbar.invalidateAll();
        mWriteSomething.invalidateAll();
        mNetFeedPager.invalidateAll();
        mRssFeedPager.invalidateAll();
        mWalkieTalkieBottomBar.invalidateAll();
        requestRebind();
    }

    private FeedsBinding(DataBindingComponent db, View root, Object[] data) {
        // The children are cast from the include slots 4 to 8 and the arrows from slots 9 to 12,
        // in base parameter order.
        super(db, root, 5, (BaseDataPagerBinding) data[6],
                (BaseDataPagerBinding) data[7], (WalkieTalkieBottomBarBinding) data[8],
                (WriteBinding) data[5],
                (AppCompatImageView) data[10], (AppCompatImageView) data[12],
                (AppCompatImageView) data[9],
                (AppCompatImageView) data[11],
                (FeedsToolbarBinding) data[4]);
        // A contained child forwards its rebind requests to this binding, so updates are batched
        // into the parent's pass.
        setContainedBinding(mNetFeedPager);
        setContainedBinding(mRssFeedPager);
        setContainedBinding(mWalkieTalkieBottomBar);
        setContainedBinding(mWriteSomething);

        mRootLayout = (LinearLayout) data[0];
        this.mRootLayout.setTag(null);
        this.mWriteSomethingContainer = (LinearLayout) data[1];
        this.mWriteSomethingContainer.setTag(null);
        this.mNetFeedContainer = (RelativeLayout) data[2];
        this.mNetFeedContainer.setTag(null);
        this.mRssFeedContainer = (RelativeLayout) data[3];
        this.mRssFeedContainer.setTag(null);

        // Registered after the container fields are set; all five children are contained before
        // the first invalidateAll.
        setContainedBinding(mFeedsToolbar);

        setRootTag(root);
        // Must run after every child field is assigned, because invalidateAll calls a method on
        // each one.
        invalidateAll();
    }
}
