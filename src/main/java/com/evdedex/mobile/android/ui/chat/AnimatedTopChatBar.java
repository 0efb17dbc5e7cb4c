/*
 * Shows a branded bar that holds either a logo view or a short text message, and swaps between
 * them with animations. Callers queue paired requests through animateInText or animateInLogo. Each
 * pair first slides the current view up and removes it, then slides a new view in from the left.
 * nextAnimation runs one request at a time, guarded by currentlyAnimating; each animation's end
 * listener clears that flag and starts the next request. A text message that is still visible
 * three seconds after it appears queues a return to the logo.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.ui.PxDpConverter;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.Queue;

public class AnimatedTopChatBar extends FrameLayout
	{
	
	/**
	 * Milliseconds a text message stays before the logo is queued again; the check runs once, this
	 * long after the text view's slide-in starts.
	 */
	private static final int ALERT_MAX_ONSCREEN_TIME = 3000;
	
	/**
	 * Request kinds held in the queue: slide the current view out, slide in a text view, or slide
	 * in a logo view.
	 */
	private static final int TYPE_CONTENT_OUT = 1;
	private static final int TYPE_CONTENT_IN = 2;
	private static final int TYPE_CONTENT_IN_LOGO = 3;
	
	private static int ANIMATE_UP_OFFSCREEN_DURATION = 500;
	
	/**
	 * True while a request is running; nextAnimation starts nothing while it is set, so requests
	 * added meanwhile wait in the queue.
	 */
	protected boolean currentlyAnimating;
	
	private int displayWidthPixels;
	private static final int ANIMATE_IN_DURATION = 500;
	private String textColor = "";
	private int textSize = -1;
	
	private PxDpConverter pxDp;
	
	/**
	 * FIFO of pending requests; animateInText and animateInLogo always add an out request followed
	 * by an in request.
	 */
	private Queue<AnimationRequest> animationPipeline = new LinkedList<AnimationRequest>();
	private Context context;
	private Activity activity;
	/**
	 * View now shown or being animated; set to null when a slide-out ends and replaced when the
	 * next in request adds its view.
	 */
	LinearLayout currentView;
	private GradientDrawable background;
	
	
	private static class AnimationRequest
		{
		int type;
		String text;
		
		public AnimationRequest(int type)
			{
			this(type, null);
			}
		
		public AnimationRequest(int type, String text)
			{
			this.type = type;
			this.text = text;
			}
		}
	
	/**
	 * Reads the header image bundled beside LPMobileResource; newLogoView uses it only when
	 * branding supplies no custom logo.
	 */
	private Bitmap getLogoBitmap()
		{
		InputStream is = LPMobileResource.class.getResourceAsStream("lp_header.png");
		Bitmap b = BitmapFactory.decodeStream(is);
		return b;
		}
	
	public AnimatedTopChatBar(Context context, Activity activity)
		{
		super(context);
		pxDp = new PxDpConverter(activity);
		this.context = context;
		this.activity = activity;
		
		// Branding colour and size are loaded before the first logo view is built, because
		// newLogoView parses textColor and uses textSize.
		if (textColor.isEmpty()){
			textColor = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.notifications.font.color");
		}
		
		if (textSize == -1){
			textSize =  BrandingHandler.getEngagementBrandingFieldInt("branding_bar.notifications.font.size");
		}	
		
		addView(currentView = newLogoView());
		
		if (background == null) {
			background = setTopBarBackground();			
		}			
			
		setBackgroundDrawable(background);
		}
	
	/**
	 * Example: with the logo showing and nothing running, the queue becomes [OUT, IN "Hi"]; OUT
	 * slides the logo up over 500 ms, its end listener removes it and runs IN, which slides "Hi"
	 * in from the left over 500 ms.
	 */
	public synchronized void animateInText(String text) {
		animationPipeline.add(new AnimationRequest(TYPE_CONTENT_OUT));
		animationPipeline.add(new AnimationRequest(TYPE_CONTENT_IN, text));
		nextAnimation();
	}
	
	public synchronized void animateInLogo() {
		animationPipeline.add(new AnimationRequest(TYPE_CONTENT_OUT));
		animationPipeline.add(new AnimationRequest(TYPE_CONTENT_IN_LOGO));
		nextAnimation();
	}
	
	/**
	 * Starts at most one request; the enqueue methods and each animation's end listener call this,
	 * and that is what advances the queue.
	 */
	private void nextAnimation() {
		if (!currentlyAnimating) {
			AnimationRequest request = animationPipeline.poll();
			if (request != null) {
				animate(request);
			}
		}
	}
	
	/**
	 * Work is posted so views are changed on the UI thread; for out and text requests the flag is
	 * left set here and cleared by the animation's end listener.
	 */
	protected synchronized void animate(final AnimationRequest task) {
		if (task == null) {
			return;
		}
		currentlyAnimating = true;
		switch (task.type) {
			case TYPE_CONTENT_OUT: {
				post(new Runnable() {
					public void run() {
						LPMobileLog.d("task- animating content out " + currentView);
						//animate out( offscreen)
						if (currentView != null) {
							currentView.startAnimation(sendCurrentViewOffscreen());
						}
					}
				});
				// the flag stays set until the animation ends
				return;
			}
			case TYPE_CONTENT_IN: {
				post(new Runnable() {
					public void run() {
						LPMobileLog.d("task- animating content in " + task.text);
						//animate in
						addView(currentView = newTextView(task.text));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) // Announce message for screen readers
						{
							announceForAccessibility(task.text);
						}
						currentView.startAnimation(sendInNewView(task));
						// Captures this exact view: if another message slides it out before the
						// delay ends, it is GONE and no logo request is queued.
						final View ref = currentView;
						postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
							//After a while, switch to the logo view if it is still visible
							if (ref.getVisibility() == View.VISIBLE) {
								animateInLogo();
							}
						}}, ALERT_MAX_ONSCREEN_TIME);
					}
				});
				// the flag stays set until the animation ends
				return;
			}
			
			// Here the flag is cleared right after posting, but the slide-in listener sets it
			// again when the animation starts and clears it at the end.
			case TYPE_CONTENT_IN_LOGO: {
				post(new Runnable() {
					public void run() {
						LPMobileLog.d("task- animating content in logo");
						//animate in
						addView(currentView = newLogoView());
						currentView.startAnimation(sendInNewView(task));
						
					}
				});
				break;
			}
		}
		currentlyAnimating = false;
	}
	
	/**
	 * Without a custom branding logo, shows the localized powered-by text followed by the bundled
	 * header image; with one, shows only that image, with 1 dp top padding.
	 */
	protected LinearLayout newLogoView() {
		LinearLayout inner  = new LinearLayout(context);
		
		ImageView image = new ImageView(getContext());
		Bitmap customLogoImage = BrandingHandler.getLogoImage();
		
		if (customLogoImage == null) {
			TextView textView = new TextView(context);
			textView.setText(LocalizedStringsHandler.getStringMsg("ChatView.PoweredByNotificationStr"));
			textView.setTextColor(Color.parseColor(textColor));
			textView.setTypeface(BrandingHandler.getFont());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			
			image.setImageBitmap(getLogoBitmap());
			image.setContentDescription("Evdedex mobile");
			inner.addView(textView);
		} else {
			image.setImageBitmap(customLogoImage);
		}
		
		pxDp.setPaddingDp(image, 0, 1, 0, 0);
		inner.addView(image);
		inner.setGravity(Gravity.CENTER);
		return inner;
	}
	
	/**
	 * Created INVISIBLE and made visible only when its slide-in starts, so the message does not
	 * appear at its final place before the animation.
	 */
	private LinearLayout newTextView(String text) {
		LinearLayout inner  = new LinearLayout(context);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTypeface(MainChatWindow.getFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setTextColor(Color.parseColor(textColor));
		inner.addView(textView);
		inner.setGravity(Gravity.CENTER);
		inner.setVisibility(View.INVISIBLE);
		
		return inner;
	}
	
	protected Animation sendInNewView(final AnimationRequest task) {
		
		// Moves along X from minus the display width to 0, so the view enters from the left edge;
		// fill before and after hold it at the start and end positions.
		TranslateAnimation t = new TranslateAnimation(
			- pxDp.getDisplayMetrics().widthPixels, 
			0f, 
			0f,
			0f);
		t.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				currentlyAnimating = true;
				currentView.setVisibility(View.VISIBLE);
			}			
			@Override
			public void onAnimationRepeat(Animation arg0) { }
			@Override
			public void onAnimationEnd(Animation arg0) {
				currentlyAnimating = false;
				nextAnimation();
			}			
		});
		
		t.setDuration(ANIMATE_IN_DURATION);
		t.setRepeatCount(0);
		t.setFillBefore(true);
		t.setFillAfter(true);
		t.setFillEnabled(true);
		
		return t;
	}                                                                        
	
	protected Animation sendCurrentViewOffscreen() {
		TranslateAnimation t = new TranslateAnimation(
			0f, 
			0f, 
			0f,
			-100f);
		t.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				currentlyAnimating = true;
			}			
			@Override
			public void onAnimationRepeat(Animation arg0) { }
			@Override
			public void onAnimationEnd(Animation arg0) {
				//Hide and clean the logo view for the next animation.
				final View old = currentView;
				old.setVisibility(View.GONE);
				// Removed later: this runs while the bar draws its children.
				post(new Runnable() {
					public void run() {
						removeView(old);
					}
				});
				currentView = null;
				currentlyAnimating = false;
				nextAnimation();
			}			
		});
		
		
		// The later setDuration call replaces this value, so the 100 px upward slide lasts
		// ANIMATE_UP_OFFSCREEN_DURATION, 500 ms.
		t.setDuration(0);
		t.setRepeatCount(0);
		t.setDuration(ANIMATE_UP_OFFSCREEN_DURATION);
		t.setFillAfter(false);
		return t;
	}
	/**
	 * Builds the top bar background from the branding settings
	 * @return the background drawable
	 */
	public GradientDrawable setTopBarBackground(){
		
		String chatBGEdge = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.background.gradient.edge");
		String chatBGMiddle = BrandingHandler.getEngagementBrandingFieldStr("branding_bar.background.gradient.middle");
		int chatBGAlpha = BrandingHandler.getEngagementBrandingFieldInt("branding_bar.background.alpha");
		GradientDrawable gd;
		
		// A left-to-right gradient edge, middle, middle, edge is used only when both gradient
		// colours are set; otherwise a solid background colour is used.
		if (!chatBGEdge.isEmpty() && !chatBGMiddle.isEmpty()){
			int edge = Color.parseColor(chatBGEdge);
			int middle = Color.parseColor(chatBGMiddle);
			gd = new GradientDrawable(Orientation.LEFT_RIGHT, new int[] {edge,middle,middle,edge});
		}else{
			gd = new GradientDrawable();
			gd.setColor(Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("branding_bar.background.color")));
		}
		
		// An alpha of -1 from branding means no alpha is applied and the drawable keeps its
		// default.
		if(chatBGAlpha != -1){
			gd.setAlpha(chatBGAlpha);
		}
		
		return gd;
	}      
	
}
