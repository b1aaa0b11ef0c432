/*
 * Abstract data-binding base that keeps three views of a video row in public final fields; a
 * subclass passes them to the constructor along with the root view and binding component.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of VideoItemBinding: a video attachment row.
 */
public abstract class VideoBinding extends ViewDataBinding {

    public final ConstraintLayout clVideoParent;
    public final ImageView icClose;
    public final ImageView ivVideo;

    /**
     * Each view argument is stored exactly as given, with no null check.
     */
    protected VideoBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout clVideoParent,
            ImageView icClose,
            ImageView ivVideo) {
        super(bindingComponent, root, localFieldCount);
        this.clVideoParent = clVideoParent;
        this.icClose = icClose;
        this.ivVideo = ivVideo;
    }
}
