/*
 * Collects a new card and its billing address in a form, keeps a NewPayment model in step with
 * every field edit, and submits the card once it has been encrypted. onCreateView binds the views
 * and attaches watchers that route each edit through setNewText into newPayment. The card-number
 * watcher also reformats the digits and picks a brand image. Continue runs handleContinueClicked,
 * which validates with areFormFieldsValid and hands the number to CreditCardUtils; the result
 * comes back to handleSecureCreditCard, which either posts the payment through RestSingleton or
 * opens a shipping-address screen. Address data can also arrive from place suggestions, the
 * five-digit zip lookup, Play services address requests and a contacts import handled in
 * onActivityResult.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AutoCompleteAddress1Adapter;
import com.welmedex.ecomapp.adapter.AutoCompleteCityAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteFullNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteZipcodeAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.AddNewCreditCardInfoBinding;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.CustomErrorEditText;
import com.welmedex.ecomapp.model.NewPayment;
import com.welmedex.ecomapp.model.SecureCreditCard;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.CreditCardUtils;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.ImportAddressHelper;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.identity.intents.UserAddressRequest;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;

import java.util.Calendar;

/**
 * Base for the add-card screens. It implements the Play services connection callbacks and receives
 * the encrypted card from CreditCardUtils through handleSecureCreditCard. Subclasses must supply
 * handleMapResults, and getRequestId reports the runtime subclass name.
 */
abstract class AbstractAddNewCreditCardFragment extends ProgressFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, CreditCardUtils.SecureCreditCardHandler {

    /**
     * The model that setNewText and the import handlers fill field by field. onCreate creates it
     * with an empty billing Address so those writers can set billing fields directly.
     */
    protected NewPayment newPayment;
    private ScrollView mScrollView;
    private int scrollY;
    /**
     * When checked, the address fields are hidden and skipped by areFormFieldsValid.
     * handleSecureCreditCard then either reuses the selected shipping address or navigates to a
     * screen to add one.
     */
    public CheckBox mSameBillingShippingCheckbox;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until getLastKnownLocation fills it. It is handed to the three suggestion adapters and
     * to the zip lookup started from a street suggestion.
     */
    private Location mLastLocation;

    private TextInputLayout creditCardFullNameFloatLabel, creditCardFloatLabel, streetAddress1FloatLabel,
            zipCodeFloatLabel, cityFloatLabel, stateFloatLabel, streetAddress2FloatLabel;
    private EditText creditCardNumberET, stateET;
    private AutoCompleteTextView creditCardFullNameET;
    private AutoCompleteAddress1Adapter streetAddress1Adapter;
    private AutoCompleteTextView streetAddress1ET;
    private EditText streetAddress2ET;
    private AutoCompleteTextView zipCodeET;
    private AutoCompleteZipcodeAdapter zipCodeAdapter;
    private AutoCompleteTextView cityET;
    private AutoCompleteCityAdapter cityAdapter;
    private Button continueButton;

    /**
     * Holds an address that arrived before the form views existed; onViewCreated replays it
     * through handleUserAddress and then clears it.
     */
    private UserAddress importedAddress;

    /**
     * Receives the permission result that importAddressFromContacts asks MyActivity to route back
     * to this fragment; 5029 is the request code used there.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The permission was granted, so retry the import; it now passes its permission check
            // and starts the import intent.
            if (requestCode == 5029 && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importAddressFromContacts();
            } else if (requestCode == 5029 && (grantResults.length == 0
                    || grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_address)).show();

            }

        }
    }

    private Spinner expireDateMonthSpinner;
    private Spinner expireDateYearSpinner;

    private ArrayAdapter yearsAdapter;
    /**
     * One-based month as text, for example "3" for March. initExpirationSpinners seeds it from the
     * calendar, and the selected spinner item later replaces it. That item must parse as an
     * integer, or handleContinueClicked throws.
     */
    private String expirationMonth;
    /**
     * Zero means no year has been chosen yet; setExpirationMonth and setExpirationYear rebuild
     * expirationDate only once this is non-zero.
     */
    private int expirationYear;
    /**
     * Month text and year joined with a slash, checked by areFormFieldsValid;
     * handleContinueClicked rebuilds it before every validation.
     */
    private String expirationDate;
    private LinearLayout expireYearLayout;
    private LinearLayout expireMonthLayout;
    private String ccAfterDelete;
    /**
     * Set in onCreateView and nulled in onDestroyView. The UI-thread block in
     * handleSecureCreditCard checks it so that a late encryption result does not touch views of a
     * destroyed layout.
     */
    private AddNewCreditCardInfoBinding binding;

