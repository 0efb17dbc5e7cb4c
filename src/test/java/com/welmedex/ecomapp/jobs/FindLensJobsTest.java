/*
 * Robolectric tests that drive the app from its launcher through the manual lens-finding flow:
 * brand search, per-eye parameters, doctor search and box quantity. They run against a local
 * BackendServer. Before each test the server is started and RestSingleton is pointed at its URL.
 * After each test, stopBackend finishes the activity, stops the server, wipes the secure prefs and
 * resets App's static fields, so every test starts signed out with an empty cart. The helpers
 * chain openProductSearch, then openParameterEntry, then openDoctorSearch, and each ends on a
 * waitForScreen check of the current fragment's name. Those package-visible helpers are reused by
 * the checkout tests. Each step taps a view or its visible text, then polls with AppStart.runUntil
 * under a time limit.
 */
package com.welmedex.ecomapp.jobs;

import static com.welmedex.ecomapp.AppStart.choose;
import static com.welmedex.ecomapp.AppStart.spinner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Find a lens, product details and parameters, doctor search, box quantity. */
@RunWith(RobolectricTestRunner.class)
public class FindLensJobsTest {

    /**
     * A fresh server is made for each test in startBackend and stopped in stopBackend, so
     * server-side state such as accounts and prescriptions never carries over between tests.
     */
    private BackendServer backend;
    /**
     * Only the stored-prescription test assigns this field; the other tests keep their activity in
     * a local variable of the same name.
     */
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        // The server is started with 0 as its argument, and its URL is read only after start
        // returns, so the app is given whatever address the server actually got.
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        // AppStart.finish and the unregister share one try, so a screen that was never on the bus,
        // or a missing current fragment, ends the cleanup of the bus quietly instead of failing
        // the test.
        try {
            // The activity ends (its screens pause and leave the bus); a screen still on it leaves it (App.bus outlives the test).
            AppStart.finish();
            // App.bus is static, so a fragment left registered here would still receive events in
            // the next test.
            App.bus.unregister(FragmentNavigationManager.getCurrentFragment());
        } catch (IllegalArgumentException | NullPointerException notRegistered) {
            // It was not on the bus.
        }
        backend.stop();
        // Clearing the secure prefs drops the username and session token that a test may have
        // written, so the next launch starts signed out.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor().clear().commit();
        App.customer = null;
        App.account = null;
        App.brands = null;
        App.nonLensItems = null;
        App.newPrescription = null;
        App.cartPatient = null;
        // The cart manager is replaced with a new one rather than nulled, because the code that
        // reads it is left with a usable empty cart.
        App.cartManager = new CartManager();
        App.backStack.clear();
        App.selectedPrescriptionId = null;
        App.prescriptionBeingEdited = null;
    }

    /** "Find my brand" → enter manually → typing part of a brand name lists the matching brands. */
    @Test
    public void typingPartOfABrandNameListsTheMatchingBrands() throws Exception {
        Activity activity = openProductSearch();
        RecyclerView list = activity.findViewById(R.id.product_search_recycler_view);
        // Before anything is typed, the search lists three brands; waiting for that count makes
        // sure the catalogue has arrived before the filter text goes in.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 3, 10000);
        ((EditText) activity.findViewById(R.id.product_search_edit_text)).setText("aqua");
        // "aqua" matches one brand, so the list narrows from three to one.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        // titles reads the laid-out child rows, not the adapter, so this also checks that the
        // single match is actually drawn.
        assertEquals(List.of("AquaWeek Biweekly"), titles(list));
    }

    /** The brand's parameters per eye, validated by the back end, lead on to the doctor. */
    @Test
    public void parametersPerEyeAreValidatedAndLeadToTheDoctor() throws Exception {
        Activity activity = openParameterEntry("clearday");
        // choose picks a value in the spinner labelled with the eye and parameter name. These four
        // picks fill every spinner that Continue needs for this brand.
        choose(activity, "RIGHT Power", "-2.50");
        choose(activity, "RIGHT BaseCurve", "8.5");
        choose(activity, "LEFT Power", "+1.00");
        choose(activity, "LEFT BaseCurve", "9.0");
        AppStart.tap(activity, "Continue");
        waitForScreen("DoctorSearchFragment");
        // On the new prescription, parameter index 0 holds the power and index 1 the base curve,
        // so the right power -2.50 and the left base curve 9.0 come back as chosen.
        assertEquals("-2.50", App.newPrescription.rightEyeLens.parameters.get(0).value);
        assertEquals("9.0", App.newPrescription.leftEyeLens.parameters.get(1).value);
    }

    /**
     * A stored prescription carrying a parameter brand 101 does not have (a cylinder) is
     * refused by the back end's validation when edited (the spinners offer only the brand's values).
     */
    @Test
    public void parameterOutsideTheBrandsValuesIsRefused() throws Exception {
        // An account is created without a token, and the session token is read from
        // Result.SessionToken in the JSON answer.
        String token = JsonParser.parseString(call("POST", "/account", null,
                "{\"EmailAddress\":\"pat@example.com\",\"Password\":\"Secret-123\"}")).getAsJsonObject()
                .getAsJsonObject("Result").get("SessionToken").getAsString();
        // The %s slot lets one template serve both eyes. It is filled with nothing for the left
        // lens and with an extra Cylinder of -0.75 for the right lens.
        String lens = "{\"BrandId\":\"101\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}%s]}";
        call("POST", "/customer/prescriptions", token, "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"LeftEyeLens\":"
                + String.format(lens, "") + ",\"RightEyeLens\":" + String.format(lens, ",{\"Name\":\"Cylinder\",\"Value\":\"-0.75\"}") + "}");
        // The username and token are committed before launch so that the app starts already signed
        // in as this customer.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", token).commit();
        // This writes the field instead of a local variable, so the lambdas below read the
        // activity through the instance.
        activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity.findViewById(R.id.toolbar_cart_button));
        AppStart.runUntil(() -> AppStart.shownWithText(activity.getWindow().getDecorView(), "Edit") != null, 10000);
        AppStart.tap(activity, "Edit");
        waitForScreen("NewEditPrescriptionFragment");
        AppStart.tap(activity, "Edit prescription");
        waitForScreen("ParameterEntryFragment");
        // The edit screen builds its spinners only after the brand's parameters arrive, so this
        // waits for RIGHT BaseCurve to exist before choosing in it.
        AppStart.runUntil(() -> spinner(activity.getWindow().getDecorView(), "RIGHT BaseCurve") != null, 10000);
        choose(activity, "RIGHT BaseCurve", "9.0");
        AppStart.tap(activity, "Continue");
        // The refusal comes back from the server's validation as a dialog, so the test waits for
        // the latest dialog to appear rather than reading it at once.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        assertEquals("The right eye's values don't fit this brand. Check the prescription.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refusal keeps the user on the parameter screen; the flow does not go on to the
        // doctor search.
        assertEquals("ParameterEntryFragment", FragmentNavigationManager.getCurrentFragmentName());
    }

    /**
     * A brand with more powers than its list's height (AquaWeek, -12.00 to +6.00): touching the field opens
     * the list at its top; swiped up, it shows its last power, which tapped fills the field.
     */
    @Test
    public void lastValueOfALongListIsScrolledToAndPicked() throws Exception {
        Activity activity = openParameterEntry("aquaweek");
        // Choosing -0.50 first gives the field a value near the top of the range, away from -12.00
        // at the far end of the list.
        choose(activity, "RIGHT Power", "-0.50");
        View field = spinner(activity.getWindow().getDecorView(), "RIGHT Power");
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        // A down and an up at the field's centre, in screen coordinates, act as a tap that opens
        // the value popup.
        touch(field.getRootView(), MotionEvent.ACTION_DOWN, at[0] + field.getWidth() / 2, at[1] + field.getHeight() / 2);
        touch(field.getRootView(), MotionEvent.ACTION_UP, at[0] + field.getWidth() / 2, at[1] + field.getHeight() / 2);
        // The popup is read through Robolectric's shadow of the application, which keeps the
        // latest PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppStart.runUntil(() -> popup != null && popup.isShowing(), 5000);
        ViewGroup rows = popup.getContentView().findViewById(R.id.parameter_table_layout);
        // The minus cell of the table's last row holds the most negative power, -12.00, which sits
        // below the list's visible height when it opens.
        View last = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.minus);
        assertEquals("-12.00", ((TextView) last).getText().toString());
        View list = popup.getContentView().findViewById(R.id.parameter_scroll_view);
        list.getLocationOnScreen(at);
        // Each pass does one swipe and stops as soon as the last cell is wholly in sight. The
        // limit of 20 passes keeps a list that never scrolls from looping forever.
        for (int swipe = 0; swipe < 20 && !wholeInSight(last); swipe++) {
            int x = at[0] + list.getWidth() / 2, y = at[1] + list.getHeight() / 2;
            // The finger goes down 100 px below the list's centre and moves up in 10 steps of 20
            // px to 100 px above it, a 200 px upward drag that scrolls the list toward its end.
            touch(list.getRootView(), MotionEvent.ACTION_DOWN, x, y + 100);
            for (int step = 1; step <= 10; step++) {
                touch(list.getRootView(), MotionEvent.ACTION_MOVE, x, y + 100 - 20 * step);
            }
            touch(list.getRootView(), MotionEvent.ACTION_UP, x, y - 100);
            AppStart.runUntil(() -> true, 500);
        }
        // The loop can end after 20 swipes without reaching the end, so this assertion is what
        // fails if the list never scrolled far enough.
        assertTrue("the last power comes into sight", wholeInSight(last));
        AppStart.tap(last);
        AppStart.runUntil(() -> !popup.isShowing(), 5000);
        // After the tap the popup closes, and the field's own texts must now include the picked
        // -12.00. The message shows what the field holds instead.
        assertTrue(AppStart.visibleTexts(field).toString(), AppStart.visibleTexts(field).contains("-12.00"));
    }

    /** A finger's touch at a point of the screen, handed to the window whose root the view is. */
    private static void touch(View window, int action, int x, int y) {
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        // The event's x and y are given relative to the root view by subtracting its screen
        // location, since dispatchTouchEvent on a root view takes window coordinates. Down time
        // and event time are both the current uptime.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0);
        window.dispatchTouchEvent(event);
        event.recycle();
        // The 16 ms pause puts about one frame between successive events, so each move carries a
        // later time than the one before.
        SystemClock.sleep(16);
    }

    /** Whether the whole view shows in its window, none of it cut off by the list or the window around it. */
    private static boolean wholeInSight(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view shows. A visible height
        // smaller than the view's own height means part of it is clipped by the scroll view or the
        // window.
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** The doctor's phone number finds the stand-in's doctor, who goes on the prescription. */
    @Test
    public void doctorsPhoneNumberFindsTheDoctorAndAttachesIt() throws Exception {
        Activity activity = openDoctorSearch();
        ((EditText) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("(801) 555-0102");
        // The phone number is typed with punctuation, so the search must match it even with the
        // brackets, space and dash in it.
        AppStart.tap(activity.findViewById(R.id.search_button));
        RecyclerView list = activity.findViewById(R.id.doctor_recyclerview);
        // The doctor list is a RecyclerView, so a child count of 1 means exactly one result row
        // has been laid out.
        AppStart.runUntil(() -> list.getChildCount() == 1, 10000);
        AppStart.tap(activity, "Draper Vision Center");
        waitForScreen("QuantitySelectFragment");
        // Choosing the result writes both the doctor's id and the doctor object into
        // App.newPrescription before the quantity screen opens.
        assertEquals(9002, App.newPrescription.doctorId);
        assertEquals("Draper Vision Center", App.newPrescription.doctor.clinicName);
    }

    /** The doctor's name, typed as words in the same field, finds the stand-in's doctor. */
    @Test
    public void doctorsNameFindsTheDoctor() throws Exception {
        Activity activity = openDoctorSearch();
        ((EditText) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("Ben Okafor");
        AppStart.tap(activity.findViewById(R.id.search_button));
        RecyclerView list = activity.findViewById(R.id.doctor_recyclerview);
        AppStart.runUntil(() -> list.getChildCount() == 1, 10000);
        assertEquals(1, list.getChildCount());
        assertEquals("Draper Vision Center", ((TextView) list.getChildAt(0).findViewById(R.id.doctorListNameTextView)).getText().toString());
    }

    /**
     * Boxes per eye chosen on the quantity screen; with the name typed in, the
     * prescription is saved on the back end and the cart opens with the chosen boxes.
     */
    @Test
    public void boxesPerEyeSaveThePrescriptionAndPutTheLensInTheCart() throws Exception {
        Activity activity = openDoctorSearch();
        ((EditText) activity.findViewById(R.id.doctor_clinic_phone_edittext)).setText("8015550101");
        AppStart.tap(activity.findViewById(R.id.search_button));
        RecyclerView doctors = activity.findViewById(R.id.doctor_recyclerview);
        AppStart.runUntil(() -> doctors.getChildCount() == 1, 10000);
        AppStart.tap(activity, "Riverside Eye Care");
        waitForScreen("QuantitySelectFragment");
        ViewGroup right = activity.findViewById(R.id.right_eye_stepper);
        AppStart.runUntil(() -> right.getChildCount() > 0, 10000);
        // The right eye starts at twelve boxes, half the annual supply. One tap on minus makes it
        // eleven, while the left stays at twelve.
        AppStart.tap(right.findViewById(R.id.quantity_stepper_minus_button));
        AppStart.tap(activity, "Continue");
        waitForScreen("AddNameFragment");
        ((EditText) activity.findViewById(R.id.first_name_edit_text)).setText("Pat");
        ((EditText) activity.findViewById(R.id.last_name_edit_text)).setText("Lee");
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText("pat.lee@example.com");
        AppStart.tap(activity, "Continue");
        waitForScreen("CartFragment");
        // The selected prescription id is set only once the save answer arrives, so a non-null id
        // shows that the prescription reached the server.
        assertTrue("the back end saved the prescription", App.selectedPrescriptionId != null);
        // Eleven boxes for the right eye and the twelve of half the annual supply for the left, of brand 101 at the catalogue's 32.99, as the stand-in priced the cart.
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("$362.89"), 10000);
        // 11 × 32.99 = 362.89 for the right eye and 12 × 32.99 = 395.88 for the left. The second
        // line is checked directly because the first one was already waited for.
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("$362.89"));
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("$395.88"));
    }

    static Activity openDoctorSearch() throws Exception {
        // Both eyes get the same values, power -2.00 and base curve 8.5, which the server accepts
        // for this brand so the flow moves on to the doctor search.
        Activity activity = openParameterEntry("clearday");
        for (String eye : new String[]{"RIGHT", "LEFT"}) {
            choose(activity, eye + " Power", "-2.00");
            choose(activity, eye + " BaseCurve", "8.5");
        }
        AppStart.tap(activity, "Continue");
        waitForScreen("DoctorSearchFragment");
        return activity;
    }

    /** From the launcher, signed out: find a lens, enter it manually, the searched brand's parameters. */
    static Activity openParameterEntry(String search) throws Exception {
        Activity activity = openProductSearch();
        RecyclerView list = activity.findViewById(R.id.product_search_recycler_view);
        ((EditText) activity.findViewById(R.id.product_search_edit_text)).setText(search);
        // Waiting for both the adapter count and the child count to reach 1 ensures that the
        // single match is filtered and also laid out, so child 0 below is that row.
        AppStart.runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 10000);
        // The tap goes by the row's own title text, so the helper works for any search string that
        // leaves exactly one brand.
        AppStart.tap(activity, ((TextView) list.getChildAt(0).findViewById(R.id.product_search_title_text)).getText().toString());
        waitForScreen("ParameterEntryFragment");
        // Each eye's parameters come in their own answer: wait until both eyes show.
        AppStart.runUntil(() -> spinner(activity.getWindow().getDecorView(), "LEFT Power") != null
                && spinner(activity.getWindow().getDecorView(), "RIGHT Power") != null
                && spinner(activity.getWindow().getDecorView(), "RIGHT Power").isShown(), 10000);
        return activity;
    }

    private static Activity openProductSearch() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity.findViewById(R.id.new_home_new_customer_button));
        waitForScreen("CustomerDecisionFragment");
        AppStart.tap(activity.findViewById(R.id.get_contact_lenses_button));
        waitForScreen("FindLensDecisionFragment");
        AppStart.tap(activity, "Enter info manually");
        waitForScreen("ProductSearchListFragment");
        return activity;
    }

    private String call(String method, String path, String token, String json) throws Exception {
        return AppStart.call(backend.getUrl() + path, method, token, json);
    }

    static void waitForScreen(String name) throws Exception {
        // The wait is limited to 5 s. The assertion after it turns a timeout into a failure that
        // names both the expected and the actual screen.
        AppStart.runUntil(() -> name.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
        assertEquals(name, FragmentNavigationManager.getCurrentFragmentName());
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only laid-out rows are counted, so titles of items scrolled off screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_search_title_text)).getText().toString());
        }
        return titles;
    }
}
