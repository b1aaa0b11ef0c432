/*
 * Holds the login screen's views with no bound variables. Twelve view ids map into slots 1–12 and
 * the RelativeLayout root into slot 0. The private constructor passes the views to the base class
 * in its parameter order and requests an initial rebind. executeBindings only clears the dirty
 * flags, so all behaviour of these views is set elsewhere.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class LoginBinding extends LoginBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.spinner_ip, 1);
        sViewsWithIds.put(R.id.iv_company_logo, 2);
        sViewsWithIds.put(R.id.txt_welcome, 3);
        sViewsWithIds.put(R.id.txt_maintanace_services, 4);
        sViewsWithIds.put(R.id.edt_email_id, 5);
        sViewsWithIds.put(R.id.edt_password, 6);
        sViewsWithIds.put(R.id.icon_password_visbility, 7);
        sViewsWithIds.put(R.id.chk_remember_me, 8);
        sViewsWithIds.put(R.id.btn_login, 9);
        sViewsWithIds.put(R.id.forgot_password, 10);
        sViewsWithIds.put(R.id.rl_bottom, 11);
        // With twelve ids in slots 1–12 plus the root in slot 0, mapBindings is asked for 13
        // slots; adding an id means raising that count.
        sViewsWithIds.put(R.id.iv_app_logo, 12);
    }

    private long mDirtyFlags = -1;
    private final android.widget.RelativeLayout rootLayout;

    public LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LoginBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not the slot order. For
        // example, the login button from slot 9 is passed first and the spinner from slot 1 tenth,
        // so any id moved in the table above must also be moved here.
        super(bindingComponent, root, 0
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[9]
                , (android.widget.CheckBox) bindings[8]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[5]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[6]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[10]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.RelativeLayout) bindings[11]
                , (fr.ganfra.materialspinner.MaterialSpinner) bindings[1]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[4]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[3]
                );
        // Slot 0 is always the root view returned by mapBindings.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves one pending rebind, so hasPendingBindings is true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
}
