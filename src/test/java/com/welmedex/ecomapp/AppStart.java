package com.welmedex.ecomapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welmedex.ecomapp.actionhandlers.ActionQueue;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CartManager;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The start command (see README): the app in its host. Starts the back-end stand-in, points the
 * app at it, starts the manifest's launcher activity, waits for the first screen, saves it as a
 * PNG (target/start/first-screen.png) and prints its visible texts. Not a test: run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port.
        BackendServer backend = new BackendServer().start(0);
        try {
            RestSingleton.getInstance().saveApiUrl(backend.getUrl());
            Activity activity = launch(RuntimeEnvironment.getApplication().getPackageName());
            // The system property "screenshot" overrides where the PNG goes.
            File png = new File(System.getProperty("screenshot", "target/start/first-screen.png"));
            screenshot(activity, png);
            System.out.println("First screen: " + png.getAbsolutePath());
            for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        } finally {
            finish();
            backend.stop();
        }
    }

    /** Starts the launcher activity of the package and runs the app until its first screen is up. */
    public static Activity launch(String packageName) throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launcher).setup();
        // Kept so that finish can end this activity.
        launched = controller;
        Activity activity = controller.get();
        View body = activity.findViewById(R.id.fragmentMainBody);
        View progress = activity.findViewById(R.id.global_progress);
        // The first screen is up when the body holds a view and the progress indicator is not
        // visible.
        runUntil(() -> body instanceof ViewGroup && ((ViewGroup) body).getChildCount() > 0
                && progress.getVisibility() != View.VISIBLE, 30000);
        return activity;
    }

    private static ActivityController<? extends Activity> launched;

    /**
     * Ends the launched activity and clears what the app keeps in statics and prefs (the session, the cart and the
     * prescription being entered), as a new process
     * would: the tests of a class share one class loader, so the next test starts as a fresh launch.
     */
    public static void finish() {
        if (launched != null) {
            launched.pause().stop().destroy();
            launched = null;
        }
        // The activity is ended first, so its teardown runs before the statics it may use are
        // cleared.
        App.backStack.clear();
        App.actionQueue = new ActionQueue();
        App.customer = null;
        App.account = null;
        App.newPrescription = null;
        App.prescriptionBeingEdited = null;
        App.selectedPrescriptionId = null;
        App.cartPatient = null;
        App.cartManager = new CartManager();
        App.payments = null;
        App.orderHistoryItems = null;
        App.mostRecentOrderRetrieved = false;
        App.adobeTrackerEnabled = false;
        CampaignHelper.activeGroups.clear();
        // commit writes at once, so the next test reads empty prefs.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
    }

    /** Runs the main looper (and lets the back end's answers come in) until the condition holds. */
    public static void runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // On timeout this returns without an error, so callers go on with whatever state has been
        // reached.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                // Let the screen's animations finish.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
                return;
            }
            Thread.sleep(50);
        }
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The root must already be laid out: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folders of the path, such as target/start.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not shown hides all it holds, so its subtree is skipped.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Taps what a user sees showing this text (a view's text or content description, whole and ignoring case):
     * the view or its nearest clickable parent, which must be shown and have a size.
     */
    public static void tap(Activity activity, String text) throws Exception {
        View view = shownWithText(activity.getWindow().getDecorView().getRootView(), text);
        if (view == null) {
            throw new AssertionError("Nothing shown says \"" + text + "\"; shown: " + visibleTexts(activity.getWindow().getDecorView()));
        }
        // With no clickable parent the climb ends at the root, which is then tapped.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * Taps the view found by id as a finger would, asserting first that a user can see it (shown, with a size) and
     * that a touch at its centre reaches it: the topmost window there is its own, and the view that takes the touch
     * in that window is the view, one of its children or, where no child takes it, one of its parents.
     */
    public static void tap(View view) throws Exception {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("Not shown or of no size: " + view);
        }
        // As a user waits for a screen still loading or a drawer sliding shut: a while, with the clock going and the screen drawn.
        String covered = coveredBy(view);
        View root = view.getRootView();
        // Drawing advances animations such as a drawer's slide; a canvas is made only when
        // something covers the view.
        Canvas canvas = covered == null ? null : new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 5 seconds of real time; each round is one 16 ms frame of looper time followed by a
        // draw.
        for (long end = System.currentTimeMillis() + 5000; covered != null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
            covered = coveredBy(view);
        }
        if (covered != null) {
            throw new AssertionError("A touch at the centre of " + view + " lands on " + covered);
        }
        // performClick stands in for the touch; the checks above take the place of the system's
        // hit test.
        view.performClick();
        // The condition holds at once, so this runs the looper and then 3 seconds of looper time;
        // the 500 is never reached.
        runUntil(() -> true, 500);
    }

    /** What takes a touch at the view's centre instead of the view (null: the view, a child or a parent of it takes it). */
    private static String coveredBy(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For a view at (100, 200) sized 300 by 80, the centre is (250, 240).
        int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
        View top = topWindow(x, y);
        View taker = top == null ? null : touchTaker(top, x, y);
        // Covered when another window is on top, or when the taker is neither inside the view nor
        // one of its parents.
        return top != view.getRootView() ? String.valueOf(top)
                : taker != null && !isInside(taker, view) && !isInside(view, taker) ? taker.toString() : null;
    }

    /** The root of the topmost shown window that holds the point of the screen (dialogs and popups lie over the activity). */
    private static View topWindow(int x, int y) throws Exception {
        // WindowManagerGlobal is not public API, so it is reached by reflection; mViews lists
        // window roots in the order added, the last on top.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        @SuppressWarnings("unchecked")
        List<View> roots = (List<View>) ReflectionHelpers.getField(global, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            // A window without FLAG_NOT_TOUCH_MODAL takes every touch, even outside its bounds, so
            // it is on top wherever the point is.
            boolean modal = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
            Rect bounds = new Rect();
            if (root.isShown() && !ownerGone(root.getContext()) && (modal || root.getGlobalVisibleRect(bounds) && bounds.contains(x, y))) {
                return root;
            }
        }
        return null;
    }

    /** Whether the window's activity is destroyed: a new process would not have its windows (Robolectric keeps them). */
    private static boolean ownerGone(Context context) {
        // An Activity is itself a ContextWrapper, so the unwrapping stops there; other wrappers
        // are peeled off.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /** The view that takes a touch at the point of the screen, as a view group hands it on: the topmost child first. */
    private static View touchTaker(View view, int x, int y) {
        Rect bounds = new Rect();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        bounds.set(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        // A view that is not visible, or that lies away from the point, takes nothing, and neither
        // do its children.
        if (view.getVisibility() != View.VISIBLE || !bounds.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            // The sort is stable, so children of equal Z keep their drawing order; the loop below
            // takes the last, topmost, first.
            children.sort(Comparator.comparingDouble(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View taker = touchTaker(children.get(i), x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        // A view that is neither clickable nor long-clickable lets the touch pass to its parent.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isInside(View view, View parent) {
        // The view counts as inside itself.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the drawer with the toolbar's menu button and taps its item, running the frames in which the drawer
     * slides open and shut: the slide advances as the screen draws, and Robolectric draws nothing by itself.
     */
    public static void tapInDrawer(Activity activity, String item) throws Exception {
        DrawerLayout drawers = activity.findViewById(R.id.drawer_layout);
        tap(activity, "Menu");
        drawFrames(activity, () -> drawers.isDrawerOpen(GravityCompat.START));
        tap(activity, item);
        drawFrames(activity, () -> !drawers.isDrawerVisible(GravityCompat.START));
    }

    /** The debug drawer, as the swipe from the right edge opens it. */
    public static ListView openDebugDrawer(Activity activity) throws InterruptedException {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        runUntil(() -> true, 500);
        return activity.findViewById(R.id.debug_options_drawer);
    }

    /** The debug drawer's header, shown, taken six times in quick succession: the developer tools open. */
    public static void openDeveloperTools(Activity activity) throws InterruptedException {
        openDebugDrawer(activity);
        View header = activity.findViewById(R.id.debug_menu_header);
        if (!header.isShown() || header.getHeight() == 0) {
            throw new AssertionError("The debug drawer's header is not shown");
        }
        // Six taps in quick succession open the developer tools.
        for (int tap = 0; tap < 6; tap++) {
            header.performClick();
        }
        runUntil(() -> "DeveloperToolsFragment".equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
    }

    private static void drawFrames(Activity activity, java.util.function.BooleanSupplier until) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 frames of 16 ms, 1.6 seconds of looper time; if the condition never holds,
        // this returns without an error.
        for (int frame = 0; frame < 100 && !until.getAsBoolean(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The first shown view with this text or content description, whole and ignoring case. */
    public static View shownWithText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        CharSequence own = view instanceof TextView ? ((TextView) view).getText() : null;
        // The text is trimmed and compared whole, ignoring case, so "Send" matches " send " but
        // not "Send now".
        if ((own != null && text.equalsIgnoreCase(own.toString().trim()))
                || (view.getContentDescription() != null && text.equalsIgnoreCase(view.getContentDescription().toString().trim()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls the back-end stand-in as a client would (the session's token, a JSON body where one is given) and answers its body. */
    public static String call(String url, String method, String sessionToken, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // The JSON content type is sent even on calls without a body.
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
        // HttpURLConnection throws an IOException here for an error status, so a failed call
        // throws instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Picks the value in the parameter's spinner (content description "EYE Parameter"). */
    public static void choose(Activity activity, String parameter, String value) throws Exception {
        Spinner spinner = spinner(activity.getWindow().getDecorView(), parameter);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches only items equal to the string given.
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                AppStart.runUntil(() -> true, 1000);
                return;
            }
        }
        throw new AssertionError(parameter + " offers no " + value);
    }

    /**
     * The first match, depth first, or null if there is none.
     */
    public static Spinner spinner(View view, String description) {
        if (view instanceof Spinner && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = spinner(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
