package com.welmedex.ecomapp.fragment

import android.view.View
import android.widget.TextView
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.Brand
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.QuantitySelectHelper
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.welmedex.ecomapp.view.QuantityStepper

class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener, BackButtonListener {

  companion object {
    private const val DID_CHANGE_BRAND = "DidChangeBrand"
  }

  private var mIsSubscription: Boolean = false
  private lateinit var mSubscriptionOption1: TextView
  private lateinit var mSubscriptionOption2: TextView
  private lateinit var mSubscriptionOption3: TextView
  private var mAppCartPatientReorderPeriod: Int = 0

  var mAppCartPatientSelectedQuantity: DefaultQuantity? = null
  var mLastSelectedOneTimeQuantity: DefaultQuantity? = null
  private var mLastSelectedSubscriptionTimeQuantity: DefaultQuantity? = null
  private var mLeftBrand: Brand? = null
  private var mRightBrand: Brand? = null
  private lateinit var mLeftEyeStepper: QuantityStepper
  private lateinit var mRightEyeStepper: QuantityStepper

  /**
   * Initializes the selected quantity (if currently null or both quantities are zero).
   *
   * First uses the selectedQuantity saved for the cart patient. Else, uses the first of the cart
   * patient's default quantities. The result is then applied to the left and right eye steppers.
   */
  private fun initSelectedDefaultQuantity() {
    // Two passes: the saved selection is tried first, and the second check runs again, so a saved
    // selection with both eyes at zero still falls through to the first default quantity.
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
    // The -1 default matches no eye position, so without this argument the brand-switch reset
    // below never applies.
    val eyePositionValue = BundleUtils.getIntFromBundle(arguments, "EyePosition", -1)

    // The local copy allows smart casting, but it is the same object as the field, so the quantity
    // writes below change mAppCartPatientSelectedQuantity too.
    val selectedQuantity = mAppCartPatientSelectedQuantity
    if (selectedQuantity != null) {
      if (mLeftBrand != null) {
        mLastSelectedOneTimeQuantity = selectedQuantity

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
        // This tests the original leftQuantity, not the adjusted value, so an eye that started at
        // 0 stays at 1. With defaultEyeQuantity 4: left 12 becomes 4; left 2 becomes 4 only after
        // a brand switch for LEFT or BOTH; left 0 becomes 1.
        if (selectedQuantity.leftQuantity > 0 && (quantitySelectorDefaultValue > maxDefaultQuantity || newPatientAndDidChangeBrand)) {
          // The quantity selected is larger than the default or the user has switched brand for this eye,
          // so the brand's default quantity is used.
          quantitySelectorDefaultValue = maxDefaultQuantity
        }

        // The adjusted value is stored before onSelectedQuantityChanged runs, so the listener sees
        // what the stepper shows.
        selectedQuantity.leftQuantity = quantitySelectorDefaultValue

        mLeftEyeStepper.setQuantityManually(quantitySelectorDefaultValue)
        onSelectedQuantityChanged(EyePosition.LEFT, selectedQuantity, false)
      }

      if (mRightBrand != null) {
        // This is the same object as the left-eye branch, so with both brands set it is assigned
        // twice and ends up with both eyes' adjustments.
        mLastSelectedOneTimeQuantity = selectedQuantity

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
        // As on the left, this tests the original rightQuantity, so an unset right eye stays at 1
        // rather than taking the brand default.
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

  private fun setUpSubscription() {
    val lifetime: ArrayList<Int> = ArrayList()
    val quantity: ArrayList<DefaultQuantity> = ArrayList()
    QuantitySelectHelper.generateSubscriptionQuantitiesAndDurations(
      null, quantity, lifetime, App.newPrescription
    )
    // The handlers read quantity at the same index as lifetime, so the two lists must stay
    // parallel. An option with no duration is hidden.
    if (lifetime.size >= 1) {
      // Durations are in days and use integer division by 30: 90 gives "3 months", 30 gives "1
      // month", and 45 also gives "1 month".
      val options1 = lifetime[0] / 30
      val option1Text = options1.toString() + if (options1 == 1) " month" else " months"
      mSubscriptionOption1.text = option1Text
      // The three options behave as a single choice. Each click selects its own option and clears
      // the other two.
      mSubscriptionOption1.setOnClickListener(View.OnClickListener { view ->
        mIsSubscription = true
        // The chosen subscription quantity replaces the cart selection and sets the reorder period
        // in days.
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

}
