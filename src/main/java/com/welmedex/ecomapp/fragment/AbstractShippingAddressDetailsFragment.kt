/*
 * Continue builds a ShippingAddress from the form, checks each field on screen, keeps the address
 * as mShippingAddressRequestCandidate and asks RestClient to validate it. showFreshAddressModal
 * puts the typed address beside the first entry of mRecommendedShippingAddresses. Use Address then
 * passes whichever one mRecommendedAddressSelected picks to processSubmissionRequest, which copies
 * the edited address's ids and saves. The candidate must therefore exist before the modal's button
 * is pressed. The first address line also gets Places autocomplete, and the view binding is valid
 * only between onCreateView and onDestroyView.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.ShippingAddressDetailsBinding
import com.welmedex.ecomapp.events.CreateOrUpdateShippingAddressEvent
import com.welmedex.ecomapp.events.SaveAddressFailedEvent
import com.welmedex.ecomapp.events.ValidateShippingAddressEvent
import com.welmedex.ecomapp.model.Address
import com.welmedex.ecomapp.model.DeleteShippingAddressResponse
import com.welmedex.ecomapp.model.NewPayment
import com.welmedex.ecomapp.model.ShippingAddress
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.InputUtils
import com.welmedex.ecomapp.utils.PaymentHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.material.textfield.TextInputLayout

/**
 * Base screen for adding a shipping address, or editing the one passed under "ShippingAddress".
 * The typed address is checked on the screen, then validated by the back end, which may suggest
 * corrections to choose from; the chosen address is then saved. Subclasses receive the results
 * (they subscribe; Otto does not look at superclasses) and decide where the user goes next.
 */
abstract class AbstractShippingAddressDetailsFragment : ProgressFragment(), AnimateBack {

    /**
     * Backing field for the binding, set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: ShippingAddressDetailsBinding? = null
    /**
     * Throws NullPointerException if used outside the view's lifetime, for example from a callback
     * that arrives after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Read once in onCreateView for page tracking, so a subclass must set it before the view is
     * created.
     */
    var mPageName = "Shipping Address Details"

    lateinit var mCityEditText: EditText
    lateinit var mZipCodeEditText: EditText
    lateinit var mStateEditText: EditText
    /**
     * Its checked state is stored as the address's isTextEnabledNumber.
     */
    lateinit var mTextEnabledCheckbox: CheckBox

    /**
     * Null when adding; when set, it prefills the form, shows delete and lends its ids to the
     * saved address.
     */
    var mShippingAddressToEdit: ShippingAddress? = null
    /**
     * Read from the "PaymentRequest" argument; null when that argument is absent.
     */
    var mNewPaymentRequest: NewPayment? = null
    /**
     * Read from the "IsPayingWithGooglePay" argument and false when it is missing.
     */
    var isPayingWithGooglePay = false
    /**
     * Set by Continue only after the on-screen checks pass; Use Address reads it with !!.
     */
    var mShippingAddressRequestCandidate: ShippingAddress? = null
    /**
     * Only its first element is ever shown or used; when the list is null or empty, Use Address
     * sends the entered address.
     */
    var mRecommendedShippingAddresses: ArrayList<ShippingAddress>? = null
    /**
     * Starts true, so the recommended address wins unless the entered one is tapped, and it keeps
     * its last value the next time the modal is shown.
     */
    private var mRecommendedAddressSelected = true

    /**
     * Passed to both the delete call and the save call.
     */
    abstract fun isSubscriptionChange(): Boolean

    abstract fun handleShippingAddress(event: CreateOrUpdateShippingAddressEvent)

    abstract fun handleSaveAddressFailed(event: SaveAddressFailedEvent)

    abstract fun handleDeleteShippingAddress(event: DeleteShippingAddressResponse)

    abstract fun handleValidateShippingAddress(event: ValidateShippingAddressEvent)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ShippingAddressDetailsBinding.inflate(inflater, container, false)
        // Tracking happens after the binding is inflated and before any field is filled.
        TrackingHelper.trackPage(mPageName, "Shipping", null)

        mCityEditText = binding.cityEditText
        mZipCodeEditText = binding.zipCodeEditText
        mStateEditText = binding.stateEditText
        mTextEnabledCheckbox = binding.textEnabledCheckbox

        // The address is edited only when a "ShippingAddress" argument is passed; otherwise the
        // screen starts empty.
        mShippingAddressToEdit = arguments?.getParcelable("ShippingAddress")
        mNewPaymentRequest = arguments?.getParcelable("PaymentRequest")
        isPayingWithGooglePay = BundleUtils.getBooleanFromBundle(arguments, "IsPayingWithGooglePay", false)

