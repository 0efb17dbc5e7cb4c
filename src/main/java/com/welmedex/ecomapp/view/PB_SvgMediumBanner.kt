/*
 * Builds a medium promo banner from a MAML object: an image (SVG through ImageUtils, otherwise
 * Picasso), an optional background, and a banner-wide click that tracks and navigates using the
 * first button. The init block inflates the layout and looks up the views, then runs
 * validateJsonContent and calls updateTemplateData only if validation passes. Problems are
 * reported by posting AdminError on App.bus, and handleMamlError skips the post when
 * isLateInitConfig is true.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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

class PB_SvgMediumBanner(val mActivity: Activity, viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) :
    PB_Template(mActivity, viewConfig) {

    /**
     * The three child views used by updateTemplateData are looked up in init before validation
     * runs, so they are set by the time data is applied.
     */
    private var mMainLayout: LinearLayout
    private var mContentView: View
    private var mCardView: CardView
    private var mImageView: ImageView


    override fun getTemplateName(): String {
        return "SvgMediumBanner"
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {

        // Non-card content has its card styling removed through hideCardView, while card content
        // keeps the layout's card.
        if (!mamlObject.isCard()) {
            PromoBannerUtils.hideCardView(mCardView)
        }
        mamlObject.getBackgrounds()?.let {backgrounds ->
            PromoBannerUtils.setBackground(mActivity, backgrounds, mMainLayout)
        }
        //Set Image View SVG
        val images = mamlObject.getImages()
        // Only images[0] is shown; a null or empty list leaves the ImageView as inflated.
        if (!images.isNullOrEmpty()) {
            // Only the first image is used
            val image = images[0]
            // A failed SVG load is reported through handleMamlError with this banner's
            // isLateInitConfig, so late-init banners stay silent.
            if (image.isSVG()) {
                ImageUtils.loadSvgIntoView(mActivity, image.getImageUrl(), "", mImageView, object : GlideInitListener {
                    override fun onResourceReady() {
                        //NO-OP
                    }

                    override fun onLoadFailed() {
                        handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                    }
                })
            } else {
                Picasso.with(context).load(image.getImageUrl()).into(mImageView)
            }
        }


        //Set Button Click Listener
        val buttons = mamlObject.getButtons()
        if (!buttons.isNullOrEmpty()) {
            // Only the first button is used
            val button = buttons[0]
            // The listener goes on the whole main layout, so tapping anywhere on the banner acts
            // as the first button.
            mMainLayout.setOnClickListener {
                val trackMsg = button.getTrackingMessage()
                // Verify tracking message is valid before using it
                if (trackMsg != null && trackMsg.isNotBlank()) {
                    TrackingHelper.trackEvent(trackMsg, mPageName, null)
                }
                // Performs button navigation since the page is clicked
                PromoBannerUtils.handlePageNavigation(mActivity, button.getActionUrl()!!, button.getDestination())
            }
        }
    }

    /**
     * Posts an AdminError with the given message.
     * Nothing is posted when isLateInitConfig is set.
     */
    private fun handleMamlError(errorMsg: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("svgmediumbanner", errorMsg))
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        if (mamlObject != null) {
            var imageCheck = false
            var buttonCheck = false

            val images = mamlObject.getImages()
            val buttons = mamlObject.getButtons()
            val image = images?.firstOrNull() // First image
            // imageCheck becomes true only when the first image has a non-blank URL; a null list,
            // no images or a blank URL leave it false.
            if (!image?.getImageUrl().isNullOrBlank()) {
                imageCheck = true
            }

            // A given button needs an action URL, a destination and the template style
            if ((!buttons.isNullOrEmpty() && buttons[0]?.getActionUrl().isNullOrBlank() == false) &&
                buttons[0]?.getDestination().isNullOrBlank() == false &&
                buttons[0]?.getStyle().isNullOrBlank() == false && buttons[0]?.getStyle()?.lowercase() == "template"
            ) {
                // For example, a style of "Template" passes because it is lowercased before the
                // comparison.
                buttonCheck = true
            } else {
                //No buttons given is still valid
                if (buttons.isNullOrEmpty()) {
                    // A non-empty button list whose first button fails any check keeps buttonCheck
                    // false, which fails the whole template.
                    buttonCheck = true
                }
            }
            handleInvalidMamlTracking(true, imageCheck, buttonCheck)
            // For example, a valid image URL with no buttons returns true, and a blank image URL
            // returns false whatever the buttons are.
            return (imageCheck && buttonCheck)

        } else {
            // With no MAML, a missing label and slot give the event value "Label:missing,
            // Slot:missing, MAML is null", which is posted even for late-init banners.
            val label = mViewConfig?.getAppPersonalContentLabel() ?: "missing"
            val slot = mViewConfig?.getSlot() ?: "missing"
            val eventValue = "Label:" + label + ", Slot:" + slot + ", MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", eventValue))
            return false

        }

    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    init {
        mContentView = View.inflate(mActivity, R.layout.pb_svg_medium_banner, this)
        mCardView = mContentView.findViewById(R.id.root_card_view)
        mImageView = mContentView.findViewById(R.id.image_view1)
        mMainLayout = mContentView.findViewById(R.id.main_layout)

        // mamlObject is checked but mViewMaml is used afterwards, so the !! relies on
        // both holding the same object.
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.getComponentIdentifiers())
            } else {
                // Passing false here means a validation failure is always posted, whatever
                // isLateInitConfig is.
                handleMamlError("MAML does not meet template requirements", false)
            }
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

}
