/*
 * Shows the cloud print dialog page in a web view and hands it an HTML invoice built from the
 * OrderDetails parcelable passed in the launching intent's "OrderDetails" extra. onCreate
 * registers the JavaScript bridge and web client and then loads the dialog page. When that page
 * finishes loading, onPageFinished builds the invoice and injects it into the page's printDialog
 * object through a javascript: URL. It then adds a message listener that forwards page messages to
 * the bridge, and the bridge closes the activity on the dialog's close message. Links with the
 * ZXing prefix start a QR scan, and a scanned http or https address is loaded back into the web
 * view.
 */
package com.welmedex.ecomapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.model.Rebate;
import com.welmedex.ecomapp.utils.DateFormatHelper;

import java.text.NumberFormat;
import java.util.Locale;

public class CloudPrintInvoiceDialog extends Activity {

	/**
	 * URL for the cloud print dialog.
	 */
	private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

	/**
	 * Post message action that indicates it's time to close this dialog.
	 */
	private static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";

	/**
	 * Any link the page tries to open that begins with this prefix is sent to the bar code scanner
	 * app instead of the web view.
	 */
	private static final String ZXING_URL = "http://zxing.appspot.com";

	/**
	 * ZXing bar code scanning integration.
	 */
	private static final int ZXING_SCAN_REQUEST = 65743;

	/**
	 * JavaScript interface object name.
	 */
	private static final String JS_INTERFACE = "AndroidPrintDialog";

	/**
	 * The web-view object used to communicate with the dialog html files.
	 */
	private WebView dialogWebView;


