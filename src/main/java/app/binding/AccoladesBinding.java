/*
 * Wraps a view inflated from activity_accolades. The constructor maps the view tree once into
 * final fields, holding the included feeds toolbar as a nested binding. The three binding
 * callbacks do nothing themselves and hand the work to that nested binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Binding of activity_accolades: the feeds toolbar (included), the accolades list and its "no data"
 * text. Its only bound work is the included toolbar's.
 */
public class AccoladesBinding extends ViewDataBinding {

    /**
     * Sized 4 to match the slot count passed to mapBindings: root 0, toolbar 1, list 2, text 3.
     * Adding a view means raising both numbers together.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The root (slot 0) holds feeds_toolbar, whose binding takes slot 1.
        sIncludes.setIncludes(0, new String[]{"feeds_toolbar"}, new int[]{1}, new int[]{R.layout.feeds_toolbar});
        sViewsWithIds.put(R.id.rv_accolades, 2);
        sViewsWithIds.put(R.id.data_not_available, 3);
    }

    public final FeedsToolbarBinding toolbarContent;
    public final RecyclerView rvAccolades;
    public final TextViewFont dataNotAvailable;

    public AccoladesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.toolbarContent = (FeedsToolbarBinding) bindings[1];
        this.rvAccolades = (RecyclerView) bindings[2];
        this.dataNotAvailable = (TextViewFont) bindings[3];
        // Registers this binding as the container of the nested toolbar binding.
        setContainedBinding(toolbarContent);
        // Clears the layout tag that mapBindings read, then stores this binding on the root so the
        // binding can be found from the view later.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        toolbarContent.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return toolbarContent.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        executeBindingsOn(toolbarContent);
    }
}
