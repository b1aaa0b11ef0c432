/*
 * Wraps a view inflated from activity_already_login. The constructor looks up its two buttons by
 * id once and keeps them as final fields, and the binding callbacks are all empty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.ButtonFont;

/**
 * Binding of activity_already_login: "continue as" and "switch account". It has no variables, so a
 * rebind has nothing to apply.
 */
public class ActivityAlreadyLoginBinding extends ViewDataBinding {

    /**
     * Maps a view id to its slot. Slot 0 is the root, so these start at 1, and the count of 3
     * passed to mapBindings is the highest slot plus one.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btn_login, 1);
        sViewsWithIds.put(R.id.btn_switch_account, 2);
    }

    public final ButtonFont btnLogin;
    public final ButtonFont btnSwitchAccount;

    public ActivityAlreadyLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.btnLogin = (ButtonFont) bindings[1];
        this.btnSwitchAccount = (ButtonFont) bindings[2];
        // Clears the layout tag, then stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
