/*
 * Shows a patient's earlier prescriptions that are not yet in the cart and lets the user pick
 * which ones to keep in the shared cart list App.cartPatientList. The patient is looked up on
 * every call, by matching the "PatientId" argument against App.customer.patients.
 * onActivityCreated seeds the selection from the cart entries that already belong to this patient,
 * and list clicks toggle entries in and out of that selection. The continue button then reconciles
 * the cart with the selection. The add button, or an empty list, starts a new-prescription flow
 * through App.newPrescription and App.cartPatient instead.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.fragment.app.ListFragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.PreviousRxListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public class PreviousRxFragment extends ListFragment {

    /**
     * Prescriptions the user wants in the cart. It holds the cart's own prescription objects for
     * this patient plus the adapter's copies the user has ticked, and is compared with the cart by
     * contains().
     */
    public List<Prescription> selectedPrescriptions;

    private View mHeader;
    private View mFooter;

    private Button addNewRxButton;
    private Button continueButton;

    private TextView headerTextView;

    private PreviousRxListAdapter previousRxListAdapter;
    private View mContentView;
    private Toolbar toolbar;


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment cannot work without a patient, so it returns to the cart screen when the
        // argument matches none.
        if (getPatient() == null) {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
        }
        selectedPrescriptions = new ArrayList<>();

        // Each cart entry carries one prescription for one patient, so only the first element of
        // selectedPrescriptionList is read here and below.
        for (CartPatient patient : App.cartPatientList) {
            if (patient.getPatient().equals(getPatient())) {
                selectedPrescriptions.add(patient.selectedPrescriptionList.get(0));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.add_rx_to_cart);
        setHasOptionsMenu(true);
        TrackingHelper.trackPage(getResources().getString(R.string.previous_rx_header_text));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        previousRxListAdapter = new PreviousRxListAdapter(getActivity());
        mContentView = inflater.inflate(R.layout.previous_rx, null, false);

        //Set up Action Bar
        toolbar = (Toolbar)mContentView.findViewById(R.id.previous_rx_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(),R.drawable.ic_close_black_24dp,R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The sign-in item is removed from this screen's toolbar menu.
        ArrayList<Integer> menuItemsToRemove = new ArrayList<>();
        menuItemsToRemove.add(R.id.menu_item_sign_in);
        ((MyActivity)getActivity()).initToolbarMenu(toolbar, menuItemsToRemove);



        // Header and footer are inflated here but added to the list only in onViewCreated, once
        // getListView() exists.
        mHeader = inflater.inflate(R.layout.previous_rx_header, null, false);
        mFooter = inflater.inflate(R.layout.previous_rx_footer, null, false);

        addNewRxButton = (Button) mHeader.findViewById(R.id.previous_rx_footer_add_new_rx_button);
        addNewRxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                newPrescriptionClicked();
            }
        });

        continueButton = (Button) mFooter.findViewById(R.id.previous_rx_footer_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleContinueClicked();
            }
        });

        headerTextView = (TextView) mHeader.findViewById(R.id.previous_rx_header_text);
        // The "name" placeholder of the string resource is filled with the patient's first name.
        headerTextView.setText(Phrase.from(getActivity(), R.string.name_prescriptions).put("name", getPatient().firstName).format());

        return mContentView;
    }

    /**
     * Starts a fresh prescription for this patient by resetting the shared App state that the next
     * screens read. The name is filled in and hidden, any chosen prescription id is cleared, and a
     * new cart entry holds only the patient id. It then moves forward to the product search choice
     * with an empty bundle.
     */
    private void newPrescriptionClicked() {
        App.newPrescription = new NewPrescription();
        App.newPrescription.firstName = getPatient().firstName;
        App.newPrescription.lastName = getPatient().lastName;
        App.newPrescription.showPatientName = false;
        App.selectedPrescriptionId = null;

        Patient patient = getPatient();

        App.cartPatient = new CartPatient();

        App.cartPatient.patientId = patient.patientId;
        Bundle bundle = new Bundle();
        FragmentNavigationManager.navigateToFragment(getActivity(), ChooseProductSearchOptionDialogFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    /**
     * Makes the cart match the selection. With a non-empty selection, this patient's cart entries
     * that are no longer selected are removed and their prescriptions unmarked. Selected
     * prescriptions not already in the cart become new entries. With an empty selection, every
     * entry for this patient is removed. It then returns to the cart, or to the home tabs when the
     * cart ends up empty.
     */
    private void handleContinueClicked() {
        if (selectedPrescriptions.size() > 0) {
            List<CartPatient> selectedPatientsToRemove = new ArrayList<>();
            List<Prescription> prescriptionsAlreadyInCart = new ArrayList<>();
            int insertionIndex = 0;

            // Handle removing items that were unselected
            for (int i = 0; i < App.cartPatientList.size(); i++) {
                CartPatient patient = App.cartPatientList.get(i); // Needed to get index
                if (patient.getPatient().equals(getPatient())) {
                    // The index is taken before the removals below, so it can point past the end
                    // of the shrunken list. New entries added at the same index each push the
                    // earlier ones right.
                    insertionIndex = i; // Set to last matching patient index
                    if (!selectedPrescriptions.contains(patient.selectedPrescriptionList.get(0))) {
                        selectedPatientsToRemove.add(patient);

                        // Unmarking goes through the patient's own prescription list, matched by
                        // id, because the list rows are copies.
                        for (Prescription prescription : getPatient().prescriptions) {
                            if (prescription.prescriptionId.equals(patient.selectedPrescriptionList.get(0).prescriptionId)) {
                                prescription.isSelected = false;
                            }
                        }
                    } else {
                        prescriptionsAlreadyInCart.add(patient.selectedPrescriptionList.get(0));
                    }
                }
            }
            App.cartPatientList.removeAll(selectedPatientsToRemove);

            // For selected prescriptions that weren't already in cart...
            for (Prescription prescription : selectedPrescriptions) {
                if (!prescriptionsAlreadyInCart.contains(prescription)) {
                    CartPatient cartPatient = new CartPatient();
                    cartPatient.patientId = getPatient().patientId;
                    cartPatient.selectedPrescriptionList = new ArrayList<>();

                    // Add selected prescriptions to the cartPatients prescription list
                    for (Prescription p : getPatient().prescriptions) {
                        if (p.prescriptionId.equals(prescription.prescriptionId)) {
                            cartPatient.selectedPrescriptionList.add(p);
                            p.isSelected = true;
                            cartPatient.selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(p);
                        }
                    }

                    // Attempt to insert next to patient
                    try {
                        // Example: cart [A, P1, P2] with both P1 and P2 removed leaves size 1
                        // while insertionIndex is 2. add(2, …) throws, and the entry is appended
                        // instead.
                        App.cartPatientList.add(insertionIndex, cartPatient);
                    } catch (IndexOutOfBoundsException e) {
                        // Index is past the end of the list, append instead
                        App.cartPatientList.add(cartPatient);
                    }


                }
            }
        } else {
            List<CartPatient> patientsToRemove = new ArrayList<>();
            for (CartPatient cartPatient : App.cartPatientList) {
                if (cartPatient.getPatient().equals(getPatient())) {
                    patientsToRemove.add(cartPatient);
                    for (Prescription p : getPatient().prescriptions) {
                        if (p.prescriptionId.equals(cartPatient.selectedPrescriptionList.get(0).prescriptionId)) {
                            p.isSelected = false;
                        }
                    }
                }
            }
            App.cartPatientList.removeAll(patientsToRemove);
        }

        if (App.cartPatientList.size() > 0) {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
        } else {
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), HomeTabsFragment.class);
        }
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both are added as non-selectable, so taps on them do not reach onListItemClick. They are
        // also added before updatePreviousRxBrandsList sets the adapter, which older ListView
        // versions require.
        getListView().addHeaderView(mHeader, null, false);
        getListView().addFooterView(mFooter, null, false);

        updatePreviousRxBrandsList();
    }

    /**
     * Rebuilds the list from the patient's prescriptions not marked isSelected. It uses copies, so
     * toggling a row does not touch the originals until continue is pressed. The adapter is
     * attached only the first time, while it is still empty. If nothing is left to show, the
     * header text and continue button are hidden and the user is sent on to a new prescription.
     */
    public void updatePreviousRxBrandsList() {
        List<Prescription> patientPrescriptions = getPatient().prescriptions;
        List<Prescription> copiedPrescriptions = new ArrayList<>();
        for (Prescription prescription : patientPrescriptions) {
            if (!prescription.isSelected) {
                copiedPrescriptions.add(new Prescription(prescription));
            }
        }
        if (previousRxListAdapter.isEmpty()) {
            previousRxListAdapter.previousPrescriptions = copiedPrescriptions;
            previousRxListAdapter.notifyDataSetChanged();
            setListAdapter(previousRxListAdapter);
        } else {
            previousRxListAdapter.previousPrescriptions = copiedPrescriptions;
            previousRxListAdapter.notifyDataSetChanged();
        }

        if (copiedPrescriptions.isEmpty()) {
            headerTextView.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
            newPrescriptionClicked();
        } else {
            headerTextView.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View view, final int position, final long id) {
        super.onListItemClick(l, view, position, id);

        // Row 0 is the header view, so list position 1 maps to index 0 of previousPrescriptions.
        Prescription prescription = previousRxListAdapter.previousPrescriptions.get(position - 1);

        prescription.isSelected = !prescription.isSelected;

        if (prescription.isSelected) {
            selectedPrescriptions.add(prescription);
        } else {
            selectedPrescriptions.remove(prescription);
        }

        previousRxListAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id. It returns null when no argument was given or no customer patient
     * matches.
     */
    public Patient getPatient() {
        for (Patient patient : App.customer.patients) {
            if (patient.patientId.equals(getPatientId())) {
                return patient;
            }
        }
        return null;
    }

    public String getPatientId() {
        String patientId = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            patientId = bundle.getString("PatientId", null);
        }
        return patientId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped so a fragment kept on the back stack does not hold the old view
        // hierarchy.
        mHeader = null;
        mFooter = null;
        continueButton = null;
        addNewRxButton = null;
        headerTextView = null;
        toolbar = null;
        mContentView = null;
    }
}
