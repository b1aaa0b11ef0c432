/*
 * Holds an image pager screen's views: a nested binding for the app-bar toolbar and the pager
 * view, both set once by subclasses through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.image_utils.ExtendedViewPager;

/**
 * Base of ViewPagerActivityBinding, the binding of image_viewer.
 */
public abstract class BaseViewPagerBinding extends ViewDataBinding {

    public final BaseAppBarToolbarBinding toolbarLayout;
    public final ExtendedViewPager viewPager;

    protected BaseViewPagerBinding(Object bindingComponent, View root, int localFieldCount,
            BaseAppBarToolbarBinding toolbarLayout,
            ExtendedViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarLayout = toolbarLayout;
        this.viewPager = viewPager;
    }
}
