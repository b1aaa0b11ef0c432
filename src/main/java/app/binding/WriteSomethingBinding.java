/*
 * Binds a prompt row made of a circular image, a relative-layout root and a text view, all held by
 * the parent type. The constructor takes slots 0 to 2 from the mapped array, clears the tags on
 * the image and the root, and calls invalidateAll, which sets bit 1 and requests a rebind.
 * executeBindings then passes the circular image and null to FeedBindingAdapters.loadCircleImage.
 * hasPendingBindings reports whether the bit is still set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

import app.feeds.adapter.FeedBindingAdapters;
import de.hdodenhof.circleimageview.CircleImageView;

public class WriteSomethingBinding extends WriteBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the text view is listed by id. The image in slot 1 and the root in slot 0 are found
        // through their binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.tv_write_something, 2);
    }

    public WriteSomethingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WriteSomethingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CircleImageView) bindings[1], (RelativeLayout) bindings[0], (TextViewFont) bindings[2]);
        this.mDirtyFlags = -1L;
        this.circleImage.setTag(null);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit 1 is set only by invalidateAll, so the image is bound with null once per full invalidation.
        if ((dirtyFlags & 1) != 0) {
            FeedBindingAdapters.loadCircleImage(this.circleImage, null);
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
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
