/*
 * Holds the same four view types of an audio row as AudioBarBindingBase for a subclass to supply.
 * The constructor only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of AudioPlayerBinding: an audio attachment row.
 */
public abstract class BaseAudioPlayerBinding extends ViewDataBinding {

    public final ConstraintLayout clAudioParent;
    public final ImageView icClose;
    public final ImageView imgAudio;
    public final TextViewFont txtDuration;

    /**
     * icClose and imgAudio are both ImageView, so swapping them would compile but bind the wrong
     * views.
     */
    protected BaseAudioPlayerBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout clAudioParent,
            ImageView icClose,
            ImageView imgAudio,
            TextViewFont txtDuration) {
        super(bindingComponent, root, localFieldCount);
        this.clAudioParent = clAudioParent;
        this.icClose = icClose;
        this.imgAudio = imgAudio;
        this.txtDuration = txtDuration;
    }
}
