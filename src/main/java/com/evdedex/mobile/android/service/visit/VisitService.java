/*
 * Runs an Android service that keeps a periodic visit request going to a launch URL and turns each
 * response into visit state, stored settings and chat-tab visibility. Each request passes from a
 * Handler on the service's thread to a new worker thread: runVisitRequest posts a runnable, that
 * runnable starts launchOrContinueHttpCall, and its finally block schedules the next call from the
 * interval the visit holds. Static fields hold the visit, settings, extras and availability flags,
 * and the static API reaches the running instance through currentVisitService, so many of its
 * calls do nothing or return empty values until onCreate has run. Custom variables are drained
 * into each request and merged back when a request fails. setTabShowing recomputes availability
 * after responses and pushes it to the tab overlay and the delegate callbacks.
 */
package com.evdedex.mobile.android.service.visit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.accessibility.AccessibilityManager;

import com.evdedex.mobile.android.ILPMobileService;
import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LPMobileHttpResponse;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.Skill;
import com.evdedex.mobile.android.networking.LPNetworkException;
import com.evdedex.mobile.android.networking.NetworkCallback;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.visit.VisitRequestHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VisitService - class that perform the visit request for the Service
 */
public class VisitService extends Service implements NetworkCallback {

    /**
     * Failures allowed before giving up. The test numOfRetry++ >= MAX_RETRY compares the old
     * count, so with 3 the first three consecutive failures (counts 0, 1, 2) are retried and the
     * fourth (count 3) stops the visit.
     */
    private static final int MAX_RETRY = 3;

    /**
     * Template whose %s is filled with the visit domain in onCreate and again whenever the
     * settings-changed flag is found set.
     */
    private static String APP_LAUNCHER_URL = "https://%s/api/v1/app/launch";
    /**
     * Full launch URL passed to every visit request; rebuilt when the settings-changed flag is
     * set.
     */
    private String visitBaseURL;
    /**
     * Static so the funnel-event thread in reportFunnelEvent can read it; set in onCreate.
     */
    private static String visitDomain;
    /**
     * Request environment (app id, current account and skill, string and branding hashes,
     * accessibility flag) sent with every visit request and updated from responses and settings.
     */
    private LPMobileEnvironment env = new LPMobileEnvironment();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the service, so
     * posted runnables run there and each starts its own worker thread for slow work.
     */
    private Handler serviceMessageHandler = new Handler();
    /**
     * Consecutive failed requests; reset to 0 by any successful response.
     */
    private int numOfRetry = 0;
    /**
     * Seconds used as the next interval while the app is in the background and after a failure
     * that will be retried.
     */
    private int nextDefaultInterval = 30;
    // True while a periodic visit chain is scheduled; changed only in onCreate and in the synchronized launchOrContinueHttpCall
    private boolean visitChainRunning = false;

    /**
     * Created in onCreate with the application context and set to null in onDestroy;
     * getTabOverlayHandler hands it out, so callers must handle null.
     */
    private static TabOverlayHandler tabOverlayHandler;
    /**
     * Shared visit (id, continue URL, next interval, skills per account) filled in by
     * sendVisitRequest; being static, it outlives any one service instance.
     */
    private static LPMobileVisit visit = new LPMobileVisit();
    /**
     * Loaded from preferences in onCreate; its change flags are checked and reset after each
     * successful response.
     */
    private static LPMobileAppSettings appSettings = new LPMobileAppSettings();
    /**
     * Follows agentAvailability only while the settings give a button visibility above 0.
     */
    private static boolean isTabShowing = false;
    /**
     * Overall availability from the last setTabShowing run; the tab and delegate callbacks fire
     * only when a new result differs from it.
     */
    private static boolean agentAvailability = false;
    /**
     * The running instance. It is set only after the compatibility check passes, and onDestroy
     * clears it only if it still points at that instance, so an old service's destroy cannot unset
     * a newer one.
     */
    private static VisitService currentVisitService = null;
    /**
     * Variables not yet sent; getAndDeleteExtras swaps the map out for each request.
     */
    private static Map<String, Object> extras = new HashMap<String, Object>();
    /**
     * Entries are only added here, so a later value for a key replaces the earlier one.
     */
    private static Map<String, Object> extrasHistory = new HashMap<String, Object>(); // holds the history of all the extras for udeHistory usage
    /**
     * Buffers variables set while no service is running; onCreate merges and then clears it.
     */
    private static Map<String, Object> extrasToMerge = new ConcurrentHashMap<String, Object>();
    /**
     * Set by sendContinueWithUdeHistory and never cleared in this class, so from then on every
     * request sends the whole history.
     */
    private static boolean shouldSendAllExtras = false;
    /**
     * Guards the puts into extras and extrasHistory and the swap of extras.
     */
    private static Object extrasLock = new Object();
    /**
     * Forced (runOnce) requests posted but not yet started; startPendingCall keeps it at most 1.
     */
    private static int numberOfPendingCalls = 0;
    private static Object pendingCallLock = new Object();
    /**
     * Set once the per-skill callbacks have reported a forced disable, so later runs with
     * forceDisable still true skip those callbacks.
     */
    private static boolean forceDisableNotified = false;
    /**
     * Result of the last setTabShowing run. True when offline, when chat is disabled by the API,
     * or when the visit is in neither the launched nor the suspended state. While true,
     * isAgentAvailable(account, skill) returns false.
     */
    private static boolean forceDisable = false;


