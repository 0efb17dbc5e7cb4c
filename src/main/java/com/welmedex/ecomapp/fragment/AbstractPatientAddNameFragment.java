/*
 * Collects a patient's first and last name for a new prescription, writing every edit into the
 * shared App.newPrescription and leaving the next step to the subclass's continueButtonClicked.
 * onCreate makes sure App.selectedCartPatient exists, and onResume makes sure App.newPrescription
 * exists before the fields read or write it. The view fills both fields from names already stored
 * and attaches autocomplete adapters. The Continue button, the keyboard's Done action and the
 * menu's next item all lead to continueButtonClicked, where isFormComplete can mark blank fields
 * with errors.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.AutoCompleteFirstNameAdapter;
import com.welmedex.ecomapp.adapter.AutoCompleteLastNameAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;

abstract class AbstractPatientAddNameFragment extends Fragment {

    /**
     * Protected so subclasses can reach the inflated layout.
     */
    protected View mContentView;

    private AutoCompleteTextView firstNameEditText;

    private AutoCompleteTextView lastNameEditText;

    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A patient is created only when none is selected, so a patient chosen earlier keeps its
        // data.
        if (App.selectedCartPatient == null) {
            MMLogger.leaveBreadcrumb("Creating new CartPatient on AbstractPatientAddNameFragment");
            App.selectedCartPatient = new CartPatient();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackingHelper.trackPage(getResources().getString(R.string.patient_add_name_title_text));
        getActivity().setTitle(R.string.person_add_name_title_text);
        // Created here as well as in the first-name watcher, because the text watchers and
        // isFormComplete dereference it.
        if (App.newPrescription == null) {
            App.newPrescription = new NewPrescription();
        }
        // Enables onCreateOptionsMenu so the next item appears in the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = getActivity().getLayoutInflater().inflate(R.layout.patient_add_name, null, false);

        continueButton = (Button) mContentView.findViewById(R.id.customer_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButtonClicked();
            }
        });

        firstNameEditText = (AutoCompleteTextView) mContentView.findViewById(R.id.patient_add_name_first_edit_text);
        // Restores a name typed earlier. setText runs before the watcher is attached, so
        // prefilling does not write the value back.
        if (App.newPrescription != null && App.newPrescription.firstName != null) {
            firstNameEditText.setText(App.newPrescription.firstName);
        }

        final AutoCompleteFirstNameAdapter firstNameAdapter = new AutoCompleteFirstNameAdapter(getActivity());
        firstNameEditText.setAdapter(firstNameAdapter);
        firstNameEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a full-name suggestion puts the text after its space into the last-name
                // field, so one pick fills both names.
                String lastName = StringUtils.substringAfter(firstNameAdapter.items.get(position), " ");
                lastNameEditText.setText(lastName);
            }
        });
        firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds the shared prescription if it was cleared, then stores the text. An
                // error set by isFormComplete is removed once the field is non-empty.
                if (App.newPrescription == null) {
                    App.newPrescription = new NewPrescription();
                }
                App.newPrescription.firstName = editable.toString();
                if (App.newPrescription.firstName.length() > 0) {
                    firstNameEditText.setError(null);
                }
            }
        });


        lastNameEditText = (AutoCompleteTextView) mContentView.findViewById(R.id.patient_add_name_last_edit_text);
        if (App.newPrescription != null && App.newPrescription.lastName != null) {
            lastNameEditText.setText(App.newPrescription.lastName);
        }

        AutoCompleteLastNameAdapter lastNameAdapter = new AutoCompleteLastNameAdapter(getActivity());
        lastNameEditText.setAdapter(lastNameAdapter);

        lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the last name in the shared prescription on every change and clears an
                // earlier error once the field is non-empty.
                App.newPrescription.lastName = editable.toString();
                if (App.newPrescription.lastName.length() > 0) {
                    lastNameEditText.setError(null);
                }
            }
        });
        lastNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Only the Done action is consumed: the keyboard is hidden and the form is
                // submitted. Other actions return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    continueButtonClicked();
                    result = true;
                }
                return result;
            }
        });

        return mContentView;
    }

    /**
     * Checks both names in the shared prescription, not in the fields, marks each blank one with
     * an error, and returns false if either is blank. Focus goes to the first missing field. With
     * both names blank, both get errors, and focus stays on the first name because clearFocus has
     * become false.
     */
    protected boolean isFormComplete() {
        boolean isComplete = true;
        boolean clearFocus = true;

        if (StringUtils.isBlank(App.newPrescription.firstName)) {
            isComplete = false;
            firstNameEditText.setError(InputUtils.formatError(getString(R.string.error_first_name)));
            firstNameEditText.requestFocus();
            clearFocus = false;
        }

        if (StringUtils.isBlank(App.newPrescription.lastName)) {
            isComplete = false;
            lastNameEditText.setError(InputUtils.formatError(getString(R.string.error_last_name)));
            if (clearFocus) {
                lastNameEditText.requestFocus();
            }
        }

        return isComplete;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so that only the next action from next_menu is shown.
        menu.clear();
        inflater.inflate(R.menu.next_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The next item submits just like the Continue button; any other item goes to the default
        // handler.
        if (item.getItemId() == R.id.next_action) {
            continueButtonClicked();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Called from the button, the Done key and the menu item; each subclass decides where the flow
     * goes next.
     */
    abstract void continueButtonClicked();
}
