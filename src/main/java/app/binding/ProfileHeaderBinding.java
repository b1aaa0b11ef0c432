/*
 * Binds the profile header toolbar layout and has no variables. The toolbar is the root and sits
 * in slot 0, and the seven views listed by id fill slots 1 to 7 before going to the superclass. A
 * pass does no view work; the flag only records whether one is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileHeaderBinding extends FeedsToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_forum, 1);
        sViewsWithIds.put(R.id.forum_badge, 2);
        sViewsWithIds.put(R.id.iv_settings, 3);
        sViewsWithIds.put(R.id.settings_badge, 4);
        sViewsWithIds.put(R.id.fl_profile_pic, 5);
        sViewsWithIds.put(R.id.iv_profile_image, 6);
        sViewsWithIds.put(R.id.iv_badge, 7);
    }
    /**
     * The value -1 marks a pass as pending from construction; invalidateAll narrows it to 1 and
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ProfileHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots cover the root plus the seven ids above. The profile image is cast to the
        // CircleImageView from the de.hdodenhof library, not an app class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[5]
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[1]
            , (CircleImageView) bindings[6]
            , (AppCompatImageView) bindings[3]
            , (TextView) bindings[4]
            , (Toolbar) bindings[0]
            );
        // The root's mapping tag is cleared, and setRootTag then links the root view back to this
        // binding.
        this.toolbar.setTag(null);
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
