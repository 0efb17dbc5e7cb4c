package com.welmedex.ecomapp.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BraintreeUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.PatientPickerView
import com.welmedex.ecomapp.utils.PrescriptionPickerView
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.TealiumHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONObject

class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {
  private var mIsProcessingGooglePayment = false
  private var mIsGettingGooglePayNonce = false
  private var mSubscriptionTermsContent: String? = null
  private var mPageName: String? = null
  private lateinit var mCartLoadingErrorClickListener: View.OnClickListener
  private lateinit var mContinueButtonEnabledClickListener: View.OnClickListener
  private lateinit var mGooglePayEnabledClickListener: View.OnClickListener
  private lateinit var mLowerContinueButton: MaterialButton
  private lateinit var mUpperGooglePayButton: LinearLayout
  private lateinit var mLowerGooglePayButton: LinearLayout
  private lateinit var mAfterpayCheckoutButton: LinearLayout
  private lateinit var mUpperContinueButton: MaterialButton
  private lateinit var mRxCaptureCheckbox: CheckBox
  private lateinit var mRxCaptureCardView: CardView
  private lateinit var mShippingAddressContainer: LinearLayout
  private lateinit var mShippingSpeedContainer: LinearLayout
  private lateinit var mPaymentMethodContainer: LinearLayout
  private lateinit var mInsuranceModalContainer: LinearLayout



  private fun handleTermsAndConditionsTapped() {
    val activity = activity as MyActivity
    ActionQueuetils.mockInternalBrowserLink(activity, "https://www.shop.example/terms/terms-and-conditions", false, true, JSONObject())
  }

  private fun handlePrivacyPolicyTapped() {
    val activity = activity as MyActivity
    ActionQueuetils.mockInternalBrowserLink(activity, "https://www.shop.example/privacy/privacy-policy", false, true, JSONObject())
  }

  private fun handleSubscriptionTermsTapped() {
    AlertDialog.Builder(context)
      .setTitle(getString(R.string.subscription_terms))
      .setMessage(mSubscriptionTermsContent)
      .setPositiveButton(getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
      .show()
  }

  /**
   * Hiding the modal also dismisses the keyboard, which would otherwise stay open over the cart.
   */
  private fun dismissModal() {
    mInsuranceModalContainer.visibility = View.GONE
    InputUtils.dismissSoftKeyboard(activity, binding.root)
  }

  /**
   * Starts a prescription for a new patient from a blank state: the shared prescription, cart
   * patient, selected prescription id and saved quantity choices are all reset before the lens
   * flow opens.
   */
  internal fun handleNewPatientClicked() {
    App.newPrescription = NewPrescription()
    App.cartPatient = null
    App.selectedPrescriptionId = null
    CartHelper.clearQuantitySelectionPrefs(activity)
    FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
  }
  /**
   * Prefills the patient's name and hides the name fields, since the patient is already known.
   */
  fun handleAddPrescriptionForPatient(patient: Patient) {
    App.newPrescription = NewPrescription()
    App.newPrescription.firstName = patient.firstName
    App.newPrescription.lastName = patient.lastName
    App.newPrescription.showPatientName = false
    FragmentNavigationManager.navigateToFragment(activity, FindLensDecisionFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
  }

  internal fun addAnotherRxClicked() {
    TealiumHelper.trackEvent("Cart Add Another Rx", mPageName, null)
    val activity = requireActivity()
    val title = getString(R.string.add_rx_for)
    val patientPickerView = object : PatientPickerView(activity, title) {
      override fun onPatientSelected(patient: Patient) {
        showPatientPrescriptionList(patient)
      }

      override fun onNewPatientSelected() {
        handleNewPatientClicked()
      }
    }
    patientPickerView.show()
  }

  /**
   * Adds the picked prescription to the cart as a new selected patient entry. The quantity is the
   * first default one, or null when no default exists.
   */
  fun onPrescriptionClicked(patient: Patient, prescription: Prescription) {
    val newCartPatient = CartPatient()
    newCartPatient.patientId = patient.patientId
    newCartPatient.selectedPrescriptionList = arrayListOf(prescription)
    newCartPatient.isSelected = true
    val newCartPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(prescription, patient.firstName, patient.lastName)
    newCartPatient.selectedQuantity = QuantitySelectHelper.generateDefaultQuantities(newCartPrescription, newCartPatient).firstOrNull()
    App.cartManager.cartPatientList.add(newCartPatient)
    // Values are hidden before the cart is fetched again, so totals from the old cart are not
    // shown for the changed one.
    hideValuesForCalculation()
    getCartWithoutCountdownTimer()
  }

  /**
   * Saved quantity choices are cleared before the picker opens, so a new selection starts from the
   * defaults.
   */
  internal fun showPatientPrescriptionList(patient: Patient) {
    CartHelper.clearQuantitySelectionPrefs(activity)
    val activity = requireActivity()
    val prescriptionPickerView = object : PrescriptionPickerView(activity, patient) {
      override fun onPrescriptionSelected(prescription: Prescription) {
        onPrescriptionClicked(patient, prescription)
      }

      override fun onAddPrescriptionSelected() {
        handleAddPrescriptionForPatient(patient)
      }
    }
    prescriptionPickerView.show()
  }

  /**
   * Keeps every interactive part of the cart in one state. While disabled, both continue buttons
   * and both Google Pay buttons get the cart-loading-error listener instead of doing nothing, and
   * the containers, the Rx capture controls and the Afterpay button stop taking taps.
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
   * When the cart layout is shown, continue goes to payment selection or, with a payment already
   * chosen, to the shipping address screen. Otherwise the order is validated and placed, with
   * progress shown and the UI disabled first so a second tap cannot start another order.
   */
  private fun handleContinueButtonClicked() {
    if (shouldShowCartLayout()) {
      if (App.cartManager.selectedPayment == null) {
        // With no saved payments, go straight to picking a payment type.
        val payments = App.payments
        // isNullOrEmpty treats a null payment list the same as an empty one.
        val classToNavigateTo: Class<out Fragment> = if (payments.isNullOrEmpty()) {
          SelectPaymentTypeFragment::class.java
        } else {
          SelectPaymentMethodFragment::class.java
        }
        // No transition animation here, unlike the forward navigation to the shipping address
        // screen.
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
   * The flag marks that a Google Pay nonce is being fetched, so the result can be matched to this
   * checkout; content stays hidden until that result arrives.
   */
  private fun startGooglePayCheckout() {
    setContentShown(false)
    mIsGettingGooglePayNonce = true
    val activity = requireActivity()
    BraintreeUtils.startGooglePayCheckout(activity)
  }

  /**
   * Returns true when the selected payment cannot be used for this cart. Each rejecting branch
   * shows a dialog and clears App.cartManager.selectedPayment, so the user has to pick a payment
   * again; checks run in order and the first failing one returns.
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
      // The made-to-order check needs a cart result; with none yet, only the availability check
      // below applies.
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
          // Clears the remembered payment type as well as the selection, so Afterpay is not
          // preselected on the next visit.
          CartUtils.setIsAfterpayMostRecentPaymentType(false)
          return true
        }
      }
      // Runs even when the made-to-order check passed, so an allowed cart is still rejected while
      // Afterpay is unavailable.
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
        // Clears the Google Pay in-progress flag so a later attempt is not treated as already
        // running.
        mIsProcessingGooglePayment = false
        App.cartManager.selectedPayment = null
        // Stops Google Pay from being offered again as the most recent payment type once it has
        // been rejected here.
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
}
