/*
 * Turns the form into a NewPayment, checks it field by field, and then hands the card number to
 * CreditCardUtils for encryption, with the fragment itself as the handler. handleSecureCreditCard
 * takes the outcome on the UI thread and copies the encrypted number, last four and card type into
 * mNewPaymentRequest before it calls handleEncryptedCard. mNewPaymentRequest is state the two
 * steps share, so a save click must assign it before any encryption result arrives. Editing
 * prefills the name and billing address, never the card number or expiry, and shows a delete
 * button. removePaymentFromCache lets subclasses prune App.payments.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.Address
import com.welmedex.ecomapp.model.ChargeType
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.Payment
import com.welmedex.ecomapp.model.SecureCreditCard
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CreditCardUtils
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.material.textfield.TextInputLayout

/**
 * Base card entry screen: adds a card, or replaces the card passed under "Payment". The typed card
 * is checked on the screen, then its number is encrypted, and the subclass decides in
 * handleEncryptedCard where the new payment request (mNewPaymentRequest) goes.
 */
abstract class AbstractCreditCardDetailsFragment : ProgressFragment(), AnimateBack, CreditCardUtils.SecureCreditCardHandler {

    /**
     * The root of the inflated layout; every later view lookup goes through it, so any use before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var mContentView: View
    /**
     * Its checked state decides whether the billing address fields are shown, and also whether
     * they are validated.
     */
    lateinit var mSameAsBillingCheckbox: CheckBox
    /**
     * Reassigned on every save click, including clicks whose checks then fail;
     * handleSecureCreditCard writes the encryption result into this object, not into its own
     * newPayment parameter.
     */
    lateinit var mNewPaymentRequest: NewPayment
    /**
     * Null when adding a card; when set, it changes the title, prefills the fields and shows the
     * delete button.
     */
    var mPaymentToEdit: Payment? = null
    /**
     * Read once in onCreateView for page tracking, so a subclass must change it before the view is
     * created.
     */
    var mPageName = "Credit Card Details"

    private lateinit var mNameEditText: EditText
    private lateinit var mCardNumberEditText: EditText
    private lateinit var mExpirationEditText: EditText
    private lateinit var mAddress1EditText: EditText
    private lateinit var mAddress2EditText: EditText
    private lateinit var mCityEditText: EditText
    private lateinit var mStateEditText: EditText
    private lateinit var mZipCodeEditText: EditText

