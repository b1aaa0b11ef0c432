/*
 * Exposes the views of a profile editing screen: text inputs for name, login, company, email,
 * phone and address, two profile image views with their container, camera and save action buttons,
 * and buttons for changing a document or password and for verifying. Subclasses set every field
 * once through the protected constructor, and this class adds no behaviour beyond holding the
 * references.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.EditTextFont;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of ProfileEditBinding, the binding of activity_profile.
 */
public abstract class BaseProfileEditBinding extends ViewDataBinding {

    public final ButtonFont btnChangeDocument;
    public final ButtonFont btnChangePassword;
    public final EditTextFont edtAddress;
    public final EditTextFont edtCompanyName;
    public final EditTextFont edtEmail;
    public final EditTextFont edtFirstName;
    public final EditTextFont edtLastName;
    public final EditTextFont edtPhone;
    public final EditTextFont edtUserLoginName;
    public final FloatingActionButton fabCamera;
    public final FloatingActionButton fabSave;
    public final ImageView ivProfileImage;
    /**
     * This is a separate view from ivProfileImage, so code that updates the profile picture has to
     * decide which of the two, or both, to load.
     */
    public final CircleImageView profileImage;
    public final RelativeLayout rlProfileImage;
    /**
     * Typed as a plain View, so callers need a cast to use any toolbar-specific methods.
     */
    public final View toolBar;
    public final ButtonFont verifyButton;

    protected BaseProfileEditBinding(Object bindingComponent, View root, int localFieldCount,
            ButtonFont btnChangeDocument,
            ButtonFont btnChangePassword,
            EditTextFont edtAddress,
            EditTextFont edtCompanyName,
            EditTextFont edtEmail,
            EditTextFont edtFirstName,
            EditTextFont edtLastName,
            EditTextFont edtPhone,
            EditTextFont edtUserLoginName,
            FloatingActionButton fabCamera,
            FloatingActionButton fabSave,
            ImageView ivProfileImage,
            CircleImageView profileImage,
            RelativeLayout rlProfileImage,
            View toolBar,
            ButtonFont verifyButton) {
        // Arguments are stored in the order they are declared. A subclass that passes two
        // same-typed views in swapped positions, such as two EditTextFont inputs, still compiles
        // but wires the wrong fields.
        super(bindingComponent, root, localFieldCount);
        this.btnChangeDocument = btnChangeDocument;
        this.btnChangePassword = btnChangePassword;
        this.edtAddress = edtAddress;
        this.edtCompanyName = edtCompanyName;
        this.edtEmail = edtEmail;
        this.edtFirstName = edtFirstName;
        this.edtLastName = edtLastName;
        this.edtPhone = edtPhone;
        this.edtUserLoginName = edtUserLoginName;
        this.fabCamera = fabCamera;
        this.fabSave = fabSave;
        this.ivProfileImage = ivProfileImage;
        this.profileImage = profileImage;
        this.rlProfileImage = rlProfileImage;
        this.toolBar = toolBar;
        this.verifyButton = verifyButton;
    }
}
