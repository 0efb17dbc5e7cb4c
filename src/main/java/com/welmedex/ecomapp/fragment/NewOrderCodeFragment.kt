/*
 * Lets the user apply a promo code to a cart or remove one. onCreateView inflates the binding,
 * caches the views, wires the listeners and uses the constructor flags to pick which layout starts
 * visible. Apply and remove both hide the content and call RestClient.updateCouponCode with
 * cartId. Results are handled in handleCouponCodeUpdatedEvent, which only receives events while
 * the fragment is registered on App.bus, between onResume and onPause. mIsCodeRemovedClicked is
 * set by remove and tells that handler which of the two requests an event answers.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewOrderCodeFragmentBinding
import com.welmedex.ecomapp.events.CouponCodeUpdatedEvent
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.textfield.TextInputLayout
import com.squareup.otto.Subscribe
import java.util.Hashtable

/**
 * cartId goes with every coupon update. isOrderCodeApplied and orderCodeDescription are read only
 * in onCreateView, to choose the starting layout.
 */
class NewOrderCodeFragment(var cartId: String,
                           var isOrderCodeApplied: Boolean,
                           var orderCodeDescription: String?): ProgressFragment(), AnimateBack {

    /**
     * Set in onCreateView. The binding getter below throws if it is read before then.
     */
    private var _binding: NewOrderCodeFragmentBinding? = null
    private val binding: NewOrderCodeFragmentBinding
        get() = _binding!!

    /**
     * These lateinit views are filled by bindViews, which must run before any listener or the
     * event handler touches them.
     */
    private lateinit var mOrderCodeEditText : EditText
    private lateinit var mOrderCodeInputLayout : TextInputLayout
    private lateinit var mOrderCodeApplyButton : Button
    private lateinit var mOrderCodeRemoveButton : TextView
    private lateinit var mOrderCodeAppliedLayout : View
    private lateinit var mOrderCodeNotAppliedLayout : View
    private lateinit var mOrderCodeDescriptionTextView : TextView
    private lateinit var mOrderCodeAppliedMessageContainer : LinearLayout

    private val mPageName = "Promo Code Entry"

    /**
     * Set to true by the remove button. It stays true until an event shows the coupon gone, so
     * until then every event is treated as a removal reply.
     */
    private var mIsCodeRemovedClicked = false

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means coupon events that arrive while
        // paused never reach this fragment.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "Checkout", null)
        setContentShown(true)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NewOrderCodeFragmentBinding.inflate(layoutInflater, container, false)

        bindViews()

        // Any edit clears a shown error, so a stale error stays hidden while the user retypes.
        mOrderCodeEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                toggleOrderCodeError(false, "")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        })

        mOrderCodeApplyButton.setOnClickListener {
            val orderCodeEditTextValue = mOrderCodeEditText.text
            // The text is nullable, so a null or whitespace-only value falls to the else branch
            // and no request is sent.
            if (orderCodeEditTextValue?.isNotBlank() == true) {
                setContentShown(false)
                InputUtils.dismissSoftKeyboard(activity, binding.root)
                // Input stays disabled until the event handler re-enables it. On a successful
                // apply it is never re-enabled, because the screen leaves.
                mOrderCodeEditText.isEnabled = false
                mOrderCodeApplyButton.isEnabled = false
                mOrderCodeAppliedMessageContainer.visibility =  View.GONE

                val restClient = RestClient.instance
                // The code is trimmed, so " SAVE10 " is sent as "SAVE10".
                restClient.updateCouponCode(cartId, mOrderCodeEditText.text.toString().trim())
            } else {
                toggleOrderCodeError(true, "You must provide a valid promo code")
            }
        }

        mOrderCodeRemoveButton.setOnClickListener {
            mIsCodeRemovedClicked = true
            setContentShown(false)
            val restClient = RestClient.instance
            // A null code is the removal request.
            restClient.updateCouponCode(cartId, null)
        }
        if (isOrderCodeApplied) {
            mOrderCodeDescriptionTextView.text = orderCodeDescription
            mOrderCodeAppliedLayout.visibility = View.VISIBLE
            mOrderCodeNotAppliedLayout.visibility = View.GONE
        }else{
            mOrderCodeAppliedLayout.visibility = View.GONE
            mOrderCodeNotAppliedLayout.visibility = View.VISIBLE
        }

        val toolbar = binding.orderCodeToolbar
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        return binding.root
    }

    private fun bindViews() {
        mOrderCodeEditText = binding.orderCodeEditText
        mOrderCodeInputLayout = binding.orderCodeInputLayout
        mOrderCodeApplyButton = binding.orderCodeApplyButton
        mOrderCodeRemoveButton = binding.orderCodeRemoveButton
        mOrderCodeAppliedLayout = binding.orderCodeAppliedLayout
        mOrderCodeNotAppliedLayout = binding.orderCodeNotAppliedLayout
        mOrderCodeDescriptionTextView = binding.orderCodeDescriptionTextView
        mOrderCodeAppliedMessageContainer = binding.orderCodeAppliedMessageContainer
    }

    /**
     * The message is set before the error flag. Passing false with "" both clears the text and
     * collapses the error area.
     */
    private fun toggleOrderCodeError(showError: Boolean, errorMessage: String) {
        mOrderCodeInputLayout.error = errorMessage
        mOrderCodeInputLayout.isErrorEnabled = showError
    }

    @Subscribe
    fun handleCouponCodeUpdatedEvent(event: CouponCodeUpdatedEvent) {
        // On the removal path, the UI only switches back to entry when the summary has no coupon
        // or an unapplied one. If the coupon is still applied, the flag stays set and only the
        // content is shown again. The removed notice reuses the error slot.
        if (mIsCodeRemovedClicked) {
            if (event.orderSummary?.coupon == null || !event.orderSummary.coupon.isApplied()) {
                mOrderCodeAppliedLayout.visibility = View.GONE
                mOrderCodeNotAppliedLayout.visibility = View.VISIBLE
                mOrderCodeEditText.isEnabled = true
                mOrderCodeApplyButton.isEnabled = true
                toggleOrderCodeError(true, resources.getString(R.string.coupon_code_removed))
                mIsCodeRemovedClicked = false
            }
        } else {
            // On the apply path there are four outcomes. No coupon gives a generic invalid error
            // and is tracked with the typed code. An applied coupon shows the message and leaves.
            // An unapplied coupon with a message shows that server text. Otherwise the input is
            // re-enabled with no error.
            if (event.orderSummary?.coupon == null) {
                mOrderCodeEditText.isEnabled = true
                mOrderCodeApplyButton.isEnabled = true
                toggleOrderCodeError(true, resources.getString(R.string.coupon_code_not_valid))
                val params = Hashtable<String, Any>()
                params.put("info_failed_promo_code", mOrderCodeEditText.text.toString().trim())
                TrackingHelper.trackEvent("Promo Code Not Applied", mPageName, null, params)
            } else if (event.orderSummary.coupon.isApplied()) {
                mOrderCodeAppliedMessageContainer.visibility =  View.VISIBLE

                // show the applied message for two seconds, then return to the cart
                object : CountDownTimer(2000, 100) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    /**
                     * The safe cast skips navigation if the fragment is no longer attached when
                     * the timer ends.
                     */
                    override fun onFinish() {
                        (activity as? MyActivity)?.let { FragmentNavigationManager.navigateBackToFragment(it, CartFragment::class.java) }
                    }
                }.start()
            } else if (StringUtils.isNotEmpty(event.orderSummary.coupon.message)) {
                mOrderCodeEditText.isEnabled = true
                mOrderCodeApplyButton.isEnabled = true
                toggleOrderCodeError(true, event.orderSummary.coupon.message)
            } else {
                mOrderCodeEditText.isEnabled = true
                mOrderCodeApplyButton.isEnabled = true
            }
        }
        // Content is shown again for every event, whichever branch ran.
        setContentShown(true)
    }
}