    /**
     * Admits a forced request only when none is pending. Example: three launchOrResume calls
     * before the worker starts; the first gets true and sets the count to 1, and the next two get
     * false and are dropped.
     */
    private static boolean startPendingCall() {
        synchronized (pendingCallLock) {
            if (numberOfPendingCalls > 0) {
                return false;
            } else {
                numberOfPendingCalls++;
                return true;
            }
        }
    }

    /**
     * Called when a forced call's worker starts, or when its runnable finds the service no longer
     * current. Either way the slot frees as soon as the pending request starts or is dropped, so a
     * new forced request can be queued.
     */
    private static synchronized void endPendingCall() {
        synchronized (pendingCallLock) {
            numberOfPendingCalls--;
        }
    }

    // Instructions for the http visit service
    // ----------------------------------------------------------
    // interval = '0' --> stop application timer, i.e. power saving in sleep and wait state - when the application is not running
    // interval = '1' --> start a new call and timer in 1 sec., i.e. after login for new visit, after exit from sleep state
    // interval = '30' --> call again in 30 sec. and restart the timer, i.e. save NetworkBandWidth during app running
    final Runnable tabRunnable = new Runnable() {
        public void run() {
            // setTabShowing is synchronized on the service, like launchOrContinueHttpCall, so
            // running it on its own thread keeps the handler thread from waiting while a request
            // holds the monitor.
            new Thread(new Runnable() {
                public void run() {
                    setTabShowing();
                }
            }).start();
        }
    };

