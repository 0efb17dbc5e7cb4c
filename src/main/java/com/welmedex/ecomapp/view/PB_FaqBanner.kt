/*
 * Builds an FAQ banner from a MAML object: the first text becomes a title, the later texts become
 * expanding question/answer rows, and the first image loads into the header image view. The init
 * block checks the converted MAML, validates it and then fills the inflated layout through
 * updateTemplateData. Problems go to the bus as AdminError events tagged "mediumtext1" or
 * "PromoBanner Invalid".
 */
package com.welmedex.ecomapp.view

import android.annotation.SuppressLint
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

@SuppressLint("ViewConstructor")
class PB_FaqBanner(val mActivity: Activity, var viewConfig: ViewConfiguration?, val mPageName: String?, val isLateInitConfig: Boolean)
    : PB_Template(mActivity, viewConfig) {

    /**
     * These views are inflated and looked up before the init block, because Kotlin runs property
     * initializers and init blocks in declaration order, so updateTemplateData can use them.
     */
    private var mContentView: View = View.inflate(mActivity, R.layout.pb_faq_banner, this)
    private var mCardView: CardView = mContentView.findViewById(R.id.root_card_view)
    private var mImageView: ImageView = mContentView.findViewById(R.id.image_view)
    private var mMainLayout: LinearLayout = mContentView.findViewById(R.id.main_layout)
    private var mFaqContainer: LinearLayout = mContentView.findViewById(R.id.faqContainer)
    private var mTitleTextView: TextView = mContentView.findViewById(R.id.text_view1)

    init {
        if (mamlObject == null) {
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        } else {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, null)
            } else {
                // A validation failure passes false, so it is reported even for late-initialized
                // configs.
                handleMamlError("MAML does not meet template requirements", false)
            }
        }
    }

    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("mediumtext1", errorText))
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? = mViewConfig

    override fun getTemplateName(): String = "MediumText1"

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // We don't have a card view so hide it
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)

            // Top and bottom keep the medium spacing; only the sides drop to 0 when
            // removeExtraPaddingWhenNoCard is set.
            val defaultContainerPadding = resources.getDimensionPixelSize(R.dimen.space_medium)
            val padding = if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) {
                0
            } else {
                resources.getDimensionPixelSize(R.dimen.space_medium)
            }
            mMainLayout.setPadding(padding, defaultContainerPadding, padding, defaultContainerPadding)
        }

        mamlObject.backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }

        mamlObject.textViews?.let {
            if (it.isNotEmpty()) {
                //MediumText1 layout pick the first one to display
                PromoBannerUtils.setTextProperties(mActivity, it[0], mViewConfig!!.componentIdentifiers, mTitleTextView, true)
                //Then the remaining texts are question/answer pairs for expanding views
                for (index in 1 until it.size - 1 step 2) {
                    // The loop walks odd indices up to size - 2, so with 5 texts it visits 1 and
                    // 3, pairing (1,2) and (3,4); a trailing unpaired text is skipped.
                    val titleText = it[index]
                    val bodyText = it[index + 1]

                    // Each pair becomes one expanding row, appended to mFaqContainer in list
                    // order.
                    val expandingQnA = ExpandingQnAView(mActivity, titleText, bodyText, mViewConfig!!.componentIdentifiers)
                    mFaqContainer.addView(expandingQnA)
                }
            }
        }

        mamlObject.images?.let {
            if (it.isNotEmpty()) {
                val spImage0 = it[0]
                //If image view is SVG
                if (spImage0.isSVG()) {
                    // SVG URLs go through ImageUtils with a listener, and a failed load is
                    // reported through onLoadFailed; other URLs load through Picasso with no
                    // callback.
                    ImageUtils.loadSvgIntoView(mActivity, spImage0.imageUrl, "", mImageView, object : GlideInitListener {
                        override fun onResourceReady() {}

                        override fun onLoadFailed() {
                            handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                        }
                    })
                } else {
                    Picasso.with(context).load(spImage0.imageUrl).into(mImageView)
                }
            }
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        var hasTooManyProps = false
        var nullImages = true

        if (mamlObject != null) {
            mamlObject.textViews?.let {
                // True only for an odd count above 1, such as 3 or 5 texts (one title plus whole
                // question/answer pairs); 1, 2 or 4 texts give false.
                hasTooManyProps = it.isNotEmpty() && it.size > 1 && it.size % 2 != 0
            }

            mamlObject.images?.let {
                // Stays true when images is null or empty, or when the first image has a non-blank
                // URL; it becomes false only for a null first image or a null or blank URL.
                nullImages = it.isEmpty() || !it[0]?.imageUrl.isNullOrBlank()
            }
            handleInvalidMamlTracking(hasTooManyProps, nullImages, true)
            // Content passes only when both flags are true, so a lone title text or a first image
            // with a blank URL fails validation.
            return hasTooManyProps && nullImages
        } else {
            // With no MAML, the label and slot fall back to "missing", so the posted error text
            // always names both.
            val campaignLabel = mViewConfig?.appPersonalContentLabel ?: "missing"

            val slotName = mViewConfig?.slot ?: "missing"

            val errorText = "Label:$campaignLabel, Slot:$slotName, MAML is null"

            App.bus.post(AdminError("PromoBanner Invalid", errorText))
        }
        return false
    }
}
