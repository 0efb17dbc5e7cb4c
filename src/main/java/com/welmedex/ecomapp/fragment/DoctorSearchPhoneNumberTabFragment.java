/*
 * Lets the user search doctors by phone number inside the doctor search tabs, attaching a
 * formatted, length-limited phone field whose keyboard Search action runs the query. getResults
 * validates the number and asks the shared handler for one page of 20. Results arrive on the bus
 * and are processed only when tagged "phone", and the fragment listens only while it is resumed.
 * Two save/restore pairs carry the typed number and the doctor list, and the argument-based pair
 * also restores the scroll position through a posted call.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.DoctorSearchListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.PhoneNumberEditTextUtils;
import com.welmedex.ecomapp.utils.AddressUtils;
import com.welmedex.ecomapp.view.DoctorSearchPhoneNumberView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class DoctorSearchPhoneNumberTabFragment extends DoctorSearchTabFragment {
    private EditText mPhoneNumberET;
    private DoctorSearchPhoneNumberView mDoctorSearchPhoneNumberView;
    private ListView mListView;
    private boolean restored = false ;

    public static DoctorSearchPhoneNumberTabFragment newInstance(Bundle args) {
        DoctorSearchPhoneNumberTabFragment f = new DoctorSearchPhoneNumberTabFragment();
        f.setArguments(args);
        return(f);
    }

    @Override
    void getResults() {
        // The previous results are reset before the number is checked, so even a rejected number
        // clears the list.
        mHandler.resetVMDoctorList();
        mPageCount = 0;

        ((MyActivity)getActivity()).dismissKeyboard(mContentView);
        String searchPhoneNumber = mPhoneNumberET.getText().toString();

        // An invalid number puts an error on the field, moves focus there and sends no request. A
        // valid one requests offset 0 with a page size of 20.
        if(!AddressUtils.isPhoneNumberValid(searchPhoneNumber)) {
            mPhoneNumberET.setError(InputUtils.formatError(getString(R.string.error_phone)));
            mPhoneNumberET.requestFocus();
        } else {
            mHandler.searchByPhoneNumber(searchPhoneNumber, mPageCount++, 20);
        }
    }

    @Override
    void getMoreResults() {}

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; unlike the near-me tab, resuming starts no automatic
        // search.
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mDoctorSearchPhoneNumberView = new DoctorSearchPhoneNumberView(getActivity(), mHandler);
        mDoctorSearchPhoneNumberView.setVisibility(View.VISIBLE);
        mDoctorSearchPhoneNumberView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSubViewContainer.addView(mDoctorSearchPhoneNumberView);

        // The phone field is looked up through the base class's listViewHeader.
        mPhoneNumberET = (EditText) listViewHeader.findViewById(R.id.doctorSearchPhoneNumberEditText);
        mPhoneNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's Search action triggers a search: it hides the keyboard, runs
                // getResults and returns true to consume the event. Any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    getResults();
                    handled = true;
                }
                return(handled);
            }
        });

        // Caps the input length and reformats the digits as a phone number while the user types.
        PhoneNumberEditTextUtils.setLengthFilter(mPhoneNumberET);
        mPhoneNumberET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        return (rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State saved by saveStateFromStateRestore arrives nested under
        // AdapterState/PhoneNumberTabState in the fragment arguments. It is restored before
        // mListView is assigned below.
        if(getArguments() != null && getArguments().containsKey("AdapterState")) {
            if (getArguments().getBundle("AdapterState").containsKey("PhoneNumberTabState")) {
                Bundle state = getArguments().getBundle("AdapterState").getBundle("PhoneNumberTabState");
                restoreStateFromStateRestore(state);
            }
        }
        mListView = getListView();
    }

    @Override
    @Subscribe
    public void doctorsAvailable(DoctorsAvailable doctorsAvailableEvent) {
        // Both tabs share the bus, so only events tagged "phone" are processed here.
        if(doctorsAvailableEvent.requestId.equals(getRequestId())) {
            processDoctorsAvailable(doctorsAvailableEvent);
        }
    }

    @Override
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply){
        processSavePrescriptionReply(savePrescriptionReply);
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Shows the list again after a failed request so the screen does not stay in its loading
        // state.
        setListShown(true);
    }

    @Override
    public String getRequestId() {
        return("phone");
    }

    /**
     * Saves the typed number and the adapter's doctor list but no scroll position. If the phone
     * field does not exist yet, the bundle is returned empty.
     */
    public Bundle saveState() {
        Bundle saveStateBundle = new Bundle();
        if (mPhoneNumberET != null && mPhoneNumberET.getText() != null){
            saveStateBundle.putString("PhoneNumber", mPhoneNumberET.getText().toString());
            if (mDocSearchAdapter != null) {
                saveStateBundle.putParcelableArrayList("Doctors", mDocSearchAdapter.mDoctors);
            }
        }
        return saveStateBundle;
    }
    /**
     * Requires onCreateView to have created the phone field. The adapter is created if needed and
     * filled only when the saved doctor list is non-empty.
     */
    public void restoreState(Bundle savedState) {
        String phoneNumber = savedState.getString("PhoneNumber");
        mPhoneNumberET.setText(phoneNumber);
        ArrayList<Doctor> doctors = savedState.getParcelableArrayList("Doctors");
        if(doctors != null && doctors.size() > 0) {
            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            }
            mDocSearchAdapter.mDoctors = doctors;
            setListAdapter(mDocSearchAdapter);
        }
    }
    /**
     * Records scroll as the first visible row plus its pixel top, for
     * restoreStateFromStateRestore.
     */
    public Bundle saveStateFromStateRestore() {
        Bundle saveStateBundle = new Bundle();
        if (mPhoneNumberET != null && mPhoneNumberET.getText() != null){
            saveStateBundle.putString("PhoneNumber", mPhoneNumberET.getText().toString());
            if (mDocSearchAdapter != null) {
                saveStateBundle.putSerializable("Doctors", (mDocSearchAdapter.mDoctors));
            }
            if (mListView != null) {
                // An empty list has no first child to measure
                View firstChild = mListView.getChildAt(0);
                saveStateBundle.putInt("Top", firstChild == null ? 0 : firstChild.getTop());
                saveStateBundle.putInt("FirstVisiblePosition", mListView.getFirstVisiblePosition());
            }
        }
        return saveStateBundle;
    }
    public void restoreStateFromStateRestore(Bundle savedState) {
        restored = true;
        // Lets the Bundle unparcel Doctor objects with the app's class loader.
        savedState.setClassLoader(getActivity().getClassLoader());
        String phoneNumber = savedState.getString("PhoneNumber");
        mPhoneNumberET.setText(phoneNumber);
        ArrayList<Doctor> doctors = savedState.getParcelableArrayList("Doctors");
        if(doctors != null && doctors.size() > 0) {
            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            }
            mDocSearchAdapter.mDoctors = doctors;
            setListAdapter(mDocSearchAdapter);

            final int firstVisiblePosition = savedState.getInt("FirstVisiblePosition", 0);
            final int offset = savedState.getInt("Top", 0);
            // Index 0 with offset 0 is the default position, so nothing is posted. For example,
            // index 3 with top -12 brings row 3 back 12 pixels above the list top.
            if(firstVisiblePosition != 0 || offset != 0) {
                // The posted runnable reads mListView, which onViewCreated assigns right after
                // this method returns. The field is therefore set by the time the queued call
                // runs.
                getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelectionFromTop(firstVisiblePosition, offset);
                    }
                });
            }
        }
    }
}
