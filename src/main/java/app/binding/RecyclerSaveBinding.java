/*
 * Binds a layout with a recycler view, a no-result text and a save text to its views. It has no
 * variables, so a pass only clears the dirty flag. The root constraint layout fills slot 0 and the
 * three ids fill slots 1 to 3.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

public class RecyclerSaveBinding extends FragmentDocumentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.txt_no_result, 2);
        sViewsWithIds.put(R.id.txt_save, 3);
    }
    /**
     * The value -1 keeps a pass pending from construction until executeBindings first runs;
     * invalidateAll sets just bit 0.
     */
    private long mDirtyFlags = -1L;

    public RecyclerSaveBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RecyclerSaveBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextViewFont) bindings[2]
            , (TextViewFont) bindings[3]
            );
        // rootLayout is the superclass field filled from slot 0. Its tag is cleared, and
        // setRootTag then stores this binding on the root.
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
