package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;

/** The jobs a user runs from the launcher, by tapping what shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the drawer's menu shows down to Settings
public class LauncherJobsTest {

    private BackendServer backend;
    private String sessionToken;
    /**
     * Built directly with Robolectric in the deep-link test, so teardown ends it itself. Null in
     * other tests.
     */
    private ActivityController<MyActivity> linked;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        if (linked != null) {
            // Ended in lifecycle order: pause, stop, destroy.
            linked.pause().stop().destroy();
        }
        AppStart.finish();
        backend.stop();
    }

    /** Settings' Sign out ends the session on the server too: its token no longer answers. */
    @Test
    public void signOutEndsTheServerSession() throws Exception {
        signIn();
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        ((MyActivity) activity).drawerLayout.openDrawer(Gravity.LEFT, false); // the toolbar's menu button
        AppStart.tap(activity, "Settings");
        AppStart.tap(activity, "Sign out");
        // Confirms sign-out in the dialog.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("HomeFragment");
        // The condition is never met, so this runs the loop for the full second and lets the
        // sign-out request finish before the check.
        AppStart.runUntil(() -> false, 1000);
        try {
            call("GET", "/customer", null);
            // Reached only if the old token still gets an answer.
            throw new AssertionError("the old session still answers");
        } catch (java.io.IOException refused) {
            // 401: the session is gone
        }
    }

    /** An order of two patients shows each patient's line under their name, and Shipping and Tax in its totals. */
    @Test
    public void orderDetailsShowEveryPatientAndTheTotals() throws Exception {
        signIn();
        String paymentId = call("POST", "/customer/payments", "{\"PaymentType\":1,\"NameOnCard\":\"Ann Lee\",\"CardNumber\":\"4111111111111111\"}")
                .get("PaymentId").getAsString();
        // Set before the order is posted.
        backend.approvePayments(true);
        // Two patients with the same brand, quantities 1 and 2, so the details must list each name
        // once.
        call("POST", "/order", "{\"ShipOptionId\":\"1\",\"Payment\":{\"PaymentId\":\"" + paymentId + "\"},\"Patients\":["
                + "{\"FirstName\":\"Ann\",\"LastName\":\"Lee\",\"Prescriptions\":[{\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":1}}]},"
                + "{\"FirstName\":\"Bob\",\"LastName\":\"Lee\",\"Prescriptions\":[{\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":2}}]}]}");
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity, "ORDERS");
        RecyclerView orders = activity.findViewById(R.id.new_order_history_recycler_view);
        AppStart.runUntil(() -> orders.getChildCount() > 0, 10000);
        // The first card is the only order just placed.
        AppStart.tap(orders.getChildAt(0).findViewById(R.id.card_view_layout));
        AppStart.runUntil(() -> texts(activity).contains("Total"), 10000);
        List<String> shown = texts(activity);
        // Exactly once: a missing or repeated patient fails. The message lists every visible text.
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Ann Lee"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Bob Lee"));
        assertTrue(shown.toString(), shown.contains("Shipping") && shown.contains("Tax"));
    }

    /** Editing a wallet prescription and continuing leaves the parameter screen for the cart. */
    @Test
    public void rxWalletEditReturnsFromTheParameterScreen() throws Exception {
        signInWithPrescription();
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openWalletPrescription(activity);
        AppStart.tap(activity.findViewById(R.id.editRxButton));
        waitFor("ParameterEntryFragment");
        AppStart.tap(activity.findViewById(R.id.patientProductContinueButton));
        waitFor("CartFragment");
    }

    /**
     * Update photo, Replace photo, take a picture: the older auto-reorder choice and quantity
     * screens follow, and the prescription with its new photo is stored and put in the cart.
     */
    @Test
    public void replacedRxPhotoGoesThroughTheRecurringOrderScreens() throws Exception {
        String rxId = signInWithPrescription();
        // Granted up front so taking a picture runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The photo of this prescription taken earlier on this device, where the app keeps it: the card then offers Update photo.
        ImageUtils.getImageFromDisk(rxId).getParentFile().mkdirs();
        // A minimal 8x8 JPEG is enough for the card to count a photo as present.
        try (OutputStream out = new FileOutputStream(ImageUtils.getImageFromDisk(rxId))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openWalletPrescription(activity);
        AppStart.tap(activity, "Update photo");
        waitFor("PhotoViewFragment");
        AppStart.tap(activity, "Replace photo");
        AppStart.tap(activity.findViewById(R.id.take_picture_button));
        // The camera is started for a result; its intent is needed to deliver that result.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The app reads the new photo from this path, so it is written before the result arrives.
        try (OutputStream out = new FileOutputStream(App.candidateCachedRxImagePath)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data: the photo is only in the file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("ChooseAutoReorderFragment");
        AppStart.tap(activity, "Recurring order");
        waitFor("AutoReorderQuantityFragment");
        ViewGroup intervals = activity.findViewById(R.id.quantity_containers_layout); // every interval's row can be picked
        // Picks the last interval row.
        AppStart.tap(intervals.getChildAt(intervals.getChildCount() - 1));
        AppStart.tap(activity, "Continue");
        waitFor("CartFragment");
        AppStart.runUntil(() -> texts(activity).contains("Ann Lee"), 10000);
        assertTrue(texts(activity).toString(), texts(activity).contains("Ann Lee"));
        // The stand-in holds the prescription anew, with the photo taken in place of the old one.
        JsonObject rx = call("GET", "/customer", null).getAsJsonArray("Patients").get(0).getAsJsonObject()
                .getAsJsonArray("Prescriptions").get(0).getAsJsonObject();
        // A new id shows the prescription was stored anew; exactly one image URL shows the new
        // photo replaced the old.
        assertTrue(!rxId.equals(rx.get("PrescriptionId").getAsString()) && rx.getAsJsonArray("RxImageUrls").size() == 1);
    }

    /** The developer tools (the debug drawer's secret taps) offer the connection settings, where the server URL is set. */
    @Test
    public void developerToolsOfferTheConnectionSettings() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        ((MyActivity) activity).drawerLayout.openDrawer(Gravity.END, false); // the swipe from the right edge
        View header = activity.findViewById(R.id.debug_menu_header);
        // Six taps on the debug header open the developer tools.
        for (int tap = 0; tap < 6; tap++) {
            AppStart.tap(header);
        }
        waitFor("DeveloperToolsFragment");
        AppStart.tap(activity, "Connection settings");
        waitFor("DebugSettingsFragment");
        assertTrue(activity.findViewById(R.id.custom_endpoint_url_edit_text).isShown());
    }

    /** A link to an order the customer doesn't have says so and leaves the empty details page. */
    @Test
    public void linkToAnUnknownOrderSaysItIsNotFound() throws Exception {
        signIn();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Order W404 was never placed on the server, so the link's order is unknown.
        intent.putExtra("ActionUrl", "https://www.internal.example/?action=orderdetails&orderno=W404");
        // setup runs create, start and resume with the link's intent. Kept in linked so teardown
        // can end it.
        linked = Robolectric.buildActivity(MyActivity.class, intent).setup();
        Activity activity = linked.get();
        AppStart.runUntil(() -> texts(activity).contains("Order details not found"), 15000);
        assertTrue(texts(activity).toString(), texts(activity).contains("Order details not found"));
        // Leaving the empty details page returns to the home tabs.
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    // --- helpers ---

    private static void waitFor(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        // On failure the message lists the current screen's visible texts.
        assertEquals(String.valueOf(AppStart.visibleTexts(FragmentNavigationManager.getCurrentFragment().getView())),
                screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    private static void openWalletPrescription(Activity activity) throws Exception {
        AppStart.tap(activity, "PRESCRIPTIONS");
        AppStart.runUntil(() -> activity.findViewById(R.id.rxWalletPrescriptionListItemCardView) != null, 10000);
        AppStart.tap(activity.findViewById(R.id.rxWalletPrescriptionListItemCardView));
        waitFor("NewEditPrescriptionFragment");
    }

    /** An account made on the stand-in; the session is kept as a sign-in keeps it. */
    private void signIn() throws Exception {
        // Stored in the same prefs keys a sign-in uses, so a later launch starts signed in.
        sessionToken = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}")
                .get("SessionToken").getAsString();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
    }

    /** Signs in with one patient, Ann Lee, holding a ClearDay Daily prescription; answers its id. */
    private String signInWithPrescription() throws Exception {
        signIn();
        String lens = "{\"BrandId\":\"101\",\"Name\":\"ClearDay Daily\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}]}";
        // Both eyes share the same lens. The new prescription's id is returned.
        return call("POST", "/customer/prescriptions", "{\"FirstName\":\"Ann\",\"LastName\":\"Lee\",\"DoctorId\":9001,"
                + "\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}").get("PrescriptionId").getAsString();
    }

    private static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        // Unlike send in the other test, this unwraps "Result", so callers read its fields
        // directly.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
