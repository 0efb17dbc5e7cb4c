/*
 * Shows one patient, chosen by the "PatientId" argument from App.customer.patients, with that
 * patient's prescriptions in a RecyclerView driven by PatientDetailAdapter. The adapter calls back
 * into the inner listener to open a prescription in the cart editor, to delete the patient, or to
 * start adding a prescription. Deleting runs as a confirmation dialog, then a REST call, then a
 * DeletePatientResponse on the event bus. On success, handleDeletePatientResponse removes the
 * patient from the cart entries and the customer list, then clears the back stack and opens the
 * home tabs. getPatient rescans the customer list on every call, so each call reflects the list's
 * current contents.
 */
package com.welmedex.ecomapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.PatientDetailAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.databinding.PatientDetailFragmentBinding;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DeletePatientResponse;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TealiumHelper;
import com.squareup.otto.Subscribe;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a single Patient detail screen.
 */
public class PatientDetailFragment extends ProgressFragment implements AnimateBack {

    /**
     * Set in onCreateView and cleared in onDestroyView together with binding and toolbar, so these
     * view references are valid only while the view exists.
     */
    private RecyclerView mPatientDetailPrescriptionsRecyclerView;
    private PatientDetailAdapter mPatientPrescriptionsAdapter;
    private Toolbar toolbar;
    /**
     * Generated view binding for this layout; it gives both the toolbar and the content
     * RecyclerView.
     */
    private PatientDetailFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = PatientDetailFragmentBinding.inflate(inflater, container, false);
        toolbar = binding.patientDetailToolbar;
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ((MyActivity) getActivity()).alterHamburgerMenu(null);

        // The title is the first name, a space, then the last name's initial and a period; for
        // example "Ann" and "Lee" give "Ann L.", and an empty last name gives "Ann " with a
        // trailing space.
        String String = getPatient().firstName + " ";
        if (StringUtils.isNotEmpty(getPatient().lastName)) {
            String += getPatient().lastName.charAt(0) + ".";
        }
        ((TextView) toolbar.findViewById(R.id.main_toolbarTitle)).setText(String);

        // This is the patient model's own prescriptions field, returned as it is by the helper
        // below.
        List<Prescription> mPatientPrescriptions = getPatientPrescriptionListByPatientId();

