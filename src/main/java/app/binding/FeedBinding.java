/*
 * Exposes the views of a single-feed screen (a scroll view, a feed row, a comment box, a top bar
 * and the push-to-talk bottom bar) plus one data variable, the feed model. Four fields are second
 * names for other fields. setModel and getModel are alternate names around the abstract setFeed
 * and the protected feed field.
 */
package app.binding;

import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.feature.feeds.model.RSSFeedModel;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of RssFeedSingleBinding, the binding of activity_rss_feed_single. Variable: the RSS feed.
 */
public abstract class FeedBinding extends ViewDataBinding {

    public final Space divider;
    public final FeedsToolbarBinding feedsToolbar;
    public final CommentBoxBinding commentBox;
    public final BaseRssFeedItemBinding rssFeedItem;
    public final WalkieTalkieBottomBarBinding walkieTalkieBottomBar;
    public final NestedScrollView nestedScrollView;
    public final Toolbar toolBar;
    public final TextViewFont tvNetworkFeed;
    /**
     * includeTopBar, includeCommentBox, includeRssFeed and scrollView hold the same objects as
     * feedsToolbar, commentBox, rssFeedItem and nestedScrollView.
     */
    public final FeedsToolbarBinding includeTopBar;
    public final CommentBoxBinding includeCommentBox;
    public final BaseRssFeedItemBinding includeRssFeed;
    public final NestedScrollView scrollView;

    /**
     * Read by getModel. This class never writes it, so it stays null unless subclass code, such as
     * its setFeed, assigns it.
     */
    protected RSSFeedModel feed;

    protected FeedBinding(Object bindingComponent, View root, int localFieldCount,
            Space divider,
            FeedsToolbarBinding feedsToolbar,
            CommentBoxBinding commentBox,
            BaseRssFeedItemBinding rssFeedItem,
            WalkieTalkieBottomBarBinding walkieTalkieBottomBar,
            NestedScrollView nestedScrollView,
            Toolbar toolBar,
            TextViewFont tvNetworkFeed) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.feedsToolbar = feedsToolbar;
        this.commentBox = commentBox;
        this.rssFeedItem = rssFeedItem;
        this.walkieTalkieBottomBar = walkieTalkieBottomBar;
        this.nestedScrollView = nestedScrollView;
        this.toolBar = toolBar;
        this.tvNetworkFeed = tvNetworkFeed;
        this.includeTopBar = feedsToolbar;
        this.includeCommentBox = commentBox;
        this.includeRssFeed = rssFeedItem;
        this.scrollView = nestedScrollView;
    }

    public abstract void setFeed(RSSFeedModel feed);

    /**
     * Returns the feed field, not the value passed to setModel directly; the two agree only if
     * setFeed stores its argument in feed.
     */
    public RSSFeedModel getModel() {
        return feed;
    }

    public void setModel(RSSFeedModel model) {
        setFeed(model);
    }
}
