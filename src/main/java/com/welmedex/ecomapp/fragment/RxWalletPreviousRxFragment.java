/*
 * Shows one patient's prescriptions as a list, lets the user mark one as the Rx wallet
 * prescription, and moves on to the next screen. Android calls onCreateView first, which builds
 * the adapter and the header and footer views. onViewCreated then attaches the header and footer
 * to the list. Last, onActivityCreated looks up the patient and prescription named by the
 * "PatientId" and "PrescriptionId" arguments in App.customer and fills the adapter. Continue
 * (footer button or the next menu action) opens RxWalletFragment, and the header button starts a
 * new prescription.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.adapter.RxWalletPreviousRxListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.TrackingHelper;

public class RxWalletPreviousRxFragment extends ListFragment
{
    /**
     * Created in onCreateView and filled by updatePreviousRxBrandsList; its list is the same
     * object as mPatient.prescriptions.
     */
    private RxWalletPreviousRxListAdapter previousRxListAdapter;
    /**
     * Starts as the prescription matching the "PrescriptionId" argument, is replaced on each row
     * tap, and its id is what continue passes on.
     */
    private Prescription mPrescription;
    private Patient mPatient;
    private Button continueButton;
    private Button addNewRxButton;
    /**
     * The header holds the add-new-rx button and the footer holds continue; both are inflated in
     * onCreateView and added to the list in onViewCreated.
     */
    private View mHeader;
    private View mFooter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loop stops at the first patient whose id equals the argument.
        String patientId = getPatientId();
        for(final Patient patient : App.customer.patients) {
            if(patient.patientId.equals(patientId)) {
                this.mPatient = patient;
                break;
            }
        }
        String prescriptionId = getPrescriptionId();
        for(final Prescription prescription : this.mPatient.prescriptions) {
            if(prescription.prescriptionId.equals(prescriptionId)) {
                this.mPrescription = prescription;
                break;
            }
        }
        // The adapter already exists here because onCreateView runs before onActivityCreated.
        updatePreviousRxBrandsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.previous_rx_header_text);
        // Without this, onCreateOptionsMenu is not called and the next action does not appear.
        this.setHasOptionsMenu(true);
        TrackingHelper.trackPage(getResources().getString(R.string.previous_rx_header_text));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        previousRxListAdapter = new RxWalletPreviousRxListAdapter(getActivity());
        // The header and footer are inflated with no parent because the list adds them later, in
        // onViewCreated.
        View mContentView = inflater.inflate(R.layout.previous_rx, null, false);
        this.mHeader = inflater.inflate(R.layout.previous_rx_header,null, false);
        this.mFooter = inflater.inflate(R.layout.rx_wallet_previous_rx_footer,null, false);
        // The add-new-rx button is looked up in the header view, so it sits above the list rows.
        this.addNewRxButton = (Button) this.mHeader.findViewById(R.id.previous_rx_footer_add_new_rx_button);
        this.addNewRxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPrescriptionClicked();
            }
        });
        continueButton = (Button) this.mFooter.findViewById(R.id.previous_rx_footer_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleContinueClicked();
            }
        });
        return mContentView;
    }

    private void newPrescriptionClicked() {
        // The doctor and prescription id come from the first prescription in the list, not from
        // the tapped row; an empty list makes get(0) throw IndexOutOfBoundsException.
        Prescription selectedPrescription = this.mPatient.prescriptions.get(0);
        // Each call replaces App.newPrescription and App.selectedCartPatient.
        App.newPrescription = new NewPrescription();
        App.newPrescription.firstName = this.mPatient.firstName;
        App.newPrescription.lastName = this.mPatient.lastName;
        App.newPrescription.doctorId = selectedPrescription.doctor.doctorId;
        App.selectedCartPatient = new CartPatient();
        App.selectedCartPatient.patientId = this.mPatient.patientId;
        App.selectedPrescriptionId = selectedPrescription.prescriptionId;
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromRxWallet", true);
        FragmentNavigationManager.navigateToFragment(getActivity(), ChooseProductSearchOptionFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    private void handleContinueClicked(){
        Bundle bundle = new Bundle();
        // The patient id is read again from the arguments, while the prescription id reflects the
        // last row tapped.
        bundle.putString("PatientId", getPatientId());
        bundle.putString("PrescriptionId", mPrescription.prescriptionId);
        FragmentNavigationManager.navigateToFragment(getActivity(),RxWalletFragment.class, true,
                bundle, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing false makes the header and footer unselectable, and the header moves every data
        // row down one position.
        getListView().addHeaderView(this.mHeader, null, false);
        getListView().addFooterView(this.mFooter, null, false);
    }

    /**
     * On the first call the adapter has no data, so it is attached to the list; later calls only
     * refresh it. Both branches assign the same patient list.
     */
    public void updatePreviousRxBrandsList() {
        if (this.previousRxListAdapter.isEmpty()) {
            previousRxListAdapter.previousPrescriptions = this.mPatient.prescriptions;
            previousRxListAdapter.notifyDataSetChanged();
            setListAdapter(previousRxListAdapter);
        } else {
            previousRxListAdapter.previousPrescriptions = this.mPatient.prescriptions;
            previousRxListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        super.onListItemClick(l, view, position, id);
        // The header takes position 0, so position 1 (the first prescription) maps to index 0.
        Prescription prescription = previousRxListAdapter.previousPrescriptions.get(position -1);
        prescription.isInRxWallet = true;
        // Afterwards exactly the tapped prescription has isInRxWallet true, with rows compared by
        // equals.
        for(Prescription otherPrescription : previousRxListAdapter.previousPrescriptions){
            if(!otherPrescription.equals(prescription)){
                otherPrescription.isInRxWallet = false;
            }
        }
        this.mPrescription = prescription;
        // This refresh redraws the rows so they show the new flags.
        updatePreviousRxBrandsList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This detaches the adapter from the destroyed view; onCreateView builds a new one when
        // the view comes back.
        setListAdapter(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the items from next_menu in the menu.
        menu.clear();
        inflater.inflate(R.menu.next_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The next action runs the same continue path as the footer button.
        if(item.getItemId() == R.id.next_action){
            handleContinueClicked();
            handled = true;
        }else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    /**
     * This returns an empty string when there are no arguments or no "PatientId".
     */
    public String getPatientId() {
        String patientId = "";
        Bundle bundle = getArguments();
        if(bundle != null) {
            patientId = ActivityUtils.getBundleString(bundle, "PatientId", "");
        }

        return patientId;
    }


    public String getPrescriptionId() {
        String prescriptionId = "";
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Missing arguments or key give an empty string here.
            prescriptionId = bundle.getString("PrescriptionId", "");
        }

        return prescriptionId;
    }
}
