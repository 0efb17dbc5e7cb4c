package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.backend.BackendServer;

/** Cart, promo code, checkout, payment methods, shipping, order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    private BackendServer backend;
    private String sessionToken;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
    }

    /** The cart button of the home tabs opens the cart with the patient's lenses priced by the back end. */
    @Test
    public void cartListsLensesWithTotals() throws Exception {
        Activity activity = openCart();
        List<String> texts = AppStart.visibleTexts(activity.getWindow().getDecorView());
        assertEquals("CartFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(texts.contains("Pat Lee"));
        // Two boxes a eye of brand 101 at 32.99, as the stand-in priced them.
        assertEquals(2, java.util.Collections.frequency(texts, "$65.98"));
        assertTrue(texts.contains("$131.96"));
    }

    /** A box more re-prices the cart; an accessory added and then removed leaves it. */
    @Test
    public void quantityChangeAndRemovalRepriceTheCart() throws Exception {
        Activity activity = openCart();
        AppStart.tap(activity.findViewById(R.id.cartLineItemContainer).findViewById(R.id.quantity_stepper_add_button));
        AppStart.runUntil(() -> true, 1000); // the cart asks again once the steps pause
        // The right eye now takes three boxes at 32.99.
        AppStart.runUntil(() -> texts(activity).contains("$164.95"), 10000);
        assertTrue(texts(activity).contains("$98.97"));
        RecyclerView accessories = activity.findViewById(R.id.accessoryRecyclerView);
        AppStart.tap(accessories.getChildAt(0));
        AppStart.tap(activity, "Add to cart");
        AppStart.runUntil(() -> texts(activity).contains("$174.94"), 10000);
        AppStart.tap(activity, "Remove");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null, 2000);
        AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        AppStart.runUntil(() -> texts(activity).contains("$164.95"), 10000);
        assertNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Remove"));
    }

    /** An unknown promo code gets the screen's error; a known one lowers the cart's total. */
    @Test
    public void promoCodeLowersTheTotalAndAnUnknownOneIsRefused() throws Exception {
        Activity activity = openCart();
        AppStart.tap(activity, "Promo code");
        waitForScreen("NewOrderCodeFragment");
        EditText code = activity.findViewById(R.id.orderCodeEditText);
        TextInputLayout label = activity.findViewById(R.id.orderCodeInputLayout);
        code.setText("NOPE");
        AppStart.tap(activity, "Apply code");
        AppStart.runUntil(() -> label.getError() != null, 10000);
        assertEquals("This code is not valid.", String.valueOf(label.getError()));
        code.setText("SAVE10");
        AppStart.tap(activity, "Apply code");
        waitForScreen("CartFragment", 10000);
        // 131.96 less the stand-in's 10.00 for SAVE10.
        AppStart.runUntil(() -> texts(activity).contains("$121.96"), 10000);
        assertTrue(texts(activity).contains("$121.96"));
        // Applied, the screen shows the code with Remove instead of the field; Remove takes it off.
        AppStart.tap(activity.findViewById(R.id.promoCodeLayout));
        waitForScreen("NewOrderCodeFragment");
        assertTrue(texts(activity).contains("SAVE10: Promo code SAVE10"));
        assertFalse(activity.findViewById(R.id.orderCodeEditText).isShown());
        AppStart.tap(activity, "Remove code");
        TextInputLayout field = activity.findViewById(R.id.orderCodeInputLayout);
        AppStart.runUntil(() -> field.getError() != null, 10000);
        assertEquals("Code removed.", String.valueOf(field.getError()));
        assertTrue(field.isShown());
    }

    /** A saved card and a saved address chosen on their screens, the order is placed and confirmed. */
    @Test
    public void checkoutWithSavedCardAndAddressPlacesTheOrder() throws Exception {
        backend.approvePayments(true);
        Activity activity = openCart("/customer/payments", CARD, "/order/shippingAddresses", ADDRESS);
        AppStart.runUntil(() -> texts(activity).contains("Payment method"), 10000);
        AppStart.tap(activity, "Payment method");
        waitForScreen("SelectPaymentMethodFragment");
        RecyclerView payments = activity.findViewById(R.id.paymentRecyclerView);
        AppStart.runUntil(() -> payments.getChildCount() == 1, 10000);
        AppStart.tap(payments.getChildAt(0).findViewById(R.id.paymentMethodCardLinearLayout));
        AppStart.tap(activity, "Continue");
        waitForScreen("CartFragment");
        AppStart.runUntil(() -> texts(activity).contains("Shipping address"), 10000);
        AppStart.tap(activity, "Shipping address");
        waitForScreen("SelectShippingAddressFragment");
        RecyclerView addresses = activity.findViewById(R.id.shippingAddressRecyclerView);
        AppStart.runUntil(() -> addresses.getChildCount() == 1, 10000);
        AppStart.tap(addresses.getChildAt(0).findViewById(R.id.shippingAddressCardLinearLayout));
        AppStart.tap(activity, "Continue");
        waitForScreen("CartFragment");
        AppStart.runUntil(() -> texts(activity).contains("Check out"), 10000);
        AppStart.tap(activity, "Check out");
        waitForScreen("ThankYouFragment", 10000);
        JsonObject order = call("GET", "/order", null).getAsJsonArray("Result").get(0).getAsJsonObject();
        String number = order.get("OrderNumber").getAsString();
        assertTrue(texts(activity).contains("Your order #" + number + " is placed. A confirmation was sent to pat@example.com."));
        assertEquals("1111", order.getAsJsonObject("PaymentMethod").get("LastFour").getAsString());
        assertEquals("1 Main St", order.getAsJsonObject("ShippingAddress").getAsJsonObject("Address").get("Address1").getAsString());
    }

    /** A card number failing the card screen's own check is refused there and never sent. */
    @Test
    public void cardNumberFailingTheCheckIsRefused() throws Exception {
        Activity activity = cardFormFilled("4111111111111112", "12/30");
        AppStart.tap(activity, "Save credit card");
        AppStart.runUntil(() -> true, 1000);
        assertEquals("CreditCardDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals("Enter a valid card number", String.valueOf(((TextInputLayout) activity.findViewById(R.id.creditCardNumberInputLabel)).getError()));
        assertEquals(0, call("GET", "/customer/payments", null).getAsJsonArray("Result").size());
    }

    /** An expiry typed with letters gets the expiry's error and the card screen stays. */
    @Test
    public void expiryWithLettersIsRefused() throws Exception {
        Activity activity = cardFormFilled("4111111111111111", "ab/cd");
        AppStart.tap(activity, "Save credit card");
        assertEquals("CreditCardDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals("This card has expired. Use another card.", String.valueOf(((TextInputLayout) activity.findViewById(R.id.expirationDateInputLabel)).getError()));
    }

    /** From the cart to the card screen, with Pat Lee's name, the number and the expiry typed. */
    private Activity cardFormFilled(String number, String expiry) throws Exception {
        Activity activity = openCart();
        AppStart.tap(activity, "Continue");
        waitForScreen("SelectPaymentTypeFragment");
        AppStart.tap(activity, "Enter card manually");
        waitForScreen("CreditCardDetailsFragment");
        type(activity, R.id.nameOnCardEditText, "Pat Lee");
        type(activity, R.id.creditCardNumberEditText, number);
        type(activity, R.id.expirationDateEditText, expiry);
        return activity;
    }

    /** The drawer's payment methods: a card added, renamed and deleted; the list and the stand-in follow. */
    @Test
    public void savedCardIsAddedEditedAndDeleted() throws Exception {
        Activity activity = signedInWithPrescription();
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_item_payment_methods, 0);
        waitForScreen("ChoosePaymentTypeFragment", 10000); // no card yet: straight on to adding one
        AppStart.tap(activity.findViewById(R.id.enter_credit_card_manually_button));
        waitForScreen("AddNewCreditCardFragment");
        type(activity, R.id.addNewCreditCardInfoNameEditText, "Pat Lee");
        // An American Express number whose first digit is changed to a 4 keeps all its digits.
        EditText number = activity.findViewById(R.id.addNewCreditCardInfoCreditCardNumberEditText);
        number.setText("378282246310005");
        number.getText().replace(0, 1, "4");
        assertEquals("4782 8224 6310 005", number.getText().toString());
        type(activity, R.id.addNewCreditCardInfoCreditCardNumberEditText, "4111111111111111");
        ((Spinner) activity.findViewById(R.id.spinner_year)).setSelection(3);
        // "Billing address is my shipping address" left ticked, as it starts.
        AppStart.tap(activity.findViewById(R.id.addNewCreditCardInfoContinueButton));
        waitForScreen("SelectBillingInfoFragment", 10000);
        AppStart.runUntil(() -> texts(activity).contains("ending in 1111"), 10000);
        assertEquals("1111", payment().get("LastFour").getAsString());

        RecyclerView list = activity.findViewById(android.R.id.list);
        // One row per card: its radio (no words of its own), its number and its edit control.
        assertEquals(List.of("ending in 1111", "Edit"), AppStart.visibleTexts(list.getChildAt(0)));
        AppStart.tap(list.getChildAt(0).findViewById(R.id.edit_button));
        waitForScreen("EditCreditCardFragment");
        type(activity, R.id.addNewCreditCardInfoNameEditText, "Patricia Lee");
        // Stored without a billing address, the card takes one on its edit screen.
        type(activity, R.id.addNewCreditCardInfoStreetAddress1EditText, "1 Main St");
        type(activity, R.id.addNewCreditCardInfoCityEditText, "Draper");
        type(activity, R.id.addNewCreditCardInfoStateEditText, "UT");
        type(activity, R.id.addNewCreditCardInfoZipCodeEditText, "84020");
        AppStart.tap(activity.findViewById(R.id.addNewCreditCardInfoContinueButton));
        waitForScreen("SelectBillingInfoFragment", 10000);
        AppStart.runUntil(() -> texts(activity).contains("ending in 1111"), 10000);
        assertEquals("Patricia Lee", payment().get("NameOnCard").getAsString());

        AppStart.tap(((RecyclerView) activity.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.edit_button));
        waitForScreen("EditCreditCardFragment");
        AppStart.tap(activity.findViewById(R.id.delete_payment));
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        AppStart.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForScreen("ChoosePaymentTypeFragment", 10000); // the list is empty again
        assertEquals(0, call("GET", "/customer/payments", null).getAsJsonArray("Result").size());
    }

    /** The order's address changed from the thank-you screen is stored on the order. */
    @Test
    public void orderAddressChangedFromThankYouIsStoredOnTheOrder() throws Exception {
        backend.approvePayments(true);
        Activity activity = openCart("/customer/payments", CARD, "/order/shippingAddresses", ADDRESS);
        AppStart.runUntil(() -> texts(activity).contains("Check out") && texts(activity).contains("1111"), 10000);
        AppStart.tap(activity, "Check out");
        waitForScreen("ThankYouFragment", 10000);
        AppStart.tap(activity, "Update address");
        waitForScreen("ThankYouEditShippingAddressFragment");
        type(activity, R.id.shippingInfoAddAddressStreetAddress1EditText, "9 Oak Ave");
        activity.findViewById(R.id.content_container).scrollBy(0, 10000); // the buttons end the form
        AppStart.tap(activity, "Save address");
        waitForScreen("ThankYouFragment", 10000);
        assertTrue(texts(activity).stream().anyMatch(text -> text.contains("9 Oak Ave")));
        JsonObject order = call("GET", "/order", null).getAsJsonArray("Result").get(0).getAsJsonObject();
        assertEquals("9 Oak Ave", order.getAsJsonObject("ShippingAddress").getAsJsonObject("Address").get("Address1").getAsString());
    }

    /** Braintree: PayPal runs to the SDK, whose authorization (the app's token provider, from the shop's content) the stand-in does not hold; the app shows the SDK's answer. */
    @Test
    public void payPalShowsTheSdksAnswer() throws Exception {
        Activity activity = openCart();
        AppStart.tap(activity, "Continue");
        waitForScreen("SelectPaymentTypeFragment");
        AppStart.tap(activity, "Pay with PayPal");
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertTrue(AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("PayPal is not available right now."));
    }

    static final String CARD = "{\"PaymentType\":1,\"NameOnCard\":\"Pat Lee\",\"CardNumber\":\"4111111111111111\"}";
    static final String ADDRESS = "{\"PhoneNumber\":\"8015550100\",\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Lee\","
            + "\"Address1\":\"1 Main St\",\"City\":\"Draper\",\"State\":\"UT\",\"PostalCode\":\"84020\",\"Country\":\"US\"}}";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The customer's first payment as the stand-in keeps it. */
    private JsonObject payment() throws Exception {
        return call("GET", "/customer/payments", null).getAsJsonArray("Result").get(0).getAsJsonObject();
    }

    private static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    static void waitForScreen(String name) throws Exception {
        waitForScreen(name, 5000);
    }

    /** Waits as a user would, with the clock running: the promo code screen goes back to the cart 2 s after the stand-in's answer. */
    static void waitForScreen(String name, long millis) throws Exception {
        AppStart.runUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return name.equals(FragmentNavigationManager.getCurrentFragmentName());
        }, millis);
        assertEquals(name, FragmentNavigationManager.getCurrentFragmentName());
    }

    /** Opens the cart of a signed-in customer, with what the stand-in is sent first (path, body pairs). */
    private Activity openCart(String... seeds) throws Exception {
        Activity activity = signedInWithPrescription(seeds);
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
        return activity;
    }

    /** A signed-in customer with one patient and a prescription of brand 101 made on the stand-in. */
    private Activity signedInWithPrescription(String... seeds) throws Exception {
        JsonObject created = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"UserName\":\"pat@example.com\",\"Password\":\"Secret-123\"}");
        sessionToken = created.getAsJsonObject("Result").get("SessionToken").getAsString();
        String lens = "{\"BrandId\":\"101\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}]}";
        call("POST", "/customer/prescriptions", "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        for (int i = 0; i < seeds.length; i += 2) {
            call("POST", seeds[i], seeds[i + 1]);
        }
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity;
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject();
    }
}
