/*
 * Renders a promo banner made of a title followed by one ImageAndTextView per image, all stacked
 * in the main layout, optionally inside a card. Construction inflates the layout, validates the
 * template's MAML and renders only content that passes; content that fails validation or
 * conversion posts an AdminError on App.bus. Rendering depends on validation having confirmed that
 * there is exactly one more text than there are images, because texts are read by index alongside
 * the images.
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

class PB_MediumImageAndText1 @JvmOverloads constructor(
    val mActivity: Activity,
    var viewConfig: ViewConfiguration?,
    val mPageName: String?,
    val isLateInitConfig: Boolean
) : PB_Template(mActivity, viewConfig) {

    private lateinit var mContentView: View
    private lateinit var mCardView: CardView
    private lateinit var mMainLayout: LinearLayout
    private lateinit var mTitleTextView: TextView

    init {
        mContentView = View.inflate(mActivity, R.layout.pb_medium_image_and_text_1, this)
        mCardView = mContentView.findViewById(R.id.root_card_view)
        mMainLayout = mContentView.findViewById(R.id.main_layout)
        mTitleTextView = mContentView.findViewById(R.id.mediumImageAndTextTitleTextView)

        // A failed validation is always posted, while a failed conversion is posted only when
        // isLateInitConfig is false.
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            } else {
                handleMamlError("MAML does not meet template requirements",  false)
            }
        } else {
            handleMamlError("Failed to convert to MAML",  isLateInitConfig)
        }
    }

    /**
     * The tag "mediumimageandtext1" identifies this template in posted errors; with
     * isLateInitConfig true nothing is posted.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig){
            App.bus.post(AdminError("mediumimageandtext1", errorText))
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {

        // Without a card, the card is hidden and the padding is set to large at top and bottom,
        // and to medium at the sides when removeExtraPaddingWhenNoCard is true, else large.
        if (!mamlObject.isCard){
            PromoBannerUtils.hideCardView(mCardView)

            val paddingTop = resources.getDimensionPixelSize(R.dimen.space_large)
            val paddingHorizontal = if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard){
                resources.getDimensionPixelSize(R.dimen.space_medium)
            } else {
                resources.getDimensionPixelSize(R.dimen.space_large)
            }
            mMainLayout.setPadding(paddingHorizontal,paddingTop,paddingHorizontal,paddingTop)
        }

        mamlObject.backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }
        // The first text is the title; each image is paired with the text that follows it
        PromoBannerUtils.setTextProperties(mActivity, mamlObject.textViews!![0], componentIdentifiers, mTitleTextView, true)
        // Image i goes with text i + 1; for example, 2 images use texts 1 and 2. Each row is
        // appended to the main layout in image order, and mViewConfig must be non-null here.
        for (i in mamlObject.images!!.indices){
            var imageAndTextView = ImageAndTextView(mActivity, mamlObject.images!![i], mamlObject.textViews!![i + 1], mViewConfig!!)
            mMainLayout.addView(imageAndTextView)
        }

    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        return if (mamlObject != null) {
            val images = mamlObject.images
            val isImagePresent = if (images.isNullOrEmpty()) {
                true
            } else {
                images[0]?.let { !it.imageUrl.isNullOrBlank() } ?: false
            }
            // Only the first text is checked for non-blank text. A null list passes here but fails
            // the quantity check below, and an empty list also fails there, since its size minus
            // one is -1.
            val isTextRequirementsMet = mamlObject.textViews?.let {  it.isEmpty() || !it[0]?.text.isNullOrBlank() } ?: true
            // A missing image or text list fails this check; for example, 3 images need exactly 4
            // texts.
            val isImagesAndTextQuantityCheckMet = images != null && mamlObject.textViews?.let { images.size == it.size - 1 } ?: false
            // This template uses no buttons, so true is passed for them, and the quantity result
            // is not part of the tracking call.
            handleInvalidMamlTracking(isTextRequirementsMet, isImagePresent, true)
            isImagePresent && isTextRequirementsMet && isImagesAndTextQuantityCheckMet
        } else {
            // A null MAML is posted under "PromoBanner Invalid" rather than this template's own
            // tag, with a null label or slot shown as "missing".
            val errorString = "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", errorString))
            false
        }
    }

    override fun getTemplateName(): String {
        return "MediumImageAndText1"
    }
}
