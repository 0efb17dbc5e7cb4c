package com.welmedex.ecomapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AppPersonalContentItem
import com.welmedex.ecomapp.model.CDPIdentifier
import com.welmedex.ecomapp.model.ComponentIdentifier
import com.welmedex.ecomapp.model.MAMLButton
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.MAMLText
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.view.PB_EmptyView
import com.welmedex.ecomapp.view.PB_FaqBanner
import com.welmedex.ecomapp.view.PB_InsuranceDobEntry
import com.welmedex.ecomapp.view.PB_MediumBanner1
import com.welmedex.ecomapp.view.PB_MediumBanner2
import com.welmedex.ecomapp.view.PB_MediumImageAndText1
import com.welmedex.ecomapp.view.PB_MediumText1
import com.welmedex.ecomapp.view.PB_MiniBanner1
import com.welmedex.ecomapp.view.PB_MiniBanner2
import com.welmedex.ecomapp.view.PB_MiniBannerMoreText1
import com.welmedex.ecomapp.view.PB_MiniBannerMoreText2
import com.welmedex.ecomapp.view.PB_PinnedBottomButton
import com.welmedex.ecomapp.view.PB_RxCard
import com.welmedex.ecomapp.view.PB_SvgMediumBanner
import com.welmedex.ecomapp.view.PB_SvgMiniBanner
import com.welmedex.ecomapp.view.PB_Template
import com.welmedex.ecomapp.view.PB_TileBanner1
import com.welmedex.ecomapp.view.PB_TileButtons1
import com.welmedex.ecomapp.view.PB_TileButtons2
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Builds the CMS promo banners (MAML, drawn by the PB_ templates) and the view configurations
 * they are drawn from; styling follows the CDP layouts of [CDPHelper].
 */
object PromoBannerUtils {

