/*
 * Holds a single circular profile image view, set once by a subclass through the protected
 * constructor and read through the public final field.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of ProfileImageBinding, the binding of list_item_walkie_talkie_channel.
 */
public abstract class BaseProfileImageBinding extends ViewDataBinding {

    public final CircleImageView imgProfile;

    protected BaseProfileImageBinding(Object bindingComponent, View root, int localFieldCount,
            CircleImageView imgProfile) {
        super(bindingComponent, root, localFieldCount);
        this.imgProfile = imgProfile;
    }
}
