/*
 * Binds a layout that holds one circular profile image. The constructor maps two slots (the root
 * and the image), passes the image to the base class, clears the root tag and schedules a pass.
 * That pass has nothing to apply beyond resetting the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileImageBinding extends BaseProfileImageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image is the only mapped id, in slot 1.
        sViewsWithIds.put(R.id.img_profile, 1);
    }

    public ProfileImageBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the image at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
            // Any nonzero value marks the binding pending. No code here tests bit 2 specifically.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private ProfileImageBinding(DataBindingComponent db, View root, Object[] data) {
        // The image goes to the base class; only the root is kept here.
        super(db, root, 0, (CircleImageView) data[1]);
        mRootView = (LinearLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        // The first pass clears the flag set here.
        invalidateAll();
    }
}
