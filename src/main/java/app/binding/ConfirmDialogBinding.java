/*
 * Binds a confirmation dialog layout with a heading, a content text, a divider-like view and two
 * buttons, handing them to the base class. The constructor maps six slots and schedules a pass.
 * executeBindings only resets the dirty flag, because the layout declares no bound values.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.TextViewFont;

public class ConfirmDialogBinding extends BaseConfirmDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Heading and content take slots 1 and 2, the extra view slot 3, and the no and yes
        // buttons slots 4 and 5.
        sViewsWithIds.put(R.id.txt_heading, 1);
        sViewsWithIds.put(R.id.txt_content, 2);
        sViewsWithIds.put(R.id.second_view, 3);
        sViewsWithIds.put(R.id.btn_no, 4);
        sViewsWithIds.put(R.id.btn_yes, 5);
    }

    public ConfirmDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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
            // The flag is nonzero from construction until the first executeBindings runs.
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 rather than OR-ing is enough, because a full pass has only one bit to
            // mark.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ConfirmDialogBinding(DataBindingComponent db, View root, Object[] data) {
        // Arguments run no button, yes button, view, content, heading. Slot 4 is passed before
        // slot 5, and slot 2 before slot 1, so a layout change must keep both in step.
        super(db, root, 0, (ButtonFont) data[4], (ButtonFont) data[5], (View) data[3],
                (TextViewFont) data[2], (TextViewFont) data[1]);
        mRootView = (ConstraintLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
