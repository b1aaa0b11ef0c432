/*
 * Holds the twelve views of the login screen as final public fields, filled once by a subclass
 * through the protected constructor. It declares no binding variables and no binding logic of its
 * own.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.EditTextFont;
import com.symera.innomaint.utils.views.TextViewFont;
import fr.ganfra.materialspinner.MaterialSpinner;

/**
 * Base of LoginBinding, the binding of activity_login.
 */
public abstract class LoginBindingBase extends ViewDataBinding {

    public final TextViewFont btnLogin;
    /**
     * The checked state is not bound to any variable here, so outside code must read it from the
     * view.
     */
    public final CheckBox chkRememberMe;
    public final EditTextFont edtEmailId;
    public final EditTextFont edtPassword;
    public final TextViewFont forgotPassword;
    public final ImageView iconPasswordVisbility;
    public final ImageView ivAppLogo;
    public final ImageView ivCompanyLogo;
    public final RelativeLayout rlBottom;
    public final MaterialSpinner spinnerIp;
    public final TextViewFont txtMaintanaceServices;
    public final TextViewFont txtWelcome;

    /**
     * The subclass looks the views up and passes them in. Each argument is stored unchanged in the
     * field of the same name, and localFieldCount goes straight to ViewDataBinding.
     */
    protected LoginBindingBase(Object bindingComponent, View root, int localFieldCount,
            TextViewFont btnLogin,
            CheckBox chkRememberMe,
            EditTextFont edtEmailId,
            EditTextFont edtPassword,
            TextViewFont forgotPassword,
            ImageView iconPasswordVisbility,
            ImageView ivAppLogo,
            ImageView ivCompanyLogo,
            RelativeLayout rlBottom,
            MaterialSpinner spinnerIp,
            TextViewFont txtMaintanaceServices,
            TextViewFont txtWelcome) {
        super(bindingComponent, root, localFieldCount);
        this.btnLogin = btnLogin;
        this.chkRememberMe = chkRememberMe;
        this.edtEmailId = edtEmailId;
        this.edtPassword = edtPassword;
        this.forgotPassword = forgotPassword;
        this.iconPasswordVisbility = iconPasswordVisbility;
        this.ivAppLogo = ivAppLogo;
        this.ivCompanyLogo = ivCompanyLogo;
        this.rlBottom = rlBottom;
        this.spinnerIp = spinnerIp;
        this.txtMaintanaceServices = txtMaintanaceServices;
        this.txtWelcome = txtWelcome;
    }
}
