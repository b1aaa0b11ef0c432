/*
 * Holds a row's root layout and its "see all" text view, set once by subclasses through the
 * protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of SeeAllFeedBinding, the binding of list_item_view_all.
 */
public abstract class BaseSeeAllFeedBinding extends ViewDataBinding {

    public final RelativeLayout mRootView;
    public final TextViewFont tvSeeAllFeed;

    /**
     * Subclasses supply both views, and the constructor stores them unchecked after handing the
     * binding arguments to ViewDataBinding.
     */
    protected BaseSeeAllFeedBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout mRootView,
            TextViewFont tvSeeAllFeed) {
        super(bindingComponent, root, localFieldCount);
        this.mRootView = mRootView;
        this.tvSeeAllFeed = tvSeeAllFeed;
    }
}
