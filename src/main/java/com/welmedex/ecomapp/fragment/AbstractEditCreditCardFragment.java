/*
 * Edits the billing details of one saved card from the app-wide list App.payments, picked by the
 * PaymentToken argument. onCreate copies the matching Payment into editedPayment, and onCreateView
 * builds and fills the form. Each field's CCInfoTextWatcher writes typed text back into
 * editedPayment through setNewText, while the spinner listeners rebuild its expiration date.
 * Street, city and ZIP autocomplete adapters get device locations from getLastKnownLocation, and
 * picking an address or typing a five-character ZIP fills related fields. Continue runs
 * areFormFieldsValid, then sends editedPayment to RestSingleton.editPayment; delete asks for
 * confirmation first.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AutoCompleteAddress1Adapter;
import com.welmedex.ecomapp.adapter.AutoCompleteCityAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteFullNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteZipcodeAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.model.places.AddressComponent;
import com.welmedex.ecomapp.model.places.MapResults;
import com.welmedex.ecomapp.model.places.Prediction;
import com.welmedex.ecomapp.model.rest.PlacesSingleton;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.utils.BundleUtils;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.ImportAddressHelper;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PaymentHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

/**
 * Abstract base whose subclasses supply handlePayment and handleMapResults. The shared state is
 * editedPayment, which stays null when onCreate finds no matching card; every view setup in
 * onCreateView is skipped in that case, so the view fields stay null as well.
 */
abstract class AbstractEditCreditCardFragment extends ProgressFragment {

    private Button continueButton;
    private AutoCompleteTextView creditCardFullNameET;
    private TextInputLayout creditCardFullNameFloatLabel;
    private EditText creditCardNumberET;
    private AutoCompleteTextView streetAddress1ET;
    private TextInputLayout streetAddress1FloatLabel;
    private EditText streetAddress2ET;
    private AutoCompleteTextView zipCodeET;
    private TextInputLayout zipCodeFloatLabel;
    private AutoCompleteTextView cityET;
    private TextInputLayout cityFloatLabel;
    private EditText stateET;
    private TextInputLayout stateFloatLabel;
    private Spinner expireDateMonthSpinner;
    private LinearLayout expireMonthLayout;
    private Spinner expireDateYearSpinner;
    private LinearLayout expireYearLayout;

    /**
     * Spinner selections: the month is the selected item's text, and the year is its parsed
     * integer, with 0 meaning no year chosen yet. expirationDate holds the text from
     * getMonthFormattedString, a slash and the year, and it is what areFormFieldsValid checks; it
     * stays null until both spinners have reported a choice.
     */
    private String expirationMonth;
    private int expirationYear;
    private String expirationDate;

    /**
     * Position of the chosen card in App.payments, found with indexOf in onCreate and exposed to
     * subclasses.
     */
    protected int paymentIndex;
    /**
     * Working copy that the form writes into. selectedPayment is the object held in App.payments;
     * this class never modifies it, and it is what deletePayment receives.
     */
    private Payment editedPayment;
    private Payment selectedPayment;
    private View mContentView;
    private ScrollView mScrollView;
    /**
     * Vertical scroll offset read from saved state in onCreate and applied in onViewCreated;
     * getInt yields 0 when nothing was saved.
     */
    private int scrollY;

    /**
     * Latest fix from the location callback, null until the first update arrives; it is used for
     * the ZIP lookup and handed to the autocomplete adapters.
     */
    private Location mLastLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private AutoCompleteAddress1Adapter streetAddress1Adapter;
    private AutoCompleteCityAdapter cityAdapter;
    private AutoCompleteZipcodeAdapter zipCodeAdapter;

    private String mPageName = "Payment Edit";

