/*
 * Shows a survey of reasons for cancelling a subscription, then either sends a delete request with
 * the chosen reason or sends the user to screens that may resolve that reason instead.
 * onCreateView binds the views. Checking certain radio buttons expands linked text views, which
 * open subscription details, push settings or the exam flow. cancelSubscription hides the content
 * and starts the request, and the result returns as a DeleteSubscriptionResult on App.bus. This
 * fragment receives that event only while registered, between onResume and onPause; on success it
 * navigates home and posts a snackbar, and on failure it restores the content and posts an Error.
 */
package com.welmedex.ecomapp.fragment

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.DeleteSubscriptionResult
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.SubscriptionPatient
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.otto.Subscribe

import java.util.Locale

class CancelSubscriptionFragment : ProgressFragment(), AnimateBack {
    private lateinit var mContentView: View
    /**
     * Passed to TrackingHelper.trackPage when the view is created.
     */
    private var mPageName: String = "Cancel Subscription"
    private lateinit var mRadioButtonGroup: RadioGroup
    private lateinit var mCancelButton: Button
    private lateinit var mNevermindTextView: TextView
    private lateinit var mNeedMoreLensesSoonerTextView: TextView
    private lateinit var mNeedMoreLensesSoonerRadioButton: RadioButton
    private lateinit var mForgetAndChargedRadioButton: RadioButton
    private lateinit var mForgetAndChargedTextView: TextView
    private lateinit var mDontNeedMoreContactsTextView: TextView
    private lateinit var mDontNeedMoreContactsRadioButton: RadioButton
    private lateinit var mOtherRadioButton: RadioButton
    private lateinit var mWearingContactsLessOftenRadioButton: RadioButton
    private lateinit var mGotNewPrescriptionTextView: TextView
    private lateinit var mNeedNewPrescriptionTextView: TextView
    private lateinit var mGotNeedNewPrescriptionRadioButton: RadioButton
    private lateinit var mOtherTextView: TextView
    private lateinit var mToolbar: Toolbar


