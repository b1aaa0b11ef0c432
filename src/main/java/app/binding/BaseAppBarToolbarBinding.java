/*
 * Holds the single toolbar view of toolbar_layout for a subclass that finds it, and forwards the
 * other arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Base of AppBarToolbarBinding, the binding of toolbar_layout.
 */
public abstract class BaseAppBarToolbarBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    protected BaseAppBarToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
