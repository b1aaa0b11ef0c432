/*
 * Holds the views of the feed pager layout for a subclass: the select-group text, empty text,
 * progress bar and ViewPager2. It also keeps the tab index variable, which the subclass's
 * setTabIndex stores and applies.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Base of DataPagerBinding, the binding of feeds_recycler_view_layout. Variable: the tab index.
 */
public abstract class BaseDataPagerBinding extends ViewDataBinding {

    public final AppCompatTextView dataNotAvailable;
    public final ProgressBar progressBar;
    public final ViewPager2 viewPager;
    public final AppCompatTextView btnSelectGroup;

    /**
     * An Integer, so it can be null, and it stays null until setTabIndex stores a value.
     */
    protected Integer mTabIndex;

    /**
     * The parameter order differs from the field order, with btnSelectGroup first. btnSelectGroup
     * and dataNotAvailable are both AppCompatTextView, so a swap compiles.
     */
    protected BaseDataPagerBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatTextView btnSelectGroup,
            AppCompatTextView dataNotAvailable,
            ProgressBar progressBar,
            ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.dataNotAvailable = dataNotAvailable;
        this.progressBar = progressBar;
        this.viewPager = viewPager;
        this.btnSelectGroup = btnSelectGroup;
    }

    public abstract void setTabIndex(Integer tabIndex);
}
