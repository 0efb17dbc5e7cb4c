/*
 * Lets a user edit one app landing page: reorder its banner rows, choose its background colour and
 * save the result to the backend. After the label arrives in the arguments, onResume requests the
 * page's collection item; the handler for that response asks for the personal content of every
 * label it lists; and the second handler sorts that content into rows and builds the views. Each
 * single-banner row is drawn between an edit header and a footer, and the footer's move callbacks
 * reorder the built rows and the request's content together. The save button then serialises the
 * reordered request. The edited colour and the unsaved flag live in the companion object, so they
 * are shared by every instance of this fragment.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.DotsIndicatorDecorationParams
import com.welmedex.ecomapp.adapter.PromoBannerHorizontalAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.AppLandingPageEditBinding
import com.welmedex.ecomapp.events.GetAppPersonalContentEvent
import com.welmedex.ecomapp.events.GetDynamicLandingPageContentEvent
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.events.UpdateCollectionItemEvent
import com.welmedex.ecomapp.model.AppPersonalContentItem
import com.welmedex.ecomapp.model.CollectionItem
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.UpdateCollectionItemRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.MMPrefs
import com.welmedex.ecomapp.utils.MMType
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.welmedex.ecomapp.view.EditDLPFooter
import com.welmedex.ecomapp.view.EditDLPHeader
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.squareup.otto.Subscribe

/**
 * Back presses go through onBackPressed, which can stop them with a discard dialog.
 */
class AppLandingPageEditFragment : ProgressFragment(), AnimateBack {

    private lateinit var mToolbar: Toolbar
    private var _binding: AppLandingPageEditBinding? = null
    private val binding: AppLandingPageEditBinding get() = _binding!!
    /**
     * Page name passed to tracking and to every banner view and adapter built here.
     */
    private val mPageName = "AppLandingPageEdit"
    private lateinit var mDlpViewContainer: LinearLayout
    private lateinit var mUpperEditContainer: LinearLayout
    private lateinit var mPinnedBottomContainer: LinearLayout
    /**
     * Tracks whether the edit headers, footers and upper controls are visible; the preview button
     * flips it.
     */
    private var mShowingEditControls = true
    private lateinit var mSaveChangesButton: MaterialButton
    private lateinit var mPreviewButton: MaterialButton
    private lateinit var mBackgroundColorTextView: TextView
    private lateinit var mBackgroundColorRow: LinearLayout
    private lateinit var mColorSwatchCardView: CardView
    private lateinit var mDlpContainer: LinearLayout

    private var mBackgroundColor: String? = null
    private var mAppLandingPageLabel: String? = null
    /**
     * Built banner rows, one per row of mCurrentDlpContentList and in the same order, so a row
     * index means the same row in both lists.
     */
    private var mAppPersonalContentItems: ArrayList<ArrayList<AppPersonalContentItem>>? = null
    /**
     * Rows of template labels in display order, with the pinned-bottom template added as the last
     * single-item row when there is one.
     */
    private var mCurrentDlpContentList: ArrayList<ArrayList<String>>? = null
    /**
     * Collection item that is edited in place and later serialised by the save button; the move
     * callbacks and the colour result both write into it.
     */
    private var mUpdatedContentRequest: CollectionItem? = null

    /**
     * Being static, these two values outlive this fragment instance; both back-press paths reset
     * them so the next edit session starts clean.
     */
    companion object {
        private var mEditedBackgroundColor: String? = null
        private var mUnsavedChanges: Boolean = false
    }

