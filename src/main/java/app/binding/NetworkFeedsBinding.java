/*
 * Binds the single-feed screen, which is built from four included layouts: a toolbar, a network
 * feed entry, a comment box and a bottom bar. The only variable is the feed, and setFeed flags it
 * so that executeBindings forwards it to the included feed-entry binding. A full invalidation also
 * sets the visibility of the bottom bar and the RSS feed text. Invalidation, pending checks and
 * binding passes all fan out to the four child bindings, so the screen refreshes as one unit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;

import app.feeds.adapter.FeedBindingAdapters;

public class NetworkFeedsBinding extends NetworkFeedSingleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Each include is keyed by the slot of its parent view: the root (slot 0) holds the
        // toolbar and bottom bar, slot 1 holds the comment box, and slot 2 holds the feed entry.
        sIncludes.setIncludes(0, new String[]{"feeds_toolbar", "include_walkie_talkie_bottom_bar"}, new int[]{4, 7}, new int[]{R.layout.feeds_toolbar, R.layout.include_walkie_talkie_bottom_bar})
        ;
        sIncludes.setIncludes(1, new String[]{"include_comment_box"}, new int[]{6}, new int[]{R.layout.include_comment_box})
        ;
        sIncludes.setIncludes(2, new String[]{"network_feed_vertical_list_item"}, new int[]{5}, new int[]{R.layout.network_feed_vertical_list_item})
        ;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 8);
        sViewsWithIds.put(R.id.divider, 9);
    }

    /**
     * Bit 0x10 marks a feed change and 0x20 a full invalidation.
     */
    private long mDirtyFlags = -1;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.RelativeLayout commentBoxContainer;

    public NetworkFeedsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private NetworkFeedsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (android.widget.Space) bindings[9], (app.binding.FeedsToolbarBinding) bindings[4], (app.binding.CommentBoxBinding) bindings[6], (app.binding.NetworkFeedListItemBindingBase) bindings[5], (app.binding.WalkieTalkieBottomBarBinding) bindings[7]
                , (androidx.core.widget.NestedScrollView) bindings[2], (androidx.appcompat.widget.Toolbar) bindings[8], (com.symera.innomaint.utils.views.TextViewFont) bindings[3]);
        // Registers all four included bindings as children of this one.
        setContainedBinding(feedsToolbar);
        setContainedBinding(commentBox);
        setContainedBinding(networkFeedListItem);
        setContainedBinding(walkieTalkieBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentBoxContainer = (android.widget.RelativeLayout) bindings[1];
        this.commentBoxContainer.setTag(null);
        this.scrollView.setTag(null);
        this.tvRssFeed.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // Every child is invalidated too, so a full refresh also rebinds the included layouts, not
        // only this screen's own views.
        feedsToolbar.invalidateAll();
        networkFeedListItem.invalidateAll();
        commentBox.invalidateAll();
        walkieTalkieBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen is pending if it or any of its four children still needs a rebind; the first
        // dirty one ends the check.
        if (feedsToolbar.hasPendingBindings()) {
            return true;
        }
        if (networkFeedListItem.hasPendingBindings()) {
            return true;
        }
        if (commentBox.hasPendingBindings()) {
            return true;
        }
        if (walkieTalkieBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setFeed(NetworkFeedModel Feed) {
        this.feed = Feed;
        synchronized(this) {
            // Only the feed bit is raised, so the visibility step guarded by 0x20 does not run
            // again.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NetworkFeedModel feed = this.feed;
        // 0x30 lets either a new feed or a full invalidation pass the feed to the nested binding,
        // which then flags and rebinds its own views.
        if ((dirtyFlags & 0x30L) != 0) {
            this.networkFeedListItem.setFeed(feed);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Runs only on a full invalidation: the feature visibility of the bottom bar and the RSS
            // feed link.
            FeedBindingAdapters.setVisibleIfWalkieTalkieEnabled(this.walkieTalkieBar.getRoot(), null);
            FeedBindingAdapters.setVisibleIfRssFeedEnabled(this.tvRssFeed, null);
        }
        // The children run after the feed has been forwarded, so the feed entry binds the value
        // set just above in the same pass.
        executeBindingsOn(feedsToolbar);
        executeBindingsOn(networkFeedListItem);
        executeBindingsOn(commentBox);
        executeBindingsOn(walkieTalkieBar);
    }
}
