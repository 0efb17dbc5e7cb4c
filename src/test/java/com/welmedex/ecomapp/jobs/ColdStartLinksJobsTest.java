/*
 * Runs the app from shop links, opened the way the system would open them, against a local back
 * end that each test starts fresh on a free port and sets as the app's API address. Where a test
 * needs a customer, a helper first creates an account and a prescription through direct POST calls
 * and stores the session token in the secure preferences, so the app starts signed in. open then
 * resolves the link's VIEW intent to its activity and builds that activity. The tests poll until a
 * named fragment is current or some texts are visible, then assert on the visible texts.
 */
package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.backend.BackendServer;

/** Shop links that start the app, with a kept session or none. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartLinksJobsTest {

    private BackendServer backend;
    private String sessionToken;
    /**
     * Set only by open; it stays null in a test that never opens a link, which is why teardown
     * checks it.
     */
    private ActivityController<MyActivity> app;
    private Activity activity;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        // This runs before any activity starts, so every REST call the app makes reaches this
        // server.
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        if (app != null) {
            // Takes the activity down in lifecycle order before the back end it talks to is
            // stopped.
            app.pause().stop().destroy();
        }
        AppStart.finish();
        // These static fields on App outlive the activity, so they are reset to keep values from
        // one test's flows out of the next test.
        App.activeInsuranceInfo = null;
        App.expressExamEligibilityInfo = null;
        App.optionalTryAquasoftContent = null;
        backend.stop();
    }

    /**
     * With a kept session, a discontinued-lens link waits for the customer, then shows that prescription, with the
     * catalogue's other lens of its kind as an alternate; the screen's Learn more opens the explanation's learn-more
     * part over the screen, and the alternate's Learn more opens its labelled details.
     */
    @Test
    public void discontinuedLinkWithAKeptSessionShowsThePrescription() throws Exception {
        String rxId = keepSessionWithPrescription();
        // The link carries the id the back end gave the prescription, so the screen opens for that
        // exact prescription.
        open("https://link.lensshop.example/discontinuedlearnmore?rxid=" + rxId);
        waitFor("DiscontinuedFragment");
        AppStart.runUntil(() -> texts().contains("SightWell Biweekly"), 10000);
        assertTrue(texts().toString(), texts().contains("AquaWeek Biweekly") && texts().contains("Discontinued")
                && texts().contains("SightWell Biweekly"));

        TextView learnMore = activity.findViewById(R.id.discontinuedLearnMoreBottomTextView);
        // Scrolls the text view onto the screen so the window position that tapWords computes
        // lands on visible text.
        learnMore.requestRectangleOnScreen(new Rect(0, 0, learnMore.getWidth(), learnMore.getHeight()), true);
        // This Learn more is a link inside the text rather than a view of its own, so it is tapped
        // by position.
        tapWords(learnMore, "Learn more");
        assertTrue(texts().toString(), texts().contains("What you can do") && !texts().contains("Why lenses are discontinued"));
        AppStart.tap(activity, "Close");
        assertFalse(activity.findViewById(R.id.dismissableDiscontinuedModal).isShown());

        // The modal is closed by now, so the Learn more still shown belongs to the alternate lens.
        AppStart.tap(activity, "Learn more");
        waitFor("ProductDetailsFragment");
        AppStart.runUntil(() -> texts().contains("North Vision"), 5000);
        List<String> details = texts();
        // The value must directly follow its label in the visible texts; for example, a label at
        // index 4 needs North Vision at index 5.
        assertEquals(details.toString(), details.indexOf("Manufacturer") + 1, details.indexOf("North Vision"));
    }

    /** The promotional landing shows its page's content. */
    @Test
    public void promotionalLandingShowsItsContent() throws Exception {
        open("https://link.lensshop.example/promotionallanding?brandid=103");
        // The wait also requires the progress indicator to be hidden, so the assertions see the
        // loaded page.
        AppStart.runUntil(() -> texts().contains("Start my exam") && !activity.findViewById(R.id.global_progress).isShown(), 10000);
        assertEquals("AquasoftExamDynamicLandingPageFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(texts().toString(), texts().contains("Try a new lens") && texts().contains("Start my exam"));
    }

    /** The exam insurance lookup finds the plan member and shows her plan's covered exam on the results screen. */
    @Test
    public void examInsuranceLookupFindsTheMember() throws Exception {
        keepSessionWithPrescription();
        open("https://link.lensshop.example/examinsurance?examcouponname=SPRING");
        waitFor("ActiveInsuranceLookupFragment");
        type(R.id.insurancePatientFirstNameEditText, "Ann");
        type(R.id.insurancePatientLastNameEditText, "Lee");
        type(R.id.insurance_zip_code_edit_text, "84101");
        type(R.id.insuranceDobEditText, "04/15/1990");
        AppStart.tap(activity, "Check my benefits");
        waitFor("UHCActiveInsuranceResultsFragment");
        assertTrue(texts().toString(), texts().contains("Your benefits are ready") && texts().contains("Ann Lee") && texts().contains("VVP-1001"));
        assertTrue(texts().toString(), texts().contains("Continue without insurance"));
    }

    /** The system opens the app with the link's VIEW intent, resolved to its activity. */
    private void open(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which activity handles the link, so the manifest's link filter
        // is part of the test; if nothing matches, opener is null and the test fails on the next
        // line.
        ResolveInfo opener = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // setup takes the activity through creation to a resumed, visible state, with the link as
        // its starting intent.
        app = Robolectric.buildActivity(MyActivity.class, intent.setClassName(opener.activityInfo.packageName, opener.activityInfo.name)).setup();
        activity = app.get();
    }

    private void waitFor(String screen) throws Exception {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 15000);
        assertEquals(screen, FragmentNavigationManager.getCurrentFragmentName());
    }

    private void type(int id, String text) throws Exception {
        TextView field = activity.findViewById(id);
        // The field is tapped to focus it before its text is set, as a user's typing would be.
        AppStart.tap(field);
        field.setText(text);
    }

    /** A finger's tap on these words of the text view (a link inside the text takes it), handed to its window. */
    private static void tapWords(TextView view, String words) throws Exception {
        Layout layout = view.getLayout();
        // This is the offset of the middle character of the words; for example, "Learn more" found
        // at offset 20 gives 20 + 10/2 = 25.
        int offset = view.getText().toString().indexOf(words) + words.length() / 2;
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // x adds the view's place in the window, its left padding and the character's horizontal
        // position; y takes the vertical middle of that character's line.
        float x = at[0] + view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = at[1] + view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // A DOWN followed by an UP at the same point makes a tap, and sending it from the root
        // view lets the hierarchy route it as it would route a real touch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.runUntil(() -> true, 500);
    }

    private List<String> texts() {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    /** An account on the stand-in with Ann Lee's prescription; the session is kept as a sign-in keeps it. Answers the prescription's id. */
    private String keepSessionWithPrescription() throws Exception {
        // The first call is made before sessionToken is set; call unwraps Result, so the token is
        // read straight from it.
        sessionToken = call("/account", "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}")
                .get("SessionToken").getAsString();
        // commit writes synchronously, so the session is stored before any activity is launched.
        SharedPrefsHelper.Companion.getSecureSharedPrefsEditor()
                .putString("username", "pat@example.com").putString("sessionToken", sessionToken).commit();
        // Both eyes share this one named lens of brand 102, which the discontinued-lens link then
        // shows.
        String lens = "{\"BrandId\":\"102\",\"Name\":\"AquaWeek Biweekly\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"}]}";
        return call("/customer/prescriptions", "{\"FirstName\":\"Ann\",\"LastName\":\"Lee\",\"DoctorId\":9001,"
                + "\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}").get("PrescriptionId").getAsString();
    }

    private JsonObject call(String path, String json) throws Exception {
        // Every call is a POST that carries the kept token, and only the Result object of the
        // answer is returned.
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, "POST", sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }
}
