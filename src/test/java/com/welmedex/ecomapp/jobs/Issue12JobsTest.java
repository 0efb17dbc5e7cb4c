package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.backend.BackendServer;

/** Issue 12: order history and details, cancel / change address / rebate, reorder, subscriptions, auto-reorder. */
@RunWith(RobolectricTestRunner.class)
public class Issue12JobsTest {

    private BackendServer backend;
    private String sessionToken;
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        if (activity != null) {
            // The activity and its screens leave App.bus, so the next test's answers reach only its own.
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
            instrumentation.callActivityOnDestroy(activity);
        }
        backend.stop();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        App.customer = null;
        App.account = null;
        App.orderHistoryItems = null;
        App.selectedOrderNumber = null;
        App.backStack.clear();
        App.currentPageTab = -1;
        App.cartManager = new CartManager();
        App.subscriptions = null;
        App.subscriptionDetailsPatient = null;
    }

    /** ORDERS tab lists the orders placed on the stand-in; a row opens the details with its lines and total. */
    @Test
    public void orderHistoryListsOrdersAndDetailsShowLines() throws Exception {
        String orderNumber = signInWithOrder();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        RecyclerView list = openOrdersTab(activity);
        AppStart.runUntil(() -> list.getChildCount() > 0, 10000);
        assertEquals(1, list.getAdapter().getItemCount());

        openOrderDetails(activity, orderNumber);
        assertEquals("OrderHistoryDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        List<String> shown = texts(activity);
        assertTrue(shown.contains("ClearDay Daily"));
        assertTrue(shown.contains("$" + String.format("%.2f", order(orderNumber).get("OrderTotal").getAsDouble())));
    }

    /** Order details → Cancel order → a reason → the stand-in's order is cancelled and the ORDERS tab shows again. */
    @Test
    public void cancelOrderWithReason() throws Exception {
        String orderNumber = signInWithOrder();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        currentScreen().findViewById(R.id.cancelOrderButton).performClick();
        AppStart.runUntil(() -> "CancelOrderFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        View cancelScreen = currentScreen();
        ((RadioButton) cancelScreen.findViewById(R.id.price_radio_button)).setChecked(true);
        cancelScreen.findViewById(R.id.cancel_order_button).performClick();
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals("Cancelled", order(orderNumber).get("OrderStatus").getAsString());
    }

    /** Order details → Reorder → the cart holds the order's prescription with the same boxes per eye. */
    @Test
    public void reorderPutsThePastOrderBackInTheCart() throws Exception {
        String orderNumber = signInWithOrder();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        currentScreen().findViewById(R.id.reorderRxButton).performClick();
        AppStart.runUntil(() -> "CartFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("CartFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals(1, App.cartManager.cartPatientList.size());
        assertEquals(4, App.cartManager.cartPatientList.get(0).selectedQuantity.leftQuantity);
        assertEquals(4, App.cartManager.cartPatientList.get(0).selectedQuantity.rightQuantity);
        assertTrue(texts(activity).contains("Pat Doe"));
    }

    /** SUBSCRIPTIONS tab → a subscription's details → snooze 2 weeks moves its next date; cancel with a reason disables it. */
    @Test
    public void subscriptionSnoozedThenCancelledWithReason() throws Exception {
        signInWithOrder();
        String id = subscribe();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openSubscriptionDetails(activity, "Wednesday, Mar 10, 2027");
        currentScreen().findViewById(R.id.snoozeButtonLayout).performClick();
        currentScreen().findViewById(R.id.snooze2WeeksButton).performClick();
        openSubscriptionDetails(activity, "Wednesday, Mar 24, 2027");

        currentScreen().findViewById(R.id.subscriptionCancelButton).performClick();
        currentScreen().findViewById(R.id.dontWantToSnoozeLinkTextView).performClick();
        AppStart.runUntil(() -> "CancelSubscriptionFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        ((RadioButton) currentScreen().findViewById(R.id.other_radio_button)).setChecked(true);
        ((TextView) currentScreen().findViewById(R.id.other_text_area)).setText("too pricey");
        currentScreen().findViewById(R.id.cancel_subscription_button).performClick();
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("Other: too pricey", call("GET", "/subscription/" + id, null).get("CancellationReason").getAsString());
    }

    /** Order details → its shipping address → another address on file → Continue: the stand-in's order ships there. */
    @Test
    public void orderAddressChangedToAnotherOnFile() throws Exception {
        String orderNumber = signInWithOrder();
        call("POST", "/order/shippingAddresses", "{\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"9 Oak Ave\",\"City\":\"Dallas\",\"State\":\"TX\",\"ZipCode\":\"75201\"}}");
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openOrderDetails(activity, orderNumber);
        currentScreen().findViewById(R.id.order_history_detail_shipping_address_row).performClick();
        AppStart.runUntil(() -> "OrderSelectShippingAddressFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        RecyclerView addresses = currentScreen().findViewById(R.id.shippingAddressRecyclerView);
        AppStart.runUntil(() -> addresses.getChildCount() > 0, 5000);
        for (int i = 0; i < addresses.getChildCount(); i++) {
            if (AppStart.visibleTexts(addresses.getChildAt(i)).toString().contains("9 Oak Ave")) {
                addresses.getChildAt(i).findViewById(R.id.shippingAddressCardLinearLayout).performClick();
            }
        }
        currentScreen().findViewById(R.id.selectShippingAddressContinueButton).performClick();
        AppStart.runUntil(() -> "OrderHistoryDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("OrderHistoryDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        String stored = order(orderNumber).get("ShippingAddress").toString();
        assertTrue(stored, stored.contains("9 Oak Ave"));
    }

    /** An opened "autoreorder" push opens the auto-reorder (subscription) it names, with its next order date. */
    @Test
    public void autoReorderPushOpensItsSubscription() throws Exception {
        signInWithOrder();
        String id = subscribe();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        Bundle push = new Bundle();
        push.putString("t", "autoreorder");
        push.putString("id", id);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(BaseIntentReceiver.EXTRA_PUSH_MESSAGE_BUNDLE, push).putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7));
        AppStart.runUntil(() -> true, 1000);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        new Instrumentation().callActivityOnNewIntent(activity, opened);
        AppStart.runUntil(() -> texts(activity).contains("Mar 10, 2027"), 10000);
        assertEquals("SubscriptionDetailsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(texts(activity).contains("Mar 10, 2027"));
    }

    // --- helpers ---

    /** A subscription on the stand-in for 4 boxes of ClearDay Daily (right eye) every 90 days, next on Mar 10, 2027. */
    private String subscribe() throws Exception {
        return call("POST", "/subscription", "{\"Patients\":[{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Prescriptions\":[{"
                + "\"ReorderPeriod\":90,\"ReorderDate\":{\"Day\":10,\"Month\":3,\"Year\":2027},\"RightItem\":{\"BrandId\":\"101\",\"Quantity\":4}}]}],"
                + "\"ShippingAddress\":{\"Address\":{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"Address1\":\"1 Main St\",\"City\":\"Austin\",\"State\":\"TX\",\"ZipCode\":\"78701\"}}}")
                .get("SubscriptionId").getAsString();
    }

    /** SUBSCRIPTIONS tab → the list shows the next order date → its row opens the details. */
    private static void openSubscriptionDetails(Activity activity, String nextDate) throws Exception {
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(3).select();
        AppStart.runUntil(() -> texts(activity).contains(nextDate), 10000);
        assertTrue(texts(activity).contains(nextDate));
        RecyclerView list = activity.findViewById(R.id.subscription_recycler_view);
        list.getChildAt(1).performClick();
        AppStart.runUntil(() -> "SubscriptionDetailsFragment".equals(FragmentNavigationManager.getCurrentFragmentName())
                && texts(activity).contains("Pat Doe"), 10000);
    }

    private static void openOrderDetails(Activity activity, String orderNumber) throws Exception {
        RecyclerView list = openOrdersTab(activity);
        AppStart.runUntil(() -> list.getChildCount() > 0, 10000);
        list.getChildAt(0).findViewById(R.id.card_view_layout).performClick();
        AppStart.runUntil(() -> texts(activity).contains(orderNumber), 10000);
    }

    private static View currentScreen() {
        return FragmentNavigationManager.getCurrentFragment().getView();
    }

    /** Makes an account on the stand-in with a card on file and places one order for two eyes of ClearDay Daily. */
    private String signInWithOrder() throws Exception {
        JsonObject created = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}");
        sessionToken = created.get("SessionToken").getAsString();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        String paymentId = call("POST", "/customer/payments", "{\"PaymentType\":1,\"NameOnCard\":\"Pat Doe\",\"CardNumber\":\"4111111111111111\",\"ExpirationDate\":\"12/30\"}")
                .get("PaymentId").getAsString();
        String lens = "{\"BrandId\":\"101\",\"Power\":\"-2.00\",\"BaseCurve\":\"8.5\",\"Diameter\":\"14.2\"}";
        JsonObject rx = call("POST", "/customer/prescriptions", "{\"FirstName\":\"Pat\",\"LastName\":\"Doe\",\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        backend.approvePayments(true);
        String item = "{\"BrandId\":\"101\",\"Quantity\":4}";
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
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        AppStart.runUntil(() -> "OrderHistoryListFragment".equals(App.currentPageName) || activity.findViewById(R.id.new_order_history_recycler_view) != null, 5000);
        return activity.findViewById(R.id.new_order_history_recycler_view);
    }

    private static List<String> texts(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (sessionToken != null) {
            connection.setRequestProperty("SessionToken", sessionToken);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Result");
        }
    }
}
