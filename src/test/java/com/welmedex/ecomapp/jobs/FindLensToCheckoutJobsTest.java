/*
 * Robolectric tests that take the app from a signed-in launch, or from the lens search, through
 * the cart and on to checkout, against a local BackendServer. The signIn helper creates the
 * account over HTTP and posts seed data in path and body pairs. It then stores the session token
 * in the secure prefs and launches the app, and openCart additionally opens the cart and waits for
 * the customer's name. The lens and rx helpers build the prescription JSON bodies that are posted
 * as seeds, and pickInDialog taps rows in the app's list dialogs. The tests reuse openDoctorSearch
 * and openParameterEntry from FindLensJobsTest, and CheckoutJobsTest's waitForScreen with its own
 * time limit. Payment and address seeds use CheckoutJobsTest's CARD and ADDRESS bodies.
 */
package com.welmedex.ecomapp.jobs;

import static com.welmedex.ecomapp.AppStart.choose;
import static com.welmedex.ecomapp.AppStart.spinner;
import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.ADDRESS;
import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.CARD;
import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendServer;

/** Find a lens, cart and checkout, tapped from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FindLensToCheckoutJobsTest {

    /**
     * The server path where prescriptions are posted; it is passed as the path half of a seed
     * pair.
     */
    private static final String RXS = "/customer/prescriptions";
    /**
     * Brand 101 with power -2.00 and base curve 8.5. lens adds the brand's diameter of 14.2 in
     * front of them.
     */
    private static final String CLEARDAY = lens("101", "Power", "-2.00", "BaseCurve", "8.5");

    private BackendServer backend;
    /**
     * Set by signIn and held for the whole test, so every seed posted in that test uses the same
     * customer's session.
     */
    private String token;
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // Unlike FindLensJobsTest, this teardown leaves App's static fields and the secure prefs
        // as they are; each test here signs in again, which rewrites both stored prefs.
        AppStart.finish();
        backend.stop();
    }

    /** Each cart line shows its lens, eye, boxes and price, each drawn with a size. */
    @Test
    public void cartLinesShowLensEyeBoxesAndPrice() throws Exception {
        // One prescription with brand 101 in each eye fills the cart with a right line and a left
        // line.
        openCart(RXS, rx(CLEARDAY, CLEARDAY));
        // "2" and "$65.98" are the box count and the price of a line, 2 × 32.99 = 65.98. A width
        // and height above zero show that each text was laid out, not just present.
        for (String text : new String[]{"ClearDay Daily", "Right", "Left", "2", "$65.98"}) {
            View view = AppStart.shownWithText(activity.getWindow().getDecorView(), text);
            assertTrue(text + " is drawn", view != null && view.getWidth() > 0 && view.getHeight() > 0);
        }
    }

    /** A prescription added through the cart's own picker checks out. */
    @Test
    public void prescriptionAddedThroughTheCartsPickerChecksOut() throws Exception {
        // Payments are approved before checkout, so the final tap reaches the thank-you screen
        // instead of a refusal.
        backend.approvePayments(true);
        String aqua = lens("102", "Power", "-2.00", "BaseCurve", "8.4");
        // Two prescriptions for the same customer, one per brand, plus a card and an address. The
        // two prescriptions give the cart's picker a choice, and the card and address let checkout
        // go through without further input.
        signIn(RXS, rx(CLEARDAY, CLEARDAY), RXS, rx(aqua, aqua), "/customer/payments", CARD, "/order/shippingAddresses", ADDRESS);
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Continue shopping"), 10000);
        AppStart.tap(activity, "Continue shopping");
        // The first dialog picks the patient and the second picks the brand. Each pickInDialog
        // waits for its own dialog to be showing.
        pickInDialog("Pat Lee");
        pickInDialog("AquaWeek Biweekly");
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "AquaWeek Biweekly") != null, 10000);
        AppStart.tap(activity, "Check out");
        waitForScreen("ThankYouFragment", 10000);
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("is placed. A confirmation was sent to pat@example.com.")));
    }

    /** The Rx wallet's add cell starts a new prescription, which goes into the cart under the name typed. */
    @Test
    public void rxWalletAddCellStartsANewPrescription() throws Exception {
        signIn(RXS, rx(CLEARDAY, CLEARDAY));
        AppStart.tap(activity, "Prescriptions");
        AppStart.runUntil(() -> activity.findViewById(R.id.rx_wallet_recycler_view) != null, 10000);
        RecyclerView wallet = activity.findViewById(R.id.rx_wallet_recycler_view);
        wallet.scrollToPosition(wallet.getAdapter().getItemCount() - 1); // the add cell ends the list
        AppStart.runUntil(() -> AppStart.shownWithText(wallet, "New prescription") != null, 10000);
        AppStart.tap(activity, "New prescription");
        waitForScreen("FindLensDecisionFragment");
        AppStart.tap(activity, "Enter info manually");
        waitForScreen("ProductSearchListFragment");
        ((EditText) activity.findViewById(R.id.product_search_edit_text)).setText("aqua");
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "AquaWeek Biweekly") != null, 10000);
        AppStart.tap(activity, "AquaWeek Biweekly");
        AppStart.runUntil(() -> spinner(activity.getWindow().getDecorView(), "LEFT Power") != null, 10000);
        for (String eye : new String[]{"RIGHT", "LEFT"}) {
            choose(activity, eye + " Power", "-2.00");
            choose(activity, eye + " BaseCurve", "8.4");
        }
        AppStart.tap(activity, "Continue");
        waitForScreen("DoctorSearchFragment");
        ((EditText) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("8015550101");
        AppStart.tap(activity.findViewById(R.id.search_button));
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "Riverside Eye Care") != null, 10000);
        AppStart.tap(activity, "Riverside Eye Care");
        waitForScreen("QuantitySelectFragment");
        AppStart.tap(activity, "Continue");
        waitForScreen("AddNameFragment", 10000);
        ((EditText) activity.findViewById(R.id.first_name_edit_text)).setText("Sam");
        ((EditText) activity.findViewById(R.id.last_name_edit_text)).setText("Lee");
        AppStart.tap(activity, "Continue");
        waitForScreen("CartFragment", 10000);
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Sam Lee"), 10000);
        assertNotNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "AquaWeek Biweekly"));
    }

    /** A stored value the brand does not offer (Axis 45; it offers 90 and 180) is asked for again, not replaced. */
    @Test
    public void storedValueTheBrandDoesNotOfferIsAskedFor() throws Exception {
        // rx takes the left lens first, so the left eye gets axis 90, which the brand offers, and
        // the right eye gets axis 45, which it does not.
        openCart(RXS, rx(toric("90"), toric("45")));
        AppStart.tap(activity, "Edit");
        waitForScreen("NewEditPrescriptionFragment");
        AppStart.tap(activity, "Edit prescription");
        waitForScreen("ParameterEntryFragment");
        AppStart.runUntil(() -> spinner(activity.getWindow().getDecorView(), "RIGHT Axis") != null, 10000);
        // The right spinner shows its placeholder instead of snapping to an offered axis, while
        // the left keeps its stored 90.
        assertEquals("Select a value", spinner(activity.getWindow().getDecorView(), "RIGHT Axis").getSelectedItem());
        assertEquals("90", spinner(activity.getWindow().getDecorView(), "LEFT Axis").getSelectedItem());
        AppStart.tap(activity, "Continue");
        // Continue with an unchosen axis keeps the user on the parameter screen.
        assertEquals("ParameterEntryFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    /** The quantity screen's brand details show the catalogue's facts of the lens. */
    @Test
    public void brandDetailsShowTheLensFacts() throws Exception {
        // The doctor search opens on brand 101, so the details that are checked are that brand's
        // catalogue facts.
        activity = FindLensJobsTest.openDoctorSearch();
        openQuantitySelect();
        AppStart.tap(activity, "Brand details");
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Daily disposable"), 10000);
        for (String fact : new String[]{"Daily disposable", "Hydrogel, 58% polymer", "Lumen Optics", "30 lenses a box, one lens a day"}) {
            assertNotNull(fact, AppStart.shownWithText(activity.getWindow().getDecorView(), fact));
        }
        // Each fact stands under its label.
        List<String> card = AppStart.visibleTexts(activity.findViewById(R.id.brand_details_content));
        // Each pair is a label and the text expected right after it among the card's visible
        // texts.
        String[][] labelled = {{"Lens type", "Daily disposable"}, {"Material", "Hydrogel, 58% polymer"}, {"Availability", "In stock"},
                {"Manufacturer", "Lumen Optics"}, {"Water content", "42%"}, {"Package", "30 lenses a box, one lens a day"},
                {"Description", "A soft lens worn for one day and thrown away."}};
        for (String[] fact : labelled) {
            assertTrue(card.toString(), card.contains(fact[0]));
            // This relies on visibleTexts listing each value directly after its label. The
            // contains check before it keeps a missing label from turning into get(0).
            assertEquals(card.toString(), fact[1], card.get(card.indexOf(fact[0]) + 1));
        }
    }

    /** An eye reaching the rebate's qualifying boxes brings the total after mail-in rebates to the checkout. */
    @Test
    public void rebateShowsOnceAnEyeReachesItsQualifyingBoxes() throws Exception {
        // Both eyes use the toric brand 103 at one box each. Card and address seeds are included
        // so that the checkout section can show its totals.
        openCart(RXS, rx(toric("90"), toric("90")), "/customer/payments", CARD, "/order/shippingAddresses", ADDRESS);
        assertNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Total (after mail-in rebates)"));
        // A box more at a time on the right eye (one box at 58.00 to start), each re-priced before the next.
        for (int boxes = 2; boxes <= 4; boxes++) {
            AppStart.tap(activity.findViewById(R.id.cartLineItemContainer).findViewById(R.id.quantity_stepper_add_button));
            // Locale.US keeps the dot as decimal separator. 2, 3 and 4 boxes give $116.00, $174.00
            // and $232.00.
            String price = String.format(java.util.Locale.US, "$%.2f", boxes * 58.0);
            AppStart.runUntil(() -> price.contentEquals(((TextView) activity.findViewById(R.id.cartLineItemContainer)
                    .findViewById(R.id.cart_list_item_subtotal_no_discount_text_view)).getText()), 10000);
        }
        // The rebate total appears only after the right line has reached four boxes. The
        // assertNull at the start shows it was absent at one box.
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "Total (after mail-in rebates)") != null, 10000);
        assertNotNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Total (after mail-in rebates)"));
    }

    /** The quantity screen starts each eye at half the brand's annual supply and caps it there (AquaWeek: 8 boxes). */
    @Test
    public void boxesPerEyeStartAndStopAtHalfTheAnnualSupply() throws Exception {
        // Searching "aqua" leaves brand 102 as the only match, and base curve 8.4 is among its
        // values.
        activity = FindLensJobsTest.openParameterEntry("aqua");
        for (String eye : new String[]{"RIGHT", "LEFT"}) {
            choose(activity, eye + " Power", "-2.00");
            choose(activity, eye + " BaseCurve", "8.4");
        }
        AppStart.tap(activity, "Continue");
        waitForScreen("DoctorSearchFragment");
        openQuantitySelect();
        ViewGroup right = activity.findViewById(R.id.right_eye_stepper);
        TextView boxes = right.findViewById(R.id.quantity_stepper_quantity_text_view);
        // The right eye starts at 4 boxes, and a tap on add leaves it at 4, so the stepper does
        // not go past its starting cap.
        assertEquals("4", boxes.getText().toString());
        AppStart.tap(right.findViewById(R.id.quantity_stepper_add_button));
        assertEquals("4", boxes.getText().toString());
    }

    /** Afterpay refused shows its error and leaves the cart usable; approved, its page opens and the order it confirms is placed. */
    @Test
    public void afterpayRefusedShowsItsErrorAndApprovedPlacesTheOrder() throws Exception {
        openCart(RXS, rx(CLEARDAY, CLEARDAY), "/order/shippingAddresses", ADDRESS);
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Afterpay"), 10000);
        AppStart.tap(activity, "Afterpay");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        // Payments are not yet approved, so the first tap on the payment option brings up a
        // refusal dialog instead of opening a page.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppStart.visibleTexts(refused.getWindow().getDecorView()).contains("Afterpay is not available right now. Choose another payment method."));
        // The dialog's positive button is tapped so the refusal is closed before the second
        // attempt.
        AppStart.tap(((AlertDialog) refused).getButton(AlertDialog.BUTTON_POSITIVE));

        // With approval on, the second tap opens the payment page in another activity instead of
        // showing the dialog.
        backend.approvePayments(true);
        AppStart.tap(activity, "Afterpay");
        AppStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        // getNextStartedActivity also takes the intent off Robolectric's queue;
        // peekNextStartedActivity above only waited for it to exist.
        Uri page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        // The query is stripped before comparing, because it carries the order token, which
        // changes every run.
        assertEquals(backend.getUrl() + "/afterpay/checkout", page.toString().replaceAll("\\?.*", ""));
        // The shopper confirms on Afterpay's page, which sends them back to the app.
        Intent back = new Intent(activity, activity.getClass()).putExtra("ActionUrl",
                "https://shop.example/app/afterpaycheckout?status=SUCCESS&orderToken=" + page.getQueryParameter("token"));
        // The return link, carrying the page's token and a SUCCESS status, goes to the running
        // activity through onNewIntent, just as when a browser sends the shopper back.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, back);
        waitForScreen("ThankYouFragment", 10000);
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("is placed. A confirmation was sent to pat@example.com.")));
    }

    /** The shown row of the latest dialog's list with this text (whole, or its start), tapped. */
    static void pickInDialog(String text) throws Exception {
        // The dialog must be an AlertDialog that is already showing, because its list rows exist
        // only once it is shown.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row's text comes from android.R.id.text1 when the row has that view, otherwise
            // from all its visible texts. contains accepts the whole text or any part of it, such
            // as its start.
            if (row.isShown() && row.getHeight() > 0 && ((TextView) row.findViewById(android.R.id.text1) != null
                    ? ((TextView) row.findViewById(android.R.id.text1)).getText().toString() : AppStart.visibleTexts(row).toString()).contains(text)) {
                // performItemClick goes through the ListView's item-click path with the row's
                // position and adapter id, as a real tap on the row does.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                AppStart.runUntil(() -> true, 1000);
                return;
            }
        }
        // Reached only when no shown row with a non-zero height contains the text.
        throw new AssertionError("No shown row says " + text);
    }

    /** Toric Monthly with this axis. */
    static String toric(String axis) {
        // Brand 103's cylinder is always -0.75 here, so toric prescriptions differ only in their
        // axis.
        return lens("103", "Power", "-1.00", "BaseCurve", "8.6", "Cylinder", "-0.75", "Axis", axis);
    }

    /** The quantity screen, from the doctor search: the stand-in's Riverside Eye Care chosen. */
    private void openQuantitySelect() throws Exception {
        ((EditText) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("8015550101");
        AppStart.tap(activity.findViewById(R.id.search_button));
        RecyclerView doctors = activity.findViewById(R.id.doctor_recyclerview);
        AppStart.runUntil(() -> doctors.getChildCount() == 1, 10000);
        AppStart.tap(activity, "Riverside Eye Care");
        waitForScreen("QuantitySelectFragment");
        // The steppers are filled in after the quantity screen's data arrives, so the right
        // stepper having children means it is ready to be tapped.
        AppStart.runUntil(() -> ((ViewGroup) activity.findViewById(R.id.right_eye_stepper)).getChildCount() > 0, 10000);
    }

    /** A lens of the brand with these parameters (name, value pairs), the brand's one diameter added. */
    static String lens(String brandId, String... parameters) {
        // The diameter is picked by brand id: 101 gives 14.2, 102 gives 14.0, and any other id
        // gives 14.5. For example, lens("101", "Power", "-2.00") yields a Diameter of 14.2
        // followed by a Power of -2.00.
        StringBuilder json = new StringBuilder("{\"BrandId\":\"" + brandId + "\",\"Parameters\":[{\"Name\":\"Diameter\",\"Value\":\""
                + (brandId.equals("101") ? "14.2" : brandId.equals("102") ? "14.0" : "14.5") + "\"}");
        // parameters is read as name and value pairs, so an odd count would make parameters[i + 1]
        // throw an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < parameters.length; i += 2) {
            json.append(",{\"Name\":\"").append(parameters[i]).append("\",\"Value\":\"").append(parameters[i + 1]).append("\"}");
        }
        return json.append("]}").toString();
    }

    /** Pat Lee's prescription of these lenses. */
    static String rx(String left, String right) {
        // Left comes before right in the arguments, the same order as the JSON keys.
        return "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"LeftEyeLens\":" + left + ",\"RightEyeLens\":" + right + "}";
    }

    /** Signed in (with what the stand-in is sent first: path, body pairs), the cart opened from the home tabs. */
    private void openCart(String... seeds) throws Exception {
        signIn(seeds);
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
    }

    /** A customer made on the stand-in and sent these (path, body pairs), the app launched signed in. */
    private void signIn(String... seeds) throws Exception {
        // The account is created without a token, and its session token is kept in the token field
        // for the seeds and the prefs below.
        token = JsonParser.parseString(AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"pat@example.com\",\"UserName\":\"pat@example.com\",\"Password\":\"Secret-123\"}"))
                .getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
        // seeds alternate path and body, each posted with the session token. An odd count would
        // fail on seeds[i + 1].
        for (int i = 0; i < seeds.length; i += 2) {
            AppStart.call(backend.getUrl() + seeds[i], "POST", token, seeds[i + 1]);
        }
        // The prefs are committed before launch, so the app finds the session token at start and
        // opens signed in.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", token).commit();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
    }
}
