/*
 * Holds a row made of a root layout and one text view, set once by subclasses through the
 * protected constructor. The class adds no behaviour beyond keeping the two references.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of TextOnlyBinding, the binding of attachment_list_items.
 */
public abstract class BaseTextOnlyBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;
    public final TextViewFont txtView;

    protected BaseTextOnlyBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout rootLayout,
            TextViewFont txtView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.txtView = txtView;
    }
}
