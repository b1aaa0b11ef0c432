/*
 * Holds the views of one horizontal network feed card for a subclass: image, author, rating,
 * description and count texts. It also keeps two variables, a title and a NetworkFeedModel. The
 * subclass implements setTitle and setFeed to store and apply them. getFeed reads the stored feed
 * back, and setGroupName reuses the title variable.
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

import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.utils.image_utils.CircleImageView;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of FeedItemBinding, the binding of network_feed_horizontal_list_item. Variables: the title
 * and the feed.
 */
public abstract class BaseFeedItemBinding extends ViewDataBinding {

    public final AppCompatTextView titleText;
    public final AppCompatTextView descriptionText;
    public final LinearLayout detailsLt;
    public final AppCompatImageView feedImageView;
    public final CircleImageView profileImageView;
    public final AppCompatImageView playIcon;
    public final RelativeLayout llBottom;
    public final AppCompatTextView userName;
    public final AppCompatRatingBar ratingBar;
    public final LinearLayout rlGroup;
    public final RelativeLayout rootLayout;
    public final AppCompatTextView designationText;
    public final Space space;
    public final TextViewFont postedOnText;
    public final AppCompatTextView commentsCountText;
    public final AppCompatTextView likesCountText;
    public final AppCompatTextView sharesCountText;

    /**
     * Written by the subclass setters. feed stays null until setFeed stores one.
     */
    protected String title;
    protected NetworkFeedModel feed;

    /**
     * The seventeen views must come in the order shown. Seven are AppCompatTextView, and the
     * layouts come in pairs: detailsLt and rlGroup are LinearLayout, llBottom and rootLayout are
     * RelativeLayout. Their names do not follow their types, so a swap compiles silently.
     */
    protected BaseFeedItemBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView titleText,
            AppCompatTextView descriptionText,
            LinearLayout detailsLt,
            AppCompatImageView feedImageView,
            CircleImageView profileImageView,
            AppCompatImageView playIcon,
            RelativeLayout llBottom,
            AppCompatTextView userName,
            AppCompatRatingBar ratingBar,
            LinearLayout rlGroup,
            RelativeLayout rootLayout,
            AppCompatTextView designationText,
            Space space,
            TextViewFont postedOnText,
            AppCompatTextView commentsCountText,
            AppCompatTextView likesCountText,
            AppCompatTextView sharesCountText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.detailsLt = detailsLt;
        this.feedImageView = feedImageView;
        this.profileImageView = profileImageView;
        this.playIcon = playIcon;
        this.llBottom = llBottom;
        this.userName = userName;
        this.ratingBar = ratingBar;
        this.rlGroup = rlGroup;
        this.rootLayout = rootLayout;
        this.designationText = designationText;
        this.space = space;
        this.postedOnText = postedOnText;
        this.commentsCountText = commentsCountText;
        this.likesCountText = likesCountText;
        this.sharesCountText = sharesCountText;
    }

    public abstract void setTitle(String title);

    public abstract void setFeed(NetworkFeedModel feed);

    /**
     * Returns the field as the subclass's setFeed left it, or null before any feed is stored.
     */
    public NetworkFeedModel getFeed() {
        return feed;
    }

    /**
     * There is no separate group-name variable; this just calls setTitle. So setGroupName("A")
     * followed by setTitle("B") leaves the title "B", and the last call wins.
     */
    public void setGroupName(String groupName) {
        setTitle(groupName);
    }
}
