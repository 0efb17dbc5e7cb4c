package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/** Issue 11: cart, promo code, checkout, payment methods, shipping, order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class Issue11JobsTest {

    private BackendServer backend;
    private String sessionToken;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        App.customer = null;
        App.account = null;
        App.cartManager = new CartManager();
        App.backStack.clear();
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

    private Activity openCart() throws Exception {
        Activity activity = signedInWithPrescription();
        activity.findViewById(R.id.toolbar_cart_button).performClick();
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Pat Lee"), 10000);
        return activity;
    }

    /** A signed-in customer with one patient and a prescription of brand 101 made on the stand-in. */
    private Activity signedInWithPrescription() throws Exception {
        JsonObject created = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"UserName\":\"pat@example.com\",\"Password\":\"Secret-123\"}");
        sessionToken = created.getAsJsonObject("Result").get("SessionToken").getAsString();
        String lens = "{\"BrandId\":\"101\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}]}";
        call("POST", "/customer/prescriptions", "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity;
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (sessionToken != null) {
            connection.setRequestProperty("SessionToken", sessionToken);
        }
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
