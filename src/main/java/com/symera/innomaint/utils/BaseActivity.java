package com.symera.innomaint.utils;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.helpers.AppHelper;
import app.helpers.AppUtils;

import com.symera.bectalk.R;

public class BaseActivity extends AppCompatActivity {
    private boolean toolbarEnabled;
    private String toolbarTitle;
    public Toolbar toolbar;

    /**
     * Must run before super.onCreate so the chosen theme applies to the window and inflated views.
     */
    private void applyTheme() {
        boolean selarAnimation = AppHelper.companion.isSeThemeEnabled(BaseActivity.this);
        if (selarAnimation) {
            setTheme(R.style.SEAppTheme);
        } else setTheme(R.style.AppTheme);
    }

    /**
     * Must be called before setContentView for the toolbar path to be taken.
     */
    public void setToolbarEnabled(boolean toolbarEnabled) {
        this.toolbarEnabled = toolbarEnabled;
    }

    /**
     * The title is read in setContentView, so set it before that call.
     */
    protected void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(paramMenuItem);
            case android.R.id.home:
                // Runs the helper, finishes the activity, and still passes the item to super.
                AppUtils.helpers.onHomePressed(this);
                finish();
                return super.onOptionsItemSelected(paramMenuItem);


        }
    }

    @Override
    public void setContentView(int layoutResID) {

        if (this.toolbarEnabled == true) {
            // The layout must contain R.id.tool_bar, otherwise setTitle throws
            // NullPointerException.
            View content = getLayoutInflater().inflate(layoutResID, null);

            toolbar = content.findViewById(R.id.tool_bar).findViewById(R.id.tool_bar);
            toolbar.setTitle(toolbarTitle);

            setSupportActionBar(toolbar);

            if (V() != null) {
                V().s(true);
                V().t(true);
            }
            AppUtils.helpers.setUpToolbar(this);
            super.setContentView(content);
        } else {

            super.setContentView(layoutResID);
        }
    }
}
