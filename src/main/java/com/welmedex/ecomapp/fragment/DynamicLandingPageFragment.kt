/*
 * Shows a landing page whose layout comes from the server, named by the "AppLandingPage" argument.
 * On view creation it tracks the page and requests that page's layout. The answer arrives on the
 * bus as rows of content labels, which are flattened into one request for personal content. The
 * second answer is matched back to the rows by label, and each row becomes a carousel or a single
 * banner. Handlers run only between onResume and onPause, and either failed response posts an
 * AdminError and sends the user home.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.adapter.PromoBannerHorizontalAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.DynamicLandingPageBinding
import com.welmedex.ecomapp.events.GetAppPersonalContentEvent
import com.welmedex.ecomapp.events.GetDynamicLandingPageContentEvent
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.AppPersonalContentItem
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.squareup.otto.Subscribe

class DynamicLandingPageFragment : ProgressFragment(), AnimateBack {

    /**
     * Non-null only from onCreateView to onDestroyView; the binding getter throws outside that
     * window, which is why the delayed block below checks _binding instead.
     */
    private var _binding: DynamicLandingPageBinding? = null
    private val binding get() = _binding!!

    /**
     * The argument is appended in onCreateView, so "Flu" gives "DLP Flu". This value names the
     * tracked page and is passed to every banner adapter and banner view.
     */
    private var mPageName = "DLP "
    private var mAppLandingPage: String? = null
    /**
     * Each inner list is one on-screen row of labels, in display order; an optional pinned-bottom
     * template is appended as a final one-label row.
     */
    private var mDlpContentList: ArrayList<ArrayList<String>>? = null
    private var mBackgroundColor: String? = null
    private var mPinnedBottomTemplate: String? = null

    private lateinit var mDlpLinearLayout: LinearLayout
    private lateinit var mToolbar: Toolbar

    override fun onResume() {
        super.onResume()
        // Otto delivers the two @Subscribe events only while registered, so a response arriving
        // while paused never reaches this fragment.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = DynamicLandingPageBinding.inflate(layoutInflater, container, false)

        mAppLandingPage = BundleUtils.getStringFromBundle(arguments, "AppLandingPage", null)
        mPageName += mAppLandingPage

        TrackingHelper.trackPage(mPageName, "DLP", null)

        mDlpLinearLayout = binding.dlpLinearLayout

        mToolbar = binding.dlpToolbar
        val myActivity = activity as MyActivity
        myActivity.setNavigationAsset(mToolbar, R.drawable.ic_close, R.color.indigo)
        mToolbar.setNavigationOnClickListener {
            clearVariousFlagsOnCloseDlp()
            // Clears the exam-insurance flags first, so they are reset before leaving by the
            // toolbar close button.
            requireActivity().onBackPressed()
        }

        // A null or blank page name cannot be requested, so the user is sent home at once;
        // otherwise the answer comes back as GetDynamicLandingPageContentEvent.
        if (mAppLandingPage.isNullOrBlank()) {
            abortDLPAndGoHome("DLP - $mAppLandingPage")
        } else {
            RestClient.getInstance().getDynamicLandingPageContent(mAppLandingPage!!)
        }

        return binding.root
    }

    private fun clearVariousFlagsOnCloseDlp() {
        // App-wide exam state is cleared only when the opener passed this flag as true.
        val clearFlag = BundleUtils.getBooleanFromBundle(arguments, "ClearWaitForSignInInsuranceOnBack", false)
        if (clearFlag) {
            App.expressExamEligibilityInfo = null
            App.waitingSignInForExamInsurance = false
        }
    }

    /**
     * Flattens rows in order and keeps duplicates, e.g. [[a,b],[c]] gives [a,b,c]; null or empty
     * input gives an empty list.
     */
    private fun getMamlLabels(content: ArrayList<ArrayList<String>>?): ArrayList<String> {
        val list = ArrayList<String>()
        if (content.isNullOrEmpty()) {
            return list
        }

        for (contentList in content) {
            for (contentLabel in contentList) {
                list.add(contentLabel)
            }
        }

        return list
    }

    /**
     * Rebuilds the row structure from the flat reply. Labels with no matching item are dropped, so
     * a row can end up empty but is still added. Needs mDlpContentList, which is set before the
     * personal-content request is made.
     */
    private fun sortPersonalContentData(collectionItems: ArrayList<AppPersonalContentItem>): ArrayList<ArrayList<AppPersonalContentItem>> {
        val outerList = ArrayList<ArrayList<AppPersonalContentItem>>()

        for (dlpContentList in mDlpContentList!!) {
            val verticalTemplateList = ArrayList<AppPersonalContentItem>()
            for (dlpContentLabel in dlpContentList) {
                val personalContentItem = getPersonalContentItemFromCollection(dlpContentLabel, collectionItems)
                if (personalContentItem != null) {
                    verticalTemplateList.add(personalContentItem)
                }
            }
            outerList.add(verticalTemplateList)
        }

        return outerList
    }

    /**
     * Returns the first item whose label equals contentLabel ignoring case, so "Promo" matches
     * "promo". With duplicate labels the earlier item wins, and a null list gives null.
     */
    private fun getPersonalContentItemFromCollection(contentLabel: String, collectionItems: ArrayList<AppPersonalContentItem>?): AppPersonalContentItem? {
        if (collectionItems != null) {
            for (item in collectionItems) {
                if (item.label.equals(contentLabel, true)) {
                    return item
                }
            }
        }

        return null
    }

    private fun buildHorizontalTemplateViews(contentCollection: ArrayList<AppPersonalContentItem>, containerView: LinearLayout) {
        // With a dot radius r, the indicator gets r and 2r, e.g. 4px gives 4 and 8, plus the dot
        // height and the active and inactive colours.
        val dotRadius = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)

        val indicatorParams = DotsIndicatorDecorationParams(
                dotRadius,
                dotRadius * 2,
                resources.getDimensionPixelSize(R.dimen.pager_dot_height),
                ContextCompat.getColor(requireContext(), R.color.active_pager_dot),
                ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot)
        )
        val windowWidth: Int = App.getScreenWidth()
        // A new RecyclerView is made for every multi-item row, sized by the helper from the screen
        // width and appended to the container.
        val containingRecyclerView = RecyclerView(requireActivity())
        val context: Context = requireContext()
        CenterSnapHorizontalRecyclerViewHelper.build(
                context,
                containingRecyclerView,
                indicatorParams,
                windowWidth,
                getTemplateAdapter(contentCollection)
        )
        containerView.addView(containingRecyclerView)
    }

    private fun getTemplateAdapter(contentCollection: ArrayList<AppPersonalContentItem>): PromoBannerHorizontalAdapter {
        val contentOrderedViewConfigList = PromoBannerUtils.convertPersonalContentListToViewConfigList(contentCollection)

        // The adapter is given the page name, matching what single banners receive.
        return PromoBannerHorizontalAdapter(requireActivity(), contentOrderedViewConfigList, mPageName)
    }

    @Subscribe
    fun handleGetDynamicLandingPageContent(event: GetDynamicLandingPageContentEvent) {
        // Fails if the data or its collection item is missing, the item is not valid, or the call
        // reported failure.
        if (event.data?.collectionItem == null || !event.data!!.collectionItem!!.isValid || !event.success) {
            App.bus.post(AdminError("DLP Frag - content failed", "DLP Frag - getDLPContent failed: $mAppLandingPage"))
            abortDLPAndGoHome("DLP - $mAppLandingPage, getCollectionItem()")
        } else {
            mDlpContentList = event.data!!.collectionItem!!.content
            mBackgroundColor = event.data!!.collectionItem!!.backgroundColor
            mPinnedBottomTemplate = event.data!!.collectionItem!!.pinnedBottomTemplate
            // The pinned template is fetched with the other labels and later placed by the
            // single-banner branch.
            if (!mPinnedBottomTemplate.isNullOrBlank()) {
                val pinnedBottomArray = ArrayList<String>()
                pinnedBottomArray.add(mPinnedBottomTemplate!!)
                mDlpContentList!!.add(pinnedBottomArray)
            }

            val mamlLabels = getMamlLabels(mDlpContentList)
            // With no labels, no personal-content request is sent.
            if (mamlLabels.isNotEmpty()) {
                RestClient.getInstance().getAppPersonalContent(mamlLabels.toTypedArray())
            }
        }
    }

    @Subscribe
    fun handleGetAppPersonalContent(event: GetAppPersonalContentEvent) {
        // An empty item list counts as failure here, not just a missing one.
        if (event.data?.collectionItems == null || event.data!!.collectionItems!!.isEmpty() || !event.success) {
            App.bus.post(AdminError("DLP Frag personal content failed", "DLP Frag - Failed to get personalContent"))
            abortDLPAndGoHome("DLP Frag - personalContentFailure")
        } else {
            val collectionItem = event.data!!.collectionItems
            // Repeats the null/empty check so collectionItem can be used as non-null below.
            if (collectionItem.isNullOrEmpty()) {
                return
            }

            val sortedPersonalContent = sortPersonalContentData(collectionItem)
            for (templateList in sortedPersonalContent) {
                // A row with more than one matched item becomes a horizontal snapping carousel; a
                // row with exactly one becomes a single banner. A row where no label matched is
                // empty and is skipped.
                if (templateList.size > 1) {
                    buildHorizontalTemplateViews(templateList, mDlpLinearLayout)
                } else if (templateList.isNotEmpty()) {
                    val sortedContentItem = templateList[0]
                    // A single-item row is dropped unless both maml and label are present and
                    // non-blank.
                    val maml = sortedContentItem.maml ?: continue
                    val label = sortedContentItem.label ?: continue
                    if (maml.isBlank() || label.isBlank()) {
                        continue
                    }
                    val viewConfig = PromoBannerUtils.buildBannerViewConfig(label, maml, null)
                    val contentView = PromoBannerUtils.getPromoBannerView(requireActivity(), viewConfig, mPageName)
                    if (contentView != null) {
                        val viewMaml = contentView.mViewMaml!!
                        // A banner with template "pinnedbottombutton" goes into contentContainer,
                        // not the list. The list keeps contentContainer's side padding and gets
                        // 16dp top and 172dp bottom padding, each converted to pixels.
                        if (viewMaml.viewTemplate.equals("pinnedbottombutton", true)) {
                            binding.contentContainer.addView(contentView)
                            val leftPadding = binding.contentContainer.paddingLeft
                            val topPadding = AndroidUtils.convertDpToPixel(16f, requireContext())
                            val rightPadding = binding.contentContainer.paddingRight
                            val bottomPadding = AndroidUtils.convertDpToPixel(172f, requireContext())
                            mDlpLinearLayout.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
                        } else {
                            mDlpLinearLayout.addView(contentView)
                        }
                    }
                }
            }

            // Apply the page background color after a short delay, then show the content
            Handler(Looper.getMainLooper()).postDelayed({
                // The one-second delay can outlive the view or the fragment's attachment;
                // returning here avoids using the destroyed binding or requireActivity.
                if (!isAdded || _binding == null) {
                    return@postDelayed
                }
                if (!mBackgroundColor.isNullOrBlank()) {
                    // The toolbar and the list share the same colour.
                    val color = PromoBannerUtils.parseColor(requireActivity(), mBackgroundColor!!, true)
                    mToolbar.setBackgroundColor(color)
                    mDlpLinearLayout.setBackgroundColor(color)
                } else {
                    // Without a colour from the server, both use light_blue.
                    val defaultColor = R.color.light_blue
                    mToolbar.setBackgroundColor(ContextCompat.getColor(requireActivity(), defaultColor))
                    mDlpLinearLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), defaultColor))
                }
                // Content is shown only on this path, after personal content succeeds and the
                // delay passes.
                setContentShown(true)
            }, 1000)
        }
    }

    /**
     * clearLogMsg is handed to clearBackStack as its log text. Signed-in users land on
     * HomeTabsFragment and others on HomeFragment, with no animation.
     */
    private fun abortDLPAndGoHome(clearLogMsg: String) {
        // Clear the back stack and head to the home page
        FragmentNavigationManager.clearBackStack(clearLogMsg)
        val destinationFragment = if (CustomerUtils.isSignedIn()) HomeTabsFragment::class else HomeFragment::class
        FragmentNavigationManager.navigateToFragment(requireActivity(), destinationFragment.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
    }

}
