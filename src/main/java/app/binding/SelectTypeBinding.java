/*
 * Binds a type-selection sheet: a header text, a close container and a RecyclerView, passed to the
 * base class. The root ConstraintLayout stays in this class. The constructor maps four slots and
 * schedules a pass. Because no expressions are bound, the dirty flag only moves between pending
 * and cleared.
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

public class SelectTypeBinding extends BaseSelectTypeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Header, close container and list take slots 1 to 3.
        sViewsWithIds.put(R.id.txt_header, 1);
        sViewsWithIds.put(R.id.cl_close, 2);
        sViewsWithIds.put(R.id.rv_select_type, 3);
    }

    public SelectTypeBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the scheduled pass has run.
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private SelectTypeBinding(DataBindingComponent db, View root, Object[] data) {
        // Arguments run close container (slot 2), list (slot 3), header (slot 1), so slot order
        // and parameter order differ.
        super(db, root, 0, (ConstraintLayout) data[2], (RecyclerView) data[3],
                (TextViewFont) data[1]);
        mRootView = (ConstraintLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        // Invalidation is requested after the root tag is set, so the binding can be found from
        // its root before the pass.
        invalidateAll();
    }
}
