/*
 * Shows a shipping-address form filled from the address a subclass supplies, and sends an edited
 * copy to RestSingleton once every field passes validation. Each field's MyTextWatcher feeds
 * setNewText, which writes the text into editedShippingAddress and clears that field's error.
 * Because of this, the model follows the form whether text comes from typing, autocomplete picks,
 * a contacts import or a zip lookup. onCreate runs before onCreateView and builds
 * editedShippingAddress with the original addressId. When location permission and Play services
 * allow, it also connects a GoogleApiClient, whose last location later reaches the autocomplete
 * adapters. Subclasses supply the current address, the request id and the subscription flag used
 * by the edit and delete requests.
 */
package com.welmedex.ecomapp.fragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_CONTACTS;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AutoCompleteAddress1Adapter;
import com.welmedex.ecomapp.adapter.AutoCompleteCityAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteFirstNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteLastNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteZipcodeAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.ShippingInfoEditAddressBinding;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImportAddressHelper;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PhoneNumberEditTextUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Subclasses decide which address is edited and how the request is labelled. This base class owns
 * the form, its validation and the location lookup, and receives the GoogleApiClient connection
 * callbacks itself.
 */
public abstract class AbstractEditShippingAddressFragment extends ProgressFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Page name reported through TealiumHelper.trackPage each time the fragment resumes.
     */
    private String mPageName = "Shipping Address Edit";

    private ScrollView mScrollView;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fused location read in getLastKnownLocation, and null until the client connects and a
     * location is known. It is passed on to the street, city and zip adapters.
     */
    private Location mLastLocation;
    private AutoCompleteAddress1Adapter streetAddress1Adapter;
    private AutoCompleteCityAdapter cityAdapter;
    private AutoCompleteZipcodeAdapter zipCodeAdapter;

    /**
     * Vertical scroll offset read from saved state in onCreate and applied in onViewCreated; it
     * stays 0 on a fresh start.
     */
    private int scrollY;

    private ShippingInfoEditAddressBinding binding;
    public AutoCompleteTextView firstNameET;
    private TextInputLayout firstNameFloatLabel;
    public AutoCompleteTextView lastNameET;
    private TextInputLayout lastNameFloatLabel;
    public AutoCompleteTextView streetAddress1ET;
    private TextInputLayout streetAddress1FloatLabel;
    public EditText streetAddress2ET;
    public AutoCompleteTextView zipCodeET;

    private TextInputLayout zipCodeFloatLabel;
    public AutoCompleteTextView cityET;
    private TextInputLayout cityFloatLabel;
    public EditText stateET;
    private TextInputLayout stateFloatLabel;
    public AutoCompleteTextView phoneNumberET;
    private TextInputLayout phoneNumberFloatLabel;
    private CheckBox manageSubscriptionCheckBox;

    private Button editAddressButton;
    /**
     * Model sent on save. It starts empty apart from the original addressId, and every other value
     * arrives through setNewText, the contacts import or the checkbox listener.
     */
    protected ShippingAddress editedShippingAddress;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getInt("scrollY");
        }

        // Built before the null check below, so editedShippingAddress and its address are never
        // null once onCreate has run.
        editedShippingAddress = new ShippingAddress();
        editedShippingAddress.address = new Address();

        // Without a current address there is nothing to edit, so the fragment backs out and skips
        // the location setup. mGoogleApiClient then stays null, and getLastKnownLocation does
        // nothing.
        if (getCurrentShippingAddress() == null || getCurrentShippingAddress().address == null) {
            getActivity().onBackPressed();
            return;
        }
        // Only the id is copied here. The other values reach the model when onCreateView fills the
        // fields, because each setText fires that field's MyTextWatcher.
        editedShippingAddress.address.addressId = getCurrentShippingAddress().address.addressId;

        // The location client is created only when fine location is already granted and Play
        // services report SUCCESS; otherwise mLastLocation stays null and the adapters receive
        // null.
        if (getActivity().checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.context);
            if (resultCode == ConnectionResult.SUCCESS) {
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();
                // Once the client connects, onConnected reads the location, so mLastLocation may
                // still be null when onCreateView builds the adapters.
                ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Title and page tracking are applied on every resume, so they are set again when the user
        // returns from another screen.
        getActivity().setTitle(R.string.shipping_info_title_text);
        TealiumHelper.Companion.trackPage(mPageName, "Shipping", null);
    }

    /**
     * Binds every field and wires autocomplete picks to move focus along the form, then fills the
     * fields from the current address. Watchers are attached before any setText, so filling the
     * form also fills editedShippingAddress.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = ShippingInfoEditAddressBinding.inflate(inflater, container, false);

        mScrollView = binding.contentContainer;

        firstNameET = binding.shippingInfoAddAddressFirstNameEditText;
        firstNameFloatLabel = binding.shippingInfoAddAddressFirstNameFloatLabel;
        firstNameET.addTextChangedListener(new MyTextWatcher(firstNameET));
        AutoCompleteFirstNameAdapter adapter = new AutoCompleteFirstNameAdapter(getActivity());
        firstNameET.setAdapter(adapter);
        // Uses StringUtils.substringAfter on the chosen suggestion with a space as the last name.
        // If that is non-blank, it fills the last-name field and moves on to the street address;
        // otherwise focus goes to last name. lastNameET and streetAddress1ET are assigned further
        // down, which works because this lambda runs only on a later click.
        firstNameET.setOnItemClickListener((parent, view, position, id) -> {
            String lastName = StringUtils.substringAfter(adapter.items.get(position), " ");
            if (StringUtils.isNotBlank(lastName)) {
                lastNameET.setText(lastName);
                streetAddress1ET.requestFocusFromTouch();
            } else {
                lastNameET.requestFocusFromTouch();
            }
        });

        lastNameET = binding.shippingInfoAddAddressLastNameEditText;
        lastNameFloatLabel = binding.shippingInfoAddAddressLastNameFloatLabel;
        lastNameET.addTextChangedListener(new MyTextWatcher(lastNameET));
        AutoCompleteLastNameAdapter adapter1 = new AutoCompleteLastNameAdapter(getActivity());
        lastNameET.setAdapter(adapter1);
        lastNameET.setOnItemClickListener((parent, view, position, id) -> streetAddress1ET.requestFocusFromTouch());

        streetAddress1ET = binding.shippingInfoAddAddressStreetAddress1EditText;
        streetAddress1FloatLabel = binding.shippingInfoAddAddressStreetAddress1FloatLabel;
        streetAddress1ET.addTextChangedListener(new MyTextWatcher(streetAddress1ET));
        AutoCompleteAddress1Adapter adapter2 = new AutoCompleteAddress1Adapter(getActivity(), null);
        streetAddress1Adapter = adapter2;
        streetAddress1ET.setAdapter(adapter2);
        // A street pick clears the zip and asks PlacesSingleton for the zip of the chosen
        // description, passing the last location. An empty zip field is the only state in which
        // useMapResults writes a postal code.
        streetAddress1ET.setOnItemClickListener((parent, view, position, id) -> {
            Prediction item = streetAddress1Adapter.items.get(position);
            zipCodeET.setText("");
            PlacesSingleton.getInstance().getZipcodeFromAddress(item.description, PlacesSingleton.AddressType.SHIPPING, mLastLocation);

            try {
                // For US predictions the trailing terms are city, state, country
                if (item.terms.get(item.terms.size() - 1).value.equals("United States")) {
                    // Example: terms ending "Springfield", "IL", "United States" give state IL and
                    // city Springfield. A state term whose length is not two leaves stateET
                    // untouched, while the city is still set.
                    String stateAbbr = item.terms.get(item.terms.size() - 2).value;
                    if (stateAbbr.length() == 2) {
                        stateET.setText(stateAbbr != null ? stateAbbr.toUpperCase() : "");
                    }

                    String city = item.terms.get(item.terms.size() - 3).value;
                    cityET.setText(city);
                    // Focus jumps to street address 2 only for US predictions; other picks leave
                    // focus where it was.
                    streetAddress2ET.requestFocusFromTouch();
                }
            } catch (Exception ex) {

            }
        });

        streetAddress2ET = binding.shippingInfoAddAddressStreetAddress2EditText;
        streetAddress2ET.addTextChangedListener(new MyTextWatcher(streetAddress2ET));

        zipCodeET = binding.shippingInfoAddAddressZipCodeEditText;
        zipCodeFloatLabel = binding.shippingInfoAddAddressZipCodeFloatLabel;
        zipCodeET.addTextChangedListener(new MyTextWatcher(zipCodeET));
        // mLastLocation may still be null here. getLastKnownLocation later pushes the real value
        // into this adapter and the city adapter through setLastLocation.
        AutoCompleteZipcodeAdapter adapter3 = new AutoCompleteZipcodeAdapter(getActivity(), mLastLocation);
        zipCodeAdapter = adapter3;
        zipCodeET.setAdapter(adapter3);
        zipCodeET.setOnItemClickListener((parent, view, position, id) -> {
            cityET.requestFocusFromTouch();
        });

        cityET = binding.shippingInfoAddAddressCityEditText;
        cityFloatLabel = binding.shippingInfoAddAddressCityFloatLabel;
        cityET.addTextChangedListener(new MyTextWatcher(cityET));
        AutoCompleteCityAdapter adapter4 = new AutoCompleteCityAdapter(getActivity(), mLastLocation);
        cityAdapter = adapter4;
        cityET.setAdapter(adapter4);
        cityET.setOnItemClickListener((parent, view, position, id) -> stateET.requestFocusFromTouch());

        stateET = binding.shippingInfoAddAddressStateEditText;
        stateFloatLabel = binding.shippingInfoAddAddressStateFloatLabel;
        stateET.addTextChangedListener(new MyTextWatcher(stateET));

        phoneNumberET = binding.shippingInfoAddAddressPhoneNumberEditText;
        phoneNumberFloatLabel = binding.shippingInfoAddAddressPhoneNumberFloatLabel;
        PhoneNumberEditTextUtils.setLengthFilter(phoneNumberET);
        phoneNumberET.addTextChangedListener(new MyTextWatcher(phoneNumberET));
        // PhoneNumberFormattingTextWatcher rewrites the text as it formats it. That rewrite
        // re-enters MyTextWatcher, so editedShippingAddress.phoneNumber ends up holding the
        // formatted number.
        phoneNumberET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());


        manageSubscriptionCheckBox = binding.shippingInfoManageSubscriptionCheckbox;
        // This listener is the only place in this class that sets isTextEnabledNumber on the
        // model. The phone label's hint switches along with it.
        manageSubscriptionCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editedShippingAddress.isTextEnabledNumber = isChecked;
            if (isChecked) {
                phoneNumberFloatLabel.setHint(getString(R.string.text_enabled_number));
            } else {
                phoneNumberFloatLabel.setHint(getString(R.string.shipping_info_add_address_hint7_text));
            }
        });

        editAddressButton = binding.shippingInfoAddAddressButton;
        editAddressButton.setOnClickListener(v -> continueButtonClicked());

        // With no current address the fields stay empty, and FragmentNavigationManager is asked to
        // navigate back toward CartFragment, HomeTabsFragment or HomeFragment.
        if (getCurrentShippingAddress() == null || getCurrentShippingAddress().address == null) {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class, HomeTabsFragment.class, HomeFragment.class);
        } else {
            Address address = getCurrentShippingAddress().address;

            // Each setText fires the MyTextWatcher attached above, so these lines also copy the
            // stored address into editedShippingAddress. A five-character postalCode also starts
            // the zip lookup in setNewText.
            firstNameET.setText(address.firstName);
            lastNameET.setText(address.lastName);
            streetAddress1ET.setText(address.address1);
            streetAddress2ET.setText(address.address2);
            zipCodeET.setText(address.postalCode);
            cityET.setText(address.city);
            // State is shown in upper case, and a null state becomes an empty field.
            stateET.setText(address.state != null ? address.state.toUpperCase() : "");
            phoneNumberET.setText(getCurrentShippingAddress().phoneNumber);


            // setChecked runs the checkbox listener when it changes the checked state; that is how
            // the stored text-enabled flag reaches editedShippingAddress.
            manageSubscriptionCheckBox.setChecked(getCurrentShippingAddress().isTextEnabledNumber);
            phoneNumberET.setHint(getCurrentShippingAddress().isTextEnabledNumber ? R.string.use_this_number : R.string.shipping_info_add_address_hint7_text);

            Toolbar toolbar = binding.addShippingAddressToolbar;
            ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
            // The back arrow hides the soft keyboard before leaving, so the keyboard does not stay
            // open over the previous screen.
            toolbar.setNavigationOnClickListener(v -> {
                InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());
                getActivity().onBackPressed();
            });
            ((MyActivity) getActivity()).alterHamburgerMenu(null);
            ((TextView) toolbar.findViewById(R.id.main_toolbarTitle)).setText(getString(R.string.edit_shipping_info));
            // Deletes the object returned by getCurrentShippingAddress, not editedShippingAddress.
            // That object is the one compared with App.selectedShippingAddress and removed from
            // App.customer.shippingAddresses.
            binding.deleteAddress.setOnClickListener(v -> {
                deleteShippingAddress(getCurrentShippingAddress(), isSubscriptionChange());
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone. Later uses of binding sit in listeners and
        // methods that run while the view exists.
        binding = null;
    }

    /**
     * Asks for confirmation first, and nothing changes unless Remove is pressed. On Remove, the
     * global selection is cleared if it equals the removed address, the delete request is sent,
     * the address is dropped from the customer's list and the fragment backs out.
     */
    public void deleteShippingAddress(final ShippingAddress removedShippingAddress, boolean isSubscriptionChange) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.remove_address_title))
                .setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the selection keeps App.selectedShippingAddress from pointing
                        // at an address that has just left the customer's list. The match uses
                        // ShippingAddress.equals.
                        if (App.selectedShippingAddress != null && App.selectedShippingAddress.equals(removedShippingAddress)) {
                            App.selectedShippingAddress = null;
                        }
                        RestSingleton.getInstance().deleteShippingAddress(removedShippingAddress, isSubscriptionChange);
                        App.customer.shippingAddresses.remove(removedShippingAddress);
                        MMLogger.leaveBreadcrumb("Shipping Address Removed");
                        getActivity().onBackPressed();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Without READ_CONTACTS, this registers a PermissionFragmentResultImpl with the activity and
     * requests the permission with code 5029. That callback calls this method again once the
     * permission is granted, and this time the else branch starts the import intent.
     */
    public void importAddressFromContacts() {
        if (getActivity().checkSelfPermission(READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            ((MyActivity) getActivity()).doRequestPermissions(new String[]{READ_CONTACTS}, 5029);
        } else {
            ImportAddressHelper.startImportIntent(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with request code 5017 is handled. contactHandler reads the
        // contact's fields by key from the Message's Bundle.
        if (resultCode == Activity.RESULT_OK && requestCode == 5017) {
            // Each key is optional. A missing value leaves both the model and the matching field
            // as they were.
            Handler contactHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String phoneNumber = msg.getData().getString("phoneNumber");
                    String address1 = msg.getData().getString("address1");
                    String address2 = msg.getData().getString("address2");
                    String city = msg.getData().getString("city");
                    String country = msg.getData().getString("country");
                    String firstName = msg.getData().getString("firstName");
                    String lastName = msg.getData().getString("lastName");
                    String postalCode = msg.getData().getString("postalCode");
                    String state = msg.getData().getString("state");

                    if (phoneNumber != null) {
                        editedShippingAddress.phoneNumber = msg.getData().getString("phoneNumber");
                    }
                    if (address1 != null) {
                        editedShippingAddress.address.address1 = address1;
                    }
                    if (address2 != null) {
                        editedShippingAddress.address.address2 = address2;
                    }
                    if (city != null) {
                        editedShippingAddress.address.city = city;
                    }
                    if (country != null) {
                        editedShippingAddress.address.country = country;
                    }
                    if (firstName != null) {
                        editedShippingAddress.address.firstName = firstName;
                    }
                    if (lastName != null) {
                        editedShippingAddress.address.lastName = lastName;
                    }
                    if (postalCode != null) {
                        editedShippingAddress.address.postalCode = postalCode;
                    }
                    if (state != null) {
                        // State is stored in upper case, the same form setNewText gives typed
                        // text.
                        editedShippingAddress.address.state = state != null ? state.toUpperCase() : "";
                    }

                    // A field is set only when its value exists and its view reference is
                    // non-null. Each setText here also re-enters setNewText for that field.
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
            ImportAddressHelper.populateModelWithIntentData(getActivity(), data, contactHandler, true);
        }
    }

    /**
     * Fills the zip from the first result's postal_code component, but only while the zip field is
     * empty, so a zip already entered is not overwritten. The loop stops at the first match. With
     * no results, get(0) throws and the catch leaves the form unchanged.
     */
    public void useMapResults(MapResults mapResults) {
        try {
            for (AddressComponent addressComponent : mapResults.results.get(0).addressComponents) {
                if (addressComponent.types.contains("postal_code") && zipCodeET.getText().length() == 0) {
                    zipCodeET.setText(addressComponent.longName);
                    break;
                }
            }
        } catch (Exception ex) {

        }
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
        // Posting delays the scroll until the view has been laid out, so scrollTo can reach the
        // saved offset. With no saved state scrollY is 0, and the form stays at the top.
        mScrollView.post(new Runnable() {

            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, scrollY);
                }
            }
        });
    }

    /**
     * Copies city and state from the given model into the fields, skipping a view that is null.
     * The setText calls re-enter setNewText, which writes the city and the upper-cased state back
     * into editedShippingAddress.
     */
    public void updateCityAndState(ShippingAddress shippingAddress) {
        if (cityET != null) {
            cityET.setText(shippingAddress.address.city);
        }
        if (stateET != null) {
            stateET.setText(shippingAddress.address.state != null ? shippingAddress.address.state.toUpperCase() : "");
        }
    }

    /**
     * Validation runs first; if any field fails, the errors and focus set by areFormFieldsValid
     * stay and nothing is sent. On success the form is hidden behind the progress state and the
     * keyboard is dismissed before editShippingAddress gets the model, the request id and the
     * subscription flag.
     */
    public void continueButtonClicked() {
        if (areFormFieldsValid()) {
            setContentShown(false);
            ((MyActivity) getActivity()).dismissKeyboard(binding.getRoot());
            RestSingleton.getInstance().editShippingAddress(
                    editedShippingAddress,
                    getRequestId(),
                    isSubscriptionChange()
            );
        }
    }

    /**
     * Supplied by the subclass and passed unchanged to RestSingleton.editShippingAddress.
     */
    abstract String getRequestId();


    /**
     * Routes the changed field's text, chosen by view id, into the matching part of
     * editedShippingAddress. It also clears that field's error, so a correction removes the
     * message at once. Street address 2 has no label, so only its value is stored; unknown ids are
     * ignored.
     */
    public void setNewText(View target, Editable newText) {
        String text = newText.toString();
        switch (target.getId()) {
            case R.id.shippingInfoAddAddressZipCodeEditText:
                editedShippingAddress.address.postalCode = text;
                // Only a five-character zip triggers the lookup. Typing 9021 does nothing, while
                // the fifth digit of 90210 clears the error and starts
                // AddressUtils.setCityAndStateFromZip; its handler message makes
                // updateCityAndState copy the model's city and state into the fields. Any other
                // length leaves an earlier error showing.
                if (editedShippingAddress.address.postalCode.length() == 5) {
                    zipCodeFloatLabel.setError(null);
                    zipCodeFloatLabel.setErrorEnabled(false);
                    Handler cityAndStateHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            updateCityAndState(editedShippingAddress);
                        }
                    };
                    AddressUtils.setCityAndStateFromZip(editedShippingAddress.address,
                            editedShippingAddress.address.postalCode,
                            cityAndStateHandler);
                }
                break;
            case R.id.shippingInfoAddAddressCityEditText:
                editedShippingAddress.address.city = text;
                cityFloatLabel.setError(null);
                cityFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressStateEditText:
                // State is stored in upper case, so typed ca is validated as CA.
                editedShippingAddress.address.state = text != null ? text.toUpperCase() : "";
                stateFloatLabel.setError(null);
                stateFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressFirstNameEditText:
                editedShippingAddress.address.firstName = text;
                firstNameFloatLabel.setError(null);
                firstNameFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressLastNameEditText:
                editedShippingAddress.address.lastName = text;
                lastNameFloatLabel.setError(null);
                lastNameFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressPhoneNumberEditText:
                editedShippingAddress.phoneNumber = text;
                phoneNumberFloatLabel.setError(null);
                phoneNumberFloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressStreetAddress1EditText:
                editedShippingAddress.address.address1 = text;
                streetAddress1FloatLabel.setError(null);
                streetAddress1FloatLabel.setErrorEnabled(false);
                break;
            case R.id.shippingInfoAddAddressStreetAddress2EditText:
                editedShippingAddress.address.address2 = text;
                break;
            default:
                break;
        }
    }

    /**
     * Checks every field in form order instead of stopping at the first failure, so all errors
     * show at once. mayHaveCompletelyFailed records whether any check failed and gives focus only
     * to the first failing field. For example, a blank last name and a bad zip mark both fields,
     * focus lands on last name, and the method returns false.
     */
    private boolean areFormFieldsValid() {
        boolean mayHaveCompletelyFailed = false;

        // Names, street address and city fail when StringUtils.isBlank is true; the zip, state and
        // phone rules are in AddressUtils.
        if (StringUtils.isBlank(editedShippingAddress.address.firstName)) {
            firstNameFloatLabel.setErrorEnabled(true);
            firstNameFloatLabel.setError(getString(R.string.error_first_name));
            firstNameET.requestFocus();
            mayHaveCompletelyFailed = true;
        } else {
            firstNameFloatLabel.setError(null);
            firstNameFloatLabel.setErrorEnabled(false);
        }
        if (StringUtils.isBlank(editedShippingAddress.address.lastName)) {
            lastNameFloatLabel.setErrorEnabled(true);
            lastNameFloatLabel.setError(getString(R.string.error_last_name));
            if (!mayHaveCompletelyFailed) {
                lastNameET.requestFocus();
                mayHaveCompletelyFailed = true;
            }
        } else {
            lastNameFloatLabel.setError(null);
            lastNameFloatLabel.setErrorEnabled(false);
        }
        if (StringUtils.isBlank(editedShippingAddress.address.address1)) {
            streetAddress1FloatLabel.setErrorEnabled(true);
            streetAddress1FloatLabel.setError(getString(R.string.error_address));
            if (!mayHaveCompletelyFailed) {
                streetAddress1ET.requestFocus();
                mayHaveCompletelyFailed = true;
            }
        } else {
            streetAddress1FloatLabel.setError(null);
            streetAddress1FloatLabel.setErrorEnabled(false);
        }
        if (!AddressUtils.isZipCodeValid(editedShippingAddress)) {
            zipCodeFloatLabel.setErrorEnabled(true);
            zipCodeFloatLabel.setError(getString(R.string.error_zip_code));
            if (!mayHaveCompletelyFailed) {
                zipCodeET.requestFocus();
                mayHaveCompletelyFailed = true;
            }
        } else {
            zipCodeFloatLabel.setError(null);
            zipCodeFloatLabel.setErrorEnabled(false);
        }
        if (StringUtils.isBlank(editedShippingAddress.address.city)) {
            cityFloatLabel.setErrorEnabled(true);
            cityFloatLabel.setError(getString(R.string.error_city));
            if (!mayHaveCompletelyFailed) {
                cityET.requestFocus();
                mayHaveCompletelyFailed = true;
            }
        } else {
            cityFloatLabel.setError(null);
            cityFloatLabel.setErrorEnabled(false);
        }
        // The state must be two characters and pass AddressUtils.isStateValid. Because of the &&,
        // isStateValid is called only for two-character values, and failing either check marks the
        // state field.
        boolean isStateAbbrevilted = AddressUtils.isStateAbbreviationTwoCharacters(editedShippingAddress);
        boolean isStateAbbreviationMatchingZipCode = isStateAbbrevilted && AddressUtils.isStateValid(editedShippingAddress);
        if (!isStateAbbrevilted || !isStateAbbreviationMatchingZipCode) {
            stateFloatLabel.setErrorEnabled(true);
            stateFloatLabel.setError(getString(R.string.error_state));
            if (!mayHaveCompletelyFailed) {
                stateET.requestFocus();
                mayHaveCompletelyFailed = true;
            }
        } else {
            stateFloatLabel.setError(null);
            stateFloatLabel.setErrorEnabled(false);
        }
        if (!AddressUtils.isPhoneNumberValid(editedShippingAddress)) {
            phoneNumberFloatLabel.setErrorEnabled(true);
            phoneNumberFloatLabel.setError(getString(R.string.error_phone));
            if (!mayHaveCompletelyFailed) {
                phoneNumberET.requestFocus();
                mayHaveCompletelyFailed = true;
            }
        } else {
            phoneNumberFloatLabel.setError(null);
            phoneNumberFloatLabel.setErrorEnabled(false);
        }

        return !mayHaveCompletelyFailed;
    }

    /**
     * Saves the scroll offset that onCreate reads back. The catch covers a call made before
     * onCreateView has set mScrollView; then nothing is stored and the restore uses 0.
     */
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putInt("scrollY", mScrollView.getScrollY());
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Permission is checked again here because it can be revoked between onCreate and the moment
     * the client connects.
     */
    public void onConnected(Bundle connectionHint) {
        if (getActivity().checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLastKnownLocation();
        }
    }

    /**
     * Needs the fragment to be attached and the client to exist. getLastLocation can return null
     * when no location is known, and that null is passed on unchanged; each adapter is updated
     * only if onCreateView has already built it.
     */
    public void getLastKnownLocation() {
        if (isAdded() && mGoogleApiClient != null) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (streetAddress1Adapter != null) {
                streetAddress1Adapter.setLastLocation(mLastLocation);
            }
            if (cityAdapter != null) {
                cityAdapter.setLastLocation(mLastLocation);
            }
            if (zipCodeAdapter != null) {
                zipCodeAdapter.setLastLocation(mLastLocation);
            }
        }
    }

    /**
     * Connection failure and suspension are ignored, so mLastLocation keeps its previous value, or
     * null if none was read.
     */
    public void onConnectionFailed(ConnectionResult result) {
    }

    public void onConnectionSuspended(int cause) {
    }

    /**
     * Registered with the activity only when READ_CONTACTS is requested, and it reacts only to
     * request code 5029.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {

        public PermissionFragmentResultImpl() {
        }

        /**
         * A grant re-enters importAddressFromContacts, which now starts the import. An empty
         * result, as when the request is interrupted, or a denial shows the permission-denied
         * dialog.
         */
        public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
            if (requestCode == 5029 && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importAddressFromContacts();
            } else if ((requestCode == 5029) && (grantResults.length == 0
                    || grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                ActivityUtils.getErrorDialog(getActivity(),
                        getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_address)).show();
            }
        }
    }

    abstract void handleMapResults(MapResults mapResults);

    abstract void handleShippingAddress(ShippingAddress shippingAddress);

    /**
     * Address being edited. If it is null or its address is null, both onCreate and onCreateView
     * send the fragment back.
     */
    abstract ShippingAddress getCurrentShippingAddress();

    /**
     * Passed to both the editShippingAddress and deleteShippingAddress requests.
     */
    protected abstract boolean isSubscriptionChange();

    /**
     * True only when arguments exist and IsFromMenu is set to true; missing arguments or a missing
     * key read as false.
     */
    protected boolean isFromMenu() {
        return (getArguments() != null && getArguments().getBoolean("IsFromMenu", false));
    }

    /**
     * One instance per field. It keeps that field so afterTextChanged can tell setNewText which
     * part of the model to update; the before and on callbacks do nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private View mView;

        private MyTextWatcher(View view) {
            mView = view;
        }

        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        public void afterTextChanged(Editable newText) {
            setNewText(mView, newText);
        }
    }
}