    /**
     * Each creation starts from a fresh model, so values typed into an earlier instance do not
     * carry over.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newPayment = new NewPayment();
        newPayment.billingAddress = new Address();
    }

    /**
     * The title and page report run on every resume, not only on the first show.
     */
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.billing_info_title_text);
        TealiumHelper.Companion.trackPage("New Card", "Payment", null);
    }

    /**
     * Binds every view and wires the listeners, and the order matters. The card field's
     * error-clearing watcher and the spinners exist before getCCInfoFromCardIO writes arguments
     * into them. The formatting and model watchers are attached only afterwards, so that prefilled
     * text does not pass through them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = AddNewCreditCardInfoBinding.inflate(inflater, container, false);
        binding.getRoot().setContentDescription("Add Credit Card");

        Toolbar toolbar = binding.addNewCreditCardToolbar;
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        // Hides the keyboard before going back so it does not stay open over the previous screen.
        toolbar.setNavigationOnClickListener((view) -> {
            InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());
            getActivity().onBackPressed();
        });
        ((MyActivity) getActivity()).alterHamburgerMenu(null);
        mScrollView = binding.contentContainer;
        creditCardFullNameET = binding.addNewCreditCardInfoNameEditText;
        AutoCompleteFullNameAdapter userAutoCompleteAdapter = new AutoCompleteFullNameAdapter(getActivity());
        creditCardFullNameET.setAdapter(userAutoCompleteAdapter);
        // The keyboard's Next action on the name field submits the whole form instead of moving
        // focus; returning true consumes the action.
        creditCardFullNameET.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_NEXT) {
                handleContinueClicked();
                return true;
            }
            return false;
        });
        creditCardFullNameFloatLabel = binding.addNewCreditCardInfoNameFloatLabel;
        creditCardNumberET = binding.addNewCreditCardInfoCreditCardNumberEditText;
        ((CustomErrorEditText) creditCardNumberET).disableCustomErrorWatcher();
        creditCardNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit, including a setText from code, clears the card error. Code that sets
                // text and then an error must therefore set the error afterwards, as
                // getCCInfoFromCardIO does.
                creditCardFloatLabel.setError(null);
                creditCardFloatLabel.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Assigned after the watcher above is added. This works because that watcher reads the
        // label only on a text change, and the first change comes no earlier than
        // getCCInfoFromCardIO below.
        creditCardFloatLabel = binding.creditCardFloatLabel;
        initExpirationSpinners();

        zipCodeET = binding.addNewCreditCardInfoZipCodeEditText;
        zipCodeFloatLabel = binding.addNewCreditCardInfoZipCodeFloatLabel;
        // Built with mLastLocation as it is now; getLastKnownLocation later pushes a newer
        // location into the adapter.
        zipCodeAdapter = new AutoCompleteZipcodeAdapter(getActivity(), mLastLocation);
        zipCodeET.setAdapter(zipCodeAdapter);
        // Picking a zip suggestion moves focus on to the city field.
        zipCodeET.setOnItemClickListener((adapterView, view, i, l) -> cityET.requestFocusFromTouch());

        // Must run after the zip field, both spinners, the card field and its label are bound. It
        // uses only those, so it can come before the street, city and state fields are assigned.
        getCCInfoFromCardIO();

        streetAddress1ET = binding.addNewCreditCardInfoStreetAddress1EditText;
        streetAddress1FloatLabel = binding.addNewCreditCardInfoStreetAddress1FloatLabel;
        streetAddress1Adapter = new AutoCompleteAddress1Adapter(getActivity(), mLastLocation);
        streetAddress1ET.setAdapter(streetAddress1Adapter);
        streetAddress1ET.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read by the clicked position, so that position must index the same entry
            // in the adapter's items list.
            Prediction p = streetAddress1Adapter.items.get(position);
            // The zip is cleared first because useMapResults writes only into an empty zip field,
            // letting a MapResults event delivered afterwards fill it.
            zipCodeET.setText("");
            PlacesSingleton.getInstance().getZipcodeFromAddress(p.description, PlacesSingleton.AddressType.BILLING, mLastLocation);
            try {
                // Terms are read from the end. For terms ending "Springfield", "IL", "United
                // States", the state becomes "IL" and the city "Springfield". With fewer than
                // three terms a negative index throws; the exception is swallowed below, so
                // whatever was set before it stays and the rest is left unchanged.
                if (p.terms.get(p.terms.size() - 1).value.equals("United States")) {
                    String state = p.terms.get(p.terms.size() - 2).value;
                    // A state term that is not exactly two characters is not copied, but the city
                    // is still filled.
                    if (state.length() == 2)
                        stateET.setText(state != null ? state.toUpperCase() : "");
                    String city = p.terms.get(p.terms.size() - 3).value;
                    cityET.setText(city);
                    // After the city and state are filled, focus jumps past them to the second
                    // street line.
                    streetAddress2ET.requestFocusFromTouch();
                }
            } catch (Exception e) {
                //ignore
            }
        });

        streetAddress2FloatLabel = binding.addNewCreditCardInfoStreetAddress2FloatLabel;
        streetAddress2ET = binding.addNewCreditCardInfoStreetAddress2EditText;

        cityET = binding.addNewCreditCardInfoCityEditText;
        cityFloatLabel = binding.addNewCreditCardInfoCityFloatLabel;
        cityAdapter = new AutoCompleteCityAdapter(getActivity(), mLastLocation);
        cityET.setAdapter(cityAdapter);
        // Picking a city suggestion moves focus on to the state field.
        cityET.setOnItemClickListener((adapterView, view, i, l) -> stateET.requestFocusFromTouch());

        stateET = binding.addNewCreditCardInfoStateEditText;
        stateFloatLabel = binding.addNewCreditCardInfoStateFloatLabel;

        // Each of these fields mirrors every edit into newPayment through setNewText, where the
        // field's view id picks the model property.
        creditCardFullNameET.addTextChangedListener(new CCInfoTextWatcher(creditCardFullNameET));
        streetAddress1ET.addTextChangedListener(new CCInfoTextWatcher(streetAddress1ET));
        streetAddress2ET.addTextChangedListener(new CCInfoTextWatcher(streetAddress2ET));
        zipCodeET.addTextChangedListener(new CCInfoTextWatcher(zipCodeET));
        cityET.addTextChangedListener(new CCInfoTextWatcher(cityET));
        stateET.addTextChangedListener(new CCInfoTextWatcher(stateET));

        ImageView creditCardImageView = binding.creditCardImageView;
        // The card number gets its own watcher, which formats the digits and swaps the brand image
        // as well as updating the model.
        creditCardNumberET.addTextChangedListener(new CCNumberTextWatcher(creditCardNumberET, creditCardImageView));

        continueButton = binding.addNewCreditCardInfoContinueButton;
        continueButton.setOnClickListener((v) -> handleContinueClicked());
        // Do not disable button on typing mistakes, always stay enabled
        continueButton.setEnabled(true);
        mSameBillingShippingCheckbox = binding.sameBillingShippingCheckbox;
        // Checking hides the billing address fields and unchecking shows them; the values already
        // typed stay in the fields and in the model.
        mSameBillingShippingCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                hideAddressFields();
            } else {
                showAddressFields();
            }
        });

        // The checkbox listener reacts only to later changes, so the starting state is set here
        // with the address fields hidden.
        hideAddressFields();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Sets up the month and year spinners and seeds expirationMonth from today. expirationYear is
     * set only when the year spinner reports a selection.
     */
    private void initExpirationSpinners() {
        expireDateMonthSpinner = binding.spinnerMonth;
        String[] mTestArray = getResources().getStringArray(R.array.month_array);

        // Wrap the months
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                mTestArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expireDateMonthSpinner.setAdapter(adapter);
        // Every month selection goes through setExpirationMonth, which replaces the seeded value
        // with the spinner's own text.
        expireDateMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setExpirationMonth(String.valueOf(expireDateMonthSpinner.getSelectedItem()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it is used directly as the spinner index while
        // expirationMonth adds one. In March both give index 2 and month "3".
        expireDateMonthSpinner.setSelection(now.get(Calendar.MONTH));
        expirationMonth = String.valueOf(now.get(Calendar.MONTH) + 1);

        expireMonthLayout = binding.spinnerMonthLayout;
        // A tap anywhere on the surrounding row opens the month dropdown.
        expireMonthLayout.setOnClickListener((v) -> expireDateMonthSpinner.performClick());

        // Consumes every touch on the spinner and mirrors the press state onto the surrounding
        // row. The dropdown opens only on ACTION_UP through performClick, and a cancelled gesture
        // just clears the pressed look.
        expireDateMonthSpinner.setOnTouchListener((view, motionEvent) -> {
            int actionType = motionEvent.getAction();
            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                    expireMonthLayout.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    expireMonthLayout.setPressed(false);
                    expireDateMonthSpinner.performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    expireMonthLayout.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });

        expireDateYearSpinner = binding.spinnerYear;
        // The year items come from DateFormatHelper.getYearsArray; their text must parse as an
        // integer for the listener below.
        yearsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DateFormatHelper.getYearsArray());
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        expireDateYearSpinner.setAdapter(yearsAdapter);
        expireDateYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Integer.parseInt throws NumberFormatException if a year item's text is not
                // numeric.
                setExpirationYear(Integer.parseInt(String.valueOf(expireDateYearSpinner.getSelectedItem())));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        expireYearLayout = binding.spinnerYearLayout;
        expireYearLayout.setOnClickListener((v) -> expireDateYearSpinner.performClick());

        // Same touch handling as the month spinner, applied to the year row.
        expireDateYearSpinner.setOnTouchListener((view, motionEvent) -> {
            int actionType = motionEvent.getAction();
            switch (actionType) {
                case MotionEvent.ACTION_DOWN:
                    expireYearLayout.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    expireYearLayout.setPressed(false);
                    expireDateYearSpinner.performClick();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    expireYearLayout.setPressed(false);
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * Hides the float labels that wrap the fields. The text and the model values stay, and
     * validation skips these fields only because it checks the checkbox, not visibility.
     */
    private void hideAddressFields() {
        binding.billingAddressHeader.setVisibility(View.GONE);
        streetAddress1FloatLabel.setVisibility(View.GONE);
        streetAddress2FloatLabel.setVisibility(View.GONE);
        zipCodeFloatLabel.setVisibility(View.GONE);
        cityFloatLabel.setVisibility(View.GONE);
        stateFloatLabel.setVisibility(View.GONE);
    }

    /**
     * The counterpart of hideAddressFields; it is public, so code outside the checkbox listener
     * can reveal the fields too.
     */
    public void showAddressFields() {
        binding.billingAddressHeader.setVisibility(View.VISIBLE);
        streetAddress1FloatLabel.setVisibility(View.VISIBLE);
        streetAddress2FloatLabel.setVisibility(View.VISIBLE);
        zipCodeFloatLabel.setVisibility(View.VISIBLE);
        cityFloatLabel.setVisibility(View.VISIBLE);
        stateFloatLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Receives MapResults posted on the Otto bus. It fills the zip only while the field is empty,
     * using the first postal_code component of the first result. An empty result list or a null
     * along the way throws inside the try and is ignored.
     */
    @Subscribe
    public void useMapResults(MapResults mapResults) {
        try {
            if (zipCodeET != null && zipCodeET.getText().length() == 0) {
                // Fill the zip code from the first result's postal code component
                for (AddressComponent component : mapResults.results.get(0).addressComponents) {
                    if (component.types.contains("postal_code")) {
                        zipCodeET.setText(component.longName);
                        // Stops at the first postal code found so a later component cannot
                        // overwrite it.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            //Ignore
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
        // Runs only when App.useAutoFillFields() is true. The address values are filled only while
        // the street field itself reports VISIBLE.
        if (App.useAutoFillFields()) {
            // Test fields, autofill for easier debugging
            creditCardNumberET.setText("4012000077777777");
            creditCardFullNameET.setText("Alex Sample");
            if (streetAddress1ET.getVisibility() == View.VISIBLE) {
                streetAddress1ET.setText("100 Sample Lane");
                zipCodeET.setText("84094");
                cityET.setText("Sandy");
                stateET.setText("UT");
            }
        }

        // Sometimes the views aren't instantiated the first time they scroll and
        // therefore the error doesn't scroll into view correctly.
        // The Runnable will fire after the views are instantiated.
        mScrollView.post(new Runnable() {
            public void run() {
                if (mScrollView != null) {
                    mScrollView.scrollTo(0, scrollY);
                }
            }
        });

        // Applies an address that arrived before the views existed, then clears it so it is not
        // applied twice.
        if (importedAddress != null) {
            handleUserAddress(importedAddress);
            importedAddress = null;
        }
    }

    /**
     * Checks READ_CONTACTS. Without it, this registers PermissionFragmentResultImpl with the
     * activity and requests the permission under code 5029; a grant calls this method again. With
     * the permission, ImportAddressHelper starts the import with this fragment passed in.
     */
    private void importAddressFromContacts() {
        int hasReadContactsPermission = getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS);
        if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
            ((MyActivity) getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
            ((MyActivity) getActivity()).doRequestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    5029);
            return;
        }
        ImportAddressHelper.startImportIntent(AbstractAddNewCreditCardFragment.this);
    }

    /**
     * Recomputes the expiration from the current month and year and validates the form. Only on
     * success does it hide the content and hand the digits to CreditCardUtils, whose result
     * returns through handleSecureCreditCard.
     */
    private void handleContinueClicked() {
        // The day of the month is fixed at 1, so the stored date is the first day of the expiry
        // month. parseInt throws if expirationMonth is not numeric text.
        newPayment.expirationDate = DateFormatHelper
                .buildEpochDateString(Integer.parseInt(expirationMonth), 1, expirationYear);

        // Rebuilt here unconditionally, even while expirationYear is still 0, because the setters
        // skip the rebuild in that case.
        expirationDate = DateFormatHelper.getMonthFormattedString(String.valueOf(expirationMonth)) + "/" + expirationYear;

        if (areFormFieldsValid()) {
            // The content stays hidden while encryption runs; the invalid-number branch of
            // handleSecureCreditCard shows it again.
            setContentShown(false);
            CreditCardUtils creditCardUtils = new CreditCardUtils();
            creditCardUtils.encryptCreditCardNumber(getActivity(), newPayment.cardNumber,
                    AbstractAddNewCreditCardFragment.this, newPayment, getRequestId());
        }
    }

    /**
     * Applies the encryption result. A valid checksum copies the encrypted number, the last four
     * digits and the card type into the field model, then posts or navigates. An invalid one
     * restores the form with a card-number error.
     */
    @Override
    public void handleSecureCreditCard(final SecureCreditCard secureCreditCard, final NewPayment newPayment,
                                       final String requestId) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // View work is posted to the UI thread. The second null check inside covers the view or
        // the activity going away before the posted block runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding == null || getActivity() == null) {
                    return;
                }
                if (secureCreditCard.isCreditCardMod10Valid) {
                    // The parameter newPayment shadows the field, so the field is reached through
                    // the qualified this.
                    AbstractAddNewCreditCardFragment.this.newPayment.encryptedCardNumber = secureCreditCard.encryptedCreditCardNumber;
                    AbstractAddNewCreditCardFragment.this.newPayment.lastFour = secureCreditCard.lastFourCreditCardNumber;
                    AbstractAddNewCreditCardFragment.this.newPayment.paymentType = secureCreditCard.creditCardType;
                    setContentShown(false);
                    InputUtils.dismissSoftKeyboard(getActivity(), binding.getRoot());

                    // The route depends, in order, on the menu flag, then on the current fragment
                    // being the exam checkout screen, then on the same-as-shipping state.
                    if (isFromMenu()) {
                        RestSingleton.getInstance().addPayment(AbstractAddNewCreditCardFragment.this.newPayment, getRequestId(), null);
                    } else if (App.getCurrentFragment() instanceof ExamCheckoutAddCreditCardFragment) {
                        Bundle args = new Bundle();
                        // This newPayment is the method parameter, not the field updated just
                        // above.
                        args.putParcelable("NewPayment", newPayment);
                        args.putBoolean("IsInExamCheckoutFlow", true);
                        args.putBoolean("BillingSameAsShipping", billingSameAsShippingChecked());
                        FragmentNavigationManager
                                .navigateToFragment(
                                        getActivity(), ExamCheckoutAddShippingAddressFragment.class, true, args,
                                        FragmentNavigationManager.NavAnimDirection.FORWARD);
                    } else {
                        // Billing is the same as shipping but no shipping address has been chosen
                        // yet, so open the add-shipping screen and carry the payment in its
                        // arguments instead of posting it.
                        if (mSameBillingShippingCheckbox.isChecked() && App.selectedShippingAddress == null) {
                            Bundle args = new Bundle();
                            args.putParcelable("NewPayment", newPayment);
                            args.putBoolean("BillingSameAsShipping", billingSameAsShippingChecked());
                            FragmentNavigationManager
                                    .navigateToFragment(
                                            getActivity(), AddShippingAddressFragment.class, true, args,
                                            FragmentNavigationManager.NavAnimDirection.FORWARD);
                        } else {
                            // Only a checked, visible box with an existing shipping address
                            // replaces the billing address. The assignment shares the shipping
                            // address object, so setting isBilling marks that same object.
                            if (mSameBillingShippingCheckbox.isChecked() && mSameBillingShippingCheckbox.getVisibility() == View.VISIBLE && App.selectedShippingAddress != null) {
                                AbstractAddNewCreditCardFragment.this.newPayment.billingAddress = App.selectedShippingAddress.address;
                                AbstractAddNewCreditCardFragment.this.newPayment.billingAddress.isBilling = true;
                            }
                            RestSingleton.getInstance().addPayment(AbstractAddNewCreditCardFragment.this.newPayment, getRequestId(), null);
                        }
                    }
                } else {
                    // The checksum failed: show the form again, put the card-number error on the
                    // field and focus it.
                    setContentShown(true);
                    creditCardFloatLabel.setErrorEnabled(true);
                    creditCardFloatLabel.setError(getString(R.string.error_cc_number));
                    creditCardNumberET.requestFocus();
                }
            }
        });
    }

    /**
     * Uses the runtime class name, so each subclass tags its encryption and addPayment requests
     * with its own id.
     */
    public String getRequestId() {
        return this.getClass().getName();
    }

    /**
     * Copies one field's text into newPayment, with the view id choosing the property; ids not
     * listed leave the model untouched.
     */
    private void setNewText(View view, Editable editable) {
        String value = editable.toString();
        switch (view.getId()) {
            case R.id.addNewCreditCardInfoNameEditText:
                newPayment.nameOnCard = value;
                // Splits at the first space: "Ann Lee Smith" gives first name "Ann" and last name
                // "Lee Smith".
                newPayment.billingAddress.firstName = StringUtils.substringBefore(value, " ");
                newPayment.billingAddress.lastName = StringUtils.substringAfter(value, " ");
                // When the text after the first space comes back empty, the last name copies the
                // first name, so both billing name fields are filled.
                if (newPayment.billingAddress.lastName.length() == 0) {
                    newPayment.billingAddress.lastName = StringUtils.substringBefore(value, " ");
                }
                creditCardFullNameFloatLabel.setError(null);
                creditCardFullNameFloatLabel.setErrorEnabled(false);
                break;
            case R.id.addNewCreditCardInfoCreditCardNumberEditText:
                // Spaces added by the formatter are stripped, so "4111 1111" is stored as
                // "41111111".
                value = value.replace(" ", "");
                newPayment.cardNumber = value;
                break;
            case R.id.addNewCreditCardInfoStreetAddress1EditText:
                newPayment.billingAddress.address1 = value;
                break;
            case R.id.addNewCreditCardInfoStreetAddress2EditText:
                newPayment.billingAddress.address2 = value;
                break;
            case R.id.addNewCreditCardInfoZipCodeEditText:
                newPayment.billingAddress.postalCode = value;
                // Exactly five characters start the city and state lookup. When the Handler gets
                // its message, updateCityAndState copies the model's city and state into the
                // fields, and their watchers write them back through setNewText.
                if (newPayment.billingAddress.postalCode.length() == 5) {
                    // The no-argument Handler binds to the current thread's Looper. This code runs
                    // from afterTextChanged on the UI thread, so handleMessage runs there too.
                    Handler h = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            updateCityAndState(newPayment);
                        }
                    };
                    AddressUtils.setCityAndStateFromZip(newPayment.billingAddress, newPayment.billingAddress.postalCode, h);
                }
                break;
            case R.id.addNewCreditCardInfoCityEditText:
                newPayment.billingAddress.city = value;
                break;
            case R.id.addNewCreditCardInfoStateEditText:
                // The state is stored in upper case, so "ut" is kept as "UT".
                newPayment.billingAddress.state = value != null ? value.toUpperCase() : "";
                break;
        }
    }

    /**
     * Writes the model's city and state into the form. Its guards skip any field not yet bound,
     * because it can be reached from a Handler message.
     */
    public void updateCityAndState(NewPayment newPayment) {
        if (cityET != null)
            cityET.setText(newPayment.billingAddress.city);
        if (stateET != null)
            stateET.setText(newPayment.billingAddress.state != null ? newPayment.billingAddress.state.toUpperCase() : "");
    }

    /**
     * Shows an error on every invalid field but focuses only the first one, which the isValid
     * guards ensure. An expired date is the one case that stops early.
     */
    private boolean areFormFieldsValid() {
        boolean isValid = true;
        // The three card checks are exclusive: the expiration date is checked only when the number
        // is valid and of a known type.
        if (!PaymentHelper.isCreditCardNumberValid(newPayment.cardNumber)) {
            creditCardFloatLabel.setErrorEnabled(true);
            creditCardFloatLabel.setError(getString(R.string.error_cc_number));
            creditCardNumberET.requestFocus();
            isValid = false;
        } else if (PaymentHelper.getCreditCardType(newPayment.cardNumber) == ChargeType.Unknown) {
            creditCardFloatLabel.setErrorEnabled(true);
            creditCardFloatLabel.setError(getString(R.string.error_unrecognized_card));
            creditCardNumberET.requestFocus();
            isValid = false;
        } else if (PaymentHelper.isExpirationDateValid(expirationDate, false)) {
            creditCardFloatLabel.setError(null);
            creditCardFloatLabel.setErrorEnabled(false);
        } else {
            ActivityUtils.getErrorDialog(getActivity(), getString(R.string.error_cc_expired)).show();
            return false;
        }
        if (StringUtils.isBlank(newPayment.nameOnCard)) {
            creditCardFullNameFloatLabel.setErrorEnabled(true);
            creditCardFullNameFloatLabel.setError(getString(R.string.error_name));
            // The name error is always shown, but focus moves here only if no earlier field
            // failed.
            if (isValid) {
                creditCardFullNameET.requestFocus();
                isValid = false;
            }
        } else {
            creditCardFullNameFloatLabel.setError(null);
            creditCardFullNameFloatLabel.setErrorEnabled(false);
        }
        // With billing the same as shipping, none of the address fields is checked, and any errors
        // they still show stay as they are.
        if (!mSameBillingShippingCheckbox.isChecked()) {
            if (StringUtils.isBlank(newPayment.billingAddress.address1)) {
                streetAddress1FloatLabel.setErrorEnabled(true);
                streetAddress1FloatLabel.setError(getString(R.string.error_address));
                if (isValid) {
                    streetAddress1ET.requestFocus();
                    isValid = false;
                }
            } else {
                streetAddress1FloatLabel.setError(null);
                streetAddress1FloatLabel.setErrorEnabled(false);
            }
            if (!PaymentHelper.isZipCodeValid(newPayment.billingAddress.postalCode)) {
                zipCodeFloatLabel.setErrorEnabled(true);
                zipCodeFloatLabel.setError(getString(R.string.error_zip_code));
                if (isValid) {
                    zipCodeET.requestFocus();
                    isValid = false;
                }
            } else {
                zipCodeFloatLabel.setError(null);
                zipCodeFloatLabel.setErrorEnabled(false);
            }
            if (StringUtils.isBlank(newPayment.billingAddress.city)) {
                cityFloatLabel.setErrorEnabled(true);
                cityFloatLabel.setError(getString(R.string.error_city));
                if (isValid) {
                    cityET.requestFocus();
                    isValid = false;
                }
            } else {
                cityFloatLabel.setError(null);
                cityFloatLabel.setErrorEnabled(false);
            }
            // Two checks run on an upper-cased copy, first the length and then the membership,
            // with a null state checked as empty text. Each has its own error message.
            if (!PaymentHelper.isStateAbbreviationTwoLetters(newPayment.billingAddress.state != null ? newPayment.billingAddress.state.toUpperCase() : "")) {
                stateFloatLabel.setErrorEnabled(true);
                stateFloatLabel.setError(getString(R.string.error_state));
                if (isValid) {
                    stateET.requestFocus();
                    isValid = false;
                }
            } else if (!PaymentHelper.isStateValid(newPayment.billingAddress.state != null ? newPayment.billingAddress.state.toUpperCase() : "")) {
                stateFloatLabel.setErrorEnabled(true);
                stateFloatLabel.setError(getString(R.string.error_invalid_state));
                if (isValid) {
                    stateET.requestFocus();
                    isValid = false;
                }
            } else {
                stateFloatLabel.setError(null);
                stateFloatLabel.setErrorEnabled(false);
            }
        }
        return isValid;
    }

    /**
     * Adds a space after every fourth digit up to index 15. "4111111111111111" gives "4111 1111
     * 1111 1111", and a partial "4111" gives "4111 " with a trailing space.
     */
    public String getFormattedStandardCC(String ccNum) {
        String ccNotFormatted = "";

        for (int i = 0; i < ccNum.length(); i++) {
            ccNotFormatted = ccNotFormatted + ccNum.charAt(i);
            if ((i + 1) % 4 == 0 && i < 15) ccNotFormatted = ccNotFormatted + " ";
        }

        return ccNotFormatted;
    }

    /**
     * Groups as 4-6-5 by adding spaces after indexes 3 and 9. "371234567890123" gives "3712 345678
     * 90123", and "3712" gives "3712 " with a trailing space.
     */
    public String getFormattedAmericanExpressCC(String ccNum) {
        String ccNotFormatted = "";

        for (int i = 0; i < ccNum.length(); i++) {
            ccNotFormatted = ccNotFormatted + ccNum.charAt(i);
            if (i == 3 || i == 9) ccNotFormatted = ccNotFormatted + " ";
        }

        return ccNotFormatted;
    }

    /**
     * Same 4-6 split as getFormattedAmericanExpressCC: "36123456789012" gives "3612 345678 9012".
     */
    public String getFormattedDiscoverCC(String ccNum) {
        String ccNotFormatted = "";

        for (int i = 0; i < ccNum.length(); i++) {
            ccNotFormatted = ccNotFormatted + ccNum.charAt(i);
            if (i == 3 || i == 9) ccNotFormatted = ccNotFormatted + " ";
        }

        return ccNotFormatted;
    }

    /**
     * Only successful results are handled. Code 1 matches the requestUserAddress call in
     * onConnected, and code 5017 carries data that ImportAddressHelper parses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Guards against a missing intent, missing extras or a missing address key
                    // before the cast.
                    if (data != null && data.getExtras() != null
                            && data.getExtras().containsKey("com.google.android.gms.identity.intents.EXTRA_ADDRESS")) {
                        UserAddress userAddress = (UserAddress) data.getExtras()
                                .get("com.google.android.gms.identity.intents.EXTRA_ADDRESS");
                        // Fills the form now, or stores the address until onViewCreated if the
                        // views are not yet bound.
                        handleUserAddress(userAddress);
                    }
                    break;
                case 5017:
                    // Only non-null values overwrite the model, so anything the import lacks keeps
                    // what the user typed. The model is written first, and each setText then
                    // writes the same value back through the field watchers. Phone, second street
                    // line and country reach only the model.
                    Handler h = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            String phoneNumber = msg.getData().getString("phoneNumber");
                            String address1 = msg.getData().getString("address1");
                            String address2 = msg.getData().getString("address2");
                            String city = msg.getData().getString("city");
                            String country = msg.getData().getString("country");
                            String postalcode = msg.getData().getString("postalCode");
                            String state = msg.getData().getString("state");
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
                            if (postalcode != null) {
                                newPayment.billingAddress.postalCode = postalcode;
                            }
                            if (state != null) {
                                newPayment.billingAddress.state = state != null ? state.toUpperCase() : "";
                            }
                            if (address1 != null && streetAddress1ET != null) {
                                streetAddress1ET.setText(address1);
                            }
                            if (postalcode != null && zipCodeET != null) {
                                zipCodeET.setText(postalcode);
                            }
                            if (city != null && cityET != null) {
                                cityET.setText(city);
                            }
                            if (state != null && stateET != null) {
                                stateET.setText(state != null ? state.toUpperCase() : "");
                            }
                        }
                    };

                    ImportAddressHelper.populateModelWithIntentData(getActivity(), data, h, true);

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Reads the "NewSubscription" argument; it is false when there are no arguments or the key is
     * absent.
     */
    public boolean isNewSubscription() {
        return BundleUtils.Companion.getBooleanFromBundle(getArguments(), "NewSubscription", false);
    }

    /**
     * Prefills the form from the fragment arguments. The card field and its icon are formatted
     * here directly, because CCNumberTextWatcher is not attached yet when this runs.
     */
    public void getCCInfoFromCardIO() {
        Bundle args = getArguments();

        if (args != null) {
            String value = null;

            // The zip is set even when the key is absent, to the default ""; the zip model watcher
            // is attached later, so this text does not reach billingAddress.
            value = ActivityUtils.getBundleString(args, "PostalCode", "");
            zipCodeET.setText(value);

            if (args.containsKey("ExpirationMonth")) {
                // The argument is a one-based month, so index month-1 is selected: 3 selects index
                // 2. The calendar default never applies because the key was checked first.
                int month = args.getInt("ExpirationMonth", Calendar.getInstance().get(Calendar.MONTH));
                expireDateMonthSpinner.setSelection(month - 1);
                expirationMonth = String.valueOf(month);
            }
            if (args.containsKey("ExpirationYear")) {
                // The spinner is positioned by the four-digit form of the argument, while
                // expirationYear takes the argument as given.
                int year = args.getInt("ExpirationYear", Calendar.getInstance().get(Calendar.YEAR));
                expireDateYearSpinner.setSelection(yearsAdapter
                        .getPosition(Integer.valueOf(DateFormatHelper.convertToFourDigitYear(year))));
                expirationYear = year;
            }

            value = ActivityUtils.getBundleString(args, "CardNumber", "");
            if (StringUtils.isNotEmpty(value)) {
                String beginningCC = value;
                ImageView creditCardImageView = binding.creditCardImageView;
                // The same prefix rules as the watcher pick the grouping and the icon: 34 or 37,
                // then 36, then 4 or 51 to 55 within the standard grouping.
                if (beginningCC.startsWith("37") || beginningCC.startsWith("34")) {

                    creditCardNumberET.setText(getFormattedAmericanExpressCC(value));
                    creditCardImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.amex));

                } else if (beginningCC.startsWith("36")) {

                    creditCardNumberET.setText(getFormattedDiscoverCC(value));
                    creditCardImageView.setImageDrawable(getResources().getDrawable(
                            R.drawable.discover));

                } else {
                    creditCardNumberET.setText(getFormattedStandardCC(value));

                    if (beginningCC.startsWith("4")) {

                        creditCardImageView.setImageDrawable(getResources().getDrawable(
                                R.drawable.visa));

                    } else if (beginningCC.startsWith("51")
                            || beginningCC.startsWith("52")
                            || beginningCC.startsWith("53")
                            || beginningCC.startsWith("54")
                            || beginningCC.startsWith("55")) {

                        creditCardImageView.setImageDrawable(getResources().getDrawable(
                                R.drawable.mastercard));

                    } else {
                        creditCardImageView.setImageDrawable(getResources().getDrawable(
                                R.drawable.unknown_card));
                    }
                }
                // The model takes the raw argument. The errors are set only after setText, because
                // the card field's first watcher clears errors on every text change.
                newPayment.cardNumber = value;
                if (!PaymentHelper.isCreditCardNumberValid(newPayment.cardNumber)) {
                    creditCardFloatLabel.setErrorEnabled(true);
                    creditCardFloatLabel.setError(getString(R.string.error_cc_number));
                } else if (PaymentHelper.getCreditCardType(newPayment.cardNumber) == ChargeType.Unknown) {
                    creditCardFloatLabel.setErrorEnabled(true);
                    creditCardFloatLabel.setError(getString(R.string.error_unrecognized_card));
                } else {
                    creditCardFloatLabel.setError(null);
                    creditCardFloatLabel.setErrorEnabled(false);
                }
            }
        }
    }

    /**
     * Keeps the card field formatted as the user types. It mirrors the digits into newPayment
     * through setNewText, picks the brand image and length filter from the prefix, and handles
     * deleting an inserted space.
     */
    private class CCNumberTextWatcher implements TextWatcher {
        private EditText mView;
        private final ImageView creditCardImage;
        /**
         * Set while this watcher edits the text itself, so the nested watcher calls that those
         * edits trigger return without doing anything.
         */
        private boolean mFormatting;
        private boolean mDeletingSpace;
        private boolean mDeletingBackward;
        /**
         * The index of the space being deleted, recorded in beforeTextChanged for use in
         * afterTextChanged.
         */
        private int mSpaceStart;

        /**
         * Maximum lengths as digits and as formatted text: 16 digits plus 3 spaces is 19, 15 plus
         * 2 is 17, and 14 plus 2 is 16.
         */
        public static final int STANDARD_CC_MAX_LENGTH_NO_FORMATTING = 16;
        public static final int STANDARD_CC_MAX_LENGTH_WITH_FORMATTING = 19;
        public static final int AMEX_MAX_LENGTH_NO_FORMATTING = 15;
        public static final int AMEX_MAX_LENGTH_WITH_FORMATTING = 17;
        public static final int DISCOVER_MAX_LENGTH_NO_FORMATTING = 14;
        public static final int DISCOVER_MAX_LENGTH_WITH_FORMATTING = 16;

        private CCNumberTextWatcher(View view, ImageView creditCardImage) {
            super();
            mView = (EditText) view;
            this.creditCardImage = creditCardImage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!mFormatting) {
                // Set our variables for use in afterTextChanged()
                int selStart = Selection.getSelectionStart(s);
                int selEnd = Selection.getSelectionEnd(s);
                // Matches a single-character deletion of a space with a plain caret; a range
                // selection or a paste does not count.
                if (s.length() > 1 // Can delete another character
                        && count == 1 // Deleting only one character
                        && after == 0 // Result of the deletion
                        && s.charAt(start) == ' ' // Deleting a space
                        && selStart == selEnd) { // No range selection

                    mDeletingSpace = true;
                    mSpaceStart = start;
                    // Backward means the caret sat just after the space, as with backspace;
                    // otherwise it is a forward delete.
                    mDeletingBackward = selStart == start + 1;

                } else {
                    mDeletingSpace = false;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mFormatting) {

                // The flag is set before any edit, because s.delete and the setText calls below
                // re-enter this watcher.
                mFormatting = true;
                // Deleting a space also removes the digit beside it. A backspace on "4111 "
                // records space index 4 and leaves "4111"; delete(3,4) then leaves "411", which
                // reformats as "411".
                if (mDeletingSpace) {
                    if (mSpaceStart > 0) {
                        if (mDeletingBackward) {
                            if (mSpaceStart - 1 < s.length()) {
                                s.delete(mSpaceStart - 1, mSpaceStart);
                            }
                        } else {
                            if (mSpaceStart < s.length()) {
                                s.delete(mSpaceStart, mSpaceStart + 1);
                            }
                        }
                    }
                }
                // The caret is captured before reformatting so the format methods can restore it.
                int selectionEnd = mView.getSelectionEnd();
                String workingString = s.toString();

                // TODO Fix hack below
                // If the users deletes a space in the card number we just re-add it and set text again
                if (StringUtils.isNotBlank(ccAfterDelete) && (!s.toString().equals(ccAfterDelete))) {
                    if ((ccAfterDelete.startsWith("37") || ccAfterDelete.startsWith("34")) //
                            || !(getFormattedStandardCC(ccAfterDelete).equals(s.toString()))) {
                        if (!(ccAfterDelete.startsWith("37") || ccAfterDelete.startsWith("34")) //
                                || !(getFormattedAmericanExpressCC(ccAfterDelete).equals(s.toString()))) {
                            mView.setText(ccAfterDelete);
                            selectionEnd = selectionEnd - 1;
                            if (ccAfterDelete.charAt(selectionEnd - 1) == ' ') {
                                selectionEnd = selectionEnd - 1;
                            }
                            mView.setSelection(selectionEnd);
                            ccAfterDelete = null;
                            mFormatting = false;
                            return;
                        }
                    }
                }
                // Setup objects to handle setting the new text
                setNewText(mView, s);

                if ((workingString.startsWith("37") || workingString.startsWith("34"))) {

                    creditCardImage.setImageDrawable(getResources().getDrawable(R.drawable.amex));

                    // Formats the number and chops any digit beyond 15, then caps the formatted
                    // length at 17 so typing stops there.
                    formatAmericanExpressCC(selectionEnd);
                    // Handle American Express numbers longer than 15 digits
                    if (mView.getText().toString().replaceAll(" ", "").length() > AMEX_MAX_LENGTH_NO_FORMATTING) {
                        mView.setText(StringUtils.chop(mView.getText().toString()));
                        mView.setSelection(mView.getText().toString().length());
                    }
                    mView.setFilters(
                            new InputFilter[]{new InputFilter.LengthFilter(AMEX_MAX_LENGTH_WITH_FORMATTING)});

                } else if (workingString.startsWith("36")) {

                    creditCardImage.setImageDrawable(getResources().getDrawable(R.drawable.discover));
                    // Same steps for the 36 prefix, with a 14-digit limit and a 16-character
                    // filter.
                    formatDiscoverCC(selectionEnd);
                    // Handle Discover numbers longer than 14 digits
                    if (mView.getText().toString().replaceAll(" ", "").length() > DISCOVER_MAX_LENGTH_NO_FORMATTING) {
                        mView.setText(StringUtils.chop(mView.getText().toString()));
                        mView.setSelection(mView.getText().toString().length());
                    }
                    mView.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(DISCOVER_MAX_LENGTH_WITH_FORMATTING)});
                } else {
                    if (workingString.startsWith("4")) {

                        creditCardImage.setImageDrawable(getResources().getDrawable(R.drawable.visa));

                    } else if (workingString.startsWith("51")
                            || workingString.startsWith("52")
                            || workingString.startsWith("53")
                            || workingString.startsWith("54")
                            || workingString.startsWith("55")) {

                        creditCardImage.setImageDrawable(getResources().getDrawable(R.drawable.mastercard));

                    } else {
                        creditCardImage.setImageDrawable(getResources().getDrawable(R.drawable.unknown_card));
                    }

                    // Set before formatting, so a shorter American Express or Discover filter
                    // does not cut the reformatted number.
                    mView.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(STANDARD_CC_MAX_LENGTH_WITH_FORMATTING)});
                    formatStandardCC(selectionEnd);
                }
                // Cleared only after all reformatting, so the next user edit is handled again.
                mFormatting = false;
                continueButton.setEnabled(true);
            }
        }

        /**
         * Replaces the text only when it differs, then clamps the caret and steps it over a space.
         * Typing the fourth digit yields "4111 " with the caret at 4, which moves to 5 past the
         * new space.
         */
        private void formatStandardCC(int selectionEnd) {
            String ccNumber = getFormattedStandardCC(newPayment.cardNumber);

            if (!creditCardNumberET.getText().toString().equals(ccNumber)) {
                creditCardNumberET.setText(ccNumber);
                if (selectionEnd > ccNumber.length())
                    selectionEnd = ccNumber.length();

                if (selectionEnd < ccNumber.length() && ccNumber.charAt(selectionEnd) == ' ') {
                    selectionEnd = selectionEnd + 1;
                }

                creditCardNumberET.setSelection(selectionEnd);
            }
        }

        private void formatAmericanExpressCC(int selectionEnd) {
            // The model is cut to 15 digits before formatting, so a 16th digit typed is dropped
            // from both the model and the field.
            if (newPayment.cardNumber.length() > AMEX_MAX_LENGTH_NO_FORMATTING)
                newPayment.cardNumber = newPayment.cardNumber.substring(0, AMEX_MAX_LENGTH_NO_FORMATTING);
            String ccNumber = getFormattedAmericanExpressCC(newPayment.cardNumber);

            if (!creditCardNumberET.getText().toString().equals(ccNumber)) {
                creditCardNumberET.setText(ccNumber);
                if (selectionEnd > ccNumber.length())
                    selectionEnd = ccNumber.length();

                if (selectionEnd < ccNumber.length() && ccNumber.charAt(selectionEnd) == ' ') {
                    selectionEnd = selectionEnd + 1;
                }
                creditCardNumberET.setSelection(selectionEnd);
            }
        }

        private void formatDiscoverCC(int selectionEnd) {
            // The model is cut to 14 digits before formatting, the same way as for the 15-digit
            // grouping.
            if (newPayment.cardNumber.length() > DISCOVER_MAX_LENGTH_NO_FORMATTING)
                newPayment.cardNumber = newPayment.cardNumber.substring(0, DISCOVER_MAX_LENGTH_NO_FORMATTING);
            String ccNumber = getFormattedDiscoverCC(newPayment.cardNumber);

            if (!creditCardNumberET.getText().toString().equals(ccNumber)) {
                creditCardNumberET.setText(ccNumber);
                if (selectionEnd > ccNumber.length())
                    selectionEnd = ccNumber.length();

                if (selectionEnd < ccNumber.length() && ccNumber.charAt(selectionEnd) == ' ') {
                    selectionEnd = selectionEnd + 1;
                }
                creditCardNumberET.setSelection(selectionEnd);
            }
        }
    }

    /**
     * Copies each finished edit of a name or address field into newPayment through setNewText; the
     * constructor's view supplies the id that picks the property.
     */
    private class CCInfoTextWatcher implements TextWatcher {
        private View mView;

        private CCInfoTextWatcher(View view) {
            super();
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

    /**
     * With saved payments present, this asks Play services for a user address under request code
     * 1, which onActivityResult handles. The location is read only when fine-location permission
     * is already granted.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (App.payments != null && App.payments.size() > 0) {
            UserAddressRequest request = UserAddressRequest.newBuilder().build();
            com.google.android.gms.identity.intents.Address.requestUserAddress(
                    mGoogleApiClient, request, 1);
        }
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLastKnownLocation();
        }
    }

    /**
     * Does nothing without a client. Otherwise it reads the last location and pushes it into each
     * adapter, because they were built with whatever mLastLocation held in onCreateView.
     */
    public void getLastKnownLocation() {
        if (mGoogleApiClient == null) return;
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (streetAddress1Adapter != null)
            streetAddress1Adapter.setLastLocation(mLastLocation);
        if (cityAdapter != null)
            cityAdapter.setLastLocation(mLastLocation);
        if (zipCodeAdapter != null)
            zipCodeAdapter.setLastLocation(mLastLocation);
    }

    /**
     * Nothing is done on suspension; the last location already read stays in use.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * A failed connection is ignored, so no address request or location read happens.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Uses the name field as the marker for bound views. When it is null, the address waits in
     * importedAddress; otherwise the fields are filled and their watchers update the model. The
     * state is upper-cased, and a null state becomes empty text.
     */
    private void handleUserAddress(UserAddress userAddress) {
        if (creditCardFullNameET == null) {
            importedAddress = userAddress;
        } else {
            creditCardFullNameET.setText(userAddress.getName());
            streetAddress1ET.setText(userAddress.getAddress1());
            streetAddress2ET.setText(userAddress.getAddress2());
            zipCodeET.setText(userAddress.getPostalCode());
            cityET.setText(userAddress.getLocality());
            String state = userAddress.getAdministrativeArea();
            stateET.setText(state != null ? state.toUpperCase() : "");
        }
    }

    /**
     * Zero or a missing month leaves expirationDate unchanged until both parts are known.
     */
    private void setExpirationYear(int year) {
        expirationYear = year;
        if (expirationMonth != null && expirationYear != 0) {
            expirationDate = DateFormatHelper.getMonthFormattedString(expirationMonth) + "/" + expirationYear;
        }
    }

    /**
     * The month text is passed to DateFormatHelper.getMonthFormattedString only once a non-zero
     * year exists.
     */
    private void setExpirationMonth(String month) {
        expirationMonth = month;
        if (expirationMonth != null && expirationYear != 0) {
            expirationDate = DateFormatHelper.getMonthFormattedString(expirationMonth) + "/" + expirationYear;
        }
    }

    /**
     * Reads the "IsFromMenu" argument; when true, handleSecureCreditCard posts the payment
     * directly without any navigation.
     */
    boolean isFromMenu() {
        return getArguments() != null && getArguments().getBoolean("IsFromMenu", false);
    }

    /**
     * Each subclass supplies its own MapResults handling.
     */
    abstract void handleMapResults(MapResults mapResults);

    /**
     * Read when the shipping-address navigation arguments are built, so the next screen knows
     * whether billing should match shipping.
     */
    boolean billingSameAsShippingChecked() {
        return mSameBillingShippingCheckbox.isChecked();
    }

}
