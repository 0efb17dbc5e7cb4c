/*
 * Shows chat messages as a vertical stack of styled bubbles inside a scroll view, with an 'End
 * Session' strip at the top and a spacer at the bottom. initializeView must run first: it creates
 * the inner layout, reads the bubble branding once, and adds the welcome message and history;
 * later messages arrive through addChatEntry, which posts to the UI thread. After each bubble is
 * added, the spacer is rebuilt from the viewport height minus that bubble's height, and the view
 * then scrolls down. Keyboard height changes update the viewport height and rebuild the spacer.
 * Subclasses supply what ending and hiding the chat do.
 */
package com.evdedex.mobile.android.ui.chat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdedex.mobile.android.model.ChatBubbleConf;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.util.List;

/**
 * This class wrap the ChatMessagesView with ScrollView
 */
public abstract class ChatMessagesView extends ScrollView {
	
	private PxDpConverter pxDp;
	private DisplayMetrics dm;
	
	public static final String LEFT_ALIGNMENT = "left";
	
	/**
	 * Height in dp of the most recently added bubble, measured in addChatBubbleView; resizeSpacer
	 * subtracts it from scrollerHeight.
	 */
	private float lastBubbleHeight = 0;
	/**
	 * Usable viewport height in dp; it starts from the screen height and is replaced with the
	 * window height whenever the keyboard listener reports a change.
	 */
	private float scrollerHeight  = 0;

	private Activity activity;

	/**
	 * -1 and the empty strings mark values not yet read from branding; SessionBarButton fills each
	 * one on first use.
	 */
	private int endButtonTextSize = -1;
	private String endButtonTextColor = "";
	private String endButtonBGColor = "";

	/**
	 * Set by readBrandingConf so the three bubble configurations are filled at most once per
	 * instance.
	 */
	private boolean isBrandingConfSet = false;
	private ChatBubbleConf visitorBubble = new ChatBubbleConf();
	private ChatBubbleConf agentBubble = new ChatBubbleConf();
	private ChatBubbleConf systemBubble = new ChatBubbleConf();
	
	/**
	 * Number of bubbles added so far, including the welcome message; it numbers each bubble's
	 * accessibility text and the hover summary.
	 */
	private int count = 0;

	
	public ChatMessagesView(Activity activity, Context context) {
		super(context);
		
		pxDp = new PxDpConverter(activity);
		dm = pxDp.getDisplayMetrics();
		// Screen height in dp minus 160 is the starting viewport height until the keyboard
		// listener reports a real window height.
		scrollerHeight = pxDp.pxToDp(dm.heightPixels) - 160;
		
		//Stay hidden until the view is fully loaded
		this.setVisibility(View.INVISIBLE);;

		// Kept so the end-session dialog can run on this activity's UI thread and use it as its
		// context.
		this.activity = activity;
	}

	private KeyboardAwareLinearLayout.OnKeyboardChangedHeightListener keyboardChangeHeightListener = new KeyboardAwareLinearLayout.OnKeyboardChangedHeightListener() {
		
		public void onKeyboardChangedHeight(int windowHeightPx) {
			
			// Window height in dp minus 135 is the viewport height; the spacer is rebuilt only
			// when this differs from the current value, so repeated reports of the same height add
			// no views.
			float windowHeightDp = pxDp.pxToDp(windowHeightPx) - 135;
			
			if (scrollerHeight != windowHeightDp) {
				scrollerHeight = windowHeightDp;
				resizeSpacer();
			}			
		}
	};
	
	/**
	 * The single direct child of this ScrollView; every bubble, the button strip and the spacer
	 * are added to it.
	 */
	private KeyboardAwareLinearLayout scroller;

