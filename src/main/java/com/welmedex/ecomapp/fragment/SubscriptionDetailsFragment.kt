/*
 * Shows one subscription for the patient held in App.subscriptionDetailsPatient and lets the user
 * edit it: either a new subscription being created or an existing one being changed, snoozed or
 * cancelled. On resume it registers with the App bus and loads payments if needed, then a
 * subscription summary or the existing details. handleSubscriptionSummaryResult fills the patient
 * name, payment, shipping, pricing, products and reorder date from the result. Edits such as a new
 * reorder date are written into updatedSubscriptionDetails on that shared patient object, and the
 * continue button checks them before sending a create or update request. Successful create,
 * update, snooze and delete results, and failed detail loads, clear the back stack, open
 * HomeTabsFragment and clear App.subscriptionDetailsPatient; failed deletes and snoozes only hide
 * the progress view.
 */
package com.welmedex.ecomapp.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.databinding.SubscriptionDetailsFragmentBinding
import com.welmedex.ecomapp.events.DeleteSubscripionEvent
import com.welmedex.ecomapp.events.PaymentsAvailableEvent
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.events.SubscriptionCreatedEvent
import com.welmedex.ecomapp.events.SubscriptionDetailsFailedEvent
import com.welmedex.ecomapp.events.SubscriptionSnoozedEvent
import com.welmedex.ecomapp.events.SubscriptionUpdatedEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.DayMonthYear
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.SubscriptionDetails
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.model.rest.SubscriptionSummaryEvent
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.OrderSummaryHelper
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.SharedPrefsHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.SubscriptionHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CartReorderTableRow
import com.welmedex.ecomapp.view.PricingTableRow
import com.welmedex.ecomapp.view.PricingTableRowBold
import com.welmedex.ecomapp.view.SubscriptionLensTableRow
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.squareup.otto.Subscribe