    // Define an interface that must be exposed
    private final ILPMobileService.Stub mBinder =
            new ILPMobileService.Stub() {
                public int getPid() {
                    return 42;
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();

        // On failure the service stops itself with currentVisitService still null, so no request
        // chain starts and the static API calls have no instance to act on.
        if (!ServiceHelper.compatibilityCheck(getResources())) {
            LPMobileLog.e("<VisitService.onCreate> This version is not supported by the LPMobile library");
            stopSelf();
        } else {
            currentVisitService = this;
            LPMobileLog.i("<VisitService.onCreate> LPMobile visit service started");

            // currentVisitService is already this, so setCustomVariables merges the buffered
            // values into extras and also queues a forced request.
            if (extrasToMerge != null) {
                setCustomVariables(extrasToMerge);
                extrasToMerge.clear();
            }

            if (!ApplicationLifecycleHandler.isMyLifecycleHandlerInit()) {
                LPMobileLog.d("Notification not supported - Call 'registerActivityLifecycleCallbacks(new ApplicationLifecycleHandler());' to initialize notification");
            }

            // Settings must be loaded before updateEnv, which builds the environment from them.
            LPMobilePreferences.load(this, appSettings);
            ServiceHelper.updateEnv(this, env, appSettings);

            LPMobileLog.d("<VisitService.onCreate> App bundleID " + env.getAppID());

            // The stored production flag chooses between the production and staging domains.
            visitDomain = ServicesSharedPreferences.retrieveIsProductionEnv(this) ? LPMobileProperties.getVisitProdDomain() : LPMobileProperties.getVisitStagDomain();
            visitBaseURL = String.format(APP_LAUNCHER_URL, visitDomain);

            // Marked before the first request so a forced call arriving now does not start a
            // second chain.
            visitChainRunning = true;
            // First periodic (not runOnce) request, posted with no delay.
            runVisitRequest(false, 0);

            // Save current time
            LPMobilePreferences.setLastUsedTime(this);
            // init comes before register; the registered callback is onNetworkStateChange.
            NetworkConnectionHandler.getInstance().init(this);
            NetworkConnectionHandler.getInstance().register(this);

            tabOverlayHandler = new TabOverlayHandler(getApplicationContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LPMobileLog.d("<VisitService.onDestroy> destroy the visit service");

        if (currentVisitService == this) {
            currentVisitService = null;
        }

        // After this, getTabOverlayHandler returns null until a new service is created.
        if (tabOverlayHandler != null) {
            tabOverlayHandler.onDestroy();
            // Its tab is gone: an activity resumed later must not try to show it again.
            tabOverlayHandler = null;
        }
    }

    /**
     * Runs on a worker thread started from the main handler, and is synchronized so a forced call
     * and the periodic chain never send visit requests at the same time. A runOnce call schedules a
     * follow-up only to restart a periodic chain that has stopped, so forced calls cannot start a
     * second periodic chain.
     */
    private synchronized void launchOrContinueHttpCall(boolean runOnce) {
        // Set when offline or when retries run out; the finally block then ends the periodic
        // chain.
        boolean cancel = false;
        // Declared outside the try so the catch block can merge drained variables back after a
        // failure.
        Map<String, Object> localExtras = null;

        try {
            // The pending slot is freed at once, so another forced request can be queued while
            // this one runs; that request then waits on this method's monitor.
            if (runOnce) {
                endPendingCall();
            }

            // When offline no request is sent: the interval becomes 0 and cancel is set.
            if (NetworkConnectionHandler.getInstance().isOnline()) {

                // Requests are sent only while the app is in the foreground; otherwise the chain
                // keeps polling at the default interval.
                if (ApplicationLifecycleHandler.isAppForeground()) {

                    // If visit setting has changed - launch visit request with hotLead/Tab set to default values
                    if (ServicesSharedPreferences.retrieveIsSettingsChanged(this)) {
                        // The flag is cleared first so the change is handled once. The visit id,
                        // continue URL, hot-lead and invitation flags are emptied and the
                        // lifecycle returns to init, so the success branch below relaunches: it
                        // saves the new id, initialises branding and reports visitStart.
                        ServicesSharedPreferences.saveIsSettingsChanged(this, false);

                        String s = ServicesSharedPreferences.retrieveIsProductionEnv(this) ? LPMobileProperties.getVisitProdDomain() : LPMobileProperties.getVisitStagDomain();
                        visitBaseURL = String.format(APP_LAUNCHER_URL, s);

                        ServiceHelper.updateEnv(this, env, appSettings);

                        visit.setVisitID("");
                        visit.setContinueURL("");

                        StateHandler.setHotLead(false);
                        StateHandler.setInvitationShown(false);

                        StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_INIT);
                        tabOverlayHandler.hideTab();
                        LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Visit setting was changed, start new visit - app id: " + env.getAppID() + ", Skill Id:" + env.getSkillId() + ", visit base url: " + visitBaseURL + "********");

                    }

                    // With the history flag, every variable ever set is sent and extras is not
                    // drained. Otherwise only variables set since the last drain are sent, and
                    // extras is swapped for an empty map.
                    if (shouldSendAllExtras) {
                        localExtras = extrasHistory;
                    } else {
                        localExtras = getAndDeleteExtras();
                    }

                    // Refreshed before every request so the environment reports the current
                    // accessibility state.
                    setIsAccessibilityActive();
                    // Call the Request and set the global Visit object
                    LPMobileHttpResponse response = VisitRequestHandler.sendVisitRequest(env, localExtras, visit, visitBaseURL);

                    // A response that is not a success and throws nothing skips this block; the
                    // finally block then schedules the next call with the interval the visit
                    // already holds.
                    if (response.isSuccess()) {
                        // Reset retry counter
                        numOfRetry = 0;

                        //In case the visit was not configured, init all required values and components
                        if (StateHandler.getVisitLifeCycle() != StateHandler.VisitLifeCycle.VISIT_LAUNCHED) {

                            // Runs for any lifecycle other than launched, including suspended, so
                            // coming back from the background repeats the launch steps: save the
                            // visit id, initialise branding, handle the tab and report visitStart.
                            StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_LAUNCHED);
                            ServicesSharedPreferences.saveVisitId(this, visit.getVisitID());
                            BrandingHandler.init();
                            tabOverlayHandler.handleTab();
                            ServiceHelper.reportOnEvent("visitStart");
                            // Set cancel chat disabled = true for update the GreenDot if necessary when the response
                            // from the server will arrive
                            StateHandler.setCancelChatDisabled(true);

                            // With the tab always shown, a hot lead is reported; reportFunnelEvent
                            // sends it at most once until the hot-lead flag is reset.
                            if (StateHandler.getTabSetting() == StateHandler.TabSetting.ALWAYS) {
                                reportFunnelEvent(VisitRequestHandler.FUNNEL_HOT_LEAD_EVENT);
                            }
                        }

                        // Reset ChatLifecycle to NotInChat (when visit expire, the chat lifecycle stay in the state failed)
                        // So when new visit start, we should reset the chat state (and allow generate new chat)
                        if (StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.CHAT_FAILED) {
                            StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
                        }

                        // Posted after every success so availability is recomputed from the skills
                        // the response brought.
                        runTabUpdate();

                        // Each change flag is handled and reset on its own, then the tab settings
                        // are refreshed once if any was set.
                        if (appSettings.isChanged() || appSettings.isLocalizationChanged() || appSettings.isBrandingChanged()) {
                            if (appSettings.isChanged()) {

                                LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Handle application settings changed");
                                // Reset the is Changed flag
                                appSettings.resetIsChanged();
                                // Store the settings in the preference file for later usage
                                LPMobilePreferences.savePreferences(this, appSettings);
                                // update current Visit in preferences
                                ServicesSharedPreferences.saveVisitId(this, visit.getVisitID());

                            }

                            // The strings are written to a file with the SDK version, their hash
                            // goes into the environment, and the in-memory copy is cleared.
                            if (appSettings.isLocalizationChanged()) {
                                LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Localized Strings was changed - saving it to local storage");
                                // Reset the is Changed flag
                                appSettings.resetIsLocalizationChanged();
                                // Store the localized strings in a local file for later usage
                                ServicesSharedPreferences.saveLocalizedStringToFile(this, appSettings.getLocalizedStrings(), env.getSdkVersion());
                                // update the localized strings hash
                                env.setLocalizedHashStr(appSettings.getLocalizedStrings().getStringHash());
                                //Delete the string from the Localized Strings object
                                appSettings.getLocalizedStrings().clear();
                            }

                            // Branding is written to a file and its hash is stored in the
                            // environment.
                            if (appSettings.isBrandingChanged()) {
                                LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Branding was changed - saving it to local storage");
                                // Reset the is Changed flag
                                appSettings.resetIsBrandingChanged();
                                // Store the branding in a local file for later usage
                                LPMobilePreferences.saveBrandingToFile(this, appSettings.getBranding());
                                // update the branding hash
                                env.setBrandingHashStr(appSettings.getBranding().getBrandingHash());
                            }

                            tabOverlayHandler.updateTabSettings();
                        }
                    }
                } else {
                    // do not run the request if the application is not going foreground, init the visit interval and start in default interval
                    LPMobileLog.d("<VisitService.launchOrContinueHttpCall> application background next interval in " + nextDefaultInterval + " sec");
                    // Moving from launched to suspended makes setTabShowing leave forceDisable
                    // false, so the skill states already reported to the app are kept while in the
                    // background.
                    if (StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED) {
                        StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_SUSPENDED);
                        updateTabState();
                    }
                    // No request is sent in the background, but the chain keeps running at the
                    // default interval.
                    visit.setNextInterval(nextDefaultInterval);
                }
            } else {
                // Interval 0 plus cancel ends the periodic chain; onNetworkStateChange restarts it
                // when the network returns.
                visit.setNextInterval(0);
                LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Failed to find network connection - Stop visit request monitor");
                cancel = true;
            }
        } catch (Throwable e) {
            // Catching Throwable means any error in the request or in handling the response counts
            // as a failed attempt.
            LPMobileLog.d("<VisitService.launchOrContinueHttpCall> HTTP connection failed for the " + numOfRetry + " time");
            LPMobileLog.d(e);

            // update the TAB
            runTabUpdate();

            // A 404 while the visit is launched means the server no longer has the visit, so it is
            // started over rather than retried.
            boolean startOver = false;

            if (e instanceof LPNetworkException) {
                LPNetworkException lpNetworkException = (LPNetworkException) e;
                // Example: a 404 while launched sets startOver. The visit resets to init with
                // interval 0, cancel stays false, and the finally block posts the next request at
                // once, which starts a new visit.
                startOver = lpNetworkException.responseCode == 404 && StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED;
            }

            // The drained variables are put back so the next request sends them again. On a
            // start-over they are dropped.
            if (!startOver && localExtras != null) {
                mergeIntoExtras(localExtras);
            }

            // The post-increment runs even on a start-over, so numOfRetry keeps growing until a
            // success resets it.
            if (numOfRetry++ >= MAX_RETRY || startOver) {
                LPMobileLog.e("<VisitService.launchOrContinueHttpCall> Failed to issue visit request stop trying after " + MAX_RETRY + " times");
                // set next call interval to 0 --> which means to stop the HTTP request
                visit.setNextInterval(0);
                visit.setVisitID("");
                visit.setContinueURL("");
                StateHandler.setHotLead(false);
                StateHandler.setInvitationShown(false);
                StateHandler.setVisitLifeCycle(StateHandler.VisitLifeCycle.VISIT_INIT);
                // Running out of retries ends the chain; a start-over keeps it going with interval
                // 0.
                cancel = !startOver;
            } else {
                // A failure that will be retried waits the default interval.
                visit.setNextInterval(nextDefaultInterval);
            }
        } finally {
            // Offline or out of retries sets cancel, which ends the periodic chain. A forced runOnce
            // call reschedules only to restart a chain that has stopped.
            if (!runOnce && !cancel) {
                // Periodic call without cancel: schedule the next one. Periodic with cancel: mark
                // the chain stopped. Forced call without cancel while no chain runs: restart the
                // chain. Any other forced call schedules nothing, since a chain is already
                // running.
                LPMobileLog.d("<VisitService.launchOrContinueHttpCall> HTTP next-call in " + visit.getNextInterval());
                runVisitRequest(false, visit.getNextIntervalInMilliSeconds());
            } else if (!runOnce) {
                visitChainRunning = false;
            } else if (!cancel && !visitChainRunning) {
                visitChainRunning = true;
                LPMobileLog.d("<VisitService.launchOrContinueHttpCall> Restart visit request monitor, HTTP next-call in " + visit.getNextInterval());
                runVisitRequest(false, visit.getNextIntervalInMilliSeconds());
            }
        }
    }

