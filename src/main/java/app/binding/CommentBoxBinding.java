/*
 * Holds the views of a comment entry box: the poster's profile image, the text input, a post
 * control and the root layout. The feed row and single-feed bindings in this package embed it as a
 * nested binding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.image_utils.CircleImageView;
import com.symera.innomaint.utils.views.EditTextFont;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of CommentInputBinding, the binding of include_comment_box.
 */
public abstract class CommentBoxBinding extends ViewDataBinding {

    /**
     * Typed as a text view rather than a button, and this class attaches no listener to it.
     */
    public final TextViewFont btnPost;
    public final EditTextFont edtFeedComments;
    public final CircleImageView imgProfile;
    public final RelativeLayout rootLayout;

    protected CommentBoxBinding(Object bindingComponent, View root, int localFieldCount,
            TextViewFont btnPost,
            EditTextFont edtFeedComments,
            CircleImageView imgProfile,
            RelativeLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.btnPost = btnPost;
        this.edtFeedComments = edtFeedComments;
        this.imgProfile = imgProfile;
        this.rootLayout = rootLayout;
    }
}