    /**
     * Reads the "NewSubscription" argument and gives false when the arguments or the key are
     * missing.
     */
    val isNewSubscription: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "NewSubscription", false)

    /**
     * Runs on the UI thread only after the card passes the mod-10 check and mNewPaymentRequest
     * holds the encrypted number, last four and type.
     */
    abstract fun handleEncryptedCard()

    /**
     * One answer drives both the checkbox's visibility and its starting checked state, so true
     * means the billing fields start hidden.
     */
    abstract fun shouldShowCheckbox(): Boolean

    /**
     * Picks between the two layouts; each must contain every id looked up below, or the !! on that
     * lookup throws NullPointerException.
     */
    abstract fun shouldShowCardView(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        TrackingHelper.trackPage(mPageName, "Payment", null)
        val layout = if (shouldShowCardView()) R.layout.credit_card_details_with_card else R.layout.credit_card_details_with_no_card
        mContentView = inflater.inflate(layout, container, false)

        // Each lookup ends in !!, so a missing id fails right away at view creation instead of on
        // a later click.
        mNameEditText = mContentView.findViewById(R.id.nameOnCardEditText)!!
        mCardNumberEditText = mContentView.findViewById(R.id.creditCardNumberEditText)!!
        mExpirationEditText = mContentView.findViewById(R.id.expirationDateEditText)!!
        mAddress1EditText = mContentView.findViewById(R.id.address1EditText)!!
        mAddress2EditText = mContentView.findViewById(R.id.address2EditText)!!
        mCityEditText = mContentView.findViewById(R.id.cityEditText)!!
        mStateEditText = mContentView.findViewById(R.id.stateEditText)!!
        mZipCodeEditText = mContentView.findViewById(R.id.zipCodeEditText)!!

        mSameAsBillingCheckbox = mContentView.findViewById(R.id.sameBillingShippingCheckbox)!!
        // Visibility and checked state come from the same flag: a hidden checkbox stays unchecked,
        // which leaves the billing fields shown and validated.
        mSameAsBillingCheckbox.visibility = if (shouldShowCheckbox()) View.VISIBLE else View.GONE
        mSameAsBillingCheckbox.isChecked = shouldShowCheckbox()
        mSameAsBillingCheckbox.setOnCheckedChangeListener { _, _ -> toggleBillingFields() }
        // isChecked was set before the listener was attached, so that change never reached
        // toggleBillingFields; this call applies the starting state.
        toggleBillingFields()

        // Null when no "Payment" argument was passed, which puts the screen in add mode.
        mPaymentToEdit = arguments?.getParcelable("Payment")
        val deleteButton = mContentView.findViewById<View>(R.id.deleteCreditCardButton)!!
        // The card number and expiration are left empty, so editing a card means typing them
        // again, and the save checks require both.
        mPaymentToEdit?.let { payment ->
            mContentView.findViewById<TextView>(R.id.creditCardDetailsTitle)!!.text = "Edit card ending in ${payment.lastFour}"
            mNameEditText.setText(payment.nameOnCard)
            payment.billingAddress?.let { address ->
                mAddress1EditText.setText(address.address1)
                mAddress2EditText.setText(address.address2)
                mCityEditText.setText(address.city)
                mStateEditText.setText(address.state)
                mZipCodeEditText.setText(address.postalCode)
            }
        }
        // Delete is offered only in edit mode, which keeps the !! on mPaymentToEdit in the click
        // handler from meeting null.
        deleteButton.visibility = if (mPaymentToEdit != null) View.VISIBLE else View.GONE
        deleteButton.setOnClickListener {
            setContentShown(false)
            RestClient.getInstance().deletePayment(mPaymentToEdit!!)
        }
        // This screen never offers the add-new-card button, whichever layout was inflated.
        mContentView.findViewById<View>(R.id.addNewCardButton)!!.visibility = View.GONE
        mContentView.findViewById<View>(R.id.saveCreditCardButton)!!.setOnClickListener { handleSaveClicked() }

        val toolbar = mContentView.findViewById<Toolbar>(R.id.createCreditCardToolbar)!!
        (activity as MyActivity).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white)
        toolbar.setNavigationOnClickListener {
            // Closes the keyboard before leaving, so it does not stay open over the previous
            // screen.
            InputUtils.dismissSoftKeyboard(activity, mContentView)
            requireActivity().onBackPressed()
        }
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the form once the view exists; save and delete hide it again with
        // setContentShown(false).
        setContentShown(true)
    }

    /** With "same as shipping" ticked the billing address fields are not asked for. */
    private fun toggleBillingFields() {
        val visibility = if (mSameAsBillingCheckbox.isChecked) View.GONE else View.VISIBLE
        // Hides or shows the billing header and the five labelled address inputs together.
        for (id in intArrayOf(R.id.createCardBillingHeader, R.id.address1InputLabel, R.id.address2InputLabel,
                R.id.cityInputLabel, R.id.stateInputLabel, R.id.zipCodeInputLabel)) {
            mContentView.findViewById<View>(id)!!.visibility = visibility
        }
    }

    private fun handleSaveClicked() {
        // A new request is built on each click, so nothing from an earlier attempt carries over
        // except through mNewPaymentRequest.
        val request = NewPayment()
        request.nameOnCard = mNameEditText.text.toString().trim()
        // Spaces typed between groups are stripped, so "4111 1111 1111 1111" is validated and
        // encrypted as "4111111111111111".
        request.cardNumber = mCardNumberEditText.text.toString().replace(" ", "")
        request.phoneNumber = App.phoneNumber
        val billingAddress = Address()
        billingAddress.firstName = StringUtils.substringBefore(request.nameOnCard, " ")
        // If the part after the first space comes back empty, the first name is also used as the
        // last name.
        billingAddress.lastName = StringUtils.substringAfter(request.nameOnCard, " ").ifEmpty { billingAddress.firstName }
        billingAddress.address1 = mAddress1EditText.text.toString().trim()
        billingAddress.address2 = mAddress2EditText.text.toString().trim()
        billingAddress.city = mCityEditText.text.toString().trim()
        // The state is upper-cased before validation, so "ca" is checked and sent as "CA".
        billingAddress.state = mStateEditText.text.toString().trim().uppercase()
        billingAddress.postalCode = mZipCodeEditText.text.toString().trim()
        billingAddress.isBilling = true
        request.billingAddress = billingAddress
        // The field is assigned before validation runs, so a failed attempt still replaces the
        // previous request.
        mNewPaymentRequest = request

        // The expiration text stays out of the request until it passes; areFormFieldsValid then
        // writes expirationDate into the request.
        if (areFormFieldsValid(request, mExpirationEditText.text.toString().trim())) {
            setContentShown(false)
            InputUtils.dismissSoftKeyboard(activity, mContentView)
            // The runtime class name serves as the request id, so each subclass passes its own
            // name.
            CreditCardUtils().encryptCreditCardNumber(activity, request.cardNumber, this, request, javaClass.name)
        }
    }

    /** The screen's own checks; each failing field shows its error. Expiration is "MM/YY". */
    private fun areFormFieldsValid(request: NewPayment, expiration: String): Boolean {
        // Each check sits to the left of && isValid, so it always runs and every failing field
        // shows its error, not only the first one.
        var isValid = true
        isValid = check(R.id.nameOnCardInputLabel, StringUtils.isNotBlank(request.nameOnCard), R.string.error_name) && isValid
        isValid = check(R.id.creditCardNumberInputLabel, PaymentHelper.isCreditCardNumberValid(request.cardNumber), R.string.error_cc_number) && isValid
        // The card-type check runs only when the name and number checks have passed, and it
        // replaces the number's error with the unrecognized-card message.
        if (isValid && PaymentHelper.getCreditCardType(request.cardNumber) == ChargeType.Unknown) {
            isValid = check(R.id.creditCardNumberInputLabel, false, R.string.error_unrecognized_card)
        }
        val expirationValid = PaymentHelper.isExpirationDateValid(expiration, true)
        isValid = check(R.id.expirationDateInputLabel, expirationValid, R.string.error_cc_expired) && isValid
        if (expirationValid) {
            // "07/27" splits into "07" and "27", giving month 7, day 1 and year 2027; this step
            // relies on isExpirationDateValid having accepted the text, because a part that isn't
            // digits would make toInt throw NumberFormatException.
            val parts = expiration.split("/")
            request.expirationDate = DateFormatHelper.buildEpochDateString(parts[0].toInt(), 1, 2000 + parts[1].toInt())
        }
        if (!mSameAsBillingCheckbox.isChecked) {
            val address = request.billingAddress
            isValid = check(R.id.address1InputLabel, StringUtils.isNotBlank(address.address1), R.string.error_address) && isValid
            isValid = check(R.id.cityInputLabel, StringUtils.isNotBlank(address.city), R.string.error_city) && isValid
            isValid = check(R.id.stateInputLabel, PaymentHelper.isStateValid(address.state), R.string.error_invalid_state) && isValid
            isValid = check(R.id.zipCodeInputLabel, PaymentHelper.isZipCodeValid(address.postalCode), R.string.error_zip_code) && isValid
        }
        return isValid
    }

    /**
     * A passing field has its error cleared as well, so an error left by an earlier attempt
     * disappears once the field is fixed.
     */
    private fun check(labelId: Int, ok: Boolean, errorId: Int): Boolean {
        val label = mContentView.findViewById<TextInputLayout>(labelId)!!
        label.isErrorEnabled = !ok
        label.error = if (ok) null else getString(errorId)
        return ok
    }

    override fun handleSecureCreditCard(secureCreditCard: SecureCreditCard, newPayment: NewPayment, requestId: String) {
        // The result may arrive off the main thread, so the work is posted to the UI thread; if
        // the fragment is detached, activity is null and the result is dropped.
        activity?.runOnUiThread {
            if (secureCreditCard.isCreditCardMod10Valid) {
                mNewPaymentRequest.encryptedCardNumber = secureCreditCard.encryptedCreditCardNumber
                mNewPaymentRequest.lastFour = secureCreditCard.lastFourCreditCardNumber
                mNewPaymentRequest.paymentType = secureCreditCard.creditCardType
                handleEncryptedCard()
            } else {
                // On a failed mod-10 check the form comes back and the number field gets the
                // invalid-number error, without calling handleEncryptedCard.
                setContentShown(true)
                check(R.id.creditCardNumberInputLabel, false, R.string.error_cc_number)
            }
        }
    }

    /** Drops every cached payment with the deleted payment's token, and the cart's choice of it. */
    fun removePaymentFromCache(payment: Payment?) {
        // Nothing to remove if there is no payment or the cache has not been loaded.
        if (payment == null || App.payments == null) {
            return
        }
        // Matches on paymentToken, so every cached entry with that token goes, duplicates
        // included.
        App.payments.removeAll { it.paymentToken == payment.paymentToken }
        if (App.cartManager.selectedPayment?.paymentToken == payment.paymentToken) {
            // If the cart had chosen the removed payment, it falls back to the first remaining
            // payment, or to null when none remain.
            App.cartManager.selectedPayment = if (App.payments.isEmpty()) null else App.payments[0]
        }
    }
}
