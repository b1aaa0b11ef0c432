package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of RecyclerToolbarBinding: a list screen under a toolbar.
 */
public abstract class ContentBinding extends ViewDataBinding {

    public final RecyclerviewBinding recyclerView;
    public final View toolBar;

    protected ContentBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerviewBinding recyclerView,
            View toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.toolBar = toolBar;
    }
}
