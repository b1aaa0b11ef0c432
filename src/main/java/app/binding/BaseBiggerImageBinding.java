/*
 * Holds the views of the zoomable image screen for a subclass: the scalable image, the top bar and
 * its camera and close icons. The constructor stores them and exposes the image under two field
 * names.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.ScaleImageView;

/**
 * Base of BiggerImageBinding, the binding of zoomable_image_layout.
 */
public abstract class BaseBiggerImageBinding extends ViewDataBinding {

    public final ScaleImageView biggerimageView;
    public final ConstraintLayout clTopLayout;
    public final ImageView icCamera;
    public final ImageView icClose;
    public final ScaleImageView zoomableImage;

    protected BaseBiggerImageBinding(Object bindingComponent, View root, int localFieldCount,
            ScaleImageView biggerimageView,
            ConstraintLayout clTopLayout,
            ImageView icCamera,
            ImageView icClose) {
        super(bindingComponent, root, localFieldCount);
        this.biggerimageView = biggerimageView;
        this.clTopLayout = clTopLayout;
        this.icCamera = icCamera;
        this.icClose = icClose;
        // zoomableImage is not a separate view. It is the same object as biggerimageView, so both
        // names reach one ScaleImageView.
        this.zoomableImage = biggerimageView;
    }
}