    /**
     * The bus is registered only between onResume and onPause, so responses that arrive while the
     * fragment is paused never reach its handlers.
     */
    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * Registering before the request is sent means its response can reach the handlers below.
     */
    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        // When rows are already loaded, the views are rebuilt from memory, which keeps a
        // reordering that has not been saved; the network is used only on a first load.
        if (!mAppPersonalContentItems.isNullOrEmpty()) {
            buildTemplateBanners(mAppPersonalContentItems!!)
        } else {
            RestClient.getInstance().getDynamicLandingPageContent(mAppLandingPageLabel!!)
        }
    }

    /**
     * With unsaved changes, a confirmation dialog is shown and only Discard clears the static
     * state and repeats the back press; without them, the state is cleared and the parent decides.
     */
    override fun onBackPressed(): Boolean {
        if (mUnsavedChanges) {
            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.material_alert_dialog_theme_positive_warn
            )
                .setTitle("Unsaved Changes")
                .setMessage("You have unsaved changes, would you like to discard those changes?")
                .setPositiveButton("Discard changes") { _, _ ->
                    mUnsavedChanges = false
                    mEditedBackgroundColor = null
                    requireActivity().onBackPressed()
                }
                .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                .show()
            // Returns true without calling super, so leaving waits for the user's choice in the
            // dialog.
            return true
        } else {
            mUnsavedChanges = false
            mEditedBackgroundColor = null
            return super.onBackPressed()
        }
    }

    /**
     * The result listener is set in onCreate, so it is in place before the colour picker is opened
     * from the background colour row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A colour chosen in the picker is kept as the edited colour, marks the page as unsaved
        // and is written straight into the request that will be saved.
        setFragmentResultListener("LandingPageBackgroundColor") { _, bundle: Bundle ->
            setUnsavedChanges(true)
            mEditedBackgroundColor = bundle.getString("EditedColor")
            mUpdatedContentRequest!!.backgroundColor = mEditedBackgroundColor
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = AppLandingPageEditBinding.inflate(layoutInflater, container, false)

        TrackingHelper.trackPage(mPageName, "DLP", null)

        // The label selects the collection item to load and to update, and it also appears in the
        // toolbar title.
        mAppLandingPageLabel =
            BundleUtils.getStringFromBundle(requireArguments(), "LandingPageLabel")

        mDlpContainer = binding.appLandingPageEditDlpContainer

        mDlpViewContainer = binding.appLandingPageEditViewContainer

        mUpperEditContainer = binding.upperEditContainer

        mPinnedBottomContainer = binding.appLandingPageEditPinnedBottomContainer

        mSaveChangesButton = binding.appLandingPageEditSaveButton
        // Clicks do nothing until something has been changed, so an unchanged page is never sent.
        mSaveChangesButton.setOnClickListener {
            if (mUnsavedChanges) {
                val request = UpdateCollectionItemRequest()
                request.environment =
                    if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) "Production" else "Staging"
                val content = mUpdatedContentRequest!!.content
                val pinned = mUpdatedContentRequest!!.pinnedBottomTemplate
                // Finds the last row that holds only the pinned-bottom template. For content
                // [[A],[B,C],[P]] with pinned P, pinnedIndex is 2; with no such row it is -1.
                val pinnedIndex = content?.indexOfLast { it.size == 1 && it[0] == pinned } ?: -1
                // The pinned row is removed only for serialisation, so the saved JSON carries it
                // in pinnedBottomTemplate and not in content as well; continuing the example, the
                // JSON content is [[A],[B,C]].
                val pinnedRow = if (!pinned.isNullOrBlank() && pinnedIndex >= 0) content!!.removeAt(pinnedIndex) else null
                request.jsonContent = Gson().toJson(mUpdatedContentRequest!!)
                // The row goes back at its old index so that the display rows and the move indices
                // stay aligned after saving.
                if (pinnedRow != null) content!!.add(pinnedIndex, pinnedRow)

                RestClient.getInstance()
                    .updateCollectionItem("applandingpage", mAppLandingPageLabel!!, request)
            }
        }

        mPreviewButton = binding.appLandingPageEditPreviewButton
        mPreviewButton.setOnClickListener {
            toggleEditControlsVisible(!mShowingEditControls)
        }
        TextHelper.applyTypefaceToView(
            requireContext(),
            TypefaceRequest(mPreviewButton, R.font.gt_walsheim_medium)
        )

        mColorSwatchCardView = binding.colorSwatchCardView
        mBackgroundColorTextView = binding.backgroundColorTextView
        mBackgroundColorRow = binding.backgroundColorRow
        // The picker opens on the edited colour when there is one, otherwise on the loaded colour.
        mBackgroundColorRow.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(
                "LandingPageBackgroundColor",
                if (mEditedBackgroundColor.isNullOrBlank()) mBackgroundColor else mEditedBackgroundColor
            )
            FragmentNavigationManager.navigateToFragment(
                requireActivity(),
                PB_ColorPickerFragment::class.java, true, bundle,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }

        mToolbar = binding.appLandingPageEditToolbar

        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.indigo)
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        // Setup breadcrumb
        binding.appLandingEditToolbarText.text = "Edit: $mAppLandingPageLabel"

        // A missing label shows an error snack bar and then runs this fragment's own back handling
        // while the view is still being built.
        if (mAppLandingPageLabel.isNullOrBlank()) {
            App.bus.post(
                SnackBarRequest(
                    message = "Missing label for this collection. Ensure the label value is being passed.",
                    duration = 5000,
                    backgroundColor = R.color.primary_red,
                    textColor = R.color.white
                )
            )
            onBackPressed()
        }

        return binding.root
    }

    /**
     * Header and footer views are hidden only inside the banner container; the banners and
     * horizontal carousels stay visible, so the page looks as it will when published.
     */
    private fun toggleEditControlsVisible(showControls: Boolean) {
        val visibility = if (showControls) View.VISIBLE else View.GONE

        for (view in mDlpViewContainer.children) {
            if (view is EditDLPHeader || view is EditDLPFooter) {
                view.visibility = visibility
            }
        }

        // The button shows the mode it switches to: "View" while the controls are shown, "Edit"
        // while they are hidden.
        mPreviewButton.text = if (showControls) "View" else "Edit"
        mUpperEditContainer.visibility = visibility
        mPinnedBottomContainer.visibility = visibility
        mShowingEditControls = showControls
    }

    /*
The backend returns a collection of personal content labels.
We need to cross reference each list that tells the type of template to be returned
with the list of personalContent.  This function builds a list of collections.
Each list of a list represent a series of banners to be built.  If a list has more
than one then the banners should be built horizontally.
If a list has just one, then this is a simple vertical build type.
 */
    private fun sortPersonalContentData(collectionItems: ArrayList<AppPersonalContentItem>): ArrayList<ArrayList<AppPersonalContentItem>> {
        // One output row is made for every template row, even when none of its labels are found.
        // For example, a row [B,C] for which only C came back becomes [C] and is then built as a
        // single banner.
        val sortedPersonalContentList = ArrayList<ArrayList<AppPersonalContentItem>>()
        for (templateList in mCurrentDlpContentList!!) {
            val templateCollectionList = ArrayList<AppPersonalContentItem>()
            for (templateName in templateList) {
                val personalContentItem =
                    getPersonalContentItemFromCollection(templateName, collectionItems)
                personalContentItem?.let {
                    templateCollectionList.add(personalContentItem)
                }
            }
            sortedPersonalContentList.add(templateCollectionList)
        }
        return sortedPersonalContentList
    }

    /*
This is a helper function that is used in the above function.  It searches for the
content label and returns the personal content item from the collection if available.
 */
    private fun getPersonalContentItemFromCollection(
        contentLabel: String,
        collectionItems: ArrayList<AppPersonalContentItem>?
    ): AppPersonalContentItem? {
        // Labels are matched without regard to case, and the first match wins; a null collection
        // or a label with no match gives null.
        collectionItems?.let {
            for (item in collectionItems) {
                if (item.label.equals(contentLabel, true)) {
                    return item
                }
            }
        }
        return null
    }

    /*
Takes the updated list of content (personal content collection) and transforms into a list
of all the labels that we have been given.  This list will be used by the API to determine
what content we need back to build the DLP.
 */
    private fun getMamlLabels(content: ArrayList<ArrayList<String>>?): ArrayList<String> {
        // Flattens the rows in order and keeps duplicates: [[A],[B,C],[P]] gives [A,B,C,P]. A null
        // or empty list gives an empty list.
        val mamlLabels: ArrayList<String> = arrayListOf()
        content?.let {
            if (it.isNotEmpty()) {
                for (list in content) {
                    for (item in list) {
                        mamlLabels.add(item)
                    }
                }
            } else return mamlLabels
        } ?: return mamlLabels
        return mamlLabels
    }

    /**
     * Rebuilds every view from scratch each time. It runs after a load, on resume and after each
     * move, so it must work from the current row order alone.
     */
    private fun buildTemplateBanners(personalContentItems: ArrayList<ArrayList<AppPersonalContentItem>>) {
        mDlpViewContainer.removeAllViews()

        for (templateIndex in personalContentItems.indices) {
            val contentCollection = personalContentItems[templateIndex]
            // A row with more than one item becomes a horizontal carousel with no header or
            // footer, so only single-banner rows can be moved by the user.
            if (contentCollection.size > 1) {
                buildHorizontalTemplateViews(contentCollection, mDlpViewContainer)
            } else if (contentCollection.isNotEmpty()) /* build single banner */ {
                // An empty row from sortPersonalContentData skips this branch and builds no views,
                // while templateIndex still lines up with the content list.
                val mamlString = contentCollection[0].maml ?: continue
                val templateLabel = contentCollection[0].label ?: continue
                /* build EditHeader & header name */
                if (mamlString.isNotBlank() && templateLabel.isNotBlank()) {
                    val bannerConfig = PromoBannerUtils.buildBannerViewConfig(templateLabel, mamlString, null)
                    PromoBannerUtils.getPromoBannerView(
                        requireActivity(),
                        bannerConfig,
                        mPageName
                    )?.let {
                        val header =
                            EditDLPHeader(
                                requireActivity(),
                                templateLabel,
                                it.getTemplateName(),
                                templateLabel
                            )
                        mDlpViewContainer.addView(header)
                        mDlpViewContainer.addView(it)
                        mDlpViewContainer.addView(
                            EditDLPFooter(
                                requireActivity(),
                                templateIndex,
                                PositionEditListener()
                            )
                        )
                    }
                }
            }
        }
        // The colour shown is chosen in this order: the edited colour, then the loaded colour,
        // then null, which handleBackgroundColor treats as its default.
        if (!mEditedBackgroundColor.isNullOrBlank()) {
            handleBackgroundColor(mEditedBackgroundColor)
        } else if (!mBackgroundColor.isNullOrBlank()) {
            handleBackgroundColor(mBackgroundColor)
        } else handleBackgroundColor(null)

        // Undoes the setContentShown(false) that the move callbacks call before they rebuild.
        setContentShown(true)
    }

    /*
This function is used in the build templates function to setup a horizontal scrolling recycler
view if horizontal scroll is required.
 */
    private fun buildHorizontalTemplateViews(
        contentCollection: ArrayList<AppPersonalContentItem>,
        containerView: LinearLayout
    ) {
        // The dot indicator uses the dot radius as its diameter spacing base: the second argument
        // is twice the radius.
        val pagerDotRadius = resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        val params = DotsIndicatorDecorationParams(
            pagerDotRadius,
            pagerDotRadius * 2,
            resources.getDimensionPixelSize(R.dimen.pager_dot_height),
            ContextCompat.getColor(requireContext(), R.color.active_pager_dot),
            ContextCompat.getColor(requireContext(), R.color.inactive_pager_dot)
        )
        val screenWidth = App.getScreenWidth()
        val recyclerView = RecyclerView(requireActivity())
        CenterSnapHorizontalRecyclerViewHelper.build(
            requireContext(),
            recyclerView,
            params,
            screenWidth,
            getTemplateAdapter(contentCollection)
        )
        containerView.addView(recyclerView)
    }

    /**
     * Every item in the row is turned into a view config, and the adapter then gets these configs
     * in the same order.
     */
    private fun getTemplateAdapter(
        contentCollection: ArrayList<AppPersonalContentItem>,
    ): PromoBannerHorizontalAdapter {
        val viewConfigList = PromoBannerUtils.convertPersonalContentListToViewConfigList(contentCollection)
        return PromoBannerHorizontalAdapter(requireActivity(), viewConfigList, mPageName)
    }

    private fun handleBackgroundColor(color: String?) {
        // A null or blank colour is drawn as "LightBlue", but the label reads "Null", so the user
        // can see that no colour is set.
        val backgroundColor = if (color.isNullOrBlank()) "LightBlue" else color
        val parsedColor = PromoBannerUtils.parseColor(requireContext(), backgroundColor, true)
        mColorSwatchCardView.setCardBackgroundColor(parsedColor)
        mBackgroundColorTextView.text = if (color.isNullOrBlank()) "Null" else color
        // The same parsed colour goes on the swatch, the toolbar and the page container, so all
        // three always match.
        mToolbar.setBackgroundColor(parsedColor)
        mDlpContainer.setBackgroundColor(parsedColor)
    }

    /**
     * Animates the pinned bottom container only when its visibility has to change, so repeated
     * calls with the same value do nothing.
     */
    private fun setUnsavedChanges(unsavedChanges: Boolean) {
        mUnsavedChanges = unsavedChanges

        if (mUnsavedChanges) {
            if (mPinnedBottomContainer.visibility != View.VISIBLE) {
                AnimationHelper.expandView(mPinnedBottomContainer, 100L)
            }
        } else {
            if (mPinnedBottomContainer.visibility == View.VISIBLE) {
                AnimationHelper.collapseView(mPinnedBottomContainer, 100L)
            }
        }
    }

    /**
     * On success, keeps the collection item as the request to edit, keeps its original colour, and
     * starts the second request for the content of every label it lists.
     */
    @Subscribe fun handleGetDynamicLandingPageContent(event: GetDynamicLandingPageContentEvent) {
        if (event.data?.collectionItem != null && event.success) {
            mUpdatedContentRequest = event.data!!.collectionItem
            mBackgroundColor = event.data!!.collectionItem!!.backgroundColor
            mCurrentDlpContentList = event.data!!.collectionItem!!.content

            // Append the pinned bottom template as its own single-item row
            val pinnedBottomTemplate = event.data!!.collectionItem!!.pinnedBottomTemplate
            if (!pinnedBottomTemplate.isNullOrBlank()) {
                val templateList = ArrayList<String>()
                templateList.add(pinnedBottomTemplate)
                // This appends to the same list that mUpdatedContentRequest.content holds, so the
                // pinned-bottom template becomes the last row of the display order; the save button
                // takes that row out again while the JSON is written.
                mCurrentDlpContentList!!.add(templateList)
            }

            // If the page lists no labels, no content request is made and no banners are built.
            val mamlLabels: ArrayList<String> = getMamlLabels(mCurrentDlpContentList)
            if (mamlLabels.isNotEmpty()) {
                RestClient.getInstance().getAppPersonalContent(mamLabels = mamlLabels.toTypedArray())
            }
        } else {
            Toast.makeText(requireContext(), "Failed to get DLP content", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * The content request must have returned at least one item; otherwise a toast is shown and the
     * page stays as it was.
     */
    @Subscribe fun handleGetAppPersonalContent(event: GetAppPersonalContentEvent) {
        if (!event.data?.collectionItems.isNullOrEmpty() && event.success) {
            event.data!!.collectionItems?.let {
                // Sorting depends on mCurrentDlpContentList, which the previous handler must
                // already have set.
                mAppPersonalContentItems = sortPersonalContentData(event.data!!.collectionItems!!)
                buildTemplateBanners(mAppPersonalContentItems!!)
            }
        } else {
            Toast.makeText(requireContext(), "Failed to get appPersonalContent", Toast.LENGTH_SHORT)
                .show()
        }
    }

    @Subscribe fun handleUpdateCollectionItem(event: UpdateCollectionItemEvent) {
        if (event.success) {
            // The flag is cleared before the back press, so this fragment's onBackPressed takes
            // the path without the dialog if the press reaches it.
            setUnsavedChanges(false)
            requireActivity().onBackPressed()
            App.bus.post(
                SnackBarRequest(
                    message = "Content has been updated",
                    duration = 3000,
                    backgroundColor = R.color.success_green,
                    textColor = R.color.white
                )
            )
        } else {
            // A failed save leaves the edits and the unsaved flag in place, so the user can try
            // again.
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("Failed to save!")
                .setMessage("Something went wrong saving changes, please contact us in the slack channel: #app-general for assistance")
                .setPositiveButton("Dismiss") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    /*
Handles all the functionality for the up & down type clicks in the edit view.
When any view is moved up or down, this function is called and used to modify
all of the data that needs to be updated in the collection and UI.
 */
    inner class PositionEditListener {

        /**
         * The row index comes from the footer built in buildTemplateBanners. Swapping the same
         * index in the built rows and in the request content keeps both lists in the same order.
         * For example, moveItemUp(2) on [[A],[B],[C]] gives [[A],[C],[B]].
         */
        fun moveItemUp(index: Int) {
            // Needs loaded rows, request content and an index above zero; the view is hidden while
            // it is rebuilt and the page is marked unsaved.
            if (!mAppPersonalContentItems.isNullOrEmpty() && mUpdatedContentRequest?.content != null && index > 0) {
                setContentShown(false)
                setUnsavedChanges(true)

                // Swap the view index
                val workingPersonalContentListItem = mAppPersonalContentItems!!.removeAt(index)
                mAppPersonalContentItems!!.add(index - 1, workingPersonalContentListItem)

                // Swap the content index
                val workingContentItemItem = mUpdatedContentRequest!!.content!!.removeAt(index)
                mUpdatedContentRequest!!.content!!.add(index - 1, workingContentItemItem)

                buildTemplateBanners(mAppPersonalContentItems!!)
            }
            // The top row cannot move up, so the phone vibrates instead.
            if (index <= 0) {
                val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(350L)
            }
        }

        /**
         * Mirrors moveItemUp, but swaps each list's row with the one below it.
         */
        fun moveItemDown(index: Int) {
            // The last built row cannot move down; with three rows, index 2 fails this check.
            if (!mAppPersonalContentItems.isNullOrEmpty() && mUpdatedContentRequest?.content != null && index < mAppPersonalContentItems!!.size - 1) {
                setContentShown(false)
                setUnsavedChanges(true)

                // Swap the view index
                val workingPersonalContentListItem = mAppPersonalContentItems!!.removeAt(index)
                mAppPersonalContentItems!!.add(index + 1, workingPersonalContentListItem)

                // Swap the content index
                val workingContentItem = mUpdatedContentRequest!!.content!!.removeAt(index)
                mUpdatedContentRequest!!.content!!.add(index + 1, workingContentItem)

                buildTemplateBanners(mAppPersonalContentItems!!)
            }
            // Vibrates when the index is the last row, for example index 2 of three rows; like the
            // check above, this relies on the rows already being loaded.
            if (index >= mAppPersonalContentItems!!.size - 1) {
                val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(350L)
            }
        }
    }
}
