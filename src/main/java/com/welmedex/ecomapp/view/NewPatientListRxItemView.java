/*
 * Renders one prescription row inside a patient card: a selection checkbox, the lens brand name
 * and image for each eye, parameter tables, an expiration label and an optional promotional SVG
 * banner. The constructor inflates the generated binding and caches its child views. After that,
 * update() is called each time the row is bound to a prescription. Because rows are reused,
 * update() clears mBrandNotFound and resets the visibility of the eye rows, spacer and expiration
 * label on every call. The parent container reads mBrandNotFound when the row is tapped, and
 * banner taps go to the click listener given to the constructor.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.databinding.NewPatientRxListItemBinding;
import com.welmedex.ecomapp.fragment.PatientListFragment;
import com.welmedex.ecomapp.listener.GlideInitListener;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.ImageUtils;
import com.welmedex.ecomapp.utils.RxParamsHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.squareup.phrase.Phrase;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

public class NewPatientListRxItemView extends RelativeLayout {
    /**
     * The Activity used for brand lookups, image loading and string formatting. It is kept
     * separately from the context argument that update() receives.
     */
    private final Activity mContext;
    /**
     * These three labels are passed to buildParamsTableLayout to say which eye's parameters a
     * table shows. BOTH_EYES is used when one row stands for both lenses.
     */
    public static final String RIGHT_EYE = "RIGHT EYE";
    public static final String LEFT_EYE = "LEFT EYE";
    public static final String BOTH_EYES = "BOTH EYES";
    /**
     * Set by update() when any eye's brand lookup returns "Product Unavailable". It is cleared
     * at the start of each update(), so it reflects only the current prescription. The parent's
     * click handler reads it to ignore taps.
     */
    public boolean mBrandNotFound;
    private TextView mRxExpiresDateTextView;
    private LinearLayout mPrescriptionLeftEyeLayout;
    private TextView mPrescriptionLeftEyeTextView;
    private ImageView mPrescriptionLeftEyeImageView;
    private ImageView mPrescriptionPromotionBanner;
    private TableLayout mRightEyeParamsTableLayout;
    /**
     * A spacer between the right and left eye rows. It is visible only when both eyes are listed
     * as separate rows.
     */
    private final View mMixedBrandSpace;
    private RxParamsHelper mRxParamsHelper;
    private TableLayout mLeftEyeParamsTableLayout;
    private LinearLayout mPrescriptionRightEyeLayout;
    private TextView mPrescriptionRightEyeTextView;
    private ImageView mPrescriptionRightEyeImageView;
    private NewPatientRxListItemBinding binding;
    private CheckBox mCheckBox;
    private PatientListFragment.PatientPrescriptionClickListener mClickListener;

    public NewPatientListRxItemView(Activity context, PatientListFragment.PatientPrescriptionClickListener listener) {
        super(context);
        this.mContext = context;
        this.mClickListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = NewPatientRxListItemBinding.inflate(inflater, this, true);
        mCheckBox = binding.prescriptionCheckBox;
        mPrescriptionRightEyeLayout = binding.rightEyePrescriptionLayout;
        mPrescriptionRightEyeTextView = binding.rightEyeDescriptionTextView;
        mPrescriptionRightEyeImageView = binding.rightEyeImageView;
        mLeftEyeParamsTableLayout = binding.leftEyeParamsTableLayout;
        mRightEyeParamsTableLayout = binding.rightEyeParamsTableLayout;
        mPrescriptionPromotionBanner = binding.prescriptionPromotionalBanner;
        mMixedBrandSpace = binding.mixedBrandSpace;
        mPrescriptionLeftEyeLayout = binding.leftEyePrescriptionLayout;
        mPrescriptionLeftEyeTextView = binding.leftEyeDescriptionTextView;
        mPrescriptionLeftEyeImageView = binding.leftEyeImageView;
        mRxExpiresDateTextView = binding.prescriptionRxExpiresDateTextView;
        mRxParamsHelper = new RxParamsHelper(context);
    }

    public void update(final Patient patient, final Prescription prescription, Activity context) {
        // The overridden setSelected also ticks or clears the checkbox, so the model's isSelected
        // flag drives both the view state and the checkbox.
        this.setSelected(prescription.isSelected);
        // The flag is cleared before any lookup, so a row reused from an unavailable brand does
        // not keep ignoring taps.
        mBrandNotFound = false;
        String brandName;
        //Display brand name first, check to see if it's different for each eye and show if we have
        //two lines of paramaters
        //if same brandId for each eye, just load right eye, and hide the mixed brand space

        if (prescription.rightLens != null && prescription.leftLens != null && prescription.rightLens.brandId.equals(prescription.leftLens.brandId)) {
            // The lookup loads the brand image into the right-eye ImageView and returns the name.
            // The literal "Product Unavailable" is the sentinel for a missing brand, and it is
            // compared case-insensitively.
            brandName = BrandHelper.processBrandLookup(mContext, prescription.rightLens.brandId, mPrescriptionRightEyeImageView);
            if (brandName.equalsIgnoreCase("Product Unavailable")) {
                mBrandNotFound = true;
            }
            mPrescriptionRightEyeLayout.setVisibility(View.VISIBLE);
            mPrescriptionLeftEyeLayout.setVisibility(View.GONE);
            mMixedBrandSpace.setVisibility(View.GONE);
            mRxParamsHelper.buildParamsTableLayout(prescription, mRightEyeParamsTableLayout, BOTH_EYES);
            mPrescriptionRightEyeTextView.setText(brandName);
        } else {
            // Reached when the brands differ or either lens is missing. Each lens that is present
            // gets its own row with its own table, and the row of an absent eye is hidden.
            if (prescription.rightLens != null) {
                brandName = BrandHelper.processBrandLookup(mContext, prescription.rightLens.brandId, mPrescriptionRightEyeImageView);
                if (brandName.equalsIgnoreCase("Product Unavailable")) {
                    mBrandNotFound = true;
                }
                mPrescriptionRightEyeLayout.setVisibility(View.VISIBLE);
                mRxParamsHelper.buildParamsTableLayout(prescription, mRightEyeParamsTableLayout, RIGHT_EYE);
                mPrescriptionRightEyeTextView.setText(brandName);
            } else {
                mMixedBrandSpace.setVisibility(View.GONE);
                mPrescriptionRightEyeLayout.setVisibility(View.GONE);
            }
            if (prescription.leftLens != null) {
                // The spacer appears only when both eyes are shown. For example, a right lens of
                // brand A and a left lens of brand B give two rows with the spacer between them.
                if (prescription.rightLens != null) {
                    mMixedBrandSpace.setVisibility(View.VISIBLE);
                }
                brandName = BrandHelper.processBrandLookup(mContext, prescription.leftLens.brandId, mPrescriptionLeftEyeImageView);
                if (brandName.equalsIgnoreCase("Product Unavailable")) {
                    mBrandNotFound = true;
                }

                mPrescriptionLeftEyeLayout.setVisibility(View.VISIBLE);
                mRxParamsHelper.buildParamsTableLayout(prescription, mLeftEyeParamsTableLayout, LEFT_EYE);
                mPrescriptionLeftEyeTextView.setText(brandName);
            } else {
                mMixedBrandSpace.setVisibility(View.GONE);
                mPrescriptionLeftEyeLayout.setVisibility(View.GONE);
            }
        }

        // The label is shown only when the date string is valid and the date is strictly after the
        // current moment. An expired or unparseable date hides it.
        if (DateFormatHelper.isDateValid(prescription.calculatedExpirationDate)) {
            Date now = new Date();
            if (prescription.getCalculatedExpriationDate().after(now)) {
                mRxExpiresDateTextView.setVisibility(View.VISIBLE);
                mRxExpiresDateTextView.setText(getExpiresDateString(prescription.calculatedExpirationDate));
            } else {
                mRxExpiresDateTextView.setVisibility(View.GONE);
            }
        } else {
            mRxExpiresDateTextView.setVisibility(View.GONE);
        }
        if (shouldShowPromotionalBanner(prescription)) {
            String bannerResourceUrl = prescription.promotionalDisplayInfo.resourceUrl;
            // Normalises the resource name: "promo_banner" becomes "promo_banner_Svg", while
            // "promo_SVG" already ends in "_svg" once lowercased and stays unchanged.
            if (!bannerResourceUrl.toLowerCase().endsWith("_svg")) {
                bannerResourceUrl += "_Svg";
            }

            // The banner's visibility and click listener are set in these callbacks. If no
            // banner applies, the view is hidden and its click listener cleared below.
            ImageUtils.loadSvgIntoView(mContext, bannerResourceUrl, prescription.promotionalDisplayInfo.getAltText(), mPrescriptionPromotionBanner, new GlideInitListener() {
                @Override
                public void onLoadFailed() {
                    mPrescriptionPromotionBanner.setVisibility(View.GONE);
                    mPrescriptionPromotionBanner.setOnClickListener(null);
                }

                @Override
                public void onResourceReady() {
                    mPrescriptionPromotionBanner.setVisibility(View.VISIBLE);
                    // The tap handler captures the patient and prescription from this call to
                    // update(), so a reused row reports what it currently shows.
                    mPrescriptionPromotionBanner.setOnClickListener(view -> mClickListener.onPrescriptionPromotionClicked(patient, prescription));
                }
            });
        } else {
            // The click listener is cleared so a banner listener from an earlier binding of this
            // reused row cannot fire.
            mPrescriptionPromotionBanner.setVisibility(View.GONE);
            mPrescriptionPromotionBanner.setOnClickListener(null);
        }
    }

    /**
     * Given a Brand, Picasso loads its image at the home_screen_box_image_width size with the
     * placeholder shown while it loads, and the method returns the brand name. Given null, it sets
     * mBrandNotFound, shows the placeholder and returns the same "Product Unavailable" sentinel
     * that update() checks.
     */
    public String processBrandLookup(Brand brand, ImageView view) {
        String brandName;
        if (brand != null) {
            Picasso.with(mContext)
                    .load(brand.getImageUrl(getResources().getDimensionPixelSize(R.dimen.home_screen_box_image_width)))
                    .placeholder(R.drawable.brand_placeholder)
                    .into(view);
            brandName = brand.brandName;
        } else {
            mBrandNotFound = true;
            Picasso.with(mContext).load(R.drawable.brand_placeholder).into(view);
            brandName = "Product Unavailable";
        }
        return brandName;
    }

    /**
     * A banner applies only when promotional info exists and its resourceUrl is non-empty.
     * Otherwise update() hides the banner.
     */
    private boolean shouldShowPromotionalBanner(Prescription prescription) {
        return prescription.promotionalDisplayInfo != null && StringUtils.isNotEmpty(prescription.promotionalDisplayInfo.resourceUrl);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mCheckBox.setChecked(selected);
    }

    /**
     * Builds the expiration text by testing, in order, whether the expiry falls today, tomorrow or
     * within seven days, and otherwise uses the formatted date. For example, an expiry 5 days
     * ahead puts oneWeekAway 2 days in the past, so the result is WITHIN A WEEK. An expiry 10 days
     * ahead puts it 3 days ahead, so the date is formatted instead.
     */
    private String getExpiresDateString(final String dateString) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatHelper.getDate(dateString));

        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(calendar.getTime());
        // Despite its name, "tomorrow" holds the expiry minus one day. If that day is today, the
        // expiry is tomorrow.
        tomorrow.add(Calendar.DATE, -1);
        Calendar oneWeekAway = Calendar.getInstance();
        oneWeekAway.setTime(calendar.getTime());
        oneWeekAway.add(Calendar.DATE, -7);
        boolean dateIsSameAsToday = DateUtils.isToday(calendar.getTimeInMillis());
        boolean dateIsSameAsTomorrow = DateUtils.isToday(tomorrow.getTimeInMillis());
        boolean dateIsWithinAWeek = today.getTimeInMillis() > oneWeekAway.getTimeInMillis();
        String resultText;
        if (dateIsSameAsToday) {
            resultText = "TODAY";
        } else if (dateIsSameAsTomorrow) {
            resultText = "TOMORROW";
        } else if (dateIsWithinAWeek) {
            resultText = "WITHIN A WEEK";
        } else {
            // Beyond a week, the raw date string is formatted with the pattern MM/dd/yy.
            resultText = DateFormatHelper.parseDateFromEpoch(dateString, "MM/dd/yy");
        }
        // Phrase substitutes the chosen text for the {date} key in the rx_expires_date string
        // resource.
        return Phrase.from(mContext, R.string.rx_expires_date)
                .put("date", resultText)
                .format()
                .toString();
    }
}
