/*
 * Shows and hides a floating chat tab in its own system window above the host app, and starts a
 * chat session when the tab is tapped. The constructor builds the view tree once (text inside a
 * click layout inside an overlay) and adds it to the WindowManager invisible. handleTab reads
 * StateHandler, ApplicationLifecycleHandler, VisitService and network state to decide between the
 * hide path and the show path. The state StateHandler.TabState is shared with other classes, and
 * the delegate API is notified whenever the tab slides on or off. Every view or window change is
 * posted to the main looper, so the posted runnables run in the order they were posted.
 */
package com.evdedex.mobile.android.service.visit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.visit.VisitRequestHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.chat.VerticalTabTextView;

public class TabOverlayHandler {

    /**
     * Root view added to the window; hideTab, showTab and updateTabSettings change its visibility
     * and window layout.
     */
    private RelativeLayout overlay;

    private VerticalTabTextView tv;

    /**
     * Receives taps and carries the slide-on animation; its measured width sets how far that
     * animation travels.
     */
    private LinearLayout clickLayout;

    /**
     * Bound to the main looper, so any caller thread can request UI work and the work still runs
     * on the UI thread in FIFO order.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    // Tab constants
    static final int PIXELS_VISIBLE = 0;
    /**
     * Used to build the views and to look up the WindowManager, so the overlay is not tied to any
     * one activity.
     */
    Context applicationContext;

    static final int ANIMATION_DURATION = 300;

    /**
     * Builds the overlay and queues its addition to the window, so methods that post later
     * runnables find the overlay already attached.
     */
    public TabOverlayHandler(Context applicationContext) {
        this.applicationContext = applicationContext;
        init();
    }

