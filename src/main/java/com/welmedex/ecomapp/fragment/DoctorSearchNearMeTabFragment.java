/*
 * Shows doctors near the device's stored location inside the doctor search tabs, adding a location
 * search form to the base class layout. When resumed and not restored, it starts a default search
 * by saved latitude and longitude. Results come back as bus events tagged with its request id, and
 * getResults and getMoreResults page through the handler's location search 20 at a time. Two
 * save/restore pairs carry the name field, the doctor list and the scroll position across
 * recreation, and restoring sets a flag that suppresses the automatic search.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.DoctorSearchListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.view.DoctorSearchCurrentLocationView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class DoctorSearchNearMeTabFragment extends DoctorSearchTabFragment{

    private DoctorSearchCurrentLocationView mSearchByCurrentLocationView;
    private EditText mNearMeDoctorName;

    private ListView mListView;

    /**
     * Set by either restore method so that onResume does not launch the default location search
     * and overwrite the restored list.
     */
    private boolean restored = false;

    public static DoctorSearchNearMeTabFragment newInstance(Bundle args) {
        DoctorSearchNearMeTabFragment f = new DoctorSearchNearMeTabFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only between onResume and onPause, so the Subscribe methods below receive bus
        // events only while the fragment is resumed.
        App.bus.register(this);

        try {
            // The automatic search needs both stored coordinates to be non-null and non-empty. It
            // requests the first 20 doctors within DEFAULT_RADIUS (offset 0), with every other
            // filter left null, under this tab's request id.
            if(!restored && (ActivityUtils.getLatitude(getActivity()) != null) && (!ActivityUtils.getLatitude(getActivity()).equals("")) && (ActivityUtils.getLongitude(getActivity())) != null && (!ActivityUtils.getLongitude(getActivity()).equals(""))){
                // Hides the list while the request is pending; handleError shows it again if the
                // request fails.
                setListShown(false);
                RestSingleton.getInstance().getDoctors(null, null, null, null, null, null, ActivityUtils.getLatitude(getActivity()), ActivityUtils.getLongitude(getActivity()), DEFAULT_RADIUS, 0, 20, getRequestId());
            }
        }
        catch(NullPointerException exception){
            // A NullPointerException anywhere in the coordinate checks or the request is only
            // logged, and the tab is left without automatic results.
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The location search form shares mHandler with the base class and is placed in its
        // sub-view container.
        mSearchByCurrentLocationView = new DoctorSearchCurrentLocationView(getActivity(), mHandler);
        mSearchByCurrentLocationView.setVisibility(View.VISIBLE);
        mSearchByCurrentLocationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSubViewContainer.addView(mSearchByCurrentLocationView);

        // Read by the save methods for the name filter; the restore methods write into it, so they
        // require onCreateView to have run first.
        mNearMeDoctorName = (EditText) mSearchByCurrentLocationView.findViewById(R.id.doctorSearchDoctorClinicNameEditText);

        return (rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // State saved by saveStateFromStateRestore arrives nested under
        // AdapterState/NearMeTabState in the fragment arguments. It is restored before mListView
        // is assigned, which is why the deferred scroll calls getListView() instead.
        if(getArguments() != null && getArguments().containsKey("AdapterState")) {
            if (getArguments().getBundle("AdapterState").containsKey("NearMeTabState")) {
                Bundle state = getArguments().getBundle("AdapterState").getBundle("NearMeTabState");
                restoreStateFromStateRestore(state);
            }
        }
        mListView = getListView();
    }

    @Override
    @Subscribe
    public void doctorsAvailable(DoctorsAvailable doctorsAvailableEvent) {
        // Both tabs listen on the same bus, so only events tagged "near_me" are processed here.
        if(doctorsAvailableEvent.requestId.equals(getRequestId())) {
            processDoctorsAvailable(doctorsAvailableEvent);
        }
    }

    @Override
    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply savePrescriptionReply){
        processSavePrescriptionReply(savePrescriptionReply);
    }

    @Override
    public void getResults() {
        // A new search clears the handler's list and sends offset 0, leaving mPageCount at 1 so
        // that getMoreResults continues from offset 20.
        mHandler.resetVMDoctorList();
        mPageCount = 0;

        ((MyActivity)getActivity()).dismissKeyboard(mContentView);
        String nameClinic = getCurrentLocationNameClinic();

        String radius = DEFAULT_RADIUS;
        mHandler.searchByCurrentLocation(radius, nameClinic, mPageCount++, 20);
    }

    @Override
    public void getMoreResults() {
        String nameClinic = getCurrentLocationNameClinic();
        String radius = DEFAULT_RADIUS;
        // The post-increment turns the page count into a result offset: with page size 20, the
        // first call after getResults sends offset 20 (1 * 20), the next 40.
        mHandler.searchByCurrentLocation(radius, nameClinic, mPageCount++ * 20, 20);
    }

    @Subscribe
    public void handleError(com.welmedex.ecomapp.model.Error error) {
        setListShown(true);
    }

    @Override
    public String getRequestId() {
        return("near_me");
    }

    /**
     * Saves the name text, the adapter's doctor list and the ListView's own scroll state. If the
     * name field does not exist yet, the bundle is returned empty.
     */
    public Bundle saveState() {
        Bundle saveStateBundle = new Bundle();
        if (mNearMeDoctorName != null && mNearMeDoctorName.getText() != null){
            saveStateBundle.putString("DoctorName", mNearMeDoctorName.getText().toString());
            if (mDocSearchAdapter != null) {
                saveStateBundle.putParcelableArrayList("Doctors", mDocSearchAdapter.mDoctors);
            }
            if (mListView != null) {
                saveStateBundle.putParcelable("ListViewState", mListView.onSaveInstanceState());
            }
        }
        return saveStateBundle;
    }
    /**
     * Requires the name field and mListView to be set. The list and its scroll state are restored
     * only when the saved doctor list is non-empty.
     */
    public void restoreState(Bundle savedState) {
        restored = true;
        String doctorName = savedState.getString("DoctorName");
        mNearMeDoctorName.setText(doctorName);
        ArrayList<Doctor> doctors = savedState.getParcelableArrayList("Doctors");
        if(doctors != null && doctors.size() > 0) {
            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            }
            mDocSearchAdapter.mDoctors = doctors;
            setListAdapter(mDocSearchAdapter);
            mListView.onRestoreInstanceState(savedState.getParcelable("ListViewState"));
        }
    }

    /**
     * Records scroll as a row index plus a pixel offset instead of the ListView state Parcelable,
     * in the form read by restoreStateFromStateRestore.
     */
    public Bundle saveStateFromStateRestore() {
        Bundle saveStateBundle = new Bundle();
        if (mNearMeDoctorName != null && mNearMeDoctorName.getText() != null){
            saveStateBundle.putString("DoctorName", mNearMeDoctorName.getText().toString());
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
        String doctorName = savedState.getString("DoctorName");
        mNearMeDoctorName.setText(doctorName);
        ArrayList<Doctor> doctors = savedState.getParcelableArrayList("Doctors");
        if(doctors != null && doctors.size() > 0) {
            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            }
            mDocSearchAdapter.mDoctors = doctors;
            setListAdapter(mDocSearchAdapter);

            final int firstVisiblePosition = savedState.getInt("FirstVisiblePosition", 0);
            final int offset = savedState.getInt("Top", 0);
            // Index 0 with offset 0 is the list's default position, so no scroll is posted. For
            // example, row 5 whose top was at -30 is restored with row 5 sitting 30 pixels above
            // the list top.
            if(firstVisiblePosition != 0 || offset != 0) {
                // Posted to the view's message queue so that the scroll runs after the new adapter
                // is set and the current setup has returned.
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
