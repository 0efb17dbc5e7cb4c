package com.welmedex.ecomapp.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.AccessoryAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewCartBinding
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.view.InsuranceModalView
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Hashtable

class NewCartFragment() : ProgressFragment(), AnimateBack, BackButtonListener {
    private var _binding: NewCartBinding? = null

    private lateinit var mToolbar: Toolbar

    private lateinit var mPaymentMethodContainer: LinearLayout
    private lateinit var mPromoCodeContainer: LinearLayout
    private lateinit var mShippingAddressContainer: LinearLayout
    private lateinit var mShippingAddressValue: TextView
    private lateinit var mShippingSpeedRadioGroup: RadioGroup
    private lateinit var mContinueShoppingButton: TextView

    private lateinit var mUpperTermsAndConditionsLink: TextView
    private lateinit var mLowerTermsAndConditionsLink: TextView
    private lateinit var mUpperPrivacyPolicyLink: TextView
    private lateinit var mLowerPrivacyPolicyLink: TextView
    private lateinit var mUpperSubscriptionTermsLink: TextView
    private lateinit var mLowerSubscriptionTermsLink: TextView
    private lateinit var mUpperContinueButton: MaterialButton
    private lateinit var mLowerContinueButton: MaterialButton

    private lateinit var mCartLoadingErrorClickListener: View.OnClickListener
    private lateinit var mContinueButtonEnabledClickListener: View.OnClickListener

    // Accessory QTY
    private lateinit var mAccessoryQtyContainer: LinearLayout
    private lateinit var mAccessoryQtyCardView: CardView
    private lateinit var mAccessoryQtyStepperContainer: LinearLayout
    private lateinit var mAccessoryQtyStepper: QuantityStepper
    private lateinit var mAccessoryQtyUpdateCartButton: MaterialButton

    // GooglePay
    private lateinit var mUpperGooglePayButton: LinearLayout
    private lateinit var mLowerGooglePayButton: LinearLayout
    private lateinit var mGooglePayEnabledClickListener: View.OnClickListener

    // Afterpay
    private lateinit var mAfterpayCheckoutButton: LinearLayout

    // Rx Capture Checkbox
    private lateinit var mRxCaptureCardView: CardView
    private lateinit var mRxCaptureCheckbox: CheckBox

    private var mSubscriptionTermsContent: String? = null

    // Accessories
    private lateinit var mAccessoryRecyclerView: RecyclerView
    private lateinit var mAccessoryAdapter: AccessoryAdapter
    private var mSelectedAccessory: NonLensItem? = null
    var mSelectedAccessoryQty: Int = 0

    // Insurance
    private lateinit var mInsuranceModalContainer: LinearLayout
    private lateinit var mInsuranceModalView: InsuranceModalView
    private lateinit var mInsuranceTopCardButton: CardView
    private lateinit var mInsuranceButtonTextView: TextView

    private var mPageName: String? = null
    private var mInsuranceBenefitApplied = false
    private var mInsuranceBenefitUnavailable = false

    // Builds the cart screen: wires click listeners, the shipping and accessory views,
    // the rx capture row, subscription text, the insurance modal and the toolbar.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = NewCartBinding.inflate(inflater, container, false)
        bindViews()

