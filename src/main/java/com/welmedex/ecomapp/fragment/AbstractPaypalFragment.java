/*
 * Runs a PayPal checkout inside a web view: HTML from the fragment arguments is loaded, page-start
 * URLs reveal cancel or completion, and on completion the page is fetched again on a background
 * thread so the PaRes value can be cut out and sent to PaypalSingleton.authenticate with the order
 * id. usePaypalAuthenticateResponse turns an authenticate response into a NewPayment and a
 * ShippingAddress and starts encrypting the card number, with this fragment as the handler.
 * handleSecureCreditCard adds the payment through RestSingleton. usePayment then makes the payment
 * first and selected in App state, and reuses a matching shipping address or uploads the new one.
 */
package com.welmedex.ecomapp.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appsee.Appsee;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.PaypalAuthenticateResponse;
import com.welmedex.ecomapp.model.SecureCreditCard;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.rest.PaypalSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.CreditCardUtils;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Fragment containing utility methods and non layout code for paypal payment
 * transaction.
 */
abstract class AbstractPaypalFragment extends ProgressFragment implements CreditCardUtils.SecureCreditCardHandler {

	/**
	 * Extra that contains the html data to be used for the webview layout
	 */
	public static final String WEB_HTML_DATA_INTENT_EXTRA = "WEB_HTML_DATA";

	/**
	 * Created in onCreateView and set to null in onDestroyView, so loadView checks it before use.
	 */
	private WebView mWebView;

	/**
	 * HTML read from the arguments under WEB_HTML_DATA_INTENT_EXTRA; if it is blank, nothing is
	 * loaded.
	 */
	private String mData;

	/**
	 * Order id read from the "pp_order_id" argument and sent to authenticate together with the
	 * parsed payload; it is empty when the argument is absent.
	 */
	private String mOrderId;

	/**
	 * Becomes true when the web view finishes any page, and is combined with viewCreated so that
	 * content is shown by whichever event comes second.
	 */
	private boolean pageLoaded;

	/**
	 * Becomes true in onViewCreated; content appears only when this flag and pageLoaded are both
	 * true.
	 */
	private boolean viewCreated;

	/**
	 * The shipping address for the order
	 */
	protected ShippingAddress newShippingAddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both flags are reset because a recreated view must wait again for a page load and for
		// onViewCreated.
		pageLoaded = false;
		viewCreated = false;

