/*
 * Holds the audio bar's view references and binds no data to them. The static table maps four view
 * ids to slots 1–4 of the bindings array, with slot 0 for the root. The public constructor
 * collects those views, and the private one hands them to the base class and requests a first
 * rebind. Since nothing is bound, executeBindings only clears the dirty state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class AudioBarBinding extends AudioBarBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices cast in the private constructor and stay below
        // the size of 5 passed to mapBindings.
        sViewsWithIds.put(R.id.cl_audio_parent, 1);
        sViewsWithIds.put(R.id.img_audio, 2);
        sViewsWithIds.put(R.id.txt_duration, 3);
        sViewsWithIds.put(R.id.ic_close, 4);
    }

    /**
     * Starts with every bit set, the constructor's invalidateAll narrows it to 0x1, and
     * executeBindings resets it to 0; hasPendingBindings reports whether it is nonzero.
     */
    private long mDirtyFlags = -1;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public AudioBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AudioBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[3]
                );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
