/*
 * Fills one RSS feed list item from an RSSFeedModel and a separate description string, with an
 * included comment box below it. setModel and setDescription each store their value, set their own
 * dirty bit (0x4 and 0x2) and request a rebind. invalidateAll sets 0x8, which both masks in
 * executeBindings include. executeBindings takes and clears the flags under the lock, derives
 * text, counts, the like icon and image visibility from the model, writes only the views whose
 * bits are set, and then runs the comment box's bindings.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.feeds.adapter.FeedBindingAdapters;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.RSSFeedContentModel;
import com.symera.innomaint.feature.feeds.model.RSSFeedModel;

public class RssFeedVerticalItemBinding extends BaseRssFeedItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots: 0 is the root, 1 to 8 are the views written in executeBindings, 9 is the
        // comment box include, and 10 to 15 are the id views below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The comment box is included directly under the root (slot 0) and stored in slot 9.
        sIncludes.setIncludes(0,
                new String[]{"include_comment_box"},
                new int[]{9},
                new int[]{R.layout.include_comment_box});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space, 10);
        sViewsWithIds.put(R.id.rl_desc, 11);
        sViewsWithIds.put(R.id.txt_readmore, 12);
        sViewsWithIds.put(R.id.ll_bottom, 13);
        sViewsWithIds.put(R.id.divider, 14);
        sViewsWithIds.put(R.id.rv_comments, 15);
    }

    public RssFeedVerticalItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private RssFeedVerticalItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.view.View) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
                , (CommentBoxBinding) bindings[9]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]
                , (android.widget.Space) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
        );
        // Tags are cleared only on the views that receive values in executeBindings and on the
        // root. The id-only views in slots 10 to 15 are left as they are.
        this.descriptionView.setTag(null);
        this.feedDescriptionView.setTag(null);
        this.feedImageView.setTag(null);
        // Registering the comment box as contained lets invalidateAll, hasPendingBindings and
        // executeBindings forward to it.
        setContainedBinding(this.commentBox);
        this.rootLayout.setTag(null);
        this.txtComments.setTag(null);
        this.txtDate.setTag(null);
        this.txtLikes.setTag(null);
        this.txtShares.setTag(null);
        this.txtTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both masks tested in executeBindings, 0xa and 0xc, so a full
                // invalidation rewrites every bound view on the next pass.
                mDirtyFlags = 0x8L;
        }
        // The comment box keeps its own flags, which this binding's bits do not cover, so it has
        // to be invalidated separately.
        commentBox.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the comment box counts as pending here, even when this item's flags are
        // zero.
        if (commentBox.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable RSSFeedModel Model) {
        // The model is stored before bit 0x4 is set, so the pass requested below reads the new
        // value.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDescription(@Nullable String Description) {
        // Bit 0x2 falls only inside mask 0xa, so a new description rewrites the description view
        // while the model-driven views stay untouched.
        this.mDescription = Description;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Zeroing the flags inside the same lock means a setter racing with this pass keeps
            // its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the flags are taken. A setter that runs later sets its bit
        // again, so its value is bound on the following pass.
        String description = mDescription;
        RSSFeedModel model = mModel;
        String feedImage = null;
        String feedDescription = null;
        // 0xc combines the model bit 0x4 with the full-invalidation bit 0x8. For example, after
        // setDescription alone the flags are 0x2, and 0x2 & 0xc is 0, so the model branch is
        // skipped.
        long modelDirtyFlags = dirtyFlags & 0xcL;
        String createdOn;
        Drawable likeDrawable;
        String commentsCountString;
        int imageVisibility;
        String feedTitle;
        String likesCountString;
        String sharesCountString;
        if (modelDirtyFlags != 0) {
            int sharesCount;
            RSSFeedContentModel rssfeedContent;
            boolean currentUserLike;
            int commentsCount;
            int likesCount;
            // A null model is bound as empty: counts become 0, the date and content are null, and
            // the like state is false. Each count then shows "0" and the black thumb icon is used.
            if (model != null) {
                sharesCount = model.getShares_count();
                createdOn = model.getCreated_on();
                rssfeedContent = model.getRssfeed_content();
                currentUserLike = model.getCurrent_user_like();
                commentsCount = model.getComments_count();
                likesCount = model.getLikes_count();
            } else {
                createdOn = null;
                rssfeedContent = null;
                likesCount = 0;
                sharesCount = 0;
                currentUserLike = false;
                commentsCount = 0;
            }
            if (modelDirtyFlags != 0) {
                dirtyFlags |= currentUserLike ? 0x80L : 0x40L;
            }
            // String.valueOf turns a share count of 12 into "12". The count texts are never null
            // in this branch.
            sharesCountString = String.valueOf(sharesCount);
            // the liked state picks the thumb icon
            likeDrawable = AppCompatResources.getDrawable(this.txtLikes.getContext(),
                    currentUserLike ? R.drawable.ic_thumb_up_yellow : R.drawable.ic_thumb_up_black_18dp);
            commentsCountString = String.valueOf(commentsCount);
            likesCountString = String.valueOf(likesCount);

            // Without content, feedImage and feedDescription keep their null defaults, and the
            // title is set to null explicitly.
            if (rssfeedContent != null) {
                feedImage = rssfeedContent.getFeed_image();
                feedTitle = rssfeedContent.getFeed_title();
                feedDescription = rssfeedContent.getFeed_description();
            } else {
                feedTitle = null;
            }

            boolean feedImageEmpty;
            // Only an exact empty string hides the image. A null url counts as not empty, so the
            // image view stays VISIBLE and loadImage receives null.
            if (feedImage != null) {
                feedImageEmpty = feedImage.equals("");
            } else {
                feedImageEmpty = false;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= feedImageEmpty ? 0x20L : 0x10L;
            }
            // an empty image url hides the image
            imageVisibility = feedImageEmpty ? View.GONE : View.VISIBLE;
        } else {
            likesCountString = null;
            createdOn = null;
            likeDrawable = null;
            sharesCountString = null;
            commentsCountString = null;
            feedTitle = null;
            // Unused in this case, because the views it feeds are written only under mask 0xc, and
            // that mask was zero here.
            imageVisibility = 0;
        }
        // 0xa is the description bit 0x2 plus 0x8, so the description view updates after
        // setDescription or a full invalidation, but not after setModel alone.
        if ((dirtyFlags & 0xaL) != 0) {
            TextBindingAdapter.setText(this.descriptionView, description);
        }
        // Uses the same mask as the branch above, so every value written here was computed from
        // the current model. Visibility is set before loadImage is given the same url.
        if ((dirtyFlags & 0xcL) != 0) {
            TextBindingAdapter.setText(this.feedDescriptionView, feedDescription);
            this.feedImageView.setVisibility(imageVisibility);
            FeedBindingAdapters.loadImage(this.feedImageView, feedImage);
            TextBindingAdapter.setText(this.txtComments, commentsCountString);
            FeedBindingAdapters.setPostedOn(this.txtDate, createdOn);
            TextBindingAdapter.setText(this.txtLikes, likesCountString);
            TextBindingAdapter.setDrawable(this.txtLikes, likeDrawable);
            TextBindingAdapter.setText(this.txtShares, sharesCountString);
            TextBindingAdapter.setText(this.txtTitle, feedTitle);
        }
        // Runs regardless of this item's bits, because the comment box checks its own flags.
        executeBindingsOn(commentBox);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
