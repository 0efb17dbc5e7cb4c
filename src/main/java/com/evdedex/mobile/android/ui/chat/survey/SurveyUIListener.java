/*
 * Drives the survey pager through an underline page indicator. Page 0 is the survey header, and
 * pages 1 to survey.getSize() each hold one question. Moving forward is gated by validate(), which
 * returns a localized message that is shown in a branded Toast when a check fails. A survey is
 * submitted from nextPage() on the last page or by dragging on the last page. Both paths use the
 * global StateHandler submitted flag, so a survey is not handed to ChatManager again while the
 * flag is set. The current page is written back into the Survey model, and the soft keyboard is
 * shown for text answers and hidden otherwise.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.UIHelper;

/**
 * SDK API. 
 * Survey page indicator. Monitors page changes in the survey screen,
 * validates answers and submits the survey.
 */
public class SurveyUIListener  extends UnderlinePageIndicator implements PageIndicator{

	/**
	 * The survey model is the same object the fragment and adapter use, and its page position
	 * drives all navigation here.
	 */
	private Survey survey;
	private Activity activity;

	public SurveyUIListener(Activity activity, Survey survey) {
		super(activity);
		this.survey = survey;
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);		

		// A drag that starts on the last question page submits the survey. With 3 questions the
		// pages are 0 to 3, so dragging on page 3 submits. The flag is set first, so later scroll
		// callbacks in the same drag do nothing.
		if (!StateHandler.isSurveySubmitted() && position > 0 && position == survey.getSize() && this.mScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			StateHandler.setSurveySubmitted(true);
			LPMobileLog.d("<SurveyUIListener.onPageScrolled> submit survey, survey type: " + survey.getType() + ", page position: " + position);
			submitSurvey();
		}