		View mContentView = inflater.inflate(R.layout.webview_layout, null, false);
		mWebView = (WebView) mContentView.findViewById(R.id.webview);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Any finished page counts as loaded; content is shown only if onViewCreated has
				// also run and the view still exists.
				pageLoaded = true;
				if (pageLoaded && viewCreated && getView() != null) {
					// Pages under this prefix keep the progress view up, which matches
					// onPageStarted hiding content for the same prefix.
					if (!url.startsWith("http://www.shop.example/") && getView() != null) {
						setContentShown(true);
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// URLs are matched by substring when the page starts, before it renders; the
				// cancel page leaves the screen through back handling.
				if (url.contains("/maps/payment_pp_cancel.asp")) {
					closePanel(false);
				} else if (url.contains("/maps/payment_pp_complete.asp")) {
					// The completion URL is requested again with a separate OkHttp client, so its
					// body is read in the OkHttp callback and not taken from the web view.
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder().url(url).build();
					client.newCall(request).enqueue(new Callback() {

						@Override
						public void onFailure(Request request, IOException throwable) {
							// The fragment may be detached by the time this callback runs; the
							// error is shown on the UI thread only while an activity is attached.
							Activity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										PaypalSingleton.getInstance().showPaypalError();
									}
								});
							}
						}

						@Override
						public void onResponse(Response response) throws IOException {
							String html = response.body().string();
							// A body with no PaRes marker (index not above 0) does nothing: no
							// error is shown and the screen stays as it is.
							int index = html.indexOf("PaRes");
							Activity activity = getActivity();
							if (index > 0) {
								if (activity != null) activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (getView() != null) {
											setContentShown(false);
										}
									}
								});
								// At most 120 characters from the marker are parsed, and Math.min
								// keeps the end inside the body. For example, a 150-character body
								// with PaRes at index 100 gives the range 100 to 150.
								String substring = html.substring(index, Math.min(index + 120, html.length()));
								String payload = parseParesPayload(substring);
								// authenticate is called from the background callback thread right
								// after the progress view is queued on the UI thread.
								PaypalSingleton.getInstance().authenticate(mOrderId, payload);
							}
						}
					});
				} else if(url.startsWith("http://www.shop.example/")){
					// Hides content while pages under this prefix load.
					if (getView() != null) {
						setContentShown(false);
					}
				}  else {
					// Any other URL gets the default WebViewClient handling.
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		// Flags the payment web view as sensitive to the Appsee library.
		Appsee.markViewAsSensitive(mWebView);
		// The arguments are read here, so they must be set before the view is created.
		mData = getHtmlData();
		mOrderId = getOrderId();

		WebChromeClient chromeClient = new WebChromeClient();
		mWebView.setWebChromeClient(chromeClient);

		WebSettings webSettings = mWebView.getSettings();
		// Passwords are not saved but form data is; JavaScript is enabled and may open windows
		// automatically.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.requestFocus(View.FOCUS_DOWN);
		// Gives the web view focus on touch down or up so that fields in the page can take
		// keyboard input; returning false leaves the event to the web view itself.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});
		// Loading starts before onViewCreated, so the page may finish first; in that case
		// onViewCreated shows the content.
		loadView();

		return mContentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewCreated = true;
		// If the page already finished, content is shown now; otherwise the progress view stays
		// until onPageFinished runs.
		if (pageLoaded && viewCreated) {
			setContentShown(true);
		} else {
			setContentShown(false);
		}
	}

	/**
	 * Loading is skipped when mData is blank or the web view is gone; clearView empties the old
	 * page before the HTML is loaded as UTF-8 text/html.
	 */
	private void loadView() {
		if (!StringUtils.isBlank(mData) && mWebView != null) {
			mWebView.clearView();
			mWebView.loadData(mData, "text/html", "utf-8");
		}
	}

	private void closePanel(boolean success) {
		// Requires an attached activity, since getActivity() is dereferenced directly.
		getActivity().onBackPressed();
	}

	/**
	 * A method to retrieve the string used to craft the html data.
	 *
	 * @return String containing the html data
	 */
	public String getHtmlData() {
		String htmlData = "";
		Bundle bundle = getArguments();

		if (bundle != null) {
			// Falls back to the empty string when the key is missing, and that makes loadView skip
			// loading.
			htmlData = ActivityUtils.getBundleString(bundle, WEB_HTML_DATA_INTENT_EXTRA, "");
		}
		return htmlData;
	}

	/**
	 * A method to retrieve the OrderId used in PayPal.
	 *
	 * @return String containing the OrderId
	 */
	public String getOrderId() {
		String orderId = "";
		Bundle bundle = getArguments();

		if (bundle != null) {
			// Falls back to the empty string when the key is missing.
			orderId = ActivityUtils.getBundleString(bundle, "pp_order_id", "");
		}

		return orderId;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set action bar title.
		getActivity().setTitle(R.string.paypal);

		// Records a page view each time the fragment resumes.
		TrackingHelper.Companion.trackPage("Payment Type Paypal", null, null);
	}

	private String parseParesPayload(String s) {
		String value = "";
		try {
			// The value starts two characters after "value" (skipping the equals sign and opening
			// quote) and ends one character before the first ">". For example, in "PaRes
			// value="abc">" indstart is 11, indstop is 17, and substring(13, 16) gives abc.
			int indstart = (s.indexOf("value")) + "value".length();
			int indstop = (s.indexOf(">"));
			value = (String)s.substring(indstart+2, indstop-1);
		} catch (Exception e) {
			// If the computed bounds are invalid, the exception is caught and the empty string is
			// returned.
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void handleSecureCreditCard(final SecureCreditCard secureCreditCard, final NewPayment newPayment, final String requestId) {
		Activity activity = getActivity();
		// Nothing happens if the fragment is detached; otherwise the card is handled on the UI
		// thread.
		if (activity != null) activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A card that passes the mod-10 check is added with its encrypted number and last
				// four digits; otherwise an Error is posted on App.bus for the error handlers.
				if (secureCreditCard.isCreditCardMod10Valid) {
					newPayment.encryptedCardNumber = secureCreditCard.encryptedCreditCardNumber;
					newPayment.lastFour = secureCreditCard.lastFourCreditCardNumber;
					RestSingleton.getInstance().addPayment(newPayment, getRequestId());
				} else {
					com.welmedex.ecomapp.model.Error error = new com.welmedex.ecomapp.model.Error();
					error.description = "Your payment is invalid. Please try again.";
					App.bus.post(error);
				}
			}
		});

	}


	public String getRequestId() {
		// Uses the concrete subclass's class name, so each subclass tags its requests with its own
		// name.
		return getClass().getName();
	}

	/**
	 * Copies the billing fields into a reusable NewPayment and the shipping fields into
	 * newShippingAddress, then encrypts the order id held in cardNumber. The country is fixed to
	 * "USA" for both addresses.
	 */
	public void usePaypalAuthenticateResponse(PaypalAuthenticateResponse paypalData) {
		NewPayment newPayment = new NewPayment();
		newPayment.billingAddress = new com.welmedex.ecomapp.model.Address();
		newPayment.billingAddress.address1 = paypalData.BillingAddress1;
		newPayment.billingAddress.address2 = paypalData.BillingAddress2;
		newPayment.billingAddress.city = paypalData.BillingCity;
		newPayment.billingAddress.state = paypalData.BillingState;
		newPayment.billingAddress.country = "USA";
		newPayment.billingAddress.firstName = paypalData.PayerFirstName ;
		newPayment.billingAddress.lastName = paypalData.PayerLastName;
		newPayment.billingAddress.postalCode = paypalData.BillingPostalCode;
		newPayment.cardNumber = paypalData.OrderId;
		newPayment.isReusable = true;
		newPayment.nameOnCard = paypalData.BillingName;
		newPayment.paymentType = ChargeType.PayPal.getAsInt();
		newPayment.expirationDate = DateFormatHelper.buildEpochDateString(7, 21, 3002);
		newPayment.paypalTransactionId = paypalData.TransactionId;

		newShippingAddress = new ShippingAddress();
		newShippingAddress.phoneNumber = paypalData.ContactPhone;
		newShippingAddress.address = new com.welmedex.ecomapp.model.Address();
		newShippingAddress.address.address1 = paypalData.ShippingAddress1;
		newShippingAddress.address.address2 = paypalData.ShippingAddress2;
		newShippingAddress.address.city = paypalData.ShippingCity;
		newShippingAddress.address.state = paypalData.ShippingState;
		newShippingAddress.address.country = "USA";
		newShippingAddress.address.firstName = StringUtils.substringBefore(paypalData.ShippingName, " ");
		newShippingAddress.address.lastName = StringUtils.substringAfter(paypalData.ShippingName, " ");
		newShippingAddress.address.postalCode = paypalData.ShippingPostalCode;

		CreditCardUtils creditCardUtils = new CreditCardUtils();
		creditCardUtils.encryptCreditCardNumber(getActivity(), newPayment.cardNumber, this, newPayment, getRequestId());
	}


	/**
	 * newShippingAddress must already be set by usePaypalAuthenticateResponse, because it is
	 * compared against each of the customer's saved addresses.
	 */
	protected void usePayment(Payment payment) {
		TrackingHelper.Companion.trackEvent("Payment Type Paypal Success", null, null);
		if (App.payments == null) {
			App.payments = new ArrayList<>();
		}
		// The new payment goes to the front of the list and becomes the selected payment.
		App.payments.add(0, payment);
		App.selectedPayment = payment;
		ShippingAddress duplicateAddress = null;
		if (App.customer != null) {
			for (ShippingAddress shippingAddress : App.customer.shippingAddresses) {
				// Every match overwrites the previous one, so the last matching saved address
				// wins.
				if (newShippingAddress.sameAsOtherAddress(shippingAddress)) {
					duplicateAddress = shippingAddress;
				}
			}
		}
		if (duplicateAddress != null) {
			// The matching saved address is removed from the customer's list and passed on, and no
			// new address is uploaded.
			App.customer.shippingAddresses.remove(duplicateAddress);
			handleShippingAddress(duplicateAddress);
		} else {
			RestSingleton.getInstance().addShippingAddress(newShippingAddress, getRequestId());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The reference is dropped so the destroyed view is not held; onCreateView makes a new
		// one.
		mWebView = null;

	}

	/**
	 * Handles the various stages of payment
	 */
	abstract void handleShippingAddress(ShippingAddress shippingAddress);
	abstract void handlePayment(Payment payment);
	abstract void handlePaypalAuthenticateResponse(PaypalAuthenticateResponse paypalData);
	abstract void handleError(com.welmedex.ecomapp.model.Error error);

}
