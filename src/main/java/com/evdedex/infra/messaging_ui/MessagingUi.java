/*
 * Entry point of the messaging UI layer: it hands init, shutdown and logout to the
 * MessagingFactory singleton and passes process objects whose callbacks that factory invokes. It
 * also opens the conversation screen or builds it as a fragment. The brand id given at init is
 * kept in mInitBrandId once the factory calls the init process back. Conversation screens get the
 * brand id, authentication params and view params. The factory's controller holds shared state
 * such as the view params and a pending intent for the image service. clear empties the
 * notification controller and also runs during logout.
 */
package com.evdedex.infra.messaging_ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evdedex.infra.Clearable;
import com.evdedex.infra.ConversationViewParams;
import com.evdedex.infra.ForegroundService;
import com.evdedex.infra.LPAuthenticationParams;
import com.evdedex.infra.callbacks.InitEvdeDexCallBack;
import com.evdedex.infra.callbacks.LogoutEvdeDexCallBack;
import com.evdedex.infra.database.DataBaseCommand;
import com.evdedex.infra.log.LPMobileLog;
import com.evdedex.infra.messaging_ui.fragment.ConversationFragment;
import com.evdedex.infra.messaging_ui.notification.NotificationController;
import com.evdedex.infra.sdkstatemachine.logout.PreLogoutCompletionListener;
import com.evdedex.infra.sdkstatemachine.shutdown.ShutDownCompletionListener;
import com.evdedex.infra.statemachine.InitProcess;
import com.evdedex.infra.statemachine.LogoutProcess;
import com.evdedex.infra.statemachine.ShutDownProcess;
import com.evdedex.messaging.MessagingFactory;
import com.evdedex.messaging.model.AgentData;
import com.evdedex.messaging.model.MessagingUserProfile;

public class MessagingUi implements IMessagingUi, Clearable {

    protected static final String TAG = "MessagingUi";

    /**
     * Stays null until the InitProcess init callback runs; it has package visibility and is also
     * read through getInitBrandId.
     */
    String mInitBrandId;

    @Override
    public void init(final Context context, final MessagingUiInitData initData) {
        // Log each module version at the beginning of the init process:
        LPMobileLog.d(TAG, "init: Infra module version = 3.7.1.1615");
        LPMobileLog.d(TAG, "init: UI module version = 3.7.1.724");
        LPMobileLog.d(TAG, "init: Messaging module version = 3.7.1.800");
        LPMobileLog.d(TAG, "init: MessagingUi module version = " + BuildConfig.VERSION_NAME);
        // The factory receives the init data and an InitProcess: getInitCallback hands back the
        // caller's callback from initData so the factory can report the outcome, and init records
        // the brand id.
        MessagingFactory.getInstance().init(context, initData, new InitProcess(){
            @Override
            public InitEvdeDexCallBack getInitCallback() {
                return initData.getInitCallBack();
            }

            @Override
            public void init() {
                LPMobileLog.d(TAG, "Initializing...");
                MessagingUi.this.mInitBrandId = initData.getBrandId();
            }
        });
    }

    public String getInitBrandId() {
        return mInitBrandId;
    }

    @Override
    public void shutDown(ShutDownCompletionListener shutDownCompletionListener){
        // Shutdown is refused while a brand is in the foreground; the caller then gets
        // shutDownFailed if it passed a listener, and the factory is never asked to shut down.
        if (ForegroundService.getInstance().isBrandForeground()) {
            LPMobileLog.e(TAG, "shutDown: messaging is in the foreground. Cannot shutdown");
            if (shutDownCompletionListener != null){
                shutDownCompletionListener.shutDownFailed();
            }
            return;
        }

        // When the factory runs this process, its own listener is told of completion before the
        // caller's listener, which may be null and is then skipped.
        MessagingFactory.getInstance().shutDown(new ShutDownProcess() {
            @Override
            public void shutDown(ShutDownCompletionListener listener) {
                LPMobileLog.d(TAG, "Shutting down...");
                messagingUiShutdown();
                listener.shutDownCompleted();
                if (shutDownCompletionListener != null){
                    shutDownCompletionListener.shutDownCompleted();
                }
            }
        });
    }
    private void messagingUiShutdown() {
    }

    public void restart() {
    }

    @Override
    public void clear() {
        NotificationController.instance.clear();
    }

