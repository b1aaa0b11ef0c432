/*
 * Declares the views and the two variables (headerText, feed) of one network feed row for a
 * subclass to bind. The subclass supplies 22 constructor arguments after localFieldCount and
 * implements the two abstract setters. Four extra fields are second names for views already passed
 * in, so either name reaches the same object. setGroupName forwards to setHeaderText, so both
 * names drive one variable.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.utils.image_utils.CircleImageView;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of NetworkFeedListItemBinding, the binding of network_feed_vertical_list_item. Variables:
 * the header text and the feed.
 */
public abstract class NetworkFeedListItemBindingBase extends ViewDataBinding {

    public final AppCompatTextView headerTextView;
    public final AppCompatTextView descriptionText;
    public final LinearLayout detailsLt;
    public final View divider;
    public final CircleImageView profileImage;
    /**
     * This is a child binding, not a view, and it keeps its own dirty state apart from this one.
     */
    public final CommentBoxBinding commentBox;
    public final AppCompatImageView ivDeleteIcon;
    public final AppCompatImageView attachmentImage;
    public final AppCompatImageView playIcon;
    public final RelativeLayout llBottom;
    public final LinearLayout llDelete;
    public final AppCompatTextView userName;
    public final AppCompatRatingBar ratingBar;
    public final LinearLayout rlGroup;
    public final RelativeLayout rootLayout;
    public final RecyclerView commentsList;
    public final AppCompatTextView designationText;
    public final Space space;
    public final TextViewFont postedOnText;
    public final AppCompatTextView commentsCount;
    public final AppCompatTextView likesView;
    public final AppCompatTextView sharesCount;
    /**
     * The last four fields take no constructor argument. They are set to headerTextView,
     * attachmentImage, likesView and sharesCount, so each pair is one view under two names.
     */
    public final AppCompatTextView btnChannel;
    public final AppCompatImageView ivNetworkFeed;
    public final AppCompatTextView tvLike;
    public final AppCompatTextView tvShare;

    /**
     * Both fields start null, and no code in this class writes them; only the subclass can.
     */
    protected String headerText;
    protected NetworkFeedModel feed;

    protected NetworkFeedListItemBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView headerTextView,
            AppCompatTextView descriptionText,
            LinearLayout detailsLt,
            View divider,
            CircleImageView profileImage,
            CommentBoxBinding commentBox,
            AppCompatImageView ivDeleteIcon,
            AppCompatImageView attachmentImage,
            AppCompatImageView playIcon,
            RelativeLayout llBottom,
            LinearLayout llDelete,
            AppCompatTextView userName,
            AppCompatRatingBar ratingBar,
            LinearLayout rlGroup,
            RelativeLayout rootLayout,
            RecyclerView commentsList,
            AppCompatTextView designationText,
            Space space,
            TextViewFont postedOnText,
            AppCompatTextView commentsCount,
            AppCompatTextView likesView,
            AppCompatTextView sharesCount) {
        super(bindingComponent, root, localFieldCount);
        this.headerTextView = headerTextView;
        this.descriptionText = descriptionText;
        this.detailsLt = detailsLt;
        this.divider = divider;
        this.profileImage = profileImage;
        this.commentBox = commentBox;
        this.ivDeleteIcon = ivDeleteIcon;
        this.attachmentImage = attachmentImage;
        this.playIcon = playIcon;
        this.llBottom = llBottom;
        this.llDelete = llDelete;
        this.userName = userName;
        this.ratingBar = ratingBar;
        this.rlGroup = rlGroup;
        this.rootLayout = rootLayout;
        this.commentsList = commentsList;
        this.designationText = designationText;
        this.space = space;
        this.postedOnText = postedOnText;
        this.commentsCount = commentsCount;
        this.likesView = likesView;
        this.sharesCount = sharesCount;
        // The references are copied, so btnChannel == headerTextView holds for the life of the
        // binding, and likewise for the other three pairs.
        this.btnChannel = headerTextView;
        this.ivNetworkFeed = attachmentImage;
        this.tvLike = likesView;
        this.tvShare = sharesCount;
    }

    public abstract void setHeaderText(String headerText);

    public abstract void setFeed(NetworkFeedModel feed);

    /**
     * Returns the field as it is, which stays null until a subclass stores a feed.
     */
    public NetworkFeedModel getFeed() {
        return feed;
    }

    /**
     * Example: setGroupName("Sales") has the same effect as setHeaderText("Sales"), and whichever
     * call comes later wins.
     */
    public void setGroupName(String groupName) {
        setHeaderText(groupName);
    }
}
