/*
 * Lets the user choose how many lens boxes to order for each eye, either as a one-time order or as
 * a subscription, and then sends the choice on to the cart, the prescription save or a
 * subscription update. onCreate checks the shared App state and leaves for the home screen if key
 * data is missing. onCreateView binds the views and onViewCreated builds the brand headers,
 * quantity steppers, tabs and subscription options. Each quantity change goes through
 * onSelectedQuantityChanged, which starts a short countdown before requesting an order summary, so
 * a burst of taps ends in one request. Otto bus handlers, registered only while the fragment is
 * resumed, receive pricing, promotions, save and delete replies and brand details, and use them to
 * redraw prices or navigate. Most state is shared through App globals and the mutable
 * mAppCartPatientSelectedQuantity object.
 */
package com.welmedex.ecomapp.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.events.BrandDetailsAvailable
import com.welmedex.ecomapp.events.CachedRxEvent
import com.welmedex.ecomapp.events.PrescriptionPromotionsAvailable
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.DeletePatientResponse
import com.welmedex.ecomapp.model.DeletePrescriptionReply
import com.welmedex.ecomapp.model.InAppMessageHelper
import com.welmedex.ecomapp.model.NewOrderLineItem
import com.welmedex.ecomapp.model.NewOrderPrescription
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.OrderSummary
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Promotion
import com.welmedex.ecomapp.model.QuantitySelectContent
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.rest.BrandDetails
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.model.rest.SubscriptionSummaryEvent
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.DefaultQuantityDataHelper
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.FragmentNavigationManager.NavAnimDirection
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PrescriptionImageUtils
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.SubscriptionHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.squareup.otto.Subscribe
import com.squareup.picasso.Picasso
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Screen for picking lens quantities per eye, as a one-time order or a subscription. Listens on
 * the app bus only between onResume and onPause.
 *
 * Shows the price per box for each eye, and whether it is discounted, on a one-time order tab and
 * a subscription tab. Prices are refreshed from OrderSummary events posted on the Otto bus.
 */
class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {
    /**
     * Index of the one-time order tab. handleOrderSummaryResult and
     * handleLeftEyeOnlyOneTimeOrderTextChanges compare it with the selected tab position, and
     * updatePromotions and restoreSelectedQuantity pass it to getTabAt.
     */
    private var ONE_TIME_ORDER_TAB = 0
    /**
     * Holds the promotions list from the latest PrescriptionPromotionsAvailable event; the handler
     * passes the event's own list to buildDefaultQuantityHelper.
     */
    private var brandPromotions: ArrayList<Promotion>? = null
    /**
     * Reorder period in days for the current selection; 0 means a one-time order. Subscription
     * option clicks set it to the option's duration, selecting tab 0 resets it, and
     * continueButtonClicked forces 0 unless mIsSubscription is true.
     */
    private var mAppCartPatientReorderPeriod = 0
    /**
     * The selection being edited. Steppers change its leftQuantity and rightQuantity in place, and
     * subscription options replace it with the helper's option object. It can be the same object
     * as mLastSelectedOneTimeQuantity, so an in-place change shows up in both fields.
     */
    var mAppCartPatientSelectedQuantity: DefaultQuantity? = null
    /**
     * Copy of App.newPrescription taken just before the standard save. patientIsSaved and
     * handleDeletePrescriptionReply copy it into the subscription's NewOrderPrescription, so they
     * need goToNextFragment to have run first.
     */
    private var mAppNewPrescription: NewPrescription? = null
    private lateinit var mBrandDetailsAvailabilityTextView: TextView
    private lateinit var mBrandDetailsCardView: View
    private lateinit var mBrandDetailsContentView: View
    private lateinit var mBrandDetailsDismissButton: MaterialButton
    private lateinit var mBrandDetailsLeftContainer: View
    private lateinit var mBrandDetailsLensTypeTextView: TextView
    private lateinit var mBrandDetailsLoadingIndicator: View
    private lateinit var mBrandDetailsManufacturerTextView: TextView
    private lateinit var mBrandDetailsMaterialTextView: TextView
    private lateinit var mBrandDetailsModal: View
    private lateinit var mBrandDetailsPackageDetailsTextView: TextView
    private lateinit var mBrandDetailsProductDescriptionTextView: TextView
    private lateinit var mBrandDetailsRightContainer: View
    private lateinit var mBrandDetailsScrollView: ScrollView
    private lateinit var mBrandDetailsWaterContentTextView: TextView
    /**
     * Cart id returned by the last OrderSummary and sent back with the next order summary request;
     * it is null until the first reply arrives.
     */
    private var mCartId: String? = null
    private lateinit var mContentView: View
    private lateinit var mContinueButton: Button
    /**
     * Set by isMissingInfo during onCreate. When true, onViewCreated skips all view setup, so the
     * steppers are never created, and onResume returns before it touches any of them.
     */
    private var mCustomerDataIsCorruptOrMissing: Boolean = false
    /**
     * Set when Continue is pressed. handleOrderSummaryResult calls setContentShown with its
     * negation, so a late pricing reply cannot show the screen again while the save is running.
     */
    private var mIsSavingQtyChanges: Boolean = false
    /**
     * True while the subscription tab or a subscription option is active. saveSelectedQuantity
     * stores it and restoreSelectedQuantity reads it back to pick the tab.
     */
    private var mIsSubscription: Boolean = false
    /**
     * One-time selection that onTabSelected restores when the user comes back to tab 0 from the
     * subscription tab.
     */
    var mLastSelectedOneTimeQuantity: DefaultQuantity? = null
    /**
     * Last subscription option clicked. preselectSubscription prefers it to the cart values, so
     * switching tabs keeps the user's subscription choice.
     */
    private var mLastSelectedSubscriptionTimeQuantity: DefaultQuantity? = null
    /**
     * Null when the prescription has no left lens or BrandHelper finds no brand for its id. In
     * that case the left stepper is hidden, the N/A text is shown and mLeftEyeStepper is never
     * set.
     */
    private var mLeftBrand: Brand? = null // left eye brand
    private lateinit var mLeftBrandAfterSavingsTextView: TextView
    private lateinit var mLeftBrandBeforeSavingsTextView: TextView
    private var mLeftBrandDetails: BrandDetails? = null
    private var mLeftBrandId: String? = null
    private lateinit var mLeftBrandImageView: ImageView
    private lateinit var mLeftBrandNameTextView: TextView
    private lateinit var mLeftBrandStepperSupplyTextView: TextView
    private lateinit var mLeftBrandUpperLayout: LinearLayout
    private lateinit var mLeftEyeBrandDetailsLink: TextView
    private lateinit var mLeftEyeNATextView: TextView
    private lateinit var mLeftEyeSavingsLoadingIndicator: ProgressBar
    private lateinit var mLeftEyeStepper: QuantityStepper
    private lateinit var mLeftEyeStepperLayout: LinearLayout
    private lateinit var mLeftStepperContainer: LinearLayout
    private lateinit var mOneTimeOrderContainer: LinearLayout
    /**
     * Pending countdown before the order summary request; it is null after the countdown finishes,
     * and cancelOrderSummaryTimer is a no-op while it is null.
     */
    private var mOrderSummaryTimer: CountDownTimer? = null
    /**
     * Makes patientIsSaved act only on the first reply it gets; later calls return at once.
     */
    private var mPatientHasAlreadyBeenSaved: Boolean = false
    /**
     * Set through setPatientToDelete. handleDeletePatientResponse matches cart patients by its
     * patientId and dereferences it with !!, so it must be set before that response arrives.
     */
    private var mPatientToDelete: Patient? = null
    private lateinit var mQuantitySupplyDescriptionTextView: TextView
    private var mRightBrand: Brand? = null // right eye brand
    private lateinit var mRightBrandAfterSavingsTextView: TextView
    private lateinit var mRightBrandBeforeSavingsTextView: TextView
    private var mRightBrandDetails: BrandDetails? = null
    private var mRightBrandId: String? = null
    private lateinit var mRightBrandImageView: ImageView
    private lateinit var mRightBrandNameTextView: TextView
    private lateinit var mRightBrandStepperSupplyTextView: TextView
    private lateinit var mRightBrandUpperLayout: LinearLayout
    private lateinit var mRightEyeBrandDetailsLink: TextView
    private lateinit var mRightEyeNATextView: TextView
    private lateinit var mRightEyeSavingsLoadingIndicator: ProgressBar
    private lateinit var mRightEyeStepper: QuantityStepper
    private lateinit var mRightEyeStepperLayout: LinearLayout
    private lateinit var mRightStepperContainer: LinearLayout
    /**
     * Save reply kept for the update-subscription paths. handleDeletePrescriptionReply reads its
     * prescriptionId with !!, so a save reply has to arrive before a delete reply that was edited.
     */
    private var mSavePrescriptionReply: SavePrescriptionReply? = null
    /**
     * Read from the "PreselectSubscription" argument in onViewCreated. It makes onResume open the
     * reorder tab and makes preselectSubscription derive the option from the saved reorder period.
     */
    private var mShouldPreselectSubscription: Boolean = false
    private lateinit var mSubscriptionContainer: LinearLayout
    private lateinit var mSubscriptionFrequencyPriceLayout: LinearLayout
    private lateinit var mSubscriptionFrequencyPriceTextView: TextView
    private lateinit var mSubscriptionFrequencyTextView: TextView
    private lateinit var mSubscriptionOption1: TextView
    private lateinit var mSubscriptionOption2: TextView
    private lateinit var mSubscriptionOption3: TextView
    private lateinit var mSubscriptionPromoMessageTextView: TextView
    private lateinit var mSubscriptionSupplyMessageTextView: TextView
    private lateinit var mTabLayout: TabLayout
    // Toolbar
    private var mToolbar: Toolbar? = null
    private lateinit var mUpperLayoutDivider: View
    private lateinit var mUpsellButton: Button
    /**
     * Index of the subscription tab, used with getTabAt.
     */
    private val REORDER_TAB = 1
    private var SUBSCRIPTION_TAB : Int = 1
    /**
     * Starting stepper values. The value 1 is only a default; setUpQuantityWheels overwrites both
     * before onResume reads them, because onViewCreated always runs before onResume.
     */
    private var INITIAL_LEFT_QTY = 1
    private var INITIAL_RIGHT_QTY = 1
    /**
     * Page name sent with the tracking call in onResume.
     */
    private var mPageName = "Quantity Select"

