/*
 * Builds the billing-address form used when adding a payment, and keeps an Address model in step
 * with seven text fields. Each field's MyTextWatcher passes edits through setNewText into
 * mBillingAddress. Street autocomplete picks, a five-digit zip lookup, contact imports and
 * imported UserAddress results all write into the fields, which fire the watchers again. On
 * continue, isAddressComplete checks that model. setBillingAddress then rebuilds the model from
 * the views, and RestSingleton.addPayment sends it with the NewPayment from the fragment
 * arguments, tagged with the concrete class name as request id.
 */
package com.welmedex.ecomapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.ImportAddressHelper;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.gms.identity.intents.model.UserAddress;

abstract class AbstractAddBillingAddressFragment extends ProgressFragment {
    /**
     * The public input views stay null until onCreateView assigns them. That is why
     * updateCityAndState and the import handlers check them before writing.
     */
    public AutoCompleteTextView firstNameET;
    public AutoCompleteTextView lastNameET;
    public AutoCompleteTextView streetAddress1ET;
    public EditText streetAddress2ET;
    public AutoCompleteTextView cityET;
    public EditText stateET;
    public AutoCompleteTextView zipCodeET;
    private AutoCompleteZipcodeAdapter zipCodeAdapter;
    private AutoCompleteCityAdapter cityAdapter;
    private AutoCompleteAddress1Adapter streetAddress1Adapter;
    private Button addAddressButton;
    private ImageView mHeaderImageView;
    private View mContentView;
    /**
     * Mirror of the form fields kept up to date by MyTextWatcher. It is created empty in onCreate
     * and replaced by a fresh copy read from the views just before submission.
     */
    private com.welmedex.ecomapp.model.Address mBillingAddress;
    /**
     * A UserAddress that arrived before the views existed. onViewCreated applies it once and then
     * clears it, so it is not applied again.
     */
    private UserAddress importedAddress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It is created here, before onCreateView registers the watchers, so every watcher
        // callback has a non-null model to write into.
        mBillingAddress = new com.welmedex.ecomapp.model.Address();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.add_billing_info);
        TealiumHelper.Companion.trackPage("Billing Address", "Payment", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = inflater.inflate(R.layout.add_address_form, null);

        // The shared address layout also has a same-as-shipping checkbox and a phone field; the
        // billing form hides both.
        mContentView.findViewById(R.id.shipping_info_same_billing_shipping_checkbox).setVisibility(View.GONE);

        mContentView.findViewById(R.id.shippingInfoAddAddressPhoneNumberFloatLabel).setVisibility(View.GONE);

        mHeaderImageView = (ImageView) mContentView.findViewById(R.id.add_address_header_image);
        mHeaderImageView.setImageResource(R.drawable.billing_address_header);
        ((TextView)mContentView.findViewById(R.id.main_toolbarTitle)).setText(R.string.add_billing_info);


        firstNameET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressFirstNameEditText);
        firstNameET.addTextChangedListener(new MyTextWatcher(firstNameET));
        final AutoCompleteFirstNameAdapter firstNameAdapter = new AutoCompleteFirstNameAdapter(getActivity());
        firstNameET.setAdapter(firstNameAdapter);
        firstNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items hold full names. Everything after the first space becomes the last
                // name, so "Ann Lee Ray" puts "Lee Ray" in the last-name field and focus jumps to
                // street address. A one-word pick leaves last name alone and moves focus there
                // instead.
                final String lastName = StringUtils.substringAfter(firstNameAdapter.items.get(position), " ");
                if (StringUtils.isNotBlank(lastName)) {
                    lastNameET.setText(lastName);
                    streetAddress1ET.requestFocusFromTouch();
                } else {
                    lastNameET.requestFocusFromTouch();
                }
            }
        });

        lastNameET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressLastNameEditText);
        lastNameET.addTextChangedListener(new MyTextWatcher(lastNameET));
        final AutoCompleteLastNameAdapter lastNameAdapter = new AutoCompleteLastNameAdapter(getActivity());
        lastNameET.setAdapter(lastNameAdapter);
        lastNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                streetAddress1ET.requestFocusFromTouch();
            }
        });

        streetAddress1ET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressStreetAddress1EditText);
        streetAddress1ET.addTextChangedListener(new MyTextWatcher(streetAddress1ET));
        streetAddress1Adapter = new AutoCompleteAddress1Adapter(getActivity(), null);
        streetAddress1ET.setAdapter(streetAddress1Adapter);
        streetAddress1ET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Prediction prediction = streetAddress1Adapter.items.get(position);


                // The zip is cleared before the new zip is requested, so an old value does not
                // stay beside the new street. The clear also fires the watcher, setting postalCode
                // to "".
                zipCodeET.setText("");

                // The zip lookup runs through PlacesSingleton for the BILLING address type. Its
                // result does not come back in this listener.
                PlacesSingleton.getInstance().getZipcodeFromAddress(prediction.description, PlacesSingleton.AddressType.BILLING, null);
                try {
                    // Terms are read from the end. When the last term is the country, the
                    // second-to-last is taken as state and the third-to-last as city. For terms
                    // [street, city, st, USA], the state becomes "ST" and the city becomes "city".
                    if (prediction.terms.get(prediction.terms.size()-1).value.equals("United States") || prediction.terms.get(prediction.terms.size()-1).value.equals("USA") || prediction.terms.get(prediction.terms.size()-1).value.equals("USA")) {

                        final String stateFromAutoCompleteAddress = prediction.terms.get(prediction.terms.size() - 2).value;
                        // The state is only copied when the term has exactly two characters, so a
                        // spelled-out state name leaves the field untouched.
                        if (stateFromAutoCompleteAddress.length() == 2) {
                            stateET.setText(stateFromAutoCompleteAddress != null ? stateFromAutoCompleteAddress.toUpperCase() : "");
                        }

                        final String cityFromAutoCompleteAddress = prediction.terms.get(prediction.terms.size() - 3).value;
                        cityET.setText(cityFromAutoCompleteAddress);
                    }
                } catch (Exception e) {
                }
            }
        });

        streetAddress2ET = (EditText) mContentView.findViewById(R.id.shippingInfoAddAddressStreetAddress2EditText);
        streetAddress2ET.addTextChangedListener(new MyTextWatcher(streetAddress2ET));

        zipCodeET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressZipCodeEditText);
        zipCodeET.addTextChangedListener(new MyTextWatcher(zipCodeET));
        zipCodeAdapter = new AutoCompleteZipcodeAdapter(getActivity(), null);
        zipCodeET.setAdapter(zipCodeAdapter);

        cityET = (AutoCompleteTextView)mContentView.findViewById(R.id.shippingInfoAddAddressCityEditText);
        cityET.addTextChangedListener(new MyTextWatcher(cityET));
        cityAdapter = new AutoCompleteCityAdapter(getActivity(), null);
        cityET.setAdapter(cityAdapter);
        // Picking a city moves focus straight on to the state field.
        cityET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stateET.requestFocusFromTouch();
            }
        });

        stateET = (EditText) mContentView.findViewById(R.id.shippingInfoAddAddressStateEditText);
        stateET.addTextChangedListener(new MyTextWatcher(stateET));

        addAddressButton = (Button) mContentView.findViewById(R.id.shippingInfoAddAddressButton);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButtonClicked();
            }
        });

        final Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.add_shipping_address_toolbar);
        // The host activity must be a MyActivity, because this cast also backs the keyboard and
        // permission calls further down.
        final MyActivity myActivity = (MyActivity) getActivity();
        myActivity.setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                getActivity().onBackPressed();
            }
        });
        ((TextView)toolbar.findViewById(R.id.main_toolbarTitle)).setText(getString(R.string.add_billing_info));

        // When no payment is selected, the first stored payment becomes the selected one. Its
        // billing names then prefill the form, and the watchers copy them into mBillingAddress.
        if (App.selectedPayment == null && App.payments != null && App.payments.size() > 0) {
            App.selectedPayment = App.payments.get(0);
        }
        if (App.selectedPayment != null) {
            firstNameET.setText(App.selectedPayment.billingAddress.firstName);
            lastNameET.setText(App.selectedPayment.billingAddress.lastName);
        }

        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(true);

        // Applies a UserAddress that handleUserAddress parked in importedAddress because the views
        // did not exist yet.
        if (importedAddress != null) {
            handleUserAddress(importedAddress);
            importedAddress = null;
        }

        // When App.useAutoFillFields() is true, the form fills with fixed sample values. Each
        // setText goes through the watchers, and the five-digit zip starts the city and state
        // lookup.
        if (App.useAutoFillFields()) {
            firstNameET.setText("Jerry");
            lastNameET.setText("Smith");
            streetAddress1ET.setText("123 main st");
            zipCodeET.setText("84081");
            cityET.setText("West Jordan");
            stateET.setText("UT");
        }
    }

    /**
     * Updates the City and State fields from the given address.
     */
    public void updateCityAndState(com.welmedex.ecomapp.model.Address address) {
        // The null checks let this run before onCreateView, or after a lookup finishes. The state
        // is uppercased, and a null state becomes an empty string.
        if (cityET != null) {
            cityET.setText(address.city);
        }
        if (stateET != null) {
            stateET.setText(address.state != null ? address.state.toUpperCase() : "");
        }
    }

    public void continueButtonClicked() {
        // Validation reads the watcher-maintained model, but the payment is sent with a model
        // rebuilt from the views by setBillingAddress. The response is matched by the request id
        // from getRequestId.
        if (isAddressComplete()) {
            setContentShown(false);

            ((MyActivity)getActivity()).dismissKeyboard(mContentView);
            NewPayment newPayment = getNewPayment();

            setBillingAddress();
            newPayment.billingAddress = mBillingAddress;
            RestSingleton.getInstance().addPayment(newPayment, getRequestId(), null);
        }
    }

    public String getRequestId() {
        // Uses the runtime class name, so each concrete subclass gets its own id.
        return getClass().getName();
    }

    /**
     * Requests the contacts permission if it is missing, otherwise starts
     * importing an address from the user's contacts.
     */
    public void importAddressFromContacts() {

        // Without the contacts permission, a callback is registered with MyActivity and the
        // permission is requested with code 5029. The import starts only on a later call, once the
        // permission is held.
        if (getActivity().checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            ((MyActivity) getActivity()).doRequestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 5029);
            return;
        }
        ImportAddressHelper.startImportIntent(this);
    }

    private class PermissionFragmentResultImpl implements PermissionFragmentResult {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A grant for code 5029 calls importAddressFromContacts again, so the import starts
            // without another tap. Empty results count as denial and show an error dialog. Other
            // request codes are ignored.
            if (requestCode == 5029 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importAddressFromContacts();
            } else if (requestCode == 5029 && (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                ActivityUtils.getErrorDialog(
                        getActivity(),
                        getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_address)
                ).show();
            }
        }
    }

    /**
     * Ties one view to its model field through setNewText. Only afterTextChanged does anything, so
     * the model sees the text once each edit has finished.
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
            setNewText(mView, s);
        }
    }

    public void setNewText(View  v, Editable s) {
        final String newText = s.toString();
        // Dispatches on the view's id; ids outside these seven cases are ignored. The state is
        // stored uppercased.
        switch (v.getId()) {
            case R.id.shippingInfoAddAddressFirstNameEditText:
                mBillingAddress.firstName = newText;
                break;
            case R.id.shippingInfoAddAddressLastNameEditText:
                mBillingAddress.lastName = newText;
                break;
            case R.id.shippingInfoAddAddressStreetAddress1EditText:
                mBillingAddress.address1 = newText;
                break;
            case R.id.shippingInfoAddAddressStreetAddress2EditText:
                mBillingAddress.address2 = newText;
                break;
            case R.id.shippingInfoAddAddressCityEditText:
                mBillingAddress.city = newText;
                break;
            case R.id.shippingInfoAddAddressStateEditText:
                mBillingAddress.state = newText != null ? newText.toUpperCase() : "";
                break;
            case R.id.shippingInfoAddAddressZipCodeEditText:
                mBillingAddress.postalCode = newText;
                // Only a length of exactly five starts the lookup, so typing "8408" does nothing
                // and the fifth digit triggers it. A sixth digit does not trigger it again.
                if (mBillingAddress.postalCode.length() == 5) {
                    // The Handler is created on the thread running the watcher, so handleMessage
                    // runs there and can copy the looked-up city and state into the fields. That
                    // setText fires the watchers, which write the same values back.
                    Handler handler = new Handler() {
                        //This is called on the UI thread
                        public void handleMessage(Message msg) {
                            updateCityAndState(mBillingAddress);
                        }
                    };
                    AddressUtils.setCityAndStateFromZip(mBillingAddress, mBillingAddress.postalCode, handler);
                }
                break;
        }
    }


    /**
     * Every failing field gets an error message, but only the first failure in form order gets
     * focus; hasError records whether focus is already taken. The order is first name, last name,
     * street, zip, city, state. Street line two is not checked.
     */
    private boolean isAddressComplete() {
        boolean hasError = false;
        if (StringUtils.isBlank(mBillingAddress.firstName)) {
            firstNameET.setError(InputUtils.formatError(getString(R.string.error_first_name)));
            firstNameET.requestFocus();
            hasError = true;
        }
        if (StringUtils.isBlank(mBillingAddress.lastName)) {
            lastNameET.setError(InputUtils.formatError(getString(R.string.error_last_name)));
            if (!hasError) {
                lastNameET.requestFocus();
                hasError = true;
            }
        }
        if (StringUtils.isBlank(mBillingAddress.address1)) {
            streetAddress1ET.setError(InputUtils.formatError(getString(R.string.error_address)));
            if (!hasError) {
                streetAddress1ET.requestFocus();
                hasError = true;
            }
        }
        // Zip and state validity are decided by AddressUtils from the model.
        if (!AddressUtils.isZipCodeValid(mBillingAddress)) {
            zipCodeET.setError(InputUtils.formatError(getString(R.string.error_zip_code)));
            if (!hasError) {
                zipCodeET.requestFocus();
                hasError = true;
            }
        }
        if (StringUtils.isBlank(mBillingAddress.city)) {
            cityET.setError(InputUtils.formatError(getString(R.string.error_city)));
            if (!hasError) {
                cityET.requestFocus();
                hasError = true;
            }
        }
        // The state must pass both the two-character check and AddressUtils.isStateValid.
        if (!AddressUtils.isStateAbbreviationTwoCharacters(mBillingAddress) || !AddressUtils.isStateValid(mBillingAddress)) {
            stateET.setError(InputUtils.formatError(getString(R.string.error_state)));
            if (!hasError) {
                stateET.requestFocus();
                hasError = true;
            }
        }
        return !hasError;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. Code 5017 is the contacts import, whose fields
        // arrive as a Bundle in a Message. Code 1 carries a UserAddress extra.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5017) {

                Handler handler = new Handler() {
                    public void handleMessage(Message msg) {

                        final String address1 = msg.getData().getString("address1");
                        final String address2 = msg.getData().getString("address2");
                        final String city = msg.getData().getString("city");
                        final String country = msg.getData().getString("country");
                        final String firstName = msg.getData().getString("firstName");
                        final String lastName = msg.getData().getString("lastName");
                        final String postalCode = msg.getData().getString("postalCode");
                        final String state = msg.getData().getString("state");

                        // Only non-null values overwrite the model, so a missing key keeps the
                        // earlier value. Country goes only into the model, because the form has no
                        // country field.
                        if (address1 != null) {
                            mBillingAddress.address1 = address1;
                        }
                        if (address2 != null) {
                            mBillingAddress.address2 = address2;
                        }
                        if (city != null) {
                            mBillingAddress.city = city;
                        }
                        if (country != null) {
                            mBillingAddress.country = country;
                        }
                        if (firstName != null) {
                            mBillingAddress.firstName = firstName;
                        }
                        if (lastName != null) {
                            mBillingAddress.lastName = lastName;
                        }
                        if (postalCode != null) {
                            mBillingAddress.postalCode = postalCode;
                        }
                        if (state != null) {
                            mBillingAddress.state = state != null ? state.toUpperCase() : "";
                        }

                        // The views are updated after the model. Their watchers then write the
                        // same values back. Street line two reaches only the model, not its field.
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
                    }
                };
                // populateModelWithIntentData delivers the parsed contact through the handler
                // above. Its last argument is true.
                ImportAddressHelper.populateModelWithIntentData(getActivity(), intent, handler, true);
            } else if (requestCode == 1) {
                // The address is read only when the extras exist and contain the identity
                // EXTRA_ADDRESS key.
                if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("com.google.android.gms.identity.intents.EXTRA_ADDRESS")) {

                    UserAddress userAddress = (UserAddress)intent.getExtras().get("com.google.android.gms.identity.intents.EXTRA_ADDRESS");
                    handleUserAddress(userAddress);
                }
            }
        }
    }


    /**
     * Splits the name at the first space: "Ann Lee Ray" gives first name "Ann" and last name "Lee
     * Ray". When the name is null, both name fields keep their text. Every setText passes through
     * the watchers into mBillingAddress.
     */
    private void handleUserAddress(UserAddress userAddress) {
        if (firstNameET == null) {
            //don't have any views to pass this data to so pass it back when we get the callback
            importedAddress = userAddress;
        } else {
            if (userAddress.getName() != null) {
                firstNameET.setText(StringUtils.substringBefore(userAddress.getName(), " "));
                lastNameET.setText(StringUtils.substringAfter(userAddress.getName(), " "));
            }

            streetAddress1ET.setText(userAddress.getAddress1());
            streetAddress2ET.setText(userAddress.getAddress2());
            zipCodeET.setText(userAddress.getPostalCode());
            cityET.setText(userAddress.getLocality());
            // The administrative area is uppercased for the state field, and a null area becomes
            // an empty string.
            stateET.setText(userAddress.getAdministrativeArea() != null ? userAddress.getAdministrativeArea().toUpperCase() : "");
        }
    }

    private void setBillingAddress() {
        // A fresh Address is built, so only the seven visible fields are carried over. Model-only
        // values such as the imported country are not carried into it.
        mBillingAddress = new com.welmedex.ecomapp.model.Address();
        mBillingAddress.firstName = firstNameET.getText().toString();
        mBillingAddress.lastName = lastNameET.getText().toString();
        mBillingAddress.address1 = streetAddress1ET.getText().toString();
        mBillingAddress.address2 = streetAddress2ET.getText().toString();
        mBillingAddress.postalCode = zipCodeET.getText().toString();
        mBillingAddress.city = cityET.getText().toString();
        mBillingAddress.state = stateET.getText().toString();
    }

    private NewPayment getNewPayment() {
        // Returns the NewPayment parcelable stored under "NewPayment", or null when the fragment
        // has no arguments.
        if (getArguments() == null) {
            return null;
        } else {
            return getArguments().getParcelable("NewPayment");
        }
    }
}
