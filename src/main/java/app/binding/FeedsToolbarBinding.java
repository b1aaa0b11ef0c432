/*
 * Holds the views of a feed top bar: the toolbar, a profile picture in a frame, forum and settings
 * icons, and two badge text views. Subclasses set every field once through the protected
 * constructor. Other bindings in this package embed it as a nested binding, sometimes under two
 * field names.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Base of ProfileHeaderBinding, the binding of feeds_toolbar.
 */
public abstract class FeedsToolbarBinding extends ViewDataBinding {

    public final FrameLayout flProfilePic;
    /**
     * forumBadge and settingsBadge are plain TextViews while ivBadge is an image, and this class
     * leaves showing or hiding the badges to callers.
     */
    public final TextView forumBadge;
    public final AppCompatImageView ivBadge;
    public final AppCompatImageView ivForum;
    public final CircleImageView ivProfileImage;
    public final AppCompatImageView ivSettings;
    public final TextView settingsBadge;
    public final Toolbar toolbar;

    protected FeedsToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout flProfilePic,
            TextView forumBadge,
            AppCompatImageView ivBadge,
            AppCompatImageView ivForum,
            CircleImageView ivProfileImage,
            AppCompatImageView ivSettings,
            TextView settingsBadge,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.flProfilePic = flProfilePic;
        this.forumBadge = forumBadge;
        this.ivBadge = ivBadge;
        this.ivForum = ivForum;
        this.ivProfileImage = ivProfileImage;
        this.ivSettings = ivSettings;
        this.settingsBadge = settingsBadge;
        this.toolbar = toolbar;
    }
}
