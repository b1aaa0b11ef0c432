/*
 * Holds the views of a tabbed screen with a floating add button for a subclass: the button, tab
 * strip, toolbar and pager. The constructor only stores them.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symera.innomaint.utils.views.CustomTabLayout;

/**
 * Base of AddMoreTabsBinding: a tabbed screen with an add button.
 */
public abstract class BaseAddMoreTabsBinding extends ViewDataBinding {

    public final FloatingActionButton fabAddMore;
    public final CustomTabLayout tabs;
    /**
     * Typed as a plain View, so any view type fits and toolbar-specific calls need a cast.
     */
    public final View toolBar;
    public final ViewPager viewpager;

    protected BaseAddMoreTabsBinding(Object bindingComponent, View root, int localFieldCount,
            FloatingActionButton fabAddMore,
            CustomTabLayout tabs,
            View toolBar,
            ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.fabAddMore = fabAddMore;
        this.tabs = tabs;
        this.toolBar = toolBar;
        this.viewpager = viewpager;
    }
}
