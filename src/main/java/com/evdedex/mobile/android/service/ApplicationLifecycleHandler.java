package com.evdedex.mobile.android.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.os.Bundle;
import android.os.Handler;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.visit.VisitService;

/**
 * LPMobileSDK - ApplicationLifecycleHandler is used to determine the lifecycle of the application, and notify the
 * relevant services (visit) in case the app is in foreground or in background.
 */
@TargetApi(14)
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     *     This handler is used in order to determine the foreground state of the app.
     */
    private static Handler appHandler = new Handler();

    /**
     *     An app is going to the background, if all its activities are in pause/stop/destroy states.
     *     Two states are monitored:
     *     1. App is in background (no active activity).
     *     2. App is in foreground -> has at least one active activity.
     */
    private static boolean appForeground = false;

    /**
     * Set on every create, never cleared on destroy, so it can still refer to an activity that has
     * since been destroyed.
     */
    private static Activity currentForeGroundActivity = null;

    /**
     * Null until the first resume of a non-LP activity.
     */
    private static Activity lastAppActivity;

    /**
     * Once set by a TabActivity resume it is never reset, so every later non-tab resume checks the
     * parent.
     */
    private boolean lastAppActivityIsTab = false;
    
    /**
     *     Auxiliary class that stores the state of one lifecycle event type
     *     (created, resumed, paused, destroyed, started or stopped).
     *
     *     The class store the amount of such events for future usage.
     */
    private class activityState {
        /** Counts the amount of events this state received */
        private int count;
        /** Determines what was the time of the last event that occurred in this state */
        private long lastUpdate;

        /**
         * Default constructor
         */
        activityState() {
            count = 0;
            lastUpdate = System.currentTimeMillis();
        }

        /**
         *     Called in order to increase the amount of events occurred in this state.
         *     Sets the new time to the last update, the new time will be the current system time.
         */
        private void inc() {
            lastUpdate = System.currentTimeMillis();
            ++count;
        }

        @Override
        public String toString() {
            return "activityState{" +
                    "count=" + count +
                    ", lastUpdate=" + lastUpdate +
                    '}';
        }
    }

    /**
     * Counters are static while the constructor is per instance: building a second handler resets
     * them all, discarding counts from activities already running.
     */
    private static activityState resumed;
    private static activityState paused;
    private static activityState created;
    private static activityState destroyed;
    private static activityState started;
    private static activityState stopped;
    private static boolean init = false;
    /**
     * Milliseconds of slack added to "now" in the foreground and destroyed checks.
     */
    private static final long THRESHOLD = 1000;


    /**
     *  Creating an instance marks the handler as initialized and resets all the state counters.
     */
    public ApplicationLifecycleHandler() {
        // Set before the counters are assigned; until this constructor runs the static counters
        // are null, and the checks below rely on init to avoid dereferencing them.
        init = true;
        resumed = new activityState();
        paused  = new activityState();
        created = new activityState();
        destroyed = new activityState();
        started = new activityState();
        stopped = new activityState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created.inc();
        // This is the last created activity, not necessarily the one in front; resume does not
        // update it.
        currentForeGroundActivity = activity;
        LPMobileLog.d("ApplicationLifecycleHandler - Created " + activity.getComponentName().getShortClassName() + " created: " + created + ", destroyed: " + destroyed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyed.inc();
        LPMobileLog.d("ApplicationLifecycleHandler - Destroyed " + activity.getComponentName().getShortClassName() + " created: " + created + ", destroyed: " + destroyed);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResumed(Activity activity) {
        resumed.inc();
        LPMobileLog.d("ApplicationLifecycleHandler - Resume " + activity.getComponentName().getShortClassName() + " resume: " + resumed + ", paused: " + paused);
        // Foreground is set at once, while going to background is delayed and rechecked, so a
        // resume right after a pause wins.
        setAppForeground();
        ServiceHelper.setCurrentActivity(activity);
        // LP activities never become lastAppActivity, so getLastAppActivity keeps pointing at the
        // host app's screen while an LP screen is shown.
        if(!ServiceHelper.isLPActivity(activity)) {
            if(activity instanceof TabActivity) {
                lastAppActivityIsTab = true;
            } else if(lastAppActivityIsTab) {
                //Checking if we are going to the same parent of the last activity
                Activity parent = activity.getParent();
                // A child of the last tab host keeps the host as lastAppActivity. lastAppActivity
                // is non-null here because the flag is only set after a resume that also assigned
                // it.
                if(parent != null &&  lastAppActivity.getLocalClassName().equals(parent.getLocalClassName())) {
                    return;
                }
            }
            lastAppActivity = activity;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityPaused(Activity activity) {
        paused.inc();
        LPMobileLog.d("ApplicationLifecycleHandler - Pause " + activity.getComponentName().getShortClassName() + " resume: " + resumed + ", paused: " + paused);
        // Every pause schedules a delayed recheck; the app goes to background only if no resume
        // caught up by then.
        setAppBackground();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityStarted(Activity activity) {
        started.inc();
        LPMobileLog.d("ApplicationLifecycleHandler - Start " + activity.getComponentName().getShortClassName() + " started: " + started + ", stopped: " + stopped);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityStopped(Activity activity) {
        stopped.inc();
        LPMobileLog.d("ApplicationLifecycleHandler - Stop " + activity.getComponentName().getShortClassName() + " started: " + started + ", stopped: " + stopped);
    }

    /**
     *     Check if the user in the entire app is in foreground or in background.
     *     An app is going to the background, if all its activities are in pause/stop/destroy states.
     * @return
     *          true - user is in foreground.
     *          false - user is in background.
     */
    private static boolean isApplicationInForeground() {
        long now = System.currentTimeMillis();
        boolean ret;
        // lastUpdate is set from the clock, so it exceeds now + 1000 only if the clock moved back
        // more than a second; otherwise the count comparison decides.
        if (!init || (resumed.lastUpdate > now + THRESHOLD && paused.lastUpdate > now + THRESHOLD)) {
            ret = true;
            LPMobileLog.d("ApplicationLifecycleHandler.isApplicationInForeground - return default true - not init or didn't pass the threshold");
        } else {
            // Foreground while resumes outnumber pauses, e.g. 3 resumes and 2 pauses gives true;
            // equal counts give false.
            ret = resumed.count > paused.count;
            LPMobileLog.d("ApplicationLifecycleHandler.isApplicationInForeground state is:" +
                    ret + ", current time: " + now + ", resume: " + resumed + ", paused: " + paused);
        }
        return ret;
    }

    /**
     * This method determines if all the activities of the application were destroyed.
     * @return
     *          true - every created activity was destroyed.
     *          false - user is still in the application, or the handler was not initialized.
     */
    public static boolean isApplicationDestroyed() {
        long now = System.currentTimeMillis();
        boolean ret;
        // Same clock-based guard as isApplicationInForeground, with false as the default when not
        // initialized.
        if (!init || (destroyed.lastUpdate > System.currentTimeMillis() + THRESHOLD && created.lastUpdate > System.currentTimeMillis() + THRESHOLD)) {
            ret = false;
            LPMobileLog.d("ApplicationLifecycleHandler.isApplicationDestroyed - return default false - not init or didn't pass the threshold");
        } else {
            // Uses >= so that more destroys than creates, possible for activities created before
            // this handler was registered, still count as destroyed.
            ret = destroyed.count >= created.count;
            LPMobileLog.d("ApplicationLifecycleHandler.isApplicationDestroyed state is: " +
                    ret + ", current time: " + now + ", created: " + created + ", destroyed: " + destroyed);
        }
        return ret;
    }

    /**
     * This method determines if all application is stopped
     * @return
     *          true - at most one started activity was not stopped.
     *          false - user is still in the application, or the handler was not initialized.
     */
    public static boolean isApplicationStopped() {

        long now = System.currentTimeMillis();
        boolean ret = false;
        if (!init) {
            ret = false;
        } else {
            // Allows one started activity still unstopped, e.g. started 4, stopped 3 gives true;
            // started 4, stopped 2 gives false.
            if (stopped.count >= started.count - 1) {
                ret = true;
            } else {
                ret = false;
            }
        }
        LPMobileLog.d("ApplicationLifecycleHandler.isApplicationStopped state: " +
                ret + ", current time: " + now + ", started: " + started + ", stopped: " + stopped);
        return ret;

    }

    public static boolean isMyLifecycleHandlerInit(){
        return init;
    }

    /**
     * Method is called to set background state.
     * The check is delayed so that short pauses (such as auto rotate, opening tabs etc.) do not
     * move the app to background.
     */
    private static void setAppBackground() {
        // The recheck runs on a new thread once the delay elapses, so handleTab is called off the
        // handler's thread.
        Runnable httpRunnable = new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-evaluated after the delay, so a resume inside the 150 ms window keeps
                        // the app in foreground.
                        if(!isApplicationInForeground()) {
                            LPMobileLog.d("<setAppBackground> START Set app to background only if all activity in pause state ");
                            appForeground = false;
                            //Notify TabOverlayHandler that the app moved to background
                            if(VisitService.getTabOverlayHandler() != null) {
                                VisitService.getTabOverlayHandler().handleTab();
                            }
                        }
                    }
                }).start();
            }
        };

        // The handler is bound to the looper of the thread that loaded this class, so that thread
        // must have a looper.
        appHandler.postDelayed(httpRunnable, 150);
    }

    /**
     * Marks the application as being in foreground; called on every resume.
     */
    private void setAppForeground() {
        appForeground = true;
    }

    /**
     * Indication regarding the app foreground status.
     * @return true if the app is in foreground.
     */
    public static boolean isAppForeground(){
       return appForeground;
    }

    /**
     * Returns the current foreground activity
     * @return the last created activity.
     */
    public static Activity getCurrentForeGroundActivity() {
        return currentForeGroundActivity;
    }

    /**
     * Return the last non-EvdeDex activity that the user was at.
     * @return - the  last non-EvdeDex activity that the user was at.
     */
    public static Activity getLastAppActivity(){
        return lastAppActivity;
    }
}
