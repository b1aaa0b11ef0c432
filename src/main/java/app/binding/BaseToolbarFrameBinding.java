/*
 * Holds a toolbar, typed as a plain View, and a FrameLayout for the screen's content; subclasses
 * set both once through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base of ToolbarFrameBinding: a screen of one frame under a toolbar.
 */
public abstract class BaseToolbarFrameBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final View toolBar;

    protected BaseToolbarFrameBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout contentFrame,
            View toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.contentFrame = contentFrame;
        this.toolBar = toolBar;
    }
}