    @Override
    public Fragment getConversationFragment(String brandId, LPAuthenticationParams authKey,
                                            ConversationViewParams viewParams) {
        // The controller stores the view params before the fragment is built, so the shared state
        // matches the fragment's arguments; the last argument to newInstance is false.
        MessagingFactory.getInstance().getController().setConversationViewParams(viewParams);
        return ConversationFragment.newInstance(brandId, authKey, viewParams, false);
    }

    @Override
    public boolean showConversation(Activity activityContainer, String brandId, LPAuthenticationParams authKey, ConversationViewParams params) {
        // Extras keyed brand_id, auth_key and view_params carry the caller's values into
        // ConversationActivity, which is started from the caller's activity.
        final Intent infoScreenIntent = new Intent(activityContainer, ConversationActivity.class);
        infoScreenIntent.putExtra("brand_id", brandId);
        infoScreenIntent.putExtra("auth_key", authKey);
        infoScreenIntent.putExtra("view_params", params);

        // Keep a pending intent for reopening the conversation from the image service
        if (MessagingFactory.getInstance().getController().getImageServicePendingIntent() == null) {
            // A pending intent is created only while the controller holds none, so later calls
            // with another brand or other params keep the first stored one. FLAG_ACTIVITY_NEW_TASK
            // is set because this intent can be launched from outside any activity task.
            Intent simpleIntent = new Intent(activityContainer, ConversationActivity.class);
            simpleIntent.putExtra("brand_id", brandId);
            simpleIntent.putExtra("auth_key", authKey);
            simpleIntent.putExtra("view_params", params);
            simpleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(activityContainer, 0, simpleIntent, 0);
            MessagingFactory.getInstance().getController().setImageServicePendingIntent(pendingIntent);
        }
        activityContainer.startActivity(infoScreenIntent);
        // Returns true on every path once the activity start has been requested.
        return true;
    }

    @Override
    public void hideConversation(Activity activityContainer){
        // Sends ConversationActivity only the action extra, with the code 17771, and no brand,
        // auth or view extras.
        final Intent infoScreenIntent = new Intent(activityContainer, ConversationActivity.class);
        infoScreenIntent.putExtra("conversation action", 17771);
        activityContainer.startActivity(infoScreenIntent);
    }

    @Override
    public void onAgentAvatarTapped(String agentId) {
        // Null or empty agent ids return at once, so no avatar event is raised for them.
        if (TextUtils.isEmpty(agentId)) {
            return;
        }
        // The profile lookup runs as a database query, and onResult receives the profile through
        // setPostQueryOnBackground once execute runs it.
        MessagingFactory.getInstance().getController().amsUsers.getUserById(agentId).setPostQueryOnBackground(new DataBaseCommand.QueryCallback<MessagingUserProfile>() {
            @Override
            public void onResult(MessagingUserProfile profile) {
                AgentData data = new AgentData();
                // When no profile is found, an AgentData with unset fields is still passed to the
                // events proxy, so listeners get an event for every non-empty id.
                if (profile != null) {
                    data.mFirstName = profile.getFirstName();
                    data.mLastName = profile.getLastName();
                    data.mAvatarURL = profile.getAvatarUrl();
                    // The profile description is what fills the employee id.
                    data.mEmployeeId = profile.getDescription();
                    data.mNickName = profile.getNickname();
                }

                MessagingFactory.getInstance().getController().mEventsProxy.onAgentAvatarTapped(data);
            }
        }).execute();
    }

    @Override
    public void logout(final Context context, final MessagingUiInitData initData,
                       final LogoutEvdeDexCallBack logoutEvdeDexCallBack){
        // Logout is handed to the factory with a LogoutProcess: preLogout completes at once, and
        // shutDownForLogout runs the same UI shutdown as shutDown but without the foreground
        // check. logout clears notifications, and getLogoutCallback passes the caller's callback
        // back to the factory.
        MessagingFactory.getInstance().logout(context, initData, new LogoutProcess(){
            @Override
            public void initForLogout() {
                LPMobileLog.d(TAG, "initForLogout...");
            }

            @Override
            public void preLogout(PreLogoutCompletionListener listener) {
                listener.preLogoutCompleted();
            }

            @Override
            public void shutDownForLogout(ShutDownCompletionListener listener) {
                messagingUiShutdown();
                listener.shutDownCompleted();
            }

            @Override
            public void logout() {
                clear();
            }

            @Override
            public LogoutEvdeDexCallBack getLogoutCallback() {
                return logoutEvdeDexCallBack;
            }
        });
    }

    @Override
    public boolean isInitialized() {
        // Reports the factory's state, not whether mInitBrandId has been set.
        return MessagingFactory.getInstance().isInitialized();
    }

}
