/*
 * Exposes the views of a settings screen: rows for the email preference and push notification
 * switches, language selection with its current value, a restart-service row, an
 * update-availability row with an icon, the app logo and version, and separator views. Subclasses
 * pass all twenty-five views once through the protected constructor, and the public final fields
 * then hold them for callers to read and wire.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Base of SettingsBinding, the binding of fragment_settings.
 */
public abstract class BaseSettingsBinding extends ViewDataBinding {

    public final TextViewFont appVersion;
    /**
     * These five fields are row containers. A row and the switch or text inside it are separate
     * views, so a listener set on one does not cover the other.
     */
    public final ConstraintLayout clEmailPreference;
    public final ConstraintLayout clLangValue;
    public final ConstraintLayout clLanguages;
    public final ConstraintLayout clPushNotification;
    public final ConstraintLayout clRestartService;
    public final TextViewFont emailPreferences;
    /**
     * This is a SwitchCompat despite the CheckBox suffix, and its checked state is read and set
     * through the CompoundButton methods.
     */
    public final SwitchCompat emailPreferencesCheckBox;
    /**
     * Typed only as View, so callers can change its visibility or layout but need a cast for
     * anything more specific.
     */
    public final View firstView;
    public final ImageView ivAppLogo;
    public final ImageView ivArrow;
    public final ImageView ivResArrow;
    public final TextViewFont pushNotifications;
    public final SwitchCompat pushNotificationsCheckBox;
    public final RelativeLayout rlPoweredBy;
    public final RelativeLayout rlUpdateAvailability;
    public final View secondView;
    /**
     * Another plain View, so the concrete toolbar type is not visible through this field.
     */
    public final View toolBar;
    public final TextViewFont txtLanguage;
    public final TextViewFont txtLanguageValue;
    public final TextViewFont txtRestartService;
    public final TextViewFont updateAvailability;
    public final ImageView updateAvailabilityIcon;
    public final View viewLine;
    public final View viewLineBottom;

    /**
     * Twenty-five views follow the three binding arguments. Several share a type, such as the
     * seven TextViewFont and the two SwitchCompat parameters, so a subclass that swaps neighbours
     * of the same type compiles while binding the wrong view.
     */
    protected BaseSettingsBinding(Object bindingComponent, View root, int localFieldCount,
            TextViewFont appVersion,
            ConstraintLayout clEmailPreference,
            ConstraintLayout clLangValue,
            ConstraintLayout clLanguages,
            ConstraintLayout clPushNotification,
            ConstraintLayout clRestartService,
            TextViewFont emailPreferences,
            SwitchCompat emailPreferencesCheckBox,
            View firstView,
            ImageView ivAppLogo,
            ImageView ivArrow,
            ImageView ivResArrow,
            TextViewFont pushNotifications,
            SwitchCompat pushNotificationsCheckBox,
            RelativeLayout rlPoweredBy,
            RelativeLayout rlUpdateAvailability,
            View secondView,
            View toolBar,
            TextViewFont txtLanguage,
            TextViewFont txtLanguageValue,
            TextViewFont txtRestartService,
            TextViewFont updateAvailability,
            ImageView updateAvailabilityIcon,
            View viewLine,
            View viewLineBottom) {
        super(bindingComponent, root, localFieldCount);
        this.appVersion = appVersion;
        this.clEmailPreference = clEmailPreference;
        this.clLangValue = clLangValue;
        this.clLanguages = clLanguages;
        this.clPushNotification = clPushNotification;
        this.clRestartService = clRestartService;
        this.emailPreferences = emailPreferences;
        this.emailPreferencesCheckBox = emailPreferencesCheckBox;
        this.firstView = firstView;
        this.ivAppLogo = ivAppLogo;
        this.ivArrow = ivArrow;
        this.ivResArrow = ivResArrow;
        this.pushNotifications = pushNotifications;
        this.pushNotificationsCheckBox = pushNotificationsCheckBox;
        this.rlPoweredBy = rlPoweredBy;
        this.rlUpdateAvailability = rlUpdateAvailability;
        this.secondView = secondView;
        this.toolBar = toolBar;
        this.txtLanguage = txtLanguage;
        this.txtLanguageValue = txtLanguageValue;
        this.txtRestartService = txtRestartService;
        this.updateAvailability = updateAvailability;
        this.updateAvailabilityIcon = updateAvailabilityIcon;
        this.viewLine = viewLine;
        this.viewLineBottom = viewLineBottom;
    }
}
