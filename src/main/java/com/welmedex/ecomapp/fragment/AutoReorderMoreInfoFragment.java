/*
 * Concrete auto-reorder info screen: it takes the page content from the bus and, on Done, copies
 * the reorder period from the arguments into the cart patient before going back.
 */
package com.welmedex.ecomapp.fragment;

import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.model.ContentReply;
import com.squareup.otto.Subscribe;

public class AutoReorderMoreInfoFragment extends AbstractAutoReorderMoreInfoFragment {

	@Override
	@Subscribe
	public void handleAutoReorderInfoPageContent(ContentReply reply) {
		// Replies for other content keys are ignored.
		if (reply.key.equals(ContentKey.MOBILEAPP_AUTOREORDER_MOREINFOPAGE.toString()))
			setupWebView(reply.content);
	}
	
	@Override
	protected void handleDoneButtonClicked() {
		getCartPatient().reorderPeriodInDays = getReorderPeriodInDays();
		getActivity().onBackPressed();
	}
}
