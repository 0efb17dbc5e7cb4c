/*
 * Binds the views of the insurance benefit lookup screen layout to typed fields so callers avoid
 * repeated id lookups and casts. A caller either inflates the layout through inflate, which then
 * calls bind, or passes an already inflated root view straight to bind. bind resolves every
 * required child in a fixed order and builds the instance only when all of them exist; otherwise
 * it throws and names the first missing id. Once built, the object only holds its references and
 * gives out the root through getRoot.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and non-null because the private constructor runs only after bind has found
 * each view, so callers need no null checks.
 */
public final class NewActiveInsuranceLookupFragmentBinding implements ViewBinding {
    /**
     * Private so that callers reach the root only through getRoot, which returns it typed as the
     * LinearLayout that bind casts it to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final MaterialButton insuranceBenefitLookupButton;

    @NonNull
    public final TextInputEditText insuranceDobEditText;

    @NonNull
    public final TextInputLayout insuranceDobInputLabel;

    @NonNull
    public final Toolbar insuranceLookupToolbar;

    @NonNull
    public final TextInputEditText insurancePatientFirstNameEditText;

    @NonNull
    public final TextInputLayout insurancePatientFirstNameInputLabel;

    @NonNull
    public final TextInputEditText insurancePatientLastNameEditText;

    @NonNull
    public final TextInputLayout insurancePatientLastNameInputLabel;

    @NonNull
    public final TextInputEditText insuranceZipCodeEditText;

    @NonNull
    public final TextInputLayout insuranceZipCodeInputLabel;

    /**
     * Held as its own binding, not a plain View, so the included legal terms layout's children are
     * reached through one more level of typed fields.
     */
    @NonNull
    public final LegalTermsAndPrivacyLayoutBinding legalTermsLayout;

    @NonNull
    public final ImageView patientDobCalendarImageview;

    @NonNull
    public final LinearLayout progressContainer;

    @NonNull
    public final TextView progressText;

