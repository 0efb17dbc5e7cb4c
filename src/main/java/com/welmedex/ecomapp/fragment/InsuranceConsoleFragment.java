/*
 * Shows the insurance check introduction: a header, body, button label and disclaimer whose texts
 * come from CMS content, plus a button that starts the birth date entry step. Each text is taken
 * from App.cmsCache when present; otherwise a content request is sent and counted in
 * callsInProgress. The progress view stays up until every ContentReply has decremented the count
 * back to zero.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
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
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.otto.Subscribe;

public class InsuranceConsoleFragment extends ProgressFragment {
    TextView header;
    TextView body;
    Button checkNowBtn;
    TextView disclaimer;
    /**
     * Number of content requests sent but not yet answered; the content view is shown only when it
     * is 0.
     */
    int callsInProgress = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.insurance_enter_birth_date_title_text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.insurance_console, null);
        checkNowBtn = (Button) rootView.findViewById(R.id.insurance_console_check_now_button);
        checkNowBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The eligibility check start is tracked before moving to the birth date
                        // screen.
                        TrackingHelper.trackStartEligibilityCheck();
                        FragmentNavigationManager.navigateToFragment(getActivity(), InsuranceEnterBirthDateFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
                    }
                }
        );

        header = (TextView) rootView.findViewById(R.id.insurance_console_header);
        body = (TextView) rootView.findViewById(R.id.insurance_console_body);
        disclaimer = (TextView) rootView.findViewById(R.id.insurance_console_disclaimer);

        // Button text comes from CMS as well, so the button label can be empty until its reply
        // arrives.
        setTextFromCms(ContentKey.MOBILEAPP_INI_HEADER, header);
        setTextFromCms(ContentKey.MOBILEAPP_INI_BODY, body);
        setTextFromCms(ContentKey.MOBILEAPP_INI_BUTTONTEXT, checkNowBtn);
        setTextFromCms(ContentKey.MOBILEAPP_INI_DISCLAIMER, disclaimer);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has counted its requests. If all four keys were cached the count
        // is 0 and content shows at once.
        if (callsInProgress == 0) {
            setContentShown(true);
        }
        else {
            setContentShown(false);
        }
    }

    public void setTextFromCms(ContentKey key, TextView textView) {
        // A cache hit sets the text straight away. A miss increments the counter and requests that
        // key, whose reply sets the text later.
        if (App.cmsCache.containsKey(key.toString())) {
            textView.setText(App.cmsCache.get(key.toString()).content);
        }
        else {
            callsInProgress++;
            RestSingleton.getInstance().getContent(key);
        }
    }

    @Subscribe
    public void handleContentReply(ContentReply reply) {
        // The reply's key picks the view to fill. Null checks skip views released in
        // onDestroyView, so a late reply does not touch a destroyed layout.
        if (reply.key.equals(ContentKey.MOBILEAPP_INI_HEADER.toString()) && header != null) {
            header.setText(reply.content);
        }
        else if (reply.key.equals(ContentKey.MOBILEAPP_INI_BODY.toString()) && body != null) {
            body.setText(reply.content);
        }
        else if (reply.key.equals(ContentKey.MOBILEAPP_INI_BUTTONTEXT.toString()) && checkNowBtn != null) {
            checkNowBtn.setText(reply.content);
        }
        else if (reply.key.equals(ContentKey.MOBILEAPP_INI_DISCLAIMER.toString()) && disclaimer != null) {
            disclaimer.setText(reply.content);
        }
        // Every reply decrements the count, even one whose key matched no view. For example, two
        // misses give a count of 2: the first reply leaves 1, and the second reaches 0 and shows
        // the content.
        callsInProgress--;
        if (callsInProgress == 0) {
            setContentShown(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Views are dropped with the layout so handleContentReply sees null and skips them until
        // onCreateView finds them again.
        header = null;
        body = null;
        checkNowBtn = null;
        disclaimer = null;
    }
}
