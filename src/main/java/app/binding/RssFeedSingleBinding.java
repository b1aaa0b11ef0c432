/*
 * Binds a single RSS feed screen whose root includes a feeds toolbar and a walkie-talkie bar, with
 * a comment box, a feed item, a network-feed text view and a scroll view inside. setFeed stores
 * the model and sets bit 0x10. invalidateAll sets 0x20 and invalidates all four included bindings,
 * and both methods request a rebind. executeBindings takes and clears the flags under the lock,
 * updates its own views according to those bits, then runs each included binding.
 * hasPendingBindings checks its own flags and then each child.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.RSSFeedModel;
import com.symera.innomaint.utils.views.TextViewFont;

import app.feeds.adapter.FeedBindingAdapters;

public class RssFeedSingleBinding extends FeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final RelativeLayout commentBoxContainer;
    private long mDirtyFlags;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Slot 0, the root, includes the feeds toolbar and the walkie-talkie bar into slots 4 and
        // 7. Slot 2 includes the comment box into 6, and slot 3 includes the feed item into 5.
        // With the toolbar in 8 and the divider in 9, ten slots are mapped.
        sIncludes.setIncludes(0, new String[]{"feeds_toolbar", "include_walkie_talkie_bottom_bar"}, new int[]{4, 7}, new int[]{R.layout.feeds_toolbar, R.layout.include_walkie_talkie_bottom_bar});
        sIncludes.setIncludes(2, new String[]{"include_comment_box"}, new int[]{6}, new int[]{R.layout.include_comment_box});
        sIncludes.setIncludes(3, new String[]{"rss_feed_vertical_list_item"}, new int[]{5}, new int[]{R.layout.rss_feed_vertical_list_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 8);
        sViewsWithIds.put(R.id.divider, 9);
    }

    public RssFeedSingleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RssFeedSingleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4, (Space) bindings[9], (FeedsToolbarBinding) bindings[4], (CommentBoxBinding) bindings[6], (BaseRssFeedItemBinding) bindings[5], (WalkieTalkieBottomBarBinding) bindings[7], (NestedScrollView) bindings[3], (Toolbar) bindings[8], (TextViewFont) bindings[1]);
        this.mDirtyFlags = -1L;
        // Each included binding is registered right after super, before invalidateAll reaches it.
        this.setContainedBinding(this.feedsToolbar);
        this.setContainedBinding(this.walkieTalkieBottomBar);
        this.setContainedBinding(this.commentBox);
        this.setContainedBinding(this.rssFeedItem);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.commentBoxContainer = (RelativeLayout) bindings[2];
        this.commentBoxContainer.setTag(null);
        this.tvNetworkFeed.setTag(null);
        this.nestedScrollView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setFeed(RSSFeedModel feed) {
        this.feed = feed;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }

        // Listeners for property id 6 are told before the rebind is requested. The 0x10 bit set
        // above is what makes executeBindings push the model.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The feed is read outside the lock. A setFeed that lands after the flags were cleared
        // sets 0x10 again, so the next pass pushes the model once more.
        RSSFeedModel feed = this.feed;

        // 0x10 marks a new feed, 0x20 a full invalidation
        if ((0x30L & dirtyFlags) != 0) {
            // For example, setFeed alone leaves 0x10, and 0x10 & 0x30 is nonzero, so the model
            // reaches the item while the 0x20 branch below is skipped.
            this.rssFeedItem.setModel(feed);
        }

        // Only a full invalidation sets the feature visibility of the walkie-talkie bar and the
        // network feed link. A feed change alone skips this step.
        if ((dirtyFlags & 0x20L) != 0) {
            FeedBindingAdapters.setVisibleIfWalkieTalkieEnabled(this.walkieTalkieBottomBar.getRoot(), null);
            FeedBindingAdapters.setVisibleIfNetworkFeedEnabled(this.tvNetworkFeed, null);
        }

        // Children run after this binding's own updates, so the feed item sees the model set above
        // in the same pass.
        ViewDataBinding.executeBindingsOn(this.feedsToolbar);
        ViewDataBinding.executeBindingsOn(this.commentBox);
        ViewDataBinding.executeBindingsOn(this.walkieTalkieBottomBar);
        ViewDataBinding.executeBindingsOn(this.rssFeedItem);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.feedsToolbar.hasPendingBindings()) {
            return true;
        } else if (this.commentBox.hasPendingBindings()) {
            return true;
        } else if (this.walkieTalkieBottomBar.hasPendingBindings()) {
            return true;
        } else if (this.rssFeedItem.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces a pending 0x10 with 0x20. executeBindings still pushes the feed to the
            // feed item, because it tests both bits.
            this.mDirtyFlags = 0x20L;
        }
        // Each included binding is invalidated as well, so a full refresh reaches the toolbar,
        // comment box, bar and item before one rebind is requested.
        this.feedsToolbar.invalidateAll();
        this.commentBox.invalidateAll();
        this.walkieTalkieBottomBar.invalidateAll();
        this.rssFeedItem.invalidateAll();
        this.requestRebind();
    }
}