    /**
     * Reported as active only when accessibility and touch exploration are both enabled.
     */
    private void setIsAccessibilityActive() {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isAccessibilityEnabled = am.isEnabled();
        boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();
        env.setAccessibilityActive(isAccessibilityEnabled && isExploreByTouchEnabled);
    }

    /**
     * setTabShowing runs from the handler thread through tabRunnable, never on the caller's
     * thread.
     */
    private void runTabUpdate() {
        LPMobileLog.d("Sending tab visibility message");
        serviceMessageHandler.post(tabRunnable);
    }

    /**
     * Returns false only when a forced request is already pending; periodic requests are always
     * posted.
     */
    private boolean runVisitRequest(final boolean runOnce, long runAfterMs) {

        if (runOnce) {
            if (!startPendingCall()) {
                return false;
            }
        }

        // The current-instance check is made when the runnable runs, not when it is posted, so
        // requests queued before onDestroy are dropped.
        final Runnable httpRunnable = new Runnable() {
            public void run() {
                // A destroyed service sends no more requests: they would race the running service's
                // over the static visit and settings (it could take the strings a new launch brings).
                if (currentVisitService != VisitService.this) {
                    // launchOrContinueHttpCall will not run to free the slot, so it is freed here.
                    if (runOnce) {
                        endPendingCall();
                    }
                    return;
                }
                // The HTTP work runs on a new thread so the handler's thread is not blocked.
                new Thread(new Runnable() {
                    public void run() {
                        launchOrContinueHttpCall(runOnce);
                    }
                }).start();
            }
        };

        // A delay of 0 or less posts at once.
        if (runAfterMs > 0) {
            serviceMessageHandler.postDelayed(httpRunnable, runAfterMs);
        } else {
            serviceMessageHandler.post(httpRunnable);
        }

        return true;
    }

