/*
 * Exposes the views of a feed home screen with a push-to-talk area: the mic, speech bubbles, a
 * spectrum animation, caller and channel labels, a channel list and two feed tab labels, plus a
 * nested toolbar binding. Subclasses supply every view once through the protected constructor, and
 * the fields stay fixed afterwards. The nested toolbar binding is reachable under two field names
 * that refer to one object.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.utils.views.TextViewFont;
import pl.droidsonroids.gif.GifImageView;

/**
 * Base of HomeFeedBinding, the binding of activity_walkie_talkie.
 */
public abstract class BaseHomeFeedBinding extends ViewDataBinding {

    public final FeedsToolbarBinding mFeedsToolbar;
    public final GifImageView gifSpectrum;
    public final AppCompatImageView ivBottomSpeechBubble;
    public final AppCompatImageView ivMic;
    public final AppCompatImageView ivSpeechBubble;
    public final RecyclerView rvChannel;
    public final Toolbar toolBar;
    public final AppCompatTextView tvChannel;
    public final AppCompatTextView tvLabelPushCallerName;
    public final AppCompatTextView tvLabelPushToTalk;
    public final TextViewFont tvNetworkFeed;
    public final TextViewFont tvRssFeed;
    /**
     * Same object as mFeedsToolbar, copied from the same constructor argument, so code using
     * either name reaches the same nested binding.
     */
    public final FeedsToolbarBinding feedHeader;

    protected BaseHomeFeedBinding(Object bindingComponent, View root, int localFieldCount,
            FeedsToolbarBinding mFeedsToolbar,
            GifImageView gifSpectrum,
            AppCompatImageView ivBottomSpeechBubble,
            AppCompatImageView ivMic,
            AppCompatImageView ivSpeechBubble,
            RecyclerView rvChannel,
            Toolbar toolBar,
            AppCompatTextView tvChannel,
            AppCompatTextView tvLabelPushCallerName,
            AppCompatTextView tvLabelPushToTalk,
            TextViewFont tvNetworkFeed,
            TextViewFont tvRssFeed) {
        // The three leading arguments go straight to ViewDataBinding, and the remaining views are
        // stored as given, with no null checks.
        super(bindingComponent, root, localFieldCount);
        this.mFeedsToolbar = mFeedsToolbar;
        this.gifSpectrum = gifSpectrum;
        this.ivBottomSpeechBubble = ivBottomSpeechBubble;
        this.ivMic = ivMic;
        this.ivSpeechBubble = ivSpeechBubble;
        this.rvChannel = rvChannel;
        this.toolBar = toolBar;
        this.tvChannel = tvChannel;
        this.tvLabelPushCallerName = tvLabelPushCallerName;
        this.tvLabelPushToTalk = tvLabelPushToTalk;
        this.tvNetworkFeed = tvNetworkFeed;
        this.tvRssFeed = tvRssFeed;
        this.feedHeader = mFeedsToolbar;
    }
}
