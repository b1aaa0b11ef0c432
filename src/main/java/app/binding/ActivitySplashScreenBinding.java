/*
 * Wraps a view inflated from activity_splash_screen. The constructor finds five views by id
 * through mapBindings and keeps them as final fields. No binding work ever runs, so any content
 * has to be set on those fields directly.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symera.bectalk.R;
import com.symera.innomaint.utils.views.TextViewFont;

/**
 * Binding of activity_splash_screen: the company logo, the welcome texts, the version label and the
 * "powered by" footer. It has no variables, so a rebind has nothing to apply.
 */
public class ActivitySplashScreenBinding extends ViewDataBinding {

    /**
     * Uses slots 1 to 5, and the count of 6 passed to mapBindings covers these plus root slot 0.
     * Adding a view needs a new slot here and a larger count.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_company_logo, 1);
        sViewsWithIds.put(R.id.txt_welcome, 2);
        sViewsWithIds.put(R.id.txt_maintanace_services, 3);
        sViewsWithIds.put(R.id.app_version, 4);
        sViewsWithIds.put(R.id.ll_powered_by, 5);
    }

    public final ImageView ivCompanyLogo;
    public final TextViewFont txtWelcome;
    public final TextViewFont txtMaintanaceServices;
    public final TextViewFont appVersion;
    public final LinearLayout llPoweredBy;

    public ActivitySplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // null means the layout has no included layouts. Each cast below fails if the view with
        // that id has a different type in the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.ivCompanyLogo = (ImageView) bindings[1];
        this.txtWelcome = (TextViewFont) bindings[2];
        this.txtMaintanaceServices = (TextViewFont) bindings[3];
        this.appVersion = (TextViewFont) bindings[4];
        this.llPoweredBy = (LinearLayout) bindings[5];
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
