/*
 * Binds the audio player layout to its views and has no variables. The view tree is read once into
 * a five-slot array: slot 0 is the root layout, and slots 1 to 4 hold the parent layout, image,
 * duration text and close icon, which go to the superclass. A pass only clears the dirty flag, so
 * invalidateAll, hasPendingBindings and executeBindings together just track whether a pass is due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

public class AudioPlayerBinding extends BaseAudioPlayerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_audio_parent, 1);
        sViewsWithIds.put(R.id.img_audio, 2);
        sViewsWithIds.put(R.id.txt_duration, 3);
        sViewsWithIds.put(R.id.ic_close, 4);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, so a pass counts as pending even before the constructor's invalidateAll sets
     * it to 1; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public AudioPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AudioPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (TextViewFont) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's mapping tag is cleared after the views are mapped, and setRootTag then stores
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