    override fun onResume() {
        super.onResume()
        App.bus.register(this)

        // cancelSubscription hides the content while a request is pending, and this call shows it
        // again on each resume.
        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()

        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContentView = inflater.inflate(R.layout.cancel_subscription, null, false)
        TrackingHelper.trackPage(mPageName, "Subscription", null)
        mRadioButtonGroup = mContentView.findViewById(R.id.radio_button_group)
        mCancelButton = mContentView.findViewById(R.id.cancel_subscription_button)
        mCancelButton.setOnClickListener { v -> cancelSubscription() }

        mNevermindTextView = mContentView.findViewById(R.id.nevermind_text_view)
        mNevermindTextView.setOnClickListener { v -> requireActivity().onBackPressed() }

        mNeedMoreLensesSoonerTextView = mContentView.findViewById(R.id.need_more_lenses_sooner_blue_link)
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags the view already had. The same
        // pattern styles every link in this screen.
        mNeedMoreLensesSoonerTextView.paintFlags = mNeedMoreLensesSoonerTextView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
        mNeedMoreLensesSoonerTextView.setOnClickListener { v -> goToDetailsForDateChange() }

        mNeedMoreLensesSoonerRadioButton = mContentView.findViewById(R.id.need_more_lenses_sooner_radio_button)
        // Each reason button shows its link only while checked. When a RadioGroup unchecks the
        // previous selection, that button's listener fires with false, so its link collapses.
        mNeedMoreLensesSoonerRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                AnimationHelper.expandView(mNeedMoreLensesSoonerTextView, 300)
            } else {
                AnimationHelper.collapseView(mNeedMoreLensesSoonerTextView, 300)
            }
        }

        mForgetAndChargedRadioButton = mContentView.findViewById(R.id.forget_and_charged_radio_button)
        // The listener refers to mForgetAndChargedTextView before that view is assigned below.
        // This works because the lambda runs only on a later check change, after onCreateView has
        // finished.
        mForgetAndChargedRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                AnimationHelper.expandView(mForgetAndChargedTextView, 300)
            } else {
                AnimationHelper.collapseView(mForgetAndChargedTextView, 300)
            }
        }

        mForgetAndChargedTextView = mContentView.findViewById(R.id.forget_and_charged_blue_link)
        // If the app-level channel is opted in, the link becomes a green confirmation with a check
        // icon and gets no click handler. Otherwise it stays an underlined link that opens
        // PushSettingsFragment.
        if (NotificationUtil.checkAppLevelPushNotificationChannelOptedIn(context, 3)) {
            val checkIcon = AndroidUtils.getTintedDrawable(R.drawable.ic_check_in_circle, R.color.success_green)
            // The tinted icon is turned into a bitmap and scaled, with filtering, to a square of
            // space_medium_large pixels on each side. The !! throws if getTintedDrawable returns
            // null.
            val bitmapDrawable = BitmapDrawable(resources, Bitmap.createScaledBitmap(checkIcon!!.toBitmap(), requireContext().resources.getDimensionPixelSize(R.dimen.space_medium_large), requireContext().resources.getDimensionPixelSize(R.dimen.space_medium_large), true))

            mForgetAndChargedTextView.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null)
            // compoundDrawablePadding is measured in pixels, not dp.
            mForgetAndChargedTextView.compoundDrawablePadding = 8

            mForgetAndChargedTextView.text = "You are scheduled to be notified before your next order ships."
            mForgetAndChargedTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.success_green))
        } else {
            mForgetAndChargedTextView.text = getString(R.string.turn_on_notifications_and_we_ll_remind_you_each_time_before_your_order_ships)
            // Clearing the drawables leaves a plain text link in this branch.
            mForgetAndChargedTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mForgetAndChargedTextView.paintFlags = mForgetAndChargedTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            mForgetAndChargedTextView.setOnClickListener {
                FragmentNavigationManager.navigateToFragment(activity, PushSettingsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }

        mDontNeedMoreContactsTextView = mContentView.findViewById(R.id.dont_need_more_contacts_blue_link)
        mDontNeedMoreContactsTextView.paintFlags = mDontNeedMoreContactsTextView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
        mDontNeedMoreContactsTextView.setOnClickListener { v -> goToDetailsForDateChange() }

        mDontNeedMoreContactsRadioButton = mContentView.findViewById(R.id.dont_need_more_contacts_radio_button)
        mDontNeedMoreContactsRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                AnimationHelper.expandView(mDontNeedMoreContactsTextView, 300)
            } else {
                AnimationHelper.collapseView(mDontNeedMoreContactsTextView, 300)
            }
        }

        mOtherTextView = mContentView.findViewById(R.id.other_text_area)
        mOtherRadioButton = mContentView.findViewById(R.id.other_radio_button)

        mWearingContactsLessOftenRadioButton = mContentView.findViewById(R.id.wearing_contacts_less_often_radio_button)
        mGotNeedNewPrescriptionRadioButton = mContentView.findViewById(R.id.got_need_new_prescription_radio_button)
        // One button controls two links, so both expand and collapse together. Like the listener
        // above, it uses views that are assigned only after it.
        mGotNeedNewPrescriptionRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                AnimationHelper.expandView(mGotNewPrescriptionTextView, 300)
                AnimationHelper.expandView(mNeedNewPrescriptionTextView, 300)
            } else {
                AnimationHelper.collapseView(mGotNewPrescriptionTextView, 300)
                AnimationHelper.collapseView(mNeedNewPrescriptionTextView, 300)
            }
        }

        mGotNewPrescriptionTextView = mContentView.findViewById(R.id.got_new_prescription_blue_link)
        mGotNewPrescriptionTextView.paintFlags = mGotNewPrescriptionTextView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
        mGotNewPrescriptionTextView.setOnClickListener { goToDetailsForEditRx() }

        mNeedNewPrescriptionTextView = mContentView.findViewById(R.id.need_new_prescription_blue_link)
        mNeedNewPrescriptionTextView.paintFlags = mNeedNewPrescriptionTextView.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
        mNeedNewPrescriptionTextView.setOnClickListener {
            // The shared eligibility info is replaced with a new object before the exam flow
            // starts, marked as a subscription prescription update.
            App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
            App.expressExamEligibilityInfo.setSubscriptionRxUpdate(true)

            val subscription = App.subscriptionDetailsPatient.getExistingSubscriptionDetails()

            // The patient is taken from the first entry of the subscription's patient list, so
            // patients[0] needs a non-empty list. If the subscription, the list, that entry or the
            // matching customer patient is null, no patient is set. Navigation below still happens
            // in that case.
            subscription?.patients?.let { patients ->
                patients[0]?.let { patient ->
                    App.customer.getPatientWithId(patient.patientId)?.let { customerPatient ->
                        val clearedPatient = Patient(customerPatient)
                        // The new Patient built from the customer record gets empty prescription
                        // lists. The patient is marked final and the prescription is not.
                        clearedPatient.prescriptions = ArrayList()
                        clearedPatient.listedPrescriptions = ArrayList()

                        App.expressExamEligibilityInfo.getEligibilityCheckRequest().setPatient(clearedPatient)
                        App.expressExamEligibilityInfo.setPatientFinal(true)
                        App.expressExamEligibilityInfo.setPrescriptionFinal(false)
                    }
                }
            }

            ExamUtils.handleNavigationToExamLanding(requireActivity(), null, true, null)
        }

        // Only the "Other" choice shows the free-text area, and cancelSubscription appends that
        // text to the reason.
        mOtherRadioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                AnimationHelper.expandView(mOtherTextView, 300)
            } else {
                AnimationHelper.collapseView(mOtherTextView, 300)
            }
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mCancelButton, R.font.gt_walsheim_medium))

        mToolbar = mContentView.findViewById(R.id.cancel_subscription_toolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        return mContentView
    }

    /**
     * Sets the edit flag on the shared App.subscriptionDetailsPatient before navigating to
     * SubscriptionDetailsFragment. It differs from goToDetailsForDateChange only in which flag it
     * sets. Both clear the back stack to the same tag and use the BACK animation.
     */
    private fun goToDetailsForEditRx() {
        App.subscriptionDetailsPatient.setShowEditOnDetails(true)
        FragmentNavigationManager.clearBackStack("CancelSubFrag_NeedMoreLenses")
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.BACK)
    }

    private fun goToDetailsForDateChange() {
        App.subscriptionDetailsPatient.setShowDatePickerOnDetails(true)
        FragmentNavigationManager.clearBackStack("CancelSubFrag_NeedMoreLenses")
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.BACK)
    }

    private fun cancelSubscription() {
        // Hides the content while the request runs. Every path that does not reach a network call,
        // and every failure result, shows it again.
        setContentShown(false)

        // The reason is taken from the label of whichever radio button in the group is checked.
        val checkedRadioButton = mContentView.findViewById<RadioButton>(mRadioButtonGroup.checkedRadioButtonId)
        var cancellationReason = checkedRadioButton?.text.toString()
        // The match ignores case. For example, a label "Other" with typed text "moving abroad"
        // gives the reason "Other: moving abroad".
        if (cancellationReason.lowercase(Locale.getDefault()).startsWith("other", true)) {
            cancellationReason += ": " + mOtherTextView.text
        }

        val subscriptionId = App.subscriptionDetailsPatient.getSubscriptionId()
        // A request is sent only for a non-null, non-empty subscription id. Otherwise the content
        // comes back and the delete error message is posted on the bus as an Error.
        if (subscriptionId != null && subscriptionId.isNotEmpty()) {
            // Tracking runs before the request is made, so the cancellation is tracked even if the
            // delete later fails.
            TrackingHelper.trackSubscriptionCancelled(cancellationReason)
            // Nothing is returned here. The outcome is handled in handleDeleteSubscriptionResult
            // when a DeleteSubscriptionResult reaches App.bus.
            RestSingleton.getInstance().deleteSubscriptionWithReason(App.subscriptionDetailsPatient.getSubscriptionId(), cancellationReason)
            MMLogger.leaveBreadcrumb("Cancel Subscription: Subscription Cancelled")
        } else {
            setContentShown(true)
            App.bus.post(Error(getString(R.string.delete_subscription_error)))
        }
    }

    /**
     * Clears the back stack to the "CancelSubscriptionFragment" tag. It then opens
     * HomeTabsFragment without animation, passing an activeTab extra of 3.
     */
    private fun navigateToHomeSubscriptionTab() {
        FragmentNavigationManager.clearBackStack("CancelSubscriptionFragment")
        val extras = Bundle()

        extras.putInt("activeTab", 3)
        FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, extras, FragmentNavigationManager.NavAnimDirection.NONE)
        val subscriptionDetailsPatient: SubscriptionPatient = App.subscriptionDetailsPatient
    }

    @Subscribe
    fun handleDeleteSubscriptionResult(result: DeleteSubscriptionResult) {
        if (result.succeeded) {
            navigateToHomeSubscriptionTab()
            App.bus.post(SnackBarRequest("Subscription cancelled", 3000, R.color.color_primary, R.color.white))
        } else {
            setContentShown(true)
            App.bus.post(Error(getString(R.string.delete_subscription_error)))
        }
    }

}