import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class SubscriptionDetailsFragment : ProgressFragment(), AnimateBack, BackButtonListener {

    private lateinit var mPricingTableLayout: TableLayout
    private lateinit var mPaymentMethodLinearLayout: View
    private lateinit var mPaymentMethodCardImageView: ImageView
    private lateinit var mPaymentMethodValueTextView: TextView
    private lateinit var mShippingAddressLinearLayout: View
    private lateinit var mShippingAddressValueTextView: TextView
    private lateinit var mProductTable: TableLayout
    private lateinit var mCancelButton: Button
    private lateinit var mContinueButton: Button
    private lateinit var mReorderDateText: TextView
    private lateinit var mSubscriptionTerms: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mPatientNameTextView: TextView
    private lateinit var mSubscriptionScrollView: ScrollView
    /**
     * Replaced by a new picker instance on every showDatePicker call, so it only holds the most
     * recently shown picker.
     */
    private lateinit var mDatePicker: MaterialDatePicker<Long>
    private lateinit var mSubscriptionModalSnoozeButton: Button
    private lateinit var mSubscriptionModalCancelSubscriptionTextView: TextView
    private lateinit var mSubscriptionCancellationModal: LinearLayout
    private lateinit var mSubscirptionCancelModalCardView: View
    private lateinit var mEditRxButton: Button
    private lateinit var mSnoozeCardView: CardView
    /**
     * Formatted snooze date stored by snoozeOrder, so handleSubscriptionSnoozeResult can name the
     * new date in its snackbar after the request completes.
     */
    private var mSnoozedOrderDate: String? = null
    private lateinit var mNextOrderCardView: CardView
    /**
     * Read once from the "IsSubscriptionOrderNow" argument and cleared after the first summary
     * result, so the order-now date is applied only once.
     */
    private var mIsOrderNow: Boolean = false

    /**
     * Used as the page name for tracking; onCreateView switches it to the edit name for existing
     * subscriptions before the page is tracked.
     */
    private var mPageName = "Subscription Details"
    private var _binding: SubscriptionDetailsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * Semi-transparent layer behind the snooze sheet; animateSnoozeBottomSheet fades it and, while
     * the sheet is shown, makes a tap on it close the sheet.
     */
    private var mSnoozeBottomSheetTransparency: View? = null
    private var mSnoozeBottomSheet: MaterialCardView? = null
    private var mSnoozeOneWeekButton: MaterialButton? = null
    private var mSnoozeTwoWeeksButton: MaterialButton? = null
    private var mSnoozeOneMonthButton: MaterialButton? = null
    private var mSnoozeTwoMonthsButton: MaterialButton? = null
    /**
     * Set from the latest summary result; while true, subscriptionReadyToBeProcessed refuses to
     * save and shows the update-prescription error instead.
     */
    private var mHasDiscontinuedProducts = false
    private var mDismissBottomSheetClickListener: View.OnClickListener? = null
    private var mShouldDestroySubscriptionChanges = false // when true, back press leaves without the unsaved changes prompt


    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Registration must happen before the requests below, so that their result events can be
        // delivered to this fragment's subscribers.
        App.bus.register(this)

        // Without a patient there is nothing to show, so the fragment backs out at once; this also
        // covers returning here after a handler has cleared the global.
        if (App.subscriptionDetailsPatient != null) {
            setContentShown(false)
            // get request details
            if (App.payments == null) { // get payments if necessary
                RestClient.getInstance().getPayments()
            } else {
                handleSubscriptionSummary()
            }
        } else {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the view tree can be released; the lateinit view fields still point
        // at the old views.
        _binding = null
    }

    /**
     * Chooses the request by state: a new subscription posts its summary request; an existing one
     * with no local edits fetches its details by id; an existing one with edits posts the summary
     * request built from those edits.
     */
    private fun handleSubscriptionSummary() {
        if (App.subscriptionDetailsPatient!!.isNewSubscription) {
            val request = App.subscriptionDetailsPatient!!.subscriptionSummaryRequest
            RestSingleton.getInstance().postSubscriptionSummary(request)
        } else {
            if (App.subscriptionDetailsPatient!!.updatedSubscriptionDetails == null) {
                RestSingleton.getInstance().getExistingSubscriptionDetails(App.subscriptionDetailsPatient!!.subscriptionId)
            } else {
                val request = App.subscriptionDetailsPatient!!.subscriptionSummaryRequest
                RestSingleton.getInstance().postSubscriptionSummary(request)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Must run before trackPage so that edits of existing subscriptions are tracked under the
        // edit page name.
        if (!App.subscriptionDetailsPatient!!.isNewSubscription){
            mPageName = "Subscription Details Edit"
        }
        TrackingHelper.trackPage(mPageName, "Subscription", null)

        _binding = SubscriptionDetailsFragmentBinding.inflate(layoutInflater, container, false)
        val view = binding.root
        // grab components
        mToolbar = binding.subscriptionDetailsToolbar
        mProductTable = binding.productTable
        mReorderDateText = binding.reorderDateValueTextView
        mSubscriptionTerms = binding.subscriptionDisclaimerTextView
        mPricingTableLayout = binding.subscriptionDetailsPricingTableLayout
        mPatientNameTextView = binding.patientName
        mSubscriptionScrollView = binding.subscriptionScrollView
        mPaymentMethodCardImageView = binding.paymentMethodCardImageView
        mPaymentMethodValueTextView = binding.paymentMethodValueTextView
        mShippingAddressValueTextView = binding.summaryShippingAddressValueTextView

        // Snooze button bottom sheet modal logic
        mSnoozeBottomSheetTransparency = binding.snoozeBottomSheetTransparency
        mSnoozeBottomSheet = binding.snoozeBottomSheet
        // Clearing the click listener while also setting a touch listener that consumes every
        // event keeps taps on the sheet from reaching views underneath it.
        mSnoozeBottomSheet!!.setOnClickListener(null)
        // Simple swipe detection: the Y position is stored on finger down and compared on finger
        // up; a vertical move of more than 150 pixels either way closes the sheet, for example a
        // press at 400 released at 600.
        mSnoozeBottomSheet!!.setOnTouchListener { v, event ->
            when (event.action){
                MotionEvent.ACTION_DOWN -> touch_y1 = event.y
                MotionEvent.ACTION_UP -> {
                        touch_y2 = event.y
                        val delta_y: Float = Math.abs(touch_y2 - touch_y1)
                        if (delta_y > 150)
                            animateSnoozeBottomSheet(false)
                    }
                }
            // Returning true consumes every touch, so ACTION_UP is delivered here after
            // ACTION_DOWN.
            true
        }

        mSnoozeOneWeekButton = binding.snooze1WeekButton
        // Each snooze option passes the same day count to snoozeOrder here and to
        // addDateTextToButton in updateSnoozeButtonDates; both lists must change together for a
        // button's date label to match what it does.
        mSnoozeOneWeekButton!!.setOnClickListener { snoozeOrder(7) }
        mSnoozeTwoWeeksButton = binding.snooze2WeeksButton
        mSnoozeTwoWeeksButton!!.setOnClickListener { snoozeOrder(14) }
        mSnoozeOneMonthButton = binding.snooze1MonthButton
        mSnoozeOneMonthButton!!.setOnClickListener { snoozeOrder(30) }
        mSnoozeTwoMonthsButton = binding.snooze2MonthButton
        mSnoozeTwoMonthsButton!!.setOnClickListener { snoozeOrder(60) }
        mSnoozeCardView = binding.snoozeButtonLayout
        mSnoozeCardView.setOnClickListener{ animateSnoozeBottomSheet(true) }

        // Snoozing only applies to a subscription that already exists, so the snooze entry is
        // hidden while creating one.
        mSnoozeCardView.visibility = if (App.subscriptionDetailsPatient!!.isNewSubscription) View.GONE else View.VISIBLE

        // Kept as a field so animateSnoozeBottomSheet can attach it to the scrim while the sheet
        // is shown and remove it on hide.
        mDismissBottomSheetClickListener = View.OnClickListener{animateSnoozeBottomSheet(false)}

        mSubscriptionModalSnoozeButton = binding.snoozeOrderButton

        // From the cancellation modal, picking snooze closes the modal and opens the snooze sheet
        // instead of cancelling.
        mSubscriptionModalSnoozeButton.setOnClickListener {
            AnimationHelper.fadeOutView(mSubscriptionCancellationModal, 300).start()
            animateSnoozeBottomSheet(true)
        }
        TextHelper.applyTypefaceToView(
            requireContext(), TypefaceRequest(
                mSubscriptionModalSnoozeButton,
                R.font.gt_walsheim_medium
            )
        )
        mSubscriptionModalCancelSubscriptionTextView = binding.dontWantToSnoozeLinkTextView
        // The "don't want to snooze" link closes the modal and moves on to
        // CancelSubscriptionFragment, where the cancellation continues.
        mSubscriptionModalCancelSubscriptionTextView.setOnClickListener{
            // dont want to snooze link tapped
            AnimationHelper.fadeOutView(mSubscriptionCancellationModal, 300).start()
            FragmentNavigationManager.navigateToFragment(
                activity,
                CancelSubscriptionFragment::class.java,
                true,
                null,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
        mSubscriptionCancellationModal = binding.subscriptionCancellationModalLayout
        // A tap on the modal's transparent background closes it; the card itself gets a null
        // listener below so taps inside the card do not reach this handler.
        mSubscriptionCancellationModal.setOnClickListener{
            // transparency was tapped
            AnimationHelper.fadeOutView(mSubscriptionCancellationModal, 300).start()
        }
        mSubscirptionCancelModalCardView = binding.subscriptionCancellationModalCardview
        mSubscirptionCancelModalCardView.setOnClickListener(null)

        val nextOrderCal = Calendar.getInstance()
        nextOrderCal.add(Calendar.DATE, 3) // picker starts three days from today
        // Captured once here; updateReorderDate later replaces the card's listener so the picker
        // reopens on the date the user chose.
        val datePickerTimestamp = nextOrderCal.timeInMillis

        mNextOrderCardView = binding.nextOrderLayout
        mNextOrderCardView.setOnClickListener { showDatePicker(datePickerTimestamp) }
        mPaymentMethodLinearLayout = binding.paymentMethodLinearLayout
        mPaymentMethodLinearLayout.setOnClickListener { handlePaymentInfoClicked() }
        mShippingAddressLinearLayout = binding.shippingAddressLinearLayout
        mShippingAddressLinearLayout.setOnClickListener { handleShippingAddressClicked() }
        mContinueButton = binding.subscriptionContinueButton
        // Default label for editing; the block below overrides both button labels when a new
        // subscription is being created.
        mContinueButton.setText(R.string.save_changes)
        mContinueButton.setOnClickListener{

            // Nothing is sent unless every check passes; the same button creates or updates
            // depending on isNewSubscription.
            if (subscriptionReadyToBeProcessed()) {
                if (App.subscriptionDetailsPatient!!.isNewSubscription) {
                    placeOrder()
                } else {
                    updateSubscriptionDetails()
                }
            }
        }
        mCancelButton = binding.subscriptionCancelButton
        mCancelButton.setOnClickListener{handleCancelButtonClicked()}
        if (App.subscriptionDetailsPatient!!.isNewSubscription) {
            mCancelButton.text = "Discard changes"
            mContinueButton.text = getString(R.string.subscribe)
        }

        mEditRxButton = binding.subscriptionEditRxButton
        mEditRxButton.setOnClickListener{goToEditPrescription()}


        handleSubscriptionTerms()

        // Only an argument flag is read here; the actual change waits for the first summary
        // result, since handleOrderNowTapped writes into updatedSubscriptionDetails.
        mIsOrderNow = BundleUtils.getBooleanFromBundle(arguments, "IsSubscriptionOrderNow", false)
        QuantumUtil.maskViews(
            mPatientNameTextView,
            mPaymentMethodCardImageView,
            mPaymentMethodValueTextView,
            mShippingAddressValueTextView
        )
        (activity as MyActivity?)!!.setNavigationAsset(
            mToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        // The toolbar arrow goes through the activity's back handling rather than popping
        // directly.
        mToolbar.setNavigationOnClickListener {
            (activity as MyActivity).onBackPressed()
        }
        return view
    }

    /**
     * Appends the reorder date pushed back by the given number of days to the button text, e.g. "Text (date)"
     */
    private fun addDateTextToButton(button: MaterialButton, daysSnoozed: Int) {
        val snoozedOrderDate = getSnoozedOrderDate(daysSnoozed)
        val formattedDate = DateFormatHelper.getFormattedDateFromDayMonthYear(snoozedOrderDate, DateFormatHelper.DateFormatString.DAY_MONTH_NO_SLASHES)
        // Appends to whatever text the button currently has, for example "1 week" becomes "1 week
        // (" + formatted date + ")".
        button.text = button.text.toString() + " (" + formattedDate + ")"
    }

    /**
     * Closes the sheet and shows the blocking progress view before the request goes out, so the
     * user cannot pick a second option while it runs.
     */
    private fun snoozeOrder(daysSnoozed: Int) {
        animateSnoozeBottomSheet(false)

        setContentShown(false, true)

        val snoozedOrderDate = getSnoozedOrderDate(daysSnoozed)
        // Formatted now because the result event only reports success;
        // handleSubscriptionSnoozeResult uses this string in its confirmation.
        mSnoozedOrderDate = DateFormatHelper.getFormattedDateFromDayMonthYear(snoozedOrderDate, DateFormatHelper.DateFormatString.DAY_MONTH_NO_SLASHES)

        RestSingleton.getInstance().snoozeSubscription(App.subscriptionDetailsPatient!!.subscriptionId, daysSnoozed)
    }

    /**
     * Sets the reorder date to today only in local state; the snackbar tells the user the change
     * still has to be saved.
     */
    private fun handleOrderNowTapped(){
        val today = Calendar.getInstance()
        updateReorderDate(DayMonthYear(today))

        App.bus.post(SnackBarRequest("Delivery date updated. Review and save changes.",
            5000, R.color.color_primary, R.color.white
        ))
    }

    /**
     * Gets the existing order date then adds the number of days that are being snoozed
     */
    private fun getSnoozedOrderDate(daysSnoozed : Int) : DayMonthYear{
        // Requires existingSubscriptionDetails with at least one patient and one prescription; the
        // !! and [0] throw otherwise.
        val existingDateDayMonthYear =
            App.subscriptionDetailsPatient!!.existingSubscriptionDetails!!.patients[0].newOrderPrescriptions[0].reorderDate

        val snoozedOrderDate = DayMonthYear()
        // The day count is added to the day field while month and year are copied as they are, for
        // example day 3 plus 7 gives day 10 in the same month.
        snoozedOrderDate.day = existingDateDayMonthYear.day + daysSnoozed
        snoozedOrderDate.month = existingDateDayMonthYear.month
        snoozedOrderDate.year = existingDateDayMonthYear.year

        return snoozedOrderDate
    }

    private fun goToEditPrescription() {
        // Requires updatedSubscriptionDetails to be present; the first patient is turned into a
        // CartPatient so the prescription editor can work on it in subscription-update mode.
        val cartPatient = SubscriptionHelper.createCartPatientForPrescription(App.subscriptionDetailsPatient!!.updatedSubscriptionDetails!!.patients[0])
        val bundle = Bundle()
        bundle.putBoolean("showBackArrow", true)
        bundle.putBoolean("UpdateSubscription", true)
        bundle.putParcelable("CartPatient", cartPatient)
        FragmentNavigationManager.navigateToFragment(
            activity,
            NewEditPrescriptionFragment::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun handleCancelButtonClicked() {
        // For a new subscription, cancelling means discarding the draft; for an existing one it
        // opens the modal offering snooze or cancellation.
        if (App.subscriptionDetailsPatient!!.isNewSubscription){
            // user decided to discard subscription.
            showDiscardChangesAlert()
        }else{
            AnimationHelper.fadeInView(mSubscriptionCancellationModal, 300).start()
        }
    }

    private fun handleSubscriptionTerms() {
        if (App.subscriptionDetailsPatient!!.isNewSubscription) {
            mSubscriptionTerms.text = Html.fromHtml(getString(R.string.subscription_opt_in_title_new_subs))
        }else{
            mSubscriptionTerms.text = Html.fromHtml(getString(R.string.subscription_opt_in_title_edit_subs))
        }

        // A tap swaps the HTML title for the plain description text; nothing switches it back.
        mSubscriptionTerms.setOnClickListener {
            mSubscriptionTerms.text = getString(R.string.subscription_opt_in_description)
        }
    }

    private fun cancelSubscription() {
        setContentShown(false, true)
        // With no id there is nothing to delete, so an error is posted instead and no request is
        // made.
        if (StringUtils.isNotEmpty(App.subscriptionDetailsPatient!!.subscriptionId)) {
            RestSingleton.getInstance().deleteSubscription(App.subscriptionDetailsPatient!!.subscriptionId)
            MMLogger.leaveBreadcrumb("Subscription Details: Subscription Cancelled")
        } else {
            App.bus.post(Error(getString(R.string.delete_subscription_error)))
        }
    }

    private fun subscriptionReadyToBeProcessed(): Boolean {
        // Checks run in a fixed order and stop at the first failure, which shows its own dialog
        // and returns false: discontinued lenses, missing request, missing shipping address,
        // missing payment, then missing reorder date.
        if (mHasDiscontinuedProducts) {
            val dialog = ActivityUtils.getErrorDialog(activity, getString(R.string.update_subscription_rx_title), getString(R.string.update_subscription_rx_text))
            dialog.show()

            return false
        }

        // A missing request means the screen cannot save at all, so it sets the flag that lets
        // back pass without the unsaved-changes prompt, leaves, reports the error to the server
        // and shows a dialog.
        if (App.subscriptionDetailsPatient!!.subscriptionSummaryRequest == null) {
            mShouldDestroySubscriptionChanges = true
            requireActivity().onBackPressed()
            RestSingleton.getInstance().sendAdminError(AdminError("SubscriptionDetailsNull", "SubscriptionDetailsNull"))
            val dialog = ActivityUtils.getErrorDialog(activity,
                getString(R.string.no_request_error_subscription_title),
                getString(R.string.no_request_error_subscription_message)
            )
            dialog.show()

            return false
        }

        // Both this and the payment check require updatedSubscriptionDetails to be present; the !!
        // throws if it is null.
        if (App.subscriptionDetailsPatient!!.updatedSubscriptionDetails!!.shippingAddress == null) {
            showShippingInfoAlert()

            return false
        }

        if (App.subscriptionDetailsPatient!!.updatedSubscriptionDetails!!.payment == null) {
            showPaymentInfoAlert()

            return false
        }

        // The date text still holding the select-date placeholder, or nothing at all, means no
        // reorder date has been chosen yet.
        if (mReorderDateText.text.isNullOrBlank() || mReorderDateText.text == getString(R.string.select_date)) {
            showSelectDateAlert()

            return false
        }

        return true
    }

    private fun showSelectDateAlert() {
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.select_next_order_date))
            .setMessage(getString(R.string.select_next_order_date_message))
            .setPositiveButton(getString(R.string.select_date), {
                    // Performing the card's click reuses its current listener, so the picker opens
                    // on the last chosen date if there is one.
                    _, _ -> mNextOrderCardView.performClick()
            })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
            .setCancelable(true)
            .create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun placeOrder() {
        // The result is handled by handleSubscriptionCreatedEvent; the progress view stays up
        // until then.
        setContentShown(false,true, "Creating subscription...")
        RestSingleton.getInstance().createNewSubscription(App.subscriptionDetailsPatient!!.subscriptionSummaryRequest)
    }

    private fun updateSubscriptionDetails() {
        setContentShown(false,true, "Updating subscription...")
        // The request is rebuilt from the edited details; when it carries no id, the existing
        // subscription's id is used so the server knows which one to update.
        val updatedSubscriptionDetails = SubscriptionHelper.createSubscriptionSummaryRequest(App.subscriptionDetailsPatient!!.updatedSubscriptionDetails!!)
        if (updatedSubscriptionDetails.subscriptionId.isNullOrBlank()) {
            updatedSubscriptionDetails.subscriptionId = App.subscriptionDetailsPatient!!.existingSubscriptionDetails!!.subscriptionId
        }
        RestSingleton.getInstance().updateSubscriptionDetails(updatedSubscriptionDetails)
    }

    private fun updatePaymentMethodInfo(payment: Payment? ) {
        if (payment != null) {
            // paymentType is compared against each ChargeType's int value; card brands show their
            // logo and last four digits with a small left margin, while wallet types show only a
            // logo and clear the margin.
            when (payment.paymentType) {
                ChargeType.Visa.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.visa
                        )
                    )
                    mPaymentMethodValueTextView.text = payment.lastFour
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        resources.getDimensionPixelSize(R.dimen.space_small),
                        0,
                        0,
                        0
                    )
                }
                ChargeType.MasterCard.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.mastercard
                        )
                    )
                    mPaymentMethodValueTextView.text = payment.lastFour
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        resources.getDimensionPixelSize(R.dimen.space_small),
                        0,
                        0,
                        0
                    )
                }
                ChargeType.AmericanExpress.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.amex
                        )
                    )
                    mPaymentMethodValueTextView.text = payment.lastFour
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        resources.getDimensionPixelSize(R.dimen.space_small),
                        0,
                        0,
                        0
                    )
                }
                ChargeType.Discover.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.discover
                        )
                    )
                    mPaymentMethodValueTextView.text = payment.lastFour
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        resources.getDimensionPixelSize(R.dimen.space_small),
                        0,
                        0,
                        0
                    )
                }
                ChargeType.PayPal.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.global_icon_paypal
                        )
                    )
                    // PayPal and Google Pay show no text; the logo alone identifies the method.
                    mPaymentMethodValueTextView.text = ""
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }
                ChargeType.GooglePay.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.googlepay_button_content
                        )
                    )
                    mPaymentMethodValueTextView.text = ""
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }
                ChargeType.Venmo.asInt -> {
                    mPaymentMethodCardImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_venmo_card
                        )
                    )
                    // Venmo shows a fixed label instead of card digits.
                    mPaymentMethodValueTextView.text = "Venmo"
                    (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }
                else -> {
                    // For an unrecognised type, the payment selected in the cart manager supplies
                    // the last four digits under a generic card icon; if none is selected, the
                    // payment is shown as missing.
                    if (App.cartManager.selectedPayment != null) {
                        mPaymentMethodCardImageView.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.unknown_card
                            )
                        )
                        mPaymentMethodValueTextView.text = App.cartManager.selectedPayment!!.lastFour
                        (mPaymentMethodValueTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
                            0,
                            0,
                            0,
                            0
                        )
                    } else {
                        setPaymentMissing()
                    }
                }
            }
            // Runs after every branch for a non-null payment, setting the normal text color over
            // any red left by setPaymentMissing.
            mPaymentMethodValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
        } else {
            setPaymentMissing()
        }
    }

    private fun setPaymentMissing() {
        // Clears the icon and shows a red prompt, which is the state
        // subscriptionReadyToBeProcessed expects the user to fix.
        mPaymentMethodCardImageView.setImageDrawable(null)
        mPaymentMethodValueTextView.text = getString(R.string.update_payment_information)
        mPaymentMethodValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_red))
    }

    private fun animateSnoozeBottomSheet(shouldShow: Boolean) {
        // Any visible snackbar is dismissed first so it does not sit over the sheet.
        NotificationUtil.dismissSnackBarIfShown()

        // The scrim fades to fully opaque on show and to transparent on hide over 100 ms, running
        // alongside the 250 ms slide of the sheet.
        val transparencyAnim = ObjectAnimator.ofFloat(mSnoozeBottomSheetTransparency, "alpha", if (shouldShow) 1f else 0f)
        transparencyAnim.duration = 100
        transparencyAnim.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                // The scrim starts from transparent and is made visible as the animation begins;
                // on hide it ends INVISIBLE so it stops taking touches.
                mSnoozeBottomSheetTransparency!!.alpha = 0f
                mSnoozeBottomSheetTransparency!!.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!shouldShow) {
                    mSnoozeBottomSheetTransparency!!.visibility = View.INVISIBLE
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // On show the sheet is first moved down by its own height and then slides up to 0; on hide
        // it slides down by its height and ends GONE, which is the state onBackPressed checks.
        val translateAnim = ObjectAnimator.ofFloat(mSnoozeBottomSheet, "translationY", if (shouldShow) 0f else mSnoozeBottomSheet!!.height.toFloat())
        if (shouldShow) mSnoozeBottomSheet!!.translationY = mSnoozeBottomSheet!!.height.toFloat()
        translateAnim.duration = 250
        translateAnim.interpolator = AccelerateInterpolator()
        translateAnim.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                mSnoozeBottomSheet!!.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animator) {
                if (!shouldShow) mSnoozeBottomSheet!!.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transparencyAnim, translateAnim)
        animatorSet.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                // The scrim closes the sheet on tap only while it is being shown; hiding removes
                // the listener.
                mSnoozeBottomSheetTransparency!!.setOnClickListener(if (shouldShow) mDismissBottomSheetClickListener else null)
            }
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorSet.start()
    }

    private fun updateItems(subscriptionDetails: SubscriptionDetails) {
        // Only the first summary item is used; its right and left eye rows are added only when
        // that eye has a brand id.
        val summaryItems = OrderSummaryHelper.getPreOrderDetailsItemData(subscriptionDetails as OrderSummary, true)
        val summaryOrderItem = summaryItems[0]
        // The table is emptied first because summary results can arrive more than once, for
        // example after returning from an edit screen.
        mProductTable.removeAllViews()
        val params = TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT,
            TableLayout.LayoutParams.WRAP_CONTENT
        )
        if (summaryOrderItem.rightBrandId != null) {
            val brand = BrandHelper.getBrandById(summaryOrderItem.rightBrandId)
            // Row price is quantity times unit price in US currency, for example 4 boxes at 45.5
            // gives "$182.00".
            val rightTotalPrice =
                NumberFormat.getCurrencyInstance(Locale.US).format(summaryOrderItem.rightQuantity * summaryOrderItem.rightPrice)
            val row1 = SubscriptionLensTableRow(activity, brand, summaryOrderItem.rightQuantity, rightTotalPrice, EyePosition.RIGHT)
            mProductTable.addView(row1)
        }
        if (summaryOrderItem.leftBrandId != null) {
            val brand = BrandHelper.getBrandById(summaryOrderItem.leftBrandId)
            val leftTotalPrice = NumberFormat.getCurrencyInstance(Locale.US).format(summaryOrderItem.leftQuantity * summaryOrderItem.leftPrice)
            val row2 = SubscriptionLensTableRow(activity, brand, summaryOrderItem.leftQuantity, leftTotalPrice, EyePosition.LEFT)
            mProductTable.addView(row2)
        }
        // A divider separates the lens rows from the single prescription row added below it.
        val dividerRow = LayoutInflater.from(context).inflate(R.layout.cart_divider_table_left_margin_row_3_column_of_4, null, false)
        mProductTable.addView(dividerRow, params)
        val orderPatient = subscriptionDetails.patients[0]
        val patient = SubscriptionHelper.createCartPatientForPrescription(orderPatient)
        // just one rx row
        val cartReorderTableRow = CartReorderTableRow(patient, context, true, null)
        // Tapping the prescription row converts it to a NewPrescription using the patient's name
        // and opens quantity selection; patient and the converted prescription must be non-null or
        // the !! throws.
        cartReorderTableRow.setOnClickListener {
            val patientName = patient.patient
            val newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(patient.selectedPrescription, patientName!!.firstName, patientName.lastName)
            goToQuantitySelectFragment(newPrescription!!, patient)
        }
        mProductTable.addView(cartReorderTableRow, params)
    }

    private fun goToQuantitySelectFragment(newPrescription: NewPrescription, cartPatient: CartPatient) {
        // The selection is handed over through both App globals and the bundle before navigating.
        App.newPrescription = newPrescription
        App.cartPatient = cartPatient
        val bundle = Bundle()
        bundle.putBoolean("UpdateSubscription", true)
        bundle.putParcelable("CartPatient", cartPatient)


        // The current quantities are converted to supply and spinner indexes and saved in shared
        // preferences, so the quantity screen opens on the selection the subscription already has;
        // selectedQuantity must be non-null.
        val supplyIndex = QuantitySelectHelper.getSelectedSupplyIndex(cartPatient.selectedQuantity!!, true)
        val rightSpinnerIndex = QuantitySelectHelper.getSpinnerWheelIndexForQuantityValue(cartPatient.selectedQuantity!!, EyePosition.RIGHT)
        val leftSpinnerIndex = QuantitySelectHelper.getSpinnerWheelIndexForQuantityValue(cartPatient.selectedQuantity!!, EyePosition.LEFT)
        SharedPrefsHelper.setQuantityPrefs(requireContext(), true, leftSpinnerIndex, rightSpinnerIndex, cartPatient.selectedQuantity!!.leftQuantity, cartPatient.selectedQuantity!!.rightQuantity, supplyIndex)

        FragmentNavigationManager.navigateToFragment(
            activity,
            QuantitySelectFragment::class.java,
            true,
            bundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun handlePaymentInfoClicked() {
        val paymentSelectBundle = Bundle()
        paymentSelectBundle.putBoolean("showBackArrow", true)
        FragmentNavigationManager.navigateToFragment(
            activity,
            SubscriptionSelectPaymentMethodFragment::class.java,
            true,
            paymentSelectBundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun handleShippingAddressClicked() {
        val shippingSelectBundle = Bundle()
        shippingSelectBundle.putBoolean("showBackArrow", true)
        FragmentNavigationManager.navigateToFragment(
            activity,
            SubscriptionSelectShippingAddressFragment::class.java,
            true,
            shippingSelectBundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )
    }

    private fun updatePricingInfo(subscriptionDetails: SubscriptionDetails) {
        // Rows are rebuilt in a fixed order: subtotal, shipping, promotions, credits, tax, bold
        // grand total, then optional rebate lines.
        mPricingTableLayout.removeAllViews()
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        val summary = subscriptionDetails as OrderSummary
        val subTotalString = format.format(OrderHelper.getSubtotalOfLineItems(summary))
        mPricingTableLayout.addView(PricingTableRow(activity, getString(R.string.subtotal), subTotalString, R.color.text_primary))

        // Only the first selected shipping option is shown; if none is selected there is no
        // shipping row.
        for (option in subscriptionDetails.shippingOptions) {
            if (option.isSelected) {
                val formattedCost = NumberFormat.getCurrencyInstance(Locale.US).format(option.cost)
                mPricingTableLayout.addView(PricingTableRow(activity, getString(R.string.shipping), formattedCost, R.color.text_primary))
                break
            }
        }

        //  order Level promotions
        val promotions = OrderHelper.getAllOrderLevelPromotions(summary)
        for (promotion in promotions) {
            // abs times -1 always shows discounts as negative whatever sign the server used, so 5
            // or -5 both display as "-$5.00".
            val discount = NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(promotion.discountAmount) * -1)
            mPricingTableLayout.addView(PricingTableRow(activity, promotion.description, discount, R.color.success_green))
        }

        // Credits
        val creditsList = OrderHelper.getAllCredits(summary)
        for (credit in creditsList) {
            val creditAmount = NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(credit.creditAmount) * -1)
            mPricingTableLayout.addView(PricingTableRow(activity, credit.description, creditAmount, R.color.success_green))
        }

        // Tax
        val tax = NumberFormat.getCurrencyInstance(Locale.US).format(subscriptionDetails.tax)
        mPricingTableLayout.addView(PricingTableRow(activity, getString(R.string.taxes), tax, R.color.text_primary))

        // Grand Total
        val grandTotal = NumberFormat.getCurrencyInstance(Locale.US).format(subscriptionDetails.orderTotal)
        mPricingTableLayout.addView(PricingTableRowBold(activity, getString(R.string.grand_total), grandTotal, R.color.text_primary))

        // Remove Rebates from Paid Value
        val totalRebateAmount = OrderHelper.getQualifyingRebatePrice(summary)
        // The rebate row appears only for a positive amount and adds its own "- " prefix, since
        // the formatted value is positive.
        if (totalRebateAmount > 0) {
            val rebatesString = "- " + NumberFormat.getCurrencyInstance(Locale.US).format(totalRebateAmount)
            mPricingTableLayout.addView(PricingTableRow(activity, getString(R.string.qualifying_rebate), rebatesString, R.color.text_primary))
        }

        //After Rebates
        val afterRebateTotal = OrderHelper.getAfterRebateTotal(summary)
        // The after-rebate total is shown only when rebates actually lower it below the order
        // total.
        if (afterRebateTotal < subscriptionDetails.orderTotal) {
            val afterRebatesString = NumberFormat.getCurrencyInstance(Locale.US).format(afterRebateTotal)
            mPricingTableLayout.addView(PricingTableRow(activity, getString(R.string.after_rebate_total), afterRebatesString, R.color.text_primary))
        }
    }

    private fun updateShippingAddressInfo(subscriptionDetails: SubscriptionDetails) {
        val newOrderShippingAddress = subscriptionDetails.shippingAddress
        if(newOrderShippingAddress != null) {
            // The address is also stored as the cart manager's selected shipping address, where
            // other screens can read it.
            App.cartManager.selectedShippingAddress = subscriptionDetails.shippingAddress
            mShippingAddressValueTextView.text = subscriptionDetails.shippingAddress.address.firstName + " " + subscriptionDetails.shippingAddress.address.lastName +
                    "\n" + subscriptionDetails.shippingAddress.toString(false)
        } else {
            mShippingAddressValueTextView.text = getString(R.string.shipping_address_missing)
            mShippingAddressValueTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.primary_red))
        }
    }

    private fun showDatePicker(nextOrderTimeStamp: Long) {
        // show DatePicker
        mSubscriptionScrollView.scrollTo(0,0)
        // The picker's calendar blocks days before today, and the positive button checks again
        // with isSelectedDateAfterToday before accepting a date.
        val constraintsBuilder = CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now())
        mDatePicker = MaterialDatePicker.Builder.datePicker().setTitleText("Select next order date")
            .setSelection(nextOrderTimeStamp)
            .setCalendarConstraints(constraintsBuilder.build()).build()
        mDatePicker.addOnPositiveButtonClickListener {
            // Respond to positive button click.
            if (SubscriptionHelper.isSelectedDateAfterToday(it)) {
                // MaterialDatePicker returns the selected day as midnight UTC in milliseconds, so
                // reading it in UTC keeps the same day, month and year in any device time zone.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                calendar.timeInMillis = it
                updateReorderDate(DayMonthYear(calendar))
            } else {
                val dialog = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                    .setTitle("Invalid next order date")
                    .setMessage(getString(R.string.select_a_date_future))
                    .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    .setCancelable(true)
                    .create()
                dialog.show()
            }
        }
        // Shown through the activity's fragment manager under the tag "datePicker".
        mDatePicker.show(requireActivity().supportFragmentManager, "datePicker")
    }

    private fun updateReorderDate(nextReorderDate: DayMonthYear) {
        // The displayed text is what subscriptionReadyToBeProcessed checks, so setting it here is
        // what makes the date count as chosen.
        mReorderDateText.text =
            DateFormatHelper.getFormattedDateFromDayMonthYear(nextReorderDate, DateFormatHelper.DateFormatString.DAY_MONTH_YEAR_NO_SLASHES)
        // reopen the picker on the newly chosen date
        mNextOrderCardView.setOnClickListener{showDatePicker(nextOrderTimeStamp = nextReorderDate.timeInMillis)}
        // Once a date is set, later summary results may overwrite the shown date from the server
        // data again.
        App.subscriptionDetailsPatient!!.needsToSelectFirstDate = false

        // check # of days from existing.
        val existingReorderDateCal  = if (App.subscriptionDetailsPatient!!.isNewSubscription) DayMonthYear(
            Calendar.getInstance()
        ) else  App.subscriptionDetailsPatient!!.existingSubscriptionDetails!!.patients[0].newOrderPrescriptions[0].reorderDate

        // The gap is measured against today for a new subscription and against the saved reorder
        // date for an existing one, and is stored next to the new date in the first prescription
        // of updatedSubscriptionDetails.
        val daysDiff = existingReorderDateCal.daysDifference(
            nextReorderDate.year,
            nextReorderDate.month,
            nextReorderDate.day
        )

        Log.d("DatePicker","-- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- ")
        Log.d("DatePicker", "existingReorderDateCal:${existingReorderDateCal.month}/${existingReorderDateCal.day}/${existingReorderDateCal.year}")
        Log.d("DatePicker","selectedDateCal:${nextReorderDate.month}/${nextReorderDate.day}/${nextReorderDate.year}")
        Log.d("DatePicker","daysDiff: $daysDiff")
        // Requires updatedSubscriptionDetails with at least one patient and prescription; this is
        // the value later sent by updateSubscriptionDetails.
        App.subscriptionDetailsPatient!!.updatedSubscriptionDetails!!.patients[0].newOrderPrescriptions[0].reorderDate =
            nextReorderDate
        App.subscriptionDetailsPatient!!.updatedSubscriptionDetails!!.patients[0].newOrderPrescriptions[0].changedSubscriptionDateDaysDifference = daysDiff

    }

    private fun showPaymentInfoAlert() {
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.payment_info_missing))
            .setMessage(getString(R.string.payment_required_subscription))
            .setPositiveButton(getString(R.string.select_payment), { _, _ -> run {
                // The positive button opens the payment selection screen, the same path as tapping
                // the payment row.
                handlePaymentInfoClicked()
            } })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
            .setCancelable(true)
            .create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun showShippingInfoAlert() {
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.shipping_address_required_title))
            .setMessage(getString(R.string.shipping_address_required_message))
            .setPositiveButton(getString(R.string.shipping_address_required_pos_button), { _, _ -> run {
                // The positive button opens the shipping address screen, the same path as tapping
                // the address row.
                handleShippingAddressClicked()
            } })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
            .setCancelable(true)
            .create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun showDiscardChangesAlert() {
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.unsaved_changes))
            .setMessage(getString(R.string.unsaved_changes_subscription_message))
            .setPositiveButton(getString(R.string.discard_changes), { _, _ -> run {
                // The flag is set before the back press so onBackPressed lets it through instead
                // of showing this dialog again; the patient global is cleared afterwards.
                mShouldDestroySubscriptionChanges = true
                requireActivity().onBackPressed()
                App.subscriptionDetailsPatient = null
            } })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ -> dialog.cancel() })
            .setCancelable(true)
            .create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun navToSubscriptionList() {
        val tabBundle = Bundle()
        // Opens the home tabs on tab index 3, the same value used by the created, updated and
        // failed handlers.
        tabBundle.putInt("activeTab", 3)
        // Clearing the back stack first means back from the home tabs does not return to this
        // fragment.
        FragmentNavigationManager.clearBackStack("SubscriptionDetailsFragment-HandleSubDeleted")
        FragmentNavigationManager.navigateToFragment(
            activity,
            HomeTabsFragment::class.java,
            true,
            tabBundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )

        App.subscriptionDetailsPatient = null
    }

    @Subscribe
    fun handlePayments(paymentsAvailableEvent: PaymentsAvailableEvent) {
        handleSubscriptionSummary()
    }

    @Subscribe
    fun handleSubscriptionDeletedEvent(deleteSubscriptionEvent: DeleteSubscripionEvent) {
        // On failure only the progress view is removed, leaving the user on this screen.
        if (deleteSubscriptionEvent.deleteSubscriptionResult.succeeded) {
            navToSubscriptionList()
            App.bus.post(
                SnackBarRequest(
                    "Subscription cancelled",
                    3000,
                    R.color.color_primary,
                    R.color.white
                )
            )
        } else {
            setContentShown(true)
        }
    }

    @Subscribe
    fun handleSubscriptionUpdatedEvent(event: SubscriptionUpdatedEvent) {
        // The global is cleared and the back stack emptied before leaving, so going back cannot
        // reopen this screen with stale state.
        TrackingHelper.trackEvent("Subscription Updated", mPageName, null)

        App.subscriptionDetailsPatient = null
        FragmentNavigationManager.clearBackStack("SubDetailsFragment - SubUpdated")

        val tabBundle = Bundle()
        tabBundle.putInt("activeTab", 3)
        FragmentNavigationManager.navigateToFragment(
            activity,
            HomeTabsFragment::class.java,
            true,
            tabBundle,
            FragmentNavigationManager.NavAnimDirection.FORWARD
        )

        App.bus.post(
            SnackBarRequest(
                "Your subscription has been updated!",
                3000,
                R.color.color_primary,
                R.color.white
            )
        )
    }

    @Subscribe
    fun handleSubscriptionSummaryResult(event: SubscriptionSummaryEvent) {
        val subscriptionDetails = event.subscriptionDetails

        // A null result skips all view updates but still runs the order-now step and reveals the
        // content below.
        subscriptionDetails?.let { subscriptionDetails1 ->
            // if the subscription is disabled (cancelled) don't allow changes.
            if (subscriptionDetails1.isDisabled) {
                // A disabled subscription gets a dialog that cannot be cancelled; dismissing it
                // leaves the screen without the unsaved-changes prompt.
                val dialog = ActivityUtils.getErrorDialog(
                    activity,
                    getString(R.string.subscription_cancelled)
                )
                dialog.setOnDismissListener {
                    mShouldDestroySubscriptionChanges = true
                    requireActivity().onBackPressed()
                }
                dialog.setCancelable(false)
                dialog.show()
                // Returns before setContentShown, so the loading state stays until the dialog
                // leads away.
                return
            } else {
                val prescription =
                    subscriptionDetails1.patients[0].newOrderPrescriptions[0]
                // Only the first prescription of the first patient is checked, for either eye.
                mHasDiscontinuedProducts =
                    (prescription.leftItemIsDiscontinued || prescription.rightItemIsDiscontinued)

                // The warning offers cancelling the subscription or leaving; the screen is still
                // filled in below it, and saving stays blocked while the flag is set.
                if (mHasDiscontinuedProducts) {
                    val dialog = AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
                        .setTitle(getString(R.string.discontinued_products))
                        .setMessage(getString(R.string.subscription_discontinued_lens_error_message))
                        .setPositiveButton(getString(R.string.cancel_subscription), { _, _ -> run {
                            cancelSubscription()
                        } })
                        .setNegativeButton(getString(R.string.exit), { _, _ ->
                            mShouldDestroySubscriptionChanges = true
                            requireActivity().onBackPressed()
                        })
                        .setCancelable(true)
                        .create()

                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                }

                // The name comes from the shared patient object, not from the result.
                mPatientNameTextView.text = App.subscriptionDetailsPatient!!.patientFullName

                updatePaymentMethodInfo(SubscriptionHelper.getAlignedSubscriptionPayment(subscriptionDetails1))
                updateShippingAddressInfo(subscriptionDetails1)
                updatePricingInfo(subscriptionDetails1)

                updateItems(subscriptionDetails1)

                // Snooze labels are only needed for existing subscriptions, the only case where
                // the snooze entry is visible.
                if (!App.subscriptionDetailsPatient!!.isNewSubscription) updateSnoozeButtonDates()

                // While a first date is still required, the placeholder text stays so validation
                // asks the user to pick one.
                if (!App.subscriptionDetailsPatient!!.needsToSelectFirstDate) {
                    if (subscriptionDetails1.patients != null && subscriptionDetails1.patients[0] != null && subscriptionDetails1.patients[0].newOrderPrescriptions != null && subscriptionDetails1.patients[0].newOrderPrescriptions[0] != null && subscriptionDetails1.patients[0].newOrderPrescriptions[0].reorderDate != null) {
                        val reorderDate = subscriptionDetails1.patients[0].newOrderPrescriptions[0].reorderDate
                        updateReorderDate(reorderDate)
                    }
                }
                // These one-shot requests are cleared as soon as they are used, and the else-if
                // chain means at most one runs per result.
                if (App.subscriptionDetailsPatient!!.showDatePickerOnDetails) {
                    App.subscriptionDetailsPatient!!.showDatePickerOnDetails = false
                    showDatePicker(subscriptionDetails1.patients[0].newOrderPrescriptions[0].reorderDate.timeInMillis)
                } else if (App.subscriptionDetailsPatient!!.showEditOnDetails) {
                    App.subscriptionDetailsPatient!!.showEditOnDetails = false
                    goToEditPrescription()
                } else if (App.subscriptionDetailsPatient!!.showSnoozeSheetOnDetails) {
                    App.subscriptionDetailsPatient!!.showSnoozeSheetOnDetails = false
                    animateSnoozeBottomSheet(true)
                }
            }
        }
        // Runs after the result so updatedSubscriptionDetails exists when handleOrderNowTapped
        // writes the new date.
        if (mIsOrderNow){
            mIsOrderNow = false
            handleOrderNowTapped()
        }

        // Reveals the content hidden in onResume or by a progress call.
        setContentShown(true)
    }

     private fun updateSnoozeButtonDates(){
         // The day counts match the ones each button passes to snoozeOrder.
         addDateTextToButton(mSnoozeOneWeekButton!!, 7)
         addDateTextToButton(mSnoozeTwoWeeksButton!!, 14)
         addDateTextToButton(mSnoozeOneMonthButton!!, 30)
         addDateTextToButton(mSnoozeTwoMonthsButton!!, 60)
    }

    private fun QA_TESTING_FORCE_DISCONTINUED_LENS(_subscriptionDetails: SubscriptionDetails){
        // QA Force discontinued lens.
        _subscriptionDetails.patients?.let { listOfPatients ->
            listOfPatients[0]?.let { newOrderPatient ->
                newOrderPatient.newOrderPrescriptions?.let { subPrescriptionVector ->
                    subPrescriptionVector[0]?.let {
                        it.leftItemIsDiscontinued = true
                        it.rightItemIsDiscontinued = true
                    }
                }
            }
        }
    }

    @Subscribe
    fun handleSubscriptionCreatedEvent(event: SubscriptionCreatedEvent) {
        TrackingHelper.trackEvent("Subscription Created", mPageName, null)

        // A newly created subscription was built from the cart, so the cart is emptied before
        // moving on.
        CartUtils.clearCart()
        FragmentNavigationManager.clearBackStack("SubscriptionDetailsFrag.handleSubCreatedEvent()")

        val tabBundle = Bundle()
        tabBundle.putInt("activeTab", 3)
        // Navigates without an animation, unlike the update and delete paths.
        FragmentNavigationManager.navigateToFragment(
            activity,
            HomeTabsFragment::class.java,
            true,
            tabBundle,
            FragmentNavigationManager.NavAnimDirection.NONE
        )

        App.subscriptionDetailsPatient = null
        App.bus.post(
            SnackBarRequest(
                "Your subscription has been scheduled!",
                3000,
                R.color.color_primary,
                R.color.white
            )
        )
    }

    @Subscribe
    fun handleSubscriptionSnoozeResult(event: SubscriptionSnoozedEvent) {
        if (event.result.succeeded) {
            // The snackbar reports the date computed in snoozeOrder when the request was sent.
            TrackingHelper.trackSubscriptionSnoozed(event.daysSnoozed, mPageName)
            navToSubscriptionList()
            App.bus.post(
                SnackBarRequest(
                    "Subscription snoozed until $mSnoozedOrderDate",
                    3000,
                    R.color.color_primary,
                    R.color.white
                )
            )
        }else{
            setContentShown(true)
        }
    }

    @Subscribe
    fun handleSubscriptionDetailsFailedEvent(event: SubscriptionDetailsFailedEvent) {
        // Any failure to load details sends the user back to the home tabs with a red 5 second
        // message and clears the patient global.
        App.bus.post(
            SnackBarRequest(
                getString(R.string.subscription_details_not_found),
                5000,
                R.color.primary_red, R.color.white
            )
        )
        FragmentNavigationManager.clearBackStack("failed Sub details")

        val tabBundle = Bundle()
        tabBundle.putInt("activeTab", 3)
        FragmentNavigationManager.navigateToFragment(
            activity,
            HomeTabsFragment::class.java,
            true,
            tabBundle,
            FragmentNavigationManager.NavAnimDirection.NONE
        )

        App.subscriptionDetailsPatient = null
    }
    /**
     * Start and end Y positions of the swipe tracked by the snooze sheet's touch listener.
     */
    private var touch_y1 = 0f
    private var touch_y2 = 0f
    /**
     * Handles back Pressed action
     * @return whether the back press was handled
     */
    override fun onBackPressed(): Boolean {
        // Priority order: close an open snooze sheet first; then let the back press through when
        // leaving was already confirmed or nothing changed; otherwise ask about discarding.
        var backPressHandled = true
        when {
            mSnoozeBottomSheet!!.visibility == View.VISIBLE -> {
                animateSnoozeBottomSheet(false)
            }
            // Returning false tells the caller this fragment did not consume the back press, so
            // normal back navigation goes ahead.
            mShouldDestroySubscriptionChanges || !App.subscriptionDetailsPatient!!.hasUnsavedChanges() -> {
                backPressHandled = false
            }
            else -> {
                // The back press counts as handled because the dialog decides whether to leave.
                showDiscardChangesAlert()
            }
        }
        return backPressHandled
    }
}
