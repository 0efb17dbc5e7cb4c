/*
 * A collapsible coupon-code panel: the user types a code and taps apply, the subclass's
 * onCodeSubmitted receives it, and a later call to updateCodeResponse ends the loading state,
 * shows feedback and cross-fades between the entry row and the applied-code removal row. Tapping
 * the upper row expands or collapses the lower container; mIsCollapsed tracks that state and the
 * carat rotates between -90 and 0 degrees. mCouponCodeText holds the last submitted text and
 * mLastAppliedCouponCode the last code reported as applied, and both carry state from a tap to the
 * response that follows it. Subclasses supply the submit, focus and removal handlers.
 */
package com.welmedex.ecomapp.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.databinding.CouponCodeEntryBinding
import com.welmedex.ecomapp.model.Coupon
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper

/**
 * Takes an Activity because it inflates its layout into itself and uses the activity for strings,
 * colors and keyboard dismissal.
 */
abstract class CouponCodeEntryView (activity: Activity) : LinearLayout(activity) {

    private var mActivity: Activity

    private var _binding: CouponCodeEntryBinding? = null
    /**
     * Throws if read while _binding is null; init assigns it before any read.
     */
    private val binding get() = _binding!!

    private lateinit var mFeedbackText: TextView
    private lateinit var mApplyButtonLoadingIndicator: ProgressBar
    private lateinit var mApplyButton: Button
    private lateinit var mCodeEditText: EditText
    private lateinit var mCaratImageView: ImageView
    private lateinit var mLowerContainer: RelativeLayout
    private lateinit var mUpperContainer: LinearLayout
    private lateinit var mRemoveCouponCodeButton: TextView
    private lateinit var mCouponCodeLabelTextView: TextView
    private lateinit var mCouponCodeDescriptionTextView: TextView
    private lateinit var mCouponCodeEntryContainer: View
    private lateinit var mCouponCodeRemovalContainer: View

    private var mIsCollapsed = false
    private var mCouponCodeText: String? = null
    private var mLastAppliedCouponCode : String? = null


    init {
        mActivity = activity
        _binding = CouponCodeEntryBinding.inflate(LayoutInflater.from(activity), this, true)

        mApplyButton = binding.applyButton
        // The listener uses mCodeEditText and mFeedbackText, which are assigned further down in
        // init; this works because the lambda runs only on a click, after init has finished.
        mApplyButton.setOnClickListener {
            // Trimming means "  ab " is sent as "ab"; null text stays null and counts as blank
            // below.
            mCouponCodeText = mCodeEditText.text?.toString()?.trim()

            dismissKeyboardAndClearFocus()

            if (!mCouponCodeText.isNullOrBlank()) {
                mApplyButton.isEnabled = false
                mFeedbackText.text = ""
                toggleLoadingIndicator(true)
                // The button stays disabled after a non-blank submit until updateCodeResponse
                // runs; a blank entry leaves it enabled, as no request is sent.
                onCodeSubmitted(mCouponCodeText!!)
            }
        }


        mCodeEditText = binding.couponCodeEditText
        mCodeEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the previous feedback, including the "applying" text shown while
                // a request is pending.
                mFeedbackText.text = ""
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        mCodeEditText.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }

        mFeedbackText = binding.couponCodeFeedbackMessage
        mApplyButtonLoadingIndicator = binding.applyLoadingIndicator
        mLowerContainer = binding.lowerCouponCodeContainer
        mCaratImageView = binding.couponCodeCaratImageView
        mUpperContainer = binding.upperCouponCodeContent
        mUpperContainer.setOnClickListener { animateExpandCollapse() }
        mRemoveCouponCodeButton = binding.couponCodeRemoveLink
        mCouponCodeLabelTextView = binding.couponCodeLabel
        mCouponCodeEntryContainer = binding.couponCodeEntryContainer
        mCouponCodeRemovalContainer = binding.couponCodeRemovalContainer
        mCouponCodeDescriptionTextView = binding.couponCodeDescription


        mRemoveCouponCodeButton.setOnClickListener {
            // Blanking the last applied code makes the match check in updateCodeResponse fail, so
            // a not-applied response after removal leaves the entry row in place.
            mLastAppliedCouponCode = ""
            mCouponCodeText = ""
            // Stays disabled until updateCodeResponse re-enables it, which stops repeat taps.
            it.isEnabled = false
            onCodeRemoved()
            // setText also fires onTextChanged, which clears the feedback as well.
            mCodeEditText.setText("")
            mFeedbackText.text = ""
        }



