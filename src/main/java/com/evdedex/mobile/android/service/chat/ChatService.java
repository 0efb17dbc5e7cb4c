/*
 * Opens and drives a chat session from a host Activity. The constructor loads settings and picks
 * the production or staging chat domain. startNewChatSession and resumeChatSession both lead into
 * beginSession, which checks localized strings, the API disable flag and branding. It then opens
 * the chat connection on a worker thread and starts ChatMainActivity. Chat progress lives in the
 * static StateHandler lifecycle, which these paths read and set. Once a connection is created this
 * object is registered for network changes, and onNetworkStateChange reconnects, closes or
 * notifies according to that lifecycle.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.LPMobileProperties;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.networking.NetworkCallback;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.LPMobilePreferences;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.ServicesSharedPreferences;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.ChatWindowManage;

import java.util.HashMap;
import java.util.Map;

public class ChatService implements NetworkCallback {

	/**
	 * Built once in the constructor with the chosen domain and wrapped by chatConnectionHandler;
	 * getChatWindowManage and stopService dereference it without a null check.
	 */
	private ChatManager chatManager = null;
	private ChatConnectionHandler chatConnectionHandler = null;
	/**
	 * Loaded lazily by the first beginSession and then kept. While it is null,
	 * LocalizedStringsHandler.getStringMsg returns empty text for every key.
	 */
	private LocalizedStrings localizedStrings;
	private Activity activity;

	/**
	 * Filled by LPMobilePreferences.load in the constructor; env is derived from it there and
	 * later carries the current account and skill.
	 */
	LPMobileAppSettings appSettings = new LPMobileAppSettings();
	LPMobileEnvironment env = new LPMobileEnvironment();
	/**
	 * Passed as is to createChatConnection; nothing in this class adds entries.
	 */
	Map<String, Object> extras = new HashMap<String, Object>();

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the
	 * endChatSessionByApp timeout runs on that thread.
	 */
	public Handler serviceHandler = new Handler();
	static String bundleID;
	/**
	 * Static, so only the first instance in the process records bundleID; later instances keep
	 * that value.
	 */
	private static boolean bootstrap = false;

	/**
	 * One id for every notification posted here, so each new one replaces the previous and
	 * removeAllNotifications cancels it.
	 */
	private final int notificationId = 1212212;

	ChatService(Activity activity) {
		this.activity = activity;
		// Preferences must be loaded before updateEnv, because env is derived from appSettings.
		LPMobilePreferences.load(activity, appSettings);
		ServiceHelper.updateEnv(activity.getApplicationContext(), env, appSettings);

		if (!bootstrap) {
			bundleID = activity.getApplication().getPackageName();
			LPMobileLog.d("App bundleID " + bundleID);
			bootstrap = true;
		}
		// The domain follows the stored production flag, read once per instance; a later change to
		// the flag needs a new ChatService.
		String chatDomain = (ServicesSharedPreferences.retrieveIsProductionEnv(activity)) ? 
				LPMobileProperties.getChatProdDomain()
				: LPMobileProperties.getChatStagDomain() ;
				
		chatManager = new ChatManager(chatDomain);
		chatConnectionHandler = new ChatConnectionHandler(chatManager);
		// Only initialises network monitoring; this service registers for state changes later, in
		// init, after a connection is created.
		NetworkConnectionHandler.getInstance().init(activity);
	}

	public void resumeChatSession() {
		LPMobileLog.d("<CHAT SERVICE> In resumeChatSession - resume existing chat session");
		beginSession();
	}

	public void startNewChatSession() {
		startNewChatSession(null, null);
	}			


	/**
	 * Null or empty account and skill fall back to VisitService's current values, which is what
	 * the no-argument overload relies on. If the compatibility check fails, nothing happens at
	 * all.
	 */
	public void startNewChatSession(String account, String skill) {
		if (ServiceHelper.compatibilityCheck(activity.getResources())) {
			if (!ServiceHelper.isEmpty(account))
				this.env.setCurrentAccount(account);
			else
				this.env.setCurrentAccount(VisitService.getCurrentAccount());

			if (!ServiceHelper.isEmpty(skill))
				this.env.setCurrentSkill(skill);
			else
				this.env.setCurrentSkill(VisitService.getCurrentSkill());
			
			LPMobileLog.d("<CHAT SERVICE> In startNewChatSession - Start new chat for account="+this.env.getCurrentAccount()+", and skill="+this.env.getCurrentSkill());
			// The failure alert is shown when no visit was launched and no chat is active, or when
			// offline while not already in NETWORK_DISCONNECTED. Example: offline with the
			// lifecycle already NETWORK_DISCONNECTED goes on to beginSession, which skips init and
			// reopens the chat activity in that state.
			if ((StateHandler.getVisitLifeCycle() != StateHandler.VisitLifeCycle.VISIT_LAUNCHED
					&& !StateHandler.isInActiveChat())
					|| (!NetworkConnectionHandler.getInstance().isOnline()
							&& StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.NETWORK_DISCONNECTED)) {
				LPMobileLog.d("<CHAT SERVICE> In beginSession - Show failed chat connection alert - visit request failed or network disconnect");
				StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
				handleTab();
			} else {
				StateHandler.onTabClickedState();
				beginSession();
			}
		}
	}

	/**
	 * Checks run in order: localized strings, API disable flag, branding. Each failure returns
	 * before any connection or activity is started.
	 */
	private void beginSession() {
		LPMobileLog.d("<CHAT SERVICE> In beginSession - start chat session");

		// localized strings section
		if (localizedStrings == null){
			localizedStrings = ServicesSharedPreferences.retrieveLocalizedString(activity);
			// An empty strings map counts as a failure, like a missing one; the failed
			// notification also sets SHOW_CHAT_FAILED_ALERT.
			if (localizedStrings == null || localizedStrings.getStringsMap().isEmpty()){
				LPMobileLog.d("<CHAT SERVICE> In beginSession - Stop opening new chat session, failed to retrieve the localized strings");
				createChatFailedNotification();
				return;
			}
		}
		
		// API section
		if (StateHandler.isChatDisabledByAPI() && !StateHandler.isInActiveChat()) {
			
			LPMobileLog.d("<CHAT SERVICE> In beginSession - Stop opening new chat session, Chat is disabled by the app");
			return;
		}
		
		Branding branding = appSettings.getBranding();
		// Branding from appSettings is used first, then the stored copy, which must also carry
		// engagement JSON to be accepted.
		if (branding == null){
			branding = LPMobilePreferences.retrieveBranding(activity);
			if (branding == null || branding.getEngagementJson() == null){
				LPMobileLog.d("<CHAT SERVICE> In beginSession - Stop opening new chat session, failed to retrieve the branding settings");
				createChatFailedNotification();
				return;
				
			}
		}
		
		// In the end-alert, failed-alert and network-disconnected states the chat UI is reopened
		// to show that state, without opening a new connection.
		if (StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.CHAT_END_ALERT
				&& StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT
				&& StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.NETWORK_DISCONNECTED) {
			init();
		} else {
			LPMobileLog.d("<CHAT SERVICE> In beginSession - skip init chat connection, "
					+ " ChatLifecycle: " + StateHandler.getChatLifecycle());
		}

		// Set before the activity starts; onNetworkDisconnect reads this flag to decide whether to
		// refresh the visible chat view.
		StateHandler.setOverlayActivityUp(true);
		handleTab();
		activity.startActivity(new Intent(
				activity.getApplicationContext(),
				ChatMainActivity.class));
	}

	// notification section

	public void createNewMsgNotification() {
		// Setting auto-restart before posting means the chat activity is brought back when the
		// user returns through the notification.
		StateHandler.setAutoRestartChatActivity(true);
		createNotification(
				LocalizedStringsHandler
						.getStringMsg("AppNotification.NewMessageTitleStr"),
				LocalizedStringsHandler
						.getStringMsg("AppNotification.NewMessageBodyStr"));
	}

	public void createEndChatNotification() {
		StateHandler.setAutoRestartChatActivity(true);
		createNotification(
				LocalizedStringsHandler
						.getStringMsg("AppNotification.ChatEndTitleStr"),
				LocalizedStringsHandler
						.getStringMsg("AppNotification.ChatEndBodyStr"));
	}

	public void createNetworkDisconnectNotification() {
		StateHandler.setAutoRestartChatActivity(true);
		createNotification(
				LocalizedStringsHandler
						.getStringMsg("AppNotification.NetworkTitleStr"),
				LocalizedStringsHandler
						.getStringMsg("AppNotification.NetworkBodyStr"));
	}

	public void createChatFailedNotification() {
		// Unlike the other notification methods, this also moves the lifecycle to the failed-alert
		// state and refreshes the tab. It reuses the network title and body texts.
		StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
		handleTab();
		StateHandler.setAutoRestartChatActivity(true);
		createNotification(
				LocalizedStringsHandler
						.getStringMsg("AppNotification.NetworkTitleStr"),
				LocalizedStringsHandler
						.getStringMsg("AppNotification.NetworkBodyStr"));
	}


	private void createNotification(String title, String msg) {

		LPMobileLog.i("<CHAT SERVICE> ChatService.createNotification - Create new notification for: " + title);
		// The intent targets the class of the last app activity. CLEAR_TOP with SINGLE_TOP brings
		// an existing instance to the front instead of stacking a new one.
		Intent notificationIntent = new Intent(activity, ApplicationLifecycleHandler.getLastAppActivity().getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0, immutable as Android 12 requires, so repeated calls get back the same
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) 
				activity.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
		// Auto-cancel removes the notification once it is tapped.
		builder.setContentIntent(contentIntent)
		.setContentTitle(title)
		.setContentText(msg)
		.setSmallIcon(activity.getApplicationInfo().icon)
		.setTicker(title)
		.setAutoCancel(true);

		Notification n = builder.getNotification();
		nm.notify(notificationId, n);
	}

	public void removeAllNotifications() {
		String ns = Context.NOTIFICATION_SERVICE;
		if (ns != null) {
			LPMobileLog.i("<CHAT SERVICE> ChatService.removeAllNotifications - Remove all notification");
			NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(ns);
			mNotificationManager.cancel(notificationId);
		}
	}

	// connection section
	private void init() {

		// A connection is only created when the handler reports it disconnected; otherwise the
		// open one is reused. Registration follows creation on the same worker thread, so network
		// callbacks arrive only after a connection attempt.
		if (this.chatConnectionHandler.isChatDisconnected()) {
			LPMobileLog.d("<ChatService.init> init the chat connection to the server");
			final ChatService service = this;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run () {
					chatConnectionHandler.createChatConnection(env, extras, ServicesSharedPreferences.retrieveVisitId(activity));
					NetworkConnectionHandler.getInstance().register(service);
				}});
			thread.start();
		} else {
			LPMobileLog.d("<ChatService.init> Chat connection is open skip create chat connection");
		}
	}

	
	public ChatManager getChatManager(){
		return chatManager;
	}
	public ChatWindowManage getChatWindowManage(){
		return chatManager.getCallback();
	}

	/**
	 * Resets the lifecycle and stops network callbacks before ending the chat, then stops the
	 * service named by the activity's launch intent.
	 */
	void stopService() {
		StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
		NetworkConnectionHandler.getInstance().unregister(this);
		chatManager.setTextInProgress("");
		chatManager.endChatService();
		boolean success = activity.stopService(activity.getIntent());
		LPMobileLog.d("<ChatService.stopService> Stop the chat service, success = " + success);
	}

	@Override
	public void onNetworkStateChange(boolean isOnline) {
		StateHandler.ChatLifeCycle chatLifecycleState =  StateHandler.getChatLifecycle();
		LPMobileLog.d("ChatService.onNetworkStateChange - with new state = " + isOnline + ", ChatLifecycle state is: " 
				+ chatLifecycleState);

		if (this.chatConnectionHandler != null) {
			if (isOnline) {
				if (chatLifecycleState == StateHandler.ChatLifeCycle.NETWORK_DISCONNECTED) {
					// re-enable the chat UI
					StateHandler.ChatLifeCycle chatLifecycleBeforeDisconnect = StateHandler.getChatLifecycleBeforeDisconnect();
					LPMobileLog.d("ChatService.onNetworkStateChange - Revert the old chat state from NETWORK_DISCONNECTED to " + chatLifecycleBeforeDisconnect);
					StateHandler.setChatLifecycle(chatLifecycleBeforeDisconnect);
				}

				if (chatConnectionHandler.getChatConnectionState() == 3 
						&& (chatLifecycleState == StateHandler.ChatLifeCycle.WAITING_AGENT_ACCEPT
						|| chatLifecycleState == StateHandler.ChatLifeCycle.CHAT_CONNECTION_ESTABLISH
						|| chatLifecycleState == StateHandler.ChatLifeCycle.PRE_CHAT_SURVEY
						|| StateHandler.isInActiveChat())) {
					// need to try to reconnect
					new Thread(new Runnable() {
						@Override
						public void run () {
							LPMobileLog.d("ChatService.onNetworkStateChange - new thread try to reconnect to the chat service");
							chatConnectionHandler.reconnect();
							// The state is set to 1 only after reconnect returns, so a second
							// online event during the attempt won't start another reconnect.
							chatConnectionHandler.setChatConnectionState(1);
							handleTab();
						}}).start();
				}
			} else { // network offline
				if (chatConnectionHandler.getChatConnectionState() != 2) {
					LPMobileLog.d("ChatService.onNetworkStateChange - close all chat network connections and listeners ");
					chatConnectionHandler.close(); 
					onNetworkDisconnect();
					chatConnectionHandler.setChatConnectionState(3);
				}
			}
		}
	}

	// called from onNetworkStateChange if the network is offline
	public void onNetworkDisconnect () {
		StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NETWORK_DISCONNECTED);

		if (ApplicationLifecycleHandler.isAppForeground() && StateHandler.isOverlayActivityUp()) {
			LPMobileLog.d("Handle onNetworkDisconnect popup - chat window suspended");
			ChatViewManager.showViewForState();

		} else if (ApplicationLifecycleHandler.isAppForeground()) {
			LPMobileLog.d("Handle onNetworkDisconnect popup - chat window is up");
			resumeChatSession();

		} else if (!ApplicationLifecycleHandler.isAppForeground()
				&& !ApplicationLifecycleHandler.isApplicationDestroyed()) {
			LPMobileLog.d( "Handle onNetworkDisconnect popup - Application in background, show notification)");
			if(StateHandler.isOverlayActivityUp()){
				Activity currentActicity = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
				currentActicity.finish();
			}
			createNetworkDisconnectNotification();

		} else {
			LPMobileLog.d("Handle onNetworkDisconnect - chat window destroy - Do Nothing");
			StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
		}
	}

	/**
	 * Compares the same seven fields that hashCode combines, so equal services hash alike;
	 * localizedStrings and the static fields are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ChatService)) return false;

		ChatService that = (ChatService) o;

		if (activity != null ? !activity.equals(that.activity) : that.activity != null) return false;
		if (appSettings != null ? !appSettings.equals(that.appSettings) : that.appSettings != null) return false;
		if (chatConnectionHandler != null ? !chatConnectionHandler.equals(that.chatConnectionHandler) : that.chatConnectionHandler != null)
			return false;
		if (chatManager != null ? !chatManager.equals(that.chatManager) : that.chatManager != null) return false;
		if (env != null ? !env.equals(that.env) : that.env != null) return false;
		if (extras != null ? !extras.equals(that.extras) : that.extras != null) return false;
		if (serviceHandler != null ? !serviceHandler.equals(that.serviceHandler) : that.serviceHandler != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = chatManager != null ? chatManager.hashCode() : 0;
		result = 31 * result + (chatConnectionHandler != null ? chatConnectionHandler.hashCode() : 0);
		result = 31 * result + (activity != null ? activity.hashCode() : 0);
		result = 31 * result + (appSettings != null ? appSettings.hashCode() : 0);
		result = 31 * result + (env != null ? env.hashCode() : 0);
		result = 31 * result + (extras != null ? extras.hashCode() : 0);
		result = 31 * result + (serviceHandler != null ? serviceHandler.hashCode() : 0);
		return result;
	}


	public LocalizedStrings getLocalizedStrings() {
		return localizedStrings;
	}
	/**
	 * A no-op when VisitService has no tab overlay handler.
	 */
	private void handleTab(){
		TabOverlayHandler tabOverlayHandler = VisitService.getTabOverlayHandler();
		if (tabOverlayHandler != null){
			tabOverlayHandler.handleTab();
		}
	}
	
	/**
	 * If no chat is running, the callback gets true at once. Otherwise handle(false) is posted to
	 * run after 2000 ms, unless the end has answered by then.
	 */
	public void endChatSessionByApp(final LPMobileEndChatCallback callback){
		// The one-element array lets the end callback and the delayed check share a mutable flag.
		// Post-chat is turned off before ending.
		if (getChatWindowManage() != null && EvdeDex.chatInProgress()){
			chatManager.setShowPostChat(false, null);
			final boolean[] answered = {false};
			getChatWindowManage().endChatSessionNoAlert(new LPMobileEndChatCallback() {
				public void handle(boolean success) {
					answered[0] = true;
					callback.handle(success);
				}
			});
			// The state is marked ended and the delegate is told onEndChat(true) right after the
			// request, without waiting for the server's answer.
			StateHandler.setEndChat();
			LPMobileDelegateAPI delegateAPI =  ChatServiceFactory.getInstance().getDelegateAPI();
							
			if (delegateAPI != null){
				LPMobileLog.d("<Delegate Method> set onEndChat by the visitor");
				delegateAPI.onEndChat(true);
				ServiceHelper.reportOnEvent("chatEnd");
				}
			serviceHandler.postDelayed(new Runnable() {
				public void run() {
					if (!answered[0]) {
						LPMobileLog.d("Failed to get response from endChatSessionByApp - call the callback.onFailed");
						callback.handle(false);
					}
				}
			}, 2000);
			
		} else{
			callback.handle(true);
		}
		
	}

}
