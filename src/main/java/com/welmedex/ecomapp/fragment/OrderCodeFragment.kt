/*
 * Lets the user apply or remove a coupon code on the order during checkout. Both buttons change
 * couponCode on the shared orderSummaryRequest in place and send it through
 * RestSingleton.updateCouponCode. The reply comes back as a CouponCodeUpdatedEvent on App.bus,
 * which this fragment only receives between onResume and onPause. The handler uses
 * mIsCodeRemovedClicked to tell a removal reply from an apply reply. On failure it re-enables
 * input; on success it waits two seconds and then returns to the cart.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.OrderCodeFragmentBinding
import com.welmedex.ecomapp.events.CouponCodeUpdatedEvent
import com.welmedex.ecomapp.model.OrderSummaryRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TealiumHelper
import com.squareup.otto.Subscribe

/**
 * isOrderCodeApplied and orderCodeDescription only choose which layout onViewCreated shows first.
 * orderSummaryRequest is edited directly by both button handlers.
 */
class OrderCodeFragment(var orderSummaryRequest: OrderSummaryRequest,
                        private var isOrderCodeApplied: Boolean,
                        var orderCodeDescription: String?, ) : ProgressFragment(), AnimateBack{

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws if it is read
     * outside that window.
     */
    private var _binding: OrderCodeFragmentBinding? = null
    private lateinit var mOrderCodeEditText: EditText
    private lateinit var mOrderCodeDescriptionTextView: TextView
    private lateinit var mOrderCodeErrorTextView: TextView
    private lateinit var mOrderCodeAppliedLayout: View
    private lateinit var mOrderCodeNotAppliedLayout: View
    private lateinit var mOrderCodeAppliedMessageLayout: View
    private lateinit var mOrderCodeApplyButton: Button
    private lateinit var mOrderCodeRemoveButton: TextView
    /**
     * Set by the remove button so the next event is read as a removal result. The event handler
     * clears it only once the reply shows no applied coupon.
     */
    private var mIsCodeRemovedClicked = false
    /**
     * Kept in a field so onDestroyView can cancel a pending navigation.
     */
    private var mCouponAppliedTimer: CountDownTimer? = null

    private val binding get() = _binding!!

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so an event that arrives while the fragment is
        // paused is not handled here.
        App.bus.register(this)
        TealiumHelper.trackPage("Promo Code Entry", "Checkout", null)
        contentShown = true
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OrderCodeFragmentBinding.inflate(layoutInflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.orderCodePageToolbar, R.drawable.ic_back, R.color.white)
        binding.orderCodePageToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mOrderCodeEditText = binding.orderCodeEditText
        mOrderCodeApplyButton = binding.orderCodeApplyButton
        mOrderCodeRemoveButton = binding.orderCodeRemoveButton
        mOrderCodeErrorTextView = binding.orderCodeErrorTextView
        mOrderCodeAppliedLayout = binding.orderCodeAppliedLayout
        mOrderCodeNotAppliedLayout = binding.orderCodeNotAppliedLayout
        mOrderCodeDescriptionTextView = binding.orderCodeDescriptionTextView
        mOrderCodeAppliedMessageLayout = binding.orderCodeAppliedMessageLayout
        mOrderCodeApplyButton.setOnClickListener {
            // Turns on the progress state. Input is disabled until the event handler re-enables
            // it, which blocks a second request while one is pending.
            contentShown = false
            InputUtils.dismissSoftKeyboard(activity as Activity?, binding.root)
            mOrderCodeApplyButton.isEnabled = false
            mOrderCodeEditText.isEnabled = false
            mOrderCodeErrorTextView.visibility = View.GONE
            mOrderCodeAppliedMessageLayout.visibility = View.GONE
            orderSummaryRequest.couponCode = mOrderCodeEditText.text.toString().trim()
            RestSingleton.getInstance().updateCouponCode(orderSummaryRequest)
        }
        mOrderCodeRemoveButton.setOnClickListener {
            mIsCodeRemovedClicked = true
            contentShown = false
            // A null couponCode sent through the same update call is how removal is requested.
            orderSummaryRequest.couponCode = null
            RestSingleton.getInstance().updateCouponCode(orderSummaryRequest)
        }
        // Shows the applied layout with its description, or the entry layout, based on the state
        // passed into the constructor.
        if (isOrderCodeApplied) {
            mOrderCodeDescriptionTextView.text = orderCodeDescription
            mOrderCodeAppliedLayout.visibility = View.VISIBLE
            mOrderCodeNotAppliedLayout.visibility = View.GONE
        } else {
            mOrderCodeAppliedLayout.visibility = View.GONE
            mOrderCodeNotAppliedLayout.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away, so onFinish cannot call requireActivity after the
        // fragment is gone.
        mCouponAppliedTimer?.cancel()
        mCouponAppliedTimer = null
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleCouponCodeUpdatedEvent(event: CouponCodeUpdatedEvent) {
        // For a removal reply, the UI changes only if no applied coupon comes back. Otherwise the
        // flag stays set and the applied layout stays visible.
        if (mIsCodeRemovedClicked) {
            if (event.orderSummary?.coupon == null || !event.orderSummary.coupon.isApplied) {
                mOrderCodeAppliedLayout.visibility = View.GONE
                mOrderCodeNotAppliedLayout.visibility = View.VISIBLE
                mOrderCodeErrorTextView.text = resources.getString(R.string.coupon_code_removed)
                mOrderCodeErrorTextView.visibility = View.VISIBLE
                mOrderCodeApplyButton.isEnabled = true
                mOrderCodeEditText.isEnabled = true
                mIsCodeRemovedClicked = false
            }
        } else {
            // A missing coupon in the reply is shown as an invalid code.
            if (event.orderSummary?.coupon == null) {
                mOrderCodeErrorTextView.text = resources.getString(R.string.coupon_code_not_valid)
                mOrderCodeErrorTextView.visibility = View.VISIBLE
                mOrderCodeApplyButton.isEnabled = true
                mOrderCodeEditText.isEnabled = true
            } else if (event.orderSummary.coupon.isApplied) {
                mOrderCodeAppliedMessageLayout.visibility = View.VISIBLE
                // Runs for 2000 ms in total. The 100 ms tick does nothing, and only onFinish acts,
                // by popping back to the cart screen.
                mCouponAppliedTimer = object : CountDownTimer(2000, 100) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // The campaign check picks which cart fragment to return to.
                        if(CampaignHelper.isCartRefactor()) {
                            FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, NewCartFragment::class.java)
                        }else{
                            FragmentNavigationManager.navigateBackToFragment(requireActivity() as MyActivity, CartFragment::class.java)
                        }
                    }
                }.start()
            } else if (StringUtils.isNotEmpty(event.orderSummary.coupon.message)) {
                mOrderCodeErrorTextView.text = event.orderSummary.coupon.message
                mOrderCodeErrorTextView.visibility = View.VISIBLE
                mOrderCodeApplyButton.isEnabled = true
                mOrderCodeEditText.isEnabled = true
            } else {
                mOrderCodeApplyButton.isEnabled = true
                mOrderCodeEditText.isEnabled = true
            }
        }
        // Clears the progress state on every path, including a removal reply that left the coupon
        // applied.
        contentShown = true
    }
}
