/*
 * Shows a list dialog for picking a patient, filled by AddAnotherRxAdapter, and passes the choice
 * to a subclass through onPatientSelected or, for the adapter's null entry, onNewPatientSelected.
 * The constructor only stores the title and cancel options. Each show() builds a fresh AlertDialog
 * through getInstance and displays that dialog, not this object. The host activity must be a
 * MyActivity, because a click casts it to reach its bitmap.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AddAnotherRxAdapter;
import com.welmedex.ecomapp.model.Patient;

public abstract class PatientPickerView extends AlertDialog {

    private Activity mActivity;
    private boolean mCanceledOntouch;
    private boolean mCancelable;
    private String mTitle;
    private boolean mHideNewPatient;

    protected PatientPickerView(Activity activity, String title, boolean canceledOnTouch, boolean cancelable, boolean hideNewPatient) {
        super(activity);
        mActivity = activity;
        mCanceledOntouch = canceledOnTouch;
        mCancelable = cancelable;
        mTitle = title;
        mHideNewPatient = hideNewPatient;
    }

    /**
     * A new adapter and dialog are created on every call, so nothing is reused between shows.
     */
    public AlertDialog getInstance() {
        final AddAnotherRxAdapter addAnotherRxAdapter = new AddAnotherRxAdapter(mActivity, mHideNewPatient);

        AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle)
                .setTitle(mTitle)
                .setAdapter(addAnotherRxAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity's bitmap is recycled and cleared before either callback
                        // runs.
                        if (((MyActivity) mActivity).bitmap != null) {
                            ((MyActivity) mActivity).bitmap.recycle();
                            ((MyActivity) mActivity).bitmap = null;
                        }

                        // A null adapter item stands for the new-patient row; any other item is
                        // cast to Patient.
                        if (addAnotherRxAdapter.getItem(which) == null) {
                            onNewPatientSelected();
                        } else {
                            Patient patient = (Patient) addAnotherRxAdapter.getItem(which);
                            onPatientSelected(patient);
                        }
                    }
                }).setCancelable(mCancelable).create();
        alertDialog.setCanceledOnTouchOutside(mCanceledOntouch);
        return alertDialog;
    }

    @Override
    public void show() {
        getInstance().show();
    }

    public abstract void onNewPatientSelected();

    public abstract void onPatientSelected(Patient patientSelected);
}