        // Prefill happens before autocomplete is wired up, so these setText calls send no Places
        // queries.
        mShippingAddressToEdit?.let { shippingAddress ->
            val address = shippingAddress.address
            binding.shippingAddressDetailsTitle.text = "Edit shipping address"
            binding.firstNameEditText.setText(address.firstName)
            binding.lastNameEditText.setText(address.lastName)
            binding.address1EditText.setText(address.address1)
            binding.address2EditText.setText(address.address2)
            mCityEditText.setText(address.city)
            mStateEditText.setText(address.state)
            mZipCodeEditText.setText(address.postalCode)
            binding.phoneNumberEditText.setText(shippingAddress.phoneNumber)
            // The text opt-in box starts from the saved address's flag.
            mTextEnabledCheckbox.isChecked = shippingAddress.isTextEnabledNumber
        }
        // Delete is offered only in edit mode, so the address passed to deleteShippingAddress is
        // the one being edited.
        binding.deleteAddressButton.visibility = if (mShippingAddressToEdit != null) View.VISIBLE else View.GONE
        binding.deleteAddressButton.setOnClickListener {
            setContentShown(false)
            // Delete goes through RestSingleton, while validate and save go through RestClient.
            RestSingleton.getInstance().deleteShippingAddress(mShippingAddressToEdit, isSubscriptionChange())
        }

        wireUpAddressAutocomplete()
        binding.continueButton.setOnClickListener { handleContinueClicked() }
        // The suggestion modal starts hidden until showFreshAddressModal runs.
        binding.freshAddressModal.visibility = View.GONE
        // Tapping either container records the user's choice and updates both containers' selected
        // state.
        binding.enteredAddressContainer.setOnClickListener { setSelectedAddressContainerState(false) }
        binding.recommendedAddressContainer.setOnClickListener { setSelectedAddressContainerState(true) }
        binding.useAddressButton.setOnClickListener {
            binding.freshAddressModal.visibility = View.GONE
            // Only the first suggestion is considered; a null or empty list falls through to the
            // entered address.
            val recommended = mRecommendedShippingAddresses?.firstOrNull()
            val chosen = if (mRecommendedAddressSelected && recommended != null) {
                // The typed phone number and text opt-in are copied onto the suggestion, so
                // choosing it keeps them.
                recommended.phoneNumber = mShippingAddressRequestCandidate!!.phoneNumber
                recommended.isTextEnabledNumber = mShippingAddressRequestCandidate!!.isTextEnabledNumber
                recommended
            } else {
                // Throws if Continue never stored a candidate; Continue always stores one before
                // it asks for validation.
                mShippingAddressRequestCandidate!!
            }
            processSubmissionRequest(chosen)
        }

