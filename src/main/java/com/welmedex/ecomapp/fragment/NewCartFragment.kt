/*
 * Drives a two-stage cart screen: while no shipping address is selected it shows line items and
 * subtotals, and once one is selected it shows checkout details (payment, shipping speed, promo
 * code, totals, insurance offer) and places the order. Edits such as quantity changes,
 * accessories, shipping speed, added prescriptions or insurance removal blank the totals and ask
 * the REST client for a fresh cart. The reply arrives as an OrderSummary event on the app bus, and
 * handleCartResult turns it into views. The fragment registers on the bus in onResume and
 * unregisters in onPause, so cart, payment, insurance, Afterpay, Venmo and order events reach it
 * only while registered. Placing an order runs validateCartAndPlaceOrder's checks in a fixed
 * order. It then places the order, or first fetches what the payment type needs: a Google Pay
 * nonce, Venmo device data or an Afterpay browser checkout.
 */
package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Browser
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.AccessoryAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewCartBinding
import com.welmedex.ecomapp.events.AfterpayCheckoutAvailableEvent
import com.welmedex.ecomapp.events.AfterpayExternalBrowserFailure
import com.welmedex.ecomapp.events.PassiveInsuranceBenefitsAvailable
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.events.VenmoDeviceDataCollectorEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AfterpayCheckoutResponse
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.NewOrderNonLensItem
import com.welmedex.ecomapp.model.NewOrderPatient
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.OrderDetails
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.PlaceOrderRequest
import com.welmedex.ecomapp.model.PlaceOrderResponse
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.ShippingOption
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.AccountUtils
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.AfterpayUtils
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BraintreeUtils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.LensPieChartHelper
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PatientPickerView
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.PrescriptionPickerView
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.view.AbstractCheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.CartLineItem
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.InsuranceModalView
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.UserCanceledException
import com.squareup.otto.Produce
import com.squareup.otto.Subscribe
import io.branch.referral.Branch
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale
import kotlin.math.abs
import org.json.JSONObject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Open, with open bus handlers, so a subclass can override how cart, payment and order events are
 * handled. The view fields below are lateinit and filled in bindViews. The plain var fields carry
 * state between bus events: payment tokens, coupon and insurance flags, and the pending cart
 * request timer.
 */
