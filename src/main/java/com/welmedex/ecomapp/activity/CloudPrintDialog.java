package com.welmedex.ecomapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmedex.ecomapp.R;

/**
 * Loads the cloud print dialog page in a WebView and, once it has loaded, hands it the page at the
 * "RebateUrl" extra to print (a rebate form).
 */
public class CloudPrintDialog extends Activity {

	private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

	private WebView dialogWebView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_dialog);
		dialogWebView = findViewById(R.id.webview);
		// JavaScript is needed by the dialog page itself and by the javascript: URL that hands it
		// the document.
		dialogWebView.getSettings().setJavaScriptEnabled(true);
		dialogWebView.setWebViewClient(new PrintDialogWebClient());
		dialogWebView.loadUrl(PRINT_DIALOG_URL);
	}

	// Escapes text so it can be placed inside a double-quoted JavaScript string.
	private static String escapeForJsString(final String value) {
		// Backslashes are escaped first; otherwise the backslashes added for quotes and line
		// breaks would be doubled again. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	private final class PrintDialogWebClient extends WebViewClient {

		@Override
		public void onPageFinished(final WebView view, final String url) {
			// The document can be handed over only once the dialog page (and its printDialog
			// object) has loaded.
			if (PRINT_DIALOG_URL.equals(url)) {
				// Without a "RebateUrl" extra, the dialog stays open with no document.
				String rebateUrl = getIntent().getStringExtra("RebateUrl");
				if (rebateUrl == null) {
					return;
				}
				// The script runs inside the loaded dialog page. Both strings are escaped because
				// each sits between double quotes.
				view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(\"url\", \""
						+ escapeForJsString("Rebate Form") + "\", \"" + escapeForJsString(rebateUrl) + "\"));");
			}
		}
	}
}
