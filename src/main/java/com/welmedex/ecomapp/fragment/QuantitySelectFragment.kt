package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Promotion
import com.welmedex.ecomapp.model.SavePrescriptionReply
import com.welmedex.ecomapp.model.rest.BrandDetails
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.SubscriptionHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

/**
 * Screen for picking lens quantities per eye, as a one-time order or a subscription. Listens on
 * the app bus only between onResume and onPause.
 */
class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {
    /**
     * Tab indices: 0 is the one-time order tab and REORDER_TAB (1) is the subscription tab.
     */
    private var ONE_TIME_ORDER_TAB = 0
    private var brandPromotions: ArrayList<Promotion>? = null
    private var mAppCartPatientReorderPeriod = 0
    var mAppCartPatientSelectedQuantity: DefaultQuantity? = null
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
    private var mCartId: String? = null
    private lateinit var mContentView: View
    private lateinit var mContinueButton: Button
    private var mCustomerDataIsCorruptOrMissing: Boolean = false
    private var mIsSavingQtyChanges: Boolean = false
    private var mIsSubscription: Boolean = false
    var mLastSelectedOneTimeQuantity: DefaultQuantity? = null
    private var mLastSelectedSubscriptionTimeQuantity: DefaultQuantity? = null
    private var mLeftBrand: Brand? = null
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
    private var mOrderSummaryTimer: CountDownTimer? = null
    private var mPatientHasAlreadyBeenSaved: Boolean = false
    private var mPatientToDelete: Patient? = null
    private lateinit var mQuantitySupplyDescriptionTextView: TextView
    private var mRightBrand: Brand? = null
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
    private var mSavePrescriptionReply: SavePrescriptionReply? = null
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
    private val REORDER_TAB = 1
    /**
     * Each eye starts at a quantity of 1 when no selection has been carried over.
     */
    private var INITIAL_LEFT_QTY = 1
    private var INITIAL_RIGHT_QTY = 1
    private var mPageName = "Quantity Select"

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so bus events reach this fragment only
        // while it is resumed. Moving either call breaks that pairing.
        App.bus.register(this)
        // Any of the four edit-type flows is tracked as EDIT_RX. Everything else counts as NEW_RX.
        TrackingHelper.trackPageWithPageFlowData(mPageName, "Product", TrackingHelper.getTrackingProductList(App.newPrescription),
                if (isEditFromCart() || isEdit() || isFromRxWallet() || isUpdateSubscription()) TrackingHelper.PageFlowType.EDIT_RX else TrackingHelper.PageFlowType.NEW_RX, null)
        // onCreate already navigated away and cleared the cart, so nothing below should load or
        // show content.
        if (mCustomerDataIsCorruptOrMissing) {
            return
        }
        // In this branch only the promotions request is made; setContentShown is not called here.
        if (isSubscriptionOnly()) {
            RestSingleton.getInstance().getPrescriptionPromotions(mLeftBrandId, mRightBrandId)
        } else {
            setContentShown(true)
            // && binds tighter than ||, so this reads (subscription with a positive reorder
            // period) or a forced preselect. A reorder period of 0 alone does not pick the
            // subscription tab.
            if (mIsSubscription && mAppCartPatientReorderPeriod > 0 || mShouldPreselectSubscription) {
                preselectSubscription()
                val tab = mTabLayout.getTabAt(REORDER_TAB)
                // getTabAt returns null for an index past the last tab, so this throws if the
                // layout has fewer than two tabs.
                tab!!.select()
            } else {
                // Falls back to 1 and 1 so the two calls below never see a null selection.
                if (mAppCartPatientSelectedQuantity == null) {
                    mAppCartPatientSelectedQuantity = DefaultQuantity().apply {
                        this.leftQuantity = INITIAL_LEFT_QTY
                        this.rightQuantity = INITIAL_RIGHT_QTY
                    }
                }
                // The left eye is applied without requesting the order summary and the right eye
                // with it. The summary is therefore requested once, after both eyes hold the same
                // selection.
                onSelectedQuantityChanged(EyePosition.LEFT, mAppCartPatientSelectedQuantity!!, shouldCallOrderSummary = false)
                onSelectedQuantityChanged(EyePosition.RIGHT, mAppCartPatientSelectedQuantity!!, shouldCallOrderSummary = true)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recovery path: clears the cart and back stack and sends the user home with an error
        // message.
        if (isMissingInfo()) {
            // something went wrong and key information has been lost
            val isInExamFlow = FragmentNavigationManager.backStackContainsExpressExam() && BundleUtils.getBooleanFromBundle(arguments, "IsInExamFlow", false)
            CartUtils.clearCart()
            FragmentNavigationManager.clearBackStack("QuantitySelectFrag.onCreate()")
            if (isInExamFlow) {
                FragmentNavigationManager.addFragmentToBackstack(activity, HomeTabsFragment::class.java, null, false)
                App.bus.post(com.welmedex.ecomapp.model.Error("Something went wrong, you'll have to start your exam over."))
                // Exam eligibility and the selected prescription are reset so the exam restarts
                // from the beginning.
                App.expressExamEligibilityInfo = null
                App.selectedPrescriptionId = null
                ExamUtils.handleNavigationToExamLanding(requireActivity(), null, false, null)
            } else {
                FragmentNavigationManager.navigateToFragment(activity, HomeTabsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.NONE)
                App.bus.post(com.welmedex.ecomapp.model.Error("Uh oh, we ran into a problem! Please try again."))
            }
        } else {
            // Read once here; onResume uses it to decide whether to preselect the subscription
            // tab.
            mAppCartPatientReorderPeriod = App.cartPatient.reorderPeriodInDays
            val details = App.subscriptionDetailsPatient
            if (details != null) {
                // Subscription details are built from the new prescription only when neither
                // updated nor existing details are present. Any existing values are left
                // untouched.
                if (details.updatedSubscriptionDetails == null && details.existingSubscriptionDetails == null) {
                    details.updatedSubscriptionDetails = SubscriptionHelper.createSubscriptionDetailsUsingRxInfo(
                            App.newPrescription.firstName, App.newPrescription.lastName, App.newPrescription.patientId, App.newPrescription.convertToPrescription())
                }
            }
        }
    }
}
