package com.welmedex.ecomapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.backend.BackendServer;

/** Issue 8: the app's start, from the launcher activity against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;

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

    /** Signed out: the landing with New / Returning; New leads to the customer decision screen. */
    @Test
    public void signedOutStartShowsLandingAndNewLeadsToCustomerDecision() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeFragment", FragmentNavigationManager.getCurrentFragmentName());
        View newCustomer = activity.findViewById(R.id.new_home_new_customer_button);
        assertTrue(newCustomer.isShown());
        assertTrue(activity.findViewById(R.id.new_home_returning_customer_button).isShown());

        newCustomer.performClick();
        AppStart.runUntil(() -> "CustomerDecisionFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("CustomerDecisionFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(activity.findViewById(R.id.get_contact_lenses_button).isShown());
    }

    /** Signed in (an account made on the stand-in): the home tabs, with the customer the back end answers. */
    @Test
    public void signedInStartShowsHomeTabsWithCustomer() throws Exception {
        Account account = new Account();
        account.emailAddress = "pat@example.com";
        account.username = account.emailAddress;
        account.password = "Secret-123";
        JsonObject created = post("/account", new Gson().toJson(account));
        String sessionToken = created.getAsJsonObject("Result").get("SessionToken").getAsString();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", account.emailAddress).putString("sessionToken", sessionToken).commit();

        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals(account.emailAddress, App.customer.emailAddress);
    }

    private JsonObject post(String path, String json) throws Exception {
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, "POST", null, json)).getAsJsonObject();
    }
}
