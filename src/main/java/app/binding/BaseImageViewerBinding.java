/*
 * Holds the three views of an image row (the parent layout, the image and a close icon), set once
 * by subclasses through the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ImageViewerBinding: an image attachment row.
 */
public abstract class BaseImageViewerBinding extends ViewDataBinding {

    public final ConstraintLayout clImageParent;
    public final ImageView icClose;
    public final ImageView ivImage;

    protected BaseImageViewerBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout clImageParent,
            ImageView icClose,
            ImageView ivImage) {
        // The binding arguments go to ViewDataBinding, and the views are stored without checks.
        super(bindingComponent, root, localFieldCount);
        this.clImageParent = clImageParent;
        this.icClose = icClose;
        this.ivImage = ivImage;
    }
}