    /**
     * Resolves the card before any view exists. If App.payments is null or holds no card with the
     * token, the fragment backs out and returns, which leaves editedPayment null so onCreateView
     * builds no form.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            scrollY = savedInstanceState.getInt("scrollY");
        }

        // The PaymentToken argument defaults to an empty string, so a missing argument simply
        // matches no card.
        final String stringExtra = BundleUtils.Companion.getStringFromBundle(getArguments(), "PaymentToken", "");
        selectedPayment = null;
        if (App.payments == null) {
            getActivity().onBackPressed();
            return;
        }
        // Linear search by token in which the first match wins; paymentIndex records that entry's
        // position.
        for (final Payment payment : App.payments) {
            if (stringExtra.equals(payment.paymentToken)) {
                selectedPayment = payment;
                paymentIndex = App.payments.indexOf(selectedPayment);
                break;
            }
        }

        if (selectedPayment == null) {
            getActivity().onBackPressed();
            return;
        }

        //Copy selected card into an editable card.
        editedPayment = new Payment();
        // The copy is made field by field so that typing into the form changes only editedPayment,
        // and the billing address below gets its own Address object for the same reason.
        editedPayment.nameOnCard = selectedPayment.nameOnCard;
        editedPayment.paymentType = selectedPayment.paymentType;
        editedPayment.expirationDate = selectedPayment.expirationDate;
        editedPayment.lastFour = selectedPayment.lastFour;
        editedPayment.paymentId = selectedPayment.paymentId;
        editedPayment.isReusable = selectedPayment.isReusable;
        editedPayment.paymentToken = selectedPayment.paymentToken;

        editedPayment.billingAddress = new Address();
        editedPayment.billingAddress.address1 = selectedPayment.billingAddress.address1;
        editedPayment.billingAddress.address2 = selectedPayment.billingAddress.address2;
        editedPayment.billingAddress.addressId = selectedPayment.billingAddress.addressId;
        editedPayment.billingAddress.postalCode = selectedPayment.billingAddress.postalCode;
        editedPayment.billingAddress.firstName = selectedPayment.billingAddress.firstName;
        editedPayment.billingAddress.lastName = selectedPayment.billingAddress.lastName;
        editedPayment.billingAddress.firstName = selectedPayment.billingAddress.firstName;
        editedPayment.billingAddress.city = selectedPayment.billingAddress.city;
        // Country is set to US on the copy whatever the stored value is, and state is upper-cased,
        // with null becoming an empty string.
        editedPayment.billingAddress.country = "US";
        editedPayment.billingAddress.state = selectedPayment.billingAddress.state != null
                ? selectedPayment.billingAddress.state.toUpperCase() : "";
        // Starts location updates here, so a fix may already be known when onCreateView builds the
        // adapters.
        getLastKnownLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.billing_info_title_text);
        // The page view is reported on every resume, so coming back from another screen is counted
        // again.
        TealiumHelper.Companion.trackPage(mPageName, "Payment", null);
    }

    @Override
    public void onDestroy() {
        // Both objects are set only when getLastKnownLocation passed its checks. Unregistering
        // here stops callbacks from reaching a destroyed fragment.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the root view are not applied.
        mContentView = inflater.inflate(R.layout.edit_credit_card_info, null);

        // Skipped when onCreate found no card. The bare layout is then returned, and the null
        // checks in updateCityAndState, onActivityResult and onSaveInstanceState allow for the
        // empty view fields.
        if (editedPayment != null) {

            mScrollView = (ScrollView) mContentView.findViewById(R.id.content_container);

            //Set up month spinner.
            expireDateMonthSpinner = (Spinner) mContentView.findViewById(R.id.spinner_month);
            // Month items come from a string array resource. setExpirationMonth passes the
            // selected text to Integer.valueOf, so each entry must be a numeric string.
            final ArrayAdapter monthArrayAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.month_array));
            monthArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            expireDateMonthSpinner.setAdapter(monthArrayAdapter);
            expireDateMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(@NonNull final AdapterView<?> parent, final View view, final int position,
                                           final long id) {
                    setExpirationMonth(String.valueOf(expireDateMonthSpinner.getSelectedItem()));
                }

                @Override
                public void onNothingSelected(@NonNull final AdapterView<?> parent) {
                }
            });

            expireMonthLayout = (LinearLayout) mContentView.findViewById(R.id.spinner_month_layout);

            // Tapping anywhere on the surrounding row opens the month dropdown.
            expireMonthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    expireDateMonthSpinner.performClick();
                }
            });

            // Consumes every touch by returning true, so the spinner's own touch handling never
            // runs. DOWN and CANCEL only mirror the pressed look onto the row, and UP opens the
            // dropdown through performClick.
            expireDateMonthSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    switch (event.getAction()) {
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
                    }
                    return true;
                }
            });

            //Set up year spinner.
            expireDateYearSpinner = (Spinner) mContentView.findViewById(R.id.spinner_year);
            // Year entries come from getYearsArray and are parsed with Integer.parseInt on
            // selection, so they must be plain integers. The preselection below treats position 0
            // as the current year.
            final ArrayAdapter yearArrayAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, DateFormatHelper.getYearsArray());
            yearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            expireDateYearSpinner.setAdapter(yearArrayAdapter);
            expireDateYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(@NonNull final AdapterView<?> parent, final View view, final int position,
                                           final long id) {
                    setExpirationYear(Integer.parseInt(String.valueOf(expireDateYearSpinner.getSelectedItem())));
                }

                @Override
                public void onNothingSelected(@NonNull final AdapterView<?> parent) {
                }
            });

            expireYearLayout = (LinearLayout) mContentView.findViewById(R.id.spinner_year_layout);

            expireYearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    expireDateYearSpinner.performClick();
                }
            });

            // Same touch handling as the month spinner, mirrored onto the year row.
            expireDateYearSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    switch (event.getAction()) {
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
                    }
                    return true;
                }
            });


            //Set default values for month and year spinners.
            final String[] dateString = (DateFormatHelper.parseDateFromEpoch(editedPayment.expirationDate, "MMM, yyyy")).split(", ");
            // The converted month is 1-based, so subtracting one gives the spinner position: a
            // month that converts to 3 selects position 2.
            final int monthSpinnerIndex = DateFormatHelper.convertMonthTextToDigit(dateString[0]) - 1;
            // The year position is the offset from the current year Y, so a card expiring in Y+2
            // selects position 2.
            final int yearSpinnerIndex = (Integer.parseInt(dateString[1]) - Calendar.getInstance().get(Calendar.YEAR));
            // Selecting in code lets the selection listeners fill expirationMonth, expirationYear
            // and expirationDate from the stored card once the spinners report the choice.
            expireDateMonthSpinner.setSelection(monthSpinnerIndex);
            expireDateYearSpinner.setSelection(yearSpinnerIndex);

            creditCardFullNameET = (AutoCompleteTextView) mContentView.findViewById(R.id.addNewCreditCardInfoNameEditText);
            creditCardFullNameFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.addNewCreditCardInfoNameFloatLabel);
            final AutoCompleteFullNameAdapter fullNameAdapter = new AutoCompleteFullNameAdapter(getActivity());
            creditCardFullNameET.setAdapter(fullNameAdapter);
            // Choosing a suggested name moves focus on to the street address, the next field in
            // the form.
            creditCardFullNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    streetAddress1ET.requestFocusFromTouch();
                }
            });
            creditCardNumberET = (EditText) mContentView.findViewById(R.id.addNewCreditCardInfoCreditCardNumberEditText);
            //StreetAddress1 before street address2, those two are the "address fields"
            streetAddress1ET = (AutoCompleteTextView) mContentView.findViewById(R.id.addNewCreditCardInfoStreetAddress1EditText);
            streetAddress1FloatLabel = (TextInputLayout) mContentView.findViewById(R.id.addNewCreditCardInfoStreetAddress1FloatLabel);
            streetAddress1Adapter = new AutoCompleteAddress1Adapter(getActivity(), null /*ok to passs in null because of location listener update*/);
            streetAddress1ET.setAdapter(streetAddress1Adapter);
            streetAddress1ET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    // The picked prediction drives two fills. Its description goes to
                    // PlacesSingleton for a ZIP lookup, using the latest location if there is one,
                    // and its terms fill city and state below.
                    Prediction p = streetAddress1Adapter.items.get(position);
                    // Cleared first because useMapResults writes a ZIP only into an empty field,
                    // so an old value would block the looked-up one.
                    zipCodeET.setText("");
                    PlacesSingleton.getInstance().getZipcodeFromAddress(p.description, PlacesSingleton.AddressType.BILLING, mLastLocation);

                    try {
                        //Try to get the state and city if it is a united states address.
                        if (p.terms.get(p.terms.size() - 1).value.equals("United States")) {
                            String state = p.terms.get(p.terms.size() - 2).value;
                            if (state.length() == 2) {
                                stateET.setText(state != null ? state.toUpperCase() : "");
                            }
                            String city = p.terms.get(p.terms.size() - 3).value;
                            cityET.setText(city);

                            streetAddress2ET.requestFocusFromTouch();
                        }
                    } catch (Exception e) {
                    }
                }
            });
            streetAddress2ET = (EditText) mContentView.findViewById(R.id.addNewCreditCardInfoStreetAddress2EditText);
            zipCodeET = (AutoCompleteTextView) mContentView.findViewById(R.id.addNewCreditCardInfoZipCodeEditText);
            zipCodeFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.addNewCreditCardInfoZipCodeFloatLabel);
            // Gets mLastLocation as it is at this moment, which is null unless a fix has already
            // arrived; later fixes reach the adapter through setLastLocation.
            zipCodeAdapter = new AutoCompleteZipcodeAdapter(getActivity(), mLastLocation);
            zipCodeET.setAdapter(zipCodeAdapter);
            // Picking a ZIP moves focus to the city, and picking a city below moves it to the
            // state, following the form order.
            zipCodeET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    cityET.requestFocusFromTouch();
                }
            });
            cityET = (AutoCompleteTextView) mContentView.findViewById(R.id.addNewCreditCardInfoCityEditText);
            cityFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.addNewCreditCardInfoCityFloatLabel);
            cityAdapter = new AutoCompleteCityAdapter(getActivity(), mLastLocation);
            cityET.setAdapter(cityAdapter);
            cityET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                    stateET.requestFocusFromTouch();
                }
            });
            stateET = (EditText) mContentView.findViewById(R.id.addNewCreditCardInfoStateEditText);
            stateFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.addNewCreditCardInfoStateFloatLabel);

            //Add TextWatcher to each EditText for Event Handling.
            creditCardFullNameET.addTextChangedListener(new CCInfoTextWatcher(creditCardFullNameET));
            streetAddress1ET.addTextChangedListener(new CCInfoTextWatcher(streetAddress1ET));
            streetAddress2ET.addTextChangedListener(new CCInfoTextWatcher(streetAddress2ET));
            zipCodeET.addTextChangedListener(new CCInfoTextWatcher(zipCodeET));
            cityET.addTextChangedListener(new CCInfoTextWatcher(cityET));
            stateET.addTextChangedListener(new CCInfoTextWatcher(stateET));


            // Only the keyboard's Done action on the state field submits the form. Other actions
            // return false, so their default handling still runs.
            stateET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        final InputMethodManager inputManager = (InputMethodManager) view.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        handleContinueClicked();
                        return true;
                    }
                    return false;
                }
            });

            continueButton = (Button) mContentView.findViewById(R.id.addNewCreditCardInfoContinueButton);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    handleContinueClicked();
                }
            });

            //Initialize editable fields with their default values.
            creditCardFullNameET.setText(editedPayment.nameOnCard);
            // Only the last four digits are known, so the number is shown masked and the field is
            // disabled. This field has no watcher, and nothing typed in it is saved.
            creditCardNumberET.setText("************" + editedPayment.lastFour);
            creditCardNumberET.setEnabled(false);
            streetAddress1ET.setText(editedPayment.billingAddress.address1);
            streetAddress2ET.setText(editedPayment.billingAddress.address2);
            zipCodeET.setText(editedPayment.billingAddress.postalCode);
            cityET.setText(editedPayment.billingAddress.city);
            stateET.setText(editedPayment.billingAddress.state != null ? editedPayment.billingAddress.state.toUpperCase() : "");

            // The back arrow hides the keyboard before leaving, so the keyboard does not stay up
            // over the previous screen.
            Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.edit_credit_card_toolbar);
            ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
                    getActivity().onBackPressed();
                }
            });
            ((MyActivity) getActivity()).alterHamburgerMenu(null);

            ((Button) mContentView.findViewById(R.id.delete_payment)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Passes the object held in App.payments rather than the edited copy, so a
                    // later removal from the list finds the same object.
                    deletePayment(selectedPayment);
                }
            });
        }

        return mContentView;
    }

    /**
     * Asks for confirmation first. Remove shows the progress state and then either drops the card
     * locally or asks RestSingleton to delete it, while Cancel only closes the dialog.
     */
    protected void deletePayment(final Payment selectedPayment) {
        new AlertDialog.Builder(getContext()).setTitle(getString(R.string.remove_payment_confirmation)).
                setPositiveButton(getString(R.string.remove), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        setContentShownNoAnimation(false);
                        // A GooglePay-type payment with no token is removed from the local cache
                        // only, and the screen closes right away. Every other payment goes to the
                        // server, and the outcome is handled outside this method.
                        if (selectedPayment.paymentType == ChargeType.GooglePay.getAsInt()
                                && selectedPayment.paymentToken == null) {
                            removePaymentFromCache(selectedPayment);
                            getActivity().onBackPressed();
                        } else {
                            RestSingleton.getInstance().deletePayment(selectedPayment);
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Supplied by subclasses for the payment result; this class does not call it.
     */
    abstract void handlePayment(Payment payments);

    /**
     * Removes the payment from App.payments. When the app-wide selected payment has the same
     * token, compared ignoring case, the selection moves to the first remaining payment, or to
     * null when none remain. The breadcrumb records only the payment type.
     */
    protected void removePaymentFromCache(Payment paymentToRemove) {
        MMLogger.leaveBreadcrumb("Payment Removed - type: " + paymentToRemove.paymentType);
        App.payments.remove(paymentToRemove);
        if (App.selectedPayment != null
                && App.selectedPayment.paymentToken.equalsIgnoreCase(paymentToRemove.paymentToken)) {
            if (App.payments != null && App.payments.size() > 0) {
                App.selectedPayment = App.payments.get(0);
            } else {
                App.selectedPayment = null;
            }
        }
    }

    /**
     * Reads the IsFromMenu flag from the arguments, which is false when there are no arguments or
     * the flag is absent.
     */
    protected boolean isFromMenu() {
        return getArguments() != null && getArguments().getBoolean("IsFromMenu", false);
    }

    /**
     * Supplied by subclasses for map lookup results; useMapResults provides the ZIP fill they can
     * reuse.
     */
    abstract void handleMapResults(MapResults msg);

    /**
     * Looks only at the first result and copies the long name of its first postal_code component
     * into the ZIP field, but only while that field is empty, so a ZIP the user typed is kept. Any
     * exception, such as an empty result list, is swallowed and leaves the field as it was.
     * Setting the text also runs the ZIP watcher, which can start a city and state lookup.
     */
    public void useMapResults(MapResults results) {
        try {
            for (AddressComponent component : results.results.get(0).addressComponents) {
                if (component.types.contains("postal_code")) {
                    if (zipCodeET.getText().length() == 0) {
                        zipCodeET.setText(component.longName);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the content at once, then restores the saved scroll offset in a posted runnable.
     * Posting makes the scroll run after the scroll view has been laid out, since before that
     * there is nothing to scroll.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
        if (mScrollView != null) {
            mScrollView.post(new Runnable() {
                public void run() {
                    if (mScrollView != null) {
                        mScrollView.scrollTo(0, scrollY);
                    }
                }
            });
        }
    }

    /**
     * Both expiration setters keep the same rule: the epoch date and the display string are
     * rebuilt only when a month and a non-zero year are both known, so whichever spinner reports
     * first changes nothing. The date uses day 1, so month "3" with year Y stores the epoch for
     * the 1st of month 3 of Y, and expirationDate becomes the formatted month, a slash and Y.
     */
    private void setExpirationYear(final int year) {
        expirationYear = year;

        if (expirationMonth != null && expirationYear != 0) {
            editedPayment.expirationDate = DateFormatHelper.buildEpochDateString(Integer.valueOf(expirationMonth), 1, expirationYear);
            expirationDate = DateFormatHelper.getMonthFormattedString(expirationMonth) + "/" + expirationYear;
        }
    }

    /**
     * Same rule as setExpirationYear, applied to the month. Integer.valueOf throws if the spinner
     * text is not numeric.
     */
    private void setExpirationMonth(final String month) {
        expirationMonth = month;
        if (expirationMonth != null && expirationYear != 0) {
            editedPayment.expirationDate = DateFormatHelper.buildEpochDateString(Integer.valueOf(month), 1, expirationYear);
            expirationDate = DateFormatHelper.getMonthFormattedString(month) + "/" + expirationYear;
        }
    }

    /**
     * Copies App.selectedShippingAddress into the billing fields, and that address must not be
     * null. Each setText runs its watcher, so editedPayment is updated as well, and a
     * five-character ZIP starts the city and state lookup.
     */
    private void setBillingSameAsShippingAddress() {
        streetAddress1ET.setText(App.selectedShippingAddress.address.address1);
        streetAddress2ET.setText(App.selectedShippingAddress.address.address2);
        zipCodeET.setText(App.selectedShippingAddress.address.postalCode);
        cityET.setText(App.selectedShippingAddress.address.city);
        stateET.setText(App.selectedShippingAddress.address.state != null ? App.selectedShippingAddress.address.state.toUpperCase() : "");
    }

    /**
     * Needs READ_CONTACTS. Without it, a result handler is registered on the activity and the
     * permission is requested with code 5029; after a grant the handler calls this method again,
     * which then takes the import branch. With the permission already held, ImportAddressHelper
     * starts the import from this fragment.
     */
    private void importAddressFromContacts() {
        if (getActivity()
                .checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

            ((MyActivity) getActivity()).setPermissionFragmentResult(
                    new PermissionFragmentResultImpl());

            ((MyActivity) getActivity()).doRequestPermissions(
                    new String[]{Manifest.permission.READ_CONTACTS},
                    5029);
        } else {
            ImportAddressHelper.startImportIntent(this);
        }
    }

    /**
     * Handles only request code 5029, the code used in importAddressFromContacts, and judges the
     * outcome by the first grant result. A grant retries the import, while an empty result or a
     * denial shows an error dialog; other codes are ignored.
     */
    private class PermissionFragmentResultImpl implements PermissionFragmentResult {
        @Override
        public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                               @NonNull final int[] grantResults) {
            if (requestCode == 5029
                    && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importAddressFromContacts();
            } else if (requestCode == 5029
                    && (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                ActivityUtils.getErrorDialog(getActivity(), getString(R.string.permission_denied_title),
                        getString(R.string.permission_denied_read_contacts_address)).show();
            }
        }
    }

    /**
     * Nothing is sent while any check fails. On success the progress state replaces the form, and
     * the edit request is tagged with getRequestId.
     */
    private void handleContinueClicked() {
        if (areFormFieldsValid()) {
            setContentShown(false);
            InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
            RestSingleton.getInstance().editPayment(editedPayment, getRequestId());
        }
    }

    /**
     * Returns the concrete subclass's fully qualified class name, so each subclass tags its
     * requests with its own id.
     */
    public String getRequestId() {
        return this.getClass().getName();
    }

    /**
     * Routes text from a watched field into editedPayment by the view's id and clears that field's
     * error as the user types. Ids that no case matches are ignored.
     */
    private void setNewText(final View v, final Editable editableText) {
        final String realText = editableText.toString();
        switch (v.getId()) {
            case R.id.addNewCreditCardInfoNameEditText:
                editedPayment.nameOnCard = realText;
                // The name is split at the first space into first and last name. When the part
                // after the space comes back empty, the last name repeats the part before it.
                editedPayment.billingAddress.firstName = StringUtils.substringBefore(realText, " ");
                editedPayment.billingAddress.lastName = StringUtils.substringAfter(realText, " ");
                if (editedPayment.billingAddress.lastName.length() == 0) {
                    editedPayment.billingAddress.lastName = StringUtils.substringBefore(realText, " ");
                }
                creditCardFullNameFloatLabel.setError(null);
                creditCardFullNameFloatLabel.setErrorEnabled(false);
                break;
            case R.id.addNewCreditCardInfoStreetAddress1EditText:
                editedPayment.billingAddress.address1 = realText;
                streetAddress1FloatLabel.setError(null);
                streetAddress1FloatLabel.setErrorEnabled(false);
                break;
            case R.id.addNewCreditCardInfoStreetAddress2EditText:
                editedPayment.billingAddress.address2 = realText;
                break;
            case R.id.addNewCreditCardInfoCityEditText:
                editedPayment.billingAddress.city = realText;
                cityFloatLabel.setError(null);
                cityFloatLabel.setErrorEnabled(false);
                break;
            case R.id.addNewCreditCardInfoStateEditText:
                // State is stored upper-cased, and its error is cleared only once the text passes
                // isStateValid. Typing never sets this error; areFormFieldsValid does that.
                editedPayment.billingAddress.state = realText != null ? realText.toUpperCase() : "";
                if (PaymentHelper.isStateValid(editedPayment.billingAddress.state)) {
                    stateFloatLabel.setError(null);
                    stateFloatLabel.setErrorEnabled(false);
                }
                break;
            case R.id.addNewCreditCardInfoZipCodeEditText:
                editedPayment.billingAddress.postalCode = realText;

                // At exactly five characters the error is cleared and a city and state lookup
                // starts, so 12345 triggers it while 1234 or 12345-6789 does not. The Handler is
                // created on this thread, and when the lookup's message arrives it runs
                // updateCityAndState, which copies the billing address's city and state into the
                // fields.
                if (editedPayment.billingAddress.postalCode.length() == 5) {
                    zipCodeFloatLabel.setError(null);
                    zipCodeFloatLabel.setErrorEnabled(false);

                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            updateCityAndState(editedPayment);
                        }
                    };

                    AddressUtils.setCityAndStateFromZip(editedPayment.billingAddress, editedPayment.billingAddress.postalCode, handler);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies city and state from the given payment into their fields and skips any field the form
     * never built. The fields' watchers then write the same values back into editedPayment.
     */
    public void updateCityAndState(Payment payment) {
        if (cityET != null) {
            cityET.setText(payment.billingAddress.city);
        }
        if (stateET != null) {
            stateET.setText(payment.billingAddress.state != null ? payment.billingAddress.state.toUpperCase() : "");
        }
    }

    /**
     * Checks the expiration date first and returns at once with an error dialog if it fails.
     * Otherwise all five remaining fields are checked so every error shows together, and focus
     * goes to the first failing field in form order: name, street address, ZIP, city, state.
     * Returns true only when nothing failed.
     */
    private boolean areFormFieldsValid() {
        boolean foundError = false;
        final boolean isExpirationDateValid = PaymentHelper.isExpirationDateValid(expirationDate, false);
        if (!isExpirationDateValid) {
            expireDateMonthSpinner.requestFocus();
            ActivityUtils.getErrorDialog(getActivity(), getString(R.string.error_cc_expired)).show();
            return false;
        }

        //Check if credit card info name is blank
        if (StringUtils.isBlank(editedPayment.nameOnCard)) {
            foundError = true;
            creditCardFullNameFloatLabel.setErrorEnabled(true);
            creditCardFullNameFloatLabel.setError(getString(R.string.error_first_name));
            creditCardFullNameET.requestFocus();
        } else {
            creditCardFullNameFloatLabel.setError(null);
            creditCardFullNameFloatLabel.setErrorEnabled(false);
        }

        //Check if credit card info address is blank
        if (StringUtils.isBlank(editedPayment.billingAddress.address1)) {
            streetAddress1FloatLabel.setErrorEnabled(true);
            streetAddress1FloatLabel.setError(getString(R.string.error_address));
            if (!foundError) {
                streetAddress1ET.requestFocus();
                foundError = true;
            }
        } else {
            streetAddress1FloatLabel.setError(null);
            streetAddress1FloatLabel.setErrorEnabled(false);
        }

        //Check if credit card zip code is valid.
        if (!PaymentHelper.isZipCodeValid(editedPayment.billingAddress.postalCode)) {
            zipCodeFloatLabel.setErrorEnabled(true);
            zipCodeFloatLabel.setError(getString(R.string.error_zip_code));
            if (!foundError) {
                zipCodeET.requestFocus();
                foundError = true;
            }
        } else {
            zipCodeFloatLabel.setError(null);
            zipCodeFloatLabel.setErrorEnabled(false);
        }

        //Check if city is blank or empty.
        if (StringUtils.isBlank(editedPayment.billingAddress.city)) {
            cityFloatLabel.setErrorEnabled(true);
            cityFloatLabel.setError(getString(R.string.error_city));

            if (!foundError) {
                cityET.requestFocus();
                foundError = true;
            }
        } else {
            cityFloatLabel.setError(null);
            cityFloatLabel.setErrorEnabled(false);
        }

        //Check if state abbr is atleast two letters
        if (!PaymentHelper
                .isStateAbbreviationTwoLetters(editedPayment.billingAddress.state != null ? editedPayment.billingAddress.state
                        .toUpperCase() : "")) {
            // Reached for a state that fails the two-letter check, with null counted as empty.
            // Only a state that passes that check goes on to isStateValid below, which gives its
            // own invalid-state message.
            stateFloatLabel.setErrorEnabled(true);
            stateFloatLabel.setError(getString(R.string.error_state));

            if (!foundError) {
                stateET.requestFocus();
                foundError = true;
            }
        }
        //Check if state abbr is valid
        else {
            if (PaymentHelper.isStateValid(editedPayment.billingAddress.state != null ? editedPayment.billingAddress.state
                    .toUpperCase() : "")) {
                stateFloatLabel.setError(null);
                stateFloatLabel.setErrorEnabled(false);
            } else {
                stateFloatLabel.setErrorEnabled(true);
                stateFloatLabel.setError(getString(R.string.error_invalid_state));

                if (!foundError) {
                    stateET.requestFocus();
                    foundError = true;
                }
            }
        }

        return !foundError;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5017) {
                Handler contactDataHandler = new Handler() {
                    @Override
                    public void handleMessage(final Message msg) {
                        String phone = msg.getData().getString("phoneNumber");
                        String address1 = msg.getData().getString("address1");
                        String address2 = msg.getData().getString("address2");
                        String city = msg.getData().getString("city");
                        String country = msg.getData().getString("country");
                        String zip = msg.getData().getString("postalCode");
                        String state = msg.getData().getString("state");

                        if (phone != null) {
                            editedPayment.phoneNumber = msg.getData().getString("phoneNumber");
                        }
                        if (address1 != null) {
                            editedPayment.billingAddress.address1 = address1;
                        }
                        if (address2 != null) {
                            editedPayment.billingAddress.address2 = address2;
                        }
                        if (city != null) {
                            editedPayment.billingAddress.city = city;
                        }
                        if (country != null) {
                            editedPayment.billingAddress.country = country;
                        }
                        if (zip != null) {
                            editedPayment.billingAddress.postalCode = zip;
                        }
                        if (state != null) {
                            editedPayment.billingAddress.state = state != null ? state.toUpperCase() : "";
                        }
                        if (address1 != null && streetAddress1ET != null) {
                            streetAddress1ET.setText(address1);
                        }
                        if (zip != null && zipCodeET != null) {
                            zipCodeET.setText(zip);
                        }
                        if (city != null && cityET != null) {
                            cityET.setText(city);
                        }
                        if (state != null && stateET != null) {
                            stateET.setText(state != null ? state.toUpperCase() : "");
                        }
                    }
                };

                ImportAddressHelper.populateModelWithIntentData(getActivity(), data, contactDataHandler, false);
            }
        }
    }

    /**
     * Saves the scroll offset for onCreate to restore. When the form was never built, mScrollView
     * is null; the exception is caught, nothing is saved, and the offset later reads as 0.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        try {
            outState.putInt("scrollY", mScrollView.getScrollY());
        } catch (NullPointerException e) {
        }
    }

    /**
     * Does nothing unless fine location permission is already granted and Play services report
     * SUCCESS; this method never requests the permission. When both hold, it registers a callback
     * with a default LocationRequest and a null looper, so updates arrive on the calling thread's
     * looper, and onDestroy unregisters it.
     */
    public void getLastKnownLocation() {
        if (getActivity()
                .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(App.context)
                        == ConnectionResult.SUCCESS) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(
                    getActivity());
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Each fix replaces mLastLocation and is pushed to every adapter that exists
                    // yet. The ZIP and city adapters built later take mLastLocation as it stands
                    // then, while the street adapter starts with none.
                    mLastLocation = locationResult.getLastLocation();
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

                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    super.onLocationAvailability(locationAvailability);
                }
            };
            mFusedLocationClient.requestLocationUpdates(LocationRequest.create(), mLocationCallback, null);
            mFusedLocationClient.getLastLocation();
        }
    }


    /**
     * Passes the final text of one field to setNewText, together with the view it watches; the
     * other two callbacks do nothing.
     */
    private class CCInfoTextWatcher implements TextWatcher {
        private View mView;

        private CCInfoTextWatcher(final View v) {
            mView = v;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            setNewText(mView, s);
        }
    }

}
