/*
 * Exposes the views of a vertical feed screen: a list, a text for when no data is available, a
 * toolbar with an RSS tab label, and nested bindings for the top bar and the push-to-talk bottom
 * bar. Subclasses set every field once through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of NetworkFeedBinding, the binding of activity_network_feed_vertical.
 */
public abstract class BaseNetworkFeedBinding extends ViewDataBinding {

    public final AppCompatTextView dataNotAvailable;
    public final FeedsToolbarBinding feedsToolbar;
    public final WalkieTalkieBottomBarBinding walkieTalkieBottomBar;
    public final RecyclerView rvNetworkFeed;
    public final Toolbar toolBar;
    public final TextViewFont tvRssFeed;
    /**
     * Alias of feedsToolbar, assigned from the same constructor argument, so both names reach one
     * nested binding.
     */
    public final FeedsToolbarBinding layoutMenu;

    protected BaseNetworkFeedBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView dataNotAvailable,
            FeedsToolbarBinding feedsToolbar,
            WalkieTalkieBottomBarBinding walkieTalkieBottomBar,
            RecyclerView rvNetworkFeed,
            Toolbar toolBar,
            TextViewFont tvRssFeed) {
        // Only the first three arguments reach ViewDataBinding; the rest are stored here.
        super(bindingComponent, root, localFieldCount);
        this.dataNotAvailable = dataNotAvailable;
        this.feedsToolbar = feedsToolbar;
        this.walkieTalkieBottomBar = walkieTalkieBottomBar;
        this.rvNetworkFeed = rvNetworkFeed;
        this.toolBar = toolBar;
        this.tvRssFeed = tvRssFeed;
        this.layoutMenu = feedsToolbar;
    }
}