		// Once a page has settled with no offset, on Jelly Bean or later, it is announced for
		// accessibility. Page 0 announces the header text; any other page announces the question
		// number, the total and the label, such as "Question 2 from 3:" followed by the second
		// question's label.
		if (positionOffset == 0 && positionOffsetPixels == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			View currentPage = findViewWithTag("UnderlinePageIndicator");
			if (currentPage != null) {
				String msg = "";
				if (position == 0) {
					msg = survey.getHeader();
				}	
				else {
					// Page n shows question n-1 in the list, since page 0 is the header.
					SurveyQuestion surveyQuestion = survey.getQuestions().get(position - 1);
					if (surveyQuestion != null){
						msg = "Question " + position + " from " + survey.getSize() + ":" + surveyQuestion.getLabel();
					}

				}
				currentPage.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
				currentPage.announceForAccessibility(msg);
				LPMobileLog.d("<SurveyUIListener> Survey page - " + msg);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only a forward move away from a question page is validated. Going back always succeeds.
		// When the previous page is the header, nothing is checked and the superclass is not
		// notified.
		int lastPosition = survey.getPagePosition();
		int newPosition = position;
		//validate when moving FORWARD
		boolean canChangePage = true;
		if (lastPosition > 0){
			SurveyQuestion lastQuestion = survey.getCurrentQuestion();
			if (position > lastPosition) {
				String errorToShow = validate(lastQuestion);
				if (errorToShow != null) {
					// On a failed check the pager is sent back and the stored position stays on
					// the last page. An empty mandatory answer on page 2 keeps the user on page 2
					// even after a swipe to page 3.
					newPosition = lastPosition;
					canChangePage = false;
					showValidationErrorMsg(errorToShow);
					setCurrentItem(newPosition);
				}
			}
			if (canChangePage){
				super.onPageSelected(position);
			}
		}
		survey.setPagePosition(newPosition);

		// page 0 is the header and has no question
		SurveyQuestion nextSurveyQuestion = newPosition > 0 ? survey.getQuestions().get(newPosition - 1) : null;

		if (nextSurveyQuestion != null) {
			// Answer inputs are found by an id built from a fixed base plus the question's order.
			// Only an EditText answer opens the keyboard, and the early return skips the hiding
			// below.
			View answerView = activity.findViewById(5555550 + nextSurveyQuestion.getOrder());
			if(answerView != null && answerView instanceof EditText ){
				setKeyboardVisibility(answerView, true);
				return;
			}
		}
		// Any other page, including the header, hides the keyboard.
		View currentPage = findViewWithTag("UnderlinePageIndicator");
		setKeyboardVisibility(currentPage, false);
	}

	protected void submitSurvey() {
		// Validates the last question again before handing the survey to ChatManager. If
		// validation fails, the submitted flag set by the caller is cleared so it can be retried.
		SurveyQuestion currentQuestion = survey.getCurrentQuestion();
		String errorToShow = validate(currentQuestion);
		if (errorToShow != null) {
			StateHandler.setSurveySubmitted(false);
			showValidationErrorMsg(errorToShow);
		}
		else{
			((ChatMainActivity)activity).getChatManager().submitSurvey(true);
		}
	}

	/**
	 * Move to next page. Validate answer before any progress is made
	 */
	public void nextPage(){
		// A null current question skips validation and lets the pager advance.
		if (survey.getCurrentQuestion() != null) {
			String errorToShow = validate(survey.getCurrentQuestion());
			if (errorToShow != null) {
				showValidationErrorMsg(errorToShow);
				return;
			}
		}
		// Before the last page this advances by one; on the last page, where position equals size,
		// it submits if not yet submitted. With size 3, page 2 goes to 3 and page 3 submits.
		if (survey.getSize() > survey.getPagePosition()) {
			setCurrentItem(survey.getPagePosition() + 1);
		} 
		else if (survey.getSize() == survey.getPagePosition() && !StateHandler.isSurveySubmitted()) {
			StateHandler.setSurveySubmitted(true);
			((ChatMainActivity)activity).getChatManager().submitSurvey(true);
		}
	}

	/**
	 * Validate answer on current question
	 * @param currentQuestion
	 * @return if pass validation, returns null. Otherwise returns the error message 
	 */
	private String validate(SurveyQuestion currentQuestion) {
		// Checks run in order and only the first failure is reported. A mandatory question needs
		// either text or a selected option, where a selected position of -1 means none. A
		// non-empty answer must also pass the email or numeric check when that validation is
		// named. An empty optional answer always passes.
		String resp = currentQuestion.getLastValue();
		String errorMsg = null;
		if (currentQuestion.isMandatory() && ServiceHelper.isEmpty(resp) && currentQuestion.getSelectedPos() == -1){
			errorMsg = LocalizedStringsHandler.getStringMsg("Survey.ResponseAlertBody");
		}
		else if (!ServiceHelper.isEmpty(resp) && "email".equals(currentQuestion.getValidation()) && UIHelper.validateEmailAddress(resp) == false) {
			errorMsg = LocalizedStringsHandler.getStringMsg("Survey.EmailValidationAlertBody");
		}
		else if (!ServiceHelper.isEmpty(resp) && "numeric".equals(currentQuestion.getValidation()) && UIHelper.validateNumeric(resp) == false) {
			errorMsg = LocalizedStringsHandler.getStringMsg("Survey.NumericValidationAlertBody");
		} 
		if (errorMsg != null){
			LPMobileLog.d("<SURVEY> Answer Validation failed: "+ errorMsg);
		} 

		return errorMsg;
	}

	protected void showValidationErrorMsg(final String errorToShow) {
		// The Toast is built and shown on the UI thread, so callers on any thread can use this.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast t = Toast.makeText(activity, errorToShow, Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

				// Branding overrides apply only when set: empty colors keep the default look, and
				// the font size applies, in sp, only when positive. Color.parseColor throws on a
				// malformed color string.
				String bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.validation_alert.background.color");
				
				View view = t.getView();

				// A text toast has no view from Android 11 on (target SDK 30+): it keeps its default style.
				if (view != null) {
				if (!ServiceHelper.isEmpty(bgColor)) {
					view.setBackgroundColor(Color.parseColor(bgColor));
				}

				TextView text = (TextView) view.findViewById(android.R.id.message);

				String color = BrandingHandler.getEngagementBrandingFieldStr("surveys.validation_alert.font.color");
				if (!ServiceHelper.isEmpty(color))
					text.setTextColor(Color.parseColor(color));

				int fontSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.validation_alert.font.size");
				if (fontSize > 0)
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				}

				t.show();
			}
		});
	}

	/**
	 * Go to previous page
	 */
	public void previousPage() {
		// Validation is not done when going back
		setCurrentItem(survey.getPagePosition() - 1);
	}

	/**
	 * Both actions are posted to the view's message queue, so they run after pending layout work,
	 * when the view is attached and has a window token.
	 */
	private void setKeyboardVisibility(final View view, final boolean toShow){
		if (view != null) {
			if(toShow){
				// the keyboard is only shown when the display rotation is 0
				WindowManager mWindowManager = (WindowManager) mViewPager.getContext().getSystemService(Context.WINDOW_SERVICE);
				Display mDisplay = mWindowManager.getDefaultDisplay();
				LPMobileLog.d("Should show the keyboard, rotation state: " + mDisplay.getRotation());
				if(mDisplay.getRotation() == 0){
					view.post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null){
								imm.showSoftInput(view, 0);
								LPMobileLog.d("end showing the keyboard - SurveyUIListener");

							}
							// refresh the indicator and the pager layout
							notifyDataSetChanged();
							mViewPager.invalidate();
						}
					});
				}
			}else{
				LPMobileLog.d("Should hide the keyboard");
				view.post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							// The keyboard is hidden for the whole window the given view belongs
							// to, so any view in that window, such as the indicator, can be
							// passed.
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							LPMobileLog.d("end hiding the keyboard - SurveyUIListener");
						}
					}
				});
			}
		}
	}
}
