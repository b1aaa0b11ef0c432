/*
 * Gives every activity a shared base: it applies the chosen theme, can wrap a layout with a
 * toolbar that has an up button, finishes on up, and provides a small permission request helper. A
 * PermissionRequest stores its listener under a new request code, and onRequestPermissionsResult
 * looks that code up once and reports the combined result. setToolbarEnabled and setToolbarTitle
 * must be called before setContentView for the toolbar to appear.
 */
package com.symera.innomaint.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import app.helpers.AppHelper;
import app.helpers.AppUtils;
import permissions.PermissionCallback;

import com.symera.bectalk.R;

public class BaseActivity extends AppCompatActivity {
    private boolean toolbarEnabled;
    private String toolbarTitle;
    public Toolbar toolbar;
    /**
     * Maps each request code to its listener; an entry is removed when its result arrives.
     */
    private final Map<Integer, PermissionCallback> permissionListeners = new HashMap<>();
    /**
     * Counts up from 1 and gives each permission prompt its own request code.
     */
    private int permissionRequestCount;

    private void applyTheme() {
        if (AppHelper.Companion.isSeThemeEnabled(BaseActivity.this)) {
            setTheme(R.style.SEAppTheme);
        } else setTheme(R.style.AppTheme);
    }

    public void setToolbarEnabled(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
    }

    protected void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views created afterwards use it.
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                // Up hides the soft keyboard and then finishes, which returns to the previous
                // screen.
                AppUtils.Helpers.hideKeyboard(this);
                finish();
                return super.onOptionsItemSelected(item);


        }
    }

    @Override
    public void setContentView(int layoutResID) {

        // The layout is inflated here so the toolbar can be found inside it; it must contain a
        // view with id tool_bar, and a null title leaves the toolbar without a title.
        if (this.toolbarEnabled == true) {
            View content = getLayoutInflater().inflate(layoutResID, null);

            toolbar = content.findViewById(R.id.tool_bar).findViewById(R.id.tool_bar);
            toolbar.setTitle(toolbarTitle);

            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            AppUtils.Helpers.applyStatusBarStyle(this);
            super.setContentView(content);
        } else {

            super.setContentView(layoutResID);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionRequest withPermissions(String[] permissions) {
        return new PermissionRequest(permissions);
    }

    /**
     * Asks the user only for what is not yet granted; the listener hears onGranted once all are
     * held, onDenied when any is refused.
     */
    public class PermissionRequest {
        private final String[] permissions;
        private PermissionCallback listener;

        PermissionRequest(String[] permissions) {
            this.permissions = permissions;
        }

        public PermissionRequest setListener(PermissionCallback listener) {
            this.listener = listener;
            return this;
        }

        public void request() {
            // The first permission that is not granted triggers one prompt for the whole array,
            // and the loop stops. If every permission is already held, onGranted runs at once with
            // no prompt.
            for (String permission : permissions) {
                if (!hasPermission(BaseActivity.this, permission)) {
                    permissionListeners.put(++permissionRequestCount, listener);
                    ActivityCompat.requestPermissions(BaseActivity.this, permissions, permissionRequestCount);
                    return;
                }
            }
            if (listener != null) listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback listener = permissionListeners.remove(requestCode);
        if (listener == null) return;
        // An empty result array, as when the prompt is cancelled, counts as denied. For example,
        // results {GRANTED, DENIED} give onDenied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) listener.onGranted();
        else listener.onDenied();
    }
}
