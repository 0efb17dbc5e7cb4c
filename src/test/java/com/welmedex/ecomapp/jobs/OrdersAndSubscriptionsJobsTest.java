/*
 * Drives the app's order and subscription screens end to end against a local BackendServer,
 * checking both what the screens show and what the server stores. Each test first seeds data over
 * HTTP through call, mostly via signInWithOrder and subscribe, and only then launches the app and
 * steers it by tapping visible labels and waiting with AppStart.runUntil. The order number and
 * subscription id returned while seeding link the UI steps to the later server queries. Teardown
 * destroys the activity, then clears the secure preferences and the static App fields, so each
 * test starts signed out with an empty cart and no back stack.
 */
package com.welmedex.ecomapp.jobs;

import static com.welmedex.ecomapp.AppStart.choose;
import static com.welmedex.ecomapp.AppStart.spinner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.urbanairship.push.BaseIntentReceiver;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CartManager;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendServer;

/** Order history and details, cancel / change address / rebate, reorder, subscriptions, auto-reorder. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAndSubscriptionsJobsTest {

    /**
     * A new server is started for every test, so orders, accounts and subscriptions never carry
     * over between tests.
     */
    private BackendServer backend;
    /**
     * Set by signInWithOrder and sent with every call, so server requests act as the signed-in
     * account.
     */
    private String sessionToken;
    /**
     * Stays null when a test fails before launching, and teardown then skips the lifecycle calls.
     */
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        // The address is read back through getUrl instead of being fixed, both here and in call.
        backend = new BackendServer().start(0);
        // The app's REST client is pointed at this server before any test launches the app.
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        if (activity != null) {
            // The activity and its screens leave App.bus, so the next test's answers reach only its own.
            Instrumentation instrumentation = new Instrumentation();
            // Pause, stop and destroy run in lifecycle order, as they would when the activity
            // closes for real.
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        backend.stop();
        // Removes the username and session token that signInWithOrder wrote, so the next launch
        // starts signed out.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        // These App fields are static, so the following resets stop one test's customer, cart, tab
        // or screen stack from reaching the next.
        App.customer = null;
        App.account = null;
        App.orderHistoryItems = null;
        App.selectedOrderNumber = null;
        App.backStack.clear();
        // -1 means no tab is selected; newSubscriptionFromTheQuantityScreensReorderTab waits for
        // this field to become 3.
        App.currentPageTab = -1;
        App.cartManager = new CartManager();
        App.subscriptions = null;
        App.subscriptionDetailsPatient = null;
        App.payments = null;
    }

    /** ORDERS tab lists the orders placed on the stand-in; a row opens the details with its lines and total. */
    @Test
    public void orderHistoryListsOrdersAndDetailsShowLines() throws Exception {
        String orderNumber = signInWithOrder();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        RecyclerView list = openOrdersTab(activity);
        // Rows are added after the order history arrives from the server; the test waits for the
        // first row before counting.
        AppStart.runUntil(() -> list.getChildCount() > 0, 10000);
        // Exactly one item, because signInWithOrder places a single order on a fresh account.
        assertEquals(1, list.getAdapter().getItemCount());

        openOrderDetails(activity, orderNumber);
        assertEquals("OrderHistoryDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // Each line a user checks: the lens, the eye, the boxes and the price; then the total.
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.containsAll(List.of("ClearDay Daily", "Right eye", "Left eye", "4", "Total")));
        // Each value is read as the visible text directly after its label, which assumes the label
        // and its value appear next to each other in the screen's text order.
        assertEquals(shown.toString(), orderNumber, shown.get(shown.indexOf("Order number") + 1));
        // The expected total comes from the server's OrderTotal with two decimals, so 123.5
        // becomes "$123.50".
        String total = "$" + String.format("%.2f", order(orderNumber).get("OrderTotal").getAsDouble());
        assertEquals(shown.toString(), total, shown.get(shown.indexOf("Total") + 1));
    }

    /** Order details → Cancel order → a reason → the stand-in's order is cancelled and the ORDERS tab shows again. */
    @Test
    public void cancelOrderWithReason() throws Exception {
        String orderNumber = signInWithOrder();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        // The first "Cancel order" tap, on the details screen, opens the cancel screen.
        AppStart.tap(activity, "Cancel order");
        AppStart.runUntil(() -> "CancelOrderFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        // "Price" picks a cancellation reason; the second "Cancel order" tap is the cancel
        // screen's own button and submits the request.
        AppStart.tap(activity, "Price");
        AppStart.tap(activity, "Cancel order");
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // The server's status, not only the return to the tabs, shows that the cancellation was
        // sent.
        assertEquals("Cancelled", order(orderNumber).get("OrderStatus").getAsString());
    }

    /** Order details → Reorder → the cart holds the order's prescription with the same boxes per eye. */
    @Test
    public void reorderPutsThePastOrderBackInTheCart() throws Exception {
        String orderNumber = signInWithOrder();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        AppStart.tap(activity, "Reorder these lenses");
        AppStart.runUntil(() -> "CartFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("CartFragment", FragmentNavigationManager.getCurrentFragmentName());
        // One patient whose left and right quantities are both 4, matching the item quantity that
        // signInWithOrder ordered for each eye.
        assertEquals(1, App.cartManager.cartPatientList.size());
        assertEquals(4, App.cartManager.cartPatientList.get(0).selectedQuantity.leftQuantity);
        assertEquals(4, App.cartManager.cartPatientList.get(0).selectedQuantity.rightQuantity);
        // The patient's name is loaded after the cart screen opens, so the test waits for it to
        // appear.
        AppStart.runUntil(() -> texts(activity).contains("Pat Doe"), 5000);
        assertTrue(texts(activity).contains("Pat Doe"));
    }

    /** SUBSCRIPTIONS tab → a subscription's details → snooze 2 weeks moves its next date; cancel with a reason disables it. */
    @Test
    public void subscriptionSnoozedThenCancelledWithReason() throws Exception {
        // The order number is not needed here; the call only creates the signed-in account with a
        // card on file.
        signInWithOrder();
        String id = subscribe();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        // The row is found by the next-order date that subscribe stored.
        openSubscriptionDetails(activity, "Wednesday, Mar 10, 2027");
        AppStart.tap(activity, "Snooze");
        // The sheet's button carries the date it snoozes to.
        AppStart.tap(currentScreen().findViewById(R.id.snooze2WeeksButton));
        // Opening the row under a date 14 days later shows that the snooze was saved and the list
        // was reloaded.
        openSubscriptionDetails(activity, "Wednesday, Mar 24, 2027");

        AppStart.tap(activity, "Cancel subscription");
        // Cancelling first offers a snooze; declining it leads to the cancellation-reason screen.
        AppStart.tap(activity, "Don't want to snooze");
        AppStart.runUntil(() -> "CancelSubscriptionFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        AppStart.tap(activity, "Other");
        // The free-text field is only shown after "Other" is chosen, which the isShown check
        // confirms.
        TextView reason = currentScreen().findViewById(R.id.other_text_area);
        assertTrue(reason.isShown());
        reason.setText("too pricey");
        AppStart.tap(activity, "Cancel subscription");
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        // The server stores the reason as "Other: " followed by the typed text.
        assertEquals("Other: too pricey", call("GET", "/subscription/" + id, null).get("CancellationReason").getAsString());
    }

    /** Order details → its shipping address → another address on file → Continue: the stand-in's order ships there. */
    @Test
    public void orderAddressChangedToAnotherOnFile() throws Exception {
        String orderNumber = signInWithOrder();
        // A second address on file gives the address list a choice besides the order's own
        // address.
        call("POST", "/order/shippingAddresses", "{\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"9 Oak Ave\",\"City\":\"Dallas\",\"State\":\"TX\",\"ZipCode\":\"75201\"}}");
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        AppStart.tap(activity, "Shipping address");
        AppStart.runUntil(() -> "OrderSelectShippingAddressFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        RecyclerView addresses = currentScreen().findViewById(R.id.shippingAddressRecyclerView);
        AppStart.runUntil(() -> addresses.getChildCount() > 0, 5000);
        // Only rows that are currently laid out are searched; the card whose texts contain the new
        // street is tapped.
        for (int i = 0; i < addresses.getChildCount(); i++) {
            if (AppStart.visibleTexts(addresses.getChildAt(i)).toString().contains("9 Oak Ave")) {
                AppStart.tap(addresses.getChildAt(i).findViewById(R.id.shippingAddressCardLinearLayout));
            }
        }
        AppStart.tap(activity, "Continue");
        AppStart.runUntil(() -> "OrderHistoryDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("OrderHistoryDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // The whole ShippingAddress object is turned into text and searched for the new street.
        String stored = order(orderNumber).get("ShippingAddress").toString();
        assertTrue(stored, stored.contains("9 Oak Ave"));
    }

    /** An opened "autoreorder" push opens the auto-reorder (subscription) it names, with its next order date. */
    @Test
    public void autoReorderPushOpensItsSubscription() throws Exception {
        signInWithOrder();
        String id = subscribe();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        // A notification-opened broadcast is built in the form the push library's
        // BaseIntentReceiver handles, with "t" giving the push type and "id" the subscription.
        Bundle push = new Bundle();
        push.putString("t", "autoreorder");
        push.putString("id", id);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(BaseIntentReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push).putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7));
        AppStart.runUntil(() -> true, 1000);
        // Robolectric records activities started from the receiver, and the recorded intent is
        // handed to the running activity as a new intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        new Instrumentation().callActivityOnNewIntent(activity, opened);
        // The details are loaded from the server, so the test waits until the next order date
        // appears.
        AppStart.runUntil(() -> texts(activity).contains("Mar 10, 2027"), 10000);
        assertEquals("SubscriptionDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(texts(activity).contains("Mar 10, 2027"));
    }

    /**
     * SUBSCRIPTIONS tab and a "newsubscription" link: lens, parameters and doctor, a subscription on the quantity
     * screen's reorder tab, the patient's name, an address on file and the first date → Subscribe: the stand-in holds it.
     */
    @Test
    public void newSubscriptionFromTheQuantityScreensReorderTab() throws Exception {
        signInWithOrder();
        call("POST", "/order/shippingAddresses", "{\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"9 Oak Ave\",\"City\":\"Dallas\",\"State\":\"TX\",\"ZipCode\":\"75201\"}}");
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity, "SUBSCRIPTIONS");
        // 3 is the SUBSCRIPTIONS tab's index in App.currentPageTab.
        AppStart.runUntil(() -> App.currentPageTab == 3, 5000);
        // A new intent whose ActionUrl extra has the newsubscription action starts the lens
        // selection flow inside the running activity.
        new Instrumentation().callActivityOnNewIntent(activity, new Intent(activity, activity.getClass())
                .putExtra("ActionUrl", "https://www.internal.example/?action=newsubscription"));
        waitFor("FindLensDecisionFragment");
        AppStart.tap(activity.findViewById(R.id.enter_info_manually_button));
        waitFor("ProductSearchListFragment");
        RecyclerView brands = activity.findViewById(R.id.product_search_recycler_view);
        ((TextView) activity.findViewById(R.id.product_search_edit_text)).setText("clearday");
        // Typing filters the brand list; the test waits until a single brand is left and its row
        // is laid out before tapping it.
        AppStart.runUntil(() -> brands.getAdapter().getItemCount() == 1 && brands.getChildCount() == 1, 10000);
        AppStart.tap(brands.getChildAt(0));
        waitFor("ParameterEntryFragment");
        // The parameter spinners are filled only after the brand's values arrive, so the test
        // waits for the last one before choosing.
        AppStart.runUntil(() -> spinner(activity.getWindow().getDecorView(), "LEFT Power") != null, 10000);
        choose(activity, "RIGHT Power", "-2.00");
        choose(activity, "LEFT Power", "-2.00");
        choose(activity, "RIGHT BaseCurve", "8.5");
        choose(activity, "LEFT BaseCurve", "8.5");
        AppStart.tap(activity.findViewById(R.id.patientProductContinueButton));
        waitFor("DoctorSearchFragment");
        ((TextView) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("8015550101");
        AppStart.tap(activity, "Search");
        RecyclerView doctors = activity.findViewById(R.id.doctor_recyclerview);
        AppStart.runUntil(() -> doctors.getChildCount() == 1, 10000);
        AppStart.tap(doctors.getChildAt(0).findViewById(R.id.doctor_list_item_container));
        waitFor("QuantitySelectFragment");
        // The subscription options appear after the quantity screen loads its data.
        AppStart.runUntil(() -> activity.findViewById(R.id.subscription_option_1).isShown(), 10000);
        AppStart.tap(activity.findViewById(R.id.subscription_option_1));
        AppStart.tap(activity.findViewById(R.id.quantity_select_continue_button));
        waitFor("AddNameFragment");
        ((TextView) activity.findViewById(R.id.first_name_edit_text)).setText("Sam");
        ((TextView) activity.findViewById(R.id.last_name_edit_text)).setText("Doe");
        AppStart.tap(activity.findViewById(R.id.customer_continue_button));
        waitFor("SubscriptionSelectPaymentMethodFragment");
        RecyclerView payments = currentScreen().findViewById(R.id.paymentRecyclerView);
        AppStart.runUntil(() -> payments.getChildCount() > 0, 5000);
        // The first payment card on file is selected, which is the card signInWithOrder added.
        AppStart.tap(payments.getChildAt(0).findViewById(R.id.paymentMethodCardLinearLayout));
        AppStart.tap(currentScreen().findViewById(R.id.selectPaymentContinueButton));
        waitFor("SubscriptionDetailsFragment");
        AppStart.runUntil(() -> texts(activity).contains("Sam Doe"), 10000);
        AppStart.tap(activity, "Next order");
        // The date picker dialog is found by its "datePicker" tag; confirming it accepts the date
        // it offers.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("datePicker");
        AppStart.tap(picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button));
        AppStart.tap(activity, "Subscribe");
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        // The first entry is the new subscription, since the fresh account had none before.
        JsonObject created = call("GET", "/subscription", null).getAsJsonArray("SubscriptionList").get(0).getAsJsonObject();
        assertEquals("Sam", created.get("FirstName").getAsString());
        // The first subscription option: every 35 days (the shortest period the boxes of both eyes fit).
        assertEquals(35, created.getAsJsonArray("Patients").get(0).getAsJsonObject().getAsJsonArray("Prescriptions")
                .get(0).getAsJsonObject().get("ReorderPeriod").getAsInt());
    }

    /** Details of an order that earned a mail-in rebate → Redeem: the stand-in's rebate is redeemed, and the screen says so without Redeem. */
    @Test
    public void rebateRedeemedFromOrderDetails() throws Exception {
        String orderNumber = signInWithOrder("103");
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        AppStart.tap(activity, "Redeem rebate");
        AppStart.runUntil(() -> texts(activity).contains("Rebate redeemed"), 10000);
        assertTrue(texts(activity).toString(), texts(activity).containsAll(List.of("Rebate redeemed", "Your rebate check will arrive by mail."))
                && !texts(activity).contains("Redeem rebate"));
        JsonObject rebate = order(orderNumber).getAsJsonObject("RebateInformation").getAsJsonArray("Rebates").get(0).getAsJsonObject();
        assertTrue(rebate.toString(), rebate.get("HasRedeemedRebate").getAsBoolean());
    }

    // --- helpers ---

    private static void waitFor(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        // Repeats the check after waiting so that a failure names both the expected and the
        // current screen.
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    /** A subscription on the stand-in for 4 boxes of ClearDay Daily (right eye) every 90 days, next on Mar 10, 2027. */
    private String subscribe() throws Exception {
        // Posts the subscription directly to the server and returns the id that the server
        // assigned.
        return call("POST", "/subscription", "{\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Prescriptions\":[{"
                + "\"ReorderPeriod\":90,\"ReorderDate\":{\"Day\":10,\"Month\":3,\"Year\":2027},\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":4}}]}],"
                + "\"ShippingAddress\":{\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"1 Main St\",\"City\":\"Austin\",\"State\":\"TX\",\"ZipCode\":\"78701\"}}}")
                .get("SubscriptionId").getAsString();
    }

    /** SUBSCRIPTIONS tab → the list shows the next order date → its row opens the details. */
    private static void openSubscriptionDetails(Activity activity, String nextDate) throws Exception {
        // An earlier step may still be returning to the tabs, so the test waits for them before
        // tapping SUBSCRIPTIONS.
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        AppStart.tap(activity, "SUBSCRIPTIONS");
        AppStart.runUntil(() -> texts(activity).contains(nextDate), 10000);
        AppStart.tap(activity, nextDate);
        // Waiting for the patient's name as well makes sure the details have loaded, not only that
        // the screen is open.
        AppStart.runUntil(() -> "SubscriptionDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName())
                && texts(activity).contains("Pat Doe"), 10000);
    }

    /**
     * The order is opened through the first list row labelled "Ordered on ", and get() throws if
     * no such row is shown; then the test waits until the details show the given number.
     */
    static void openOrderDetails(Activity activity, String orderNumber) throws Exception {
        RecyclerView list = openOrdersTab(activity);
        AppStart.runUntil(() -> list.getChildCount() > 0, 10000);
        AppStart.tap(activity, AppStart.visibleTexts(list).stream().filter(t -> t.startsWith("Ordered on ")).findFirst().get());
        AppStart.runUntil(() -> texts(activity).contains(orderNumber), 10000);
    }

    private static View currentScreen() {
        // Gives the root view of the fragment FragmentNavigationManager reports as current, so
        // lookups stay inside that screen.
        return FragmentNavigationManager.getCurrentFragment().getView();
    }

    private String signInWithOrder() throws Exception {
        // Brand "101" is the default; the rebate test passes "103" instead.
        return signInWithOrder("101");
    }

    /** Makes an account on the stand-in with a card on file and places one order for two eyes, 4 boxes each, of the brand. */
    private String signInWithOrder(String brandId) throws Exception {
        JsonObject created = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}");
        // The token is kept for call and also stored with the username in the secure preferences,
        // so the launched app starts signed in.
        sessionToken = created.get("SessionToken").getAsString();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        String paymentId = call("POST", "/customer/payments", "{\"PaymentType\":1,\"NameOnCard\":\"Pat Doe\",\"CardNumber\":\"4111111111111111\",\"ExpirationDate\":\"/Date(1924927200000-0600)/\"}")
                .get("PaymentId").getAsString();
        String lens = "{\"BrandId\":\"101\",\"Power\":\"-2.00\",\"BaseCurve\":\"8.5\",\"Diameter\":\"14.2\"}";
        // One prescription uses the same lens for both eyes; its PatientId and PrescriptionId are
        // put into the order below.
        JsonObject rx = call("POST", "/customer/prescriptions", "{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        // Payment approval is switched on only while the order is posted and switched off again
        // straight after.
        backend.approvePayments(true);
        // Both eyes receive the same item, so the brand parameter changes both sides at once.
        String item = "{\"BrandId\":\"" + brandId + "\",\"Quantity\":4}";
        JsonObject order = call("POST", "/order", "{\"Payment\":{\"PaymentId\":\"" + paymentId + "\"},"
                + "\"ShippingAddress\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"1 Main St\",\"City\":\"Austin\",\"State\":\"TX\",\"ZipCode\":\"78701\"},"
                + "\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"PatientId\":\"" + rx.get("PatientId").getAsString() + "\",\"Prescriptions\":[{\"PrescriptionId\":\"" + rx.get("PrescriptionId").getAsString() + "\",\"LeftItem\":" + item + ",\"RightItem\":" + item + "}]}]}");
        backend.approvePayments(false);
        return order.get("OrderNumber").getAsString();
    }

    private JsonObject order(String orderNumber) throws Exception {
        return call("GET", "/order/details?order=" + orderNumber, null);
    }

    private static RecyclerView openOrdersTab(Activity activity) throws Exception {
        AppStart.tap(activity, "ORDERS");
        // Either the tab reports its page name or its list is already in the view tree, and either
        // one means the list can be returned.
        AppStart.runUntil(() -> "OrderHistoryListFragment".equals(App.currentPageName) || activity.findViewById(R.id.new_order_history_recycler_view) != null, 5000);
        return activity.findViewById(R.id.new_order_history_recycler_view);
    }

    private static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        // Every server reply is parsed as JSON and only its "Result" object is returned.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