        // Saved payments open the method picker, unless Google Pay is current but disabled
        mPaymentMethodContainer.setOnClickListener {
            // With no saved payments the type picker opens instead, so a first payment method can
            // be added; a Google Pay current payment while Google Pay is disabled also falls
            // through to the type picker.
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
            val cartResult = App.cartManager.mostRecentCartResult

            // The coupon screen needs a cart id, so without a cart result the user gets an error
            // dialog and an admin error is posted instead of navigating.
            if (cartResult != null) {
                val coupon = cartResult.coupon
                val cartId = cartResult.cartId
                val isCouponApplied = coupon?.isApplied == true
                // Stays null when the cart has no coupon, so the coupon screen gets no description
                // to show.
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

        // Defaults to the customer's first saved address only when none is selected yet, so a
        // choice made earlier is kept when the view is rebuilt.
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

        mShippingSpeedRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            val radioButton = radioGroup.findViewById<RadioButton>(checkedId)

            // The checked-change listener also fires for the button being unchecked, so only a
            // button that is now checked updates the shipping option.
            if (radioButton != null && radioButton.isChecked) {
                setSelectedShippingOption(checkedId)
            }
        }

        wireUpClickSpanForRebateRow()

        // Accessory QTY : Update Cart Button
        mAccessoryQtyUpdateCartButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mSelectedAccessory?.let { selectedAccessory ->
                    if (App.cartManager.selectedNonLensItems.isNullOrEmpty()) {
                        App.cartManager.selectedNonLensItems = ArrayList()
                    }

                    // Matching is by brand id, so adding an accessory already in the cart
                    // overwrites its quantity rather than adding a second entry.
                    val orderNonLensItem = App.cartManager.selectedNonLensItems!!.find { it.brandId == selectedAccessory.brandId }
                    if (orderNonLensItem != null) {
                        orderNonLensItem.quantity = mSelectedAccessoryQty
                    } else {
                        App.cartManager.selectedNonLensItems!!.add(selectedAccessory.convertToNewOrderNonLensItem(mSelectedAccessoryQty))
                    }

                    // Totals are hidden before the cart is fetched again so stale amounts are not
                    // shown while the new totals load.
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

                // Runs on both the success and failure branches, so the quantity panel always
                // closes after the button is tapped.
                hideAccessoryQtyContainer()
            }
        })

        // Accessory QTY : Add Quantity Stepper
        mAccessoryQtyStepper = AccessoryQuantityStepper(this, requireActivity())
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
        // Only items marked for product search are offered as accessories. The cast relies on
        // filter returning an ArrayList at runtime.
        mAccessoryAdapter.setItems(App.nonLensItems.filter { it.includeInProductSearch } as ArrayList<NonLensItem>)
        mAccessoryRecyclerView.setAdapter(mAccessoryAdapter)

        // Rx Capture
        mRxCaptureCardView.setOnClickListener {
            // Tapping anywhere on the card toggles the checkbox through its normal click handling.
            mRxCaptureCheckbox.performClick()
        }
        mRxCaptureCheckbox.setOnClickListener(null)
        mRxCaptureCheckbox.text = HtmlCompat.fromHtml(getString(R.string.opt_out_rx_capture), HtmlCompat.FROM_HTML_MODE_LEGACY)

        // Subscription Disclaimer
        mSubscriptionTermsContent = if (App.subscriptionDisclaimer?.bottomLabelText.isNullOrEmpty()) {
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

        // Kept as a field so it can be set on the continue buttons in place of the normal listener
        // while the order summary is still loading.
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

            AddRxPatientPickerView(
                fragment = this,
                activity = requireActivity(),
                title = getString(R.string.add_rx_for)).show()
        }

        // Insurance modal: tapping the backdrop dismisses it
        mInsuranceModalContainer.setOnClickListener {
            dismissModal()
        }
        mInsuranceTopCardButton.setOnClickListener {
            // The top card toggles between three states: remove an applied benefit, call when no
            // benefit was found, or open the modal.
            if (mInsuranceBenefitApplied) {
                TealiumHelper.trackEvent("PassiveInsurance Benefit Removed", mPageName, null)
                mInsuranceTopCardButton.visibility = View.GONE
                hideValuesForCalculation()
                // The coverage token is taken from the current cart when none is stored, so it is
                // still known after the patients' tokens are cleared below.
                if (StringUtils.isBlank(App.insuranceCoverageToken)) {
                    App.insuranceCoverageToken = CartHelper.getFirstCartInsuranceCoverageToken(App.cartManager.mostRecentCartResult)
                }

                mInsuranceBenefitApplied = false

                // Remove passive insurance
                for (cartPatient in App.cartManager.cartPatientList) {
                    // Clearing each patient's active token keeps the local cart from reapplying
                    // the benefit on the next calculation.
                    cartPatient.activeInsuranceCoverageToken = null
                }

                // Forced unwrap: this branch assumes a cart result exists once a benefit has been
                // applied.
                RestSingleton.getInstance().removeInsuranceByCoverageToken(App.cartManager.mostRecentCartResult!!.cartId)

            } else if (mInsuranceBenefitUnavailable) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:18005550100")
                startActivity(intent)
            } else {
                mInsuranceModalContainer.visibility = View.VISIBLE
            }
        }

        mInsuranceModalView = object : InsuranceModalView(activity as MyActivity) {
            override fun onDismissModal() {
                dismissModal()
                // The top card is hidden while the modal is open and is shown again on any way out
                // of it.
                mInsuranceTopCardButton.visibility = View.VISIBLE
            }

            override fun onRejectBenefit(benefits: Hashtable<String, Any>) {
                TealiumHelper.trackEvent("PassiveInsurance Benefit Rejected", mPageName, null, benefits)
                dismissModal()
                mInsuranceTopCardButton.visibility = View.VISIBLE
            }

            override fun onClaimBenefit(benefits: Hashtable<String, Any>?) {
                // Claiming clears the unavailable state so the top card's next tap removes the
                // benefit instead of dialing.
                mInsuranceBenefitUnavailable = false
                mInsuranceBenefitApplied = true

                // Analytics always get a payload, even when no benefit details were passed, tagged
                // with the passive search method.
                val claimBenefitsPayload = benefits ?: Hashtable<String, Any>()
                claimBenefitsPayload["insurance_search_method"] = "Passive"

                TealiumHelper.trackEvent("PassiveInsurance Benefit Applied", mPageName, null, claimBenefitsPayload)
                hideValuesForCalculation()
                dismissModal()
            }

            override fun onBenefitUnavailable() {
                TealiumHelper.trackEvent("PassiveInsurance No Benefit Found", mPageName, null)
                dismissModal()

                // From here on the top card dials the phone number; its icon is removed and the
                // text becomes a call-us prompt.
                mInsuranceBenefitUnavailable = true
                mInsuranceTopCardButton.visibility = View.VISIBLE
                mInsuranceButtonTextView.setCompoundDrawables(null, null, null, null)
                mInsuranceButtonTextView.text = HtmlCompat.fromHtml(requireContext().getString(R.string.insurance_call_us_underlined), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        // Build Insurance Modal View
        mInsuranceModalContainer.removeAllViews()
        mInsuranceModalContainer.addView(mInsuranceModalView)

        // Setup standard back button navigation
        (activity as MyActivity?)!!.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        return binding.root
    }
}
