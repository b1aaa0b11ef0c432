/*
 * Binds one accolade model to four views of a list row. The constructor finds the views through
 * mapBindings and marks everything dirty, and setAccoladesModel stores a model and flags it. The
 * framework later calls executeBindings, which snapshots and clears the flags under the object's
 * lock and writes every view in one pass through the binding adapters.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.model.AccoladesModel;
import com.symera.innomaint.utils.views.TextViewFont;

import adapters.RatingBindingAdapter;
import adapters.TextBindingAdapter;
import app.feeds.adapter.FeedBindingAdapters;

/**
 * Binding of list_item_accolades: one accolade's title, description, rating and date. Dirty bits:
 * 0x1 the accolade, 0x2 all.
 */
public class ListItemAccoladesBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root
     * view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txt_title, 1);
        sViewsWithIds.put(R.id.txt_description, 2);
        sViewsWithIds.put(R.id.rating_bar, 3);
        sViewsWithIds.put(R.id.txt_posted_on, 4);
    }

    public final View itemLayout;
    public final TextViewFont txtTitle;
    public final TextViewFont txtDescription;
    public final AppCompatRatingBar ratingBar;
    public final TextViewFont txtPostedOn;
    private AccoladesModel mAccoladesModel;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces this with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ListItemAccoladesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root at 0 and the four mapped ids at 1 to 4, cast below in the same
        // order.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.itemLayout = (View) bindings[0];
        this.txtTitle = (TextViewFont) bindings[1];
        this.txtDescription = (TextViewFont) bindings[2];
        this.ratingBar = (AppCompatRatingBar) bindings[3];
        this.txtPostedOn = (TextViewFont) bindings[4];
        // Clears the root's tag, then setRootTag stores this binding on the root so it can be
        // looked up from the view.
        itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setAccoladesModel(AccoladesModel accoladesModel) {
        this.mAccoladesModel = accoladesModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
        AccoladesModel model = mAccoladesModel;
        // Either low bit triggers a full write. For example, flags of 0x1 after a model change
        // give 0x1 & 0x3 = 1, so all four views update. A null model writes null texts and a
        // rating of 0.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(txtTitle, model == null ? null : model.getTitle());
            TextBindingAdapter.setText(txtDescription, model == null ? null : model.getDescription());
            RatingBindingAdapter.setRating(ratingBar, model == null ? 0 : model.getRating());
            FeedBindingAdapters.setFormattedDate(txtPostedOn, model == null ? null : model.getPosted_on());
        }
    }
}
