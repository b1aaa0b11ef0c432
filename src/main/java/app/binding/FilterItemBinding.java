/*
 * Binds a filter list row (label text and check box) and passes the views to the base class, which
 * receives the root ConstraintLayout itself as data[0]. Construction clears the root's lookup tag,
 * registers the binding on the root and schedules a pass. That pass only resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

public class FilterItemBinding extends BaseFilterItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * The only state this class keeps; the root reference is handled by the base class.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_filter_item, 1);
        sViewsWithIds.put(R.id.check_box, 2);
    }

    public FilterItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, label and check box.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    private FilterItemBinding(DataBindingComponent db, View root, Object[] data) {
        // Unlike most bindings here, the root is handed to super as data[0] and not stored in a
        // local field.
        super(db, root, 0, (AppCompatCheckBox) data[2], (ConstraintLayout) data[0],
                (TextViewFont) data[1]);
        // Clears the root's tag through the inherited mRootView after super has set it.
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
