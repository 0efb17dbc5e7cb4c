/*
 * Builds a promo-banner view from a parsed markup object: it inflates a fixed layout, checks the
 * object's texts and buttons, and then fills the layout with text views and up to two buttons. All
 * the work starts in the constructor. The init block validates the inherited markup object and
 * either calls updateTemplateData or posts an AdminError on the app bus. The inflated card, main
 * layout and text layout are held as fields that updateTemplateData fills.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils

class PB_MediumText1(val mActivity: Activity, var viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) :
    PB_Template(mActivity, viewConfig) {

    /**
     * Inflating with this as the parent attaches the layout to the view itself. These properties
     * are declared before init, so they are set before init calls updateTemplateData.
     */
    private val view = View.inflate(mActivity, R.layout.pb_medium_text_1, this)
    private val mCardView = view.findViewById<CardView>(R.id.root_card_view)
    private val mMainLayout = view.findViewById<LinearLayout>(R.id.main_layout)
    private val mTextLayout = view.findViewById<LinearLayout>(R.id.textLayout)

    init {
        if (mamlObject != null) {
            // A validation failure is always reported, because it passes false. Only a failed
            // conversion respects isLateInitConfig.
            if (validateJsonContent(mViewMaml!!)) updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers) else handleMamlError(
                "MAML does not meet template requirements",
                false
            )
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    private fun handleMamlError(msg: String, isLateInitConfig: Boolean) {
        // When isLateInitConfig is true, the error is dropped silently.
        if (!isLateInitConfig) App.bus.post(AdminError("mediumtext1", msg))
    }

    override fun getViewConfiguration() = this.mViewConfig

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // Without a card, the card chrome is hidden and spacing moves onto the main layout's
        // padding, with no bottom padding.
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)

            var horizontalMargin = resources.getDimensionPixelSize(R.dimen.space_medium)
            if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) {
                // A horizontal margin of zero lets the content reach the layout edges when the
                // object asks for no extra padding.
                horizontalMargin = 0
            }

            val verticalMargin = resources.getDimensionPixelSize(R.dimen.space_medium)
            mMainLayout.setPadding(horizontalMargin, verticalMargin, horizontalMargin, 0)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.topMargin = 0
            lp.bottomMargin = 0
            // Replaces the card's layout params with full width, wrapped height and zero vertical
            // margins.
            mCardView.layoutParams = lp
        }

        // The background is set on the main layout, not the card.
        if (mamlObject.backgrounds != null) PromoBannerUtils.setBackground(
            mActivity,
            mamlObject.backgrounds!!,
            mMainLayout
        )
        //TEXT
        if (mamlObject.textViews != null && mamlObject.textViews!!.isNotEmpty()) {
            var index = 0
            for (text in mamlObject.textViews!!) {
                val textView = TextView(mActivity)
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
                // Every text gets a 16dp bottom margin, except non-last texts in card mode, which
                // get 8dp. For example, three texts in a card get 8, 8 and 16dp, while without a
                // card they get 16dp each.
                var bottomMargin = AndroidUtils.convertDpToPixel(16f, mActivity)
                if (mamlObject.isCard && index != mamlObject.textViews!!.size - 1) {
                    bottomMargin = AndroidUtils.convertDpToPixel(8f, mActivity)
                }
                layoutParams.setMargins(0, 0, 0, bottomMargin)
                textView.layoutParams = layoutParams
                // Setting line spacing exactly 2sp
                when {
                    // fontStyle must be non-null, or the !! operator throws. Regular and Medium
                    // styles both get 2sp of extra line spacing, and any other style keeps the
                    // default.
                    text.fontStyle!!.contains("Regular", true) -> // Font Style Regular
                        textView.setLineSpacing(
                            AndroidUtils.convertSpToPixel(2f, mActivity),
                            1f
                        )
                    text.fontStyle!!.contains("Medium", true) -> // Font Style Medium
                        textView.setLineSpacing(
                            AndroidUtils.convertSpToPixel(2f, mActivity),
                            1f
                        )
                }
                // SETTING TEXT PROPERTIES
                PromoBannerUtils.setTextProperties(mActivity, text, componentIdentifiers, textView, true)
                // The index tracks position so that the last text can be recognised for its
                // margin.
                index++
                mTextLayout.addView(textView)
            }
        }
        if (mamlObject.buttons != null && mamlObject.buttons!!.isNotEmpty()) {
            // Only the first two buttons are added, and any further buttons are ignored.
            PromoBannerUtils.addButtonToView(mActivity, mamlObject.buttons!![0], mMainLayout, mPageName)
            if (mamlObject.buttons!!.size > 1) PromoBannerUtils.addButtonToView(mActivity, mamlObject.buttons!![1], mMainLayout, mPageName)
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        // Starts true, so an absent or empty text list passes. A single blank text makes it false.
        var hasTextValues = true
        if (mamlObject != null) {
            if (mamlObject.textViews != null && mamlObject.textViews!!.isNotEmpty()) {
                for (text in mamlObject.textViews!!) {
                    hasTextValues = hasTextValues && !text.text.isNullOrBlank()
                }
            }
            var hasButtonValues = true
            var hasSecondButtonValues = true
            if (mamlObject.buttons != null && mamlObject.buttons!!.isNotEmpty()) {
                // A button counts as valid only if its title, actionUrl and destination are all
                // non-blank. Only the first two buttons are checked, which matches what
                // updateTemplateData adds.
                hasButtonValues = !mamlObject.buttons!![0]?.title.isNullOrBlank() && !mamlObject.buttons!![0]?.actionUrl.isNullOrBlank() && !mamlObject.buttons!![0]?.destination.isNullOrBlank()
                if (mamlObject.buttons!!.size > 1)
                    hasSecondButtonValues = !mamlObject.buttons!![1]?.title.isNullOrBlank() && !mamlObject.buttons!![1]?.actionUrl.isNullOrBlank() && !mamlObject.buttons!![1]?.destination.isNullOrBlank()
            }
            // Tracking receives the text result and the combined result of both buttons before the
            // overall answer is returned.
            handleInvalidMamlTracking(hasTextValues, true, hasButtonValues && hasSecondButtonValues)
            return hasTextValues && hasButtonValues && hasSecondButtonValues
        } else {
            // When the object is null, the message names the config label and slot, using
            // "missing" when either is unavailable.
            val error =
                "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", error))
            return false
        }
    }

    override fun getTemplateName(): String {
        // Returns a fixed name for this template.
        return "MediumText1"
    }
}
