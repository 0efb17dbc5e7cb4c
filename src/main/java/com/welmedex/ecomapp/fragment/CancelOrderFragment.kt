/*
 * Shows a list of cancellation reasons for one order, sends the chosen reason to the server and
 * reacts to the reply that arrives on the event bus. The order number, subscription flag and
 * status code come from the fragment arguments. onCreateView wires the views and reads those
 * arguments, cancelOrder builds a CancelOrderRequest for RestSingleton, and
 * handleDeleteOrderResponse acts on the DeleteOrderResponse. The fragment is registered on the bus
 * only between onResume and onPause, so events posted while it is paused do not reach it. The
 * progress state hides the form while a request is outstanding.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.CancelOrderBinding
import com.welmedex.ecomapp.model.CancelOrderRequest
import com.welmedex.ecomapp.model.DeleteOrderResponse
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe

import java.util.Hashtable
import java.util.Locale

class CancelOrderFragment : ProgressFragment(), AnimateBack {

    private var _binding: CancelOrderBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because onDestroyView sets
     * _binding to null so the view tree is not kept after the view is gone.
     */
    private val binding get() = _binding!!

    private lateinit var mToolbar: Toolbar
    private lateinit var mCancelButton: MaterialButton
    private lateinit var mNevermindBuddon: MaterialButton
    private lateinit var mOrderNumber: String
    private lateinit var mOtherTextView: TextView
    private lateinit var mRadioButtonGroup: RadioGroup
    private lateinit var mOtherRadioButton: RadioButton

    /**
     * Picks which disclaimer text the cancelled-order alert shows.
     */
    private var orderAssociatedWithSubscription: Boolean = false

    private val mPageName = "Order Cancel Reasons"

    override fun onResume() {
        super.onResume()

        // This call and the unregister in onPause form a pair, so @Subscribe methods run only
        // while the fragment is resumed.
        App.bus.register(this)

        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CancelOrderBinding.inflate(layoutInflater, container, false)

        mToolbar = binding.cancelOrderToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)

        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        mCancelButton = binding.cancelOrderButton
        mCancelButton.setOnClickListener { cancelOrder() }

        mNevermindBuddon = binding.nevermindButton
        mNevermindBuddon.setOnClickListener {
            TrackingHelper.trackEvent("Never mind, keep my order", mPageName, null, getOrderNumberContextData())
            requireActivity().onBackPressed()
        }

        // A missing argument yields "", which cancelOrder treats as blank and never sends.
        mOrderNumber = BundleUtils.getStringFromBundle(arguments, "OrderNumber", "")!!
        // getBoolean returns false when the key is absent, and requireArguments throws if no
        // arguments bundle was set.
        orderAssociatedWithSubscription = requireArguments().getBoolean("AssociatedWithSubscription")

        mOtherTextView = binding.otherTextArea
        mRadioButtonGroup = binding.radioButtonGroup
        mOtherRadioButton = binding.otherRadioButton
        // Only the "Other" choice reveals the free-text field. Checking any other button unchecks
        // this one, which collapses the field again over 300 ms.
        mOtherRadioButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AnimationHelper.expandView(mOtherTextView, 300L)
            } else {
                AnimationHelper.collapseView(mOtherTextView, 300L)
            }
        }

        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mCancelButton, R.font.gt_walsheim_medium))
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mNevermindBuddon, R.font.gt_walsheim_medium))

        TrackingHelper.trackPage(mPageName, "Account Hub", null, getOrderNumberContextData())

        return binding.root
    }

    /**
     * Returns an empty table when the order number is blank, so tracking receives no purchase_id
     * key rather than an empty value.
     */
    private fun getOrderNumberContextData(): Hashtable<String, Any> {
        val contextData = Hashtable<String, Any>()

        if (!mOrderNumber.isBlank()) {
            contextData["purchase_id"] = mOrderNumber
        }

        return contextData
    }

    private fun cancelOrder() {
        setContentShown(false)
        val selectedId: Int = mRadioButtonGroup.checkedRadioButtonId
        // With nothing checked, checkedRadioButtonId is -1, findViewById returns null, and
        // toString on the null text makes reason the text "null".
        val radioButton: RadioButton? = binding.root.findViewById(selectedId)
        var reason: String = radioButton?.text.toString()

        val orderStatusCode = requireArguments().getString("OrderStatusCode")

        // A blank order number never reaches the server; an Error is posted on the bus instead,
        // and the form is shown again.
        if (!mOrderNumber.isBlank()) {
            val cancelOrderRequest = CancelOrderRequest()
            cancelOrderRequest.reason = reason

            // request.reason has already taken the button label. For example, "Other" with "wrong
            // size" typed sends reason "Other" and description "other: wrong size", and tracking
            // gets that longer string.
            if (reason.lowercase(Locale.ROOT).startsWith("other")) {
                reason = "other: " + mOtherTextView.text
                cancelOrderRequest.description = reason
            } else {
                cancelOrderRequest.description = null
            }

            // The comparison ignores case, so "ps" also matches. A null status code compares
            // false, and no notification is made.
            if (orderStatusCode.equals("PS", true)) {
                NotificationUtil.cancelOrderActionNotification()
            }

            // The form stays hidden after this call until handleDeleteOrderResponse receives a
            // reply.
            RestSingleton.getInstance().cancelOrder(mOrderNumber, cancelOrderRequest)
            TrackingHelper.trackOrderCancelled(mPageName, null, reason)
            MMLogger.leaveBreadcrumb("Cancel Order: Order Cancelled")
        } else {
            setContentShown(true)
            // The form is shown again, and the message goes to whatever subscriber handles this
            // type on the bus.
            App.bus.post(Error(getString(R.string.delete_order_error)))
        }
    }

    private fun navigateToHomeOrdersTab() {
        // The back stack is cleared before opening HomeTabsFragment on tab 2, so pressing back
        // cannot return to this form.
        FragmentNavigationManager.clearBackStack("CancelOrderFragment")

        val arguments = Bundle()
        arguments.putInt("activeTab", 2)
        FragmentNavigationManager.navigateToFragment(
            activity,
            HomeTabsFragment::class.java,
            true,
            arguments,
            FragmentNavigationManager.NavAnimDirection.NONE
        )
    }

    private fun showOrderCancelledAlert() {
        val disclaimer: Int = if (orderAssociatedWithSubscription) {
            R.string.order_deleted_sub_disclaimer
        } else {
            R.string.order_deleted_disclaimer
        }
        val builder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setTitle(getString(R.string.order_deleted))
            .setMessage(disclaimer)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
        val alertDialog = builder.create()
        // The dialog can be closed with OK, the back key or a tap outside it.
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    @Subscribe
    fun handleDeleteOrderResponse(response: DeleteOrderResponse) {
        // On success, cached subscriptions are cleared, then the app navigates away. The alert is
        // built on the activity, so it still appears after this fragment is replaced.
        if (response.success) {
            MMLogger.leaveBreadcrumb("Order Deleted")
            App.clearSubscriptions()
            navigateToHomeOrdersTab()
            showOrderCancelledAlert()
        } else {
            // On failure, an error dialog is shown and the form comes back, so the user can choose
            // again or leave.
            val errorAlert = ActivityUtils.getErrorDialog(
                requireActivity(),
                getString(R.string.order_cannot_be_canceled),
                null
            )
            errorAlert.show()
            setContentShown(true)
        }
    }
}
