/*
 * Robolectric tests that drive the app's start-up against a BackendServer: the login form, the
 * splash screen's routing once it has fetched its config, the screen offered when a sibling app's
 * login row is found, and the alarm notification. A backend is obtained in the @Before method and
 * stopped in @After, so each test can stop the server or change its status and feature settings
 * without affecting the others. Most checks start an activity through the splash helper and then
 * ask which activity it started, using Account's static helpers. AppPreferences and the raw
 * app_preferences file are read afterwards to see what the screens stored.
 */
package account;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.helpers.AppHelper;
import app.strings.AppPreferences;
import backend.BackendServer;
import com.example.acmecmms.database.DatabaseProvider;
import com.symera.bectalk.R;
import com.symera.innomaint.feature.contract_management.activity.ContractManagementActivity;
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity;
import com.symera.innomaint.homepage.AlreadyLoggedUserActivity;
import com.symera.innomaint.homepage.LoginActivity;
import com.symera.innomaint.homepage.SplashScreenActivity;
import com.symera.innomaint.utils.NotificationPublisher;
import database.LookupContract;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import support.AppDriver;

import static account.Account.reply;
import static account.Account.signIn;
import static account.Account.started;
import static account.Account.text;
import static account.Account.toast;
import static account.Account.type;
import static backend.BackendServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the splash's routing, sign-in, the already-logged user and the notifications. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Reassigned before each test from AppDriver.startBackend and stopped after it. Tests change
     * its user status and feature flags and even stop it, so no test may rely on another's server.
     */
    private BackendServer server;
    private final Context context = AppDriver.context();
    /**
     * Built on the same context the screens run in. Tests read it to check what sign-in and the
     * splash stored, and write it to set up the next launch.
     */
    private final AppPreferences prefs = new AppPreferences(context);

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Starts the intent, settles with 1200 and then calls reply, in that order. Each splash check
     * below relies on this sequence before it reads started(...) or the splash's views.
     */
    private Activity splash(Intent intent) throws Exception {
        Activity splash = AppDriver.start(intent);
        AppDriver.settle(1200);
        reply();
        return splash;
    }

    /**
     * The package's own launch intent, used to open the splash with no sign-in intent, so routing
     * depends only on what is already stored.
     */
    private Intent launcher() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void signInShowsTheServersRefusalOrSavesTheSessionAndRoutesOn() throws Exception {
        // The server picker's first entry must be this backend's base URL, the one the login below
        // talks to.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(server.getBaseUrl(), ((Spinner) login.findViewById(R.id.spinner_ip)).getAdapter().getItem(0));
        // An empty form is refused with a toast right away, without calling reply.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email and password", toast());
        type(login, R.id.edt_email_id, ADMIN_EMAIL);
        type(login, R.id.edt_password, "Wrong123");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password comes back refused, and the access token must stay empty.
        reply();
        assertEquals("Invalid email or password", toast());
        assertEquals("", prefs.getAccessToken());

        ((CheckBox) login.findViewById(R.id.chk_remember_me)).setChecked(true);
        // The Remember me box checked just above is why the second LoginActivity built at the end
        // shows the email prefilled.
        type(login, R.id.edt_password, ADMIN_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        reply();
        // The backend still issues a token for these credentials after the app's own sign-in.
        assertNotNull(server.signIn(ADMIN_EMAIL, ADMIN_PASSWORD));
        // Role 3, the first name and a non-empty token are stored after the successful sign-in,
        // and login hands over to the splash instead of routing by itself.
        assertEquals(3, prefs.getUserRole());
        assertEquals("Alice", prefs.getFirstName());
        assertFalse(prefs.getAccessToken().isEmpty());
        assertEquals(SplashScreenActivity.class.getName(), started(login));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(ADMIN_EMAIL, text(again, R.id.edt_email_id));
    }

    @Test
    public void splashStoresTheConfigOpensFeedsAndShowsTheDownloadedLogoNextTime() throws Exception {
        // First launch with no stored logo: the welcome text shows in place of the company logo,
        // and the splash routes to login.
        Activity first = splash(launcher());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_welcome).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_company_logo).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_powered_by).getVisibility());
        assertTrue(text(first, R.id.app_version).endsWith("Version 3.5.2"));
        assertEquals(LoginActivity.class.getName(), started(first));

        // A splash started from the admin sign-in intent routes to feeds. The lines after it
        // check, one by one, what the config fetch stored: language strings, lookups, SIP and
        // audio settings and raw preference keys.
        Activity signedIn = splash(signIn(ADMIN_EMAIL, ADMIN_PASSWORD));
        assertEquals(FeedsHorizontalActivity.class.getName(), started(signedIn));
        // ConfigStorageTest expects the same 7071 after storing a config that carries no such
        // number.
        assertEquals(7071, prefs.getLanguageVersion());
        assertEquals("Settings", AppHelper.Companion.getLocalizedString(context, "ASSIST_SETTINGS"));
        assertEquals("Verified", LookupContract.lookup(context, "contract_status", "2"));
        assertEquals("1001", prefs.getSipUsername());
        assertEquals(1, prefs.getAudioFeature());
        assertFalse(prefs.isMuted());
        // Raw reads of the app_preferences file check keys that AppPreferences is not asked for
        // here.
        SharedPreferences stored = context.getSharedPreferences("app_preferences", 0);
        assertEquals("Admin", stored.getString("role_name", null));
        assertEquals("support@acme.example", stored.getString("support_email", null));
        assertTrue(stored.getBoolean("self_diagnosis", false));
        // The logo is saved to a local file, and its server path is kept as well. The next launch
        // below shows that file.
        assertTrue(new File(prefs.getCompanyLogoFile()).exists());
        assertEquals("uploads/company_logo.png", prefs.getCompanyLogoFilePath());

        // With Arabic set before the relaunch, the layout must turn right-to-left, and the logo
        // saved above now replaces the welcome text.
        prefs.setLanguagePreference("Arabic", 1);
        Activity next = splash(launcher());
        assertEquals(View.VISIBLE, next.findViewById(R.id.iv_company_logo).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.txt_welcome).getVisibility());
        assertEquals(View.LAYOUT_DIRECTION_RTL, next.getResources().getConfiguration().getLayoutDirection());
    }

    @Test
    public void splashRoutesByContractFlagRoleAndUserStatus() throws Exception {
        // The engineer's launch carries is_from_notification 1. The splash must route to contract
        // management and pass that extra on unchanged.
        Activity engineer = splash(signIn(ENGINEER_EMAIL, ENGINEER_PASSWORD).putExtra("is_from_notification", 1));
        Intent contracts = shadowOf(engineer).getNextStartedActivity();
        assertEquals(ContractManagementActivity.class.getName(), contracts.getComponent().getClassName());
        assertEquals(1, contracts.getIntExtra("is_from_notification", 0));

        // Storing the engineer's credentials with 7 as the last argument makes the splash show the
        // pending contract documents dialog instead of routing.
        prefs.saveCredentials(prefs.getUserId(), ENGINEER_EMAIL, ENGINEER_PASSWORD, 7);
        Activity roleSeven = splash(launcher());
        AlertDialog pending = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.message_pending_contract_docs), pendingMessage(pending));
        // The positive button finishes the splash without starting any activity. settle(0) lets
        // the click take effect before those checks.
        pending.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(0);
        assertTrue(roleSeven.isFinishing());
        assertNull(started(roleSeven));

        // With the user's status set to 0 on the server, a stored session is sent back to login.
        server.setStatus(ENGINEER_EMAIL, 0);
        assertEquals(LoginActivity.class.getName(), started(splash(launcher())));
    }

    @Test
    public void splashOpensLoginWhenTheConfigIsRefusedUnreadableOrUnreachable() throws Exception {
        // Each case builds a sign-in intent and then breaks the config fetch in a different way;
        // the splash must fall back to login every time.
        Intent signedIn = signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        // a session the server has ended
        prefs.setAccessToken("ended");
        assertEquals(LoginActivity.class.getName(), started(splash(signedIn)));

        signedIn = signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        // With the subscribe feature set to 0 on the server, the config is refused and the splash
        // also ends at login.
        server.setFeature("subscribe", 0);
        assertEquals(LoginActivity.class.getName(), started(splash(signedIn)));

        // With the server stopped, the launcher intent is used and the unreachable config still
        // leads to login.
        server.stop();
        assertEquals(LoginActivity.class.getName(), started(splash(launcher())));
    }

    /**
     * AlertDialog puts its message text in the platform's android.R.id.message view, so that view
     * is where the pending-documents text is read.
     */
    private static String pendingMessage(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void alreadyLoggedUserContinuesWithTheSiblingLoginOrSwitchesAccount() throws Exception {
        // Registers DatabaseProvider with Robolectric so the resolver inserts below reach it.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        // The backend issues this token. After Continue the app must hold exactly this token and
        // role 6, both of which come from the rows written here.
        String token = server.signIn(ENGINEER_EMAIL, ENGINEER_PASSWORD);
        // The array alternates keys and values, so the loop steps by two and writes one
        // auth_type_tbl row per pair, eleven rows in all.
        String[] rows = {"id", "2", "emailid", ENGINEER_EMAIL, "password", ENGINEER_PASSWORD, "user_type", "6",
                "user_firstname", "Evan", "user_lastname", "Engineer", "access_token", token, "token_type", "Bearer",
                "access_token_validity", "86400", "access_refresh_validity", "604800", "session_tocken", "s1"};
        for (int i = 0; i < rows.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put("login_key", rows[i]);
            row.put("login_value", rows[i + 1]);
            context.getContentResolver().insert(Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/auth_type_tbl"), row);
        }
        // With those rows present, the screen after the splash is AlreadyLoggedUserActivity, and
        // its button names the stored first and last name.
        Activity screen = AppDriver.next(splash(launcher()));
        assertEquals(AlreadyLoggedUserActivity.class, screen.getClass());
        assertEquals("Continue as Evan Engineer", text(screen, R.id.btn_login));

        // The screen copies the sibling app's fixed portal URL; the test points the setting back at
        // the backend replacement as it is written, before the config request reads it.
        List<String> copied = new ArrayList<>();
        // The equality test keeps the listener from acting on its own setBaseUrl write, which
        // fires it again. Only a URL that differs from the backend's is recorded and replaced.
        SharedPreferences.OnSharedPreferenceChangeListener repoint = (stored, key) -> {
            if ("base_url".equals(key) && !stored.getString(key, "").equals(server.getBaseUrl())) {
                copied.add(stored.getString(key, ""));
                prefs.setBaseUrl(server.getBaseUrl());
            }
        };
        context.getSharedPreferences("app_preferences", 0).registerOnSharedPreferenceChangeListener(repoint);
        screen.findViewById(R.id.btn_login).performClick();
        reply();
        // Exactly one foreign URL was written. The config saved contract types including Supply,
        // and the engineer reaches contract management.
        assertEquals(List.of("https://portal.example/"), copied);
        assertEquals(token, prefs.getAccessToken());
        assertEquals(6, prefs.getUserRole());
        assertTrue(context.getSharedPreferences("app_preferences", 0).getString("contract_types", "").contains("Supply"));
        assertEquals(ContractManagementActivity.class.getName(), started(screen));

        // A fresh AlreadyLoggedUserActivity: the switch-account button opens login and finishes
        // this screen.
        Activity switching = Robolectric.buildActivity(AlreadyLoggedUserActivity.class).setup().get();
        switching.findViewById(R.id.btn_switch_account).performClick();
        assertEquals(LoginActivity.class.getName(), started(switching));
        assertTrue(switching.isFinishing());
    }

    @Test
    public void alarmNotificationOpensTheSplashAsFromANotification() throws Exception {
        // Built as the alarm broadcast would be, then handed straight to onReceive.
        Intent alarm = new Intent(context, NotificationPublisher.class).putExtra("message", "Chiller 2 due for service");
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // With no session stored, the publisher posts nothing.
        new NotificationPublisher().onReceive(context, alarm);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // After signIn, whose returned intent is not used here, the same broadcast posts a
        // notification carrying the message.
        signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        new NotificationPublisher().onReceive(context, alarm);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Chiller 2 due for service", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent carries is_from_notification 1. Replaying it through
        // the splash must route the admin to feeds with that flag passed on.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(1, opens.getIntExtra("is_from_notification", 0));
        Intent feeds = shadowOf(splash(opens)).getNextStartedActivity();
        assertEquals(FeedsHorizontalActivity.class.getName(), feeds.getComponent().getClassName());
        assertEquals(1, feeds.getIntExtra("is_from_notification", 0));
    }
}
