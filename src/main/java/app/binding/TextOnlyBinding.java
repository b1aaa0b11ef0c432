/*
 * Binds a layout holding one text view inside a ConstraintLayout root. Both views are passed to
 * the base class, which also holds rootLayout. The dirty flag is set by invalidateAll, reported by
 * hasPendingBindings and cleared by executeBindings without any view being written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class TextOnlyBinding extends BaseTextOnlyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_view, 1);
    }

    public TextOnlyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 covers the root in slot 0 and the text view in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to the base class here, which is why this class declares no root
        // field of its own.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[1]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Resets the all-ones initial flag to 0x1 once the root's tag is cleared and the root is
        // registered.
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
