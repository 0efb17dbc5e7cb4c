package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** Contact us, legal and the in-app browser; the developer tools. From the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndDebugDrawerJobsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        // Saved before any launch so the app's calls reach this server.
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
    }

    /** The drawer's Contact us shows the ways to reach us; Legal's terms open in the in-app browser. */
    @Test
    public void contactUsShowsItsNumbersAndLegalLinksOpenTheInAppBrowser() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        // Starts from the launcher screen via the navigation drawer.
        AppStart.tapInDrawer(activity, "Contact us");
        AppStart.runUntil(() -> "ContactUsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        // Read from the main body only, so drawer texts cannot satisfy the check.
        assertTrue(AppStart.visibleTexts(activity.findViewById(R.id.fragmentMainBody)).contains("1-800-555-0100"));
        assertTrue(AppStart.visibleTexts(activity.findViewById(R.id.fragmentMainBody)).contains("App version: v1.0"));
        AppStart.tap(activity, "Privacy policy");
        AppStart.runUntil(() -> "WebViewFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        // The in-app browser is checked by the URL it was asked to load; nothing is fetched.
        assertEquals("https://www.storefront.example/privacy/privacy-policy", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        // A fresh start, so Legal is reached from the drawer at the app's start rather than from
        // the browser screen.
        AppStart.finish();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tapInDrawer(activity, "Legal");
        AppStart.runUntil(() -> "LegalInformationFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        AppStart.tap(activity, "Terms and conditions");
        AppStart.runUntil(() -> "WebViewFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        WebView browser = activity.findViewById(R.id.webview);
        assertEquals("https://www.storefront.example/terms/terms-and-conditions", shadowOf(browser).getLastLoadedUrl());
    }

    /**
     * The debug drawer's secret taps open the developer tools; its QA sign-in signs in with the account the back end's catalogue holds and shows the signed-in home.
     * (The tools' Connection settings card, the way to the server URL switch, shows in STAGING builds only: this build is LOCALDEV.)
     */
    @Test
    public void debugDrawerSecretTapsOpenTheDeveloperToolsAndItsQaSignInSignsIn() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());

        AppStart.openDeveloperTools(activity);
        assertTrue(AppStart.visibleTexts(activity.findViewById(R.id.fragmentMainBody)).contains("QA tester tool"));

        ListView debugDrawer = AppStart.openDebugDrawer(activity);
        View item = AppStart.shownWithText(debugDrawer, "Sign In As qa.user@mail.example");
        // A list item is clicked by its shown view and that view's position; the id is not used by
        // this check.
        debugDrawer.performItemClick(item, debugDrawer.getPositionForView(item), 0);
        // The signed-in customer is set when the sign-in completes.
        AppStart.runUntil(() -> App.customer != null, 10000);
        assertEquals("qa.user@mail.example", App.customer.emailAddress);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        // The home must be settled, not still loading.
        assertFalse(activity.findViewById(R.id.global_progress).isShown());
    }
}
