/*
 * Builds a promo banner with one image, a headline, an optional body text and a tap action, filled
 * from a MAML object taken from the view configuration. The init block inflates the layout, binds
 * the child views, then validates the MAML and fills the views only if it passes. Errors go to
 * App.bus as AdminError events. During late-init configuration, a missing MAML or a failed SVG
 * load is not reported, but a failed validation always is. Both validation and filling read only
 * the first image and the first button.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.GlideInitListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.picasso.Picasso

class PB_MiniBannerMoreText2(val mActivity: Activity, viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) : PB_Template(mActivity, viewConfig) {

    private val mContentView: View
    private val mCardView: CardView
    private val mImageView1: ImageView
    private val mMainLayout: LinearLayout
    private val mMainTextView: TextView
    private val mBodyTextView: TextView

    init {

        // The layout is inflated with this as its parent, so every findViewById below searches
        // this banner's own subtree.
        mContentView = View.inflate(mActivity, R.layout.pb_mini_banner_more_text_2, this)
        mCardView = mContentView.findViewById<CardView>(R.id.root_card_view)
        mImageView1 = mContentView.findViewById<ImageView>(R.id.image_view1)
        mMainLayout = mContentView.findViewById<LinearLayout>(R.id.main_layout)
        mMainTextView = mContentView.findViewById<TextView>(R.id.text_view1)
        mBodyTextView = mContentView.findViewById<TextView>(R.id.text_view2)
        // Validation runs before updateTemplateData, so the filling step can assume the first
        // button has a non-blank actionUrl.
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
     * When isLateInitConfig is true nothing is posted, so errors from a late-arriving
     * configuration stay silent.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("minibannermoretext2", errorText))
        }
    }


    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    /**
     * Fills the bound views from the MAML. Each section (background, image, texts, button) is
     * skipped when its list is null or empty, leaving the layout's defaults in place.
     */
    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {

        // In non-card mode the card chrome is hidden and the padding moves to the main layout.
        // Vertical padding is always space_medium. Horizontal padding is space_medium when
        // removeExtraPaddingWhenNoCard is set, otherwise space_large.
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)
            val paddingTopBottom = resources.getDimensionPixelSize(R.dimen.space_medium)
            val paddingLeftRight: Int
            paddingLeftRight = if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) {
                resources.getDimensionPixelSize(R.dimen.space_medium)
            } else {
                resources.getDimensionPixelSize(R.dimen.space_large)
            }
            mMainLayout.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom)
        }

        val backgrounds = mamlObject.backgrounds
        backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }


        val images = mamlObject.images
        if (images != null && images.isNotEmpty()) {
            val image = images[0]
            // SVG images load through ImageUtils with a listener, because a failed load must be
            // able to report an error. Other images go straight to Picasso with no failure
            // handling.
            if (image.isSVG) {
                ImageUtils.loadSvgIntoView(mActivity, image.imageUrl, "", mImageView1,
                    object : GlideInitListener {
                        override fun onResourceReady() {

                        }

                        override fun onLoadFailed() {
                            handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                        }
                    })
            } else {
                Picasso.with(context).load(image.imageUrl).into(mImageView1)
            }
        }

        val textViews = mamlObject.textViews
        if (textViews?.isNotEmpty() == true) {
            // The first text styles the headline. The body view is made visible only when a second
            // text exists, so with one text it keeps its visibility from the layout.
            PromoBannerUtils.setTextProperties(mActivity, textViews[0], componentIdentifiers, mMainTextView, true)

            if (textViews.size > 1 && textViews[1] != null) {
                mBodyTextView.visibility = View.VISIBLE
                PromoBannerUtils.setTextProperties(mActivity, textViews[1], componentIdentifiers, mBodyTextView, true)
            }
        }

        val buttons = mamlObject.buttons
        if (buttons != null && buttons.isNotEmpty()) {

            val buttonData = buttons[0]
            // The whole main layout acts as the button, not a separate button view. Tracking fires
            // only for a non-blank trackingMessage and always runs before navigation.
            mMainLayout.setOnClickListener {
                if (!(buttonData.trackingMessage?.isNullOrBlank() ?: true)) {
                    TrackingHelper.trackEvent(buttonData.trackingMessage!!, mPageName, null)
                }
                PromoBannerUtils.handlePageNavigation(mActivity, buttonData.actionUrl!!, buttonData.destination)
            }
        }
    }

    /**
     * Each section counts as valid when its list is null or empty. So a MAML with no images, texts
     * or buttons passes, and the banner renders with layout defaults only.
     */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        if (mamlObject != null) {
            val images = mamlObject.images
            val textViews = mamlObject.textViews
            val buttons = mamlObject.buttons

            val validImage = if (images != null && !images.isEmpty()) {
                val image = images[0]
                // Only the first image's URL is checked. Any other images are ignored here and in
                // updateTemplateData.
                !(image?.imageUrl?.isNullOrBlank() ?: true)
            } else true

            val validText = if (textViews != null && !textViews.isEmpty()) {
                // Unlike the image and button checks, every text entry must be non-blank. For
                // example, texts "Sale" and " " fail as a whole, even though only the first two
                // are ever shown.
                textViews.all { !(it.text?.isNullOrBlank() ?: true) }
            } else true

            val validButton = if (buttons != null && !buttons.isEmpty()) {
                val button = buttons[0]
                val buttonStyle = button?.style
                // The first button needs a non-blank actionUrl, destination and style, and the
                // style must equal "template" ignoring case. For example, "Template" passes and
                // "primary" fails.
                !(button?.actionUrl?.isNullOrBlank() ?: true)
                        && !(button?.destination?.isNullOrBlank() ?: true)
                        && !(buttonStyle?.isNullOrBlank() ?: true)
                        && buttonStyle?.lowercase() == "template"
            } else true

            // The three per-section flags are reported individually before being combined, so
            // tracking can tell which section failed.
            handleInvalidMamlTracking(validText, validImage, validButton)

            return validImage && validText && validButton
        } else {
            // A null MAML is reported with the configuration's label and slot, and "missing"
            // stands in for either one when absent.
            val label = mViewConfig?.appPersonalContentLabel ?: "missing"
            val slot = mViewConfig?.slot ?: "missing"
            App.bus.post(AdminError("PromoBanner Invalid", "Label:$label, Slot:$slot, MAML is null"))
            return false
        }
    }

    override fun getTemplateName(): String {
        return "MiniBannerMoreText2"
    }
}
