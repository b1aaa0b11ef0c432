/*
 * Abstract data-binding base that keeps a row's root layout and group-name text view in public
 * final fields, filled once by the constructor a subclass calls.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of ChannelItemBinding, the binding of include_walkie_talkie_bottom_bar.
 */
public abstract class WalkieTalkieBottomBarBinding extends ViewDataBinding {

    public final RelativeLayout rootLayout;
    public final TextViewFont tvGroupName;

    /**
     * The bookkeeping arguments go straight to ViewDataBinding, and the view arguments are stored
     * unchecked.
     */
    protected WalkieTalkieBottomBarBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout rootLayout,
            TextViewFont tvGroupName) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.tvGroupName = tvGroupName;
    }
}
