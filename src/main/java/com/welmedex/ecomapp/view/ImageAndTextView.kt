/*
 * Fills the row once, at construction. The image is loaded by ImageUtils's SVG loader when it is
 * flagged as SVG, otherwise by Picasso. PromoBannerUtils then styles the text, using the
 * configuration's component identifiers.
 */
package com.welmedex.ecomapp.view

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.LinearLayout
import com.welmedex.ecomapp.databinding.ImageAndTextViewBinding
import com.welmedex.ecomapp.listener.GlideInitListener
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.MAMLText
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.squareup.picasso.Picasso

/**
 * One image-and-text row of PB_MediumImageAndText1: the image above its text.
 */
@SuppressLint("ViewConstructor")
class ImageAndTextView(mActivity: Activity, image: MAMLObject.MAMLImage, text: MAMLText, viewConfig: ViewConfiguration) : LinearLayout(mActivity) {

    /**
     * Inflated with attachToParent true, and declared before init, so the image and text views are
     * children of this layout by the time init uses them.
     */
    private val binding = ImageAndTextViewBinding.inflate(mActivity.layoutInflater, this, true)

    init {
        if (image.isSVG) {
            ImageUtils.loadSvgIntoView(mActivity, image.imageUrl, "", binding.imageView, object : GlideInitListener {
                // Both callbacks are empty, so a finished or failed SVG load changes nothing else
                // in the row.
                override fun onResourceReady() {}
                override fun onLoadFailed() {}
            })
        } else {
            Picasso.with(context).load(image.imageUrl).into(binding.imageView)
        }
        PromoBannerUtils.setTextProperties(mActivity, text, viewConfig.componentIdentifiers, binding.textView, true)
    }
}
