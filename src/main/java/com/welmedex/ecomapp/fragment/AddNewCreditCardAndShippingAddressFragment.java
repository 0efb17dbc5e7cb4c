/*
 * Builds one form for a new credit card, its billing address and a shipping address, then sends
 * them through RestSingleton and waits for the results as events on App.bus. Text watchers copy
 * each field into the in-memory NewPayment and ShippingAddress models as the user types, and the
 * card-number watcher also regroups the digits with spaces. On continue, the shipping model is
 * copied from billing when the same-as-billing switch is on, and the fields are validated. If
 * App.payments is null or empty the payment is added first; otherwise only the shipping address is
 * sent. The Payment and ShippingAddress bus events then chain the next request and the move to the
 * order summary. Fields can be prefilled from a contacts import, a Play services address request,
 * Places predictions, zip-code lookups, card data in the arguments or a saved-state bundle.
 */
package com.welmedex.ecomapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.AutoCompleteAddress1Adapter;
import com.welmedex.ecomapp.adapter.AutoCompleteCityAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteFirstNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteFullNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteLastNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompletePhoneAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteZipcodeAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImportAddressHelper;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.PhoneNumberEditTextUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.EditTextFixed;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.identity.intents.UserAddressRequest;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment that owns every view and model of the form; the GoogleApiClient callbacks serve the
 * optional address request started in onCreate, and StateRestoreFragment supplies saveState and
 * restoreState for the SaveState argument bundle.
 */
public class AddNewCreditCardAndShippingAddressFragment extends ProgressFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        StateRestoreFragment {

    int                              keyDel;
    String                           unusedText;
    private View                     mContentView;
    private Spinner                  expireDateMonthSpinner;
    private Spinner                  expireDateYearSpinner;
    /**
     * Display form of the expiry: the month text from DateFormatHelper, a slash, then the year.
     * paymentIsValid passes it to PaymentHelper.isExpirationDateValid, so it stays null until both
     * spinners have produced a value.
     */
    private String                   expirationDate;
    private String                   expirationMonth;
    /**
     * Zero means no year has been chosen yet; both expiry setters skip building dates while it is
     * zero.
     */
    private int                      expirationYear;
    private AutoCompleteTextView     creditCardFullNameET;
    private AutoCompleteTextView     phoneNumberET;
    private EditTextFixed            creditCardNumberET;
    private AutoCompleteTextView     streetAddress1ET;
    private EditTextFixed            streetAddress2ET;
    private AutoCompleteTextView     zipCodeET;
    private AutoCompleteTextView     cityET;
    private EditTextFixed            stateET;
    private Button                   continueButton;
    /**
     * Set just before the import intent starts and read in onActivityResult to decide whether the
     * result fills the billing or the shipping fields; being static, it is shared by every
     * instance of this fragment.
     */
    private static ImportType        importType;
    private Button                   billingImportFromContactsButton;
    private Button                   shippingImportFromContactsButton;
    /**
     * Read only by CCNumberTextWatcher: when it holds non-blank text that the current field does
     * not match in formatted form, the watcher puts this text back and resets it to null.
     */
    private String                   ccAfterDelete;
    /**
     * Billing model; setNewText writes each billing field into it, and handleContinueClicked
     * submits it when no payment exists yet.
     */
    private NewPayment               newPayment;
    /**
     * Shipping model filled by setNewText, by the contacts import, or by copying the billing
     * values when the same-as-billing switch is on.
     */
    private ShippingAddress   newShippingAddress;
    private ScrollView               mScrollView;
    /**
     * Scroll offset read from the saved instance state in onCreate and applied in onViewCreated
     * once the layout has run.
     */
    private int                      scrollY;
    public AutoCompleteTextView shippingFirstNameET;
    public AutoCompleteTextView shippingLastNameET;
    public AutoCompleteTextView shippingStreetAddress1ET;
    public EditTextFixed             shippingStreetAddress2ET;
    public AutoCompleteTextView                shippingZipCodeET;
    public AutoCompleteTextView                shippingCityET;
    public EditTextFixed                shippingStateET;
    public AutoCompleteTextView         shippingPhoneNumberET;
    /**
     * Built only when onCreate's conditions all hold, so it stays null otherwise; onDestroy checks
     * for that before disconnecting.
     */
    private GoogleApiClient          mGoogleApiClient;

