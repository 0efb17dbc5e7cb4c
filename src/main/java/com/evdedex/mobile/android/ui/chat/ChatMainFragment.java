package com.evdedex.mobile.android.ui.chat;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;

/**
 * Fragment that starts the chat session and returns the session's view as its content; the hosting
 * activity must be a ChatMainActivity or the casts below throw.
 */
public class ChatMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StateHandler.setOverlayActivityUp(true);
        ChatWindowManage chatWindowManager = ((ChatMainActivity)getActivity()).chatWindowManager;
		ChatManager chatManager = ((ChatMainActivity)getActivity()).getChatManager();

        // When the activity holds no manager, a new local one is built and used for this view
        // only; it is not stored back on the activity.
        if(chatWindowManager == null) {
            chatWindowManager = new ChatWindowManage(getActivity(), chatManager);
        }
		
		// Ask the visit chat SDK layer to create a session
		LPMobileLog.d("<START CHAT ACTIVITY> Start chat");
		// The returned view may be null, in which case the fragment shows no content.
		View view = chatWindowManager.beginSession();
		if (view != null) {
			// In order to enable 'Type your question' hint to be said by voice over
			// must allow the text edit to open the keyboard and announce the hint
			final View finalView = view;
			final EditText sendMsgEditView = (EditText)view.findViewById(5); //TODO: read from resource
			if (sendMsgEditView != null) { //TODO: sendMsgEditView should never be null
				sendMsgEditView.setFocusable(true);
				sendMsgEditView.requestFocus();
				// announceForAccessibility needs API 16, so older devices only get the focus
				// request.
				if (Build.VERSION.SDK_INT >= 16) {
					// The announcement is deferred by 5000 ms so that it comes after the keyboard
					// has opened.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							finalView.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
							finalView.announceForAccessibility(sendMsgEditView.getHint());
						}
					}, 5000);

				}
			}
		}
		return view;
	}
}
