package account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;
import com.symera.bectalk.R;
import com.symera.innomaint.homepage.LoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import support.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: signing in on the login screen, reading views and the last toast. */
final class Account {
    private Account() {}

    /** Signs in on the login screen as a user does; returns the intent of the screen it opens. */
    static Intent signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_email_id, email);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        reply();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the app until the reply to its request has come (ApiClient's progress dialog is gone). */
    static void reply() {
        for (int waited = 0; waited < 100; waited++) {
            AppDriver.settle(200);
            Dialog progress = ShadowDialog.getLatestDialog();
            if (!(progress instanceof ProgressDialog && progress.isShowing())) break;
        }
        AppDriver.settle(1000);
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the app's last toast (AppUtils.showToast shows it in its own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
