/*
 * Binds an image viewer layout: a parent ConstraintLayout, an image view and a close icon inside a
 * root ConstraintLayout, with no bound expressions. mapBindings fills a four-slot array from the
 * id table. The private constructor passes slots 1 to 3 to the base class and keeps the root from
 * slot 0. The dirty flag is set by invalidateAll, reported by hasPendingBindings and cleared by
 * executeBindings, and no view is written during a pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class ImageViewerBinding extends BaseImageViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_image_parent, 1);
        sViewsWithIds.put(R.id.iv_image, 2);
        sViewsWithIds.put(R.id.ic_close, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ImageViewerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root slot plus the three id slots listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImageViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two ImageView arguments are the close icon (slot 3) and the image (slot 2). Both
        // have the same type, so swapping the indices would compile but would exchange the views.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Placed last so the all-ones initial flag is reset to 0x1 only once every view field is
        // assigned.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
