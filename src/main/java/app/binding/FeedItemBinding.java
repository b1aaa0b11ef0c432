/*
 * Fills a feed list item from a title string and a NetworkFeedModel. setTitle and setFeed store
 * their value, mark a dirty bit and ask for a rebind. executeBindings later takes and clears those
 * bits under the lock, derives display values from the feed, its content and its user, and writes
 * only the views whose source bits are set. A title change touches just the title text. A feed
 * change or a full invalidation refreshes every other view: texts, counts, like icon, rating,
 * images, and the visibility of the image, play icon and rating bar.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.FeedContentModel;
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.feature.feeds.model.UserModel;
import com.symera.innomaint.utils.image_utils.CircleImageView;
import com.symera.innomaint.utils.views.TextViewFont;

import adapters.RatingBindingAdapter;
import adapters.TextBindingAdapter;
import app.feeds.adapter.FeedBindingAdapters;

public class FeedItemBinding extends BaseFeedItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.details_lt, 14);
        sViewsWithIds.put(R.id.rl_group, 15);
        sViewsWithIds.put(R.id.space, 16);
        sViewsWithIds.put(R.id.ll_bottom, 17);
    }
    // views
    private final RelativeLayout imageLayout;
    // bit 0: title, bit 1: feed, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public FeedItemBinding(DataBindingComponent bindingComponent, View root) {
        // Eighteen slots. Slot 7 holds the image container, which only this class keeps as a
        // field, and slots 14 to 17 come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FeedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[10]
            , (LinearLayout) bindings[14]
            , (AppCompatImageView) bindings[8]
            , (CircleImageView) bindings[5]
            , (AppCompatImageView) bindings[9]
            , (RelativeLayout) bindings[17]
            , (AppCompatTextView) bindings[1]
            , (AppCompatRatingBar) bindings[6]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[0]
            , (AppCompatTextView) bindings[2]
            , (Space) bindings[16]
            , (TextViewFont) bindings[4]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[12]
            );
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.feedImageView.setTag(null);
        this.profileImageView.setTag(null);
        this.playIcon.setTag(null);
        this.imageLayout = (RelativeLayout) bindings[7];
        this.imageLayout.setTag(null);
        this.userName.setTag(null);
        this.ratingBar.setTag(null);
        this.rootLayout.setTag(null);
        this.designationText.setTag(null);
        this.postedOnText.setTag(null);
        this.commentsCountText.setTag(null);
        this.likesCountText.setTag(null);
        this.sharesCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone gives a full refresh, because the title check masks 0x5 and the feed
                // check masks 0x6, so both sections run on the next pass.
                mDirtyFlags = 0x4L;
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
    public void setTitle(String Title) {
        // The field is written before the bit is set, so the pass scheduled by requestRebind reads
        // the new title.
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // binding id of the title variable
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setFeed(NetworkFeedModel Feed) {
        // Works like setTitle but marks bit 1, which only the feed section reads.
        this.feed = Feed;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // binding id of the feed variable
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared together under the lock. A setter that runs after this
            // sets its bit again and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = this.title;
        NetworkFeedModel feed = this.feed;
        // Non-zero when the feed changed or everything was invalidated. A title-only change (flags
        // 0x1) gives 0x1 & 0x6 = 0 and skips all feed work.
        long feedDirty = dirtyFlags & 0x6L;
        Drawable likeDrawable;
        String fullName;
        String feedPostedOn;
        int descriptionMaxLines;
        int feedRating;
        boolean isAccoladeFeed;
        boolean noImage;
        String fileLocation;
        int videoVisibility;
        boolean designationPlaceholder;
        String userProfileImage;
        String feedShareCount;
        int isAccoladeFeedVisibility;
        String feedDescription;
        String feedLikeCount;
        String feedDesignation;
        String feedCommentCount;

        if (feedDirty != 0) {
            FeedContentModel feedContent;
            UserModel user;
            int commentsCount;
            int sharesCount;
            boolean currentUserLike;
            int likesCount;
            if (feed != null) {
                feedContent = feed.getFeed_content();
                user = feed.getUser();
                commentsCount = feed.getComments_count();
                sharesCount = feed.getShares_count();
                currentUserLike = feed.getCurrent_user_like();
                likesCount = feed.getLikes_count();
            } else {
                likesCount = 0;
                feedContent = null;
                user = null;
                commentsCount = 0;
                sharesCount = 0;
                currentUserLike = false;
            }
            if (feedDirty != 0) {
                dirtyFlags |= currentUserLike ? 0x1000L : 0x800L;
            }

            String description;
            String attachmentType;
            if (feedContent != null) {
                feedPostedOn = feedContent.getPosted_on();
                description = feedContent.getDescription();
                attachmentType = feedContent.getAttachment_type();
                isAccoladeFeed = feedContent.is_accolades_feed();
                feedRating = feedContent.getRating();
                fileLocation = feedContent.getFile_location();
            } else {
                fileLocation = null;
                attachmentType = null;
                feedPostedOn = null;
                description = null;
                isAccoladeFeed = false;
                feedRating = 0;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= isAccoladeFeed ? (0x10L | 0x4000L) : (0x8L | 0x2000L);
            }

            String userLastName;
            String userFirstName;
            if (user != null) {
                userLastName = user.getUser_lastname();
                userProfileImage = user.getProfile_image();
                userFirstName = user.getUser_firstname();
                feedDesignation = user.getDesignation();
            } else {
                feedDesignation = null;
                userLastName = null;
                userFirstName = null;
                userProfileImage = null;
            }

            // Counts become plain decimal strings; for example, 42 comments gives "42".
            feedCommentCount = String.valueOf(commentsCount);
            feedShareCount = String.valueOf(sharesCount);
            // The like icon depends on whether the current user liked the feed, and it is resolved
            // with the likes text view's context.
            likeDrawable = AppCompatResources.getDrawable(likesCountText.getContext(), currentUserLike ? R.drawable.ic_thumb_up_yellow : R.drawable.ic_thumb_up_black_18dp);
            feedLikeCount = String.valueOf(likesCount);
            feedDescription = description != null ? description.trim() : null;
            // A null attachment type counts as not a video, so the play icon is hidden.
            boolean attachmentTypeEqualsVideo = attachmentType != null ? attachmentType.equals("video") : false;
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= attachmentTypeEqualsVideo ? 0x100L : 0x80L;
            }
            // The rating bar shows only for accolade feeds.
            isAccoladeFeedVisibility = isAccoladeFeed ? View.VISIBLE : View.GONE;
            // noImage is true only for an empty file location. A null location gives false, which
            // leaves the image visible unless the feed is an accolade.
            noImage = fileLocation != null ? fileLocation.equals("") : false;
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= noImage ? 0x400L : 0x200L;
            }
            // The display name is the first name, then the R.string.space resource, then the last
            // name. A null first name leaves fullName null, so the name text is set to null.
            String firstNameWithSpace = userFirstName != null ? userFirstName.concat(userName.getResources().getString(R.string.space)) : null;
            // A designation of "--" is flagged here and replaced with an empty string further
            // down, before it reaches the designation text.
            designationPlaceholder = feedDesignation != null ? feedDesignation.equals("--") : false;
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= designationPlaceholder ? 0x10000L : 0x8000L;
            }
            videoVisibility = attachmentTypeEqualsVideo ? View.VISIBLE : View.GONE;
            // a feed without an image shows more lines of its description
            descriptionMaxLines = noImage ? 6 : 2;
            fullName = firstNameWithSpace != null ? firstNameWithSpace.concat(userLastName) : null;
        } else {
            // Defaults for a pass without feed changes. None of them reach a view, because every
            // feed view is written only under the 0x6 mask.
            fullName = null;
            userProfileImage = null;
            designationPlaceholder = false;
            feedLikeCount = null;
            feedDescription = null;
            videoVisibility = 0;
            isAccoladeFeedVisibility = 0;
            fileLocation = null;
            feedCommentCount = null;
            feedRating = 0;
            descriptionMaxLines = 0;
            feedPostedOn = null;
            feedDesignation = null;
            noImage = false;
            isAccoladeFeed = false;
            feedShareCount = null;
            likeDrawable = null;
        }

        long contentDirty = dirtyFlags & 0x6L;
        int imageVisibility;
        if (contentDirty != 0) {
            // accolade feeds never show the image
            if (isAccoladeFeed) {
                noImage = true;
            }
            if (designationPlaceholder) {
                feedDesignation = "";
            }
            if (contentDirty != 0) {
                dirtyFlags |= noImage ? 0x40L : 0x20L;
            }
            // The same visibility is applied to both the feed image and its layout.
            imageVisibility = noImage ? View.GONE : View.VISIBLE;
        } else {
            imageVisibility = 0;
            feedDesignation = null;
        }

        // The title is written when its own bit is set or on a full invalidation (0x1 | 0x4).
        if ((dirtyFlags & 0x5L) != 0) {
            TextBindingAdapter.setText(this.titleText, title);
        }
        // On the first pass after construction the flags are 0x4 and the feed may still be null,
        // so this block runs with the defaults: counts "0", black thumb, play icon and rating bar
        // gone, image shown, 2 description lines.
        if ((dirtyFlags & 0x6L) != 0) {
            TextBindingAdapter.setText(this.descriptionText, feedDescription);
            this.descriptionText.setMaxLines(descriptionMaxLines);
            this.feedImageView.setVisibility(imageVisibility);
            // Image loading runs with the file location even when the image is hidden, so an empty
            // or null location is still passed to loadImage.
            FeedBindingAdapters.loadImage(this.feedImageView, fileLocation);
            FeedBindingAdapters.loadImage(this.profileImageView, userProfileImage);
            this.playIcon.setVisibility(videoVisibility);
            this.imageLayout.setVisibility(imageVisibility);
            TextBindingAdapter.setText(this.userName, fullName);
            this.ratingBar.setVisibility(isAccoladeFeedVisibility);
            // The rating is set even when the bar is hidden for a non-accolade feed; missing
            // content gives 0.
            RatingBindingAdapter.setRating(this.ratingBar, feedRating);
            TextBindingAdapter.setText(this.designationText, feedDesignation);
            FeedBindingAdapters.setFormattedDate(this.postedOnText, feedPostedOn);
            TextBindingAdapter.setText(this.commentsCountText, feedCommentCount);
            TextBindingAdapter.setText(this.likesCountText, feedLikeCount);
            TextBindingAdapter.setDrawable(this.likesCountText, likeDrawable);
            TextBindingAdapter.setText(this.sharesCountText, feedShareCount);
        }
    }
}