    /**
     * Private, so bind is the only path that creates an instance; it merely stores the references
     * it is given in the same order.
     */
    private NewActiveInsuranceLookupFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout contentContainer, @NonNull MaterialButton insuranceBenefitLookupButton,
            @NonNull TextInputEditText insuranceDobEditText, @NonNull TextInputLayout insuranceDobInputLabel,
            @NonNull Toolbar insuranceLookupToolbar, @NonNull TextInputEditText insurancePatientFirstNameEditText,
            @NonNull TextInputLayout insurancePatientFirstNameInputLabel,
            @NonNull TextInputEditText insurancePatientLastNameEditText,
            @NonNull TextInputLayout insurancePatientLastNameInputLabel,
            @NonNull TextInputEditText insuranceZipCodeEditText,
            @NonNull TextInputLayout insuranceZipCodeInputLabel,
            @NonNull LegalTermsAndPrivacyLayoutBinding legalTermsLayout,
            @NonNull ImageView patientDobCalendarImageview, @NonNull LinearLayout progressContainer,
            @NonNull TextView progressText) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.insuranceBenefitLookupButton = insuranceBenefitLookupButton;
        this.insuranceDobEditText = insuranceDobEditText;
        this.insuranceDobInputLabel = insuranceDobInputLabel;
        this.insuranceLookupToolbar = insuranceLookupToolbar;
        this.insurancePatientFirstNameEditText = insurancePatientFirstNameEditText;
        this.insurancePatientFirstNameInputLabel = insurancePatientFirstNameInputLabel;
        this.insurancePatientLastNameEditText = insurancePatientLastNameEditText;
        this.insurancePatientLastNameInputLabel = insurancePatientLastNameInputLabel;
        this.insuranceZipCodeEditText = insuranceZipCodeEditText;
        this.insuranceZipCodeInputLabel = insuranceZipCodeInputLabel;
        this.legalTermsLayout = legalTermsLayout;
        this.patientDobCalendarImageview = patientDobCalendarImageview;
        this.progressContainer = progressContainer;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attach, so the root is inflated without a parent to resolve its
     * layout parameters against.
     */
    @NonNull
    public static NewActiveInsuranceLookupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the caller must supply a non-null parent, since it is
     * dereferenced to add the view.
     */
    @NonNull
    public static NewActiveInsuranceLookupFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach always false so the call returns the layout's own root rather than
        // the parent, which is what bind needs; attaching, when asked, is done by hand on the next
        // lines.
        View root = inflater.inflate(R.layout.new_active_insurance_lookup_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is bound whether or not it was attached, so any missing view fails here in both
        // cases.
        return bind(root);
    }

    /**
     * Looks up each required child as a descendant of rootView, one id after another, and stops at
     * the first that cannot be found; the root itself must be a LinearLayout, or the cast at
     * construction throws a ClassCastException.
     */
    @NonNull
    public static NewActiveInsuranceLookupFragmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // The labeled block lets every failed lookup leave with one break that skips the return,
        // so control reaches the error code below with id still holding the id that failed.
        missingId: {
            id = R.id.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.insurance_benefit_lookup_button;
            MaterialButton insuranceBenefitLookupButton = ViewBindings.findChildViewById(rootView, id);
            if (insuranceBenefitLookupButton == null) {
                break missingId;
            }

            id = R.id.insuranceDobEditText;
            TextInputEditText insuranceDobEditText = ViewBindings.findChildViewById(rootView, id);
            if (insuranceDobEditText == null) {
                break missingId;
            }

            id = R.id.insuranceDobInputLabel;
            TextInputLayout insuranceDobInputLabel = ViewBindings.findChildViewById(rootView, id);
            if (insuranceDobInputLabel == null) {
                break missingId;
            }

            id = R.id.insurance_lookup_toolbar;
            Toolbar insuranceLookupToolbar = ViewBindings.findChildViewById(rootView, id);
            if (insuranceLookupToolbar == null) {
                break missingId;
            }

            id = R.id.insurancePatientFirstNameEditText;
            TextInputEditText insurancePatientFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (insurancePatientFirstNameEditText == null) {
                break missingId;
            }

            id = R.id.insurancePatientFirstNameInputLabel;
            TextInputLayout insurancePatientFirstNameInputLabel = ViewBindings.findChildViewById(rootView, id);
            if (insurancePatientFirstNameInputLabel == null) {
                break missingId;
            }

            id = R.id.insurancePatientLastNameEditText;
            TextInputEditText insurancePatientLastNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (insurancePatientLastNameEditText == null) {
                break missingId;
            }

            id = R.id.insurancePatientLastNameInputLabel;
            TextInputLayout insurancePatientLastNameInputLabel = ViewBindings.findChildViewById(rootView, id);
            if (insurancePatientLastNameInputLabel == null) {
                break missingId;
            }

            id = R.id.insurance_zip_code_edit_text;
            TextInputEditText insuranceZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (insuranceZipCodeEditText == null) {
                break missingId;
            }

            id = R.id.insurance_zip_code_input_label;
            TextInputLayout insuranceZipCodeInputLabel = ViewBindings.findChildViewById(rootView, id);
            if (insuranceZipCodeInputLabel == null) {
                break missingId;
            }

            id = R.id.legalTermsLayout;
            // Looked up as a plain View because only its presence is checked here; its typed
            // children are resolved by the nested bind call that follows.
            View legalTermsLayout = ViewBindings.findChildViewById(rootView, id);
            if (legalTermsLayout == null) {
                break missingId;
            }
            // The nested bind runs its own lookups and can throw for views missing inside the
            // included layout, before the remaining lookups in this method run.
            LegalTermsAndPrivacyLayoutBinding binding_legalTermsLayout = LegalTermsAndPrivacyLayoutBinding.bind(legalTermsLayout);

            id = R.id.patientDobCalendarImageview;
            ImageView patientDobCalendarImageview = ViewBindings.findChildViewById(rootView, id);
            if (patientDobCalendarImageview == null) {
                break missingId;
            }

            id = R.id.progress_container;
            LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null, which is what makes the
            // non-null field contracts hold.
            return new NewActiveInsuranceLookupFragmentBinding((LinearLayout) rootView, contentContainer,
                    insuranceBenefitLookupButton, insuranceDobEditText, insuranceDobInputLabel,
                    insuranceLookupToolbar, insurancePatientFirstNameEditText,
                    insurancePatientFirstNameInputLabel, insurancePatientLastNameEditText,
                    insurancePatientLastNameInputLabel, insuranceZipCodeEditText,
                    insuranceZipCodeInputLabel, binding_legalTermsLayout, patientDobCalendarImageview,
                    progressContainer, progressText);
        }
        // getResourceName turns the failed numeric id into a readable name of the form
        // package:id/entry, so a missing progress text view is reported with the entry
        // progress_text, not a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException carrying that name, so the failure points at the exact
        // absent view instead of surfacing later as a null dereference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
