/*
 * Shows a one-button alert over the chat screen for an ended chat, a lost network connection or a
 * failed chat start. onCreateDialog picks the alert from the saved or current chat lifecycle state
 * and marks an overlay as up. The neutral button, cancel and dismiss paths all lead to
 * onAlertClose. That method may end the chat service or open the post-chat survey; unless the
 * survey opens, it then clears the overlay and auto-restart flags and finishes the host activity.
 * The chosen state is saved so a recreated fragment shows the same alert.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.VisitLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

public class ChatAlertFragment extends DialogFragment {

/**
 * Bundle key under which chatAlertState is saved and restored.
 */
private String DIALOG_STATE = "dialog_state_name";

StateHandler.ChatLifeCycle chatAlertState = null;
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog alertView = null;
	
		// A saved state wins over the live StateHandler state, so after recreation the alert
		// matches the first one shown even if the lifecycle has moved on.
		if (savedInstanceState != null)
			chatAlertState = (ChatLifeCycle) savedInstanceState.getSerializable(DIALOG_STATE);
		
		if (chatAlertState == null)
			chatAlertState = StateHandler.getChatLifecycle();
		
		LPMobileLog.d("<ChatAlertFragment.onCreateDialog> Start alert dialog for chat state: " + chatAlertState);
		
		//Update the StateHandler about the fact the alert is being displayed on top of the chat activity
		StateHandler.setOverlayActivityUp(true);
		
		switch (chatAlertState) {
		case CHAT_END_ALERT:
		case CHAT_ENDED:
			LPMobileLog.d("<START CHAT ALERT DIALOG> Handle agent end chat when chat on the background");
			alertView = showChatAlert(LocalizedStringsHandler.getStringMsg("ChatAlertView.SessionEndedAlertTitleStr"), 
					LocalizedStringsHandler.getStringMsg("ChatAlertView.SessionEndedAlertBodyStr"), 
					LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"));	
			break;
		case NETWORK_DISCONNECTED:
			LPMobileLog.d("<START CHAT ALERT DIALOG> Handle network disconnection when chat on the background");
			alertView = showChatAlert(LocalizedStringsHandler.getStringMsg("ChatAlertView.NetworkDisconnectAlertTitleStr"), 
					LocalizedStringsHandler.getStringMsg("ChatAlertView.NetworkDisconnectAlertBodyStr"), 
					LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"));	
			break;
			
		case SHOW_CHAT_FAILED_ALERT:
			LPMobileLog.d("<START CHAT ALERT DIALOG> Handle chat connection failed when chat on the background");
			alertView = showChatAlert(LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatErrorAlertTitleStr"), 
					LocalizedStringsHandler.getStringMsg("ChatAlertView.ChatStartFailedAlertBodyStr"), 
					LocalizedStringsHandler.getStringMsg("ChatAlertView.DismissAlertButtonStr"));	
			break;

		// Any other state shows nothing: cleanup runs at once, showsDialog is turned off and a
		// null dialog is returned, so no dismiss listener is set.
		default:
			LPMobileLog.d("<START CHAT ALERT DIALOG> Failed to handle chat status in the chat main activity - status: " + chatAlertState);
			//clean up and close the activity
			onAlertClose();
			//terminate showing the dialog
			super.setShowsDialog(false);
			break;
		}
		
		//make sure to close activity when dialog dismissed
		if (alertView!=null){
			// A dialog is also dismissed after a button click or a cancel, so onAlertClose can run
			// more than once for one alert.
			alertView.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					ChatAlertFragment.this.onAlertClose();
				}
			});
		}
		
		return alertView;
	}

    private Dialog showChatAlert(String title, String body, String buttonText){
    	Dialog alert = null;
    	
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    	alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(body);
		alertDialogBuilder.setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			//Cleaning the Alert View and statuses
			onAlertClose();
		}		
		});
		
		//if the user cancel the alert (press on screen outside)
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				//Cleaning the Alert View and statuses
				onAlertClose();
				
			}
		});
		
		alert = alertDialogBuilder.create();

		return alert;
	}
    
	/**
	 * Called after alert dismiss: cleans alert dialog, alert dialog status and moves to a proper view
	 */
	private void onAlertClose() {
		LPMobileLog.d("<ChatAlertFragment.onAlertClose> dismiss the alert for type: " + chatAlertState);
				
		ChatManager chatManager = 
				ChatServiceFactory.getInstance().getChatService(null).getChatManager();
			
		// The post-chat survey opens only when it is enabled, a survey exists and the chat history
		// is non-empty; that path returns early and leaves the activity and flags as they are.
		if (chatAlertState == ChatLifeCycle.CHAT_END_ALERT){
			if (chatManager.isShowPostChat() && chatManager.getSurvey()!=null &&
					chatManager.getChatHistory().size() > 0){
				//update the state only in case the survey can be shown
				//in other cases we want the activity to be destroyed
				LPMobileLog.d("<ChatAlertFragment.onAlertClose> show post chat survey after dismiss the alert type: " +
						chatAlertState);
				chatManager.showPostChatSurveyView(null);
				return;
			}else{
				LPMobileLog.d("<ChatAlertFragment.onAlertClose> End the chat service after dismiss the alert type: " +
						chatAlertState);
				chatManager.endChatService();
			}
		}else if (StateHandler.getChatLifecycle() == ChatLifeCycle.SHOW_CHAT_FAILED_ALERT){
			// This branch reads the live StateHandler state, not chatAlertState, and ends the
			// service with CHAT_FAILED.
			chatManager.endChatService(ChatLifeCycle.CHAT_FAILED);
		}
		else if(StateHandler.getVisitLifeCycle() == VisitLifeCycle.VISIT_SUSPENDED){
			LPMobileLog.d("Ending chat and visit in suspended state - hide tab and make sure the visit is still alive");
		}
		
		LPMobileLog.d("<ChatAlertFragment.onAlertClose> kill the activity after dismiss the alert type: " +
				chatAlertState);
	
		// Clearing auto-restart keeps the chat activity from coming back after finish; clearing
		// the overlay flag undoes the one set in onCreateDialog.
		StateHandler.setAutoRestartChatActivity(false);
		StateHandler.setOverlayActivityUp(false);
		//kill the current activity after
		getActivity().finish();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		LPMobileLog.d("<ChatAlertFragment.onCancel> Cancel alert dialog for chat state: " + chatAlertState);
		onAlertClose();
	}
	
	@Override
	public void onDestroyView() {
		// Clearing the dismiss message drops the dismiss listener, so tearing down a retained
		// fragment's view does not run onAlertClose and finish the activity.
		LPMobileLog.d("<ChatAlertFragment.onDestroyView> Destroy alert dialog for chat state: " + chatAlertState);
		
		// keep a retained dialog from being dismissed with the view
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		
		super.onDestroyView();
	}
	
	 @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Stored under DIALOG_STATE so that onCreateDialog reads it back first when the
	        // fragment is recreated.
	        outState.putSerializable(DIALOG_STATE, chatAlertState);
	    }
}
