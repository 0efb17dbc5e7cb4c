/*
 * Builds and drives one eye's column of lens-parameter rows on the prescription entry screen.
 * updateBrandAttributeValues rebuilds the rows from the brand's adapters. The other methods then
 * find rows by parameter name or position to set values, enable spinners, move focus or hide rows.
 * The eye position and the photo-only mode are stored here, so rows built by a later rebuild
 * receive them as well.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.welmedex.ecomapp.adapter.BaseBrandAttributeValuesAdapter;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.databinding.PrescriptionDetailBinding;
import com.welmedex.ecomapp.fragment.ParameterEntryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One eye's lens parameters on the prescription entry screen: a LensParameterSubView row per
 * parameter of the brand (power, base curve, color ...). The screen adds binding's root to its
 * layout.
 */
public class PrescriptionDetailsSubView {

    public final PrescriptionDetailBinding binding;
    private final Activity mActivity;
    private final ParameterEntryFragment.PatientProductEventHandler mHandler;
    /**
     * Only rows backed by an adapter are kept here; spacer rows are left out. Name lookups and
     * focusOnParameter(int) therefore count real parameters only.
     */
    private final List<LensParameterSubView> mParameterViews = new ArrayList<>();
    private EyePosition mEyePosition;
    /**
     * Kept so that updateBrandAttributeValues can apply the photo-only filter again to newly built
     * rows.
     */
    private boolean mPhotoOnlyParams;

    public PrescriptionDetailsSubView(Activity activity, ParameterEntryFragment.PatientProductEventHandler handler) {
        mActivity = activity;
        mHandler = handler;
        // Inflated without a parent, so the caller must attach binding's root itself.
        binding = PrescriptionDetailBinding.inflate(LayoutInflater.from(activity));
    }

    public void setEyePosition(EyePosition eyePosition) {
        mEyePosition = eyePosition;
        for (LensParameterSubView view : mParameterViews) {
            view.setEyePosition(eyePosition);
        }
    }

    /**
     * One row per adapter; rows up to rowCount stay as invisible spacers so both eyes' rows line
     * up when their brands have different numbers of parameters.
     */
    public void updateBrandAttributeValues(List<BaseBrandAttributeValuesAdapter> adapters, int rowCount) {
        // Both the layout and the list are cleared, so calling this again replaces the rows rather
        // than adding to them.
        binding.prescriptionDetailsOptionsLayout.removeAllViews();
        mParameterViews.clear();
        int adapterCount = adapters == null ? 0 : adapters.size();
        // For example, 3 adapters and a rowCount of 5 give five rows, and rows 3 and 4 become
        // spacers. A null adapter list gives only spacers. INVISIBLE, unlike GONE, keeps each
        // spacer's height.
        for (int i = 0; i < Math.max(adapterCount, rowCount); i++) {
            LensParameterSubView view = new LensParameterSubView(mActivity, mHandler);
            view.setEyePosition(mEyePosition);
            binding.prescriptionDetailsOptionsLayout.addView(view);
            if (i < adapterCount) {
                view.updateBrandAttributeValues(adapters.get(i));
                mParameterViews.add(view);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
        if (mPhotoOnlyParams) {
            setPhotoOnlyParams();
        }
    }

    private LensParameterSubView findParameterView(String parameterName) {
        for (LensParameterSubView view : mParameterViews) {
            // The match ignores case, and the first matching row wins. Rows with a null parameter
            // name never match.
            if (view.eyeParameter != null && view.eyeParameter.equalsIgnoreCase(parameterName)) {
                return view;
            }
        }
        return null;
    }

    public void setParameterValue(String parameterName, String value) {
        LensParameterSubView view = findParameterView(parameterName);
        if (view != null) {
            view.setParameterValue(value);
            // The value is also stored as the adapter's previous selection, which is what
            // isColorSelected reads.
            if (view.mAdapter != null) {
                view.mAdapter.setPreviouslySelected(value);
            }
        }
    }

    /** Whether a color has been chosen for this eye. */
    public boolean isColorSelected() {
        LensParameterSubView view = findParameterView("color");
        return view != null && view.mAdapter != null && view.mAdapter.getPreviouslySelected() != null;
    }

    public boolean isParameterEnabled(String parameterName) {
        LensParameterSubView view = findParameterView(parameterName);
        return view != null && view.isSpinnerEnabled();
    }

    public void setSpinnersEnabled(boolean enabled) {
        for (LensParameterSubView view : mParameterViews) {
            view.setSpinnerEnabled(enabled);
        }
    }

    /** For lenses known from their photo only: just the color and D/N rows stay shown. */
    public void setPhotoOnlyParams() {
        mPhotoOnlyParams = true;
        for (LensParameterSubView view : mParameterViews) {
            // Every row other than color and D/N is set to GONE, so it takes no space. Spacer rows
            // are not in mParameterViews and stay invisible.
            boolean shown = "color".equalsIgnoreCase(view.eyeParameter) || "D/N".equalsIgnoreCase(view.eyeParameter);
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void focusOnParameter(int parameterIndex) {
        // An index outside the real rows is ignored rather than throwing.
        if (parameterIndex >= 0 && parameterIndex < mParameterViews.size()) {
            mParameterViews.get(parameterIndex).focusOnParameter();
        }
    }

    public void focusOnParameter(String parameterName) {
        LensParameterSubView view = findParameterView(parameterName);
        if (view != null) {
            view.focusOnParameter();
        }
    }
}
