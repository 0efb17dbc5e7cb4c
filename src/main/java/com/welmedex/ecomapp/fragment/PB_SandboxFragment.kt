/*
 * Builds a scrolling gallery that shows one promo banner for each embedded JSON sample, with
 * description rows above it, so that template variants can be compared on one screen. onCreateView
 * inflates the layout and tiles an icon behind the scroll view. It then calls addPromoBannerView
 * once per sample in a fixed order, adds a spacer and sets up the toolbar. Each call appends a
 * title row, a notes row, optional restriction and tap rows, and then either the view
 * PromoBannerUtils.getPromoBannerView builds from the JSON or a failure line. TestData holds the
 * samples as raw strings that differ mostly in IsCard, RemoveExtraPaddingWhenNoCard, buttons and
 * alignment.
 */
package com.welmedex.ecomapp.fragment

import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.view.TileDrawable

/**
 * Screen fragment that also implements AnimateBack. It keeps the implicit public no-argument
 * constructor, which the Fragment framework needs to recreate it after a configuration change or
 * process restart.
 */
class PB_SandboxFragment() : Fragment(),
    AnimateBack {

    /**
     * Container that receives every row and banner, in the order addPromoBannerView appends them.
     * It is lateinit, so touching it before onCreateView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBoxOfSand: LinearLayout
    /**
     * Scroll view around the container; it is looked up only to receive the tiled background built
     * in onCreateView.
     */
    private lateinit var mSandBoxScrollview: ScrollView
    /**
     * Root view inflated from promo_banner_sandbox. The container, the scroll view and the toolbar
     * are all looked up inside it, and onCreateView returns it.
     */
    private lateinit var mContentView: View
    /**
     * Toolbar whose navigation icon, tint and click handler are set near the end of onCreateView,
     * after all banners have been added.
     */
    private lateinit var mToolbar: Toolbar

    /**
     * Removes the registration made in onResume, so the fragment is on App.bus only while resumed.
     * Each resume adds one registration and the following pause removes it.
     */
    override fun onPause() {
        super.onPause()
        com.welmedex.ecomapp.application.App.bus.unregister(this)
    }

    /**
     * Registers after super.onResume, pairing with the unregister in onPause. Moving either call
     * to another lifecycle method would unbalance the pair across repeated pause and resume
     * cycles.
     */
    override fun onResume() {
        super.onResume()
        com.welmedex.ecomapp.application.App.bus.register(this)
    }
    /**
     * Builds the whole gallery synchronously each time the view is created. Coming back to this
     * fragment after its view was destroyed therefore inflates and rebuilds every banner again and
     * reassigns all four lateinit fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing true would attach it here first, and the view would already have a
        // parent when the framework tries to add it.
        mContentView = inflater.inflate(R.layout.promo_banner_sandbox, container, false)
        // The view with id containerOfSand becomes the LinearLayout that every later addView call
        // targets, including the final spacer.
        mBoxOfSand = mContentView.findViewById(R.id.containerOfSand)
        mSandBoxScrollview = mContentView.findViewById(R.id.sandboxScrollview)
        // getDrawable is declared nullable, and the !! turns a null result into a
        // NullPointerException here rather than later. Shader.TileMode.REPEAT is the shader mode
        // that repeats an image in both directions instead of stretching it.
        val tileDrawable = TileDrawable(ContextCompat.getDrawable(requireActivity(),
            R.drawable.ic_seemore_grayscale)!!, Shader.TileMode.REPEAT)
        // The background goes on the scroll view rather than on the container, so it fills the
        // scroll view's own bounds and does not depend on how many rows are appended.
        mSandBoxScrollview.background = tileDrawable

        // CARTBANNERS
        addPromoBannerView(TestData().examCartMiniBanner1, "MiniBanner1 - Option 1", "On Card", "Requires image and 2 text views, line restrictions", "")
        // Same MiniBanner1 JSON as the preceding call except for "IsCard": false. The restrictions
        // text is non-blank, so a Restrictions row appears, while the empty clickNotes suppresses
        // the Tapped row.
        addPromoBannerView(TestData().examCartMiniBanner1NoCard, "MiniBanner1 - Option 2", "No card, double hPadding", "Requires image and 2 text views, line restrictions", "")
        // Third MiniBanner1 variant: IsCard false plus RemoveExtraPaddingWhenNoCard true. Several
        // templates below follow this pattern: Option 1 on a card, Option 2 without one, Option 3
        // without one and without the extra padding.
        addPromoBannerView(TestData().examCartMiniBanner1NoCardNoXtraPadding, "MiniBanner1 - Option 3",
                                    "No card, no double hPadding", "Requires image and 2 text views, line restrictions", "")
        // MiniBanner2 sample with the same texts and image as MiniBanner1, but a green background
        // and purewhite text colours.
        addPromoBannerView(TestData().examCartMiniBanner2, "MiniBanner2 - Option 1", "On Card", "Requires image and 2 text views, line restrictions", "")
        // MiniBanner2 JSON with "IsCard": false added; the labels and the Restrictions row match
        // the MiniBanner1 Option 2 call.
        addPromoBannerView(TestData().examCartMiniBanner2NoCard, "MiniBanner2 - Option 2", "No card, double hPadding",
                                    "Requires image and 2 text views, line restrictions", "")
        // MiniBanner2 JSON with both IsCard false and RemoveExtraPaddingWhenNoCard true.
        addPromoBannerView(TestData().examCartMiniBanner2NoCardNoXtraPadding, "MiniBanner2 - Option 3",
                                    "No card, no double hPadding", "Requires image and 2 text views, line restrictions", "")

        // MiniBannerMoreText1 on a card. Both restrictions and clickNotes are non-blank, so this
        // banner gets Notes, Restrictions and Tapped rows. The $20 stays literal because, in
        // Kotlin, a dollar sign followed by a digit does not start a string template.
        addPromoBannerView(TestData().miniBannerMoreText1, "MiniBannerMoreText1 - Option 1", "On Card", "Requires image and 2 text views, line restrictions", "Exam DLP $20 off")
        // The no-card MoreText1 sample differs from the card one only in "IsCard": false; the tap
        // text is the same, so the Tapped row repeats.
        addPromoBannerView(TestData().miniBannerMoreText1NoCard, "MiniBannerMoreText1 - Option 2", "No card, double hPadding",
                                     "Requires image and 2 text views, line restrictions", "Exam DLP $20 off")
        // Adds RemoveExtraPaddingWhenNoCard true to the no-card MoreText1 sample.
        addPromoBannerView(TestData().miniBannerMoreText1NoCardNoXtraPadding, "MiniBannerMoreText1 - Option 3",
                                    "No card, no double hPadding", "Requires image and 2 text views, line restrictions", "Exam DLP $20 off")
        // MiniBannerMoreText2 sample: the same button, image and texts as MoreText1, with a Green
        // background instead of Indigo and its own ViewTemplate name.
        addPromoBannerView(TestData().miniBannerMoreText2, "MiniBannerMoreText2 - Option 1", "On Card", "Requires image and 2 text views, line restrictions", "Exam DLP $20 off")
        // The no-card MoreText2 sample differs from the card one only in "IsCard": false.
        addPromoBannerView(TestData().miniBannerMoreText2NoCard, "MiniBannerMoreText2 - Option 2", "No card, double hPadding",
                                    "Requires image and 2 text views, line restrictions", "Exam DLP $20 off")
        // The MoreText2 sample with IsCard false and RemoveExtraPaddingWhenNoCard true, completing
        // the three-option pattern for this template.
        addPromoBannerView(TestData().miniBannerMoreText2NoCardNoXtraPadding, "MiniBannerMoreText2 - Option 3",
                                    "No card, no double hPadding", "Requires image and 2 text views, line restrictions", "Exam DLP $20 off")
        // MEDIUM BANNERS
        addPromoBannerView(TestData().mediumBanner1SingleButton, "MediumBanner1 - Option 1", "On Card, Single button", "", "Takes to AquasoftLanding")
        // The multi-button sample adds a second button. Restrictions is "", so isNullOrBlank skips
        // that row, and only the Notes and Tapped rows precede the banner.
        addPromoBannerView(TestData().mediumBanner1MultiButton, "MediumBanner1 - Option 2", "On Card, Multi button", "", "Takes to AquasoftLanding")
        // This sample sets IsCard false and switches the background to LightBlue, keeping both
        // buttons.
        addPromoBannerView(TestData().mediumBanner1MultiButtonNoCard, "MediumBanner1 - Option 3", "No Card, Multi button, double hPadding", "", "Takes to AquasoftLanding")
        // The JSON here adds RemoveExtraPaddingWhenNoCard true to the no-card multi-button sample
        // of the previous call.
        addPromoBannerView(TestData().mediumBanner1MultiButtonNoCardNoXtraPadding, "MediumBanner1 - Option 4", "On Card, Multi button, no double hPadding", "", "Takes to AquasoftLanding")
        // MediumBanner2 JSON with no Buttons key; the width and height of its single image are
        // JSON null, and both texts are centred.
        addPromoBannerView(TestData().mediumBanner2NoButtons, "MediumBanner2 (FULL BLEED) - Option 1", "On Card, No buttons", "Always full-bleed image", "")
        // The same MediumBanner2 JSON plus a Buttons array holding one PrimaryRegular button.
        addPromoBannerView(TestData().mediumBanner2, "MediumBanner2 (FULL BLEED) - Option 2", "On Card, has buttons", "Always full-bleed image", "")
        // The no-button MediumBanner2 JSON with IsCard false.
        addPromoBannerView(TestData().mediumBanner2NoButtonsNoCard, "MediumBanner2 (FULL BLEED) - Option 3", "No Card, No buttons", "Always full-bleed image", "")
        // MediumText1 on a card: a heading, an intro, three step groups of label, title and body,
        // and one button. The \" escapes in this regular string put real quote marks into the
        // Tapped row.
        addPromoBannerView(TestData().mediumText1, "MediumText1 - Option 1", "On Card, with buttons", "", "Product search for \"acuvue\"")
        // Both restrictions and clickNotes are "", so only the title and Notes rows precede this
        // banner. Its JSON keeps the heading, the intro and the first step group only, and has no
        // Buttons key.
        addPromoBannerView(TestData().mediumText1NoCardNoButtons, "MediumText1 - Option 2", "No Card, No buttons, No Bottom margin", "", "")
        // Same shortened MediumText1 JSON with RemoveExtraPaddingWhenNoCard true added.
        addPromoBannerView(TestData().mediumText1NoCardNoButtonsNoXtraPadding, "MediumText1 - Option 3",
                                    "No Card, No double hPadding, No Bottom margin", "", "")
        // Passing null for clickNotes has the same effect as "": isNullOrBlank is true for both,
        // so no Tapped row is added.
        addPromoBannerView(TestData().mediumImageAndText1, "MediumImageAndText1 - Option 1", "On Card, 4 items", "Each row must have a SizedImage and Text", null)
        // MediumImageAndText1 sample with IsCard false and a LightBlue background.
        addPromoBannerView(TestData().mediumImageAndText1NoCard, "MediumImageAndText1 - Option 2", "No card, double hPadding",
                                    "Each row must have a SizedImage and Text", null)
        // MediumImageAndText1 sample with IsCard false and RemoveExtraPaddingWhenNoCard true; its
        // JSON holds three body texts and three images.
        addPromoBannerView(TestData().mediumImageAndText1NoCardNoXtraPadding, "MediumImageAndText1 - Option 3",
                                    "No Card, no double hPadding","Each row must have a SizedImage and Text", null)
        // SVG Mini/Medium
        addPromoBannerView(TestData().svgMiniBanner, "SvgMiniBanner - Option 1", "On Card, Image Only", "Always full-bleed image", "")
        // SvgMiniBanner JSON with IsCard false; everything else matches the card sample passed by
        // the preceding call.
        addPromoBannerView(TestData().svgMiniBannerNoCard, "SvgMiniBanner - Option 2", "No Card, Image Only", "Always full-bleed image, MAX_HEIGHT_RESTRICTIONS", "")

        // SvgMediumBanner: image-only JSON with one SVG image, a top-level Height and an equal
        // Height on the image.
        addPromoBannerView(TestData().svgMediumBanner, "SvgMediumBanner - Option 1", "On Card, Image Only", "Always full-bleed image, MAX_HEIGHT_RESTRICTIONS", "")
        addPromoBannerView(TestData().svgMediumBannerNoCard, "SvgMediumBanner - Option 1", "On Card, Image Only", "Always full-bleed image", "")

        // TileBanner1 JSON has four texts and two images, giving two texts per image, which
        // matches the restriction text shown above it.
        addPromoBannerView(TestData().tileBanner1, "TileBanner1", "On Cards", "Cards cannot be toggled off. Requires 2 text views and image per card", "")
        // TileButtons1 JSON holds four buttons of Style "tile", each with its own Action and
        // ImageURL.
        addPromoBannerView(TestData().tileButtons1, "TileButtons1", "hScrolling list of buttons", "Cards cannot be toggled off", "Each tile takes to intended location")
        // TileButtons2 JSON holds four buttons of Style "tileMedium" on a card.
        addPromoBannerView(TestData().tileButtons2, "TileButtons2 - Option 1", "4 tiles on cards", "", "Each tile takes to intended location")
        // The same TileButtons2 JSON cut to three buttons, so the tile count is odd, as the notes
        // row describes.
        addPromoBannerView(TestData().tileButtons2uneven, "TileButtons2 - Option 2", "Odd # of tiles, seemore will appear in void", "", "Each tile takes to intended location")
        // The four-button TileButtons2 JSON with IsCard false.
        addPromoBannerView(TestData().tileButtons2NoCard, "TileButtons2 - Option 3", "4 tiles, no cards", "", "Each tile takes to intended location")
        // FaqBanner on a card. After one centred header text, the texts alternate question and
        // answer for four pairs, with one SVG image and an empty Buttons array.
        addPromoBannerView(TestData().FAQBanner, "FAQBanner", "On Card, Cells will expand/collapse", "", "")
        // FaqBanner JSON with only two question and answer pairs and IsCard false.
        addPromoBannerView(TestData().FAQBannerNoCard, "FAQBanner", "No Card, Cells will expand/collapse", "", "")
        // The two-pair FaqBanner JSON with RemoveExtraPaddingWhenNoCard true added.
        addPromoBannerView(TestData().FAQBannerNoCardNoDblPadding, "FAQBanner", "No Card, Cells will expand/collapse, no double hPadding", "", "")
        // PinnedBottomButton JSON has one text and one button and sets neither Backgrounds nor
        // IsCard.
        addPromoBannerView(TestData().pinnedBottomButton, "Pinned Bottom Button", "1 textview under button", "", "ExamLanding")
        addPromoBannerView(TestData().mediumBanner1_1_buddons_YES_CARD, "MediumBanner1", "2 texts: center aligned", "", "AquasoftLanding")
        // MediumBanner1 JSON with trailing alignment on both texts and a SecondaryRegular second
        // button whose action differs from the first.
        addPromoBannerView(TestData().mediumBanner1_2_buddons, "MediumBanner1", "2 texts: right aligned", "", "B1-AquasoftLanding B2-Home")
        // MediumBanner1 JSON with leading alignment on both texts and a TertiaryLink second
        // button.
        addPromoBannerView(TestData().mediumBanner1_buddons_1_link, "MediumBanner1", "2 texts: left aligned", "", "B1-AquasoftLanding L1-Home")

        // spacer
        val spacerTV =  View(requireActivity())
        // ViewGroup.LayoutParams takes pixels, so the spacer is 32 by 32 pixels at every screen
        // density, unlike the row paddings that go through convertDpToPixel. LinearLayout converts
        // these params to its own type when the view is added.
        spacerTV.layoutParams = ViewGroup.LayoutParams(32, 32)
        // Appended after the last banner, so it adds trailing space at the bottom of the scrolling
        // list.
        mBoxOfSand.addView(spacerTV)
        // Found in the same inflated root. The host must be MyActivity, because the cast on the
        // next line throws ClassCastException for any other activity.
        mToolbar = mContentView.findViewById(R.id.pbSandboxToolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        // A navigation click delegates to the activity's back handling, so the toolbar arrow
        // behaves like the system back action.
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }


        (activity as MyActivity).alterHamburgerMenu(arrayListOf(R.id.menu_item_contact))
        // The host's hamburger menu has just been given a one-element list holding
        // menu_item_contact. The returned root is the view the fragment manager attaches.
        return mContentView
    }

    /**
     * Appends one gallery entry to mBoxOfSand. The notes row is always shown, while the
     * restrictions and clickNotes rows appear only when their text is non-blank. For example, the
     * MediumText1 Option 2 call passes "" for both and gets only the title and Notes rows before
     * its banner.
     */
    private fun addPromoBannerView(viewJson: String, templateLabel: String,
                                   notes: String?, restrictions: String?, clickNotes: String?) {
        // A fresh ViewConfiguration per entry with only maml set; every other field keeps its
        // default, and the failure row later prints two of them.
        val config = ViewConfiguration().apply {
            maml = viewJson
        }

        // Inside apply, this is the new TextView, so addView(this) inserts the view while it is
        // built. Rows therefore appear in the same order as the blocks that create them.
        val templateLabelTV = TextView(requireContext()).apply {
            text = templateLabel
            setTextColor(ContextCompat.getColor(requireContext(), R.color.sandbox_header_text))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sandbox_header_background))
            // The Kotlin textSize setter calls TextView.setTextSize(float), which treats 17 as
            // scaled pixels, so the title follows the user's font scale.
            textSize = 17f
            // Padding is 16 dp left and right and 8 dp top and bottom. toInt truncates the
            // converted Float, so a result of 10.5 becomes 10 pixels.
            setPadding(AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                                AndroidUtils.convertDpToPixel(8f, requireContext()).toInt(),
                                AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                                AndroidUtils.convertDpToPixel(8f, requireContext()).toInt())
            mBoxOfSand.addView(this)
        }
        val notesTV = TextView(requireContext()).apply {
            // The Elvis operator replaces only null. A null notes value prints "Notes: none",
            // while an empty string prints "Notes: " with nothing after it.
            text = "Notes: ${notes ?: "none"}"
            setTextColor(ContextCompat.getColor(requireContext(), R.color.sandbox_subheader_text))
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sandbox_subheader_background))
            setPadding(AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                                AndroidUtils.convertDpToPixel(8f, requireContext()).toInt(),
                                AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                                AndroidUtils.convertDpToPixel(8f, requireContext()).toInt())
            mBoxOfSand.addView(this)
        }
        // isNullOrBlank is true for null, "" and whitespace-only strings, so all three skip this
        // row; only visible text produces a Restrictions line.
        if (restrictions.isNullOrBlank().not()) {
            TextView(requireContext()).apply {
                text = "Restrictions: $restrictions"
                setTextColor(ContextCompat.getColor(requireContext(), R.color.sandbox_subheader_text))
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sandbox_subheader_background))
                // The top padding is 0, so this row sits right under the Notes row, whose own 8 dp
                // bottom padding provides the gap. The shared colours make the two rows read as
                // one block.
                setPadding(AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                        0,
                        AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                        AndroidUtils.convertDpToPixel(8f, requireContext()).toInt())
                mBoxOfSand.addView(this)

            }
        }
        // Uses the same non-blank rule as restrictions, so null, "" and whitespace-only clickNotes
        // all leave out the Tapped row.
        if (clickNotes.isNullOrBlank().not()) {
            TextView(requireContext()).apply {
                text = "Tapped: $clickNotes"
                setTextColor(ContextCompat.getColor(requireContext(), R.color.sandbox_subheader_text))
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sandbox_subheader_background))
                // Same padding as the Restrictions row: nothing on top, 16 dp on the sides and 8
                // dp at the bottom, converted through convertDpToPixel and truncated by toInt.
                setPadding(AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                    0,
                    AndroidUtils.convertDpToPixel(16f, requireContext()).toInt(),
                    AndroidUtils.convertDpToPixel(8f, requireContext()).toInt())
                mBoxOfSand.addView(this)

            }
        }

        // getPromoBannerView receives the activity, the config holding the JSON and the string
        // "PBSandbox", and returns a nullable View. A null result is handled below instead of
        // being added.
        val promoBannerView = PromoBannerUtils.getPromoBannerView(requireActivity(), config, "PBSandbox")
        // A non-null banner is appended right after its description rows, so each banner sits
        // directly below its own labels.
        if (promoBannerView != null) {
            mBoxOfSand.addView(promoBannerView)
        } else {
            // The failure row lets the gallery continue, so a sample that yields no view does not
            // stop later calls from adding their banners.
            TextView(requireContext()).apply {
                // String plus on a nullable value writes the text null, so an unset slot or label
                // appears as "null" in the message instead of throwing.
                text = "Failed to load content: " + config.slot + ":" + config.appPersonalContentLabel
                // Only the left padding is set, to 64 raw pixels, not converted from dp, so its
                // visual width varies with screen density.
                setPadding(64, 0, 0, 0)
                mBoxOfSand.addView(this)
            }
        }
    }
    /**
     * HOLDS JSON for the different potential Banners types
     */
    inner class TestData() {
        // CART BANNERS
        val examCartMiniBanner1 = """{
    "ViewTemplate": "MiniBanner1",
    "Backgrounds": [
        {
            "Color": "secondaryyellow"
        }
    ],
    "Texts": [
        {
            "Text": "Don't forget your exam!",
            "FontStyle": "H4",
            "Color": "textblue"
        },
        {
            "Text": "The doctor can't review the exam until the order is placed.",
            "FontStyle": "Regular16",
            "Color": "textblue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1666285897/mobile-app/alertIcon.png",
            "IsSVG": false
        }
    ]
}"""
        /**
         * Same JSON as examCartMiniBanner1 with "IsCard" : false appended as the last key.
         */
        val examCartMiniBanner1NoCard = """{
    "ViewTemplate": "MiniBanner1",
    "Backgrounds": [
        {
            "Color": "secondaryyellow"
        }
    ],
    "Texts": [
        {
            "Text": "Don't forget your exam!",
            "FontStyle": "H4",
            "Color": "textblue"
        },
        {
            "Text": "The doctor can't review the exam until the order is placed.",
            "FontStyle": "Regular16",
            "Color": "textblue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1666285897/mobile-app/alertIcon.png",
            "IsSVG": false
        }
    ],
  "IsCard" : false
}"""
        /**
         * Adds RemoveExtraPaddingWhenNoCard true on top of IsCard false; this key appears only
         * together with IsCard false throughout TestData.
         */
        val examCartMiniBanner1NoCardNoXtraPadding = """{
    "ViewTemplate": "MiniBanner1",
    "Backgrounds": [
        {
            "Color": "secondaryyellow"
        }
    ],
    "Texts": [
        {
            "Text": "Don't forget your exam!",
            "FontStyle": "H4",
            "Color": "textblue"
        },
        {
            "Text": "The doctor can't review the exam until the order is placed.",
            "FontStyle": "Regular16",
            "Color": "textblue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1666285897/mobile-app/alertIcon.png",
            "IsSVG": false
        }
    ],
  "IsCard" : false,
  "RemoveExtraPaddingWhenNoCard": true
}"""

        /**
         * MiniBanner2 sample: the same two texts and image as MiniBanner1, with a green background
         * and purewhite texts.
         */
        val examCartMiniBanner2 = """{
    "ViewTemplate": "MiniBanner2",
    "Backgrounds": [
        {
            "Color": "green"
        }
    ],
    "Texts": [
        {
            "Text": "Don't forget your exam!",
            "FontStyle": "H4",
            "Color": "purewhite"
        },
        {
            "Text": "The doctor can't review the exam until the order is placed.",
            "FontStyle": "Regular16",
            "Color": "purewhite"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1666285897/mobile-app/alertIcon.png",
            "IsSVG": false
        }
    ]
}"""
        /**
         * Same JSON as examCartMiniBanner2 with "IsCard" : false appended.
         */
        val examCartMiniBanner2NoCard = """{
    "ViewTemplate": "MiniBanner2",
    "Backgrounds": [
        {
            "Color": "green"
        }
    ],
    "Texts": [
        {
            "Text": "Don't forget your exam!",
            "FontStyle": "H4",
            "Color": "purewhite"
        },
        {
            "Text": "The doctor can't review the exam until the order is placed.",
            "FontStyle": "Regular16",
            "Color": "purewhite"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1666285897/mobile-app/alertIcon.png",
            "IsSVG": false
        }
    ],
  "IsCard" : false
}"""

        /**
         * MiniBanner2 with IsCard false and RemoveExtraPaddingWhenNoCard true.
         */
        val examCartMiniBanner2NoCardNoXtraPadding = """{
    "ViewTemplate": "MiniBanner2",
    "Backgrounds": [
        {
            "Color": "green"
        }
    ],
    "Texts": [
        {
            "Text": "Don't forget your exam!",
            "FontStyle": "H4",
            "Color": "purewhite"
        },
        {
            "Text": "The doctor can't review the exam until the order is placed.",
            "FontStyle": "Regular16",
            "Color": "purewhite"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1666285897/mobile-app/alertIcon.png",
            "IsSVG": false
        }
    ],
  "IsCard" : false,
  "RemoveExtraPaddingWhenNoCard": true
}"""

        /**
         * FaqBanner sample. The first text is a centred header, and the rest alternate an Indigo
         * Medium18 question and a TextBlue Regular16 answer for four pairs. It has one SVG image
         * whose Width is JSON null, and an empty Buttons array.
         */
        val FAQBanner = """{
  "ViewTemplate" : "FaqBanner",
  "Backgrounds" : [
    {
      "Color" : "MediumBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "Medium18",
      "Text" : "Still have questions about getting your contacts with our fast, free shipping? We've got answers.",
      "Alignment" : "center"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How do I place an order?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Ordering with LensShop is simple! Our How to Order page will quickly teach you how to order a product. If you're still having trouble, you can call us at 1-800-555-0100 to help you through the process or use the live chat option in the bottom corner of your screen.",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How do I check the status of my order?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "First, be sure to sign into your account. Then click the three-line menu button near our logo in the top left of the screen. Your most recent order will be displayed, and you can also print or email your receipt. If you want to see past orders, scroll to the bottom of the order details and click “See more orders.”",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "What shipping options do you offer?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "All of them: Standard (5-7 business days) · Ridiculously fast (2-3 business days) · Teleported (basically) (1 business day). These shipping times are how long it takes to ship after we verify your prescription, which can take up to one full business day. To have your order shipped right away, text a picture of it and send to 55500. Your order will typically ship the same day.",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How long does it take for my order to ship?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "With a prescription on file, your order will likely ship today. Sending your prescription is easy. Just snap a pic and upload it or fill in the info manually. If we need to double-check with your eye care provider, no problem! We'll give them a call and get everything squared away (verification with your eye doctor may take up to one business day).",
      "Alignment" : "leading"
    }
  ],
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : 100,
      "IsSVG" : true,
      "ImageURL" : "https://img.lensshop.example/image/upload/v1650313058/mobile-app/25_app.svg"
    }
  ],
  "Buttons" : [

  ],
  "IsCard" : true
}"""
        /**
         * Shorter FaqBanner sample with the header and two question and answer pairs, and IsCard
         * false.
         */
        val FAQBannerNoCard = """{
  "ViewTemplate" : "FaqBanner",
  "Backgrounds" : [
    {
      "Color" : "MediumBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "Medium18",
      "Text" : "Still have questions about getting your contacts with our fast, free shipping? We've got answers.",
      "Alignment" : "center"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How do I place an order?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Ordering with LensShop is simple! Our How to Order page will quickly teach you how to order a product. If you're still having trouble, you can call us at 1-800-555-0100 to help you through the process or use the live chat option in the bottom corner of your screen.",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How do I check the status of my order?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "First, be sure to sign into your account. Then click the three-line menu button near our logo in the top left of the screen. Your most recent order will be displayed, and you can also print or email your receipt. If you want to see past orders, scroll to the bottom of the order details and click “See more orders.”",
      "Alignment" : "leading"
    }
  ],
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : 100,
      "IsSVG" : true,
      "ImageURL" : "https://img.lensshop.example/image/upload/v1650313058/mobile-app/25_app.svg"
    }
  ],
  "Buttons" : [

  ],
  "IsCard" : false
}"""
        /**
         * Same texts as FAQBannerNoCard, with RemoveExtraPaddingWhenNoCard placed first. JSON
         * object member order carries no meaning, so its position does not change the parsed
         * result.
         */
        val FAQBannerNoCardNoDblPadding = """{
  "ViewTemplate" : "FaqBanner",
  "RemoveExtraPaddingWhenNoCard": true,
  "Backgrounds" : [
    {
      "Color" : "MediumBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "Medium18",
      "Text" : "Still have questions about getting your contacts with our fast, free shipping? We've got answers.",
      "Alignment" : "center"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How do I place an order?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Ordering with LensShop is simple! Our How to Order page will quickly teach you how to order a product. If you're still having trouble, you can call us at 1-800-555-0100 to help you through the process or use the live chat option in the bottom corner of your screen.",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Medium18",
      "Text" : "How do I check the status of my order?",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "First, be sure to sign into your account. Then click the three-line menu button near our logo in the top left of the screen. Your most recent order will be displayed, and you can also print or email your receipt. If you want to see past orders, scroll to the bottom of the order details and click “See more orders.”",
      "Alignment" : "leading"
    }
  ],
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : 100,
      "IsSVG" : true,
      "ImageURL" : "https://img.lensshop.example/image/upload/v1650313058/mobile-app/25_app.svg"
    }
  ],
  "Buttons" : [

  ],
  "IsCard" : false
}"""
        // MEDIUM BANNERS
        val mediumBanner1_1_buddons_YES_CARD = """{
  "ViewTemplate" : "MediumBanner1",
  "IsCard": true,
  "Backgrounds" : [
    {
      "Color" : "PureWhite",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort."
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    }
  ]
}"""

        // ONE BUTTON
        val mediumBanner1SingleButton = """{
  "ViewTemplate" : "MediumBanner1",
  "IsCard": true,
  "Backgrounds" : [
    {
      "Color" : "PureWhite",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort."
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    }
  ]
}"""

        // MULTI BUTTONS
        val mediumBanner1MultiButton = """{
  "ViewTemplate" : "MediumBanner1",
  "IsCard": true,
  "Backgrounds" : [
    {
      "Color" : "PureWhite",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort."
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    },
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "tertiarylink",
      "Title" : "Learn more",
      "TrackingMessage" : null
    }
  ]
}"""
        /**
         * Multi-button MediumBanner1 with IsCard false and a LightBlue background; its second
         * button uses the Style value secondaryregular.
         */
        val mediumBanner1MultiButtonNoCard = """{
  "ViewTemplate" : "MediumBanner1",
  "IsCard": false,
  "Backgrounds" : [
    {
      "Color" : "LightBlue",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort."
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    },
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "secondaryregular",
      "Title" : "Learn more",
      "TrackingMessage" : null
    }
  ]
}"""
        /**
         * Same as mediumBanner1MultiButtonNoCard plus RemoveExtraPaddingWhenNoCard true, with the
         * second button's Style written as SecondaryRegular.
         */
        val mediumBanner1MultiButtonNoCardNoXtraPadding = """{
  "ViewTemplate" : "MediumBanner1",
  "IsCard": false,
  "RemoveExtraPaddingWhenNoCard": true,
  "Backgrounds" : [
    {
      "Color" : "LightBlue",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort."
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    },
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "SecondaryRegular",
      "Title" : "Learn more",
      "TrackingMessage" : null
    }
  ]
}"""


        // MEDIUM BANNER2 - FULLBLEED IMAGE
        val mediumBanner2NoButtons = """{
  "Backgrounds" : [
    {
      "Color" : "PureWhite"
    }
  ],
  "ViewTemplate" : "MediumBanner2",
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : null,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1730392175\/UHCVisionHero_3x.png",
      "IsSVG" : false
    }
  ],
  "Texts" : [
    {
      "Text" : "UnitedHealthcare Vision offers online prescription renewal",
      "Color" : "TextBlue",
      "FontStyle" : "H4",
      "Alignment" : "center"
    },
    {
      "Color" : "TextBlue",
      "Alignment" : "center",
      "FontStyle" : "Regular16",
      "Text" : "Complete your vision exam in less than 10 minutes and get your prescription renewed at no additional cost."
    }
  ],
  "IsCard" : true
}"""
        /**
         * MediumBanner2 with IsCard false. In these raw strings, \/ stays as two characters, and a
         * JSON parser then decodes \/ to a plain slash in the image URL.
         */
        val mediumBanner2NoButtonsNoCard = """{
  "Backgrounds" : [
    {
      "Color" : "PureWhite"
    }
  ],
  "ViewTemplate" : "MediumBanner2",
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : null,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1730392175\/UHCVisionHero_3x.png",
      "IsSVG" : false
    }
  ],
  "Texts" : [
    {
      "Text" : "UnitedHealthcare Vision offers online prescription renewal",
      "Color" : "TextBlue",
      "FontStyle" : "H4",
      "Alignment" : "center"
    },
    {
      "Color" : "TextBlue",
      "Alignment" : "center",
      "FontStyle" : "Regular16",
      "Text" : "Complete your vision exam in less than 10 minutes and get your prescription renewed at no additional cost."
    }
  ],
  "IsCard" : false
}"""
        /**
         * MediumBanner2 on a card with a Buttons array of one PrimaryRegular button; its image and
         * centred texts match the no-button samples.
         */
        val mediumBanner2 = """{
  "Backgrounds" : [
    {
      "Color" : "PureWhite"
    }
  ],
  "ViewTemplate" : "MediumBanner2",
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : null,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1730392175\/UHCVisionHero_3x.png",
      "IsSVG" : false
    }
  ],
  "Texts" : [
    {
      "Text" : "UnitedHealthcare Vision offers online prescription renewal",
      "Color" : "TextBlue",
      "FontStyle" : "H4",
      "Alignment" : "center"
    },
    {
      "Color" : "TextBlue",
      "Alignment" : "center",
      "FontStyle" : "Regular16",
      "Text" : "Complete your vision exam in less than 10 minutes and get your prescription renewed at no additional cost."
    }
  ],
  "IsCard" : true,
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Verify my insurance",
      "TrackingMessage" : null
    }
  ]
}"""
        /**
         * MediumBanner1 without an IsCard key. Both texts use trailing alignment, and the second
         * button is SecondaryRegular with a different action from the first.
         */
        val mediumBanner1_2_buddons = """{
  "ViewTemplate" : "MediumBanner1",
  "Backgrounds" : [
    {
      "Color" : "PureWhite",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort.",
      "Alignment" : "trailing"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts",
      "Alignment" : "trailing"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    },
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=launchapp",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "SecondaryRegular",
      "Title" : "Never mind",
      "TrackingMessage" : null
    }
  ]
}"""
        /**
         * MediumBanner1 without an IsCard key. Both texts use leading alignment, and the second
         * button uses the TertiaryLink style.
         */
        val mediumBanner1_buddons_1_link = """{
  "ViewTemplate" : "MediumBanner1",
  "Backgrounds" : [
    {
      "Color" : "PureWhite",
      "ImageURL" : null
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Stop settling for less comfort.",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "Regular16",
      "Text" : "Try AquaSoft Daily contacts",
      "Alignment" : "leading"
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/cdn.buttercms.com\/L2Eog0lTSuKG62q0PNSQ",
      "Width" : 100,
      "Height" : 100
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=promotionallanding&brandid=005124",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "PrimaryRegular",
      "Title" : "Try now",
      "TrackingMessage" : null
    },
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/applaunch?action=launchapp",
      "ImageURL" : null,
      "Destination" : "app",
      "Style" : "TertiaryLink",
      "Title" : "Never mind",
      "TrackingMessage" : null
    }
  ]
}"""

        /**
         * SvgMiniBanner on a card: a LightBlue background and one SVG image, with the same Height
         * at the top level and on the image, and no texts or buttons.
         */
        val svgMiniBanner = """{
    "ViewTemplate": "SvgMiniBanner",
    "Height": 100,
    "IsCard": true,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1660162404/email/app.svg",
            "IsSVG": true,
            "Height": 100
        }
    ]
}"""
        /**
         * Same as svgMiniBanner except for "IsCard": false.
         */
        val svgMiniBannerNoCard = """{
    "ViewTemplate": "SvgMiniBanner",
    "Height": 100,
    "IsCard": false,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1660162404/email/app.svg",
            "IsSVG": true,
            "Height": 100
        }
    ]
}"""
        /**
         * SvgMediumBanner on a card with a different SVG image and a larger matching Height at the
         * top level and on the image.
         */
        val svgMediumBanner = """{
    "ViewTemplate": "SvgMediumBanner",
    "Height": 300,
    "IsCard": true,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1731014618/uhcbottomsection.svg",
            "IsSVG": true,
            "Height": 300
        }
    ]
}"""
        /**
         * Same as svgMediumBanner except for "IsCard": false.
         */
        val svgMediumBannerNoCard = """{
    "ViewTemplate": "SvgMediumBanner",
    "Height": 300,
    "IsCard": false,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https://img.lensshop.example/image/upload/v1731014618/uhcbottomsection.svg",
            "IsSVG": true,
            "Height": 300
        }
    ]
}"""

        /**
         * One text and one PrimaryRegular button. The \n in this raw string stays as backslash and
         * n, which JSON decoding turns into a line break inside the text.
         */
        val pinnedBottomButton = """{
    "ViewTemplate": "PinnedBottomButton",
    "Texts": [
        {
            "Text": "By continuing, LensShop will coordinate with\nExpressExam to facilitate your prescription renewal.",
            "FontStyle": "Regular13",
            "Color": "TextBlue"
        }
    ],
    "Buttons": [
        {
            "Style": "PrimaryRegular",
            "Title": "Continue",
            "Action": "https://link.lensshop.example/?action=expressexamneworder",
            "Destination": "app"
        }
    ]
}"""
        // MEDIUM TEXT
        val mediumText1 = """{
  "ViewTemplate" : "MediumText1",
  "Backgrounds" : [
    {
      "Color" : "PureWhite"
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Ordering is crazy easy.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "We'll have your contacts shipped in no time. P.S. with your prescription info on file, we can do same-day\/next-day shipping, no problem.",
      "Alignment" : "leading"
    },
    {
      "Color" : "BetterWayBlue",
      "FontStyle" : "Medium14",
      "Text" : "Step 1",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Search for your brand.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Do a quick search for your brand in the search bar at the top of the page. Or use your phone and tap the scan button in the search bar to scan the side of your box.",
      "Alignment" : "leading"
    },
    {
      "Color" : "BetterWayBlue",
      "FontStyle" : "Medium14",
      "Text" : "Step 2",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Enter your prescription.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular18",
      "Text" : "Upload a pic of your prescription, enter the info manually, or we can contact your eye doctor for you.",
      "Alignment" : "leading"
    },
    {
      "Color" : "BetterWayBlue",
      "FontStyle" : "Medium14",
      "Text" : "Step 3",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Hit order. Sit back and relax.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular18",
      "Text" : "Once your prescription is verified, we'll ship your contacts for free.",
      "Alignment" : "leading"
    }
  ],
  "Buttons" : [
    {
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/brandslist?brandname=acuvue",
      "ImageURL" : null,
      "Destination" : "App",
      "Style" : "PrimaryRegular",
      "Title" : "Find my contacts",
      "TrackingMessage" : ""
    }
  ],
  "IsCard" : true
}"""
        /**
         * Shortened MediumText1 with a LightBlue background: the heading, the intro and the first
         * step group only, no Buttons key, and IsCard false.
         */
        val mediumText1NoCardNoButtons = """{
  "ViewTemplate" : "MediumText1",
  "Backgrounds" : [
    {
      "Color" : "LightBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Ordering is crazy easy.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "We'll have your contacts shipped in no time. P.S. with your prescription info on file, we can do same-day\/next-day shipping, no problem.",
      "Alignment" : "leading"
    },
    {
      "Color" : "BetterWayBlue",
      "FontStyle" : "Medium14",
      "Text" : "Step 1",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Search for your brand.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Do a quick search for your brand in the search bar at the top of the page. Or use your phone and tap the scan button in the search bar to scan the side of your box.",
      "Alignment" : "leading"
    }
  ],
  "IsCard" : false
}"""
        /**
         * Same as mediumText1NoCardNoButtons with RemoveExtraPaddingWhenNoCard true placed right
         * after ViewTemplate.
         */
        val mediumText1NoCardNoButtonsNoXtraPadding = """{
  "ViewTemplate" : "MediumText1",
  "RemoveExtraPaddingWhenNoCard" : true,
  "Backgrounds" : [
    {
      "Color" : "LightBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Ordering is crazy easy.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "We'll have your contacts shipped in no time. P.S. with your prescription info on file, we can do same-day\/next-day shipping, no problem.",
      "Alignment" : "leading"
    },
    {
      "Color" : "BetterWayBlue",
      "FontStyle" : "Medium14",
      "Text" : "Step 1",
      "Alignment" : "leading"
    },
    {
      "Color" : "Indigo",
      "FontStyle" : "H4",
      "Text" : "Search for your brand.",
      "Alignment" : "leading"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Do a quick search for your brand in the search bar at the top of the page. Or use your phone and tap the scan button in the search bar to scan the side of your box.",
      "Alignment" : "leading"
    }
  ],
  "IsCard" : false
}"""

        // TILE BANNERS
        val tileBanner1 = """{
    "IsCard": true,
    "ViewTemplate": "TileBanner1",
    "Backgrounds": [
        {
            "Color": "PureWhite"
        }
    ],
    "Texts": [
        {
            "Text": "Get the lowest price",
            "FontStyle": "Medium18",
            "Color": "Indigo"
        },
        {
            "Text": "With our best-price guarantee",
            "FontStyle": "Regular14",
            "Color": "TextBlue"
        },
        {
            "Text": "Get fast, free shipping",
            "FontStyle": "Medium18",
            "Color": "Indigo"
        },
        {
            "Text": "Save even more with benefits",
            "FontStyle": "Regular14",
            "Color": "TextBlue"
        }
    ],
    "SizedImages": [
        {
            "ImageURL": "https:\/\/img.lensshop.example\/image\/upload\/v1675459798\/mobile-app\/64_piggy-bank.svg",
            "IsSVG": true
        },
        {
            "ImageURL": "https:\/\/img.lensshop.example\/image\/upload\/v1675459776\/mobile-app\/64_truck.svg",
            "IsSVG": true
        }
    ]
}"""
        /**
         * TileButtons1 on a card with four buttons of Style tile; each has a Title, an Action,
         * Destination app and a PNG ImageURL.
         */
        val tileButtons1 = """{
    "ViewTemplate": "TileButtons1",
    "IsCard": true,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "Buttons": [
        {
            "Style": "tile",
            "Title": "Account",
            "Action": "https://link.lensshop.example/account-settings",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1698872301/32_person-alt.png"
        },
        {
            "Style": "tile",
            "Title": "New Rx",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1698872293/32_contact.png"
        },
        {
            "Style": "tile",
            "Title": "AquaSoft",
            "Action": "https://link.lensshop.example/applaunch?action=promotionallanding&brandid=005124",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1698872286/32_water-drop.png"
        },
        {
            "Style": "tile",
            "Title": "Exam",
            "Action": "https://link.lensshop.example/expressexamneworder",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1698872277/32_eye-test.png"
        }
    ]
}"""
        /**
         * TileButtons2 on a card with four buttons of Style tileMedium, each with its own title,
         * action and image.
         */
        val tileButtons2 = """{
    "ViewTemplate": "TileButtons2",
    "IsCard": true,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "Buttons": [
        {
            "Style": "tileMedium",
            "Title": "Eye exam",
            "Action": "https://link.lensshop.example/expressexamneworder",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399432/64_eye-test.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Contacts",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399564/64_contacts_blue_back.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Insurance",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399561/64_shield_blue_back.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Upload Rx",
            "Action": "https://link.lensshop.example/applaunch?action=promotionallanding&brandid=005124",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399557/64_rx-paper_blue_back.png"
        }
    ]
}"""
        /**
         * Same four tileMedium buttons as tileButtons2, with "IsCard": false.
         */
        val tileButtons2NoCard = """{
    "ViewTemplate": "TileButtons2",
    "IsCard": false,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "Buttons": [
        {
            "Style": "tileMedium",
            "Title": "Eye exam",
            "Action": "https://link.lensshop.example/expressexamneworder",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399432/64_eye-test.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Contacts",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399564/64_contacts_blue_back.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Insurance",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399561/64_shield_blue_back.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Upload Rx",
            "Action": "https://link.lensshop.example/applaunch?action=promotionallanding&brandid=005124",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399557/64_rx-paper_blue_back.png"
        }
    ]
}"""
        /**
         * The first three buttons of tileButtons2, giving an odd tile count, on a card.
         */
        val tileButtons2uneven = """{
    "ViewTemplate": "TileButtons2",
    "IsCard": true,
    "Backgrounds": [
        {
            "Color": "LightBlue"
        }
    ],
    "Buttons": [
        {
            "Style": "tileMedium",
            "Title": "Eye exam",
            "Action": "https://link.lensshop.example/expressexamneworder",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399432/64_eye-test.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Contacts",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399564/64_contacts_blue_back.png"
        },
        {
            "Style": "tileMedium",
            "Title": "Insurance",
            "Action": "https://link.lensshop.example/launchapptonewprescription",
            "Destination": "app",
            "ImageURL": "https://img.lensshop.example/image/upload/v1699399561/64_shield_blue_back.png"
        }
    ]
}"""

        //ImageAndText
        val mediumImageAndText1 = """{
  "ViewTemplate" : "MediumImageAndText1",
  "Backgrounds" : [
    {
      "Color" : "PureWhite"
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H2",
      "Text" : "How does it work?",
      "Alignment" : "center"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Answer a few questions and look at some images, just like at the doctor's office.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Next, a board-certified ophthalmologist will carefully review your exam results the same day.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Once again, the next thing, a board-certified ophthalmologist will carefully review your exam results the same day.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Then you will receive a new, guaranteed-accurate contact lens prescription in 24 hours!",
      "Alignment" : null
    }
  ],
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950115\/mobile-app\/circle_eye_chart_1.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950142\/mobile-app\/circle_doctor.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950135\/mobile-app\/circle_rx.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950135\/mobile-app\/circle_rx.svg"
    }
  ],
  "IsCard" : true
}"""
        /**
         * MediumImageAndText1 with IsCard false and a LightBlue background. It holds a centred H2
         * heading, five body texts with null Alignment, and five SVG images.
         */
        val mediumImageAndText1NoCard = """{
  "ViewTemplate" : "MediumImageAndText1",
  "Backgrounds" : [
    {
      "Color" : "LightBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H2",
      "Text" : "How does it work?",
      "Alignment" : "center"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Answer a few questions and look at some images, just like at the doctor's office.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Next, a board-certified ophthalmologist will carefully review your exam results the same day.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Next, a board-certified ophthalmologist will carefully review your exam results the same day.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Next, a board-certified ophthalmologist will carefully review your exam results the same day.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Then you will receive a new, guaranteed-accurate contact lens prescription in 24 hours!",
      "Alignment" : null
    }
  ],
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950115\/mobile-app\/circle_eye_chart_1.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950142\/mobile-app\/circle_doctor.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950142\/mobile-app\/circle_doctor.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950142\/mobile-app\/circle_doctor.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950135\/mobile-app\/circle_rx.svg"
    }
  ],
  "IsCard" : false
}"""
        /**
         * MediumImageAndText1 with a heading, three body texts and three SVG images; it sets
         * IsCard false and RemoveExtraPaddingWhenNoCard true.
         */
        val mediumImageAndText1NoCardNoXtraPadding = """{
  "ViewTemplate" : "MediumImageAndText1",
  "Backgrounds" : [
    {
      "Color" : "LightBlue"
    }
  ],
  "Texts" : [
    {
      "Color" : "Indigo",
      "FontStyle" : "H2",
      "Text" : "How does it work?",
      "Alignment" : "center"
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Answer a few questions and look at some images, just like at the doctor's office.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Next, a board-certified ophthalmologist will carefully review your exam results the same day.",
      "Alignment" : null
    },
    {
      "Color" : "TextBlue",
      "FontStyle" : "Regular16",
      "Text" : "Then you will receive a new, guaranteed-accurate contact lens prescription in 24 hours!",
      "Alignment" : null
    }
  ],
  "SizedImages" : [
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950115\/mobile-app\/circle_eye_chart_1.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950142\/mobile-app\/circle_doctor.svg"
    },
    {
      "Width" : null,
      "Height" : null,
      "IsSVG" : true,
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1679950135\/mobile-app\/circle_rx.svg"
    }
  ],
  "IsCard" : false,
  "RemoveExtraPaddingWhenNoCard" : true
}"""
        // Template: MiniBannerMoreText1
        val miniBannerMoreText1 = """{
  "Buttons" : [
    {
      "Title" : "Exam Coupon Button",
      "Style" : "template",
      "TrackingMessage" : "Exam Coupon RTD Tapped",
      "Destination" : "app",
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/e20c",
      "ImageURL" : null
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1697126292\/examCouponRTD20.png",
      "Height" : 72,
      "Width" : null,
      "IsSVG" : false
    }
  ],
  "Backgrounds" : [
    {
      "Color" : "Indigo"
    }
  ],
  "IsCard" : true,
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "H5",
      "Alignment" : "leading",
      "Text" : "Take a $20 vision exam,\nget $20 off contacts."
    },
    {
      "FontStyle" : "Regular16",
      "Color" : "PureWhite",
      "Text" : "Tap here to start.",
      "Alignment" : "leading"
    }
  ],
  "ViewTemplate" : "MiniBannerMoreText1"
}"""
        /**
         * MoreText1 sample with IsCard false. Its single button has Style template and a
         * TrackingMessage. The raw string keeps $20 literal, and \n in it becomes a line break
         * only after JSON decoding.
         */
        val miniBannerMoreText1NoCard = """{
  "Buttons" : [
    {
      "Title" : "Exam Coupon Button",
      "Style" : "template",
      "TrackingMessage" : "Exam Coupon RTD Tapped",
      "Destination" : "app",
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/e20c",
      "ImageURL" : null
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1697126292\/examCouponRTD20.png",
      "Height" : 72,
      "Width" : null,
      "IsSVG" : false
    }
  ],
  "Backgrounds" : [
    {
      "Color" : "Indigo"
    }
  ],
  "IsCard" : false,
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "H5",
      "Alignment" : "leading",
      "Text" : "Take a $20 vision exam,\nget $20 off contacts."
    },
    {
      "FontStyle" : "Regular16",
      "Color" : "PureWhite",
      "Text" : "Tap here to start.",
      "Alignment" : "leading"
    }
  ],
  "ViewTemplate" : "MiniBannerMoreText1"
}"""
        /**
         * MoreText1 with IsCard false and RemoveExtraPaddingWhenNoCard true; the button, image and
         * texts match the card sample.
         */
        val miniBannerMoreText1NoCardNoXtraPadding = """{
  "Buttons" : [
    {
      "Title" : "Exam Coupon Button",
      "Style" : "template",
      "TrackingMessage" : "Exam Coupon RTD Tapped",
      "Destination" : "app",
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/e20c",
      "ImageURL" : null
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1697126292\/examCouponRTD20.png",
      "Height" : 72,
      "Width" : null,
      "IsSVG" : false
    }
  ],
  "Backgrounds" : [
    {
      "Color" : "Indigo"
    }
  ],
  "IsCard" : false,
  "RemoveExtraPaddingWhenNoCard" : true,
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "H5",
      "Alignment" : "leading",
      "Text" : "Take a $20 vision exam,\nget $20 off contacts."
    },
    {
      "FontStyle" : "Regular16",
      "Color" : "PureWhite",
      "Text" : "Tap here to start.",
      "Alignment" : "leading"
    }
  ],
  "ViewTemplate" : "MiniBannerMoreText1"
}"""
        // Template: MiniBannerMoreText2
        val miniBannerMoreText2 = """{
  "Buttons" : [
    {
      "Title" : "Exam Coupon Button",
      "Style" : "template",
      "TrackingMessage" : "Exam Coupon RTD Tapped",
      "Destination" : "app",
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/e20c",
      "ImageURL" : null
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1697126292\/examCouponRTD20.png",
      "Height" : 72,
      "Width" : null,
      "IsSVG" : false
    }
  ],
  "Backgrounds" : [
    {
      "Color" : "Green"
    }
  ],
  "IsCard" : true,
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "H5",
      "Alignment" : "leading",
      "Text" : "Take a $20 vision exam,\nget $20 off contacts."
    },
    {
      "FontStyle" : "Regular16",
      "Color" : "PureWhite",
      "Text" : "Tap here to start.",
      "Alignment" : "leading"
    }
  ],
  "ViewTemplate" : "MiniBannerMoreText2"
}"""
        /**
         * MiniBannerMoreText2 with a Green background and IsCard false; otherwise the same keys
         * and values as miniBannerMoreText2.
         */
        val miniBannerMoreText2NoCard = """{
  "Buttons" : [
    {
      "Title" : "Exam Coupon Button",
      "Style" : "template",
      "TrackingMessage" : "Exam Coupon RTD Tapped",
      "Destination" : "app",
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/e20c",
      "ImageURL" : null
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1697126292\/examCouponRTD20.png",
      "Height" : 72,
      "Width" : null,
      "IsSVG" : false
    }
  ],
  "Backgrounds" : [
    {
      "Color" : "Green"
    }
  ],
  "IsCard" : false,
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "H5",
      "Alignment" : "leading",
      "Text" : "Take a $20 vision exam,\nget $20 off contacts."
    },
    {
      "FontStyle" : "Regular16",
      "Color" : "PureWhite",
      "Text" : "Tap here to start.",
      "Alignment" : "leading"
    }
  ],
  "ViewTemplate" : "MiniBannerMoreText2"
}"""
        /**
         * MiniBannerMoreText2 with IsCard false and RemoveExtraPaddingWhenNoCard true, the last
         * sample in TestData.
         */
        val miniBannerMoreText2NoCardNoXtraPadding = """{
  "Buttons" : [
    {
      "Title" : "Exam Coupon Button",
      "Style" : "template",
      "TrackingMessage" : "Exam Coupon RTD Tapped",
      "Destination" : "app",
      "FontStyle" : null,
      "Action" : "https:\/\/link.lensshop.example\/e20c",
      "ImageURL" : null
    }
  ],
  "SizedImages" : [
    {
      "ImageURL" : "https:\/\/img.lensshop.example\/image\/upload\/v1697126292\/examCouponRTD20.png",
      "Height" : 72,
      "Width" : null,
      "IsSVG" : false
    }
  ],
  "Backgrounds" : [
    {
      "Color" : "Green"
    }
  ],
  "IsCard" : false,
  "RemoveExtraPaddingWhenNoCard" : true,
  "Texts" : [
    {
      "Color" : "PureWhite",
      "FontStyle" : "H5",
      "Alignment" : "leading",
      "Text" : "Take a $20 vision exam,\nget $20 off contacts."
    },
    {
      "FontStyle" : "Regular16",
      "Color" : "PureWhite",
      "Text" : "Tap here to start.",
      "Alignment" : "leading"
    }
  ],
  "ViewTemplate" : "MiniBannerMoreText2"
}"""
    }
}
