/*
 * Base list screen for doctor search tabs. A header holds the search fields, a footer holds a
 * "more results" button, and the nested handler sends search requests through RestSingleton tagged
 * with getRequestId(). Subclasses feed each DoctorsAvailable reply into processDoctorsAvailable,
 * which merges pages into the adapter. Tapping a doctor either opens the doctor card or saves
 * App.newPrescription, and processSavePrescriptionReply then rewrites the shared App patient and
 * cart state before moving to the patient list and cart. The header and footer are inflated in
 * onCreateView, attached in onViewCreated, and only then is the adapter set in onResume.
 */
package com.welmedex.ecomapp.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.DoctorSearchListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.List;

public abstract class DoctorSearchTabFragment extends ListFragment {

    /**
     * Radius string that subclasses can pass to searchByCurrentLocation; it is static and not
     * final, so a change reaches every instance.
     */
    protected static String DEFAULT_RADIUS = "25";
    /**
     * Page size: a reply holding exactly this many doctors is taken as a full page, so the
     * more-results button is shown.
     */
    protected final int RECORD_COUNT = 20;

    protected View mContentView;
    protected ViewGroup listViewHeader;
    private ViewGroup listViewFooter;
    protected ViewGroup mSubViewContainer;
    protected int mPageCount = 0;

    private Button mDoctorSearchGetMoreResultsButton;
    private View mResultsDividerView;
    private Button mDoctorSearchViewGetResultsButton;

    View mListContainer;
    View mProgressContainer;
    /**
     * Tracks whether the list (true) or the progress view (false) is visible, so setListShown can
     * skip a switch that is already done.
     */
    boolean mListShown;
    protected DoctorSearchListAdapter mDocSearchAdapter;

    protected DoctorSearchEventHandler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view from super is discarded and this layout becomes the fragment's view, so
        // getListView() later searches this layout for the list.
        mContentView = inflater.inflate(R.layout.doctor_search_tab, null, false);
        mContentView.setContentDescription("Doctor Search");

        mListContainer = mContentView.findViewById(R.id.listContainer);
        mProgressContainer = mContentView.findViewById(R.id.progressContainer);
        // Starts true, so the first setListShown(false) actually swaps in the progress view.
        mListShown = true;

        mHandler = new DoctorSearchEventHandler();

        // Inflated here but only attached to the list in onViewCreated; the text getters below
        // read their EditTexts from this header.
        listViewHeader = (ViewGroup) inflater.inflate(R.layout.doctor_search_header, null);
        listViewFooter = (ViewGroup) inflater.inflate(R.layout.doctor_search_footer, null);

        mSubViewContainer = (ViewGroup) listViewHeader.findViewById(R.id.doctorSearchSubViewContainer);


