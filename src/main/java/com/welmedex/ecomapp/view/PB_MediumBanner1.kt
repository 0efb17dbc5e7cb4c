/*
 * Builds a medium promo banner view from a MAML object. The constructor inflates a fixed layout,
 * finds its card, image, layout, title and body views, then validates the content and either fills
 * the views or reports an AdminError on the app bus. validateJsonContent and updateTemplateData
 * both read the first image, the text views and the first two buttons, so they agree on which
 * entries matter. handleMamlError is the shared reporting path. It is also used for SVG load
 * failures that arrive after construction, and it stays silent when the late-init flag suppresses
 * it.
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

public class PB_MediumBanner1: PB_Template {

    val mActivity: Activity
    var viewConfig: ViewConfiguration? = null
    val mPageName: String?
    // When true, a failed MAML conversion is not reported as an AdminError.
    val isLateInitConfig : Boolean
    private var mContentView: View
    private var mCardView: CardView
    private var mImageView: ImageView
    private var mMainLayout: LinearLayout
    private var mBodyTextView: TextView
    private var mTitleTextView: TextView


    public constructor(activity: Activity, viewConfig: ViewConfiguration?, pageName: String?, lateInitConfig: Boolean) : super(
        activity,
        viewConfig
    ) {
        this.viewConfig = viewConfig
        mActivity = activity
        isLateInitConfig = lateInitConfig
        mPageName = pageName
        // Passing this as the root attaches the inflated layout to the banner, so the findViewById
        // lookups below search that layout.
        mContentView = inflate(mActivity, R.layout.pb_medium_banner_1, this)

        mCardView = mContentView.findViewById(R.id.root_card_view)
        mImageView = mContentView.findViewById(R.id.image_view)
        mMainLayout = mContentView.findViewById(R.id.main_layout)
        mBodyTextView = mContentView.findViewById(R.id.text_view2)
        mTitleTextView = mContentView.findViewById(R.id.text_view1)

        // This checks state held by the template base class. Validation and update then read
        // mViewMaml and mViewConfig from that same base.
        if (mamlObject != null) {
            if (validateJsonContent(mViewMaml!!)) {
                updateTemplateData(mViewMaml!!, mViewConfig?.componentIdentifiers);
            } else {
                val errorText = "MAML does not meet template requirements"
                // Passing false means a validation failure is always posted, whatever the
                // late-init flag says. Only a failed conversion honours that flag.
                handleMamlError(errorText, false)
            }
        } else {
            val errorText = "Failed to convert to MAML"
            handleMamlError(errorText, isLateInitConfig)
        }
    }

    /**
     * The parameter hides the field of the same name, so each caller decides whether the error is
     * suppressed.
     */
    private fun handleMamlError(errorText: String, isLateInitConfig: kotlin.Boolean) {
        if (!isLateInitConfig) {
            App.bus.post(AdminError("mediumbanner1", errorText))
        }
    }

    override fun getTemplateName(): String = "MediumBanner1"

    override fun getViewConfiguration(): ViewConfiguration? {
        return mViewConfig
    }

    override fun validateJsonContent(mamlObject: MAMLObject?): Boolean {
        if (mamlObject != null) {
            // A null or empty image list passes. Otherwise only the first image must have a
            // non-blank URL: a list whose only URL is blank fails, and later images are never
            // checked.
            val isImageValid = mamlObject.images?.let { images ->
                images.isEmpty() || images[0]?.imageUrl.isNullOrBlank().not()
            } ?: true

            // all() returns true for an empty list, so an empty text list passes. A single blank
            // text at any position fails the whole check.
            val isTextViewsValid = mamlObject.textViews?.let { textViews ->
                textViews.all { it.text.isNullOrBlank().not() }
            } ?: true

            // Each of the first two buttons needs a non-blank title, actionUrl and destination,
            // and a null entry fails. Buttons from the third on are not checked, so three buttons
            // where only the third lacks a title still pass.
            val buttonValid1 = mamlObject.buttons?.let { buttons ->
                if (buttons.isNotEmpty()) {
                    buttons[0]?.let {
                        it.title.isNullOrBlank().not() && it.actionUrl.isNullOrBlank()
                            .not() && it.destination.isNullOrBlank().not()
                    } ?: false
                } else {
                    true
                }
            } ?: true

            val buttonValid2 = mamlObject.buttons?.let { buttons ->
                if(buttons.size > 1) {
                    buttons[1]?.let {
                        it.title.isNullOrBlank().not() && it.actionUrl.isNullOrBlank()
                            .not() && it.destination.isNullOrBlank().not()
                    } ?: false
                }
                else {
                    true
                }
            } ?: true

            // Tracking receives the two button results merged into one flag, so it cannot tell
            // which button failed.
            handleInvalidMamlTracking(isTextViewsValid, isImageValid, buttonValid1&&buttonValid2)

            return isImageValid && isTextViewsValid && buttonValid1&&buttonValid2
        } else {
            // Missing config values are written as "missing", giving for example "Label:missing,
            // Slot:missing, MAML is null".
            val appPersonalContentLabel = mViewConfig?.appPersonalContentLabel ?: "missing"
            val slot = mViewConfig?.slot ?: "missing"
            val errorMessage = "Label:$appPersonalContentLabel, Slot:$slot, MAML is null"
            App.bus.post(
                AdminError(
                        "PromoBanner Invalid",
                        errorMessage
                )
            )
            return false
        }
    }

    override fun updateTemplateData(mamlObject: MAMLObject, componentIdentifiers: List<ComponentIdentifier>?) {
        if (!mamlObject.isCard) {
            PromoBannerUtils.hideCardView(mCardView)

            val verticalPadding = resources.getDimensionPixelSize(R.dimen.space_medium)
            // This runs only inside the non-card branch, where !isCard is already true. Horizontal
            // padding is therefore zero exactly when removeExtraPaddingWhenNoCard is set. Vertical
            // padding is always space_medium.
            val horizontalPadding = if(mamlObject.removeExtraPaddingWhenNoCard && !mamlObject.isCard) {
                0
            } else {
                resources.getDimensionPixelSize(R.dimen.space_medium)
            }
            mMainLayout.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
        }

        mamlObject.backgrounds?.let {
            PromoBannerUtils.setBackground(mActivity, it, mMainLayout)
        }

        mamlObject.images?.let { images ->
            if(images.isNotEmpty()){
                images[0].let { image ->
                    if (image.isSVG) {
                        ImageUtils.loadSvgIntoView(
                                mActivity,
                                image.imageUrl,
                            "",
                                mImageView,
                                object : GlideInitListener {
                                    override fun onResourceReady() {
                                    }

                                    // The failure arrives asynchronously. It is reported through
                                    // handleMamlError using the late-init field.
                                    override fun onLoadFailed() {
                                        val errorText = "SVG Image URL could not be loaded"
                                        handleMamlError(errorText, isLateInitConfig)
                                    }
                                })
                    } else {
                        Picasso.with(context).load(image.imageUrl).into(mImageView)
                    }
                }
            }
        }

        mamlObject.textViews?.let { textViews ->
            if(textViews.isNotEmpty()){
                // The first text entry always styles the title view.
                textViews[0].let {
                    PromoBannerUtils.setTextProperties(mActivity, it, componentIdentifiers, mTitleTextView, true)
                }

                // Display view 2 iff present
                if (textViews.size > 1) {
                    textViews[1]?.let {
                        // Only this branch makes the body view visible. With a single text entry,
                        // the body view keeps the visibility set in the inflated layout.
                        mBodyTextView.visibility = View.VISIBLE
                        PromoBannerUtils.setTextProperties(mActivity, it, componentIdentifiers, mBodyTextView, true)
                    }
                }
            }
        }

        mamlObject.buttons?.let { buttons ->
            if(buttons.isNotEmpty()) {
                // Buttons are appended to mMainLayout in order, first and then second. Any further
                // buttons are ignored, matching the positions validation checks.
                PromoBannerUtils.addButtonToView(mActivity, buttons.get(0), mMainLayout, mPageName)
                if(buttons.size>1){
                    PromoBannerUtils.addButtonToView(mActivity, buttons.get(1), mMainLayout, mPageName)
                }
            }
        }
    }
}
