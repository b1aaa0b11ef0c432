/*
 * Holds the three views of a selectable filter row (a check box, its text and the row's root
 * layout) as public final references that subclasses fill once through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of FilterItemBinding, the binding of list_item_group_selection.
 */
public abstract class BaseFilterItemBinding extends ViewDataBinding {

    public final AppCompatCheckBox checkBox;
    public final ConstraintLayout mRootView;
    public final TextViewFont txtFilterItem;

    /**
     * Subclasses pass the inflated views in, and they are stored without any null checks.
     */
    protected BaseFilterItemBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatCheckBox checkBox,
            ConstraintLayout mRootView,
            TextViewFont txtFilterItem) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.mRootView = mRootView;
        this.txtFilterItem = txtFilterItem;
    }
}