    private void init() {
        LPMobileLog.d("Start TabOverlayHandler.init, state:" + StateHandler.getTabState().name());

        // the text itself
        tv = new VerticalTabTextView(applicationContext);

        // the click area and the text on top of it
        clickLayout = new LinearLayout(applicationContext);
        // The constructor takes width first, so VERTICAL_TEXT_HEIGHT becomes the width and
        // VERTICAL_TEXT_WIDTH the height, which suits text drawn vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(VerticalTabTextView.VERTICAL_TEXT_HEIGHT, VerticalTabTextView.VERTICAL_TEXT_WIDTH);

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        clickLayout.addView(tv, params);

        clickLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The chat service is looked up for whichever activity is in the foreground at tap
                // time, not at setup time; a null result only logs an error.
                ChatService chatService = ChatServiceFactory.getInstance().getChatService(ApplicationLifecycleHandler.getCurrentForeGroundActivity());
                if (chatService != null) {
                    chatService.startNewChatSession();
                } else {
                    LPMobileLog.e("TabOverlayHandler.initUI - Failed to init the base chat service");
                }
            }

        });

        // The overlay for the click area
        overlay = new RelativeLayout(applicationContext);
        overlay.addView(clickLayout);

        // TYPE_PHONE puts the tab in its own window above the app, and FLAG_NOT_FOCUSABLE keeps
        // key focus with the app underneath while taps on the tab still arrive.
        final WindowManager.LayoutParams WinParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        WinParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Starts hidden; only a later show or slide-on makes it visible.
        overlay.setVisibility(View.INVISIBLE);
        // addView must run on the UI thread, and posting also puts this runnable ahead of any
        // later updateViewLayout call made through mHandler.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Invoking addView on the window manager
                WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(overlay, WinParams);
            }
        });

    }

    /**
     * Shows or hides the chat tab according to the current app, visit, chat
     * and network state
     */
    public void handleTab() {
        LPMobileLog.d("*************************************************"
                + "\ngetTabSetting = " + StateHandler.getTabSetting().name()
                + "\ngetVisitLifeCycle = " + StateHandler.getVisitLifeCycle().name()
                + "\ngetChatLifecycle = " + StateHandler.getChatLifecycle().name()
                + "\nisTabShowing = " + VisitService.isTabShowing()
                + "\nisInActiveChat = " + StateHandler.isInActiveChat()
                + "\nisOverlayActivityUp = " + StateHandler.isOverlayActivityUp()
                + "\nisAppForeground = " + ApplicationLifecycleHandler.isAppForeground()
                + "\nTabState:" + StateHandler.getTabState().name() + "\n");

        // Takes the hide path if any one check holds: the overlay activity is up, the app is in
        // the background, the visit says no tab, the visit is suspended, the setting is NEVER, or
        // the chat is in a failed or tab-click state. It also hides when the device is offline.
        // With setting IN_SESSION the tab shows only during the listed chat phases or an active
        // chat, so IN_SESSION with no chat activity hides it.
        if (StateHandler.isOverlayActivityUp() || (!ApplicationLifecycleHandler.isAppForeground()) || !VisitService.isTabShowing() || StateHandler.getVisitLifeCycle() == StateHandler.VisitLifeCycle.VISIT_SUSPENDED
                || StateHandler.getTabSetting() == StateHandler.TabSetting.NEVER
                || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT
                || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.CHAT_FAILED
                || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.TAB_CLICK
                || ((StateHandler.getTabSetting() == StateHandler.TabSetting.IN_SESSION
                && !(StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.CHAT_CONNECTION_ESTABLISH || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.WAITING_AGENT_ACCEPT
                || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.PRE_CHAT_SURVEY || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.POST_CHAT_SURVEY
                || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.CHAT_END_ALERT || StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.OFFLINE_SURVEY || StateHandler.isInActiveChat())))
                || (!NetworkConnectionHandler.getInstance().isOnline())) {

            // Slides off only when the tab is ON or ANIMATING_OFF, so an OFF tab does not trigger
            // the delegate callback again; the slide-off runnable is queued before hideTab's
            // runnable and so runs first.
            if (StateHandler.getTabState() == StateHandler.TabState.ON || StateHandler.getTabState() == StateHandler.TabState.ANIMATING_OFF) {
                slideOffSupportButton();
            }

            hideTab();
            LPMobileLog.d("************ hideTab *************");

        } else {
            // Slides on only from OFF or ANIMATING_ON, so repeated calls while the tab is ON do
            // not restart the animation or notify the delegate again.
            if (StateHandler.getTabState() == StateHandler.TabState.OFF || StateHandler.getTabState() == StateHandler.TabState.ANIMATING_ON) {
                slideOnSupportButton();
            }

            showTab();

            // Reported each time the show path runs while no invitation has been shown, so
            // repeated handleTab calls can report it more than once.
            if (!StateHandler.isInvitationShown()) {
                VisitService.reportFunnelEvent(VisitRequestHandler.FUNNEL_INVITATION_EVENT);
            }
            LPMobileLog.d("************ ShowTab *************");
        }
        LPMobileLog.d("exit from handle tab....");

    }

    /**
     * Sets the overlay to INVISIBLE and reapplies the window layout on the UI thread; it leaves
     * TabState unchanged.
     */
    void hideTab() {
        LPMobileLog.d("ApplicationLifecycleHandler - Start hideTab");
        // Fresh params that match the ones used in init, so updateViewLayout keeps the same size,
        // type, flags and right-center gravity.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        // Only the null check runs at call time; the work inside the runnable happens later on the
        // main looper.
        if (null != overlay) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    LPMobileLog.d("Set tab visibility to INVISIBLE ");
                    WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                    overlay.setVisibility(View.INVISIBLE);
                    mWindowManager.updateViewLayout(overlay, params);
                }

            });
        } else {
            LPMobileLog.d("<hideTab> overlay not initialized - didn't hide the tab");
        }

    }

    /**
     * Checks foreground state again at call time, so a direct caller cannot show the tab over
     * another app.
     */
    private void showTab() {
        LPMobileLog.d("ApplicationLifecycleHandler - show the tab");
        if (!ApplicationLifecycleHandler.isAppForeground()) {
            LPMobileLog.e("ApplicationLifecycleHandler - DO not show the tab, application is in the background");
        } else {
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

            if (null != overlay) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LPMobileLog.d("Set tab visibility to VISIBLE ");
                        WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                        overlay.setVisibility(View.VISIBLE);
                        mWindowManager.updateViewLayout(overlay, params);
                    }

                });
            } else {
                LPMobileLog.e("ApplicationLifecycleHandler - DO not show the tab, tab not initialized");
            }
        }

    }

    /**
     * Hides the overlay immediately; the animation objects it builds are never started. It
     * notifies the delegate and sets TabState to OFF from the posted runnable, not from the
     * caller's thread.
     */
    private void slideOffSupportButton() {
        LPMobileLog.d("In slideOffSupportButton button state:" + StateHandler.getTabState().name());

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                LPMobileLog.d("In slideOffSupportButton.run button state:" + StateHandler.getTabState().name());

                AnimationSet set = new AnimationSet(false);

                // Translate the tab to full off the screen
                Animation ta = new TranslateAnimation(0, clickLayout.getWidth() + PIXELS_VISIBLE, 0, 0);
                ta.setDuration(ANIMATION_DURATION);

                // Make sure the tab stays where it finally is
                set.setFillAfter(true);
                set.setFillEnabled(true);

                // Notify the custom API that the button is off
                LPMobileDelegateAPI mobileDelegate = ChatServiceFactory.getInstance().getDelegateAPI();
                if (mobileDelegate != null) {
                    LPMobileLog.d("<Delegate Method> set onHideChatButton");
                    mobileDelegate.onHideChatButton();
                }

                // Set before visibility changes, so handleTab calls that follow see OFF and skip a
                // second slide-off.
                StateHandler.setTabState(StateHandler.TabState.OFF);
                overlay.setVisibility(View.INVISIBLE);

                LPMobileLog.d("slideOffSupportButton after startAnimation - TabState:" + StateHandler.getTabState().name());
            }
        });
    }

    /**
     * Starts the slide animation, notifies the delegate right after starting it rather than when
     * it ends, and sets TabState to ON at once, so no ANIMATING_ON state is recorded here.
     */
    public void slideOnSupportButton() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                LPMobileLog.d("In slideOnSupportButton.run button state:" + StateHandler.getTabState().name());

                AnimationSet set = new AnimationSet(false);

                // Make the tab sides out from outside the screen
                Animation ta = new TranslateAnimation(clickLayout.getWidth() + PIXELS_VISIBLE, 0, 0, 0);
                ta.setDuration(ANIMATION_DURATION);

                // Leave the tab in its new position
                set.setFillAfter(true);
                set.setFillEnabled(true);
                set.addAnimation(ta);

                // The listener makes the overlay visible at both the start and end of the
                // animation, covering the case where a hide ran in between.
                set.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        LPMobileLog.d("SlideOnSupportButton.onAnimationStart TabState:" + StateHandler.getTabState().name());
                        overlay.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        LPMobileLog.d("SlideOnSupportButton.onAnimationRepeat TabState:" + StateHandler.getTabState().name());
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LPMobileLog.d("SlideOnSupportButton.onAnimationEnd TabState:" + StateHandler.getTabState().name());
                        overlay.setVisibility(View.VISIBLE);

                    }
                });
                clickLayout.startAnimation(set);
                // Notify the custom API that the button is on
                LPMobileDelegateAPI mobileDelegate = ChatServiceFactory.getInstance().getDelegateAPI();
                if (mobileDelegate != null) {
                    LPMobileLog.d("<Delegate Method> set onShowChatButton");
                    mobileDelegate.onShowChatButton();
                }

                StateHandler.setTabState(StateHandler.TabState.ON);
                // Makes the overlay visible at once, before onAnimationStart fires, so the tab is
                // visible even if the animation does not run.
                overlay.setVisibility(View.VISIBLE);
                LPMobileLog.d("slideONSupportButton after startAnimation - TabState:" + StateHandler.getTabState().name());
            }
        });
    }

    /**
     * Removal is posted like the other window calls, so runnables already queued through mHandler
     * run before the overlay is removed.
     */
    public void onDestroy() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != overlay) {
                    WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                    // removeViewImmediate detaches the view synchronously, before this runnable
                    // returns.
                    mWindowManager.removeViewImmediate(overlay);
                }
            }
        });

    }

    /**
     * Rebuilds the tab after its settings change: it hides the overlay, refreshes the text view
     * and its size, then lets handleTab decide whether the tab is visible.
     */
    public void updateTabSettings() {
        LPMobileLog.d("Start TabService.init, state:" + StateHandler.getTabState().name());

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                overlay.setVisibility(View.INVISIBLE);
                WindowManager mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                // Uses the window params declared outside the runnable; the LinearLayout params
                // declared below shadow that name only from their declaration onward.
                mWindowManager.updateViewLayout(overlay, params);

                tv.updateView();
                // The same width and height swap as in init is applied to the text view and to the
                // click layout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VerticalTabTextView.VERTICAL_TEXT_HEIGHT, VerticalTabTextView.VERTICAL_TEXT_WIDTH);

                tv.setLayoutParams(params);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(VerticalTabTextView.VERTICAL_TEXT_HEIGHT, VerticalTabTextView.VERTICAL_TEXT_WIDTH);

                clickLayout.setLayoutParams(params2);

                // Runs on the UI thread inside this runnable, so the slide and show runnables that
                // handleTab posts run after these layout changes.
                TabOverlayHandler.this.handleTab();
            }
        });

    }
}
