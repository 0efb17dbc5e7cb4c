/*
 * Builds a row of up to two image-and-title tiles from MAMLButton data inside a LinearLayout. The
 * constructor inflates the view binding, copies its views into fields, then fills tile one and
 * tile two through the same routine. A missing second button hides its card and shows the default
 * see-more image in its place. Tapping a tile with an action URL sends its tracking message, if
 * any, under the page name and then navigates to that URL.
 */
package com.welmedex.ecomapp.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welmedex.ecomapp.databinding.ButtonTileMediumBinding
import com.welmedex.ecomapp.model.MAMLButton
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso

class ButtonTileMedium : LinearLayout {
    private var _binding: ButtonTileMediumBinding? = null
    private lateinit var mTileButton1CardView: MaterialCardView
    private lateinit var mTileButton1ImageView: ImageView
    private lateinit var mTileButton1TextView: TextView
    private lateinit var mTileButton2CardView: MaterialCardView
    private lateinit var mTileButton2ImageView: ImageView
    private lateinit var mTileButton2TextView: TextView
    private lateinit var mDefaultSeemoreImageView: ImageView
    val mShowCards: Boolean
    val mActivity: Activity
    val mPageName: String?
    private val binding get() = _binding!!

    constructor(mActivity: Activity, button1Maml: MAMLButton, button2Maml: MAMLButton?, mShowCards: Boolean,
                mPageName: String?) : super(mActivity) {
        this.mActivity = mActivity
        this.mShowCards = mShowCards
        this.mPageName = mPageName
        _binding = ButtonTileMediumBinding.inflate(LayoutInflater.from(mActivity), this, true)
        // Must run after inflation and before applyViewData, which reads these lateinit fields.
        bindViews()
        applyViewData(button1Maml, mTileButton1CardView, mTileButton1ImageView, mTileButton1TextView)
        applyViewData(button2Maml, mTileButton2CardView, mTileButton2ImageView, mTileButton2TextView)
    }

    private fun applyViewData(buttonMaml: MAMLButton?, cardView: MaterialCardView, imageView: ImageView, textView: TextView) {
        if (buttonMaml == null) {
            // The second call overwrites the first call's see-more setting, so the image is shown
            // only when button 2 is null.
            mDefaultSeemoreImageView.visibility = View.VISIBLE
            cardView.visibility = View.GONE
        } else {
            // When cards are off, PromoBannerUtils.hideCardView is applied and the background made
            // transparent, yet the card stays visible and clickable.
            if (!mShowCards) {
                PromoBannerUtils.hideCardView(cardView)
                cardView.setCardBackgroundColor(ContextCompat.getColor(mActivity, android.R.color.transparent))
            }

            mDefaultSeemoreImageView.visibility = View.GONE
            cardView.visibility = View.VISIBLE
            Picasso.with(context).load(buttonMaml.imageUrl).into(imageView)
            textView.text = buttonMaml.title
            // Tiles without an action URL get no click listener, so tracking fires only together
            // with navigation.
            if (!buttonMaml.actionUrl.isNullOrBlank()) {
                cardView.setOnClickListener {
                    if (!buttonMaml.trackingMessage.isNullOrBlank()) {
                        TrackingHelper.trackEvent(buttonMaml.trackingMessage!!, mPageName, null)
                    }
                    PromoBannerUtils.handlePageNavigation(mActivity, buttonMaml.actionUrl!!, buttonMaml.destination,)
                }
            }
        }
    }

    private fun bindViews() {
        mTileButton1CardView = binding.tileButton1CardView
        mTileButton1ImageView = binding.tileButton1ImageView
        mTileButton1TextView = binding.tileButton1TextView
        mTileButton2CardView = binding.tileButton2CardView
        mTileButton2ImageView = binding.tileButton2ImageView
        mTileButton2TextView = binding.tileButton2TextView
        mDefaultSeemoreImageView = binding.defaultSeemoreImageView
    }
}
