package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The shop's A/B campaigns come with its content at launch and turn on the features they gate. */
@RunWith(RobolectricTestRunner.class)
public class CampaignsJobsTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // The app is pointed at this server's own URL, so it calls whatever port the server got.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // The app is finished first, while the server still answers anything it has in flight.
        AppStart.finish();
        backend.stop();
    }

    /** The shop runs sign in with a code, so "help me sign in" offers it; the developer tools' CMS campaigns list the shop's campaigns. */
    @Test
    public void theShopsCampaignsOfferSignInWithACodeAndShowInTheCampaignSettings() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        DrawerLayout drawers = activity.findViewById(R.id.drawer_layout);
        drawers.openDrawer(GravityCompat.START, false);
        // Lets the drawer finish opening so its "Sign in" entry can be found and tapped.
        AppStart.runUntil(() -> true, 500);
        AppStart.tap(activity, "Sign in");
        await("SignInFragment");
        AppStart.tap(activity.findViewById(R.id.signInHelpMeSignInLink));
        await("SignInCodeLookupFragment");

        // The debug drawer (swiped in from the right): its header, tapped six times quickly, opens the developer tools.
        AppStart.openDeveloperTools(activity);
        AppStart.tap(activity, "CMS campaigns");
        await("CampaignSettingsFragment");
        // The campaign must appear by the name the shop's content gives it.
        assertTrue(AppStart.visibleTexts(activity.findViewById(R.id.fragmentMainBody)).contains("PinToLogin_0424"));
    }

    /**
     * Waits up to 5 s for the named screen, then asserts it, so a timeout fails showing the
     * expected and actual screen names.
     */
    private static void await(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }
}
