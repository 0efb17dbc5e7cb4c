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
 * Inflated banner view that fills one image, up to two text lines and one click action from a MAML
 * object, and reports unusable content as an AdminError on the app bus.
 */
class PB_MiniBanner1(val mActivity: Activity,
                     viewConfig: ViewConfiguration?,
                     val mPageName: String?,
                     val isLateInitConfig: Boolean)
    : PB_Template(mActivity, viewConfig) {
    /**
     * These view references are assigned once in init from the inflated pb_mini_banner_1 layout,
     * so they are set before any update or validation runs.
     */
    private var mContentView: View
    private var mCardView: CardView
    private var mImageView1: ImageView
    private var mMainLayout: LinearLayout
    private var mMainTextView: TextView
    private var mBodyTextView: TextView

    init {
        mContentView = View.inflate(mActivity, R.layout.pb_mini_banner_1, this)
        mCardView = mContentView.findViewById(R.id.root_card_view)
        mImageView1 = mContentView.findViewById(R.id.image_view1)
        mMainLayout = mContentView.findViewById(R.id.main_layout)
        mMainTextView = mContentView.findViewById(R.id.text_view1)
        mBodyTextView = mContentView.findViewById(R.id.text_view2)
        // Content is validated before it is bound, so updateTemplateData only runs on MAML that
        // passed validateJsonContent.
        if (mamlObject != null) {
            if(!validateJsonContent(mViewMaml!!)){
                // Passing false means a validation failure is always posted, whatever
                // isLateInitConfig is.
                handleMamlError("MAML does not meet template requirements", false)
            }else{
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            }
        }else{
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    /**
     * The error is posted under the "minibanner1" tag unless the suppress flag is true, so callers
     * choose whether a failure is silent.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean){
        if(!isLateInitConfig){
            App.bus.post(AdminError("minibanner1", errorText))
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)
            // Inside this branch the card is already hidden, so only removeExtraPaddingWhenNoCard
            // decides the side padding: medium when set, otherwise large; top and bottom always
            // get medium.
            val horizontalPadding = if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) {
                resources.getDimensionPixelSize(R.dimen.space_medium)
            } else {
                resources.getDimensionPixelSize(R.dimen.space_large)
            }
            mMainLayout.setPadding(horizontalPadding,
                    resources.getDimensionPixelSize(R.dimen.space_medium),
                    horizontalPadding,
                    resources.getDimensionPixelSize(R.dimen.space_medium))
        }

        mamlObject.backgrounds?.let { backgrounds ->
            PromoBannerUtils.setBackground(mActivity, backgrounds, mMainLayout)
        }

        mamlObject.images?.let { images ->
            if(images.isNotEmpty()){
                // Only the first image is shown; any further entries are ignored.
                val primaryImage = images[0]
                if(primaryImage.isSVG){
                    // On load failure, SVG images report an error through handleMamlError, which
                    // respects isLateInitConfig; a successful load needs no further action.
                    ImageUtils.loadSvgIntoView(mActivity, primaryImage.imageUrl, "", mImageView1, object: GlideInitListener{
                        override fun onLoadFailed() {
                            handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                        }
                        override fun onResourceReady() {
                        }
                    })
                }else {
                    // Any image not flagged as SVG is loaded with Picasso.
                    Picasso.with(context).load(primaryImage.imageUrl).into(mImageView1)
                }
            }
        }

        mamlObject.textViews?.let { textViews ->
            if(textViews.isNotEmpty()){
                val primaryText = textViews[0]
                // The first text entry fills the main text view; a second, non-null entry is shown
                // in the body view, which is made visible only then, and entries after the second
                // are ignored.
                PromoBannerUtils.setTextProperties(mActivity, primaryText, componentIdentifiers, mMainTextView, true)
                if(textViews.size > 1){
                    textViews[1]?.let {
                        mBodyTextView.visibility = View.VISIBLE
                        PromoBannerUtils.setTextProperties(mActivity, it, componentIdentifiers, mBodyTextView, true)
                    }
                }
            }
        }

        mamlObject.buttons?.let { buttons ->
            if(buttons.isNotEmpty()){
                val primaryButton = buttons[0]
                // The whole main layout is the click target. A tracking event is sent only for a
                // non-blank tracking message, then navigation runs.
                mMainLayout.setOnClickListener {
                    primaryButton.trackingMessage?.let { trackingMessage ->
                        if (trackingMessage.isNotBlank()){
                            TrackingHelper.trackEvent(primaryButton.trackingMessage!!, mPageName, null)
                        }
                    }
                    // The non-null assertion relies on validation, which requires a non-blank
                    // actionUrl on the first button.
                    PromoBannerUtils.handlePageNavigation(mActivity, primaryButton.actionUrl!!, primaryButton.destination)
                }
            }
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        var isValid = true
        // Missing or empty sections count as valid
        var hasImageUrls = true
        var hasValidText = true
        var hasValidButtons = true
        if(mamlObject != null) {
            mamlObject.images?.let { images ->
                if(images.isNotEmpty()){
                    // Only the first image's URL is checked. A null or empty image list stays
                    // valid.
                    hasImageUrls = (images[0]?.imageUrl?.isNotBlank() == true)
                }else{
                    hasImageUrls = true
                }
            }
            isValid = isValid && hasImageUrls
            mamlObject.textViews?.let { textViews ->
                hasValidText = true
                if(textViews.isNotEmpty()){
                    // Every text entry must have non-blank text, so one blank entry among three
                    // fails the whole section.
                    for (text in textViews){
                        hasValidText = hasValidText && (text.text?.isNotBlank() == true)
                    }
                }
            }
            isValid = isValid && hasValidText
            mamlObject.buttons?.let { buttons ->
                hasValidButtons = false
                if(buttons.isNotEmpty()){
                    val primaryButton = buttons[0]
                    // The first button needs a non-blank actionUrl, destination and style, and the
                    // style must equal "template" in any case. For example, "Template" passes and
                    // "primary" fails.
                    hasValidButtons = (primaryButton?.actionUrl?.isNotBlank() == true) &&
                            (primaryButton?.destination?.isNotBlank() == true) && (primaryButton?.style?.isNotBlank() == true)
                            && (primaryButton?.style!!.lowercase() == "template")
                }else{
                    hasValidButtons = true
                }
            }
            isValid = isValid && hasValidButtons
            // All three section flags are passed on for tracking whether or not the content is
            // valid overall.
            handleInvalidMamlTracking(hasValidText, hasImageUrls, hasValidButtons)
            return isValid
        }else{
            // Absent label or slot values are written as "missing". For example, a null slot gives
            // "Slot:missing".
            val errorString = "Label:" + (mViewConfig?.appPersonalContentLabel ?: "missing") +
                    ", Slot:" + (mViewConfig?.slot ?: "missing") + ", MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", errorString))
            return false
        }
    }

    /**
     * Fixed identifier for this template.
     */
    override fun getTemplateName(): String {
        return "MiniBanner1"
    }
}
