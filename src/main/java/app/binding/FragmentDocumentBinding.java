/*
 * Holds a list screen's views: the root layout, a list, a text for the no-result case and a save
 * control typed as a text view. Subclasses set them once through the protected constructor, and
 * this class does not switch between the list and the no-result text.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of RecyclerSaveBinding, the binding of fragment_document.
 */
public abstract class FragmentDocumentBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final ConstraintLayout rootLayout;
    public final TextViewFont txtNoResult;
    public final TextViewFont txtSave;

    protected FragmentDocumentBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView,
            ConstraintLayout rootLayout,
            TextViewFont txtNoResult,
            TextViewFont txtSave) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.txtNoResult = txtNoResult;
        this.txtSave = txtSave;
    }
}