    private static final String CONTENT_TRANSFER_ENCODING = "base64";
    Intent cloudPrintIntent;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.print_dialog);

		dialogWebView = (WebView) findViewById(R.id.webview);

        cloudPrintIntent = getIntent();

		// Enable JavaScript.
		dialogWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes the bridge to page scripts as window.AndroidPrintDialog; the message listener
		// injected in onPageFinished calls it by that name.
		dialogWebView.addJavascriptInterface(new PrintDialogJavaScriptInterface(), JS_INTERFACE);
		// The client has to be set before the load below, or onPageFinished would never see the
		// dialog URL and the invoice would not be injected.
		dialogWebView.setWebViewClient(new PrintDialogWebClient());
		dialogWebView.loadUrl(PRINT_DIALOG_URL);
	}

	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Only a successful result for the scan request started by the web client is used;
		// cancelled scans and other request codes are ignored.
		if (requestCode == ZXING_SCAN_REQUEST && resultCode == RESULT_OK) {
			// This is the result of a successful scan.
			final String url = data.getStringExtra("SCAN_RESULT");
			// A null or non-web result, for example one with a mailto scheme, is dropped rather
			// than loaded.
			if (isWebUrl(url)) {
				dialogWebView.loadUrl(url);
			}
		}
	}

	// Accepts only http and https addresses.
	private static boolean isWebUrl(final String url) {
		if (url == null) {
			return false;
		}
		// Uri.parse does not validate its input, so a string without a scheme gives a null scheme,
		// and equalsIgnoreCase then returns false.
		final String scheme = Uri.parse(url).getScheme();
		return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
	}

	// Encodes text so it is shown literally inside the invoice HTML.
	private static String escapeHtml(final Object value) {
		// String.valueOf turns null into the text "null", and markup characters are encoded, so
		// "<b>" prints as the visible text "&lt;b&gt;".
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// Escapes text so it can be placed inside a double-quoted JavaScript string.
	private static String escapeForJsString(final String value) {
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again; for example a"b\ becomes a\"b\\. Newlines become \n so the string
		// literal stays on one line.
		return value.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * The object the dialog page's message listener calls as window.AndroidPrintDialog.
	 */
	private final class PrintDialogJavaScriptInterface {

		@JavascriptInterface
		public void onPostMessage(final String message) {
			// Only the dialog's close message ends the activity; any other message from the page
			// is ignored.
			if (CLOSE_POST_MESSAGE_NAME.equals(message)) {
				finish();
			}
		}
	}

	/**
	 * A custom WebViewClient that bridges the print dialog site and the native
	 * Android SDK.
	 * 
	 */
	private final class PrintDialogWebClient extends WebViewClient {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view,
				final String url) {

			// Hand ZXing links to the bar code scanner app
			if (url.startsWith(ZXING_URL)) {
				// The scan intent asks for QR mode, and its result returns through
				// onActivityResult under ZXING_SCAN_REQUEST.
				final Intent intentScan = new Intent(
						"com.google.zxing.client.android.SCAN");
				intentScan.putExtra("SCAN_MODE", "QR_CODE_MODE");
				try {
					startActivityForResult(intentScan, ZXING_SCAN_REQUEST);
				} catch (final ActivityNotFoundException error) {
					// With no scanner app installed, the link is opened in the web view instead.
					view.loadUrl(url);
				}
			} else {
				view.loadUrl(url);
			}
			return false;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPageFinished(final WebView view, final String url) {

			// Once print dialog is loaded, provide it with the printing content
			// and
			// then show it.
			if (PRINT_DIALOG_URL.equals(url)) {

                // The invoice needs this extra; every later line reads fields from it.
                Intent cloudPrintIntent = CloudPrintInvoiceDialog.this.getIntent();
                OrderDetails orderDetails = cloudPrintIntent.getParcelableExtra("OrderDetails");
                StringBuilder printContent = new StringBuilder();

                printContent.append("<html><head><style>hr { display: block; height: 1px; border: 0; border-top: 1px solid #000; margin: 1em 0; padding: 0; } ");
                printContent.append("table { border-collapse: collapse; width: 100% } ");
                printContent.append("td { padding: 10px; border: 1px solid black; margin: 0px; }</style></head><body>");
                printContent.append("<img src='https://media.store.example/is/image/Store/sitewide_logo_forwhite_image?fmt=png&wid=300&w=300' style='position: absolute; top: 0; right: 0;' width='300'>");
                printContent.append("<h1>Invoice</h1>");
                printContent.append("Example Store<br />100 Example Ave<br />Sample City, ST 00000");
                printContent.append("<hr />");
                // The epoch order date is formatted with the pattern shown, which gives the month
                // abbreviation, the day and then the year.
                printContent.append("<p>Order Date: " + DateFormatHelper.parseDateFromEpoch(orderDetails.orderDate, "MMM d, yyyy") + "</p>");
                printContent.append("<p>Order Number: " + escapeHtml(orderDetails.orderNumber) + "</p>");
                printContent.append("<hr />");
                if (orderDetails.shippingAddress != null && orderDetails.shippingAddress.address != null) {
                    // The address is escaped before its newlines become <br />, so markup inside
                    // the address stays literal while its line breaks survive; swapping the two
                    // steps would escape the inserted tags.
                    printContent.append("<p>Ship to:<br />" + escapeHtml(orderDetails.shippingAddress.address.toString()).replaceAll("\n", "<br />") + "</p>");
                }
                printContent.append("<table cellpadding='0' cellspacing='0'></th>");

                // Each patient gets one header row across all three columns, followed by one row
                // for each right or left item in that patient's prescriptions.
                for (OrderDetailsPatient patient : orderDetails.patients) {
                    printContent.append("<tr><td colspan='3'>Patient name: " + escapeHtml(patient.firstName) + " " + escapeHtml(patient.lastName) + "</td></tr>");

                    for (OrderDetailsPrescription rx : patient.prescriptions) {
                        if (rx.rightItem != null) {
                            // The line amount is unitPrice times quantity in US currency; for
                            // example a unit price of 25.5 and a quantity of 4 prints $102.00.
                            printContent.append("<tr><td>" + rx.rightItem.quantity + "</td><td>" + escapeHtml(rx.rightItem.brandName) + "</td><td align='right'>" + NumberFormat.getCurrencyInstance(Locale.US).format(rx.rightItem.unitPrice * rx.rightItem.quantity) + "</td></tr>");
                        }

                        if (rx.leftItem != null) {
                            printContent.append("<tr><td>" + rx.leftItem.quantity + "</td><td>" + escapeHtml(rx.leftItem.brandName) + "</td><td align='right'>" + NumberFormat.getCurrencyInstance(Locale.US).format(rx.leftItem.unitPrice * rx.leftItem.quantity) + "</td></tr>");
                        }
                    }
                }

                if (orderDetails.shippingMethod != null) {
                    // The shipping amount shown is the method's charge plus its discount field.
                    printContent.append("<tr><td colspan='2'>Shipping: " + escapeHtml(orderDetails.shippingMethod.carrierMethod) + "</td><td align='right'>" + NumberFormat.getCurrencyInstance(Locale.US).format(orderDetails.shippingMethod.charge + orderDetails.shippingMethod.discount) + "</td></tr>");
                }

                // A discount row appears only for a positive discount and is printed with a
                // leading minus sign, so a discount of 10 shows as -$10.00.
                if (orderDetails.discount > 0) {
                    printContent.append("<tr><td colspan='2'>Discount</td><td align='right'>-" + NumberFormat.getCurrencyInstance(Locale.US).format(orderDetails.discount) + "</td></tr>");
                }

                printContent.append("<tr><td colspan='2'>Tax</td><td align='right'>" + NumberFormat.getCurrencyInstance(Locale.US).format(orderDetails.tax) + "</td></tr>");
                // Total Charged prints orderTotal as given; it is not recomputed from the rows
                // above.
                printContent.append("<tr><td colspan='2'><b>Total Charged</b></td><td align='right'><b>" + NumberFormat.getCurrencyInstance(Locale.US).format(orderDetails.orderTotal) + "</b></td></tr>");

                // Rebates are subtracted in list order; for example a total of 120 with rebates of
                // 20 and 15 gives $85.00. The after-rebate row appears only when at least one
                // rebate exists.
                double totalAfterRebates = orderDetails.orderTotal;

                if (orderDetails.rebates != null && orderDetails.rebates.size() > 0) {
                    for (Rebate r : orderDetails.rebates) {
                        printContent.append("<tr><td colspan='2'>Rebate</td><td align='right'>- " + NumberFormat.getCurrencyInstance(Locale.US).format(r.amount) + "</td></tr>");

                        totalAfterRebates = totalAfterRebates - r.amount;
                    }

                    printContent.append("<tr><td colspan='2'><b>Total After Mail-In Rebates</b></td><td align='right'><b>" + NumberFormat.getCurrencyInstance(Locale.US).format(totalAfterRebates) + "</b></td></tr>");
                }

                printContent.append("</table>");
                printContent.append("</body></html>");

				// Runs inside the dialog page, passing the MIME type, a title and the invoice HTML
				// to printDialog.createPrintDocument and the result to setPrintDocument. The title
				// and the HTML are both escaped to fit inside the double-quoted script strings.
				final String injectScript = "javascript:printDialog" + ".setPrintDocument(printDialog.createPrintDocument(\"" + "text/html" + "\", \""
						+ escapeForJsString("Example Store Invoice #" + orderDetails.orderNumber) + "\", \"" + escapeForJsString(printContent.toString()) + "\", "
						+ "\"application\\pdf" + "\"));";

				view.loadUrl(injectScript);

				// Called when the dialog wants to communicate back with its
				// parent window.
				final String eventListener = "javascript:window"
						+ ".addEventListener('message',function(evt){window"
						+ "." + JS_INTERFACE + ".onPostMessage(evt.data)}, false)";
				view.loadUrl(eventListener);
			}
		}
	}
}
