/*
 * Lets the user pick a lens color for one or both eyes of a selected prescription, then saves the
 * choice and opens the cart. The view mode, worked out in onCreate from which lenses' brands have
 * color options, decides which eye panels appear and how many server replies to wait for. Brand
 * parameters are requested on resume, and each BrandParametersEvent from the Otto bus gets preview
 * image URLs attached and its COLOR attribute stored; once every needed list is in, the button
 * tables are built. Continue writes the chosen color into each lens's COLOR parameter and asks for
 * validation. BrandResult replies then trigger a save, and the save reply updates the cart patient
 * and opens CartFragment.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.BrandParametersEvent;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.BrandAttributeValues;
import com.welmedex.ecomapp.model.BrandResult;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.ColorImageUrl;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.BitmapBorderTransformation;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChooseLensColorFragment extends ProgressFragment {

    /**
     * Which eyes get a color panel; BOTH_EYES also means two brand results must arrive before the
     * prescription is saved.
     */
    private enum ViewMode {
        BOTH_EYES,
        LEFT_EYE_ONLY,
        RIGHT_EYE_ONLY
    }

    private LinearLayout mRightEyeLinearLayout;
    private LinearLayout mLeftEyeLinearLayout;
    private TextView mRightEyeHeader;
    private TextView mLeftEyeHeader;
    private TableLayout mRightEyeTableLayout;
    private TableLayout mLeftEyeTableLayout;
    private Button mContinueButton;
    private ImageView mLensColorLeftImageView;
    private ImageView mLensColorRightImageView;

    private BitmapBorderTransformation mTransformation;

    /**
     * Counts BrandResult events since the last Continue tap; handleBrandResult saves on the first
     * result in single-eye modes and on the second in BOTH_EYES.
     */
    private int numberOfBrandResultsReturned = 0;
    /**
     * Set only as a side effect of getColorParameter, so each holds the prescription's lens object
     * once Continue has written a color for that eye, and is null before that.
     */
    private Lens mRightLens;
    private Lens mLeftLens;
    /**
     * The brand's COLOR attribute per eye: attributeValues become button labels and colorImageUrls
     * holds preview URLs at matching positions. Null until that eye's brand parameters arrive.
     */
    private BrandAttributeValues mRightLensAvailableColorsList;
    private BrandAttributeValues mLeftLensAvailableColorsList;

    private String mSelectedRightEyeColor;
    private String mSelectedLeftEyeColor;

    private CartPatient mCartPatient;

    /**
     * True when both lenses share a brand id; then only the right-eye request is sent and its
     * reply fills both color lists.
     */
    private boolean mSameBrands = false;

    /**
     * The selected button per eye. handleContinueClicked treats non-null as "a color was chosen"
     * and saves the button's text as the color value.
     */
    private Button mSelectedRightEyeColorButton = null;
    private Button mSelectedLeftEyeColorButton = null;

    private Prescription mSelectedPrescription;

    private ViewMode mViewMode;

    /**
     * Measured widths of the preview image views, 0 until a pre-draw listener sees a laid-out
     * view; they size the image URLs.
     */
    private int leftImageWidth;
    private int rightImageWidth;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mSelectedPrescription and mViewMode stay null and onResume never
        // requests brand parameters.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // selected prescription object to work on
            mSelectedPrescription = bundle.getParcelable("prescription");
            mCartPatient = bundle.getParcelable("patient");
            mViewMode = getViewMode(mSelectedPrescription);
        }
        // image transformation that draws a border around the color previews
        mTransformation = new BitmapBorderTransformation(2, AndroidUtils.convertDpToPixel(3, getActivity()), getResources().getColor(R.color.item_text_color_light));
    }

    /**
     * Requests the brand parameters for each eye that has color options.
     * When both eyes use the same brand, only one request is made.
     */
    private void getBrandParameters() {
        // Only called from onResume after mViewMode has been checked for null, so one of the three
        // cases always matches.
        switch (mViewMode) {
            case BOTH_EYES:
                // Equal brand ids mean one request covers both eyes; handleBrandParametersEvent
                // copies the RIGHT reply into the left list.
                if (mSelectedPrescription.leftLens.brandId.equals(mSelectedPrescription.rightLens.brandId)) {
                    RestSingleton.getInstance().getBrandParameters(mSelectedPrescription.rightLens.brandId, EyePosition.RIGHT);
                    mSameBrands = true;
                } else {
                    RestSingleton.getInstance().getBrandParameters(mSelectedPrescription.rightLens.brandId, EyePosition.RIGHT);
                    RestSingleton.getInstance().getBrandParameters(mSelectedPrescription.leftLens.brandId, EyePosition.LEFT);
                }
                break;
            case RIGHT_EYE_ONLY:
                RestSingleton.getInstance().getBrandParameters(mSelectedPrescription.rightLens.brandId, EyePosition.RIGHT);
                break;
            case LEFT_EYE_ONLY:
                RestSingleton.getInstance().getBrandParameters(mSelectedPrescription.leftLens.brandId, EyePosition.LEFT);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means brand parameters, brand results and
        // the save reply are only handled while the fragment is resumed.
        App.bus.register(this);
        // getBrandParameters only when view is ready and table layout doesn't have children
        if(mViewMode != null && mRightEyeTableLayout.getChildCount() <= 1 && mLeftEyeTableLayout.getChildCount() <= 1){
            getBrandParameters();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.choose_lens_color, null);

        mRightEyeTableLayout = (TableLayout) mContentView.findViewById(R.id.right_eye_lens_color_table_layout);
        mLeftEyeTableLayout = (TableLayout) mContentView.findViewById(R.id.left_eye_lens_color_table_layout);


        mContinueButton = (Button) mContentView.findViewById(R.id.continue_button);

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleContinueClicked();
            }
        });

        //once the image view has a width, pre-load the color images at that size
        mLensColorLeftImageView = (ImageView) mContentView.findViewById(R.id.lens_color_left);
        // Before layout getWidth() is 0, so the listener keeps running on each pre-draw until a
        // positive width appears, then removes itself; returning true lets every draw go ahead.
        mLensColorLeftImageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        leftImageWidth = mLensColorLeftImageView.getWidth();
                        if ( leftImageWidth > 0 ) {
                            //We don't want to be called for every draw->remove ourselves
                            mLensColorLeftImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Now pre-load the images
                            if (mLeftLensAvailableColorsList != null && mLeftLensAvailableColorsList.colorImageUrls != null) {
                                // The URL "url?wid=W&w=W" with the same transformation is exactly
                                // what getSelectedColor and handleSelectedButton load later, so
                                // fetch() warms Picasso's cache for those requests. If the color
                                // list has not arrived yet when the width appears, nothing is
                                // prefetched here.
                                for ( String url : mLeftLensAvailableColorsList.colorImageUrls ) {
                                    Picasso.with(getActivity()).load(url + "?wid="+leftImageWidth + "&w="+ leftImageWidth).transform(mTransformation).fetch();
                                }

                            }
                        }

                        return true;
                    }
                });

        mLensColorRightImageView = (ImageView) mContentView.findViewById(R.id.lens_color_right);

        // Mirrors the left listener for the right preview view, its width field and its color
        // list.
        mLensColorRightImageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rightImageWidth = mLensColorRightImageView.getWidth();
                        if ( rightImageWidth > 0 ) {

                            //We don't want to be called for every draw->remove ourselves
                            mLensColorRightImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Now pre-load the images
                            if (mRightLensAvailableColorsList != null && mRightLensAvailableColorsList.colorImageUrls != null) {
                                for ( String url : mRightLensAvailableColorsList.colorImageUrls ) {
                                    Picasso.with(getActivity()).load(url + "?wid="+rightImageWidth + "&w="+ rightImageWidth).transform(mTransformation).fetch();
                                }

                            }
                        }

                        return true;
                    }
                });

        mRightEyeHeader = (TextView) mContentView.findViewById(R.id.right_eye_header);
        mRightEyeLinearLayout = (LinearLayout) mContentView.findViewById(R.id.right_eye_linear_layout);
        mLeftEyeHeader = (TextView) mContentView.findViewById(R.id.left_eye_header);
        mLeftEyeLinearLayout = (LinearLayout) mContentView.findViewById(R.id.left_eye_linear_layout);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden behind the progress state until setupLensColorLayouts calls
        // setContentShown(true).
        setContentShown(false);

    }

    private void handleContinueClicked() {

        // Reset before any validate call, so the BrandResult replies of this attempt are counted
        // from zero, even after an earlier attempt got only one reply.
        numberOfBrandResultsReturned = 0;
        // Each branch needs a selected button for every eye its mode shows; any other state falls
        // through to the error at the end.
        if (mViewMode == ViewMode.BOTH_EYES && mSelectedRightEyeColorButton != null && mSelectedLeftEyeColorButton != null) {
            //set the selected parameter value and make a call to save
            getColorParameter(EyePosition.RIGHT).value = mSelectedRightEyeColorButton.getText().toString();
            getColorParameter(EyePosition.LEFT).value = mSelectedLeftEyeColorButton.getText().toString();
            // Both lenses are validated only when neither is photo-only. If either one is, neither
            // is validated, no save request is made, and the fragment goes straight to the cart.
            if(!mSelectedPrescription.rightLens.photoOnlyParams && !mSelectedPrescription.leftLens.photoOnlyParams) {
                RestSingleton.getInstance().validateBrandParameters(mSelectedPrescription.rightLens, EyePosition.RIGHT);
                RestSingleton.getInstance().validateBrandParameters(mSelectedPrescription.leftLens, EyePosition.LEFT);
            } else {
                //Lens has photo-only parameters, so skip validation and go to the cart
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
            // Hides the content while validation replies are pending.
            setContentShown(false);

        } else if (mViewMode == ViewMode.RIGHT_EYE_ONLY && mSelectedRightEyeColorButton != null) {
            //set the selected parameter value and make a call to save
            getColorParameter(EyePosition.RIGHT).value = mSelectedRightEyeColorButton.getText().toString();
            if(!mSelectedPrescription.rightLens.photoOnlyParams) {
                RestSingleton.getInstance().validateBrandParameters(mSelectedPrescription.rightLens, EyePosition.RIGHT);
            } else {
                //Lens has photo-only parameters, so skip validation and go to the cart
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
            setContentShown(false);
        } else if (mViewMode == ViewMode.LEFT_EYE_ONLY && mSelectedLeftEyeColorButton != null) {
            //set the selected parameter value and make a call to save
            getColorParameter(EyePosition.LEFT).value = mSelectedLeftEyeColorButton.getText().toString();
            if(!mSelectedPrescription.leftLens.photoOnlyParams) {
                RestSingleton.getInstance().validateBrandParameters(mSelectedPrescription.leftLens, EyePosition.LEFT);
            } else {
                //Lens has photo-only parameters, so skip validation and go to the cart
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
            }
            setContentShown(false);
        } else {
            //no color selected yet, report an error
            App.bus.post(new com.welmedex.ecomapp.model.Error("Please choose a color"));
        }
    }

    @Subscribe
    public void handleBrandResult(BrandResult result) {
        // The result's contents are not read, only counted. In BOTH_EYES the first reply makes the
        // count 1 and nothing is saved; the second makes it 2 and triggers the save.
        numberOfBrandResultsReturned++;
        NewPrescription prescription = new NewPrescription();
        // In single-eye modes the other eye keeps its lens from the selected prescription
        // unchanged.
        if (mViewMode == ViewMode.BOTH_EYES) {
            prescription.rightEyeLens = mRightLens;
            prescription.leftEyeLens = mLeftLens;
        } else if (mViewMode == ViewMode.RIGHT_EYE_ONLY) {
            prescription.rightEyeLens = mRightLens;
            prescription.leftEyeLens = mSelectedPrescription.leftLens;
        } else if (mViewMode == ViewMode.LEFT_EYE_ONLY) {
            prescription.leftEyeLens = mLeftLens;
            prescription.rightEyeLens = mSelectedPrescription.rightLens;
        }
        prescription.firstName = mCartPatient.getPatient().firstName;
        prescription.lastName = mCartPatient.getPatient().lastName;
        // The doctor comes from the first entry of selectedPrescriptionList, which must be
        // non-empty; the same doctor is passed to savePrescription.
        prescription.doctorId = mCartPatient.selectedPrescriptionList.get(0).doctor.doctorId;
        // Saves on any result in single-eye modes, but only when the count is exactly 2 in
        // BOTH_EYES, so a third reply in one attempt does not save again.
        if (mViewMode != ViewMode.BOTH_EYES || numberOfBrandResultsReturned == 2)
            RestSingleton.getInstance().savePrescription(prescription, mCartPatient.selectedPrescriptionList.get(0).doctor, false);

    }

    @Subscribe
    public void handleSavePrescriptionReply(SavePrescriptionReply reply) {
        //Add the complete prescription to the selected prescription in CartPatient

        mSelectedPrescription.prescriptionId = reply.prescriptionId;
        //reset the selected prescription
        if (App.customer != null) {
            // Searches every patient of the customer for the saved prescription. Each match
            // replaces slot 0 of selectedPrescriptionList, so the last matching patient wins. With
            // no match or no customer, slot 0 keeps its old object, which now carries the new id.
            for (Patient patient : App.customer.patients) {
                Prescription prescription = patient.getPrescriptionForId(reply.prescriptionId);

                if (prescription != null) {
                    mCartPatient.selectedPrescriptionList.set(0, prescription);
                }
            }
        }
        // Navigation happens whether or not a match was found.
        FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
    }

    /**
     * Returns the lens's first parameter named exactly "COLOR", creating one with no value and
     * appending it if none exists.
     */
    private Parameter getColorParameter(EyePosition eyePosition) {
        Parameter result = null;
        // The assignments inside the ternary store the lens in mRightLens or mLeftLens;
        // handleBrandResult relies on them, so this method must run for an eye before that eye's
        // result arrives.
        Lens lens = eyePosition == EyePosition.RIGHT ? (mRightLens = mSelectedPrescription.rightLens) : (mLeftLens = mSelectedPrescription.leftLens);

        for (Parameter param : lens.parameters) {
            if (param.name.equals("COLOR")) {
                result = param; //Hey we found a color lets move on
                break;
            }
        }
        if (result == null) {
            //need to add a color parameter
            result = new Parameter();
            result.name = "COLOR";

            //update the left or right parameter list according to what we were passed in
            if (eyePosition == EyePosition.RIGHT)
                mSelectedPrescription.rightLens.parameters.add(result);
            else
                mSelectedPrescription.leftLens.parameters.add(result);
        }
        return result;
    }

    private void setupLensColorLayouts() {
        // The views are null before onCreateView and after onDestroyView; in that case nothing is
        // built and the content stays hidden.
        if (mRightEyeHeader != null && mRightEyeLinearLayout != null && mLeftEyeHeader != null && mLeftEyeLinearLayout != null && mRightEyeTableLayout != null && mLeftEyeTableLayout != null) {
            switch (mViewMode) {
                case BOTH_EYES:
                    mRightEyeHeader.setVisibility(View.VISIBLE);
                    mRightEyeLinearLayout.setVisibility(View.VISIBLE);
                    mLeftEyeHeader.setVisibility(View.VISIBLE);
                    mLeftEyeLinearLayout.setVisibility(View.VISIBLE);
                    // getSelectedColor runs before the buttons are made so its value can preselect
                    // the matching button; it also loads that color's preview image.
                    mSelectedLeftEyeColor = getSelectedColor(EyePosition.LEFT);
                    mSelectedRightEyeColor = getSelectedColor(EyePosition.RIGHT);
                    // In BOTH_EYES, buttons are added only when both lists have values. If either
                    // list is empty, both panels are shown with no buttons.
                    if (mRightLensAvailableColorsList != null && mRightLensAvailableColorsList.attributeValues.size() > 0
                            && mLeftLensAvailableColorsList != null && mLeftLensAvailableColorsList.attributeValues.size() > 0) {
                        if (mSameBrands) {
                            // With a shared brand both tables use the right list's values; the
                            // left list holds the same attribute object anyway.
                            addColorButtonsToLayout(mRightEyeTableLayout, mRightLensAvailableColorsList.attributeValues, mSelectedRightEyeColor, EyePosition.RIGHT);
                            addColorButtonsToLayout(mLeftEyeTableLayout, mRightLensAvailableColorsList.attributeValues, mSelectedLeftEyeColor, EyePosition.LEFT);
                        } else {
                            addColorButtonsToLayout(mRightEyeTableLayout, mRightLensAvailableColorsList.attributeValues, mSelectedRightEyeColor, EyePosition.RIGHT);
                            addColorButtonsToLayout(mLeftEyeTableLayout, mLeftLensAvailableColorsList.attributeValues, mSelectedLeftEyeColor, EyePosition.LEFT);
                        }
                    }

                    break;
                case RIGHT_EYE_ONLY:
                    mRightEyeHeader.setVisibility(View.VISIBLE);
                    mRightEyeLinearLayout.setVisibility(View.VISIBLE);
                    mSelectedRightEyeColor = getSelectedColor(EyePosition.RIGHT);
                    if (mRightLensAvailableColorsList != null && mRightLensAvailableColorsList.attributeValues.size() > 0) {
                        addColorButtonsToLayout(mRightEyeTableLayout, mRightLensAvailableColorsList.attributeValues, mSelectedRightEyeColor, EyePosition.RIGHT);
                    }

                    break;
                case LEFT_EYE_ONLY:
                    mLeftEyeHeader.setVisibility(View.VISIBLE);
                    mLeftEyeLinearLayout.setVisibility(View.VISIBLE);
                    mSelectedLeftEyeColor = getSelectedColor(EyePosition.LEFT);
                    if (mLeftLensAvailableColorsList != null && mLeftLensAvailableColorsList.attributeValues.size() > 0) {
                        addColorButtonsToLayout(mLeftEyeTableLayout, mLeftLensAvailableColorsList.attributeValues, mSelectedLeftEyeColor, EyePosition.LEFT);
                    }
                    break;
            }
            // Shown even when no buttons were added.
            setContentShown(true);
        }
    }

    /**
     * Returns the value of the lens's first "COLOR" parameter, or "" when there is none. It also
     * loads the preview: for value "Green", attributeValues [Blue, Green] and colorImageUrls [u1,
     * u2], the index is 1 and u2?wid=W&w=W is loaded. No preview is loaded when the value is not
     * listed or the URL list is too short.
     */
    private String getSelectedColor(EyePosition eyePosition) {
        String selectedColor = "";
        switch (eyePosition) {
            case RIGHT:

                for (Parameter param : mSelectedPrescription.rightLens.parameters) {
                    if (param.name.equals("COLOR")) {

                        selectedColor = param.value;
                        //now also update our preview image too
                        int index = mRightLensAvailableColorsList.attributeValues.indexOf(selectedColor);
                        if (index >= 0 && mRightLensAvailableColorsList.colorImageUrls.size() > index) {

                            String url = mRightLensAvailableColorsList.colorImageUrls.get(index);
                            // Falls back to 200 until the view has been measured.
                            int rightWidth = getRightImageWidth();
                            Picasso.with(getActivity()).load(url + "?wid=" + rightWidth + "&w=" + rightWidth).transform(mTransformation).into(mLensColorRightImageView);
                        }
                        break;

                    }
                }
                break;

            case LEFT:
                for (Parameter param : mSelectedPrescription.leftLens.parameters) {
                    if (param.name.equals("COLOR")) {
                        selectedColor = param.value;
                        //now also update our preview image too
                        int index = mLeftLensAvailableColorsList.attributeValues.indexOf(selectedColor);
                        if (index >= 0 && mLeftLensAvailableColorsList.colorImageUrls.size() > index) {

                            String url = mLeftLensAvailableColorsList.colorImageUrls.get(index);
                            int leftWidth = getLeftImageWidth();
                            Picasso.with(getActivity()).load(url + "?wid=" + leftWidth + "&w=" + leftWidth).transform(mTransformation).into(mLensColorLeftImageView);
                        }
                        break;
                    }
                }
                break;
        }
        return selectedColor;
    }

    /**
     * Rebuilds the table with two equal-width buttons per row. For three colors A, B and C, row 1
     * holds A and B, and row 2 holds C plus one Space so that C keeps half the width.
     */
    private void addColorButtonsToLayout(final TableLayout layout, List<String> parameterList, String selectedColor, final EyePosition eyePosition) {
        // Clearing first lets a later setup run rebuild the table without duplicate rows.
        layout.removeAllViews();
        int count = 0;
        TableRow row = null;

        // two buttons per row
        for (String colorName : parameterList) {

            // count is 0 at the start of each row, so a new TableRow is added for every first,
            // third, fifth button and so on.
            if (count == 0) {
                row = new TableRow(getActivity());
                layout.addView(row);
            }
            // A width of 0 with weight 1 gives every cell an equal share of the row.
            final TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1);
            params.rightMargin = AndroidUtils.convertDpToPixel(8, getActivity());
            params.bottomMargin = AndroidUtils.convertDpToPixel(8, getActivity());
            final Button button = new Button(new ContextThemeWrapper(getActivity(), R.style.lens_color_button), null, R.style.lens_color_button);
            button.setText(colorName);
            button.setLayoutParams(params);

            // Preselecting also records the button, so Continue works without a tap when a color
            // was already saved. If two labels match, both look selected but the field keeps the
            // last one.
            if (colorName.equals(selectedColor)) {
                if (eyePosition == EyePosition.RIGHT)
                    mSelectedRightEyeColorButton = button;
                else
                    mSelectedLeftEyeColorButton = button;
                button.setSelected(true);
            }

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSelectedButton(eyePosition, button);
                }
            });

            row.addView(button);

            // count alternates 0, 1, 0, 1, so it is 1 after the loop only when the number of
            // colors is odd.
            if (count == 1) {
                count = 0;
            } else {
                count++;
            }
        }
        // fill the last row with spaces
        if (count != 0) {
            // Runs once for count 1, filling the empty second cell; it never runs for an even
            // number of colors.
            for (int i = count; i <= 1; i++) {
                Space space = new Space(getActivity());
                row.addView(space);
            }
        }
    }

    /**
     * Makes the tapped button the eye's selection and shows its preview image.
     */
    private void handleSelectedButton(final EyePosition eyePosition, Button button) {
        // Tapping the already selected button keeps it selected; only a different previous button
        // is cleared.
        button.setSelected(true);
        if (eyePosition == EyePosition.RIGHT) {
            if (mSelectedRightEyeColorButton != null && !button.equals(mSelectedRightEyeColorButton)) {
                mSelectedRightEyeColorButton.setSelected(false);
            }
            mSelectedRightEyeColorButton = button;

            //now also update our preview image too
            int index = mRightLensAvailableColorsList.attributeValues.indexOf(button.getText().toString());
            if (mRightLensAvailableColorsList.colorImageUrls.size() > index) {
                String url = mRightLensAvailableColorsList.colorImageUrls.get(index);
                int rightWidth = getRightImageWidth();
                Picasso.with(getActivity()).load(url + "?wid=" + rightWidth + "&w=" + rightWidth).transform(mTransformation).into(mLensColorRightImageView);
            }
        } else {
            if (mSelectedLeftEyeColorButton != null && !button.equals(mSelectedLeftEyeColorButton)) {
                mSelectedLeftEyeColorButton.setSelected(false);
            }
            mSelectedLeftEyeColorButton = button;

            //now also update our preview image too
            int index = mLeftLensAvailableColorsList.attributeValues.indexOf(button.getText().toString());
            if (mLeftLensAvailableColorsList.colorImageUrls.size() > index) {

                final String url = mLeftLensAvailableColorsList.colorImageUrls.get(index);
                int leftWidth = getLeftImageWidth();
                Picasso.with(getActivity()).load(url + "?wid=" + leftWidth + "&w=" + leftWidth).transform(mTransformation).into(mLensColorLeftImageView);
            }
        }

    }

    /**
     * Returns the measured width, or 200 when the view has not been measured yet.
     */
    private int getLeftImageWidth() {
        int minWidth = 200; //Use this as our default min width
        if (leftImageWidth > 0) {
            minWidth = leftImageWidth;
        }
        return minWidth;
    }

    private int getRightImageWidth() {
        int minWidth = 200; //Use this as our default min width
        if (rightImageWidth > 0) {
            minWidth = rightImageWidth;
        }
        return minWidth;
    }

    @Subscribe
    public void handleBrandParametersEvent(BrandParametersEvent event) {
        // URLs must be attached before getAvailableColors runs, because it returns the same
        // attribute object from the event, so the stored list carries them.
        addColorImageUrlsToAttribute(event);
        if (event.eyePosition == EyePosition.RIGHT) {
            mRightLensAvailableColorsList = getAvailableColors(event.brandAttributes);
            if (mSameBrands) {
                // One request served both eyes, so the left list comes from the same attributes.
                mLeftLensAvailableColorsList = getAvailableColors(event.brandAttributes);
            }
        } else {
            mLeftLensAvailableColorsList = getAvailableColors(event.brandAttributes);
        }

        //if we have two or one trigger the setup
        if (mViewMode != ViewMode.BOTH_EYES || mLeftLensAvailableColorsList != null && mRightLensAvailableColorsList != null) {
            setupLensColorLayouts();
        }
    }

    /**
     * Fills the color attribute's image urls from the brand's color images and pre-fetches them
     * once the image width is known.
     */
    private void addColorImageUrlsToAttribute(BrandParametersEvent event) {

        // Each block only acts when the event is for its eye and that lens's brand has color
        // options.
        if (mSelectedPrescription.leftLens != null) {
            Brand brand = BrandHelper.getBrandById(this.mSelectedPrescription.leftLens.brandId);
            // URLs are added in the order of attributeValues. A value with no image gets a null
            // entry, so list positions line up with attributeValues.
            if (brand.hasColorOptions && event.eyePosition == EyePosition.LEFT) {
                for (BrandAttributeValues brandAttribute : event.brandAttributes) {
                    // The name is matched ignoring case here, while getAvailableColors matches
                    // exactly "COLOR".
                    if (brandAttribute.attributeName.equalsIgnoreCase("color")) {
                        // A new list replaces any earlier one, so a repeated event rebuilds the
                        // URLs rather than appending to them.
                        brandAttribute.colorImageUrls = new ArrayList<>();
                        for (String attributeValue : brandAttribute.attributeValues) {
                            // If no key matches the value, the size is unchanged and a null is
                            // added. Values [Blue, Green] with only a Blue key give [u1, null].
                            // Positions line up only if each value matches at most one key, and
                            // when brand.colorImageUrls is null the list stays empty.
                            int urlCount = brandAttribute.colorImageUrls.size();
                            if (brand.colorImageUrls != null) {
                                for (ColorImageUrl colorImageUrl : brand.colorImageUrls) {
                                    if (colorImageUrl.key.equals(attributeValue)) {
                                        brandAttribute.colorImageUrls.add(colorImageUrl.value);
                                        // Prefetches only when the width is already known;
                                        // otherwise the pre-draw listener does it once layout
                                        // happens.
                                        if (leftImageWidth > 0) {
                                            Picasso.with(getActivity()).load(colorImageUrl.value + getLeftImageWidth()).resize(getRightImageWidth(), getRightImageWidth()).centerCrop().transform(mTransformation).fetch();
                                        }
                                    }
                                }
                                if (brandAttribute.colorImageUrls.size() == urlCount) {
                                    brandAttribute.colorImageUrls.add(null);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Same steps as the left block, for the right lens and right-eye events.
        if (mSelectedPrescription.rightLens != null) {
            Brand brand = BrandHelper.getBrandById(this.mSelectedPrescription.rightLens.brandId);
            if (brand.hasColorOptions && event.eyePosition == EyePosition.RIGHT) {
                for (BrandAttributeValues brandAttribute : event.brandAttributes) {
                    if (brandAttribute.attributeName.equalsIgnoreCase("color")) {
                        brandAttribute.colorImageUrls = new ArrayList<>();
                        for (String attributeValue : brandAttribute.attributeValues) {
                            int urlCount = brandAttribute.colorImageUrls.size();
                            if (brand.colorImageUrls != null) {
                                for (ColorImageUrl colorImageUrl : brand.colorImageUrls) {
                                    if (colorImageUrl.key.equals(attributeValue)) {
                                        brandAttribute.colorImageUrls.add(colorImageUrl.value);

                                        if (rightImageWidth > 0) {
                                            Picasso.with(getActivity()).load(colorImageUrl.value + getRightImageWidth()).resize(getRightImageWidth(), getRightImageWidth()).centerCrop().transform(mTransformation).fetch();
                                        }
                                    }
                                }
                                if (brandAttribute.colorImageUrls.size() == urlCount) {
                                    brandAttribute.colorImageUrls.add(null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the first attribute named exactly "COLOR" itself, or a new BrandAttributeValues when
     * none matches, so the stored list is never null after an event and counts toward the
     * both-ready check.
     */
    private BrandAttributeValues getAvailableColors(ArrayList<BrandAttributeValues> brandAttributes) {
        BrandAttributeValues availableColorList = new BrandAttributeValues();
        for (BrandAttributeValues attribute : brandAttributes) {
            if (attribute.attributeName.equals("COLOR")) {
                availableColorList = attribute;
                break;
            }
        }
        return availableColorList;
    }

    /**
     * Right color options give RIGHT_EYE_ONLY, and left options then upgrade it to BOTH_EYES; left
     * options alone give LEFT_EYE_ONLY. Null means neither brand has color options. The parameter
     * shadows the field of the same name.
     */
    private ViewMode getViewMode(Prescription mSelectedPrescription) {
        ViewMode viewMode = null;
        boolean hasColor = false;
        if (mSelectedPrescription.rightLens != null) {
            if (BrandHelper.getBrandById(mSelectedPrescription.rightLens.brandId).hasColorOptions) {
                hasColor = true;
                viewMode = ViewMode.RIGHT_EYE_ONLY;
            }
        }
        if (mSelectedPrescription.leftLens != null) {
            if (BrandHelper.getBrandById(mSelectedPrescription.leftLens.brandId).hasColorOptions) {
                if (hasColor) {
                    viewMode = ViewMode.BOTH_EYES;
                } else {
                    viewMode = ViewMode.LEFT_EYE_ONLY;
                }
            }
        }
        return viewMode;
    }


    /**
     * Drops every view reference, including the selected buttons. After the view is recreated, the
     * selection is restored only through the saved COLOR value when the buttons are rebuilt.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mLensColorLeftImageView = null;
        mLensColorRightImageView = null;
        mRightEyeHeader = null;
        mLeftEyeHeader = null;
        mRightEyeLinearLayout = null;
        mLeftEyeLinearLayout = null;
        mSelectedLeftEyeColorButton = null;
        mSelectedRightEyeColorButton = null;
        mRightEyeTableLayout = null;
        mLeftEyeTableLayout = null;
        mContinueButton = null;
    }
}
