/*
 * Shows the privacy policy page as HTML in a WebView, behind the progress display of
 * ProgressFragment. Each resume registers on the App event bus and requests the content through
 * RestSingleton. The reply arrives as a ContentReply event while the fragment is registered, which
 * lasts until onPause. The HTML is loaded into the WebView, and the content is shown only once the
 * page has finished loading. pageLoaded carries that state into later view re-creations.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.ContentKey;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.squareup.otto.Subscribe;

public class PrivacyPolicyFragment extends ProgressFragment {

    private WebView mWebView;
    private boolean pageLoaded;

    @Override
    public void onResume() {
        super.onResume();
        // Registration has to happen before the request, or a fast reply could be posted before
        // this fragment listens.
        App.bus.register(this);
        RestSingleton.getInstance().getContent(ContentKey.MOBILEAPP_PRIVACY_POLICY_PAGE);
        getActivity().setTitle(R.string.privacy_policy_title);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.privacy_policy, null, false);
        mWebView = (WebView) mContentView.findViewById(R.id.privacy_policy_webview);

        //Set up Action Bar
        Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.privacy_policy_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);//make sure to have getActivity() cast as your parent activity class

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated view shows the page straight away if it finished loading before. Otherwise
        // the progress display stays until onPageFinished.
        if (pageLoaded) {
            setContentShown(true);
        } else {
            setContentShown(false);
        }
    }

    private void setupWebView(String content) {
        if (mWebView != null) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    pageLoaded = true;
                    if (getView() != null) { // Only set content shown if the view still exists
                        setContentShown(true);
                    }
                }
            });
            // The HTML string is loaded with a fixed base URL so relative references in the
            // content resolve against it.
            mWebView.loadDataWithBaseURL("http://www.storefront.example", content, "text/html", "utf-8", null);
        }
    }

    /**
     * The bus delivers every ContentReply to all subscribers, so replies for other content keys
     * are ignored here.
     */
    @Subscribe
    public void handlePrivacyPolicy(ContentReply reply) {
        if (reply.key.equals(ContentKey.MOBILEAPP_PRIVACY_POLICY_PAGE.toString())) {
            setupWebView(reply.content);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mWebView = null;
    }

}
