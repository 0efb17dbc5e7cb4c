/*
 * Shows an alert dialog with a close button and the bundled rebate_info.html asset in a WebView.
 * The dialog can be cancelled by back or by touching outside it. The page is loaded when the
 * dialog is attached to its window, and it fades in over the progress indicator once loading
 * finishes.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.utils.AndroidUtils;

public class RebateInfoAlertDialog extends AlertDialog {

    private WebView mWebView;

    public RebateInfoAlertDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.banner_info_dialog, null);
        setView(view);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.close), new DialogInterface.OnClickListener() {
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
        // Loading waits until attachment because findViewById on the dialog finds the inflated
        // WebView only after its content has been set up.
        String html = AndroidUtils.getStringFromAsset("rebate_info.html");
        setupWebView(html);
    }

    private void setupWebView(String content) {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fade the page in and the progress indicator out
                mWebView.setAlpha(0f);
                mWebView.animate().alpha(1f).start();
                findViewById(R.id.progress_container).animate().alpha(0f);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
        // The asset HTML is loaded with a fixed base URL so relative references in it resolve
        // against that address.
        mWebView.loadDataWithBaseURL("http://www.storefront.example", content, "text/html", "utf-8", null);
        mWebView.invalidate();
    }

}
