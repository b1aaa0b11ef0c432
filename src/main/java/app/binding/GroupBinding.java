/*
 * Holds the views of a group selection screen: a search input, a group list, a divider, a toolbar
 * and a repost button. It also has one data variable whose abstract setter the subclass
 * implements. Subclasses set every view once through the protected constructor.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.EditTextFont;

/**
 * Base of GroupListBinding, the binding of activity_repost. Variable: multiple selection.
 */
public abstract class GroupBinding extends ViewDataBinding {

    public final ButtonFont btnRepost;
    public final View divider;
    public final EditTextFont edtGroupSearch;
    public final RecyclerView rvGroups;
    public final Toolbar toolBar;

    protected GroupBinding(Object bindingComponent, View root, int localFieldCount,
            ButtonFont btnRepost,
            View divider,
            EditTextFont edtGroupSearch,
            RecyclerView rvGroups,
            Toolbar toolBar) {
        super(bindingComponent, root, localFieldCount);
        this.btnRepost = btnRepost;
        this.divider = divider;
        this.edtGroupSearch = edtGroupSearch;
        this.rvGroups = rvGroups;
        this.toolBar = toolBar;
    }

    /**
     * Takes a boxed Boolean, so null is a possible value, and how null is handled depends on the
     * subclass.
     */
    public abstract void setMultipleSelection(Boolean multipleSelection);
}