    /**
     * Hands out the shared visit object that the request thread also updates.
     */
    public static LPMobileVisit getCurrentVisit() {
        return visit;
    }

    public static LPMobileAppSettings getAppSettings() {
        return appSettings;
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing it unless it
     * is started again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        LPMobileLog.d("LookIOService got called with " + intent);
        return START_NOT_STICKY;
    }

    /**
     * Synchronized on the same instance as launchOrContinueHttpCall, so availability is never
     * computed while a request is updating the visit.
     */
    private synchronized void setTabShowing() {
        LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> last agentAvailability state is: " + agentAvailability);

        // Checked in this order: a chat in progress shows the tab; chat disabled by the API forces
        // it off; a launched visit decides by skill; any other state decides nothing.
        boolean enabled = false;
        boolean forceDisableTmp = false;
        if ( NetworkConnectionHandler.getInstance().isOnline()) {
            if (EvdeDex.chatInProgress()) {
                LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Chat is active - show tab if chat is in background");
                enabled = true;
            } else if (StateHandler.isChatDisabledByAPI()) {
                LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Chat is Disable by the API - hide tab");
                enabled = false;
                forceDisableTmp = true;
            } else if (StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_LAUNCHED) {
                if (visit.getSkills() == null || visit.getSkills().isEmpty()) {
                    LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Agent is not available for any skill - skill list is empty");
                } else {
                    ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> accountsSkills = visit.getSkills();
                    // With both an account and a skill selected, only that skill counts. Example:
                    // if skill S of account A is disabled, enabled stays false even when a default
                    // skill is available.
                    if (env.getCurrentSkill() != null && env.getCurrentAccount() != null) {
                        ConcurrentHashMap<String, Skill> accountMap = accountsSkills.get(env.getCurrentAccount());
                        if (accountMap != null) {
                            Skill skill = accountMap.get(env.getCurrentSkill());
                            if (skill != null && skill.isEnabled()) {
                                LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Agent available  for set skill: " + env.getCurrentSkill());
                                enabled = true;
                            }
                        }
                    } else if (visit.getDefaultSkill() != null && visit.getDefaultSkill().containsValue(new Skill(true, true))) {
                        LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Agent available  for default skill");
                        enabled = true;
                    } else {
                        LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Agent is not available  for any skill");
                    }
                }
            } else {
                // Check if visit status suspend in that case at least to keep the current state
                forceDisableTmp = StateHandler.getVisitLifeCycle() != StateHandler.VisitLifeCycle.VISIT_SUSPENDED;
                // forceDisable stays false only in the suspended state, so backgrounding does not
                // report every skill as unavailable.
                LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - visit state is not in VISIT_LAUNCHED");
            }
        } else {
            // Offline always forces skills off.
            forceDisableTmp = true;
            LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> skip set Agent availability - network is not connected");
        }

        // The tab, the delegate callbacks and the hot-lead report fire only when overall
        // availability changes; forceDisable and the per-skill notification are updated on every
        // run.
        if (agentAvailability != enabled) {
            LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Agent availability change from: " + isTabShowing + ", to: " + enabled + ", For skill: " + env.getCurrentSkill());
            agentAvailability = enabled;
            // With button visibility 0 or below, isTabShowing keeps its last value.
            if (appSettings.getButtonVisibility() > 0) {
                isTabShowing = enabled;
            }

            // check if we have TabOverlataHandler Object to show our TAB - Chat button
            TabOverlayHandler supportOverlay = getTabOverlayHandler();
            if (supportOverlay != null) {
                supportOverlay.handleTab();
            }

            LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
            if (delegateAPI != null) {
                LPMobileLog.d("<AGENT_AVAILABILITY setTabShowing> Delegate Method> set onEnabledChanged to " + agentAvailability + " - in setTabShowing");
                delegateAPI.onAgentAvailabilityChanged(agentAvailability);
                // Same notification through the older onEnabledChanged callback
                delegateAPI.onEnabledChanged(agentAvailability);
            }

            // Hot lead is reported when the tab is set to always and availability has just turned
            // on.
            if (enabled && StateHandler.getTabSetting() == StateHandler.TabSetting.ALWAYS) {
                reportFunnelEvent(VisitRequestHandler.FUNNEL_HOT_LEAD_EVENT);
            }
        }

        // Published before the per-skill pass so isAgentAvailable and the loop below see the new
        // value.
        forceDisable = forceDisableTmp;
        notifyAppForAvailabilityChangeForSkills();
    }

