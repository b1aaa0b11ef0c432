/*
 * Declares the views of the single network feed screen for a subclass to bind, along with one
 * variable, the feed. Four of these are child bindings: the toolbar, the comment box, the feed row
 * and the walkie-talkie bar. The three include* fields are second names for the toolbar, comment
 * box and feed row bindings. setNetworkFeedModel simply forwards to the abstract setFeed.
 */
package app.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of NetworkFeedsBinding, the binding of activity_network_feed_single. Variable: the feed.
 */
public abstract class NetworkFeedSingleBinding extends ViewDataBinding {

    public final Space divider;
    public final FeedsToolbarBinding feedsToolbar;
    public final CommentBoxBinding commentBox;
    /**
     * Typed as the abstract row base, so a subclass may pass any NetworkFeedListItemBindingBase
     * subclass here.
     */
    public final NetworkFeedListItemBindingBase networkFeedListItem;
    public final WalkieTalkieBottomBarBinding walkieTalkieBar;
    public final NestedScrollView scrollView;
    public final Toolbar toolBar;
    public final TextViewFont tvRssFeed;
    public final FeedsToolbarBinding includeAppBar;
    public final CommentBoxBinding includeCommentBox;
    public final NetworkFeedListItemBindingBase includeNetworkFeed;

    /**
     * Starts null, and no code in this class writes it.
     */
    protected NetworkFeedModel feed;

    protected NetworkFeedSingleBinding(Object bindingComponent, View root, int localFieldCount,
            Space divider,
            FeedsToolbarBinding feedsToolbar,
            CommentBoxBinding commentBox,
            NetworkFeedListItemBindingBase networkFeedListItem,
            WalkieTalkieBottomBarBinding walkieTalkieBar,
            NestedScrollView scrollView,
            Toolbar toolBar,
            TextViewFont tvRssFeed) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.feedsToolbar = feedsToolbar;
        this.commentBox = commentBox;
        this.networkFeedListItem = networkFeedListItem;
        this.walkieTalkieBar = walkieTalkieBar;
        this.scrollView = scrollView;
        this.toolBar = toolBar;
        this.tvRssFeed = tvRssFeed;
        // The references are copied, so includeAppBar == feedsToolbar holds throughout, and the
        // same goes for the other two pairs.
        this.includeAppBar = feedsToolbar;
        this.includeCommentBox = commentBox;
        this.includeNetworkFeed = networkFeedListItem;
    }

    public abstract void setFeed(NetworkFeedModel feed);

    public void setNetworkFeedModel(NetworkFeedModel networkFeedModel) {
        setFeed(networkFeedModel);
    }
}
