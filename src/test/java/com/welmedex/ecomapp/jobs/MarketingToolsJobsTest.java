/*
 * Exercises the marketing tools reached through the developer tools: the landing page editor and
 * the banner sandbox. Each test starts a BackendServer, points the REST client at it, launches the
 * app with AppStart and opens the tools with openMarketingTools. texts and waitFor read the
 * visible text and the current fragment name that every assertion relies on. The activity field is
 * shared by all the helpers, so it must be set by AppStart.launch before any of them is called.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;
import com.welmedex.ecomapp.view.PB_Template;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.backend.BackendServer;

/** The marketing tools' landing page editor and banner sandbox, from the debug drawer. */
@RunWith(RobolectricTestRunner.class)
public class MarketingToolsJobsTest {

    private BackendServer backend;
    /**
     * Set by each test from AppStart.launch; texts and openMarketingTools read it.
     */
    private Activity activity;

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

    /** The editor moves the page's lower banner up and makes it green; saved, the shopper's page shows it so. */
    @Test
    public void landingPageEditedAndSavedShowsOnTheShoppersPage() throws Exception {
        // Creates the account on the server and keeps its session token; with the username and
        // token in secure prefs before launch, the app opens signed in on HomeTabsFragment.
        String token = JsonParser.parseString(AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"pat@example.com\",\"Password\":\"Secret-123\"}")).getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().putString("username", "pat@example.com").putString("sessionToken", token).commit();
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        waitFor("HomeTabsFragment");
        openMarketingTools();
        AppStart.tap(activity, "App landing pages");
        AppStart.tap(activity, "APP_SPRING_SAVINGS");
        // The editor loads the page's content before its controls show, so the test waits for Move
        // up to appear before tapping it.
        AppStart.runUntil(() -> texts().contains("Move up"), 10000);
        AppStart.tap(activity, "Move up");
        AppStart.tap(activity, "Background color");
        waitFor("PB_ColorPickerFragment");
        AppStart.tap(activity, "Green");
        waitFor("AppLandingPageEditFragment");
        AppStart.tap(activity, "Save");
        waitFor("AppLandingPageListFragment");

        // Backs out one screen at a time, letting queued work run after each press, until the home
        // tabs are current again.
        while (!"HomeTabsFragment".equals(FragmentNavigationManager.getCurrentFragmentName())) {
            activity.onBackPressed();
            AppStart.runUntil(() -> true, 500);
        }
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        AppStart.runUntil(() -> texts().contains("See the offers"), 10000);
        AppStart.tap(activity, "See the offers");
        // The wait ends only when the layout exists and holds exactly its two banners, so the
        // color and order checks read the finished page.
        AppStart.runUntil(() -> activity.findViewById(R.id.dlpLinearLayout) != null
                && ((ViewGroup) activity.findViewById(R.id.dlpLinearLayout)).getChildCount() == 2, 10000);
        View page = activity.findViewById(R.id.dlpLinearLayout);
        // The background is read as a ColorDrawable and compared with the tertiary_green resource.
        assertEquals(activity.getColor(R.color.tertiary_green), ((ColorDrawable) page.getBackground()).getColor());
        List<String> shown = texts();
        // Visible texts come in view order, so a smaller index means that banner sits higher on
        // the page.
        assertTrue(shown.toString(), shown.indexOf("Stock up on solution") < shown.indexOf("Save 10 dollars with SAVE10"));
    }

    /** The sandbox builds a preview of each of its banners. */
    @Test
    public void bannerSandboxBuildsEveryPreview() throws Exception {
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openMarketingTools();
        AppStart.tap(activity, "App personal content");
        waitFor("PB_SandboxFragment");
        assertTrue("the sandbox's toolbar says what it is", texts().contains("Banner sandbox"));
        ViewGroup previews = activity.findViewById(R.id.containerOfSand);
        int built = 0;
        // Only PB_Template children count; the sandbox's other children, such as the variant
        // labels, are skipped.
        for (int i = 0; i < previews.getChildCount(); i++) {
            built += previews.getChildAt(i) instanceof PB_Template ? 1 : 0;
        }
        assertEquals(41, built);
        // A preview that failed to load shows text starting with Failed to load content, and none
        // may be visible.
        assertEquals(0, texts().stream().filter(t -> t.startsWith("Failed to load content")).count());
    }

    /** The sandbox's TileButtons2 of three tiles shows two rows, the see-more image beside the third tile; its Eye exam tile opens the exam's start. */
    @Test
    public void tileButtonsOfThreeTilesOpenTheTappedTilesAction() throws Exception {
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        openMarketingTools();
        AppStart.tap(activity, "App personal content");
        waitFor("PB_SandboxFragment");
        ViewGroup previews = activity.findViewById(R.id.containerOfSand);
        int at = previews.indexOfChild(AppStart.shownWithText(previews, "TileButtons2 - Option 2"));
        // The variant's label comes before its preview among the sandbox's children, so the loop
        // walks forward to the first PB_Template after it.
        while (!(previews.getChildAt(at) instanceof PB_Template)) {
            at++;
        }
        PB_Template banner = (PB_Template) previews.getChildAt(at);
        ViewGroup rows = banner.findViewById(R.id.tileButtons2Container);
        // Three tiles lay out as two rows, and the second row carries the see-more image beside
        // the third tile.
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(1).findViewById(R.id.defaultSeemoreImageView).isShown());

        ((ScrollView) activity.findViewById(R.id.sandboxScrollview)).scrollTo(0, banner.getTop()); // the finger scrolls to it
        AppStart.runUntil(() -> true, 500);
        View tile = AppStart.shownWithText(banner, "Eye exam");
        // The text found sits inside the tile, so the loop climbs to the nearest clickable
        // ancestor, the view that takes the tap.
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        AppStart.tap(tile);
        waitFor("ExamGetStarted");
    }

    /** The debug drawer's header taken six times opens the developer tools, whose Marketing tools card is tapped. */
    private void openMarketingTools() throws Exception {
        AppStart.openDeveloperTools(activity);
        AppStart.tap(activity, "Marketing tools");
        waitFor("MarketingToolsFragment");
    }

    private List<String> texts() {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Polls up to 10 seconds for the named fragment, then asserts so a miss fails with the
     * expected and actual names.
     */
    private static void waitFor(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 10000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }
}
