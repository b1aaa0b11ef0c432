/*
 * Binds one RSS feed entry from a header string and an RSS feed model. The setters raise the 0x2
 * and 0x4 bits, and invalidateAll raises 0x8. executeBindings snapshots and clears these bits,
 * derives counts, title, image and like state, and writes only the views whose inputs changed. No
 * included layouts are used, so pending state is this binding's flags alone.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.RSSFeedContentModel;
import com.symera.innomaint.feature.feeds.model.RSSFeedModel;

import app.feeds.adapter.FeedBindingAdapters;
import adapters.TextBindingAdapter;

public class RssFeedItemBinding extends RssFeedHorizontalItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space, 9);
        sViewsWithIds.put(R.id.txt_readmore, 10);
        // Three ids take slots 9–11; slots 1–8 are views the layout binds without ids here, and
        // the root takes slot 0, so 12 slots are mapped.
        sViewsWithIds.put(R.id.ll_bottom, 11);
    }

    /**
     * Reads nonzero from creation; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public RssFeedItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RssFeedItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.Space) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                );
        this.headerTextView.setTag(null);
        this.descriptionTextView.setTag(null);
        this.feedImage.setTag(null);
        this.rootLayout.setTag(null);
        this.commentsCount.setTag(null);
        this.createdOnText.setTag(null);
        this.likesView.setTag(null);
        this.sharesCount.setTag(null);
        this.feedTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 passes both the header mask 0xa and the feed mask 0xc, so a full
                // invalidation rewrites every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHeaderText(String HeaderText) {
        this.headerText = HeaderText;
        synchronized(this) {
            // Written under the lock so the snapshot in executeBindings cannot miss it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setFeed(RSSFeedModel Feed) {
        this.feed = Feed;
        synchronized(this) {
            // Observers are notified, then a rebind is scheduled; the views change only in the
            // next executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter racing with this pass sets a fresh
        // bit and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String headerText = this.headerText;
        RSSFeedModel feed = this.feed;
        String description = null;
        // The feed bit or the full-invalidation bit; for example, setHeaderText alone gives 0x2,
        // so this is 0 and no feed view is touched.
        long feedDirty = dirtyFlags & 0xcL;
        String createdOn;
        Drawable likeDrawable;
        String commentsCountText;
        int feedImageVisibility;
        String titleText;
        String likesCountText;
        String feedImageUrl;
        String sharesCountText;

        // The creation date comes from the feed itself, while the title, image and description
        // come from its nested content model.
        if (feedDirty != 0) {
            int shareCount;
            RSSFeedContentModel rssfeedContent;
            boolean currentUserLike;
            int commentCount;
            int likeCount;
            if (feed != null) {
                shareCount = feed.getShares_count();
                createdOn = feed.getCreated_on();
                rssfeedContent = feed.getRssfeed_content();
                currentUserLike = feed.getCurrent_user_like();
                commentCount = feed.getComments_count();
                likeCount = feed.getLikes_count();
            }
            else {
                // A null feed shows "0" for every count and the unliked black icon.
                createdOn = null;
                rssfeedContent = null;
                likeCount = 0;
                shareCount = 0;
                currentUserLike = false;
                commentCount = 0;
            }
            if (feedDirty != 0) {
                if (currentUserLike) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The counts are shown in plain decimal, e.g. 3 shares become "3".
            sharesCountText = String.valueOf(shareCount);
            // The icon is yellow when the current user has liked the entry and black otherwise,
            // resolved with the likes view's context.
            likeDrawable = AppCompatResources.getDrawable(likesView.getContext(),
                    currentUserLike ? R.drawable.ic_thumb_up_yellow : R.drawable.ic_thumb_up_black_18dp);
            commentsCountText = String.valueOf(commentCount);
            likesCountText = String.valueOf(likeCount);
            String feedDescription;
            if (rssfeedContent != null) {
                feedImageUrl = rssfeedContent.getFeed_image();
                titleText = rssfeedContent.getFeed_title();
                feedDescription = rssfeedContent.getFeed_description();
            }
            else {
                feedImageUrl = null;
                feedDescription = null;
                titleText = null;
            }
            // Only an exact empty URL counts as empty; a null URL is not, so the image stays
            // visible and loadImage receives null.
            boolean feedImageEmpty = feedImageUrl != null ? feedImageUrl.equals("") : false;
            if ((dirtyFlags & 0xcL) != 0) {
                if (feedImageEmpty) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

            // Worked cases: "" removes the image from layout, while null or any non-empty URL
            // keeps it visible.
            feedImageVisibility = feedImageEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            description = feedDescription;
        }
        else {
            // These placeholders are never applied, because the writes below use the same 0xc
            // guard.
            feedImageUrl = null;
            likesCountText = null;
            createdOn = null;
            likeDrawable = null;
            sharesCountText = null;
            commentsCountText = null;
            titleText = null;
            feedImageVisibility = 0;
        }
        // 0xa is the header bit or the full-invalidation bit, so a feed-only change leaves the
        // header alone.
        if ((dirtyFlags & 0xaL) != 0) {
            TextBindingAdapter.setText(this.headerTextView, headerText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextBindingAdapter.setText(this.descriptionTextView, description);
            // Visibility is set before loading, so a hidden image still receives its (empty) URL.
            this.feedImage.setVisibility(feedImageVisibility);
            FeedBindingAdapters.loadImage(this.feedImage, feedImageUrl);
            TextBindingAdapter.setText(this.commentsCount, commentsCountText);
            // The creation date is formatted by setPostedOn, unlike the network feed entry, which
            // uses setFormattedDate.
            FeedBindingAdapters.setPostedOn(this.createdOnText, createdOn);
            TextBindingAdapter.setText(this.likesView, likesCountText);
            TextBindingAdapter.setDrawable(this.likesView, likeDrawable);
            TextBindingAdapter.setText(this.sharesCount, sharesCountText);
            TextBindingAdapter.setText(this.feedTitle, titleText);
        }
    }
}
