/*
 * Has no variables of its own, and its only dirty bit is the full invalidation. After the first
 * pass it rewrites its own views only when invalidateAll runs again, while its two child bindings
 * are driven on every pass. The list, the link and the no-data text are exposed for outside code
 * to fill.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

import app.feeds.adapter.FeedBindingAdapters;

/**
 * Binding of activity_rss_feed_vertical, the RSS twin of NetworkFeedBinding: the feeds toolbar and
 * the walkie-talkie bar (included), the link to the network feeds, the list and its "no data" text.
 * A full invalidation sets the feature visibility of the bar and of the link.
 */
public class RssFeedVerticalBinding extends ViewDataBinding {

    /**
     * Six slots: 0 is the root, 1 and 2 are the included bindings, and 3 to 5 are the views found
     * by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The root (slot 0) holds feeds_toolbar (slot 1), then the walkie-talkie bar (slot 2).
        sIncludes.setIncludes(0, new String[]{"feeds_toolbar", "include_walkie_talkie_bottom_bar"}, new int[]{1, 2},
                new int[]{R.layout.feeds_toolbar, R.layout.include_walkie_talkie_bottom_bar});
        sViewsWithIds.put(R.id.tv_network_feed, 3);
        sViewsWithIds.put(R.id.rv_rss_feed, 4);
        sViewsWithIds.put(R.id.data_not_available, 5);
    }

    /**
     * includeBottomMenu is the FeedsToolbarBinding from slot 1, and includeHeader is the
     * WalkieTalkieBottomBarBinding from slot 2.
     */
    public final FeedsToolbarBinding includeBottomMenu;
    public final WalkieTalkieBottomBarBinding includeHeader;
    public final TextViewFont tvNetworkFeed;
    public final RecyclerView rvRssFeed;
    public final TextViewFont dataNotAvailable;
    // 1: full invalidation
    private long mDirtyFlags = -1L;

    public RssFeedVerticalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.includeBottomMenu = (FeedsToolbarBinding) bindings[1];
        this.includeHeader = (WalkieTalkieBottomBarBinding) bindings[2];
        this.tvNetworkFeed = (TextViewFont) bindings[3];
        this.rvRssFeed = (RecyclerView) bindings[4];
        this.dataNotAvailable = (TextViewFont) bindings[5];
        setContainedBinding(includeBottomMenu);
        setContainedBinding(includeHeader);
        root.setTag(null);
        setRootTag(root);
        // Must come after both child fields are assigned, because invalidateAll dereferences them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. With only one bit in use, the result is the same.
            mDirtyFlags = 1L;
        }
        includeBottomMenu.invalidateAll();
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // The children are checked only after this binding's lock is released.
        return includeBottomMenu.hasPendingBindings() || includeHeader.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 1L) != 0) {
            // Runs on the first pass and after each invalidateAll. A pass with bit 1 clear skips
            // both visibility calls.
            FeedBindingAdapters.setVisibleIfWalkieTalkieEnabled(includeHeader.getRoot(), null);
            FeedBindingAdapters.setVisibleIfNetworkFeedEnabled(tvNetworkFeed, null);
        }
        // Runs even when this binding's bit is clear, so pending toolbar and bar work is flushed
        // in every pass.
        executeBindingsOn(includeBottomMenu);
        executeBindingsOn(includeHeader);
    }
}