        (activity as MyActivity).setNavigationAsset(binding.shippingAddressDetailsToolbar, R.drawable.ic_back, R.color.white)
        binding.shippingAddressDetailsToolbar.setNavigationOnClickListener {
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            requireActivity().onBackPressed()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the form once the view exists; Continue, delete and save hide it again.
        setContentShown(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view; later access through binding
        // throws.
        _binding = null
    }

    /**
     * Street addresses typed into the first line are completed through Places once the app has set
     * Places up; picking one fills city, zip and state from the place's address components.
     */
    private fun wireUpAddressAutocomplete() {
        // Without Places set up, the first line stays a plain text field with no suggestions.
        if (!Places.isInitialized()) {
            return
        }
        val placesClient = Places.createClient(requireContext())
        // One session token is shared by every query and place fetch made from this view.
        val sessionToken = AutocompleteSessionToken.newInstance()
        // Kept in step with the adapter's strings, so a tapped string can be traced back to its
        // prediction.
        val predictions = ArrayList<AutocompletePrediction>()
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line)
        binding.address1EditText.setAdapter(adapter)
        binding.address1EditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Changes made while the field lacks focus send no query, and neither does text
                // under three characters: "12" sends nothing, "123" sends a query.
                if (s == null || s.length < 3 || !binding.address1EditText.isFocused) return
                val request = FindAutocompletePredictionsRequest.builder()
                    .setSessionToken(sessionToken).setCountries("US").setQuery(s.toString()).build()
                // Only success is handled; after a failure the previous suggestions stay in the
                // list.
                placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
                    predictions.clear()
                    predictions.addAll(response.autocompletePredictions)
                    adapter.clear()
                    // Full prediction texts are shown, and the item-click handler uses the same
                    // strings to find the prediction.
                    adapter.addAll(predictions.map { it.getFullText(null).toString() })
                    adapter.notifyDataSetChanged()
                }
            }
        })
        binding.address1EditText.setOnItemClickListener { _, _, position, _ ->
            val text = adapter.getItem(position)
            // The first prediction whose full text matches is used; if none matches, the click is
            // ignored.
            val prediction = predictions.firstOrNull { it.getFullText(null).toString() == text } ?: return@setOnItemClickListener
            // The field keeps only the primary text, and city, zip and state come from the place
            // lookup.
            binding.address1EditText.setText(prediction.getPrimaryText(null).toString())
            // The handler gets the component type names for city, postal code and state, together
            // with this fragment.
            val handler = AddressLookupResultHandler("locality", this, "postal_code", "administrative_area_level_1")
            // Only the address components are requested from Places.
            placesClient.fetchPlace(FetchPlaceRequest.newInstance(prediction.placeId, listOf(Place.Field.ADDRESS_COMPONENTS)))
                .addOnSuccessListener { handler(it) }
        }
    }

    private fun handleContinueClicked() {
        val address = Address()
        address.firstName = binding.firstNameEditText.text.toString().trim()
        address.lastName = binding.lastNameEditText.text.toString().trim()
        address.address1 = binding.address1EditText.text.toString().trim()
        address.address2 = binding.address2EditText.text.toString().trim()
        address.city = mCityEditText.text.toString().trim()
        address.state = mStateEditText.text.toString().trim().uppercase()
        address.postalCode = mZipCodeEditText.text.toString().trim()
        // Every address saved from this screen is a US address.
        address.country = "US"
        val shippingAddress = ShippingAddress()
        shippingAddress.address = address
        // Everything but digits is removed, so "(212) 555-0134" becomes "2125550134" before it is
        // validated.
        shippingAddress.phoneNumber = binding.phoneNumberEditText.text.toString().replace(Regex("[^0-9]"), "")
        shippingAddress.isTextEnabledNumber = mTextEnabledCheckbox.isChecked

        if (isAddressComplete(shippingAddress)) {
            InputUtils.dismissSoftKeyboard(activity, binding.root)
            // The candidate is stored before the request goes out, so it is in place for the modal
            // and for Use Address.
            mShippingAddressRequestCandidate = shippingAddress
            setContentShown(false)
            // The content stays hidden after this call; showFreshAddressModal or a subclass has to
            // show it again.
            RestClient.getInstance().validateShippingAddress(shippingAddress)
        }
    }

    /** The screen's own checks; each failing field shows its error. */
    private fun isAddressComplete(shippingAddress: ShippingAddress): Boolean {
        val address = shippingAddress.address
        // The first check starts the result, and each later check sits left of && so every failing
        // field shows its error.
        var isValid = check(binding.firstNameInputLabel, StringUtils.isNotBlank(address.firstName), R.string.error_name)
        isValid = check(binding.lastNameInputLabel, StringUtils.isNotBlank(address.lastName), R.string.error_name) && isValid
        isValid = check(binding.address1InputLabel, StringUtils.isNotBlank(address.address1), R.string.error_address) && isValid
        isValid = check(binding.cityInputLabel, StringUtils.isNotBlank(address.city), R.string.error_city) && isValid
        isValid = check(binding.stateInputLabel, PaymentHelper.isStateValid(address.state), R.string.error_invalid_state) && isValid
        isValid = check(binding.zipCodeInputLabel, PaymentHelper.isZipCodeValid(address.postalCode), R.string.error_zip_code) && isValid
        // The phone check sees only the digits kept above.
        isValid = check(binding.phoneNumberInputLabel, PaymentHelper.isPhoneNumberValid(shippingAddress.phoneNumber), R.string.error_phone) && isValid
        return isValid
    }

    private fun check(label: TextInputLayout, ok: Boolean, errorId: Int): Boolean {
        // A passing field has its error cleared as well, so errors from an earlier attempt
        // disappear.
        label.isErrorEnabled = !ok
        label.error = if (ok) null else getString(errorId)
        return ok
    }

    /** Marks which of the entered and the recommended address will be used. */
    fun setSelectedAddressContainerState(recommendedSelected: Boolean) {
        // Stores the choice that Use Address reads and marks exactly one container as selected.
        mRecommendedAddressSelected = recommendedSelected
        binding.recommendedAddressContainer.isSelected = recommendedSelected
        binding.enteredAddressContainer.isSelected = !recommendedSelected
    }

    /** Offers the back end's suggested address next to the one typed in. */
    fun showFreshAddressModal() {
        // Shows the content again first, since Continue hid it while validation ran.
        setContentShown(true)
        binding.enteredAddressTextView.text = mShippingAddressRequestCandidate?.formattedCartText
        // With no suggestion, the recommended text is set to null.
        binding.recommendedAddressTextView.text = mRecommendedShippingAddresses?.firstOrNull()?.formattedCartText
        binding.freshAddressModal.visibility = View.VISIBLE
    }

    /** Saves the address: an edit keeps the edited address's id. */
    fun processSubmissionRequest(shippingAddress: ShippingAddress) {
        // Hides the content until a subclass's result handler runs.
        setContentShown(false)
        // In edit mode, both the shipping address id and the nested address id are copied, so a
        // suggestion from the back end also updates the existing record.
        mShippingAddressToEdit?.let {
            shippingAddress.shippingAddressId = it.shippingAddressId
            shippingAddress.address.addressId = it.address.addressId
        }
        // The second argument is true when editing, which tells the save call to update rather
        // than create.
        RestClient.getInstance().createOrUpdateShippingAddress(shippingAddress, mShippingAddressToEdit != null, isSubscriptionChange())
    }
}