    /**
     * Prepares fresh models and, on a first start with nothing to restore, may start a Play
     * services connection whose onConnected callback asks the user for an address.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean googleAddressAlreadyImported = false;
        // A retained instance keeps the models and the API client across configuration changes
        // instead of rebuilding them.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getInt("scrollY");
            // onSaveInstanceState writes this flag as true every time, so any recreation from
            // saved state suppresses a second address request.
            googleAddressAlreadyImported = savedInstanceState.getBoolean(
                    "GoogleAddressAlreadyImported");
        }
        // The nested Address objects must exist before any watcher fires, because setNewText
        // writes straight into billingAddress and address fields.
        newPayment = new NewPayment();
        newPayment.billingAddress = new Address();
        newShippingAddress = new ShippingAddress();
        newShippingAddress.address = new Address();

        // Five conditions must hold: no saved instance state, no SaveState bundle in the
        // arguments, the campaign flag enabled, no earlier import, and Play services reporting
        // SUCCESS.
        if (savedInstanceState == null &&
            (getArguments() == null || getArguments().getBundle("SaveState") == null) &&
            CampaignHelper.isImportGoogleAddressEnabled() && !googleAddressAlreadyImported &&
            GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.context)
            == ConnectionResult.SUCCESS) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(com.google.android.gms.identity.intents.Address.API,
                            new com.google.android.gms.identity.intents.Address.AddressOptions(1))
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // Connecting is asynchronous; the address request is only sent from onConnected.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration runs from onStart to onStop, so the @Subscribe handlers only receive events
        // while the fragment is started; events posted while it is unregistered do not reach it.
        App.bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the activity title and records a page view each time the fragment becomes active
        // again.
        getActivity().setTitle(R.string.billing_info_title_text);
        TrackingHelper.Companion.trackPage("Add New Credit Card", "Payment type", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects only when the client was built and is connected; in every other case nothing
        // is held open.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Inflates the form, wires spinners, adapters, watchers and focus jumps for both address
     * blocks, then applies card data from the arguments. Watchers are attached before
     * getCCInfoFromCardIO runs, so that prefilled text is stored and formatted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            final Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.add_new_credit_card_and_shipping_address, null);
        mContentView.setContentDescription("Add Credit Card");
        mScrollView = (ScrollView) mContentView.findViewById(R.id.content_container);
        expireDateMonthSpinner = (Spinner) mContentView.findViewById(R.id.spinner_month);
        // The selected month item is turned into a string and later parsed with Integer.valueOf in
        // setExpirationMonth, so the month entries must be numeric text.
        expireDateMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                    long id) {
                setExpirationMonth(String.valueOf(expireDateMonthSpinner.getSelectedItem()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        expireDateYearSpinner = (Spinner) mContentView.findViewById(R.id.spinner_year);
        // Position 0 is the default year; getCCInfoFromCardIO maps a year to position year minus
        // the current year, so those positions only line up when this array starts at the current
        // year and rises by one.
        ArrayAdapter<Integer> yearsAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, DateFormatHelper.getYearsArray());
        yearsAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expireDateYearSpinner.setAdapter(yearsAdapter);
        expireDateYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                    long id) {
                // The selected Integer is sent through String.valueOf and back to int, so the
                // value keeps the same type as a freshly parsed item.
                setExpirationYear(
                        Integer.parseInt(String.valueOf(expireDateYearSpinner.getSelectedItem())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Fix layout for high density devices
        if (getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) {
            // On high-density screens both spinners sit below the expiry label; the else branch
            // instead keeps label and spinners on one vertically centred row with the label left
            // of the month spinner.
            RelativeLayout.LayoutParams spinnerParams = (RelativeLayout.LayoutParams) expireDateMonthSpinner
                    .getLayoutParams();
            spinnerParams.addRule(RelativeLayout.BELOW, R.id.addNewCreditCardInfoExpirationDateTV);
            expireDateMonthSpinner.setLayoutParams(spinnerParams);
            spinnerParams = (RelativeLayout.LayoutParams) expireDateYearSpinner.getLayoutParams();
            spinnerParams.addRule(RelativeLayout.BELOW, R.id.addNewCreditCardInfoExpirationDateTV);
            expireDateYearSpinner.setLayoutParams(spinnerParams);
        } else {
            TextView label = (TextView) mContentView
                    .findViewById(R.id.addNewCreditCardInfoExpirationDateTV);
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) label
                    .getLayoutParams();
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            labelParams.addRule(RelativeLayout.LEFT_OF, R.id.spinner_month);
            label.setLayoutParams(labelParams);

            RelativeLayout.LayoutParams spinnerParams
                    = (RelativeLayout.LayoutParams) expireDateMonthSpinner
                    .getLayoutParams();
            spinnerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            expireDateMonthSpinner.setLayoutParams(spinnerParams);

            spinnerParams = (RelativeLayout.LayoutParams) expireDateYearSpinner.getLayoutParams();
            spinnerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            expireDateYearSpinner.setLayoutParams(spinnerParams);
        }

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero (January is 0), so it is used directly as the spinner
        // position, e.g. the value 2 selects the third item.
        int defaultMonthPosition = cal.get(Calendar.MONTH);
        int defaultYearsPosition = 0;

        expireDateMonthSpinner.setSelection(defaultMonthPosition);
        expireDateYearSpinner.setSelection(defaultYearsPosition);

        // setSelection does not notify the listeners straight away, so the setters are called here
        // to give the models an expiry at once. The month call runs while expirationYear is still
        // 0 and builds nothing; the year call that follows builds both date values.
        setExpirationMonth(String.valueOf(expireDateMonthSpinner.getSelectedItem()));
        setExpirationYear(Integer.parseInt(String.valueOf(expireDateYearSpinner.getSelectedItem())));

        creditCardFullNameET = (AutoCompleteTextView) mContentView
                .findViewById(R.id.addNewCreditCardInfoNameEditText);
        AutoCompleteFullNameAdapter fullNameAdapter = new AutoCompleteFullNameAdapter(getActivity());
        creditCardFullNameET.setAdapter(fullNameAdapter);
        // Choosing a name suggestion moves focus to the first billing street field.
        creditCardFullNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                streetAddress1ET.requestFocusFromTouch();
            }
        });
        // The Next key also jumps to the street field and reports the action as handled; other
        // actions fall back to default handling.
        creditCardFullNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    streetAddress1ET.requestFocusFromTouch();
                    handled = true;
                }
                return handled;
            }
        });

        creditCardNumberET = (EditTextFixed) mContentView
                .findViewById(R.id.addNewCreditCardInfoCreditCardNumberEditText);
        streetAddress1ET = (AutoCompleteTextView) mContentView
                .findViewById(R.id.addNewCreditCardInfoStreetAddress1EditText);
        // This adapter is reused by the shipping street field, so both fields share one list of
        // predictions, read back by index in each item-click listener.
        AutoCompleteAddress1Adapter streetAddress1Adapter = new AutoCompleteAddress1Adapter(getActivity());
        streetAddress1ET.setAdapter(streetAddress1Adapter);
        streetAddress1ET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Prediction prediction = streetAddress1Adapter.items.get(i);
                // The zip is cleared first because handleMapResults only writes a postal code into
                // an empty field.
                zipCodeET.setText("");
                // The lookup runs asynchronously and comes back as a MapResults event tagged
                // BILLING.
                PlacesSingleton.getInstance().getZipcodeFromAddress(prediction.description, PlacesSingleton.AddressType.BILLING);
                try {
                    // The last prediction term is the country; for United States addresses the
                    // term before it is taken as the state and the one before that as the city.
                    // For example, terms ending in Springfield, IL, United States give state IL
                    // and city Springfield.
                    if (prediction.terms.get(prediction.terms.size() - 1).value.equals("United States")) {
                        String state = prediction.terms.get(prediction.terms.size() - 2).value;
                        // Only a two-letter state value is copied, so a spelled-out state name
                        // leaves the state field as it is.
                        if (state.length() == 2) {
                            stateET.setText(state);
                        }
                        String city = prediction.terms.get(prediction.terms.size() - 3).value;
                        cityET.setText(city);
                        streetAddress2ET.requestFocusFromTouch();
                    }
                } catch (Exception ignored) {
                    // Callbacks from GET::places are not guaranteed. If our adapter items is empty, this
                    // will throw an exception.
                }
            }
        });
        streetAddress2ET = (EditTextFixed) mContentView
                .findViewById(R.id.addNewCreditCardInfoStreetAddress2EditText);
        // The zip and city adapters created here are shared with the matching shipping fields.
        zipCodeET = (AutoCompleteTextView) mContentView
                .findViewById(R.id.addNewCreditCardInfoZipCodeEditText);
        AutoCompleteZipcodeAdapter zipCodeAdapter = new AutoCompleteZipcodeAdapter(getActivity());
        zipCodeET.setAdapter(zipCodeAdapter);
        zipCodeET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cityET.requestFocusFromTouch();
            }
        });
        cityET = (AutoCompleteTextView) mContentView
                .findViewById(R.id.addNewCreditCardInfoCityEditText);
        AutoCompleteCityAdapter cityAdapter = new AutoCompleteCityAdapter(getActivity());
        cityET.setAdapter(cityAdapter);
        cityET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                stateET.requestFocusFromTouch();
            }
        });
        stateET = (EditTextFixed) mContentView
                .findViewById(R.id.addNewCreditCardInfoStateEditText);

        phoneNumberET = (AutoCompleteTextView) mContentView.findViewById(R.id.billingPhoneNumberEditText);
        AutoCompletePhoneAdapter phoneAdapter = new AutoCompletePhoneAdapter(getActivity());
        phoneNumberET.setAdapter(phoneAdapter);
        // Both phone fields get the length limit defined by PhoneNumberEditTextUtils.
        PhoneNumberEditTextUtils.setLengthFilter(phoneNumberET);

        // Both watchers run on each change; because the formatting watcher edits the text again,
        // setNewText ends up storing the formatted string in newPayment.phoneNumber.
        phoneNumberET.addTextChangedListener(new CCInfoTextWatcher(phoneNumberET));
        phoneNumberET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        // Done on the billing phone hides the keyboard, then continues at once when shipping is
        // the same as billing, or moves to the shipping first name otherwise.
        phoneNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (isSameAsBillingSelected()) {
                        handleContinueClicked();
                    } else {
                        shippingFirstNameET.requestFocusFromTouch();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Each field gets its own watcher bound to that view, because setNewText chooses the model
        // field by the view id.
        creditCardFullNameET.addTextChangedListener(new CCInfoTextWatcher(creditCardFullNameET));
        streetAddress1ET.addTextChangedListener(new CCInfoTextWatcher(streetAddress1ET));
        streetAddress2ET.addTextChangedListener(new CCInfoTextWatcher(streetAddress2ET));
        zipCodeET.addTextChangedListener(new CCInfoTextWatcher(zipCodeET));
        cityET.addTextChangedListener(new CCInfoTextWatcher(cityET));
        stateET.addTextChangedListener(new CCInfoTextWatcher(stateET));
        // The card number uses CCNumberTextWatcher, which calls setNewText as well as regrouping
        // the digits.
        creditCardNumberET.addTextChangedListener(new CCNumberTextWatcher(creditCardNumberET));
        billingImportFromContactsButton = (Button) mContentView
                .findViewById(R.id.addNewCreditCardInfoImportButton);
        // Both import buttons are hidden when ImportAddressHelper reports import as unavailable;
        // their click handlers stay attached.
        if (!ImportAddressHelper.isImportAvailable()) {
            billingImportFromContactsButton.setVisibility(View.GONE);
        }
        billingImportFromContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The import type is stored before the intent starts, because onActivityResult has
                // no other way to know which block asked for it.
                importAddressFromContacts(ImportType.BILLING);
            }
        });

        shippingImportFromContactsButton = (Button) mContentView
                .findViewById(R.id.shippingInfoImportAddressButton);
        if (!ImportAddressHelper.isImportAvailable()) {
            shippingImportFromContactsButton.setVisibility(View.GONE);
        }
        shippingImportFromContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importAddressFromContacts(ImportType.SHIPPING);
            }
        });

        continueButton = (Button) mContentView.findViewById(R.id.addNewCreditCardInfoContinueButton);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinueClicked();
            }
        });


        // Kept final so the label click listener below can toggle it.
        final Switch sameAsBillingSwitch = (Switch) mContentView.findViewById(R.id.same_as_billing_switch);

        ((Switch) mContentView.findViewById(R.id.same_as_billing_switch)).setOnCheckedChangeListener
                (new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        sameAsBillingOnCheckChanged(isChecked);
                    }
                });

        // Tapping the label toggles the switch, which fires the same check listener as a direct
        // tap.
        mContentView.findViewById(R.id.same_as_billing_textview)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sameAsBillingSwitch.toggle();
                    }
                });

        shippingFirstNameET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressFirstNameEditText);
        shippingFirstNameET.addTextChangedListener(new CCInfoTextWatcher(shippingFirstNameET));
        final AutoCompleteFirstNameAdapter firstNameAdapter = new AutoCompleteFirstNameAdapter(getActivity());
        shippingFirstNameET.setAdapter(firstNameAdapter);
        shippingFirstNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A first-name suggestion may hold more than one word; the text after the first
                // space fills the last name and focus skips to the street. With no second word,
                // focus goes to the last-name field.
                String lastName = StringUtils.substringAfter(firstNameAdapter.items.get(i), " ");
                if (StringUtils.isNotBlank(lastName)) {
                    shippingLastNameET.setText(lastName);
                    shippingStreetAddress1ET.requestFocusFromTouch();
                } else {
                    shippingLastNameET.requestFocusFromTouch();
                }
            }
        });
        shippingLastNameET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressLastNameEditText);
        shippingLastNameET.addTextChangedListener(new CCInfoTextWatcher(shippingLastNameET));
        final AutoCompleteLastNameAdapter lastNameAdapter = new AutoCompleteLastNameAdapter(getActivity());
        shippingLastNameET.setAdapter(lastNameAdapter);
        shippingLastNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shippingStreetAddress1ET.requestFocusFromTouch();
            }
        });
        shippingStreetAddress1ET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressStreetAddress1EditText);
        shippingStreetAddress1ET.addTextChangedListener(new CCInfoTextWatcher(shippingStreetAddress1ET));
        // Same prediction adapter as billing, so index i reads from the same shared list.
        shippingStreetAddress1ET.setAdapter(streetAddress1Adapter);
        shippingStreetAddress1ET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Prediction prediction = streetAddress1Adapter.items.get(i);
                    // Unlike the billing listener, the shipping zip is not cleared first, so
                    // handleMapResults only fills it when it is already empty.
                    PlacesSingleton.getInstance().getZipcodeFromAddress(prediction.description, PlacesSingleton.AddressType.SHIPPING);
                    try {
                        if (prediction.terms.get(prediction.terms.size() - 1).value.equals("United States")) {
                            String state = prediction.terms.get(prediction.terms.size() - 2).value;
                            if (state.length() == 2) {
                                shippingStateET.setText(state);
                            }
                            String city = prediction.terms.get(prediction.terms.size() - 3).value;
                            shippingCityET.setText(city);
                            shippingStreetAddress2ET.requestFocusFromTouch();
                        }
                    } catch (Exception ignored) {
                        // Callbacks from GET::places are not guaranteed. If our adapter items is empty, this
                        // will throw an exception.
                    }
                }
            });
        shippingStreetAddress2ET = (EditTextFixed) mContentView.findViewById(R.id.shippingInfoAddAddressStreetAddress2EditText);
        shippingStreetAddress2ET.addTextChangedListener(new CCInfoTextWatcher(shippingStreetAddress2ET));
        shippingZipCodeET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressZipCodeEditText);
        shippingZipCodeET.addTextChangedListener(new CCInfoTextWatcher(shippingZipCodeET));
        shippingZipCodeET.setAdapter(zipCodeAdapter);
        shippingZipCodeET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shippingCityET.requestFocusFromTouch();
            }
        });
        shippingCityET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressCityEditText);
        shippingCityET.addTextChangedListener(new CCInfoTextWatcher(shippingCityET));
        shippingCityET.setAdapter(cityAdapter);
        shippingCityET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shippingStateET.requestFocusFromTouch();
            }
        });
        shippingStateET = (EditTextFixed) mContentView.findViewById(R.id.shippingInfoAddAddressStateEditText);
        shippingStateET.addTextChangedListener(new CCInfoTextWatcher(shippingStateET));
        shippingPhoneNumberET = (AutoCompleteTextView) mContentView.findViewById(R.id.shippingInfoAddAddressPhoneNumberEditText);
        PhoneNumberEditTextUtils.setLengthFilter(shippingPhoneNumberET);
        shippingPhoneNumberET.addTextChangedListener(new CCInfoTextWatcher(shippingPhoneNumberET));
        shippingPhoneNumberET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        shippingPhoneNumberET.setAdapter(phoneAdapter);
        // Done on the shipping phone always hides the keyboard and continues, since it is the last
        // field of the form.
        shippingPhoneNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handleContinueClicked();
                    handled = true;
                }
                return handled;
            }
        });

        // Runs after all watchers are attached, so the card number passed in is stored and grouped
        // by CCNumberTextWatcher.
        getCCInfoFromCardIO();

        return mContentView;
    }

    /**
     * Hides the shipping block when the switch is on. When it is turned off, the shipping model is
     * rebuilt from the shipping fields, because handleContinueClicked may have overwritten it with
     * billing values while the switch was on.
     */
    private void sameAsBillingOnCheckChanged(boolean isChecked) {
        if (isChecked) {
            mContentView.findViewById(R.id.shipping_address_group).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.shipping_address_group).setVisibility(View.VISIBLE);
            // A new object is needed so that no billing value copied earlier survives in fields
            // the user has not retyped.
            newShippingAddress = new ShippingAddress();
            newShippingAddress.address = new Address();
            newShippingAddress.address.firstName = shippingFirstNameET.getText().toString();
            newShippingAddress.address.lastName = shippingLastNameET.getText().toString();
            newShippingAddress.address.address1 = shippingStreetAddress1ET.getText().toString();
            newShippingAddress.address.address2 = shippingStreetAddress2ET.getText().toString();
            newShippingAddress.address.postalCode = shippingZipCodeET.getText().toString();
            newShippingAddress.address.city = shippingCityET.getText().toString();
            newShippingAddress.address.state = shippingStateET.getText().toString();
            newShippingAddress.phoneNumber = shippingPhoneNumberET.getText().toString();

            // Clear any lingering errors on the shipping fields
            shippingFirstNameET.setError(null);
            shippingLastNameET.setError(null);
            shippingStreetAddress1ET.setError(null);
            shippingStreetAddress2ET.setError(null);
            shippingZipCodeET.setError(null);
            shippingCityET.setError(null);
            shippingStateET.setError(null);
            shippingPhoneNumberET.setError(null);
        }
    }

    /**
     * Uses only the first geocoding result and stops at the first component of type postal_code.
     * That value goes into the billing or shipping zip field according to the address type, and
     * only if the field is empty. Setting the text runs the watcher, which stores the zip and, for
     * five characters, starts the city and state lookup.
     */
    @Subscribe
    public void handleMapResults(MapResults mapResults) {
        try {
            List<AddressComponent> addressComponents = mapResults.results.get(0).addressComponents;
            for (AddressComponent addressComponent : addressComponents) {
                if (mapResults.addressType == PlacesSingleton.AddressType.BILLING) {
                    if (addressComponent.types.contains("postal_code") && zipCodeET.getText().length() == 0) {
                        zipCodeET.setText(addressComponent.longName);
                        return;
                    }
                } else {
                    if (addressComponent.types.contains("postal_code") && shippingZipCodeET.getText().length() == 0) {
                        shippingZipCodeET.setText(addressComponent.longName);
                        return;
                    }
                }
            }
        }
        // Callbacks from GET::places are not guaranteed. If our adapter items is empty, we may
        // (occasionally) receive a MapResults callback with zero results. If we attempt to get a
        // response from an empty list, we'll explode.
        catch (Exception ignored) {

        }
    }

    /**
     * Shows the content and posts the scroll so it runs after layout, when the scroll view has its
     * full height. restoreState posts its own scroll afterwards; posted runnables run in order, so
     * the saved-state offset wins when both exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, scrollY);
            }
        });
        restoreState();
    }

    /**
     * Both expiry setters share one rule: once a month and a non-zero year are known, they rebuild
     * the epoch date on day 1 of that month and the display string. For month 3 and year Y that is
     * buildEpochDateString(3, 1, Y) and the month text for 3 followed by /Y.
     */
    private void setExpirationYear(int expirationYear) {
        this.expirationYear = expirationYear;

        if (expirationMonth != null && expirationYear != 0) {
            newPayment.expirationDate = DateFormatHelper.buildEpochDateString(Integer.valueOf(expirationMonth), 1, expirationYear);
            expirationDate = DateFormatHelper.getMonthFormattedString(expirationMonth) + "/" + expirationYear;
        }
    }

    private void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;

        if (expirationMonth != null && expirationYear != 0) {
            newPayment.expirationDate = DateFormatHelper.buildEpochDateString(Integer.valueOf(expirationMonth), 1, expirationYear);
            expirationDate = DateFormatHelper.getMonthFormattedString(expirationMonth) + "/" + expirationYear;
        }
    }

    /**
     * Writes the static import type, then lets ImportAddressHelper start the intent whose result
     * returns through onActivityResult.
     */
    private void importAddressFromContacts(ImportType importType) {
        this.importType = importType;
        ImportAddressHelper.startImportIntent(this);
    }

    /**
     * Flow for Continue, Done and the next menu item. The models are checked with paymentIsValid,
     * then the payment is added when none is on file or only the shipping address is sent. A
     * successful payment comes back through handlePayment, which sends the shipping address in
     * turn.
     */
    private void handleContinueClicked() {
        if (isSameAsBillingSelected()) {
            // With the switch on, the shipping model copies every billing value, including country
            // and the billing phone, before validation runs.
            newShippingAddress.address.firstName = newPayment.billingAddress.firstName;
            newShippingAddress.address.lastName = newPayment.billingAddress.lastName;
            newShippingAddress.address.address1 = newPayment.billingAddress.address1;
            newShippingAddress.address.address2 = newPayment.billingAddress.address2;
            newShippingAddress.address.city = newPayment.billingAddress.city;
            newShippingAddress.address.state = newPayment.billingAddress.state;
            newShippingAddress.address.country = newPayment.billingAddress.country;
            newShippingAddress.address.postalCode = newPayment.billingAddress.postalCode;
            newShippingAddress.phoneNumber = newPayment.phoneNumber;
        }
        if (paymentIsValid()) {
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            // The card type is derived from the number only on this path; when payments already
            // exist the card is not sent, and handleError hides the card sections for that case.
            if (App.payments == null || App.payments.size() == 0) {
                newPayment.paymentType = PaymentHelper.getCreditCardType(newPayment.cardNumber)
                        .getAsInt();
                RestSingleton.getInstance().addPayment(newPayment);
            }
            else {
                submitShippingAddress();
            }
        }
    }

    /**
     * Reacts to the server's new Payment: copies the phone typed here, puts the payment first in
     * App.payments (creating the list if needed), selects it, then sends the shipping address
     * before asking for the customer insurance update.
     */
    @Subscribe
    public void handlePayment(Payment payment) {
        payment.phoneNumber = newPayment.phoneNumber;
        if (App.payments == null) {
            App.payments = new ArrayList<>();
        }
        App.payments.add(0, payment);
        App.selectedPayment = payment;
        submitShippingAddress();
        RestSingleton.getInstance().updateCustomerInsurance();
    }

    public void submitShippingAddress() {
        RestSingleton.getInstance().addShippingAddress(newShippingAddress);
    }

    /**
     * Final step of the chain: the new address goes first in the customer's list and is selected.
     * Two back stack entries are removed, then the order summary opens with no animation.
     */
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress) {
        App.customer.shippingAddresses.add(0, shippingAddress);
        App.selectedShippingAddress = shippingAddress;
        // Drop the last two back stack entries before showing the order summary
        App.removeLastEntryFromBackstack();
        App.removeLastEntryFromBackstack();
        FragmentNavigationManager.navigateToFragment(getActivity(), OrderSummaryFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Shows the form again after a failed request. If payments now exist, for example when the
     * payment was saved but the shipping request failed, the billing and card sections are hidden
     * so the next continue only resends the shipping address.
     */
    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        setContentShown(true);
        if (App.payments != null && App.payments.size() > 0) {
            mContentView.findViewById(R.id.billing_address_header).setVisibility(View.GONE);
            mContentView.findViewById(R.id.billing_address_group).setVisibility(View.GONE);
            mContentView.findViewById(R.id.credit_card_header).setVisibility(View.GONE);
            mContentView.findViewById(R.id.credit_card_group).setVisibility(View.GONE);
        }
    }

    /**
     * Routes edited text into the model field that matches the view id; ids not listed are
     * ignored. Card spaces are removed, so 1234 5678 is stored as 12345678. Five-character zips
     * start an asynchronous city and state lookup.
     */
    private void setNewText(View mView, Editable editable) {
        String text = editable.toString();
        switch (mView.getId()) {
        case R.id.addNewCreditCardInfoCreditCardNumberEditText:
            text = text.replace(" ", "");
            newPayment.cardNumber = text;
            break;
        case R.id.addNewCreditCardInfoNameEditText:
            newPayment.nameOnCard = text;
            // The name on the card is split at a space with StringUtils; when the part after it is
            // empty, the last name is set to the same text as the first name.
            newPayment.billingAddress.firstName = StringUtils.substringBefore(text, " ");
            newPayment.billingAddress.lastName = StringUtils.substringAfter(text, " ");
            if (newPayment.billingAddress.lastName.length() == 0) {
                newPayment.billingAddress.lastName = StringUtils.substringBefore(text, " ");
            }
            break;
        case R.id.addNewCreditCardInfoStreetAddress1EditText:
            newPayment.billingAddress.address1 = text;
            break;
        case R.id.addNewCreditCardInfoStreetAddress2EditText:
            newPayment.billingAddress.address2 = text;
            break;
        case R.id.addNewCreditCardInfoZipCodeEditText:
            newPayment.billingAddress.postalCode = text;
            // Exactly five characters starts the lookup, so 9021 does nothing and 90210 does; a
            // sixth character does not start it again.
            if (newPayment.billingAddress.postalCode.length() == 5) {
                // A Handler made without a Looper binds to the current thread; watchers run on the
                // UI thread, so handleMessage can safely set the city and state fields.
                final Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        updateCityAndState(newPayment);
                    }
                };
                // updateCityAndState then reads city and state back from the model, so the helper
                // is relied on to have written them before sending its message.
                AddressUtils.setCityAndStateFromZip(
                        newPayment.billingAddress, newPayment.billingAddress.postalCode,
                        mHandler);
            }
            break;
        case R.id.addNewCreditCardInfoCityEditText:
            newPayment.billingAddress.city = text;
            break;
        case R.id.addNewCreditCardInfoStateEditText:
            newPayment.billingAddress.state = text;
            break;
        case R.id.billingPhoneNumberEditText:
            newPayment.phoneNumber = text;
            break;
        case R.id.shippingInfoAddAddressFirstNameEditText:
            newShippingAddress.address.firstName = text;
            break;
        case R.id.shippingInfoAddAddressLastNameEditText:
            newShippingAddress.address.lastName = text;
            break;
        case R.id.shippingInfoAddAddressStreetAddress1EditText:
            newShippingAddress.address.address1 = text;
            break;
        case R.id.shippingInfoAddAddressStreetAddress2EditText:
            newShippingAddress.address.address2 = text;
            break;
        case R.id.shippingInfoAddAddressZipCodeEditText:
            newShippingAddress.address.postalCode = text;
            if (newShippingAddress.address.postalCode.length() == 5) {
                final Handler mHandler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        updateCityAndStateShipping(newShippingAddress);
                    }
                };
                AddressUtils.setCityAndStateFromZip(newShippingAddress.address,
                        newShippingAddress.address.postalCode, mHandler);
            }
            break;
        case R.id.shippingInfoAddAddressCityEditText:
            newShippingAddress.address.city = text;
            break;
        case R.id.shippingInfoAddAddressStateEditText:
            newShippingAddress.address.state = text;
            break;
        case R.id.shippingInfoAddAddressPhoneNumberEditText:
            newShippingAddress.phoneNumber = text;
            break;
        }
    }

    /**
     * Copies the looked-up billing city and state into their fields; their watchers then write the
     * same values back into the model.
     */
    public void updateCityAndState(NewPayment newPayment) {
        cityET.setText(newPayment.billingAddress.city);
        stateET.setText(newPayment.billingAddress.state);
    }

    /**
     * Groups digits 4-6-5 by adding a space after the 4th and 10th characters. 123456789012345
     * becomes 1234 567890 12345, which is 17 characters, the AMEX limit. Exactly four digits give
     * 1234 with a trailing space.
     */
    public String getFormattedAmericanExpressCC(String cardNumber) {
        String formattedString = "";
        for (int i = 0; i < cardNumber.length(); i++) {
            formattedString += cardNumber.charAt(i);
            if (i == 3 || i == 9) {
                formattedString += " ";
            }
        }
        return formattedString;
    }

    /**
     * Groups the same way as getFormattedAmericanExpressCC. Fourteen digits such as 12345678901234
     * become 1234 567890 1234, which is 16 characters, the DISCOVER limit.
     */
    public String getFormattedDiscoverCC(String cardNumber) {
        String formattedString = "";
        for (int i = 0; i < cardNumber.length(); i++) {
            formattedString += cardNumber.charAt(i);
            if (i == 3 || i == 9) {
                formattedString += " ";
            }
        }
        return formattedString;
    }

    /**
     * Checks the card fields as an else-if chain, so only the first card problem is reported, then
     * the billing fields, then the shipping fields unless the switch is on. Each failing field
     * gets an error, and the first one also gets focus. Valid means no field took focus; an
     * expired date shows a dialog and returns false at once, skipping every later check.
     */
    private boolean paymentIsValid() {
        boolean valid = false;
        boolean focusRequested = false;

        if (!PaymentHelper.isCreditCardNumberValid(newPayment.cardNumber)) {
            creditCardNumberET.setError(InputUtils.formatError(getString(R.string.error_cc_number)));
            creditCardNumberET.requestFocus();
            focusRequested = true;
        } else if (PaymentHelper.getCreditCardType(newPayment.cardNumber) == ChargeType.Unknown) {
            creditCardNumberET.setError(InputUtils.formatError(
                    "Unrecognized credit card type. Only Visa, MasterCard, Discover, or AMEX cards are supported"));
            if (!focusRequested) {
                creditCardNumberET.requestFocus();
                focusRequested = true;
            }
        } else if (!PaymentHelper.isExpirationDateValid(expirationDate, false)) {
            if (!focusRequested) {
                expireDateMonthSpinner.requestFocus();
            }
            ActivityUtils.getErrorDialog(getActivity(), "Credit card is expired").show();
            return valid;
        }

        if (StringUtils.isBlank(newPayment.nameOnCard)) {
            creditCardFullNameET.setError(InputUtils.formatError("Enter a name"));
            if (!focusRequested) {
                creditCardFullNameET.requestFocus();
                focusRequested = true;
            }
        }
        if (StringUtils.isBlank(newPayment.billingAddress.address1)) {
            streetAddress1ET.setError(InputUtils.formatError("Enter an address"));
            if (!focusRequested) {
                streetAddress1ET.requestFocus();
                focusRequested = true;
            }
        }
        if (!PaymentHelper.isZipCodeValid(newPayment.billingAddress.postalCode)) {
            zipCodeET
                    .setError(InputUtils
                            .formatError("Enter a 5-digit zip code"));
            if (!focusRequested) {
                zipCodeET.requestFocus();
                focusRequested = true;
            }
        }
        if (StringUtils.isBlank(newPayment.billingAddress.city)) {
            cityET.setError(InputUtils.formatError("Enter a city"));
            if (!focusRequested) {
                cityET.requestFocus();
                focusRequested = true;
            }
        }
        if (!PaymentHelper.isStateAbbreviationTwoLetters(newPayment.billingAddress.state)) {
            stateET.setError(InputUtils.formatError("Enter a 2-letter state abbreviation"));
            if (!focusRequested) {
                stateET.requestFocus();
                focusRequested = true;
            }
        }
        else if (!PaymentHelper.isStateValid(newPayment.billingAddress.state)) {
            stateET.setError(InputUtils.formatError(
                    "The state provided must be a valid abbreviation"));
            if (!focusRequested) {
                stateET.requestFocus();
                focusRequested = true;
            }
        }
        // The billing phone is checked from the field's current text rather than from
        // newPayment.phoneNumber.
        if (!PaymentHelper.isPhoneNumberValid(phoneNumberET.getText().toString())) {
            phoneNumberET.setError(InputUtils
                    .formatError("Enter a 10-digit phone number"));
            if (!focusRequested) {
                phoneNumberET.requestFocus();
                focusRequested = true;
            }
        }

        // Shipping address error checking //
        // No need to test fields if same as billing is checked
        if (!isSameAsBillingSelected()) {
            // First name
            if (StringUtils.isBlank(newShippingAddress.address.firstName)) {
                shippingFirstNameET.setError(InputUtils.formatError("Enter a first name"));
                if (!focusRequested) {
                    shippingFirstNameET.requestFocus();
                    focusRequested = true;
                }
            }

            // Last name
            if (StringUtils.isBlank(newShippingAddress.address.lastName)) {
                shippingLastNameET.setError(InputUtils.formatError("Enter a last name"));
                if (!focusRequested) {
                    shippingLastNameET.requestFocus();
                    focusRequested = true;
                }
            }

            // Street address one
            if (StringUtils.isBlank(newShippingAddress.address.address1)) {
                shippingStreetAddress1ET.setError(InputUtils.formatError("Enter an address"));
                if (!focusRequested) {
                    shippingStreetAddress1ET.requestFocus();
                    focusRequested = true;
                }
            }

            // Zip code
            if (!AddressUtils.isZipCodeValid(newShippingAddress)) {
                shippingZipCodeET.setError(InputUtils.formatError("Enter a 5-digit zip code"));
                if (!focusRequested) {
                    shippingZipCodeET.requestFocus();
                    focusRequested = true;
                }
            }

            // Phone number
            if (!AddressUtils.isPhoneNumberValid(newShippingAddress)) {
                shippingPhoneNumberET.setError(InputUtils.formatError("Enter a 10-digit phone number"));
                if (!focusRequested) {
                    shippingPhoneNumberET.requestFocus();
                    focusRequested = true;
                }
            }
        }
        // Set valid to true if no focus has been set to a field
        if (!focusRequested) {
            valid = true;
        }
        return valid;
    }

    /**
     * Only a RESULT_OK result with this one request code is handled. ImportAddressHelper parses
     * the intent and sends a message whose Bundle holds each field under its own key; the handler
     * then fills the block chosen by the static importType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 5017:
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        // A missing key reads as null, and each null value leaves its model field
                        // and view unchanged.
                        String phoneNumber = msg.getData().getString("phoneNumber");
                        String address1 = msg.getData().getString("address1");
                        String address2 = msg.getData().getString("address2");
                        String city = msg.getData().getString("city");
                        String country = msg.getData().getString("country");
                        String firstName = msg.getData().getString("firstName");
                        String lastName = msg.getData().getString("lastName");
                        String postalCode = msg.getData().getString("postalCode");
                        String state = msg.getData().getString("state");

                        // The billing branch ignores firstName and lastName, and it writes
                        // address2 and country to the model only. Setting the visible fields runs
                        // their watchers, so a five-character postal code also starts the city and
                        // state lookup.
                        if (importType == ImportType.BILLING) {
                            if (phoneNumber != null) {
                                newPayment.phoneNumber = msg.getData().getString("phoneNumber");
                            }
                            if (address1 != null) {
                                newPayment.billingAddress.address1 = address1;
                            }

                            if (address2 != null) {
                                newPayment.billingAddress.address2 = address2;
                            }
                            if (city != null) {
                                newPayment.billingAddress.city = city;
                            }
                            if (country != null) {
                                newPayment.billingAddress.country = country;
                            }

                            if (postalCode != null) {
                                newPayment.billingAddress.postalCode = postalCode;
                            }
                            if (state != null) {
                                newPayment.billingAddress.state = state;
                            }

                            if (address1 != null) {
                                streetAddress1ET.setText(address1);
                            }

                            if (postalCode != null) {
                                zipCodeET.setText(postalCode);
                            }

                            if (city != null) {
                                cityET.setText(city);
                            }

                            if (state != null) {
                                stateET.setText(state);
                            }
                            if (phoneNumber != null) {
                                phoneNumberET.setText(phoneNumber);
                            }

                        } else if (importType == ImportType.SHIPPING) {

                            if (phoneNumber != null) {
                                newShippingAddress.phoneNumber = msg.getData()
                                        .getString("phoneNumber");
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
                                newShippingAddress.address.state = state;
                            }

                            if (firstName != null) {
                                shippingFirstNameET.setText(firstName);
                            }
                            if (lastName != null) {
                                shippingLastNameET.setText(lastName);
                            }
                            if (address1 != null) {
                                shippingStreetAddress1ET.setText(address1);
                            }

                            if (postalCode != null) {
                                shippingZipCodeET.setText(postalCode);
                            }

                            if (city != null) {
                                shippingCityET.setText(city);
                            }

                            if (state != null) {
                                shippingStateET.setText(state);
                            }
                            if (phoneNumber != null) {
                                shippingPhoneNumberET.setText(phoneNumber);
                            }
                        }

                    }
                };

                // The handler must exist before this call, because the helper returns the parsed
                // fields by message rather than as a return value.
                ImportAddressHelper.populateModelWithIntentData(getActivity(), data, handler, true);
                break;
            }
        }
    }

    /**
     * Prefills card number, zip and expiry from the arguments. The months are 1-based, so month 7
     * selects position 6, and a year three above the current one selects position 3. Whenever
     * arguments exist, the missing keys fall back to empty text, month position 0 and year
     * position 0, which replaces the current-month default chosen in onCreateView.
     */
    public void getCCInfoFromCardIO() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            creditCardNumberET.setText(ActivityUtils.getBundleString(bundle, "CardNumber", ""));
            zipCodeET.setText(ActivityUtils.getBundleString(bundle, "PostalCode", ""));

            int defaultMonthPosition = bundle.getInt("ExpirationMonth", 1) - 1;
            int defaultYearsPosition = bundle.getInt("ExpirationYear",
                    Calendar.getInstance().get(Calendar.YEAR)) - Calendar.getInstance()
                    .get(Calendar.YEAR);

            expireDateMonthSpinner.setSelection(defaultMonthPosition);
            expireDateYearSpinner.setSelection(defaultYearsPosition);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps only this fragment's next item, without entries left by the
        // activity or other fragments.
        menu.clear();
        inflater.inflate(R.menu.next_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The next item runs the same flow as the Continue button; every other item goes to the
        // superclass.
        if (item.getItemId() == R.id.next_action) {
            handleContinueClicked();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Reads the switch each time rather than caching it, so the view must already exist; every
     * caller runs after onCreateView.
     */
    public boolean isSameAsBillingSelected() {
        return ((Switch) mContentView.findViewById(R.id.same_as_billing_switch)).isChecked();
    }

    /**
     * Shipping counterpart of updateCityAndState, used by the handler created for shipping zip
     * lookups.
     */
    public void updateCityAndStateShipping(ShippingAddress newShippingAddress) {
        shippingCityET.setText(newShippingAddress.address.city);
        shippingStateET.setText(newShippingAddress.address.state);
    }

    /**
     * Stores the scroll offset and marks the address import as done, so a recreated instance
     * restores the position and skips the Play services request.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putInt("scrollY", mScrollView.getScrollY());
            outState.putBoolean("GoogleAddressAlreadyImported", true);
        } catch (NullPointerException e) {
            // The view may not have been created yet.
        }
    }

    /**
     * Once connected, asks Play services to show the user's saved addresses; handleUserAddress
     * separately takes UserAddress events from the bus and fills the billing block.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        UserAddressRequest request = UserAddressRequest.newBuilder().build();
        com.google.android.gms.identity.intents.Address.requestUserAddress(
                mGoogleApiClient, request, 1);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // We will not handle this
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // We will not handle this
    }

    /**
     * Fills the billing block from a UserAddress. The phone number keeps digits only, and an
     * 11-digit result starting with 1 loses that 1: +1 (555) 010-0199 gives 15550100199, then
     * 5550100199. Setting each field runs its watchers, so the models and formatting follow.
     */
    @Subscribe
    public void handleUserAddress(UserAddress userAddress) {
        creditCardFullNameET.setText(userAddress.getName());
        streetAddress1ET.setText(userAddress.getAddress1());
        streetAddress2ET.setText(userAddress.getAddress2());
        zipCodeET.setText(userAddress.getPostalCode());
        cityET.setText(userAddress.getLocality());
        stateET.setText(userAddress.getAdministrativeArea());
        // Process phone number
        String phoneNumber = userAddress.getPhoneNumber();
        if (phoneNumber != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phoneNumber.length(); i++) {
                Character c = phoneNumber.charAt(i);
                if (Character.isDigit(c)) {
                    sb.append(c);
                }
            }
            if (sb.length() == 11 && sb.charAt(0) == '1') {
                sb.deleteCharAt(0);
            }
            phoneNumberET.setText(sb.toString());
        }
    }

    /**
     * Keeps the card field grouped while the user types or deletes. beforeTextChanged notes a
     * single-space deletion, and afterTextChanged removes the neighbouring digit too, stores the
     * digits and reformats by card prefix. A guard flag makes the watcher ignore the edits it
     * makes itself.
     */
    private class CCNumberTextWatcher implements android.text.TextWatcher {
        private EditText            mView;
        /**
         * Each WITH_FORMATTING limit is the digit count plus its spaces: 15 + 2 = 17, 16 + 3 = 19,
         * 14 + 2 = 16. They are applied as InputFilter lengths.
         */
        private final int           AMEX_MAX_LENGTH_WITH_FORMATTING      = 17;
        private final int           AMEX_MAX_LENGTH_NO_FORMATTING        = 15;
        private final int           STANDARD_CC_MAX_LENGTH_WITH_FORMATTING = 19;
        private final int           STANDARD_CC_MAX_LENGTH_NO_FORMATTING   = 16;
        private final int           DISCOVER_MAX_LENGTH_WITH_FORMATTING = 16;
        private final int           DISCOVER_MAX_LENGTH_NO_FORMATTING = 14;
        /**
         * True while this watcher edits the text, so the nested callbacks caused by its own
         * setText and delete calls return without doing anything.
         */
        private boolean             mFormatting;
        /**
         * Set in beforeTextChanged when exactly one space is about to be deleted with no
         * selection; mSpaceStart holds its index and mDeletingBackward tells backspace from
         * forward delete.
         */
        private boolean             mDeletingSpace;
        private boolean             mDeletingBackward;
        private int                 mSpaceStart;

        private CCNumberTextWatcher(View view) {
            mView = (EditText) view;
        }

        /**
         * Called to notify you that something has changed in the text. You can
         * use this callback to add and remove characters from the Editable
         */
        @Override
        public void afterTextChanged(final Editable editable) {
            if (!mFormatting) {
                mFormatting = true;
                // Deleting only a space would be undone by reformatting, so the digit beside it
                // goes too. In 1234 5678, a backspace just after the space removes index 4, giving
                // 12345678; delete(3, 4) then removes the 4, and the result is regrouped as 1235
                // 678.
                if (mDeletingSpace && mSpaceStart > 0) {
                    if (mDeletingBackward) {
                        if (mSpaceStart - 1 < editable.length()) {
                            editable.delete(mSpaceStart - 1, mSpaceStart);
                        }
                    } else {
                        if (mSpaceStart < editable.length()) {
                            editable.delete(mSpaceStart, mSpaceStart + 1);
                        }
                    }
                }
                // The cursor is read before reformatting so it can be put back near the same digit
                // afterwards.
                int selectionIndex = mView.getSelectionEnd();
                String ccNumber = editable.toString();
                // The stored text is brought back when the current text is not its formatted form,
                // using AMEX grouping for prefixes 37 and 34 and standard grouping otherwise. The
                // cursor moves back one, or two when it would land after a space, and the method
                // returns before setNewText runs.
                if (StringUtils.isNotBlank(ccAfterDelete)
                    && !editable.toString().equals(ccAfterDelete)
                    && ((!ccAfterDelete.startsWith("37")
                         && !ccAfterDelete.startsWith("34")
                         && !getFormattedStandardCC(ccAfterDelete).equals(editable.toString()))
                        || ((ccAfterDelete.startsWith("37")
                             || ccAfterDelete.startsWith("34")) // AMEX
                            && !getFormattedAmericanExpressCC(ccAfterDelete)
                                    .equals(editable.toString())))) {
                    mView.setText(ccAfterDelete);
                    selectionIndex--;
                    if (ccAfterDelete.charAt(selectionIndex - 1) == ' ') {
                        selectionIndex--;
                    }
                    mView.setSelection(selectionIndex);
                    ccAfterDelete = null;
                    mFormatting = false;
                    return;
                }
                // The model is updated first because every format method rebuilds the text from
                // newPayment.cardNumber.
                setNewText(mView, editable);
                // The prefix chooses the grouping and the length filter: 37 or 34 gets 4-6-5
                // within 17 characters, 36 gets 4-6-4 within 16, and anything else gets 4-4-4-4
                // within 19.
                if (ccNumber.startsWith("37") || ccNumber.startsWith("34")) { // AMEX
                    formatAmericanExpressCC(selectionIndex);
                    // If more than 15 digits remain in the field, the text is shortened once with
                    // StringUtils.chop and the cursor goes to the end.
                    if (mView.getText().toString().replaceAll(" ", "").length() > 15) {
                        mView.setText(StringUtils.chop(mView.getText().toString()));
                        mView.setSelection(mView.getText().toString().length());
                    }
                    mView.setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(AMEX_MAX_LENGTH_WITH_FORMATTING)});
                } else if (ccNumber.startsWith("36")) { // DISCOVER
                    formatDiscoverCC(selectionIndex);
                    if (mView.getText().toString().replaceAll(" ", "").length() > 14) {
                        mView.setText(StringUtils.chop(mView.getText().toString()));
                        mView.setSelection(mView.getText().toString().length());
                    }
                    mView.setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(DISCOVER_MAX_LENGTH_WITH_FORMATTING)});
                } else {
                    // 16 digits plus 3 spaces gives 19. Set before formatting, so a shorter
                    // American Express or Discover filter does not cut the reformatted number.
                    mView.setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(STANDARD_CC_MAX_LENGTH_WITH_FORMATTING)});
                    formatStandardCC(selectionIndex);
                }
                // Cleared only after every nested edit has finished, so the next user keystroke is
                // processed again.
                mFormatting = false;
            }
        }

        /**
         * Called to notify you that, within s, the count characters beginning
         * at start are about to be replaced by new text with length after.
         * mFormatting is to track if change is being made from within the
         * TextWatcher. If it is, we want to ignore any further changes.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only edits the user makes are inspected. A cursor sitting right after the space
            // means backspace: in 1234 5678 with the cursor at 5, start is 4 and 5 equals 4 + 1,
            // so the deletion is backward; otherwise it is a forward delete.
            if (!mFormatting) {
                int selStart = Selection.getSelectionStart(s);
                int selEnd = Selection.getSelectionEnd(s);
                if (s.length() > 1 // Can delete another character
                        && count == 1 // Deleting only one character
                        && after == 0 // Nothing is inserted
                        && s.charAt(start) == ' ' // Deleting a space
                        && selStart == selEnd) { // No Selection
                    mDeletingSpace = true;
                    mSpaceStart = start;
                    if (selStart == start + 1) {
                        mDeletingBackward = true;
                    } else {
                        mDeletingBackward = false;
                    }
                } else {
                    mDeletingSpace = false;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int s1, int s2, int s3) {
        }

        /**
         * Sets text only when the grouping changed, which avoids extra edits and cursor jumps.
         * Typing the fourth digit gives 1234 with a trailing space and the cursor at index 4,
         * which holds the space, so the cursor moves on to 5.
         */
        private void formatStandardCC(int selectionIndex) {
            String formattedString = getFormattedStandardCC(newPayment.cardNumber);
            if (!creditCardNumberET.getText().toString().equals(formattedString)) {
                creditCardNumberET.setText(formattedString);
                // Move the cursor past a space at its position
                if (formattedString.charAt(selectionIndex) == ' ') {
                    selectionIndex++;
                }
                creditCardNumberET.setSelection(selectionIndex);
            }
        }

        /**
         * Adds a space after every fourth character while the index is below 15, so
         * 1234567890123456 becomes 1234 5678 9012 3456 with no trailing space; characters beyond
         * the sixteenth get no spaces.
         */
        public String getFormattedStandardCC(String cardNumber) {
            String formattedString = "";
            for (int i = 0; i < cardNumber.length(); i++) {
                formattedString += cardNumber.charAt(i);
                if ((i + 1) % 4 == 0 && i < 15) {
                    formattedString += " ";
                }
            }
            return formattedString;
        }

        /**
         * Cuts the model to 15 digits before grouping. The cursor is limited to the new length and
         * stepped past a space it would land on.
         */
        private void formatAmericanExpressCC(int selectionIndex) {
            if (newPayment.cardNumber.length() > 15) {
                newPayment.cardNumber = newPayment.cardNumber.substring(0, 15);
            }
            String formattedString = getFormattedAmericanExpressCC(newPayment.cardNumber);
            if (!creditCardNumberET.getText().toString().equals(formattedString)) {
                creditCardNumberET.setText(formattedString);
                if (selectionIndex > formattedString.length()) {
                    selectionIndex = formattedString.length();
                }
                if (selectionIndex < formattedString.length()
                    && formattedString.charAt(selectionIndex) == ' ') {
                    selectionIndex++;
                }
                creditCardNumberET.setSelection(selectionIndex);
            }
        }

        /**
         * Same steps as formatAmericanExpressCC, with a 14-digit cap and the Discover grouping.
         */
        private void formatDiscoverCC(int selectionIndex) {
            if (newPayment.cardNumber.length() > 14) {
                newPayment.cardNumber = newPayment.cardNumber.substring(0, 14);
            }
            String formattedString = getFormattedDiscoverCC(newPayment.cardNumber);
            if (!creditCardNumberET.getText().toString().equals(formattedString)) {
                creditCardNumberET.setText(formattedString);
                if (selectionIndex > formattedString.length()) {
                    selectionIndex = formattedString.length();
                }
                if (selectionIndex < formattedString.length()
                    && formattedString.charAt(selectionIndex) == ' ') {
                    selectionIndex++;
                }
                creditCardNumberET.setSelection(selectionIndex);
            }
        }
    }

    /**
     * Plain watcher for every field except the card number. It stores each change through
     * setNewText and clears the field's error once it holds any text; the cast requires every
     * watched view to be an EditText.
     */
    private class CCInfoTextWatcher implements android.text.TextWatcher {
        private View mView;

        private CCInfoTextWatcher(View view) {
            mView = view;
        }

        /**
         * Called to notify you that something has changed in the text. You can
         * use this callback to add and remove characters from the Editable
         */
        @Override
        public void afterTextChanged(final Editable editable) {
            setNewText(mView, editable);
            if (editable.length() > 0) {
                ((EditText) mView).setError(null);
            }
        }

        /**
         * Called to notify you that, within s, the count characters beginning
         * at start are about to be replaced by new text with length after.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int s1, int s2, int s3) {
        }

    }

    /**
     * Records which address block a contacts import should fill.
     */
    public static enum ImportType {
        BILLING, SHIPPING
    }

    /**
     * Captures the visible text of every billing and shipping field, the switch state and the
     * scroll offset, under the same keys restoreState reads. The card number and expiry are not
     * among them, and the bundle stays empty when the fragment is not added.
     */
    @Override
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        if (isAdded()) {
            bundle.putString("NameOnCard", creditCardFullNameET.getText().toString());
            bundle.putString("Address1", streetAddress1ET.getText().toString());
            bundle.putString("Address2", streetAddress2ET.getText().toString());
            bundle.putString("ZipCode", zipCodeET.getText().toString());
            bundle.putString("City", cityET.getText().toString());
            bundle.putString("State", stateET.getText().toString());
            bundle.putString("PhoneNumber", phoneNumberET.getText().toString());
            bundle.putBoolean("IsSameAsBillingSelected", isSameAsBillingSelected());
            bundle.putString("ShippingFirstName", shippingFirstNameET.getText().toString());
            bundle.putString("ShippingLastName", shippingLastNameET.getText().toString());
            bundle.putString("ShippingAddress1", shippingStreetAddress1ET.getText().toString());
            bundle.putString("ShippingAddress2", shippingStreetAddress2ET.getText().toString());
            bundle.putString("ShippingZipCode", shippingZipCodeET.getText().toString());
            bundle.putString("ShippingCity", shippingCityET.getText().toString());
            bundle.putString("ShippingState", shippingStateET.getText().toString());
            bundle.putString("ShippingPhoneNumber", shippingPhoneNumberET.getText().toString());
            bundle.putInt("ScrollY", mScrollView.getScrollY());
        }
        return bundle;
    }

    /**
     * Refills the fields from the SaveState bundle in the arguments; each setText runs its
     * watcher, which rebuilds the models. The switch defaults to on, so shipping fields are only
     * restored when it was saved as off.
     */
    public void restoreState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle saveStateBundle = bundle.getBundle("SaveState");
            if (saveStateBundle != null) {
                creditCardFullNameET.setText(saveStateBundle.getString("NameOnCard"));
                streetAddress1ET.setText(saveStateBundle.getString("Address1"));
                streetAddress2ET.setText(saveStateBundle.getString("Address2"));
                zipCodeET.setText(saveStateBundle.getString("ZipCode"));
                cityET.setText(saveStateBundle.getString("City"));
                stateET.setText(saveStateBundle.getString("State"));
                phoneNumberET.setText(saveStateBundle.getString("PhoneNumber"));
                boolean isSameAsBillingSelected = saveStateBundle.getBoolean("IsSameAsBillingSelected", true);
                if (!isSameAsBillingSelected) {
                    ((Switch) mContentView.findViewById(R.id.same_as_billing_switch)).setChecked(false);
                    sameAsBillingOnCheckChanged(false);

                    shippingFirstNameET.setText(saveStateBundle.getString("ShippingFirstName"));
                    shippingLastNameET.setText(saveStateBundle.getString("ShippingLastName"));
                    shippingStreetAddress1ET.setText(saveStateBundle.getString("ShippingAddress1"));
                    shippingStreetAddress2ET.setText(saveStateBundle.getString("ShippingAddress2"));
                    shippingZipCodeET.setText(saveStateBundle.getString("ShippingZipCode"));
                    shippingCityET.setText(saveStateBundle.getString("ShippingCity"));
                    shippingStateET.setText(saveStateBundle.getString("ShippingState"));
                    shippingPhoneNumberET.setText(saveStateBundle.getString("ShippingPhoneNumber"));
                }
                final int scrollY = saveStateBundle.getInt("ScrollY", 0);
                // A zero offset is skipped, leaving the position set by onViewCreated in place.
                if (scrollY > 0) {
                    mScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0, scrollY);
                        }
                    });
                }
            }
        }
    }
}
