/*
 * Builds one row of a checkout pricing table, with a label on the left and a value on the right.
 * The value sits in a text switcher, so a change fades between its two child views. The
 * constructor inflates the layout, sets up the animations and color, and fills both children with
 * the starting value. The overridden setters replace label or value text together with its content
 * description. setTextAsBold restyles the whole row.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.view.children
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.TextHelper

/**
 * textColor is a color resource id, resolved through resources.getColor for the label and for
 * every switcher child.
 */
class CheckoutTotalLineItemTableRow(
        mContext: Context,
        labelText: String?,
        valueText: String?,
        subject: String,
        textColor: Int
) : AbstractCheckoutTotalLineItemTableRow(mContext, subject) {

    private val mContentView: View
    private val mSummaryLabelTextView: TextView
    private val mSummaryValueTextSwitcher: TextSwitcher
    private var labelText: String?
    private var valueText: String?

    var mIsBoldView = false

    init {
        this.labelText = labelText
        this.valueText = valueText

        // Because this row is passed as the root, the layout is attached to it and the returned
        // view is the row itself.
        mContentView = TableRow.inflate(mContext, R.layout.pricing_table_row, this)
        mSummaryLabelTextView = mContentView.findViewById(R.id.pricing_table_label_text_view)
        mSummaryValueTextSwitcher = mContentView.findViewById(R.id.pricing_table_value_text_swicher)

        // The value fades in over 150 ms and fades out over 100 ms whenever setValueText swaps the
        // switcher's children.
        val animationIn = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in)
        animationIn.duration = 150
        val animationOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out)
        animationOut.duration = 100

        mSummaryValueTextSwitcher.inAnimation = animationIn
        mSummaryValueTextSwitcher.outAnimation = animationOut
        mSummaryLabelTextView.setTextColor(resources.getColor(textColor))

        // The start value is written to both children directly rather than through setText, so it
        // appears without animation. Whichever child the switcher reveals next already has the
        // right color.
        for (i in 0 until mSummaryValueTextSwitcher.childCount) {
            (mSummaryValueTextSwitcher.getChildAt(i) as TextView)
                    .setTextColor(resources.getColor(textColor))
            (mSummaryValueTextSwitcher.getChildAt(i) as TextView)
                    .text = this.valueText
            (mSummaryValueTextSwitcher.getChildAt(i) as TextView)
                    .contentDescription = this.valueText
        }

        mSummaryLabelTextView.text = this.labelText
        mSummaryLabelTextView.contentDescription = this.labelText
    }

    /**
     * Sets the label first and then the value, so only the value change is animated.
     */
    override fun setText(labelText: String, valueText: String) {
        setLabelText(labelText)
        setValueText(valueText)
    }

    override fun setLabelText(text: String?) {
        mSummaryLabelTextView.text = text
        mSummaryLabelTextView.contentDescription = text
    }

    override fun setValueText(text: String?) {
        mSummaryValueTextSwitcher?.let {
            // TextSwitcher.setText writes to the hidden child and shows it, which runs the fade
            // animations.
            mSummaryValueTextSwitcher.setText(text)
            mSummaryValueTextSwitcher.contentDescription = text
        }
    }

    override fun setClickableSpanLabel(labelText: SpannableStringBuilder?) {
        mSummaryLabelTextView?.let {
            mSummaryLabelTextView.text = labelText
            mSummaryLabelTextView.contentDescription = labelText

            // Without LinkMovementMethod, clickable spans in the label would not receive taps.
            mSummaryLabelTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setTextAsBold(activity: Activity) {
        mIsBoldView = true
        // The 6 dp margin replaces only the top margin; the left, right and bottom margins keep
        // their current values. The casts expect the label to sit in a LinearLayout and the values
        // in a FrameLayout.
        val margin = AndroidUtils.convertDpToPixel(6f, activity)

        (mSummaryLabelTextView.layoutParams as LinearLayout.LayoutParams).setMargins(
            (mSummaryLabelTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
            margin,
            (mSummaryLabelTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            (mSummaryLabelTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )

        val typeFaceRequest = TypefaceRequest(
                mSummaryLabelTextView,
                R.font.gt_walsheim_bold)
        TextHelper.applyTypefaceToView(activity, typeFaceRequest)

        // Both switcher children get the bold font and margin, so the value keeps its look after
        // later swaps.
        mSummaryValueTextSwitcher.children.forEach {
            val valueTextView = it as TextView
            val typeFaceRequest = TypefaceRequest(
                    valueTextView,
                    R.font.gt_walsheim_bold)
            TextHelper.applyTypefaceToView(activity, typeFaceRequest)
            (valueTextView.layoutParams as FrameLayout.LayoutParams).setMargins(
                (valueTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                margin,
                (valueTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                (valueTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
        }
    }
}
