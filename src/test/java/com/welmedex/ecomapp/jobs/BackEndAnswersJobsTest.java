/*
 * Drives the signed-in app end to end against a local BackendServer and checks that screens show
 * values the server derives from what it holds: dates, lens life, insurance and promo savings,
 * referral credit, push preferences and cancel reasons. Each test first seeds the server over HTTP
 * through signInWithOrder, call and addAddress, which also sets sessionToken. launch then stores
 * that token so the app starts signed in. The test moves through screens by taps, waiting with
 * waitFor and runUntil, and reads what is shown through texts(). startBackend and stopBackend
 * bracket every test, so no server or App static state carries over.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.backend.BackendServer;

/** The back-end stand-in answers as the app reads them, computed from what it holds; each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackEndAnswersJobsTest {

    /**
     * A fresh server for each test; its URL is only known after start, so the app's API URL is set
     * from it in startBackend.
     */
    private BackendServer backend;
    /**
     * Set only by signInWithOrder; read by call() and launch(). Calling either of those before
     * signInWithOrder sends or stores a null token.
     */
    private String sessionToken;
    /**
     * Set by launch() or, in the quantity test, by FindLensJobsTest.openParameterEntry; texts()
     * and every screen helper read it, so it must be set before they run.
     */
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        // The server's URL is saved as the app's API URL before any launch, so every REST call the
        // app makes reaches this server.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The app is finished before the server stops, so no screen is still calling a server that
        // has gone.
        AppStart.finish();
        backend.stop();
        // App holds these as static fields, which belong to the class and outlive the finished
        // activity; several tests set them, so they are cleared here and the next test starts from
        // none.
        App.currentPageTab = -1;
        App.orderHistoryItems = null;
        App.unidaysCouponCode = null;
        App.notificationPreferences = null;
        App.insuranceCoverageToken = null;
    }

    /** The order list, the order's details and the Rx wallet read today's date, not 1970's. */
    @Test
    public void ordersAndPrescriptionsShowTheDatesTheyWereMade() throws Exception {
        // Seeds one order and its prescription dated by the server at creation, so both screens
        // should show the current date.
        String orderNumber = signInWithOrder("Pat", "Doe");
        launch();
        Date today = new Date();
        // The order list writes the date as MM/dd/yy after "Created"; runUntil polls for it, and
        // the assert repeats the check so that a timeout fails with the visible texts as its
        // message.
        AppStart.runUntil(() -> texts().contains("Created " + new SimpleDateFormat("MM/dd/yy", Locale.US).format(today)), 10000);
        assertTrue(texts().toString(), texts().contains("Created " + new SimpleDateFormat("MM/dd/yy", Locale.US).format(today)));
        // The details screen uses a longer form, such as a three-letter month, the day without a
        // leading zero and a four-digit year.
        String day = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(today);
        openOrder(orderNumber);
        assertTrue(texts().toString(), texts().contains(day));
    }

    /** A lens's Duration is its box's life: the quantity screen tells a biweekly lens (6 a box, 3 months a box) lasts 1-2 weeks. */
    @Test
    public void quantityScreenTellsTheLifeOfALensFromItsBox() throws Exception {
        // Starts signed out in find-a-lens, with the brand found by the search text "aquaweek" and
        // its parameter screen open.
        activity = FindLensJobsTest.openParameterEntry("aquaweek");
        // Both eyes need a power and a base curve before Continue moves on.
        for (String eye : new String[]{"RIGHT", "LEFT"}) {
            AppStart.choose(activity, eye + " Power", "-2.00");
            AppStart.choose(activity, eye + " BaseCurve", "8.4");
        }
        AppStart.tap(activity, "Continue");
        waitFor("DoctorSearchFragment");
        ((TextView) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("8015550101");
        // The phone number is the clinic search key; exactly one doctor row is expected back
        // before it is tapped.
        AppStart.tap(activity.findViewById(R.id.search_button));
        RecyclerView doctors = activity.findViewById(R.id.doctor_recyclerview);
        AppStart.runUntil(() -> doctors.getChildCount() == 1, 10000);
        AppStart.tap(doctors.getChildAt(0).findViewById(R.id.doctor_list_item_container));
        waitFor("QuantitySelectFragment");
        // The box size and lens life here come from the brand data the server returns, not from
        // anything typed in the test.
        assertTrue(texts().toString(), texts().contains("6 lenses a box, 1-2 week lenses"));
    }

    /**
     * Deleting the account asks for a code: it goes by text to the phone on file (offered masked), and the
     * account's order in process is named as what holds the deletion back.
     */
    @Test
    public void deleteAccountCodeGoesToThePhoneAndTheOpenOrderHoldsItBack() throws Exception {
        String orderNumber = signInWithOrder("Pat", "Doe");
        // The phone is saved with texting enabled, so the send-code screen offers a text option
        // masked down to its last four digits.
        call("POST", "/v2/customer/phone", "{\"PhoneNumber\":\"801-555-0101\",\"IsTextEnabledNumber\":true}");
        launch();
        openFromDrawer(R.id.menu_item_settings, "SettingsFragment");
        AppStart.tap(activity.findViewById(R.id.deleteAccountCardView));
        waitFor("DeleteAccountFragment");
        // Three screens lead to the code: the delete intro, a reason, then the confirmation.
        AppStart.tap(activity, "Delete account");
        waitFor("DeleteAccountReasonsFragment");
        AppStart.tap(activity, "No longer wear contacts");
        AppStart.tap(activity, "Delete my account");
        waitFor("SignInSendCodeFragment");
        AppStart.tap(activity, "Text me: (***) ***-0101");
        AppStart.tap(activity, "Send me a code");
        waitFor("SignInCodeVerificationFragment");
        ((TextView) activity.findViewById(R.id.pinEditText)).setText(backend.lastSentTo("8015550101"));
        AppStart.tap(activity.findViewById(R.id.pinVerifyCodeButton));
        waitFor("DeleteAccountReadyFragment");
        // The order made by signInWithOrder is still in process, so the ready screen names it as
        // what holds the deletion back.
        assertTrue(texts().toString(), texts().contains("Order " + orderNumber + " is still being processed"));
    }

    /** Checkout offers the plan member's insurance; her birth date finds it, and applying it refreshes the cart with the allowance off. */
    @Test
    public void checkoutFindsTheInsuranceByBirthDateAndTakesTheAllowanceOff() throws Exception {
        String orderNumber = signInWithOrder("Ann", "Lee");
        // A saved shipping address is put on the account before launch, so the reordered cart can
        // reach checkout.
        addAddress();
        launch();
        // Reorder leaves the cart priced; only then is the insurance offer expected.
        reorder(orderNumber);
        String offer = "You may have vision insurance benefits. Tap to check.";
        AppStart.runUntil(() -> texts().contains(offer), 10000);
        AppStart.tap(activity, offer);
        // Before a lookup: what to do and Verify, no Accept result.
        assertTrue(texts().toString(), texts().contains("Enter the patient's date of birth to check for insurance benefits."));
        // shownWithText returns null when no shown view carries that text, so this proves no
        // result is offered before a lookup.
        assertNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Accept result"));
        ((TextView) activity.findViewById(R.id.insurance_dob_edit_text)).setText("04/15/1990");
        AppStart.tap(activity, "Verify insurance");
        // The verify call sets App.insuranceCoverageToken; the accept button is tapped only after
        // that, since accepting needs a result.
        AppStart.runUntil(() -> App.insuranceCoverageToken != null, 10000);
        AppStart.tap(activity.findViewById(R.id.accept_result_button));
        // The $50.00 allowance is the server's figure for this member; the cart is re-priced with
        // it subtracted.
        AppStart.runUntil(() -> texts().contains("Insurance benefits of $50.00 applied. Tap here to remove."), 10000);
        assertTrue(texts().toString(), texts().contains("Insurance benefits of $50.00 applied. Tap here to remove."));
    }

    /** An order placed from the cart with a promo code empties the stand-in's cart: the next cart is priced without the code. */
    @Test
    public void placedOrderEmptiesTheCartItsCodeIncluded() throws Exception {
        String orderNumber = signInWithOrder("Pat", "Doe");
        addAddress();
        launch();
        reorder(orderNumber);
        // Opens the code screen from the cart's promo row.
        AppStart.tap(activity.findViewById(R.id.promoCodeLayout));
        waitFor("NewOrderCodeFragment");
        ((TextView) activity.findViewById(R.id.orderCodeEditText)).setText("SAVE10");
        AppStart.tap(activity.findViewById(R.id.orderCodeApplyButton));
        // The code screen shows the code applied, then returns to the cart.
        AppStart.runUntil(() -> activity.findViewById(R.id.orderCodeAppliedMessageContainer) == null
                || activity.findViewById(R.id.orderCodeAppliedMessageContainer).isShown(), 10000);
        // After the applied message, the app goes back to the cart by itself; the cart must then
        // show both the code line and Check out.
        waitFor("CartFragment");
        AppStart.runUntil(() -> texts().contains("Promo code SAVE10") && texts().contains("Check out"), 10000);
        // signInWithOrder switched payment approval off at its end, so it must be switched on
        // again for this checkout to succeed.
        backend.approvePayments(true);
        AppStart.tap(activity.findViewById(R.id.upperContinueButton));
        waitFor("ThankYouFragment");
        // Pulls the order number out of the thank-you text: for "Your order #X12 is placed", the
        // regex yields "X12"; orElseThrow fails the test if no such line is shown.
        String placed = texts().stream().filter(t -> t.startsWith("Your order #")).findFirst().orElseThrow().replaceAll("Your order #(\\w+) .*", "$1");

        // Back from the thank-you screen returns to the home tabs, where reorder begins.
        activity.onBackPressed();
        waitFor("HomeTabsFragment");
        reorder(placed);
        // $263.92 is the undiscounted price of the reordered lenses; seeing it, with no promo
        // line, shows that the cart and its code were cleared when the order was placed.
        AppStart.runUntil(() -> texts().contains("$263.92"), 10000);
        assertTrue(texts().toString(), texts().contains("$263.92"));
        assertFalse(texts().contains("Promo code SAVE10"));
    }

    /** HOME's banner opens its landing page, which shows the page's rows of content. */
    @Test
    public void homeBannerOpensItsLandingPage() throws Exception {
        signInWithOrder("Pat", "Doe");
        launch();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        AppStart.runUntil(() -> texts().contains("See the offers"), 10000);
        AppStart.tap(activity, "See the offers");
        // The page's rows (shown once the page's colour is set, a second later).
        AppStart.runUntil(() -> activity.findViewById(R.id.dlpLinearLayout) != null
                && ((android.view.ViewGroup) activity.findViewById(R.id.dlpLinearLayout)).getChildCount() == 2, 10000);
        // The current fragment name confirms the banner led to the landing page and not to some
        // other screen holding the same texts.
        assertEquals("DynamicLandingPageFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(texts().toString(), texts().contains("Save 10 dollars with SAVE10"));
        assertTrue(texts().contains("Stock up on solution"));
    }

    /** Rewards: the invite's shared id is the one stored; once a friend signs up with it, the screen shows the credit earned and the friend's saving. */
    @Test
    public void rewardsShowTheAmountsOfAReferralAFriendRedeemed() throws Exception {
        signInWithOrder("Pat", "Doe");
        launch();
        openFromDrawer(R.id.menu_item_rewards, "RewardsSummaryFragment");
        AppStart.tap(activity.findViewById(R.id.invite_friends_button));
        // The invite button starts a share chooser; runUntil waits until Robolectric has recorded
        // that started activity.
        AppStart.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        // A chooser intent carries the actual share intent under EXTRA_INTENT, and the link is
        // that intent's text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // Keeps what follows "referralId=" up to the next & or the end: for
        // "...?referralId=r7&src=app" it gives "r7".
        String referralId = link.replaceAll(".*referralId=([^&]+).*", "$1");
        // The friend's account is made without a session token, the referral id tying the sign-up
        // to the inviter.
        AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"friend@example.com\",\"Password\":\"Secret-456\",\"ReferralId\":\"" + referralId + "\"}");

        // Leaving and reopening the summary makes it fetch again, now that the referral has been
        // redeemed.
        activity.onBackPressed();
        openFromDrawer(R.id.menu_item_rewards, "RewardsSummaryFragment");
        TextView earned = activity.findViewById(R.id.earned_amount_text_view);
        // All three amounts are $20.00: the credit earned, the credit available and what the
        // friend saved.
        AppStart.runUntil(() -> "$20.00".contentEquals(earned.getText()), 5000);
        assertEquals("$20.00", earned.getText().toString());
        assertEquals("$20.00", ((TextView) activity.findViewById(R.id.available_credit_amount_text_view)).getText().toString());
        assertEquals("$20.00", ((TextView) activity.findViewById(R.id.friends_saved_amount_text_view)).getText().toString());
    }

    /** Push settings open with the customer's push preferences as the back end stores them. */
    @Test
    public void pushSettingsShowTheStoredPushPreferences() throws Exception {
        signInWithOrder("Pat", "Doe");
        // Preferences are stored on the server before launch: type 1 off, type 2 on. The screen
        // must show them as stored.
        call("PUT", "/customer/pushPreferences", "{\"PushPreferences\":[{\"NotificationTypeId\":1,\"DisplayName\":\"Order updates\",\"ReceiveNotifications\":false},"
                + "{\"NotificationTypeId\":2,\"DisplayName\":\"Deals\",\"ReceiveNotifications\":true}]}");
        launch();
        openFromDrawer(R.id.menu_item_settings, "SettingsFragment");
        AppStart.tap(activity.findViewById(R.id.pushNotificationSettingsCardView));
        waitFor("PushSettingsFragment");
        // "Deals" appearing means the list has loaded; the switches are then read by their label
        // text.
        AppStart.runUntil(() -> texts().contains("Deals"), 5000);
        assertFalse(((CompoundButton) AppStart.shownWithText(activity.getWindow().getDecorView(), "Order updates")).isChecked());
        assertTrue(((CompoundButton) AppStart.shownWithText(activity.getWindow().getDecorView(), "Deals")).isChecked());
    }

    /** A cancelled order's details tell the reason it was cancelled for, and no longer offer to cancel it (33.5). */
    @Test
    public void cancelledOrderShowsItsReason() throws Exception {
        String orderNumber = signInWithOrder("Pat", "Doe");
        launch();
        openOrder(orderNumber);
        // Opens the cancel flow from the order's details and picks "Price" as the reason.
        AppStart.tap(activity.findViewById(R.id.cancelOrderButton));
        waitFor("CancelOrderFragment");
        AppStart.tap(activity, "Price");
        AppStart.tap(activity, "Cancel order");
        waitFor("HomeTabsFragment");
        // The cancel confirmation dialog must be dismissed before the orders tab can be used
        // again.
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // Order cancelled: OK
        openOrder(orderNumber);
        AppStart.runUntil(() -> texts().contains("Cancelled: Price"), 5000);
        assertTrue(texts().toString(), texts().contains("Cancelled: Price"));
        // The cancel button no longer appears for an order that is already cancelled.
        assertNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Cancel order"));
    }

    /** A student's UNiDAYS code, signed in from the drawer with lenses in the cart, is the cart's coupon: the cart shows it and its saving. */
    @Test
    public void unidaysCodeBecomesTheCartsCoupon() throws Exception {
        String orderNumber = signInWithOrder("Pat", "Doe");
        // The server registers the student and returns the code it will hand out at sign-in.
        String code = backend.verifyStudent("sam@uni.example.edu");
        launch();
        reorder(orderNumber);
        // Waits for the cart's priced summary, so that lenses are already in the cart when the
        // student signs in.
        AppStart.runUntil(() -> texts().contains("Subtotal after savings"), 10000);
        openFromDrawer(R.id.menu_item_unidays, "UnidaysSignInFragment");
        ((TextView) activity.findViewById(R.id.unidays_username_edit_text)).setText("sam@uni.example.edu");
        ((TextView) activity.findViewById(R.id.unidays_password_edit_text)).setText("Student-1");
        AppStart.tap(activity.findViewById(R.id.unidays_signin_button));
        // After sign-in the app goes back to the cart, which should now hold the student code as
        // its coupon.
        waitFor("CartFragment");
        // 15% of the $263.92 subtotal.
        AppStart.runUntil(() -> texts().contains("Promo code " + code), 10000);
        List<String> cart = texts();
        // 15% of 263.92 is 39.588, which rounds to the -$39.59 shown.
        assertTrue(cart.toString(), cart.contains("-$39.59"));
    }

    // --- helpers ---

    private List<String> texts() {
        // Read fresh on every call, so lambdas passed to runUntil see the screen as it changes.
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * The account's email and sessionToken are written to secure prefs before the launch, so the
     * app starts already signed in; sessionToken must already be set.
     */
    private void launch() throws Exception {
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        waitFor("HomeTabsFragment");
    }

    /**
     * After runUntil times out, assertEquals fails with the screen actually current, which is more
     * telling than a bare timeout.
     */
    private static void waitFor(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    /**
     * performIdentifierAction runs the menu item's action as a tap would, without opening the
     * drawer first.
     */
    private void openFromDrawer(int item, String screen) throws Exception {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        waitFor(screen);
    }

    /** ORDERS tab → the order's row → its details. */
    private void openOrder(String orderNumber) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is ORDERS; the list view appears only after the tab loads, so both its existence
        // and its rows are awaited.
        AppStart.runUntil(() -> activity.findViewById(R.id.new_order_history_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.new_order_history_recycler_view)).getChildCount() > 0, 10000);
        RecyclerView list = activity.findViewById(R.id.new_order_history_recycler_view);
        // Taps the first row; each test here has its order of interest as the newest, first one.
        AppStart.tap(list.getChildAt(0).findViewById(R.id.card_view_layout));
        // The order number appearing confirms that the details for the right order are open.
        AppStart.runUntil(() -> texts().contains(orderNumber), 10000);
        waitFor("OrderHistoryDetailsFragment");
    }

    /** The order's details → Reorder: the cart with the order's lenses. */
    private void reorder(String orderNumber) throws Exception {
        // Reorder is reached only from an order's details, so those are opened first.
        openOrder(orderNumber);
        AppStart.tap(activity.findViewById(R.id.reorderRxButton));
        waitFor("CartFragment");
        // As a user waits for the cart to show its total: before its price comes, Promo code only says something went wrong.
        AppStart.runUntil(() -> texts().contains("Order total"), 10000);
    }

    /** An account on the stand-in with a card on file, the patient's prescription and one order of 4 boxes of ClearDay an eye. */
    private String signInWithOrder(String firstName, String lastName) throws Exception {
        // Creating the account needs no token; its response's Result holds the session token used
        // for every later call.
        sessionToken = JsonParser.parseString(AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"pat@example.com\",\"Password\":\"Secret-123\"}")).getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
        // The card saved here is what the order below pays with, by its PaymentId.
        String paymentId = call("POST", "/customer/payments", "{\"PaymentType\":1,\"NameOnCard\":\"Pat Doe\",\"CardNumber\":\"4111111111111111\",\"ExpirationDate\":\"/Date(1924927200000-0600)/\"}")
                .get("PaymentId").getAsString();
        // Both eyes get the same lens JSON.
        String lens = "{\"BrandId\":\"101\",\"Power\":\"-2.00\",\"BaseCurve\":\"8.5\",\"Diameter\":\"14.2\"}";
        // The prescription response gives the PatientId and PrescriptionId that the order's
        // patient entry must name.
        JsonObject rx = call("POST", "/customer/prescriptions", "{\"FirstName\":\"" + firstName + "\",\"LastName\":\"" + lastName
                + "\",\"DoctorId\":\"9001\",\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        // Approval is switched on only around this order and off again right after, so later
        // checkouts decline until a test turns it back on.
        backend.approvePayments(true);
        String item = "{\"BrandId\":\"101\",\"Quantity\":4}";
        // One order of 4 boxes of brand 101 per eye, shipped to a fixed address; its response
        // carries the OrderNumber that callers look up.
        JsonObject order = call("POST", "/order", "{\"Payment\":{\"PaymentId\":\"" + paymentId + "\"},"
                + "\"ShippingAddress\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"1 Main St\",\"City\":\"Austin\",\"State\":\"TX\",\"ZipCode\":\"78701\"},"
                + "\"Patients\":[{\"FirstName\":\"" + firstName + "\",\"LastName\":\"" + lastName + "\",\"PatientId\":\"" + rx.get("PatientId").getAsString()
                + "\",\"Prescriptions\":[{\"PrescriptionId\":\"" + rx.get("PrescriptionId").getAsString() + "\",\"LeftItem\":" + item + ",\"RightItem\":" + item + "}]}]}");
        backend.approvePayments(false);
        return order.get("OrderNumber").getAsString();
    }

    private void addAddress() throws Exception {
        // Saves a shipping address with a phone number on the account, for checkouts that need
        // one.
        call("POST", "/order/shippingAddresses", "{\"PhoneNumber\":\"8015550100\",\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\","
                + "\"Address1\":\"1 Main St\",\"City\":\"Draper\",\"State\":\"UT\",\"PostalCode\":\"84020\",\"Country\":\"US\"}}");
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        // Every response is unwrapped to its "Result" object; a reply without one makes
        // getAsJsonObject return null, and the caller's next get fails.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
