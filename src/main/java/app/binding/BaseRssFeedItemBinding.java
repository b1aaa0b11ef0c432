/*
 * Exposes the views of one feed list row and two data-binding variables, the feed model and a
 * description string, whose setters are left to the concrete subclass. Four view fields are second
 * names for others and are assigned from the same constructor arguments. Two setters forward under
 * alternate names to the abstract ones. Subclasses set all views once in the protected
 * constructor, and the variables change later through the setters.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.feature.feeds.model.RSSFeedModel;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of RssFeedVerticalItemBinding, the binding of rss_feed_vertical_list_item. Variables: the feed and
 * its description.
 */
public abstract class BaseRssFeedItemBinding extends ViewDataBinding {

    public final AppCompatTextView descriptionView;
    public final View divider;
    public final AppCompatTextView feedDescriptionView;
    public final AppCompatImageView feedImageView;
    public final CommentBoxBinding commentBox;
    public final RelativeLayout llBottom;
    public final RelativeLayout rlDesc;
    public final RelativeLayout rootLayout;
    public final RecyclerView rvComments;
    public final Space space;
    public final AppCompatTextView txtComments;
    public final TextViewFont txtDate;
    public final AppCompatTextView txtLikes;
    public final AppCompatTextView txtShares;
    public final AppCompatTextView txtTitle;
    public final AppCompatTextView txtReadmore;
    /**
     * btnChannel, imgEv, tvLike and tvShare alias descriptionView, feedImageView, txtLikes and
     * txtShares. A change made through one name shows through the other because both hold the same
     * view.
     */
    public final AppCompatTextView btnChannel;
    public final AppCompatImageView imgEv;
    public final AppCompatTextView tvLike;
    public final AppCompatTextView tvShare;

    /**
     * These are protected so that a subclass's setModel and setDescription can store values here;
     * nothing in this class assigns them.
     */
    protected RSSFeedModel mModel;
    protected String mDescription;

    protected BaseRssFeedItemBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView descriptionView,
            View divider,
            AppCompatTextView feedDescriptionView,
            AppCompatImageView feedImageView,
            CommentBoxBinding commentBox,
            RelativeLayout llBottom,
            RelativeLayout rlDesc,
            RelativeLayout rootLayout,
            RecyclerView rvComments,
            Space space,
            AppCompatTextView txtComments,
            TextViewFont txtDate,
            AppCompatTextView txtLikes,
            AppCompatTextView txtShares,
            AppCompatTextView txtTitle,
            AppCompatTextView txtReadmore) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionView = descriptionView;
        this.divider = divider;
        this.feedDescriptionView = feedDescriptionView;
        this.feedImageView = feedImageView;
        this.commentBox = commentBox;
        this.llBottom = llBottom;
        this.rlDesc = rlDesc;
        this.rootLayout = rootLayout;
        this.rvComments = rvComments;
        this.space = space;
        this.txtComments = txtComments;
        this.txtDate = txtDate;
        this.txtLikes = txtLikes;
        this.txtShares = txtShares;
        this.txtTitle = txtTitle;
        this.txtReadmore = txtReadmore;
        // The alias assignments reuse the parameters, not the fields, so they do not depend on the
        // order of the assignments above.
        this.btnChannel = descriptionView;
        this.imgEv = feedImageView;
        this.tvLike = txtLikes;
        this.tvShare = txtShares;
    }

    public abstract void setModel(RSSFeedModel model);

    public abstract void setDescription(String description);

    /**
     * Forwards to setModel, so both names produce the same rebinding and no extra logic runs here.
     */
    public void setRssFeedModel(RSSFeedModel rssFeedModel) {
        setModel(rssFeedModel);
    }

    /**
     * Passes the group name through setDescription, so the group name ends up in the description
     * variable.
     */
    public void setGroupName(String groupName) {
        setDescription(groupName);
    }
}
