/*
 * Builds a promo banner view from the base template's MAML: one image, a title, an optional body
 * text and an optional tap action. The constructor inflates the layout and binds the views, then
 * validateJsonContent decides whether updateTemplateData runs. Failures go to handleMamlError,
 * which posts an AdminError on App.bus. updateTemplateData applies its steps in a fixed order:
 * card styling and padding, background, first image, up to two texts, then a click handler taken
 * from the first button.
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

/**
 * View for the MiniBannerMoreText1 promo banner template
 */
class PB_MiniBannerMoreText1(
    val mActivity: Activity,
    viewConfig: ViewConfiguration?,
    val mPageName: String?,
    val isLateInitConfig: Boolean
) : PB_Template(mActivity, viewConfig) {

    private val mContentView: View
    private val mCardView: CardView
    private val mImageView1: ImageView
    private val mMainTextView: TextView
    private val mBodyTextView: TextView
    private val mMainLayout: LinearLayout
    override fun getTemplateName(): String = "MiniBannerMoreText1"
    override fun getViewConfiguration(): ViewConfiguration? = mViewConfig

    /**
     * The view fields are bound before validation because updateTemplateData writes into them.
     */
    init {
        mContentView = inflate(mActivity, R.layout.pb_mini_banner_more_text_1, this)
        mCardView = mContentView.findViewById(R.id.root_card_view)
        mImageView1 = mContentView.findViewById(R.id.image_view1)
        mMainLayout = mContentView.findViewById(R.id.main_layout)
        mMainTextView = mContentView.findViewById(R.id.text_view1)
        mBodyTextView = mContentView.findViewById(R.id.text_view2)

        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            } else {
                // A MAML that fails validation always posts an error, because false is passed
                // here, whereas a failed conversion posts only when isLateInitConfig is false.
                handleMamlError("MAML does not meet template requirements", false)
            }
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    override fun updateTemplateData(
        mamlObject: MAMLObject,
        componentIdentifiers: List<ComponentIdentifier>?
    ) {
        // When the banner is not a card, the card is hidden and padding is set instead:
        // space_medium on top and bottom, and on the sides space_medium if
        // removeExtraPaddingWhenNoCard is set, otherwise space_large.
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)
            val topBottom = resources.getDimensionPixelSize(R.dimen.space_medium)
            val leftRight = if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) {
                resources.getDimensionPixelSize(R.dimen.space_medium)
            } else {
                resources.getDimensionPixelSize(R.dimen.space_large)
            }
            mMainLayout.setPadding(leftRight, topBottom, leftRight, topBottom)
        }

        // Background
        mamlObject.backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }

        // Image
        mamlObject.images?.let {
            // Only the first image is used; any others are ignored.
            if (it.isNotEmpty()) {
                val image = it[0]
                if (image.isSVG) {
                    // SVG URLs load through ImageUtils, and a load failure reports through
                    // handleMamlError; other URLs load through Picasso with no failure handling.
                    ImageUtils.loadSvgIntoView(mActivity, image.imageUrl, "", mImageView1, object: GlideInitListener {
                        override fun onLoadFailed() {
                            handleMamlError(
                                "SVG Image URL could not be loaded",
                                isLateInitConfig
                            )
                        }

                        override fun onResourceReady() {}
                    })
                } else {
                    Picasso.with(context).load(image.imageUrl).into(mImageView1)
                }
            }
        }

        // Text Views
        mamlObject.textViews?.let {
            if (it.isNotEmpty()) {
                // Title text
                PromoBannerUtils.setTextProperties(mActivity, it[0], componentIdentifiers, mMainTextView, true)
                // Body text, shown only when a second text is present
                if (it.size > 1 && it[1] != null) {
                    // The body view is made visible only here; with a single text it keeps the
                    // visibility the layout gives it.
                    mBodyTextView.visibility = View.VISIBLE
                    PromoBannerUtils.setTextProperties(mActivity, it[1], componentIdentifiers, mBodyTextView, true)
                }
            }
        }

        // Button
        mamlObject.buttons?.let {
            if (it.isNotEmpty()) {
                val button = it[0]!!
                // The whole main layout is the tap target. It tracks a non-blank message first,
                // then navigates to the action URL, which validation has already required to be
                // non-blank.
                mMainLayout.setOnClickListener {
                    button.trackingMessage?.let {
                        if (it.isNotBlank())
                            TrackingHelper.trackEvent(it, mPageName, null)
                    }
                    PromoBannerUtils.handlePageNavigation(mActivity, button.actionUrl!!, button.destination)
                }
            }
        }
    }

    /**
     * A missing or empty section counts as valid. Otherwise the first image needs a non-blank URL,
     * every text needs non-blank text, and the first button needs an actionUrl, a destination and
     * a style equal to "template" ignoring case. For example, texts "Sale" and " " make
     * hasTextViews false, so the result is false.
     */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        var hasImages = false
        var hasTextViews = false
        var isButtonValid = false

        if (mamlObject != null) {
            val images = mamlObject.images
            val texts = mamlObject.textViews
            val button = mamlObject.buttons

            hasImages = images.isNullOrEmpty() || !images[0]?.imageUrl.isNullOrBlank()
            if (!texts.isNullOrEmpty()) {
                hasTextViews = true
                for (text in texts) {
                    // The loop does not break; once one blank text sets the flag to false, it
                    // stays false.
                    hasTextViews = hasTextViews && !text.text.isNullOrBlank()
                }
            } else {
                hasTextViews = true
            }
            if (!button.isNullOrEmpty()) {
                val validStyle = button[0]?.style
                isButtonValid = !button[0]?.actionUrl.isNullOrBlank() && !button[0]?.destination.isNullOrBlank()
                    && !validStyle.isNullOrBlank() && validStyle.lowercase() == "template"
            } else {
                isButtonValid = true
            }
        } else {
            // A null MAML posts an error naming label and slot, with "missing" for absent values,
            // and returns before any tracking.
            val label = mViewConfig?.appPersonalContentLabel ?: "missing"
            val slot = mViewConfig?.slot ?: "missing"
            val errorText = "Label:$label, Slot:$slot, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", errorText))
            return false
        }

        // Tracking receives all three flags for every non-null MAML, whether or not it passes.
        handleInvalidMamlTracking(hasTextViews, hasImages, isButtonValid)
        return (hasImages && hasTextViews && isButtonValid)
    }

    /**
     * The parameter shadows the class property of the same name, so callers decide whether posting
     * is suppressed.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("minibannermoretext1", errorText))
        }
    }
}
