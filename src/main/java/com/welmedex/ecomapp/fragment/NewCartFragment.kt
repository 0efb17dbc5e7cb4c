package com.welmedex.ecomapp.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.adapter.AccessoryAdapter
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewCartBinding
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.NonLensItem
import com.welmedex.ecomapp.model.ShippingOption
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.InsuranceModalView
import com.welmedex.ecomapp.view.QuantityStepper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.util.ArrayList

class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    private var _binding: NewCartBinding? = null
    /**
     * Throws if read before the binding is set or after it is cleared, so only use it while the
     * view exists.
     */
    private val binding get() = _binding!!
    private val PAGE_CART = "Cart"
    private val PAGE_CHECKOUT = "Checkout"
    /**
     * Starts on the cart page; PAGE_CART and PAGE_CHECKOUT are the two values this fragment sets
     * up for it.
     */
    private var mPageName: String? = PAGE_CART
    /**
     * Table rows added at run time, kept apart from the fixed subtotal, tax, shipping and grand
     * total rows.
     */
    private val mCheckoutTableDynamicRows = ArrayList<CheckoutTotalLineItemTableRow>()
    private lateinit var mLowerPrivacyPolicyLink: TextView
    private lateinit var mLowerTermsAndConditionsLink: TextView
    private lateinit var mUpperContinueButton: MaterialButton
    private lateinit var mLowerContinueButton: MaterialButton
    private lateinit var mLowerGooglePayButton: LinearLayout
    private lateinit var mUpperGooglePayButton: LinearLayout
    private lateinit var mLowerSubscriptionTermsLink: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var mCheckoutSubtotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutTaxTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutShippingTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutGrandTotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutAfterRebateTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutTotalsTableLayout: TableLayout
    private lateinit var mCheckoutDetailsContainer: LinearLayout
    private lateinit var mUpperCartCheckoutCard: CardView
    private lateinit var mUpperCartSavingsLabel: TextView
    private lateinit var mUpperCartSubtotal: TextView
    private lateinit var mUpperCartSubtotalLabel: TextView
    private lateinit var mUpperTermsAndConditionsLink: TextView
    private lateinit var mUpperPrivacyPolicyLink: TextView
    private lateinit var mUpperSubscriptionTermsLink: TextView
    private lateinit var mInsuranceTopCardButton: CardView
    private lateinit var mContinueShoppingButton: TextView
    private lateinit var mCartSubtotalsCardView: MaterialCardView
    private lateinit var mCartSubtotalsTableLayout: TableLayout
    private lateinit var mCartLineItemContainer: LinearLayout
    private lateinit var mCartSubtotalBeforeSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCartSubtotalAfterSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mShippingSpeedContainer: LinearLayout
    private lateinit var mShippingSpeedRadioGroup: RadioGroup
    private lateinit var mInsuranceButtonTextView: TextView
    private lateinit var mShippingAddressContainer: LinearLayout
    private lateinit var mShippingAddressValue: TextView
    private lateinit var mShippingAddressErrorText: TextView
    private lateinit var mShippingAddressLabel: TextView
    private lateinit var mPaymentMethodContainer: LinearLayout
    private lateinit var mPaymentMethodTypeImage: ImageView
    private lateinit var mLastFourCreditCardNumber: TextView
    private lateinit var mPaymentMethodErrorText: TextView
    private lateinit var mPaymentMethodLabel: TextView
    private lateinit var mInsuranceModalView: InsuranceModalView
    private lateinit var mInsuranceModalContainer: LinearLayout
    private lateinit var mRxCaptureCardView: CardView
    private lateinit var mRxCaptureCheckbox: CheckBox
    private lateinit var mAfterpayCheckoutButton: LinearLayout
    private lateinit var mPromoCodeContainer: LinearLayout
    private lateinit var mPromoCodeValue: TextView
    private lateinit var mAccessoryContainer: CardView
    private lateinit var mAccessoryQtyCardView: CardView
    private lateinit var mAccessoryQtyStepper: QuantityStepper
    private lateinit var mAccessoryQtyBrandNameTextView: TextView
    private lateinit var mAccessoryHeader: TextView
    private lateinit var mAccessoryQtyContainer: LinearLayout
    private lateinit var mAccessoryQtyStepperContainer: LinearLayout
    private lateinit var mAccessoryQtyUpdateCartButton: MaterialButton
    private lateinit var mAccessoryRecyclerView: RecyclerView
    private var mVenmoDeviceData : String? = null
    private var mGooglePaymentNonce : String? = null
    /**
     * Set while a Google Pay nonce request is in flight, and kept apart from the flag for
     * processing the payment itself.
     */
    private var mIsGettingGooglePayNonce : Boolean = false
    private var mIsProcessingGooglePayment : Boolean = false
    private var mCartLoadingErrorClickListener : View.OnClickListener? = null
    private var mGooglePayEnabledClickListener : View.OnClickListener? = null
    private var mContinueButtonEnabledClickListener : View.OnClickListener? = null
    private var mPreviouslySelectedShippingOption : ShippingOption? = null
    private var mAfterpayPortalComplete = false
    private var mSelectedAccessory : NonLensItem? = null
    /**
     * Not private, so code outside this fragment can read or change the chosen accessory quantity.
     */
    var mSelectedAccessoryQty = 0
    private var mAccessoryAdapter : AccessoryAdapter? = null
    private var mInsuranceBenefitApplied = false
    private var mInsuranceBenefitUnavailable = false
    private var mSubscriptionTermsContent: String? = null
    private var mIsCouponApplied: Boolean = false
    /**
     * Kept so a pending delayed cart request can be reached later; onResume loads the cart without
     * it.
     */
    private var mCartRequestTimer : CountDownTimer? = null

    /**
     * Every resume reloads the cart, so anything shown from the last visit is hidden and fetched
     * again.
     */
    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause, so bus events sent while the fragment is
        // paused never reach it.
        App.bus.register(this)

        // Hides the content until the cart arrives, so stale totals from a previous visit are not
        // shown.
        setContentShown(false)

        // Payments are fetched only when none are cached; once App.payments holds entries they are
        // reused.
        if (paymentNeedsRefreshing()) {
            RestClient.getInstance().getPayments()
        }
        // Loads the cart right away, with no countdown timer.
        getCartWithoutCountdownTimer()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so each resume and pause leaves exactly one
        // registration.
        App.bus.unregister(this)
    }

    /**
     * True when App.payments is null or has no entries; a non-empty cached list is treated as
     * current.
     */
    private fun paymentNeedsRefreshing(): Boolean {
        return (App.payments.isNullOrEmpty())
    }

}
