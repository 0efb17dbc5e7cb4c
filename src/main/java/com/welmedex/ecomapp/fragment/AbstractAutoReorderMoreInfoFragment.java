/*
 * Shows the auto-reorder explanation page in a WebView inside a progress-style fragment, with a
 * custom Done/Discard action bar. onResume registers on App.bus and requests the page content. A
 * subclass's subscriber receives the reply and hands the HTML to setupWebView, whose load callback
 * sets pageLoaded and reveals the content. The home-as-up flag is saved on resume and restored on
 * pause, and the custom view installed in onCreateView is switched off again in onDestroyView.
 * Subclasses decide what Done does and can read the cart patient and reorder period from the
 * arguments.
 */
package com.welmedex.ecomapp.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.TrackingHelper;

abstract class AbstractAutoReorderMoreInfoFragment extends ProgressFragment {

	private WebView mWebView;

	private boolean pageLoaded;

	@Override
	public void onResume() {
		super.onResume();
		// Registration comes before the content request so that a reply posted on the bus has a
		// subscriber to reach.
		App.bus.register(this);
		RestSingleton.getInstance().getContent(ContentKey.MOBILEAPP_AUTOREORDER_MOREINFOPAGE);
		getActivity().setTitle(R.string.auto_reorder);
		int displayOptions = getActivity().getActionBar().getDisplayOptions();
		// Remembers whether the up arrow was showing so onPause can put it back; it stays hidden
		// while this page is up.
		isHomeAsUpEnabled = (displayOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0;
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
		TrackingHelper.trackPage("Auto-Reorder More Info");
	}


	@Override
	public void onPause() {
		super.onPause();
		App.bus.unregister(this);
		if (isHomeAsUpEnabled) {
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setupActionBar();
		View mContentView = inflater.inflate(R.layout.auto_reorder_moreinfo, null, false);
		mWebView = (WebView) mContentView.findViewById(R.id.webview);
		return mContentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// When the view is recreated, content shows at once if the page already finished loading;
		// otherwise the progress state stays until onPageFinished.
		if (pageLoaded)
			setContentShown(true);
		else
			setContentShown(false);
	}
	
	abstract void handleAutoReorderInfoPageContent(ContentReply reply);

	void setupWebView(String content) {
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				pageLoaded = true;
				// getView() is null if the view was destroyed before loading finished; pageLoaded
				// still records the finish so onViewCreated can show the content later.
				if (getView() != null)
					setContentShown(true);
			}
		});
		mWebView.loadDataWithBaseURL("http://lensstore.example", content, "text/html", "utf-8", null);
	}
	
	public void setupActionBar() {
		LayoutInflater customInflater = (LayoutInflater) getActivity().getActionBar().getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customActionBarView = customInflater.inflate(R.layout.actionbar_custom_view_enroll_back, null);
		customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleDoneButtonClicked();
			}
		});
		customActionBarView.findViewById(R.id.actionbar_discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		ActionBar bar = getActivity().getActionBar();
		// The mask covers custom, title and home, but only custom is in the new value, so title
		// and home are turned off; onDestroyView turns all three back to their defaults.
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		// -1 for both dimensions is MATCH_PARENT, so the custom view fills the action bar.
		bar.setCustomView(customActionBarView, new ActionBar.LayoutParams(-1, -1));
	}

	abstract void handleDoneButtonClicked();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getActionBar().setDisplayShowCustomEnabled(false);
		getActivity().getActionBar().setDisplayShowTitleEnabled(true);
		getActivity().getActionBar().setDisplayShowHomeEnabled(true);
	}
	
	public CartPatient getCartPatient() {
		CartPatient cartPatient = null;
		// Returns null when there are no arguments or no "CartPatient" entry.
		if (getArguments() != null && getArguments().containsKey("CartPatient")) {
			cartPatient = (CartPatient) getArguments().getParcelable("CartPatient");
		}
		return cartPatient;
	}
	
	public int getReorderPeriodInDays() {
		int reorderPeriodInDays = 0;
		// Missing arguments or a missing key give 0.
		if (getArguments() != null && getArguments().containsKey("ReorderPeriodInDays")) {
			reorderPeriodInDays = getArguments().getInt("ReorderPeriodInDays", 0);
		}
		return reorderPeriodInDays;
	}
	
	private boolean isHomeAsUpEnabled;
}
