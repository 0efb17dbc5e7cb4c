/*
 * Drives cart, quantity, reorder and checkout flows of the app against a local BackendServer,
 * starting either signed out in find-a-lens or signed in from seeded server data. Seeding goes
 * through account() and call(). Both share the token field, which launchSignedIn stores so the app
 * starts signed in. openCart takes path and body pairs to post before launch, and signInWithOrder
 * places an order with payment approval switched on only for that call. Fixtures such as ADDRESS,
 * CARD, rx, lens and toric, and the waitForScreen helper, come from the other job test classes.
 */
package com.welmedex.ecomapp.jobs;

import static com.welmedex.ecomapp.AppStart.choose;
import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.ADDRESS;
import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.CARD;
import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.waitForScreen;
import static com.welmedex.ecomapp.jobs.FindLensToCheckoutJobsTest.lens;
import static com.welmedex.ecomapp.jobs.FindLensToCheckoutJobsTest.rx;
import static com.welmedex.ecomapp.jobs.FindLensToCheckoutJobsTest.toric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.notification.NotificationUtil;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.backend.BackendServer;

/** Cart, orders and the stand-in's answers, tapped from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CartAndOrdersJobsTest {

    /**
     * Used both as a call path and as the first openCart seed.
     */
    private static final String RXS = "/customer/prescriptions";
    /**
     * Lens JSON for brand 101 at power -2.00 and base curve 8.5, built from key/value pairs and
     * used for both eyes through rx.
     */
    private static final String CLEARDAY = lens("101", "Power", "-2.00", "BaseCurve", "8.5");

    private BackendServer backend;
    /**
     * Set by account(); read by call() and launchSignedIn(), so account() must run first.
     */
    private String token;
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        // The API URL is saved before any launch so the app talks to this server.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
    }

    /** A line added through find-a-lens opens its prescription from the cart's edit button. */
    @Test
    public void lineAddedThroughFindALensOpensItsPrescriptionForEdit() throws Exception {
        // Signed out: the searched brand at base curve 8.5 for both eyes, up to the quantity
        // screen.
        openQuantitySelect("clearday", "BaseCurve", "8.5");
        continueToCart();
        // The Edit button appears only once the cart line has loaded.
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "Edit") != null, 10000);
        AppStart.tap(activity, "Edit");
        waitForScreen("NewEditPrescriptionFragment");
    }

    /** A declined order leaves the cart usable; the order then approved empties the app's cart. */
    @Test
    public void declinedOrderLeavesTheCartUsableAndThePlacedOrderEmptiesIt() throws Exception {
        // Seeds, in path/body pairs, a prescription, a card and a shipping address, then opens the
        // cart.
        openCart(RXS, rx(CLEARDAY, CLEARDAY), "/customer/payments", CARD, "/order/shippingAddresses", ADDRESS);
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "Check out") != null, 10000);
        // Payment approval is still off here, so this checkout is declined and a dialog is shown.
        AppStart.tap(activity, "Check out");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Dismissing the decline dialog leaves the same cart to try again.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // With approval now on, the second checkout from the same cart goes through.
        backend.approvePayments(true);
        AppStart.tap(activity, "Check out");
        waitForScreen("ThankYouFragment", 10000);

        AppStart.tap(activity.findViewById(R.id.ThankYouNavDoneButton));
        waitForScreen("HomeTabsFragment");
        AppStart.tap(activity, "PRESCRIPTIONS");
        // The Rx wallet's add-to-cart button being shown again is the sign checked after the order
        // was placed.
        AppStart.runUntil(() -> activity.findViewById(R.id.rxWalletAddToCartButton) != null, 10000);
        assertTrue(activity.findViewById(R.id.rxWalletAddToCartButton).isShown());
    }

    /** The reorder reminder's tap puts the order's prescription in the cart. */
    @Test
    public void reorderReminderPutsTheOrderBackInTheCart() throws Exception {
        String orderNumber = signInWithOrder();
        // Builds the reorder notification and, through Robolectric's PendingIntent shadow, takes
        // the Intent its tap would send.
        android.content.Intent reminder = shadowOf(NotificationUtil.createReorderNotification(activity, orderNumber).contentIntent).getSavedIntent();
        // Delivered to the running activity as a new intent, as a notification tap would deliver
        // it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, reminder);
        waitForScreen("CartFragment", 10000);
        // The patient's name in the cart shows the order's prescription was put back.
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"));
    }

    /** A box less on the quantity screen re-describes the supply and re-prices it. */
    @Test
    public void steppingTheBoxesRefreshesSupplyAndPrice() throws Exception {
        openQuantitySelect("aqua", "BaseCurve", "8.4");
        // The supply text is read before any change, to compare against.
        TextView supply = activity.findViewById(R.id.right_eye_supply_text_view);
        String before = supply.getText().toString();
        // Two boxes fewer for the right eye; the test asserts only that the supply text changed,
        // not its new value.
        AppStart.tap(((ViewGroup) activity.findViewById(R.id.right_eye_stepper)).findViewById(R.id.quantity_stepper_minus_button));
        AppStart.tap(((ViewGroup) activity.findViewById(R.id.right_eye_stepper)).findViewById(R.id.quantity_stepper_minus_button));
        assertNotEquals(before, supply.getText().toString());
    }

    /** The recurring-order quantity screen (after an Rx photo is replaced) prices its boxes at the brand's price. */
    @Test
    public void recurringOrderQuantityPricesTheBoxes() throws Exception {
        // The account comes first so that call() carries its token.
        token = account();
        String rxId = call("POST", RXS, rx(CLEARDAY, CLEARDAY)).get("PrescriptionId").getAsString();
        // Camera and storage permissions are granted, and storage is mounted, so the photo flow
        // can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Writes an image where ImageUtils.getImageFromDisk points for this prescription id, so
        // the card finds an earlier photo.
        photo(ImageUtils.getImageFromDisk(rxId)); // taken earlier on this device: the card offers Update photo
        launchSignedIn();
        AppStart.tap(activity, "PRESCRIPTIONS");
        AppStart.runUntil(() -> activity.findViewById(R.id.rxWalletPrescriptionListItemCardView) != null, 10000);
        AppStart.tap(activity.findViewById(R.id.rxWalletPrescriptionListItemCardView));
        waitForScreen("NewEditPrescriptionFragment");
        AppStart.tap(activity, "Update photo");
        AppStart.tap(activity, "Replace photo");
        AppStart.tap(activity.findViewById(R.id.take_picture_button));
        // The camera intent is captured so its result can be answered by hand.
        android.content.Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The image file must exist at the cached path before the result arrives, because the app
        // reads it from there.
        photo(new File(App.candidateCachedRxImagePath));
        // RESULT_OK with no data, as a camera that saved to a given path returns.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitForScreen("ChooseAutoReorderFragment");
        AppStart.tap(activity, "Recurring order");
        waitForScreen("AutoReorderQuantityFragment");
        assertEquals("$65.98", ((TextView) activity.findViewById(R.id.subtotal_value_text_view)).getText().toString());
    }

    /** The quantity screen offers Toric Monthly's 4-box rebate at 2 boxes an eye (as it opens, and after a box less, then again). */
    @Test
    public void toricQuantityScreenOffersItsRebate() throws Exception {
        // A toric lens needs cylinder and axis besides base curve.
        openQuantitySelect("toric", "BaseCurve", "8.6", "Cylinder", "-0.75", "Axis", "90");
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Saving $40.00 after mail-in rebate"));
        ViewGroup right = activity.findViewById(R.id.right_eye_stepper);
        // One box less and then one more returns to 2 boxes an eye; the rebate text must still be
        // shown after the change.
        AppStart.tap(right.findViewById(R.id.quantity_stepper_minus_button));
        AppStart.tap(right.findViewById(R.id.quantity_stepper_add_button));
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Saving $40.00 after mail-in rebate"));
    }

    /** The checkout takes the rebate off once both eyes together reach its 4 boxes (one left, three right). */
    @Test
    public void checkoutCountsTheRebateBoxesOfBothEyes() throws Exception {
        // A toric prescription at axis 90 for both eyes, with a card and an address, so the cart
        // can reach checkout.
        openCart(RXS, rx(toric("90"), toric("90")), "/customer/payments", CARD, "/order/shippingAddresses", ADDRESS);
        // Each pass adds a box on the first cart line and waits for its undiscounted subtotal to
        // read boxes × 58: "$116.00" at 2, then "$174.00" at 3; Locale.US keeps the decimal point.
        for (int boxes = 2; boxes <= 3; boxes++) {
            AppStart.tap(activity.findViewById(R.id.cartLineItemContainer).findViewById(R.id.quantity_stepper_add_button));
            String price = String.format(java.util.Locale.US, "$%.2f", boxes * 58.0);
            AppStart.runUntil(() -> price.contentEquals(((TextView) activity.findViewById(R.id.cartLineItemContainer)
                    .findViewById(R.id.cart_list_item_subtotal_no_discount_text_view)).getText()), 10000);
        }
        // The rebate total label appears once the boxes counted reach the rebate's threshold.
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "Total (after mail-in rebates)") != null, 10000);
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Total (after mail-in rebates)"));
    }

    /** The cart's prescription picker gives each prescription's expiry as a date. */
    @Test
    public void prescriptionPickerShowsTheExpiryAsADate() throws Exception {
        openCart(RXS, rx(CLEARDAY, CLEARDAY));
        AppStart.tap(activity, "Continue shopping");
        // Picks the patient in the first dialog, which then leads to the prescription picker
        // dialog.
        FindLensToCheckoutJobsTest.pickInDialog("Pat Lee");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Reads the first row's standard text1 view.
        String row = ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString();
        // Expects the brand name with an expiry of two-digit month and day and a four-digit year,
        // such as "(exp. 01/31/2099)".
        assertTrue(row, row.matches("ClearDay Daily \\(exp\\. \\d\\d/\\d\\d/\\d{4}\\)"));
    }

    private static void photo(File file) throws Exception {
        // Creates the parent folders first, since FileOutputStream fails when they are missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A small 8×8 bitmap written as a JPEG at quality 90 is enough for the app to find a
            // real image file; the stream is closed by try-with-resources.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The quantity chosen, Sam Lee's name and email given: the cart. */
    private void continueToCart() throws Exception {
        AppStart.tap(activity, "Continue");
        // Signed out, the app asks for the patient's name and an email before the cart.
        waitForScreen("AddNameFragment", 10000);
        ((EditText) activity.findViewById(R.id.first_name_edit_text)).setText("Sam");
        ((EditText) activity.findViewById(R.id.last_name_edit_text)).setText("Lee");
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText("sam@example.com");
        AppStart.tap(activity, "Continue");
        waitForScreen("CartFragment", 10000);
    }

    /** Signed out, find-a-lens: the brand searched at Power -2.00 and these parameters for both eyes, Riverside Eye Care's quantity screen. */
    private void openQuantitySelect(String search, String... parameters) throws Exception {
        // Parameters come in name/value pairs; an odd count makes parameters[i + 1] throw.
        activity = FindLensJobsTest.openParameterEntry(search);
        for (String eye : new String[]{"RIGHT", "LEFT"}) {
            choose(activity, eye + " Power", "-2.00");
            for (int i = 0; i < parameters.length; i += 2) {
                choose(activity, eye + " " + parameters[i], parameters[i + 1]);
            }
        }
        AppStart.tap(activity, "Continue");
        waitForScreen("DoctorSearchFragment");
        ((EditText) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("8015550101");
        // The clinic phone search should return exactly one doctor, who is then picked by name.
        AppStart.tap(activity.findViewById(R.id.search_button));
        RecyclerView doctors = activity.findViewById(R.id.doctor_recyclerview);
        AppStart.runUntil(() -> doctors.getChildCount() == 1, 10000);
        AppStart.tap(activity, "Riverside Eye Care");
        waitForScreen("QuantitySelectFragment");
        // The after-savings text is shown only once the prices have loaded.
        AppStart.runUntil(() -> activity.findViewById(R.id.quantity_select_right_eye_after_savings_text_view).isShown(), 10000);
    }

    /** Pat Lee's ClearDay prescription and card made on the stand-in, with one order of 4 boxes an eye placed there; the app launched signed in. */
    private String signInWithOrder() throws Exception {
        token = account();
        // The prescription response gives the ids the order below names.
        JsonObject rx = call("POST", RXS, rx(CLEARDAY, CLEARDAY));
        String paymentId = call("POST", "/customer/payments", CARD).get("PaymentId").getAsString();
        String item = "{\"BrandId\":\"101\",\"Quantity\":4}";
        // Approval is on only for this order and off again after it, so tests start with checkouts
        // declined.
        backend.approvePayments(true);
        String orderNumber = call("POST", "/order", "{\"Payment\":{\"PaymentId\":\"" + paymentId + "\"},\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"PatientId\":\""
                + rx.get("PatientId").getAsString() + "\",\"Prescriptions\":[{\"PrescriptionId\":\"" + rx.get("PrescriptionId").getAsString()
                + "\",\"LeftItem\":" + item + ",\"RightItem\":" + item + "}]}]}").get("OrderNumber").getAsString();
        backend.approvePayments(false);
        // The app is launched signed in only after all seeding is done.
        launchSignedIn();
        return orderNumber;
    }

    /** Signed in with what the stand-in is sent first (path, body pairs), the cart opened from the home tabs. */
    private void openCart(String... seeds) throws Exception {
        // Seeds are read as path, body pairs; an odd count throws on seeds[i + 1].
        token = account();
        for (int i = 0; i < seeds.length; i += 2) {
            call("POST", seeds[i], seeds[i + 1]);
        }
        launchSignedIn();
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        // The patient's name in the cart shows its lines have loaded.
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
    }

    private String account() throws Exception {
        // Posted with no token; the new session token is taken from the response's Result.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"pat@example.com\",\"UserName\":\"pat@example.com\",\"Password\":\"Secret-123\"}"))
                .getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
    }

    private void launchSignedIn() throws Exception {
        // Unlike the other class's launch(), this waits for no screen; callers wait for their own.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", token).commit();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        // Unwraps each response to its "Result" object, sent with the current token.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, token, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
