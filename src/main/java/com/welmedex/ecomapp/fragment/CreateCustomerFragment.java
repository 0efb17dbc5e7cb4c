/*
 * Collects a new customer's name, shipping address and phone number, validates them, creates the
 * customer over REST, then saves the pending prescription and lands on the cart. Each field's text
 * watcher copies its text into one ShippingAddress model built in onCreate and clears that field's
 * error. Validation and the create request read only that model, never the views. Address
 * autocomplete and a five-digit zip lookup fill the zip, city and state asynchronously, through a
 * MapResults bus event and a Handler. Replies arrive on App.bus while resumed: a Customer triggers
 * the prescription save, whose reply is handed to PrescriptionUtils with this fragment as
 * listener. An Error either goes home or shows the form again.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AutoCompleteAddress1Adapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.CreateCustomerBinding;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.Customer;
import com.welmedex.ecomapp.model.NewCustomer;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PhoneNumberEditTextUtils;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;

/**
 * Fragment for creating a customer.
 */
public class CreateCustomerFragment extends ProgressFragment implements SavePrescriptionListener {

    private CheckBox mManageSubscriptionCheckbox;
    private TextInputLayout firstNameFloatLabel;
    private TextInputLayout lastNameFloatLabel;
    private TextInputLayout address1FloatLabel;
    private TextInputLayout address2FloatLabel;
    private TextInputLayout zipcodeFloatLabel;
    private TextInputLayout cityFloatLabel;
    private TextInputLayout stateFloatLabel;
    private EditText firstNameET;
    private EditText lastNameET;
    private AutoCompleteTextView address1ET;
    private EditText address2ET;
    private EditText zipCodeET;
    private TextInputLayout phoneNumberFloatLabel;
    private EditText phoneNumberET;
    /**
     * The single model the watchers write into and that validation and createCustomer read.
     */
    private ShippingAddress shippingAddress;
    private EditText cityET;
    private EditText stateET;
    private Button continueButton;

    private CreateCustomerBinding binding;

    /**
     * Page name sent to Tealium each time the screen resumes.
     */
    private final String mPageName = "CreateCustomerFragment";