        mDoctorSearchGetMoreResultsButton = (Button) listViewFooter.findViewById(R.id.doctor_search_get_more_results_button);
        mDoctorSearchGetMoreResultsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMoreResults();
            }
        });

        mResultsDividerView = listViewHeader.findViewById(R.id.results_divider_view);

        // Both stay hidden until processDoctorsAvailable receives a non-empty page.
        mResultsDividerView.setVisibility(View.GONE);
        mDoctorSearchGetMoreResultsButton.setVisibility(View.GONE);

        mDoctorSearchViewGetResultsButton = (Button) listViewHeader.findViewById(R.id.doctorSearchViewGetResultsButton);
        mDoctorSearchViewGetResultsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getResults();
            }
        });

        return mContentView;
    }


    abstract String getRequestId();

    abstract void getMoreResults();

    abstract void getResults();

    public void showInvalidZipOrStateAlert() {
        showAlertDialog(null, "Please enter a 2 letter state abbreviation or zip, and a doctor/clinic name.");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Header and footer are added only while no adapter is set, before onResume sets one.
        // onDestroyView clears the adapter, so each new view gets them added exactly once.
        if (getListAdapter() == null) {
            getListView().setHeaderDividersEnabled(false);
            getListView().setFooterDividersEnabled(false);
            // Passing false for isSelectable keeps the header and footer from acting as clickable
            // list items.
            getListView().addHeaderView(listViewHeader, null, false);
            getListView().addFooterView(listViewFooter, null, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Created here rather than in onCreateView so the adapter is set after the header and
        // footer are attached.
        if (getListAdapter() == null) {
            mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
            setListAdapter(mDocSearchAdapter);
        }

    }


    /**
     * Swaps the progress and list containers, cross-fading when animate is true. The list becomes
     * INVISIBLE rather than GONE, so it keeps its layout space while hidden.
     */
    public void setListShown(boolean shown, boolean animate) {
        if (mListShown == shown) {
            return;
        }
        mListShown = shown;
        if (shown) {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            }
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                mProgressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                mListContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            }
            mProgressContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    /**
     * startIndex 0 marks a new search and any other value a later page. Example: 20 doctors at 0
     * clears the list, adds them, shows the button and fades the list in; 7 at 20 appends them,
     * hides the button and shows the list without animation. 0 doctors at 0 shows the empty row; 0
     * at a later page just hides the button. A null doctors list changes nothing, so the progress
     * view stays up.
     */
    public void processDoctorsAvailable(DoctorsAvailable result) {
        if (result.doctors != null) {
            List<Doctor> doctors = result.doctors;
            int startIndex = result.startIndex;

            if (mDocSearchAdapter == null) {
                mDocSearchAdapter = new DoctorSearchListAdapter(getActivity());
                setListAdapter(mDocSearchAdapter);
            }


            if (result.doctors.size() > 0) {
                if (startIndex == 0) {
                    // A new search replaces the old rows instead of appending to them.
                    mDocSearchAdapter.mDoctors.clear();
                }
                mDocSearchAdapter.updateDoctorList(doctors);

                if (result.doctors.size() == RECORD_COUNT) {
                    enableGetMoreResultsButton();
                } else {
                    disableGetMoreResultsButton();
                }

                mResultsDividerView.setVisibility(View.VISIBLE);

                if (startIndex == 0) {
                    setListShown(true);
                } else {
                    setListShownNoAnimation(true);
                }
            } else {
                if (startIndex == 0) {
                    // a single null entry stands for the empty result row
                    if(mDocSearchAdapter.mDoctors == null){
                        mDocSearchAdapter.mDoctors = new ArrayList<>();
                    }

                    mDocSearchAdapter.mDoctors.clear();
                    mDocSearchAdapter.mDoctors.add(null);
                    mDocSearchAdapter.notifyDataSetChanged();
                    disableGetMoreResultsButton();
                    mResultsDividerView.setVisibility(View.GONE);
                } else {
                    disableGetMoreResultsButton();
                }

                setListShown(true);
            }
        }
    }

    /**
     * A null title is replaced by an empty string before it reaches the builder.
     */
    protected void showAlertDialog(String title, String message) {
        if (title == null) {
            title = "";
        }
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setPositiveButton("OK", null).create()
                .show();
    }

    /**
     * Each getter reads its field from the header, trims it and URL-encodes it for use as a
     * request parameter.
     */
    protected String getCurrentLocationNameClinic() {
        return InputUtils.urlEncode(((EditText) listViewHeader.findViewById(R.id.doctorSearchDoctorClinicNameEditText))
                .getText().toString().trim());
    }

    protected String getEnterLocationNameClinic() {
        return InputUtils.urlEncode(((EditText) listViewHeader.findViewById(
                R.id.doctorSearchDoctorEnterLocationDoctorNameEditText)).getText().toString().trim());
    }

    protected String getEnterLocationZipOrState() {
        return InputUtils.urlEncode(((EditText) listViewHeader.findViewById(R.id.doctorSearchDoctorEnterLocationZipEditText))
                .getText().toString().trim());
    }

    public void disableGetMoreResultsButton() {
        mDoctorSearchGetMoreResultsButton.setVisibility(View.GONE);
    }

    public void enableGetMoreResultsButton() {
        mDoctorSearchGetMoreResultsButton.setVisibility(View.VISIBLE);
    }

    abstract void doctorsAvailable(DoctorsAvailable result);

    /**
     * Any parse failure, whether non-digits, null or a value outside int range, gives false.
     */
    private boolean isInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * No handleMessage override is shown; the search methods are called directly on this object
     * and are not posted as messages.
     */
    public class DoctorSearchEventHandler extends Handler {
        public DoctorSearchEventHandler() {
        }

        /**
         * Swaps in a new empty list rather than clearing the old one, then refreshes the adapter.
         */
        public void resetVMDoctorList() {
            mDocSearchAdapter.mDoctors = new ArrayList<Doctor>();
            mDocSearchAdapter.notifyDataSetChanged();
        }

        /**
         * If latitude or longitude is null or empty, an error dialog is shown and no request is
         * sent. Otherwise the progress view is shown and the name, coordinates and radius go out
         * with the paging values.
         */
        public void searchByCurrentLocation(String mRadius, String mName, int startIndex, int recordCount) {

            if (ActivityUtils.getLatitude(DoctorSearchTabFragment.this.getActivity()) == null
                    || ActivityUtils.getLatitude(DoctorSearchTabFragment.this.getActivity()).equals("")
                    || ActivityUtils.getLongitude(DoctorSearchTabFragment.this.getActivity()) == null
                    || ActivityUtils.getLongitude(DoctorSearchTabFragment.this.getActivity()).equals("")) {

                ActivityUtils.getErrorDialog(DoctorSearchTabFragment.this.getActivity(),
                        DoctorSearchTabFragment.this.getString(R.string.cannot_find_location),
                        DoctorSearchTabFragment.this.getString(R.string.cannot_find_location_body)).show();

            } else {
                DoctorSearchTabFragment.this.setListShown(false);
                RestSingleton.getInstance().getDoctors(
                        null,
                        null,
                        null,
                        null,
                        null,
                        mName,
                        ActivityUtils.getLatitude(DoctorSearchTabFragment.this.getActivity()),
                        ActivityUtils.getLongitude(DoctorSearchTabFragment.this.getActivity()), mRadius, startIndex, recordCount, getRequestId());
            }
        }

        public void searchByEnterLocation(String nameClinic, String zipOrState, int startIndex, int recordCount) {
            // The input's length and digits decide which getDoctors argument it fills. "12345" (5
            // chars, numeric) goes in the fourth slot and "CA" (2 chars, non-numeric) in the
            // third. Anything else, such as "1234" or "Texas", shows the alert and hides the more
            // button without sending a request.
            if (zipOrState.length() == 5 && isInteger(zipOrState)) {
                DoctorSearchTabFragment.this.setListShown(false);
                RestSingleton.getInstance().getDoctors(
                        null,
                        null,
                        null,
                        zipOrState,
                        null,
                        nameClinic,
                        null,
                        null,
                        null, startIndex, recordCount, getRequestId());
            } else if (zipOrState.length() == 2 && !isInteger(zipOrState)) {
                DoctorSearchTabFragment.this.setListShown(false);
                RestSingleton.getInstance().getDoctors(
                        null,
                        null,
                        zipOrState,
                        null,
                        null,
                        nameClinic,
                        null,
                        null,
                        null, startIndex, recordCount, getRequestId());
            } else {
                showInvalidZipOrStateAlert();
                disableGetMoreResultsButton();
            }
        }

        /**
         * The phone number goes out without any checks, in the first argument with all other
         * criteria null.
         */
        public void searchByPhoneNumber(String phoneNumber, int startIndex, int recordCount) {
            DoctorSearchTabFragment.this.setListShown(false);
            RestSingleton.getInstance().getDoctors(
                    phoneNumber,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    startIndex, recordCount, getRequestId());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next onViewCreated add the header and footer again and
        // the next onResume create a new adapter.
        setListAdapter(null);
    }

    abstract void handleSavePrescriptionReply(SavePrescriptionReply reply);

    /**
     * The three flag getters read a boolean from the arguments; with no arguments or no key, each
     * gives false.
     */
    public boolean isEdit() {
        boolean edit = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            edit = bundle.getBoolean("Edit", false);
        }
        return edit;
    }

    public boolean isFromRxWallet() {
        boolean fromRxWallet = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromRxWallet = bundle.getBoolean("FromRxWallet", false);
        }
        return fromRxWallet;
    }

    public boolean isFromSidebar() {
        boolean fromSidebar = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSidebar = bundle.getBoolean("FromSidebar", false);
        }
        return fromSidebar;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        InputUtils.dismissSoftKeyboard(getActivity(), v);
        setListShown(false);
        Doctor doctor = (Doctor) l.getItemAtPosition(position);
        if (isFromSidebar()) {
            App.selectedDoctor = doctor;
            FragmentNavigationManager.navigateToFragment(getActivity(), DoctorCardFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        } else {
            App.newPrescription.doctorId = doctor.doctorId;
            RestSingleton.getInstance().savePrescription(App.newPrescription, doctor, getRequestId());
        }
    }

    /**
     * Replies for another request id are ignored.
     */
    public void processSavePrescriptionReply(SavePrescriptionReply reply) {
        if (reply.requestId.equals(getRequestId())) {
            MMLogger.leaveBreadcrumb("DoctorSearchTabFragment: Saving prescription with id " + reply.prescriptionId + " with isEdit: + " + isEdit() + " and isFromRxWallet: " + isFromRxWallet());
            if(isFromRxWallet()) {
                CartPatient patientToRemove = null;
                // Any exception here, for example a patient with no selected prescription ids, is
                // swallowed. patientToRemove then stays null and the selected cart patient is
                // simply added.
                try {
                    for (CartPatient patient : App.selectedPatients) {
                        if (patient.selectedPrescriptionIds.get(0).equals(App.selectedCartPatient.selectedPrescriptionIds.get(0))) {
                            patientToRemove = patient;
                            break;
                        }
                    }
                } catch (Exception e) { }
                if (patientToRemove != null) {
                    App.selectedPatients.remove(patientToRemove);
                }
                // For FromRxWallet the condition below is false, so the else branch also updates
                // the selected prescription after this cart swap.
                App.selectedPatients.add(App.selectedCartPatient);
            }
            // New-prescription path: find or build the patient, find or build the prescription,
            // then make it the cart patient's only selection.
            if (!isEdit() && !isFromRxWallet()) {
                CartPatient cartPatient = App.selectedCartPatient;
                // The first customer patient whose first and last names match case-insensitively
                // wins; "ann lee" matches "Ann Lee".
                for (Patient patient : App.customer.patients) {
                    if (patient.firstName.equalsIgnoreCase(App.newPrescription.firstName)
                            && patient.lastName.equalsIgnoreCase(App.newPrescription.lastName)) {
                        cartPatient.patientId = patient.patientId;
                        break;
                    }
                }

                Patient patient;
                // Without a resolvable existing patient, a new one is built carrying the reply's
                // patientId and the prescription's names.
                if (cartPatient.patientId != null && cartPatient.getPatient() != null) {
                    // already in customer.patients list
                    patient = cartPatient.getPatient();
                } else {
                    patient = new Patient();
                    cartPatient.patientId = reply.patientId;
                    patient.patientId = reply.patientId;
                    patient.firstName = App.newPrescription.firstName;
                    patient.lastName = App.newPrescription.lastName;
                }
                Prescription prescription = null;
                if (App.selectedCartPatient != null && App.selectedCartPatient.getPatient() != null) {
                    prescription = App.selectedCartPatient.getPatient().getPrescriptionForId(reply.prescriptionId);
                }
                if (prescription == null) {
                    // not previously in list
                    prescription = new Prescription();
                    prescription.doctor = reply.doctor;
                    prescription.prescriptionId = reply.prescriptionId;
                    prescription.rightLens = App.newPrescription.rightEyeLens;
                    prescription.leftLens = App.newPrescription.leftEyeLens;

                    if (patient.prescriptions == null) {
                        patient.prescriptions = new ArrayList<Prescription>();
                    }
                    // Inserted at index 0, so the new prescription heads the patient's list.
                    patient.prescriptions.add(0, prescription);
                } else {
                    // already in list
                    // remove from old patient list if adding to different patient
                    if (App.selectedPatients != null) {
                        // The cart entry already holding this prescription id is dropped so that
                        // the re-add below does not duplicate it.
                        CartPatient patientToRemove = null;
                        for (CartPatient p : App.selectedPatients) {
                            if (p.selectedPrescriptionIds.contains(reply.prescriptionId)) {
                                patientToRemove = p;
                                break;
                            }
                        }

                        if (patientToRemove != null) {
                            App.selectedPatients.remove(patientToRemove);
                        }
                    }
                }

                // A new list replaces any earlier selection, leaving only this prescription
                // selected.
                cartPatient.selectedPrescriptionIds = new ArrayList<>();
                cartPatient.selectedPrescriptionIds.add(prescription.prescriptionId);
                prescription.isSelected = true;

                App.selectedPatients.add(cartPatient);
                // contains relies on Patient equality, so a reused patient is not added twice.
                if (!App.customer.patients.contains(patient)) {
                    App.customer.patients.add(patient);
                }
                // Cleared so a later flow starts without this prescription.
                App.newPrescription = null;
            } else {
                if (App.selectedCartPatient != null) {
                    App.selectedCartPatient.selectedPrescriptionIds.clear();
                    App.selectedCartPatient.selectedPrescriptionIds.add(reply.prescriptionId);
                }

                // If the saved id is not on the patient, the app's selected prescription takes the
                // doctor and the new id. Otherwise the found prescription is updated in place.
                Prescription prescriptionForId = App.selectedCartPatient.getPatient().getPrescriptionForId(reply.prescriptionId);
                if (prescriptionForId == null) {
                    App.getSelectedPrescription().doctor = reply.doctor;
                    App.getSelectedPrescription().isSelected = true;
                    App.getSelectedPrescription().prescriptionId = reply.prescriptionId;
                } else {
                    prescriptionForId.doctor = reply.doctor;
                    prescriptionForId.isSelected = true;
                }
                App.selectedPrescriptionId = null;
                App.selectedCartPatient = null;
            }

            // The back-stack map is reset before moving on to the patient list and cart.
            App.backStack = new TreeMap<>();

            Bundle bundle = new Bundle();
            // Tells the patient list not to track this arrival as a first page view.
            bundle.putBoolean("TrackFirstPageView", false);
            FragmentNavigationManager.navigateToFragment(getActivity(), PatientListFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
            FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
        }
    }
}
