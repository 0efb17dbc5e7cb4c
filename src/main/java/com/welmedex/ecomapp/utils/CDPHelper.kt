/*
 * Turns JSON content descriptions into Android views for a fixed set of banner templates.
 * buildView parses the JSON with Gson into a MAMLObject and picks a builder by the object's
 * viewTemplate. Each builder first runs a matching validator. It then inflates an XML layout, sets
 * the background, loads images through Picasso and applies styled text, and each clickable element
 * gets a listener. Apart from the checkbox template, a click reports an event through trackEvent
 * when a tracking message exists and then navigates either through the in-app action queue or to
 * an external viewer. The parse helpers map font, color and button-style names from the JSON onto
 * typefaces, colors and layout resources, and all state lives in the companion object with nothing
 * shared between calls.
 */
package com.welmedex.ecomapp.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.CDPFontStyle
import com.welmedex.ecomapp.model.CDPIdentifier
import com.welmedex.ecomapp.model.CDPLayoutEntry
import com.welmedex.ecomapp.model.MAMLButton
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.MAMLText
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.google.gson.GsonBuilder
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Holds no instance members; everything is reached through the companion object, so callers never
 * need to construct it.
 */
class CDPHelper {

    /**
     * Every function here is stateless. The result depends only on its arguments, the app's
     * resources and the network images Picasso fetches.
     */
    companion object {

        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP VIEW TEMPLATE KEYS

         ****************************************************************************************
         ****************************************************************************************
        */

        const val EXPRESS_EXAM_BANNER_KEY = "ExExBanner"

        /**
         * Template keys are compared case-sensitively against MAMLObject.viewTemplate in
         * buildView. The matched key is also stored as the key of the returned CDPLayoutEntry, so
         * a caller can tell which template produced a view.
         */
        const val AD_BANNER_1_KEY = "AdvertisingBanner1"
        const val AD_BANNER_2_KEY = "AdvertisingBanner2"
        const val AD_BANNER_3_KEY = "AdvertisingBanner3"
        const val AD_BANNER_4_KEY = "AdvertisingBanner4"

        /**
         * Selects createInsuranceView, whose second text carries an inline link instead of a
         * separate button.
         */
        const val INSURANCE_KEY = "Insurance"

        const val ORDER_PROCESSING_KEY = "OrderProcessing"
        const val ORDER_SHIPPED_KEY = "OrderShipped"

        /**
         * RX_CAPTURE_KEY builds a checkbox preference view, and EX_RX_BANNER_KEY builds a banner
         * that also needs identifier values passed into buildView.
         */
        const val RX_CAPTURE_KEY = "RxCapturePref"
        const val EX_RX_BANNER_KEY = "ExRxBanner"

        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP BUTTON ACTIONS

         ****************************************************************************************
         ****************************************************************************************
        */

        const val DESTINATION_WEB = "web"
        /**
         * handlePageNavigation routes only this exact value to the in-app action queue. Any other
         * destination, including "web" and null, opens the action URL with an ACTION_VIEW intent.
         */
        const val DESTINATION_APP = "app"

        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP CONTEXTS

         ****************************************************************************************
         ****************************************************************************************
        */

        const val CONTEXT_THANK_YOU = "thankyou"
        const val CONTEXT_RX_WALLET = "App_RxWallet"

        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP POTENTIAL IDENTIFIERS

         ****************************************************************************************
         ****************************************************************************************
        */

        const val TIME_UNTIL_EXPIRATION = "TimeUntilExpiration"
        /**
         * Identifier keys are matched against CDPIdentifier.key. They also form the text
         * placeholders, for example "{{id.PatientFirstName}}", that createExRxBannerView replaces.
         */
        const val PATIENT_FIRST_NAME = "PatientFirstName"

        /*
       ****************************************************************************************
       ****************************************************************************************
      CDP POTENTIAL CONTENT KEYS

       ****************************************************************************************
       ****************************************************************************************
      */
        const val CONTENT_SHOWN = "ContentShown"
        /**
         * Lower-case content keys sit next to CONTENT_SHOWN; they are plain string constants with
         * no lookup logic attached here.
         */
        const val EXPERIENCE_ADVERT1_KEY = "advert1"

        const val EXPERIENCE_INSURANCE_KEY = "insurance"

        const val EXPERIENCE_RX_CAPTURE_KEY = "rxcapture"
        const val EXPERIENCE_RX_WALLET_BANNER_KEY = "app_rxwalletbanner"

        /*
        ****************************************************************************************
        ****************************************************************************************
       CDP Interface

        ****************************************************************************************
        ****************************************************************************************
       */
        fun buildView(
            activity: FragmentActivity,
            json: String,
            identifiers: List<CDPIdentifier>? = null
        ): CDPLayoutEntry? {
            // The JSON is parsed exactly once, and the parsed object is handed to one builder
            // only. Builders never re-parse, so any change to the JSON model has to be reflected
            // in MAMLObject itself.
            when (val cdpObject = convertJsonToCDPObject(json)) {
                // Malformed JSON, and any other exception Gson throws, ends here with no entry at
                // all.
                null -> return null
                else -> {
                    // Build the CDP view matching the object's template
                    when (cdpObject.viewTemplate) {
                        // A builder returns null when its validator rejects the object. In that
                        // case buildView still returns an entry with the template key and a null
                        // view. A caller must check the view, not just the entry, before inserting
                        // it.
                        AD_BANNER_1_KEY -> return CDPLayoutEntry(AD_BANNER_1_KEY, createAdBanner1View(activity, cdpObject))
                        AD_BANNER_2_KEY -> return CDPLayoutEntry(AD_BANNER_2_KEY, createAdBanner2View(activity, cdpObject))
                        AD_BANNER_3_KEY -> return CDPLayoutEntry(AD_BANNER_3_KEY, createAdBanner3View(activity, cdpObject))
                        AD_BANNER_4_KEY -> return CDPLayoutEntry(AD_BANNER_4_KEY, createAdBanner4View(activity, cdpObject))

                        EXPRESS_EXAM_BANNER_KEY -> return CDPLayoutEntry(EXPRESS_EXAM_BANNER_KEY, createExpressExamBannerView(activity, cdpObject))


                        ORDER_SHIPPED_KEY -> return CDPLayoutEntry(ORDER_SHIPPED_KEY, createOrderShippedView(activity, cdpObject))

                        // Only this template receives the identifiers. Without a non-empty list,
                        // its builder returns null even when the JSON itself is valid.
                        EX_RX_BANNER_KEY -> return CDPLayoutEntry(EX_RX_BANNER_KEY, createExRxBannerView(activity, cdpObject, identifiers))

                        RX_CAPTURE_KEY -> return CDPLayoutEntry(RX_CAPTURE_KEY, createRxCaptureView(activity, cdpObject))

                        INSURANCE_KEY -> return CDPLayoutEntry(INSURANCE_KEY, createInsuranceView(activity, cdpObject))
                    }
                }
            }
            // Reached when viewTemplate is null or matches none of the branches above. The same
            // null is returned as for a parse failure.
            return null
        }

        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP TEMPLATE PROPERTY SETUPS

         ****************************************************************************************
         ****************************************************************************************
        */

        private fun convertJsonToCDPObject(json: String): MAMLObject? {
            // A fresh default Gson instance is built per call. No custom adapters are registered,
            // so field names in the JSON must match MAMLObject's property names.
            val cdpObject: MAMLObject?
            var gson = GsonBuilder().create()
            try {
                // Gson fills fields by reflection. A field that is missing in the JSON stays null
                // even when it is declared non-null in Kotlin, which is why the validators check
                // every value they need.
                cdpObject = gson.fromJson(json, MAMLObject::class.java)
            } catch (e: Exception) {
                // The exception is swallowed on purpose. buildView treats any parse failure the
                // same as an unknown template.
                return null
            }
            return cdpObject
        }

        /**
         * Maps a style name (case-sensitive) to a font asset file and a size in sp. For example,
         * "Medium14" yields the Medium asset at 14F and "Display1" yields it at 45F; H1 to H5 step
         * down from 32 to 20.
         */
        fun parseFontStyle(style: String): CDPFontStyle {
            when (style) {
                "H1" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 32F)
                "H2" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 28F)
                "H3" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 25F)
                "H4" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 22F)
                "H5" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 20F)
                "Medium18" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 18F)
                "Medium16" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 16F)
                "Medium14" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 14F)
                "Medium13" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 13F)
                "Regular18" -> return CDPFontStyle("GT-Walsheim-Regular.otf", 18F)
                "Regular16" -> return CDPFontStyle("GT-Walsheim-Regular.otf", 16F)
                "Regular14" -> return CDPFontStyle("GT-Walsheim-Regular.otf", 14F)
                "Regular13" -> return CDPFontStyle("GT-Walsheim-Regular.otf", 13F)
                "Display1" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 45F)
                "Display2" -> return CDPFontStyle("GT-Walsheim-Medium.otf", 40F)
            }

            // Unknown, mixed-case or empty names fall back to CDPFontStyle's default constructor
            // values. setTextProperties passes an empty string when the JSON has no fontStyle.
            return CDPFontStyle()
        }

        /**
         * Named colors (in any case) resolve to color resource ids; any other string is tried as a literal color
         * such as "#RRGGBB" and returned as the parsed color value.
         */
        fun parseColor(color: String, isText: Boolean): Int {
            // Lower-casing makes named colors case-insensitive, so "Red" and "RED" both give
            // R.color.primary_red. The original string, not the lowered one, is passed on to
            // Color.parseColor below.
            when (color.lowercase()) {
                "lightblue" -> return R.color.light_blue
                "red" -> return R.color.primary_red
                "orange" -> return R.color.primary_orange
                "green" -> return R.color.tertiary_green
                "purewhite" -> return R.color.white
                "gray100" -> return R.color.gray100
                "gray200" -> return R.color.gray200
                "gray300" -> return R.color.gray300
                "gray400" -> return R.color.gray400
                "gray500" -> return R.color.gray500
                "textblue" -> return R.color.text_primary
                "mediumblue" -> return R.color.medium_blue
                "betterwayblue" -> return R.color.color_primary
                "indigo" -> return R.color.indigo
                "brightyellow" -> return R.color.color_accent
            }

            // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few named colors. For example,
            // "#FF0000" returns the packed ARGB int 0xFFFF0000.
            try {
                return Color.parseColor(color)
            } catch (e: Exception) {
                // An unparseable string throws IllegalArgumentException. It falls back to a text
                // or background color id depending on isText.
                return if (isText) R.color.text_primary else R.color.light_blue
            }
        }

        /**
         * Matching is exact and case-sensitive. A null style arrives as "" from the callers and
         * maps to null, and then the builders add no button at all.
         */
        fun parseButtonStyle(style: String): Int? {
            when (style) {
                "PrimaryRegular" -> return R.layout.button_primary_regular
                "PrimaryAlternate" -> return R.layout.button_primary_alternate
                "SecondaryRegular" -> return R.layout.button_secondary_regular
                "SecondaryAlternate" -> return R.layout.button_secondary_alternate
                "SecondaryRegularNoBorder" -> return R.layout.button_secondary_alternate
                "TertiaryLink" -> return R.layout.text_view_tertiary_link
                "Checkbox" -> return R.layout.checkbox
            }

            // A null result tells a caller to skip inflating and attaching the button. The rest of
            // the banner is still returned.
            return null
        }

        /**
         * Unlike the inline background code in the ad banner, insurance and order builders, this
         * always sets a color. When the JSON has no background color, it forces white and so
         * replaces whatever background the inflated layout had.
         */
        private fun setBackground(context: Context, cdpObject: MAMLObject, layout: View) {
            // Only the first background entry is read. A null or empty list yields null.
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                // The color string is resolved through PromoBannerUtils.parseColor with the
                // context, not through parseColor in this class.
                layout.setBackgroundColor(PromoBannerUtils.parseColor(context, color, false))
            } else {
                layout.setBackgroundColor(Color.WHITE)
            }

        }

        /**
         * Loads an image URL into a throwaway ImageView that is never attached to a window. On
         * success, it copies the resulting drawable onto the given view's background.
         */
        private fun setBackgroundImageFromURL(context: Context, imageURL: String, layout: View) {
            val imageView = ImageView(context)
            val callback = object : Callback {
                override fun onSuccess() {
                    // Runs after Picasso has set the drawable on imageView. Reading
                    // imageView.drawable before this callback would give nothing or a placeholder.
                    layout.background = imageView.drawable
                }

                // A failed download is ignored, so the view keeps its existing background.
                override fun onError() {
                }
            }
            // The load is asynchronous. The method returns before the background changes, and the
            // callback may run after the view is already displayed.
            Picasso.with(context).load(imageURL).into(imageView, callback)
        }

        /**
         * Applies text, color, font and size from one MAMLText. The font asset is loaded with
         * Typeface.createFromAsset on every call, so each text view gets its own Typeface
         * instance.
         */
        private fun setTextProperties(context: Context, cdpText: MAMLText, textView: TextView) {
            textView.text = cdpText.text
            // The string template turns a null color into the four-character text "null" before it
            // reaches the color parser.
            textView.setTextColor(PromoBannerUtils.parseColor(context, "${cdpText.color}", true))
            // A missing style becomes "" so that parseFontStyle returns its default CDPFontStyle.
            val fontStyle = parseFontStyle(cdpText.fontStyle ?: "")
            textView.typeface = (Typeface.createFromAsset(context.assets, fontStyle.type))
            textView.textSize = fontStyle.size
            // Auto-sizing lets the text shrink from the style size down to 12, in steps of 1. The
            // last argument is TypedValue.COMPLEX_UNIT_DIP, so the bounds are in dp, while
            // textSize above is set in sp.
            textView.setAutoSizeTextTypeUniformWithConfiguration(12, fontStyle.size.toInt(), 1, 1)
        }

        /**
         * Styles a text view as a link from a button's title, at a fixed 14 sp Medium font. The
         * color is left as the layout defines it.
         */
        private fun setBlueLinkProperties(context: Context, cdpButton: MAMLButton, textView: TextView) {
            textView.text = cdpButton.title
            textView.typeface = (Typeface.createFromAsset(context.assets, "GT-Walsheim-Medium.otf"))
            textView.textSize = 14F

        }

        /**
         * Dispatches a click. For DESTINATION_APP, the action URL is turned into a JSON payload
         * and queued in-app; for anything else, the URL is opened with an ACTION_VIEW intent.
         */
        private fun handlePageNavigation(activity: FragmentActivity, action: String, destination: String?) {
            when (destination) {
                DESTINATION_APP -> {
                    // The cast throws ClassCastException unless the FragmentActivity passed into
                    // buildView is a MyActivity. This path therefore only works from that
                    // activity.
                    ActionQueuetils.handleNewAction(
                        activity as MyActivity,
                        ActionQueuetils.buildJSONPayloadFromUrl(action)
                    )
                }
                else -> {
                    // Uri.parse does not check the string. If no installed app handles the
                    // resulting URI, startActivity throws ActivityNotFoundException.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
                }
            }
        }

        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP TEMPLATE PROPERTY VALIDATION

         ****************************************************************************************
         ****************************************************************************************
        */


        private fun validateAdBanner1Properties(cdpObject: MAMLObject): Boolean {
            // This check must cover every value createAdBanner1View reads with an index or !!:
            // text 0, images 0 and 1, and the first button's title and action URL.
            val text1 = cdpObject.textViews?.get(0)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            // The second entry is only looked up when the first one is present
            val image2 = if (image1.isNullOrBlank()) null else cdpObject.images?.getOrNull(1)?.imageUrl

            // Non-blank title and action URL are both required. The click listener later
            // dereferences actionUrl with !!, which relies on this check.
            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            // Blank values count as missing, so a string of spaces fails validation just as null
            // does.
            if (text1.isNullOrBlank() || image1.isNullOrBlank() || image2.isNullOrBlank() || buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }

        /**
         * Requires texts 0 and 1, image 0, and the first button's title and action URL. These are
         * the values createAdBanner2View dereferences.
         */
        private fun validateAdBanner2Properties(cdpObject: MAMLObject): Boolean {
            val text1 = cdpObject.textViews?.get(0)?.text
            // getOrNull(1) gives null for a one-element list, so validation returns false there
            // and the builder's textViews!![1] is never reached.
            val text2 = if (text1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl

            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (text1.isNullOrBlank() || text2.isNullOrBlank() || image1.isNullOrBlank() || buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }

        /**
         * This is the one public validator. It keeps the same rule as banner 2: two texts, one
         * image, and a button with title and action URL.
         */
        fun validateAdBanner3Properties(cdpObject: MAMLObject): Boolean {

            val text1 = cdpObject.textViews?.get(0)?.text
            val text2 = if (text1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (text1.isNullOrBlank() || text2.isNullOrBlank() || image1.isNullOrBlank() || buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }

        /**
         * Banner 4 needs both pairs: texts 0 and 1, images 0 and 1, plus the button's title and
         * action URL. That matches the header and footer icons and the two texts set by its
         * builder.
         */
        private fun validateAdBanner4Properties(cdpObject: MAMLObject): Boolean {

            val text1 = cdpObject.textViews?.get(0)?.text
            val text2 = if (text1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            val image2 = if (image1.isNullOrBlank()) null else cdpObject.images?.getOrNull(1)?.imageUrl
            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (text1.isNullOrBlank() || text2.isNullOrBlank() || image1.isNullOrBlank() || image2.isNullOrBlank() || buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }

        /**
         * Same requirements as banner 2. The button's title is later embedded into the second
         * text, so a blank title is rejected here.
         */
        private fun validateInsuranceBannerProperties(cdpObject: MAMLObject): Boolean {

            val text1 = cdpObject.textViews?.get(0)?.text
            val text2 = if (text1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (text1.isNullOrBlank() || text2.isNullOrBlank() || image1.isNullOrBlank() || buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }

        /**
         * Requires two texts, one image, and a button title and action URL, which match what
         * createOrderProcessingView reads.
         */
        private fun validateOrderProcessingProperties(cdpObject: MAMLObject): Boolean {

            val text1 = cdpObject.textViews?.get(0)?.text
            val text2 = if (text1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (text1.isNullOrBlank() || text2.isNullOrBlank() || image1.isNullOrBlank() || buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }

        /**
         * The button rule depends on its style. An action URL is always required. A title is also
         * required unless the style equals "template", ignoring case. For example, style
         * "Template" with URL "x" and no title passes, while style null with the same values
         * fails.
         */
        private fun validateOrderShippedProperties(cdpObject: MAMLObject): Boolean {

            // This starts true so that the "template" style case, which sets nothing, keeps the
            // button valid.
            var buttonTitlePresence = true

            val text1 = cdpObject.textViews?.get(0)?.text
            val text2 = if (text1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (buttonActionUrl.isNullOrBlank()) {
                buttonTitlePresence = false
            } else if (!cdpObject.buttons?.get(0)?.style.equals("template", true)) {
                buttonTitlePresence = buttonActionUrl.isNotBlank() && !buttonTitle.isNullOrBlank()
            }


            if (!buttonTitlePresence) {
                // A button-data failure is also reported on the app event bus as an AdminError.
                // The text and image checks below fail silently.
                App.bus.post(AdminError("CDP Template error", "buttonDataIncorrect for orderShipped template"))
            }

            if (text1.isNullOrBlank() || text2.isNullOrBlank() || image1.isNullOrBlank() || !buttonTitlePresence) {
                return false
            }
            return true
        }

        /**
         * Only the first button's title and action URL are checked. The view's background, texts
         * and images are optional here.
         */
        private fun validateRxCaptureProperties(cdpObject: MAMLObject): Boolean {

            val buttonTitle = cdpObject.buttons?.get(0)?.title
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl

            if (buttonTitle.isNullOrBlank() || buttonActionUrl.isNullOrBlank()) {
                return false
            }
            return true
        }


        // region Ex Rx Banner

        private fun validateExRxBannerProperties(cdpObject: MAMLObject): Boolean {
            // The Ex Rx banner needs only its first text and first image. A button is neither
            // checked nor used.
            val text1 = cdpObject.textViews?.get(0)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl

            if (text1.isNullOrBlank() || image1.isNullOrBlank()) {
                return false
            }
            return true
        }

        // endregion


        // region Ex Ex Banner

        private fun validateExpressExamBannerProperties(cdpObject: MAMLObject): Boolean {

            // Two texts, two images and the first button's action URL, destination and style must
            // all be non-blank. The whole banner is clickable, so a missing destination is
            // rejected here instead of falling through to the web branch.
            val container1 = cdpObject.textViews?.get(0)?.text
            val container2 = if (container1.isNullOrBlank()) null else cdpObject.textViews?.getOrNull(1)?.text
            val image1 = cdpObject.images?.get(0)?.imageUrl
            val image2 = if (image1.isNullOrBlank()) null else cdpObject.images?.getOrNull(1)?.imageUrl
            val buttonActionUrl = cdpObject.buttons?.get(0)?.actionUrl
            val destination = cdpObject.buttons?.get(0)?.destination
            val style = cdpObject.buttons?.get(0)?.style

            if (container1.isNullOrBlank() || container2.isNullOrBlank() || image1.isNullOrBlank() || image2.isNullOrBlank() || buttonActionUrl.isNullOrBlank() || destination.isNullOrBlank() || style.isNullOrBlank()) {
                return false
            }
            return true
        }

        // endregion


        /*
         ****************************************************************************************
         ****************************************************************************************
        CDP TEMPLATE VIEW CREATION

         ****************************************************************************************
         ****************************************************************************************
        */

        private fun createAdBanner1View(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            // Validation must pass first. Without it, the !! and index lookups below would throw
            // on incomplete JSON instead of yielding a null view.
            if (!validateAdBanner1Properties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            // Inflating with a null root means the layout's own root layout parameters are
            // dropped. The caller decides sizing when it adds the view to a parent.
            val layout = layoutInflater.inflate(R.layout.cdp_ad_banner1_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            // When the JSON has no background color, the background from the XML layout stays in
            // place.
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Icon and Logo Stamp
            val icon = layout.findViewById(R.id.image_view) as ImageView
            // Picasso loads asynchronously. The icon fills in after the view is returned, and a
            // failed load leaves the ImageView as the layout defines it.
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            val logoStamp = layout.findViewById(R.id.image_view2) as ImageView
            // Index 1 is present because the validator rejected objects without a second non-blank
            // image URL.
            Picasso.with(context).load(cdpObject.images?.get(1)?.imageUrl).into(logoStamp)

            //Set Title Text View
            val titleTextView = layout.findViewById(R.id.title_text_view) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView)

            //Add Button
            val button = cdpObject.buttons!![0]
            // A null style becomes "" and maps to no layout. The banner is then returned without
            // any button.
            val buttonLayout = parseButtonStyle(button.style ?: "")
            if (buttonLayout != null) {
                // Each button layout used here must have a LinearLayout root containing a Button
                // with id R.id.button; otherwise the cast or the lookup below fails.
                val buttonView = layoutInflater.inflate(buttonLayout, null) as LinearLayout

                val buttonItem = buttonView.findViewById<Button>(R.id.button)
                buttonItem.text = button.title
                // The listener captures the MAMLButton itself, so a click uses the values as
                // parsed and not any later state.
                buttonItem.setOnClickListener {
                    if (!button.trackingMessage.isNullOrBlank()) {
                        TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                    }
                    // actionUrl was checked as non-blank by the validator, which makes the !! hold
                    // for any view this method returned.
                    handlePageNavigation(activity, button.actionUrl!!, button.destination)
                }

                // The button is appended after the layout's existing children, so it appears below
                // or after them depending on the layout's orientation.
                layout.addView(buttonView)
            }
            return layout
        }

        /**
         * Same flow as banner 1, but with two texts and one image. Both textViews!![0] and [1]
         * rely on the banner 2 validator.
         */
        private fun createAdBanner2View(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            if (!validateAdBanner2Properties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.cdp_ad_banner2_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Rx Titles View
            val titleTextView1 = layout.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView1)

            val titleTextView2 = layout.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], titleTextView2)

            //Set Header Icon
            val icon = layout.findViewById(R.id.image_view) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            //Add Button
            val button = cdpObject.buttons!![0]
            val buttonLayout = parseButtonStyle(button.style ?: "")
            if (buttonLayout != null) {
                val buttonView = layoutInflater.inflate(buttonLayout, null) as LinearLayout

                val buttonItem = buttonView.findViewById<Button>(R.id.button)
                buttonItem.text = button.title
                buttonItem.setOnClickListener {
                    if (!button.trackingMessage.isNullOrBlank()) {
                        TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                    }
                    handlePageNavigation(activity, button.actionUrl!!, button.destination)
                }

                layout.addView(buttonView)
            }
            return layout
        }

        /**
         * Same steps as banner 2, but inflated from the pb_advertising_banner_3_view layout.
         */
        private fun createAdBanner3View(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            if (!validateAdBanner3Properties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.pb_advertising_banner_3_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Rx Titles View
            val titleTextView1 = layout.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView1)

            val titleTextView2 = layout.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], titleTextView2)

            //Set Header Icon
            val icon = layout.findViewById(R.id.image_view) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            //Add Button
            val button = cdpObject.buttons!![0]
            val buttonLayout = parseButtonStyle(button.style ?: "")
            if (buttonLayout != null) {
                val buttonView = layoutInflater.inflate(buttonLayout, null) as LinearLayout

                val buttonItem = buttonView.findViewById<Button>(R.id.button)
                buttonItem.text = button.title
                buttonItem.setOnClickListener {
                    if (!button.trackingMessage.isNullOrBlank()) {
                        TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                    }
                    handlePageNavigation(activity, button.actionUrl!!, button.destination)
                }

                layout.addView(buttonView)
            }
            return layout
        }

        /**
         * Same flow with two texts and header and footer images. The button is swapped into the
         * layout at the position of a placeholder view instead of being appended.
         */
        private fun createAdBanner4View(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            if (!validateAdBanner4Properties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.cdp_ad_banner4_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Rx Titles View
            val titleTextView1 = layout.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView1)

            val titleTextView2 = layout.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], titleTextView2)

            //Set Header and Footer Icon
            val headerIcon = layout.findViewById(R.id.image_view1) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(headerIcon)

            val footerIcon = layout.findViewById(R.id.image_view2) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(1)?.imageUrl).into(footerIcon)

            //Add Button
            val button = cdpObject.buttons!![0]
            val buttonLayout = parseButtonStyle(button.style ?: "")
            if (buttonLayout != null) {
                val buttonView = layoutInflater.inflate(buttonLayout, null) as LinearLayout

                val buttonItem = buttonView.findViewById<Button>(R.id.button)
                buttonItem.text = button.title
                buttonItem.setOnClickListener {
                    if (!button.trackingMessage.isNullOrBlank()) {
                        TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                    }
                    handlePageNavigation(activity, button.actionUrl!!, button.destination)
                }

                // The placeholder is found by the same R.id.button id. Its index is read before
                // removal so the new button takes its exact slot.
                val existingButton = layout.findViewById<View>(R.id.button)
                val index = layout.indexOfChild(existingButton)
                layout.removeView(existingButton)

                // Inserting at the saved index keeps the order of children set by the XML layout,
                // so the button stays between the texts and the footer icon as designed.
                layout.addView(buttonView, index)
            }
            return layout
        }

        /**
         * Shows an icon and two texts. The second text carries the button as an inline underlined
         * link, and the whole text view is clickable.
         */
        private fun createInsuranceView(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            if (!validateInsuranceBannerProperties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.cdp_insurance_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Header Icon
            val icon = layout.findViewById(R.id.image_view) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            //Set Texts
            val titleTextView1 = layout.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView1)

            val titleTextView2 = layout.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], titleTextView2)

            // The button's style is never read. Its title is spliced into the second text wherever
            // "{{button1}}" appears, wrapped in underline and a blue font tag. For example, "Add
            // your {{button1}}" with title "card" becomes "Add your " followed by an underlined
            // "card".
            val button = cdpObject.buttons!![0]

            //Embed Blue Link
            titleTextView2.text = Html.fromHtml(
                titleTextView2.text.toString()
                    .replace("{{button1}}", "<u><font color=\"#001D9B\">${button.title}</font></u>"),
                Html.FROM_HTML_MODE_LEGACY
            )

            // The listener covers the whole second text, not just the link part, so tapping
            // anywhere on it navigates.
            titleTextView2.setOnClickListener {
                if (!button.trackingMessage.isNullOrBlank()) {
                    TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                }
                handlePageNavigation(activity, button.actionUrl!!, button.destination)
            }

            return layout
        }

        /**
         * Like the two-text banners, but the button layout must contain a TextView with id
         * blue_link_text_view, and it is added inside the nested texts_layout instead of the root.
         */
        private fun createOrderProcessingView(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            if (!validateOrderProcessingProperties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.cdp_order_processing_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Icon Image
            val icon = layout.findViewById(R.id.image_view) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            //Set Rx Texts View
            val titleTextView1 = layout.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView1)

            val titleTextView2 = layout.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], titleTextView2)
            //Add Button
            val button = cdpObject.buttons!![0]
            val buttonLayout = parseButtonStyle(button.style ?: "")
            if (buttonLayout != null) {
                val buttonView = layoutInflater.inflate(buttonLayout, null) as LinearLayout

                // Each layout returned by parseButtonStyle and used here must contain this id. A
                // layout without it makes buttonItem null and the next call fail.
                val buttonItem = buttonView.findViewById<TextView>(R.id.blue_link_text_view)
                setBlueLinkProperties(context, button, buttonItem)

                buttonItem.setOnClickListener {
                    if (!button.trackingMessage.isNullOrBlank()) {
                        TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                    }
                    handlePageNavigation(activity, button.actionUrl!!, button.destination)
                }

                // Adding the link into texts_layout places it directly under the two texts instead
                // of after the icon.
                layout.findViewById<LinearLayout>(R.id.texts_layout).addView(buttonView)
            }
            return layout
        }

        /**
         * The button's title is not shown. The clickable area is the layout's container_view,
         * which is why its validator allows a missing title for the "template" style.
         */
        private fun createOrderShippedView(activity: FragmentActivity, cdpObject: MAMLObject): View? {
            if (!validateOrderShippedProperties(cdpObject)) {
                return null
            }

            val context = activity as Context
            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.cdp_order_shipped_view, null, false) as LinearLayout

            //Set background
            val color = cdpObject.backgrounds?.getOrNull(0)?.color
            if (color != null) {
                layout.setBackgroundColor(PromoBannerUtils.parseColor(activity, color, false))
            }

            //Set Icon Image
            val icon = layout.findViewById(R.id.image_view) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            //Set Rx Texts View
            val titleTextView1 = layout.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView1)

            val titleTextView2 = layout.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], titleTextView2)

            //Add Button
            val button = cdpObject.buttons!![0]

            // The whole container, not a separate button, receives the click. The validator
            // guarantees a non-blank action URL for any view returned.
            val buttonContainer = layout.findViewById<View>(R.id.container_view)
            buttonContainer.setOnClickListener {
                if (!button.trackingMessage.isNullOrBlank()) {
                    TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                }
                handlePageNavigation(activity, button.actionUrl!!, button.destination)
            }

            return layout
        }

        /**
         * Builds a checkbox preference row. It takes a plain Context because it needs no activity
         * for navigation.
         */
        private fun createRxCaptureView(context: Context, cdpObject: MAMLObject): View? {
            if (!validateRxCaptureProperties(cdpObject)) {
                return null
            }

            val layoutInflater = LayoutInflater.from(context)

            val layout = layoutInflater.inflate(R.layout.cdp_rx_capture_view, null, false) as LinearLayout

            //Set background
            setBackground(context, cdpObject, layout)

            //Set up the checkbox from the first button
            val button = cdpObject.buttons!![0]

            // The checkbox comes from the layout itself; parseButtonStyle and the button's style
            // are not used.
            val buttonItem = layout.findViewById<CheckBox>(R.id.checkbox)
            buttonItem.text = button.title
            // The listener fires on every user toggle, and also on any programmatic setChecked
            // made after this line. Each change sends a tracking event when a message exists and
            // then pushes the new state to the server.
            buttonItem.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!button.trackingMessage.isNullOrBlank()) {
                    TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                }
                // The request goes through RestSingleton with only the new checked state, and its
                // result is not examined here.
                RestSingleton.getInstance().updateRxCapturePreference(isChecked)
            }

            return layout
        }

        /**
         * Shows one image and a title whose identifier placeholders are filled from the
         * identifiers buildView received.
         */
        private fun createExRxBannerView(
            context: Context,
            cdpObject: MAMLObject,
            identifiers: List<CDPIdentifier>?
        ): View? { // Ex. Rx Banner
            // Validation runs before the identifiers are examined. An invalid object returns null
            // even when identifiers are present.
            if (!validateExRxBannerProperties(cdpObject)) {
                return null
            }

            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.cdp_ex_rx_banner_view, null, false) as RelativeLayout

            //Set background
            setBackground(context, cdpObject, view)

            //Set Image View
            val icon = view.findViewById(R.id.image_view) as ImageView
            // The image URL at index 0 is guaranteed non-blank by the validator; the load still
            // completes asynchronously.
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(icon)

            //Set Title & Button Text View
            val titleTextView = view.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView)

            // The banner is only shown when identifiers are given
            identifiers?.takeIf { it.any() }?.let { identifiersValue ->

                // Look up the Time Until Expiration and Patient First Name identifiers
                val timeUntilExpiration =
                    identifiersValue.firstOrNull { identifier -> identifier?.key == TIME_UNTIL_EXPIRATION }

                // firstOrNull takes the first matching entry, so duplicate keys after it are
                // ignored.
                val patientFirstName =
                    identifiersValue.firstOrNull { identifier -> identifier?.key == PATIENT_FIRST_NAME }

                // Both identifiers must be present and non-blank. If either is missing, the title
                // keeps its literal "{{id...}}" placeholders, yet the view is still returned.
                if (timeUntilExpiration != null && patientFirstName != null &&
                    !timeUntilExpiration.value.isNullOrBlank() && !patientFirstName.value.isNullOrBlank()) {
                    // Replace the TimeUntilExpiration and Patient First Name placeholders with their values
                    titleTextView.text = titleTextView.text.toString()
                        .replace("{{id.${TIME_UNTIL_EXPIRATION}}}", "${timeUntilExpiration.value}")
                        .replace("{{id.${PATIENT_FIRST_NAME}}}", "${patientFirstName.value}")
                }

                // This returns from createExRxBannerView itself, not just from the let block,
                // because the lambda is inline.
                return view
            }

            // Reached when identifiers is null or empty. The banner is then suppressed even though
            // the JSON passed validation.
            return null
        }

        /**
         * The banner has header and footer images and a title and body, and the whole root view is
         * clickable.
         */
        private fun createExpressExamBannerView(activity: FragmentActivity, cdpObject: MAMLObject): View? { // Express Exam Banner
            if (!validateExpressExamBannerProperties(cdpObject)) {
                return null
            }
            val context = activity as Context
            val inflater = LayoutInflater.from(context)

            val view = inflater.inflate(R.layout.cdp_express_exam_banner_view, null, false) as LinearLayout

            //Set background
            setBackground(context, cdpObject, view)

            //Set Header and Footer Images
            val headerImage = view.findViewById(R.id.image_view1) as ImageView
            // Both image indices are guaranteed by the validator, which requires non-blank URLs at
            // positions 0 and 1.
            Picasso.with(context).load(cdpObject.images?.get(0)?.imageUrl).into(headerImage)

            val footerImage = view.findViewById(R.id.image_view2) as ImageView
            Picasso.with(context).load(cdpObject.images?.get(1)?.imageUrl).into(footerImage)

            //Set Title & Body View
            val titleTextView = view.findViewById(R.id.text_view1) as TextView
            setTextProperties(context, cdpObject.textViews!![0], titleTextView)

            val bodyTextView = view.findViewById(R.id.text_view2) as TextView
            setTextProperties(context, cdpObject.textViews!![1], bodyTextView)

            //Assign OnClick Listener
            val button = cdpObject.buttons!!.get(0)
            // The click target is the entire banner. The button's action URL and destination were
            // both checked as non-blank, so navigation always has a target.
            view.setOnClickListener {
                if (!button.trackingMessage.isNullOrBlank()) {
                    TealiumHelper.trackEvent(button.trackingMessage!!, "", null)
                }
                handlePageNavigation(activity, button.actionUrl!!, button.destination)
            }

            return view
        }

    }
}
