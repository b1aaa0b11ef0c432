/*
 * Binds a settings screen with no bound expressions. It has a toolbar in an app bar,
 * push-notification and email-preference rows with switches, an update-availability row, a
 * language row with its current value, a restart-service row, and a footer with a logo and version
 * text. The public constructor has mapBindings fill 27 slots. The private constructor passes slots
 * 2 to 26 to the base class and keeps the CoordinatorLayout root (slot 0) and the AppBarLayout
 * (slot 1). The dirty flag only records that one pass is owed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class SettingsBinding extends BaseSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids start at slot 2 because slots 0 and 1 hold the root and the app bar, which the
        // private constructor reads directly. A new id would take the next free slot, 27, and
        // would need a larger array size.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.cl_push_notification, 3);
        sViewsWithIds.put(R.id.push_notifications, 4);
        sViewsWithIds.put(R.id.push_notifications_check_box, 5);
        sViewsWithIds.put(R.id.first_view, 6);
        sViewsWithIds.put(R.id.cl_email_preference, 7);
        sViewsWithIds.put(R.id.email_preferences, 8);
        sViewsWithIds.put(R.id.email_preferences_check_box, 9);
        sViewsWithIds.put(R.id.second_view, 10);
        sViewsWithIds.put(R.id.rl_update_availability, 11);
        sViewsWithIds.put(R.id.update_availability, 12);
        sViewsWithIds.put(R.id.update_availability_icon, 13);
        sViewsWithIds.put(R.id.view_line, 14);
        sViewsWithIds.put(R.id.cl_languages, 15);
        sViewsWithIds.put(R.id.txt_language, 16);
        sViewsWithIds.put(R.id.cl_lang_value, 17);
        sViewsWithIds.put(R.id.txt_language_value, 18);
        sViewsWithIds.put(R.id.iv_arrow, 19);
        sViewsWithIds.put(R.id.view_line_bottom, 20);
        sViewsWithIds.put(R.id.cl_restart_service, 21);
        sViewsWithIds.put(R.id.txt_restart_service, 22);
        sViewsWithIds.put(R.id.iv_res_arrow, 23);
        sViewsWithIds.put(R.id.rl_powered_by, 24);
        sViewsWithIds.put(R.id.iv_app_logo, 25);
        sViewsWithIds.put(R.id.app_version, 26);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;

    public SettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 covers slots 0 to 26: two kept here and twenty-five passed to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class's parameter order, not slot order: the version text
        // in slot 26 comes first. The two SwitchCompat arguments are slot 9 (email) and slot 5
        // (push), and other arguments share types too, so a swapped index would compile silently.
        super(bindingComponent, root, 0
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[8]
                , (androidx.appcompat.widget.SwitchCompat) bindings[9]
                , (android.view.View) bindings[6]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[23]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[4]
                , (androidx.appcompat.widget.SwitchCompat) bindings[5]
                , (android.widget.RelativeLayout) bindings[24]
                , (android.widget.RelativeLayout) bindings[11]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[2]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[16]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[18]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[22]
                , (com.symera.innomaint.utils.views.TextViewFont) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.view.View) bindings[14]
                , (android.view.View) bindings[20]
        );
        // The root and the app bar are kept only so their tags can be cleared. Nothing else in
        // this class reads them.
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        setRootTag(root);
        // Called last, so the all-ones initial flag becomes 0x1 only after every view is in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requests a pass even though executeBindings writes no view. The pass only clears the
        // flag.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
