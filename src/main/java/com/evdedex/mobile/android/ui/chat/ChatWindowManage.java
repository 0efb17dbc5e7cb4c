/*
 * Builds and tears down the chat window view inside a host activity, and routes chat events
 * between that view and a ChatManager. The constructor registers this instance with the manager,
 * so the manager can call back into setSocketState, addNewAgentLine, onSessionEnd and the
 * notification methods. beginSession creates a MainChatWindow whose overrides send sending, typing
 * and ending back here, wraps it in supportUIWrapper and returns the wrapper for the caller to
 * attach. removeSupportUI hides that wrapper and finishes the activity. Most branches read global
 * flags in StateHandler and ApplicationLifecycleHandler to choose between updating the open
 * window, resuming a suspended chat or posting a notification.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.List;

public class ChatWindowManage {	

	/**
	 * Holds the MainChatWindow once showSupportUI has built it; removeSupportUI does not reset it,
	 * so the instanceof checks below still pass after the window is hidden.
	 */
	private View activeSupportView;
	/**
	 * Non-null only while a window is shown; showSupportUI reuses it instead of building a new
	 * one, and isChatWindowShow tests it.
	 */
	private RelativeLayout supportUIWrapper;
	private RelativeLayout layout;
	private Context context;
	private Activity activity;
	private ChatManager chatManager;
	/**
	 * Set true when a typing start is sent, and false once a message has gone out.
	 */
	private volatile boolean isTyping;
	/**
	 * Read once in the constructor; when true, each outgoing text is passed through
	 * UIHelper.maskCreditCard before it is sent and shown.
	 */
	private boolean shouldMaskCredit = false; 
	private ScreenSharingAnimation screenSharingAnimation;
					
	/**
	 * VisitService app settings must already be available here, because the masking flag is read
	 * during construction.
	 */
	public ChatWindowManage(Activity activity,ChatManager chatManager)
	{
		this.activity = activity;
		this.context = activity.getApplicationContext();		
		this.chatManager =chatManager;
		chatManager.registerWindowManager(this);
		shouldMaskCredit = VisitService.getAppSettings().shouldMaskCredit();
	}	
	
	/**
	 * Returns a view only when it builds a new window. It returns null when offline (after an
	 * alert), when a window already exists (brought to front), or when building fails (the
	 * manager's end alert is shown), so callers must treat null as nothing to attach.
	 */
	private View showSupportUI() {
		LPMobileLog.d("ChatWindowManage show support UI; wrapper=" +supportUIWrapper);
		if (!NetworkConnectionHandler.getInstance().isOnline())
		{
			LPMobileLog.d("<ChatWindowManage.showSupportUI> Network connection is offline - show failed connection alert");
			// The overlay is marked up before the dialog opens; dismissing the dialog calls
			// removeSupportUI, which clears the flag again and finishes the activity.
			StateHandler.setOverlayActivityUp(true);
			String networkErrorMsg = LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatStartFailedAlertBodyStr");
			String networkErrorTitle = LocalizedStringsHandler.getStringMsg("ChatAlertView.NetworkDisconnectAlertTitleStr");
			popupInfoDialogChatConnectionFailed(networkErrorMsg,networkErrorTitle);
			return null;
		}
		
		// The cast relies on activeSupportView having been set together with the wrapper below.
		if (supportUIWrapper != null)
		{			
			supportUIWrapper.bringToFront();
			((MainChatWindow)activeSupportView).resizeChatScreen();
			return null;
		}
				
		ServiceHelper.reportOnEvent("chatWindowShow");
		try {
			MainChatWindow cw = new MainChatWindow(this,activity,context) {
				@Override
				protected void endSession()
				{
					endSession(null);				
				}
			
				@Override
				protected void endSession(LPMobileEndChatCallback endSessionCallback)
				{
					LPMobileLog.d("In MainChatWindow - Start end chat session process");
					// Clears the stored draft so a later window does not restore text from the
					// ended chat.
					chatManager.setTextInProgress("");
					// The survey is shown only when it is enabled, one exists and at least one
					// message was exchanged. In that case the survey receives the callback and the
					// window stays open; otherwise logout is sent and the window closes.
					if (chatManager.isShowPostChat() && chatManager.getSurvey() != null && getChatHistory().size()>0) {
						chatManager.showPostChatSurveyView(endSessionCallback);
					}
					else {
						chatManager.sendLogout(endSessionCallback);
						removeSupportUI();
					}
					LPMobileLog.d("In MainChatWindow - End chat session process");
				}
				
				@Override
				public void hideChat()
				{
					LPMobileLog.d("In MainChatWindow - hide chat");
					removeSupportUI();
					// Hiding an empty chat that has neither ended nor started closes the service.
					// Otherwise the connection is kept so the chat can be resumed.
					if ((getChatHistory().size() == 0) && 
							(StateHandler.getChatLifecycle() != StateHandler.ChatLifeCycle.CHAT_ENDED) && 
							!EvdeDex.chatInProgress()) {
						LPMobileLog.d("On hideChat - chat history is empty, close chat connection");
						chatManager.endChatService();
					}
				}
				
				@Override
				protected boolean sendText(String text)
				{
					return sendVisitorText(text);
				}

				@Override
				protected void visitorTyping()
				{
					sendVisitorTyping();
				}
				
				@Override
				protected void sendEmailChatRequest(String visitorEmail)
				{
					LPMobileLog.d("In MainChatWindow - send transcript request with email: "+visitorEmail);
					chatManager.sendEmailChatRequest(visitorEmail);
				}
			};
			cw.setPadding(0, 0, 0, 0);
			Display chatDisplay = activity.getWindowManager().getDefaultDisplay();
			
			supportUIWrapper = new RelativeLayout(activity);
			ViewGroup.LayoutParams fillParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
			activeSupportView = cw;
			supportUIWrapper.addView(cw, fillParent);
			// Removing the layout transitions makes child changes apply without the default
			// animation.
			supportUIWrapper.setLayoutTransition(null);
			cw.setLayoutTransition(null);
			LPMobileLog.d("Showing supportUI wrapper");
			// The width is fixed to the display width in pixels, and the height fills the parent.
			supportUIWrapper.setLayoutParams(new LinearLayout.LayoutParams(chatDisplay.getWidth(),ViewGroup.LayoutParams.MATCH_PARENT));
			return supportUIWrapper;
		} catch (Exception e) {
			LPMobileLog.e("Failed to open chat window");
			LPMobileLog.e(e);
			// Sets the failed state before asking the manager to show its end alert.
			StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
			chatManager.showChatEndAlertView();
			return null;
		}
		
	}
	
	/**
	 * Hides the wrapper rather than detaching it, then drops the reference so isChatWindowShow
	 * turns false. It resets the overlay and auto-restart flags and finishes the activity even
	 * when no wrapper exists, so repeated calls only repeat the flag resets and finish.
	 */
	protected void removeSupportUI() {

		if (supportUIWrapper != null) {
			ServiceHelper.reportOnEvent("chatWindowHide");			
			ViewGroup parent = (ViewGroup) supportUIWrapper.getParent();
			if  (parent!= null) {									
				supportUIWrapper.setVisibility(View.INVISIBLE);
			}			
			supportUIWrapper = null;
		}
		
		LPMobileLog.i("<CHAT SERVICE> Close chat window UI - chat history contains "+chatManager.getChatHistory().size() + " messages");
		StateHandler.setOverlayActivityUp(false);
		StateHandler.setAutoRestartChatActivity(false);
		activity.finish();
	}
	
	/**
	 * The masked text is both sent and added to the window. A local entry is added and typing is
	 * stopped only when the manager reports the send succeeded; otherwise it returns false and
	 * nothing changes.
	 */
	protected boolean sendVisitorText(String text) {
		boolean isSent = false;
		String txt = text;
		if(shouldMaskCredit) {
			txt = UIHelper.maskCreditCard(txt);
		}
		
		if (chatManager.sendChatMessage(txt)) {
			chatManager.sendStopTyping();
			isTyping = false;
			isSent = true;
			if (activeSupportView instanceof MainChatWindow) {
				ChatEntry entry = new ChatEntry(txt, ChatEntry.FROM_USER_MSG);
				((MainChatWindow)activeSupportView).addChatEntry(entry);
			}
					    	
		}
		return isSent;
		
	}
	
	protected void sendVisitorTyping()
	{
		chatManager.sendStartTyping();
		isTyping = true;
	}
	
	public View beginSession()
	{
		LPMobileLog.d("ChatWindowManage: Begin Session");
		return showSupportUI();
	}
	
	/**
	 * Ends the chat only when a window exists and the device is online; otherwise the callback
	 * gets false at once, so callback must not be null on that path.
	 */
	public void endChatSessionNoAlert(LPMobileEndChatCallback callback) {
		LPMobileLog.d("End chat session Without alert to the client");
		if (activeSupportView != null && activeSupportView instanceof MainChatWindow && NetworkConnectionHandler.getInstance().isOnline()) {
			((MainChatWindow)activeSupportView).endSession(callback);
		}
		else {
			LPMobileLog.d("Failed to end chat session without alert - chat was not initialized");
			callback.handle(false);
		}
	}
	
	public void setSocketState(int state)
	{
		// 1 = connected
		if ((state == 1) && (activeSupportView instanceof MainChatWindow)) {
			((MainChatWindow)activeSupportView).enableSendButton();
		}
		
		// 4 = connection failed
		if (state == 4) {
			LPMobileLog.d("<ChatWindowManage.setSocketState> - set connection state to failed ");
			onChatConnectionFailed();
		}
	}

	public void addNewAgentLine(ChatEntry entry) {
		// Agent lines that arrive during the post-chat survey are dropped, so the survey view is
		// not disturbed.
		if (StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.POST_CHAT_SURVEY) {
			LPMobileLog.d("<ChatWindowManage.addNewAgentLine> Ignore income agent messages when we are in a post chat survey state");
			return;
		}
		
		if (activeSupportView instanceof MainChatWindow) {			
			((MainChatWindow) activeSupportView).addChatEntry(entry);
		}

		// Checks run in order. If the app is destroyed, a notification is posted. If it is in the
		// foreground with no overlay, the chat activity is resumed, plus a toast when
		// isTackBackActive. If it is in the foreground with the overlay up, it only logs, because
		// the window was already updated above. If it is in the background, a notification is
		// posted.
		ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
		if (ApplicationLifecycleHandler.isApplicationDestroyed()) {
			LPMobileLog.d("Add new chat line from "+entry.getFrom()+" - "+entry.getText()+" (Application in destroyed)");
			chatService.createNewMsgNotification();
		}
		else if (ApplicationLifecycleHandler.isAppForeground() == true && !StateHandler.isOverlayActivityUp()) {
			LPMobileLog.d("Add new chat line from "+entry.getFrom()+" - "+entry.getText()+" (chat is suspended)");
			StateHandler.setOverlayActivityUp(true);
			chatService.resumeChatSession();
			if (ServiceHelper.isTackBackActive())
			{
				// Toasts must be created on the UI thread, and this method may be called from
				// elsewhere.
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						Toast toast = Toast.makeText(activity, "New message: "+entry.getContentDescription(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				});				
			}			
		}
		else if (ApplicationLifecycleHandler.isAppForeground() == true) {
			LPMobileLog.d("Add new chat line from "+entry.getFrom()+" - "+entry.getText()+" (chat is up)");
		}
		else if (ApplicationLifecycleHandler.isAppForeground() == false) {
			LPMobileLog.d("Add new chat line from "+entry.getFrom()+" - "+entry.getText()+" (Application in background)");
			chatService.createNewMsgNotification();
		}
		else {
			LPMobileLog.d("Add new chat line from "+entry.getFrom()+" - "+entry.getText()+" (Application destroyed - Do Nothing)");				
		}					
	}

	/**
	 * Ignores an agent end during the survey. Otherwise it sets CHAT_END_ALERT before branching,
	 * so each path below runs with that state already recorded.
	 */
	public void onSessionEnd() {
		if (StateHandler.getChatLifecycle() == StateHandler.ChatLifeCycle.POST_CHAT_SURVEY) {
			LPMobileLog.d("<ChatWindowManage.addNewAgentLine> Ignore End Chat from agent when we are in a post chat survey state");
			return;
		}
		
		LPMobileLog.d("Handle onSessionEnd - close chat if up before popup");
		ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
		StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.CHAT_END_ALERT);
		if (ApplicationLifecycleHandler.isAppForeground() == true && !StateHandler.isOverlayActivityUp()) {
			LPMobileLog.i("Handle onSessionEnd popup - chat window suspended");
			StateHandler.setOverlayActivityUp(true);
			chatService.resumeChatSession();
		}
		else if (ApplicationLifecycleHandler.isAppForeground() == true) {
			LPMobileLog.i("Handle onSessionEnd popup - chat window up");
			ServiceHelper.reportOnEvent("chatWindowHide");			
			ChatViewManager.showViewForState();
		}
		else if (ApplicationLifecycleHandler.isAppForeground()==false && !ApplicationLifecycleHandler.isApplicationDestroyed()) {
			// In the background, an open overlay activity is closed first, then an end-chat
			// notification is posted.
			if (StateHandler.isOverlayActivityUp()) {
				ServiceHelper.reportOnEvent("chatWindowHide");			
				StateHandler.setOverlayActivityUp(false);
				activity.finish();				
			}
			LPMobileLog.i("Handle onSessionEnd popup - Application in background, show notification)");
			chatService.createEndChatNotification();
		}
		else {
			LPMobileLog.i("Handle onSessionEnd popup - Application destroyed - Do Nothing");				
		}	
	}
	
	/**
	 * With the window visible in the foreground, it shows the error dialog. If the app is
	 * destroyed, it overwrites the failed state with NOT_IN_CHAT. In every other case it resumes
	 * the chat activity, which can then show the failed state.
	 */
	public void onChatConnectionFailed() {
		StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
		if(isChatWindowShow() && ApplicationLifecycleHandler.isAppForeground() == true) {
			StateHandler.setOverlayActivityUp(true);
			LPMobileLog.d("Handle onChatConnectionFailed popup - chat window up");
			String errorMsg = LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatStartFailedAlertBodyStr");
			popupInfoDialogChatConnectionFailed(errorMsg, LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatErrorAlertTitleStr"));
		}
		else if (ApplicationLifecycleHandler.isApplicationDestroyed()) {
			LPMobileLog.d("Handle onChatConnectionFailed popup - chat window destroy");
			StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.NOT_IN_CHAT);
		}
		else {
			LPMobileLog.d("Handle onChatConnectionFailed popup - chat window suspended");
			ChatService chatService = ChatServiceFactory.getInstance().getChatService(activity);
			StateHandler.setOverlayActivityUp(true);
			chatService.resumeChatSession();
		}
	}

	public List<ChatEntry> getChatHistory() {
		return chatManager.getChatHistory();
	}
	
	public void setTextInProgress(String text) {
		chatManager.setTextInProgress(text);		
	}

	public String getTextInProgress() {
		return chatManager.getTextInProgress();
	}

	public void showAdvisory(String text) {
		if (activeSupportView instanceof MainChatWindow) {
			((MainChatWindow) activeSupportView).showNotification(text);
		}		
	}

	public void showAgentTypingStarted() {
		if (activeSupportView instanceof MainChatWindow && ApplicationLifecycleHandler.isAppForeground()) {
			((MainChatWindow)activeSupportView).showNotification(LocalizedStringsHandler.getStringMsg("ChatView.AgentTypingNotificationStr"));
		}		
	}
	
	/**
	 * The dialog is built on the UI thread. The button handler and the dismiss listener both call
	 * removeSupportUI, and a button click also dismisses the dialog, so it runs twice; the second
	 * run finds the wrapper null and only repeats the flag resets and finish.
	 */
	public void popupInfoDialogChatConnectionFailed(final String text, final String header) {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(text);
				dialog.setTitle(header);
				dialog.setNeutralButton(LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LPMobileLog.d("Network disconnect popup dialog - onClick");
						removeSupportUI();
					}
				});
				
				AlertDialog alert = dialog.show();
				alert.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog) {
						LPMobileLog.d("Network disconnect popup dialog - onDismiss");
						removeSupportUI();
					}
				});
			}
		});
		
	}

	/**
	 * False both after removeSupportUI, which nulls the wrapper, and while the wrapper exists but
	 * is not VISIBLE.
	 */
	public boolean isChatWindowShow() {
		return (supportUIWrapper !=null && supportUIWrapper.getVisibility() == View.VISIBLE);
	}

	public ScreenSharingAnimation getScreenSharingAnimation() {
		return screenSharingAnimation;
	}

	
}