    public CreateCustomerFragment() {
        //no-arg constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before onCreateView so the text watchers always have an address to write into.
        shippingAddress = new ShippingAddress();
        shippingAddress.address = new Address();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause so bus replies are handled only while this screen is
        // resumed.
        App.bus.register(this);
        TealiumHelper.Companion.trackPage(mPageName, "", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CreateCustomerBinding.inflate(inflater, container, false);

        Toolbar toolbar = binding.createCustomerToolbar;
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View view) {
                // The keyboard is dismissed before navigating back so it does not stay open over
                // the previous screen.
                InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());
                getActivity().onBackPressed();
            }
        });

        continueButton = binding.createCustomerContinueButton;
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinue();
            }

        });

        firstNameFloatLabel = binding.createCustomerFirstNameFloatLabel;
        firstNameET = binding.createCustomerFirstNameEditText;
        firstNameET.addTextChangedListener(new MyTextWatcher(firstNameET));

        lastNameFloatLabel = binding.createCustomerLastNameFloatLabel;
        lastNameET = binding.createCustomerLastNameEditText;
        lastNameET.addTextChangedListener(new MyTextWatcher(lastNameET));

        address1FloatLabel = binding.createCustomerAddress1FloatLabel;
        address1ET = binding.createCustomerAddress1EditText;
        address1ET.addTextChangedListener(new MyTextWatcher(address1ET));

        // The adapter's items list is indexed by the clicked position, so it must match what the
        // dropdown shows.
        final AutoCompleteAddress1Adapter streetAddress1Adapter = new AutoCompleteAddress1Adapter(getActivity(), null);
        address1ET.setAdapter(streetAddress1Adapter);
        address1ET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Prediction prediction = streetAddress1Adapter.items.get(i);
                // The zip is cleared first because handleMapResults only fills an empty zip field;
                // otherwise a previous zip would survive.
                zipCodeET.setText("");
                // The zip for the chosen description is looked up asynchronously; handleMapResults
                // writes it in when a MapResults event arrives.
                PlacesSingleton.getInstance().getZipcodeFromAddress(prediction.description, PlacesSingleton.AddressType.SHIPPING, null);
                // Any error from a missing or too-short terms list is swallowed, leaving city and
                // state as they were.
                try {
                    // Positions count back from the end of terms: last is country, second-last
                    // state, third-last city. With five terms ending "Springfield", "IL", "United
                    // States", indexes 4, 3 and 2 give country, state "IL" and city "Springfield".
                    final int cityPosition = 3, statePosition = 2, countryPositon = 1;
                    if (prediction.terms.get(prediction.terms.size() - countryPositon).value.equals("United States")) {
                        String state = prediction.terms.get(prediction.terms.size() - statePosition).value;
                        // Only a two-letter state is written, so a spelled-out state name leaves
                        // the state field unchanged.
                        if (state.length() == 2) {
                            stateET.setText(state != null ? state.toUpperCase() : "");
                        }

                        String city = prediction.terms.get(prediction.terms.size() - cityPosition).value;
                        cityET.setText(city);

                        // After a US address fills city and state, focus moves on to the second
                        // address line.
                        address2ET.requestFocusFromTouch();
                    }
                } catch (Exception ignored) {
                }
            }
        });

        address2FloatLabel = binding.createCustomerAddress2FloatLabel;
        address2ET = binding.createCustomerAddress2EditText;
        address2ET.addTextChangedListener(new MyTextWatcher(address2ET));

        zipcodeFloatLabel = binding.createCustomerZipcodeFloatLabel;
        zipCodeET = binding.createCustomerZipcodeEditText;
        zipCodeET.addTextChangedListener(new MyTextWatcher(zipCodeET));

        cityFloatLabel = binding.createCustomerCityFloatLabel;
        cityET = binding.createCustomerCityEditText;
        cityET.addTextChangedListener(new MyTextWatcher(cityET));

        stateFloatLabel = binding.createCustomerStateFloatLabel;
        stateET = binding.createCustomerStateEditText;
        stateET.addTextChangedListener(new MyTextWatcher(stateET));

        phoneNumberFloatLabel = binding.createCustomerPhoneFloatLabel;
        phoneNumberET = binding.createCustomerPhoneEditText;

        // Add input restriction to a phone number text field.
        PhoneNumberEditTextUtils.setLengthFilter(phoneNumberET);

        // The field watcher stores whatever text is in the field into the model's phoneNumber.
        phoneNumberET.addTextChangedListener(new MyTextWatcher(phoneNumberET));
        // adding the number formatting text watcher from the library.
        phoneNumberET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        mManageSubscriptionCheckbox = binding.createCustomerManageSubscriptionCheckbox;
        mManageSubscriptionCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox state goes straight onto the model as the text-enabled flag, and
                // the hint changes to match.
                shippingAddress.isTextEnabledNumber = b;

                if (b) {
                    phoneNumberFloatLabel.setHint(getString(R.string.use_this_number));
                } else {
                    phoneNumberFloatLabel.setHint(getString(R.string.shipping_info_add_address_hint7_text));
                }
            }
        });

        return binding.getRoot();
    }


    private void handleContinue() {

        // An invalid form returns with errors already set on the fields and sends no request.
        if (!this.areFormFieldsValid()) {
            return;
        }

        // The content stays hidden until a reply handler calls setContentShown(true).
        setContentShown(false);
        InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());

        createCustomer();

    }

    private void createCustomer() {
        // Names come from the address model, and the same address object is passed as the new
        // customer's shipping address.
        NewCustomer newCustomer = new NewCustomer();
        newCustomer.firstName = shippingAddress.address.firstName;
        newCustomer.lastName = shippingAddress.address.lastName;
        newCustomer.shippingAddress = shippingAddress.address;
        newCustomer.phoneNumber = shippingAddress.phoneNumber;
        newCustomer.isTextEnabledNumber = shippingAddress.isTextEnabledNumber;
        RestSingleton.getInstance().createCustomer(newCustomer);
    }

    @Subscribe
    public void handleCustomerResult(Customer result) {
        // A Customer without a first name is ignored, so the content stays hidden until another
        // event arrives.
        if (result.firstName == null) {
            return;
        }
        // Stored app-wide before the prescription save; handleError checks it to choose where to
        // go.
        App.customer = result;
        // Saves App.newPrescription with its own doctor, so that prescription must already be set
        // when the customer is created.
        RestSingleton.getInstance().savePrescription(App.newPrescription, App.newPrescription.doctor, false, "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The form starts visible once the view exists.
        setContentShown(true);
    }

    @Override
    public void patientIsSaved(SavePrescriptionReply pSavePrescriptionReply) {
        setContentShown(true);
        // The back stack is cleared, home tabs go underneath and the cart on top, so back from the
        // cart reaches home, not this form.
        FragmentNavigationManager.clearBackStack("CreateCustomerFrag.patientIsSaved()");

        Bundle args = new Bundle();
        args.putBoolean("TrackFirstPageView", false);

        FragmentNavigationManager.addFragmentToBackstack(getActivity(), HomeTabsFragment.class, args, false);
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class,
                true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void setPatientToDelete(Patient pPatient) {
        // do nothing
    }

    @SuppressWarnings("SimplifiableIfStatement")
    private boolean areFormFieldsValid() {
        boolean oneOrMoreFieldsAreInvalid = false;

        if (StringUtils.isBlank(shippingAddress.address.firstName)) {
            this.firstNameFloatLabel.setErrorEnabled(true);
            firstNameFloatLabel.setError(getString(R.string.error_first_name));
            firstNameET.requestFocus();
            oneOrMoreFieldsAreInvalid = true;
        }

        if (StringUtils.isBlank(shippingAddress.address.lastName)) {
            this.lastNameFloatLabel.setErrorEnabled(true);
            lastNameFloatLabel.setError(getString(R.string.error_last_name));
            if (!oneOrMoreFieldsAreInvalid) {
                lastNameET.requestFocus();
                oneOrMoreFieldsAreInvalid = true;
            }
        }

        if (StringUtils.isBlank(shippingAddress.address.address1)) {
            this.address1FloatLabel.setErrorEnabled(true);
            address1FloatLabel.setError(getString(R.string.error_address));
            if (!oneOrMoreFieldsAreInvalid) {
                address1ET.requestFocus();
                oneOrMoreFieldsAreInvalid = true;
            }
        }

        // Zip, state and phone rules live in AddressUtils and are judged on the whole
        // shippingAddress.
        if (!AddressUtils.isZipCodeValid(shippingAddress)) {
            this.zipcodeFloatLabel.setErrorEnabled(true);
            this.zipcodeFloatLabel.setError(getString(R.string.error_zip_code));
            if (!oneOrMoreFieldsAreInvalid) {
                zipCodeET.requestFocus();
                oneOrMoreFieldsAreInvalid = true;
            }
        }

        if (StringUtils.isBlank(shippingAddress.address.city)) {
            this.cityFloatLabel.setErrorEnabled(true);
            this.cityFloatLabel.setError(getString(R.string.error_city));
            if (!oneOrMoreFieldsAreInvalid) {
                cityET.requestFocus();
                oneOrMoreFieldsAreInvalid = true;
            }
        }

        // The state must pass both the two-character check and the validity check.
        if (!AddressUtils.isStateAbbreviationTwoCharacters(shippingAddress) || !AddressUtils.isStateValid(shippingAddress)) {
            this.stateFloatLabel.setErrorEnabled(true);
            this.stateFloatLabel.setError(getString(R.string.error_state));
            if (!oneOrMoreFieldsAreInvalid) {
                stateET.requestFocus();
                oneOrMoreFieldsAreInvalid = true;
            }
        }

        if (!AddressUtils.isPhoneNumberValid(shippingAddress)) {
            this.phoneNumberFloatLabel.setErrorEnabled(true);
            phoneNumberFloatLabel.setError(getString(R.string.error_phone));
            if (!oneOrMoreFieldsAreInvalid) {
                phoneNumberET.requestFocus();
                oneOrMoreFieldsAreInvalid = true;
            }
        }

        return !oneOrMoreFieldsAreInvalid;
    }

    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply pSavePrescriptionReply) {
        // This fragment is passed as the listener, so patientIsSaved and setPatientToDelete are
        // its callbacks for the reply.
        PrescriptionUtils.handleSavePrescriptionReply(pSavePrescriptionReply, this, null, false, false, false);
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error pError) {
        // An error after the customer was created goes to home tabs; before that, the form is
        // shown again for a retry.
        if (App.customer != null) {
            FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, null,
                    FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            setContentShown(true);
        }
    }
    @Subscribe
    public void handleMapResults(MapResults results) {
        try {
            // Only the first result is read, and only its first postal_code component; a zip
            // already in the field is kept. An empty result list throws and is ignored.
            for (AddressComponent addressComponent : results.results.get(0).addressComponents) {
                if (addressComponent.types.contains("postal_code")) {
                    if (zipCodeET.getText().length() == 0) {
                        zipCodeET.setText(addressComponent.longName);
                    }
                    break;
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * One watcher class serves every field, choosing the model property by the view's id.
     */
    private class MyTextWatcher implements TextWatcher {
        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (mView.getId()) {
                case R.id.create_customer_first_name_edit_text:
                    // An error is cleared only once the field has text; the model is updated even
                    // when the text is empty.
                    if (text.length() > 0) {
                        firstNameFloatLabel.setError(null);
                        firstNameFloatLabel.setErrorEnabled(false);
                    }
                    shippingAddress.address.firstName = text;
                    break;
                case R.id.create_customer_last_name_edit_text:
                    if (text.length() > 0) {
                        lastNameFloatLabel.setError(null);
                        lastNameFloatLabel.setErrorEnabled(false);
                    }
                    shippingAddress.address.lastName = text;
                    break;
                case R.id.create_customer_address1_edit_text:
                    if (text.length() > 0) {
                        address1FloatLabel.setError(null);
                        address1FloatLabel.setErrorEnabled(false);
                    }
                    shippingAddress.address.address1 = text;
                    break;
                case R.id.create_customer_address2_edit_text:
                    if (text.length() > 0) {
                        address2FloatLabel.setError(null);
                        address2FloatLabel.setErrorEnabled(false);
                    }
                    shippingAddress.address.address2 = text;
                    break;
                case R.id.create_customer_zipcode_edit_text:
                    if (text.length() > 0) {
                        zipcodeFloatLabel.setError(null);
                        zipcodeFloatLabel.setErrorEnabled(false);
                    }

                    shippingAddress.address.postalCode = text;
                    // Reaching exactly five characters starts a city and state lookup; any other
                    // length, shorter or longer, does not.
                    int zipcodeLenth = 5;
                    if (shippingAddress.address.postalCode.length() == zipcodeLenth) {
                        // The Handler copies city and state from the model into the fields, so it
                        // relies on the lookup writing them into shippingAddress.address first.
                        // Setting those fields fires their own watchers, which write the same
                        // values back.
                        Handler zipCodeHandler = new Handler() {
                            @Override
                            public void handleMessage(Message message) {
                                if (cityET != null) {
                                    cityET.setText(shippingAddress.address.city);
                                }

                                if (stateET != null) {
                                    stateET.setText(shippingAddress.address.state != null ? shippingAddress.address
                                            .state.toUpperCase() : "");
                                }
                            }
                        };
                        AddressUtils.setCityAndStateFromZip(shippingAddress.address, shippingAddress.address.postalCode,
                                zipCodeHandler);
                    }
                    break;
                case R.id.create_customer_city_edit_text:
                    if (text.length() > 0) {
                        cityFloatLabel.setError(null);
                        cityFloatLabel.setErrorEnabled(false);
                    }
                    shippingAddress.address.city = text;
                    break;
                case R.id.create_customer_state_edit_text:
                    if (text.length() > 0) {
                        stateFloatLabel.setError(null);
                        stateFloatLabel.setErrorEnabled(false);
                    }
                    // The model keeps the state upper-cased, while the field keeps the case as
                    // typed.
                    shippingAddress.address.state = text != null ? text.toUpperCase() : "";
                    break;
                case R.id.create_customer_phone_edit_text:
                    if (text.length() > 0) {
                        phoneNumberFloatLabel.setError(null);
                        phoneNumberFloatLabel.setErrorEnabled(false);
                    }
                    // The phone is stored exactly as typed; AddressUtils.isPhoneNumberValid judges
                    // it at submit time.
                    shippingAddress.phoneNumber = text;
                    break;
            }
        }
    }
}
