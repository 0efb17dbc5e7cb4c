/*
 * Builds the patient dashboard list, in which every row is the same container view and the row's
 * position decides which section the container shows. Row 0 shows the new-prescription area,
 * topped by a CDP-built slot when that campaign is enabled and its layout builds, or else by the
 * promo banner. The following rows show one patient each, and the last row shows the continue
 * button. The owner sets the patient list and the public promo and CDP fields before binding.
 * setCartPatientCountOnContinueButton then relabels the continue button that was captured during
 * bind.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.UpdateCartBadgeEvent;
import com.welmedex.ecomapp.fragment.PatientListFragment;
import com.welmedex.ecomapp.model.AdminMessage;
import com.welmedex.ecomapp.model.CDPIdentifier;
import com.welmedex.ecomapp.model.CDPLayoutEntry;
import com.welmedex.ecomapp.model.Message;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.CDPHelper;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.view.NewPatientParentListItemContainer;

import java.util.ArrayList;
import java.util.List;

public class NewPatientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Button mContinueButton;
    private ArrayList<Patient> mPatientList;
    private PatientListFragment.PatientPrescriptionClickListener mClickListener;
    private final Activity mActivity;

    /**
     * Number of trailing rows kept for the continue button. getItemCount and the patient branch in
     * onBindViewHolder both use it, so changing it shifts where patient rows end.
     */
    private int mFooterButtonSlot = 1;

    public String riPromoBannerSvgCode;
    /**
     * Read only when row 0 is bound. A null or empty JSON string skips the CDP slot entirely.
     */
    public String mPrimaryStateCDPJson;
    public String mPrimaryStateCDPExperience;
    public String mPrimaryStateCDPContentId;
    public List<CDPIdentifier> mPrimaryStateCDPIdentifiers;

    /**
     * Only null versus non-null matters here. When it is set, row 0 can fall back to the promo web
     * view, and an empty patient list shows the add-patient button at row 1.
     */
    public Message riPromoBannerMessage;

    public NewPatientListAdapter(PatientListFragment.PatientPrescriptionClickListener clickListener, Activity activity) {
        mClickListener = clickListener;
        mActivity = activity;
    }

    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        public View mView;

        PrescriptionViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
        }
    }

    /**
     * A single container type serves every position, so viewType is ignored and the section is
     * chosen at bind time instead.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always returns parent list view holder.
        NewPatientParentListItemContainer holderContainer = new NewPatientParentListItemContainer(
            mActivity, mClickListener, this);

        holderContainer.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PrescriptionViewHolder(holderContainer);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, int position) {
        // Config placement based on position.
        final NewPatientParentListItemContainer mView = (NewPatientParentListItemContainer) ((PrescriptionViewHolder) vh).mView;

        // Getting the view container fresh back to default state (gone) :(
        mView.showAddPatientButton(false);
        // Recycled containers keep whatever sections their previous position showed, so every
        // section is hidden first and only the one for this position is turned back on.
        mView.showContinueButton(false);
        mView.showCDPSlotView(false, null, null, null);
        mView.showPromoWebView(false);
        mView.showNewRxContainer(false);
        mView.hideCardView();

        if (position == 0) {
            if (CampaignHelper.isRIDashboardPrimaryStateCDPSlotEnabled() &&
                mPrimaryStateCDPJson != null &&
                !mPrimaryStateCDPJson.isEmpty()) {

                // Build CDP-dynamic view from template JSON.
                CDPLayoutEntry cdpLayout = CDPHelper.Companion.buildView((MyActivity) mActivity, mPrimaryStateCDPJson, mPrimaryStateCDPIdentifiers);

                // An entry that exists but has no layout failed template validation and is
                // reported. A null entry sends no warning but still falls through to the promo
                // banner.
                if (cdpLayout != null && (cdpLayout.getLayout() == null)) {
                    RestSingleton.getInstance().sendAdminWarn(new AdminMessage("ViewConfigurationError", "RI Dash: Validation error for template: " + cdpLayout.getViewTemplate()));
                }

                // If a view was successfully built, show the CDP view. Else, try showing Promo banner.
                if (cdpLayout != null && (cdpLayout.getLayout() != null)) {
                    mView.showCDPSlotView(true, cdpLayout.getLayout(), mPrimaryStateCDPExperience, mPrimaryStateCDPContentId);
                } else if (riPromoBannerMessage != null) {
                    mView.showPromoWebView(true);
                }
            } else if (riPromoBannerMessage != null) {
                // CDP slot is not available, try showing Promo banner.
                mView.showPromoWebView(true);
            }

            mView.showNewRxContainer(true);
        } else if (riPromoBannerMessage != null && (position == 1) && mPatientList.size() == 0) {
            // Reached only for row 1 with an empty list and a promo message. Without a promo
            // message, an empty list gives a count of 2, and row 1 shows the continue button
            // because 1 < 2 - 1 is false.
            mView.showAddPatientButton(true);
        } else if (position < (getItemCount() - mFooterButtonSlot)) {
            // Row 0 is the header, so row n shows patient n-1. For example, 3 patients give a
            // count of 5: rows 1 to 3 are patients and row 4 is the continue button.
            mView.updateView(mPatientList.get(position - 1));
        } else {
            mView.showContinueButton(true);
            // Keeps the bound footer button so setCartPatientCountOnContinueButton can relabel it
            // later. Until the footer is bound this field stays null and relabelling does nothing.
            mContinueButton = mView.continueButton;
        }
    }

    @Override
    public int getItemCount() {
        // Patients plus the footer slot plus the header row. setPatients must be called before the
        // list lays out, because the size is read here.
        return mPatientList.size() + mFooterButtonSlot + 1;
    }


    public void setPatients(ArrayList<Patient> patientList) {
        mPatientList = patientList;
    }

    public void setCartPatientCountOnContinueButton(Context context, int count) {
        // Does nothing until the footer has been bound or when count is negative. A count of 0
        // shows the bare title.
        if (mContinueButton != null && count > -1) {
            String title = context.getString(R.string.continue_to_cart);
            SpannableStringBuilder display = new SpannableStringBuilder();
            display.append(title);
            if(count > 0) {
                String appendString = " (" + String.valueOf(count) + ")";
                TypefaceSpan tf = new TypefaceSpan("monospace");
                display.append(appendString);
                // Starting at title.length() + 1 skips the leading space. For count 3,
                // appendString is " (3)" with length 4, so the monospace span covers "(3)" at the
                // end of the label.
                display.setSpan(tf, title.length() + 1, title.length() + appendString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The badge event is posted on every relabel, including a count of 0.
            App.bus.post(new UpdateCartBadgeEvent());
            mContinueButton.setText(display);
        }
    }
}
