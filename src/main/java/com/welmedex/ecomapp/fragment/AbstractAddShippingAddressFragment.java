/*
 * Builds a shipping address from a form, copies every edit into one ShippingAddress model through
 * per-field text watchers, and on Continue validates that model before reusing a matching saved
 * address or sending a new one to RestSingleton. Autocomplete adapters suggest names, streets, zip
 * codes and cities. Choosing a street prediction fills city and state and starts a PlacesSingleton
 * zip lookup, whose result useMapResults can write into the form. Addresses can also arrive
 * through onActivityResult, either as a UserAddress extra or as contact data parsed by
 * ImportAddressHelper. Subclasses decide what happens to the chosen address through
 * handleShippingAddress and handleMapResults.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AutoCompleteAddress1Adapter;
import com.welmedex.ecomapp.adapter.AutoCompleteCityAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteFirstNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteLastNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteZipcodeAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.AddAddressFormBinding;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.ImportAddressHelper;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PhoneNumberEditTextUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base for shipping-address screens. The model must exist before the views are bound, so onCreate
 * has to run before onCreateView, which the fragment lifecycle provides.
 */
public abstract class AbstractAddShippingAddressFragment extends ProgressFragment implements AnimateBack {
    /**
     * Float labels show per-field validation errors. isAddressComplete sets these errors, and
     * setNewText clears them as soon as the matching field is edited.
     */
    private TextInputLayout firstNameFloatLabel;
    private TextInputLayout lastNameFloatLabel;
    private TextInputLayout streetAddress1FloatLabel;
    private TextInputLayout zipCodeFloatLabel;
    private TextInputLayout cityFloatLabel;
    private TextInputLayout stateFloatLabel;
    private TextInputLayout phoneNumberFloatLabel;
    public AutoCompleteTextView firstNameET;
    public AutoCompleteTextView lastNameET;
    public AutoCompleteTextView streetAddress1ET;
    public EditText streetAddress2ET;
    public AutoCompleteTextView zipCodeET;
    private AutoCompleteZipcodeAdapter zipCodeAdapter;
    public AutoCompleteTextView cityET;
    private AutoCompleteCityAdapter cityAdapter;
    public EditText stateET;
    public AutoCompleteTextView phoneNumberET;
    public CheckBox mManageSubscriptionCheckbox;
    public CheckBox mShippingInfoSameAsBillingCheckbox;
    private Button addAddressButton;
    /**
     * Model that validation and saving read. It is filled by setNewText on every text change, not
     * read back from the views.
     */
    private ShippingAddress newShippingAddress;
    /**
     * UserAddress that arrived before the views were bound. It is held here until onViewCreated
     * applies it and clears it.
     */
    private UserAddress importedAddress;
    private AutoCompleteAddress1Adapter streetAddress1Adapter;

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private AddAddressFormBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Address must be created here because setNewText writes into
        // newShippingAddress.address without any null check.
        newShippingAddress = new ShippingAddress();
        newShippingAddress.address = new Address();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.shipping_info_title_text);
        // Runs on every resume, so coming back to this screen records the page again.
        TealiumHelper.Companion.trackPage("Shipping Address", "Shipping", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mBinding = AddAddressFormBinding.inflate(inflater, container, false);

        // set the toolbar title
        mBinding.mainToolbarTitle.setText(R.string.add_shipping_info);

        // init the fields
        firstNameET = mBinding.shippingInfoAddAddressFirstNameEditText;
        firstNameFloatLabel = mBinding.shippingInfoAddAddressFirstNameFloatLabel;
        lastNameFloatLabel = mBinding.shippingInfoAddAddressLastNameFloatLabel;
        streetAddress1FloatLabel = mBinding.shippingInfoAddAddressStreetAddress1FloatLabel;
        zipCodeFloatLabel = mBinding.shippingInfoAddAddressZipCodeFloatLabel;
        cityFloatLabel = mBinding.shippingInfoAddAddressCityFloatLabel;
        stateFloatLabel = mBinding.shippingInfoAddAddressStateFloatLabel;
        phoneNumberFloatLabel = mBinding.shippingInfoAddAddressPhoneNumberFloatLabel;

        // Each field gets its own MyTextWatcher holding that view, so setNewText can tell the
        // fields apart by view id.
        firstNameET.addTextChangedListener(new MyTextWatcher(firstNameET));
        final AutoCompleteFirstNameAdapter firstAdapter = new AutoCompleteFirstNameAdapter(getActivity());
        firstNameET.setAdapter(firstAdapter);
        // lastNameET and streetAddress1ET are assigned further down this method. That is fine
        // because this listener runs only after the user picks a suggestion, and by then every
        // field is bound.
        firstNameET.setOnItemClickListener((parent, view, position, id) -> {
            String item = firstAdapter.items.get(position);
            // Text after the first space of the chosen suggestion is taken as the last name. For
            // example, "Ann Lee" puts "Lee" in the last-name field and moves focus to the street.
            // "Ann" yields blank, so focus moves to the last-name field instead.
            String lastName = StringUtils.substringAfter(item, " ");
            if (StringUtils.isNotBlank(lastName)) {
                lastNameET.setText(lastName);
                streetAddress1ET.requestFocusFromTouch();
            } else {
                lastNameET.requestFocusFromTouch();
            }
        });

        lastNameET = mBinding.shippingInfoAddAddressLastNameEditText;
        lastNameET.addTextChangedListener(new MyTextWatcher(lastNameET));
        final AutoCompleteLastNameAdapter secondAdapter = new AutoCompleteLastNameAdapter(getActivity());
        lastNameET.setAdapter(secondAdapter);
        lastNameET.setOnItemClickListener((parent, view, position, id) -> streetAddress1ET.requestFocusFromTouch());

        streetAddress1ET = mBinding.shippingInfoAddAddressStreetAddress1EditText;
        streetAddress1ET.addTextChangedListener(new MyTextWatcher(streetAddress1ET));
        streetAddress1Adapter = new AutoCompleteAddress1Adapter(getActivity(), null);
        streetAddress1ET.setAdapter(streetAddress1Adapter);
        streetAddress1ET.setOnItemClickListener((parent, view, position, id) -> {
            Prediction prediction = streetAddress1Adapter.items.get(position);
            // The zip field is cleared first because useMapResults only writes a zip into an empty
            // field. Without this, a stale zip would block the looked-up one.
            zipCodeET.setText("");
            // Nothing is returned from this call. useMapResults is the method here that writes a
            // looked-up postal code into the form.
            PlacesSingleton.getInstance().getZipcodeFromAddress(prediction.description,
                    PlacesSingleton.AddressType.SHIPPING, null);

            try {
                // Terms are read from the end: last is the country, second-last the state,
                // third-last the city. For example, terms ending "Springfield", "IL", "USA" give
                // state IL and city Springfield. With too few terms the index throws, and the
                // catch leaves the fields as they were.
                String country = prediction.terms.get(prediction.terms.size() - 1).value;
                if (country.equals("United States") || country.equals("USA") || country.equals("USA")) {
                    String state = prediction.terms.get(prediction.terms.size() - 2).value;
                    // Only a two-letter state term is copied. A term such as "Illinois" leaves the
                    // state field untouched, while the city is still filled.
                    if (state.length() == 2) {
                        stateET.setText(state != null ? state.toUpperCase() : "");
                    }
                    String city = prediction.terms.get(prediction.terms.size() - 3).value;
                    cityET.setText(city);

                    // Focus jumps to the phone field because city and state were just filled and
                    // the zip comes from the lookup.
                    phoneNumberET.requestFocusFromTouch();
                }
            } catch (Exception ignored) {
            }
        });

        streetAddress2ET = mBinding.shippingInfoAddAddressStreetAddress2EditText;
        streetAddress2ET.addTextChangedListener(new MyTextWatcher(streetAddress2ET));

        zipCodeET = mBinding.shippingInfoAddAddressZipCodeEditText;
        zipCodeET.addTextChangedListener(new MyTextWatcher(zipCodeET));
        zipCodeAdapter = new AutoCompleteZipcodeAdapter(getActivity(), null);
        zipCodeET.setAdapter(zipCodeAdapter);
        zipCodeET.setOnItemClickListener((parent, view, position, id) -> phoneNumberET.requestFocusFromTouch());

        cityET = mBinding.shippingInfoAddAddressCityEditText;
        cityET.addTextChangedListener(new MyTextWatcher(cityET));
        cityAdapter = new AutoCompleteCityAdapter(getActivity(), null);
        cityET.setAdapter(cityAdapter);
        cityET.setOnItemClickListener((parent, view, position, id) -> stateET.requestFocusFromTouch());

        stateET = mBinding.shippingInfoAddAddressStateEditText;
        stateET.addTextChangedListener(new MyTextWatcher(stateET));

        phoneNumberET = mBinding.shippingInfoAddAddressPhoneNumberEditText;
        // The length filter is set before the watchers, so they only ever see text within the
        // allowed length.
        PhoneNumberEditTextUtils.setLengthFilter(phoneNumberET);
        phoneNumberET.addTextChangedListener(new MyTextWatcher(phoneNumberET));
        // The formatting watcher rewrites the text as the user types. Those rewrites fire
        // MyTextWatcher again, so the model's phone number holds the formatted text, separators
        // included.
        phoneNumberET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        addAddressButton = mBinding.shippingInfoAddAddressButton;
        addAddressButton.setOnClickListener(v -> continueButtonClicked());

        mManageSubscriptionCheckbox = mBinding.shippingInfoManageSubscriptionCheckbox;
        // The hint follows the text-enabled checkbox. Its checked state is copied into the model
        // only when Continue is pressed.
        mManageSubscriptionCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                phoneNumberFloatLabel.setHint(getString(R.string.text_enabled_number));
            } else {
                phoneNumberFloatLabel.setHint(getString(R.string.shipping_info_add_address_hint7_text));
            }
        });
        // The listener is registered before this call, so a change to checked here also applies
        // the matching hint.
        mManageSubscriptionCheckbox.setChecked(true);

        mShippingInfoSameAsBillingCheckbox = mBinding.shippingInfoSameBillingShippingCheckbox;
        mShippingInfoSameAsBillingCheckbox.setChecked(false);
        mShippingInfoSameAsBillingCheckbox.setText(getString(R.string.billing_shipping_different));

        // Hidden when a billing address is already known outside the exam checkout flow, or when
        // isPayingWithGooglePay or isPayingWithVenmo is set.
        if ((App.selectedPayment != null && App.selectedPayment.billingAddress != null && !isExamCheckoutFlow())
                || isPayingWithGooglePay() || isPayingWithVenmo()) {
            mShippingInfoSameAsBillingCheckbox.setVisibility(View.GONE);
            mShippingInfoSameAsBillingCheckbox.setChecked(false);
        }

        mShippingInfoSameAsBillingCheckbox.setVisibility(View.GONE);

        final Toolbar addShippingAddressToolbar = mBinding.addShippingAddressToolbar;
        ((MyActivity) getActivity()).setNavigationAsset(addShippingAddressToolbar, R.drawable.ic_back, R.color.white);
        addShippingAddressToolbar.setNavigationOnClickListener(v -> {
            // The keyboard is dismissed before navigating back so it does not stay open over the
            // previous screen.
            InputUtils.dismissSoftKeyboard(getActivity(), mBinding.getRoot());
            getActivity().onBackPressed();
        });
        // Disable hamburger menu
        ((MyActivity) getActivity()).alterHamburgerMenu(null);
        final TextView toolbarTitle = addShippingAddressToolbar.findViewById(R.id.main_toolbarTitle);
        toolbarTitle.setText(getString(R.string.add_shipping_info));
        // Defaults the shared App.selectedPayment to the first saved payment. This writes global
        // state, so other screens reading it see the same choice.
        if (App.selectedPayment == null && App.payments != null && App.payments.size() > 0) {
            App.selectedPayment = App.payments.get(0);
        }
        // Pre-fills the names from the billing address. These setText calls pass through the
        // watchers and so also land in the model.
        if (App.selectedPayment != null && App.selectedPayment.billingAddress != null) {
            firstNameET.setText(App.selectedPayment.billingAddress.firstName);
            lastNameET.setText(App.selectedPayment.billingAddress.lastName);
        }
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropped so the fragment does not hold the destroyed view hierarchy. Code that uses
        // mBinding must not run after this point.
        mBinding = null;
    }

    abstract void handleShippingAddress(ShippingAddress shippingAddress);
    abstract void handleMapResults(MapResults mapResults);

    /**
     * Only the first result is read, and the loop stops at its first postal_code component. The
     * zip is written only when the field is empty, so a zip the user typed is never overwritten. A
     * null or empty result list throws, and the catch leaves the form unchanged.
     */
    protected void useMapResults(MapResults mapResults) {
        try {
            for (AddressComponent component : mapResults.results.get(0).addressComponents) {
                if (component.types.contains("postal_code")) {
                    if (zipCodeET.getText().length() == 0) {
                        zipCodeET.setText(component.longName);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Copies every billing field of the selected payment into the form, falling back to the first
     * saved payment. Each setText goes through the watchers, so the model is updated too. The
     * state is upper-cased, and a null state becomes empty.
     */
    private void setShippingSameAsBillingAddress() {
        if (App.selectedPayment == null && App.payments != null && App.payments.size() > 0) {
            App.selectedPayment = App.payments.get(0);
        }

        if (App.selectedPayment != null) {
            firstNameET.setText(App.selectedPayment.billingAddress.firstName);
            lastNameET.setText(App.selectedPayment.billingAddress.lastName);
            streetAddress1ET.setText(App.selectedPayment.billingAddress.address1);
            streetAddress2ET.setText(App.selectedPayment.billingAddress.address2);
            zipCodeET.setText(App.selectedPayment.billingAddress.postalCode);
            cityET.setText(App.selectedPayment.billingAddress.city);
            stateET.setText(App.selectedPayment.billingAddress.state != null ? App.selectedPayment.billingAddress.state.toUpperCase() : "");
            phoneNumberET.setText(App.selectedPayment.phoneNumber);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the form. continueButtonClicked hides it again while a save is in progress.
        setContentShown(true);

        // Applies an address that came in before the views existed, then clears it so it is
        // applied only once.
        if ( importedAddress != null ) {
            handleUserAddress(importedAddress);
            importedAddress = null;
        }

        // When auto-fill is on, fixed sample values are typed into every required field. They pass
        // through the watchers exactly like user input.
        if ( App.useAutoFillFields() ) {
            firstNameET.setText("Jerry");
            lastNameET.setText("Smith");
            streetAddress1ET.setText("123 main st");
            zipCodeET.setText("84081");
            cityET.setText("West Jordan");
            stateET.setText("UT");
            phoneNumberET.setText("8015555555");
        }
    }

    /**
     * Method to use the city and state from the given value set.
     *
     * @param shippingAddress City and state to set.
     */
    public void updateCityAndState(ShippingAddress shippingAddress) {
        // cityET and stateET are null until onCreateView binds them, so the fields are guarded
        // before use.
        if (cityET != null) {
            cityET.setText(shippingAddress.address.city);
        }

        if (stateET != null) {
            stateET.setText(shippingAddress.address.state != null ? shippingAddress.address.state.toUpperCase() : "");
        }
    }

    /**
     * When continue button is clicked, check to see if the address is complete.
     * If address is complete, reuse a matching saved address or add the new one.
     */
    public void continueButtonClicked() {
        // When validation fails, isAddressComplete has already marked each bad field and focused
        // the first one, so nothing more happens here.
        if (isAddressComplete()) {
            setContentShown(false);
            ((MyActivity) getActivity()).dismissKeyboard(mBinding.getRoot());
            // No listener writes this flag, so it is read from the checkbox at submit time.
            newShippingAddress.isTextEnabledNumber = mManageSubscriptionCheckbox.isChecked();
            ShippingAddress existingAddress = null;
            if (App.customer != null) {
                // Matching relies on ShippingAddress.equals. If several saved addresses match, the
                // loop keeps the last one.
                for (ShippingAddress shipping : App.customer.shippingAddresses) {
                    // Search for a match on the shipping address
                    if (newShippingAddress.equals(shipping)) {
                        existingAddress = shipping;
                    }
                }
            }

            // Check to see if matched address.  If so, auto-update, else add
            if (existingAddress != null) {
                // A matched address that still carries a request id is taken out of the customer's
                // list. Either way its requestId is cleared before it is handed to the subclass.
                if (StringUtils.isNotEmpty(existingAddress.requestId)) {
                    App.customer.shippingAddresses.remove(existingAddress);
                }
                existingAddress.requestId = "";
                handleShippingAddress(existingAddress);
            } else {
                // A new address goes to the REST layer tagged with this fragment's request id.
                RestSingleton.getInstance().addShippingAddress(newShippingAddress, getRequestId());
            }
        }
    }

    public String getRequestId() {
        // Uses the concrete subclass's class name, so each subclass sends a different id.
        return this.getClass().getName();
    }

    public void importAddressFromContacts() {
        // Without the contacts permission, a result callback is registered and the permission is
        // requested with code 5029. Otherwise the import intent starts at once.
        if ( getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ) {
            ((MyActivity)getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            ((MyActivity)getActivity()).doRequestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    5029);
        } else {
            ImportAddressHelper.startImportIntent(this);
        }
    }

    /**
     * On a grant it calls importAddressFromContacts again, which now passes the permission check
     * and starts the import. On denial or an empty result it shows an error dialog. Other request
     * codes are ignored.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if ( requestCode == 5029 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                importAddressFromContacts();
            } else if ( requestCode == 5029 &&
                    (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) ) {
                ActivityUtils.getErrorDialog(getActivity(),
                        getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_address)).show();
            }
        }
    }

    /**
     * Routes each edit by view id, stores the text in the model and clears that field's error.
     * Street address 2 has no float label to clear.
     */
    public void setNewText(View view, Editable editable) {
        String text = editable.toString();
        switch (view.getId()) {
            case R.id.shippingInfoAddAddressFirstNameEditText:
                newShippingAddress.address.firstName = text;
                firstNameFloatLabel.setError(null);
                firstNameFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressLastNameEditText:
                newShippingAddress.address.lastName = text;
                lastNameFloatLabel.setError(null);
                lastNameFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressStreetAddress1EditText:
                newShippingAddress.address.address1 = text;
                streetAddress1FloatLabel.setError(null);
                streetAddress1FloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressZipCodeEditText:
                newShippingAddress.address.postalCode = text;
                // The lookup and the error clearing happen only at exactly five characters. For
                // example, "1234" does neither, while "12345" clears the error and starts the city
                // and state lookup.
                if (newShippingAddress.address.postalCode.length() == 5) {
                    zipCodeFloatLabel.setError(null);
                    zipCodeFloatLabel.setErrorEnabled(false);
                    // The no-argument Handler binds to the looper of the current thread. Watchers
                    // run on the UI thread, so updateCityAndState also runs there when the message
                    // arrives.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            updateCityAndState(newShippingAddress);
                        }
                    };
                    // The handler calls updateCityAndState with the model, so the views show
                    // whatever city and state the model holds when the message is delivered.
                    AddressUtils.setCityAndStateFromZip(newShippingAddress.address,
                            newShippingAddress.address.postalCode, handler);
                }
                break;
            case R.id.shippingInfoAddAddressCityEditText:
                newShippingAddress.address.city = text;
                cityFloatLabel.setError(null);
                cityFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressStateEditText:
                // Editable.toString does not return null, so the state is simply stored
                // upper-cased.
                newShippingAddress.address.state = text != null ? text.toUpperCase() : "";
                stateFloatLabel.setError(null);
                stateFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressPhoneNumberEditText:
                newShippingAddress.phoneNumber = text;
                phoneNumberFloatLabel.setError(null);
                phoneNumberFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressStreetAddress2EditText:
                newShippingAddress.address.address2 = text;
                break;
        }
    }

    /**
     * Checks every field in form order and marks each failing one. The hasError guard gives focus
     * only to the first failure. Values are read from the model, which the watchers keep in step
     * with the views. Returns true only when no check failed.
     */
    private boolean isAddressComplete() {
        boolean hasError = false;

        if (StringUtils.isBlank(newShippingAddress.address.firstName)) {
            firstNameFloatLabel.setErrorEnabled(true);
            firstNameFloatLabel.setError(getString(R.string.error_first_name));
            firstNameET.requestFocus();
            hasError = true;
        } else {
            firstNameFloatLabel.setError(null);
            firstNameFloatLabel.setErrorEnabled(false);
        }

        if (StringUtils.isBlank(newShippingAddress.address.lastName)) {
            lastNameFloatLabel.setErrorEnabled(true);
            lastNameFloatLabel.setError(getString(R.string.error_last_name));
            if (!hasError) {
                lastNameET.requestFocus();
                hasError = true;
            }
        } else {
            lastNameFloatLabel.setError(null);
            lastNameFloatLabel.setErrorEnabled(false);
        }

        if (StringUtils.isBlank(newShippingAddress.address.address1)) {
            streetAddress1FloatLabel.setErrorEnabled(true);
            streetAddress1FloatLabel.setError(getString(R.string.error_address));
            if (!hasError) {
                streetAddress1ET.requestFocus();
                hasError = true;
            }
        } else {
            streetAddress1FloatLabel.setError(null);
            streetAddress1FloatLabel.setErrorEnabled(false);
        }

        if (!AddressUtils.isZipCodeValid(newShippingAddress)) {
            zipCodeFloatLabel.setErrorEnabled(true);
            zipCodeFloatLabel.setError(getString(R.string.error_zip_code));
            if (!hasError) {
                zipCodeET.requestFocus();
                hasError = true;
            }
        } else {
            zipCodeFloatLabel.setError(null);
            zipCodeFloatLabel.setErrorEnabled(false);
        }

        if (StringUtils.isBlank(newShippingAddress.address.city)) {
            cityFloatLabel.setErrorEnabled(true);
            cityFloatLabel.setError(getString(R.string.error_city));
            if (!hasError) {
                cityET.requestFocus();
                hasError = true;
            }
        } else {
            cityFloatLabel.setError(null);
            cityFloatLabel.setErrorEnabled(false);
        }

        // The state must pass both the two-character check and the validity check. Failing either
        // one shows the same error.
        if (AddressUtils.isStateAbbreviationTwoCharacters(newShippingAddress)
                && AddressUtils.isStateValid(newShippingAddress)) {
            stateFloatLabel.setError(null);
            stateFloatLabel.setErrorEnabled(false);
        } else {
            stateFloatLabel.setErrorEnabled(true);
            stateFloatLabel.setError(getString(R.string.error_state));
            if (!hasError) {
                stateET.requestFocus();
                hasError = true;
            }
        }

        if (!AddressUtils.isPhoneNumberValid(newShippingAddress)) {
            phoneNumberFloatLabel.setErrorEnabled(true);
            phoneNumberFloatLabel.setError(getString(R.string.error_phone));
            if (!hasError) {
                phoneNumberET.requestFocus();
                hasError = true;
            }
        } else {
            phoneNumberFloatLabel.setError(null);
            phoneNumberFloatLabel.setErrorEnabled(false);
        }

        return !hasError;
    }

    public boolean isNewSubscription() {
        // Returns false when there are no arguments or the key is missing.
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "NewSubscription", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request codes other than 1 and 5017 are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    // Request code 1 carries a UserAddress under the identity-intents extra key.
                    // It is applied to the form through handleUserAddress.
                    if ( data != null && data.getExtras() != null && data.getExtras().containsKey("com.google.android.gms.identity.intents.EXTRA_ADDRESS") ){
                        UserAddress address = (UserAddress) data.getExtras().get("com.google.android.gms.identity.intents.EXTRA_ADDRESS");
                        handleUserAddress(address);
                    }
                    break;
                case 5017:
                    // For request code 5017, ImportAddressHelper parses the returned data and
                    // posts a Bundle of string fields. Each non-null value is written into the
                    // model, and then the visible fields are updated. Address 2 and country go
                    // only into the model, since no visible field is updated for them here.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message m) {
                            String phoneNumber = m.getData().getString("phoneNumber");
                            String address1 = m.getData().getString("address1");
                            String address2 = m.getData().getString("address2");
                            String city = m.getData().getString("city");
                            String country = m.getData().getString("country");
                            String firstName = m.getData().getString("firstName");
                            String lastName = m.getData().getString("lastName");
                            String postalCode = m.getData().getString("postalCode");
                            String state = m.getData().getString("state");

                            // Data is present, set it in the model
                            if (phoneNumber != null) {
                                newShippingAddress.phoneNumber = m.getData().getString("phoneNumber");
                            }
                            if (address1 != null) {
                                newShippingAddress.address.address1 = address1;
                            }
                            if (address2 != null) {
                                newShippingAddress.address.address2 = address2;
                            }
                            if (city != null) {
                                newShippingAddress.address.city = city;
                            }
                            if (country != null) {
                                newShippingAddress.address.country = country;
                            }
                            if (firstName != null) {
                                newShippingAddress.address.firstName = firstName;
                            }
                            if (lastName != null) {
                                newShippingAddress.address.lastName = lastName;
                            }
                            if (postalCode != null) {
                                newShippingAddress.address.postalCode = postalCode;
                            }
                            if (state != null) {
                                newShippingAddress.address.state = state != null ? state.toUpperCase() : "";
                            }

                            // Populate the UI if it's available
                            if (firstName != null && firstNameET != null) {
                                firstNameET.setText(firstName);
                            }
                            if (lastName != null && lastNameET != null) {
                                lastNameET.setText(lastName);
                            }
                            if (address1 != null && streetAddress1ET != null) {
                                streetAddress1ET.setText(address1);
                            }
                            if (postalCode != null && zipCodeET != null) {
                                zipCodeET.setText(postalCode);
                            }
                            if (city != null && cityET != null) {
                                cityET.setText(city);
                            }
                            if (state != null && stateET != null) {
                                stateET.setText(state != null ? state.toUpperCase() : "");
                            }
                            if (phoneNumber != null && phoneNumberET != null) {
                                phoneNumberET.setText(phoneNumber);
                            }
                        }
                    };
                    ImportAddressHelper.populateModelWithIntentData(getActivity(), data, handler, true);
                    break;
            }
        }
    }

    /**
     * Defers the address until onViewCreated when the views are not bound yet. The name is split
     * at its first space, so "Ann Marie Lee" gives first name "Ann" and last name "Marie Lee".
     */
    private void handleUserAddress(UserAddress address) {
        if ( firstNameET == null ) {
            importedAddress = address;
        } else {
            if (address.getName() != null) {
                firstNameET.setText(StringUtils.substringBefore(address.getName(), " "));
                lastNameET.setText(StringUtils.substringAfter(address.getName(), " "));
            }
            streetAddress1ET.setText(address.getAddress1());
            streetAddress2ET.setText(address.getAddress2());
            zipCodeET.setText(address.getPostalCode());
            cityET.setText(address.getLocality());
            stateET.setText(address.getAdministrativeArea() != null ? address.getAdministrativeArea().toUpperCase() : "");
            final String phone = address.getPhoneNumber();
            if (phone != null) {
                // Keeps only the digits of the phone number. For example, "+1 (555) 010-9999"
                // becomes "15550109999", and the leading 1 of that 11-digit string is then
                // removed, leaving "5550109999".
                StringBuilder justDigits = new StringBuilder();
                for (int i = 0; i < phone.length(); i++) {
                    Character c = phone.charAt(i);
                    if (Character.isDigit(c)) {
                        justDigits.append(c);
                    }
                }
                // If it's 11 and starts with 1, chop off the 1
                if (justDigits.length() == 11 && justDigits.charAt(0) == '1') {
                    justDigits.deleteCharAt(0);
                }
                phoneNumberET.setText(justDigits.toString());
            }
        }
    }

    /**
     * Only afterTextChanged does any work. It passes the final text and the watched view to
     * setNewText.
     */
    private class MyTextWatcher implements TextWatcher {
        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            AbstractAddShippingAddressFragment.this.setNewText(mView, s);
        }
    }

    /**
     * These flags read the launch arguments. A missing bundle or key yields false.
     */
    protected boolean isFromMenu() {
        return getArguments() != null && getArguments().getBoolean("IsFromMenu", false);
    }

    public boolean isPayingWithGooglePay() {
        return getArguments() != null && getArguments().getBoolean("IsPayingWithGooglePay", false);
    }

    public boolean isPayingWithVenmo() {
        return getArguments() != null && getArguments().getBoolean("IsPayingWithVenmo", false);
    }

    private boolean isExamCheckoutFlow() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "IsInExamCheckoutFlow", false);
    }

    private boolean billingSameAsShipping() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "BillingSameAsShipping", false);
    }
}