    /**
     * Registers on the bus and then starts the screen in one of two ways. Subscription-only flows
     * wait for a promotions reply. Other flows show the content at once and seed either the
     * subscription option or the stepper quantities.
     */
    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so the @Subscribe handlers below get events
        // only while the fragment is resumed.
        App.bus.register(this)
        // Any of the four edit or update arguments marks the page view as an edit flow; all other
        // visits count as new prescriptions.
        TrackingHelper.trackPageWithPageFlowData(mPageName, "Product", TrackingHelper.getTrackingProductList(App.newPrescription),
                if (isEditFromCart || isEdit || isFromRxWallet || isUpdateSubscription) TrackingHelper.PageFlowType.EDIT_RX else TrackingHelper.PageFlowType.NEW_RX, null)
        // onCreate has already navigated away and onViewCreated skipped setup, so the fields used
        // below are not ready.
        if (mCustomerDataIsCorruptOrMissing) {
            return
        }
        // Content stays hidden here. The PrescriptionPromotionsAvailable reply reaches
        // prescriptionPromotionsAvailableHandler, whose updatePromotions call shows it. A
        // single-eye prescription passes a null id for the other eye.
        if (isSubscriptionOnly) {
            RestSingleton.getInstance().getPrescriptionPromotions(mLeftBrandId, mRightBrandId)
        } else {
            setContentShown(true)
            // && binds tighter than ||, so this means (subscription with a positive period) or the
            // preselect argument.
            if (mIsSubscription && mAppCartPatientReorderPeriod > 0 || mShouldPreselectSubscription) {
                preselectSubscription()
                val tab = mTabLayout.getTabAt(REORDER_TAB)
                tab!!.select()
            } else {
                // On first entry, the selection is seeded from the values setUpQuantityWheels
                // computed. Example: annualSupplyQuantity 8 and no earlier selection gives 4 boxes
                // for each eye.
                if (mAppCartPatientSelectedQuantity == null) {
                    mAppCartPatientSelectedQuantity = DefaultQuantity().apply {
                        this.leftQuantity = INITIAL_LEFT_QTY
                        this.rightQuantity = INITIAL_RIGHT_QTY
                    }
                }
                // Both eyes are refreshed so that both supply texts are set. Only the second call
                // asks for pricing, so just one order summary request is started.
                onSelectedQuantityChanged(EyePosition.LEFT, mAppCartPatientSelectedQuantity!!, shouldCallOrderSummary = false)
                onSelectedQuantityChanged(EyePosition.RIGHT, mAppCartPatientSelectedQuantity!!, shouldCallOrderSummary = true)
            }
        }
    }

    /**
     * Pairs with the register call in onResume. Replies posted while the fragment is paused are
     * not delivered to these handlers.
     */
    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    /**
     * Checks the shared App state before any view exists. If it is broken, clears the cart and
     * sends the user home; otherwise copies the reorder period and makes sure subscription details
     * exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isMissingInfo()) {
            // something went wrong and key information has been lost
            val isInExamFlow = FragmentNavigationManager.backStackContainsExpressExam() && BundleUtils.getBooleanFromBundle(arguments, "IsInExamFlow", false)
            // Clearing the cart and the back stack stops the user from going back into a flow
            // whose data is gone.
            CartUtils.clearCart()
            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.onCreate()")
            if (isInExamFlow) {
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
                // The message goes out as an Error event on App.bus; exam selection state is then
                // reset so the exam starts from its landing page.
                App.bus.post(com.welmedex.ecomapp.model.Error("Something went wrong, you'll have to start your exam over."))
                App.expressExamEligibilityInfo = null
                App.selectedPrescriptionId = null
                ExamUtils.handleNavigationToExamLanding(requireActivity(), null, false, null)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
                App.bus.post(com.welmedex.ecomapp.model.Error("Uh oh, we ran into a problem! Please try again."))
            }
        } else {
            // The cart patient's period is read before onResume, where a positive value together
            // with mIsSubscription preselects the subscription tab.
            mAppCartPatientReorderPeriod = App.cartPatient.reorderPeriodInDays
            val details = App.subscriptionDetailsPatient
            if (details != null) {
                // Only when neither updated nor existing details exist are new updated details
                // built from the prescription. This gives continueButtonClicked and patientIsSaved
                // an updatedSubscriptionDetails object to write quantities into.
                if (details.updatedSubscriptionDetails == null && details.existingSubscriptionDetails == null) {
                    details.updatedSubscriptionDetails = SubscriptionHelper.createSubscriptionDetailsUsingRxInfo(
                            App.newPrescription.firstName, App.newPrescription.lastName, App.newPrescription.patientId, App.newPrescription.convertToPrescription())
                }
            }
        }
    }

    /**
     * Binds the views of quantity_select. The other callbacks rely on these bindings having run
     * first.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Every lateinit view field is bound here. Reading one before onCreateView has run would
        // throw, and onViewCreated and the later callbacks read them freely.
        mContentView = inflater.inflate(R.layout.quantity_select, null, false)
        mToolbar = mContentView.findViewById(R.id.quantity_select_toolbar)
        mTabLayout = mContentView.findViewById(R.id.quantity_select_tab_layout)
        mUpsellButton = mContentView.findViewById(R.id.quantity_select_upsell_button)
        mContinueButton = mContentView.findViewById(R.id.quantity_select_continue_button)
        mBrandDetailsModal = mContentView.findViewById(R.id.brand_details_modal)
        mLeftEyeNATextView = mContentView.findViewById(R.id.left_eye_na_text_view)
        mRightEyeNATextView = mContentView.findViewById(R.id.right_eye_na_text_view)
        mUpperLayoutDivider = mContentView.findViewById(R.id.upper_layout_divider)
        mLeftBrandImageView = mContentView.findViewById(R.id.quantity_select_left_eye_brand_image_view)
        mSubscriptionOption1 = mContentView.findViewById(R.id.subscription_option_1)
        mSubscriptionOption2 = mContentView.findViewById(R.id.subscription_option_2)
        mSubscriptionOption3 = mContentView.findViewById(R.id.subscription_option_3)
        mRightBrandImageView = mContentView.findViewById(R.id.quantity_select_right_eye_brand_image_view)
        // These containers are empty holders; setUpQuantityWheels adds the QuantityStepper views
        // into them.
        mLeftStepperContainer = mContentView.findViewById(R.id.left_eye_stepper)
        mLeftEyeStepperLayout = mContentView.findViewById(R.id.left_eye_wheel_layout)
        mBrandDetailsCardView = mContentView.findViewById(R.id.brand_details_cardview)
        mLeftBrandUpperLayout = mContentView.findViewById(R.id.quantity_select_left_eye_upper_layout)
        mRightStepperContainer = mContentView.findViewById(R.id.right_eye_stepper)
        mRightEyeStepperLayout = mContentView.findViewById(R.id.right_eye_wheel_layout)
        mSubscriptionContainer = mContentView.findViewById(R.id.quantity_select_subscription_container)
        mRightBrandUpperLayout = mContentView.findViewById(R.id.quantity_select_right_eye_upper_layout)
        mOneTimeOrderContainer = mContentView.findViewById(R.id.quantity_select_one_time_order_container)
        mLeftBrandNameTextView = mContentView.findViewById(R.id.quantity_select_left_eye_brand_name_text_view)
        mRightBrandNameTextView = mContentView.findViewById(R.id.quantity_select_right_eye_brand_name_text_view)
        mBrandDetailsContentView = mContentView.findViewById(R.id.brand_details_content)
        mLeftEyeBrandDetailsLink = mContentView.findViewById(R.id.left_eye_brand_details_link)
        mRightEyeBrandDetailsLink = mContentView.findViewById(R.id.right_eye_brand_details_link)
        mBrandDetailsDismissButton = mContentView.findViewById(R.id.brand_details_dismiss_button)
        mBrandDetailsLoadingIndicator = mContentView.findViewById(R.id.brand_details_loading_indicator)
        mSubscriptionFrequencyTextView = mContentView.findViewById(R.id.subscription_frequency_text_view)
        mLeftBrandAfterSavingsTextView = mContentView.findViewById(R.id.quantity_select_left_eye_after_savings_text_view)
        mRightBrandAfterSavingsTextView = mContentView.findViewById(R.id.quantity_select_right_eye_after_savings_text_view)
        mLeftBrandBeforeSavingsTextView = mContentView.findViewById(R.id.quantity_select_left_eye_before_savings_text_view)
        mLeftBrandStepperSupplyTextView = mContentView.findViewById(R.id.left_eye_supply_text_view)
        mLeftEyeSavingsLoadingIndicator = mContentView.findViewById(R.id.quantity_select_left_eye_savings_loading_indicator)
        mRightEyeSavingsLoadingIndicator = mContentView.findViewById(R.id.quantity_select_right_eye_savings_loading_indicator)
        mRightBrandStepperSupplyTextView = mContentView.findViewById(R.id.right_eye_supply_text_view)
        mRightBrandBeforeSavingsTextView = mContentView.findViewById(R.id.quantity_select_right_eye_before_savings_text_view)
        mSubscriptionPromoMessageTextView = mContentView.findViewById(R.id.quantity_select_subscription_promo_message)
        mSubscriptionFrequencyPriceLayout = mContentView.findViewById(R.id.subscription_frequency_price_layout)
        mSubscriptionSupplyMessageTextView = mContentView.findViewById(R.id.quantity_select_subscription_supply_text_view)
        // In the single-brand layout, wireUpBrandData uses this view as the shared supply
        // description for the whole order.
        mQuantitySupplyDescriptionTextView = mContentView.findViewById(R.id.quantity_select_right_eye_supply_info_text_view)
        mSubscriptionFrequencyPriceTextView = mContentView.findViewById(R.id.subscription_frequency_total_price_text_view)
        mBrandDetailsScrollView = mContentView.findViewById(R.id.brand_details_scrollview)
        mBrandDetailsLeftContainer = mContentView.findViewById(R.id.left_eye_brand_details_container)
        mBrandDetailsRightContainer = mContentView.findViewById(R.id.right_eye_brand_details_container)
        mBrandDetailsAvailabilityTextView = mContentView.findViewById(R.id.availability_text)
        mBrandDetailsLensTypeTextView = mContentView.findViewById(R.id.lens_type_text)
        mBrandDetailsMaterialTextView = mContentView.findViewById(R.id.material_text)
        mBrandDetailsWaterContentTextView = mContentView.findViewById(R.id.water_content_text)
        mBrandDetailsManufacturerTextView = mContentView.findViewById(R.id.manufacturer_text)
        mBrandDetailsPackageDetailsTextView = mContentView.findViewById(R.id.package_details_text)
        mBrandDetailsProductDescriptionTextView = mContentView.findViewById(R.id.product_description_text)

        return mContentView
    }

    /**
     * Reads the brands from App.newPrescription, builds headers, steppers, tabs and subscription
     * options, then attaches the click listeners. Everything is skipped when onCreate found
     * missing data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here so the flag is set before onResume decides which tab to open.
        mShouldPreselectSubscription = BundleUtils.getBooleanFromBundle(arguments, "PreselectSubscription",false)

        if (!mCustomerDataIsCorruptOrMissing){
            // A lens without a brand found by BrandHelper leaves the brand null. The null checks
            // below then show N/A for that eye.
            if (App.newPrescription.leftEyeLens != null) {
                mLeftBrandId = App.newPrescription.leftEyeLens.brandId
                mLeftBrand = BrandHelper.getBrandById(mLeftBrandId)
            }

            if (App.newPrescription.rightEyeLens != null) {
                mRightBrandId = App.newPrescription.rightEyeLens.brandId
                mRightBrand = BrandHelper.getBrandById(mRightBrandId)
            }
            (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
            mToolbar?.setNavigationOnClickListener {
                (activity as MyActivity).onBackPressed()
            }
            // Order matters. The brands must be known before the headers are filled. The steppers
            // must exist before the tab listener and the subscription options can read or set
            // them. setUpSubscription gives the option views the click listeners that
            // preselectSubscription triggers with performClick.
            wireUpBrandData()
            setUpQuantityWheels()
            setupOrderTypeContainers()
            setUpSubscription()

            // Subscription-only flows hide the tabs, the one-time container and the upsell button;
            // updatePromotions later selects the reorder tab for them.
            if (isUpdateSubscription || isNewSubscription) {
                mOneTimeOrderContainer.visibility = View.GONE
                mSubscriptionContainer.visibility = View.VISIBLE
                mTabLayout.visibility = View.GONE
                mUpsellButton.visibility = View.GONE
                mSubscriptionFrequencyPriceLayout.visibility = View.VISIBLE
            }

            // With no brand for this eye, its stepper is never created, which is why every access
            // to mLeftEyeStepper or mRightEyeStepper is guarded by a brand check.
            if (mLeftBrand == null) {
                mLeftEyeStepperLayout.visibility = View.GONE
                mLeftEyeNATextView.visibility = View.VISIBLE
            }

            if (mRightBrand == null) {
                mRightEyeStepperLayout.visibility = View.GONE
                mRightEyeNATextView.visibility = View.VISIBLE
            }

            mBrandDetailsCardView.setOnClickListener {
                // Swallow clicks on the card so they don't dismiss the modal
            }

            // Tapping the dimmed backdrop or the dismiss button closes the brand details modal.
            mBrandDetailsModal.setOnClickListener {
                mBrandDetailsModal.visibility = View.GONE
            }

            mBrandDetailsDismissButton.setOnClickListener {
                mBrandDetailsModal.visibility = View.GONE
            }

            // Opens the modal in its loading state, then fills it from cached details or asks the
            // server for them.
            mLeftEyeBrandDetailsLink.setOnClickListener {
                showBrandDetailsCard(true)

                mLeftBrandDetails?.let {
                    populateBrandDetails(it)
                } ?: run {
                    // The reply comes back as BrandDetailsAvailable. handleBrandDetails caches it
                    // so the next tap fills the modal without a request.
                    RestClient.getInstance().getBrandDetails(mLeftBrandId!!)
                }
            }

            mRightEyeBrandDetailsLink.setOnClickListener {
                showBrandDetailsCard(true)

                mRightBrandDetails?.let {
                    populateBrandDetails(it)
                } ?: run {
                    RestClient.getInstance().getBrandDetails(mRightBrandId!!)
                }
            }

            mContinueButton.setOnClickListener {
                continueButtonClicked()
            }

            // The label follows the flow in this order, so a new subscription wins over an update,
            // and both win over a cart edit.
            mContinueButton.text = if (isNewSubscription) {
                getString(R.string.subscription_enroll)
            } else if (isUpdateSubscription) {
                getString(R.string.update)
            } else if (isEditFromCart) {
                getString(R.string.update_cart)
            } else {
                getString(R.string.continue_text)
            }
        }
    }

    /**
     * Always resets the modal to its loading state and scrolls back to the top, so content from
     * the previous brand is not shown while new details load.
     */
    private fun showBrandDetailsCard(shouldShow: Boolean) {
        mBrandDetailsScrollView.smoothScrollTo(0, 0)
        mBrandDetailsModal.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mBrandDetailsContentView.visibility = View.GONE
        mBrandDetailsLoadingIndicator.visibility = View.VISIBLE
    }

    /**
     * Swaps the loading indicator for the content and copies each field of the details into its
     * text view.
     */
    private fun populateBrandDetails(brandDetails: BrandDetails) {
        mBrandDetailsContentView.visibility = View.VISIBLE
        mBrandDetailsLoadingIndicator.visibility = View.GONE
        mBrandDetailsLensTypeTextView.text = brandDetails.lensType
        mBrandDetailsMaterialTextView.text = brandDetails.materialAndContent
        mBrandDetailsAvailabilityTextView.text = brandDetails.availability
        mBrandDetailsManufacturerTextView.text = brandDetails.manufacturer
        mBrandDetailsWaterContentTextView.text = brandDetails.waterContent
        mBrandDetailsPackageDetailsTextView.text = brandDetails.packageDetails
        mBrandDetailsProductDescriptionTextView.text = brandDetails.description
    }

    /**
     * For two different brands, fills both eye headers. Otherwise it shows one header in the right
     * slot, hides the left header and the divider, and writes a supply description built from
     * elementsPerPackage and the brand duration text.
     */
    private fun wireUpBrandData() {
        if (isMixedBrand()) {
            populateBrandInfo(mRightBrand!!, mRightBrandImageView, mRightBrandNameTextView)
            populateBrandInfo(mLeftBrand!!, mLeftBrandImageView, mLeftBrandNameTextView)
        } else {
            // The right brand is preferred. A left-eye-only prescription therefore shows its brand
            // in the right slot, which matches the left-only price handling further down.
            val brand = (mRightBrand ?: mLeftBrand)!!
            mUpperLayoutDivider.visibility = View.GONE
            mLeftBrandUpperLayout.visibility = View.GONE
            mQuantitySupplyDescriptionTextView.visibility = View.VISIBLE
            mQuantitySupplyDescriptionTextView.text = getString(R.string.t_brand_duration_description,
                    brand.elementsPerPackage, BrandHelper.getBrandDurationDescription(brand))
            populateBrandInfo(brand, mRightBrandImageView, mRightBrandNameTextView)
        }
    }

    private fun populateBrandInfo(brand: Brand, brandImageView: ImageView, brandNameTextView: TextView) {
        // Requests an image sized to a third of the screen width and shows the placeholder
        // drawable until it loads.
        Picasso.with(context)
                .load(brand.getImageUrl(App.getScreenWidth() / 3))
                .placeholder(R.drawable.brand_placeholder)
                .into(brandImageView)
        brandNameTextView.text = brand.brandName
    }

    /**
     * Locks the screen, stores the chosen quantities and reorder period in preferences and in App
     * state, and then moves on. The user goes to the name page when a name or session is missing,
     * and to goToNextFragment otherwise.
     */
    private fun continueButtonClicked() {
        // handleOrderSummaryResult reads this flag so a pricing reply arriving now keeps the
        // content hidden.
        mIsSavingQtyChanges = true
        setContentShown(false)
        mContinueButton.isEnabled = false
        (activity as MyActivity).dismissKeyboard(mContentView)
        // A one-time order is saved with period 0 even if a subscription option set a period
        // earlier.
        mAppCartPatientReorderPeriod = if (mIsSubscription) mAppCartPatientReorderPeriod else 0
        // Cancels any pending countdown so no order summary request, which would also overwrite
        // App.cartPatient.selectedQuantity, fires after Continue.
        cancelOrderSummaryTimer()
        // The stored values let restoreSelectedQuantity bring the selection back if the user
        // returns to this screen.
        saveSelectedQuantity()
        // Cart edits skip these writes to App.cartPatient here; goToNextFragment updates the
        // matching cart patient instead.
        if (!isEditFromCart) {
            App.cartPatient.selectedQuantity = mAppCartPatientSelectedQuantity
            App.cartPatient.reorderPeriodInDays = mAppCartPatientReorderPeriod

            // copy the selected quantities and reorder period onto the subscription patient's
            // first NewOrderPrescription, if there is one
            val patientForUpdatingSubQuantity = App.subscriptionDetailsPatient
            if (patientForUpdatingSubQuantity != null) {
                if (patientForUpdatingSubQuantity.updatedSubscriptionDetails?.patients?.get(0)
                                ?.newOrderPrescriptions?.isNotEmpty() == true) {
                    // The entry is changed in place, so later subscription requests built from
                    // updatedSubscriptionDetails carry the new quantities.
                    val newOrderPrescription = patientForUpdatingSubQuantity.updatedSubscriptionDetails!!.patients[0].newOrderPrescriptions[0]
                    newOrderPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod
                    // Only eyes that have an item are updated; a single-eye prescription has a
                    // null item for the other eye.
                    if (newOrderPrescription.leftItem != null)
                        newOrderPrescription.leftItem!!.quantity = mAppCartPatientSelectedQuantity!!.leftQuantity
                    if (newOrderPrescription.rightItem != null)
                        newOrderPrescription.rightItem!!.quantity = mAppCartPatientSelectedQuantity!!.rightQuantity
                }
            }
            // When an existing prescription is being edited, the cart patient switches to the
            // customer's stored copy. That copy takes the current voucher token only if its own
            // token is blank.
            if (editingPrescriptionId != null) {
                val selectedExamVoucherToken = App.cartPatient.selectedPrescription.examVoucherToken
                val prescriptionForId = App.customer.getPrescriptionForId(editingPrescriptionId)
                if (StringUtils.isBlank(prescriptionForId.examVoucherToken)) {
                    prescriptionForId.examVoucherToken = selectedExamVoucherToken
                }
                App.cartPatient.selectedPrescription = prescriptionForId!!
            }

            // Grouping: (the name is shown and first or last name is empty) or there is no account
            // or no session token. The name page gets the flow flags so it can continue the same
            // flow.
            if (App.newPrescription.showPatientName &&
                    (StringUtils.isEmpty(App.newPrescription.firstName) ||
                            StringUtils.isEmpty(App.newPrescription.lastName)) ||
                    App.account == null ||
                    StringUtils.isEmpty(App.account.sessionToken)) {
                val addNameFragBundle = Bundle()
                addNameFragBundle.putString("EditingPrescriptionId", editingPrescriptionId)
                addNameFragBundle.putBoolean("Edit", isEdit)
                addNameFragBundle.putBoolean("FromRxWallet", isFromRxWallet)
                addNameFragBundle.putBoolean("UpdateSubscription", isUpdateSubscription)
                addNameFragBundle.putBoolean("NewSubscription", isNewSubscription)
                FragmentNavigationManager.navigateToFragment(activity, AddNameFragment::class.java, true, addNameFragBundle,
                        FragmentNavigationManager.NavAnimDirection.FORWARD)
            } else {
                goToNextFragment()
            }
        } else {
            goToNextFragment()
        }
    }

    /**
     * Takes one of three routes. The express exam route copies the quantities to the cart and
     * opens it. A cart edit without a save updates the cart in memory. Any other case starts a
     * prescription save, whose reply returns on the bus.
     */
    private fun goToNextFragment() {
        // Express fulfillment applies only with an eligible exam patient and not for a
        // subscription Rx update.
        if (App.expressExamEligibilityInfo != null
                && App.expressExamEligibilityInfo.patient != null
                && !App.expressExamEligibilityInfo.isSubscriptionRxUpdate) {
            // express fulfillment flow

            // update the cartpatient's quantities
            for (cartPatient in App.cartManager.cartPatientList) {
                if (cartPatient.patientId == App.expressExamEligibilityInfo.patient!!.patientId) {
                    // The copy constructor keeps the cart patient from sharing the object that the
                    // steppers keep changing.
                    cartPatient.selectedQuantity = DefaultQuantity(mAppCartPatientSelectedQuantity)
                    cartPatient.reorderPeriodInDays = mAppCartPatientReorderPeriod
                }
            }

            if (App.cartManager.cartPatientList.size == 0) {
                // if for some reason cartPatientList has no patients, re-add the patient
                App.cartManager.cartPatientList.add(App.cartPatient)
            }

            // The back stack is rebuilt as home then cart, so Back from the cart leads home
            // instead of into this flow.
            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.goToNextFragmentA()")
            val cartPatientBundle = Bundle()
            cartPatientBundle.putBoolean("TrackFirstPageView", false)
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, cartPatientBundle, false)
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {

            // standard prescription save flow
            mAppNewPrescription = NewPrescription(App.newPrescription)
            App.cartPatient.selectedQuantity = mAppCartPatientSelectedQuantity
            App.cartPatient.reorderPeriodInDays = mAppCartPatientReorderPeriod
            // A cart edit that does not need a server save just updates the matching cart patient
            // and goes back to the cart.
            if (isEditFromCart && !shouldSaveEdit) {
                val cpl = App.cartManager.cartPatientList
                for (cp in cpl) {
                    // Cart patients whose selected prescription is not set are skipped before
                    // selectedPrescription is read.
                    if (!cp.isSelectedPrescriptionInitialized) {
                        continue
                    }
                    val p = cp.selectedPrescription!!
                    if (p != null && p.prescriptionId == editingPrescriptionId) {
                        // Assigns the shared selection object itself, not a copy as the express
                        // route does.
                        cp.selectedQuantity = mAppCartPatientSelectedQuantity
                        cp.reorderPeriodInDays = mAppCartPatientReorderPeriod
                        break
                    }
                }
                FragmentNavigationManager.clearBackStack("QuantitySelectFrag.goToNextFragmentB()")
                val cartPatientBundle = Bundle()
                cartPatientBundle.putBoolean("TrackFirstPageView", false)
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, cartPatientBundle, false)
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null,
                        FragmentNavigationManager.NavAnimDirection.FORWARD)
                return
            }
            // Keeps the insurance details' name the same as the prescription being saved.
            if (App.activeInsuranceInfo != null) {
                App.activeInsuranceInfo.firstName = App.newPrescription.firstName
                App.activeInsuranceInfo.lastName = App.newPrescription.lastName
            }
            // The reply arrives as a SavePrescriptionReply on the bus and is handled by
            // handleSavePrescriptionReply.
            RestSingleton.getInstance().savePrescription(App.newPrescription,
                    App.newPrescription.doctor, false, editingPrescriptionId)
        }
    }

    /**
     * Works out the starting value for each stepper, then creates a stepper only for eyes that
     * have a brand and adds it to that eye's container.
     */
    private fun setUpQuantityWheels() {
        // An eye without a brand keeps 0.
        INITIAL_LEFT_QTY = 0
        INITIAL_RIGHT_QTY = 0
        if (mLeftBrand != null) {
            // Half the annual supply, using integer division. Example: 8 gives 4 and 7 gives 3.
            INITIAL_LEFT_QTY = mLeftBrand!!.annualSupplyQuantity / 2
        }
        if (mRightBrand != null) {
            INITIAL_RIGHT_QTY = mRightBrand!!.annualSupplyQuantity / 2
        }
        // if there already exists a previous selected quantities list, update the steppers to
        // show those values
        val prevSelectedQuantity: DefaultQuantity? = App.cartPatient.selectedQuantity
        if (prevSelectedQuantity != null) {
            // An earlier selection is used only if it is strictly below half the annual supply.
            // Example: annual 8 with a previous 2 starts at 2, but a previous 5 starts at 4.
            if (mLeftBrand != null && prevSelectedQuantity.leftQuantity < mLeftBrand!!.annualSupplyQuantity / 2) {
                INITIAL_LEFT_QTY = prevSelectedQuantity.leftQuantity
            }
            if (mRightBrand != null && prevSelectedQuantity.rightQuantity < mRightBrand!!.annualSupplyQuantity / 2) {
                INITIAL_RIGHT_QTY = prevSelectedQuantity.rightQuantity
            }
        }
        mLeftBrand?.let { brand ->
            var maxValue = getMaxValueForBrand(brand)
            mLeftEyeStepper = object : QuantityStepper(requireActivity(), INITIAL_LEFT_QTY, maxValue) {
                // The two-argument callback does nothing; only the one-argument callback below
                // updates the selection.
                override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}

                override fun onQuantityChanged(newQuantity: Int) {
                    // Changes the shared selection in place. While the selection is still null,
                    // before onResume seeds it, the change is dropped.
                    mAppCartPatientSelectedQuantity?.leftQuantity = newQuantity
                    // The screen's supply text, rebate offer and prices follow the change.
                    mAppCartPatientSelectedQuantity?.let { onSelectedQuantityChanged(EyePosition.LEFT, it, true) }
                }
            }
            mLeftStepperContainer.addView(mLeftEyeStepper)
        }
        mRightBrand?.let { brand ->
            var maxValue = getMaxValueForBrand(brand)
            mRightEyeStepper = object : QuantityStepper(requireActivity(), INITIAL_RIGHT_QTY, maxValue) {
                override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}

                override fun onQuantityChanged(newQuantity: Int) {
                    mAppCartPatientSelectedQuantity?.rightQuantity = newQuantity
                    mAppCartPatientSelectedQuantity?.let { onSelectedQuantityChanged(EyePosition.RIGHT, it, true) }
                }
            }
            mRightStepperContainer.addView(mRightEyeStepper)
        }
    }

    /**
     * Maximum boxes per eye. Examples: annualSupplyQuantity 10 gives 5. Annual 0 with a first
     * default quantity of 6 gives 3. A default of 0, or no defaults, gives 1.
     */
    private fun getMaxValueForBrand(brand: Brand): Int {
        val maxBoxes: Int = if (brand.annualSupplyQuantity > 0) {
            brand.annualSupplyQuantity / 2
        } else if (brand.defaultQuantities != null && brand.defaultQuantities.size > 0) {
            val brandDefaultQty = brand.defaultQuantities[0].quantity
            if (brandDefaultQty > 0) brandDefaultQty / 2 else 1
        } else {
            1
        }
        return maxBoxes
    }

    /**
     * Attaches the tab listener that switches between the one-time and subscription containers,
     * then sets the subscription promo text from App.quantitySelectContent or a string resource.
     */
    private fun setupOrderTypeContainers() {
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 is the one-time order; any other position is treated as the
                // subscription tab.
                if (tab!!.position == 0) {
                    mIsSubscription = false
                    mAppCartPatientReorderPeriod = 0

                    mSubscriptionContainer.visibility = View.GONE
                    mSubscriptionFrequencyPriceLayout.visibility = View.GONE
                    mOneTimeOrderContainer.visibility = View.VISIBLE

                    if (mLastSelectedOneTimeQuantity != null) {
                        // The saved one-time object becomes the selection again, so later stepper
                        // changes also change mLastSelectedOneTimeQuantity.
                        mAppCartPatientSelectedQuantity = mLastSelectedOneTimeQuantity
                        //restore the selected quantities
                        if (mRightBrand != null) {
                            mRightEyeStepper.setQuantityManually(mLastSelectedOneTimeQuantity!!.rightQuantity)
                        }
                        if (mLeftBrand != null) {
                            mLeftEyeStepper.setQuantityManually(mLastSelectedOneTimeQuantity!!.leftQuantity)
                        }
                        onSelectedQuantityChanged(EyePosition.LEFT, mLastSelectedOneTimeQuantity!!, false)
                        // Only this second call asks for pricing, so returning to tab 0 makes a
                        // single order summary request.
                        onSelectedQuantityChanged(EyePosition.RIGHT, mLastSelectedOneTimeQuantity!!, true) //Call order summary here
                    } else {
                        // With no saved one-time selection, the quantities are read from the
                        // steppers. An eye without a brand keeps the DefaultQuantity default.
                        val defaultQuantity = DefaultQuantity()
                        if (mLeftBrand != null) {
                            defaultQuantity.leftQuantity = mLeftEyeStepper.getCurrentQuantity()
                        }
                        if (mRightBrand != null) {
                            defaultQuantity.rightQuantity = mRightEyeStepper.getCurrentQuantity()
                        }
                        onSelectedQuantityChanged(EyePosition.LEFT, defaultQuantity, false)
                        onSelectedQuantityChanged(EyePosition.RIGHT, defaultQuantity, true)
                    }
                } else {
                    // A pending one-time price request is dropped. Subscription prices are worked
                    // out locally by setSubscriptionPriceMessage.
                    cancelOrderSummaryTimer()

                    mIsSubscription = true
                    mUpsellButton.visibility = View.GONE

                    mSubscriptionContainer.visibility = View.VISIBLE
                    mOneTimeOrderContainer.visibility = View.GONE
                    mSubscriptionFrequencyPriceLayout.visibility = View.VISIBLE

                    // Picks and clicks a subscription option, which sets the selection, the period
                    // and the price text.
                    preselectSubscription()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // A tap on the promo text opens the subscription tab. setSubscriptionPromoText may replace
        // this listener when a more-info URL exists.
        mSubscriptionPromoMessageTextView.setOnClickListener { mTabLayout.getTabAt(REORDER_TAB)!!.select() }

        //show subscription description
        val quantitySelectContent = App.quantitySelectContent
        if (quantitySelectContent != null) {
            // The AquaSoft text wins when the prescription is AquaSoft and that text is not blank.
            // Otherwise the general description is used, and otherwise the reorder_title string.
            if (App.newPrescription.isAquaSoft &&
                    quantitySelectContent.quantitySubscriptionAquaSoftDescription != null &&
                    !quantitySelectContent.quantitySubscriptionAquaSoftDescription.isBlank()) {
                setSubscriptionPromoText(quantitySelectContent.quantitySubscriptionAquaSoftDescription,
                        App.quantitySelectContent)
            } else if (StringUtils.isNotEmpty(quantitySelectContent.quantitySubscriptionDescription)) {
                setSubscriptionPromoText(quantitySelectContent.quantitySubscriptionDescription, App.quantitySelectContent)
            } else {
                mSubscriptionPromoMessageTextView.text = getString(R.string.reorder_title)
            }
        } else {
            mSubscriptionPromoMessageTextView.text = getString(R.string.reorder_title)
        }
    }

    /**
     * Renders the promo text as HTML in legacy mode. If a more-info URL is set, a tap also selects
     * the subscription tab, saves the selection and opens the URL in WebViewFragment.
     */
    private fun setSubscriptionPromoText(promoText: String, quantitySelectContent: QuantitySelectContent) {
        mSubscriptionPromoMessageTextView.text = HtmlCompat.fromHtml(promoText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        if (!quantitySelectContent.subscriptionMoreInfoUrl.isNullOrBlank()) {
            mSubscriptionPromoMessageTextView.setOnClickListener {
                mTabLayout.getTabAt(REORDER_TAB)!!.select()
                // Saved before leaving, so restoreSelectedQuantity can bring the state back when
                // the user returns from the web view.
                saveSelectedQuantity()
                val args = Bundle()
                args.putString("URL", quantitySelectContent.subscriptionMoreInfoUrl)
                // Falls back to a fixed content description when the alt text is empty.
                val contentDescription = if (StringUtils.isNotEmpty(quantitySelectContent.subscriptionMoreInfoUrlAltText)) quantitySelectContent.subscriptionMoreInfoUrlAltText else "More info on subscriptions"
                args.putString("contentDescription", contentDescription)

                FragmentNavigationManager.navigateToFragment(activity, WebViewFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        }
    }

    /**
     * Shows or hides both eyes' loading indicators together.
     */
    private fun showPricingLoadingIndicator(shouldShow: Boolean) {
        mLeftEyeSavingsLoadingIndicator.visibility = if (shouldShow) View.VISIBLE else View.GONE
        mRightEyeSavingsLoadingIndicator.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * Stores the subscription flag, the quantities and the reorder period. restoreSelectedQuantity
     * and getPreviousSelectedSubscriptionQty read them back, and
     * CartHelper.clearQuantitySelectionPrefs clears them after a restore. apply writes in the
     * background.
     */
    private fun saveSelectedQuantity() {
        val sharedPreferences = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("QuantitySelectSubscriptionSelected", mIsSubscription)
        // With no selection, the quantity keys are not written, and a later restore falls back to
        // 1 for each eye.
        if (mAppCartPatientSelectedQuantity != null) {
            editor.putInt("QSLeftEyeQuantity", mAppCartPatientSelectedQuantity!!.leftQuantity)
            editor.putInt("QSRightEyeQuantity", mAppCartPatientSelectedQuantity!!.rightQuantity)
        }
        editor.putInt("QSReorderPeriod", mAppCartPatientReorderPeriod)
        editor.apply()
    }



    /**
     * Called on every quantity change. It starts the delayed pricing request when asked, refreshes
     * the supply text for the given eye, and sets the upsell button. The supply text and rebate
     * total read mAppCartPatientSelectedQuantity; the selectedQuantity argument is used only for
     * pricing.
     */
    fun onSelectedQuantityChanged(eyePosition: EyePosition, selectedQuantity: DefaultQuantity, shouldCallOrderSummary: Boolean) {
        var needToApplyRebate = false

        if (shouldCallOrderSummary) {
            // Price texts are hidden and spinners shown until the delayed order summary reply
            // redraws them.
            hidePriceViews()
            showPricingLoadingIndicator(true)
            getUpdatedPricing(selectedQuantity)
        }

        if (eyePosition == EyePosition.LEFT && mLeftBrand != null) {
            val quantityDescription = BrandHelper.getQuantityDescription(mLeftBrand,
                    mRightBrand, mAppCartPatientSelectedQuantity, eyePosition)
            mLeftBrandStepperSupplyTextView.text = quantityDescription
        }

        if (eyePosition == EyePosition.RIGHT && mRightBrand != null) {
            val quantityDescription = BrandHelper.getQuantityDescription(mLeftBrand,
                    mRightBrand, mAppCartPatientSelectedQuantity, eyePosition)
            mRightBrandStepperSupplyTextView.text = quantityDescription
        }

        // update the sign up for rebate button
        val totalQuantity = mAppCartPatientSelectedQuantity!!.leftQuantity + mAppCartPatientSelectedQuantity!!.rightQuantity
        // Rebate text is only shown on the one-time order tab (position 0), outside subscription flows,
        // and when both eyes share a brand or only one eye has a lens.
        if (mTabLayout.selectedTabPosition == 0 && !isSubscriptionOnly && (isSameBrand() || isSingleEyeLens)) {
            // Looks up the best rebate the current total already reaches, for example 2 left plus
            // 2 right boxes giving 4.
            val defaultQuantityForSelectedQuantity = DefaultQuantityDataHelper.gethighestQualifiedRebate(App.cartPatient.defaultQuantityDataList, totalQuantity)
            if (defaultQuantityForSelectedQuantity != null) {
                val promotion = defaultQuantityForSelectedQuantity.promotion
                if (promotion != null) {
                    // The absolute value shows negative discount amounts as positive. Example:
                    // -20.0 becomes "$20.00" in US currency format.
                    val savingsAfterRebate = "Saving " + NumberFormat.getCurrencyInstance(Locale.US).format(Math.abs(promotion.discountAmount)) + " after mail-in rebate"
                    val calligraphyTypefaceSpan: CalligraphyTypefaceSpan = CalligraphyTypefaceSpan(TypefaceUtils.load(requireActivity().getAssets(), "GT-Walsheim-Medium.otf"))
                    val spannableString = SpannableStringBuilder(savingsAfterRebate)
                    // highlight everything after "Saving "
                    spannableString.setSpan(calligraphyTypefaceSpan, 7, savingsAfterRebate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.success_green)), 7, savingsAfterRebate.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mUpsellButton.text = spannableString
                    // Tapping the message opens the rebate explanation.
                    mUpsellButton.setOnClickListener(AfterRebateOnClickListener())
                    mUpsellButton.visibility = View.VISIBLE
                    needToApplyRebate = true
                }
            }

            // With no rebate reached yet, the button instead offers the next rebate tier.
            if (!needToApplyRebate) {
                showUpsellText()
            }
        }
    }


    /**
     * Note:
     * This will show the button if the patient has a brand in the left or right eye and this brand a brand based
     * promotion to qualify.
     *
     */
    private fun showUpsellText() {
        // Works only for same-brand or single-eye orders outside subscription-only flows. Every
        // path that does not build the offer either hides the button or returns early.
        if ((isSameBrand() || isSingleEyeLens) && !isSubscriptionOnly) {

            if (App.cartPatient.defaultQuantityDataList != null && !App.cartPatient.defaultQuantityDataList.isEmpty()) {

                val totalQuantity = mAppCartPatientSelectedQuantity!!.leftQuantity + mAppCartPatientSelectedQuantity!!.rightQuantity
                // Asks the helper for the rebate tier to offer, given the current box total.
                val nextQuantityQualifyForLowestRebate = DefaultQuantityDataHelper.getLowestRebateQuantity(App.cartPatient.defaultQuantityDataList, totalQuantity)

                if (nextQuantityQualifyForLowestRebate?.promotion != null) {
                    var isBoxCountExceeded = false
                    // For a single eye, if the tier needs more boxes than that brand's stepper
                    // maximum, the method returns here. This return skips the hide call at the
                    // end, so the button keeps whatever state it had.
                    if (mLeftBrand === null && nextQuantityQualifyForLowestRebate.quantity > getMaxValueForBrand(mRightBrand!!)) {
                        isBoxCountExceeded = true
                    }
                    if (mRightBrand === null && nextQuantityQualifyForLowestRebate.quantity > getMaxValueForBrand(mLeftBrand!!)) {
                        isBoxCountExceeded = true
                    }
                    if (isBoxCountExceeded) {
                        return
                    }
                    val quantityNeededtoQualify = nextQuantityQualifyForLowestRebate.quantity
                    mUpsellButton.visibility = View.VISIBLE
                    // Example: a tier of 8 with a total of 6 gives "Add 2 more boxes, save $20"
                    // when the discount is 20.0.
                    val boxes = if (quantityNeededtoQualify - totalQuantity == 1) "box" else "boxes"
                    val firstSpan = "Add " + (quantityNeededtoQualify - totalQuantity) + " more " + boxes + ", "
                    // formatDouble drops a zero fraction but adds no cents, so a discount of 12.5
                    // reads "$12.5".
                    val secondSpan = "save $" + formatDouble(nextQuantityQualifyForLowestRebate.promotion.discountAmount)
                    val savingsUpToString = firstSpan + secondSpan
                    val calligraphyTypefaceSpan: CalligraphyTypefaceSpan = CalligraphyTypefaceSpan(TypefaceUtils.load(requireActivity().getAssets(), "GT-Walsheim-Medium.otf"))
                    val spannableString = SpannableStringBuilder(savingsUpToString)
                    spannableString.setSpan(calligraphyTypefaceSpan, firstSpan.length, savingsUpToString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.success_green)), firstSpan.length, savingsUpToString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mUpsellButton.text = spannableString
                    mUpsellButton.setOnClickListener { view ->
                        if (mLeftBrand != null && mRightBrand != null) {
                            mLeftEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity / 2)
                            mRightEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity / 2)
                        } else if (mLeftBrand != null) {
                            mLeftEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity)
                        } else {
                            mRightEyeStepper.setQuantityManually(nextQuantityQualifyForLowestRebate.quantity)
                        }
                    }
                    return
                }
            }
        }
        // Reached when any condition for showing an upsell fails.
        mUpsellButton.visibility = View.GONE
    }

    /**
     * True when only a left brand or only a right brand was selected.
     */
    private val isSingleEyeLens: Boolean
        get() = mLeftBrand != null && mRightBrand == null || mRightBrand != null && mLeftBrand == null

    /**
     * True for the new-subscription and update-subscription flows, which have no one-time tab.
     */
    private val isSubscriptionOnly: Boolean
        get() = isNewSubscription || isUpdateSubscription


    /**
     * Saves the selection to preferences before opening the rebate explanation, so the quantities
     * can be restored when the user comes back.
     */
    private inner class AfterRebateOnClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            saveSelectedQuantity()

            FragmentNavigationManager.navigateToFragment(activity,
                    RebateExplanationFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)

        }
    }

    /**
     * Returns a list holding App.newPrescription, or an empty list when it is null.
     */
    private fun getProductsForTracking(): List<NewPrescription> {
        val products: MutableList<NewPrescription> = ArrayList()
        val newPrescription = App.newPrescription
        if (newPrescription != null) {
            products.add(newPrescription)
        }
        return products
    }

    // whole numbers are printed without a fractional part
    private fun formatDouble(d: Double): String {
        // Example: 15.0 turns into the long 15, which equals the input, so it prints "15"; 15.25
        // prints "15.25".
        val l = d.toLong()
        return if (d == l.toDouble()) {
            String.format("%d", l)
        } else {
            String.format("%s", d)
        }
    }


    /**
     * Handles the promotions requested by onResume in subscription-only flows. It rebuilds the
     * cart patient's default quantity data from them and then starts the screen through
     * updatePromotions.
     */
    @Subscribe
    fun prescriptionPromotionsAvailableHandler(event: PrescriptionPromotionsAvailable) {
        brandPromotions = event.prescriptionPromotions
        buildDefaultQuantityHelper(mLeftBrand, mRightBrand, event.prescriptionPromotions)
        updatePromotions()
    }

    /**
     * The order matters. The quantities are set up first, then a tab is chosen, then saved
     * preferences can override both. The content is shown last.
     */
    private fun updatePromotions() {
        initSelectedDefaultQuantity()

        val shouldToggleSubscription = shouldToggleSubscription()

        if (shouldToggleSubscription) {

            preselectSubscription()
            mTabLayout.getTabAt(REORDER_TAB)!!.select()
        } else {
            // If tab 0 is already selected, TabLayout dispatches only onTabReselected here, which
            // does nothing in this listener.
            mTabLayout.getTabAt(ONE_TIME_ORDER_TAB)!!.select()
        }

        // rehydrate state from the selected quantity
        restoreSelectedQuantity()

        setContentShown(true)
    }

  companion object {
    /**
     * Argument key marking that the user switched brands; initSelectedDefaultQuantity then uses
     * the brand's default quantity.
     */
    private const val DID_CHANGE_BRAND = "DidChangeBrand"
  }

  /**
   * Initializes the selected quantity (if currently null or both quantities are zero).
   *
   * First uses the selectedQuantity saved for the cart patient. Else, uses the first of the cart
   * patient's default quantities. The result is then applied to the left and right eye steppers.
   */
  private fun initSelectedDefaultQuantity() {
    // The copy constructor keeps the cart patient's stored object apart from the one the steppers
    // change.
    if (mAppCartPatientSelectedQuantity == null || mAppCartPatientSelectedQuantity!!.bothQuantitiesAreZero()) {
      if (App.cartPatient.selectedQuantity != null) {
        // there is a selected quantity saved for this patient
        mAppCartPatientSelectedQuantity = DefaultQuantity(App.cartPatient.selectedQuantity)
      }
    }

    if (mAppCartPatientSelectedQuantity == null || mAppCartPatientSelectedQuantity!!.bothQuantitiesAreZero()) {
      if (!App.cartPatient.defaultQuantityDataList.isNullOrEmpty()) {
        // there is a default quantity saved for this patient
        mAppCartPatientSelectedQuantity = DefaultQuantity(App.cartPatient.defaultQuantityDataList!![0])
      }
    }

    //The DID_CHANGE_BRAND flag is set to true if the user has switched brands. In this case, the brand's default quantity is used.
    val didChangeBrand = BundleUtils.getBooleanFromBundle(arguments, DID_CHANGE_BRAND, false)
    // The default -1 matches no eye, so without the argument no eye counts as having switched
    // brand.
    val eyePositionValue = BundleUtils.getIntFromBundle(arguments, "EyePosition", -1)

    val selectedQuantity = mAppCartPatientSelectedQuantity
    if (selectedQuantity != null) {
      if (mLeftBrand != null) {
        // The same object is kept as the one-time snapshot, so the two fields share it.
        mLastSelectedOneTimeQuantity = selectedQuantity

        // The brand's defaultEyeQuantity caps the starting value.
        val maxDefaultQuantity = mLeftBrand!!.defaultEyeQuantity
        var quantitySelectorDefaultValue = selectedQuantity.leftQuantity

        when {
          quantitySelectorDefaultValue <= 0 -> {
            // No quantity set for this eye, so the visual selector defaults to 1.
            quantitySelectorDefaultValue = 1
          }

          selectedQuantity.bothQuantitiesAreZero() -> {
            quantitySelectorDefaultValue = 1
          }
        }

        val newPatientAndDidChangeBrand = didChangeBrand && (eyePositionValue == EyePosition.LEFT.asInt || eyePositionValue == EyePosition.BOTH.asInt)
        // Example: default 3 with a selection of 5 gives 3. A selection of 2 after a brand switch
        // for LEFT or BOTH gives 3. A selection of 0 became 1 above, and stays 1 because this
        // check reads the original 0.
        if (selectedQuantity.leftQuantity > 0 && (quantitySelectorDefaultValue > maxDefaultQuantity || newPatientAndDidChangeBrand)) {
          // The quantity selected is larger than the default or the user has switched brand for this eye,
          // so the brand's default quantity is used.
          quantitySelectorDefaultValue = maxDefaultQuantity
        }

        // The adjusted value is written back so the supply text and later pricing use it.
        selectedQuantity.leftQuantity = quantitySelectorDefaultValue

        mLeftEyeStepper.setQuantityManually(quantitySelectorDefaultValue)
        // Passes false, so this refreshes the supply text and upsell without starting a pricing
        // request.
        onSelectedQuantityChanged(EyePosition.LEFT, selectedQuantity, false)
      }

      if (mRightBrand != null) {
        mLastSelectedOneTimeQuantity = selectedQuantity

        // Mirrors the left-eye handling, using the right brand and the RIGHT or BOTH eye position.
        val maxDefaultQuantity = mRightBrand!!.defaultEyeQuantity
        var quantitySelectorDefaultValue = selectedQuantity.rightQuantity

        when {
          quantitySelectorDefaultValue <= 0 -> {
            // No quantity set for this eye, so the visual selector defaults to 1.
            quantitySelectorDefaultValue = 1
          }

          selectedQuantity.bothQuantitiesAreZero() -> {
            quantitySelectorDefaultValue = 1
          }
        }

        val newPatientAndDidChangeBrand = didChangeBrand && (eyePositionValue == EyePosition.RIGHT.asInt || eyePositionValue == EyePosition.BOTH.asInt)
        if (selectedQuantity.rightQuantity > 0 && (quantitySelectorDefaultValue > maxDefaultQuantity || newPatientAndDidChangeBrand)) {
          // The quantity selected is larger than the default or the user has switched brand for this eye,
          // so the brand's default quantity is used.
          quantitySelectorDefaultValue = maxDefaultQuantity
        }
        selectedQuantity.rightQuantity = quantitySelectorDefaultValue

        mRightEyeStepper.setQuantityManually(quantitySelectorDefaultValue)
        onSelectedQuantityChanged(EyePosition.RIGHT, selectedQuantity, false)
      }
    }
  }

  /**
   * The helper fills two lists that line up: lifetime[i] is a duration in days and quantity[i]
   * holds the matching boxes. Up to three option views get a label and click listener; any option
   * the helper did not produce is hidden.
   */
  private fun setUpSubscription() {
    val lifetime: ArrayList<Int> = ArrayList()
    val quantity: ArrayList<DefaultQuantity> = ArrayList()
    QuantitySelectHelper.generateSubscriptionQuantitiesAndDurations(
      null, quantity, lifetime, App.newPrescription
    )
    if (lifetime.size >= 1) {
      // Days are divided by 30 using integer division. Example: 90 gives "3 months", 30 gives "1
      // month" and 45 gives "1 month".
      val options1 = lifetime[0] / 30
      val option1Text = options1.toString() + if (options1 == 1) " month" else " months"
      mSubscriptionOption1.text = option1Text
      // A click marks the order as a subscription, makes the option's quantity object the
      // selection, sets the period in days, selects only this option and redraws the price and
      // supply messages.
      mSubscriptionOption1.setOnClickListener(View.OnClickListener { view ->
        mIsSubscription = true
        mLastSelectedSubscriptionTimeQuantity = quantity[0]
        mAppCartPatientSelectedQuantity = quantity[0]
        mAppCartPatientReorderPeriod = lifetime[0]
        mSubscriptionOption1.isSelected = true
        mSubscriptionOption2.isSelected = false
        mSubscriptionOption3.isSelected = false

        setSubscriptionPriceMessage(
          quantity[0],
          lifetime[0]
        )
        setSubscriptionSupplyMessage(lifetime[0])
      })
    } else {
      mSubscriptionOption1.setVisibility(View.GONE)
    }
    if (lifetime.size >= 2) {
      // Same as the first option, using index 1 of both lists.
      val options2 = lifetime[1] / 30
      val option2Text = options2.toString() + if (options2 == 1) " month" else " months"
      mSubscriptionOption2.text = option2Text
      mSubscriptionOption2.setOnClickListener(View.OnClickListener { view ->
        mIsSubscription = true
        mLastSelectedSubscriptionTimeQuantity = quantity[1]
        mAppCartPatientSelectedQuantity = quantity[1]
        mAppCartPatientReorderPeriod = lifetime[1]
        mSubscriptionOption1.isSelected = false
        mSubscriptionOption2.isSelected = true
        mSubscriptionOption3.isSelected = false
        setSubscriptionPriceMessage(
          quantity[1],
          lifetime[1]
        )
        setSubscriptionSupplyMessage(lifetime[1])
      })
    } else {
      mSubscriptionOption2.setVisibility(View.GONE)
    }
    if (lifetime.size >= 3) {
      // Same as the first option, using index 2 of both lists.
      val options3 = lifetime[2] / 30
      val option3Text = options3.toString() + if (options3 == 1) " month" else " months"
      mSubscriptionOption3.text = option3Text
      mSubscriptionOption3.setOnClickListener(View.OnClickListener { view ->
        mIsSubscription = true
        mLastSelectedSubscriptionTimeQuantity = quantity[2]
        mAppCartPatientSelectedQuantity = quantity[2]
        mAppCartPatientReorderPeriod = lifetime[2]
        mSubscriptionOption1.isSelected = false
        mSubscriptionOption2.isSelected = false
        mSubscriptionOption3.isSelected = true
        setSubscriptionPriceMessage(
          quantity[2],
          lifetime[2]
        )
        setSubscriptionSupplyMessage(lifetime[2])
      })
    } else {
      mSubscriptionOption3.setVisibility(View.GONE)
    }
  }

    /**
     * Shows the per-month price of each eye's brand and the subtotal for the
     * whole subscription duration.
     */
    private fun setSubscriptionPriceMessage(quantity: DefaultQuantity, durationInDays: Int) {
        // Integer months from days. Example: 90 days is 3 months, and 4 left boxes at 25.0 give 4
        // × 25 / 3 = 33.33 a month.
        val numberOfMonths = durationInDays / 30
        var rightBrandPriceString = ""
        var totalSubscriptionPrice = 0.0
        var lefBrandPricePerMonth = 0.0
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        hideViewsForSubscriptionState()

        when {
            // A when with a single branch; it acts as an if on the left brand.
            mLeftBrand != null -> {
                lefBrandPricePerMonth = (quantity.leftQuantity * quantity.leftBrandPrice) / numberOfMonths

                // The variable holds the left eye's text here. If there is no right brand, the
                // else branch below shows it in the right slot, where single-brand headers sit.
                rightBrandPriceString = getString(R.string.t_price_per_month, format.format(lefBrandPricePerMonth))

                mLeftBrandAfterSavingsTextView.visibility = View.VISIBLE
                mLeftBrandAfterSavingsTextView.text = rightBrandPriceString
            }
        }

        when {
            mRightBrand != null -> {
                val rightBrandPricePerMonth = (quantity.rightQuantity * quantity.rightBrandPrice) / numberOfMonths
                // totalSubscriptionPrice holds only the right eye's monthly price; the left eye's
                // stays in lefBrandPricePerMonth.
                totalSubscriptionPrice += rightBrandPricePerMonth

                rightBrandPriceString = getString(R.string.t_price_per_month, format.format(rightBrandPricePerMonth))

                mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
                mRightBrandAfterSavingsTextView.text = rightBrandPriceString
            }
            else -> handleLeftEyeOnlySubscriptionTextChanges(rightBrandPriceString)
        }

        when {
            // For the same brand in both eyes, the right slot shows the combined monthly price.
            // Example: 33.33 + 33.33 is shown as $66.67.
            isSameBrand() -> {
                val brandPricePerMonth = format.format(lefBrandPricePerMonth + totalSubscriptionPrice)

                rightBrandPriceString = getString(R.string.t_price_per_month, brandPricePerMonth)
                mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
                mRightBrandAfterSavingsTextView.text = rightBrandPriceString
            }
        }

        // Update the total subscription price
        val subscriptionFrequencyString = "$numberOfMonths month supply subtotal"
        mSubscriptionFrequencyTextView.text = subscriptionFrequencyString

        // Subtotal = (left monthly + right monthly) × months. Example: (33.333 + 33.333) × 3 gives
        // about 200 and is formatted as US currency.
        val subscriptionFrequencyPriceString = (lefBrandPricePerMonth * numberOfMonths)
            .plus(totalSubscriptionPrice * numberOfMonths).let { numberOfMonthsWithSubscriptionPriceDouble ->
                format.format(numberOfMonthsWithSubscriptionPriceDouble)
            }

        mSubscriptionFrequencyPriceTextView.text = subscriptionFrequencyPriceString
    }

    /**
     * Handles orders with a left lens only. It hides the right before-savings text and, if the
     * given text is not blank, shows it in the right after-savings view. A blank string leaves
     * that view unchanged.
     */
    private fun handleLeftEyeOnlySubscriptionTextChanges(rightBrandPriceString: String) {
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
        if (StringUtils.isNotBlank(rightBrandPriceString)) {
            mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
            mRightBrandAfterSavingsTextView.text = rightBrandPriceString
        }
    }

    /**
     * Set the subscription message in the update section
     *
     */
    private fun setSubscriptionSupplyMessage(durationInDays: Int) {
        // Example: 90 days gives the arguments "3 month" and "3 months". 30 days gives "1 month"
        // and "month". New subscriptions use the future-duration template instead of the update
        // one.
        var subscriptionSupplyMessage: String
        val numberOfMonths = durationInDays / 30
        val monthNumberString = (if (numberOfMonths == 1) "month" else "$numberOfMonths months")

        val updateSupplyMessage: String = getString(R.string.t_subscription_quantity_now_duration_description, "$numberOfMonths month", monthNumberString)
        subscriptionSupplyMessage = updateSupplyMessage

        if (isNewSubscription) {
            val newSubscriptionSupplyMessage: String = getString(R.string.t_subscription_future_duration_description, "$numberOfMonths month", monthNumberString)
            subscriptionSupplyMessage = newSubscriptionSupplyMessage
        }

        mSubscriptionSupplyMessageTextView.text = subscriptionSupplyMessage
    }

    /**
     * Runs only if saveSelectedQuantity has stored the subscription flag. Missing quantity keys
     * default to 1 and a missing period to 0. The stored values are cleared at the end, so each
     * save is restored at most once.
     */
    private fun restoreSelectedQuantity() {
        val prefs = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)

        val key = "QuantitySelectSubscriptionSelected"
        if (prefs.contains(key)) {
            mIsSubscription = prefs.getBoolean(key, false)

            // A fresh object replaces the selection, which ends any sharing with
            // mLastSelectedOneTimeQuantity.
            mAppCartPatientSelectedQuantity = DefaultQuantity().apply {
                leftQuantity = prefs.getInt("QSLeftEyeQuantity", 1)
                rightQuantity = prefs.getInt("QSRightEyeQuantity", 1)
            }

            mAppCartPatientReorderPeriod = prefs.getInt("QSReorderPeriod", 0)

            // Subscriptions use the reorder tab at index 1, one-time orders the tab at index 0.
            // The `!!` requires both tabs to exist.
            if (mIsSubscription) {
                preselectSubscription()
                val reorderTabLayout: TabLayout.Tab = mTabLayout.getTabAt(REORDER_TAB)!!
                reorderTabLayout.select()
            } else {
                val oneTimeTabLayout: TabLayout.Tab = mTabLayout.getTabAt(ONE_TIME_ORDER_TAB)!!
                oneTimeTabLayout.select()
            }

            CartHelper.clearQuantitySelectionPrefs(activity)
        }
    }

    /**
     * Clears the option highlights, rebuilds the options, picks the quantity to preselect and
     * clicks the option whose quantities match it, falling back to the first option. It then
     * refreshes both supply texts without a pricing request.
     */
    private fun preselectSubscription() {
        // Deselect current selection
        mSubscriptionOption1.isSelected = false
        mSubscriptionOption2.isSelected = false
        mSubscriptionOption3.isSelected = false

        // Filled by the helper together with the subscription quantities
        val viewQuantityMapList: ArrayList<Int> = ArrayList()

        val patientQuantities: ArrayList<DefaultQuantity> = ArrayList()
        val cartPatient = App.cartPatient
        // The lowest rebate quantity for a total of 0 is passed to the helper along with the
        // prescription when the options are generated.
        val lowestRebateQuantity: DefaultQuantity? = DefaultQuantityDataHelper.getLowestRebateQuantity(cartPatient.defaultQuantityDataList, 0)
        val newRx: NewPrescription = App.newPrescription
        QuantitySelectHelper.generateSubscriptionQuantitiesAndDurations(lowestRebateQuantity, patientQuantities, viewQuantityMapList, newRx)

        // Pick the quantity to preselect
        var preselectedQuantity: DefaultQuantity?
        when {
            // Priority: the preselect argument, then the user's last subscription choice, then the
            // current selection in edit and update flows, then the first generated option.
            mShouldPreselectSubscription -> preselectedQuantity = getPreviousSelectedSubscriptionQty(patientQuantities)
            mLastSelectedSubscriptionTimeQuantity != null -> preselectedQuantity = mLastSelectedSubscriptionTimeQuantity
            (isEdit || isEditFromCart || isUpdateSubscription) and (mAppCartPatientSelectedQuantity != null) -> preselectedQuantity = mAppCartPatientSelectedQuantity
            else -> preselectedQuantity = patientQuantities[0]
        }

        // Click the option whose quantities match the preselected quantity
        var optionMatch = false

        // Both eye quantities must match. Each performClick runs that option's listener, so if
        // several options match, the last one clicked stays selected.
        if (preselectedQuantity != null) {
            // First option
            if (viewQuantityMapList.size >= 1) {
                if (preselectedQuantity.leftQuantity == patientQuantities[0].leftQuantity && preselectedQuantity.rightQuantity == patientQuantities[0].rightQuantity) {
                    mSubscriptionOption1.performClick()
                    optionMatch = true
                }
            }

            // Second option
            if (viewQuantityMapList.size >= 2) {
                if (preselectedQuantity.leftQuantity == patientQuantities.get(1).leftQuantity && preselectedQuantity.rightQuantity == patientQuantities.get(1).rightQuantity) {
                    mSubscriptionOption2.performClick()
                    optionMatch = true
                }
            }

            // Third option
            if (viewQuantityMapList.size >= 3) {
                if (preselectedQuantity.leftQuantity == patientQuantities.get(2).leftQuantity && preselectedQuantity.rightQuantity == patientQuantities.get(2).rightQuantity) {
                    mSubscriptionOption3.performClick()
                    optionMatch = true
                }
            }
        }

        // No option matched
        if (!optionMatch) {
            // Automatically select the first option
            mSubscriptionOption1.performClick()
        }

        // The preselected quantity must be non-null here; the supply texts read the selection the
        // clicked option has just set.
        onSelectedQuantityChanged(EyePosition.LEFT, preselectedQuantity!!, false)
        onSelectedQuantityChanged(EyePosition.RIGHT, preselectedQuantity, false)
    }

    /**
     * Also sets mAppCartPatientReorderPeriod from preferences as a side effect. It turns that
     * period into a box count per eye and returns the first option that covers it, or null if none
     * does.
     */
    private fun getPreviousSelectedSubscriptionQty(subscriptionQuantities: ArrayList<DefaultQuantity>): DefaultQuantity? {
        // Set the patient's reorder rxPeriod (duration) to whatever was initially saved in SharedPrefs
        mAppCartPatientReorderPeriod = requireActivity().getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE)
            .getInt("QSReorderPeriod", 0)

        var leftQuantity = 0
        if (mLeftBrand != null) {
            val durationInDaysPerQuantity = mLeftBrand!!.duration.getDurationInDaysPerQuantity()
            // Example: a 90-day period with 30 days per box gives 3. A period of 0, when the key
            // is missing, is below one box's duration and gives 1.
            leftQuantity = if (mAppCartPatientReorderPeriod >= durationInDaysPerQuantity) {
                mAppCartPatientReorderPeriod / durationInDaysPerQuantity
            } else {
                // Reorder period shorter than one unit's duration
                1
            }
        }

        var rightQuantity = 0
        if (mRightBrand != null) {
            val durationInDaysPerQuantity = mRightBrand!!.duration.getDurationInDaysPerQuantity()
            rightQuantity = if (mAppCartPatientReorderPeriod >= durationInDaysPerQuantity) {
                mAppCartPatientReorderPeriod / durationInDaysPerQuantity
            } else {
                // Reorder period shorter than one unit's duration
                1
            }
        }

        // Return the first option that covers the needed quantity
        for (quantity in subscriptionQuantities) {
            // When a left brand exists, only the left quantity is compared. Example: with left
            // options 2, 4 and 8 and 3 boxes needed, the option with 4 is returned.
            when {
                mLeftBrand != null -> {
                    if (leftQuantity <= quantity.leftQuantity) {
                        return quantity
                    }
                }
                else -> if (rightQuantity <= quantity.rightQuantity) {
                    return quantity
                }
            }
        }
        return null
    }

    private fun shouldToggleSubscription(): Boolean {
        // Grouping: new subscription, or update, or (an edit or cart edit whose cart patient
        // already has a positive reorder period).
        return isNewSubscription
                || isUpdateSubscription
                || (isEdit || isEditFromCart) && (App.cartPatient.reorderPeriodInDays > 0)
    }

    /**
     * Case-insensitive id comparison. Both brands must exist, so a single-eye order is neither
     * mixed nor same brand.
     */
    private fun isMixedBrand() = (mRightBrand != null && mLeftBrand != null) && (!mRightBrand!!.brandId.equals(mLeftBrand!!.brandId, true))

    private fun isSameBrand() = (mRightBrand != null && mLeftBrand != null) && (mRightBrand!!.brandId.equals(mLeftBrand!!.brandId, true))

    /**
     * Generate a descriptive string for use in log output
     *
     * @return the string
     */
    private val bundleLog: String
        get() {
            // Only isMissingInfo uses this text, adding the flow flags to its error log.
            var log = ""
            log += " | BundleLog: "
            log += " (enrollFromCart: " + isEnrollFromCart + ")"
            log += " (isEdit: " + isEdit + ")"
            log += " (isEditFromCart: " + isEditFromCart + ")"
            log += " (isNewSubscription: " + isNewSubscription + ")"
            log += " (isSubscriptionUpdate: " + isUpdateSubscription + ")"
            log += " (isFromRxWallet: " + isFromRxWallet + ")"

            return log
        }

    /**
     * Checks the App new prescription and cart patient for missing info.
     *
     * @return true if any info is missing.
     */
    private fun isMissingInfo(): Boolean {
        // The first failed check sets the reason. A reason logs the back stack, customer token,
        // exam details and flow flags, and sets mCustomerDataIsCorruptOrMissing, which
        // onViewCreated and onResume read.
        var errorReasonString: String? = null
        if (App.newPrescription == null) {
            errorReasonString = "App.newPrescription is null"
        } else if (App.newPrescription != null && App.newPrescription.leftEyeLens == null && App.newPrescription.rightEyeLens == null) {
            errorReasonString = "App.newPrescription both lenses null"
        } else if (App.newPrescription.leftEyeLens != null && StringUtils.isEmpty(App.newPrescription.leftEyeLens.brandId)) {
            errorReasonString = "App.newPrescription left lens exists, but has no brandId"
        } else if (App.newPrescription.rightEyeLens != null && StringUtils.isEmpty(App.newPrescription.rightEyeLens.brandId)) {
            errorReasonString = "App.newPrescription right lens exists, but has no brandId"
        } else if (App.cartPatient == null) {
            errorReasonString = "App.cartPatient is null"
        }

        if (StringUtils.isNotEmpty(errorReasonString)) {
            var logString = errorReasonString + " | backstack: "
            // A failed back stack lookup still lets the rest of the log be written.
            try {
                logString += FragmentNavigationManager.getBackStackAsString()
            } catch (ignored: Exception) {
                logString += "failed Lookup"
            }

            logString += " | custToken: "
            if (App.customer != null && StringUtils.isNotEmpty(App.customer.customerToken)) {
                logString += App.customer.customerToken
            } else {
                logString += "null"
            }

            logString += " | examInfo: " + ExpressExamHelper.getExamInformationLog()
            logString += " | bundleLog: " + bundleLog

            mCustomerDataIsCorruptOrMissing = true

            // Logged at error level through Android's Log before returning true.
            Log.e("Quantiy Select Error", logString)
            return true
        } else {
            return false
        }
    }

    /**
     * Each of these flags reads the arguments again on every access, passing false as the default.
     */
    private val isEnrollFromCart: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "EnrollFromCart", false)

    private val isEdit: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "Edit", false)

    private val isEditFromCart: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "EditFromCart", false)

    private val isNewSubscription: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "NewSubscription", false)

    private val isUpdateSubscription: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "UpdateSubscription", false)

    private val isFromRxWallet: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "FromRxWallet", false)

    /**
     * Read again on each access; null is passed as the default.
     */
    private val editingPrescriptionId: String?
        get() = BundleUtils.getStringFromBundle(arguments, "EditingPrescriptionId", null)

    private val shouldSaveEdit: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "ShouldSaveEdit", false)

    /**
     * Must be set before the delete response arrives, because handleDeletePatientResponse
     * dereferences the stored patient with !!.
     */
    override fun setPatientToDelete(patient: Patient) {
        mPatientToDelete = patient
    }

    /**
     * Handles the first save reply. A failure goes home. On success, the temporary image is moved
     * to the saved prescription, the matching cart patient is completed, and the flow continues by
     * type: new subscription, update subscription, insurance, or cart.
     */
    override fun patientIsSaved(reply: SavePrescriptionReply) {
        if (mPatientHasAlreadyBeenSaved)
            return
        mPatientHasAlreadyBeenSaved = true

        if (!reply.success) {
            FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true,
                    null, FragmentNavigationManager.NavAnimDirection.FORWARD)
            return
        }


        // Moves an image stored under the temporary id over to the id the server returned.
        val rxId = BundleUtils.getStringFromBundle(arguments, "TempRxId")
        if (rxId != null) {
            PrescriptionImageUtils.saveImageForPrescription(rxId, reply.prescriptionId)
        }

        // The back stack is cleared once here, and each branch below builds its own.
        FragmentNavigationManager.clearBackStack("QuantitySelectFrag.patientIsSaved()")

        val bundle = Bundle()
        bundle.putBoolean("TrackFirstPageView", false)

        // Complete our hidden cart patients' information from the prescription that we
        // just saved
        for (patient in App.cartManager.cartPatientList) {
            if (patient.isSelectedPrescriptionInitialized) {
                val patientPrescription = patient.selectedPrescription!!
                if (patientPrescription != null && patientPrescription.prescriptionId == reply.prescriptionId) {
                    patient.selectedQuantity = mAppCartPatientSelectedQuantity
                    patient.reorderPeriodInDays = mAppCartPatientReorderPeriod

                    // Mark this patient's prescription as saved
                    patient.isAwaitingPrescriptionSubmission = false

                    // No need to keep looping through cart patient list
                    break
                }
            }
        }
        // A new subscription returns to the cart when enrollment began there, and otherwise to
        // subscription details.
        if (isNewSubscription) {
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle,
                    false)
            // If we're enrolling from cart, we should end up at cart. Else, end up at subscription page.
            if (isEnrollFromCart) {
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true,
                        bundle, FragmentNavigationManager.NavAnimDirection.NONE)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true,
                        bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        } else if (isUpdateSubscription) {
            // Kept so handleDeletePrescriptionReply can read the saved prescription id.
            mSavePrescriptionReply = reply

            val subscriptionDetails = App.subscriptionDetailsPatient.updatedSubscriptionDetails
            val newPrescription = NewOrderPrescription()
            // A new order line is built from the pre-save snapshot and the saved id, with the
            // chosen quantities and period. It keeps the reorder date of the entry it replaces.
            // The summary posted afterwards is answered by handleSubscriptionSummaryEvent.
            OrderHelper.copyNewPrescriptionToNewOrderPrescription(newPrescription, mAppNewPrescription, mSavePrescriptionReply!!.prescriptionId)
            if (newPrescription.leftItem != null) {
                newPrescription.leftItem.quantity = mAppCartPatientSelectedQuantity!!.leftQuantity
            }
            if (newPrescription.rightItem != null) {
                newPrescription.rightItem.quantity = mAppCartPatientSelectedQuantity!!.rightQuantity
            }
            newPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod
            newPrescription.reorderDate = subscriptionDetails!!.patients[0].newOrderPrescriptions[0].reorderDate

            subscriptionDetails.patients[0].newOrderPrescriptions[0] = newPrescription

            InAppMessageHelper.registerMessageKeyOnBlackList(InAppMessageHelper.MOBILE_APP_IS_PRESCRIPTION_ID_ON_SUBSCRIPTION, false)

            val restSingleton = RestSingleton.getInstance()
            restSingleton.postSubscriptionSummary(SubscriptionHelper.createSubscriptionSummaryRequest(subscriptionDetails))
        } else if (App.activeInsuranceInfo != null) {
            // Set the prescription and patient IDs on the active insurance info
            App.activeInsuranceInfo.patientId = reply.patientId
            App.activeInsuranceInfo.prescriptionId = reply.prescriptionId

            FragmentNavigationManager.clearBackStack("QtySelectActiveInsurance")
            // The back stack becomes home, insurance landing and patient select, with the lookup
            // page opened on top.
            FragmentNavigationManager.addFragmentsToBackstack(activity, null, false, HomeTabsFragment::class.java,
                    ActiveInsuranceLandingFragment::class.java, ActiveInsurancePatientSelectFragment::class.java)
            FragmentNavigationManager.navigateToFragment(activity, ActiveInsuranceLookupFragment::class.java, true,
                    null, FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    /**
     * On success, moves the temporary image and drops the prescription from the cache, going home
     * unless it was an edit. On failure, shows the content again. Edited replies then rebuild
     * navigation in both cases.
     */
    @Subscribe
    fun handleDeletePrescriptionReply(reply: DeletePrescriptionReply) {
        if (reply.success) {
            val rxId = BundleUtils.getStringFromBundle(arguments, "TempRxId")
            if (rxId != null) {
                PrescriptionImageUtils.saveImageForPrescription(rxId, reply.prescriptionId)
            }

            // Remove the prescription from the cache.
            PrescriptionUtils.removePrescriptionFromCache(activity as MyActivity, reply.prescriptionId)

            if (!reply.wasEdited) {
                FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleDeletePrescriptionReplyA()")
                FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true,
                        null, FragmentNavigationManager.NavAnimDirection.NONE)
            }
        } else {
            setContentShown(true)
        }

        if (reply.wasEdited) {
            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleDeletePrescriptionReplyB()")

            // If the bundle exists from the calling fragment, add the updated order to it.
            // Otherwise create a new bundle and add the item to it.
            var bundle: Bundle? = arguments
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putBoolean("IsPrescriptionUpdated", true)

            if (isUpdateSubscription) {
                // Unlike patientIsSaved, this changes the existing first order line in place. It
                // needs updatedSubscriptionDetails and an earlier save reply.
                val subscriptionDetails = App.subscriptionDetailsPatient.updatedSubscriptionDetails!!
                val newPrescription = subscriptionDetails.patients[0].newOrderPrescriptions[0]
                OrderHelper.copyNewPrescriptionToNewOrderPrescription(newPrescription, mAppNewPrescription,
                        mSavePrescriptionReply!!.prescriptionId)
                newPrescription.leftItem?.quantity = mAppCartPatientSelectedQuantity!!.leftQuantity
                newPrescription.rightItem?.quantity = mAppCartPatientSelectedQuantity!!.rightQuantity
                newPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod

                // If this patient is already in the cart, remove the patient (old items).
                if (App.cartManager.cartPatientList != null && App.cartPatient != null) {
                    // Removes the first cart patient with this patient id. The break right after
                    // remove ends the for-each loop before it can touch the changed list again.
                    for (patient in App.cartManager.cartPatientList) {
                        if (patient.patientId == App.cartPatient.patientId) {
                            App.cartManager.cartPatientList.remove(patient)
                            break
                        }
                    }
                }

                InAppMessageHelper.registerMessageKeyOnBlackList(InAppMessageHelper.MOBILE_APP_IS_PRESCRIPTION_ID_ON_SUBSCRIPTION, false)

                val restSingleton = RestSingleton.getInstance()
                restSingleton.postSubscriptionSummary(SubscriptionHelper.createSubscriptionSummaryRequest(subscriptionDetails))
            } else {
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle,
                        false)
                FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, bundle,
                        FragmentNavigationManager.NavAnimDirection.FORWARD)
            }
        }
    }

    @Subscribe
    fun handleDeletePatientResponse(response: DeletePatientResponse) {
        // Matching cart patients are collected first and removed together with removeAll, because
        // removing while iterating would break the loop. The customer's patient list is then
        // updated and the user is sent to the cart.
        if (response.success) {

            if (App.cartManager.cartPatientList != null) {
                val patients = ArrayList<CartPatient>()
                for (patient in App.cartManager.cartPatientList) {
                    if (patient.patient!!.patientId == mPatientToDelete!!.patientId) {
                        patients.add(patient)
                    }
                }
                App.cartManager.cartPatientList.removeAll(patients)

            }

            App.customer.patients.remove(mPatientToDelete)

            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleDeletePatientResponse()")

            val bundle = Bundle()
            bundle.putBoolean("TrackFirstPageView", false)
            FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle,
                    false)

            val cartBundle = Bundle()
            cartBundle.putBoolean("IsPrescriptionUpdated", true)

            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, cartBundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    /**
     * Restarting the countdown means only the last change within 750 ms makes a request. Example:
     * taps at 0, 400 and 900 ms give a single request at about 1650 ms.
     */
    private fun getUpdatedPricing(selectedQuantity: DefaultQuantity) {
        cancelOrderSummaryTimer()
        startOrderSummaryTimer(selectedQuantity)
    }

    private fun cancelOrderSummaryTimer() {
        mOrderSummaryTimer?.cancel()
    }

    /**
     * Start a quick count down before calling for order summary, using the countdown to
     * debounce calls to get updated order pricing.
     */
    private fun startOrderSummaryTimer(selectedQuantity: DefaultQuantity) {
        // The 1000 ms interval is longer than the 750 ms run, and onTick does nothing; only
        // onFinish matters.
        mOrderSummaryTimer = object : CountDownTimer(750L, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                // The captured object is usually the shared selection, so the request uses its
                // values when the countdown ends, not when it started.
                getOrderSummary(selectedQuantity)
                mOrderSummaryTimer = null
            }
        }
        mOrderSummaryTimer!!.start()
    }

    private fun getOrderSummary(selectedQuantity: DefaultQuantity) {
        // The selection object itself is stored on App.cartPatient before the request. With a
        // total of 0, no request is made and list prices are shown instead.
        App.cartPatient.selectedQuantity = selectedQuantity
        if (selectedQuantity.leftQuantity + selectedQuantity.rightQuantity > 0) {
            val orderSummaryRequest = OrderHelper.createGenericOrderSummaryRequest(selectedQuantity)
            orderSummaryRequest.cartId = mCartId
            val restSingleton = RestSingleton.getInstance()
            restSingleton.getOrderSummary(orderSummaryRequest)
        } else {
            showZeroQuantityState()
        }
    }

    /**
     * Shows each brand's list price per box with no savings or spinners. For a left-only order,
     * the left price also goes into the right slot.
     */
    private fun showZeroQuantityState() {
        mLeftBrandAfterSavingsTextView.visibility = View.VISIBLE
        mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
        mLeftEyeSavingsLoadingIndicator.visibility = View.GONE
        mRightEyeSavingsLoadingIndicator.visibility = View.GONE
        mLeftBrandBeforeSavingsTextView.visibility = View.GONE
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
        var leftEyePriceText = ""
        mLeftBrand?.let {
                leftEyePriceText = getString(
                    R.string.t_price_per_box,
                    NumberFormat.getCurrencyInstance(Locale.US).format(it.price)
                )
                mLeftBrandAfterSavingsTextView.text = leftEyePriceText
        }
        mRightBrand?.let {
            mRightBrandAfterSavingsTextView.text = getString(
                R.string.t_price_per_box,
                NumberFormat.getCurrencyInstance(Locale.US).format(it.price)
            )
        } ?: kotlin.run {
            // If only one brand is selected
            // Update the left eye label with the actual price
            // Update the left eye label with savings pricing
            handleLeftEyeOnlySubscriptionTextChanges(leftEyePriceText)
        }
    }

    /**
     * Hides every price text while a pricing request is pending; spinners are handled separately
     * by showPricingLoadingIndicator.
     */
    private fun hidePriceViews() {
        mLeftBrandAfterSavingsTextView.visibility = View.GONE
        mRightBrandAfterSavingsTextView.visibility = View.GONE
        mLeftBrandBeforeSavingsTextView.visibility = View.GONE
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
    }

    /**
     * Clears savings texts and spinners left over from one-time pricing before subscription prices
     * are drawn.
     */
    private fun hideViewsForSubscriptionState(){
        mLeftBrandBeforeSavingsTextView.visibility = View.GONE
        mLeftEyeSavingsLoadingIndicator.visibility = View.GONE
        mRightBrandBeforeSavingsTextView.visibility = View.GONE
        mRightEyeSavingsLoadingIndicator.visibility = View.GONE
    }

    @Subscribe
    fun handleOrderSummaryResult(orderSummaryResult: OrderSummary) {
        setContentShown(!mIsSavingQtyChanges)
        mCartId = orderSummaryResult.cartId
        if (orderSummaryResult.patients != null && orderSummaryResult.patients.isNotEmpty() &&
            orderSummaryResult.patients[0].newOrderPrescriptions != null && orderSummaryResult.patients[0].newOrderPrescriptions.isNotEmpty()
        ) {

            // The default quantity data is built only when the cart patient has none, using the
            // first prescription's available promotions; onBackPressed clears it so the next visit
            // builds it again.
            if (App.cartPatient.defaultQuantityDataList.isNullOrEmpty()) {
                buildDefaultQuantityHelper(
                    mLeftBrand,
                    mRightBrand,
                    orderSummaryResult.patients[0].newOrderPrescriptions[0].availablePromotions
                )

                if (mAppCartPatientSelectedQuantity == null) {
                    initSelectedDefaultQuantity()
                }
                else if (mLastSelectedOneTimeQuantity == null) {
                    mLastSelectedOneTimeQuantity = mAppCartPatientSelectedQuantity
                }
            }
        }

        // Prices are redrawn only on the one-time tab when the total is positive; otherwise the
        // spinners are left as they are.
        if (mTabLayout.selectedTabPosition == ONE_TIME_ORDER_TAB) {
            if (mAppCartPatientSelectedQuantity != null
                && mAppCartPatientSelectedQuantity!!.leftQuantity + mAppCartPatientSelectedQuantity!!.rightQuantity > 0
            ) {
                val leftNewOrderLineItem =
                    orderSummaryResult.patients[0].newOrderPrescriptions[0].leftItem
                val rightNewOrderLineItem =
                    orderSummaryResult.patients[0].newOrderPrescriptions[0].rightItem

                var leftPriceAfterDiscount = ""
                var leftPriceBeforeDiscount = ""
                var rightPriceAfterDiscount = ""
                var rightPriceBeforeDiscount = ""
                leftNewOrderLineItem?.let {
                    leftPriceBeforeDiscount =
                        NumberFormat.getCurrencyInstance(Locale.US).format(it.unitPrice)
                    mLeftBrandBeforeSavingsTextView.text = leftPriceBeforeDiscount
                    mLeftBrandBeforeSavingsTextView.visibility = View.GONE
                    if (it.quantity > 0) {
                        // Per-box price after discounts. Example: a subtotal of 90.0 over 4 boxes
                        // is 22.5. With a unit price of 25.0, the screen shows $22.50 next to a
                        // $25.00 before-savings price.
                        val priceAfterDiscount = it.subtotalAfterDiscounts / it.quantity
                        val priceAfterDiscountScaled = BigDecimal(priceAfterDiscount)
                            .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        if (priceAfterDiscountScaled < it.unitPrice) {
                            leftPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscountScaled)
                            mLeftBrandBeforeSavingsTextView.visibility = View.VISIBLE
                        } else {
                            leftPriceAfterDiscount = leftPriceBeforeDiscount
                        }
                    } else {
                        // When the left eye has no quantity, fall back to the right eye's price/box
                        if (shouldUseOtherBrandPricing(rightNewOrderLineItem)) {
                            val priceAfterDiscount =
                                rightNewOrderLineItem!!.subtotalAfterDiscounts / rightNewOrderLineItem.quantity
                            val priceAfterDiscountScaled = BigDecimal(priceAfterDiscount)
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                            leftPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscountScaled)

                            if (priceAfterDiscountScaled < rightNewOrderLineItem.unitPrice) {
                                mLeftBrandBeforeSavingsTextView.text =
                                    NumberFormat.getCurrencyInstance(Locale.US)
                                        .format(rightNewOrderLineItem.unitPrice)
                                mLeftBrandBeforeSavingsTextView.visibility = View.VISIBLE
                            }
                        } else {
                            leftPriceAfterDiscount = leftPriceBeforeDiscount
                        }
                    }

                    mLeftBrandAfterSavingsTextView.text = getString(
                        R.string.t_price_per_box,
                        leftPriceAfterDiscount
                    )
                    mLeftBrandAfterSavingsTextView.visibility = View.VISIBLE
                }


                rightNewOrderLineItem?.let {
                    rightPriceBeforeDiscount =
                        NumberFormat.getCurrencyInstance(Locale.US).format(it.unitPrice)
                    mRightBrandBeforeSavingsTextView.text = rightPriceBeforeDiscount
                    mRightBrandBeforeSavingsTextView.visibility = View.GONE
                    // Mirrors the left-eye pricing above, using the left item as the fallback.
                    if (it.quantity > 0) {
                        val priceAfterDiscount =
                            BigDecimal(it.subtotalAfterDiscounts / it.quantity)
                                .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                        if (priceAfterDiscount < it.unitPrice) {
                            rightPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscount)
                            mRightBrandBeforeSavingsTextView.visibility = View.VISIBLE
                        } else {
                            rightPriceAfterDiscount = rightPriceBeforeDiscount
                        }
                    } else {
                        // When the right eye has no quantity, fall back to the left eye's price/box
                        if (shouldUseOtherBrandPricing(leftNewOrderLineItem)) {
                            val priceAfterDiscount =
                                BigDecimal(leftNewOrderLineItem!!.subtotalAfterDiscounts / leftNewOrderLineItem.quantity)
                                    .setScale(2, RoundingMode.HALF_EVEN).toDouble()
                            rightPriceAfterDiscount = NumberFormat.getCurrencyInstance(Locale.US)
                                .format(priceAfterDiscount)
                            if (priceAfterDiscount < leftNewOrderLineItem.unitPrice) {
                                mRightBrandBeforeSavingsTextView.text =
                                    NumberFormat.getCurrencyInstance(Locale.US)
                                        .format(leftNewOrderLineItem.unitPrice)
                                mRightBrandBeforeSavingsTextView.visibility = View.VISIBLE
                            }
                        } else {
                            // No left price/box to compare
                            rightPriceAfterDiscount = rightPriceBeforeDiscount
                        }
                    }

                    mRightBrandAfterSavingsTextView.text = getString(
                        R.string.t_price_per_box,
                        rightPriceAfterDiscount
                    )
                    mRightBrandAfterSavingsTextView.visibility = View.VISIBLE
                } ?: kotlin.run {

                    // If only one brand is selected
                    // Update the left eye label with the actual price
                    // Update the left eye label with savings pricing
                    handleLeftEyeOnlyOneTimeOrderTextChanges(leftNewOrderLineItem!!, leftPriceBeforeDiscount, leftPriceAfterDiscount)
                }
                showPricingLoadingIndicator(false)
            }

            // Runs on the one-time tab whether or not the total was positive.
            handleSavingsTagText(orderSummaryResult)
        }
    }

    private fun buildDefaultQuantityHelper(leftBrand: Brand?, rightBrand: Brand?, availablePromotions: List<Promotion>) {
        // The helper is given true when the cart patient has no selected quantity yet; the result
        // replaces the cart patient's default quantity data.
        val defaultQuantityDataHelper: DefaultQuantityDataHelper = DefaultQuantityDataHelper(leftBrand, rightBrand, availablePromotions)
        App.cartPatient.defaultQuantityDataList = defaultQuantityDataHelper.getDefaultQuantityDataList(App.cartPatient.selectedQuantity == null)
    }

    private fun handleSavingsTagText(orderSummaryResult: OrderSummary) {
        // On the one-time tab with mixed brands, the server's savings tag is shown if there is
        // one, and the upsell otherwise. In all other cases the button is updated only when the
        // visibility check below passes.
        if (mTabLayout.getSelectedTabPosition() == 0 && !isSubscriptionOnly && isMixedBrand()) {
            if (orderSummaryHasSavingsTagText(orderSummaryResult)) {
                showOrderSummarySavings(orderSummaryResult)
            } else {
                mUpsellButton.setVisibility(8)
                showUpsellText()
            }
        } else if (mUpsellButton.getVisibility() != 0) {
            if (orderSummaryHasSavingsTagText(orderSummaryResult)) {
                showOrderSummarySavings(orderSummaryResult)
            } else {
                showUpsellText()
            }
        }
    }

    private fun showOrderSummarySavings(orderSummaryResult: OrderSummary) {
        // Styles the whole server tag. The button is enabled and opens the rebate explanation only
        // when the prescription lists promotions; otherwise its listener is cleared.
        val orderPrescription: NewOrderPrescription = orderSummaryResult.patients.get(0).newOrderPrescriptions.get(0)
        val savingsTagText: String = orderPrescription.savingsTagText
        val len: Int = savingsTagText.length
        val span: CalligraphyTypefaceSpan = CalligraphyTypefaceSpan(TypefaceUtils.load(requireActivity().getAssets(), "GT-Walsheim-Medium.otf"))
        val spannable: SpannableStringBuilder = SpannableStringBuilder(savingsTagText)
        spannable.setSpan(span, 0, len, 33)
        spannable.setSpan(ForegroundColorSpan(getResources().getColor(R.color.success_green)), 0, len, 33)
        mUpsellButton.setText(spannable)
        val rebateOnClickListener: AfterRebateOnClickListener? = if (orderPrescription.availablePromotions == null || orderPrescription.availablePromotions.size <= 0) null else AfterRebateOnClickListener()
        mUpsellButton.setEnabled(rebateOnClickListener != null)
        mUpsellButton.setOnClickListener(rebateOnClickListener)
        mUpsellButton.setVisibility(0)
    }

    private fun orderSummaryHasSavingsTagText(orderSummary: OrderSummary): Boolean {
        // Looks only at the first patient's first prescription. It returns false if any level is
        // missing or the tag is blank.
        if (orderSummary.patients == null || orderSummary.patients.size <= 0 || orderSummary.patients.get(0).newOrderPrescriptions == null || orderSummary.patients.get(0).newOrderPrescriptions.size <= 0 || !StringUtils.isNotBlank(orderSummary.patients.get(0).newOrderPrescriptions.get(0).savingsTagText)) {
            return false
        }
        return true
    }

    private fun handleLeftEyeOnlyOneTimeOrderTextChanges(otherBrandLineItem: NewOrderLineItem, beforeSavingsText: String, afterSavingsText: String) {
        // Only on the one-time tab, recomputes the discounted per-box price from the given item.
        // Example: a subtotal of 60.0 over 3 boxes is $20.00 against a unit price of 25.0, so the
        // before-savings text is shown too.
        var priceText = afterSavingsText
        if (mTabLayout.getSelectedTabPosition() == ONE_TIME_ORDER_TAB) {
            // Per-box price after discounts, rounded to cents
            val unitPriceWithTwoDecimalPrecision: Double = BigDecimal(otherBrandLineItem.subtotalAfterDiscounts / otherBrandLineItem.quantity.toDouble()).setScale(2, RoundingMode.HALF_EVEN).toDouble()
            if (unitPriceWithTwoDecimalPrecision < otherBrandLineItem.unitPrice) {
                priceText = NumberFormat.getCurrencyInstance(Locale.US).format(unitPriceWithTwoDecimalPrecision)
                mRightBrandBeforeSavingsTextView.setText(beforeSavingsText)
                mRightBrandBeforeSavingsTextView.setVisibility(0)
            } else {
                mRightBrandBeforeSavingsTextView.setVisibility(8)
            }
            mRightBrandAfterSavingsTextView.setText(getString(R.string.t_price_per_box, *arrayOf<Any?>(priceText)))
            mRightBrandAfterSavingsTextView.setVisibility(0)
        }
    }

    private fun shouldUseOtherBrandPricing(otherBrandLineItem: NewOrderLineItem?): Boolean {
        // The && short-circuits, so the item is only read for same-brand orders; callers must pass
        // a non-null item in that case.
        return isSameBrand() && otherBrandLineItem!!.quantity > 0
    }

    @Subscribe
    fun handleSavePrescriptionReply(savePrescriptionReply: SavePrescriptionReply) {
        // The reply is stored before it is passed on to PrescriptionUtils, with this fragment as
        // its SavePrescriptionListener.
        mSavePrescriptionReply = savePrescriptionReply
        PrescriptionUtils.handleSavePrescriptionReply(savePrescriptionReply, this, editingPrescriptionId, isFromRxWallet, isEditFromCart, isNewSubscription || isUpdateSubscription)
    }

    @Subscribe
    fun handleSubscriptionSummaryEvent(subscriptionSummaryEvent: SubscriptionSummaryEvent) {
        // Any subscription summary received while resumed resets the back stack to home and opens
        // subscription details.
        navigateToSubscriptionDetails("QuantitySelect - HandleSubSummary()")
    }

    private fun navigateToSubscriptionDetails(previousMethodName: String?) {
        FragmentNavigationManager.clearBackStack(previousMethodName)
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
        FragmentNavigationManager.navigateToFragment(activity, SubscriptionDetailsFragment::class.java, true, null, NavAnimDirection.NONE)
    }

    @Subscribe
    fun handleCachedRxEvent(cachedRxEvent: CachedRxEvent) {
        // A cached Rx event resets the back stack to home and opens the cart.
        FragmentNavigationManager.clearBackStack("QuantitySelectFrag.handleCachedRxEvent()")
        val bundle: Bundle = Bundle()
        bundle.putBoolean("TrackFirstPageView", false)
        FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, bundle, false)
        FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, bundle, NavAnimDirection.FORWARD)
    }

    @Subscribe
    fun handleBrandDetails(brandDetailsAvailable: BrandDetailsAvailable) {
        // Details whose id equals the left brand id are cached for the left eye, and any other id
        // for the right. The modal content is filled either way.
        if (brandDetailsAvailable.details != null && !brandDetailsAvailable.details!!.brandId.isNullOrBlank()) {
            if (brandDetailsAvailable.details!!.brandId == mLeftBrandId) {
                mLeftBrandDetails = brandDetailsAvailable.details
            } else {
                mRightBrandDetails = brandDetailsAvailable.details
            }
            populateBrandDetails(brandDetailsAvailable.details!!)
        }
    }

    override fun onBackPressed(): Boolean {
        // Clears the cart patient's default quantity data so the next visit builds it again, and
        // returns false.
        clearDefaultQuantity()
        return false
    }

    private fun clearDefaultQuantity() {
        // Clears the list in place; nothing happens if it is null.
        App.cartPatient.defaultQuantityDataList?.clear()
    }
}