	/**
	 * Called when initializing the visitor chat screen. Adds the starting statements to the view
	 * @param chatHistory Array of statements
	 */
	public void initializeView(List<ChatEntry> chatHistory) {
		
		//Create the scroller view - a linear layout in which messages will be added
		scroller = new KeyboardAwareLinearLayout(getContext());
		// Assigning the listener here means keyboard height changes resize the spacer from now on.
		scroller.listener = keyboardChangeHeightListener;
		scroller.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scroller.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds only one direct child, so this method must not run twice on the same
		// instance.
		this.addView(scroller);
		
		//Get the needed branding configuration if not retrieved yet.
		if (!isBrandingConfSet) {
			// Must come before the first addChatBubbleView, because getBubbleConf returns the
			// bubble configurations this call fills in.
			readBrandingConf();
		}
		
		//append the welcome message text
		String welcomeMsg = VisitService.getAppSettings().getWelcomeText();
		// When the app settings have no welcome text, the localized default is used, so a welcome
		// bubble is always shown.
		if (welcomeMsg == null) {
			welcomeMsg = LocalizedStringsHandler.getStringMsg("ChatView.DefaultWelcomeMessageStr");
		}

		
		// The button strip goes in first so it stays above every message.
		scroller.addView(makeHiddenControlButtons());
		// The "System" sender makes getBubbleConf use the system bubble style; this bubble is
		// number 1.
		addChatBubbleView(new ChatEntry(welcomeMsg, "System"));
		
		// The view reads the welcome text to accessibility until the second bubble is added, and
		// addChatBubbleView then clears it.
		setContentDescription(welcomeMsg);
		
		//initialize the messages history
		ChatEntry[] chatHistoryArray = chatHistory.toArray(new ChatEntry[0]);
		for (int i = 0; i < chatHistoryArray.length; i++) {
			addChatBubbleView(chatHistoryArray[i]);
		}
		// A tap anywhere on the message area that no bubble or button handles calls hideChat.
		scroller.setClickable(true);
		scroller.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hideChat();
			}

		});
		
		this.setVerticalScrollBarEnabled(true);
		this.setHorizontalScrollBarEnabled(false);
		// Posting the visibility change delays it until the queued work above has run, so the view
		// does not appear half-built.
		post(new Runnable() {
			@Override
			public void run() {
				ChatMessagesView.this.setVisibility(View.VISIBLE);
			}
		});
	}


	/**
	 * Generate the strip layout which contains the session bar button
	 * @return High level view for the strip layout, to be inserted into the main 
	 */
	private View makeHiddenControlButtons() {

		// Wraps the end-session block in a full-width strip that takes only as much height as it
		// needs.
		LinearLayout buttonsLayout = new LinearLayout(this.getContext());		
		
		{
			View view = SessionBarButton();
			buttonsLayout.addView(view);

		}
		buttonsLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pxDp.setPaddingDp(buttonsLayout, 2.5f, 2.5f, 2.5f, 2.5f);// MAGIC NUMBERS!!!
		
		return buttonsLayout;
	}
	
	/**
	 * Generate the 'End Session' block
	 * @return reference to the outer layout of the block
	 */
	private View SessionBarButton() {

		LinearLayout innerLayoutButtons = new LinearLayout(this.getContext());
		
		if (endButtonBGColor.isEmpty()) {			
			// Branding values are read only when the cached field is still empty or -1.
			// Color.parseColor throws IllegalArgumentException for an unparsable color string.
			endButtonBGColor = BrandingHandler.getEngagementBrandingFieldStr("end_button.background.color");
		}
		
		if (endButtonTextColor.isEmpty()) {			
			endButtonTextColor = BrandingHandler.getEngagementBrandingFieldStr("end_button.font.color");
		}
		
		if (endButtonTextSize == -1) {
			endButtonTextSize = BrandingHandler.getEngagementBrandingFieldInt("end_button.font.size");
		}

		//Create 'End Session' button
		Button endSessionButton = new Button(this.getContext());
		endSessionButton.setText(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionButtonStr"));
		endSessionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, endButtonTextSize);
		endSessionButton.setTypeface(MainChatWindow.getFont(), Typeface.BOLD);
		endSessionButton.setTextColor(Color.parseColor(endButtonTextColor));
		pxDp.setPaddingDp(endSessionButton, 10, 10, 10, 10); //MAGIC NUMBERS!!!
		endSessionButton.setGravity(Gravity.CENTER);
		endSessionButton.setBackgroundDrawable(UIHelper.getGradientBackground(Color.parseColor(endButtonBGColor)));
		endSessionButton.setClickable(true);
		endSessionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupInfoDialogEndChat();
			}
		});
		
		LinearLayout.LayoutParams endSessionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		endSessionParams.gravity = Gravity.CENTER;
		// Weight 1 lets the button stretch to fill the row, leaving 15 dp side margins.
		endSessionParams.weight = 1;
		pxDp.setMarginsDp(endSessionParams, 15, 0, 15, 0);
		innerLayoutButtons.addView(endSessionButton, endSessionParams);
		
		pxDp.setPaddingDp(innerLayoutButtons, 5, 5, 5, 5);
		innerLayoutButtons.setGravity(Gravity.CENTER);
		innerLayoutButtons.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		innerLayoutButtons.setId(1002);
		
		return innerLayoutButtons;
	}
	
	private View spacerView;
	
	/**
	 * Adds a new spacer and then removes the old one, so the spacer is always the last child,
	 * below the newest bubble. Its minimum height is scrollerHeight minus lastBubbleHeight: with a
	 * 480 dp viewport and a 60 dp bubble it is 420 dp, so when the view scrolls to the bottom the
	 * newest bubble sits at the top of the viewport.
	 */
	public void resizeSpacer() {
		View newSpacerView = new View(getContext());
		newSpacerView.setMinimumHeight(pxDp.dpToPx(scrollerHeight - lastBubbleHeight));
		scroller.addView(newSpacerView);
		if (spacerView != null) {
			scroller.removeView(spacerView);
		}
			
		spacerView = newSpacerView;
	}
	

	/**
	 * Add a statement to the view
	 * @param statement Bubble to add to the view scroller (holds the statement's data).
	 */
	private void addChatBubbleView(ChatEntry statement){

		ChatBubbleConf bubbleConf = getBubbleConf(statement);

		FrameLayout bubbleFrame = new FrameLayout(getContext());

		// Incremented before it is used, so the welcome bubble is message 1; on message 2 the
		// welcome-text description on the container is cleared.
		if(++count == 2) {
			//for accessibility, the first addition will do with the welcome msg text as content description
			setContentDescription(null);
		}
		String contentDescription = "Message number " + count + ": " + statement.getContentDescription();
		// announceForAccessibility exists only from API 16, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			announceForAccessibility(contentDescription);
        }

		TextView bubbleTextView = getBubbleTextView(statement, bubbleConf, contentDescription);
		pxDp.setPaddingDp(bubbleTextView, 10, 10, 10, 10);  //MAGIC NUMBERS!!!

		GrayBorder row = new GrayBorder(getContext(), bubbleTextView, pxDp, bubbleConf);

		bubbleFrame.addView(row);

		// Bubble width is a fraction of the screen width. With a 360 dp screen and a width
		// fraction of 0.75: adjustedWidth 340, grayBoxMaxLength 255, leftBubblePadding 360 - 255 -
		// 5 = 100. A right-aligned bubble gets a 355 dp frame with 100 dp left padding; a
		// left-aligned one gets a 255 dp frame with 2.5 dp padding.
		float adjustedWidth = pxDp.pxToDp(dm.widthPixels) - 20; //MAGIC NUMBERS!!!
		float grayBoxMaxLength = adjustedWidth * bubbleConf.getBubbleWidth();

		float leftBubblePadding = pxDp.pxToDp(dm.widthPixels) - grayBoxMaxLength - 5; //MAGIC NUMBERS!!!
		int bubbleWidth = pxDp.dpToPx((bubbleConf.isLeftAlignment() ? 0 : leftBubblePadding) + grayBoxMaxLength);
		pxDp.setPaddingDp(bubbleFrame, bubbleConf.isLeftAlignment() ? 2.5f : leftBubblePadding, 2.5f, 2.5f, 2.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = bubbleWidth;

		bubbleFrame.setLayoutParams(params);

		// The frame is measured at exactly its width with an unspecified height, before it is
		// attached, so its height is known when resizeSpacer runs below.
		bubbleFrame.measure(MeasureSpec.makeMeasureSpec(bubbleWidth, MeasureSpec.EXACTLY), 0);
		lastBubbleHeight = pxDp.pxToDp(bubbleFrame.getMeasuredHeight());
		
		scroller.addView(bubbleFrame);

		resizeSpacer();
		// The scroll is posted so that it runs after the new bubble and spacer have been laid out.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToLastBubble();
			}
		});
	}
	
	/**
	 * Get a TextView component based on the statement and chat bubble configuration
	 * @param statement Statement to be displayed in the text view
	 * @param bubbleConf Bubble configuration
	 * @param contentDescription a content description that will be attached to the TextView
	 * @return ready to use TextView component
	 */
	private TextView getBubbleTextView(ChatEntry statement, ChatBubbleConf bubbleConf, String contentDescription) {

		TextView bubbleTextView = new TextView(this.getContext());
		String fromMsg = statement.getFromMsg();
		SpannableStringBuilder bubbleStr = new SpannableStringBuilder();

		// A non-empty sender prefix is written first with a bold span, and the message text
		// follows it in regular style.
		if (!ServiceHelper.isEmpty(fromMsg)) {
			bubbleStr.append(fromMsg);
			bubbleStr.setSpan(new StyleSpan(Typeface.BOLD), 0, fromMsg.length()-1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		bubbleStr.append(statement.getText());
		bubbleTextView.setText(bubbleStr);
		bubbleTextView.setFocusable(true);
		bubbleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bubbleConf.getFontSize());
		bubbleTextView.setContentDescription(contentDescription);


		bubbleTextView.setTypeface(MainChatWindow.getFont());
		bubbleTextView.setTextColor(bubbleConf.getFontColor());
		return bubbleTextView;
	}

	/**
	 * View.post runs the bubble creation on the UI thread, whichever thread calls this method.
	 */
	public void addChatEntry(final ChatEntry statement) {
		post(new Runnable() {
			@Override
			public void run() {
				addChatBubbleView(statement);
			}
		});
	}

	/**
	 * Scroll to the last bubble in the scroller
	 */
	public void scrollToLastBubble(){
		// Posting on the inner layout delays fullScroll until pending layout is done, so the
		// scroll reaches the real bottom.
		scroller.post(new Runnable() 
		{
			public void run() 
			{
				fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * Show a dialog with "Are you sure you want end the session?"
	 */
	private void popupInfoDialogEndChat() {
        // Building and showing the dialog is moved onto the activity's UI thread. Only the
        // positive button calls endSession; the negative button just closes the dialog.
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setMessage(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertBodyStr"));
				dialog.setTitle(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertTitleStr"));
				dialog.setPositiveButton(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertButtonYesStr"),  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						endSession();
					}
				});
				dialog.setNegativeButton(LocalizedStringsHandler.getStringMsg("ChatView.EndSessionQuestionAlertButtonNoStr"),  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				dialog.show();
			}
		});
	}
	
	/**
	 * For 'View by Touch' Accessibility capability
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean dispatchHoverEvent(MotionEvent event) {

        // On hover enter the container reads a count of all messages; any other hover action
        // clears the description so that the bubbles are read one by one.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
		{
			setContentDescription("You have " + count + " messages in your live chat");
		}
		else
		{
			setContentDescription(null);
		}

		return super.dispatchHoverEvent(event);
	}

	/**
	 * Get the branding configuration for the different type of bubbles: agent/user/system
	 */
	private void readBrandingConf() {
		//read system bubble and save it
		systemBubble.setBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("system_message.background.color")));
		systemBubble.setAlpha(BrandingHandler.getEngagementBrandingFieldInt("system_message.background.alpha"));
		systemBubble.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("system_message.border.width"));
		systemBubble.setBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("system_message.border.color")));
		systemBubble.setBubbleWidth(BrandingHandler.getEngagementBrandingFieldFloat("system_message.size.width"));
		systemBubble.setFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("system_message.font.color")));
		systemBubble.setFontSize(BrandingHandler.getEngagementBrandingFieldInt("system_message.font.size"));
		// Only the system bubble reads its side from branding: a case-insensitive match with
		// "left" puts it on the left. Agent bubbles are always on the left and visitor bubbles
		// always on the right.
		systemBubble.setLeftAlignment(LEFT_ALIGNMENT.equalsIgnoreCase(BrandingHandler.getEngagementBrandingFieldStr("system_message.bubble_alignment")));

		//read agent bubble and save it
		agentBubble.setBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.background.color")));
		agentBubble.setAlpha(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.background.alpha"));
		agentBubble.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.border.width"));
		agentBubble.setBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.border.color")));
		agentBubble.setBubbleWidth(BrandingHandler.getEngagementBrandingFieldFloat("chat_bubbles.agent.size.width"));
		agentBubble.setFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.agent.font.color")));
		agentBubble.setFontSize(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.agent.font.size"));
		agentBubble.setLeftAlignment(true);

		//read visitor bubble and save it
		visitorBubble.setBackgroundColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.background.color")));
		visitorBubble.setAlpha(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.background.alpha"));
		visitorBubble.setBorderWidth(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.border.width"));
		visitorBubble.setBorderColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.border.color")));
		visitorBubble.setBubbleWidth(BrandingHandler.getEngagementBrandingFieldFloat("chat_bubbles.visitor.size.width"));
		visitorBubble.setFontColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("chat_bubbles.visitor.font.color")));
		visitorBubble.setFontSize(BrandingHandler.getEngagementBrandingFieldInt("chat_bubbles.visitor.font.size"));
		visitorBubble.setLeftAlignment(false);

		isBrandingConfSet = true;

	}

	/**
	 * Get the relevant configuration for bubble. for left/right side according to from
	 * @param statement Statement to get configuration to
	 * @return ChatBubbleConf
	 */
	private ChatBubbleConf getBubbleConf(ChatEntry statement) {
		// The literal "System" matches the welcome entry built in initializeView; FROM_USER_MSG
		// picks the visitor style, and any other sender, including null, gets the agent style.
		ChatBubbleConf bubbleConf = "System".equals(statement.getFrom()) ? systemBubble :
				((ChatEntry.FROM_USER_MSG.equals(statement.getFrom())) ? visitorBubble : agentBubble);
		return bubbleConf;
	}


	/**
	 * Called when the user confirms the end-session dialog.
	 */
	public abstract void endSession();
	/**
	 * Called when the message area itself is tapped.
	 */
	public abstract void hideChat();
}
