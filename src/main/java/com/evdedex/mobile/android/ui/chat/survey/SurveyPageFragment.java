/*
 * Builds one page of a paged survey as a bordered, scrollable card: page 0 shows the survey header
 * and, when the survey has a mandatory question, a note about it, while page n shows question n-1
 * with an input widget chosen by its type. onCreate reads the survey and page position from the
 * fragment arguments, then onCreateView wraps the TableLayout built by getMainQScrollView, which
 * stacks a label row, an answer row and a Back/Next button row. Each widget writes the user's
 * input straight into the shared SurveyQuestion and AnswerEntry objects and sets the survey's
 * new-answers flag. Choice widgets also switch the visibility of questions linked to an entry by
 * show logic, then reset the page count of the pager's adapter so pages appear or disappear.
 * Branding values from BrandingHandler set colors, sizes and fonts; in most places an empty or
 * non-positive value leaves the platform default.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;
import com.evdedex.mobile.android.ui.chat.GrayBorder;

import java.util.List;

public class SurveyPageFragment extends Fragment{

	/**
	 * Question shown on this page; stays null on the intro page (position 0).
	 */
	SurveyQuestion question;
	
	Survey survey;
	
	/**
	 * Pager position: 0 is the intro page and n > 0 maps to question index n-1. The default of 1
	 * survives only when the fragment has no arguments; with arguments but no "page_position" key,
	 * getInt yields 0.
	 */
	int currentPagePosition = 1;
	
	/**
	 * Created at the start of onCreateView; every view-building helper uses it for dp padding, so
	 * none of them may run before that point.
	 */
	private PxDpConverter pxDp;
	
	@Override
	public void onResume() {
	    super.onResume();	    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getArguments() != null){
		
			survey = (Survey)getArguments().getSerializable(Survey.PRE_CHAT_SURVEY_PARAMS_NAME);
			
			// For example, position 2 selects questions.get(1), while position 0 leaves question
			// null and builds the intro page.
			currentPagePosition = getArguments().getInt("page_position");
			
			if(currentPagePosition > 0)
				question =  survey.getQuestions().get(currentPagePosition-1);
			
		}
		
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	GrayBorder boxView = null;
    	    	
        final Activity activity = getActivity();

        pxDp = new PxDpConverter(activity);
        		      
    	// With arguments present and position > 0, question is always set, so this branch is
    	// reached when arguments were missing. The lifecycle switches to the failure alert and
    	// null is returned as the view.
    	if(question == null && currentPagePosition > 0){
    		
    		 LPMobileLog.d("<SurveyPageFragment.onCreateView> Failed to find the question obj for position" + (currentPagePosition - 1));
    		 StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
    		 
    		 ChatViewManager.showViewForState();
    		
    	}else{
    		
	    	ScrollView mainQuestionScrollView = getMainQScrollView(activity);
	        
	    	// getMainQScrollView returns null when the question's type has no widget builder.
	    	if(mainQuestionScrollView == null){
	    		
    		 	StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
    		 
    		 	ChatViewManager.showViewForState();
	    		
	    	}else{
	    		
	            ChatBubbleConf surveyBoxConf = new ChatBubbleConf();
	            
	            String bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.background.color"); 
	            if(!ServiceHelper.isEmpty(bgColor))
	            	surveyBoxConf.setBackgroundColor(Color.parseColor(bgColor));
	                   
	            String borderColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.border.color");
	            if(!ServiceHelper.isEmpty(borderColor))
	            	surveyBoxConf.setBorderColor(Color.parseColor(borderColor));
	            
	            // The border width is passed through as read, with no check on its value.
	            surveyBoxConf.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.border.width"));
	            
	            boxView = new GrayBorder(activity, mainQuestionScrollView, pxDp, surveyBoxConf);
	            
	            pxDp.setPaddingDp(boxView, 10, 10, 10, 10);
	    	}
    	}
    	
        // Null in both failure branches, where the failure alert is shown instead of the page.
        return boxView;
    }
    
    /**
     * Builds a one-column table of label row, answer row and button row, puts it inside a
     * ScrollView, and returns null when no answer widget exists for the question's type.
     */
    protected ScrollView getMainQScrollView(Context context){
		    	
    	ScrollView mainQuestionScrollView = new ScrollView(context);
    	
    	TableLayout textQLayout = new TableLayout(context);

        pxDp.setPaddingDp(textQLayout,10,10,10,10);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textQLayout.setLayoutParams(layoutParams);
        // A column that is both shrinkable and stretchable fills the width and wraps long labels
        // instead of running past the screen edge.
        textQLayout.setColumnShrinkable(0, true);
        textQLayout.setColumnStretchable(0, true);

        TableRow labelRow = new TableRow(context);
                
        // For example, a mandatory question labelled "Age" shows "Age *"; the intro page shows the
        // survey header instead.
        String label = (currentPagePosition == 0 ? (survey.getHeader()) :
        									(question.getLabel() + (question.isMandatory() ? " *" : "")));
        
        View labelMsg = newTextView(label, Typeface.BOLD, context, BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.title.font.size")
        							, BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.title.font.color"));
        
        labelRow.addView(labelMsg);

        textQLayout.addView(labelRow, tableRowAlignCenterFillParent());

        TableRow answerRow = new TableRow(context);

        View answerView = null;
            
        // On the intro page answerView stays null when the survey has no mandatory question, so
        // the answer row is added empty.
        if(currentPagePosition == 0){
        	
        	if(survey.isIncludeMandatoryQ())
        		answerView = newTextView(LocalizedStringsHandler.getStringMsg("Survey.MandatoryQuestionsTitle"), Typeface.NORMAL, context, BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.subtitle.font.size")
					, BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.subtitle.font.color"));
        	
        }else{
        	
        	answerView = getAnswerView(context);
        	
        	if(answerView == null){
        		
        		LPMobileLog.d("Failed to build the survey fragment - answer type is undefine, answer type is: " + question.getType());
        		
        		// The null travels up to onCreateView, which turns it into the failure alert.
        		return null;
        	}
        }
        
        if(answerView != null){
            // The id is a fixed base plus the question order, so order 3 gives base + 3 and the
            // intro page gets base - 1; question pages get distinct ids only while question orders
            // are distinct.
            int viewId = (question == null ? -1 : question.getOrder());

            answerView.setId(5555550 + viewId);
            answerRow.addView(answerView);
        }

        pxDp.setPaddingDp(answerRow, 0,10,0,10);
        
        textQLayout.addView(answerRow, tableRowAlignCenterFillParent());

        RelativeLayout buttonSubmitRow = getButtonLayout(context);  
        
        textQLayout.addView(buttonSubmitRow);
        
        mainQuestionScrollView.addView(textQLayout);

        return mainQuestionScrollView;
    }
    
    /**
     * Builds the bottom row with Next/Done pinned right and Back/Cancel pinned left; both click
     * handlers delegate navigation to the activity's chat manager.
     */
    protected RelativeLayout getButtonLayout(Context context){

    	final Activity activity = getActivity();
    	
    	Button buttonNext = new Button(context);
    	
    	// Done appears only when this question's order equals the order of the last question in
    	// the list; the intro page always shows Next.
    	if(question != null && question.getOrder() == survey.getQuestions().get(survey.getSize()-1).getOrder())
    		buttonNext.setText(LocalizedStringsHandler.getStringMsg("Survey.DoneButtonTitle"));
    	else
    		buttonNext.setText(LocalizedStringsHandler.getStringMsg("Survey.NextButtonTitle"));
    	
    	buttonNext.setTypeface(BrandingHandler.getFont(), Typeface.BOLD);
    	
    	String textColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.next_button.font.color"); 
        if(!ServiceHelper.isEmpty(textColor))
        	buttonNext.setTextColor(Color.parseColor(textColor));  
        
        int textSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.next_button.font.size");
        // A size of zero or less keeps the platform default text size.
        if(textSize > 0)
            buttonNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize); 

        GradientDrawable gd = new GradientDrawable();
    	String bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.next_button.background.color"); 
        if(!ServiceHelper.isEmpty(bgColor))
        	gd.setColor(Color.parseColor(bgColor));
        
		// GradientDrawable takes the corner radius in pixels, so it is not scaled by screen
		// density.
		gd.setCornerRadius(18); 
		buttonNext.setBackgroundDrawable(gd);
		
		buttonNext.setClickable(true);
		
		buttonNext.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The activity is captured when the page is built and must be a ChatMainActivity.
				// The listener is fetched on every click, so one registered after the page was
				// built is still used, and a missing manager or listener makes the tap do nothing.
				ChatManager chatManager = ((ChatMainActivity)activity).getChatManager();

				if(chatManager != null && chatManager.getSurveyPageListener() != null)
					chatManager.getSurveyPageListener().nextPage();
			}
		});
    	
		pxDp.setPaddingDp(buttonNext, 20, 10, 20, 10);
    	
		Button buttonBack = new Button(context);
		    	    	
		buttonBack.setText((currentPagePosition == 0 ? LocalizedStringsHandler.getStringMsg("Survey.CancelButtonTitle") :
									LocalizedStringsHandler.getStringMsg("Survey.BackButtonTitle")));
		
		textColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.cancel_button.font.color");
		buttonBack.setTextColor(Color.parseColor(textColor));
		
		buttonBack.setTypeface(BrandingHandler.getFont(), Typeface.BOLD);
		
		buttonBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, BrandingHandler.getEngagementBrandingFieldInt("surveys.survey_card.cancel_button.font.size"));
    	
		gd = new GradientDrawable();
		bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.survey_card.cancel_button.background.color");
        gd.setColor(Color.parseColor(bgColor));

		gd.setCornerRadius(18); 
		buttonBack.setBackgroundDrawable(gd);
        
      	buttonBack.setClickable(true);
		
		buttonBack.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// On the intro page this button acts as Cancel: the new-answers flag is cleared
				// before the activity cancels the survey.
				if(currentPagePosition == 0){
					
					survey.setNewAnswers(false);
					
					((ChatMainActivity)activity).cancelSurvey();
					
				}else{
				
					ChatManager chatManager = ((ChatMainActivity)activity).getChatManager();
					
					if(chatManager != null && chatManager.getSurveyPageListener() != null)
						chatManager.getSurveyPageListener().previousPage();
				
				}
			}
		});
		
		pxDp.setPaddingDp(buttonBack, 20, 10, 20, 10);

        RelativeLayout buttonSubmitRow = new RelativeLayout(context);
        buttonSubmitRow.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        buttonSubmitRow.setId(1009);

        pxDp.setPaddingDp(buttonSubmitRow, 20, 25, 20, 5);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                              RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A rule value of -1 equals RelativeLayout.TRUE; the two buttons sit at opposite ends of
        // the same row.
        l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        buttonSubmitRow.addView(buttonNext, l);

        l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        l.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        buttonSubmitRow.addView(buttonBack, l);
        
        return buttonSubmitRow;
	}
    
    /**
     * Maps the question type to its widget builder; any type not listed leaves the result null.
     */
    private View getAnswerView(Context context){ 
    	
    	View answerView = null;
    	
    	switch(question.getType()){
    	
    		case TEXT_FIELD:
			
    			// The stored last value refills the field when the page is rebuilt, for example
    			// after swiping back to it.
    			answerView = newTextEditView(question.getLastValue(), question.getValidation(), context);
    			
    			break;
    		
    		case TEXT_AREA:
    			
    			answerView = newTextBoxEditView(question.getLastValue(), question.getValidation(), context);
    			
    			break;
    		    	    
	        case CHECK_BOX:
	        	
	        	answerView = newCheckboxView(context);
	        	
    			break;
	        
	        case DROP_DOWN:
	        	
	        	answerView = newSpinnerView(context);
	        	
    			break;
	        
	        case RATING_BAR:
	        	
	        	answerView = newRatingBarView(context);
	        	
    			break;
	        
	        case RADIO_BUTTON:
	        	
	        	answerView = newRadioButtonView(context);
	        	
    			break;
	    
	    }
    	
		return answerView;
	}

	/**
	 * Wrap-content cell centered in its row; the RelativeLayout size constants have the same
	 * values as the general ViewGroup ones.
	 */
	private ViewGroup.LayoutParams tableRowAlignCenterFillParent(){
        
    	TableRow.LayoutParams lp = new TableRow.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        
        return lp;
    }
    
    /**
     * Centered, padded label; a size of zero or less or an empty color keeps the default.
     */
    private View newTextView(String string, int typeface, Context context, int textSize, String textColor) {
        TextView view = new TextView(context);
        view.setTypeface(BrandingHandler.getFont(), typeface);
        
        view.setText(string);
        
        if(textSize > 0)
        	view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    	
        if(!ServiceHelper.isEmpty(textColor))
        	view.setTextColor(Color.parseColor(textColor));
        
        view.setGravity(Gravity.CENTER);
        pxDp.setPaddingDp(view, 5, 5, 5, 5);
       
        return view;
    }
    
    private View newTextEditView(String text, String type, Context context) {
    	
    	final EditText answerView = new EditText(context);

        answerView.setText(text);
        
        answerView.setTypeface(BrandingHandler.getFont());
        
        int textSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.text_field.font.size");
        if(textSize > 0)
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    	
    	String textColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.text_field.font.color");
        if(!ServiceHelper.isEmpty(textColor))
        	answerView.setTextColor(Color.parseColor(textColor));
        
        String bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.text_field.background.color");
        if(!ServiceHelper.isEmpty(bgColor))
        	answerView.setBackgroundColor(Color.parseColor(bgColor));

        //set focus on answer edittext  
        answerView.setFocusable(true);
        answerView.requestFocus();
        answerView.setFocusableInTouchMode(true);
        answerView.requestFocusFromTouch();
        
        answerView.setGravity(Gravity.TOP);

        // The validation string picks the keyboard: "numeric" gives digits, "email" gives an email
        // text keyboard, and any other value, null included, gives plain text. Calling equals on
        // the literal keeps a null type from throwing.
        if("numeric".equals(type)){

        	answerView.setInputType(InputType.TYPE_CLASS_NUMBER);

        }else if("email".equals(type)){

        	answerView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
        			InputType.TYPE_CLASS_TEXT);

        }else{

        	answerView.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        answerView.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Every edit copies the whole current text into the question and sets the new-answers
			// flag; the other two callbacks are empty.
			public void afterTextChanged(Editable s) {
				
				String lastValue = answerView.getText().toString();
				
				question.setLastValue(lastValue);
				
				survey.setNewAnswers(true);
				
			}
		});

        return answerView;
    }
    
    /**
     * Same field, listener and input type as the single-line text field, with a minimum height of
     * four lines.
     */
    private View newTextBoxEditView(String text, String type, Context context) {

    	EditText answerView = (EditText) newTextEditView(text, type, context);
    	
    	answerView.setMinLines(4);
    	        
        return answerView;
    }
    
    
    /**
     * One checkbox per entry, stacked vertically; each box writes its state into its entry and may
     * show or hide logic questions.
     */
    private View newCheckboxView(Context context){

    	LinearLayout checkBoxOptionsView = new LinearLayout(context);
    	
    	checkBoxOptionsView.setOrientation(LinearLayout.VERTICAL);    	

    	List<AnswerEntry> entries = question.getEntries();
    	
    	for(AnswerEntry entry : entries){
    		
    		CheckBox checkBoxOption = new CheckBox(context);
    		
    		checkBoxOption.setText(entry.getLabel());
    		
    		checkBoxOption.setTypeface(BrandingHandler.getFont());
    		
    		int textSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.list.font.size");
            if(textSize > 0)
            	checkBoxOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        	
        	String textColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.font.color");
            if(!ServiceHelper.isEmpty(textColor))
            	checkBoxOption.setTextColor(Color.parseColor(textColor));
            
            String bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.background.color");
            if(!ServiceHelper.isEmpty(bgColor))
            	checkBoxOption.setBackgroundColor(Color.parseColor(bgColor));            
    		
    		checkBoxOption.setChecked(entry.isChecked());
    		
    		// The entry's order is used as its index in getEntries(), so each entry's order must
    		// equal its list position.
    		final int position = entry.getOrder();
    		
    		checkBoxOption.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					
					AnswerEntry answerEntry = question.getEntries().get(position);
					
					if(answerEntry != null){
						
	    				answerEntry.setChecked(isChecked);
	    				
	    				// selectedPos records the most recently checked box; unchecking a box
	    				// leaves it unchanged.
	    				if (isChecked)
	        				question.setSelectedPos(position);
	
	    				survey.setNewAnswers(true);
	    				
	    				updateLogicQuestions(answerEntry);

					}
				}
			});
    		
    		checkBoxOptionsView.addView(checkBoxOption);
    	}

    	return checkBoxOptionsView;
    }

    /**
     * Dropdown of entry labels whose selection is stored as a single checked entry and the
     * question's selectedPos.
     */
    private View newSpinnerView(Context context){

    	Spinner spinner = new Spinner(context);
        // The subclass applies the branding font to both the closed view and each dropdown row.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item) {

        	public View getView(int position, View convertView, ViewGroup parent) {
        		View v = super.getView(position, convertView, parent);
        		((TextView) v).setTypeface(BrandingHandler.getFont());
        		return v;
        	}

        	public View getDropDownView(int position, View convertView,ViewGroup parent) {
        		View v =super.getDropDownView(position, convertView,parent);
        		((TextView) v).setTypeface(BrandingHandler.getFont());
        		return v;
        	}

        };

    	List<AnswerEntry> entries = question.getEntries();

    	// With nothing checked, item 0 is selected; if several entries are checked, the last one
    	// in the loop wins.
    	int selectionPos = 0;
    	
    	for(AnswerEntry entry : entries){

    		spinnerArrayAdapter.add(entry.getLabel());
    		
    		if(entry.isChecked())
    			selectionPos = entry.getOrder();
    	}

    	spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);        
        spinner.setSelection(selectionPos);
        
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				
				// A callback for the position already recorded in selectedPos does nothing, so
				// repeat callbacks for the current item make no change.
				final int oldPosition = question.getSelectedPos();
				
				if(oldPosition != position){
						
					AnswerEntry newAnswerEntry = question.getEntries().get(position);
					
					if(newAnswerEntry != null){
						
						// The previously chosen entry is unchecked first and its logic questions
						// are hidden; the pager is refreshed here only when the new entry has no
						// logic questions, otherwise the refresh happens when its logic is applied.
						if(oldPosition >= 0){

							AnswerEntry oldAnswerEntry = question.getEntries().get(oldPosition);
							
							if(oldAnswerEntry != null){
								
								oldAnswerEntry.setChecked(false);
								
								updateLogicQuestions(oldAnswerEntry, newAnswerEntry.getShowLogicId().size() == 0);
								
							}
						}
						
						newAnswerEntry.setChecked(true);

						question.setSelectedPos(position);

						survey.setNewAnswers(true);
	    				
						updateLogicQuestions(newAnswerEntry);
						
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parentView) {
				// nothing todo
			}
		});

    	return spinner;
    }
        
    /**
     * Vertical radio group, one button per entry, each placed in the array and given the view id
     * of its entry's order.
     */
    private View newRadioButtonView(Context context){
          	
    	// The array has one slot per entry and is indexed by entry order, so every order must lie
    	// between 0 and size-1.
    	RadioButton[] rb = new RadioButton[question.getEntries().size()];
    	
    	RadioGroup rg = new RadioGroup(context);
    	
    	rg.setOrientation(LinearLayout.VERTICAL);
    	
    	List<AnswerEntry> entries = question.getEntries();
    	
       	String bgColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.background.color");
        if(!ServiceHelper.isEmpty(bgColor))
        	rg.setBackgroundColor(Color.parseColor(bgColor));        
    	
    	int textSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.list.font.size");
    	String textColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.list.font.color");
    	
    	Typeface font = BrandingHandler.getFont();
    	    	
    	for(AnswerEntry entry : entries){
    		
    		final int position = entry.getOrder();
    		
    		rb[position] = new RadioButton(context);
    		
    		rb[position].setText(entry.getLabel());
    		
    		// RadioGroup uses these ids to keep one button checked. Checking a button unchecks the
    		// previous one, whose listener then runs with false and hides that entry's logic
    		// questions.
    		rb[position].setId(position);
    		
    		rb[position].setChecked(entry.isChecked());
    		
    		rb[position].setTypeface(font);
    		
    		// Only -1 skips the size here, while the checkbox and text fields skip any value of
    		// zero or less.
    		if(textSize != -1)
    			rb[position].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    		
            if(!ServiceHelper.isEmpty(textColor))
            	rb[position].setTextColor(Color.parseColor(textColor));
    		
    		rb[position].setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					AnswerEntry answerEntry = question.getEntries().get(position);
					
					if(answerEntry != null){
						
	    				answerEntry.setChecked(isChecked);
	    				
	    				if (isChecked)
	        				question.setSelectedPos(position);

	    				survey.setNewAnswers(true);
	    				
	    				updateLogicQuestions(answerEntry);
					}
				}
			});
    		
    		rg.addView(rb[position]);

    		// Brings selectedPos in line with the stored checked state while building; if several
    		// entries are checked, the last one wins.
    		if(entry.isChecked())
    			question.setSelectedPos(position);
    	}
    	    	
    	return rg;
    }

    /**
     * Five-star bar with a label below it; stars map inversely to entry index, so index 0 is five
     * stars and index 4 is one star.
     */
    private View newRatingBarView(Context context){

    	LinearLayout rating = new LinearLayout(context);

    	rating.setOrientation(LinearLayout.VERTICAL);
    	rating.setGravity(Gravity.CENTER_VERTICAL);

    	final RatingBar ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyle);
    	ratingBar.setStepSize(1.0f);

    	List<AnswerEntry> entries = question.getEntries();

    	int selectionPos = question.getSelectedPos();

    	// With no stored selection, the checked entry (the last one if several) becomes the
    	// selection.
    	if(selectionPos == -1){

    		for(AnswerEntry entry : entries){
    			if(entry.isChecked()){
    				selectionPos = entry.getOrder();
    				question.setSelectedPos(selectionPos);
    			}
    		}
    	}
    	
    	// For example, selectedPos 1 shows 4 stars; with no selection the bar starts empty.
    	ratingBar.setRating( selectionPos > -1 ? (5 - selectionPos) : 0);
    	
    	ratingBar.setNumStars(5);
    	ratingBar.setMax(5);
    	
    	// In the standard rating bar drawable, layer 0 is the empty-star background and layer 2 is
    	// the filled progress, so these tint unselected and selected stars.
    	LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
    	
    	String selectedColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.stars.selected.background.color");
    	if(!ServiceHelper.isEmpty(selectedColor))
    		stars.getDrawable(2).setColorFilter(Color.parseColor(selectedColor), PorterDuff.Mode.SRC_ATOP);
    	
    	String unselectedColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.stars.unselected.background.color");
    	if(!ServiceHelper.isEmpty(unselectedColor))
    		stars.getDrawable(0).setColorFilter(Color.parseColor(unselectedColor), PorterDuff.Mode.SRC_ATOP);
    	
    	final TextView ratingVal = new TextView(context);
    	
    	if(selectionPos > -1){

    		AnswerEntry answerEntry = question.getEntries().get(selectionPos);
    		
    		if(answerEntry != null)
    			ratingVal.setText(answerEntry.getLabel());
    	}
    	
    	String textColor = BrandingHandler.getEngagementBrandingFieldStr("surveys.stars.font.color");

    	if(!ServiceHelper.isEmpty(textColor))
    		ratingVal.setTextColor(Color.parseColor(textColor));

    	int fontSize = BrandingHandler.getEngagementBrandingFieldInt("surveys.stars.font.size");
    	if(fontSize != -1)
    		ratingVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        ratingVal.setGravity(Gravity.CENTER);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

        	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        		// A rating of zero is forced back to one star; setRating re-enters this listener
        		// with 1, which then selects entry index 4.
        		if(rating == 0){
        			rating = 1;
        			ratingBar.setRating(rating);
        			return;
        		}
        		
            	// For example, 3 stars gives index round(5 - 3) = 2; the bar needs at least five
            	// entries for every star count.
            	AnswerEntry answerEntry = question.getEntries().get(Math.round(5 - rating));
            	
    			if(answerEntry != null){
    				
    				ratingVal.setText(answerEntry.getLabel());
    				answerEntry.setChecked(true);
    				
    				int oldSelected = question.getSelectedPos();
    				
    				if(oldSelected > -1){
    					
    					AnswerEntry oldAnswerEntry = question.getEntries().get(oldSelected);
    					
    					if(oldAnswerEntry != null)
    						oldAnswerEntry.setChecked(false);
    				}
    				
    				// The stored position comes from the new entry's order, which the lookup above
    				// treats as its list index.
    				question.setSelectedPos(answerEntry.getOrder());
    				
    				survey.setNewAnswers(true);
    				
    				LPMobileLog.d("<RatingBar> selected rating is : " + rating + " the answer label is: " + answerEntry.getLabel());
    	        }
            }
        });

    	ratingBar.setOnTouchListener(new OnTouchListener() {
        	
        	// Remembers the index last shown so that dragging only rewrites the label when the
        	// star count changes.
        	int lastRating = 0;
            public boolean onTouch(View v, MotionEvent event) {

            	// Live preview while touching: 5 stars gives index 0, and 0 stars gives 5, which
            	// the range check rejects. Returning false lets the RatingBar still handle the
            	// touch and set the rating.
            	int roundRating = Math.round(5 - ratingBar.getRating());
            	
            	if(roundRating > -1 && roundRating < 5 && lastRating != roundRating){
            		
            		lastRating = roundRating;
            		
            		AnswerEntry answerEntry = question.getEntries().get(roundRating);
            		
            		ratingVal.setText((answerEntry != null ? answerEntry.getLabel() : ""));
            		
            		LPMobileLog.d("<RatingBar.onTouch> selected rating is : " + ratingBar.getRating() + " the event is: " + event.getAction());
            	}
            	
            	return false;
            }
        });
    	
    	rating.addView(ratingBar, new ViewGroup.LayoutParams(
    			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    	
        rating.addView(ratingVal);

        rating.setGravity(Gravity.CENTER);

        return rating;
    }

    /**
     * Shorthand that always refreshes the pager after the visibility change.
     */
    private void updateLogicQuestions(AnswerEntry answerEntry){
    	
    	updateLogicQuestions(answerEntry, true);
    	
    }
    
    /**
     * For an entry with show-logic ids, each linked question is made visible exactly when the
     * entry is checked. The pager, found by its fixed view id, is then redrawn and its adapter
     * count is set to survey size plus one for the intro page, so 4 questions give 5 pages. An
     * entry without logic ids changes nothing.
     */
    private void updateLogicQuestions(AnswerEntry answerEntry, boolean shouldInvalidate){
    	
		final Activity activity = getActivity();
		
		if(answerEntry.getShowLogicId().size() > 0){
			
			for(Integer qId : answerEntry.getShowLogicId() )
				survey.getQuestions().setQuestionVisibility(qId, answerEntry.isChecked());

			// getActivity() is null once the fragment is detached, and callers pass false to skip
			// the refresh when a later call will do it.
			if(activity != null && shouldInvalidate){

				ViewPager pager = (ViewPager) activity.findViewById(123451);
				
			    if(pager != null){
				pager.invalidate();
				((SurveyFragmentAdapter)pager.getAdapter()).setCount(survey.getSize()+1);
			}
			}
		}
    }
}
