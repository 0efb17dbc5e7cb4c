/*
 * Drives RestSingleton against a BackendServer running in the test JVM on a free localhost port,
 * which keeps accounts, payments and orders in memory. Results are posted on App.bus; the
 * @Subscribe methods copy each into a field, and await pumps the main looper until the expected
 * field is set. JUnit makes a new instance per test, so every field starts null and each test gets
 * a fresh server. Signed-in calls come only after signIn, since the server refuses them without a
 * session token.
 */
package com.welmedex.ecomapp.model.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.CreateAccountResult;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.NewOrderLineItem;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.NewOrderRequest;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.OrderSummaryRequest;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaymentRequest;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.backend.BackendServer;

/**
 * RestSingleton against the back end's stand-in: results arrive on App.bus.
 */
@RunWith(RobolectricTestRunner.class)
public class RestSingletonTest {

    private BackendServer server;
    private CreateAccountResult createAccountResult;
    private Customer customer;
    private Payment payment;
    private OrderSummary orderSummary;
    private Order order;
    private com.welmedex.ecomapp.model.Error error;

    @Before
    public void setUp() throws Exception {
        // App.context is static and may already be set by another test in the same JVM, so it is
        // only filled in when missing.
        if (App.context == null) {
            App.context = RuntimeEnvironment.getApplication();
        }
        server = new BackendServer().start(0);
        // The singleton outlives the test; without this its calls would go to the URL saved by an
        // earlier test.
        RestSingleton.getInstance().saveApiUrl(server.getUrl());
        App.bus.register(this);
    }

    @After
    public void tearDown() {
        App.bus.unregister(this);
        server.stop();
    }

    @Subscribe
    public void onCreateAccountResult(CreateAccountResult result) {
        createAccountResult = result;
    }

    @Subscribe
    public void onCustomer(Customer received) {
        customer = received;
    }

    @Subscribe
    public void onPayment(Payment received) {
        payment = received;
    }

    @Subscribe
    public void onOrderSummary(OrderSummary received) {
        orderSummary = received;
    }

    @Subscribe
    public void onOrder(Order received) {
        order = received;
    }

    @Subscribe
    public void onError(com.welmedex.ecomapp.model.Error received) {
        error = received;
    }

    /** Runs the main looper until the condition holds (the calls answer on other threads). */
    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds of about 10 ms, roughly five seconds, without failing itself,
        // so a result that never came shows up as an assertion failing on a null field.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Account account(String email, String password) {
        Account account = new Account();
        account.emailAddress = email;
        account.password = password;
        return account;
    }

    private void signIn(String email, String password) throws InterruptedException {
        // The account is always created with right-password, so passing another password makes
        // only the sign-in fail while account creation still succeeds.
        RestSingleton.getInstance().createAccount(account(email, "right-password"));
        await(() -> createAccountResult != null);
        RestSingleton.getInstance().signIn(account(email, password));
        // Waiting on either outcome lets a refused sign-in end the wait at once instead of running
        // out the timeout.
        await(() -> customer != null || error != null);
    }

    @Test
    public void signInPostsTheCustomer() throws Exception {
        signIn("pat@example.com", "right-password");

        assertNull(error);
        assertNotNull(customer);
        assertEquals("pat@example.com", customer.emailAddress);
        // The token kept on App.account is what lets the later signed-in calls pass the server's
        // session check.
        assertNotNull(App.account.sessionToken);
    }

    @Test
    public void signInWithAWrongPasswordIsRefused() throws Exception {
        signIn("sam@example.com", "wrong-password");

        assertNull(customer);
        assertEquals("InvalidCredentials", error.code);
    }

    @Test
    public void placedOrderCarriesTheTotalTheServerComputedFromTheCart() throws Exception {
        // Payments are declined until approved, so this comes before addPayment.
        server.approvePayments(true);
        signIn("lee@example.com", "right-password");

        NewPayment newPayment = new NewPayment();
        newPayment.cardNumber = "4111111111111111";
        newPayment.nameOnCard = "Lee Park";
        RestSingleton.getInstance().addPayment(newPayment);
        await(() -> payment != null);

        // Two boxes of brand 101 (32.99 each in stubs/backend/catalog.json) for the right eye,
        // one of brand 102 (44.50) for the left; standard shipping is free, tax is 7%.
        NewOrderPrescription prescription = new NewOrderPrescription();
        prescription.rightItem = new NewOrderLineItem();
        prescription.rightItem.brandId = "101";
        prescription.rightItem.quantity = 2;
        prescription.leftItem = new NewOrderLineItem();
        prescription.leftItem.brandId = "102";
        prescription.leftItem.quantity = 1;
        NewOrderPatient patient = new NewOrderPatient();
        patient.firstName = "Lee";
        patient.lastName = "Park";
        patient.newOrderPrescriptions = new ArrayList<>();
        patient.newOrderPrescriptions.add(prescription);
        OrderSummaryRequest summaryRequest = new OrderSummaryRequest();
        summaryRequest.patients = new ArrayList<>();
        summaryRequest.patients.add(patient);
        summaryRequest.shipOptionId = "1";

        RestSingleton.getInstance().getOrderSummary(summaryRequest);
        await(() -> orderSummary != null);
        // 2 × 32.99 + 44.50 = 110.48; 7% of that is 7.7336, shown as 7.73; 110.48 + 7.73 = 118.21.
        // The 0.001 delta absorbs double rounding.
        assertEquals(110.48, orderSummary.orderSubtotal, 0.001);
        assertEquals(7.73, orderSummary.tax, 0.001);
        assertEquals(118.21, orderSummary.orderTotal, 0.001);

        NewOrderRequest orderRequest = new NewOrderRequest();
        // Reusing the summarised patients means the order is priced from the same cart, which is
        // what makes the total comparison below hold.
        orderRequest.patients = summaryRequest.patients;
        orderRequest.shipOptionId = "1";
        orderRequest.payment = new PaymentRequest();
        orderRequest.payment.paymentId = payment.paymentId;
        orderRequest.payment.paymentToken = payment.paymentToken;
        RestSingleton.getInstance().placeOrder(orderRequest);
        // A declined payment or refused order also ends the wait early, then fails on
        // assertNull(error).
        await(() -> order != null || error != null);

        assertNull(error);
        assertNotNull(order.orderNumber);
        assertEquals(orderSummary.orderTotal, order.orderTotal, 0.001);
    }
}
