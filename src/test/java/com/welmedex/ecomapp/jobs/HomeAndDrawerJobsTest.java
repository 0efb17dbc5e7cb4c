/*
 * Drives the whole app under Robolectric from its launch, signed in against a local BackendServer
 * started fresh on a free port before each test, and checks home content, drawer screens, rewards,
 * the lens gauge and preferences. Each test begins with signedInStart, which creates an account
 * with a direct REST call, stores the returned session token in secure preferences and launches
 * the app onto the home tabs. Screens are then reached by drawer or Continue taps, and each step
 * polls AppStart.runUntil until FragmentNavigationManager reports the expected fragment. The get,
 * post and send helpers seed or read server state with the same token, so assertions can compare
 * what the UI did with what the server stored.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Account;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.view.BigLensView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.backend.BackendServer;

/** Home content, contact and legal, preferences ... from the app's start against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndDrawerJobsTest {

    /**
     * Replaced by serveHomeBannerWithAnalytics with a server on a modified catalogue, so helpers
     * read backend.getUrl() on every call instead of keeping the URL.
     */
    private BackendServer backend;
    /**
     * Set by signedInStart from the account-creation reply; launch writes it into preferences and
     * the REST helpers send it, so a helper called before signedInStart sends null.
     */
    private String sessionToken;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, and saving its URL points the app's REST client
        // at it; this must happen before any launch.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
        // These static App fields outlive each activity in the test process, so resetting them
        // keeps one test's tab, coupon code or tracker flag from reaching the next.
        App.currentPageTab = -1;
        App.unidaysCouponCode = null;
        App.adobeTrackerEnabled = false;
    }

    /** HOME shows the banner the stand-in holds for App_Home; its button opens its target (contact us). */
    @Test
    public void homeShowsTheBackEndsBannerAndItsButtonOpensTheTarget() throws Exception {
        Activity activity = signedInStart();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 0 is HOME; its primary container fills asynchronously, so the wait polls for up to
        // 10 s until a first child exists before reading texts.
        AppStart.tap(tabs.getTabAt(0).view);
        ViewGroup home = activity.findViewById(R.id.appHomePrimaryComponent);
        AppStart.runUntil(() -> home.getChildCount() > 0, 10000);
        assertTrue(AppStart.visibleTexts(home).contains("Save on your next supply"));

        // The button is found by its visible text; reaching the contact screen shows the button
        // navigates by the banner's target.
        AppStart.tap(activity, "Contact us");
        AppStart.runUntil(() -> "ContactUsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("ContactUsFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    /** With the tracking logger on, HOME's page event names the banner it placed (the back end's analytics of its slot). */
    @Test
    public void homePageEventNamesTheBannerPlaced() throws Exception {
        // Must run before signedInStart, because it replaces the server and the account has to be
        // created on the new one.
        serveHomeBannerWithAnalytics("home_primary_save");
        Activity activity = signedInStart();
        AppStart.tap(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).view);
        // Developer tools switch the tracking logger on; back then returns to the home tabs, where
        // the logger's list shows the events recorded since.
        AppStart.openDeveloperTools(activity);
        AppStart.tap(activity, "Tracking logger");
        activity.onBackPressed();
        AppStart.runUntil(() -> "HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        View log = activity.findViewById(R.id.adobe_tracker_recycler_view);
        AppStart.runUntil(() -> AppStart.visibleTexts(log).contains("Dashboard"), 10000);
        // Tapping the Dashboard event shows its details in the same list, whose texts must include
        // the analytics value put on the first home banner.
        AppStart.tap(activity, "Dashboard");
        assertTrue(AppStart.visibleTexts(log).contains("home_primary_save"));
    }

    /** The change-date question starts at 1 day ago: continued as shown, with 30-day lenses, the dashboard shows 29 days left. */
    @Test
    public void lensGaugeChangeDateContinuedAsShownCountsOneDayAgo() throws Exception {
        Activity activity = signedInStart();
        openFromDrawer(activity, "Lens gauge", "LensGaugeSetUpFragment");
        next(activity, "LensGaugeChangeDateQuestionFragment");
        next(activity, "LensGaugeWearLengthQuestionFragment");
        // Both eyes are set because each eye's days left is asserted separately on the dashboard.
        AppStart.tap(activity.findViewById(R.id.left_eye_wear_length_30_days));
        AppStart.tap(activity.findViewById(R.id.right_eye_wear_length_30_days));
        next(activity, "LensGaugeUnusedLensesQuestionFragment");
        next(activity, "LensGaugeDashboardFragment");
        assertEquals("29", ((BigLensView) activity.findViewById(R.id.lens_view_left)).getNumberOfDaysRemainingText());
        assertEquals("29", ((BigLensView) activity.findViewById(R.id.lens_view_right)).getNumberOfDaysRemainingText());
    }

    /** Drawer's Rewards; inviting a friend stores a referral on the back end and shares its link; the FAQ opens. */
    @Test
    public void rewardsInviteStoresAReferralAndSharesItsLink() throws Exception {
        Activity activity = signedInStart();
        openFromDrawer(activity, "Rewards", "RewardsSummaryFragment");
        TextView saved = activity.findViewById(R.id.friends_saved_amount_text_view);
        // No friend has redeemed a referral yet.
        AppStart.runUntil(() -> "$0.00".contentEquals(saved.getText()), 5000);
        assertEquals("$0.00", saved.getText().toString());

        AppStart.tap(activity, "Invite friends");
        // Robolectric records started activities instead of showing them; the chooser wraps the
        // real share intent in EXTRA_INTENT.
        AppStart.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("referralId="));
        // Reading the count from the server shows the referral was stored and not only shared: one
        // invite on a fresh account gives exactly 1.
        assertEquals(1, get("/customer/rewards").getAsJsonObject("Result").get("ReferralCount").getAsInt());

        AppStart.tap(activity, "Refer a friend FAQ");
        AppStart.runUntil(() -> "ReferAFriendFAQDialogFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("How inviting friends works"));
    }

    /** Drawer's lens gauge set up (changed 2 days ago, 30-day lenses, 3 spare each); the dashboard shows 28 days left, also after a restart, its labels, and a day more and less on the taps of its + and -. */
    @Test
    public void lensGaugeSetUpShowsTheDaysLeftAndKeepsThemAcrossARestart() throws Exception {
        Activity activity = signedInStart();
        openFromDrawer(activity, "Lens gauge", "LensGaugeSetUpFragment");
        next(activity, "LensGaugeChangeDateQuestionFragment");
        // Each add tap moves the change date one more day back, from the default 1 to 2 days ago
        // per eye, so 30-day lenses leave 30 − 2 = 28 days.
        AppStart.tap(activity.findViewById(R.id.lens_gauge_left_quantity_container).findViewById(R.id.quantity_stepper_add_button));
        AppStart.tap(activity.findViewById(R.id.lens_gauge_right_quantity_container).findViewById(R.id.quantity_stepper_add_button));
        next(activity, "LensGaugeWearLengthQuestionFragment");
        AppStart.tap(activity.findViewById(R.id.left_eye_wear_length_30_days));
        AppStart.tap(activity.findViewById(R.id.right_eye_wear_length_30_days));
        next(activity, "LensGaugeUnusedLensesQuestionFragment");
        // Three taps per eye give 3 spare lenses each; the dashboard then shows a count of 3 while
        // days left stay 28.
        for (int i = 0; i < 3; i++) {
            AppStart.tap(activity.findViewById(R.id.unused_left_qty_container).findViewById(R.id.quantity_stepper_add_button));
            AppStart.tap(activity.findViewById(R.id.unused_right_qty_container).findViewById(R.id.quantity_stepper_add_button));
        }
        next(activity, "LensGaugeDashboardFragment");
        assertEquals("28", ((BigLensView) activity.findViewById(R.id.lens_view_left)).getNumberOfDaysRemainingText());
        assertEquals("3", ((TextView) activity.findViewById(R.id.lens_gauge_right_eye_unused_lenses_count)).getText().toString());
        // The counts and dates stand under their labels, and each eye's - and + show whole, side by side.
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("Unused left lenses", "Unused right lenses", "Reorder date")));
        assertMinusAndPlusShowWholeSideBySide(activity.findViewById(R.id.left_minus), activity.findViewById(R.id.left_plus));
        assertMinusAndPlusShowWholeSideBySide(activity.findViewById(R.id.right_minus), activity.findViewById(R.id.right_plus));
        // Plus adds a day to the left eye (28 to 29) and minus takes it back, so the restart below
        // must find 28 again.
        AppStart.tap(activity.findViewById(R.id.left_plus));
        assertEquals("29", ((BigLensView) activity.findViewById(R.id.lens_view_left)).getNumberOfDaysRemainingText());
        AppStart.tap(activity.findViewById(R.id.left_minus));
        assertEquals("28", ((BigLensView) activity.findViewById(R.id.lens_view_left)).getNumberOfDaysRemainingText());

        // Relaunching reuses the same session token; the drawer item now lands on the dashboard
        // rather than the set-up screen, since the gauge was kept.
        AppStart.finish();
        activity = launch();
        openFromDrawer(activity, "Lens gauge", "LensGaugeDashboardFragment");
        assertEquals("28", ((BigLensView) activity.findViewById(R.id.lens_view_right)).getNumberOfDaysRemainingText());
    }

    /**
     * The buttons draw a circle of a fifth of their width in radius (less the 2 px stroke, made even) at their bottom, inset
     * 2 px: the height holds it whole. The minus is left of the plus on one row.
     */
    private static void assertMinusAndPlusShowWholeSideBySide(View minus, View plus) {
        for (View button : new View[] {minus, plus}) {
            // Integer division truncates; a 60 px wide button gives 60/5 − 2 = 10, needing 2·10 +
            // 4 = 24 px of height, while 65 px gives 13 − 2 = 11, rounded up to 12, needing 28 px.
            int radius = button.getWidth() / 5 - 2;
            radius += radius % 2;
            assertTrue(button + " is " + button.getHeight() + " px tall for a circle of radius " + radius,
                    button.getHeight() >= 2 * radius + 4);
        }
        // Screen coordinates compare in one space even if the buttons have different parents;
        // equal y means one row, and minus ending at or before plus's x means minus is left with
        // no overlap.
        int[] minusAt = new int[2], plusAt = new int[2];
        minus.getLocationOnScreen(minusAt);
        plus.getLocationOnScreen(plusAt);
        assertEquals(minusAt[1], plusAt[1]);
        assertTrue(minusAt[0] + minus.getWidth() <= plusAt[0]);
    }

    /** Settings, email settings: a subscription switched off is saved on the back end on leaving and shown off on the next visit. */
    @Test
    public void emailPreferenceSwitchedOffIsStoredAndShownAgain() throws Exception {
        Activity activity = signedInStart();
        // Seeds a single preference, switched on, straight on the server before the settings
        // screen loads, so the switch starts checked whatever the account's defaults were.
        send("PUT", "/customer/emailPreferences", "{\"EmailPreferences\":[{\"NotificationTypeId\":1,\"ReceiveNotifications\":true,\"DisplayName\":\"Deals\"}]}");
        openFromDrawer(activity, "Settings", "SettingsFragment");
        SwitchCompat deals = openEmailSettings(activity);
        assertTrue(deals.isChecked());
        // Tapping the Deals label flips its switch; the server is read only after the back press,
        // because the change is saved on leaving the screen.
        AppStart.tap(activity, "Deals");
        activity.onBackPressed();
        AppStart.runUntil(() -> "SettingsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals("SettingsFragment", FragmentNavigationManager.getCurrentFragmentName());
        JsonObject stored = get("/customer/emailPreferences").getAsJsonObject("Result").getAsJsonArray("EmailPreferences").get(0).getAsJsonObject();
        assertFalse(stored.get("ReceiveNotifications").getAsBoolean());
        // Reopening the screen must show the switch off, matching the value the server stored.
        assertFalse(openEmailSettings(activity).isChecked());
    }

    /**
     * Polls for the switch view itself, then confirms the fragment; the view found is the row that
     * the single seeded preference fills.
     */
    private static SwitchCompat openEmailSettings(Activity activity) throws Exception {
        AppStart.tap(activity, "Email settings");
        AppStart.runUntil(() -> activity.findViewById(R.id.email_receive_notifications) != null, 5000);
        assertEquals("EmailSettingsFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity.findViewById(R.id.email_receive_notifications);
    }

    /** Drawer's UNiDAYS sign-in; the stand-in verifies no student, so the screen says the email is not found and applies no code. */
    @Test
    public void unidaysSignInOfAnUnverifiedStudentShowsEmailNotFound() throws Exception {
        Activity activity = signInToUnidays();
        TextInputLayout email = activity.findViewById(R.id.unidays_username_float_label);
        // The error appears only after the server answers the sign-in, so the wait polls the input
        // layout for up to 5 s.
        AppStart.runUntil(() -> email.getError() != null, 5000);
        assertEquals("UNiDAYS email not found", String.valueOf(email.getError()));
        // A failed verification must leave the app's static coupon field untouched at the null set
        // in teardown.
        assertNull(App.unidaysCouponCode);
    }

    /** A student UNiDAYS verified signs in from the drawer: the code UNiDAYS issued is kept and, the cart being empty, home says it is applied. */
    @Test
    public void unidaysSignInOfAVerifiedStudentAppliesTheirCode() throws Exception {
        // Verifying this address on the server first makes it return a code at sign-in; the code
        // is kept to compare with what the app stores.
        String code = backend.verifyStudent("sam@uni.example.edu");
        Activity activity = signInToUnidays();
        boolean[] shown = {false};
        // A lambda cannot assign a local variable, so the one-element array carries the last
        // poll's result out for the assertion after the wait.
        AppStart.runUntil(() -> shown[0] = AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("UNiDAYS discount saved. It applies when you add lenses."), 5000);
        assertTrue(shown[0]);
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals(code, App.unidaysCouponCode);
    }

    /**
     * Shared by both student sign-in tests; it returns right after the tap, leaving each caller to
     * wait for its own outcome.
     */
    private Activity signInToUnidays() throws Exception {
        Activity activity = signedInStart();
        openFromDrawer(activity, "UNiDAYS", "UnidaysSignInFragment");
        type(activity, R.id.unidays_username_edit_text, "sam@uni.example.edu");
        type(activity, R.id.unidays_password_edit_text, "Student-1");
        AppStart.tap(activity, "Sign in with UNiDAYS");
        return activity;
    }

    /** The stand-in, started again on a copy of its catalogue whose first App_Home banner carries these analytics. */
    private void serveHomeBannerWithAnalytics(String analytics) throws Exception {
        // The catalogue path is relative to the working directory, so the test must run where the
        // stubs folder resolves.
        JsonObject catalog = JsonParser.parseString(Files.readString(Paths.get("stubs", "backend", "catalog.json"))).getAsJsonObject();
        // Only the first App_Home entry gets the Analytics property; other entries stay as in the
        // file.
        catalog.getAsJsonObject("viewConfigurations").getAsJsonArray("App_Home").get(0).getAsJsonObject().addProperty("Analytics", analytics);
        Path file = Files.createTempFile("catalog", ".json");
        // The copy is removed when the JVM exits, not at test end.
        file.toFile().deleteOnExit();
        Files.writeString(file, catalog.toString());
        // The old server is stopped first; the new one gets its own free port, so its URL must be
        // saved to the app again.
        backend.stop();
        backend = new BackendServer(file).start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    private Activity signedInStart() throws Exception {
        // The username equals the email because launch stores that same email under the username
        // preference.
        Account account = new Account();
        account.emailAddress = "pat@example.com";
        account.username = account.emailAddress;
        account.password = "Secret-123";
        JsonObject created = post("/account", new Gson().toJson(account));
        // The token comes from Result.SessionToken of the creation reply; getAsJsonObject throws
        // if Result is missing or not an object.
        sessionToken = created.getAsJsonObject("Result").get("SessionToken").getAsString();
        return launch();
    }

    private Activity launch() throws Exception {
        // commit writes synchronously, so the credentials are in place before the app starts and
        // reads them.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        // Landing on the home tabs shows the stored session was accepted without a sign-in screen.
        assertEquals("HomeTabsFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity;
    }

    /** The toolbar's menu button opens the drawer; its item opens the screen. */
    private static void openFromDrawer(Activity activity, String item, String screen) throws Exception {
        AppStart.tapInDrawer(activity, item);
        // Waits up to 5 s for the named fragment, then asserts it so a timeout fails with the
        // actual name.
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    /** Taps the screen's Continue button and waits for the next screen. */
    private static void next(Activity activity, String screen) throws Exception {
        // Every question screen advances by a button labelled Continue; the wait keeps the next
        // taps from hitting the previous screen.
        AppStart.tap(activity, "Continue");
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    private static void type(Activity activity, int id, String text) throws Exception {
        TextView field = activity.findViewById(id);
        // Tapping first focuses the field as a user would; the text is then set directly rather
        // than typed key by key.
        AppStart.tap(field);
        field.setText(text);
    }

    private JsonObject get(String path) throws Exception {
        // AppStart.call returns the body as a string; GET sends no body, and a reply that is not a
        // JSON object makes getAsJsonObject throw.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, "GET", sessionToken, null)).getAsJsonObject();
    }

    private JsonObject post(String path, String json) throws Exception {
        return send("POST", path, json);
    }

    /**
     * Used for POST and PUT alike, with the session token so the server applies the change to the
     * test's account.
     */
    private JsonObject send(String method, String path, String json) throws Exception {
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject();
    }
}
