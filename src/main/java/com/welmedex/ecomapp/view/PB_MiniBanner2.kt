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
import com.welmedex.ecomapp.utils.TrackingHelper
import com.squareup.picasso.Picasso
import java.util.Locale

@SuppressLint("ViewConstructor")
class PB_MiniBanner2(
    val mActivity: Activity,
    viewConfig: ViewConfiguration?,
    val mPageName: String?,
    val isLateInitConfig: Boolean // when true, MAML conversion and image load errors are not reported
) : PB_Template(mActivity, viewConfig) {

    private var mCardView: CardView
    private var mContentView: View
    private var mImageView1: ImageView
    private var mMainLayout: LinearLayout
    private var mMainTextView: TextView
    private var mBodyTextView: TextView

    init {
        mContentView = inflate(mActivity, R.layout.pb_mini_banner_2, this)

        mCardView = mContentView.findViewById(R.id.root_card_view)
        mImageView1 = mContentView.findViewById(R.id.image_view1)
        mMainLayout = mContentView.findViewById(R.id.main_layout)
        mMainTextView = mContentView.findViewById(R.id.text_view1)
        mBodyTextView = mContentView.findViewById(R.id.text_view2)

        when {
            // A conversion failure is only reported when the config is not late-init.
            mamlObject == null -> handleMamlError("Failed to convert to MAML", isLateInitConfig)
            validateJsonContent(mViewMaml!!) -> {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers)
            }
            else -> handleMamlError("MAML does not meet template requirements", false)
        }
    }

    /**
     * The parameter shadows the constructor property, so each caller decides whether this error is
     * posted.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("minibanner2", errorText))
        }
    }

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    override fun getTemplateName(): String {
        return "MiniBanner2"
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        // Without a card, the card's own padding is gone, so the main layout gets its padding
        // directly instead.
        if (!mamlObject.isCard) {
            // This is not a card. Hide the card view and remove the cardview padding from the main layout
            PromoBannerUtils.hideCardView(mCardView)
            // Horizontal padding drops to space_medium when removeExtraPaddingWhenNoCard is set,
            // otherwise it is space_large; vertical padding is always space_medium.
            val paddingHorizontal =
                if (mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) resources.getDimensionPixelSize(R.dimen.space_medium) else resources.getDimensionPixelSize(
                    R.dimen.space_large
                )
            val paddingVertical = resources.getDimensionPixelSize(R.dimen.space_medium)
            mMainLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        }

        mamlObject.backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }

        mamlObject.images?.let {
            if (it.isNotEmpty()) {
                // Only the first image is used; any further entries are ignored, matching the
                // validation below.
                val image = it[0]
                if (image.isSVG) {
                    ImageUtils.loadSvgIntoView(mActivity, image.imageUrl, "", mImageView1, object : GlideInitListener {
                        override fun onLoadFailed() {
                            // SVG load failures follow the same late-init rule as conversion
                            // errors; Picasso failures below are not reported.
                            handleMamlError("SVG Image URL could not be loaded", isLateInitConfig)
                        }

                        override fun onResourceReady() {
                            // do nothing
                        }
                    })
                } else {
                    Picasso.with(context).load(image.imageUrl).into(mImageView1)
                }
            }
        }

        mamlObject.textViews?.let {
            if (it.isNotEmpty()) {
                // update first text view
                PromoBannerUtils.setTextProperties(mActivity, it[0], componentIdentifiers, mMainTextView, true)
                // The body text view is shown only when a second, non-null text entry exists;
                // otherwise it keeps the visibility set by the layout.
                if (it.count() > 1 && (it[1] != null)) {
                    mBodyTextView.visibility = View.VISIBLE
                    // update second text view, this one is optional.
                    PromoBannerUtils.setTextProperties(mActivity, it[1], componentIdentifiers, mBodyTextView, true)
                }
            }
        }

        mamlObject.buttons?.let {
            if (it.isNotEmpty()) {
                val button = it[0]

                // The whole main layout is the tap target; the button entry only supplies tracking
                // and navigation data.
                mMainLayout.setOnClickListener {
                    button.trackingMessage?.let { trackingMessage ->
                        if (!trackingMessage.isNullOrBlank()) {
                            // Blank tracking messages are skipped so no empty event is sent.
                            TrackingHelper.trackEvent(trackingMessage, mPageName, null)
                        }
                    }
                    // actionUrl is required to be non-blank by validateJsonContent before this
                    // template is filled.
                    PromoBannerUtils.handlePageNavigation(mActivity, button.actionUrl!!, button.destination)
                }
            }
        }
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        var isPromoBannerValid: Boolean
        // If we have a structure, let's make sure that things are filled out properly
        mamlObject?.let {
            val images = mamlObject.images
            val textViews = mamlObject.textViews
            val buttons = mamlObject.buttons

            // *start* this is all not required. If it's set up, it better be valid now.
            // if we have images, we must have at least one valid image
            var validImages = true
            images?.let {
                if (it.isNotEmpty()) {
                    // One set of MAML can have one image for MiniBanner templates
                    val image = it[0]
                    // Only the first image is checked, so a blank URL in a later entry does not
                    // fail validation.
                    validImages = !image?.imageUrl.isNullOrBlank()
                }
            }

            // if we have textViews, they all have to be valid
            var validTextViews = true
            // An empty list passes; a single blank text fails the whole banner.
            textViews?.forEach {
                if (it.text.isNullOrBlank()) {
                    validTextViews = false
                }
            }

            // *start* this is all not required. If it's set up, it better be valid now.
            var validButtons = true
            buttons?.let {
                if (it.isNotEmpty()) {
                    // One set of MAML can have one button for MiniBanner templates
                    val button = it[0]
                    // These three values must all be present, and style must equal "template",
                    // ignoring case, for the button to count as valid.
                    val actionUrl = button?.actionUrl
                    val destination = button?.destination
                    val style = button?.style

                    // Three button properties required to display the button correctly.
                    // Make sure the button has no null/empty actionUrl, destination, or style
                    validButtons = !(actionUrl.isNullOrBlank() || destination.isNullOrBlank() ||
                        style.isNullOrBlank()
                    ) // valid if it has no null/empty properties, but skip if null
                    // Only check the style value once the step above has passed.
                    validButtons = validButtons && (style!!.lowercase(Locale.ROOT) == "template")
                }
            }

            // Tracking receives each flag separately, so it can report which part failed before
            // they are combined.
            handleInvalidMamlTracking(validTextViews, validImages, validButtons)

            isPromoBannerValid =
                (validImages && validTextViews &&
                    validButtons)
        } ?: run {

            // For missing data, log the data to see what screen the banner was on when the error occurred.
            val label = mViewConfig?.appPersonalContentLabel ?: "missing"
            val slot = mViewConfig?.slot ?: "missing"
            val trackMessage = "Label:" + label + ", Slot:" + slot + ", MAML is null"
            App.bus.post(AdminError("PromoBanner Invalid", trackMessage))

            // A null MAML object is always invalid, after the error above has been posted.
            isPromoBannerValid = false
        }
        return isPromoBannerValid
    }
}
