/*
 * Binds a comment input row: a round profile picture, a text field and a post button inside a
 * RelativeLayout. Unlike most sibling classes, the root from slot 0 is also passed to the base
 * class, so rootLayout used below is a base field and not one declared here. invalidateAll sets
 * dirty bit 0x2 and requests a rebind. executeBindings clears the bit without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class CommentInputBinding extends CommentBoxBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_profile, 1);
        sViewsWithIds.put(R.id.edt_feed_comments, 2);
        sViewsWithIds.put(R.id.btn_post, 3);
    }

    public CommentInputBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root in slot 0 plus the three id slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CommentInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the slots in reverse order, 3 down to 0. The post button comes
        // first and the root comes last.
        super(bindingComponent, root, 0
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[3]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[2]
                , (com.symera.innomaint.utils.image_utils.CircleImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[0]
        );
        // The root's tag is cleared before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
