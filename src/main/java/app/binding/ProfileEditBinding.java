/*
 * Binds a profile editing form with no bound expressions. It has a toolbar, a profile picture area
 * with a camera button, seven text fields, a verify button, buttons for password and document
 * changes, and a save button. The public constructor sizes the bindings array at 17 and has
 * mapBindings fill slots 1 to 16 from the id table. The private constructor forwards those slots
 * to the base class and keeps the RelativeLayout root from slot 0. The dirty flag only signals one
 * pending pass, which executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;

public class ProfileEditBinding extends BaseProfileEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 16 without gaps. A new view needs the next slot here, a larger array
        // size in the constructor and a matching argument to the base constructor.
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.rl_profile_image, 2);
        sViewsWithIds.put(R.id.iv_profile_image, 3);
        sViewsWithIds.put(R.id.profile_image, 4);
        sViewsWithIds.put(R.id.fab_camera, 5);
        sViewsWithIds.put(R.id.edt_user_login_name, 6);
        sViewsWithIds.put(R.id.edt_first_name, 7);
        sViewsWithIds.put(R.id.edt_last_name, 8);
        sViewsWithIds.put(R.id.edt_company_name, 9);
        sViewsWithIds.put(R.id.edt_email, 10);
        sViewsWithIds.put(R.id.edt_phone, 11);
        sViewsWithIds.put(R.id.verifyButton, 12);
        sViewsWithIds.put(R.id.edt_address, 13);
        sViewsWithIds.put(R.id.btn_change_password, 14);
        sViewsWithIds.put(R.id.btn_change_document, 15);
        sViewsWithIds.put(R.id.fab_save, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ProfileEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot plus the sixteen id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ProfileEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base class's parameter order, not slot order: slot 15 comes
        // first and slot 12 last. Many arguments share a type (seven EditTextFont, three
        // ButtonFont, two FloatingActionButton), so a swapped pair of indices would compile but
        // attach the wrong view.
        super(bindingComponent, root, 0
                , (com.symera.innomaint.utils.views.ButtonFont) bindings[15]
                , (com.symera.innomaint.utils.views.ButtonFont) bindings[14]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[13]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[9]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[10]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[7]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[8]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[11]
                , (com.symera.innomaint.utils.views.EditTextFont) bindings[6]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
                , (android.widget.ImageView) bindings[3]
                , (de.hdodenhof.circleimageview.CircleImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.view.View) bindings[1]
                , (com.symera.innomaint.utils.views.ButtonFont) bindings[12]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Resets the all-ones initial flag to 0x1 and schedules the first pass once the root field
        // is set.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
