/*
 * Drives the profile, settings and availability screens under Robolectric against a BackendServer,
 * and checks what the user sees (fields, toasts, started screens) along with what is stored in
 * AppPreferences or on the server. Each test signs in first, through AppDriver or the login
 * screen, and then builds the screen under test. A tap that sends a request waits in Account.reply
 * until the progress dialog is gone. A tap the screen checks by itself only settles, so the toast
 * read next is the one that tap produced.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.availability.UpdateAvailabilityActivity;
import app.helpers.AppHelper;
import app.strings.AppPreferences;
import app.verification.MobileVerificationDialog;
import backend.BackendServer;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.symera.bectalk.R;
import com.symera.innomaint.feature.profile.activity.ProfileActivity;
import com.symera.innomaint.feature.profile.activity.SettingsActivity;
import com.symera.innomaint.homepage.LoginActivity;
import com.symera.innomaint.homepage.SplashScreenActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import support.AppDriver;

import static account.Account.reply;
import static account.Account.signIn;
import static account.Account.text;
import static account.Account.toast;
import static account.Account.type;
import static backend.BackendServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the profile (mobile verification, password, image), the settings and the availability form. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private BackendServer server;
    private final Context context = AppDriver.context();
    private final AppPreferences prefs = new AppPreferences(context);

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own server from AppDriver, and the @After method stops it whether the
        // test passed or failed.
        server = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs the main looper's queued tasks, such as a committed dialog fragment or a click's posted
     * work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the splash, which stores the config and its language table, then opens the profile. */
    private ProfileActivity profile(String email, String password) throws Exception {
        AppDriver.signIn(email, password);
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private SettingsActivity settings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The screen's first state has to arrive before tests read it, because the settings test
        // expects the email switch checked and English shown right after this returns.
        AppDriver.settle(1500);
        return settings;
    }

    private static MobileVerificationDialog verification(ProfileActivity profile) {
        // The dialog is shown by a fragment transaction, so the queue is idled before the lookup.
        // Once the dialog is dismissed the tag finds nothing and this returns null.
        idle();
        return (MobileVerificationDialog) profile.getSupportFragmentManager().findFragmentByTag("verification");
    }

    /** Taps the view; a request's reply is waited for unless the tap only checks the input. */
    private static void tap(View view, int id, boolean request) {
        view.findViewById(id).performClick();
        // Input checks show their toast without any request, so they need no wait for a progress
        // dialog.
        if (request) reply();
        else AppDriver.settle(0);
    }

    @Test
    public void profileShowsTheUserAndVerifiesTheMobileNumberByOtp() throws Exception {
        ProfileActivity profile = profile(ENGINEER_EMAIL, ENGINEER_PASSWORD);
        assertEquals("Evan", text(profile, R.id.edt_first_name));
        assertEquals("Change password", text(profile, R.id.btn_change_password));
        assertEquals("Address", ((TextView) profile.findViewById(R.id.edt_address)).getHint().toString());
        assertEquals(ENGINEER_EMAIL, text(profile, R.id.edt_email));
        assertEquals("Acme Facilities", text(profile, R.id.edt_company_name));
        type(profile, R.id.edt_phone, "5550199999");
        profile.findViewById(R.id.verifyButton).performClick();
        // The dialog opens with the number typed on the profile already filled in.
        View dialog = verification(profile).requireView();
        assertEquals("5550199999", ((TextView) dialog.findViewById(R.id.mobNoEditText)).getText().toString());
        tap(dialog, R.id.getOtpButton, true);
        assertEquals("OTP sent to 5550199999", toast());
        ((TextView) dialog.findViewById(R.id.enterVerificationCodeEditText)).setText("000000");
        // The server rejects 000000 here. The code that does verify is read back from
        // server.otpFor for the same number.
        tap(dialog, R.id.verifyButton, true);
        assertEquals("Invalid OTP", toast());
        ((TextView) dialog.findViewById(R.id.enterVerificationCodeEditText)).setText(server.otpFor("5550199999"));
        tap(dialog, R.id.verifyButton, true);
        assertEquals("Mobile number verified", toast());
        // A verified number is stored with status 1, and the dialog's fragment is removed.
        assertEquals("5550199999", prefs.getSavedMobileNumber());
        assertEquals(1, prefs.getVerificationStatus());
        assertNull(verification(profile));

        // Back closes the dialog for good: its fragment goes with it
        profile.findViewById(R.id.verifyButton).performClick();
        verification(profile).requireDialog().onBackPressed();
        assertNull(verification(profile));
    }

    /** Picks the file in the gallery, handed over as a documents provider does: a content: URI with no _data column. */
    private static void pickImage(ProfileActivity profile, File file) {
        // The chooser is started for a result, and the test answers that same intent with a
        // FileProvider content URI, so the screen gets a URI and no file path.
        profile.findViewById(R.id.fab_camera).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri picked = FileProvider.getUriForFile(profile, "com.example.acmetalk.provider", file);
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Native graphics lets Bitmap really encode and decode, so the PNG written here and the
     * picture served back have real sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileImagePickedFromTheGalleryIsUploadedAndShown() throws Exception {
        AppDriver.signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = screen.get();
        assertNull(((ImageView) profile.findViewById(R.id.profile_image)).getDrawable());
        // A text file can't be decoded as an image, and the screen answers it with the generic
        // error toast.
        File notes = new File(context.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        pickImage(profile, notes);
        assertEquals("Something went wrong", toast());

        File face = new File(context.getCacheDir(), "face.png");
        // At 64 by 48 pixels, a width of 64 read back from the served URL shows that the server
        // holds this picture.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(face)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickImage(profile, face);
        // the screen is turned while the upload dialog shows: the dialog comes back on the new screen
        profile.getSupportFragmentManager().executePendingTransactions();
        profile = screen.recreate().get();
        reply();
        assertEquals("Profile image updated", toast());
        assertTrue(prefs.getUserImage().startsWith(server.getBaseUrl()));
        try (java.io.InputStream served = new URL(prefs.getUserImage()).openStream()) {
            assertEquals(64, BitmapFactory.decodeStream(served).getWidth());
        }
        // The image view fills in after the reply, so the test waits before it expects a drawable
        // on the recreated screen.
        AppDriver.settle(2000);
        assertNotNull(((ImageView) profile.findViewById(R.id.profile_image)).getDrawable());
    }

    @Test
    public void changePasswordChecksInOrderThenChangesItAndReturnsToLogin() throws Exception {
        ProfileActivity profile = profile(ENGINEER_EMAIL, ENGINEER_PASSWORD);
        profile.findViewById(R.id.btn_change_password).performClick();
        Activity change = AppDriver.next(profile);
        String now = ENGINEER_PASSWORD;
        // the first six are checked on the device, the last two by the server
        String[][] cases = {
                {"", "", "", "Please enter the current password"},
                {now, "", "", "Please enter the new password"},
                {now, "Ab1", "", "Password length should be between 6 and 24 characters"},
                {now, now, "", "The new password should not be the same as the current password"},
                {now, "newpass12", "", "The password should contain at least one capital letter and one digit"},
                {now, "Newpass12", "Newpass21", "Password mismatch. Please try again"},
                {"Wrong1234", "Newpass12", "Newpass12", "Current password is incorrect"},
                {now, "Newpass12", "Newpass12", "Password changed successfully"}};
        // Each row's toast is the first check that fails, so the rows follow the order of the
        // checks. For example, row 3 has current and new filled, and "Ab1" fails on length (3 is
        // outside 6 to 24).
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            type(change, R.id.edt_current_password, c[0]);
            type(change, R.id.edt_new_password, c[1]);
            type(change, R.id.edt_confirm_password, c[2]);
            // Only zero-based rows 6 and 7 reach the server, so only they wait for a reply.
            tap(change.getWindow().getDecorView(), R.id.btn_update, i >= 6);
            assertEquals(c[3], toast());
        }
        // Success clears the form and opens login with CLEAR_TASK, so back can't return to the
        // signed-in screens. The server then accepts the new password.
        assertEquals("", text(change, R.id.edt_new_password));
        Intent login = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNotNull(server.signIn(ENGINEER_EMAIL, "Newpass12"));
    }

    @Test
    public void settingsSendTheSwitchesAndRestartTheAppInAPickedLanguage() throws Exception {
        AppDriver.signIn(ADMIN_EMAIL, ADMIN_PASSWORD);
        SettingsActivity settings = settings();
        assertEquals("Language preference", text(settings, R.id.txt_language));
        CompoundButton email = settings.findViewById(R.id.email_preferences_check_box);
        assertTrue(email.isChecked());
        assertEquals("English", text(settings, R.id.txt_language_value));
        // The availability row is hidden for the admin, and the engineer's test below taps it.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_update_availability).getVisibility());
        // Turning the switch off sends the notification setting at once, and in prefs only the
        // email flag changes while push stays on.
        email.performClick();
        AppDriver.settle(1500);
        assertEquals("Email notifications turned off", toast());
        assertFalse(prefs.isEmailPreference());
        assertTrue(prefs.isPushNotification());

        // A new settings screen shows the switch off, so the change outlives the screen it was
        // made on.
        SettingsActivity again = settings();
        assertFalse(((CompoundButton) again.findViewById(R.id.email_preferences_check_box)).isChecked());
        again.findViewById(R.id.cl_languages).performClick();
        AppDriver.settle(500);
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.rv_select_type);
        // Position 1 of the language list is Arabic, as the toast and the prefs then confirm.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.settle(1500);
        assertEquals("Language changed to Arabic", toast());
        assertEquals("Arabic", prefs.getLanguage());
        // rtlSetting 1 marks a right-to-left language, and the localized string now comes from the
        // new language's table.
        assertEquals(1, prefs.rtlSetting());
        assertEquals("الإعدادات", AppHelper.Companion.getLocalizedString(context, "ASSIST_SETTINGS"));
        // The app restarts from the splash with CLEAR_TASK, so the next screens are built in the
        // new language.
        Intent restart = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // restarted in Arabic: the screens mirror and show its texts
        assertEquals(View.LAYOUT_DIRECTION_RTL, AppDriver.start(restart).getWindow().getDecorView().getLayoutDirection());
        assertEquals("اللغة", text(settings(), R.id.txt_language));
    }

    private static void pickDate(UpdateAvailabilityActivity form, int field, int year, int month, int day) {
        // The picker takes a zero-based month, so (2030, 0, 5) shows as 2030-01-05.
        tap(form.getWindow().getDecorView(), field, false);
        DatePickerDialog picker = (DatePickerDialog) form.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        tap(picker.requireView(), com.wdullaer.materialdatetimepicker.R.id.mdtp_ok, false);
    }

    private static void pickTime(UpdateAvailabilityActivity form, int field) {
        tap(form.getWindow().getDecorView(), field, false);
        // The time picker is the latest AlertDialog, and its shown time is confirmed unchanged.
        // Idling then lets the field fill in.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void submit(UpdateAvailabilityActivity form, String reason, String expected) {
        type(form, R.id.edt_reason, reason);
        // Messages still in key form come from the form's own checks, which send nothing, so only
        // the other messages wait for a reply.
        tap(form.getWindow().getDecorView(), R.id.btn_update, !expected.startsWith("ASSIST_"));
        assertEquals(expected, toast());
    }

    @Test
    public void availabilityIsCheckedAndSentAsADateRangeOrATimePermission() throws Exception {
        // This signs in through the login screen rather than the splash, as the engineer, who sees
        // the availability row.
        signIn(ENGINEER_EMAIL, ENGINEER_PASSWORD);
        SettingsActivity settings = settings();
        tap(settings.getWindow().getDecorView(), R.id.rl_update_availability, false);
        UpdateAvailabilityActivity form = (UpdateAvailabilityActivity) AppDriver.next(settings);
        // Each empty submit names the next missing field in turn: start date, then end date, then
        // reason.
        submit(form, "", "ASSIST_PLEASE_SELECT_START_DATE");
        pickDate(form, R.id.start_date, 2030, 0, 5);
        assertEquals("2030-01-05", text(form, R.id.start_date));
        submit(form, "", "ASSIST_PLEASE_SELECT_END_DATE");
        pickDate(form, R.id.end_date, 2030, 0, 9);
        submit(form, "", "ASSIST_PLEASE_ENTER_THE_REASON");
        submit(form, "Annual leave", "Availability updated successfully");
        // A successful send clears the form.
        assertEquals("", text(form, R.id.end_date));

        MaterialSpinner type = form.findViewById(R.id.spinner);
        type.expand();
        // Picking spinner item 0 shows the permission time fields.
        type.getListView().performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, form.findViewById(R.id.permission_layout).getVisibility());
        // An end time picked before any start time is refused with a toast, and no request is
        // sent.
        tap(form.getWindow().getDecorView(), R.id.end_time, false);
        assertEquals("ASSIST_PLEASE_SELECT_PERMISSION_START_TIME", toast());
        pickTime(form, R.id.start_time);
        pickTime(form, R.id.end_time);
        // The times are the pickers' own, so only the format is checked: the date, hours and
        // minutes, with seconds of 00.
        assertTrue(text(form, R.id.end_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
        submit(form, "Doctor's appointment", "Availability updated successfully");
        assertEquals("", text(form, R.id.start_time));
    }
}
