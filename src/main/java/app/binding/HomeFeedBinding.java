/*
 * Binds the home feed screen, which includes a feeds toolbar as a child binding and also holds
 * feed labels, an animated spectrum image, push-to-talk labels and icons, and a channel list. Its
 * own flag carries no bound values. executeBindings clears the flag and runs the toolbar child.
 * hasPendingBindings and invalidateAll both include that child, so it follows this binding's
 * refresh cycle.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

import pl.droidsonroids.gif.GifImageView;

public class HomeFeedBinding extends BaseHomeFeedBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout mRootView;
    private long mDirtyFlags = -1L;

    static {
        // Only one include is declared: the toolbar layout at slot 1, under the root at 0. The
        // remaining ids fill slots 2 to 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"feeds_toolbar"}, new int[]{1}, new int[]{R.layout.feeds_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.tv_network_feed, 3);
        sViewsWithIds.put(R.id.tv_rss_feed, 4);
        sViewsWithIds.put(R.id.gif_spectrum, 5);
        sViewsWithIds.put(R.id.tv_label_push_caller_name, 6);
        sViewsWithIds.put(R.id.tv_label_push_to_talk, 7);
        sViewsWithIds.put(R.id.iv_mic, 8);
        sViewsWithIds.put(R.id.iv_speech_bubble, 9);
        sViewsWithIds.put(R.id.iv_bottom_speech_bubble, 10);
        sViewsWithIds.put(R.id.tv_channel, 11);
        sViewsWithIds.put(R.id.rv_channel, 12);
    }

    public HomeFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // Runs the toolbar's pending work on every pass, even though this binding has no bits to
        // test.
        ViewDataBinding.executeBindingsOn(mFeedsToolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }
        // Reports pending when the toolbar has unapplied changes, even if this binding's flag is
        // 0.
        if (mFeedsToolbar.hasPendingBindings()) return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 only marks the binding pending. executeBindings tests no bit.
            mDirtyFlags = 2L;
        }
        mFeedsToolbar.invalidateAll();
        requestRebind();
    }

    private HomeFeedBinding(DataBindingComponent db, View root, Object[] data) {
        // The toolbar child is the first argument, followed by the views in base parameter order,
        // e.g. the spectrum image from slot 5.
        super(db, root, 1, (FeedsToolbarBinding) data[1],
                (GifImageView) data[5],
                (AppCompatImageView) data[10], (AppCompatImageView) data[8],
                (AppCompatImageView) data[9],
                (RecyclerView) data[12], (Toolbar) data[2], (AppCompatTextView) data[11],
                (AppCompatTextView) data[6],
                (AppCompatTextView) data[7],
                (TextViewFont) data[3],
                (TextViewFont) data[4]);

        // Must precede invalidateAll below, so the toolbar's rebind requests are routed to this
        // binding from the start.
        setContainedBinding(mFeedsToolbar);
        mRootView = (LinearLayout) data[0];
        mRootView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
}
