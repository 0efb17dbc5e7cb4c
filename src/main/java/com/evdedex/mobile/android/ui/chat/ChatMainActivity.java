package com.evdedex.mobile.android.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

/**
 * Host activity for the chat views; only one instance is kept alive at a time.
 */
public class ChatMainActivity extends FragmentActivity
{

	/**
	 * Must match the container id passed to ChatViewManager.
	 */
	public static final int CONTENT_VIEW_ID = 123456;
	
	/** 
	 * a variable used to count the number of instances of the (likely singleton)
	 * chat main activity
	 */
	private static int numInstances=0;
	
	private ChatManager chatManager;
	
	public ChatWindowManage chatWindowManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Counted before the check; onDestroy decrements for every instance, including the ones
		// finished here.
		numInstances++;
		if (numInstances > 1){
			LPMobileLog.d("<CREATE CHAT ACTIVITY> An instance of the activity is already running - terminating this one");
			//update the state not to restart the activity
			StateHandler.setAutoRestartChatActivity(false);
			//indicate an overlay activity is running by putting true
			StateHandler.setOverlayActivityUp(true);
			finish();
			return;
		}
		
		ChatService chatService = ChatServiceFactory.getInstance().getChatService(this);
		chatService.removeAllNotifications();
		chatManager = chatService.getChatManager();
		//setting the view to the container
		LinearLayout ll = new LinearLayout(this);
		ViewGroup.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(llp);
		ll.setId(CONTENT_VIEW_ID);
		setContentView(ll);
		// The view manager is constructed before the static showViewForState call uses it.
		new ChatViewManager(this,CONTENT_VIEW_ID);
		ChatViewManager.showViewForState();
	}
	
	public ChatManager getChatManager(){
		return chatManager;
	}
	
	protected void closeActivity(){
		boolean overlayUp = StateHandler.isOverlayActivityUp();
		StateHandler.setOverlayActivityUp(false);
		// if a request to close came from the end user - do not re-start if the 
		// activity is killed.
		StateHandler.setAutoRestartChatActivity(false);
		
		// Ends the chat outright for an unanswered pre-chat survey, or for an in-chat overlay with
		// no history and no submitted survey; otherwise the activity just finishes.
		if (StateHandler.getChatLifecycle() == ChatLifeCycle.PRE_CHAT_SURVEY && (chatManager.getSurvey()==null || !chatManager.getSurvey().isNewAnswers())||
				(overlayUp && StateHandler.getChatLifecycle() == ChatLifeCycle.IN_CHAT && chatManager.getChatHistory().isEmpty()  && !StateHandler.isSurveySubmitted())){
			//not asking alert for  pre chat survey with no answers as it indicate the user did not want to answer the survey (in the first place).
			//not asking alert for welcome screen - why should we? the user is not really interacting with the agent,
			//but if there any new or valid data from the agent (chat message or new survey) we should indicate we terminate the chat
			LPMobileLog.d("<ChatMainActivity.onBackPressed> ending the chat service - no new survey answers or interactive chat");	
			chatManager.endChatService();
			return;
		}
		finish();
	}
	
	public void cancelSurvey(){
		Survey survey = chatManager.getSurvey();
		// Post-chat and offline surveys ask before leaving; other surveys close at once.
		if (survey.getType() == Survey.SurveyTypes.POSTCHAT || survey.getType() == Survey.SurveyTypes.OFFLINE){
			
			runOnUiThread(new Runnable(){
				
				@Override
				public void run(){
					AlertDialog.Builder dialog = new AlertDialog.Builder(ChatMainActivity.this);
					dialog.setMessage(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertBody"));
					dialog.setTitle(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertTitle"));
					dialog.setPositiveButton(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertYesButton"), new DialogInterface.OnClickListener() {				

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Leaving submits the survey with false before the activity closes.
							chatManager.submitSurvey(false);
							StateHandler.setOverlayActivityUp(false);
							StateHandler.setAutoRestartChatActivity(false);
							finish();
						}
					});
						
					dialog.setNegativeButton(LocalizedStringsHandler.getStringMsg("Survey.LeaveSurveyAlertNoButton"), new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) { }
					});
					dialog.show();
				}
			});
		}else{
			// A survey with no new answers also ends the chat service.
			if (!survey.isNewAnswers()){
				//the user get bored and wants to cancel chat.. let him.
				LPMobileLog.d("hide survey - no new answers, close survey UI and chat connection");
				ServiceHelper.reportOnEvent("prechatSurveyCancel");
				//end the chat service as the user closed the survey, no reason to keep connection if no answers from user.
				getChatManager().endChatService();
			}
			StateHandler.setOverlayActivityUp(false);
			finish();
		}		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		numInstances--;
		//update the status if we have no active chat main activity
		if (numInstances == 0) {
			StateHandler.setOverlayActivityUp(false);
		}
	}
	
	@Override
    public void onBackPressed() {
		// During a post-chat or offline survey, back routes through cancelSurvey instead of
		// closing directly.
		if (StateHandler.isOverlayActivityUp() && 
				(StateHandler.getChatLifecycle() == ChatLifeCycle.POST_CHAT_SURVEY||
				StateHandler.getChatLifecycle() == ChatLifeCycle.OFFLINE_SURVEY)){
			cancelSurvey();
		}else{
	        super.onBackPressed();
	        closeActivity();	        
		}
    }
	
	@Override
	public void finish(){
		super.finish();
		// Zero animations so the activity closes without a transition.
		overridePendingTransition(0, 0);
	}
}
