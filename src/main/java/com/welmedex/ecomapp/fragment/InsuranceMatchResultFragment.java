/*
 * Shows the insurance benefit found for the cart patient and lets the user apply it or go on
 * without it. The message comes from the beneficiary whose id equals the patient's matchId. If no
 * usable message is found, error content is requested over REST, the reply arrives on the event
 * bus, and the apply button is hidden. Both buttons clear App.backStack and open the home tabs and
 * then the cart. Continuing without the benefit also clears matchId first. The fragment is on the
 * bus from view creation until view destruction, so replies land only while its views exist.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

import java.util.TreeMap;

public class InsuranceMatchResultFragment extends Fragment {
    /**
     * Held as fields so the bus handler and setMessageCombined can reach them after onCreateView.
     * Both are nulled in onDestroyView.
     */
    TextView insuranceFoundTextView;
    Button applyToCartButton;

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.vision_insurance);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mContentView = inflater.inflate(R.layout.insurance_match_result, null, false);
        applyToCartButton = (Button) mContentView.findViewById(R.id.button_apply_to_cart);
        applyToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyToCart();
            }
        });
        mContentView.findViewById(R.id.button_continue_without_benefit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWithoutBenefit();
            }
        });
        insuranceFoundTextView = (TextView) mContentView.findViewById(R.id.textview_insurance_found);
        // Registered before the content request, since a cached reply is posted at once.
        App.bus.register(this);
        setMessageCombined();
        return mContentView;
    }

    /**
     * Looks up the beneficiary by matchId and uses its combined message. If the patient, the
     * insurance data or the beneficiary is null, the NullPointerException is caught, the message
     * stays empty, and the fallback branch runs.
     */
    public void setMessageCombined() {
        String messageFromINI = "";
        try {
            messageFromINI = App.insurance.getBeneficiary(App.cartPatient.getPatient().matchId).combinedMessage();
        } catch (NullPointerException e) {
            // do nothing
        }

        if (StringUtils.isNotBlank(messageFromINI)) {
            insuranceFoundTextView.setText(messageFromINI);
        } else {
            // The error text isn't set here. It comes back asynchronously as a ContentReply and is
            // shown by handleContentReply. Hiding the apply button stops a benefit with no message
            // from being applied.
            RestSingleton.getInstance().getContent(ContentKey.MOBILEAPP_INI_ERROR);
            applyToCartButton.setVisibility(View.GONE);
        }
    }
    /**
     * matchId is left as is, so the cart opens with the matched benefit. The back stack is reset
     * before the home tabs and the cart are opened in that order.
     */
    public void applyToCart() {
        TrackingHelper.trackApplyToCartClicked();
        App.backStack = new TreeMap<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(),
                HomeTabsFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class,
                true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    public void continueWithoutBenefit() {
        TrackingHelper.trackContinueWithoutBenefitClicked();
        App.backStack = new TreeMap<>();
        Bundle bundle = new Bundle();
        bundle.putBoolean("TrackFirstPageView", false);
        FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
        // matchId is cleared before the cart is opened, so the cart sees no benefit.
        App.cartPatient.getPatient().matchId = null;
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null,
                FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Subscribe
    public void handleContentReply(final ContentReply reply) {
        // Replies for other content keys are ignored. The null check drops a reply that arrives
        // after onDestroyView has released the view.
        if (reply.key.equals(ContentKey.MOBILEAPP_INI_ERROR.toString()) && insuranceFoundTextView != null) {
            insuranceFoundTextView.setText(reply.content);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        App.bus.unregister(this);
        insuranceFoundTextView = null;
        applyToCartButton = null;
    }

}
