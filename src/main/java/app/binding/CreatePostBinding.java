/*
 * Binds the post-creation screen: toolbar, bottom bar, attachment preview, camera/video/channel
 * buttons, text input and a circular profile image. Lookups come from mapBindings over sixteen
 * slots. Slot 1, the profile image, carries the only bound value. executeBindings reloads that
 * image whenever the invalidateAll bit is set, and hasPendingBindings reports that bit until the
 * pass runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.EditTextFont;
import com.symera.innomaint.utils.views.TextViewFont;

import app.feeds.adapter.FeedBindingAdapters;
import de.hdodenhof.circleimageview.CircleImageView;

public class CreatePostBinding extends BaseCreatePostBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        // Slot 1 is absent from this map, so mapBindings finds the profile image by its layout tag
        // instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.bottom_lt, 3);
        sViewsWithIds.put(R.id.rl_add_to_post, 4);
        sViewsWithIds.put(R.id.btn_camera, 5);
        sViewsWithIds.put(R.id.btn_video, 6);
        sViewsWithIds.put(R.id.tv_hint_post, 7);
        sViewsWithIds.put(R.id.btn_post, 8);
        sViewsWithIds.put(R.id.rl_attachment, 9);
        sViewsWithIds.put(R.id.iv_close, 10);
        sViewsWithIds.put(R.id.iv_selected_image, 11);
        sViewsWithIds.put(R.id.iv_play, 12);
        sViewsWithIds.put(R.id.btn_channel, 13);
        sViewsWithIds.put(R.id.name, 14);
        sViewsWithIds.put(R.id.edt_whats_on_your_mind, 15);
    }

    public CreatePostBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so an invalidateAll that arrives
            // after this point survives for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Bit 1 is set only by invalidateAll, so every full invalidation reruns loadCircleImage on
        // the profile view, passing null as the image argument.
        if ((dirtyFlags & 1L) != 0) {
            FeedBindingAdapters
                    .loadCircleImage(mProfileImage, null);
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
            // This is the only bit executeBindings tests.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private CreatePostBinding(DataBindingComponent db, View root, Object[] data) {
        // The casts follow base parameter order, not slot order; e.g. slot 1 (the profile image)
        // is the seventh argument.
        super(db, root, 0, (RelativeLayout) data[3], (AppCompatImageView) data[5],
                (TextViewFont) data[13], (ButtonFont) data[8], (AppCompatImageView) data[6],
                (EditTextFont) data[15], (CircleImageView) data[1], (AppCompatImageView) data[10],
                (AppCompatImageView) data[12], (AppCompatImageView) data[11], (TextViewFont) data[14],
                (RelativeLayout) data[4], (RelativeLayout) data[9], (Toolbar) data[2],
                (TextViewFont) data[7]);
        // Clears the tag that mapBindings used to locate the profile image, as the root's tag is
        // cleared below.
        this.mProfileImage.setTag(null);
        mRootView = (LinearLayout) data[0];
        mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
