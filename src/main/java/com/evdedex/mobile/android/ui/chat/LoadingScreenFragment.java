/*
 * Shows a centered loading panel with a title, a subtitle and an image, styled from branding
 * settings that are read once in onCreate. onCreateView builds the whole view tree in code, marks
 * the chat overlay as up, and spins the image when branding asks for it. A tap anywhere on the
 * full-screen layout closes the host ChatMainActivity.
 */
package com.evdedex.mobile.android.ui.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

import java.io.InputStream;

public class LoadingScreenFragment extends Fragment
{
	/**
	 * The -1 defaults are replaced by readBrandingConf, which runs in onCreate; the fragment
	 * lifecycle calls onCreate before onCreateView reads these fields.
	 */
	private int titleFontColor = -1;
	private int titleFontSize = -1;
	private int subFontColor = -1;
	private int subFontSize = -1;
	private int backgroundColor = -1;
	private boolean spin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readBrandingConf();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The overlay is marked up as soon as the loading view is created, before any chat view
		// exists.
		StateHandler.setOverlayActivityUp(true);

		LinearLayout loadingView = new LinearLayout(getActivity());
		loadingView.setOrientation(LinearLayout.VERTICAL);

		// create header text
		TextView header = new TextView(getActivity());
		header.setText(LocalizedStringsHandler.getStringMsg("LoadingScreen.LoadingLabel"));
		header.setTypeface(BrandingHandler.getFont(),android.graphics.Typeface.BOLD);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
		header.setTextColor(titleFontColor);
		header.setGravity(Gravity.CENTER);
		header.setPadding(25, 25, 25, 0);

		// create sub text
		TextView msg = new TextView(getActivity());
		msg.setText(LocalizedStringsHandler.getStringMsg("LoadingScreen.LoadingSubLabel"));		
		msg.setTypeface(BrandingHandler.getFont());
		msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, subFontSize);
		msg.setTextColor(subFontColor);
		msg.setGravity(Gravity.CENTER);
		msg.setPadding(25, 25, 25, 25);

		// create loading image, spinning if configured
		ImageView image = new ImageView(getActivity());
		image.setImageBitmap(getCustomLoadingImg());

		if (spin) {
			// Pivots at half the image's own width and height, so it turns in place once every
			// 1000 ms and repeats forever.
			RotateAnimation rAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rAnim.setRepeatCount(Animation.INFINITE);
			rAnim.setInterpolator(new LinearInterpolator()); // spin at a constant rate
			rAnim.setDuration(1000);
			image.startAnimation(rAnim);
		}

		image.setPadding(25, 25, 25, 25);

		// add views to loading screen
		loadingView.addView(header);
		loadingView.addView(msg);
		loadingView.addView(image);
		// The gradient covers only the inner panel; the full-screen layout gets the chat
		// background set below.
		loadingView.setBackgroundDrawable(UIHelper.getGradientBackground(backgroundColor));		

		// wrap the loading view
		LinearLayout wrapper = new LinearLayout(getActivity());
		LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		wrapper.addView(loadingView, loadingParams);

		// create center alignment
		RelativeLayout layout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT inside a layout that matches its parent places the wrap-content panel
		// in the middle of the screen.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams walletParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.addView(wrapper, params);
		layout.setLayoutParams(walletParams);
		
		// The cast requires the host activity to be a ChatMainActivity; any other host throws
		// ClassCastException on tap.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LPMobileLog.d("<LoadingScreenFragment.onClick> End Chat activity");
				((ChatMainActivity)getActivity()).closeActivity();
			}
		});
		
		layout.setBackgroundDrawable(UIHelper.getChatBackground());
		return layout;
	}

	private void readBrandingConf() {
		// Color.parseColor throws IllegalArgumentException for an unparseable color string, so
		// each color field must hold a valid color. The spin flag is true only when its value is
		// exactly 1.
		backgroundColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("loading_screen.background.color"));
		titleFontColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("loading_screen.title.font.color"));
		titleFontSize = BrandingHandler.getEngagementBrandingFieldInt("loading_screen.title.font.size");
		subFontColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("loading_screen.subtitle.font.color"));
		subFontSize = BrandingHandler.getEngagementBrandingFieldInt("loading_screen.subtitle.font.size");
		spin = (BrandingHandler.getEngagementBrandingFieldInt("loading_screen.image.spin") ==1) ? true : false;
	}

	private Bitmap getCustomLoadingImg()
	{
		// A branding image takes precedence; only when it is null is the bundled image loaded,
		// looked up relative to the LPMobileResource class.
		Bitmap bitmap = BrandingHandler.getLoadingImage();
		if (bitmap == null){
			InputStream ins = LPMobileResource.class.getResourceAsStream("LIOSpinningLoader@2x.png");
			bitmap = BitmapFactory.decodeStream(ins);
		}
		return bitmap;
	}
}
