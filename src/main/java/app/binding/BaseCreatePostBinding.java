/*
 * Holds the views of the create-post screen for a subclass: toolbar, profile image and name, the
 * text box with its hint, the attachment preview with its close and play icons, and the camera,
 * video, channel and post controls. The constructor only stores what the subclass found,
 * forwarding the component, root and field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.ButtonFont;
import com.symera.innomaint.utils.views.EditTextFont;
import com.symera.innomaint.utils.views.TextViewFont;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of CreatePostBinding, the binding of activity_create_post.
 */
public abstract class BaseCreatePostBinding extends ViewDataBinding {

    public final RelativeLayout bottomLt;
    public final AppCompatImageView btnCamera;
    /**
     * A TextViewFont, not a button type, despite its name.
     */
    public final TextViewFont btnChannel;
    public final ButtonFont btnPost;
    public final AppCompatImageView btnVideo;
    public final EditTextFont edtWhatsOnYourMind;
    public final CircleImageView mProfileImage;
    public final AppCompatImageView ivClose;
    public final AppCompatImageView ivPlay;
    public final AppCompatImageView ivSelectedImage;
    public final TextViewFont name;
    public final RelativeLayout rlAddToPost;
    public final RelativeLayout rlAttachment;
    public final Toolbar toolBar;
    public final TextViewFont tvHintPost;

    /**
     * The fifteen views must arrive in the order shown. Many share a type: five AppCompatImageView
     * (btnCamera, btnVideo, ivClose, ivPlay, ivSelectedImage), three RelativeLayout and three
     * TextViewFont. A swapped argument therefore compiles and silently stores the wrong view.
     */
    protected BaseCreatePostBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout bottomLt,
            AppCompatImageView btnCamera,
            TextViewFont btnChannel,
            ButtonFont btnPost,
            AppCompatImageView btnVideo,
            EditTextFont edtWhatsOnYourMind,
            CircleImageView mProfileImage,
            AppCompatImageView ivClose,
            AppCompatImageView ivPlay,
            AppCompatImageView ivSelectedImage,
            TextViewFont name,
            RelativeLayout rlAddToPost,
            RelativeLayout rlAttachment,
            Toolbar toolBar,
            TextViewFont tvHintPost) {
        super(bindingComponent, root, localFieldCount);
        this.bottomLt = bottomLt;
        this.btnCamera = btnCamera;
        this.btnChannel = btnChannel;
        this.btnPost = btnPost;
        this.btnVideo = btnVideo;
        this.edtWhatsOnYourMind = edtWhatsOnYourMind;
        this.mProfileImage = mProfileImage;
        this.ivClose = ivClose;
        this.ivPlay = ivPlay;
        this.ivSelectedImage = ivSelectedImage;
        this.name = name;
        this.rlAddToPost = rlAddToPost;
        this.rlAttachment = rlAttachment;
        this.toolBar = toolBar;
        this.tvHintPost = tvHintPost;
    }
}
