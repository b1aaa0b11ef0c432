/*
 * Holds a tabbed screen's views: the root layout, a tab strip, a view pager and a toolbar typed as
 * a plain View. Subclasses set them once through the protected constructor, and this class does
 * not link the tabs to the pager.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.symera.innomaint.utils.views.CustomTabLayout;

/**
 * Base of TabsPagerBinding, the binding of activity_contract_management.
 */
public abstract class BaseTabsPagerBinding extends ViewDataBinding {

    public final ConstraintLayout mRootView;
    public final CustomTabLayout tabs;
    public final View toolBar;
    public final ViewPager viewpager;

    protected BaseTabsPagerBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout mRootView,
            CustomTabLayout tabs,
            View toolBar,
            ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.mRootView = mRootView;
        this.tabs = tabs;
        this.toolBar = toolBar;
        this.viewpager = viewpager;
    }
}