    /**
     * Skipped once a forced disable has been notified and is still in force.
     */
    private void notifyAppForAvailabilityChangeForSkills() {
        // Get delegate API object to perform callback to application if needed
        LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
        // In case we have delegate API to user we need to perform his function
        if (delegateAPI != null && (!forceDisable || !forceDisableNotified)) {
            //loop to iterate all accounts
            for (Map.Entry<String, ConcurrentHashMap<String, Skill>> accountSkillsEntry : visit.getSkills().entrySet()) {
                // Tracks whether any skill of this account was notified, so the account's map is
                // put back afterwards.
                boolean skillsChanged = false;
                //getting account name
                String accountName = accountSkillsEntry.getKey();
                //if the account name is not default no need to check for default account
                if (!Skill.DEFAULT_ACCOUNT_NAME.equals(accountName)) {
                    // Only accounts other than the default account are reported.
                    ConcurrentHashMap<String, Skill> skillsOfAccountMap = accountSkillsEntry.getValue();
                    //loop to iterate all skills in account skills map
                    for (Map.Entry<String, Skill> skillEntry : skillsOfAccountMap.entrySet()) {
                        // A skill is reported when its state-changed flag is set, when
                        // forceDisable is on and it is enabled, or when the cancel-chat-disabled
                        // flag is on and it is enabled. After a launch that flag makes every
                        // enabled skill be reported once.
                        boolean availability = skillEntry.getValue().isEnabled();
                        // In case the the skill was changed
                        if (skillEntry.getValue().isStateChanged() ||
                                (forceDisable && availability) ||
                                (StateHandler.isCancelChatDisabled() && availability)) {
                            String skillName = skillEntry.getKey();
                            // Under forceDisable each reported skill is given as unavailable, and
                            // the notified flag stops later runs from repeating it.
                            if (forceDisable) {
                                availability = false;
                                forceDisableNotified = true;
                            }
                            LPMobileLog.d("<AGENT_AVAILABILITY notifyAppForAvailabilityChangeForSkills> Delegate Method, set onEnabledChanged for account=" + accountName + " and Skill=" + skillName + " to value=" + availability + ", forceDisable parameter=" + forceDisable);
                            delegateAPI.onEnabledChanged(availability, accountName, skillName);
                            //Reset skill state change flag
                            Skill skill = skillsOfAccountMap.get(skillName);
                            // Clearing the flag keeps the same change from being reported on the
                            // next run.
                            skill.setStateChanged(false);
                            //replace the original skill in map with skill state changed flag in false
                            skillsOfAccountMap.replace(skillName, skill);
                            skillsChanged = true;
                            HashMap<String, Object> reportEventParams = new HashMap<String, Object>();
                            reportEventParams.put("account", accountName);
                            reportEventParams.put("skill", skillName);
                            reportEventParams.put("available", availability);
                            // The same change is also reported as an enabledChanged event with
                            // account, skill and availability.
                            ServiceHelper.reportOnEvent("enabledChanged", reportEventParams);
                        }
                    }
                    //if account skills map was changed replace the skill map for the relevant account
                    if (skillsChanged) {
                        LPMobileLog.d("<AGENT_AVAILABILITY notifyAppForAvailabilityChangeForSkills> AccountSkillMap was change - replace with the new map for account=" + accountName);
                        visit.getSkills().replace(accountName, skillsOfAccountMap);
                    }
                }
            }
            //set is cancelChatDisabled boolean to false again
            StateHandler.setCancelChatDisabled(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onNetworkStateChange(boolean newState) {
        // Interval 1 plus a forced request; if the chain stopped while offline, that request
        // restarts it.
        if (newState) {
            // In case network is restored - continue visit request on 1 interval
            visit.setNextInterval(1);
            runVisitRequest(true, 0);
        } else {
            // Only the interval is zeroed here; the chain ends when its next call finds no
            // network. The tab update recomputes availability as forced off.
            LPMobileLog.d("VisitService - network is not available, set next interval to '0'");
            visit.setNextInterval(0);
            runTabUpdate();
        }


    }

    public static boolean isTabShowing() {
        return isTabShowing;
    }

    public static boolean isAgentAvailable() {
        return agentAvailability;
    }

    /**
     * Uses the running service's current account; false when no service exists.
     */
    public static boolean isAgentAvailable(final String skill) {
        if (currentVisitService != null && currentVisitService.env != null) {
            return isAgentAvailable(currentVisitService.env.getCurrentAccount(), skill);
        } else {
            return false;
        }
    }

    /**
     * forceDisable overrides everything; a null account or skill, an unknown account or an unknown
     * skill also give false.
     */
    public static boolean isAgentAvailable(String account, String skillName) {
        boolean available = false;

        if (!forceDisable && visit != null && visit.getSkills() != null) {
            if (account == null || skillName == null) {
                return false;
            }

            ConcurrentHashMap<String, Skill> accountsSkillsMap = visit.getSkills().get(account);
            if (accountsSkillsMap != null) {
                Skill skill = accountsSkillsMap.get(skillName);
                if (skill != null) {
                    available = skill.isEnabled();
                }
            }
        }
        return available;
    }

    /**
     * Does nothing when no service is running.
     */
    public static void updateTabState() {
        if (currentVisitService != null) {
            LPMobileLog.d("Sending forced tab update to VisitService");
            currentVisitService.runTabUpdate();
        }
    }

    /**
     * Dropped when a forced request is already pending.
     */
    public static void launchOrResume() {
        if (currentVisitService != null) {
            LPMobileLog.d("Sending forced launch or resume request to VisitService");
            currentVisitService.runVisitRequest(true, 0);
        }
    }

    /**
     * Wraps a single variable so it takes the same path as a batch.
     */
    public static void setCustomVariable(String name, Object value) {
        Map<String, Object> vars = new HashMap<String, Object>();
        vars.put(name, value);
        setCustomVariables(vars);
    }

    /**
     * With a service, non-null values are merged and a forced request is queued. Without one,
     * values wait in a ConcurrentHashMap, which accepts no null keys or values, until onCreate.
     */
    public static void setCustomVariables(Map<String, Object> vars) {

        if (currentVisitService != null) {
            currentVisitService.mergeIntoExtras(vars);
            launchOrResume();
        } else {
            extrasToMerge.putAll(vars);
        }
    }

    /**
     * Empty string when no service is running.
     */
    public static String getCurrentSkill() {
        if (currentVisitService != null && currentVisitService.env != null) {
            return currentVisitService.env.getCurrentSkill();
        }

        return "";
    }

    /**
     * A null skill, or a null current account, selects the first key found in the default
     * account's map. Otherwise the skill is set only if the current account has it. Either way
     * availability is recomputed.
     */
    static public void setCurrentSkill(String newSkill) {
        if (currentVisitService != null && currentVisitService.env != null) {
            if (visit == null || visit.getSkills() == null) {
                return;
            }

            String currentAccount;
            if (newSkill == null || ((currentAccount = getCurrentAccount()) == null)) {
                ConcurrentHashMap<String, Skill> accountMap = visit.getSkills().get(Skill.DEFAULT_ACCOUNT_NAME);
                if (accountMap != null) {
                    Enumeration<String> keys = accountMap.keys();
                    while (keys.hasMoreElements()) {
                        String currentSkill = keys.nextElement();
                        LPMobileLog.d("<AGENT_AVAILABILITY setCurrentSkill>Set current skill from - new skill: " + currentSkill + ", Account: default");
                        currentVisitService.env.setCurrentSkill(currentSkill);
                        // Only the first key is used.
                        break;
                    }
                }
            } else {
                ConcurrentHashMap<String, Skill> accountMap = visit.getSkills().get(currentAccount);
                if (accountMap != null && accountMap.containsKey(newSkill)) {
                    LPMobileLog.d("<AGENT_AVAILABILITY setCurrentSkill>Set current skill from - new skill: " + newSkill + ", Account: " + getCurrentAccount());
                    currentVisitService.env.setCurrentSkill(newSkill);
                }
            }

            currentVisitService.setTabShowing();
        }
    }

    /**
     * Both are changed only if the account exists and holds the skill; otherwise nothing changes.
     */
    static public void setCurrentAccountSkill(String newAccount, String newSkill) {
        LPMobileLog.d("<AGENT_AVAILABILITY setCurrentAccountSkill>Set current skill and account - new account: " + newAccount + ", skill: " + newSkill);
        if (currentVisitService != null && currentVisitService.env != null) {
            if (visit == null) {
                return;
            }
            // Check if CurrentAccount And Skill Exist
            ConcurrentHashMap<String, Skill> accountMap = newAccount == null ? null : visit.getSkills().get(newAccount);
            if (accountMap != null && accountMap.containsKey(newSkill)) {
                currentVisitService.env.setCurrentAccount(newAccount);
                currentVisitService.env.setCurrentSkill(newSkill);

                currentVisitService.setTabShowing();
            }
        }
    }


    /**
     * Empty string when no service is running.
     */
    public static String getCurrentAccount() {
        if (currentVisitService != null && currentVisitService.env != null) {
            return currentVisitService.env.getCurrentAccount();
        }
        return "";
    }

    public static void setCurrentAccount(String newAccount) {
        if (currentVisitService != null && currentVisitService.env != null && visit != null) {
            // Only accounts present in the visit's skills map are accepted.
            if (visit.getSkills().containsKey(newAccount)) {
                LPMobileLog.d("<AGENT_AVAILABILITY setCurrentAccount>Set current account from API request - Account: " + newAccount);
                currentVisitService.env.setCurrentAccount(newAccount);
            }
        }
    }

    /**
     * Sets the account without checking the skills map. Expects a running service, since
     * currentVisitService is used without a null check.
     */
    public static void setCurrentAccountFromResponse(String newAccount) {
        LPMobileLog.d("<AGENT_AVAILABILITY setCurrentAccountFromResponse>Set current account from response parser - Account: " + newAccount);
        currentVisitService.env.setCurrentAccount(newAccount);
    }

    /**
     * Same precondition as setCurrentAccountFromResponse: currentVisitService must be set.
     */
    public static void setCurrentSkillFromResponse(String newSkill) {
        LPMobileLog.d("<AGENT_AVAILABILITY setCurrentSkillFromResponse>Set current Skill from response parser - Account: " + newSkill);
        currentVisitService.env.setCurrentSkill(newSkill);
    }

    /**
     * Null values are skipped. Each entry goes into both the pending map and the history under one
     * lock, so the two stay in step.
     */
    private void mergeIntoExtras(Map<String, Object> vars) {
        synchronized (extrasLock) {
            Iterator<Map.Entry<String, Object>> it = vars.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();

                if (pairs.getValue() != null) {
                    extras.put((String) pairs.getKey(), pairs.getValue());
                    extrasHistory.put((String) pairs.getKey(), pairs.getValue());
                }
            }
        }
    }

    /**
     * Swapping maps instead of copying and clearing gives the request thread a map no one else
     * writes to, and variables set meanwhile land in the fresh map.
     */
    private Map<String, Object> getAndDeleteExtras() {
        synchronized (extrasLock) {
            Map<String, Object> result = extras;
            extras = new HashMap<String, Object>();
            return result;
        }
    }

    /**
     * Each event is sent only while its flag is unset, and the flag is set before the send.
     * Example: two hot-lead calls; the first sends, the second is skipped until setHotLead(false).
     * Unknown or null events are ignored.
     */
    public static void reportFunnelEvent(final String event) {
        if (event != null && ((event.equals(VisitRequestHandler.FUNNEL_HOT_LEAD_EVENT) && !StateHandler.isHotLead()) || (event.equals(VisitRequestHandler.FUNNEL_INVITATION_EVENT) && !StateHandler.isInvitationShown()))) {

            // Check which event we want to raise
            if (event.equals(VisitRequestHandler.FUNNEL_INVITATION_EVENT)) {
                StateHandler.setInvitationShown(true);
            } else if (event.equals(VisitRequestHandler.FUNNEL_HOT_LEAD_EVENT)) {
                StateHandler.setHotLead(true);
            }

            // Do the HTTP call on separated thread (to not block the UI)
            new Thread(new Runnable() {
                public void run() {
                    VisitRequestHandler.sendFunnelEvent(event, visit, visitDomain);
                }
            }).start();
        }
    }

    /**
     * Null before onCreate, after onDestroy, and when the compatibility check fails.
     */
    public static TabOverlayHandler getTabOverlayHandler() {
        return tabOverlayHandler;
    }

    /**
     * The flag is set after the request is posted and is never cleared here, so it applies to the
     * next request that reads it and to all later ones.
     */
    public static void sendContinueWithUdeHistory() {
        launchOrResume();
        shouldSendAllExtras = true;
    }
}
