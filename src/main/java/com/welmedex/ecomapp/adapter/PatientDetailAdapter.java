/*
 * Shows one patient's details as a list: a header row at position 0 with delete-patient and
 * add-prescription buttons, followed by one row per prescription. Each prescription row shows
 * either a single cell for both eyes when both lenses share a brand, or a separate cell for each
 * lens that is present. The brand name for each lens comes from BrandHelper, which also fills that
 * lens's image. A row becomes tappable only when no shown lens resolves to "Product Unavailable".
 * Taps are passed to the fragment's listener.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.PatientDetailFragment;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.squareup.phrase.Phrase;

import java.util.ArrayList;
import java.util.List;

public class PatientDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Prescription> mPatientDetailPrescriptionList;
    private final PatientDetailFragment.PatientDetailPrescriptionListener mTouchListener;
    private final Activity mContext;
    private final String mPatientName;
    private final Patient mPatient;
    public List<String> notFoundBrandsList = new ArrayList<String>();

    /**
     * View types returned by getItemViewType: 0 for the header, 1 for every prescription row.
     */
    private static final int HEADER_VIEW = 0;
    private static final int PRESCRIPTION_VIEW = 1;

    public PatientDetailAdapter(Activity context,
                                Patient patient, List<Prescription> prescriptionList,
                                PatientDetailFragment.PatientDetailPrescriptionListener touchListener) {
        mContext = context;
        mTouchListener = touchListener;
        mPatientDetailPrescriptionList = prescriptionList;
        // The first name is captured once here and used for the delete button label and the
        // prescriptions heading.
        mPatientName = patient.firstName;
        mPatient = patient;
    }

    /**
     * Non-static so it can read the adapter's patient, name and listener. Its buttons are wired
     * once at creation, because the header never rebinds.
     */
    private class PatientDetailHeaderViewHolder extends RecyclerView.ViewHolder {

        private final Button mDeletePatientButton;
        private final Button mAddRxButton;

        public PatientDetailHeaderViewHolder(View view) {
            super(view);
            mDeletePatientButton = view.findViewById(R.id.delete_patient_button);
            // Phrase fills the {name} placeholder in the string resource with the patient's first
            // name.
            mDeletePatientButton.setText(Phrase.from(view.getContext(), R.string.delete_patient_details)
                                               .put("name", mPatientName)
                                               .format());
            mDeletePatientButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTouchListener.onDeletePatient(mPatient);
                }
            });
            mAddRxButton = view.findViewById(R.id.add_rx_button);
            mAddRxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTouchListener.onAddRx();
                }
            });
        }
    }

    /**
     * Holds a right-eye and a left-eye cell. onBindViewHolder decides which of them are visible
     * for each prescription.
     */
    private class PatientDetailPresciptionViewHolder extends RecyclerView.ViewHolder {

        private final View mPatientDetailLayout;
        private View mLeftEyeLayout;
        private View mRightEyeLayout;
        private ImageView mRightEyeImageView;
        private ImageView mLeftEyeImageView;
        private TextView mRightEyeDescriptionTextView;
        private TextView mLeftEyeDescriptionTextView;

        public PatientDetailPresciptionViewHolder(View view) {
            super(view);
            mPatientDetailLayout = view.findViewById(R.id.patient_detail_layout);
            mLeftEyeLayout = view.findViewById(R.id.left_eye_prescription_layout);
            mRightEyeLayout = view.findViewById(R.id.right_eye_prescription_layout);
            mRightEyeImageView = (ImageView) view.findViewById(R.id.right_eye_image_view);
            mLeftEyeImageView = (ImageView) view.findViewById(R.id.left_eye_image_view);
            mRightEyeDescriptionTextView = (TextView) view.findViewById(R.id.right_eye_description_text_view);
            mLeftEyeDescriptionTextView = (TextView) view.findViewById(R.id.left_eye_description_text_view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.patient_details_list_header, parent, false);
            // The heading is hidden or filled in when the header is inflated, not at bind time, so
            // it reflects the list size at the moment the holder is created.
            if (mPatientDetailPrescriptionList.size() == 0) {
                view.findViewById(R.id.patient_detail_rx_header).setVisibility(View.GONE);
            } else {
                ((TextView) view.findViewById(R.id.patient_detail_rx_header)).setText(mPatientName + "'s prescriptions");
            }
            return new PatientDetailAdapter.PatientDetailHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.patient_detail_list_item, parent, false);
            return new PatientDetailAdapter.PatientDetailPresciptionViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        // Header rows fall through this method untouched, since all their setup happens in the
        // constructor.
        int itemType = getItemViewType(position);
        boolean disable = true;
        if (itemType == PRESCRIPTION_VIEW) {
            final PatientDetailAdapter.PatientDetailPresciptionViewHolder patientDetailsPrescriptionViewHolder = (PatientDetailAdapter.PatientDetailPresciptionViewHolder) vh;
            // Row 0 is the header, so row n maps to prescription n-1.
            final Prescription prescription = mPatientDetailPrescriptionList.get(position - 1);
            // If both lenses are present.
            if (prescription.leftLens != null && prescription.rightLens != null) {
                // and they are the same product.
                if (prescription.leftLens.brandId.equalsIgnoreCase(prescription.rightLens.brandId)) {
                    patientDetailsPrescriptionViewHolder.mRightEyeLayout.setVisibility(View.VISIBLE);
                    patientDetailsPrescriptionViewHolder.mLeftEyeLayout.setVisibility(View.GONE);
                    String brandName = BrandHelper.processBrandLookup(mContext, prescription.rightLens.brandId, patientDetailsPrescriptionViewHolder.mRightEyeImageView);
                    // The lookup's "Product Unavailable" text marks a brand that cannot be
                    // ordered, which leaves the row without a click handler.
                    disable = brandName.equalsIgnoreCase("Product Unavailable");
                    wireUpPrescriptionCell("BOTH EYES", brandName, patientDetailsPrescriptionViewHolder.mRightEyeDescriptionTextView);
                } else {
                    patientDetailsPrescriptionViewHolder.mRightEyeLayout.setVisibility(View.VISIBLE);
                    patientDetailsPrescriptionViewHolder.mLeftEyeLayout.setVisibility(View.VISIBLE);
                    String rightBrandName = BrandHelper.processBrandLookup(mContext, prescription.rightLens.brandId, patientDetailsPrescriptionViewHolder.mRightEyeImageView);
                    boolean rightEyeDiscontinued = rightBrandName.equalsIgnoreCase("Product Unavailable");
                    wireUpPrescriptionCell("RIGHT EYE", rightBrandName, patientDetailsPrescriptionViewHolder.mRightEyeDescriptionTextView);

                    String leftBrandName = BrandHelper.processBrandLookup(mContext, prescription.leftLens.brandId, patientDetailsPrescriptionViewHolder.mLeftEyeImageView);
                    boolean leftEyeDiscontinued = leftBrandName.equalsIgnoreCase("Product Unavailable");
                    wireUpPrescriptionCell("LEFT EYE", leftBrandName, patientDetailsPrescriptionViewHolder.mLeftEyeDescriptionTextView);

                    // With two different brands, the row is disabled if either lens is
                    // unavailable.
                    disable = leftEyeDiscontinued || rightEyeDiscontinued;
                }
            } else {
                // At most one lens is present on this path. Each lens that is missing has its cell
                // hidden, so recycled rows don't show a stale cell.
                boolean rightEyeDiscontinued;
                if (prescription.rightLens != null) {
                    patientDetailsPrescriptionViewHolder.mRightEyeLayout.setVisibility(View.VISIBLE);
                    String rightBrandName = BrandHelper.processBrandLookup(mContext, prescription.rightLens.brandId, patientDetailsPrescriptionViewHolder.mRightEyeImageView);
                    rightEyeDiscontinued = rightBrandName.equalsIgnoreCase("Product Unavailable");
                    wireUpPrescriptionCell("RIGHT EYE", rightBrandName, patientDetailsPrescriptionViewHolder.mRightEyeDescriptionTextView);
                } else {
                    patientDetailsPrescriptionViewHolder.mRightEyeLayout.setVisibility(View.GONE);
                    rightEyeDiscontinued = false;
                }
                if (prescription.leftLens != null) {
                    patientDetailsPrescriptionViewHolder.mLeftEyeLayout.setVisibility(View.VISIBLE);
                    String leftBrandName = BrandHelper.processBrandLookup(mContext, prescription.leftLens.brandId, patientDetailsPrescriptionViewHolder.mLeftEyeImageView);
                    // Disabled if the left lens is unavailable, or if the right lens, when
                    // present, was already found unavailable.
                    disable = leftBrandName.equalsIgnoreCase("Product Unavailable") || rightEyeDiscontinued;
                    wireUpPrescriptionCell("LEFT EYE", leftBrandName, patientDetailsPrescriptionViewHolder.mLeftEyeDescriptionTextView);
                } else {
                    patientDetailsPrescriptionViewHolder.mLeftEyeLayout.setVisibility(View.GONE);
                    // Only the right eye can decide here. If neither lens exists, both cells are
                    // hidden and disable ends up false, so the empty row is still clickable.
                    disable = rightEyeDiscontinued;
                }
            }
            // The listener is cleared explicitly because a recycled holder may still carry a
            // handler from an orderable prescription it showed before.
            if (disable) {
                patientDetailsPrescriptionViewHolder.mPatientDetailLayout.setOnClickListener(null);
            } else {
                patientDetailsPrescriptionViewHolder.mPatientDetailLayout.setOnClickListener((v) -> mTouchListener.onPrescriptionClicked(prescription));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per prescription. An empty list still shows the header.
        return mPatientDetailPrescriptionList.size() + 1;
    }

    /**
     * Writes the label and description into one TextView on two lines, styling only the label.
     */
    private void wireUpPrescriptionCell(String prefix, String description, TextView descriptionView){
        SpannableStringBuilder display = new SpannableStringBuilder(prefix);
        String appendString = "\n" + description;
        display.append(appendString);

        TextAppearanceSpan tf = new TextAppearanceSpan(mContext, R.style.patient_list_product_prefix);
        // The span covers just the label. For "LEFT EYE" it spans indices 0 to 8, and the newline
        // at index 8 and the description after it keep the view's default style.
        display.setSpan(tf, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.setText(display);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a prescription row.
        if (position == 0) {
            //Header for patient detail list.
            return HEADER_VIEW;
        } else {
            return PRESCRIPTION_VIEW;
        }
    }
}
