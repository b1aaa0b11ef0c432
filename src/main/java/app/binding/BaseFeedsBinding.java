/*
 * Holds the parts of the horizontal feeds screen for a subclass: two nested pager bindings, nested
 * write, bottom-bar and toolbar bindings, and previous/next arrows for each pager. The constructor
 * stores them and gives three of the nested bindings a second field name.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Base of FeedsBinding, the binding of activity_feeds_horizontal.
 */
public abstract class BaseFeedsBinding extends ViewDataBinding {

    public final BaseDataPagerBinding mNetFeedPager;
    public final BaseDataPagerBinding mRssFeedPager;
    public final WalkieTalkieBottomBarBinding mWalkieTalkieBottomBar;
    public final WriteBinding mWriteSomething;
    public final AppCompatImageView ivNextNetFeed;
    public final AppCompatImageView ivNextRssFeed;
    public final AppCompatImageView ivPrevNetFeed;
    public final AppCompatImageView ivPrevRssFeed;
    public final FeedsToolbarBinding mFeedsToolbar;
    public final BaseDataPagerBinding includeRvNetworkFeed;
    public final BaseDataPagerBinding includeRvRssFeed;
    public final FeedsToolbarBinding toolbar;

    /**
     * Nine parameters fill twelve fields. Both pagers are BaseDataPagerBinding, and the four
     * arrows share a type in the order next-net, next-rss, prev-net, prev-rss, so a swap compiles.
     */
    protected BaseFeedsBinding(Object bindingComponent, View root, int localFieldCount,
            BaseDataPagerBinding mNetFeedPager,
            BaseDataPagerBinding mRssFeedPager,
            WalkieTalkieBottomBarBinding mWalkieTalkieBottomBar,
            WriteBinding mWriteSomething,
            AppCompatImageView ivNextNetFeed,
            AppCompatImageView ivNextRssFeed,
            AppCompatImageView ivPrevNetFeed,
            AppCompatImageView ivPrevRssFeed,
            FeedsToolbarBinding mFeedsToolbar) {
        super(bindingComponent, root, localFieldCount);
        this.mNetFeedPager = mNetFeedPager;
        this.mRssFeedPager = mRssFeedPager;
        this.mWalkieTalkieBottomBar = mWalkieTalkieBottomBar;
        this.mWriteSomething = mWriteSomething;
        this.ivNextNetFeed = ivNextNetFeed;
        this.ivNextRssFeed = ivNextRssFeed;
        this.ivPrevNetFeed = ivPrevNetFeed;
        this.ivPrevRssFeed = ivPrevRssFeed;
        this.mFeedsToolbar = mFeedsToolbar;
        // includeRvNetworkFeed, includeRvRssFeed and toolbar are the same objects as
        // mNetFeedPager, mRssFeedPager and mFeedsToolbar, so either name reaches the same binding.
        this.includeRvNetworkFeed = mNetFeedPager;
        this.includeRvRssFeed = mRssFeedPager;
        this.toolbar = mFeedsToolbar;
    }
}
