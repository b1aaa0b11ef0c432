/*
 * Holds a list screen's views: a bottom layout with a submit button, a nested binding that owns
 * the list, and a toolbar typed as a plain View. Subclasses set every field once through the
 * protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.ButtonFont;

/**
 * Base of RecyclerFragmentBinding: a list screen with a submit button.
 */
public abstract class BaseRecyclerFragmentBinding extends ViewDataBinding {

    public final ConstraintLayout bottomLayout;
    public final ButtonFont btnSubmit;
    /**
     * The list itself is reached through this nested binding rather than through a direct
     * RecyclerView field.
     */
    public final RecyclerviewBinding recyclerviewBinding;
    public final View toolBar;

    protected BaseRecyclerFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout bottomLayout,
            ButtonFont btnSubmit,
            RecyclerviewBinding recyclerviewBinding,
            View toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLayout = bottomLayout;
        this.btnSubmit = btnSubmit;
        this.recyclerviewBinding = recyclerviewBinding;
        this.toolBar = toolBar;
    }
}
