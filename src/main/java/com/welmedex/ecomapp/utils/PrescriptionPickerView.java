/*
 * Filters one patient's prescriptions once, when the picker is built, and turns them into a list
 * dialog whose rows call back into the subclass. The constructor fills mItems. getInstance copies
 * that list and labels each row by lens brand and expiration date. When asked to, it also appends
 * an "add rx" row, marked in the copy by a null entry. A tap goes to prescriptionSelected or
 * addPrescriptionForPatient, and cancelling goes to onCancel; callers can check hasRxsToShow first
 * to skip an empty dialog.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists one patient's prescriptions in a dialog, like PatientPickerView does for patients. A
 * fresh AlertDialog is built on each show; dismiss closes the one last shown.
 */
public abstract class PrescriptionPickerView extends AlertDialog {

    private final Activity mActivity;
    private final String mTitle;
    private final Patient mPatient;
    private final boolean mCanceledOnTouch;
    private final boolean mCancelable;
    private final boolean mShowAddPrescription;
    /** Prescriptions listed, then null for the "add rx" row when it is shown. */
    private final List<Prescription> mItems = new ArrayList<>();
    /**
     * Set by getInstance and null until the first show, which is why dismiss checks it.
     */
    private AlertDialog mDialog;

    /**
     * Expired prescriptions are listed only with showExpired; showOnlySubscriptionEligible keeps
     * those that can be ordered in the app, showOnlyAutoReorder those on auto reorder.
     */
    protected PrescriptionPickerView(Activity activity, String title, Patient patient, boolean canceledOnTouch, boolean cancelable,
                                     boolean showOnlySubscriptionEligible, boolean showAddPrescription, boolean showOnlyAutoReorder, boolean showExpired) {
        super(activity);
        mActivity = activity;
        mTitle = title;
        mPatient = patient;
        mCanceledOnTouch = canceledOnTouch;
        mCancelable = cancelable;
        mShowAddPrescription = showAddPrescription;

        // One instant serves every prescription. Only a date before now counts as expired, so one
        // expiring exactly now is kept, and one without a computed expiration date is kept too.
        Date now = new Date();
        if (patient.prescriptions != null) {
            for (Prescription prescription : patient.prescriptions) {
                Date expiration = prescription.getCalculatedExpriationDate();
                // All three tests must pass. For example, with showExpired false a prescription
                // that expired yesterday is dropped. With showOnlySubscriptionEligible true, one
                // discontinued lens or the notAvailableForSaleInApp flag drops it as well.
                if ((showExpired || expiration == null || !expiration.before(now))
                        && (!showOnlySubscriptionEligible || (!prescription.containsDiscontinuedLens() && !prescription.notAvailableForSaleInApp))
                        && (!showOnlyAutoReorder || prescription.isAutoReorder())) {
                    mItems.add(prescription);
                }
            }
        }
    }

    /**
     * True when the filters kept at least one prescription; the "add rx" row is not counted.
     */
    public boolean hasRxsToShow() {
        return !mItems.isEmpty();
    }

    public AlertDialog getInstance() {
        // Working on a copy keeps the null "add rx" entry out of mItems, so repeated shows don't
        // stack extra rows.
        final List<Prescription> items = new ArrayList<>(mItems);
        List<String> labels = new ArrayList<>();
        for (Prescription prescription : items) {
            labels.add(getLabel(prescription));
        }
        if (mShowAddPrescription) {
            items.add(null);
            labels.add(mActivity.getString(R.string.add_rx_for) + " " + mPatient.firstName);
        }

        mDialog = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle)
                .setTitle(mTitle)
                .setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, labels), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Adapter positions match indexes in items because labels and items are
                        // filled in the same order; a null entry can only be the trailing "add rx"
                        // row.
                        if (items.get(which) == null) {
                            addPrescriptionForPatient(mPatient);
                        } else {
                            prescriptionSelected(items.get(which));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Qualified so it calls this picker's abstract onCancel rather than
                        // resolving to anything on the listener.
                        PrescriptionPickerView.this.onCancel();
                    }
                })
                .setCancelable(mCancelable).create();
        // Set on the created dialog, since the builder only takes the cancelable flag.
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouch);
        return mDialog;
    }

    /** Brand of each eye (one name when both match), then the expiration date when known. */
    private static String getLabel(Prescription prescription) {
        String right = getBrandName(prescription.rightLens);
        String left = getBrandName(prescription.leftLens);
        // Right "A" and left "B" give "A / B"; both "A" give "A"; a right of null and a left of
        // "B" give "B"; both null leave the label null.
        String label = right == null ? left : (left == null || left.equals(right) ? right : right + " / " + left);
        if (label == null) {
            // With no known brand on either eye, the prescription id names the row.
            label = prescription.prescriptionId;
        }
        if (prescription.calculatedExpirationDate != null) {
            // The expiration is appended in parentheses, formatted as MM/dd/yyyy from its epoch
            // value.
            label += " (exp. " + DateFormatHelper.parseDateFromEpoch(prescription.calculatedExpirationDate, "MM/dd/yyyy") + ")";
        }
        return label;
    }

    private static String getBrandName(Lens lens) {
        // A missing lens and a brand id BrandHelper cannot find both give null, which leaves that
        // eye out of the label.
        Brand brand = lens == null ? null : BrandHelper.getBrandById(lens.brandId);
        return brand == null ? null : brand.brandName;
    }

    @Override
    public void show() {
        // The picker itself is never shown; each call builds a new dialog and shows that one.
        getInstance().show();
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public abstract void prescriptionSelected(Prescription prescription);

    public abstract void addPrescriptionForPatient(Patient patient);

    public abstract void onCancel();
}
