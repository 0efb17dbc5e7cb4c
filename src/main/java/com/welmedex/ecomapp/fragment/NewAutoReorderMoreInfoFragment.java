/*
 * Shows the more-info page for setting up a new auto-reorder. The page's content arrives as a
 * ContentReply on an Otto bus. Done passes the same AutoReorderSummaryRequest it was given in its
 * arguments on to NewAutoReorderFragment.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

public class NewAutoReorderMoreInfoFragment extends AbstractAutoReorderMoreInfoFragment {
	@Override
	protected void handleDoneButtonClicked() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("AutoReorderSummaryRequest", getAutoReorderSummaryRequest());
		FragmentNavigationManager.navigateToFragment(
				getActivity(), NewAutoReorderFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	public AutoReorderSummaryRequest getAutoReorderSummaryRequest(){
		// Needs arguments to have been set; with none, getArguments() returns null and this call
		// throws.
		return (AutoReorderSummaryRequest) getArguments().getParcelable("AutoReorderSummaryRequest");
	}

	@Override
	@Subscribe
	public void handleAutoReorderInfoPageContent(ContentReply reply){
		// Replies for other content keys can arrive on the same subscription and are ignored.
		if(reply.key.equals(ContentKey.MOBILEAPP_AUTOREORDER_MOREINFOPAGE.toString())){
			setupWebView(reply.content);
		}
	}

}
