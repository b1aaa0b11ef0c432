/*
 * Keeps three nullable inputs for one comment row (the comment model, the interaction switch and
 * the owner flag) and turns them into the time label and the delete button's visibility. Each
 * setter ORs in its bit and asks for a rebind. executeBindings then takes and clears all bits at
 * once and rewrites only the views whose bits were set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.CommentsModel;
import com.symera.innomaint.utils.views.TextViewFont;

import app.feeds.adapter.FeedBindingAdapters;

/**
 * Binding of list_item_comments. The caller writes the comment text itself; the binding shows how
 * long ago the comment was made, and the delete button only to the comment's owner while
 * interaction is enabled. Dirty bits: 0x1 the comment, 0x2 interaction, 0x4 owner, 0x8 all.
 */
public class ListItemCommentsBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. The casts in the
     * constructor depend on these numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.comment_text, 1);
        sViewsWithIds.put(R.id.comment_time, 2);
        sViewsWithIds.put(R.id.delete_button, 3);
    }

    public final TextViewFont commentText;
    public final TextViewFont commentTime;
    public final AppCompatImageView deleteButton;
    private CommentsModel mCommentsModel;
    private Boolean mInteractionEnabled;
    private Boolean mIsOwner;
    /**
     * Starts at -1 with every bit set, so the binding already counts as pending before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ListItemCommentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots, with the three id-mapped views in slots 1 to 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.commentText = (TextViewFont) bindings[1];
        this.commentTime = (TextViewFont) bindings[2];
        this.deleteButton = (AppCompatImageView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setCommentsModel(CommentsModel commentsModel) {
        this.mCommentsModel = commentsModel;
        markDirty(0x1L);
    }

    public void setInteractionEnabled(Boolean interactionEnabled) {
        this.mInteractionEnabled = interactionEnabled;
        markDirty(0x2L);
    }

    public void setIsOwner(Boolean isOwner) {
        this.mIsOwner = isOwner;
        markDirty(0x4L);
    }

    private void markDirty(long flag) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty(0x8L);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // 0x9 is the comment bit plus the full bit. Changing only the owner or interaction flag
        // therefore leaves the time label untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            FeedBindingAdapters.setTimeAgo(commentTime, mCommentsModel == null ? null : mCommentsModel.getCreated_on());
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both Booleans must be true, and safeUnbox turns null into false. With owner true and
            // interaction still null, the button is GONE.
            boolean canDelete = safeUnbox(mIsOwner) && safeUnbox(mInteractionEnabled);
            deleteButton.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        }
    }
}
