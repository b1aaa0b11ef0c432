/*
 * Holds the views of a selection sheet: a header text, a list of choices and a close area typed as
 * a ConstraintLayout. Subclasses set them once through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of SelectTypeBinding, the binding of bottom_sheet_attachments.
 */
public abstract class BaseSelectTypeBinding extends ViewDataBinding {

    /**
     * This is a layout, not a button, and this class attaches no click handling to it, so any
     * close action has to be wired by calling code.
     */
    public final ConstraintLayout clClose;
    public final RecyclerView rvSelectType;
    public final TextViewFont txtHeader;

    protected BaseSelectTypeBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout clClose,
            RecyclerView rvSelectType,
            TextViewFont txtHeader) {
        super(bindingComponent, root, localFieldCount);
        this.clClose = clClose;
        this.rvSelectType = rvSelectType;
        this.txtHeader = txtHeader;
    }
}
