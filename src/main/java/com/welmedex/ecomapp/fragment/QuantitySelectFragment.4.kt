package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.view.QuantityStepper
import com.squareup.picasso.Picasso

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {

    private lateinit var mContinueButton: Button
    private var mLeftBrand: Brand? = null // left eye brand
    private var mRightBrand: Brand? = null // right eye brand
    private var mAppCartPatientSelectedQuantity: DefaultQuantity? = null
    private var mAppNewPrescription: NewPrescription? = null
    private var mAppCartPatientReorderPeriod = 0
    // UI //
    private lateinit var mContentView: View
    private lateinit var mLeftBrandImageView: ImageView
    private lateinit var mLeftBrandNameTextView: TextView
    private lateinit var mLeftBrandUpperLayout: LinearLayout
    private lateinit var mRightBrandImageView: ImageView
    private lateinit var mRightBrandNameTextView: TextView
    private lateinit var mLeftEyeStepper: QuantityStepper
    private lateinit var mRightEyeStepper: QuantityStepper
    private lateinit var mLeftStepperContainer: LinearLayout
    private lateinit var mRightStepperContainer: LinearLayout
    private lateinit var mQuantitySupplyDescriptionTextView: TextView
    private lateinit var mUpperLayoutDivider: View
    private var mIsSavingQtyChanges = false
    private var INITIAL_RIGHT_QTY = 0
    private var INITIAL_LEFT_QTY = 0
    private var mIsSubscription = false

    private fun wireUpBrandData() {
        if (isMixedBrand()) {
            // Mixed brands need both eye brands set; either being null throws.
            populateBrandInfo(mRightBrand!!, mRightBrandImageView, mRightBrandNameTextView)
            populateBrandInfo(mLeftBrand!!, mLeftBrandImageView, mLeftBrandNameTextView)
        } else {
            // For a single brand the right brand wins and the left is the fallback, and it is
            // always shown in the right-hand slot. Both being null throws here.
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
        Picasso.get()
                .load(brand.getImageUrl(App.getScreenWidth() / 3))
                .placeholder(R.drawable.brand_placeholder)
                .into(brandImageView)
        brandNameTextView.text = brand.brandName
    }

    private fun continueButtonClicked() {
        // The flag, hidden content and disabled button are set first, so a second tap cannot start
        // another save.
        mIsSavingQtyChanges = true
        setContentShown(false)
        mContinueButton.isEnabled = false
        (activity as MyActivity).dismissKeyboard(mContentView)
        // Only subscriptions keep a reorder period; every other order saves 0.
        mAppCartPatientReorderPeriod = if (mIsSubscription) mAppCartPatientReorderPeriod else 0
        cancelOrderSummaryTimer()
        saveSelectedQuantity()
        if (!isEditFromCart) {
            App.cartPatient.selectedQuantity = mAppCartPatientSelectedQuantity
            App.cartPatient.reorderPeriodInDays = mAppCartPatientReorderPeriod

            // copy the selected quantities and reorder period onto the subscription patient's
            // first NewOrderPrescription, if there is one
            val patientForUpdatingSubQuantity = App.subscriptionDetailsPatient
            if (patientForUpdatingSubQuantity != null) {
                // Only the first patient's first new-order prescription takes the new quantities.
                // An empty prescription list skips the update.
                if (patientForUpdatingSubQuantity.updatedSubscriptionDetails?.patients?.get(0)
                                ?.newOrderPrescriptions?.isNotEmpty() == true) {
                    val newOrderPrescription = patientForUpdatingSubQuantity.updatedSubscriptionDetails!!.patients[0].newOrderPrescriptions[0]
                    newOrderPrescription.reorderPeriodInDays = mAppCartPatientReorderPeriod
                    if (newOrderPrescription.leftItem != null)
                        // The selected quantity must be non-null whenever a left or right item
                        // exists.
                        newOrderPrescription.leftItem!!.quantity = mAppCartPatientSelectedQuantity!!.leftQuantity
                    if (newOrderPrescription.rightItem != null)
                        newOrderPrescription.rightItem!!.quantity = mAppCartPatientSelectedQuantity!!.rightQuantity
                }
            }
            if (editingPrescriptionId != null) {
                val selectedExamVoucherToken = App.cartPatient.selectedPrescription.examVoucherToken
                val prescriptionForId = App.customer.getPrescriptionForId(editingPrescriptionId)
                // The stored prescription keeps its own voucher token. The cart's token is copied
                // only when the stored one is blank.
                if (StringUtils.isBlank(prescriptionForId.examVoucherToken)) {
                    prescriptionForId.examVoucherToken = selectedExamVoucherToken
                }
                App.cartPatient.selectedPrescription = prescriptionForId!!
            }

            // && binds tighter than ||, so the name screen opens when the patient name is shown
            // but first or last name is empty, or when there is no account, or when its session
            // token is empty.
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

    private fun goToNextFragment() {
        // The express path needs eligibility info with a patient, and must not be a subscription
        // Rx update.
        if (App.expressExamEligibilityInfo != null
                && App.expressExamEligibilityInfo.patient != null
                && !App.expressExamEligibilityInfo.isSubscriptionRxUpdate) {
            // express fulfillment flow

            // update the cartpatient's quantities
            for (cartPatient in App.cartManager.cartPatientList) {
                // Every cart patient matching the express patient's id receives the quantities,
                // not just the first.
                if (cartPatient.patientId == App.expressExamEligibilityInfo.patient!!.patientId) {
                    cartPatient.selectedQuantity = DefaultQuantity(mAppCartPatientSelectedQuantity)
                    cartPatient.reorderPeriodInDays = mAppCartPatientReorderPeriod
                }
            }

            // An empty cart list gets the current cart patient back, so the cart screen has
            // someone to show.
            if (App.cartManager.cartPatientList.size == 0) {
                // if for some reason cartPatientList has no patients, re-add the patient
                App.cartManager.cartPatientList.add(App.cartPatient)
            }

            // The flow's back stack is dropped and HomeTabsFragment is placed under the cart
            // screen.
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
            // Editing from the cart without saving only updates the first cart patient holding the
            // edited prescription. No prescription is sent to the server.
            if (isEditFromCart && !shouldSaveEdit()) {
                val cpl = App.cartManager.cartPatientList
                for (cp in cpl) {
                    // Patients without a selected prescription are skipped before it is read.
                    if (!cp.isSelectedPrescriptionInitialized) {
                        continue
                    }
                    val p = cp.selectedPrescription!!
                    if (p != null && p.prescriptionId == editingPrescriptionId) {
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
            // The insurance holder's name follows the prescription's name before saving.
            if (App.activeInsuranceInfo != null) {
                App.activeInsuranceInfo.firstName = App.newPrescription.firstName
                App.activeInsuranceInfo.lastName = App.newPrescription.lastName
            }
            RestSingleton.getInstance().savePrescription(App.newPrescription,
                    App.newPrescription.doctor, false, editingPrescriptionId)
        }
    }

    private fun setUpQuantityWheels() {
        INITIAL_LEFT_QTY = 0
        INITIAL_RIGHT_QTY = 0
        if (mLeftBrand != null) {
            // The starting value is half the annual supply, so 8 gives 4; an absent brand stays at
            // 0.
            INITIAL_LEFT_QTY = mLeftBrand!!.annualSupplyQuantity / 2
        }
        if (mRightBrand != null) {
            INITIAL_RIGHT_QTY = mRightBrand!!.annualSupplyQuantity / 2
        }
        // if there already exists a previous selected quantities list, update the steppers to
        // show those values
        val prevSelectedQuantity: DefaultQuantity? = App.cartPatient.selectedQuantity
        if (prevSelectedQuantity != null) {
            // A previous quantity is kept only if it is strictly below half the annual supply.
            // With an annual supply of 8: previous 3 gives 3, and previous 6 falls back to 4.
            if (mLeftBrand != null && prevSelectedQuantity.leftQuantity < mLeftBrand!!.annualSupplyQuantity / 2) {
                INITIAL_LEFT_QTY = prevSelectedQuantity.leftQuantity
            }
            if (mRightBrand != null && prevSelectedQuantity.rightQuantity < mRightBrand!!.annualSupplyQuantity / 2) {
                INITIAL_RIGHT_QTY = prevSelectedQuantity.rightQuantity
            }
        }
        mLeftBrand?.let { brand ->
            var maxValue = getMaxValueForBrand(brand)
            // A stepper is only built for a brand that is present. The other eye's stepper
            // property stays uninitialized and must not be read.
            mLeftEyeStepper = object : QuantityStepper(requireActivity(), INITIAL_LEFT_QTY) {
                override fun getMaxValue(): Int = maxValue

                override fun updateQuantity(newQuantity: Int, newLabel: String?) {
                    super.updateQuantity(newQuantity, newLabel)
                    // Each stepper change writes straight into the selected quantity, and does
                    // nothing while it is null.
                    mAppCartPatientSelectedQuantity?.leftQuantity = newQuantity
                }
            }
            mLeftStepperContainer.addView(mLeftEyeStepper)
        }
        mRightBrand?.let { brand ->
            var maxValue = getMaxValueForBrand(brand)
            mRightEyeStepper = object : QuantityStepper(requireActivity(), INITIAL_RIGHT_QTY) {
                override fun getMaxValue(): Int = maxValue

                override fun updateQuantity(newQuantity: Int, newLabel: String?) {
                    super.updateQuantity(newQuantity, newLabel)
                    mAppCartPatientSelectedQuantity?.rightQuantity = newQuantity
                }
            }
            mRightStepperContainer.addView(mRightEyeStepper)
        }
    }

    private fun getMaxValueForBrand(brand: Brand): Int {
        // The stepper maximum is half the annual supply. If that is not positive, it is half the
        // first default quantity (6 gives 3). A non-positive default quantity, or no defaults at
        // all, gives 1.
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
}
