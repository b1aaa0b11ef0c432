/*
 * Declares the views and two variables (header text and feed) of one horizontally listed RSS feed
 * item for a subclass to bind. The subclass passes twelve views to the constructor and implements
 * the two abstract setters. getFeed reads the protected field back, and setGroupName forwards to
 * setHeaderText, so both names set one variable.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.feature.feeds.model.RSSFeedModel;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of RssFeedItemBinding, the binding of rss_feed_horizontal_list_item. Variables: the header
 * text and the feed.
 */
public abstract class RssFeedHorizontalItemBinding extends ViewDataBinding {

    public final AppCompatTextView headerTextView;
    public final AppCompatTextView descriptionTextView;
    public final AppCompatImageView feedImage;
    public final RelativeLayout llBottom;
    public final RelativeLayout rootLayout;
    public final Space space;
    public final AppCompatTextView commentsCount;
    public final TextViewFont createdOnText;
    public final AppCompatTextView likesView;
    public final AppCompatTextView sharesCount;
    public final AppCompatTextView feedTitle;
    public final AppCompatTextView txtReadmore;

    /**
     * Both start null, and no code in this class writes them; only the subclass can.
     */
    protected String headerText;
    protected RSSFeedModel feed;

    protected RssFeedHorizontalItemBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView headerTextView,
            AppCompatTextView descriptionTextView,
            AppCompatImageView feedImage,
            RelativeLayout llBottom,
            RelativeLayout rootLayout,
            Space space,
            AppCompatTextView commentsCount,
            TextViewFont createdOnText,
            AppCompatTextView likesView,
            AppCompatTextView sharesCount,
            AppCompatTextView feedTitle,
            AppCompatTextView txtReadmore) {
        super(bindingComponent, root, localFieldCount);
        this.headerTextView = headerTextView;
        this.descriptionTextView = descriptionTextView;
        this.feedImage = feedImage;
        this.llBottom = llBottom;
        this.rootLayout = rootLayout;
        this.space = space;
        this.commentsCount = commentsCount;
        this.createdOnText = createdOnText;
        this.likesView = likesView;
        this.sharesCount = sharesCount;
        this.feedTitle = feedTitle;
        this.txtReadmore = txtReadmore;
    }

    public abstract void setHeaderText(String headerText);

    public abstract void setFeed(RSSFeedModel feed);

    /**
     * Returns the field as it is, so it is null until a subclass stores a feed.
     */
    public RSSFeedModel getFeed() {
        return feed;
    }

    /**
     * Example: setGroupName("Tech") followed by setHeaderText("News") leaves the header text as
     * "News", because the last call wins.
     */
    public void setGroupName(String groupName) {
        setHeaderText(groupName);
    }
}
