/*
 * Fills a RecyclerView with promo banners, one for each ViewConfiguration, drawn by a banner view
 * picked from that entry's template name. getItemViewType maps the lowercased name to an integer
 * code. onCreateViewHolder turns that code into a PB_ view built with the activity and page name,
 * and wraps it in PromoBannerView. onBindViewHolder parses the entry's maml string and passes the
 * result and the component identifiers to that view as a PB_Template. It also makes each item one
 * screen wide.
 */
package com.welmedex.ecomapp.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.view.PB_FaqBanner
import com.welmedex.ecomapp.view.PB_MediumBanner1
import com.welmedex.ecomapp.view.PB_MediumBanner2
import com.welmedex.ecomapp.view.PB_MediumImageAndText1
import com.welmedex.ecomapp.view.PB_MediumText1
import com.welmedex.ecomapp.view.PB_MiniBanner1
import com.welmedex.ecomapp.view.PB_SvgMediumBanner
import com.welmedex.ecomapp.view.PB_SvgMiniBanner
import com.welmedex.ecomapp.view.PB_Template
import com.welmedex.ecomapp.view.PB_TileBanner1

import java.util.Locale

class PromoBannerHorizontalAdapter(private val mContext: FragmentActivity, var mViewConfigList: ArrayList<ViewConfiguration>, val mPageName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Codes are returned by getItemViewType and matched in onCreateViewHolder; they start at 1, so
     * the 0 fallback matches none of them.
     */
    val TEMPLATE_FAQ_BANNER = 1
    val TEMPLATE_MINI_BANNER_1 = 2
    val TEMPLATE_TILE_BANNER_1 = 3
    val TEMPLATE_MEDIUM_TEXT_1 = 4
    val TEMPLATE_MEDIUM_BANNER_1 = 5
    val TEMPLATE_MEDIUM_BANNER_2 = 6
    val TEMPLATE_SVG_MINI_BANNER = 7
    val TEMPLATE_SVG_MEDIUM_BANNER = 8
    val TEMPLATE_MEDIUM_IMAGE_AND_TEXT_1 = 9
    override fun getItemCount(): Int {
        return if (mViewConfigList == null) 0 else mViewConfigList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        if (mViewConfigList != null && !mViewConfigList!!.isEmpty()) {
            // Matching ignores case because the name is lowercased with Locale.ROOT; for example
            // "MiniBanner1" becomes "minibanner1" and yields 2. A null templateName gives null and
            // matches no branch.
            when (mViewConfigList!![position].templateName?.lowercase(Locale.ROOT)) {
                "faqbanner" -> return TEMPLATE_FAQ_BANNER
                "minibanner1" -> return TEMPLATE_MINI_BANNER_1
                "tilebanner1" -> return TEMPLATE_TILE_BANNER_1
                "mediumtext1" -> return TEMPLATE_MEDIUM_TEXT_1
                "mediumbanner1" -> return TEMPLATE_MEDIUM_BANNER_1
                "mediumbanner2" -> return TEMPLATE_MEDIUM_BANNER_2
                "svgminibanner" -> return TEMPLATE_SVG_MINI_BANNER
                "svgmediumbanner" -> return TEMPLATE_SVG_MEDIUM_BANNER
                "mediumimageandtext1" -> return TEMPLATE_MEDIUM_IMAGE_AND_TEXT_1
            }
        }
        // Reached for an empty list or an unrecognized name; 0 sends onCreateViewHolder into its
        // fallback branch.
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val promoBannerView: PromoBannerView
        // Each branch builds its view with no attribute set, the page name and the same trailing
        // true, so the templates differ only in class.
        if (viewType == TEMPLATE_FAQ_BANNER) {
            val faqBannerView = PB_FaqBanner(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(faqBannerView)
        } else if (viewType == TEMPLATE_MINI_BANNER_1) {
            val miniBannerView = PB_MiniBanner1(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(miniBannerView)
        } else if (viewType == TEMPLATE_TILE_BANNER_1) {
            val tileBannerView = PB_TileBanner1(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(tileBannerView)
        } else if (viewType == TEMPLATE_MEDIUM_TEXT_1) {
            val mediumTextView = PB_MediumText1(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(mediumTextView)
        } else if (viewType == TEMPLATE_MEDIUM_BANNER_1) {
            val mediumBannerView = PB_MediumBanner1(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(mediumBannerView)
        } else if (viewType == TEMPLATE_MEDIUM_BANNER_2) {
            val mediumBannerView = PB_MediumBanner2(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(mediumBannerView)
        } else if (viewType == TEMPLATE_SVG_MINI_BANNER) {
            val svgMiniBanner = PB_SvgMiniBanner(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(svgMiniBanner)
        } else if (viewType == TEMPLATE_SVG_MEDIUM_BANNER) {
            val svgMediumBanner = PB_SvgMediumBanner(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(svgMediumBanner)
        } else if (viewType == TEMPLATE_MEDIUM_IMAGE_AND_TEXT_1) {
            val mediumImageAndText1 = PB_MediumImageAndText1(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(mediumImageAndText1)
        } else {
            // Unknown template: report it and fall back to the SVG mini banner
            App.bus.post(AdminError("Horizontal Banner Template Error", "Template name not found"))
            val promoBanner = PB_SvgMiniBanner(mContext, null, mPageName, true)
            promoBannerView = PromoBannerView(promoBanner)
        }
        return promoBannerView
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume the holder came from onCreateViewHolder and that its view is a
        // PB_Template; otherwise binding throws ClassCastException.
        val promoBannerView = viewHolder as PromoBannerView
        val template = promoBannerView.container as PB_Template
        // maml must be non-null and must parse to a non-null object, or the !! operators here and
        // below throw NullPointerException while binding.
        val mamlString = mViewConfigList[position].maml!!
        val mamlObject = PromoBannerUtils.convertJsonToMAML(mamlString)
        // Width is App.screenWidth, so each banner spans one screen width, and its height follows
        // its content.
        val lp = LinearLayout.LayoutParams(App.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        template.layoutParams = lp
        template.updateTemplateData(mamlObject!!, mViewConfigList[position].componentIdentifiers)
    }

    /**
     * The holder keeps the banner view as container, which is also its itemView, so
     * onBindViewHolder can reach it without a lookup.
     */
    inner class PromoBannerView(
        var container: View) : RecyclerView.ViewHolder(container)}
