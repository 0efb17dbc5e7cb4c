package com.welmedex.ecomapp.fragment

import android.content.Context
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.view.AbstractCheckoutTotalLineItemTableRow
import com.welmedex.ecomapp.view.CheckoutTotalLineItemTableRow
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Every view field is lateinit, so reading one before bindViews has run throws
 * UninitializedPropertyAccessException. Any code that touches these fields must run after binding.
 */
class NewCartFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    private lateinit var mToolbar: Toolbar

    private lateinit var mAccessoryHeader: TextView
    private lateinit var mAccessoryContainer: CardView
    private lateinit var mAccessoryRecyclerView: RecyclerView

    private lateinit var mAccessoryQtyCardView: CardView
    private lateinit var mAccessoryQtyContainer: LinearLayout
    private lateinit var mAccessoryQtyStepperContainer: LinearLayout
    private lateinit var mAccessoryQtyUpdateCartButton: MaterialButton
    private lateinit var mAccessoryQtyBrandNameTextView: TextView

    private lateinit var mCartLineItemContainer: LinearLayout
    private lateinit var mPaymentMethodLabel: TextView
    private lateinit var mPaymentMethodContainer: LinearLayout
    private lateinit var mPaymentMethodErrorText: TextView
    private lateinit var mPaymentMethodTypeImage: ImageView
    private lateinit var mLastFourCreditCardNumber: TextView
    private lateinit var mPromoCodeValue: TextView
    private lateinit var mPromoCodeContainer: LinearLayout
    private lateinit var mShippingAddressLabel: TextView
    private lateinit var mShippingAddressValue: TextView
    private lateinit var mShippingAddressContainer: LinearLayout
    private lateinit var mShippingAddressErrorText: TextView
    private lateinit var mShippingSpeedContainer: LinearLayout
    private lateinit var mShippingSpeedRadioGroup: RadioGroup

    private lateinit var mCheckoutDetailsContainer: LinearLayout

    private lateinit var mCheckoutTotalsTableLayout: TableLayout
    private lateinit var mCartSubtotalsCardView: MaterialCardView

    private lateinit var mCartSubtotalsTableLayout: TableLayout
    private lateinit var mCartSubtotalBeforeSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCartSubtotalAfterSavingsTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutTaxTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutSubtotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutShippingTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutGrandTotalTotalTableRow: CheckoutTotalLineItemTableRow
    private lateinit var mCheckoutAfterRebateTotalTableRow: CheckoutTotalLineItemTableRow

    private lateinit var mRxCaptureCardView: CardView
    private lateinit var mRxCaptureCheckbox: CheckBox

    private lateinit var mUpperTermsAndConditionsLink: TextView
    private lateinit var mUpperPrivacyPolicyLink: TextView
    private lateinit var mUpperSubscriptionTermsLink: TextView

    private lateinit var mLowerTermsAndConditionsLink: TextView
    private lateinit var mLowerPrivacyPolicyLink: TextView
    private lateinit var mLowerSubscriptionTermsLink: TextView

    private lateinit var mUpperCartCheckoutCard: CardView
    private lateinit var mUpperCartSubtotalLabel: TextView
    private lateinit var mUpperCartSubtotal: TextView
    private lateinit var mUpperCartSavingsLabel: TextView
    private lateinit var mUpperContinueButton: MaterialButton
    private lateinit var mUpperGooglePayButton: LinearLayout

    private lateinit var mLowerContinueButton: MaterialButton
    private lateinit var mLowerGooglePayButton: LinearLayout
    private lateinit var mContinueShoppingButton: TextView

    private lateinit var mInsuranceTopCardButton: CardView
    private lateinit var mInsuranceButtonTextView: TextView
    private lateinit var mInsuranceModalContainer: LinearLayout

    private lateinit var mAfterpayCheckoutButton: LinearLayout

    // Binds the cart layout's views to the fields, creates the total line item rows
    // and applies the button typefaces.
    private fun bindViews() {
        // Reads from binding, so the layout binding must already be inflated when this method is
        // called.
        mToolbar = binding.cartToolbar
        mAccessoryHeader = binding.accessoryHeader
        mAccessoryContainer = binding.accessoryContainer
        mAccessoryRecyclerView = binding.accessoryRecyclerView
        mAccessoryQtyCardView = binding.accessoryQtyCardView
        mAccessoryQtyContainer = binding.accessoryQtyContainer
        mAccessoryQtyStepperContainer = binding.accessoryQtyStepperContainer

        mCartLineItemContainer = binding.cartLineItemContainer

        mPaymentMethodLabel = binding.paymentMethodLabelTextView
        mPaymentMethodContainer = binding.paymentMethodLayout
        mPaymentMethodErrorText = binding.paymentMethodErrorTextView
        mPaymentMethodTypeImage = binding.paymentMethodTypeImage
        mLastFourCreditCardNumber = binding.lastFourCreditCardNumberTextView
        mPromoCodeValue = binding.promoCodeValueTextView
        mPromoCodeContainer = binding.promoCodeLayout
        mShippingAddressLabel = binding.shippingAddressLabelTextView
        mShippingAddressValue = binding.shippingAddressValueTextView
        mShippingAddressContainer = binding.shippingAddressLayout
        mShippingAddressErrorText = binding.shippingAddressErrorTextView
        mShippingSpeedContainer = binding.shippingSpeedLayout
        mShippingSpeedRadioGroup = binding.shippingSpeedRadioGroup

        mCheckoutDetailsContainer = binding.cartCheckoutDetailsContainer

        mCheckoutTotalsTableLayout = binding.checkoutTotalsTableLayout
        mCartSubtotalsCardView = binding.cartSubtotalsCardView

        mCartSubtotalsTableLayout = binding.cartSubtotalsTableLayout

        mAccessoryQtyUpdateCartButton = binding.accessoryQtyAddToCartButton
        mAccessoryQtyBrandNameTextView = binding.accessoryQtyBrandName

        // These total rows are built in code rather than taken from the binding. Each starts with
        // an empty value string, and this method does not attach any of them to a table layout.
        // The subject constant passed to each row is what tells the rows apart.
        mCartSubtotalBeforeSavingsTableRow = CheckoutTotalLineItemTableRow(
            activity, getString(R.string.subtotal_before_savings), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_BEFORE_SAVINGS, R.color.text_primary)
        mCartSubtotalAfterSavingsTableRow = CheckoutTotalLineItemTableRow(
            activity, getString(R.string.subtotal_after_savings), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_AFTER_SAVINGS, R.color.text_primary)
        mCheckoutTaxTotalTableRow = CheckoutTotalLineItemTableRow(
            activity, getString(R.string.taxes), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_TAX, R.color.text_primary)
        mCheckoutSubtotalTotalTableRow = CheckoutTotalLineItemTableRow(
            activity, getString(R.string.subtotal), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_SUBTOTAL, R.color.text_primary)
        mCheckoutShippingTotalTableRow = CheckoutTotalLineItemTableRow(
            activity, getString(R.string.shipping), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_SHIPPING, R.color.text_primary)
        mCheckoutGrandTotalTotalTableRow = CheckoutTotalLineItemTableRow(
            activity, getString(R.string.grand_total), "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_GRAND_TOTAL, R.color.text_primary)
        // Unlike the other rows, this one gets no label text here. Only its subject constant
        // identifies it at construction.
        mCheckoutAfterRebateTotalTableRow = CheckoutTotalLineItemTableRow(
            activity, "", "",
            AbstractCheckoutTotalLineItemTableRow.SUBJECT_AFTER_REBATE_TOTAL, R.color.text_primary)

        mRxCaptureCardView = binding.rxCaptureCardView
        mRxCaptureCheckbox = binding.rxCaptureCheckBox

        // The upper and lower legal terms blocks expose the same child view names, so they are
        // reached through two separate binding properties. Each upper link has a distinct
        // counterpart in the lower block.
        mUpperTermsAndConditionsLink = binding.upperCartLegalTermsLayout.termsAndConditionsTextView
        mUpperPrivacyPolicyLink = binding.upperCartLegalTermsLayout.privacyPracticesTextView
        mUpperSubscriptionTermsLink = binding.upperCartLegalTermsLayout.subscriptionTermsTextView

        mLowerTermsAndConditionsLink = binding.lowerCartLegalTermsLayout.termsAndConditionsTextView
        mLowerPrivacyPolicyLink = binding.lowerCartLegalTermsLayout.privacyPracticesTextView
        mLowerSubscriptionTermsLink = binding.lowerCartLegalTermsLayout.subscriptionTermsTextView

        mUpperCartCheckoutCard = binding.upperCartCheckoutCard
        mUpperCartSubtotalLabel = binding.upperCartSubtotalLabel
        mUpperCartSubtotal = binding.upperCartSubtotal
        mUpperCartSavingsLabel = binding.upperCartSavingsLabel
        mUpperContinueButton = binding.upperContinueButton
        mUpperGooglePayButton = binding.upperGooglePayButton

        mLowerContinueButton = binding.lowerContinueButton
        mLowerGooglePayButton = binding.lowerGooglePayButton
        mContinueShoppingButton = binding.continueShoppingButton

        mInsuranceTopCardButton = binding.insuranceTopCardButton
        mInsuranceButtonTextView = binding.insuranceButtonTextView
        mInsuranceModalContainer = binding.insuranceModalContainer

        mAfterpayCheckoutButton = binding.afterpayCheckoutButton

        // This step must come after the field assignments above, because it reads the bound
        // buttons. requireActivity throws IllegalStateException when the fragment is not attached
        // to an activity, so bindViews may only run while attached. The row constructors above
        // take activity directly and do not make that check.
        TextHelper.applyTypefaceToView(requireActivity(),
            TypefaceRequest(mAccessoryQtyUpdateCartButton, R.font.gt_walsheim_medium))

        TextHelper.applyTypefaceToView(requireActivity(),
            TypefaceRequest(mUpperContinueButton, R.font.gt_walsheim_medium))

        TextHelper.applyTypefaceToView(requireActivity(),
            TypefaceRequest(mLowerContinueButton, R.font.gt_walsheim_medium))
    }

}
