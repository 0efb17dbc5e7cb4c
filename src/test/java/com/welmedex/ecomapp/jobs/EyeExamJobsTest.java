package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.Manifest;
import android.media.MediaPlayer;
import android.graphics.PointF;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wonderkiln.camerakit.CameraView;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.widget.AutoCompleteTextView;
import java.util.ArrayList;
import java.util.List;

import com.welmedex.ecomapp.AppStart;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.ExpressExamHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.BackendServer;

/** The online eye exam and its checkout, from the app's start against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EyeExamJobsTest.ShadowCameraUpdateFactory.class)
public class EyeExamJobsTest {

    /**
     * Stands in for the Google Maps renderer's camera factory, which needs the Google Play services app
     * (not here): the location check screen's camera update is made as a plain CameraUpdate it only holds.
     */
    @Implements(CameraUpdateFactory.class)
    public static class ShadowCameraUpdateFactory {
        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
            return ReflectionHelpers.callConstructor(CameraUpdate.class, ReflectionHelpers.ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(latLng)));
        }
    }

    private BackendServer backend;
    private String sessionToken;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer().start(0);
        RestSingleton.getInstance().saveApiUrl(backend.getUrl());
    }

    @After
    public void stopBackend() {
        AppStart.finish();
        backend.stop();
        App.expressExamEligibilityRules = null;
        App.expressExamEligibilityInfo = null;
    }

    /**
     * The online exam up to its location check: "Take exam" opens the landing with the back end's
     * price; past the consents the caller's address places the patient in two states, and the one picked
     * (Nevada) has no exam doctor, so the eligibility check refuses it and the disqualified screen shows.
     */
    @Test
    public void takeExamFromUnservedStateReachesDisqualified() throws Exception {
        Activity activity = openStateSelection();
        pickState(activity, "Nevada");
        await("ExamDisqualifiedFragment");
        assertEquals("ExamDisqualifiedFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertEquals("NV", App.expressExamEligibilityInfo.getEligibilityCheckRequest().getState());
    }

    /**
     * Back from the exam start under the disqualified screen shows the exam landing's built-in page (the
     * stand-in's campaign names no landing page), with the exam's price, and its pinned button starts the exam.
     */
    @Test
    public void backFromTheExamStartShowsTheExamLandingWhoseButtonStartsTheExam() throws Exception {
        Activity activity = openStateSelection();
        pickState(activity, "Nevada");
        await("ExamDisqualifiedFragment");
        activity.onBackPressed();
        await("ExamGetStarted");
        activity.onBackPressed();
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Start my exam"), 5000);
        List<String> shown = AppStart.visibleTexts(activity.getWindow().getDecorView());
        assertEquals("ExamDynamicLandingPageFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(shown.toString(), shown.contains("Take the exam at home on your phone for just $35."));
        // No rescue prompt is offered here (no earlier exam or order): its Continue and its brand boxes stay hidden.
        assertFalse(shown.toString(), shown.contains("Continue"));
        assertFalse(activity.findViewById(R.id.examRescueAcceptButton).isShown());
        assertFalse(activity.findViewById(R.id.examRescueResumeOrderLeftBrandView).isShown());
        assertFalse(activity.findViewById(R.id.examRescueResumeOrderRightBrandView).isShown());
        AppStart.tap(activity, "Start my exam");
        await("ExamGetStarted");
        assertEquals("ExamGetStarted", FragmentNavigationManager.getCurrentFragmentName());
    }

    /** A state the caller's address was not placed in is not taken on trust: the app asks for the device location. */
    @Test
    public void stateOutsideTheCallersLocationAsksForDeviceLocation() throws Exception {
        Activity activity = openStateSelection();
        pickState(activity, "Texas");
        await("ExamLocationCheckAllow");
        assertEquals("ExamLocationCheckAllow", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Texas")));
    }

    /**
     * An eligible patient: a returning customer signs in on the way and takes the exam for a patient
     * with a prescription, answers the patient questions and reads the letters aloud; the stand-in records the
     * exam with its recording (getCurrentExams lists it).
     */
    @Test
    public void eligiblePatientTakesTheExam() throws Exception {
        takeExamToAcuityComplete();
        JsonObject exam = call("GET", "/v2/exam/current", null).getAsJsonArray("CurrentExams").get(0).getAsJsonObject();
        assertEquals("AcuityComplete", exam.get("ExamVoucherStatus").getAsString());
        assertTrue(exam.get("RecordingBytes1").getAsInt() > 0);
    }

    /** The exam is paid with the card on file at the exam checkout; the stand-in stores the paid order. */
    @Test
    public void examCheckoutPaysWithSavedCard() throws Exception {
        Activity activity = takeExamToAcuityComplete();
        AppStart.tap(activity, "Continue");
        await("ExamCheckoutFragment");
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("12/2030"), 5000);
        List<String> shown = AppStart.visibleTexts(activity.getWindow().getDecorView());
        assertEquals(shown.toString(), "$35.00", shown.get(shown.indexOf("Exam voucher") + 1));
        assertTrue(shown.toString(), shown.containsAll(List.of("**** **** **** 1111", "12/2030")));
        backend.approvePayments(true);
        AppStart.tap(activity, "Submit payment");
        await("ExamCompleteFragment");
        JsonObject exam = call("GET", "/v2/exam/current", null).getAsJsonArray("CurrentExams").get(0).getAsJsonObject();
        assertEquals("Submitted", exam.get("ExamVoucherStatus").getAsString());
        JsonObject order = call("GET", "/order/details?order=" + exam.get("OrderNumber").getAsString(), null);
        assertEquals(35.0, order.get("OrderTotal").getAsDouble(), 0.001);
        assertEquals("1111", order.getAsJsonObject("PaymentMethod").get("LastFour").getAsString());
    }

    /** A birth date with a one-digit month, which the form accepts, takes the patient on to the eye health questions. */
    @Test
    public void oneDigitBirthMonthGoesOnToEyeHealthHistory() throws Exception {
        Activity activity = atPatientInformation();
        ((EditText) activity.findViewById(R.id.patient_info_dob_textView)).setText("1/15/1990");
        ((AutoCompleteTextView) activity.findViewById(R.id.last_exam_auto_complete_text_view)).setText("1 to 2 years ago");
        AppStart.tap(activity, "Continue");
        await("ExamEyeHealthHistory");
        assertEquals("ExamEyeHealthHistory", FragmentNavigationManager.getCurrentFragmentName());
    }

    /** From the app's start to the patient form: Utah, a state the caller's address is placed in and served. */
    private Activity atPatientInformation() throws Exception {
        Activity activity = signedInAtExamStart();
        pickState(activity, "Utah");
        await("ExamLocationCheckSuccessFragment");
        AppStart.runUntil(() -> activity.findViewById(R.id.location_check_success_continue_button).isShown(), 5000);
        AppStart.tap(activity, "Continue");
        await("ExamSelectPatientFragment");
        AppStart.tap(activity, "Pat Lee");
        await("ExamSelectPrescriptionFragment");
        AppStart.runUntil(() -> AppStart.visibleTexts(activity.getWindow().getDecorView()).contains("Select prescription"), 5000);
        AppStart.tap(activity, "Select prescription");
        await("ExamPatientInformation");
        return activity;
    }

    /**
     * Start on the vision test's landing, then back at once, within the second before the distance step's spoken
     * prompt is due (a tap here lets 3 s pass, so Start is clicked directly): the back key leads to the landing, and
     * the prompt is not started for the screen left behind.
     */
    @Test
    public void backFromTheDistanceStepBeforeItsPromptStartsNoPrompt() throws Exception {
        Activity activity = atAcuityLanding();
        View start = activity.findViewById(R.id.reskin_acuity_getting_started_continue_button);
        assertTrue(start.isShown());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("ExpressExamAcuityTestDistanceFragment", FragmentNavigationManager.getCurrentFragmentName());
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ExamAcuityLandingFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(players.isEmpty());
    }

    /** From the app's start to the vision test's landing, with the camera and microphone allowed. */
    private Activity atAcuityLanding() throws Exception {
        Activity activity = atPatientInformation();
        ((EditText) activity.findViewById(R.id.patient_info_dob_textView)).setText("01/15/1990");
        ((AutoCompleteTextView) activity.findViewById(R.id.last_exam_auto_complete_text_view)).setText("1 to 2 years ago");
        AppStart.tap(activity, "Continue");
        await("ExamEyeHealthHistory");
        AppStart.tap(activity, "Continue");
        await("ExamAcuityLandingFragment");
        // The reader's voice: about a second of speech every four seconds, quiet between.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(buffer, offset, offset + size, (short) (System.currentTimeMillis() % 4000 < 1000 ? 12000 : 0));
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return activity;
    }

    /** From the app's start to the end of the vision test. */
    private Activity takeExamToAcuityComplete() throws Exception {
        Activity activity = atAcuityLanding();
        AppStart.tap(activity, "Start");
        runFor("ExpressExamAcuityTestDistanceFragment", 3000);
        // The camera sees a face 12 ft away: the eyes (0.3 ft apart) span 0.3/12 of the 60-degree view,
        // which spans the preview's longer side.
        CameraView camera = activity.findViewById(R.id.camera_view);
        float eyes = (float) (0.3 / 12 * Math.max(camera.getWidth(), camera.getHeight()) / (2 * Math.tan(Math.toRadians(30))));
        SparseArray<Face> faces = new SparseArray<>();
        faces.put(0, new Face(0, new PointF(100, 100), 40, 40, 0, 0, 0, new Landmark[]{
                new Landmark(new PointF(100, 100), Landmark.LEFT_EYE), new Landmark(new PointF(100 + eyes, 100), Landmark.RIGHT_EYE)},
                new Contour[0], 1, 1, 0, 1));
        // The user stands there, and each frame sees the face: the step is passed while the face is in view.
        long end = System.currentTimeMillis() + 5000;
        while (!"ExpressExamAcuityTestFragment".equals(FragmentNavigationManager.getCurrentFragmentName()) && System.currentTimeMillis() < end) {
            camera.detectFaces(faces);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("ExpressExamAcuityTestFragment", FragmentNavigationManager.getCurrentFragmentName());
        runFor("ExamAcuityCompleteFragment", 40000);
        assertEquals("ExamAcuityCompleteFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity;
    }

    /** Runs the main looper with its clock going (the test's timers, sounds and animations) until the screen shows. */
    private static void runFor(String screen, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!screen.equals(FragmentNavigationManager.getCurrentFragmentName()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A returning customer with a patient and prescription on the stand-in: Returning, "Take exam", sign in, landing, consents. */
    private Activity signedInAtExamStart() throws Exception {
        sessionToken = call("POST", "/account", "{\"EmailAddress\":\"pat@example.com\",\"Username\":\"pat@example.com\",\"Password\":\"Secret-123\"}")
                .get("SessionToken").getAsString();
        String lens = "{\"BrandId\":\"101\",\"Name\":\"ClearDay Daily\",\"Parameters\":[{\"Name\":\"Power\",\"Value\":\"-2.00\"},"
                + "{\"Name\":\"BaseCurve\",\"Value\":\"8.5\"},{\"Name\":\"Diameter\",\"Value\":\"14.2\"}]}";
        call("POST", "/customer/prescriptions", "{\"FirstName\":\"Pat\",\"LastName\":\"Lee\",\"DoctorId\":9001,\"LeftEyeLens\":" + lens + ",\"RightEyeLens\":" + lens + "}");
        call("POST", "/customer/payments", "{\"PaymentType\":1,\"NameOnCard\":\"Pat Lee\",\"CardNumber\":\"4111111111111111\",\"ExpirationDate\":\"/Date(1923523200000-0600)/\"}");
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity.findViewById(R.id.new_home_returning_customer_button));
        await("CustomerDecisionFragment");
        AppStart.tap(activity.findViewById(R.id.customer_decision_take_exam_button));
        await("ExamLandingFragment");
        AppStart.tap(activity, "Start my exam");
        await("SignInFragment");
        ((EditText) activity.findViewById(R.id.signInEmailAddressEditText)).setText("pat@example.com");
        ((EditText) activity.findViewById(R.id.signInPasswordEditText)).setText("Secret-123");
        AppStart.tap(activity.findViewById(R.id.signInButton));
        AppStart.runUntil(() -> App.customer != null, 5000);
        AppStart.tap(activity, "Start my exam");
        await("ExamGetStarted");
        consentAndContinue(activity);
        return activity;
    }

    private static void consentAndContinue(Activity activity) throws Exception {
        for (String consent : new String[]{"I agree to the exam's terms and consent to a telehealth visit", "Terms and consent", "Digital prescription"}) {
            AppStart.tap(activity, consent);
        }
        AppStart.tap(activity, "Continue");
        await("ExamStateSelectionFragment");
    }

    private JsonObject call(String method, String path, String json) throws Exception {
        return JsonParser.parseString(AppStart.call(backend.getUrl() + path, method, sessionToken, json)).getAsJsonObject().getAsJsonObject("Result");
    }

    /** From the app's start: New, "Take exam", the landing (showing the back end's price), the consents. */
    static Activity openStateSelection() throws Exception {
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        AppStart.tap(activity.findViewById(R.id.new_home_new_customer_button));
        await("CustomerDecisionFragment");
        AppStart.tap(activity.findViewById(R.id.customer_decision_take_exam_button));
        await("ExamLandingFragment");
        assertEquals("ExamLandingFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("$35")));

        AppStart.tap(activity, "Start my exam");
        await("ExamGetStarted");
        consentAndContinue(activity);
        assertEquals("ExamStateSelectionFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity;
    }

    static void pickState(Activity activity, String state) throws Exception {
        AutoCompleteTextView states = activity.findViewById(R.id.reskin_exam_drop_down_text);
        AppStart.tap(states);
        states.getOnItemClickListener().onItemClick(null, null, ExpressExamHelper.getStatesDropDownList().indexOf(state), 0);
        AppStart.tap(activity, "Next");
    }

    private static void await(String screen) throws InterruptedException {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
    }
}