        mPatientDetailPrescriptionsRecyclerView = binding.contentContainer;
        mPatientDetailPrescriptionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mPatientPrescriptionsAdapter = new PatientDetailAdapter(getActivity(), getPatient(), mPatientPrescriptions, new PatientDetailPrescriptionListener());
        mPatientDetailPrescriptionsRecyclerView.setAdapter(mPatientPrescriptionsAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content is shown at once because the patient and prescriptions are already in memory and
        // nothing is fetched here.
        setContentShown(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus registration while resumed is what lets handleDeletePatientResponse receive the
        // server reply.
        App.bus.register(this);

        //Tealium Tracking
        TealiumHelper.Companion.trackPage("Patient Details", "Account Hub", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    private List<Prescription> getPatientPrescriptionListByPatientId() {
        // Despite its name, this reads the list through getPatient rather than filtering
        // prescriptions by id.
        return getPatient().prescriptions;
    }

    private String getPatientIdFromBundle() {
        if (getArguments() != null && getArguments().containsKey("PatientId")) {
            return getArguments().getString("PatientId", "");
        }

        // With no id, getPatient matches only a patient whose id is the empty string, and
        // otherwise returns null.
        return "";
    }

    /**
     * Builds a cart entry holding just this prescription, with the quantity taken from the last
     * order for that prescription.
     */
    private CartPatient createCartPatientForPrescription(Patient patient, Prescription prescription) {
        CartPatient cartPatient = new CartPatient();
        cartPatient.patientId = patient.patientId;
        cartPatient.selectedPrescriptionList = new ArrayList<>();
        cartPatient.selectedPrescriptionList.add(prescription);
        cartPatient.selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(prescription);

        return cartPatient;
    }

    public Patient getPatient() {
        // Linear scan that returns the first patient whose id matches the argument, and null if
        // none matches.
        for (Patient patient : App.customer.patients) {
            if (patient.patientId.equals(getPatientIdFromBundle())) {
                return patient;
            }
        }

        return null;
    }

    /*
        Delete Patient
    */

    @Subscribe
    public void handleDeletePatientResponse(DeletePatientResponse deletePatientResponse) {
        // On failure, only the progress indicator is cleared and the user stays on this screen.
        if (deletePatientResponse.success) {
            MMLogger.leaveBreadcrumb("Patient Deleted");
            // The patient is captured before it is removed from App.customer.patients below; after
            // that removal getPatient would no longer find it.
            Patient patient = getPatient();

            if(App.cartPatientList != null) {
                // Matches are collected first and removed with removeAll afterwards, because
                // removing from an ArrayList while a for-each loop iterates over it throws
                // ConcurrentModificationException.
                List<CartPatient> cartPatientsToRemove = new ArrayList<>();
                for (CartPatient cartPatient : App.cartPatientList) {
                    if (cartPatient.getPatient().patientId.equals(patient.patientId)) {
                        cartPatientsToRemove.add(cartPatient);
                    }
                }
                App.cartPatientList.removeAll(cartPatientsToRemove);
                CartHelper.clearEnterpriseCartIfNeeded(false);
            }

            App.customer.patients.remove(patient);
            // For a temporary customer, the global in-progress prescription and cart patient are
            // also dropped.
            if (CustomerUtils.isTempCustomer()) {
                App.newPrescription = null;
                App.cartPatient = null;
            }
            App.lastCustomerRefreshTimestamp = 0L;

            // The back stack is cleared before the home tabs open, so Back cannot return to this
            // screen for a patient that no longer exists.
            FragmentNavigationManager.clearBackStack("PatientDetailFrag.handleDeletePatientResponse()");
            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    HomeTabsFragment.class,
                    true, null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
            );
        } else {
            // Undoes the setContentShown(false) that the confirm dialog applied before sending the
            // delete request.
            setContentShown(true);
        }
    }

    /*
        Adapter Classes and Callbacks
    */

    public class PatientDetailPrescriptionListener {

        /**
         * Reuses an existing cart entry for this patient whose first selected prescription equals
         * the tapped one, otherwise builds a new entry; either way it opens the prescription
         * editor with FromRxWallet set.
         */
        public void onPrescriptionClicked(Prescription prescription) {
            CartPatient cartPatient = null;
            for (CartPatient patient : App.cartPatientList) {
                // Only index 0 of each entry's selected list is compared, so entries are matched
                // by their first prescription alone.
                if (patient.getPatient().equals(getPatient()) && patient.selectedPrescriptionList.get(0).equals(prescription)) {
                    cartPatient = patient;
                    break;
                }
            }

            if (cartPatient == null) {
                cartPatient = createCartPatientForPrescription(getPatient(), prescription);
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("CartPatient", cartPatient);
            bundle.putBoolean("FromRxWallet", true);

            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    NewEditPrescriptionFragment.class,
                    true,
                    bundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
            );
        }

        public void onDeletePatient(final Patient patient) {
            // When deletion is blocked, the user gets a pending-order dialog instead of a delete
            // confirmation.
            boolean shouldBlockDeletion = OrderHelper.shouldBlockDeletion(null, patient);

            if (shouldBlockDeletion) {
                new AlertDialog.Builder(getActivity())
                    .setTitle("Pending order")
                    .setMessage("There is a pending order for this person. Please cancel this order before removing this person.")
                    .setPositiveButton("Go to order", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Order order = OrderHelper.getFirstActiveOrderForPatient(patient);
                            Bundle bundle = new Bundle();
                            // With no active order found, the details screen opens with an empty
                            // bundle and no "OrderNumber".
                            if(order != null) {
                                bundle.putString("OrderNumber", order.orderNumber);
                            }
                            FragmentNavigationManager.navigateToFragment(
                                    getActivity(),
                                    OrderHistoryDetailsFragment.class,
                                    true,
                                    bundle,
                                    FragmentNavigationManager.NavAnimDirection.FORWARD);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            } else {
                String message;
                // The subscription check uses getPatient(), while the message text and the REST
                // call use the patient passed in.
                if (CustomerUtils.patientHasSubscriptions(getPatient())) {
                    message = Phrase.from(getActivity(), R.string.are_you_sure_delete_person_subscription)
                            .put("firstname", patient.firstName)
                            .put("lastname", patient.lastName)
                            .format().toString();

                    // Patients with subscriptions get their text as the dialog message and the
                    // combined deletePatientAndSubscriptions call; the other branch sets its text
                    // as the title and calls deletePatient.
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage(message)
                            .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Progress stays shown until handleDeletePatientResponse
                                    // handles the reply.
                                    setContentShown(false);
                                    RestSingleton.getInstance().deletePatientAndSubscriptions(patient.patientId);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                } else {
                    message = Phrase.from(getActivity(), R.string.are_you_sure_delete_person)
                            .put("firstname", patient.firstName)
                            .put("lastname", patient.lastName)
                            .format().toString();

                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle(message)
                            .setPositiveButton(getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Shows progress until handleDeletePatientResponse either
                                    // navigates away or shows the content again.
                                    setContentShown(false);
                                    RestSingleton.getInstance().deletePatient(patient.patientId, false);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                }
            }
        }

        public void onAddRx() {
            App.lastCustomerRefreshTimestamp = 0L;
            // Replaces any existing global prescription draft with a new one prefilled with this
            // patient's first and last names.
            App.newPrescription = new NewPrescription();
            App.newPrescription.firstName = getPatient().firstName;
            App.newPrescription.lastName = getPatient().lastName;
            App.newPrescription.showPatientName = false;
            Bundle bundle = new Bundle();
            // Recycling frees the bitmap's pixel memory, and nulling the field stops a recycled
            // bitmap from being reused, which Android rejects.
            if (((MyActivity) getActivity()).bitmap != null) {
                ((MyActivity) getActivity()).bitmap.recycle();
                ((MyActivity) getActivity()).bitmap = null;
            }

            FragmentNavigationManager.navigateToFragment(
                    getActivity(),
                    FindLensDecisionFragment.class,
                    true,
                    bundle,
                    FragmentNavigationManager.NavAnimDirection.FORWARD);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing view references here keeps the fragment from holding onto a destroyed view
        // hierarchy while it stays on the back stack.
        binding = null;
        mPatientDetailPrescriptionsRecyclerView = null;
        toolbar = null;
    }
}
