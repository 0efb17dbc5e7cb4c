/*
 * Fills a prescription list item from a Prescription: the patient name, one section per eye, and
 * the expiry date. updateView binds each eye through bindEye, which hides the section for a
 * missing lens and otherwise shows the brand name and rebuilds the parameter table. Every view is
 * found by id and null-checked, so a subclass layout may leave any of them out. Subclasses supply
 * the layout through getLayoutId and the tap action through prescriptionClicked.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.StringUtils;

/**
 * One prescription in a list: for each eye it has, the brand's box and name and (in the layout
 * with parameters) the lens parameters, plus when the prescription expires. Subclasses choose the
 * layout and what a tap on the prescription does.
 */
public abstract class PrescriptionListItemView extends LinearLayout {

    protected final Activity mActivity;

    protected PrescriptionListItemView(Activity activity) {
        super(activity);
        mActivity = activity;
        // getLayoutId is called from this constructor, before any subclass fields are initialised.
        // An override must therefore return its id without reading subclass fields.
        inflate(activity, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public abstract void prescriptionClicked(Patient patient, Prescription prescription);

    /** Shows the prescription; the patient's name shows only when showPatientName is set. */
    public void updateView(final Prescription prescription, final Patient patient, boolean showPatientName) {
        TextView patientName = findViewById(R.id.patient_name_text_view);
        if (patientName != null) {
            // The name view is shown only when showPatientName is set and a patient exists. The
            // text is still filled whenever a patient exists.
            patientName.setVisibility(showPatientName && patient != null ? View.VISIBLE : View.GONE);
            if (patient != null) {
                patientName.setText(patient.fullName());
            }
        }

        bindEye(prescription.rightLens, R.id.right_eye_prescription_layout, R.id.right_eye_image_view,
                R.id.right_eye_description_text_view, R.id.right_eye_params_table_layout);
        bindEye(prescription.leftLens, R.id.left_eye_prescription_layout, R.id.left_eye_image_view,
                R.id.left_eye_description_text_view, R.id.left_eye_params_table_layout);

        TextView expires = findViewById(R.id.prescription_rx_expires_date_text_view);
        if (expires != null) {
            // When the expiry date is invalid, the view is hidden instead of showing a blank or
            // wrong date.
            if (DateFormatHelper.isDateValid(prescription.calculatedExpirationDate)) {
                expires.setText("Expires " + DateFormatHelper.parseDateFromEpoch(prescription.calculatedExpirationDate, "MM/dd/yyyy"));
                expires.setVisibility(View.VISIBLE);
            } else {
                expires.setVisibility(View.GONE);
            }
        }

        // Taps go to prescription_layout when the layout has it, and otherwise to the whole item.
        View layout = findViewById(R.id.prescription_layout);
        (layout != null ? layout : this).setOnClickListener(v -> prescriptionClicked(patient, prescription));
    }

    /** Ticks the prescription's check box, where the layout has one, to show it is selected. */
    public void selectThisView(boolean selected) {
        CheckBox checkBox = findViewById(R.id.prescription_check_box);
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
    }

    private void bindEye(Lens lens, int layoutId, int imageId, int descriptionId, int paramsId) {
        View layout = findViewById(layoutId);
        if (layout != null) {
            layout.setVisibility(lens != null ? View.VISIBLE : View.GONE);
        }
        // A missing lens hides that eye's section and stops here, so no brand lookup or table work
        // is done.
        if (lens == null) {
            return;
        }
        // The name returned for the brand is used when it is not blank. Otherwise the lens's own
        // name is shown.
        String brandName = BrandHelper.processBrandLookup(mActivity, lens.brandId, (ImageView) findViewById(imageId));
        TextView description = findViewById(descriptionId);
        if (description != null) {
            description.setText(StringUtils.isNotBlank(brandName) ? brandName : lens.name);
        }
        TableLayout params = findViewById(paramsId);
        if (params != null) {
            // Old rows are removed first, so binding the same view again does not pile up
            // parameter rows.
            params.removeAllViews();
            if (lens.parameters != null) {
                for (Parameter parameter : lens.parameters) {
                    TableRow row = new TableRow(mActivity);
                    TextView name = new TextView(mActivity);
                    name.setText(parameter.name);
                    TextView value = new TextView(mActivity);
                    value.setText(parameter.value);
                    // The left padding is 8 dp converted to pixels; for example, a density of 2.0
                    // gives 16 px between name and value.
                    value.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    row.addView(name);
                    row.addView(value);
                    params.addView(row);
                }
            }
        }
    }
}
