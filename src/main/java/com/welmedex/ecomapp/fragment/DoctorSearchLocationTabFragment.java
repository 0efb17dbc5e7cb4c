/*
 * One tab of the doctor search, finding doctors by a doctor or clinic name plus a state or zip.
 * Paging uses mPageCount, reset by getResults and advanced by getMoreResults; DoctorsAvailable
 * events are accepted only when their request id is "location", so results meant for other tabs
 * are ignored. Two save/restore pairs keep the tab's text fields, doctor list and scroll position:
 * one stores the ListView's own saved state, the other stores the first visible row and its pixel
 * offset and reapplies them after layout. The bus subscription is active only while the fragment
 * is resumed.
 */
package com.welmedex.ecomapp.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.welmedex.ecomapp.view.DoctorSearchEnterLocationView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class DoctorSearchLocationTabFragment extends DoctorSearchTabFragment {

    private EditText mEnterLocationDoctorName;
    private EditText mZipState;
    private DoctorSearchEnterLocationView mSearchByEnterLocationView;
    private boolean restored;
    private ListView mListView;

    public static DoctorSearchLocationTabFragment newInstance(Bundle extras) {
        DoctorSearchLocationTabFragment frag = new DoctorSearchLocationTabFragment();
        frag.setArguments(extras);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        view = super.onCreateView(inflater, container, savedInstanceState);

        // The location view shares mHandler with the base class, which runs the searches, and is
        // placed in the base class's sub-view container.
        mSearchByEnterLocationView = new DoctorSearchEnterLocationView(getActivity(), mHandler);
        mSearchByEnterLocationView.setVisibility(View.VISIBLE);

        mSearchByEnterLocationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSubViewContainer.addView(mSearchByEnterLocationView);

        // Both text fields are found in listViewHeader, not in the returned view.
        mZipState = (EditText)listViewHeader.findViewById(R.id.doctorSearchDoctorEnterLocationZipEditText);
        mEnterLocationDoctorName = (EditText) listViewHeader.findViewById(R.id.doctorSearchDoctorEnterLocationDoctorNameEditText);
        mEnterLocationDoctorName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action hides the keyboard and searches; any other
                // action returns false so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    getResults();
                    handled = true;
                }
                return handled;
            }
        });



        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when the arguments hold an "AdapterState" bundle that contains
        // "LocationTabState".
        if(getArguments() != null && getArguments().containsKey("AdapterState") && getArguments().getBundle("AdapterState").containsKey("LocationTabState")){
            Bundle nearMeTabState = getArguments().getBundle("AdapterState").getBundle("LocationTabState");
            restoreStateFromStateRestore(nearMeTabState);
        }
        // Assigned after the restore above, which is why restoreStateFromStateRestore calls
        // getListView() rather than using mListView.
        mListView = getListView();
    }

    @Override
    @Subscribe
    public void doctorsAvailable(DoctorsAvailable doctorsAvailable) {
        // Filters by request id because every search tab receives the same DoctorsAvailable
        // events.
        if (doctorsAvailable.requestId.equals(getRequestId()))
            processDoctorsAvailable(doctorsAvailable);
    }

    @Override
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply) {
        processSavePrescriptionReply(savePrescriptionReply);
    }

    @Override
    public void getResults() {
        // A new search clears the list and restarts paging; the first request passes 0 and leaves
        // mPageCount at 1.
        mHandler.resetVMDoctorList();
        mPageCount = 0;
        ((MyActivity)getActivity()).dismissKeyboard(mContentView);

        String nameClinic = getEnterLocationNameClinic();
        String zipOrState = getEnterLocationZipOrState();

        // Both fields must be non-empty, otherwise an alert is shown and no request is made.
        if (nameClinic.length() != 0 && zipOrState.length() != 0) {
            mHandler.searchByEnterLocation(nameClinic, zipOrState, mPageCount++, 20);
        } else {
            showInvalidZipOrStateAlert();
        }
    }

    @Override
    public void getMoreResults() {
        String nameClinic = getEnterLocationNameClinic();
        String zipOrState = getEnterLocationZipOrState();

        if (nameClinic.length() != 0 && zipOrState.length() != 0) {
            // Passes an offset of mPageCount * 20: after getResults mPageCount is 1, so the first
            // call asks from 20 and the next from 40.
            mHandler.searchByEnterLocation(nameClinic, zipOrState, mPageCount++ * 20, 20);
        } else {
            showAlertDialog(null, "Please enter a 2 letter state abbreviation or zip, and a doctor/clinic name.");
        }

    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        // Any Error on the bus shows the list again so the tab does not stay in its loading state.
        setListShown(true);
    }

    @Override
    public String getRequestId() {
        return "location";
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        if(mEnterLocationDoctorName != null && mEnterLocationDoctorName.getText() != null){
            bundle.putString("DoctorName", mEnterLocationDoctorName.getText().toString());
        }
        if(mZipState != null && mZipState.getText() != null){
            bundle.putString("ZipState", mZipState.getText().toString());
        }
        if (mDocSearchAdapter != null) {
            // Stores the doctor list as parcelables so restoreState can read it with
            // getParcelableArrayList.
            bundle.putParcelableArrayList("Doctors", mDocSearchAdapter.mDoctors);
        }
        if (mListView != null) {
            bundle.putParcelable("ListViewState", mListView.onSaveInstanceState());
        }
        return bundle;
    }

    public void restoreState(Bundle tabState) {
        String doctorName = tabState.getString("DoctorName");
        // Assumes the views exist and mListView is set, so it must be called after onViewCreated.
        mEnterLocationDoctorName.setText(doctorName);
        String zipState = tabState.getString("ZipState");
        mZipState.setText(zipState);
        ArrayList<Doctor> doctorList = tabState.getParcelableArrayList("Doctors");
        if (doctorList != null && doctorList.size() > 0) {
            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            }
            mDocSearchAdapter.mDoctors = doctorList;
            setListAdapter(mDocSearchAdapter);
            mListView.onRestoreInstanceState(tabState.getParcelable("ListViewState"));
        }
    }

    public Bundle saveStateFromStateRestore() {
        Bundle bundle = new Bundle();
        if(mEnterLocationDoctorName != null && mZipState != null){
            bundle.putString("DoctorName", mEnterLocationDoctorName.getText().toString());
            bundle.putString("ZipState", mZipState.getText().toString());
            if (mDocSearchAdapter != null) {
                bundle.putSerializable("Doctors", mDocSearchAdapter.mDoctors);
            }
            if (mListView != null) {
                // An empty list has no first child to measure
                View firstChild = mListView.getChildAt(0);
                // Top is the pixel offset of the first visible row, negative when it is partly
                // scrolled off; a row scrolled 30px up gives -30.
                bundle.putInt("Top", firstChild == null ? 0 : firstChild.getTop());
                bundle.putInt("FirstVisiblePosition", mListView.getFirstVisiblePosition());
            }
        }
        return bundle;
    }

    public void restoreStateFromStateRestore(Bundle locationTabState) {
        restored = true;
        // Sets the activity's class loader so the Doctor objects in the bundle can be read back.
        locationTabState.setClassLoader(getActivity().getClassLoader());
        String doctorName = locationTabState.getString("DoctorName");
        mEnterLocationDoctorName.setText(doctorName);
        String zipState = locationTabState.getString("ZipState");
        mZipState.setText(zipState);
        ArrayList<Doctor> doctorList = locationTabState.getParcelableArrayList("Doctors");
        if (doctorList != null && doctorList.size() > 0) {
            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            }
            mDocSearchAdapter.mDoctors = doctorList;
            setListAdapter(mDocSearchAdapter);
            final int firstVisiblePosition = locationTabState.getInt("FirstVisiblePosition", 0);
            final int offset = locationTabState.getInt("Top", 0);
            // Skips scrolling when the list was at its very top; post defers setSelectionFromTop
            // until the list has laid out the restored adapter.
            if (firstVisiblePosition != 0 || offset != 0) {
                getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        getListView().setSelectionFromTop(firstVisiblePosition, offset);
                    }
                });
            }
        }
    }
}
