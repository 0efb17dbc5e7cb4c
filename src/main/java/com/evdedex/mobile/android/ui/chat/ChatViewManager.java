/*
 * Chooses and shows the fragment or dialog that matches the current chat lifecycle state, inside
 * one activity's container view. The constructor stores the activity and container id in static
 * fields, so every later call to the static showViewForState works on the most recently registered
 * activity. States that need a screen either add or replace a fragment or show a single tagged
 * alert; the ended state finishes the activity. Each call returns null.
 */
package com.evdedex.mobile.android.ui.chat;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.survey.MainSurveyFragment;

//Managing the fragment view transaction for State handler
public class ChatViewManager {

    /**
     * Tags identify fragments already in the manager, so repeat calls can find and reuse or remove
     * them.
     */
    private static final String loadingScreenFragmentTag = "LoadingScreenFragment";
    private static final String surveyFragmentTag = "SurveyFragment";
    private static final String ChatAlertFragmentTag = "ChatAlertDialog";
    private static final String chatMainWindowFragment = "ChatMainWindowFragment";

    /**
     * Id of the container view that fragments are added to or replaced in; it is set by the
     * constructor.
     */
    private static int lastViewId = -1;

    /**
     * Static, so a new instance replaces the activity for all callers; until the first
     * construction it is null and showViewForState does nothing.
     */
    private static FragmentActivity activity;
    private static FragmentManager manager;

    public ChatViewManager(FragmentActivity activity, int viewId) {

        ChatViewManager.activity = activity;
        lastViewId = viewId;
    }

    //Get the View state by the chat state and show the view
    public static View showViewForState() {
        LPMobileLog.d("<ChatViewManager.showViewForState> chat state: " + StateHandler.getChatLifecycle());

        // The chat may connect before the chat activity is created: the activity shows the view
        // for the state once it is.
        if (activity == null) {
            LPMobileLog.d("<ChatViewManager.showViewForState> Chat activity is not created yet - show the view when it is created");
            return null;
        }

        // In the background the activity is finished and flagged for restart; isFinishing below is
        // then true, so no fragment transaction runs on this call.
        if (!ApplicationLifecycleHandler.isAppForeground()) {
            LPMobileLog.d("<ChatViewManager.showViewForState> Application is on the background - kill the activity and show the view when the app is resume");
            StateHandler.setAutoRestartChatActivity(true);
            activity.finish();
        }

        manager = activity.getSupportFragmentManager();
        if (manager != null && !activity.isFinishing()) {

            switch (StateHandler.getChatLifecycle()) {
                // The loading fragment is added with add, not replace, so whatever is already in
                // the container stays there.
                case LOADING_SCREEN:
                case NOT_IN_CHAT:

                    Fragment loadingFragment = new LoadingScreenFragment();

                    FragmentTransaction ft = manager.beginTransaction();
                    ft.add(lastViewId, loadingFragment, loadingScreenFragmentTag).commit();
                    break;

                //Survey state
                case PRE_CHAT_SURVEY:
                case POST_CHAT_SURVEY:
                case OFFLINE_SURVEY:

                    // Any previous survey fragment is removed before the new one replaces the
                    // container, so only one survey fragment ever has the tag.
                    Fragment existingSurveyFragment = manager.findFragmentByTag(surveyFragmentTag);
                    if (existingSurveyFragment != null) {
                        manager.beginTransaction().remove(existingSurveyFragment).commit();
                        LPMobileLog.d("<ChatViewManager.showViewForState>MainSurveyFragment, Remove old instance");
                    }

                    Fragment mainSurveyFragment = new MainSurveyFragment();
                    LPMobileLog.d("<ChatViewManager.showViewForState>MainSurveyFragment, beginTransaction mainSurveyFragment");

                    manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(lastViewId, mainSurveyFragment, surveyFragmentTag).commit();

                    break;

                case CHAT_CONNECTION_ESTABLISH:
                case WAITING_AGENT_ACCEPT:
                case IN_CHAT:
                    // A chat fragment is created only when none exists, so repeated calls in the
                    // three chat states do not restart the session view.
                    Fragment chatFrag = manager.findFragmentByTag(chatMainWindowFragment);
                    if (chatFrag == null) {
                        Fragment chatMainFragment = new ChatMainFragment();
                        // commitAllowingStateLoss lets this transaction go through even after the
                        // activity has saved its state, at the cost of losing it if the activity
                        // is restored.
                        manager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(lastViewId, chatMainFragment, chatMainWindowFragment).commitAllowingStateLoss();
                    }
                    break;

                case CHAT_ENDED:
                    // Both flags are cleared before finishing so that the chat activity is not
                    // brought back after the chat ends.
                    StateHandler.setOverlayActivityUp(false);
                    StateHandler.setAutoRestartChatActivity(false);
                    activity.finish();
                    break;

                case SHOW_CHAT_FAILED_ALERT:

                case NETWORK_DISCONNECTED:
                case CHAT_END_ALERT: //Show the alert for all the error related to the chat state

                    //show the alert only if it is not already shown
                    DialogFragment existingAlertFragment = (DialogFragment) manager.findFragmentByTag(ChatAlertFragmentTag);

                    // The alert tag ensures that only one alert dialog is shown at a time across
                    // all three alert states.
                    if (existingAlertFragment == null) {

                        StateHandler.setOverlayActivityUp(true);

                        DialogFragment alertFragment = new ChatAlertFragment();
                        alertFragment.show(manager, ChatAlertFragmentTag);

                    } else {
                        LPMobileLog.d("<ChatViewManager.showViewForState>Ignore showing alert, Alert Dialog already show, chat state: " + StateHandler.getChatLifecycle());
                    }
                    break;

                default:
                    LPMobileLog.d("<ChatViewManager> Un handle state: " + StateHandler.getChatLifecycle());
            }

            // Runs after every handled or unhandled state, unless the manager is null or the
            // activity is finishing.
            VisitService.updateTabState();

        } else {
            LPMobileLog.d("<ChatViewManager> Fragment manager is not initialized, Failed to show the view for state: " + StateHandler.getChatLifecycle());
        }

        // Fragments are attached through transactions, so no view is returned to the caller.
        return null;
    }
}
