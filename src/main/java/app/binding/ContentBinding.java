/*
 * Holds a toolbar, typed as a plain View, and a nested binding that owns the list; subclasses set
 * both once through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of RecyclerToolbarBinding: a list screen under a toolbar.
 */
public abstract class ContentBinding extends ViewDataBinding {

    public final RecyclerviewBinding recyclerviewBinding;
    public final View toolBar;

    protected ContentBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerviewBinding recyclerviewBinding,
            View toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerviewBinding = recyclerviewBinding;
        this.toolBar = toolBar;
    }
}
