/*
 * Lists patients and their prescriptions in a `RecyclerView` between a header row and a footer
 * row. `setPatients` copies each patient's prescriptions into `listedPrescriptions` and drops
 * unselected extras. It then flattens them into `mPatientPrescriptionList`: per patient, a `Pair`
 * of the patient and first prescription, up to two more bare `Prescription` entries, or an
 * `EmptyPatient` when none remain. Adapter positions are that list's indices plus one for the
 * header, and the view type comes from each element's class. Row clicks go to the listener given
 * by `setPatientClickListener`. Footer binding caches the continue button so
 * `setCartPatientCountOnContinueButton` can retitle it later.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent;
import com.welmedex.ecomapp.fragment.PatientDetailFragment;
import com.welmedex.ecomapp.fragment.PatientListFragment;
import com.welmedex.ecomapp.model.EmptyPatient;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.view.PatientPrescriptionListItemView;

import java.util.ArrayList;
import java.util.List;

public class PatientPrescriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Replaced by `setPatients`. The header and footer bindings check it for null or empty to
     * decide what to show.
     */
    public List<Patient> patients;
    /**
     * Item views receive whatever listener this holds when they are created, so it should be set
     * before the first rows are built.
     */
    private PatientListFragment.PatientPrescriptionClickListener mPatientPrescriptionClickListener;
    /**
     * Holds the continue button from the most recently bound footer. Until a footer is bound it is
     * null, and count updates do nothing.
     */
    private Button mContinueButton;
    private int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_PATIENT = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    private static final int VIEW_TYPE_PRESCRIPTION = 4;
    private static final int VIEW_TYPE_ADD_PATIENT_PRESCRIPTION = 5;
    private boolean autoReorderEnabled = true;
    /**
     * Caps each patient at three rows: the `Pair` row plus at most two bare prescription rows.
     */
    private int MAX_NUM_PRESCRIPTIONS = 3;

    /**
     * Index k here is drawn at adapter position k + 1, because position 0 is the header.
     */
    public List<Object> mPatientPrescriptionList;

    public PatientPrescriptionAdapter(Activity activity) {
        this.activity = activity;
        patients = new ArrayList<>();
        mPatientPrescriptionList = new ArrayList<>();
    }

    /**
     * `patientsList` must be non-null. The filter step tolerates null, but the rebuild loops over
     * it directly, and filtering must run first because the rebuild reads `listedPrescriptions`.
     */
    public void setPatients(List<Patient> patientsList) {
        patients = patientsList;
        filterPrescriptions(patients);
        updatePatientPrescriptionList();
    }

    /**
     * Negative sizes leave the button untouched, and 0 shows the bare text. For size 2 with text
     * T, " (2)" is appended and the monospace span runs from T.length()+1 to T.length()+4,
     * covering "(2)" but not the leading space.
     */
    public void setCartPatientCountOnContinueButton(int size) {
        if (mContinueButton != null && size > -1) {

            String continueButtonText = activity.getString(R.string.continue_to_cart);
            SpannableStringBuilder sBuilder = new SpannableStringBuilder();
            sBuilder.append(continueButtonText);
            if (size > 0) {
                String cartCountText = " (" + String.valueOf(size) + ")";
                TypefaceSpan typefaceSpan = new TypefaceSpan("monospace");
                sBuilder.append(cartCountText);
                sBuilder.setSpan(typefaceSpan, continueButtonText.length() + 1, continueButtonText.length() + cartCountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Posts `UpdateCartBadgeEvent` on `App.bus` on every accepted call, including when the
            // count is 0.
            App.bus.post(new UpdateCartBadgeEvent());

            mContinueButton.setText(sBuilder);
        }
    }

    private void filterPrescriptions(List<Patient> patients) {
        if (patients != null) {
            for (Patient patient : patients) {
                filterPrescription(patient);
            }
        }
    }

    /**
     * Keeps the first prescription and every selected one. An unselected second
     * prescription is also kept when colored lenses are involved and its lenses
     * differ from the first, or when the two cover opposite single eyes.
     * All other unselected prescriptions are removed from the listed ones.
     */
    private void filterPrescription(Patient patient) {
        // Builds a new list, so removals below leave `patient.prescriptions` untouched. That list
        // must be non-null for `addAll`.
        patient.listedPrescriptions = new ArrayList<>();
        patient.listedPrescriptions.addAll(patient.prescriptions);

        if (patient.listedPrescriptions != null) {
            for (int i = 0; i < patient.listedPrescriptions.size(); i++) {
                // Index 0 always stays, and unselected entries at index 2 or above are dropped.
                // Example: with [A, B, C] all unselected and no color-option brands, B is removed,
                // C shifts to index 1 and is tested again against A under the second-prescription
                // rule.
                if (i > 0 &&
                        (i != 1 ||
                                ((patient.listedPrescriptions.get(0).rightLens == null || BrandHelper.getBrandById(patient.listedPrescriptions.get(0).rightLens.brandId) == null || !BrandHelper.getBrandById(patient.listedPrescriptions.get(0).rightLens.brandId).hasColorOptions) &&
                                        (patient.listedPrescriptions.get(0).leftLens == null || BrandHelper.getBrandById(patient.listedPrescriptions.get(0).leftLens.brandId) == null || !BrandHelper.getBrandById(patient.listedPrescriptions.get(0).leftLens.brandId).hasColorOptions) &&
                                        (patient.listedPrescriptions.get(1).rightLens == null || BrandHelper.getBrandById(patient.listedPrescriptions.get(1).rightLens.brandId) == null || !BrandHelper.getBrandById(patient.listedPrescriptions.get(1).rightLens.brandId).hasColorOptions) &&
                                        (patient.listedPrescriptions.get(1).leftLens == null || BrandHelper.getBrandById(patient.listedPrescriptions.get(1).leftLens.brandId) == null || !BrandHelper.getBrandById(patient.listedPrescriptions.get(1).leftLens.brandId).hasColorOptions)) ||
                                (((patient.listedPrescriptions.get(0).leftLens == null && patient.listedPrescriptions.get(1).leftLens == null) || (patient.listedPrescriptions.get(0).leftLens != null && patient.listedPrescriptions.get(0).leftLens.equals(patient.listedPrescriptions.get(1).leftLens))) &&
                                        ((patient.listedPrescriptions.get(0).rightLens == null && patient.listedPrescriptions.get(1).rightLens == null) || (patient.listedPrescriptions.get(0).rightLens != null && patient.listedPrescriptions.get(0).rightLens.equals(patient.listedPrescriptions.get(1).rightLens))))) &&
                        (
                                i != 1 ||
                                        (patient.listedPrescriptions.get(0).rightLens != null || !(patient.listedPrescriptions.get(0).leftLens != null && patient.listedPrescriptions.get(1).rightLens != null && patient.listedPrescriptions.get(1).leftLens == null)) &&
                                        (!(patient.listedPrescriptions.get(0).rightLens != null && patient.listedPrescriptions.get(0).leftLens == null && patient.listedPrescriptions.get(1).rightLens == null && patient.listedPrescriptions.get(1).leftLens != null))
                        ) &&
                        (!patient.listedPrescriptions.get(i).isSelected)) {
                    // Removing and then decrementing makes the loop re-examine the element that
                    // shifts into slot i.
                    patient.listedPrescriptions.remove(i--);
                }
            }
        }
    }

    /**
     * Rebuilds from scratch. A patient with listed [A, B, C, D] yields Pair(patient, A), B, C,
     * with D dropped by the cap, and a patient with none yields one `EmptyPatient`. The whole list
     * is then refreshed.
     */
    private void updatePatientPrescriptionList() {
        mPatientPrescriptionList = new ArrayList<>();
        for(Patient patient: patients) {
            // Relies on `filterPrescription` having set `listedPrescriptions` for every patient.
            for(int i = 0; i < MAX_NUM_PRESCRIPTIONS && i < patient.listedPrescriptions.size();  i ++) {
                Prescription prescription = patient.listedPrescriptions.get(i);
                if (i == 0) {
                    mPatientPrescriptionList.add(new Pair(patient, prescription));
                } else {
                    mPatientPrescriptionList.add(prescription);
                }
            }
            if(patient.listedPrescriptions.size() == 0) {
                EmptyPatient emptyPatient =  new EmptyPatient(patient);
                mPatientPrescriptionList.add(emptyPatient);
            }
        }
        PatientPrescriptionAdapter.this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer, so an empty list still yields 2 rows.
        return mPatientPrescriptionList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer and 0 is the header; the rest are typed by the element
        // at position - 1. Example: [Pair, Prescription, EmptyPatient] gives a count of 5 with
        // types header, patient, prescription, add, footer.
        return (position == getItemCount() - 1) ? VIEW_TYPE_FOOTER : ( (position == 0) ? VIEW_TYPE_HEADER : ((mPatientPrescriptionList.get(position -1) instanceof Pair) ? VIEW_TYPE_PATIENT : (mPatientPrescriptionList.get(position - 1) instanceof EmptyPatient) ? VIEW_TYPE_ADD_PATIENT_PRESCRIPTION : VIEW_TYPE_PRESCRIPTION));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an id follows the slot, not the patient or prescription
        // in it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Patient and prescription rows share one view class. The boolean passed to `updateView`
        // at bind time distinguishes them.
        if (viewType == VIEW_TYPE_PATIENT || viewType == VIEW_TYPE_PRESCRIPTION) {
            PatientPrescriptionListItemView v = new PatientPrescriptionListItemView(activity, mPatientPrescriptionClickListener);
            // The view is built in code rather than inflated against the parent, so it is given
            // full-width, wrap-height `RecyclerView` layout params here.
            ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(lp);
            holder = new PrescriptionViewHolder(v);
        } else if(viewType == VIEW_TYPE_ADD_PATIENT_PRESCRIPTION) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.patient_list_item_add_prescription, parent, false);
            holder = new AddPrescriptionViewHolder(v);
        }else if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.patient_list_header, parent, false);
            holder = new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.patient_list_footer, parent, false);
            holder = new FooterViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Context context = holder.itemView.getContext();

        if (getItemViewType(position) == VIEW_TYPE_PATIENT) {
            // This unchecked cast relies on `getItemViewType` having found a `Pair` at position -
            // 1.
            final Pair<Patient, Prescription> pair = (Pair<Patient, Prescription>) mPatientPrescriptionList.get(position - 1);

            final PrescriptionViewHolder h = (PrescriptionViewHolder) holder;
            final PatientPrescriptionListItemView view = (PatientPrescriptionListItemView) h.mView;
            // Passes true to mark a patient's first row; bare prescription rows below pass false.
            view.updateView(pair.second, pair.first, true);
            view.selectThisView(pair.second.isSelected);

            // Mirrors the prescription's `isSelected` flag into the row's selected state,
            // resetting it either way because holders are recycled.
            if (pair.second.isSelected) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }

        } else if (getItemViewType(position) == VIEW_TYPE_PRESCRIPTION) {
            final PrescriptionViewHolder h = (PrescriptionViewHolder) holder;
            final PatientPrescriptionListItemView view = (PatientPrescriptionListItemView) h.mView;
            Prescription prescription = (Prescription) mPatientPrescriptionList.get(position - 1);
            // `getPrescriptionPatient` takes a list index, so position - 1 is passed.
            view.updateView(prescription, getPrescriptionPatient(position - 1), false);
            view.selectThisView(prescription.isSelected);

            if (prescription.isSelected) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            // The header's add button reports false to the listener, while the footer's add
            // patient button reports true.
            h.mAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPatientPrescriptionClickListener.onAddNewPatientButtonClicked(false);
                }
            });
            // With no patients, both the header text and its add button are hidden.
            if(patients != null && patients.size() > 0) {
                h.headerText.setVisibility(View.VISIBLE);
                h.mAddButton.setVisibility(View.VISIBLE);
            } else {
                h.headerText.setVisibility(View.GONE);
                h.mAddButton.setVisibility(View.GONE);
            }


        } else if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            FooterViewHolder h = (FooterViewHolder) holder;

            // Caches this footer's button so later cart count changes reach the button currently
            // on screen.
            mContinueButton = h.continueButton;

            h.continueButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mPatientPrescriptionClickListener.onContinueToCartButtonClicked();
                }
            });

            // The count shown is the size of `App.cartPatientList`.
            setCartPatientCountOnContinueButton(App.cartPatientList.size());
            // Every patient contributes a `Pair` or an `EmptyPatient`, so an empty flattened list
            // means no patients. Only then is the footer's add patient button shown.
            if (mPatientPrescriptionList.size() == 0) {
                h.addPatientButton.setVisibility(View.VISIBLE);
                h.addPatientButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPatientPrescriptionClickListener.onAddNewPatientButtonClicked(true);
                    }
                });
            } else {
                h.addPatientButton.setVisibility(View.GONE);
            }
            if(patients != null && patients.size() > 0) {
                // When patients exist, sets the footer's bottom padding to `space_medium`.
                h.footerLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.space_medium));
                h.continueButton.setVisibility(View.VISIBLE);
            } else {
                h.continueButton.setVisibility(View.GONE);
            }
        } else if(getItemViewType(position) == VIEW_TYPE_ADD_PATIENT_PRESCRIPTION) {
            AddPrescriptionViewHolder h = (AddPrescriptionViewHolder) holder;
            final EmptyPatient emptyPatient = (EmptyPatient) mPatientPrescriptionList.get(position - 1);
            // The row's text is the patient's first and last names joined by a space.
            h.addPrescriptionButton.setText(emptyPatient.getPatient().firstName + " " + emptyPatient.getPatient().lastName);
            h.addPrescriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity must be a `MyActivity`. Its cached bitmap, if any, is recycled
                    // and cleared before the add-prescription action is reported.
                    if (((MyActivity) activity).bitmap != null) {
                        ((MyActivity) activity).bitmap.recycle();
                        ((MyActivity) activity).bitmap = null;
                    }
                    mPatientPrescriptionClickListener.onAddNewPrescriptionButtonClicked(emptyPatient.getPatient());
                }
            });

            h.mEditPatientLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Opens `PatientDetailFragment` with the patient's id under the key
                    // "PatientId", using the forward animation.
                    bundle.putString("PatientId", emptyPatient.getPatient().patientId);
                    FragmentNavigationManager.navigateToFragment((MyActivity) context,
                            PatientDetailFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);

                }
            });
        }
    }

    /**
     * Takes an index into the flattened list, not an adapter position. For a bare `Prescription`,
     * it scans back to the nearest `Pair`, which is its owner because each patient's `Pair`
     * directly precedes that patient's extra prescriptions; for anything else it returns null.
     */
    private Patient getPrescriptionPatient(int position) {
        if(mPatientPrescriptionList.get(position) instanceof Prescription) {
            for(int i = position; i >= 0; i--) {
                if(mPatientPrescriptionList.get(i) instanceof Pair) {
                    Pair<Patient, Prescription> pair = (Pair<Patient, Prescription>) mPatientPrescriptionList.get(i);
                    return pair.first;
                }
            }
        }

        return null;
    }

    public void setPatientClickListener(PatientListFragment.PatientPrescriptionClickListener patientPrescriptionClickListener) {
        mPatientPrescriptionClickListener = patientPrescriptionClickListener;
    }

    public void setAutoReorderEnabled(boolean autoReorderEnabled) {
        this.autoReorderEnabled = autoReorderEnabled;
    }

    /**
     * Holds the shared item view used by both patient rows and prescription rows.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder  {
        public View mView;

        public PrescriptionViewHolder(View v) {
            super(v);
            mView = v;
        }

    }

    public static class PatientViewHolder extends RecyclerView.ViewHolder  {
        public View mView;

        public PatientViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

    /**
     * The constructor makes the add patient button visible, and footer binding then hides it
     * whenever any patients are listed.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        private final Button continueButton;
        private final View footerLayout;
        private final Button addPatientButton;

        public FooterViewHolder(View v) {
            super(v);
            mView = v;
            continueButton = (Button) v.findViewById(R.id.patientListContinueButton);
            footerLayout = v.findViewById(R.id.patient_list_footer_layout);
            addPatientButton = (Button) v.findViewById(R.id.add_patient_button);
            addPatientButton.setVisibility(View.VISIBLE);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        private final View headerText;
        private final Button mAddButton;

        public HeaderViewHolder(View v) {
            super(v);
            Context context = v.getContext();
            mView = v;
            headerText = v.findViewById(R.id.header_text);
            mAddButton = (Button) v.findViewById(R.id.add_button);
        }
    }

    /**
     * Tints the add icon `baby_blue` once, when the holder is created.
     */
    public static class AddPrescriptionViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        private final TextView addPrescriptionButton;
        private final View addPrescriptionLayout;
        private final TextView mEditPatientLink;

        public AddPrescriptionViewHolder(View v) {
            super(v);
            mView = v;
            addPrescriptionButton = (TextView) v.findViewById(R.id.patient_name_text_view);
            addPrescriptionLayout = v.findViewById(R.id.add_prescription_layout);
            mEditPatientLink = (TextView) v.findViewById(R.id.patient_edit_link);
            ((ImageView) v.findViewById(R.id.add_icon)).setImageDrawable(AndroidUtils.getTintedDrawable(
                    v.getContext().getResources(), R.drawable.ic_add_black_36dp, R.color.baby_blue));
        }
    }


}
