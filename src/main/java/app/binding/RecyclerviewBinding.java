/*
 * Declares the three views of a pull-to-refresh list screen (the list, its SwipeRefreshLayout and
 * a no-result text) as final fields that a subclass fills. It binds no variables.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of SwipeListBinding, the binding of fragment_recyclerview.
 */
public abstract class RecyclerviewBinding extends ViewDataBinding {

    public final RecyclerView rvView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextViewFont txtNoResult;

    protected RecyclerviewBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView rvView,
            SwipeRefreshLayout swipeRefresh,
            TextViewFont txtNoResult) {
        // localFieldCount is passed straight through to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.rvView = rvView;
        this.swipeRefresh = swipeRefresh;
        this.txtNoResult = txtNoResult;
    }
}
