/*
 * Renders a promo banner of one image, a title, an optional body text and up to two buttons from a
 * MAML object, inside a card that can be hidden. Construction inflates the layout, looks up the
 * child views, then validates the template's MAML and renders it only when validation passes;
 * otherwise an AdminError is posted on App.bus. validateJsonContent gates updateTemplateData: a
 * first image must carry a URL, every text must be non-blank, and buttons need a title, action URL
 * and destination. Image load failures after rendering are reported through the same error path.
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
import com.squareup.picasso.Picasso

/**
 * isLateInitConfig suppresses the conversion and SVG load errors, and mPageName is passed on to
 * every button that is added.
 */
class PB_MediumBanner2 @JvmOverloads constructor(
    val mActivity: Activity,
    var viewConfig: ViewConfiguration?,
    val mPageName: String?,
    val isLateInitConfig: Boolean
) : PB_Template(mActivity, viewConfig) {

    private lateinit var mContentView: View
    private lateinit var mCardView: CardView
    private lateinit var mImageView: ImageView
    private lateinit var mMainLayout: LinearLayout
    private lateinit var mBodyTextView: TextView
    private lateinit var mTitleTextView: TextView

    init {
        mContentView = View.inflate(mActivity, R.layout.pb_medium_banner_2, this)
        mCardView = mContentView.findViewById(R.id.root_card_view)
        mImageView = mContentView.findViewById(R.id.image_view)
        mMainLayout = mContentView.findViewById(R.id.main_layout)
        mBodyTextView = mContentView.findViewById(R.id.text_view2)
        mTitleTextView = mContentView.findViewById(R.id.text_view1)

        // A failed validation is always reported because false is passed, while a failed
        // conversion is reported only when isLateInitConfig is false.
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            } else {
                handleMamlError("MAML does not meet template requirements",  false)
            }
        } else {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    /**
     * The error is tagged "mediumbanner1"; when the flag is true nothing is posted and the error
     * is dropped.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig){
            App.bus.post(AdminError("mediumbanner1", errorText))
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {

        // Without a card, the card is hidden and all padding on the main layout is removed.
        if (!mamlObject.isCard){
            PromoBannerUtils.hideCardView(mCardView)
            mMainLayout.setPadding(0,0,0,0)
        }

        mamlObject.backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }

        mamlObject.images?.takeIf { it.isNotEmpty() }?.let {
            val imageCell = it[0]
            // Only the first image is shown. SVGs go through ImageUtils with a listener whose
            // failure callback reports an error, while other formats load through Picasso with no
            // failure report.
            if (imageCell.isSVG()) {
                ImageUtils.loadSvgIntoView(mActivity, imageCell.imageUrl, "", mImageView, object : GlideInitListener {
                    override fun onResourceReady() {}
                    override fun onLoadFailed() {
                        handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                    }
                })
            } else {
                Picasso.with(context).load(imageCell.imageUrl).into(mImageView)
            }
        }

        // Text 0 always fills the title; text 1, when present and non-null, makes the body view
        // visible and fills it. Any further texts are ignored.
        mamlObject.textViews?.takeIf { it.isNotEmpty() }?.let {
            PromoBannerUtils.setTextProperties(mActivity, it[0], componentIdentifiers,  mTitleTextView, true)
            if (it.size > 1) {
                it[1]?.let {
                    mBodyTextView.visibility = View.VISIBLE
                    PromoBannerUtils.setTextProperties(mActivity, it, componentIdentifiers, mBodyTextView, true)
                }
            }
        }

        // Only the first two buttons are appended to the main layout, in order; for example, three
        // buttons yield two.
        mamlObject.buttons?.takeIf { it.isNotEmpty() }?.let {
            PromoBannerUtils.addButtonToView(mActivity, it[0], mMainLayout, mPageName)
            if (it.size > 1) {
                PromoBannerUtils.addButtonToView(mActivity, it[1], mMainLayout, mPageName)
            }
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        return if (mamlObject != null) {
            val images = mamlObject.images
            // An absent or empty image list passes; otherwise a null first image or one with a
            // blank URL fails.
            val isImagePresent = if (images.isNullOrEmpty()) {
                true
            } else {
                images[0]?.let { !it.imageUrl.isNullOrBlank() } ?: false
            }
            // Each text must have non-blank text, so a null entry fails; a null or empty list
            // passes.
            val isTextRequirementsMet = mamlObject.textViews?.takeIf { it.isNotEmpty() }?.all {
                !it?.text.isNullOrBlank()
            } ?: true
            // With no buttons the check passes; otherwise up to the first two buttons need title, action URL and destination
            val isButtonRequirementsMet = mamlObject.buttons?.takeIf { it.isNotEmpty() }?.let {}?.run {
                val firstTest = mamlObject.buttons?.get(0)?.let {  !it.title.isNullOrBlank() && !it.actionUrl.isNullOrBlank() && !it.destination.isNullOrBlank() } ?: false
                val notSecondTest = if (mamlObject.buttons!!.count() > 1) {
                    mamlObject.buttons?.get(1)?.let {  !it.title.isNullOrBlank() && !it.actionUrl.isNullOrBlank() && !it.destination.isNullOrBlank() } ?: false
                } else {
                    true
                }
                firstTest && notSecondTest
            } ?: true
            // All three flags are handed to the tracking call before the combined result is
            // returned.
            handleInvalidMamlTracking(isTextRequirementsMet, isImagePresent, isButtonRequirementsMet)
            isImagePresent && isTextRequirementsMet && isButtonRequirementsMet
        } else {
            // For a null MAML, a label or slot that is null is written as "missing" in the posted
            // error.
            val errorString = "Label:${mViewConfig?.appPersonalContentLabel ?: "missing"}, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", errorString))
            false
        }
    }

    override fun getTemplateName(): String {
        return "MediumBanner2"
    }
}
