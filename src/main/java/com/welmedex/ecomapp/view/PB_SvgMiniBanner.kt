/*
 * Builds a promo mini banner from the MAML converted out of its view configuration. The init block
 * reads the inherited mamlObject getter, which converts and caches the MAML in mViewMaml. It then
 * validates that MAML and either binds it to the inflated views or posts an AdminError on App.bus.
 * Errors are not reported when the configuration is late-initialised, except for a failed
 * validation, which is always reported.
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
import com.welmedex.ecomapp.model.MAMLButton
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.picasso.Picasso

class PB_SvgMiniBanner(val mActivity: Activity, viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean) : PB_Template(mActivity, viewConfig) {

    /**
     * These initializers sit above the init block, so the views already exist when init calls
     * updateTemplateData.
     */
    private var mContentView: View = inflate(mActivity, R.layout.pb_svg_mini_banner, this)
    private var mCardView: CardView = mContentView.findViewById(R.id.root_card_view)
    private var mImageView: ImageView = mContentView.findViewById(R.id.image_view1)
    private var mMainLayout: LinearLayout = mContentView.findViewById(R.id.main_layout)

    init {
        // Reading mamlObject here is what triggers the conversion, and it yields null when there
        // is no view configuration.
        if (mamlObject != null) {
            // mamlObject has just cached the result in mViewMaml, so the non-null assertion
            // holds here.
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            } else {
                // False is passed on purpose, so a validation failure is reported even for a
                // late-init configuration.
                handleMamlError("MAML does not meet template requirements", false)
            }
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    override fun getTemplateName() = "SvgMiniBanner1"

    override fun getViewConfiguration() = mViewConfig

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // Banners that are not marked as cards lose the card styling.
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)
        }

        // Set background
        mamlObject.backgrounds?.apply {
            PromoBannerUtils.setBackground(mActivity, this, mMainLayout)
        }

        // Set svg image
        mamlObject.images?.let {
            // Only the first image is shown: SVG images load through ImageUtils with a listener,
            // and any other image loads through Picasso.
            if (it.isNotEmpty()) {
                val image = it[0]!!
                if (image.isSVG) {
                    ImageUtils.loadSvgIntoView(mActivity, image.imageUrl, "", mImageView, object: GlideInitListener {
                        override fun onResourceReady() {
                        }

                        override fun onLoadFailed() {
                            // This runs later, after construction, once the SVG load fails.
                            handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                        }
                    })
                }
                else {
                    Picasso.with(context).load(image?.imageUrl).into(mImageView)
                }
            }
        }

        // Set button action on the main layout
        mamlObject.buttons?.let {
            if (it.isNotEmpty()) {
                val button: MAMLButton = it[0]!!
                // The click target is the whole main layout, and only the first button's action is
                // used.
                mMainLayout.setOnClickListener {
                    if (!button.trackingMessage.isNullOrBlank()) {
                        TrackingHelper.trackEvent(button.trackingMessage!!, mPageName, null)
                    }
                    // validateJsonContent has already required a non-blank actionUrl whenever
                    // buttons are present.
                    PromoBannerUtils.handlePageNavigation(mActivity, button.actionUrl!!, button.destination)
                }
            }
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        if (mamlObject != null) {

            // verify required data exists
            var isImageValid = !mamlObject.images?.getOrNull(0)?.imageUrl.isNullOrBlank()
            // Buttons are optional, but the first one must have an actionUrl, a destination and a
            // style that lowercases to "template". For example, "Template" passes while "link" or
            // a blank style fails.
            var isButtonValid = mamlObject.buttons.isNullOrEmpty() || (
                    !mamlObject.buttons!![0]?.actionUrl.isNullOrBlank() && !mamlObject.buttons!![0]?.destination.isNullOrBlank() &&
                    !mamlObject.buttons!![0]?.style.isNullOrBlank() && mamlObject.buttons!![0]?.style!!.lowercase() == "template")
            // The text flag is always true because this template reads no text.
            handleInvalidMamlTracking(true, isImageValid, isButtonValid)
            if (isImageValid && isButtonValid)
                return true
        }
        else {
            // Missing label or slot values are reported as "missing".
            App.bus.post(AdminError("PromoBanner Invalid", "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"))
        }
        return false
    }

    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig)
            App.bus.post(AdminError("svgminibanner", errorText))
    }

}
