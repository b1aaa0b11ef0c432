/*
 * Holds the views of a yes/no dialog for a subclass: two buttons, heading and content texts, and
 * one more view. The constructor only stores them.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of ConfirmDialogBinding: a yes/no dialog.
 */
public abstract class BaseConfirmDialogBinding extends ViewDataBinding {

    public final ButtonFont btnNo;
    public final ButtonFont btnYes;
    public final View secondView;
    public final TextViewFont txtContent;
    public final TextViewFont txtHeading;

    /**
     * btnNo comes before btnYes, and txtContent before txtHeading. Each pair shares a type, so a
     * swapped call still compiles.
     */
    protected BaseConfirmDialogBinding(Object bindingComponent, View root, int localFieldCount,
            ButtonFont btnNo,
            ButtonFont btnYes,
            View secondView,
            TextViewFont txtContent,
            TextViewFont txtHeading) {
        super(bindingComponent, root, localFieldCount);
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.secondView = secondView;
        this.txtContent = txtContent;
        this.txtHeading = txtHeading;
    }
}
