/*
 * Robolectric tests sign an engineer in through the app and work the contract management screen.
 * They cover its three tabbed pages of documents, picking a file, uploading, downloading and
 * opening it, saving a compliance row with its policy, and logging out. A backend is started
 * before each test and stopped after it. Helpers find a page's fragment by its pager tag, scroll
 * its list to a row, bind a row again, feed a picked file through the shadow content resolver,
 * pick a date in the date picker and read the latest toast. Reopening the screen with
 * is_from_profile 1 checks what the server kept after a save.
 */
package contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.strings.AppPreferences;
import backend.BackendServer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.symera.bectalk.R;
import com.symera.innomaint.feature.contract_management.activity.ContractManagementActivity;
import com.symera.innomaint.feature.contract_management.model.ContractModel;
import com.symera.innomaint.feature.contract_management.model.DocumentModel;
import com.symera.innomaint.homepage.LoginActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import support.AppDriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contract management and its documents, as the engineer reaches them after signing in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class ContractJobsTest {
    /**
     * Dates are picked in the coming year, and the expected labels are built from the same value,
     * so the test does not depend on the day it runs.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsShowEachDocumentsStatusAndOnlyOpenStatusesAreEditable() throws Exception {
        Activity screen = signInAsEngineer();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tab order matters: page and row index these tabs as 0 Contract, 1 Compliance and 2
        // General.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Contract", tabs.getTabAt(0).getText().toString());
        assertEquals("Compliance", tabs.getTabAt(1).getText().toString());
        assertEquals("General", tabs.getTabAt(2).getText().toString());

        // An item not yet submitted shows its status label with background 0xFF9E9E9E and opens
        // the document picker, whose type list includes PDF.
        View contract = row(screen, 0, 0);
        assertEquals("Annual maintenance contract", text(contract, R.id.txt_label_contract_name));
        assertEquals("Not submitted", text(contract, R.id.status_message));
        assertEquals(0xFF9E9E9E, ((ColorDrawable) contract.findViewById(R.id.status_message).getBackground()).getColor());
        contract.findViewById(R.id.edt_uploaded_document).performClick();
        // getNextStartedActivityForResult takes the request off the shadow's queue, so the peek
        // further down sees only requests made after this point.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(Arrays.asList(picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));

        // The second Compliance row's layout carries the policy producer and producer phone
        // fields, with these hints.
        View policy = row(screen, 1, 1);
        assertEquals("Policy producer", ((TextInputLayout) policy.findViewById(R.id.ll_policy_producer)).getHint().toString());
        assertEquals("Producer phone number", ((TextInputLayout) policy.findViewById(R.id.ll_producer_no)).getHint().toString());

        // status 5 (not required): nothing to pick and the policy fields are locked
        View general = row(screen, 2, 0);
        assertEquals("Not required", text(general, R.id.status_message));
        assertEquals(0xFF1E88E5, ((ColorDrawable) general.findViewById(R.id.status_message).getBackground()).getColor());
        assertEquals(View.GONE, general.findViewById(R.id.edt_uploaded_document).getVisibility());
        assertFalse(general.findViewById(R.id.edt_policy_name).isEnabled());
        general.findViewById(R.id.edt_uploaded_document).performClick();
        // peek leaves the queue as it is. The check fails only if the tap queued a document
        // picker.
        ShadowActivity.IntentForResult started = shadowOf(screen).peekNextStartedActivityForResult();
        assertFalse(started != null && Intent.ACTION_OPEN_DOCUMENT.equals(started.intent.getAction()));

        // a row bound again to another item, as when the list recycles it: an open item shows its
        // document field, and a locked item that needs no expiry date shows no expiry label
        DocumentModel generalItem = ((ContractModel) page(screen, 2).requireArguments().getParcelable("documents")).getGeneral().get(0);
        generalItem.setVerification_status(0);
        rebind(screen, 2, 0);
        assertEquals(View.VISIBLE, general.findViewById(R.id.edt_uploaded_document).getVisibility());
        // For this Compliance item, status 5 alone still shows the expiry label; setting
        // reqExpiryDate to 0 as well hides it.
        DocumentModel licence = ((ContractModel) page(screen, 1).requireArguments().getParcelable("documents")).getCompliances().get(0);
        licence.setVerification_status(5);
        View compliance = rebind(screen, 1, 0);
        assertEquals(View.VISIBLE, compliance.findViewById(R.id.label_document_expiry_date).getVisibility());
        licence.setReqExpiryDate(0);
        rebind(screen, 1, 0);
        assertEquals(View.GONE, compliance.findViewById(R.id.label_document_expiry_date).getVisibility());
    }

    @Test
    public void aDownloadThatFailsIsToldAndItsFileIsNotKept() throws Exception {
        Activity screen = signInAsEngineer();
        // The file is picked while the server is up. Stopping the server afterwards makes the
        // download fail.
        pick(screen, row(screen, 0, 0).findViewById(R.id.edt_uploaded_document), "lease.pdf", "lease".getBytes());
        server.stop();
        row(screen, 0, 0).findViewById(R.id.fab_download).performClick();
        AppDriver.settle(3000);
        assertEquals("Something went wrong", toast());
        // After the failure the item keeps no local path, so no partial file is referenced.
        ContractModel picked = page(screen, 0).requireArguments().getParcelable("documents");
        assertEquals("", picked.getContracts().get(0).getContract_absolute_path());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        // Opened from the profile, the toolbar hides logout. The signed-in screen below shows it.
        Activity fromProfile = AppDriver.start(new Intent(AppDriver.context(), ContractManagementActivity.class).putExtra("is_from_profile", 1));
        assertFalse(((ContractManagementActivity) fromProfile).toolbar.getMenu().findItem(R.id.nav_logout).isVisible());

        ContractManagementActivity screen = (ContractManagementActivity) AppDriver.signIn(
                BackendServer.ENGINEER_EMAIL, BackendServer.ENGINEER_PASSWORD, true);
        // Read before logout, so the old token can be tried against the server afterwards.
        String token = new AppPreferences(screen).getAccessToken();
        screen.toolbar.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's positive button starts the logout, and the settle gives it time to
        // finish.
        AppDriver.settle(2000);

        assertEquals("Logged out successfully", toast());
        assertEquals("", new AppPreferences(screen).getAccessToken());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // "Remember me" outlives the logout
        assertEquals(BackendServer.ENGINEER_EMAIL, ((TextView) AppDriver.start(login).findViewById(R.id.edt_email_id)).getText().toString());
        // the server no longer knows the token: a request made with it is refused
        HttpURLConnection request = (HttpURLConnection) new URL(server.getBaseUrl() + "api/contracts").openConnection();
        // A raw HttpURLConnection bypasses the app's client, so the 401 depends only on the
        // server.
        request.setRequestMethod("POST");
        request.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, request.getResponseCode());
    }

    @Test
    public void contractFileIsUploadedWholeSavedThenDownloadedWithProgressAndOpened() throws Exception {
        Activity screen = signInAsEngineer();
        // 5000 bytes of a repeating pattern, i * 7 cut to a byte; for example, index 40 gives 280,
        // which wraps to 24. Any byte lost or reordered across the two reads of the pick fails the
        // comparisons below.
        byte[] content = new byte[5000];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        pick(screen, row(screen, 0, 0).findViewById(R.id.edt_uploaded_document), "lease.pdf", content);
        String name = text(row(screen, 0, 0), R.id.edt_uploaded_document);
        // The shown name gets a numeric prefix before the picked name, and the reload later must
        // show that exact name.
        assertTrue(name.matches("\\d+_lease\\.pdf"));
        // uploaded, not saved yet: it downloads from the upload's path; a tap while the download
        // runs does not open the part written so far
        View download = row(screen, 0, 0).findViewById(R.id.fab_download);
        download.performClick();
        ContractModel picked = page(screen, 0).requireArguments().getParcelable("documents");
        // Runs main-looper tasks one at a time, up to 300 rounds of 10 ms, until the download
        // reports any progress, so the second tap lands while it is still running.
        for (int i = 0; i < 300 && picked.getContracts().get(0).getContractDocprogress() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        download.performClick();
        // The tap during the download only shows the Downloading toast instead of opening the part
        // written so far.
        assertEquals("Downloading", toast());
        AppDriver.settle(3000);
        // Downloaded before saving, the file must match the picked bytes. Deleting it means the
        // file checked after the reload has to come from a new download.
        File early = new File(picked.getContracts().get(0).getContract_absolute_path());
        assertArrayEquals(content, Files.readAllBytes(early.toPath()));
        assertTrue(early.delete());
        // The page's save link shows after the upload and hides after a successful save.
        View save = page(screen, 0).requireView().findViewById(R.id.txt_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        AppDriver.settle(2000);
        assertEquals("Changes saved successfully", toast());
        assertEquals(View.GONE, save.getVisibility());

        // reloaded, as the profile opens it: the stored document comes back and downloads whole
        Activity again = AppDriver.start(new Intent(screen, ContractManagementActivity.class).putExtra("is_from_profile", 1));
        AppDriver.settle(2000);
        View contract = row(again, 0, 0);
        assertEquals("Submitted", text(contract, R.id.status_message));
        assertEquals(name, text(contract, R.id.edt_uploaded_document));
        assertEquals(View.VISIBLE, contract.findViewById(R.id.progressFloatingActionButton).getVisibility());
        contract.findViewById(R.id.fab_download).performClick();
        AppDriver.settle(3000);
        ContractModel model = page(again, 0).requireArguments().getParcelable("documents");
        File local = new File(model.getContracts().get(0).getContract_absolute_path());
        assertArrayEquals(content, Files.readAllBytes(local.toPath()));
        // Progress ends at 100 once the whole file is written.
        assertEquals(100, model.getContracts().get(0).getContractDocprogress());

        // A tap once the file is local opens it with an ACTION_VIEW of PDF type, whose URI ends
        // with the local file's name.
        row(again, 0, 0).findViewById(R.id.fab_download).performClick();
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith(local.getName()));
    }

    @Test
    public void complianceRowIsCheckedInOrderThenSavedWithItsPolicy() throws Exception {
        Activity screen = signInAsEngineer();
        // Save checks run in a fixed order, and each one stops at its own toast: the document,
        // then its expiry date, then the policy fields. The test fills them one at a time to reach
        // each in turn.
        View save = page(screen, 1).requireView().findViewById(R.id.txt_save);
        byte[] content = "licence".getBytes();

        type(row(screen, 1, 1), R.id.edt_policy_name, "POL-77");
        save.performClick();
        assertEquals("Please upload the contract document", toast());

        pick(screen, row(screen, 1, 1).findViewById(R.id.edt_uploaded_document), "insurance.pdf", content);
        save.performClick();
        assertEquals("Please select the expiry date of the document", toast());

        // Months are zero-based as in Calendar, so 2 gives Mar in the label.
        pickDate(screen, row(screen, 1, 1).findViewById(R.id.doc_expiry_date), NEXT_YEAR, 2, 7);
        assertEquals("07-Mar-" + NEXT_YEAR, text(row(screen, 1, 1), R.id.doc_expiry_date));
        save.performClick();
        assertEquals("Please fill all the policy details", toast());

        type(row(screen, 1, 1), R.id.edt_policy_producer, "Acme Assurance");
        type(row(screen, 1, 1), R.id.edt_producer_no, "5550001111");
        // The insurance expiry can't be picked before an effective date is set; the tap only shows
        // a toast.
        row(screen, 1, 1).findViewById(R.id.edt_insurance_expiry_on).performClick();
        assertEquals("Please select the insurance effective date", toast());
        pickDate(screen, row(screen, 1, 1).findViewById(R.id.txt_insurance_effective_on), NEXT_YEAR, 0, 10);
        // The expiry picker's minimum day is 10, the effective day chosen just above.
        DatePickerDialog expiry = pickDate(screen, row(screen, 1, 1).findViewById(R.id.edt_insurance_expiry_on), NEXT_YEAR + 1, 0, 9);
        assertEquals(10, expiry.getMinDate().get(Calendar.DAY_OF_MONTH));
        pick(screen, row(screen, 1, 1).findViewById(R.id.edt_policy_document), "policy.pdf", content);
        // binding the row again after the upload keeps the typed phone number
        assertEquals("5550001111", text(row(screen, 1, 1), R.id.edt_producer_no));
        // Downloading the policy file checks that it came through the two-read pick intact.
        row(screen, 1, 1).findViewById(R.id.fab_policy_download).performClick();
        AppDriver.settle(3000);
        ContractModel picked = page(screen, 1).requireArguments().getParcelable("documents");
        assertArrayEquals(content, Files.readAllBytes(new File(picked.getCompliances().get(1).getPolicy_absolute_path()).toPath()));
        save.performClick();
        AppDriver.settle(2000);
        assertEquals("Changes saved successfully", toast());

        // After the reload every policy field, both insurance dates and the document expiry come
        // back from the server, and the save link stays hidden.
        Activity again = AppDriver.start(new Intent(screen, ContractManagementActivity.class).putExtra("is_from_profile", 1));
        AppDriver.settle(2000);
        View saved = row(again, 1, 1);
        assertEquals("Submitted", text(saved, R.id.status_message));
        assertEquals("POL-77", text(saved, R.id.edt_policy_name));
        assertEquals("Acme Assurance", text(saved, R.id.edt_policy_producer));
        assertEquals("5550001111", text(saved, R.id.edt_producer_no));
        assertEquals("10-Jan-" + NEXT_YEAR, text(saved, R.id.txt_insurance_effective_on));
        assertEquals("09-Jan-" + (NEXT_YEAR + 1), text(saved, R.id.edt_insurance_expiry_on));
        assertEquals("07-Mar-" + NEXT_YEAR, text(saved, R.id.doc_expiry_date));
        assertTrue(text(saved, R.id.edt_policy_document).matches("\\d+_policy\\.pdf"));
        assertEquals(View.GONE, page(again, 1).requireView().findViewById(R.id.txt_save).getVisibility());
    }

    /** Signs in on the login screen; the splash then routes the engineer to contract management. */
    private static Activity signInAsEngineer() throws Exception {
        Activity screen = AppDriver.signIn(BackendServer.ENGINEER_EMAIL, BackendServer.ENGINEER_PASSWORD);
        assertTrue(screen instanceof ContractManagementActivity);
        return screen;
    }

    private static Fragment page(Activity screen, int tab) {
        // Looks the page up by the android:switcher:<pager id>:<position> tag, the form
        // FragmentPagerAdapter uses. The result is null if that page has not been created.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    private static View row(Activity screen, int tab, int position) {
        RecyclerView list = page(screen, tab).requireView().findViewById(R.id.recycler_view);
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that is
        // not laid out; the settle lets the layout happen.
        list.scrollToPosition(position);
        AppDriver.settle(200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the row's view again to the item at that position, as the list does when it recycles the view. */
    @SuppressWarnings("unchecked")
    private static View rebind(Activity screen, int tab, int position) {
        RecyclerView list = page(screen, tab).requireView().findViewById(R.id.recycler_view);
        // Uses the holder already on screen, so the caller's earlier reference to the same
        // itemView sees the change. A row off screen would give a null holder here.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Picks a document in the system picker; its provider hands the content over in two reads, as a pipe does. */
    private static void pick(Activity screen, View field, String name, byte[] content) {
        field.performClick();
        // The click must have queued a picker request, which is consumed here.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/" + name);
        // The content is split at half, so 5000 bytes arrive as 2500 and 2500, and the 7 bytes of
        // "licence" as 3 and 4.
        int half = content.length / 2;
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new SequenceInputStream(
                new ByteArrayInputStream(content, 0, half), new ByteArrayInputStream(content, half, content.length - half)));
        // Delivers RESULT_OK with the document URI, as the picker would, and the settle lets the
        // work it starts finish.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppDriver.settle(3000);
    }

    private static DatePickerDialog pickDate(Activity screen, View field, int year, int month, int day) {
        field.performClick();
        AppDriver.settle(500);
        // The library's dialog is found by its fragment tag. assertNotNull fails the test if the
        // tapped field opened none.
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("DatePickerDialog");
        assertNotNull(picker);
        // Selects the day with a zero-based month; the OK button then hands the date to the app.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        AppDriver.settle(500);
        return picker;
    }

    private static void type(View row, int id, String value) {
        ((TextView) row.findViewById(id)).setText(value);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Reads the text from the toast's custom view with id textView, so it works only for
        // toasts built with that layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }
}
