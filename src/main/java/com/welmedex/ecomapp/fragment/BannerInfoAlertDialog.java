/*
 * Alert dialog that fetches server content by key and shows it as HTML in a WebView. It listens on
 * the app bus only while attached to the window: attaching registers it and requests the content,
 * the matching ContentReply fills the WebView, and detaching unregisters it.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ContentReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.squareup.otto.Subscribe;

public class BannerInfoAlertDialog extends AlertDialog {
    private String moreInfoContentKey;
    private WebView mWebView;


    public BannerInfoAlertDialog(Context context, String moreInfoContentKey) {
        super(context);

        this.moreInfoContentKey = moreInfoContentKey;
        setView(LayoutInflater.from(context).inflate(R.layout.banner_info_dialog, null));

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.close), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        App.bus.register(this);
        // The request is made after registering, so the dialog is already listening when the reply
        // is posted.
        RestSingleton.getInstance().getContent(moreInfoContentKey);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        App.bus.unregister(this);
    }

    private void setupWebView(String privacyPolicyText) {
        mWebView =  findViewById(R.id.webview);
        // When the page finishes loading, the WebView fades in from transparent and the progress
        // container fades out.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.setAlpha(0f);
                mWebView.animate().alpha(1f).start();
                findViewById(R.id.progress_container).animate().alpha(0f);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        // The HTML string is loaded with a fixed base URL, so relative references inside it
        // resolve against that host.
        mWebView.loadDataWithBaseURL("http://store.example", privacyPolicyText, "text/html", "utf-8", null);
        mWebView.invalidate();
    }

    @Subscribe
    public void handlePrivacyPolicy(ContentReply contentReply) {
        // Every ContentReply on the bus reaches this handler, and only the one for this dialog's
        // key is shown.
        if (contentReply.key.equals(moreInfoContentKey)) {
            setupWebView(contentReply.content);
        }
    }


}
