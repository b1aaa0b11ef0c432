/*
 * Binds a relative-layout row that holds one channel text view and has no bound variables. The
 * constructor maps the root's views into an array and passes the root and the text view to the
 * parent type. It then calls invalidateAll, which marks the binding dirty and requests a rebind.
 * executeBindings later only clears that mark, and hasPendingBindings reports whether it is still
 * set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

public class ChannelItemBinding extends WalkieTalkieBottomBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The text view's id maps to slot 1 and the root fills slot 0, which is why mapBindings is
        // sized 2.
        sViewsWithIds.put(R.id.tv_channel, 1);
    }

    public ChannelItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ChannelItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (TextViewFont) bindings[1]);
        // Every bit starts set so the object counts as pending until invalidateAll narrows the
        // value to bit 1.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit covers this binding, and executeBindings only clears it.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
