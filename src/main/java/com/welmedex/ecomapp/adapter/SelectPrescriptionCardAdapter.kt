/*
 * Renders one card per prescription in a RecyclerView. Each card shows a header with the patient
 * name and the date added, brand art for one brand or for each eye, and a condensed power summary
 * or a full parameter table. It also has a continue button that passes the prescription to the
 * click listener. The expanded or collapsed state of each card lives in mShowDetailsOnMapper,
 * indexed by adapter position. onBindViewHolder resets every view on each bind because holders are
 * recycled. It calls its helpers in a fixed order, and handleMinimalistView runs last so its
 * visibility choices win.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.RxParamsHelper
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.view.SelectPrescriptionClickListener
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mPatientName heads every card, and isMinimalistView, when true, keeps every card expanded and
 * hides the expand control.
 */
class SelectPrescriptionCardAdapter(private val mContext: FragmentActivity,
                                    val isMinimalistView: Boolean,
                                    var mPatientName:String,
                                    mPrescriptionList: List<Prescription>,
                                    val mClickListener: SelectPrescriptionClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept nullable; getItemCount reports 0 when it is null, so binding never runs on a missing
     * list.
     */
    private var mPrescriptionList: List<Prescription>? = mPrescriptionList
    /**
     * Holds one expand flag per prescription, matched by position; it must stay as long as the
     * list or the index lookups in binding and in the toggle listener go out of range.
     */
    private var mShowDetailsOnMapper = ArrayList<Boolean>()

    /**
     * Adds one false per prescription, so every card starts collapsed.
     */
    init {
        if (this.mPrescriptionList != null) {
            for (prescription in this.mPrescriptionList!!) {
                mShowDetailsOnMapper.add(false);
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mPrescriptionList == null) 0 else mPrescriptionList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.select_prescription_card_view_holder, parent, false)
        // The card is 83% of the screen width, e.g. a 1080 px screen gives (1080 * .83).toInt() =
        // 896 px, with space_small margins on all four sides; these FrameLayout params replace the
        // inflated ones.
        val width = (App.getScreenWidth() * .83).toInt()
        val layoutParams = FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT)
        val padding = mContext.resources.getDimensionPixelOffset(R.dimen.space_small)
        layoutParams.setMargins(padding, padding, padding, padding)
        view.layoutParams = layoutParams
        return ExamSelectPrescriptionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ExamSelectPrescriptionViewHolder
        // Only positions below getItemCount reach here, so the list is non-null at this point.
        val prescription = mPrescriptionList!![position]
        val isSameBrand = prescription.areBrandsSame()

        TextHelper.applyTypefaceToView(mContext, TypefaceRequest(holder.mContinueButton, R.font.gt_walsheim_medium))

        // Show the same brand or the mixed brand layout
        holder.mSameBrandLayout.visibility = if (isSameBrand) View.VISIBLE else View.GONE
        holder.mMixedBrandLayout.visibility = if (isSameBrand) View.GONE else View.VISIBLE
        // The listener is replaced on every bind, so a recycled holder reports the prescription it
        // now shows rather than an earlier one.
        holder.mContinueButton.setOnClickListener { mClickListener.onPrescriptionClicked(prescription) }

        // Set the Header Text and Color
        var headerBackgroundColor = mContext.getColor(R.color.rx_card_gray_header_background)
        // Only the first card gets the blue header; the color is set on every bind so a recycled
        // first-card holder falls back to gray.
        if (position == 0) {
            headerBackgroundColor = mContext.getColor(R.color.rx_card_blue_header_background)
        }
        holder.mRxCardHeaderTextView.setBackgroundColor(headerBackgroundColor)
        val createdDate = prescription.createdDate
        var dateAddedText: String? = null
        if (StringUtils.isNotBlank(createdDate)) {
            // Formats as two-digit month/day/year using the default locale; when createdDate is
            // blank, dateAddedText stays null.
            val simpleDateFormat = SimpleDateFormat("MM/dd/yy")
            val createdDate1 = DateFormatHelper.getDate(createdDate)
            dateAddedText = simpleDateFormat.format(createdDate1)
        }
        var headerText = mPatientName
        if (StringUtils.isNotBlank(dateAddedText)) {
            // With a date the header reads "<name> · Added MM/dd/yy"; without one it is just the
            // patient name.
            headerText += " \u00B7 Added $dateAddedText"
        }
        holder.mRxCardHeaderTextView.text = headerText

        QuantumUtil.maskViews(holder.mRxCardHeaderTextView)

        // Show Brand Information
        if (isSameBrand) {
            // When both brands match, the left lens alone supplies the brand image and name.
            val lens = prescription.leftLens
            wireUpLensInfo(lens, holder.mSameBrandImageView, holder.mSameBrandBrandNameTextView)
        } else {
            // In mixed mode a missing lens leaves that eye's views cleared, so a recycled holder
            // does not show the previous card's brand.
            if (prescription.rightLens != null) {
                val lens = prescription.rightLens
                wireUpLensInfo(lens, holder.mMixedBrandRightEyeImageView, holder.mMixedBrandRightEyeTextView)
            } else {
                // The pending Picasso load is cancelled before clearing, so a late image from the
                // previous card cannot land in the emptied view.
                Picasso.with(mContext).cancelRequest(holder.mMixedBrandRightEyeImageView)
                holder.mMixedBrandRightEyeImageView.setImageDrawable(null)
                holder.mMixedBrandRightEyeTextView.text = ""
            }
            if (prescription.leftLens != null) {
                val lens = prescription.leftLens
                wireUpLensInfo(lens, holder.mMixedBrandLeftEyeImageView, holder.mMixedBrandLeftEyeTextView)
            } else {
                Picasso.with(mContext).cancelRequest(holder.mMixedBrandLeftEyeImageView)
                holder.mMixedBrandLeftEyeImageView.setImageDrawable(null)
                holder.mMixedBrandLeftEyeTextView.text = ""
            }
        }

        // Toggle state of details view
        toggleRxDetailsView(mShowDetailsOnMapper[position], holder)

        // A prescription with a photo-only lens takes the submit-and-skip layout, which has no
        // power values and cannot expand.
        val isSubmitAndSkip = prescription.hasPhotoOnlyLens()

        // Wire up param data
        wireUpParamData(prescription, holder)

        // Handle visibility based on if the item is for Submit&Skip
        handleForSubmitAndSkipLens(holder, position, isSubmitAndSkip)

        // Handle Minimalist Mode
        handleMinimalistView(position, holder)
    }

    /**
     * Runs after every other bind step, so in minimalist mode it forces details open even for
     * submit-and-skip cards. Otherwise it restores the divider and toggle that a recycled holder
     * may have hidden, and it reapplies the stored flag.
     */
    private fun handleMinimalistView(position: Int, holder: ExamSelectPrescriptionViewHolder) {
        if (isMinimalistView) {
            this.toggleRxDetailsView(true, holder)
            holder.mButtonDivider.visibility = View.GONE
            holder.mToggleDetailsTextView.visibility = View.GONE
        } else {
            holder.mButtonDivider.visibility = View.VISIBLE
            holder.mToggleDetailsTextView.visibility = View.VISIBLE
            this.toggleRxDetailsView(mShowDetailsOnMapper[position], holder)
        }
    }

    private fun handleForSubmitAndSkipLens(holder: ExamSelectPrescriptionViewHolder,
                                           position: Int,
                                           isSubmitAndSkip: Boolean) {

        if (isSubmitAndSkip) {
            // This gray plus icon replaces the indigo one set by toggleRxDetailsView; in
            // minimalist mode the later toggleRxDetailsView(true) call replaces it again with the
            // indigo minus icon.
            holder.mToggleDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(null, AndroidUtils.getTintedDrawable(
                    R.drawable.ic_plus_magnify, R.color.gray_500), null, null)
            // Clearing the listener means a recycled holder keeps no toggle action from a
            // non-photo card.
            holder.mToggleDetailsTextView.setOnClickListener(null)
        } else {
            // Handle toggle case
            holder.mToggleDetailsTextView.setOnClickListener {
                // Reads the flag when the card is clicked, not when it is bound, then flips the
                // view and the stored flag, so the state survives scrolling and rebinding.
                val shouldShowDetails = mShowDetailsOnMapper[position]
                toggleRxDetailsView(!shouldShowDetails, holder)
                mShowDetailsOnMapper[position] = !shouldShowDetails
            }
        }

        // The gray text matches the gray icon, marking the toggle as inactive for submit-and-skip
        // cards.
        holder.mToggleDetailsTextView.setTextColor(if (isSubmitAndSkip) mContext.getColor(R.color.gray_500) else mContext.getColor(R.color.indigo))

        // For submit-and-skip, the condensed power text for both eyes is swapped for the
        // photo-submitted labels, and the reverse otherwise.
        holder.mCondensedRightEyePower.visibility = if (isSubmitAndSkip) View.GONE else View.VISIBLE
        holder.mCondensedLeftEyePower.visibility = if (isSubmitAndSkip) View.GONE else View.VISIBLE

        holder.mCondensedRightPhotoSubmitted.visibility = if (isSubmitAndSkip) View.VISIBLE else View.GONE
        holder.mCondensedLeftPhotoSubmitted.visibility = if (isSubmitAndSkip) View.VISIBLE else View.GONE
    }

    private fun wireUpParamData(prescription: Prescription, holder: ExamSelectPrescriptionViewHolder) {
        // The table is rebuilt on every bind, and clearing it first stops rows from a previous
        // bind of this holder from piling up.
        holder.mDetailedParamsLayout.removeAllViews()
        var rightEyePower = PrescriptionUtils.getPowerTextFromLens(prescription.rightLens)
        // A lens with no power text, or a missing lens, shows "N/A" in the condensed row.
        if (rightEyePower == null) {
            rightEyePower = "N/A"
        }
        var leftEyePower = PrescriptionUtils.getPowerTextFromLens(prescription.leftLens)
        if (leftEyePower == null) {
            leftEyePower = "N/A"
        }
        holder.mCondensedRightEyePower.text = rightEyePower
        holder.mCondensedLeftEyePower.text = leftEyePower

        val paramDataMap = RxParamsHelper.buildParamDisplayMap(prescription)
        val paddingDaySmall = mContext.resources.getDimensionPixelSize(R.dimen.space_xxsmall)
        // Builds three rows: column labels, then the right eye (OD), then the left eye (OS). Each
        // row starts with its label cell, which is empty for the header row, and all rows get
        // space_xxsmall vertical padding.
        val headerRow = TableRow(mContext)
        headerRow.setPadding(headerRow.paddingLeft, paddingDaySmall, headerRow.paddingRight, paddingDaySmall)
        headerRow.addView(RxParamsHelper.getRxCardParamLabelTextView(mContext, ""))
        val rightEyeRow = TableRow(mContext)
        rightEyeRow.setPadding(rightEyeRow.paddingLeft, paddingDaySmall, rightEyeRow.paddingRight, paddingDaySmall)
        rightEyeRow.addView(RxParamsHelper.getRxCardParamLabelTextView(mContext, "R (OD)"))
        val leftEyeRow = TableRow(mContext)
        leftEyeRow.setPadding(leftEyeRow.paddingLeft, paddingDaySmall, leftEyeRow.paddingRight, paddingDaySmall)
        leftEyeRow.addView(RxParamsHelper.getRxCardParamLabelTextView(mContext, "L (OS)"))
        for ((key, value) in paramDataMap) {
            // The "pwr" entry goes in at index 1, right after the label cell, whatever its place
            // in the map. For example, map order BC, PWR, DIA yields columns label, PWR, BC, DIA.
            // All other keys are appended in map order with uppercased labels.
            if (key.equals("pwr", ignoreCase = true)) {
                headerRow.addView(RxParamsHelper.getRxCardParamLabelTextView(mContext, key.uppercase(Locale.getDefault())), 1)
                rightEyeRow.addView(RxParamsHelper.getRxCardParamValueTextView(mContext,
                        value.rightParam, false), 1)
                leftEyeRow.addView(RxParamsHelper.getRxCardParamValueTextView(mContext,
                        value.leftParam, false), 1)
            } else {
                headerRow.addView(RxParamsHelper.getRxCardParamLabelTextView(mContext, key.uppercase(Locale.getDefault())))
                rightEyeRow.addView(RxParamsHelper.getRxCardParamValueTextView(mContext,
                        value.rightParam, false))
                leftEyeRow.addView(RxParamsHelper.getRxCardParamValueTextView(mContext,
                        value.leftParam, false))
            }
        }
        // Row order in the table is header, right eye, then left eye.
        holder.mDetailedParamsLayout.addView(headerRow)
        holder.mDetailedParamsLayout.addView(rightEyeRow)
        holder.mDetailedParamsLayout.addView(leftEyeRow)
    }

    /**
     * Shows exactly one of the detailed table and the condensed layout. It sets the toggle text to
     * hide or show and picks an indigo minus or plus icon to match.
     */
    private fun toggleRxDetailsView(shouldShowDetails: Boolean, holder: ExamSelectPrescriptionViewHolder) {
        holder.mDetailedParamsLayout.visibility = if (shouldShowDetails) View.VISIBLE else View.GONE
        holder.mCondensedParamsLayout.visibility = if (shouldShowDetails) View.GONE else View.VISIBLE
        holder.mToggleDetailsTextView.text = mContext.getString(if (shouldShowDetails) R.string.hide_details else R.string.show_details)
        val toggleIcon = AndroidUtils.getTintedDrawable(if (shouldShowDetails) R.drawable.ic_minus_magnify else R.drawable.ic_plus_magnify,
                R.color.indigo)
        holder.mToggleDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(null, toggleIcon, null, null)
    }

    private fun wireUpLensInfo(lens: Lens, brandImageView: ImageView, brandTextView: TextView) {
        // The brand is looked up by the lens brandId, and the non-null assertion requires the
        // lookup to find it.
        val brand = BrandHelper.getBrandById(lens.brandId)!!
        // Requests an image sized to a quarter of the screen width, e.g. 1080 / 4 = 270 px.
        val imageUrl = brand.getImageUrl(App.getScreenWidth() / 4)
        // The placeholder shows while loading; loading into the same ImageView again retargets it
        // to the new image.
        Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.brand_placeholder).into(brandImageView)
        brandTextView.text = brand.brandName
    }

    /**
     * Looks up every child view once per holder. The adapter then only changes text, visibility
     * and listeners on these references.
     */
    inner class ExamSelectPrescriptionViewHolder(var container: View) : RecyclerView.ViewHolder(container) {
        var mRxCardHeaderTextView: TextView = container.findViewById(R.id.prescription_card_header_text_view)
        var mSameBrandLayout: View = container.findViewById(R.id.same_brand_layout)
        var mSameBrandImageView: ImageView = container.findViewById(R.id.same_brand_rx_image_view)
        var mSameBrandBrandNameTextView: TextView = container.findViewById(R.id.same_brand_brand_name_text_view)
        var mMixedBrandLayout: View = container.findViewById(R.id.mixed_brand_layout)
        var mMixedBrandRightEyeImageView: ImageView = container.findViewById(R.id.mixed_brand_right_eye_image_view)
        var mMixedBrandRightEyeTextView: TextView = container.findViewById(R.id.mixed_brand_right_eye_text_view)
        var mMixedBrandLeftEyeImageView: ImageView = container.findViewById(R.id.mixed_brand_left_eye_image_view)
        var mMixedBrandLeftEyeTextView: TextView = container.findViewById(R.id.mixed_brand_left_eye_text_view)
        var mCondensedParamsLayout: View = container.findViewById(R.id.lens_params_condensed_layout)
        var mCondensedRightEyePower: TextView = container.findViewById(R.id.condensed_right_eye_power)
        /**
         * Shown instead of the power text when the prescription is submit-and-skip.
         */
        var mCondensedRightPhotoSubmitted: TextView = container.findViewById(R.id.condensed_right_photo_submitted)
        var mCondensedLeftEyePower: TextView = container.findViewById(R.id.condensed_left_eye_power)
        var mCondensedLeftPhotoSubmitted: TextView = container.findViewById(R.id.condensed_left_photo_submitted)
        /**
         * Filled with TableRows by wireUpParamData on every bind.
         */
        var mDetailedParamsLayout: TableLayout = container.findViewById(R.id.lens_params_detailed_layout)
        /**
         * Used both as the expand control and as the display of its state, with text, icon, color
         * and listener all set per bind.
         */
        var mToggleDetailsTextView: TextView = container.findViewById(R.id.toggle_details_text_view)
        var mContinueButton: Button = container.findViewById(R.id.select_prescription_continue_button)
        var mButtonDivider: View = container.findViewById(R.id.rx_view_button_divider)
    }
}
