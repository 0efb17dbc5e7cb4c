/*
 * Drives the app's prescription screens end to end under Robolectric against a BackendServer
 * started for each test, then reads the customer record back from that server to check what the
 * app saved. Each test first seeds an account and one prescription through signInWithPrescription,
 * which also stores the session token that call sends on every later request, so it must run
 * before any call that needs a signed-in customer. The app is then started either plainly through
 * AppStart or with an action link through launchWithLink. It is driven by taps, waits on the
 * current fragment name and picks in list dialogs. The After method undoes the shared state the
 * tests touch: the link-launched activity, the server, static App fields and the default time
 * zone.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.TimeZone;

import standin.backend.BackendServer;

/** Prescriptions and patients (Rx wallet), uploading a prescription photo, insurance benefits. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionsJobsTest {

    /**
     * Local backend the app is pointed at in startBackend; the tests also query it directly
     * through call.
     */
    private BackendServer backend;
    /**
     * Set by signInWithPrescription and null before that, so a call made earlier sends no token.
     */
    private String sessionToken;
    /**
     * Only launchWithLink assigns this; tests that launch through AppStart leave it null, which is
     * why the After method checks it. JUnit builds a new test instance for each test, so a value
     * never carries over.
     */
    private ActivityController<MyActivity> linked;

    @Before
    public void startBackend() throws Exception {
        // The device keeps the app's home time (birth dates travel as "/Date(ms-0600)/").
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-06:00"));
        // The server's address is read back with getUrl after start and must be saved in
        // RestSingleton before any activity launches, so the app's requests reach this server.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The controller is paused, stopped and destroyed in the order the Android lifecycle
        // requires.
        if (linked != null) {
            linked.pause().stop().destroy();
        }
        AppStart.finish();
        backend.stop();
        // These App statics are set by the link, camera and insurance flows; statics outlive the
        // test instance, so they are cleared here to keep one test's state out of the next.
        App.launchUrl = null;
        App.candidateCachedRxImageUri = null;
        App.activeInsuranceInfo = null;
        // Passing null makes the JVM fall back to its own default zone, undoing the GMT-06:00 set
        // in startBackend.
        TimeZone.setDefault(null);
    }

    /** PRESCRIPTIONS tab lists the customer's patient and prescription; the card opens it, and deleting it removes it on the stand-in. */
    @Test
    public void rxWalletListsPatientsAndDeletesPrescription() throws Exception {
        // The account and prescription are seeded before launch, so the app starts already signed
        // in from the session saved in secure prefs.
        String rxId = signInWithPrescription("Ann", "Lee");
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // The patient's full name shows only once the customer record has loaded, hence the wait
        // of up to 10000 ms.
        AppStart.runUntil(() -> texts(activity).contains("Ann Lee"), 10000);
        assertTrue(texts(activity).toString(), texts(activity).contains("Ann Lee"));

        // Opens the prescription's card by its lens name, the value seeded for both eyes.
        AppStart.tap(activity, "ClearDay Daily");
        AppStart.runUntil(() -> "NewEditPrescriptionFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("NewEditPrescriptionFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(texts(activity).contains("ClearDay Daily"));

        AppStart.tap(activity, "Delete prescription");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        // Confirms the deletion through the dialog's positive button; the cast requires the latest
        // dialog to be an AppCompat AlertDialog.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // Reads the first patient's prescriptions straight from the server and looks for the id as
        // a substring of the whole array text, so the check holds whether the array is empty or
        // holds other entries.
        JsonArray rxs = call("GET", "/customer", null).getAsJsonArray("Patients").get(0).getAsJsonObject().getAsJsonArray("Prescriptions");
        assertFalse(rxs.toString().contains(rxId));
    }

    /** Editing a wallet prescription and continuing saves it on the stand-in in place of the old one. */
    @Test
    public void rxWalletEditSavesPrescription() throws Exception {
        String rxId = signInWithPrescription("Ann", "Lee");
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.runUntil(() -> texts(activity).contains("Ann Lee"), 10000);
        AppStart.tap(activity, "ClearDay Daily");
        AppStart.runUntil(() -> "NewEditPrescriptionFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        AppStart.tap(activity, "Edit prescription");
        AppStart.runUntil(() -> "ParameterEntryFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("ParameterEntryFragment", FragmentNavigationManager.getCurrentFragmentName());

        // Continue on the parameter screen saves; the wait below only needs the app to leave
        // ParameterEntryFragment, not to reach a given screen.
        AppStart.tap(activity.findViewById(R.id.patientProductContinueButton));
        AppStart.runUntil(() -> !"ParameterEntryFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        JsonArray rxs = call("GET", "/customer", null).getAsJsonArray("Patients").get(0).getAsJsonObject().getAsJsonArray("Prescriptions");
        // One prescription whose id differs from the seeded one shows the edit was saved as a new
        // record that replaced the old one, not one added beside it.
        assertEquals(1, rxs.size());
        assertFalse(rxId.equals(rxs.get(0).getAsJsonObject().get("PrescriptionId").getAsString()));
    }

    /** An "upload your Rx" link: the camera stand-in hands over a photo, which the stand-in stores against the chosen prescription. */
    @Test
    public void uploadRxPhotoReachesStandInAgainstPrescription() throws Exception {
        String rxId = signInWithPrescription("Ann", "Lee");
        // Starts the app with the upload action link in place of the plain launcher entry.
        Activity activity = launchWithLink("https://www.internal.example/?action=uploadrx");
        AppStart.runUntil(() -> "UploadRxWithExamFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        // This first tap leaves the upload-or-exam choice for UploadRxFragment; the same label
        // tapped again there opens the first list dialog.
        AppStart.tap(activity, "Upload prescription");
        AppStart.runUntil(() -> "UploadRxFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("UploadRxFragment", FragmentNavigationManager.getCurrentFragmentName());

        AppStart.tap(activity, "Upload prescription");
        // Each pickFirstItem waits for the next list dialog and taps its first non-null row: the
        // patient, then the prescription, then the picture option.
        pickFirstItem(); // the patient
        pickFirstItem(); // the prescription
        // The device: a camera the app may use and storage for the photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Camera permission and mounted storage are granted before this pick, so choosing to take
        // a picture gets as far as starting the camera.
        pickFirstItem(); // "Take picture"
        // The camera is started for a result; null here means the app never launched it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("the camera starts", started != null);
        Intent camera = started.intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The app chose App.candidateCachedRxImagePath before starting the camera; an 8 by 8
        // bitmap compressed to JPEG at quality 90 is written there as the photo.
        try (OutputStream out = new FileOutputStream(App.candidateCachedRxImagePath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result comes back RESULT_OK with a null Intent, so the only photo on hand is the
        // file written at that path.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // The same id with exactly one image URL shows the photo was attached to the seeded
        // prescription rather than to a new one.
        JsonObject rx = call("GET", "/customer", null).getAsJsonArray("Patients").get(0).getAsJsonObject()
                .getAsJsonArray("Prescriptions").get(0).getAsJsonObject();
        assertEquals(rxId, rx.get("PrescriptionId").getAsString());
        assertEquals(1, rx.getAsJsonArray("RxImageUrls").size());
    }

    /**
     * From an "active insurance" link, the patient's prescription is looked up with the plan:
     * a birth date the plan does not know gets the not-found answer; the member's own gets the
     * benefit, which the cart takes off its total.
     */
    @Test
    public void insuranceMemberBenefitLowersCartTotal() throws Exception {
        signInWithPrescription("Ann", "Lee");
        Activity activity = launchWithLink("https://www.internal.example/?action=activeinsurance");
        // Waits for App.customer to hold patients rather than for a screen, since the landing
        // screen is asserted right after.
        AppStart.runUntil(() -> App.customer != null && !App.customer.patients.isEmpty(), 10000);
        assertEquals("ActiveInsuranceLandingFragment", FragmentNavigationManager.getCurrentFragmentName());
        AppStart.tap(activity, "Continue");
        AppStart.runUntil(() -> texts(activity).contains("Ann Lee"), 5000);
        AppStart.tap(activity, "Ann Lee");
        AppStart.runUntil(() -> texts(activity).contains("Select prescription"), 5000);
        AppStart.tap(activity, "Select prescription");
        AppStart.runUntil(() -> "ActiveInsuranceLookupFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        ((TextView) activity.findViewById(R.id.insurance_zip_code_edit_text)).setText("84020");

        ((TextView) activity.findViewById(R.id.insuranceDobEditText)).setText("04/16/1990");
        // 04/16/1990 is one day off the member's date, a date the plan does not know, so the
        // lookup must answer with the no-benefits dialog.
        AppStart.tap(activity, "Check my benefits");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertTrue(AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No benefits found"));
        // Dismissed before the second lookup is run from the same form.
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) activity.findViewById(R.id.insuranceDobEditText)).setText("04/15/1990");
        // Same form, now with the member's own date 04/15/1990, which leads on to the benefits
        // details.
        AppStart.tap(activity, "Check my benefits");
        AppStart.runUntil(() -> "ActiveInsuranceBenefitsDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertTrue(texts(activity).toString(), texts(activity).contains("VVP-1001"));
        // The member's name stands beside the label Member, not Member ID.
        List<String> details = texts(activity);
        assertFalse(details.toString(), details.contains("Member ID"));
        assertTrue(details.toString(), details.contains("Member"));
        // texts lists visible strings in on-screen order, so the entry right after the "Member"
        // label is its value.
        assertEquals(details.toString(), "Ann Lee", details.get(details.indexOf("Member") + 1));
        AppStart.tap(activity, "Apply benefits to my order");
        // Two boxes a eye at 32.99; the plan's $50.00 allowance comes off.
        AppStart.runUntil(() -> texts(activity).contains("$81.96"), 10000);
        assertEquals("CartFragment", FragmentNavigationManager.getCurrentFragmentName());
        List<String> cart = texts(activity);
        // Each amount is read as the entry after its label, relying on the same ordering as texts.
        assertEquals(cart.toString(), "$81.96", cart.get(cart.indexOf("Subtotal after savings") + 1));
        assertEquals("$131.96", cart.get(cart.indexOf("Subtotal before savings") + 1));
    }

    /** A birth date with a one-digit month, which the form accepts, is looked up like the zero-padded one. */
    @Test
    public void insuranceLookupTakesOneDigitBirthMonth() throws Exception {
        // Same path as the previous test, except that the date is typed with a one-digit month.
        signInWithPrescription("Ann", "Lee");
        Activity activity = launchWithLink("https://www.internal.example/?action=activeinsurance");
        AppStart.runUntil(() -> App.customer != null && !App.customer.patients.isEmpty(), 10000);
        AppStart.tap(activity, "Continue");
        AppStart.runUntil(() -> texts(activity).contains("Ann Lee"), 5000);
        AppStart.tap(activity, "Ann Lee");
        AppStart.runUntil(() -> texts(activity).contains("Select prescription"), 5000);
        AppStart.tap(activity, "Select prescription");
        waitFor("ActiveInsuranceLookupFragment");
        ((TextView) activity.findViewById(R.id.insurance_zip_code_edit_text)).setText("84020");
        ((TextView) activity.findViewById(R.id.insuranceDobEditText)).setText("4/15/1990");
        AppStart.tap(activity, "Check my benefits");
        // Reaching benefits details shows 4/15/1990 was matched just as 04/15/1990 is.
        waitFor("ActiveInsuranceBenefitsDetailsFragment");
        assertTrue(texts(activity).toString(), texts(activity).contains("VVP-1001"));
    }

    // --- helpers ---

    private static void waitFor(String screen) throws Exception {
        // Polls for up to 10000 ms, then asserts, so a screen that never comes fails with the
        // expected and actual names in the message.
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    private Activity launchWithLink(String actionUrl) throws Exception {
        // The package's own launch intent, the one a launcher uses, carries the action link as the
        // "ActionUrl" extra.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("ActionUrl", actionUrl);
        // setup takes the activity through create, start and resume; the controller is kept in
        // linked so the After method can tear it down.
        linked = Robolectric.buildActivity(MyActivity.class, intent).setup();
        Activity activity = linked.get();
        // The app is ready once its action queue has drained and a screen is on the back stack;
        // the link flow gets up to 15000 ms.
        AppStart.runUntil(() -> App.actionQueue.getActiveQueue().isEmpty() && !App.backStack.isEmpty(), 15000);
        return activity;
    }

    /** Taps the first row of the list dialog on screen that stands for an item. */
    private static void pickFirstItem() throws Exception {
        // Waits up to 3000 ms for an AlertDialog that is showing, so a dismissed dialog from an
        // earlier pick is not used again.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 3000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        int position = 0;
        // Rows whose adapter item is null are passed over; the first non-null row is the one
        // clicked.
        while (list.getAdapter().getItem(position) == null) {
            position++;
        }
        // performItemClick needs the row's view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Runs the main looper's queued work so the click's effects, such as the next dialog,
        // exist before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes an account on the stand-in holding one patient with a ClearDay Daily prescription; answers its id. */
    private String signInWithPrescription(String firstName, String lastName) throws Exception {
        // Sent with no session token because sessionToken is still null; the SessionToken returned
        // here is what every later call sends.
        JsonObject created = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}");
        sessionToken = created.get("SessionToken").getAsString();
        // Writing the user name and token into secure prefs with commit, before any launch, makes
        // the app start signed in.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        // The same lens JSON, with power, base curve and diameter, is used for both eyes.
        String lens = "{\"BrandId\":\"101\",\"Name\":\"ClearDay Daily\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}]}";
        // Posts the patient and both eyes in one request; the Result of the answer holds the new
        // PrescriptionId.
        JsonObject saved = call("POST", "/customer/prescriptions", "{\"FirstName\":\"" + firstName + "\",\"LastName\":\"" + lastName
                + "\",\"DoctorId\":9001,\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        return saved.get("PrescriptionId").getAsString();
    }

    private static List<String> texts(Activity activity) {
        // Visible strings under the decor view, in the order AppStart returns them; the
        // label-plus-one lookups in the tests depend on that order.
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        // Every request goes to the server's URL with the current sessionToken, and only the
        // response's Result object is returned; a reply that is not a JSON object fails in
        // parsing.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
