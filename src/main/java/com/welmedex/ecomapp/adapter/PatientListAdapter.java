package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.view.PatientListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of the user's patients
 */
public class PatientListAdapter extends BaseAdapter {

    /**
     * List of patients to display
     */
    public List<Patient> patients;

    /**
     * List of booleans to keep track which views are selected
     */
    public List<Boolean> mViewsSelected;

    /**
     * Activity using this adapter
     */
    private final Activity activity;

    /**
     * Default constructor for this adapter
     * @param activity calling activity
     */
    public PatientListAdapter(Activity activity) {
        this.activity = activity;
        patients = new ArrayList<>();
        mViewsSelected = new ArrayList<>();
    }

    /**
     * Initializes mViewsSelected to all false
     */
    public void initializeViewStates() {
        // This replaces the list, dropping any earlier selections; call it after patients is set
        // so both lists have the same size.
        mViewsSelected = new ArrayList<>();
        for (int i = 0; i < patients.size(); i++) {
            mViewsSelected.add(false);
        }
    }

    @Override
    public int getCount() {
        return this.patients.size();
    }

    @Override
    public Object getItem(int position) {
        return this.patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatientListItemView returnView;
        if (convertView == null) {
            returnView = new PatientListItemView(activity);
        } else {
            returnView = (PatientListItemView) convertView;
        }
        returnView.updateView(patients.get(position));
        // mViewsSelected must have an entry for every position, or this throws.
        returnView.selectThisView(mViewsSelected.get(position));
        return returnView;
    }

    /**
     * Gets all the patients whose views are selected
     * @return list containing the selected Patients
     */
    public List<Patient> getSelectedPatients() {
        List<Patient> selectedPatients = new ArrayList<>();
        // An empty selection list means nothing is selected; otherwise it must be at least as long
        // as patients.
        if (mViewsSelected.size() > 0) {
            int i = 0;
            for (Patient patient : patients) {
                if (mViewsSelected.get(i)) {
                    selectedPatients.add(patient);
                }
                i++;
            }
        }
        return selectedPatients;
    }

    public void setCartPatientsAsSelected(List<CartPatient> selectedPatients, List<Patient> allPatients) {
        for (int i = 0; i < selectedPatients.size(); i++) {
            for (int j = 0; j < allPatients.size(); j++) {
                if (allPatients.get(j).patientId.compareTo(selectedPatients.get(i).patientId) == 0) {
                    // set marks the flag at j in place, so the list keeps one flag per patient.
                    mViewsSelected.set(j, true);
                }
            }
        }
    }
}
