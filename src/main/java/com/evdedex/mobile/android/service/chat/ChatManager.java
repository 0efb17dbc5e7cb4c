/*
 * Keeps the state of one chat session (history, current survey, typed draft, screen-sharing image)
 * and sits between server events and the chat window. Incoming events such as agent lines, typing,
 * cursor moves, agent end and connection failure are passed to the registered ChatWindowManage
 * when one is set. Visitor actions such as lines, typing, logout, surveys and history email go
 * through the connection handler's event handler, signed with the cookie header of its intro chat
 * response. Screen changes work by setting the StateHandler chat lifecycle first and then calling
 * ChatViewManager.showViewForState, which shows the view for that lifecycle.
 */
package com.evdedex.mobile.android.service.chat;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.service.ApplicationLifecycleHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.ChatWindowManage;
import com.evdedex.mobile.android.ui.chat.Image;
import com.evdedex.mobile.android.ui.chat.survey.SurveyUIListener;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {

	private String sessionID = null;

	private String chatDomain;

	private Image image;

	private ChatWindowManage callback;

	/**
	 * Lock for image alone, so setImage and getImage see a consistent reference across threads; no
	 * other field uses it.
	 */
	private Object imageMutex = new Object();

	private boolean isScreenSharingOn = false;

	private String textInProgress;

	ChatConnectionHandler chatConnectionHandler = null;

	/**
	 * Holds agent and visitor lines in arrival order, with no two equal entries; both end-of-chat
	 * paths clear it.
	 */
	private List<ChatEntry> chatHistory = new ArrayList<ChatEntry>();

	private long nextScreenshotSendTime;

	/**
	 * The survey now in play: set by showSurveyView or setShowPostChat, read by
	 * showPostChatSurveyView and submitSurvey, and reset to null by SurveySubmitted.
	 */
	private Survey survey = null;
	/**
	 * Kept between calls so that sendLogout(null), as SurveySubmitted uses it, still reaches the
	 * callback stored earlier by sendLogout or showPostChatSurveyView.
	 */
	private LPMobileEndChatCallback lpMobileEndChatCallback = null;

	private SurveyUIListener preChatPageListener;

	private boolean showPostChat = false;

	public ChatManager(String chatDomain) {
		this.chatDomain = chatDomain;
	}

	public void registerWindowManager(ChatWindowManage support) {
		this.callback = support;
	}

	public void registerConnectionHandler(ChatConnectionHandler chatConnectionHandler) {
		this.chatConnectionHandler = chatConnectionHandler;
	}

	public void chatConnected() {
		LPMobileLog.i("<CHAT SERVICE> Agent accept chat Session");
		StateHandler.setInChat();
	}

	/**
	 * Blocks the calling thread for waitTime milliseconds before asking the handler to reconnect;
	 * zero or a negative value reconnects at once. An interrupt only ends the wait early and is
	 * logged, and the reconnect still happens.
	 */
	public void chatReconnect(Integer waitTime) {
		LPMobileLog.d("In ChatReconnected going to sleep for " + waitTime);
		if (waitTime > 0) {
			try {
				Thread.sleep(waitTime);
			} catch (InterruptedException e) {
				LPMobileLog.d("In ChatReconnected sleep - interaction");
			}
		}

		LPMobileLog.d("In ChatReconnected end sleep - try to reconnect");

		if (chatConnectionHandler != null) {
			chatConnectionHandler.reconnect();
		}

	}

	public void receiveChatMessage(String text, String from, String eventId) {
		ChatEntry chatEntry = new ChatEntry(text, from, eventId);
		boolean lineAdded = addLineToChatHistory(chatEntry);

		// The event is reported only for a line new to the history while a window is registered.
		// Both operands of & are evaluated, so the line is added to history even with no window.
		if (lineAdded & callback != null) {
			ServiceHelper.reportOnEvent("agentMessage");
		}

		// The window gets the line even when an equal entry was already in history, so
		// deduplication only affects history and reporting.
		if (callback != null) {
			callback.addNewAgentLine(chatEntry);
		}
	}

	/**
	 * Returns false, with history untouched and nothing sent, unless a handler, its event handler
	 * and an intro chat response all exist.
	 */
	public boolean sendChatMessage(String text) {
		boolean sent = true;
		ChatEntry chatEntry = new ChatEntry(text, ChatEntry.FROM_USER_MSG);

		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null
				&& chatConnectionHandler.getIntroChatResponse() != null) {
			addLineToChatHistory(chatEntry);
			ServiceHelper.reportOnEvent("visitorMessage");
			chatConnectionHandler.getChatEventHandler().sendLine(chatEntry,
					chatConnectionHandler.getIntroChatResponse().getCookieHeader());

			// If this the first message that visitor send change the state
			if (chatHistory.size() == 1 && StateHandler.getChatLifecycle() == ChatLifeCycle.CHAT_CONNECTION_ESTABLISH) {
				StateHandler.setChatLifecycle(ChatLifeCycle.WAITING_AGENT_ACCEPT);
			}

		} else {
			LPMobileLog.e("In sendChatMessage, Failed to send message '" + text
					+ "', because chat connection is not initialized");
			sent = false;
		}
		return sent;
	}

	public void sendLogout(LPMobileEndChatCallback callback) {
		LPMobileLog.d("<ChatManager.sendLogout> send chat end command to the server");
		// A null argument keeps the previously stored callback instead of clearing it.
		this.lpMobileEndChatCallback = callback != null ? callback : this.lpMobileEndChatCallback;
		if (chatConnectionHandler != null && chatConnectionHandler.getIntroChatResponse() != null) {
			// The stored callback, which a null argument leaves in place, is passed to the server
			// call.
			chatConnectionHandler.getChatEventHandler().sendLogout(
					chatConnectionHandler.getIntroChatResponse().getCookieHeader(),
					chatConnectionHandler.getIntroChatResponse().getEngagementId(), this.lpMobileEndChatCallback);
		} else if (this.lpMobileEndChatCallback != null) {
			// With no intro chat response there is no server session to close, so the stored
			// callback is told true straight away and nothing is sent.
			this.lpMobileEndChatCallback.handle(true);
		}
	}

	/**
	 * Uses List.contains, so ChatEntry.equals decides what counts as a repeat; returns true only
	 * when the entry was appended.
	 */
	private boolean addLineToChatHistory(ChatEntry chatEntry) {
		boolean added = false;
		if (!chatHistory.contains(chatEntry)) {
			chatHistory.add(chatEntry);
			added = true;
		}
		return added;
	}

	public void endChatService() {
		endChatService(ChatLifeCycle.NOT_IN_CHAT);
	}

	/**
	 * Moves to the given lifecycle and clears the overlay, auto-restart and invitation flags
	 * before dropping history. It calls endChatRequest without a null check, so a connection
	 * handler must already be registered.
	 */
	public void endChatService(ChatLifeCycle newChatState) {

		LPMobileLog.i("<CHAT SERVICE> End chat session");
		StateHandler.setChatLifecycle(newChatState);

		StateHandler.setOverlayActivityUp(false);
		StateHandler.setAutoRestartChatActivity(false);
		StateHandler.setInvitationShown(false);

		chatHistory.clear();
		chatConnectionHandler.endChatRequest();

		// remove the alert if exists
		VisitService.getTabOverlayHandler().handleTab();
	}

	public void sendStopTyping() {

		// Typing notices are dropped silently when the connection is not ready, unlike
		// sendChatMessage, which reports failure.
		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null
				&& chatConnectionHandler.getIntroChatResponse() != null) {
			chatConnectionHandler.getChatEventHandler().sendTypeStop(
					chatConnectionHandler.getIntroChatResponse().getCookieHeader());
		}
	}

	public void sendStartTyping() {

		if (chatConnectionHandler != null && chatConnectionHandler.getChatEventHandler() != null
				&& chatConnectionHandler.getIntroChatResponse() != null) {
			chatConnectionHandler.getChatEventHandler().sendTypeStart(
					chatConnectionHandler.getIntroChatResponse().getCookieHeader());
		}
	}

	public void screenSharingMode() {
		if (callback != null) {
			callback.getScreenSharingAnimation().screenSharingMode();
		}
	}

	public void sendScreenshot(Image subImage) {
	}

	public void receiveCursorStart() {
		LPMobileLog.d("got cursor start");
		if (callback != null) {
			callback.getScreenSharingAnimation().cursorStart();
		}
	}

	public void receiveCursorStop() {
		LPMobileLog.d("got cursor stop");
		if (callback != null) {
			callback.getScreenSharingAnimation().cursorStop();
		}
	}

	public void receiveCursorMove(int x, int y) {
		LPMobileLog.d("got cursor move " + x + "," + y);
		if (callback != null) {
			callback.getScreenSharingAnimation().cursorMove(x, y);
		}
	}

	public void receiveCursorClick(int x, int y) {
		LPMobileLog.d("got cursor click " + x + "," + y);
		if (callback != null) {
			callback.getScreenSharingAnimation().cursorClick(x, y);
		}
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Both accessors lock imageMutex, so a reader never sees a half-published reference.
	 */
	public void setImage(Image image) {
		synchronized (imageMutex) {
			this.image = image;
		}
	}

	public Image getImage() {
		synchronized (imageMutex) {
			return image;
		}
	}

	public void setTextInProgress(String textInProgress) {
		this.textInProgress = textInProgress;
	}

	public String getTextInProgress() {
		return textInProgress;
	}

	public boolean isScreenSharingOn() {
		return isScreenSharingOn;
	}

	public void setScreenSharing(boolean isScreenSharingOn) {
		this.isScreenSharingOn = isScreenSharingOn;
	}

	public void setNextScreenshotSendTime(long nextScreenshotSendTime) {
		this.nextScreenshotSendTime = nextScreenshotSendTime;
	}

	public long getNextScreenshotShareTime() {
		return nextScreenshotSendTime;
	}

	public List<ChatEntry> getChatHistory() {
		return chatHistory;
	}

	public void showAdvisory(String advisory) {
		if (callback != null) {
			callback.showAdvisory(advisory);
		}
	}

	public void showAgentTypingStarted() {
		if (callback != null) {
			callback.showAgentTypingStarted();
		}
	}

	public void agentEndChat() {
		// Only acts while in chat or waiting for an agent; in any other lifecycle the agent end
		// event is logged and ignored.
		if (StateHandler.getChatLifecycle() == ChatLifeCycle.IN_CHAT
				|| StateHandler.getChatLifecycle() == ChatLifeCycle.WAITING_AGENT_ACCEPT) {
			LPMobileLog.d("<ChatManager.agentEndChat> Agent end the chat, chat state is: "
					+ StateHandler.getChatLifecycle());
			// The unsent draft is discarded so that it does not reappear in a later session.
			textInProgress = "";
			StateHandler.setEndChat();

			// Alert to the client!!
			LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();

			if (delegateAPI != null) {
				LPMobileLog.d("<Delegate Method> set onEndChat - by agent");
				ServiceHelper.reportOnEvent("chatEnd");
				// false here marks an end made by the agent, as the log line above says.
				delegateAPI.onEndChat(false);
			}

			// leave the chat UI
			// hide main chat view

			if (callback != null) {
				StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_END_ALERT);
				callback.onSessionEnd();
			} else
				endChatService();

		} else {
			LPMobileLog.d("Ignore this end Chat event - the chat is in state: " + StateHandler.getChatLifecycle());

		}
	}

	public void chatConnectionFailed() {

		LPMobileLog.e("Notify by the server that the sse chat connection was failed");

		// The handler and the window are notified independently, so either one can be absent
		// without blocking the other.
		if (chatConnectionHandler != null) {
			chatConnectionHandler.chatConnectionFailed();
			// hide main chat view
			chatConnectionHandler.endChatRequest();
		}

		if (callback != null) {
			callback.onChatConnectionFailed();
		}

	}

	public ChatWindowManage getCallback() {
		return callback;
	}

	/**
	 * Dereferences the handler and its intro response without checks, so the chat connection must
	 * be set up before this is called.
	 */
	public void sendEmailChatRequest(String email) {
		chatConnectionHandler.getChatEventHandler().sendChatHistory(email,
				chatConnectionHandler.getIntroChatResponse().getCookieHeader());

	}

	public String getChatDomain() {
		return chatDomain;
	}

	/**
	 * Stores the survey whatever its type; only PRECHAT and OFFLINE change the screen at once.
	 */
	public void showSurveyView(Survey survey) {
		LPMobileLog.d("<SURVEY> Request to show survey type: " + survey.getType());
		this.survey = survey;
		switch (survey.getType()) {

		case PRECHAT:
			// Change chat lifecycle and force the chat view to show the
			// pre-chat form, instead of the chat text area
			StateHandler.setChatLifecycle(ChatLifeCycle.PRE_CHAT_SURVEY);
			ServiceHelper.reportOnEvent("prechatSurveyShow");
			ChatViewManager.showViewForState();
			break;
		// A post-chat survey is only stored here; showPostChatSurveyView later decides from it
		// whether to show it.
		case POSTCHAT:
			LPMobileLog.d("<SURVEY> Got post chat survey to show at the end of the chat");
			break;
		case OFFLINE:
			StateHandler.setChatLifecycle(ChatLifeCycle.OFFLINE_SURVEY);
			ServiceHelper.reportOnEvent("offlineSurveyShow");
			// The overlay flag is set before resuming so that a second offline survey arriving
			// meanwhile takes the else branch instead of resuming again.
			if ((ApplicationLifecycleHandler.isAppForeground()) && !StateHandler.isOverlayActivityUp()) {
				LPMobileLog.d("<SURVEY> Resume chat session and show offline survey");
				StateHandler.setOverlayActivityUp(true);
				ChatServiceFactory.getInstance().getChatService(null).resumeChatSession();
			} else {
				// While the app in the background -> there is no
				// callback for showing the chat UI!
				// Need to start in two phases, first "switch" to the
				// state with ui change
				ChatViewManager.showViewForState();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Replaces the stored end-chat callback, including with null, and drops history before
	 * choosing the next screen.
	 */
	public void showPostChatSurveyView(LPMobileEndChatCallback callback) {
		LPMobileLog.d("<showPostChatSurveyView> Request to show post survey");

		this.lpMobileEndChatCallback = callback;
		chatHistory.clear();
		ServiceHelper.reportOnEvent("chatWindowHide");

		// If there is no survey - close the window
		if (this.survey != null) {
			StateHandler.setChatLifecycle(ChatLifeCycle.POST_CHAT_SURVEY);
			ServiceHelper.reportOnEvent("postChatSurveyShow");

		} else {
			LPMobileLog.d("<showPostChatSurveyView> Post chat survey is empty - close the chat window");
			StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_ENDED);
		}

		ChatViewManager.showViewForState();
	}
	
	public void showChatView() {
		LPMobileLog.d("<showChatView> Request to show chat window");
		// Sets the lifecycle that lets sendChatMessage move to WAITING_AGENT_ACCEPT on the first
		// visitor line.
		StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_CONNECTION_ESTABLISH);

		ChatViewManager.showViewForState();
		
	}

	public Survey getSurvey() {
		return this.survey;
	}

	/**
	 * Needs a current survey and a ready connection, since both are dereferenced unchecked. Only
	 * PRECHAT changes the lifecycle here; post-chat and offline surveys finish in SurveySubmitted.
	 */
	public void submitSurvey(boolean showConfirmationAlert) {
		LPMobileLog.d("<SURVEY.submitSurvey> submit the survey type: " + this.survey.getType());

		// Send the survey to the server
		chatConnectionHandler.getChatEventHandler().sendSurvey(
				chatConnectionHandler.getIntroChatResponse().getCookieHeader(), this.survey, showConfirmationAlert);

		switch (this.survey.getType()) {
		case PRECHAT:
			// Change chat lifecycle from pre-chat showing the form to the case
			// of waiting for agent
			StateHandler.setChatLifecycle(ChatLifeCycle.WAITING_AGENT_ACCEPT);
			ServiceHelper.reportOnEvent("prechatSurveySubmit");
			ChatViewManager.showViewForState();
			break;
		case POSTCHAT:
			ServiceHelper.reportOnEvent("postchatSurveySubmit");
			break;
		case OFFLINE:
			ServiceHelper.reportOnEvent("offlineSurveySubmit");
			break;
		default:
			break;
		}

	}

	public SurveyUIListener getSurveyPageListener() {
		return preChatPageListener;
	}

	public void setPreChatPageListener(SurveyUIListener preChatPageListener) {
		this.preChatPageListener = preChatPageListener;

	}

	public boolean isShowPostChat() {
		return showPostChat;
	}

	/**
	 * Despite the log text, the survey is stored whatever its type and replaces any survey already
	 * held.
	 */
	public void setShowPostChat(boolean showPostChat, Survey postChatSurvey) {
		LPMobileLog.d("<ChatManager.setShowPostChat> Got offline survey to show at the end of the chat");
		this.showPostChat = showPostChat;
		this.survey = postChatSurvey; // Save the post chat survey
	}

	public void showChatEndAlertView() {
		ChatViewManager.showViewForState();
	}

	/**
	 * The survey is logged before it is cleared, so it must still be set on entry. The
	 * confirmation toast appears only when submission succeeded and an alert was requested.
	 */
	public void SurveySubmitted(boolean success, boolean showConfirmationAlert) {

		LPMobileLog.d("<ChatManager.SurveySubmitted> survey type: " + this.survey.getType() + ", success: " + success
				+ ", show confirmation alert: " + showConfirmationAlert);
		this.survey = null;

		if (showConfirmationAlert && success) {
			final Activity currentForeGroundActivity = ApplicationLifecycleHandler.getCurrentForeGroundActivity();
			// Show confirmation alert
			currentForeGroundActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Show toast notification of submit success
					Toast toast = Toast.makeText(currentForeGroundActivity,
							LocalizedStringsHandler.getStringMsg("Survey.SubmitOfflineSurveyAlertBody"),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			});
		}

		// Passing null reuses the stored end-chat callback, then the lifecycle moves to CHAT_ENDED
		// so that showViewForState closes the chat UI.
		sendLogout(null);
		StateHandler.setChatLifecycle(ChatLifeCycle.CHAT_ENDED);
		ChatViewManager.showViewForState();
	}

}
