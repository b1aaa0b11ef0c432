/*
 * Binds one network feed entry to its views: a header string and a feed model go in through the
 * setters, and an included comment box is bound alongside them. Each setter ORs its own bit into
 * mDirtyFlags and requests a rebind. executeBindings then snapshots and clears those bits, derives
 * display values from the feed (name, counts, like icon and visibilities), and writes only the
 * views whose inputs changed. invalidateAll and hasPendingBindings also cover the comment box, so
 * the two always refresh together.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.FeedContentModel;
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.feature.feeds.model.UserModel;

import app.feeds.adapter.FeedBindingAdapters;
import adapters.RatingBindingAdapter;
import adapters.TextBindingAdapter;

public class NetworkFeedListItemBinding extends NetworkFeedListItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // Slot 13 holds the included comment box layout attached under the root in slot 0; its
        // binding is passed to the base class and registered as contained.
        sIncludes.setIncludes(0, new String[]{"include_comment_box"}, new int[]{13}, new int[]{R.layout.include_comment_box})
        ;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.details_lt, 14);
        sViewsWithIds.put(R.id.rl_group, 15);
        sViewsWithIds.put(R.id.ll_delete, 16);
        sViewsWithIds.put(R.id.iv_delete_icon, 17);
        sViewsWithIds.put(R.id.space, 18);
        sViewsWithIds.put(R.id.ll_bottom, 19);
        sViewsWithIds.put(R.id.divider, 20);
        sViewsWithIds.put(R.id.rv_comments, 21);
    }

    /**
     * Bits 0x2 (header) and 0x4 (feed) come from the setters, and 0x8 comes from invalidateAll.
     * The higher bits are only set on the local copy in executeBindings, to record which branch
     * each condition took.
     */
    private long mDirtyFlags = -1;

    public NetworkFeedListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    /**
     * The field is written before the flag is set, so a rebind already in progress on another
     * thread sees either the old flag or the new value together with the flag.
     */
    @Override
    public void setHeaderText(String HeaderText) {
        this.headerText = HeaderText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of the property change, then schedules a rebind that runs
        // executeBindings later instead of updating views immediately.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setFeed(NetworkFeedModel Feed) {
        this.feed = Feed;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter called during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String headerText = this.headerText;
        NetworkFeedModel feed = this.feed;
        // 0xc combines the feed bit with the full-invalidation bit. For example, setFeed alone
        // gives 0x4, and 0x4 & 0xc is nonzero, so every feed-derived view is rebuilt.
        long feedDirty = dirtyFlags & 0xcL;
        boolean isAccoladesFeed;
        String fileLocation;
        String designation;
        Drawable likeDrawable;
        String likesCountText;
        int ratingVisibility;
        boolean designationMissing;
        int playIconVisibility;
        String fullName;
        String postedOn;
        String commentsCountText;
        String sharesCountText;
        String description;
        int rating;
        String profileImageUrl;

        // All feed-derived values are computed only when the feed or everything changed; otherwise
        // they stay null or 0 and are not written, because the same mask guards the writes below.
        if (feedDirty != 0) {
            FeedContentModel feedContent;
            UserModel user;
            int commentCount;
            int shareCount;
            boolean currentUserLike;
            int likeCount;
            if (feed != null) {
                feedContent = feed.getFeed_content();
                user = feed.getUser();
                commentCount = feed.getComments_count();
                shareCount = feed.getShares_count();
                currentUserLike = feed.getCurrent_user_like();
                likeCount = feed.getLikes_count();
            }
            else {
                // A null feed gives zero counts and an unliked state, so the counters show "0" and
                // the black thumb icon.
                likeCount = 0;
                feedContent = null;
                user = null;
                commentCount = 0;
                shareCount = 0;
                currentUserLike = false;
            }
            if (feedDirty != 0) {
                if (currentUserLike) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            String attachmentType;
            // A missing feed content leaves the attachment, text and rating empty and treats the
            // entry as a non-accolades feed.
            if (feedContent != null) {
                postedOn = feedContent.getPosted_on();
                description = feedContent.getDescription();
                attachmentType = feedContent.getAttachment_type();
                isAccoladesFeed = feedContent.is_accolades_feed();
                rating = feedContent.getRating();
                fileLocation = feedContent.getFile_location();
            }
            else {
                fileLocation = null;
                attachmentType = null;
                postedOn = null;
                description = null;
                isAccoladesFeed = false;
                rating = 0;
            }
            // An accolades feed sets 0x20 and 0x2000, and any other feed sets 0x10 and 0x1000. Of
            // these bits, only 0x10 is tested again below, where it allows the empty-file check.
            if ((dirtyFlags & 0xcL) != 0) {
                if (isAccoladesFeed) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x1000L;
                }
            }
            String userLastname;
            String userFirstname;
            if (user != null) {
                userLastname = user.getUser_lastname();
                profileImageUrl = user.getProfile_image();
                userFirstname = user.getUser_firstname();
                designation = user.getDesignation();
            }
            else {
                designation = null;
                userLastname = null;
                userFirstname = null;
                profileImageUrl = null;
            }
            // The count texts are the plain decimal form of each integer, e.g. 12 comments become
            // "12".
            commentsCountText = String.valueOf(commentCount);
            sharesCountText = String.valueOf(shareCount);
            // The like icon is resolved with the likes view's context, yellow when the current
            // user has liked and black otherwise.
            likeDrawable = AppCompatResources.getDrawable(likesView.getContext(),
                    currentUserLike ? R.drawable.ic_thumb_up_yellow : R.drawable.ic_thumb_up_black_18dp);
            likesCountText = String.valueOf(likeCount);
            boolean isVideo;
            if (attachmentType != null) {
                // Only the exact, case-sensitive attachment type "video" counts as a video; null
                // or any other value hides the play icon.
                isVideo = attachmentType.equals("video");
            }
            else {
                isVideo = false;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (isVideo) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
            // The rating bar is shown only for accolades feeds and removed from layout otherwise.
            ratingVisibility = isAccoladesFeed ? View.VISIBLE : View.GONE;
            String firstNameWithSpace;
            if (userFirstname != null) {
                // The full name is the first name, then the R.string.space resource, then the last
                // name; a null first name leaves the whole name null.
                firstNameWithSpace = userFirstname.concat(userName.getResources().getString(R.string.space));
            }
            else {
                firstNameWithSpace = null;
            }
            // "--" marks a user without a designation
            if (designation != null) {
                // Only the exact string "--" counts as missing; null is not treated as missing and
                // passes through as a null text.
                designationMissing = designation.equals("--");
            }
            else {
                designationMissing = false;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (designationMissing) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            playIconVisibility = isVideo ? View.VISIBLE : View.GONE;
            if (firstNameWithSpace != null) {
                fullName = firstNameWithSpace.concat(userLastname);
            }
            else {
                fullName = null;
            }
        }
        else {
            fullName = null;
            designationMissing = false;
            likesCountText = null;
            fileLocation = null;
            designation = null;
            likeDrawable = null;
            playIconVisibility = 0;
            ratingVisibility = 0;
            postedOn = null;
            commentsCountText = null;
            isAccoladesFeed = false;
            sharesCountText = null;
            description = null;
            rating = 0;
            profileImageUrl = null;
        }
        boolean hideAttachment;
        // The attachment is hidden when a non-accolades feed has an empty file location. A null
        // location leaves hideAttachment false, so the image stays visible and loadImage receives
        // null.
        if ((dirtyFlags & 0x10L) != 0 && fileLocation != null) {
            hideAttachment = fileLocation.equals("");
        }
        else {
            hideAttachment = false;
        }
        long feedDirtyAfter = dirtyFlags & 0xcL;
        // A "--" designation is shown as an empty string, while other values, including null, are
        // shown as they are; with no feed change the value is unused.
        String designationValue = feedDirtyAfter != 0 ? designationMissing ? "" : designation : null;
        int attachmentVisibility;
        if (feedDirtyAfter != 0) {
            // accolades feeds never show the attachment image
            if (isAccoladesFeed) {
                hideAttachment = true;
            }
            // Worked cases: an accolades feed always hides the attachment, a normal feed with ""
            // hides it, and a normal feed with a real path shows it.
            if (feedDirtyAfter != 0) {
                if (hideAttachment) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            attachmentVisibility = hideAttachment ? View.GONE : View.VISIBLE;
        }
        else {
            attachmentVisibility = 0;
        }
        // 0xa is the header bit or the full-invalidation bit, so setFeed alone (0x4) leaves the
        // header text untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            TextBindingAdapter.setText(this.headerTextView, headerText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextBindingAdapter.setText(this.descriptionText, description);
            FeedBindingAdapters.loadImage(this.profileImage, profileImageUrl);
            // Visibility is set before loadImage, so a hidden attachment still receives its
            // location, which may be null or "".
            this.attachmentImage.setVisibility(attachmentVisibility);
            FeedBindingAdapters.loadImage(this.attachmentImage, fileLocation);
            this.playIcon.setVisibility(playIconVisibility);
            TextBindingAdapter.setText(this.userName, fullName);
            RatingBindingAdapter.setRating(this.ratingBar, rating);
            this.ratingBar.setVisibility(ratingVisibility);
            TextBindingAdapter.setText(this.designationText, designationValue);
            FeedBindingAdapters.setFormattedDate(this.postedOnText, postedOn);
            TextBindingAdapter.setText(this.commentsCount, commentsCountText);
            TextBindingAdapter.setDrawable(this.likesView, likeDrawable);
            TextBindingAdapter.setText(this.likesView, likesCountText);
            TextBindingAdapter.setText(this.sharesCount, sharesCountText);
        }
        // The comment box runs its own pending bindings after this layout's views, whether or not
        // any bit here was set.
        executeBindingsOn(commentBox);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The item still counts as pending while only the included comment box needs a rebind.
        if (commentBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone passes both masks 0xa and 0xc, so a full invalidation rewrites the
                // header and every feed view even though no setter ran.
                mDirtyFlags = 0x8L;
        }
        commentBox.invalidateAll();
        requestRebind();
    }

    private NetworkFeedListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 sets how many observed fields the base class tracks. The views are cast from their
        // slots in the base constructor's parameter order, so the root in slot 0 appears near the
        // end.
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (android.widget.LinearLayout) bindings[14]
                , (android.view.View) bindings[20]
                , (com.symera.innomaint.utils.image_utils.CircleImageView) bindings[5]
                , (app.binding.CommentBoxBinding) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatRatingBar) bindings[6]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.Space) bindings[18]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                );
        this.headerTextView.setTag(null);
        this.descriptionText.setTag(null);
        this.profileImage.setTag(null);
        // Registers the included comment box as a child binding so that it is tied to this
        // binding.
        setContainedBinding(this.commentBox);
        this.attachmentImage.setTag(null);
        this.playIcon.setTag(null);
        this.userName.setTag(null);
        this.ratingBar.setTag(null);
        this.rootLayout.setTag(null);
        this.designationText.setTag(null);
        this.postedOnText.setTag(null);
        this.commentsCount.setTag(null);
        this.likesView.setTag(null);
        this.sharesCount.setTag(null);
        setRootTag(root);
        // Without this call nothing would bind until a setter ran; it makes the first pass write
        // every view, even with null inputs.
        invalidateAll();
    }
}
