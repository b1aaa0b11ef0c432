/*
 * Holds the views of a tabbed screen with a floating create button for a subclass: the button, tab
 * strip, toolbar and pager. The constructor stores them as passed.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symera.innomaint.utils.views.CustomTabLayout;

/**
 * Base of AppointmentTabsBinding: a tabbed screen with a create-appointment button.
 */
public abstract class BaseAppointmentTabsBinding extends ViewDataBinding {

    public final FloatingActionButton fabCreateAppointment;
    public final CustomTabLayout tabs;
    public final View toolBar;
    public final ViewPager viewpager;

    /**
     * The parameter order is button, tabs, toolbar, then pager. toolBar is a plain View, so any
     * view is accepted in that position.
     */
    protected BaseAppointmentTabsBinding(Object bindingComponent, View root, int localFieldCount,
            FloatingActionButton fabCreateAppointment,
            CustomTabLayout tabs,
            View toolBar,
            ViewPager viewpager) {
        super(bindingComponent, root, localFieldCount);
        this.fabCreateAppointment = fabCreateAppointment;
        this.tabs = tabs;
        this.toolBar = toolBar;
        this.viewpager = viewpager;
    }
}
