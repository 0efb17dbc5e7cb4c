package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.utils.SavePrescriptionListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

/**
 * Beyond the interfaces it declares, this fragment's shown work is binding the views of
 * quantity_select. The other callbacks rely on these bindings having run first.
 */
class QuantitySelectFragment : ProgressFragment(), AnimateBack, SavePrescriptionListener,
        BackButtonListener {

    /**
     * Every view field is lateinit and is assigned only in onCreateView. Reading one before that
     * call throws UninitializedPropertyAccessException. After the view is destroyed, the fields
     * keep the old views until onCreateView runs again.
     */
    private lateinit var mLeftStepperContainer: LinearLayout
    private lateinit var mRightStepperContainer: LinearLayout
    private lateinit var mLeftEyeStepperLayout: LinearLayout
    private lateinit var mRightEyeStepperLayout: LinearLayout
    private lateinit var mRightBrandUpperLayout: LinearLayout
    private lateinit var mLeftBrandUpperLayout: LinearLayout
    private lateinit var mLeftBrandNameTextView: TextView
    private lateinit var mRightBrandNameTextView: TextView
    private lateinit var mLeftBrandStepperSupplyTextView: TextView
    private lateinit var mRightBrandStepperSupplyTextView: TextView
    private lateinit var mQuantitySupplyDescriptionTextView: TextView
    private lateinit var mSubscriptionSupplyMessageTextView: TextView
    private lateinit var mSubscriptionOption1: TextView
    private lateinit var mSubscriptionOption2: TextView
    private lateinit var mSubscriptionOption3: TextView
    private lateinit var mSubscriptionPromoMessageTextView: TextView
    private lateinit var mSubscriptionContainer: LinearLayout
    private lateinit var mOneTimeOrderContainer: LinearLayout
    private lateinit var mSubscriptionFrequencyTextView: TextView
    private lateinit var mSubscriptionFrequencyPriceTextView: TextView
    private lateinit var mSubscriptionFrequencyPriceLayout: LinearLayout

    private lateinit var mToolbar: Toolbar

    private lateinit var mTabLayout: TabLayout

    private lateinit var mContentView: View

    private lateinit var mBrandDetailsCardView: View

    private lateinit var mBrandDetailsScrollView: ScrollView

    private lateinit var mBrandDetailsLeftContainer: View

    private lateinit var mBrandDetailsRightContainer: View

    private lateinit var mLeftBrandImageView: ImageView

    private lateinit var mRightBrandImageView: ImageView

    private lateinit var mContinueButton: Button

    private lateinit var mUpperLayoutDivider: View

    private lateinit var mUpsellButton: Button

    private lateinit var mLeftEyeSavingsLoadingIndicator: ProgressBar

    private lateinit var mRightEyeSavingsLoadingIndicator: ProgressBar

    private lateinit var mLeftEyeBrandDetailsLink: TextView

    private lateinit var mRightEyeBrandDetailsLink: TextView

    private lateinit var mLeftEyeNATextView: TextView

    private lateinit var mRightEyeNATextView: TextView

    private lateinit var mBrandDetailsContentView: View

    private lateinit var mBrandDetailsAvailabilityTextView: TextView

    private lateinit var mBrandDetailsLensTypeTextView: TextView

    private lateinit var mBrandDetailsMaterialTextView: TextView

    private lateinit var mBrandDetailsWaterContentTextView: TextView

    private lateinit var mBrandDetailsManufacturerTextView: TextView

    private lateinit var mBrandDetailsPackageDetailsTextView: TextView

    private lateinit var mBrandDetailsProductDescriptionTextView: TextView

    private lateinit var mBrandDetailsModal: View

    private lateinit var mBrandDetailsLoadingIndicator: View

    /**
     * This field is typed as MaterialButton rather than Button, so the view under this id must be
     * a MaterialButton or the cast fails.
     */
    private lateinit var mBrandDetailsDismissButton: MaterialButton

    private lateinit var mLeftBrandAfterSavingsTextView: TextView

    private lateinit var mRightBrandAfterSavingsTextView: TextView

    private lateinit var mLeftBrandBeforeSavingsTextView: TextView

    private lateinit var mRightBrandBeforeSavingsTextView: TextView

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The root is null, so the layout_* attributes on the top element of quantity_select are
        // not resolved against a parent here. The container that hosts the fragment supplies the
        // layout params when it adds this view.
        mContentView = inflater.inflate(R.layout.quantity_select, null, false)
        // Every lookup is scoped to mContentView because the view is not attached to the activity
        // yet. The target type is inferred from the field. If an id is missing from the layout,
        // findViewById returns null and this assignment fails, because the fields are non-null. If
        // the view in the layout has a different class, the cast fails here.
        mToolbar = mContentView.findViewById(R.id.quantity_select_toolbar)
        mTabLayout = mContentView.findViewById(R.id.quantity_select_tab_layout)
        mUpsellButton = mContentView.findViewById(R.id.quantity_select_upsell_button)
        mContinueButton = mContentView.findViewById(R.id.quantity_select_continue_button)
        mBrandDetailsModal = mContentView.findViewById(R.id.brand_details_modal)
        mLeftEyeNATextView = mContentView.findViewById(R.id.left_eye_na_text_view)
        mRightEyeNATextView = mContentView.findViewById(R.id.right_eye_na_text_view)
        mUpperLayoutDivider = mContentView.findViewById(R.id.upper_layout_divider)
        mLeftBrandImageView = mContentView.findViewById(R.id.quantity_select_left_eye_brand_image_view)
        mSubscriptionOption1 = mContentView.findViewById(R.id.subscription_option_1)
        mSubscriptionOption2 = mContentView.findViewById(R.id.subscription_option_2)
        mSubscriptionOption3 = mContentView.findViewById(R.id.subscription_option_3)
        mRightBrandImageView = mContentView.findViewById(R.id.quantity_select_right_eye_brand_image_view)
        // The stepper container and the wheel layout for each eye are separate ids, bound to
        // separate fields.
        mLeftStepperContainer = mContentView.findViewById(R.id.left_eye_stepper)
        // This wheel layout is the left eye's counterpart to the one bound for the right eye.
        mLeftEyeStepperLayout = mContentView.findViewById(R.id.left_eye_wheel_layout)
        mBrandDetailsCardView = mContentView.findViewById(R.id.brand_details_cardview)
        mLeftBrandUpperLayout = mContentView.findViewById(R.id.quantity_select_left_eye_upper_layout)
        mRightStepperContainer = mContentView.findViewById(R.id.right_eye_stepper)
        mRightEyeStepperLayout = mContentView.findViewById(R.id.right_eye_wheel_layout)
        mSubscriptionContainer = mContentView.findViewById(R.id.quantity_select_subscription_container)
        mRightBrandUpperLayout = mContentView.findViewById(R.id.quantity_select_right_eye_upper_layout)
        mOneTimeOrderContainer = mContentView.findViewById(R.id.quantity_select_one_time_order_container)
        mLeftBrandNameTextView = mContentView.findViewById(R.id.quantity_select_left_eye_brand_name_text_view)
        mRightBrandNameTextView = mContentView.findViewById(R.id.quantity_select_right_eye_brand_name_text_view)
        mBrandDetailsContentView = mContentView.findViewById(R.id.brand_details_content)
        mLeftEyeBrandDetailsLink = mContentView.findViewById(R.id.left_eye_brand_details_link)
        mRightEyeBrandDetailsLink = mContentView.findViewById(R.id.right_eye_brand_details_link)
        mBrandDetailsDismissButton = mContentView.findViewById(R.id.brand_details_dismiss_button)
        mBrandDetailsLoadingIndicator = mContentView.findViewById(R.id.brand_details_loading_indicator)
        mSubscriptionFrequencyTextView = mContentView.findViewById(R.id.subscription_frequency_text_view)
        mLeftBrandAfterSavingsTextView = mContentView.findViewById(R.id.quantity_select_left_eye_after_savings_text_view)
        mRightBrandAfterSavingsTextView = mContentView.findViewById(R.id.quantity_select_right_eye_after_savings_text_view)
        mLeftBrandBeforeSavingsTextView = mContentView.findViewById(R.id.quantity_select_left_eye_before_savings_text_view)
        mLeftBrandStepperSupplyTextView = mContentView.findViewById(R.id.left_eye_supply_text_view)
        mLeftEyeSavingsLoadingIndicator = mContentView.findViewById(R.id.quantity_select_left_eye_savings_loading_indicator)
        mRightEyeSavingsLoadingIndicator = mContentView.findViewById(R.id.quantity_select_right_eye_savings_loading_indicator)
        mRightBrandStepperSupplyTextView = mContentView.findViewById(R.id.right_eye_supply_text_view)
        mRightBrandBeforeSavingsTextView = mContentView.findViewById(R.id.quantity_select_right_eye_before_savings_text_view)
        mSubscriptionPromoMessageTextView = mContentView.findViewById(R.id.quantity_select_subscription_promo_message)
        mSubscriptionFrequencyPriceLayout = mContentView.findViewById(R.id.subscription_frequency_price_layout)
        mSubscriptionSupplyMessageTextView = mContentView.findViewById(R.id.quantity_select_subscription_supply_text_view)
        // This field is bound to the right-eye supply info view. No left-eye counterpart is looked
        // up here.
        mQuantitySupplyDescriptionTextView = mContentView.findViewById(R.id.quantity_select_right_eye_supply_info_text_view)
        mSubscriptionFrequencyPriceTextView = mContentView.findViewById(R.id.subscription_frequency_total_price_text_view)
        mBrandDetailsScrollView = mContentView.findViewById(R.id.brand_details_scrollview)
        mBrandDetailsLeftContainer = mContentView.findViewById(R.id.left_eye_brand_details_container)
        mBrandDetailsRightContainer = mContentView.findViewById(R.id.right_eye_brand_details_container)
        mBrandDetailsAvailabilityTextView = mContentView.findViewById(R.id.availability_text)
        mBrandDetailsLensTypeTextView = mContentView.findViewById(R.id.lens_type_text)
        mBrandDetailsMaterialTextView = mContentView.findViewById(R.id.material_text)
        mBrandDetailsWaterContentTextView = mContentView.findViewById(R.id.water_content_text)
        mBrandDetailsManufacturerTextView = mContentView.findViewById(R.id.manufacturer_text)
        mBrandDetailsPackageDetailsTextView = mContentView.findViewById(R.id.package_details_text)
        mBrandDetailsProductDescriptionTextView = mContentView.findViewById(R.id.product_description_text)

        // The same view that every field was looked up from becomes the fragment's root, so each
        // bound field points into what is shown. The return type is narrowed to non-null View, so
        // callers of this override never get null.
        return mContentView
    }
}
