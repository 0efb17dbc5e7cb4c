/*
 * Builds the full-screen survey screen inside ChatMainActivity: a vertical stack of the animated
 * top bar, a ViewPager of question pages fed by SurveyFragmentAdapter, and a SurveyUIListener
 * indicator, all wrapped in a RelativeLayout sized to the display. The survey comes from the
 * activity's ChatManager, which is also given the indicator as its page listener. Construction
 * clears the global submitted flag, onCreateView marks an overlay as up, and onResume resizes the
 * pager once after the first layout pass.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.ui.PxDpConverter;
import com.evdedex.mobile.android.ui.chat.AnimatedTopChatBar;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.UIHelper;

/**
 * SDK API.
 * Fragment for whole survey view 
 * Hosts the survey questions
 */
public class MainSurveyFragment extends Fragment{

	ViewPager mPager;
	SurveyFragmentAdapter mAdapter;
	private GradientDrawable chatBackground;
	SurveyUIListener surveyUIListener; 
	private AnimatedTopChatBar animatedNotificationBar;
	private PxDpConverter pxDp;

	/**
	 * Each new fragment starts with the shared submitted flag cleared, so a survey shown again can
	 * be submitted again.
	 */
	public MainSurveyFragment(){
		StateHandler.setSurveySubmitted(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Calls onCreateView of the superclass before building the view tree.
		super.onCreateView(inflater, container, savedInstanceState);
		StateHandler.setOverlayActivityUp(true);

		ChatMainActivity chatActivity = (ChatMainActivity)getActivity();
		ChatManager chatManager = chatActivity.getChatManager();
		Survey survey = chatManager.getSurvey();

		pxDp = new PxDpConverter(getActivity());

		RelativeLayout layout = null;

		try{

			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			linearLayout.setLayoutParams(lp);

			mPager = new ViewPager(getActivity());
			mPager.setId(123451);

			// Create the indicator
			surveyUIListener = new SurveyUIListener(getActivity(), survey);
			surveyUIListener.setId(123452);
			// The indicator height is survey.getSize() in pixels, so a five-question survey gives
			// a 5 px high indicator.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, survey.getSize());			
			surveyUIListener.setLayoutParams(layoutParams);


			//Adapter for Question Fragments
			mAdapter = new SurveyFragmentAdapter(getChildFragmentManager(), survey);
			mPager.setAdapter(mAdapter);
			surveyUIListener.setViewPager(mPager);
			// Restores the page stored in the survey model, so recreating the fragment reopens the
			// same page.
			surveyUIListener.setCurrentItem(survey.getPagePosition());
			chatManager.setPreChatPageListener(surveyUIListener);

			RelativeLayout.LayoutParams ruleTopBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxDp.dpToPx(45f));
			ruleTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, 123453);
			linearLayout.addView(topBar(getActivity()), ruleTopBar);
			// A touch with fewer than two ACTION_MOVE events between down and up counts as a tap
			// and cancels the survey: down, one move, up gives 1 and cancels, while down, three
			// moves, up gives 3 and only pages. Returning false lets the pager still handle every
			// event.
			mPager.setOnTouchListener(new ViewPager.OnTouchListener() {
				
				int movedEvent = 0;
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN){
						movedEvent = 0;
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE){
						movedEvent++;
					}
					if (event.getAction() == MotionEvent.ACTION_UP && movedEvent < 2) {
						movedEvent = 0;
						ChatMainActivity chatMainActivity = (ChatMainActivity) getActivity();
						chatMainActivity.cancelSurvey();
					}
					return false;
				}
			});
			// The order of these addView calls sets the vertical order: top bar, pager, indicator.
			linearLayout.addView(mPager);
			linearLayout.addView(surveyUIListener);
			// The background drawable is fetched once and reused when this fragment builds its
			// view again.
			if(chatBackground == null)
				chatBackground = UIHelper.getChatBackground();

			linearLayout.setBackgroundDrawable(chatBackground);
			linearLayout.setPadding(0, 0, 0, 0);
			// wrap the linearLayout with a display-sized layout
			layout = new RelativeLayout(getActivity());
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			ViewGroup.LayoutParams fillParent = new ViewGroup.LayoutParams(display.getWidth(), display.getHeight());
			layout.addView(linearLayout, fillParent);
		} catch (Throwable t) {
			LPMobileLog.e(t);
			layout = null;
		}
		
		return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		ViewTreeObserver viewTreeObserver = mPager.getViewTreeObserver();

		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() {
				// Height 0 with weight 1 makes the pager take all the height left over by the top
				// bar and indicator, replacing the default params it was added with.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 0);
				params.weight = 1.0f;

				mPager.setLayoutParams(params);

				// adjust only once
				mPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

	}
	
	/**
	 * Creates the animated bar shown above the pager, padded 2.5 dp on each side, and keeps it in
	 * a field.
	 */
	private FrameLayout topBar(Context context) {
		DisplayMetrics disp = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(disp);
		RelativeLayout.LayoutParams buttonTitleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		animatedNotificationBar = new AnimatedTopChatBar(context, getActivity());
		pxDp.setPaddingDp(animatedNotificationBar, 2.5f, 2.5f, 2.5f, 2.5f);
		animatedNotificationBar.setLayoutParams(buttonTitleLayoutParams);
		// This id is the one the top bar rule in onCreateView refers to.
		animatedNotificationBar.setId(123453);

		return animatedNotificationBar;
	}

}