    /** Null when the JSON cannot be parsed, so the banner is hidden instead of crashing. */
    @JvmStatic
    fun convertJsonToMAML(json: String): MAMLObject? {
        return try {
            // Any parse failure is caught here, so callers only have to check for null.
            Gson().fromJson(json, MAMLObject::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** The template view named by the config's MAML, or null when it is unknown or its MAML is not valid for it. */
    @JvmStatic
    fun getPromoBannerView(activity: Activity, config: ViewConfiguration, pageName: String?): PB_Template? {
        // No MAML, unparsable MAML, or MAML without a template all give null.
        val template = config.maml?.let { convertJsonToMAML(it) }?.viewTemplate ?: return null
        // lowercase() uses the invariant locale, so "MiniBanner1" and "minibanner1" match the same
        // way on every device language. Some templates answer to two names.
        val view: PB_Template = when (template.lowercase()) {
            "mediumbanner1" -> PB_MediumBanner1(activity, config, pageName, false)
            "mediumbanner2" -> PB_MediumBanner2(activity, config, pageName, false)
            "mediumimageandtext1" -> PB_MediumImageAndText1(activity, config, pageName, false)
            "mediumtext1" -> PB_MediumText1(activity, config, pageName, false)
            "minibanner1" -> PB_MiniBanner1(activity, config, pageName, false)
            "minibanner2" -> PB_MiniBanner2(activity, config, pageName, false)
            "minibannermoretext1" -> PB_MiniBannerMoreText1(activity, config, pageName, false)
            "minibannermoretext2" -> PB_MiniBannerMoreText2(activity, config, pageName, false)
            "faqbanner" -> PB_FaqBanner(activity, config, pageName, false)
            "tilebanner1" -> PB_TileBanner1(activity, config, pageName, false)
            "tilebuttons1" -> PB_TileButtons1(activity, config, pageName, false)
            "tilebuttons2" -> PB_TileButtons2(activity, config, pageName, false)
            "svgminibanner", "svgminibanner1" -> PB_SvgMiniBanner(activity, config, pageName, false)
            "svgmediumbanner" -> PB_SvgMediumBanner(activity, config, pageName, false)
            "pinnedbottombutton" -> PB_PinnedBottomButton(activity, config, pageName, false)
            "rxcard" -> PB_RxCard(activity, config, pageName, false)
            "insurancedobentry" -> PB_InsuranceDobEntry(activity, config, pageName, false)
            "emptyview", "app_emptyview" -> PB_EmptyView(activity, config, pageName, false)
            else -> return null
        }
        // The view is constructed before its MAML is checked, and is dropped when the MAML is not
        // valid for it.
        return if (view.isMamlContentValid()) view else null
    }

    @JvmStatic
    fun buildBannerViewConfig(label: String, maml: String, componentIdentifiers: List<ComponentIdentifier?>?): ViewConfiguration {
        return buildViewConfig(label, null, maml, componentIdentifiers)
    }

    @JvmStatic
    fun convertPersonalContentListToViewConfigList(contentCollection: List<AppPersonalContentItem>): ArrayList<ViewConfiguration> {
        // Items with blank MAML are skipped, so the result can be shorter than the input.
        return contentCollection.filter { !it.maml.isNullOrBlank() }
            .mapTo(ArrayList()) { buildViewConfig(it.label, null, it.maml, null) }
    }

    /** Keeps the config's own identifiers and adds the signed-in customer's first name when it is not among them. */
    @JvmStatic
    fun buildCdpIdentifierList(activity: FragmentActivity, config: ViewConfiguration): List<CDPIdentifier> {
        // The identifiers are copied, so adding the first name never changes the config's own
        // list.
        val identifiers = ArrayList(config.componentIdentifiers ?: emptyList())
        val firstName = App.getCustomer()?.firstName
        // An identifier already present under the first-name key wins; a blank first name is never
        // added.
        if (!firstName.isNullOrBlank() && identifiers.none { it.key == CDPHelper.PATIENT_FIRST_NAME }) {
            identifiers.add(CDPIdentifier().apply { key = CDPHelper.PATIENT_FIRST_NAME; value = firstName })
        }
        return identifiers
    }

    /** A copy of the config whose MAML has every "{{id.Key}}" placeholder replaced by the identifier's value. */
    @JvmStatic
    fun updateConfigForDynamicMamlUpdates(config: ViewConfiguration): ViewConfiguration {
        val gson = Gson()
        // The JSON round trip is a deep copy, so the original config keeps its placeholders;
        // fields Gson skips, such as transient ones, come back at their defaults.
        val copy = gson.fromJson(gson.toJson(config), ViewConfiguration::class.java)
        // The placeholders are filled from the original config's MAML and identifiers.
        copy.maml = replaceIdentifiers(config.maml, config.componentIdentifiers)
        return copy
    }

    /** No groups means the content is for everyone; the developer tools' chosen groups stand in for the customer's while overriding. */
    @JvmStatic
    fun isInCustomerGroup(customerGroups: List<String>?): Boolean {
        if (customerGroups.isNullOrEmpty()) return true
        // While overriding, only the keys of the override map count. Otherwise "A, B" becomes
        // ["A", "B"], and with no customer groups, content restricted to groups is never shown.
        val groups: Collection<Any?> = if (App.isOverridingCustomerGroups) App.debugToolsCustomerGroupOverrides.keys
            else App.customerGroups?.split(",")?.map { it.trim() } ?: emptyList()
        // Belonging to any one of the listed groups is enough.
        return customerGroups.any { it in groups }
    }

    /** Marks the banner's campaign as active, so campaign checks and the tracked campaign list see it. */
    @JvmStatic
    fun addRedpointCampaignToActiveGroups(viewAnalytics: String?) {
        if (viewAnalytics.isNullOrBlank()) return
        if (App.activeCampaignGroups == null) App.activeCampaignGroups = HashMap()
        // The analytics string is both key and value, so adding it again changes nothing.
        App.activeCampaignGroups[viewAnalytics] = viewAnalytics
    }

    /** The analytics of the banners shown on a page, comma separated. */
    @JvmStatic
    fun getPageSlotAnalytics(viewConfigs: List<ViewConfiguration>): String {
        // ["a", null, " ", "b"] gives "a,b"; with no analytics the result is "".
        return viewConfigs.mapNotNull { it.viewAnalytics }.filter { it.isNotBlank() }.joinToString(",")
    }

    /** The colour of a MAML colour name: CDPHelper.parseColor answers a colour resource for the names it maps (and for what it can't read), else the colour the name parses to, taken as it is. */
    @JvmStatic
    fun parseColor(context: Context, color: String, isText: Boolean): Int {
        val parsed = CDPHelper.parseColor(color, isText)
        // If CDPHelper's answer equals the colour Color.parseColor reads from the name, it is
        // already a colour. Otherwise it is taken as a resource id, which is always the case for
        // names Color.parseColor can't read, such as "TextBlue".
        return if (parsed == runCatching { Color.parseColor(color) }.getOrNull()) parsed else ContextCompat.getColor(context, parsed)
    }

    /** Drops the card styling, for MAML that is not drawn on a card. */
    @JvmStatic
    fun hideCardView(cardView: CardView) {
        cardView.cardElevation = 0f
        cardView.radius = 0f
        cardView.setCardBackgroundColor(Color.TRANSPARENT)
    }

    /** Only the first background is read; without a color the layout keeps its own background. */
    @JvmStatic
    fun setBackground(context: Context, backgrounds: List<MAMLObject.MAMLBackground?>, layout: View) {
        // A null first entry or a null color leaves the background unchanged.
        backgrounds.firstOrNull()?.color?.let {
            layout.setBackgroundColor(parseColor(context, it, false))
        }
    }

    /** Sets text (placeholders filled from the identifiers), color, font and size; autoSize shrinks long text to fit. */
    @JvmStatic
    fun setTextProperties(context: Context, text: MAMLText, componentIdentifiers: List<ComponentIdentifier>?, textView: TextView, autoSize: Boolean) {
        textView.text = replaceIdentifiers(text.text, componentIdentifiers)
        // A missing colour reaches CDPHelper.parseColor as the text "null".
        textView.setTextColor(parseColor(context, "${text.color}", true))
        // A missing font style is parsed as an empty string.
        val fontStyle = CDPHelper.parseFontStyle(text.fontStyle ?: "")
        // Only a type containing "Medium" picks the medium font; anything else is regular.
        val font = if (fontStyle.type.contains("Medium")) R.font.gt_walsheim_medium else R.font.gt_walsheim_regular
        textView.typeface = ResourcesCompat.getFont(context, font)
        // setTextSize(float) takes the size in sp.
        textView.textSize = fontStyle.size
        // The maximum must exceed the minimum of 12 or the call throws: size 18 gives 12–18, and
        // size 10 gives 12–13.
        if (autoSize) textView.setAutoSizeTextTypeUniformWithConfiguration(12, maxOf(13, fontStyle.size.toInt()), 1, 1)
    }

    /** Adds the button in its style's layout; a tap sends its tracking message and opens its target. Unknown styles add nothing. */
    @JvmStatic
    fun addButtonToView(activity: Activity, button: MAMLButton, layout: ViewGroup, pageName: String?) {
        val layoutId = CDPHelper.parseButtonStyle(button.style ?: "") ?: return
        // The style layouts hold the button under their root, as CDPHelper's banners inflate them.
        val buttonView = LayoutInflater.from(activity).inflate(layoutId, layout, false)
        // These ids are tried in this order, and the style's layout must hold one of them.
        val buttonItem: TextView = buttonView.findViewById(R.id.button) ?: buttonView.findViewById(R.id.blue_link_text_view)
            ?: buttonView.findViewById(R.id.checkbox)
        buttonItem.text = button.title
        buttonItem.setOnClickListener {
            // Tracking is sent before navigation, so it is recorded even if opening the target
            // fails.
            if (!button.trackingMessage.isNullOrBlank()) TrackingHelper.trackEvent(button.trackingMessage!!, pageName, null)
            // A blank action URL makes the tap only track.
            if (!button.actionUrl.isNullOrBlank()) handlePageNavigation(activity, button.actionUrl!!, button.destination)
        }
        layout.addView(buttonView)
    }

    /** "app" opens the URL as an in-app action; any other destination opens it with ACTION_VIEW. */
    @JvmStatic
    fun handlePageNavigation(activity: Activity, action: String, destination: String?) {
        if (destination == CDPHelper.DESTINATION_APP) {
            // The in-app route requires the activity to be a MyActivity, or the cast throws.
            ActionQueuetils.handleNewAction(activity as MyActivity, ActionQueuetils.buildJSONPayloadFromUrl(action))
        } else {
            // An ActivityNotFoundException when nothing can view the URL is not caught here.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
        }
    }

    /** The Rx wallet/order history fallback: an SVG mini banner for the slot. */
    @JvmStatic
    fun mockSVGMiniBannerViewConfig(slot: String): ViewConfiguration {
        // With no text, the MAML holds only the template and the card flag.
        return buildViewConfig(null, slot, mamlJson("SvgMiniBanner", null), null)
    }

    /** A mini banner telling that the prescription expires soon. */
    @JvmStatic
    fun getExpiredRxMiniBannerViewConfig(slot: String): ViewConfiguration {
        return buildViewConfig(null, slot, mamlJson("MiniBanner1", App.context.getString(R.string.rx_expiring_soon_banner)), null)
    }

    /** A mini banner telling that the prescription image was received. */
    @JvmStatic
    fun getRxImageReceivedMiniBannerViewConfig(slot: String): ViewConfiguration {
        return buildViewConfig(null, slot, mamlJson("MiniBanner1", App.context.getString(R.string.image_received_body)), null)
    }

    /** The built-in exam landing page's slot groups: what the exam is, how it goes, and the pinned button that starts it. */
    @JvmStatic
    fun getFallbackExamDLPContent(): ArrayList<ArrayList<String>> =
        arrayListOf(arrayListOf("APP_EXAM_LANDING_HERO"), arrayListOf("APP_EXAM_LANDING_HOW_IT_WORKS"), arrayListOf("APP_EXAM_LANDING_START"))

    /** The MAML of the built-in exam landing page's slots; the page fills in the exam's price ({{id.ExamCost}}). */
    @JvmStatic
    fun getPersonalContentList(): ArrayList<AppPersonalContentItem> = arrayListOf(
        AppPersonalContentItem("APP_EXAM_LANDING_HERO", mamlJson("MediumText1",
            "Take the exam at home on your phone for {{id.ExamCost}}", "Renew your prescription with an online exam")),
        AppPersonalContentItem("APP_EXAM_LANDING_HOW_IT_WORKS", mamlJson("MediumText1",
            "Answer a few questions about your eyes, then read letters aloud from across the room. An eye doctor reviews your results and renews your prescription.",
            "How it works")),
        AppPersonalContentItem("APP_EXAM_LANDING_START", mamlJson("PinnedBottomButton", null, button = "Start my exam", action = "examgetstarted"))
    )

    /** The try-a-lens page's local slot groups, for when its page can't be had from the server: the lens, an exam to try it, and the button that starts it. */
    @JvmStatic
    fun mockTryAquasoftSlotNames(): ArrayList<ArrayList<String>> =
        arrayListOf(arrayListOf("APP_TRY_LENS_HERO"), arrayListOf("APP_TRY_LENS_EXAM"), arrayListOf("APP_TRY_LENS_START"))

    /** The MAML of the try-a-lens page's local slots, each config's slot being its label. */
    @JvmStatic
    fun mockTryAquasoftLandingDLP(): List<ViewConfiguration> = listOf(
        buildViewConfig(null, "APP_TRY_LENS_HERO", mamlJson("MediumText1",
            "Switch to our own store brand's lenses.", "Try a new lens"), null),
        buildViewConfig(null, "APP_TRY_LENS_EXAM", mamlJson("MediumText1",
            "An online vision exam renews your prescription for the new lens, at home on your phone.", "Take an exam to try it"), null),
        buildViewConfig(null, "APP_TRY_LENS_START", mamlJson("PinnedBottomButton", null, button = "Start my exam", action = "examgetstarted"), null)
    )

    private fun replaceIdentifiers(text: String?, identifiers: List<ComponentIdentifier?>?): String? {
        // Null text stays null, whatever the identifiers hold.
        var result = text ?: return null
        identifiers?.forEach { identifier ->
            if (identifier?.key != null && identifier.value != null) result = result.replace("{{id.${identifier.key}}}", identifier.value)
        }
        return result
    }

    /** A card of the template: an optional heading over the text, and an optional button opening the in-app action. */
    private fun mamlJson(template: String, text: String?, heading: String? = null, button: String? = null, action: String? = null): String {
        val maml = JsonObject()
        maml.addProperty("ViewTemplate", template)
        // Every built-in banner is drawn as a card.
        maml.addProperty("IsCard", true)
        val texts = JsonArray()
        if (heading != null) {
            // The heading is added first, so it is drawn above the body text.
            texts.add(JsonObject().apply { addProperty("Text", heading); addProperty("Color", "TextBlue"); addProperty("FontStyle", "Medium18") })
        }
        if (text != null) {
            texts.add(JsonObject().apply { addProperty("Text", text); addProperty("Color", "TextBlue"); addProperty("FontStyle", "Regular14") })
        }
        // The Texts array is left out entirely when there is no heading and no text.
        if (texts.size() > 0) maml.add("Texts", texts)
        if (button != null) {
            val buttons = JsonArray()
            buttons.add(JsonObject().apply {
                addProperty("Title", button); addProperty("Action", action)
                // The button always opens an in-app action, in the primary style.
                addProperty("Destination", CDPHelper.DESTINATION_APP); addProperty("Style", "PrimaryRegular")
            })
            maml.add("Buttons", buttons)
        }
        return maml.toString()
    }

    /** ViewConfiguration has no setters for these fields, so it is read from its own JSON form. */
    private fun buildViewConfig(label: String?, slot: String?, maml: String?, identifiers: List<ComponentIdentifier?>?): ViewConfiguration {
        val json = JsonObject()
        // A null label or slot becomes a JSON null and leaves that field null.
        json.addProperty("CmsLabel", label)
        json.addProperty("Experience", slot)
        json.addProperty("JsonContent", maml)
        val gson = Gson()
        // Null identifiers are dropped, and a null list becomes an empty array.
        json.add("ComponentIdentifiers", gson.toJsonTree(identifiers?.filterNotNull() ?: emptyList<ComponentIdentifier>()))
        // These keys must match the names Gson reads ViewConfiguration's fields by; Gson ignores
        // an unknown key and leaves its field unset.
        return gson.fromJson(json, ViewConfiguration::class.java)
    }
}
