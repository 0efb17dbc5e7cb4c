/*
 * Shows a two-tile promo banner with a left and a right card, each holding an image, two text
 * lines and a background container. Construction binds the child views, then validates the
 * inherited MAML data with validateJsonContent before updateTemplateData fills the views. Failures
 * go through handleMamlError, which posts an AdminError on App.bus unless its flag suppresses it.
 * The left tile uses image 0 and texts 0–1, and the right tile uses image 1 and texts 2–3. Images
 * load asynchronously, and an SVG load failure reports back through the same error path.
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
import java.util.Locale

/**
 * TileBanner1 view class.
 */
class PB_TileBanner1(
        val mActivity: Activity,
        var viewConfig: ViewConfiguration?,
        val mPageName: String?,
        val isLateInitConfig: Boolean
): PB_Template(mActivity, viewConfig) {

    /**
     * Passing this as the root attaches the inflated layout to this view. Because the property is
     * declared above the init block, it is already set when init runs findViewById on it.
     */
    private var mContentView: View = View.inflate(mActivity, R.layout.pb_tile_banner_1, this)

    /**
     * These are assigned only in init. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLeftCardView: CardView
    private lateinit var mLeftTextView1: TextView
    private lateinit var mLeftTextView2: TextView
    private lateinit var mLeftImageView: ImageView
    private lateinit var mLeftTileBanner: LinearLayout
    private lateinit var mRightCardView: CardView
    private lateinit var mRightTextView1: TextView
    private lateinit var mRightTextView2: TextView
    private lateinit var mRightImageView: ImageView
    private lateinit var mRightTileBanner: LinearLayout

    init {

        // get view ids
        mLeftCardView = mContentView.findViewById(R.id.leftCardView)
        mLeftTextView1 = mContentView.findViewById(R.id.textView1Left)
        mLeftTextView2 = mContentView.findViewById(R.id.textView2Left)
        mLeftImageView = mContentView.findViewById(R.id.imageViewLeft)
        mLeftTileBanner = mContentView.findViewById(R.id.tileBannerLeft)
        mRightCardView = mContentView.findViewById(R.id.rightCardView)
        mRightTextView1 = mContentView.findViewById(R.id.textView1Right)
        mRightTextView2 = mContentView.findViewById(R.id.textView2Right)
        mRightImageView = mContentView.findViewById(R.id.imageViewRight)
        mRightTileBanner = mContentView.findViewById(R.id.tileBannerRight)

        // Data is applied only when the MAML object exists and passes validation. Otherwise no
        // view is populated and the layout keeps its defaults.
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            } else {
                // The flag is passed as false here, so a validation failure is always posted, even
                // when the view was built with isLateInitConfig set.
                handleMamlError("MAML does not meet template requirements", false)
            }
        } else {
            // A missing MAML object is reported only when isLateInitConfig is false.
            handleMamlError("Failed to convert to MAML", isLateInitConfig)
        }
    }

    /**
     * This parameter shadows the constructor property of the same name. Each caller chooses
     * whether to pass a literal false or the class's flag.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(
                AdminError(
                    "tilebanner1",
                    errorText
                )
            )
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    /**
     * Populates the view.
     */
    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // without card styling, hide the card views
        if (!mamlObject.isCard()) {
            // Both cards are handled together, so a banner never mixes card and non-card tiles.
            PromoBannerUtils.hideCardView(mLeftCardView)
            PromoBannerUtils.hideCardView(mRightCardView)
        }

        // set background
        mamlObject.getBackgrounds()?.let {
            // The same background list is applied to both tile containers.
            PromoBannerUtils.setBackground(mActivity, it, mLeftTileBanner)
            PromoBannerUtils.setBackground(mActivity, it, mRightTileBanner)
       }

        // set left image view
        val images = mamlObject.getImages()
        // Null and empty lists both skip image loading. With exactly one image, only the left tile
        // is loaded and the right ImageView keeps its layout content.
        if (images?.isNotEmpty() == true) {
            if (images[0].isSVG()) {
                ImageUtils.loadSvgIntoView(
                    mActivity, images[0].getImageUrl(),
                    "", mLeftImageView, object: GlideInitListener {
                        // This runs asynchronously after the load fails, so the error may be
                        // posted after updateTemplateData has returned. isLateInitConfig here
                        // refers to the class property.
                        override fun onLoadFailed() {
                            handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                        }
                        override fun onResourceReady() {}
                    }
                )
            } else {
                // Picasso uses this view's context and loads the image into the view
                // asynchronously.
                Picasso
                    .with(context)
                    .load(images[0].getImageUrl())
                    .into(mLeftImageView)
            }

            // set right image view
            if (images.size > 1) {
                if (images[1].isSVG()) {
                    ImageUtils.loadSvgIntoView(
                        mActivity, images[1].getImageUrl(),
                        "", mRightImageView, object: GlideInitListener {
                            override fun onLoadFailed() {
                                handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                            }
                            override fun onResourceReady() {}
                        }
                    )
                } else {
                    Picasso
                        .with(context)
                        .load(images[1].getImageUrl())
                        .into(mRightImageView)
                }
            }
        }

        // set text1 and text2 for both tiles if they exist
        mamlObject.getTextViews()?.takeIf { it.size >= 4 }?.let {
            // These calls run only when there are at least four text entries. For example, three
            // entries leave all four TextViews unset, and any entries past index 3 are ignored.
            PromoBannerUtils.setTextProperties(mActivity, it[0], componentIdentifiers, mLeftTextView1, true)
            PromoBannerUtils.setTextProperties(mActivity, it[1], componentIdentifiers, mLeftTextView2, true)
            PromoBannerUtils.setTextProperties(mActivity, it[2], componentIdentifiers, mRightTextView1, true)
            PromoBannerUtils.setTextProperties(mActivity, it[3], componentIdentifiers, mRightTextView2, true)
        }
    }

    /**
     * Each list must be either null or empty, or have exactly the required size with every entry
     * filled. For example, a single image makes the data invalid, although updateTemplateData
     * could show it. A null element counts as blank, because the safe call yields null and
     * isNullOrBlank returns true for it.
     */
    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        // a null MAML object is reported as an admin error
        if (mamlObject == null) {
            // A missing label or slot is written as "missing", giving for example "Label:missing,
            // Slot:missing, MAML is null".
            val errorString = "Label:${
                mViewConfig?.appPersonalContentLabel ?: "missing"
            }, Slot:${mViewConfig?.slot ?: "missing"}, MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", errorString))
            return false
        }
        // image check. No error check on images array being null or empty.
        val imageValid = (mamlObject.getImages().isNullOrEmpty()
            || (mamlObject.getImages()!!.size == 2
                && !(mamlObject.getImages()!![0]?.getImageUrl().isNullOrBlank()
                   || mamlObject.getImages()!![1]?.getImageUrl().isNullOrBlank())))

        // text check
        val textValid = (mamlObject.getTextViews().isNullOrEmpty()
            || (mamlObject.getTextViews()!!.size == 4
                && !(mamlObject.getTextViews()!![0]?.getText().isNullOrBlank()
                || mamlObject.getTextViews()!![1]?.getText().isNullOrBlank()
                || mamlObject.getTextViews()!![2]?.getText().isNullOrBlank()
                || mamlObject.getTextViews()!![3]?.getText().isNullOrBlank())))

        // button check
        val buttonValid = (mamlObject.getButtons().isNullOrEmpty()
            || (mamlObject.getButtons()!!.size == 2
                // first button check
                && !(mamlObject.getButtons()!![0]?.getActionUrl().isNullOrBlank()
                  || mamlObject.getButtons()!![0]?.getDestination().isNullOrBlank()
                  || mamlObject.getButtons()!![0]?.getStyle().isNullOrBlank()
                  || mamlObject.getButtons()!![0]?.getStyle()?.lowercase(Locale.ROOT) != "template"
                  // second button check
                  || mamlObject.getButtons()!![1]?.getActionUrl().isNullOrBlank()
                  || mamlObject.getButtons()!![1]?.getDestination().isNullOrBlank()
                  || mamlObject.getButtons()!![1]?.getStyle().isNullOrBlank()
                  || mamlObject.getButtons()!![1]?.getStyle()?.lowercase(Locale.ROOT) != "template")))

        // All three results are handed to tracking before the combined verdict is returned. The
        // order of arguments is text, then image, then button.
        handleInvalidMamlTracking(textValid, imageValid, buttonValid)

        // All three checks must pass. One failing list, such as buttons whose style is "Primary"
        // instead of "template" in any letter case, rejects the whole banner.
        return textValid
                && imageValid
                && buttonValid
    }

    /**
     * This fixed name differs from the "tilebanner1" source string that handleMamlError puts on
     * its errors.
     */
    override fun getTemplateName(): String {
        return "TileBanner1"
    }

}