        // The panel starts collapsed, with the carat at -90 degrees, and no animation is played.
        prepLayoutForAnimation()
    }

    abstract fun onCodeSubmitted(codeText: String)
    abstract fun onFocusChanged(view: View, hasFocus: Boolean)
    abstract fun onCodeRemoved()

    /**
     * Showing the indicator also replaces the feedback with the "applying" message in the primary
     * color. Hiding it leaves the feedback text for updateCodeResponse to overwrite. The button
     * text is orange while loading and white otherwise.
     */
    private fun toggleLoadingIndicator(shouldShowIndicator: Boolean) {
        if (shouldShowIndicator) {
            mFeedbackText.text = mActivity.getString(R.string.applying_order_code)
            mFeedbackText.setTextColor(mActivity.getColor(R.color.text_primary))
        }

        mApplyButtonLoadingIndicator.visibility = if (shouldShowIndicator) View.VISIBLE else View.GONE
        mApplyButton.setTextColor(mActivity.getColor(if (shouldShowIndicator) R.color.primary_orange else R.color.white))
    }

    private fun prepLayoutForAnimation() {
        mCaratImageView.rotation = -90f
        AnimationHelper.collapseView(mLowerContainer, null)
        mIsCollapsed = true
    }

    /**
     * Expanding sends a tracking event, and collapsing also dismisses the keyboard. The flag flips
     * as soon as the animations start, not when they end, so a quick second tap reverses the
     * direction.
     */
    private fun animateExpandCollapse() {

        if (mIsCollapsed) {
            val anim = AnimationHelper.getExpandAnimation(mLowerContainer)
            mLowerContainer.startAnimation(anim)
            TrackingHelper.trackEvent("Cart Promo Code Section Expanded", "", null)
        }
        else {
            val anim = AnimationHelper.getCollapseAnimation(mLowerContainer)
            mLowerContainer.startAnimation(anim)
            dismissKeyboardAndClearFocus()
        }

        // The target angle is chosen from the state before the flip: if the panel is collapsed,
        // the carat turns to 0 and the flag then becomes false.
        val rotation = if (mIsCollapsed) 0f else -90f

        val carat = ObjectAnimator.ofFloat(mCaratImageView, "rotation", rotation)
        val rotateSet = AnimatorSet()
        rotateSet.duration = 150
        rotateSet.interpolator = AccelerateInterpolator()
        rotateSet.playTogether(carat)
        rotateSet.start()

        mIsCollapsed = !mIsCollapsed
    }


    private fun dismissKeyboardAndClearFocus() {
        mCodeEditText.clearFocus()
        InputUtils.dismissSoftKeyboard(mActivity, this)
    }

    /**
     * A null coupon is treated as no code in effect and fades back to the entry row. Both buttons
     * are re-enabled on every path.
     */
    fun updateCodeResponse(coupon: Coupon?) {
        toggleLoadingIndicator(false)

        if (coupon != null) {
            var message = coupon.message
            // A blank message falls back to best_discount_applied when the coupon is applied, or
            // to the default failure text when it is not.
            if (coupon.message.isNullOrBlank()) {
                val defaultResourceId = if (coupon.isApplied) R.string.best_discount_applied else R.string.coupon_code_default_failure
                message = context.getString(defaultResourceId)
            }

            val colorId = if (coupon.isApplied) R.color.success_green else R.color.primary_red
            val color = mActivity.getColor(colorId)

            // Feedback shows only if the user submitted non-blank text. After a removal
            // mCouponCodeText is "", so the response updates the panel without a message.
            if (!mCouponCodeText.isNullOrBlank()) {
                mFeedbackText.text = message
                mFeedbackText.setTextColor(color)
            }

            if (coupon.isApplied) {
                mLastAppliedCouponCode = coupon.couponCode
                TrackingHelper.trackEvent("Promo Code Applied: ${coupon.couponCode} : ${coupon.message}", "",null)
                mCouponCodeLabelTextView.text = coupon.couponCode?.uppercase()
                mCouponCodeDescriptionTextView.text = coupon.description
                mCouponCodeDescriptionTextView.setTextColor(color)
                toggleCouponCodeEntryState(coupon)
            }
            else {
                // The match ignores case. If "save10" was last applied and a not-applied response
                // names "SAVE10", the code stays shown in red with its message, so the user can
                // still remove a code that no longer qualifies.
                if(StringUtils.isNotBlank(mLastAppliedCouponCode) && mLastAppliedCouponCode.equals(coupon.couponCode, true)) {
                    toggleUnqualifiedCodeApplied(coupon)
                }
                TrackingHelper.trackEvent("Promo Code Not Applied", "", null)
            }
        }
        else {
            toggleCouponCodeEntryState(null)
        }

        mRemoveCouponCodeButton.isEnabled = true
        mApplyButton.isEnabled = true
    }

    /**
     * Expands the panel if it is collapsed and swaps to the removal row if the entry row is
     * showing.
     */
    private fun toggleUnqualifiedCodeApplied(coupon: Coupon) {
        mCouponCodeLabelTextView.text = coupon.couponCode?.uppercase()
        mCouponCodeDescriptionTextView.text = coupon.message
        mCouponCodeDescriptionTextView.setTextColor(mActivity.getColor(R.color.primary_red))
        if (mIsCollapsed) animateExpandCollapse()
        if (mCouponCodeEntryContainer.isVisible) AnimationHelper.crossFadeViews(mCouponCodeEntryContainer, mCouponCodeRemovalContainer, 150).start()
    }

    /**
     * The visibility checks skip a cross-fade toward the row that is already shown; the null case
     * fades without checking.
     */
    private fun toggleCouponCodeEntryState(coupon: Coupon?) {
        if (coupon != null) {
            if (coupon.isApplied) {
                if (mCouponCodeEntryContainer.isVisible) AnimationHelper.crossFadeViews(mCouponCodeEntryContainer, mCouponCodeRemovalContainer, 150).start()
            } else {
                if (mCouponCodeRemovalContainer.isVisible) AnimationHelper.crossFadeViews(mCouponCodeRemovalContainer, mCouponCodeEntryContainer, 150).start()
            }
        } else {
            AnimationHelper.crossFadeViews(mCouponCodeRemovalContainer, mCouponCodeEntryContainer, 150).start()
        }
    }
}