open class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    /**
     * Holds the layout inflated in onCreateView; binding reads it with !!, so any access before
     * inflation throws a NullPointerException.
     */
    private var _binding: NewCartBinding? = null
    private val binding get() = _binding!!
    /**
     * PAGE_CART and PAGE_CHECKOUT are the page names passed to the TealiumHelper.trackEvent calls
     * in this class; handleCartResult switches mPageName between them according to
     * shouldShowCartLayout.
     */
    private val PAGE_CART = "Cart"
    private val PAGE_CHECKOUT = "Checkout"
    private var mPageName: String? = PAGE_CART
    /**
     * Promotion and credit rows created in addRowsToCheckoutTotalsTableLayout. They are kept
     * across cart results rather than removed: toggleDynamicRowVisibilities hides those whose
     * description is missing from the latest result, and hideValuesForCalculation blanks them
     * while a new cart is loading.
     */
    private val mCheckoutTableDynamicRows = ArrayList<CheckoutTotalLineItemTableRow>()
    private lateinit var mLowerPrivacyPolicyLink: TextView
    private lateinit var mLowerTermsAndConditionsLink: TextView
    private lateinit var mUpperContinueButton: MaterialButton
    private lateinit var mLowerContinueButton: MaterialButton
    private lateinit var mLowerGooglePayButton: LinearLayout
    private lateinit var mUpperGooglePayButton: LinearLayout
    private lateinit var mLowerSubscriptionTermsLink: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mCheckoutSubtotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutTaxTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutShippingTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutGrandTotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutAfterRebateTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutTotalsTableLayout: TableLayout
    private lateinit var mCheckoutDetailsContainer: LinearLayout
    private lateinit var mUpperCartCheckoutCard: CardView
    private lateinit var mUpperCartSavingsLabel: TextView
    private lateinit var mUpperCartSubtotal: TextView
    private lateinit var mUpperCartSubtotalLabel: TextView
    private lateinit var mUpperTermsAndConditionsLink: TextView
    private lateinit var mUpperPrivacyPolicyLink: TextView
    private lateinit var mUpperSubscriptionTermsLink: TextView
    private lateinit var mInsuranceTopCardButton: CardView
    private lateinit var mContinueShoppingButton: TextView
    private lateinit var mCartSubtotalsCardView: MaterialCardView
    private lateinit var mCartSubtotalsTableLayout: TableLayout
    private lateinit var mCartLineItemContainer: LinearLayout
    private lateinit var mCartSubtotalBeforeSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCartSubtotalAfterSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mShippingSpeedContainer: LinearLayout
    private lateinit var mShippingSpeedRadioGroup: RadioGroup
    private lateinit var mInsuranceButtonTextView: TextView
    private lateinit var mShippingAddressContainer: LinearLayout
    private lateinit var mShippingAddressValue: TextView
    private lateinit var mShippingAddressErrorText: TextView
    private lateinit var mShippingAddressLabel: TextView
    private lateinit var mPaymentMethodContainer: LinearLayout
    private lateinit var mPaymentMethodTypeImage: ImageView
    private lateinit var mLastFourCreditCardNumber: TextView
    private lateinit var mPaymentMethodErrorText: TextView
    private lateinit var mPaymentMethodLabel: TextView
    private lateinit var mInsuranceModalView: InsuranceModalView
    private lateinit var mInsuranceModalContainer: LinearLayout
    private lateinit var mRxCaptureCardView: CardView
    private lateinit var mRxCaptureCheckbox: CheckBox
    private lateinit var mAfterpayCheckoutButton: LinearLayout
    private lateinit var mPromoCodeContainer: LinearLayout
    private lateinit var mPromoCodeValue: TextView
    private lateinit var mAccessoryContainer: CardView
    private lateinit var mAccessoryQtyCardView: CardView
    private lateinit var mAccessoryQtyStepper: QuantityStepper
    private lateinit var mAccessoryQtyBrandNameTextView: TextView
    private lateinit var mAccessoryHeader: TextView
    private lateinit var mAccessoryQtyContainer: LinearLayout
    private lateinit var mAccessoryQtyStepperContainer: LinearLayout
    private lateinit var mAccessoryQtyUpdateCartButton: MaterialButton
    private lateinit var mAccessoryRecyclerView: RecyclerView
    /**
     * Venmo device data from VenmoDeviceDataCollectorEvent; validateCartAndPlaceOrder places a
     * Venmo order only once it is non-blank, and placeOrder copies it into the request.
     */
    private var mVenmoDeviceData : String? = null
    /**
     * Nonce from a successful Google Pay sheet. While it is null or blank, the Google Pay paths
     * start the sheet instead of placing the order; onGooglePayFailure clears it.
     */
    private var mGooglePaymentNonce : String? = null
    private var mIsGettingGooglePayNonce : Boolean = false
    /**
     * Raised when a Google Pay nonce arrives and lowered on order completion, order failure or a
     * rejected Google Pay payment. While it is set, handleCartResult keeps the content hidden, so
     * the spinner stays up during placement.
     */
    private var mIsProcessingGooglePayment : Boolean = false
    /**
     * toggleUiClickable switches the Continue and Google Pay buttons between the enabled listeners
     * below and this one. Taps while the cart is loading therefore show a wait snackbar instead of
     * doing nothing.
     */
    private lateinit var mCartLoadingErrorClickListener : View.OnClickListener
    private lateinit var mGooglePayEnabledClickListener : View.OnClickListener
    private lateinit var mContinueButtonEnabledClickListener : View.OnClickListener
    /**
     * The shipping option last seen or chosen; cartContainsShippingCostDiscrepancy compares the
     * cart's current selection against it to detect a price rise for the same option.
     */
    private var mPreviouslySelectedShippingOption : ShippingOption? = null
    /**
     * Set once an Afterpay confirmation has been acted on, so a repeated confirmation event does
     * not place the order twice; reset each time the browser checkout opens.
     */
    private var mAfterpayPortalComplete = false
    /**
     * The accessory whose quantity panel is open; null when the panel is closed, which makes the
     * Update Cart button show an error dialog instead of changing the cart.
     */
    private var mSelectedAccessory : NonLensItem? = null
    /**
     * Quantity the Update Cart button writes into the cart for the picked accessory; public,
     * unlike the other state, and reset to 0 by hideAccessoryQtyContainer.
     */
    var mSelectedAccessoryQty = 0
    private lateinit var mAccessoryAdapter : AccessoryAdapter
    /**
     * Insurance banner state. Applied means a passive insurance benefit is on the cart, and a
     * banner tap removes it. Unavailable means the lookup found none, and a tap dials a support
     * line. With neither set, a tap opens the insurance modal.
     */
    private var mInsuranceBenefitApplied = false
    private var mInsuranceBenefitUnavailable = false
    private var mSubscriptionTermsContent: String? = null
    /**
     * Whether the previous cart result had its coupon applied; handleCartResult uses it to warn
     * only when a coupon that was applied stops applying.
     */
    private var mIsCouponApplied: Boolean = false
    /**
     * Pending debounce timer for cart requests, set from the start of startCartRequestTimer until
     * its onFinish clears it.
     */
    private var mCartRequestTimer : CountDownTimer? = null

    /** Both the base screen and the listener offer onBackPressed; this screen takes no special back step. */
    override fun onBackPressed(): Boolean = super<ProgressFragment>.onBackPressed()

    /**
     * Each resume re-registers for bus events and shows the spinner. The cart request at the end
     * is answered by an OrderSummary event, and handleCartResult shows the content again. Payments
     * are fetched only when none are held, and handleGetPaymentsEvent then picks a default.
     */
    override fun onResume() {
        super.onResume()
        // Registering before the requests lets the fragment receive replies posted after them.
        // Registering also makes the bus call produceAfterpayExternalBrowserFailure and deliver
        // any stored failure to handleAfterpayBrowserFailure.
        App.bus.register(this)

        setContentShown(false)

        if (paymentNeedsRefreshing()) {
            RestClient.getInstance().getPayments()
        }
        getCartWithoutCountdownTimer()
    }

    override fun onPause() {
        super.onPause()
        // While unregistered, events posted to the bus, including cart and order results, do not
        // reach this fragment.
        App.bus.unregister(this)
    }

    /**
     * True when the app holds no payments, whether the list is null or empty.
     */
    private fun paymentNeedsRefreshing(): Boolean {
        return (App.payments.isNullOrEmpty())
    }

    // Builds the cart screen: wires click listeners, the shipping and accessory views,
    // the rx capture row, subscription text, the insurance modal and the toolbar.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = NewCartBinding.inflate(inflater, container, false)
        bindViews()

        // Saved payments open the method picker, unless Google Pay is current but disabled
        mPaymentMethodContainer.setOnClickListener {
            // Example: saved payments with Google Pay current and the Google Pay flag off opens
            // SelectPaymentTypeFragment; the same with the flag on opens
            // SelectPaymentMethodFragment.
            if (App.payments?.isNotEmpty() == true && (!isGooglePayCurrentPayment() || CampaignHelper.isGooglePayEnabled())) {
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    SelectPaymentMethodFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    SelectPaymentTypeFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        }

        mPromoCodeContainer.setOnClickListener {
            // The coupon screen needs the cart id from the most recent cart result. Before the
            // first cart reply arrives, the promo row shows an error dialog and posts an
            // AdminError instead of navigating.
            val cartResult = App.cartManager.mostRecentCartResult

            if (cartResult != null) {
                val coupon = cartResult.coupon
                val cartId = cartResult.cartId
                val isCouponApplied = coupon?.isApplied == true
                // Text handed to the coupon screen: the coupon code, a colon and the description;
                // null when the cart has no coupon.
                val couponDescription = coupon?.let { "${it.couponCode}: ${it.description}" }

                val newOrderCodeFragment = NewOrderCodeFragment(cartId, isCouponApplied, couponDescription)
                FragmentNavigationManager.navigateToFragment(
                    activity, newOrderCodeFragment, true, FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            } else {
                MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("Something went wrong!")
                    .setMessage("Please try again, or contact us for more assistance.")
                    .setPositiveButton("Contact Us") { dialogInterface: DialogInterface, _ ->
                        FragmentNavigationManager.navigateToFragment(
                            requireActivity(),
                            ContactUsFragment::class.java,
                            true,
                            null,
                            FragmentNavigationManager.NavAnimDirection.FORWARD
                        )
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton("Dismiss") { dialogInterface: DialogInterface, _ ->
                        dialogInterface.dismiss() }
                    .setCancelable(true)
                    .show()

                App.bus.post(
                    AdminError(
                        "Coupon Code Failure",
                        "Missing cartId, cannot apply coupon codes"
                    )
                )
            }
        }

        // With no shipping address selected yet, the customer's first saved address becomes the
        // selection. shouldShowCartLayout keys off this selection, so a customer with a saved
        // address opens straight into the checkout layout.
        if (App.cartManager.selectedShippingAddress == null && App.customer.shippingAddresses?.isNotEmpty() == true) {
            App.cartManager.selectedShippingAddress = App.customer.shippingAddresses[0]
        }
        App.cartManager.selectedShippingAddress?.let {
            mShippingAddressValue.text = it.formattedCartText
        }
        mShippingAddressContainer.setOnClickListener {
            FragmentNavigationManager.navigateToFragment(
                activity,
                SelectShippingAddressFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        // Radio button ids equal their shipping option's index (see getStyledRadioButton), so
        // checkedId is passed on as a list index. The null and isChecked check skips callbacks
        // that name no button, such as the -1 id a cleared group reports.
        mShippingSpeedRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            val radioButton = radioGroup.findViewById<RadioButton>(checkedId)

            if (radioButton != null && radioButton.isChecked) {
                setSelectedShippingOption(checkedId)
            }
        }

        wireUpClickSpanForRebateRow()

        // Accessory QTY : Update Cart Button
        mAccessoryQtyUpdateCartButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // With an accessory picked, a cart entry of the same brand gets its quantity
                // replaced; otherwise a new entry is appended. With none picked, the user sees an
                // error dialog. In both cases the panel then closes and its pick is reset.
                mSelectedAccessory?.let { selectedAccessory ->
                    if (App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
                        // Creates the list when it is null or empty, so the !! reads below cannot
                        // fail.
                        App.cartManager.selectedNonLensItems = ArrayList()
                    }

                    // Matching by brand id means picking an accessory already in the cart changes
                    // its quantity rather than adding a second entry. Example: 1 of brand 7 in the
                    // cart with the stepper at 3 leaves one entry with quantity 3.
                    val orderNonLensItem = App.cartManager.selectedNonLensItems!!.find { it.brandId == selectedAccessory.brandId }
                    if (orderNonLensItem != null) {
                        orderNonLensItem.quantity = mSelectedAccessoryQty
                    } else {
                        App.cartManager.selectedNonLensItems!!.add(selectedAccessory.convertToNewOrderNonLensItem(mSelectedAccessoryQty))
                    }

                    // Totals are blanked before the request so stale prices are not shown while
                    // the cart is recalculated; handleCartResult fills them again.
                    hideValuesForCalculation()
                    getCartWithoutCountdownTimer()

                    App.bus.post(
                        SnackBarRequest(
                            "Item added to cart",
                            3000,
                            R.color.color_primary,
                            R.color.white)
                    )
                } ?: run {
                    MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                        .setTitle("Something went wrong!")
                        .setMessage("We were unable to add this product, please try again.")
                        .setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, id: Int ->
                            dialogInterface.dismiss()
                        }
                        .setCancelable(true)
                        .show()
                }

                hideAccessoryQtyContainer()
            }
        })

        // Accessory QTY : Add Quantity Stepper
        mAccessoryQtyStepper = AccessoryQuantityStepper(this, requireActivity())
        // The stepper is built with this fragment; onAccessoryClicked sets its starting quantity
        // each time the panel opens.
        mAccessoryQtyStepperContainer.addView(mAccessoryQtyStepper)

        // Accessory QTY : Block User Interaction
        mAccessoryQtyCardView.setOnClickListener(null)

        // Accessory QTY : Collapse Quantity Container
        mAccessoryQtyContainer.setOnClickListener {
            hideAccessoryQtyContainer()
        }

        // Accessories
        mAccessoryRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        mAccessoryAdapter = AccessoryAdapter(requireActivity(), AccessoryClickListener())
        // Only non-lens items flagged for product search appear in the accessory carousel.
        mAccessoryAdapter.setItems(App.nonLensItems.filter { it.includeInProductSearch } as ArrayList<NonLensItem>)
        mAccessoryRecyclerView.setAdapter(mAccessoryAdapter)

        // Rx Capture
        mRxCaptureCardView.setOnClickListener {
            // A tap anywhere on the rx capture card toggles the checkbox. The checkbox state goes
            // into the order request and decides the opt-in analytics event after the order
            // completes.
            mRxCaptureCheckbox.performClick()
        }
        mRxCaptureCheckbox.setOnClickListener(null)
        mRxCaptureCheckbox.text = HtmlCompat.fromHtml(getString(R.string.opt_out_rx_capture), HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Subscription Disclaimer
        mSubscriptionTermsContent = if (App.subscriptionDisclaimer?.bottomLabelText.isNullOrEmpty()) {
            // Falls back to the bundled description when the app holds no disclaimer or its bottom
            // label is null or empty; handleSubscriptionTermsTapped shows this text.
            getString(R.string.subscription_opt_in_description)
        } else {
            App.subscriptionDisclaimer.bottomLabelText
        }

        // Terms and Conditions / Privacy Policy / Subscription Terms Links
        mUpperTermsAndConditionsLink.setOnClickListener { handleTermsAndConditionsTapped() }
        mUpperPrivacyPolicyLink.setOnClickListener { handlePrivacyPolicyTapped() }
        mUpperSubscriptionTermsLink.setOnClickListener { handleSubscriptionTermsTapped() }
        mLowerTermsAndConditionsLink.setOnClickListener { handleTermsAndConditionsTapped() }
        mLowerPrivacyPolicyLink.setOnClickListener { handlePrivacyPolicyTapped() }
        mLowerSubscriptionTermsLink.setOnClickListener { handleSubscriptionTermsTapped() }

        // Installed on Continue and Google Pay by toggleUiClickable(false) while a cart or order
        // call is in flight; the snackbar asks the user to wait for the order summary.
        mCartLoadingErrorClickListener = View.OnClickListener {
            App.bus.post(
                SnackBarRequest(
                    getString(R.string.wait_for_order_summary_error),
                    3000,
                    R.color.color_primary,
                    R.color.white
                )
            )
        }

        // Continue Button
        mContinueButtonEnabledClickListener = View.OnClickListener { handleContinueButtonClicked() }
        mUpperContinueButton.setOnClickListener(mContinueButtonEnabledClickListener)
        mLowerContinueButton.setOnClickListener(mContinueButtonEnabledClickListener)

        // Google Pay
        mGooglePayEnabledClickListener = View.OnClickListener { handleGooglePayButtonClicked() }
        mUpperGooglePayButton.setOnClickListener(mGooglePayEnabledClickListener)
        mLowerGooglePayButton.setOnClickListener(mGooglePayEnabledClickListener)

        // Afterpay
        mAfterpayCheckoutButton.setOnClickListener { handleAfterpayButtonClicked() }

        // Continue Shopping
        mContinueShoppingButton.setOnClickListener {
            TealiumHelper.trackEvent("Cart Add Another Rx", mPageName, null)

            OnCreateViewPatientPickerView(
                fragment = this,
                activity = requireActivity(),
                title = getString(R.string.add_rx_for)).show()
        }

        // Insurance modal: tapping the backdrop dismisses it
        mInsuranceModalContainer.setOnClickListener {
            dismissModal()
        }
        mInsuranceTopCardButton.setOnClickListener {
            // Removal path: the card hides and totals blank. The coverage token is filled from the
            // cart if the app has none. Each cart patient's active token is cleared, and the
            // server is asked to drop insurance from the cart by its id.
            if (mInsuranceBenefitApplied) {
                TealiumHelper.trackEvent("PassiveInsurance Benefit Removed", mPageName, null)
                mInsuranceTopCardButton.visibility = View.GONE
                hideValuesForCalculation()
                if (StringUtils.isBlank(App.insuranceCoverageToken)) {
                    App.insuranceCoverageToken = CartHelper.getFirstCartInsuranceCoverageToken(App.cartManager.mostRecentCartResult)
                }

                mInsuranceBenefitApplied = false

                // Remove passive insurance
                for (cartPatient in App.cartManager.cartPatientList) {
                    cartPatient.activeInsuranceCoverageToken = null
                }

                RestSingleton.getInstance().removeInsuranceByCoverageToken(App.cartManager.mostRecentCartResult!!.cartId)

            } else if (mInsuranceBenefitUnavailable) {
                // Once no benefit was found, the banner becomes a call link and opens the dialer
                // instead of the modal.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:18005550100")
                startActivity(intent)
            } else {
                mInsuranceModalContainer.visibility = View.VISIBLE
            }
        }

        // Modal callbacks: dismissing or rejecting shows the banner again, claiming marks the
        // benefit applied and blanks totals, and an unavailable result turns the banner into the
        // call link.
        mInsuranceModalView = object : InsuranceModalView(activity as MyActivity) {
            override fun onDismissModal() {
                dismissModal()
                mInsuranceTopCardButton.visibility = View.VISIBLE
            }

            override fun onRejectBenefit(benefits: Hashtable<String, Any>?) {
                TealiumHelper.trackEvent("PassiveInsurance Benefit Rejected", mPageName, null, benefits as Hashtable<String?, Any?>?)
                dismissModal()
                mInsuranceTopCardButton.visibility = View.VISIBLE
            }

            // Claiming leaves the banner's visibility as it is and only blanks the totals.
            // Analytics get the modal's benefit data, or an empty table, tagged with the passive
            // search method.
            override fun onClaimBenefit(benefits: Hashtable<String, Any>?) {
                mInsuranceBenefitUnavailable = false
                mInsuranceBenefitApplied = true

                val claimBenefitsPayload = benefits ?: Hashtable<String, Any>()
                claimBenefitsPayload["insurance_search_method"] = "Passive"

                TealiumHelper.trackEvent("PassiveInsurance Benefit Applied", mPageName, null, claimBenefitsPayload as Hashtable<String?, Any?>)
                hideValuesForCalculation()
                dismissModal()
            }

            override fun onBenefitUnavailable() {
                TealiumHelper.trackEvent("PassiveInsurance No Benefit Found", mPageName, null)
                dismissModal()

                mInsuranceBenefitUnavailable = true
                mInsuranceTopCardButton.visibility = View.VISIBLE
                mInsuranceButtonTextView.setCompoundDrawables(null, null, null, null)
                mInsuranceButtonTextView.text = HtmlCompat.fromHtml(requireContext().getString(R.string.insurance_call_us_underlined), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        // Build Insurance Modal View
        mInsuranceModalContainer.removeAllViews()
        // Emptying the container first leaves exactly one modal view in it.
        mInsuranceModalContainer.addView(mInsuranceModalView)

        // Setup standard back button navigation
        (activity as MyActivity?)!!.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // The toolbar arrow goes through the activity's back handling; showOrderProcessingToast
        // removes this listener once an order is being placed.
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        return binding.root
    }

    // Binds the cart layout's views to the fields, creates the total line item rows
    // and applies the button typefaces.
    // Every view field is lateinit, so reading one before bindViews has run throws
    // UninitializedPropertyAccessException. Any code that touches these fields must run after binding.
    private fun bindViews() {
        mToolbar = binding.cartToolbar
        mAccessoryHeader = binding.accessoryHeader
        mAccessoryContainer = binding.accessoryContainer
        mAccessoryRecyclerView = binding.accessoryRecyclerView
        mAccessoryQtyCardView = binding.accessoryQtyCardView
        mAccessoryQtyContainer = binding.accessoryQtyContainer
        mAccessoryQtyStepperContainer = binding.accessoryQtyStepperContainer

        mCartLineItemContainer = binding.cartLineItemContainer

        mPaymentMethodLabel = binding.paymentMethodLabelTextView
        mPaymentMethodContainer = binding.paymentMethodLayout
        mPaymentMethodErrorText = binding.paymentMethodErrorTextView
        mPaymentMethodTypeImage = binding.paymentMethodTypeImage
        mLastFourCreditCardNumber = binding.lastFourCreditCardNumberTextView
        mPromoCodeValue = binding.promoCodeValueTextView
        mPromoCodeContainer = binding.promoCodeLayout
        mShippingAddressLabel = binding.shippingAddressLabelTextView
        mShippingAddressValue = binding.shippingAddressValueTextView
        mShippingAddressContainer = binding.shippingAddressLayout
        mShippingAddressErrorText = binding.shippingAddressErrorTextView
        mShippingSpeedContainer = binding.shippingSpeedLayout
        mShippingSpeedRadioGroup = binding.shippingSpeedRadioGroup

        mCheckoutDetailsContainer = binding.cartCheckoutDetailsContainer

        mCheckoutTotalsTableLayout = binding.checkoutTotalsTableLayout
        mCartSubtotalsCardView = binding.cartSubtotalsCardView

        mCartSubtotalsTableLayout = binding.cartSubtotalsTableLayout

        mAccessoryQtyUpdateCartButton = binding.accessoryQtyAddToCartButton
        mAccessoryQtyBrandNameTextView = binding.accessoryQtyBrandName

        // The fixed rows are created once per view and found again by subject through
        // getTotalTableRowBySubject, so each table gets at most one of each. Values start empty
        // until the first cart result fills them.
        mCartSubtotalBeforeSavingsTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), getString(R.string.subtotal_before_savings), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_BEFORE_SAVINGS, R.color.text_primary)
        mCartSubtotalAfterSavingsTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), getString(R.string.subtotal_after_savings), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_AFTER_SAVINGS, R.color.text_primary)
        mCheckoutTaxTotalTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), getString(R.string.taxes), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_TAX, R.color.text_primary)
        mCheckoutSubtotalTotalTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), getString(R.string.subtotal), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_SUBTOTAL, R.color.text_primary)
        mCheckoutShippingTotalTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), getString(R.string.shipping), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_SHIPPING, R.color.text_primary)
        mCheckoutGrandTotalTotalTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), getString(R.string.grand_total), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_GRAND_TOTAL, R.color.text_primary)
        // The after-rebate row starts with an empty label; wireUpClickSpanForRebateRow gives it a
        // label with a clickable part.
        mCheckoutAfterRebateTotalTableRow = CheckoutTotalLineItemTableRow(
            requireActivity(), "", "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_AFTER_REBATE_TOTAL, R.color.text_primary)

        mRxCaptureCardView = binding.rxCaptureCardView
        mRxCaptureCheckbox = binding.rxCaptureCheckBox

        mUpperTermsAndConditionsLink = binding.upperCartLegalTermsLayout.termsAndConditionsTextView
        mUpperPrivacyPolicyLink = binding.upperCartLegalTermsLayout.privacyPracticesTextView
        mUpperSubscriptionTermsLink = binding.upperCartLegalTermsLayout.subscriptionTermsTextView

        mLowerTermsAndConditionsLink = binding.lowerCartLegalTermsLayout.termsAndConditionsTextView
        mLowerPrivacyPolicyLink = binding.lowerCartLegalTermsLayout.privacyPracticesTextView
        mLowerSubscriptionTermsLink = binding.lowerCartLegalTermsLayout.subscriptionTermsTextView

        mUpperCartCheckoutCard = binding.upperCartCheckoutCard
        mUpperCartSubtotalLabel = binding.upperCartSubtotalLabel
        mUpperCartSubtotal = binding.upperCartSubtotal
        mUpperCartSavingsLabel = binding.upperCartSavingsLabel
        mUpperContinueButton = binding.upperContinueButton
        mUpperGooglePayButton = binding.upperGooglePayButton

        mLowerContinueButton = binding.lowerContinueButton
        mLowerGooglePayButton = binding.lowerGooglePayButton
        mContinueShoppingButton = binding.continueShoppingButton

        mInsuranceTopCardButton = binding.insuranceTopCardButton
        mInsuranceButtonTextView = binding.insuranceButtonTextView
        mInsuranceModalContainer = binding.insuranceModalContainer

        mAfterpayCheckoutButton = binding.afterpayCheckoutButton

        TextHelper.applyTypefaceToView(requireActivity(),
            TypefaceRequest(mAccessoryQtyUpdateCartButton, R.font.gt_walsheim_medium))

        TextHelper.applyTypefaceToView(requireActivity(),
            TypefaceRequest(mUpperContinueButton, R.font.gt_walsheim_medium))

        TextHelper.applyTypefaceToView(requireActivity(),
            TypefaceRequest(mLowerContinueButton, R.font.gt_walsheim_medium))
    }



  /**
   * Both legal links open a fixed page through ActionQueuetils with an empty JSON payload; the
   * upper and lower legal layouts share these handlers.
   */
  private fun handleTermsAndConditionsTapped() {
    val activity = activity as MyActivity
    ActionQueuetils.mockInternalBrowserLink(activity, "https://www.shop.example/terms/terms-and-conditions", false, true, JSONObject())
  }

  private fun handlePrivacyPolicyTapped() {
    val activity = activity as MyActivity
    ActionQueuetils.mockInternalBrowserLink(activity, "https://www.shop.example/privacy/privacy-policy", false, true, JSONObject())
  }

  /**
   * Shows mSubscriptionTermsContent, set in onCreateView from the app's disclaimer or a bundled
   * string.
   */
  private fun handleSubscriptionTermsTapped() {
    AlertDialog.Builder(context)
      .setTitle(getString(R.string.subscription_terms))
      .setMessage(mSubscriptionTermsContent)
      .setPositiveButton(getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
      .show()
  }

  /**
   * Also hides the soft keyboard, so no keyboard stays up once the modal closes.
   */
  private fun dismissModal() {
    mInsuranceModalContainer.visibility = View.GONE
    InputUtils.dismissSoftKeyboard(activity, binding.root)
  }

  /**
   * Starts a prescription for a new patient. The in-progress prescription, current cart patient,
   * selected prescription id and saved quantity choices are reset before the lens flow opens, so
   * nothing from an earlier entry carries over.
   */
  internal fun handleNewPatientClicked() {
    App.newPrescription = NewPrescription()
    App.cartPatient = null
    App.selectedPrescriptionId = null
    CartHelper.clearQuantitySelectionPrefs(activity)
    FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
  }

  /**
   * Starts a prescription for an existing patient: the names are copied in and the name step is
   * hidden. Unlike handleNewPatientClicked, this leaves the cart patient, selected prescription id
   * and saved quantities as they are.
   */
  fun handleAddPrescriptionForPatient(patient: Patient) {
    App.newPrescription = NewPrescription()
    App.newPrescription.firstName = patient.firstName
    App.newPrescription.lastName = patient.lastName
    App.newPrescription.showPatientName = false
    FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
  }

  /**
   * Opens the patient picker for adding another prescription, after sending the same analytics
   * event as the continue-shopping button.
   */
  internal fun addAnotherRxClicked() {
    TealiumHelper.trackEvent("Cart Add Another Rx", mPageName, null)
    val activity = requireActivity()
    val title = getString(R.string.add_rx_for)
    val patientPickerView = AddAnotherRxPatientPickerView(this, activity, title)
    patientPickerView.show()
  }

  /**
   * Adds an existing prescription to the cart as a new selected cart patient and requests a new
   * cart at once, without the debounce. The quantity is the first default from
   * QuantitySelectHelper, or null when it offers none.
   */
  fun onPrescriptionClicked(patient: Patient, prescription: Prescription) {
    val newCartPatient = CartPatient()
    newCartPatient.patientId = patient.patientId
    newCartPatient.selectedPrescriptionList = arrayListOf(prescription)
    newCartPatient.selectedPrescription = prescription
    newCartPatient.isSelected = true
    val newCartPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(prescription, patient.firstName, patient.lastName)
    newCartPatient.selectedQuantity = QuantitySelectHelper.generateDefaultQuantities(newCartPrescription, newCartPatient).firstOrNull()
    App.cartManager.cartPatientList.add(newCartPatient)
    hideValuesForCalculation()
    getCartWithoutCountdownTimer()
  }

  /**
   * Clears saved quantity choices before the picker opens. The clear uses the fragment's activity
   * property, because the local val declared next shadows it only from that line on.
   */
  internal fun showPatientPrescriptionList(patient: Patient) {
    CartHelper.clearQuantitySelectionPrefs(activity)
    val activity = requireActivity()
    val prescriptionPickerView = PatientPrescriptionPickerView(patient, this, activity)
    prescriptionPickerView.show()
  }

  /**
   * Locks the screen without removing listeners from Continue and Google Pay: they get the wait
   * snackbar instead, while the other controls stop taking clicks. Validation's early returns and
   * the order, Afterpay and Google Pay failure handlers call this with true to restore them.
   */
  private fun toggleUiClickable(shouldEnable: Boolean) {
    val continueButtonClickListener = if (shouldEnable) mContinueButtonEnabledClickListener else mCartLoadingErrorClickListener
    mUpperContinueButton.setOnClickListener(continueButtonClickListener)
    mLowerContinueButton.setOnClickListener(continueButtonClickListener)
    val googlePayButtonClickListener = if (shouldEnable) mGooglePayEnabledClickListener else mCartLoadingErrorClickListener
    mUpperGooglePayButton.setOnClickListener(googlePayButtonClickListener)
    mLowerGooglePayButton.setOnClickListener(googlePayButtonClickListener)
    mShippingSpeedContainer.isClickable = shouldEnable
    mPaymentMethodContainer.isClickable = shouldEnable
    mShippingAddressContainer.isClickable = shouldEnable
    mRxCaptureCheckbox.isClickable = shouldEnable
    mRxCaptureCardView.isClickable = shouldEnable
    mAfterpayCheckoutButton.isClickable = shouldEnable
  }

  /**
   * In the cart layout, Continue moves forward: to payment selection when none is chosen,
   * otherwise to shipping address details. In the checkout layout it shows the spinner, locks the
   * screen and starts validation, which either restores the screen or goes on to payment.
   */
  private fun handleContinueButtonClicked() {
    if (shouldShowCartLayout()) {
      if (App.cartManager.selectedPayment == null) {
        // With no saved payments, go straight to picking a payment type.
        val payments = App.payments
        val classToNavigateTo: Class<out Fragment> = if (payments.isNullOrEmpty()) {
          SelectPaymentTypeFragment::class.java
        } else {
          SelectPaymentMethodFragment::class.java
        }
        FragmentNavigationManager.navigateToFragment(activity, classToNavigateTo, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
      } else {
        FragmentNavigationManager.navigateToFragment(activity, ShippingAddressDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
      }
    } else {
      setContentShown(false)
      toggleUiClickable(false)
      validateCartAndPlaceOrder()
    }
  }

  /**
   * Hides content and raises the nonce-request flag before opening the Google Pay sheet;
   * onGooglePaySuccess and onGooglePayFailure handle the outcome.
   */
  private fun startGooglePayCheckout() {
    setContentShown(false)
    mIsGettingGooglePayNonce = true
    val activity = requireActivity()
    BraintreeUtils.startGooglePayCheckout(activity)
  }

  /**
   * Checks the selected payment against cart rules, in the order Venmo, Afterpay, Google Pay. A
   * rejection shows a dialog, clears the selected payment (and, for Afterpay and Google Pay, the
   * most-recent-type flag) and returns true. Example: Venmo with a subscription in the cart is
   * rejected before the Venmo flag is checked.
   */
  private fun cartHasInvalidPayment(): Boolean {
    if (CartUtils.isVenmoSelected()) {
      if (CartUtils.cartContainsSubscription()) {
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
          .setTitle(getString(R.string.sorry))
          .setMessage(getString(R.string.venmo_not_allowed_with_subscription))
          .setPositiveButton(R.string.ok) {di, which -> di.dismiss()}
          .setCancelable(true)
          .show()
        App.cartManager.selectedPayment = null
        return true
      } else if (!CampaignHelper.isVenmoEnabled()) {
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
          .setTitle(getString(R.string.sorry))
          .setMessage(getString(R.string.venmo_unavailable))
          .setPositiveButton(R.string.ok) {di, which -> di.dismiss()}
          .setCancelable(true)
          .show()
        App.cartManager.selectedPayment = null
        return true
      }
    }
    if (CartUtils.isAfterpaySelected()) {
      // A made-to-order lens disqualifies Afterpay only when a cart result exists to inspect; the
      // campaign flag check below runs in either case.
      if (App.cartManager.mostRecentCartResult != null) {
        val orderSummary = App.cartManager.mostRecentCartResult
        if (orderSummary!!.cartContainsMadeToOrderLens()) {
          MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
            .setTitle(getString(R.string.sorry))
            .setMessage(getString(R.string.afterpay_not_allowed_for_made_to_order))
            .setPositiveButton(R.string.ok) {di, which -> di.dismiss()}
            .setCancelable(true)
            .show()
          App.cartManager.selectedPayment = null
          CartUtils.setIsAfterpayMostRecentPaymentType(false)
          return true
        }
      }
      if (!CampaignHelper.isAfterPayTokenOnlyAvailable()) {
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
          .setTitle(getString(R.string.sorry))
          .setMessage(getString(R.string.afterpay_error_unavailable))
          .setPositiveButton(R.string.ok) {di, which -> di.dismiss()}
          .setCancelable(true)
          .show()
        App.cartManager.selectedPayment = null
        CartUtils.setIsAfterpayMostRecentPaymentType(false)
        return true
      }
    }
    if (CartUtils.isGooglePaySelected()) {
      if (CartUtils.cartContainsSubscription()) {
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
          .setTitle(getString(R.string.sorry))
          .setMessage(getString(R.string.google_pay_not_allowed_with_subscription))
          .setPositiveButton(R.string.ok) {di, which -> di.dismiss()}
          .setCancelable(true)
          .show()
        mIsProcessingGooglePayment = false
        App.cartManager.selectedPayment = null
        CartUtils.setIsGooglePayMostRecentPaymentType(false)
        return true
      } else if (!CampaignHelper.isGooglePayEnabled()) {
        MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
          .setTitle(getString(R.string.sorry))
          .setMessage(getString(R.string.google_pay_unavailable))
          .setPositiveButton(R.string.ok) {di, which -> di.dismiss()}
          .setCancelable(true)
          .show()
        mIsProcessingGooglePayment = false
        App.cartManager.selectedPayment = null
        CartUtils.setIsGooglePayMostRecentPaymentType(false)
        return true
      }
    }
    return false
  }

    /**
     * Sends a cart request for the current patients and non-lens items at once; handleCartResult
     * handles the reply. getCartWithCountdownTimer is the debounced form.
     */
    private fun getCartWithoutCountdownTimer() {
        val catRequest = CartUtils.createCartRequest(App.cartManager.cartPatientList, App.cartManager.selectedNonLensItems)
        RestClient.getInstance().getCart(catRequest)
    }

    /**
     * Runs checks in a fixed order, and the first failure ends the attempt: payment rules, a phone
     * number on the address, an orderable item, lens colour, prescription image, zero-quantity
     * items. Each early return restores the screen. When all pass, the payment type decides
     * whether to place the order now or first fetch what the payment needs.
     */
    private fun validateCartAndPlaceOrder() {
        val hasInvalidPayment = cartHasInvalidPayment()
        if (hasInvalidPayment) {
            // A rejected payment has just been cleared, so this is normally true and the user is
            // sent to choose another payment.
            val paymentIsNotSelected = (App.cartManager.selectedPayment == null)
            if (paymentIsNotSelected) {
                // Without any saved payments the user first picks a payment type
                val payments = App.payments
                val navigateToFragmentClass: Class<*> = if (payments == null || payments.isEmpty())
                    SelectPaymentTypeFragment::class.java
                else
                    SelectPaymentMethodFragment::class.java

                FragmentNavigationManager.navigateToFragment(
                    this.activity,
                    navigateToFragmentClass,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.NONE
                )
            }
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val selectedShippingAddress = App.cartManager.selectedShippingAddress
        // No selected address counts as having a phone, so only a selected address with a null or
        // blank phone number sends the user to complete it.
        val hasPhoneInSelectedAddress = selectedShippingAddress == null || !selectedShippingAddress.phoneNumber.isNullOrBlank()
        if (!hasPhoneInSelectedAddress) {
            handleMissingPhoneOnShippingAddress()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val doesCartContainAnyOrderableItems = CartUtils.doesCartContainAnyOrderableItems()
        if (!doesCartContainAnyOrderableItems) {
            toggleUiClickable(true)
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.error_cart_order_issue_title))
                .setMessage(getString(R.string.error_cart_no_products_body))
                .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setCancelable(true)
                .show()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val patientWithoutColorRequired = CartUtils.patientWithMissingColorParameter()
        // A patient needing a lens colour is sent to the prescription editor with that
        // CartPatient, and the colour dialog shows on top.
        if (patientWithoutColorRequired != null) {
            val bundle = Bundle()
            bundle.putParcelable("CartPatient", patientWithoutColorRequired)
            FragmentNavigationManager.navigateToFragment(
                activity,
                NewEditPrescriptionFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
            MaterialAlertDialogBuilder(requireContext(),R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.color_required))
                .setMessage(getString(R.string.color_required_body))
                .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }
                .setCancelable(true)
                .show()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val patientWithoutImage = CartUtils.patientWithMissingPrescriptionImage()
        if (patientWithoutImage != null) {
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.doctor_info_required))
                .setMessage(getString(R.string.doctor_info_required_body))
                .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setCancelable(true)
                .show()
            val bundle = Bundle()
            bundle.putParcelable("CartPatient", patientWithoutImage)
            FragmentNavigationManager.navigateToFragment(
                activity,
                NewEditPrescriptionFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        val doesCartContainZeroQtyItem = CartUtils.doesCartContainZeroQuantityItem()
        // Zero-quantity items get a confirm dialog while the screen is restored at once. Yes
        // places the order anyway; Cancel only restores the screen again.
        if (doesCartContainZeroQtyItem) {
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle(getString(R.string.error_cart_qty_zero_title))
                .setMessage(getString(R.string.error_cart_qty_zero_body))
                .setPositiveButton(R.string.yes_place_my_order) { dialogInterface, _ ->
                    placeOrder()
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                    toggleUiClickable(true)
                    setContentShown(true)
                    dialogInterface.dismiss()
                }
                .setCancelable(true)
                .show()
            toggleUiClickable(true)
            setContentShown(true)
            return
        }
        // Reached only when every check passed. A null payment type ends here with the screen
        // restored; card and other types fall through to placeOrder.
        when (App.cartManager.selectedPayment?.paymentType) {
            null -> {
                // No payment selected, nothing to place
                toggleUiClickable(true)
                setContentShown(true)
            }
            ChargeType.GooglePay.asInt -> {
                val selectedPaymentIsNull = mGooglePaymentNonce.isNullOrBlank()
                // Without a nonce the Google Pay sheet opens first; onGooglePaySuccess then calls
                // this method again, and this time it takes the placeOrder branch.
                if (selectedPaymentIsNull) {
                    startGooglePayCheckout()
                } else {
                    placeOrder()
                }
            }
            ChargeType.Venmo.asInt -> {
                val selectedPaymentIsNull = mVenmoDeviceData.isNullOrBlank()
                // handleVenmoDeviceDataCollected places the Venmo order when device data arrives.
                if (selectedPaymentIsNull) {
                    // No Venmo device data yet, so the order is not placed
                } else {
                    placeOrder()
                }
            }
            ChargeType.Afterpay.asInt -> {
                // Afterpay does not place the order here: it starts the browser checkout, and
                // handleAfterpayCheckoutAvailable places the order on confirmation.
                handleAfterpayButtonClicked()
            }
            else -> {
                // Otherwise card or default payment process
                placeOrder()
            }
        }
    }

    /**
     * Removes the toolbar back listener, so the arrow no longer navigates for the rest of this
     * view's life, then posts a five-second snackbar from the UI thread.
     */
    fun showOrderProcessingToast(orderMessage: String) {
        mToolbar.setNavigationOnClickListener(null)
        requireActivity().runOnUiThread {
            App.bus.post(
                SnackBarRequest(
                    orderMessage,
                    5000,
                    R.color.color_primary,
                    android.R.color.white
                )
            )
        }
    }

    // region GooglePay

    private fun handleGooglePayButtonClicked() {
        // In the cart layout, Google Pay goes to shipping address details with a flag marking a
        // Google Pay checkout. In checkout it fetches a nonce when there is none, otherwise it
        // follows the Continue path.
        if (shouldShowCartLayout()) {
            val bundle = Bundle().apply {
                putBoolean("IsPayingWithGooglePay", true)
            }
            FragmentNavigationManager.navigateToFragment(
                activity,
                ShippingAddressDetailsFragment::class.java,
                true,
                bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        } else {
            if (mGooglePaymentNonce.isNullOrBlank()) {
                startGooglePayCheckout()
            } else {
                handleContinueButtonClicked()
            }
        }
    }

    /**
     * True when the selected payment's type code is Google Pay; false with no selection.
     */
    private fun isGooglePayCurrentPayment(): Boolean {
        return App.cartManager.selectedPayment?.paymentType == ChargeType.GooglePay.asInt
    }

    /**
     * Takes the Google Pay nonce. PaymentHelper creates the Google Pay payment, the nonce is kept,
     * and the processing flag keeps the spinner up across cart replies. Validation then reruns and
     * now reaches placeOrder unless another check fails.
     */
    fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        PaymentHelper.createGooglePayPayment()
        mGooglePaymentNonce = paymentMethodNonce.string
        mIsGettingGooglePayNonce = false
        mIsProcessingGooglePayment = true
        OrderHelper.setIsGooglePayMostRecentPaymentType(true)
        val googlePayOrderConfirmation = getString(R.string.placing_gpay_message)
        showOrderProcessingToast(googlePayOrderConfirmation)
        validateCartAndPlaceOrder()
    }

    /**
     * Clears the nonce and restores the screen; a user cancellation ends quietly, while any other
     * error goes to handleBraintreeError.
     */
    fun onGooglePayFailure(error: Exception?) {
        mGooglePaymentNonce = null
        mIsGettingGooglePayNonce = false
        setContentShown(true)
        toggleUiClickable(true)
        if (error !is UserCanceledException) {
            handleBraintreeError(error)
        }
    }

    // endregion GooglePay

    // region Afterpay

    private fun handleAfterpayButtonClicked() {
        // Checkout starts only when afterpayReadyForCheckout passes and a request can be built
        // from the latest cart. The processing flag is lowered by the request failure, a null
        // response or a null request, each also restoring the screen.
        if (afterpayReadyForCheckout()) {
            toggleUiClickable(false)
            App.isProcessingAfterpayPayment = true
            val afterpayRequest = AfterpayUtils.getAfterpayCheckoutRequest(App.cartManager.mostRecentCartResult)
            if (afterpayRequest != null) {
                val afterpayCheckoutCallback = object : Callback<AfterpayCheckoutResponse> {
                    override fun success(afterpayResponse: AfterpayCheckoutResponse?, response: Response?) {
                        callbackResult(afterpayResponse)
                    }

                    override fun failure(e: RetrofitError) {
                        App.isProcessingAfterpayPayment = false
                        handleAfterpayFailure()
                    }

                    // With a response, PaymentHelper creates the Afterpay payment and the token is
                    // stored on the selected payment; the later confirmation event must carry the
                    // same token. The browser opens only when a redirect URL is present.
                    private fun callbackResult(afterpayCheckoutResponse: AfterpayCheckoutResponse?) {
                        if (afterpayCheckoutResponse != null) {
                            PaymentHelper.createAfterpayPayment()
                            App.cartManager.selectedPayment!!.checkoutToken = afterpayCheckoutResponse.token
                            afterpayCheckoutResponse.redirectCheckoutUrl?.let {
                                launchAfterpayWebPortal(it)
                            }
                        } else {
                            App.isProcessingAfterpayPayment = false
                            setContentShown(true)
                            toggleUiClickable(true)
                        }
                    }
                }
                RestSingleton.getInstance().getAfterpayService(false).getAfterpayCheckout(afterpayRequest, afterpayCheckoutCallback)
            } else {
                App.isProcessingAfterpayPayment = false
                setContentShown(true)
                toggleUiClickable(true)
            }
        } else {
            toggleUiClickable(true)
            setContentShown(true)
        }
    }

    /**
     * Returns true only when a cart result exists. With the token-only flag on and a payment of
     * any type selected, the total must pass CartHelper's Afterpay price check and the cart must
     * hold no subscription; a subscription also shows an error dialog. With the flag off or no
     * payment selected, no further rule applies.
     */
    private fun afterpayReadyForCheckout(): Boolean {
        var afterpayIsNotDisqualified = true
        val afterPayTokenOnlyFlagEnabled = CampaignHelper.isAfterPayTokenOnlyAvailable()
        val paymentIsAfterpay = App.cartManager.selectedPayment != null
        val cartHasCartResult = App.cartManager.mostRecentCartResult != null
        if (afterPayTokenOnlyFlagEnabled && paymentIsAfterpay && cartHasCartResult) {
            val isDisqualifiedByTotal = CartHelper.isDisqualifiedPriceForAfterpay(
                App.cartManager.mostRecentCartResult!!.orderTotal, activity
            )
            if (isDisqualifiedByTotal) {
                afterpayIsNotDisqualified = false
                toggleUiClickable(true)
            } else {
                val hasSubscriptionInCart = CartHelper.hasSubscriptionInCart()
                if (hasSubscriptionInCart) {
                    afterpayIsNotDisqualified = false
                    ActivityUtils.getErrorDialog(
                        activity,
                        getString(R.string.were_sorry_title),
                        getString(R.string.afterpay_error_subscriptions)
                    ).show()
                    toggleUiClickable(true)
                }
            }
        }
        return afterpayIsNotDisqualified && cartHasCartResult
    }

    // endregion Afterpay

    private fun handleBraintreeError(error: Exception?) {
        // Builds the admin error text from the exception message when it has one, otherwise from
        // the cause and its message. Example: message 'timeout' gives 'msg: timeout'; a null error
        // gives empty text. The user then sees a generic payment-provider error through an Error
        // event.
        var errorText = ""
        val errorMessage = error?.message
        if (!errorMessage.isNullOrBlank()) {
            errorText += "msg: $errorMessage"
        } else {
            val cause = error?.cause
            if (cause != null) {
                errorText += " cause: $cause"
                if (cause.message?.isNotBlank() == true) {
                    errorText += " causeMsg: ${cause.message}"
                }
            }
        }
        setContentShown(true)
        RestSingleton.getInstance().sendAdminError(AdminError("BraintreeNonceError", errorText))
        App.bus.post(
            com.welmedex.ecomapp.model.Error(
                "There was an error communicating with the selected payment provider. \n\nPlease select another payment option or try again later"
            )
        )
    }

    /**
     * Retrieves the fields needed to place an order and calls a rest method.
     */
    private fun placeOrder() {
        // The request builder takes the rx capture checkbox state. Device data and nonce are added
        // only when the payment type matches and the value is non-blank. Failure goes to
        // handlePlaceOrderFailure; a PlaceOrderResponse event is handled by
        // handlePlaceOrderComplete.
        val placeOrder: PlaceOrderRequest = CartUtils.createPlaceOrderRequest(mRxCaptureCheckbox.isChecked)
        if (placeOrder.payment?.paymentType == ChargeType.Venmo.asInt) {
            if (mVenmoDeviceData?.isNotBlank() == true) {
                placeOrder.payment?.deviceData = mVenmoDeviceData
            }
        }
        if (placeOrder.payment?.paymentType == ChargeType.GooglePay.asInt) {
            if (mGooglePaymentNonce?.isNotBlank() == true) {
                placeOrder.payment?.nonce = mGooglePaymentNonce
            }
        }
        RestClient.getInstance().placeOrder(placeOrder) { handlePlaceOrderFailure() }
    }

    /** As the cart's other payment failures: the error shows and the screen takes taps again. */
    private fun handlePlaceOrderFailure() {
        mIsProcessingGooglePayment = false
        setContentShown(true)
        toggleUiClickable(true)
        ActivityUtils.getErrorDialog(activity, getString(R.string.were_sorry_title), "We were unable to place your order. Please try again.").show()
    }

    /**
     * Makes the "mail-in rebates" part of the total-after-rebates label a link to the rebate explanation screen.
     */
    private fun wireUpClickSpanForRebateRow() {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    RebateExplanationFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
                )
            }
        }
        // Use SpannableStringBuilder because we want to use ClickableSpan instances.
        val spannableStringBuilder = SpannableStringBuilder(getString(R.string.total_after_rebates))
        val linkText = "mail-in rebates"
        // The link runs from the phrase's first occurrence to one character before the label's
        // end, so the label's final character stays outside the link.
        val startIndexOfLink = spannableStringBuilder.toString().indexOf(linkText)
        spannableStringBuilder.setSpan(clickableSpan, startIndexOfLink, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(TextAppearanceSpan(context, R.style.item_text_default_blue), startIndexOfLink, spannableStringBuilder.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mCheckoutAfterRebateTotalTableRow.setClickableSpanLabel(spannableStringBuilder)
    }

    // region Cart and LineItems Sections
    private fun setViewAsLoading(child: View) {
        // Rows marked bold show the calculating text; other rows go blank until the new result
        // fills them.
        if (child is CheckoutTotalLineItemTableRow) {
            child.setValueText(
                if (child.mIsBoldView) getString(R.string.calculating) else ""
            )
        }
    }

    /**
     * Blanks prices while a cart request is pending: line item spinners, the upper subtotal, the
     * savings label (INVISIBLE keeps its space), the dynamic rows and all rows of the checkout
     * totals table. The cart subtotals table is left as it is.
     */
    private fun hideValuesForCalculation() {
        showLineItemSpinners()
        mUpperCartSubtotal.text = getString(R.string.calculating)

        if (mUpperCartSavingsLabel.visibility == View.VISIBLE)
            mUpperCartSavingsLabel.visibility = View.INVISIBLE

        // Dynamic Line Items
        mCheckoutTableDynamicRows.forEach {
            setViewAsLoading(it)
        }

        // Primary Line Items
        if (mCheckoutTotalsTableLayout.childCount > 0) {
            // Dynamic rows are also children of this table, so they are blanked twice, with the
            // same result.
            for (child in mCheckoutTotalsTableLayout.children)
                setViewAsLoading(child)
        }
    }

    /**
     * Casts every child of the line item container to CartLineItem, as getMatchingLineItem and
     * handleCartResult do, so the container must hold only line items.
     */
    private fun showLineItemSpinners() {
        val childCount = mCartLineItemContainer.childCount
        for (i in 0 until childCount) {
            val childView = mCartLineItemContainer.getChildAt(i)
            (childView as CartLineItem).toggleLoadingIndicators(true)
        }
    }

    /**
     * The screen's mode switch: with no shipping address selected the cart layout shows, otherwise
     * the checkout layout. onCreateView preselects the first saved address, so the cart layout
     * appears when the customer has no saved address and none was selected.
     */
    private fun shouldShowCartLayout(): Boolean {
        return App.cartManager.selectedShippingAddress == null
    }

    /**
     * Compares prescription ids with ==, so a null id matches an item whose id is null. Lets a new
     * cart result update existing rows instead of adding duplicates.
     */
    private fun getMatchingLineItem(prescriptionId: String?): CartLineItem? {
        for (child in mCartLineItemContainer.children) {
            val item = child as CartLineItem
            if (prescriptionId == item.prescriptionId) return item
        }
        return null
    }

    private fun cancelCartRequestTimer() {
        if (mCartRequestTimer != null) mCartRequestTimer?.cancel()
    }

    /**
     * Runs 750 ms and then sends the cart request; onTick does nothing, so the 1000 ms interval
     * plays no part.
     */
    private fun startCartRequestTimer() {
        mCartRequestTimer = object : CountDownTimer(750, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                getCartWithoutCountdownTimer()
                mCartRequestTimer = null
            }
        }
        mCartRequestTimer!!.start()
    }

    /**
     * Debounces cart requests: totals blank at once, any pending timer is cancelled and a fresh
     * 750 ms timer starts. Example: three quantity taps 300 ms apart send one request, 750 ms
     * after the last tap.
     */
    private fun getCartWithCountdownTimer() {
        hideValuesForCalculation()

        if (mCartRequestTimer != null) cancelCartRequestTimer()

        startCartRequestTimer()
    }

    /**
     * With no local selection, or when the reply lists at least one item, the reply's list is
     * returned. When the reply lists none while the selection is non-empty, the selection is kept.
     * Example: two accessories selected and a reply listing none keeps both locally.
     */
    private fun getCorrectedNonLensItemList(cartNonLensItems: ArrayList<NewOrderNonLensItem>?): ArrayList<NewOrderNonLensItem>? {
        val selectedItems = App.cartManager.selectedNonLensItems
        if (selectedItems.isNullOrEmpty()) return cartNonLensItems

        val cartNonLensItemsSize = App.cartManager.selectedNonLensItems!!.size
        val cartNonLensItemsResponseSize = cartNonLensItems?.size ?: 0

        //If the response doesn't have non-lens items, return the current selection
        if (cartNonLensItemsResponseSize == 0) {
            return App.cartManager.selectedNonLensItems
        }

        //New mismatch in number of non-lens items
        if (cartNonLensItemsSize > cartNonLensItemsResponseSize) {
            val newCartNonLensItems: ArrayList<NewOrderNonLensItem> = ArrayList()

            App.cartManager.selectedNonLensItems!!
                .forEach { backendItem ->
                    if (cartNonLensItems != null) {
                        var found = false
                        for (responseItem in cartNonLensItems) {
                            if (found) break
                            if (backendItem.brandId == responseItem.brandId) {
                                newCartNonLensItems.add(responseItem)
                                found = true
                            }
                        }
                        if (!found) newCartNonLensItems.add(backendItem)
                    } else {
                        newCartNonLensItems.add(backendItem)
                    }
                }
        }
        return cartNonLensItems
    }

    // endregion

    // region Payment Section

    private fun handlePaymentInformation(payment: Payment?) {
        // The cart result's payment replaces the app's selected payment even when null, which
        // shows the missing-payment error. Called only in the checkout layout.
        App.cartManager.selectedPayment = payment
        if (payment != null) {
            toggleMissingPayment(false)
            CartUtils.getPaymentMethodTypeImage(payment.paymentType)
                .let { mPaymentMethodTypeImage.setImageResource(it) }
            CartUtils.getPaymentMethodText(payment)
                .let { mLastFourCreditCardNumber.text = it }
        } else {
            toggleMissingPayment(true)
        }

    }

    /**
     * Shows either the payment label, type icon and card text, or the error text alone.
     */
    private fun toggleMissingPayment(paymentIsMissing: Boolean) {
        mPaymentMethodLabel.visibility =
            if (paymentIsMissing) View.GONE else View.VISIBLE
        mPaymentMethodErrorText.visibility =
            if (paymentIsMissing) View.VISIBLE else View.GONE
        mPaymentMethodTypeImage.visibility =
            if (paymentIsMissing) View.GONE else View.VISIBLE
        mLastFourCreditCardNumber.visibility =
            if (!paymentIsMissing) View.VISIBLE else View.GONE
    }

    // endregion

    // region Missing Shipping Address Phone Section

    private fun handleMissingPhoneOnShippingAddress() {
        // Sends the selected address to the address editor with a flag saying its phone number is
        // missing.
        val args = Bundle().apply {
            putParcelable(
                "ShippingAddress",
                App.cartManager.selectedShippingAddress
            )
            putBoolean("ShippingAddressMissingPhone", true)
        }

        FragmentNavigationManager.navigateToFragment(
            activity,
            ShippingAddressDetailsFragment::class.java,
            true,
            args,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    // endregion

    // region Shipping Options Section

    private fun setSelectedShippingOption(checkedId: Int) {
        // Marks only the option at the checked index as selected and keeps it as the previous
        // choice, so its price is the baseline for the next comparison. Then it schedules a
        // debounced cart request. Needs shippingOptions to be non-null.
        App.cartManager.shippingOptions!!.forEachIndexed { index, it ->
            if (index == checkedId) mPreviouslySelectedShippingOption = it
            it.isSelected = (index == checkedId)
        }
        getCartWithCountdownTimer()
    }

    private fun setupShippingOptions(cartResult: OrderSummary) {
        // Warns when the cart now charges more for the same shipping option, then takes the
        // current option as the new baseline so the warning does not repeat on the next reply.
        val shouldShowWarningDialog =
            cartContainsShippingCostDiscrepancy(CartUtils.getSelectedShippingOption())

        // If cart contains a shipping cost discrepancy, show an alert dialog
        if (shouldShowWarningDialog) {
            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.material_alert_dialog_theme
            ).setTitle(getString(R.string.error_cart_price_change_title))
                .setMessage(getString(R.string.error_cart_price_change_body))
                .setPositiveButton(R.string.ok) { dialog: DialogInterface, _ -> dialog.dismiss() }
                .setCancelable(true)
                .show()
            mPreviouslySelectedShippingOption = CartUtils.getSelectedShippingOption()
        }

        if (!cartResult.shippingOptions.isNullOrEmpty()) {
            // The group is rebuilt on each reply, and each button's id is its index, matching the
            // lookup in setSelectedShippingOption.
            mShippingSpeedRadioGroup.removeAllViews()
            cartResult.shippingOptions!!.forEachIndexed { index, shippingOption ->
                getStyledRadioButton(
                    index,
                    shippingOption.cartDisplayDescription,
                    shippingOption.cost,
                    shippingOption.isSelected
                )
                    .let { mShippingSpeedRadioGroup.addView(it) }
            }
            mShippingSpeedRadioGroup.visibility = View.VISIBLE
        } else {
            mShippingSpeedRadioGroup.visibility = View.GONE
        }

        // On the first result the cart's current selection becomes the baseline for later
        // comparisons.
        if (mPreviouslySelectedShippingOption == null)
            mPreviouslySelectedShippingOption = CartUtils.getSelectedShippingOption()
    }

    private fun getStyledRadioButton(
        id: Int,
        text: String,
        cost: Double,
        isChecked: Boolean
    ): RadioButton {
        val builder = SpannableStringBuilder()

        // A cost above zero is appended in US dollars; zero or less appends ' FREE' unless the
        // description already contains 'free' in any case. Examples: 'Standard' at 5.95 gives
        // 'Standard $5.95'; 'Standard' at 0 gives 'Standard FREE'.
        val formattedCost = if (cost > 0) {
            " " + NumberFormat.getCurrencyInstance(Locale.US).format(cost)
        } else {
            if (!text.lowercase(Locale.getDefault()).contains("free")) {
                " FREE"
            } else {
                ""
            }
        }
        builder.append("$text$formattedCost")
        // Set style of primary text
        builder.setSpan(
            CalligraphyTypefaceSpan(TypefaceUtils.load(resources.assets, "GT-Walsheim-Regular.otf")),
            0,
            builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Set up RadioButton in RadioGroup
        return RadioButton(activity).also {
            it.text = builder
            it.setTextColor(requireActivity().getColor(R.color.text_primary))
            it.textSize = 16f
            it.id = id
            it.isChecked = isChecked
            it.setPadding(
                resources.getDimensionPixelSize(R.dimen.space_small),
                resources.getDimensionPixelSize(R.dimen.space_radio_button_offset),
                resources.getDimensionPixelSize(R.dimen.space_medium),
                resources.getDimensionPixelSize(R.dimen.space_radio_button_offset)
            )
            val params = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.setMargins(
                    resources.getDimensionPixelSize(R.dimen.space_small),
                    it.topMargin,
                    it.rightMargin,
                    it.bottomMargin
                )
            }
            it.layoutParams = params
        }
    }

    // endregion

    private fun toggleCartCheckoutState(showCart: Boolean) {
        // Switches visibilities and labels between the cart and checkout layouts. The rx capture
        // card is hidden in either layout when the customer already opted in or
        // CartUtils.cartContainsAquasoftLens is true.
        mUpperCartCheckoutCard.visibility = if (showCart) View.GONE else View.VISIBLE
        mRxCaptureCardView.visibility = if (App.customer.rxCapture || CartUtils.cartContainsAquasoftLens()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        mCheckoutDetailsContainer.visibility = if (showCart) View.GONE else View.VISIBLE
        mCartSubtotalsCardView.visibility = if (showCart) View.VISIBLE else View.GONE
        mUpperContinueButton.text = if (showCart) {
            getString(R.string.continue_button_text)
        } else {
            getString(R.string.check_out)
        }
        mLowerContinueButton.text = if (showCart) {
            getString(R.string.continue_button_text)
        } else {
            getString(R.string.check_out)
        }
        mUpperCartSubtotalLabel.text = getString(if (showCart) {
            R.string.subtotal
        } else {
            R.string.grand_total_lowercase
        })
        mUpperCartSavingsLabel.visibility = if (!showCart) View.VISIBLE else View.GONE
    }

    /**
     * Shows the subtotal in the cart layout and the order total in checkout, both clamped at zero.
     * The savings text changes only when the discount is positive, so a zero discount leaves the
     * previous text; toggleCartCheckoutState sets its visibility.
     */
    private fun handleUpperCartSubtotal(showCart: Boolean, cartResult: OrderSummary) {
        mUpperCartSubtotal.text = if (showCart) {
            NumberFormat.getCurrencyInstance(Locale.US).format(cartResult.orderSubtotal.coerceAtLeast(0.0))
        } else {
            NumberFormat.getCurrencyInstance(Locale.US).format(cartResult.orderTotal.coerceAtLeast(0.0))
        }

        if (!showCart && cartResult.discountTotal > 0.0) {
            val savings = NumberFormat.getCurrencyInstance(Locale.US)
                .format(cartResult.discountTotal.coerceAtLeast(0.0))
            mUpperCartSavingsLabel.text = "You're saving $savings"
        }

    }

    /**
     * Updates the two cart subtotal rows, adding each only the first time. With a zero discount
     * the after-savings row hides and the first row is relabelled as plain subtotal. Example:
     * subtotal 120.00 with discount 20.00 shows 120.00 before and 100.00 after savings.
     */
    private fun addRowsToCartSubTotalsTableLayout(cartResult: OrderSummary) {
        // Don't re-add the view if it already exists in the table layout
        val totalTableRow = getTotalTableRowBySubject(mCartSubtotalsTableLayout, mCartSubtotalBeforeSavingsTableRow.mSubject)

        val orderSubtotal = NumberFormat.getCurrencyInstance(Locale.US)
            .format(cartResult.orderSubtotal.coerceAtLeast(0.0))
        mCartSubtotalBeforeSavingsTableRow.setValueText(orderSubtotal)

        if (totalTableRow == null) {
            // Add the order sub-total row
            mCartSubtotalsTableLayout.addView(mCartSubtotalBeforeSavingsTableRow)
        }

        // Unclamped for the comparison below; only the displayed value is clamped at zero.
        val subtotalAfterSavings = cartResult.orderSubtotal - cartResult.discountTotal

        val totalTableRowAfterSavings = getTotalTableRowBySubject(mCartSubtotalsTableLayout,
                mCartSubtotalAfterSavingsTableRow.mSubject)

        val orderSubtotalAfterSavings = NumberFormat.getCurrencyInstance(Locale.US)
            .format(subtotalAfterSavings.coerceAtLeast(0.0))
        mCartSubtotalAfterSavingsTableRow.setValueText(orderSubtotalAfterSavings)

        if (totalTableRowAfterSavings == null) {
            // Add the order sub-total AFTER savings row
            mCartSubtotalsTableLayout.addView(mCartSubtotalAfterSavingsTableRow)
        }

        val hideSubTotalAfterSavings = subtotalAfterSavings == cartResult.orderSubtotal
        mCartSubtotalAfterSavingsTableRow.visibility = if (hideSubTotalAfterSavings) View.GONE else View.VISIBLE
        mCartSubtotalBeforeSavingsTableRow.setLabelText(getString(if (hideSubTotalAfterSavings) {
            R.string.subtotal
        } else {
            R.string.subtotal_before_savings
        }))
    }


    // Fills the checkout totals table with the subtotal, shipping, promotion, credit, tax,
    // grand total and after-rebate rows, updating rows that are already present.
    private fun addRowsToCheckoutTotalsTableLayout(cartResult: OrderSummary) {
        // itemTotal holds the clamped subtotal first and the clamped order total later; the
        // after-rebate row is computed from the latter.
        var itemTotal: Double

        var subtotalRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutSubtotalTotalTableRow.mSubject
        )
        itemTotal = cartResult.orderSubtotal.coerceAtLeast(0.0)
        mCheckoutSubtotalTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(itemTotal)
        )
        if (subtotalRow == null) {
            mCheckoutTotalsTableLayout.addView(mCheckoutSubtotalTotalTableRow)
        }

        // Fall back to the first shipping option if none is selected
        var selectedShippingMethod: ShippingOption? = null
        for (shippingMethod in cartResult.shippingOptions) {
            if (shippingMethod.isSelected) {
                selectedShippingMethod = shippingMethod
                break
            }
        }
        // Falling back to the first option also marks it selected on the result object itself.
        if (selectedShippingMethod == null && cartResult.shippingOptions.isNotEmpty()) {
            selectedShippingMethod = cartResult.shippingOptions[0]
            selectedShippingMethod.isSelected = true
        }
        // Add/Update the shipping cost row
        if (selectedShippingMethod != null) {
            var shippingRow = getTotalTableRowBySubject(
                mCheckoutTotalsTableLayout,
                mCheckoutShippingTotalTableRow.mSubject
            )
            // The row shows the option's cost before discount, taken from the selected or fallback
            // option.
            mCheckoutShippingTotalTableRow.setValueText(
                NumberFormat.getCurrencyInstance(Locale.US).format(
                    selectedShippingMethod.costBeforeDiscount
                )
            )
            if (shippingRow == null) {
                mCheckoutTotalsTableLayout.addView(mCheckoutShippingTotalTableRow)
            }
        }

        // Runs before new rows are added, so rows from earlier results that no longer apply hide
        // and matching ones show again.
        toggleDynamicRowVisibilities(cartResult)

        // Index after the shipping row; promotion and credit rows are inserted from there
        var shippingRowInsertIndex =
            getDynamicRowInsertIndexAfterSubject(AbstractCheckoutTotalLineItemTableRow.SUBJECT_SHIPPING)

        // Handle promotions
        if (!cartResult.orderLevelPromotions.isNullOrEmpty()) {
            // CartUtils reorders the promotions and the order is written back to the result. Each
            // new promotion row goes in after the previous one, keeping that order beneath the
            // shipping row.
            cartResult.orderLevelPromotions = CartUtils.rearrangePromotions(cartResult.orderLevelPromotions)
            for (promotion in cartResult.orderLevelPromotions) {
                // Only positive discounts get a row; they are shown as negative amounts
                if (promotion.discountAmount > 0) {
                    // Example: a discount of 15.00 shows as -$15.00 in green.
                    val creditText = NumberFormat.getCurrencyInstance(Locale.US).format(
                        Math.abs(promotion.discountAmount) * -1
                    )

                    val promotionRowItem = CheckoutTotalLineItemTableRow(
                        requireActivity(),
                        promotion.description,
                        creditText,
                        promotion.description,
                        R.color.success_green
                    )

                    // Rows are keyed by description, so an existing row is relabelled in place and
                    // two promotions with the same description share one row.
                    val checkoutTotalLineItemTableRow =
                        getTotalTableRowBySubject(mCheckoutTotalsTableLayout, promotion.description)

                    if (checkoutTotalLineItemTableRow != null) {
                        (checkoutTotalLineItemTableRow as CheckoutTotalLineItemTableRow).setText(
                            promotion.description,
                            creditText
                        )
                    } else {
                        mCheckoutTableDynamicRows.add(promotionRowItem)

                        if (shippingRowInsertIndex != -1) {
                            mCheckoutTotalsTableLayout.addView(
                                promotionRowItem,
                                shippingRowInsertIndex
                            )
                            shippingRowInsertIndex++
                        } else {
                            mCheckoutTotalsTableLayout.addView(promotionRowItem)
                        }
                    }
                }
            }
        }

        // Handle credits
        if (!cartResult.orderLevelCredits.isNullOrEmpty()) {
            // Credits are shown negated whatever their sign, and unlike promotions a zero or
            // negative amount still gets a row. Each new credit goes in at the same index, which
            // the promotion loop left just after the last promotion.
            for (credit in cartResult.orderLevelCredits) {
                val creditText = NumberFormat.getCurrencyInstance(Locale.US)
                    .format(Math.abs(credit.creditAmount) * -1)

                val creditRowItem = CheckoutTotalLineItemTableRow(
                    requireActivity(),
                    credit.description,
                    creditText,
                    credit.description,
                    R.color.success_green
                )

                val checkoutTotalLineItemTableRow =
                    getTotalTableRowBySubject(mCheckoutTotalsTableLayout, credit.description)

                if (checkoutTotalLineItemTableRow != null) {
                    (checkoutTotalLineItemTableRow as CheckoutTotalLineItemTableRow).setText(
                        credit.description,
                        creditText
                    )
                } else {
                    mCheckoutTableDynamicRows.add(creditRowItem)

                    if (shippingRowInsertIndex != -1) {
                        mCheckoutTotalsTableLayout.addView(creditRowItem, shippingRowInsertIndex)
                    } else {
                        mCheckoutTotalsTableLayout.addView(creditRowItem)
                    }
                }
            }
        }

        var taxRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutTaxTotalTableRow.mSubject
        )
        // Tax is shown as given, with no clamp at zero, unlike the subtotal and total.
        mCheckoutTaxTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(cartResult.tax)
        )
        if (taxRow == null) {
            mCheckoutTotalsTableLayout.addView(mCheckoutTaxTotalTableRow)
        }

        var grandTotalRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutGrandTotalTotalTableRow.mSubject
        )

        itemTotal = cartResult.orderTotal.coerceAtLeast(0.0)
        mCheckoutGrandTotalTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(itemTotal)
        )

        // Bold styling is applied only when the row is first added; on later results the row keeps
        // it.
        if (grandTotalRow == null) {
            mCheckoutGrandTotalTotalTableRow.setTextAsBold(requireActivity())
            mCheckoutTotalsTableLayout.addView(mCheckoutGrandTotalTotalTableRow)
        }

        // Example: order total 100.00 with rebates 30.00 shows 70.00 after rebates; the row hides
        // when rebates are zero or less.
        val afterRebateTotal = CartUtils.getRebatesTotal(cartResult)
        var afterRebateTotalRow = getTotalTableRowBySubject(
            mCheckoutTotalsTableLayout,
            mCheckoutAfterRebateTotalTableRow.mSubject
        )

        mCheckoutAfterRebateTotalTableRow.setValueText(
            NumberFormat.getCurrencyInstance(Locale.US).format(itemTotal - afterRebateTotal)
        )
        if (afterRebateTotalRow == null) {
            mCheckoutTotalsTableLayout.addView(mCheckoutAfterRebateTotalTableRow)
        }
        mCheckoutAfterRebateTotalTableRow.visibility = if (afterRebateTotal > 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    /**
     * Gives the insert position after the row with the given subject: the next index when that row
     * is not first, 0 when it is the first child, and -1 when no row has that subject, in which
     * case callers append. Example: subtotal at 0 and shipping at 1 give 2.
     */
    private fun getDynamicRowInsertIndexAfterSubject(subject: String): Int {
        var subjectMatchFound = false
        for ((index, child) in mCheckoutTotalsTableLayout.children.withIndex()) {
            if (child is AbstractCheckoutTotalLineItemTableRow) {
                if (subject == child.mSubject) {
                    subjectMatchFound = true
                }
                if (subjectMatchFound) {
                    return index + if (index > 0) 1 else 0
                }
            }
        }
        return -1
    }

    /**
     * A dynamic row stays visible while a promotion or credit in the new result carries its
     * subject as description.
     */
    private fun toggleDynamicRowVisibilities(cartResult: OrderSummary) {
        for (dynamicRow in mCheckoutTableDynamicRows) {
            val containsSubject = cartResult.orderLevelPromotions.any { it.description == dynamicRow.mSubject } ||
                    cartResult.orderLevelCredits.any { it.description == dynamicRow.mSubject }
            dynamicRow.visibility = if (containsSubject) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns the first total row whose subject equals the given one, or null; children that are
     * not total rows are skipped.
     */
    private fun getTotalTableRowBySubject(
        tableLayout: TableLayout,
        subject: String
    ): AbstractCheckoutTotalLineItemTableRow? {
        if (tableLayout.childCount <= 0) {
            return null
        }
        tableLayout.children.forEach { child ->
            when (child) {
                is AbstractCheckoutTotalLineItemTableRow -> {
                    if (subject == child.mSubject) {
                        return child
                    }
                }
            }
        }
        return null
    }

    /**
     * True only when the cart's selected option has the remembered option's id (ignoring case) and
     * now costs more. A matching id without a price rise updates the remembered option; a
     * different id leaves it. Example: remembered std at 5.00, now std at 7.00 gives true; now exp
     * at 9.00 gives false.
     */
    private fun cartContainsShippingCostDiscrepancy(selectedShippingOption: ShippingOption?): Boolean {
        mPreviouslySelectedShippingOption?.let { previous ->
            selectedShippingOption?.let { selected ->
                if (previous.shippingOptionId.equals(selected.shippingOptionId, true)) {
                    if (previous.cost < selected.cost) {
                        return true
                    }
                    mPreviouslySelectedShippingOption = selectedShippingOption
                }
            }
        }
        return false
    }

    /**
     * Closes the accessory panel and resets the pick to null and the quantity to 0.
     */
    private fun hideAccessoryQtyContainer() {
        mAccessoryQtyContainer.visibility = View.GONE
        mSelectedAccessory = null
        mSelectedAccessoryQty = 0
    }


    /**
     * Shows the insurance banner when the cart is for a single patient and offers insurance
     */
    private fun handleInsuranceOffer(cartResult: OrderSummary) {
        // Only single-patient carts get the banner; for other carts the banner is left as it is.
        if (!CartUtils.isCartSinglePatient()) {
            return
        }

        // Text priority: the call link once no benefit was found, else the first patient's
        // allowance, else a generic verify prompt. An applied insurance promotion above zero
        // overrides these and marks the benefit applied, so the next tap removes it. Example:
        // allowance 150.0 shows the allowance text with $150.00.
        if (cartResult.showInsuranceOffer) {
            val patient: NewOrderPatient = cartResult.patients.first()
            val patientName: String = patient.firstName
            val allowanceAmount = patient.patientInsuranceInformation.allowanceAmount
            val insurancePromotionAmount: Double? = cartResult.getAppliedInsurancePromotion()?.discountAmount
            if (mInsuranceBenefitUnavailable) {
                mInsuranceButtonTextView.setCompoundDrawables(null, null, null, null)
                mInsuranceButtonTextView.text = HtmlCompat.fromHtml(requireContext().getString(R.string.insurance_call_us_underlined), HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else if (allowanceAmount != null && allowanceAmount > 0f) {
                val insuranceString = getString(
                    R.string.t_passive_insurance_benefit_available,
                    patientName,
                    NumberFormat.getCurrencyInstance(Locale.US).format(allowanceAmount)
                )
                mInsuranceButtonTextView.text = insuranceString

                TextHelper.underlineText("tap here to verify", mInsuranceButtonTextView)
            } else {
                mInsuranceButtonTextView.text = HtmlCompat.fromHtml(
                    requireContext().getString(R.string.you_may_have_vision_insurance_benefits_to_apply_please_verify),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            insurancePromotionAmount?.let {
                if (insurancePromotionAmount > 0) {
                    mInsuranceBenefitApplied = true

                    val formattedCurrency = NumberFormat.getCurrencyInstance(Locale.US).format(insurancePromotionAmount)
                    mInsuranceButtonTextView.setCompoundDrawables(null, null, null, null)
                    mInsuranceButtonTextView.text = HtmlCompat.fromHtml(
                        requireContext().getString(
                            R.string.insurance_benefits_applied_tap_here_to_remove,
                            formattedCurrency
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
            mInsuranceTopCardButton.visibility = View.VISIBLE
        }
    }

    // Moves the prescriptions of the current order to the top of each patient's prescription list.
    private fun updateRxSortingForMostRecentlyOrdered() {

        // Example: a patient with prescriptions A, B, C whose order held C ends up with C, A, B;
        // several ordered prescriptions keep their relative order at the front.
        val ordered = App.order.patients.map { it.prescriptions }.flatten().map { it.prescriptionId }
        val customer = App.customer
        customer.patients?.forEach { patient ->
            val prescriptionsForSort = patient.prescriptions?.filter { ordered.contains(it.prescriptionId) }
            patient.prescriptions?.removeAll(prescriptionsForSort ?: listOf())
            patient.prescriptions?.addAll(0, prescriptionsForSort ?: listOf())
        }
    }

    /**
     * Writes the order time in milliseconds and each brand and eye's quantity under keys like
     * '<brandId> Right'. For the primary user's patient, lens counts rise by quantity times the
     * brand's elements per package. Example: 2 boxes of a 30-lens brand for the right eye add 60.
     * Repeated brand and eye keys overwrite; all writes apply together at the end.
     */
    private fun updateLensGaugeDataInSharedPrefs(orderDetails: OrderDetails?) {
        if (orderDetails == null) return
        val primaryUserId = LensPieChartHelper.getPrimaryUserId(activity)
        val prefs: SharedPreferences = App.context.getSharedPreferences("QuantityOrdered", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong("LastOrderDate", Calendar.getInstance().time.time)

        orderDetails.patients.forEach { patient ->
            val isPrimary = primaryUserId != null && (primaryUserId == patient.patientId)
            patient.prescriptions.forEach { prescription ->
                prescription.rightItem?.let {
                    editor.putInt("${it.brandId} Right", it.quantity)
                    if (isPrimary) {
                        LensPieChartHelper.increaseRightLensCount(
                            activity,
                            it.quantity * BrandHelper.getBrandById(it.brandId)!!.elementsPerPackage
                        )
                    }
                }
                prescription.leftItem?.let {
                    editor.putInt("${it.brandId} Left", it.quantity)
                    if (isPrimary) {
                        LensPieChartHelper.increaseLeftLensCount(
                            activity,
                            it.quantity * BrandHelper.getBrandById(it.brandId)!!.elementsPerPackage
                        )
                    }
                }
            }
        }
        editor.apply()
    }

    /**
     * Reads the cart id from the most recent cart result and sends it in the purchase bundle with
     * the order.
     */
    private fun trackPurchaseWithFirebase(order: OrderDetails) {
        val cartId = App.cartManager.mostRecentCartResult!!.cartId
        val purchaseBundle = TealiumHelper.getPurchaseBundleForFirebaseEvent(order, cartId)
        TealiumHelper.logFirebaseEvent(requireActivity(), "purchase", purchaseBundle)
    }

    /**
     * Sends revenue only when the order has totals; any exception from building or sending the
     * event is caught and ignored, so tracking does not stop the completion flow.
     */
    private fun trackPurchaseWithBranchIO(order: OrderDetails) {
        try {
            order.orderTotals?.let { totals ->
                val branchEvent = JSONObject()
                    .put("revenue", totals.orderTotal)

                Branch
                    .getInstance()
                    .userCompletedAction(
                        "purchase", branchEvent
                    )
            }
        } catch (e: Exception) {
            // Tracking failures are ignored
        }
    }

    @Subscribe
    open fun handleGetInsuranceBenefits(event: PassiveInsuranceBenefitsAvailable) {
        // A response with a coverage token stores it on the app, where the insurance removal path
        // reads it, and passes the response to the modal; any other result tells the modal the
        // lookup failed.
        if (event.response?.coverageToken != null) {
            App.insuranceCoverageToken = event.response.coverageToken
            mInsuranceModalView.handleBenefitLookupResponse(true, event.response)
        } else {
            mInsuranceModalView.handleBenefitLookupResponse(false, null)
        }
    }

    @Subscribe
    open fun handleGetPaymentsEvent(event: PaymentsAvailableEvent) {
        // Picks the first payment only when none is selected, so a refresh of payments does not
        // replace an existing choice here.
        val payments = event.payments
        if (payments.isNullOrEmpty().not() && App.cartManager.selectedPayment == null) {
            App.cartManager.selectedPayment = payments!!.first()
        }
    }

    /**
     * Otto calls this producer when a subscriber for the event registers, so a failure stored on
     * the app while this screen was unregistered reaches handleAfterpayBrowserFailure on the next
     * resume; a null return dispatches nothing.
     */
    @Produce
    open fun produceAfterpayExternalBrowserFailure(): AfterpayExternalBrowserFailure? {
        return App.afterpayExternalBrowserFailure
    }

    /**
     * Clears both stored Afterpay events and the processing flag so they are not delivered again,
     * then shows the content.
     */
    @Subscribe
    open fun handleAfterpayBrowserFailure(event: AfterpayExternalBrowserFailure) {
        Log.d("afterpayd", "browser failure")
        App.afterpayExternalBrowserFailure = null
        App.afterpayCheckoutAvailableEvent = null
        App.isProcessingAfterpayPayment = false
        if (event.setupFailed) {
            setContentShown(true)
            ActivityUtils.getErrorDialog(
                activity,
                getString(R.string.were_sorry_title),
                getString(R.string.afterpay_error_unavailable)
            )
        } else {
            setContentShown(true)
        }
    }

    /**
     * Opens Afterpay's checkout page in the browser, as ActionHandlerAfterpayRedirectToWeb does;
     * the shopper comes back through the afterpaycheckout link (ActionHandlerAfterpayCheckout).
     */
    private fun launchAfterpayWebPortal(checkoutUrl: String) {
        // Resetting the flag lets the coming confirmation place the order. The selector intent
        // opens the default browser app, and EXTRA_APPLICATION_ID asks it to reuse one window for
        // this app's links.
        mAfterpayPortalComplete = false
        val browserIntent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
        browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID, AndroidUtils.getPackageName())
        browserIntent.data = Uri.parse(checkoutUrl)
        startActivity(browserIntent)
    }

    /**
     * The shopper's answer on Afterpay's page: a confirmed checkout of this cart's token places the
     * order (paid by Afterpay); anything else is a failure. The kept event is cleared once handled.
     */
    @Subscribe
    open fun handleAfterpayCheckoutAvailable(event: AfterpayCheckoutAvailableEvent) {
        App.afterpayCheckoutAvailableEvent = null
        App.isProcessingAfterpayPayment = false
        val token = App.cartManager.selectedPayment?.checkoutToken
        // Example: a confirmation carrying an older checkout token, or a second confirmation after
        // one was handled, goes to handleAfterpayFailure instead of placing an order.
        if (event.success && !mAfterpayPortalComplete && token != null && token == event.orderToken) {
            mAfterpayPortalComplete = true
            setContentShown(false)
            placeOrder()
        } else {
            handleAfterpayFailure()
        }
    }

    /** As the cart's other payment failures: the error shows and the screen takes taps again. */
    fun handleAfterpayFailure() {
        App.isProcessingAfterpayPayment = false
        setContentShown(true)
        toggleUiClickable(true)
        ActivityUtils.getErrorDialog(activity, getString(R.string.were_sorry_title), getString(R.string.afterpay_error_unavailable)).show()
    }


    /** Venmo functions **/
    @Subscribe
    open fun handleVenmoDeviceDataCollected(event: VenmoDeviceDataCollectorEvent) {
        // Device data from the collector places the order directly, without rerunning validation;
        // blank data goes to venmoFailureNotify.
        val deviceData = event.deviceData
        if (!deviceData.isNullOrBlank()) {
            mVenmoDeviceData = deviceData
            // Place the order
            placeOrder()

        } else {
            venmoFailureNotify()
        }
    }

    /**
     * Shows the content again and posts an Error event carrying the Venmo message.
     */
    private fun venmoFailureNotify() {
        setContentShown(true)
        App.bus.post(
            Error(
                "Venmo payment error, please try again or select another payment option"
            )
        )
    }

    /** end Venmo functions **/

    /** start place order functions **/
    @Subscribe
    open fun handlePlaceOrderComplete(response: PlaceOrderResponse) {
        // The ordered cart and checkout state go first (the app's cart is empty after an order).
        AccountUtils.clearOrderInformation()
        // App.order is set after the clear, so the code below works from the new order.
        App.order = response.orderDetails
        mIsProcessingGooglePayment = false

        App.expressExamEligibilityInfo = null
        App.isExpeditedShippingPromoCodeApplied = false

        // The latest cart result is kept as the order summary; the reorder reminder below reads
        // patient durations from it.
        App.orderSummaryResult = App.cartManager.mostRecentCartResult
        App.clearPaymentProcessingFlags()

        updateLensGaugeDataInSharedPrefs(App.order)

        App.claimFailedExamRewardFromSharedPrefs(activity)

        /** Reset the static variables **/
        App.subscriptions = null
        App.validationToken = null
        App.cachedOrderSummaries = null
        App.convertedPrescriptionDetails = null
        App.privateLabelPromotionalDisplayInfo = null
        App.selectedPrescriptionId = null
        // We should clear out the back stack here
        FragmentNavigationManager.clearBackStack(
            "NewCartFrag.handleOrderComplete()"
        )

        // Check to see if we paid with Google Pay
        val selectedPayment = App.cartManager.selectedPayment
        // Records that the order was paid with Google Pay when the selected payment has that type.
        selectedPayment?.let {
            if (it.paymentType == ChargeType.GooglePay.asInt) {
                OrderHelper.setHasPaidWithGooglePay(true)
            }
        }

        // With order details, the purchase is tracked, prescriptions resorted, a reminder
        // scheduled and the thank-you screen opened over home. Without them the user goes home
        // with a notice, and an AdminError is posted.
        App.order?.let { order ->

            // Add to the branch.io purchases
            trackPurchaseWithBranchIO(order)

            trackPurchaseWithFirebase(order)

            // Mark the most recent rx as the first item in the list for new orders
            updateRxSortingForMostRecentlyOrdered()

            // The order's reorder reminder, for when its shortest supply of lenses runs out
            App.orderSummaryResult?.patients?.minOfOrNull { it.minDurationInDays }?.let { days ->
                NotificationUtil.scheduleReorderReminder(activity, order.orderNumber,
                    Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) })
            }

            // Opt-in is tracked when the box was ticked or the customer had already opted in.
            if (mRxCaptureCheckbox.isChecked || App.customer.rxCapture) {
                TealiumHelper.trackEvent(
                    "Rx Opt In Checked",
                    mPageName,
                    TealiumHelper.getTealiumProductList(App.cartManager.mostRecentCartResult!!, false)
                )
            }

            // A used email promo is moved into the used list, created if needed, and cleared from
            // the app.
            if (App.emailPromo != null) {
                if (App.usedEmailPromos == null) {
                    App.usedEmailPromos = ArrayList()
                }
                App.usedEmailPromos.add(App.emailPromo)
                App.emailPromo = null
            }

            // When an order is successfully placed, we want to add the Home Fragment to the Back stack.
            val trackFirstPageView = Bundle()
            trackFirstPageView.putBoolean("TrackFirstPageView", false)
            // Home is placed on the back stack and then the thank-you screen opens without
            // animation, so back from thank-you leads home.
            FragmentNavigationManager.addFragmentToBackstack(
                activity,
                HomeTabsFragment::class.java,
                trackFirstPageView,
                false
            )
            FragmentNavigationManager.navigateToFragment(
                activity,
                ThankYouFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        } ?: kotlin.run {
            FragmentNavigationManager.navigateToFragment(
                activity,
                HomeTabsFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
            MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                .setTitle("Something went wrong!")
                .setMessage("Your order was placed, but we were unable to retrieve your order " +
                        "information, you can view your order details from the \"orders\" tab")
                .setPositiveButton(R.string.ok) { di: DialogInterface, _: Int ->
                    di.dismiss()
                }.setCancelable(true)
                .show()
            // Log an error that we didn't find the order details
            App.bus.post(
                AdminError(
                    "Order Error",
                    "Order details is null on place order response!"
                )
            )
        }
    }


    /**
     * Applies each cart reply: stores it as the latest result and updates or adds line items.
     * Non-lens items are reconciled and attached to the first line item. The coupon display,
     * subscription links and the current mode's layout are updated, and content shows unless a
     * Google Pay order is in flight.
     */
    @Subscribe
    open fun handleCartResult(cartResult: OrderSummary) {
        App.cartManager.mostRecentCartResult = cartResult
        cartResult.patients.forEach {
            it.newOrderPrescriptions.forEach { prescription ->
                val foundCartPatient = App.cartManager.getCartPatientForRxId(prescription.prescriptionId)
                // Check to make sure this prescription can even be added to the cart
                if (foundCartPatient?.patient != null) {

                    // Prescriptions whose cart patient has no patient are skipped. Others reuse
                    // the line item with the same prescription id, so repeated replies do not
                    // duplicate rows; this method never removes line items.
                    val existingLineItem = getMatchingLineItem(prescription.prescriptionId)
                    if (existingLineItem != null) {
                        // If the line item exists, then just update the data, we'll set the view from previous values
                        existingLineItem.updateViewData(foundCartPatient, prescription)
                    } else {
                        val cartLineItem = CartLineItem(
                            requireActivity(), foundCartPatient,
                            prescription, CartLineItemClickListener()
                        )
                        mCartLineItemContainer.addView(cartLineItem)
                    }

                }
            }
        }

        // Update the non lens items with just the items returned in the cart
        App.cartManager.selectedNonLensItems = getCorrectedNonLensItemList(cartResult.nonLensItems)

        // Each non-lens item attaches to the first line item, and the first item in the list is
        // flagged as the gift; this relies on the first child being a CartLineItem.
        if (!App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
            val firstLine = mCartLineItemContainer.getChildAt(0) as CartLineItem
            App.cartManager.selectedNonLensItems?.forEachIndexed { index, nonLensItem ->
                val gift = index == 0
                firstLine.attachNonLensItem(nonLensItem, gift)
            }
        }

        // We only update the promo code value if the coupon was applied
        if (cartResult.coupon?.isApplied() == true) {
            // The amount comes from the order promotion whose description matches the coupon's,
            // shown negative. Example: a 10.00 discount shows -$10.00; with no matching promotion
            // the previous text stays.
            val promoPromotion = cartResult.orderLevelPromotions.firstOrNull {
                it.description == cartResult.coupon?.description
            }
            promoPromotion?.let {
                val discountAmount = abs(it.discountAmount)
                val formattedDiscountAmount = NumberFormat.getCurrencyInstance(Locale.US).format(
                    discountAmount
                )
                mPromoCodeValue.text = "-$formattedDiscountAmount"
            }
        }
        // Example: a coupon applied in the previous reply, then a reply with isApplied false and a
        // message, shows the dialog and clears the amount; if the previous reply had no applied
        // coupon, nothing shows.
        if (cartResult.coupon?.isApplied() == false
            && !cartResult.coupon?.message.isNullOrBlank()
        ) {
            // Only show the "we're sorry dialog", if the last cartResult had a promo applied.
            if (mIsCouponApplied) {
                // Show a message to let the user know the coupon will not be applied anymore.
                MaterialAlertDialogBuilder(requireContext(), R.style.material_alert_dialog_theme)
                    .setTitle("We're sorry!")
                    .setMessage(
                        "The cart no longer qualifies for the promo code, or a " +
                                "better promotion was applied."
                    )
                    .setPositiveButton(R.string.ok) { di: DialogInterface, _: Int -> di.dismiss() }
                    .setCancelable(true)
                    .show()
                mPromoCodeValue.text = ""
            }
        }
        // Remember whether the coupon is applied, so the above dialog only shows when a
        // previously applied coupon no longer applies
        mIsCouponApplied = cartResult.coupon?.isApplied() == true

        // If any of the items in cart contain a subscription then show the link
        val shouldShowSubscriptionTerms = CartUtils.cartContainsSubscription()
        // Both legal layouts show the subscription terms link only while the cart contains a
        // subscription.
        mUpperSubscriptionTermsLink.visibility = if (shouldShowSubscriptionTerms) View.VISIBLE else View.GONE
        // Currently we show the same flag for upper and lower links
        mLowerSubscriptionTermsLink.visibility = if (CartUtils.cartContainsSubscription()) View.VISIBLE else View.GONE

        // Toggle the layout visibilities for the cart or checkout state
        if (shouldShowCartLayout()) {
            // Cart mode fills only the subtotal table. Checkout mode also fills payment, the upper
            // total, shipping options, the totals table and the insurance banner, in that order.
            mPageName = PAGE_CART
            toggleCartCheckoutState(true)
            addRowsToCartSubTotalsTableLayout(cartResult)
        } else {
            mPageName = PAGE_CHECKOUT
            toggleCartCheckoutState(false)
            handlePaymentInformation(cartResult.payment)
            handleUpperCartSubtotal(false, cartResult)
            setupShippingOptions(cartResult)
            addRowsToCheckoutTotalsTableLayout(cartResult)
            handleInsuranceOffer(cartResult)
        }
        // Content stays hidden while a Google Pay order is processing, so the spinner lasts until
        // the order completes or fails.
        setContentShown(!mIsProcessingGooglePayment)
    }

    /**
     * Callbacks handed to each CartLineItem; they act on this fragment's state and navigation.
     */
    inner class CartLineItemClickListener {
        /**
         * Opens the prescription editor for the patient, flagged as an edit from the cart.
         */
        fun editPrescription(selectedPatient: CartPatient) {
            //Go to the Edit Prescription Fragment with the selected patient
            val editPrescriptionBundle = Bundle()
            editPrescriptionBundle.also {
                it.putParcelable("CartPatient", selectedPatient)
                it.putBoolean("EditFromCart", true)
            }
            FragmentNavigationManager.navigateToFragment(
                activity,
                NewEditPrescriptionFragment::class.java,
                true,
                editPrescriptionBundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        /**
         * Quantity edits use the debounced cart request, so rapid stepper taps end in a single
         * request.
         */
        fun quantityUpdated() {
            getCartWithCountdownTimer()
        }

        /**
         * Removes the item from the local selection and from the first line item's view, if any,
         * then requests a debounced cart refresh.
         */
        fun removeAccessory(nonLensItem: NewOrderNonLensItem) {
            // Remove the item from the local cache
            CartUtils.removeNonLensItemFromLocalCache(nonLensItem)
            // Remove it from the first cart line item view
            if (mCartLineItemContainer.childCount > 0) {
                (mCartLineItemContainer.getChildAt(0) as CartLineItem).removeNonLensItem(nonLensItem)
            }
            // Call the normal callback to refresh the cart
            quantityUpdated()
        }
    }

    inner class AccessoryClickListener {
        /**
         * Opens the quantity panel for a tapped accessory, starting at its current cart quantity
         * or at 1 when it is not in the cart. Example: brand 7 already in the cart at 2 starts the
         * stepper at 2.
         */
        fun onAccessoryClicked(accessory: NonLensItem) {
            mSelectedAccessory = accessory
            val quantity: Int
            quantity = if (!App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
                val existingItem = App.cartManager.selectedNonLensItems?.firstOrNull {
                    it.brandId == accessory.brandId
                }
                existingItem?.quantity ?: 1
            } else {
                1
            }
            mAccessoryQtyStepper.setQuantityManually(quantity)
            mAccessoryQtyContainer.visibility = View.VISIBLE
            mAccessoryQtyBrandNameTextView.text = accessory.brandName
        }
    }
}
