package com.welmedex.ecomapp.jobs;

import static com.welmedex.ecomapp.jobs.CheckoutJobsTest.waitForScreen;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.backend.BackendServer;

/** Controls a user can't reach (rows laid the wrong way, the Loading overlay left over the next screen). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReachableControlsJobsTest {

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

    /**
     * Both eyes' lens parameters stand side by side, each field drawn with its parameter's name; "Add right/left
     * eye" stay away while both eyes have a lens.
     */
    @Test
    public void lensParametersStandInARow() throws Exception {
        Activity activity = FindLensJobsTest.openParameterEntry("clearday");
        assertNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Add right eye"));
        assertNull(AppStart.shownWithText(activity.getWindow().getDecorView(), "Add left eye"));
        // Each name is "EYE Parameter". split(" ")[1] gives the label drawn in the spinner, e.g.
        // "RIGHT Power" gives "Power".
        for (String field : new String[]{"RIGHT Power", "RIGHT BaseCurve", "LEFT Power", "LEFT BaseCurve"}) {
            View spinner = AppStart.spinner(activity.getWindow().getDecorView(), field);
            assertTrue(field, drawn(spinner));
            assertTrue(field, drawn(AppStart.shownWithText(spinner, field.split(" ")[1])));
        }
    }

    /** A landing page's rows stand one under the other, each drawn. */
    @Test
    public void landingPageRowsStandOneUnderTheOther() throws Exception {
        ViewGroup rows = openLandingPageRows();
        // getTop and getBottom are relative to the parent. Both rows share one parent, so a second
        // top at or below the first bottom means stacked, not side by side.
        assertTrue(drawn(rows.getChildAt(0)) && drawn(rows.getChildAt(1)) && rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
    }

    /** Swiped to, the last card of a two-card row lies whole on screen once the row settles. */
    @Test
    public void landingPageRowsLastCardSwipesWholeOnScreen() throws Exception {
        RecyclerView row = (RecyclerView) openLandingPageRows().getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // The row's vertical middle keeps every event inside the row.
        float y = at[1] + row.getHeight() / 2f;
        // Eleven events: DOWN at step 0, MOVE at 1 to 9, UP at 10. x runs from 0.9 to 0.1 of the
        // row width (0.9 - 0.08 * 10), a leftward drag of 80% of the row.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event carries the same down time, so they form one gesture. They go to the
            // root view so parents see them as a real touch.
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + row.getWidth() * (0.9f - 0.08f * step), y, 0));
            // 10 ms between events gives the drag a velocity to fling with.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Waits for the fling and any snapping to finish before positions are read.
        AppStart.runUntil(() -> row.getScrollState() == RecyclerView.SCROLL_STATE_IDLE, 5000);
        // Position 1 is the second and last card. It is null if that card isn't laid out.
        View last = row.getLayoutManager().findViewByPosition(1);
        last.getLocationOnScreen(at);
        assertTrue(at[0] + ", " + last.getWidth(), at[0] >= 0 && at[0] + last.getWidth() <= row.getResources().getDisplayMetrics().widthPixels);
    }

    /** Signed in, HOME's banner opens its landing page: its rows, once both are shown. */
    private ViewGroup openLandingPageRows() throws Exception {
        // The account is made straight on BackendServer. Its token goes into the secure prefs so
        // the app starts signed in.
        String token = JsonParser.parseString(AppStart.call(backend.getUrl() + "/account", "POST", null,
                "{\"EmailAddress\":\"pat@example.com\",\"Password\":\"Secret-123\"}")).getAsJsonObject().getAsJsonObject("Result").get("SessionToken").getAsString();
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().putString("username", "pat@example.com").putString("sessionToken", token).commit();
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        waitForScreen("HomeTabsFragment", 10000);
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).select();
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "See the offers") != null, 10000);
        AppStart.tap(activity, "See the offers");
        // findViewById is null until the landing page shows; && keeps the cast from running on
        // null.
        AppStart.runUntil(() -> activity.findViewById(R.id.dlpLinearLayout) != null
                && ((ViewGroup) activity.findViewById(R.id.dlpLinearLayout)).getChildCount() == 2, 10000);
        return activity.findViewById(R.id.dlpLinearLayout);
    }

    /** The sign-in screen shows its Privacy practices, Subscription terms and Terms and conditions. */
    @Test
    public void signInShowsItsLegalTerms() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tapInDrawer(activity, "Sign in");
        waitForScreen("SignInFragment");
        for (int link : new int[]{R.id.privacyPracticesTextView, R.id.subscriptionTermsTextView, R.id.termsAndConditionsTextView}) {
            assertTrue(drawn(activity.findViewById(link)));
        }
    }

    /**
     * The Loading overlay goes with the screen that showed it: back from the in-app browser before its page
     * loads, Legal's links open again; an unserved state's exam goes on to Disqualified, whose Continue goes home.
     */
    @Test
    public void loadingOverlayGoesWithItsScreen() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tapInDrawer(activity, "Legal");
        waitForScreen("LegalInformationFragment");
        AppStart.tap(activity, "Terms and conditions");
        waitForScreen("WebViewFragment");
        activity.onBackPressed();
        waitForScreen("LegalInformationFragment");
        AppStart.tap(activity, "Terms and conditions");
        waitForScreen("WebViewFragment");

        // The first run ends before the exam flow starts its own launch.
        AppStart.finish();
        activity = EyeExamJobsTest.openStateSelection();
        EyeExamJobsTest.pickState(activity, "Nevada");
        waitForScreen("ExamDisqualifiedFragment");
        AppStart.tap(activity.findViewById(R.id.disqualified_apply_to_cart_button));
        waitForScreen("HomeFragment");
    }

    /** Drawn with a size and not cut off: all of it shows on screen. */
    private static boolean drawn(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing shows. A visible rect as big as the view
        // means no parent or screen edge cuts it.
        return view != null && view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }
}
