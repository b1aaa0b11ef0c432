/*
 * Drives a feed screen whose root holds an included toolbar, a walkie-talkie bottom bar, a nested
 * container with a write-something box, a RecyclerView and an empty-state text. mapBindings fills
 * nine slots from two include groups and three id entries. The private constructor registers each
 * of the three included bindings as contained. invalidateAll, hasPendingBindings and
 * executeBindings all handle the local flag and then fan out to those three children. Bit 4 is the
 * only local bit tested.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.feeds.adapter.FeedBindingAdapters;

import com.symera.bectalk.R;

public class NetworkFeedBinding extends BaseNetworkFeedBinding{

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Nine slots: 0 is the root, 1 the write-something container, 2 the RSS feed text, 3 to 5
        // the three includes, and 6 to 8 the id views.
        includes = new ViewDataBinding.IncludedLayouts(9);
        // Include groups are keyed by their parent's slot. The toolbar (slot 3) and the bottom bar
        // (slot 5) sit directly under the root in slot 0.
        includes.setIncludes(0,
                new String[]{"feeds_toolbar", "include_walkie_talkie_bottom_bar"},
                new int[]{3, 5},
                new int[]{R.layout.feeds_toolbar,
                        R.layout.include_walkie_talkie_bottom_bar});
        // The write-something include lives inside the container at slot 1 and is stored in slot
        // 4.
        includes.setIncludes(1,
                new String[]{"include_write_something"},
                new int[]{4},
                new int[]{R.layout.include_write_something});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tool_bar, 6);
        viewsWithIds.put(R.id.rv_network_feed, 7);
        viewsWithIds.put(R.id.data_not_available, 8);
    }

    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final LinearLayout writeSomethingContainer;
    private final WriteBinding writeSomethingBinding;

    public NetworkFeedBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // The flags are copied and cleared in one locked step. A change that arrives during
            // this pass therefore sets its bit for a later pass instead of being wiped out.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

            // Bit 4 is set only by invalidateAll, so the two visibility adapters run on the first
            // pass and after each full invalidation, each time with null as the second argument.
            if ((dirtyFlags & 4L) != 0) {
                    FeedBindingAdapters.setVisibleIfWalkieTalkieEnabled(this.walkieTalkieBottomBar.getRoot(), null);
                    FeedBindingAdapters.setVisibleIfRssFeedEnabled(this.tvRssFeed, null);
            }
        // The children run even when bit 4 was clear, because each one decides from its own flags
        // whether there is work to do.
        executeBindingsOn(feedsToolbar);
        executeBindingsOn(writeSomethingBinding);
        executeBindingsOn(walkieTalkieBottomBar);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }

        feedsToolbar.invalidateAll();
        writeSomethingBinding.invalidateAll();
        walkieTalkieBottomBar.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in any child makes the whole tree report pending work, even when this
        // binding's own flag is zero.
        if (feedsToolbar.hasPendingBindings()) {
            return true;
        }
        if (writeSomethingBinding.hasPendingBindings()) {
            return true;
        }
        if (walkieTalkieBottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    private NetworkFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (FeedsToolbarBinding) bindings[3]
                , (WalkieTalkieBottomBarBinding) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[2]        );
        // feedsToolbar and walkieTalkieBottomBar are assigned by the base constructor, so they can
        // be registered only after super() returns.
        this.setContainedBinding(this.feedsToolbar);
        this.setContainedBinding(this.walkieTalkieBottomBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.writeSomethingContainer = (LinearLayout) bindings[1];
        this.writeSomethingContainer.setTag(null);
        // The write-something binding is not passed to the base class, so it is kept in a local
        // field and registered separately.
        this.writeSomethingBinding = (WriteBinding) bindings[4];
        this.setContainedBinding(this.writeSomethingBinding);
        this.tvRssFeed.setTag(null);
        setRootTag(root);
        // Must stay last. invalidateAll calls invalidateAll on all three children, so a child
        // field that was still unassigned would throw NullPointerException.
        invalidateAll();
    }
}
