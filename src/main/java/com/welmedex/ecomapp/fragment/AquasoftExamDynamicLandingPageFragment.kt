/*
 * Builds a promotional landing page from content supplied by the server, laid out as groups of
 * slot names. On resume it registers on the Otto bus and either renders cached content or requests
 * the page layout; the layout handler appends any pinned-bottom template as its own group and then
 * requests the content items for every slot name. The content handler caches the items and renders
 * them, and either handler falls back to local mock data on failure. Rendering turns each group
 * into a carousel or a single banner, then reveals the page after a one-second delay and tracks
 * the page hit once.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.adapter.PromoBannerHorizontalAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.ContentKey
import com.welmedex.ecomapp.databinding.AquasoftExamDynamicLandingPageBinding
import com.welmedex.ecomapp.events.GetAppPersonalContentEvent
import com.welmedex.ecomapp.events.GetDynamicLandingPageContentEvent
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AppPersonalContentItem
import com.welmedex.ecomapp.model.ExpressExamEligibilityInfo
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.squareup.otto.Subscribe

class AquasoftExamDynamicLandingPageFragment : ProgressFragment(), AnimateBack, BackButtonListener {

    private var _binding: AquasoftExamDynamicLandingPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    private lateinit var mContentContainer: FrameLayout
    private lateinit var mPrivateLabelLandingToolbar: Toolbar
    private lateinit var mAquasoftComponentsLinearLayout: LinearLayout
    /**
     * Keeps the page hit to one tracking call per fragment instance, even though
     * populateTheDynamicView can run again on every resume.
     */
    private var hasTrackedMainPageHit = false
    private val mPageName = "Promotional Landing"
    private var mCurrentDlpContentList: ArrayList<ArrayList<String>>? = null
    private var mBackgroundColor: String? = null
    /**
     * Starts as the app-wide private-label brand id; setUpTargetBrandIds replaces it when the
     * arguments carry a non-empty "TargetPromoBrandId".
     */
    private var mTargetBrandId: String? = App.privateLabelBrandId
    private var mPinnedBottomTemplate: String? = null
    /**
     * Main-looper handler that runs the delayed reveal; onDestroyView clears its pending
     * callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onResume() {
        super.onResume()
        // Registration here and unregistration in onPause mean both @Subscribe handlers run only
        // while the fragment is resumed.
        App.bus.register(this)
        // Items cached by an earlier successful fetch skip both network requests.
        if (App.optionalTryAquasoftContent == null) {
            val dlpKey = ContentKey.MOBILEAPP_TRY_AQUASOFT.toString()
            // The answer arrives asynchronously as a GetDynamicLandingPageContentEvent, handled by
            // handleGetDynamicLandingPageContent.
            RestClient.getInstance().getDynamicLandingPageContent(dlpKey)
        } else {
            val mAppPersonalContentRetrieved =
                App.optionalTryAquasoftContent
            populateTheDynamicView(mAppPersonalContentRetrieved)
        }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = AquasoftExamDynamicLandingPageBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress state stays on until the delayed runnable in populateTheDynamicView calls
        // setContentShown(true).
        this.setContentShown(false)
        (activity as MyActivity).enableHamburgerMenu(false)
        mContentContainer = binding.contentContainer
        mPrivateLabelLandingToolbar = binding.privateLabelLandingToolbar
        mAquasoftComponentsLinearLayout = binding.aquasoftComponentsLinearLayout
        (activity as MyActivity).setNavigationAsset(
            mPrivateLabelLandingToolbar,
            R.drawable.ic_back,
            R.color.white
        )
        (activity as MyActivity).alterHamburgerMenu(null)
        mPrivateLabelLandingToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    /**
     * Flattens the groups in order and keeps duplicates, e.g. [["a","b"],["c"]] gives
     * ["a","b","c"]; null or empty input gives an empty list.
     */
    private fun getMamlLabels(content: ArrayList<ArrayList<String>>?): ArrayList<String> {
        val result = arrayListOf<String>()
        if (content == null || content.isEmpty()) {
            return result
        }
        content.forEach { contentList ->
            contentList.forEach { name -> result.add(name) }
        }
        return result
    }

    /**
     * Makes one group per entry of App.tryAquasoftDLPContentList, in layout order. Slot names with
     * no matching item are dropped, so a group can shrink or end up empty. E.g. layout
     * [["hero"],["x","y"]] with items labelled "hero" and "Y" gives [[hero],[Y]], and the second
     * group then renders as a single banner rather than a carousel.
     */
    private fun sortPersonalContentData(collectionItems: ArrayList<AppPersonalContentItem>?): ArrayList<ArrayList<AppPersonalContentItem>> {
        val result = arrayListOf<ArrayList<AppPersonalContentItem>>()
        for (contentSlotNames in App.tryAquasoftDLPContentList) {
            val contentCollection = arrayListOf<AppPersonalContentItem>()
            for (contentSlotName in contentSlotNames) {
                getPersonalContentItemFromCollection(contentSlotName, collectionItems)?.let {
                    contentCollection.add(it)
                }
            }
            result.add(contentCollection)
        }
        return result
    }

    private fun getPersonalContentItemFromCollection(
        contentLabel: String,
        collectionItems: ArrayList<AppPersonalContentItem>?
    ): AppPersonalContentItem? {
        // Linear, case-insensitive search that returns the first item with a matching label; a
        // null collection yields null.
        collectionItems?.forEach {
            if (it.label.equals(contentLabel, ignoreCase = true)) return it
        }
        return null
    }

    private fun buildHorizontalTemplateViews(
        contentCollection: ArrayList<AppPersonalContentItem>,
        containerView: LinearLayout
    ) {
        val indicatorRadius = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        // Dots are spaced at twice their radius, e.g. a 4px radius gives 8px spacing.
        val indicatorDistance = indicatorRadius * 2
        val indicatorHeight = resources.getDimensionPixelSize(R.dimen.pager_dot_height)
        val indicatorActiveColor = ContextCompat.getColor(requireContext(), R.color.active_pager_dot)
        val indicatorInactiveColor =
            ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot)
        val indicatorParam = DotsIndicatorDecorationParams(indicatorRadius, indicatorDistance, indicatorHeight, indicatorActiveColor, indicatorInactiveColor)
        val screenWidth = App.getScreenWidth()
        // Each call appends a new RecyclerView to the container, so the container must be cleared
        // before a repeat render.
        val recyclerView = RecyclerView(requireActivity())
        CenterSnapHorizontalRecyclerViewHelper.build(
            requireContext(), recyclerView,
            indicatorParam,
            screenWidth, getTemplateAdapter(contentCollection)
        )
        containerView.addView(recyclerView)
    }

    private fun getTemplateAdapter(contentCollection: ArrayList<AppPersonalContentItem>): PromoBannerHorizontalAdapter {
        val listViewConfigurations = PromoBannerUtils.convertPersonalContentListToViewConfigList(contentCollection)
        return PromoBannerHorizontalAdapter(
            requireActivity(),
            listViewConfigurations, mPageName
        )
    }

    private fun handleMainPageHitTracking() {
        Log.d("TryAquasoftDLP", "Page Tracked")
        // The log line runs on every call; only the first call reaches TrackingHelper.
        if (!hasTrackedMainPageHit) {
            hasTrackedMainPageHit = true
            TrackingHelper.trackPage(mPageName, "Exam Landing", null)
        }
    }

    private fun populateTheDynamicView(mAppPersonalContentRetrieved: ArrayList<AppPersonalContentItem>) {
        setUpTargetBrandIds()
        // Clears the previous render so that repeated population after a resume or a fallback
        // doesn't stack duplicate views.
        mAquasoftComponentsLinearLayout.removeAllViews()
        val contentList = sortPersonalContentData(mAppPersonalContentRetrieved)
        for (contentCollection in contentList) {
            // Groups of two or more items become a carousel, one item becomes a standalone banner,
            // and empty groups are skipped.
            if (contentCollection.size > 1) {
                buildHorizontalTemplateViews(
                    contentCollection,
                    mAquasoftComponentsLinearLayout
                )
            } else {
                if (contentCollection.isEmpty()) {
                    continue
                }
                // An item with a null maml or label is skipped.
                val maml = contentCollection[0].maml ?: continue
                val label = contentCollection[0].label ?: continue
                // Blank strings are skipped just like nulls.
                if (maml.isBlank() || label.isBlank()) {
                    continue
                }
                val configuration = PromoBannerUtils.buildBannerViewConfig(label, maml, null)
                val promoBannerView = PromoBannerUtils.getPromoBannerView(
                    requireActivity(), configuration,
                    mPageName
                )
                if (promoBannerView != null) {
                    // Asserts that a non-null banner view always has mViewMaml set.
                    if (promoBannerView.mViewMaml!!.viewTemplate.equals("pinnedbottombutton", ignoreCase = true)) {
                        // The pinned button goes into the outer container; the list gets bottom padding to stay clear of it
                        mContentContainer.addView(promoBannerView)
                        // Left and right padding are copied from the outer container, and 172dp of
                        // bottom padding leaves room for the pinned button.
                        mAquasoftComponentsLinearLayout.setPadding(
                            mContentContainer.paddingLeft,
                            AndroidUtils.convertDpToPixel(16f, requireContext()),
                            mContentContainer.paddingRight,
                            AndroidUtils.convertDpToPixel(172f, requireContext())
                        )
                    } else {
                        mAquasoftComponentsLinearLayout.addView(promoBannerView)
                    }
                }
            }
        }
        // The content is shown one second after the views are built. The pending runnable is
        // removed in onDestroyView.
        mHandler.postDelayed(
            {
                Log.d("TryAquasoftDLP", "Content Shown")
                // mBackgroundColor is set only by a successful layout response handled by this
                // instance; otherwise, as after a fallback, light_blue is used.
                if (!mBackgroundColor.isNullOrBlank()) {
                    val color = PromoBannerUtils.parseColor(requireActivity(), mBackgroundColor!!, true)
                    mAquasoftComponentsLinearLayout.setBackgroundColor(color)
                } else {
                    mAquasoftComponentsLinearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.light_blue
                        )
                    )
                }
                setContentShown(true)
                handleMainPageHitTracking()
            },
            1000L
        )
    }

    /**
     * Builds fresh eligibility info on every render, marked as the convert-lens flow, and uses the
     * same brand id for the left and right targets.
     */
    private fun setUpTargetBrandIds() {
        val brandIdSent = BundleUtils.getStringFromBundle(arguments, "TargetPromoBrandId", null)
        if (StringUtils.isNotEmpty(brandIdSent)) {
            mTargetBrandId = brandIdSent
        }
        App.expressExamEligibilityInfo = ExpressExamEligibilityInfo()
        App.expressExamEligibilityInfo.setConvertLensFlow(true)
        App.expressExamEligibilityInfo.getEligibilityCheckRequest()
            .setTargetLeftBrandId(
                mTargetBrandId
            )
        App.expressExamEligibilityInfo
            .getEligibilityCheckRequest().targetRightBrandId = mTargetBrandId
    }

    /**
     * Used whenever either request fails. It replaces the global slot layout with mock slot names
     * and builds items from the mock page entries, dropping any entry that lacks a maml or a slot.
     */
    private fun fallbackToLocalTryAquasoftCache() {
        App.tryAquasoftDLPContentList = PromoBannerUtils.mockTryAquasoftSlotNames()
        val mAppPersonalContentRetrieved = PromoBannerUtils.mockTryAquasoftLandingDLP()
            .mapNotNull {
                if (it.maml != null && it.slot != null)
                    // Slot and maml are passed to the item constructor, and
                    // sortPersonalContentData later matches slot names against each item's label.
                    AppPersonalContentItem(it.slot!!, it.maml!!)
                else null
            }
            .toCollection(arrayListOf())
        populateTheDynamicView(mAppPersonalContentRetrieved)
    }

    /*****************
     * OTTO METHODS *
     */
    @Subscribe
    fun handleGetDynamicLandingPageContent(event: GetDynamicLandingPageContentEvent) {
        // Needs both a success flag and a non-null collectionItem; anything else goes to the local
        // fallback.
        if (event.data?.collectionItem != null && event.success) {
            val collectionItem = event.data!!.collectionItem!!
            mCurrentDlpContentList = collectionItem.content
            // Both fields hold the same list reference, so the pinned group added below also
            // appears in mCurrentDlpContentList.
            App.tryAquasoftDLPContentList = collectionItem.content
            mPinnedBottomTemplate = collectionItem.pinnedBottomTemplate
            if (!mPinnedBottomTemplate.isNullOrBlank()) {
                val pinnedTemplateReferenceList = arrayListOf<String>()
                pinnedTemplateReferenceList.add(mPinnedBottomTemplate!!)
                // The pinned template becomes a one-element group, so it renders as a single
                // banner. If its view template is "pinnedbottombutton", populateTheDynamicView
                // places it in the outer container.
                App.tryAquasoftDLPContentList.add(pinnedTemplateReferenceList)
            }
            mBackgroundColor = collectionItem.backgroundColor
            val mamlList = getMamlLabels(App.tryAquasoftDLPContentList)
            // The labels go out as one request, and the reply arrives as a
            // GetAppPersonalContentEvent.
            RestClient.getInstance().getAppPersonalContent(mamlList.toTypedArray())
        } else {
            fallbackToLocalTryAquasoftCache()
        }
    }

    @Subscribe
    fun handleGetAppPersonalContent(event: GetAppPersonalContentEvent) {
        Log.d("TryAquasoftDLP", "PersonalContentRetrieved")
        // Missing or empty items, or a failed response, trigger the local fallback instead of
        // rendering nothing.
        if (event.data?.collectionItems.isNullOrEmpty() || !event.success) {
            fallbackToLocalTryAquasoftCache()
        } else {
            val mAppPersonalContentRetrieved = event.data!!.collectionItems!!
            // Caching here lets later onResume calls render without any network requests.
            App.optionalTryAquasoftContent = mAppPersonalContentRetrieved
            populateTheDynamicView(mAppPersonalContentRetrieved)
        }
    }

    override fun onBackPressed(): Boolean {
        // Clears the eligibility info that setUpTargetBrandIds created when leaving the page.
        App.expressExamEligibilityInfo = null
        return false
    }
}
