/*
 * Lists up to three of one patient's prescriptions in a recycler, each drawn by a prescription
 * list item view that reports clicks to the given listener. At construction the patient's
 * listedPrescriptions is rebuilt from its prescriptions by one of two filters, chosen by the
 * showOnlyAutoReorderEligible flag. The first three that remain are copied into
 * mPatientPrescriptionList, which the binding methods read. When none remain, the adapter reports
 * one row and binds it as a text placeholder. The filters write into the Patient object itself, so
 * its listedPrescriptions also changes for any other code holding that object.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.listener.OnPrescriptionClickListener;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.view.AutoReorderPrescriptionListItemView;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class AutoReorderPrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Patient mPatient;
    public List<Prescription> mPatientPrescriptionList;
    private final Activity activity;
    private final OnPrescriptionClickListener mListener;
    private boolean mShowOnlyAutoReorderEligible;

    /**
     * Caps the number of rows copied from listedPrescriptions; a fourth prescription or any later
     * one is never shown.
     */
    private int MAX_NUM_PRESCRIPTIONS = 3;

    /**
     * Marks the placeholder text view so that a recycled row can find and remove it.
     */
    private static final String PLACEHOLDER_TEXT_TAG = "placeholder_text";

    /**
     * The listener and the flag are set before setPatient, because setPatient reads the flag and
     * ends by calling notifyDataSetChanged.
     */
    public AutoReorderPrescriptionAdapter(Activity activity, Patient patient, OnPrescriptionClickListener listener, boolean showOnlyAutoReorderEligible) {
        this.activity = activity;
        mPatientPrescriptionList = new ArrayList<>();

        mListener = listener;
        mShowOnlyAutoReorderEligible = showOnlyAutoReorderEligible;
        setPatient(patient);
    }

    private void setPatient(Patient patient) {
        mPatient = patient;

        if (mShowOnlyAutoReorderEligible) {
            filterPrescriptionForNewAutoReorder(mPatient);
        } else {
            filterPrescription(mPatient);
        }

        updatePatientPrescriptionList();
    }

    /**
     * Copies every prescription, then removes each unselected one unless the rules below keep it:
     * index 0 always stays, index 1 can stay on the colour or split-eye conditions, and any later
     * index stays only when selected.
     */
    private void filterPrescription(Patient patient) {
        patient.listedPrescriptions = new ArrayList<>();
        patient.listedPrescriptions.addAll(patient.prescriptions);

        if (patient.listedPrescriptions != null) {

            // For i == 1 an entry is kept if some lens of prescription 0 or 1 has a brand with
            // colour options and the two differ on a side, where a side matches when both lenses
            // are equal or both are null. It is also kept if one prescription has only a right
            // lens and the other only a left lens. For example, A with a right lens only, B with a
            // left lens only, and an unselected C leaves A and B.
            for (int i = 0; i < patient.listedPrescriptions.size(); i++) {

                //Applies these filtering rules (1: Only the FIRST prescription is listed, plus any selected ones.
                // 2: The second prescription is also listed if:
                //2a: One of the first two prescriptions has colored lenses and their left or right lenses differ, or
                //2b: One prescription has only a right lens and the other only a left lens.)
                if (i > 0 && !((i == 1 && ((patient.listedPrescriptions.get(0).rightLens != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(0).rightLens.brandId) != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(0).rightLens.brandId).hasColorOptions) || (patient.listedPrescriptions.get(0).leftLens != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(0).leftLens.brandId) != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(0).leftLens.brandId).hasColorOptions) || (patient.listedPrescriptions.get(1).rightLens != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(1).rightLens.brandId) != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(1).rightLens.brandId).hasColorOptions) || (patient.listedPrescriptions.get(1).leftLens != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(1).leftLens.brandId) != null && BrandHelper.getBrandById(patient.listedPrescriptions.get(1).leftLens.brandId).hasColorOptions)) && !(((patient.listedPrescriptions.get(0).leftLens != null && patient.listedPrescriptions.get(0).leftLens.equals(patient.listedPrescriptions.get(1).leftLens)) || (patient.listedPrescriptions.get(0).leftLens == null && patient.listedPrescriptions.get(1).leftLens == null))
                        && ((patient.listedPrescriptions.get(0).rightLens != null && patient.listedPrescriptions.get(0).rightLens.equals(patient.listedPrescriptions.get(1).rightLens)) || (patient.listedPrescriptions.get(0).rightLens == null && patient.listedPrescriptions.get(1).rightLens == null))))) && !(i == 1 && ((patient.listedPrescriptions.get(0).rightLens == null && patient.listedPrescriptions.get(0).leftLens != null && patient.listedPrescriptions.get(1).rightLens != null && patient.listedPrescriptions.get(1).leftLens == null) || (patient.listedPrescriptions.get(0).rightLens != null && patient.listedPrescriptions.get(0).leftLens == null && patient.listedPrescriptions.get(1).rightLens == null && patient.listedPrescriptions.get(1).leftLens != null)))) {

                    // After index 1 is removed, the old third prescription moves into index 1 and
                    // is tested against prescription 0 under the same index-1 rules.
                    if (!patient.listedPrescriptions.get(i).isSelected) {
                        patient.listedPrescriptions.remove(i);
                        i--; //We have to do this because if we are removing things from a list, the things below it change position, so we have to make sure we don't skip over one.
                    }
                }

            }
        }
    }

    /**
     * Keeps only prescriptions that have a doctor whose id is not -1 and that have neither a
     * scheduled auto-reorder date nor auto-reorder already on; whether an entry is selected plays
     * no part here.
     */
    private void filterPrescriptionForNewAutoReorder(Patient patient) {
        patient.listedPrescriptions = new ArrayList<>();
        patient.listedPrescriptions.addAll(patient.prescriptions);

        // Removals are gathered here and applied after the loop, so indexes do not shift while the
        // list is being walked.
        ArrayList<Prescription> rxsToRemove = new ArrayList<>();

        if (patient.listedPrescriptions != null) {

            for (int i = 0; i < patient.listedPrescriptions.size(); i++) {
                Prescription currentRx = patient.listedPrescriptions.get(i);

                // We only want valid prescriptions
                if (currentRx.doctor == null || currentRx.doctor.doctorId == -1) {
                    rxsToRemove.add(currentRx);

                    continue;
                }

                // Only prescriptions that are not already auto reorder CAN be chosen for a new auto reorder
                if (currentRx.scheduledAutoReorderDate == null && !currentRx.isAutoReorder()) {
                    continue;
                }

                rxsToRemove.add(currentRx);
            }
        }

        // removeAll drops every element that equals one of the gathered prescriptions, as judged
        // by Prescription's equals.
        patient.listedPrescriptions.removeAll(rxsToRemove);
    }

    private void updatePatientPrescriptionList() {
        mPatientPrescriptionList = new ArrayList<>();
        // Copies at most three entries; for example five listed prescriptions give three rows, and
        // one gives one row.
        for (int i = 0; i < MAX_NUM_PRESCRIPTIONS; i ++) {
            if (i < mPatient.listedPrescriptions.size()) {
               mPatientPrescriptionList.add(mPatient.listedPrescriptions.get(i));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder can be bound at position 0.
        return (mPatientPrescriptionList.size() == 0 ? 1 : mPatientPrescriptionList.size());
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same view type: a new item view wired to the click listener, stretched
        // to the parent's width.
        View v = new AutoReorderPrescriptionListItemView(activity, mListener);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);

        return new PrescriptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mPatientPrescriptionList.size() == 0) {
            PrescriptionViewHolder h = (PrescriptionViewHolder) holder;
            AutoReorderPrescriptionListItemView v = (AutoReorderPrescriptionListItemView) h.mView;
            // A recycled row may still hold a placeholder from an earlier bind, so that one is
            // removed, and every other child is hidden so only the new text shows.
            v.findViewById(R.id.prescription_check_box).setVisibility(View.GONE);

            View oldPlaceholder = v.findViewWithTag(PLACEHOLDER_TEXT_TAG);
            if (oldPlaceholder != null) {
                v.removeView(oldPlaceholder);
            }

            for (int i = 0; i < v.getChildCount(); i++) {
                v.getChildAt(i).setVisibility(View.GONE);
            }

            SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.create_a_new_rx_to_continue));

            // Applies a light typeface loaded from the app assets across the whole message.
            CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "proximanova-light.otf"));
            text.setSpan(typefaceSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tv = new TextView(activity);
            tv.setText(text);
            tv.setTag(PLACEHOLDER_TEXT_TAG);

            // The medium spacing dimension, in pixels, is used as left and right padding only.
            int padding = (int)activity.getResources().getDimension(R.dimen.space_medium);
            tv.setPadding(padding, 0, padding, 0);

            // Any text view from an earlier bind was removed above, so the row holds only one.
            v.addView(tv);

            return;
        }

        PrescriptionViewHolder h = (PrescriptionViewHolder) holder;
        AutoReorderPrescriptionListItemView v = (AutoReorderPrescriptionListItemView) h.mView;

        v.findViewById(R.id.prescription_check_box).setVisibility(View.GONE);

        // A holder that last showed the placeholder still holds its text view; removing it keeps
        // that text from appearing beside the prescription.
        View oldPlaceholder = v.findViewWithTag(PLACEHOLDER_TEXT_TAG);
        if (oldPlaceholder != null) {
            v.removeView(oldPlaceholder);
        }

        // The right eye image's params are given the extra-small spacing as their left margin and
        // are then set on both eye images.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)v.findViewById(R.id.right_eye_image_view).getLayoutParams();

        int padding = AndroidUtils.convertDpToPixel(activity.getResources().getDimension(R.dimen.space_xsmall), activity);

        params.leftMargin = padding;
        v.findViewById(R.id.right_eye_image_view).setLayoutParams(params);
        v.findViewById(R.id.left_eye_image_view).setLayoutParams(params);

        Prescription prescription = mPatientPrescriptionList.get(position);

        v.updateView(prescription, mPatient, false);
    }

    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        public PrescriptionViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

}
