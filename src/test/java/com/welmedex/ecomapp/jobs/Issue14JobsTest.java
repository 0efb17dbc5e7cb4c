package com.welmedex.ecomapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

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

import standin.backend.BackendServer;

/** Issue 14: the online eye exam and its checkout, from the app's start against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Issue14JobsTest {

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
        CampaignHelper.activeGroups.remove(CampaignHelper.USE_IP_FOR_EXAM_LOCATION);
        App.expressExamEligibilityRules = null;
        App.expressExamEligibilityInfo = null;
    }

    /**
     * Job 1, the online exam up to its location check: "Take exam" opens the landing with the back end's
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

    /** A state the caller's address was not placed in is not taken on trust: the app asks for the device location. */
    @Test
    public void stateOutsideTheCallersLocationAsksForDeviceLocation() throws Exception {
        Activity activity = openStateSelection();
        pickState(activity, "Texas");
        await("ExamLocationCheckAllow");
        assertEquals("ExamLocationCheckAllow", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(AppStart.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Texas")));
    }

    /** From the app's start: New, "Take exam", the landing (showing the back end's price), the consents. */
    private static Activity openStateSelection() throws Exception {
        CampaignHelper.activeGroups.put(CampaignHelper.USE_IP_FOR_EXAM_LOCATION, CampaignHelper.USE_IP_FOR_EXAM_LOCATION);
        Activity activity = AppStart.launch(RuntimeEnvironment.getApplication().getPackageName());
        activity.findViewById(R.id.new_home_new_customer_button).performClick();
        await("CustomerDecisionFragment");
        activity.findViewById(R.id.customer_decision_take_exam_button).performClick();
        await("ExamLandingFragment");
        assertEquals("ExamLandingFragment", FragmentNavigationManager.getCurrentFragmentName());
        assertTrue(((TextView) activity.findViewById(R.id.exam_landing_hero_cost_text)).getText().toString().contains("$35"));

        activity.findViewById(R.id.exam_upper_continue_button).performClick();
        await("ExamGetStarted");
        for (int id : new int[]{R.id.disclaimer_checkbox, R.id.terms_and_consent_checkbox, R.id.digitalPrescriptionCheckbox}) {
            ((CheckBox) activity.findViewById(id)).setChecked(true);
        }
        activity.findViewById(R.id.qualify_check_continue_button).performClick();
        await("ExamStateSelectionFragment");
        assertEquals("ExamStateSelectionFragment", FragmentNavigationManager.getCurrentFragmentName());
        return activity;
    }

    private static void pickState(Activity activity, String state) {
        AutoCompleteTextView states = activity.findViewById(R.id.reskin_exam_drop_down_text);
        states.getOnItemClickListener().onItemClick(null, null, ExpressExamHelper.getStatesDropDownList().indexOf(state), 0);
        activity.findViewById(R.id.reskin_state_selection_next_button).performClick();
    }

    private static void await(String screen) throws InterruptedException {
        AppStart.runUntil(() -> screen.equals(FragmentNavigationManager.getCurrentFragmentName()), 5000);
    }
}
