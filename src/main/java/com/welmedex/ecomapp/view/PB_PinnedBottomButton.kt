/*
 * Builds a banner with one optional text and one button added at runtime, filled from a MAML
 * object taken from the view configuration. Construction inflates the layout, binds the views,
 * validates the MAML, and fills the views only when validation passes; otherwise it posts an
 * AdminError to App.bus. A missing MAML is not reported during late-init configuration. Only the
 * first text and the first button are read.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.PromoBannerUtils

class PB_PinnedBottomButton(
    val mActivity: Activity,
    var viewConfig: ViewConfiguration?,
    val mPageName: String?,
    val isLateInitConfig: Boolean
) : PB_Template(mActivity, viewConfig) {

    private val mContentView: View
    private val mCardView: CardView
    private val mTextView: TextView
    private val mMainLayout: LinearLayout
    private val mButtonContainer: LinearLayout

    init {
        // The layout is inflated into this view, and the four child views are looked up from that
        // subtree.
        mContentView = View.inflate(mActivity, R.layout.pb_pinned_bottom_button, this)
        mCardView = mContentView.findViewById<CardView>(R.id.root_card_view)
        mTextView = mContentView.findViewById<TextView>(R.id.textView)
        mMainLayout = mContentView.findViewById<LinearLayout>(R.id.main_layout)
        mButtonContainer = mContentView.findViewById<LinearLayout>(R.id.buttonContainer)
        if (mamlObject != null) {

            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            } else {
                handleMamlError("MAML does not meet template requirements", false)
            }
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    /**
     * Posts an AdminError tagged "pinnedbottombutton" unless isLateInitConfig is true.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("pinnedbottombutton", errorText))
        }
    }


    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    /**
     * The card chrome is hidden unconditionally, unlike the MiniBannerMoreText2 template, which
     * hides it only in non-card mode.
     */
    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        PromoBannerUtils.hideCardView(mCardView)

        val textViews = mamlObject.textViews
        // A null text list hides the text view, but an empty list leaves it with the layout's
        // default visibility.
        if (textViews != null) {
            if (textViews.isNotEmpty()) {
                PromoBannerUtils.setTextProperties(mActivity, textViews[0], componentIdentifiers, mTextView, true)
            }
        } else {
            mTextView.visibility = View.GONE
        }

        val buttons = mamlObject.buttons
        if (buttons != null && buttons.isNotEmpty()) {
            // The button is created and added to buttonContainer by PromoBannerUtils, which also
            // receives the page name. Only the first button is used.
            PromoBannerUtils.addButtonToView(mActivity, buttons[0], mButtonContainer, mPageName)
        }
    }

    /**
     * An absent or empty text list and an absent or empty button list both count as valid. So an
     * empty MAML passes and renders only the hidden-card layout.
     */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {

        if (mamlObject != null) {
            val textViews = mamlObject.textViews
            val validText = if (textViews != null && !textViews.isEmpty()) {
                val text = textViews[0]
                !(text?.text?.isNullOrBlank() ?: true)
            } else true

            // Check button data
            val buttons = mamlObject.buttons
            val validButton = if (buttons != null && !buttons.isEmpty()) {
                val button = buttons[0]
                // The first button needs a non-blank title, actionUrl and destination. There is no
                // style requirement here.
                !(button?.title?.isNullOrBlank() ?: true) &&
                        !(button?.actionUrl?.isNullOrBlank() ?: true) &&
                        !(buttons[0]?.destination?.isNullOrBlank() ?: true)
            } else true

            // This template has no image, so the image flag is passed as true and image problems
            // are never reported.
            handleInvalidMamlTracking(validText, true, validButton)

            return validText && validButton
        } else {
            // A null MAML posts an AdminError naming the label and slot, with "missing" for either
            // one when absent, and fails validation.
            val label = mViewConfig?.appPersonalContentLabel ?: "missing"
            val slot = mViewConfig?.slot ?: "missing"
            App.bus.post(AdminError("PromoBanner Invalid", "Label:$label, Slot:$slot, MAML is null"))
            return false
        }
    }

    override fun getTemplateName(): String {
        return "PinnedBottomButton"
    }
}
