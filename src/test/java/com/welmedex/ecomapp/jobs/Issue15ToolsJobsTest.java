package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.backend.BackendServer;

/** Issue 15, jobs 6 and 7: contact us, legal and the in-app browser; the developer tools. From the app's start. */
@RunWith(RobolectricTestRunner.class)
public class Issue15ToolsJobsTest {

    private BackendServer backend;
    private BackendServer otherBackend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
        if (otherBackend != null) {
            otherBackend.stop();
        }
    }

    /** Job 6: the drawer's Contact us shows the ways to reach us; Legal's terms open in the in-app browser. */
    @Test
    public void contactUsShowsItsNumbersAndLegalLinksOpenTheInAppBrowser() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_item_contact, 0);
        AppStart.runUntil(() -> "ContactUsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertTrue(AppStart.visibleTexts(activity.findViewById(R.id.fragmentMainBody)).contains("1-800-555-0100"));

        drawer.getMenu().performIdentifierAction(R.id.menu_item_legal, 0);
        AppStart.runUntil(() -> "LegalInformationFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        activity.findViewById(R.id.termsAndConditionsContainer).performClick();
        AppStart.runUntil(() -> "WebViewFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        WebView browser = activity.findViewById(R.id.webview);
        assertEquals("https://www.storefront.example/terms/terms-and-conditions", shadowOf(browser).getLastLoadedUrl());
    }

    /** Job 7: the debug drawer's secret taps open the developer tools; a server URL set in its debug settings takes the next calls. */
    @Test
    public void debugSettingsUrlSwitchSendsTheNextCallsToTheNewServer() throws Exception {
        otherBackend = new BackendServer().start(0);
        post(otherBackend, "/account", "{\"EmailAddress\":\"qa.user@mail.example\",\"Username\":\"qa.user@mail.example\","
                + "\"Password\":\"TEST_ACCOUNT_PASSWORD\"}");
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());

        ListView debugDrawer = activity.findViewById(R.id.debug_options_drawer);
        View header = activity.findViewById(R.id.debug_menu_header);
        for (int tap = 0; tap < 6; tap++) {
            header.performClick();
        }
        AppStart.runUntil(() -> "DeveloperToolsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        activity.findViewById(R.id.connectionSettingsCard).performClick();
        AppStart.runUntil(() -> "DebugSettingsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        EditText url = activity.findViewById(R.id.custom_endpoint_url_edit_text);
        url.setText(otherBackend.getUrl());
        activity.findViewById(R.id.update_url_button).performClick();

        // The QA sign-in of the debug drawer: only the new server knows this account.
        for (int i = 0; i < debugDrawer.getCount(); i++) {
            if ("Sign In As qa.user@mail.example".equals(debugDrawer.getItemAtPosition(i))) {
                debugDrawer.performItemClick(debugDrawer.getAdapter().getView(i, null, debugDrawer), i, i);
            }
        }
        AppStart.runUntil(() -> App.customer != null, 10000);
        assertEquals("qa.user@mail.example", App.customer.emailAddress);
    }

    private static void post(BackendServer server, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
