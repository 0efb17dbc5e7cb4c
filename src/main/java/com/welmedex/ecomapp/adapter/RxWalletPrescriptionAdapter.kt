/*
 * Binds a patient's prescriptions into RecyclerView cards. Each card shows per-eye brand names, a
 * power or color value, brand images, a status pill and add-to-cart or view-in-cart buttons.
 * During binding, the adapter fills both eye sections, then sets layout visibilities, cart
 * buttons, card clicks and finally the status pill. Binding must follow this order because the
 * click check reads the locked-prescription list that the eye-section step fills in the same pass.
 * The pill step may also overwrite the add-to-cart text set just before it. User actions are
 * forwarded to the PrescriptionClickListener, and missing brand data is reported as an AdminError
 * on App.bus.
 */
package com.welmedex.ecomapp.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.PrescriptionClickListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.DateFormatHelper
import com.welmedex.ecomapp.utils.RxUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.util.Date

/**
 * Holds the activity used for resources and listener calls, an optional page name passed through
 * on add-to-cart, and the current patient and prescription list. isPromoBannerCard is public and
 * mutable and is read on every bind: promo cards fill the width and their card body takes no
 * clicks.
 */
@SuppressLint("NotifyDataSetChanged")
class RxWalletPrescriptionAdapter(
    private val mActivity: Activity,
    private val pageName: String?,
    private var mPatient: Patient?,
    private var mPrescriptionList: List<Prescription>?,
    private var mListener: PrescriptionClickListener?,
    var isPromoBannerCard: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Ids of prescriptions whose lens brand could not be resolved, filled while binding. Entries
     * are only ever added, so a locked id stays locked for this adapter's lifetime, and the same
     * id can be added again on every rebind.
     */
    private var mLockedRxList: ArrayList<String> = arrayListOf()
    /**
     * Inclusive upper bound, in days, of the window in which a not-yet-expired prescription gets
     * the "Rx expires" pill.
     */
    private val RX_EXPIRATION_WARNING_WINDOW_IN_DAYS = 14

    /**
     * Replaces both the patient and the list with the patient's own prescriptions, then redraws
     * every row, since no finer change information is available.
     */
    fun updateData(patient: Patient) {
        mPatient = patient
        mPrescriptionList = patient.prescriptions
        notifyDataSetChanged()
    }

    fun setClickListener(listener: PrescriptionClickListener) {
        mListener = listener
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder, which force-unwraps the list, is never
        // reached without a list.
        return mPrescriptionList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemLayoutView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.rx_wallet_prescription_list_item, parent, false
            )

        // Non-promo rows are 90% of the screen width; for example, a 1080 px screen gives 972 px.
        // The height wraps content.
        val itemWidth = 0.9 * App.screenWidth
        val itemHeight = FrameLayout.LayoutParams.WRAP_CONTENT
        val innerLayoutParams = FrameLayout.LayoutParams(itemWidth.toInt(), itemHeight)

        val xSmallSpace = mActivity.resources.getDimensionPixelOffset(R.dimen.space_xsmall)
        val mediumSpace = mActivity.resources.getDimensionPixelOffset(R.dimen.space_medium)

        // Margins: extra-small left and right, medium top and bottom. onBindViewHolder later sets
        // its own params on the inner card view, not on this root.
        innerLayoutParams.setMargins(xSmallSpace, mediumSpace, xSmallSpace, mediumSpace)
        itemLayoutView.layoutParams = innerLayoutParams

        return RxWalletPrescriptionViewHolder(itemLayoutView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Safe to unwrap because getItemCount returns 0 when the list is null.
        val rx: Prescription = mPrescriptionList!![position]
        val holder = viewHolder as RxWalletPrescriptionViewHolder

        val itemWidth = 0.9 * App.screenWidth
        val itemHeight = FrameLayout.LayoutParams.WRAP_CONTENT

        val addToCartButton = holder.addToCartButton
        val viewInCartButton = holder.viewInCartButton
        val prescriptionId = rx.prescriptionId
        // Drives which of the two cart buttons is visible. Exactly one is shown for every bind.
        val isInCart = CartUtils.isRxInCart(prescriptionId)
        var innerLayoutParams: FrameLayout.LayoutParams? = null

        // Built fresh on every bind so that margins from a recycled holder's earlier row don't
        // carry over.
        innerLayoutParams = FrameLayout.LayoutParams(itemWidth.toInt(), itemHeight)

        val xSmallSpace = mActivity.resources.getDimensionPixelOffset(R.dimen.space_xsmall)
        val mediumSpace = mActivity.resources.getDimensionPixelOffset(R.dimen.space_medium)

        if (isPromoBannerCard) {
            // promo banner cards fill the available width
            innerLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Promo cards get medium side and bottom margins and only an extra-small top margin.
            innerLayoutParams.setMargins(mediumSpace, xSmallSpace, mediumSpace, mediumSpace)
        } else {
            // With several prescriptions, the bottom margin shrinks to extra-small so stacked
            // cards sit closer. A lone card keeps the medium bottom margin.
            if (mPrescriptionList!!.size > 1) {
                innerLayoutParams.setMargins(xSmallSpace, mediumSpace, xSmallSpace, xSmallSpace)
            } else {
                innerLayoutParams.setMargins(xSmallSpace, mediumSpace, xSmallSpace, mediumSpace)
            }
        }
        holder.parent.layoutParams = innerLayoutParams

        val rightLens = rx.rightLens
        if (rightLens != null) {
            val rightBrandPrimaryNameTextView = holder.rightBrandPrimaryNameTextView
            val rightBrandSecondaryNameTextView = holder.rightBrandSecondaryNameTextView
            val rightBrandPowerTextView = holder.rightBrandPowerTextView
            val rightBrandImageView = holder.rightBrandImageView

            // Only called for eyes that have a lens. Views for a missing eye keep their old
            // content, and handleLayoutChanges hides them in the single-eye case.
            wireUpIndividualEyeRxInfo(
                rightBrandPrimaryNameTextView,
                rightBrandSecondaryNameTextView,
                rightBrandPowerTextView,
                rightBrandImageView,
                rightLens,
                rx.prescriptionId
            )
        }

        val leftLens = rx.leftLens
        if (leftLens != null) {
            val leftBrandPrimaryNameTextView = holder.leftBrandPrimaryNameTextView
            val leftBrandSecondaryNameTextView = holder.leftBrandSecondaryNameTextView
            val leftBrandPowerTextView = holder.leftBrandPowerTextView
            val leftBrandImageView = holder.leftBrandImageView

            wireUpIndividualEyeRxInfo(
                leftBrandPrimaryNameTextView,
                leftBrandSecondaryNameTextView,
                leftBrandPowerTextView,
                leftBrandImageView,
                leftLens,
                rx.prescriptionId
            )
        }

        // Runs after both eye sections are filled, choosing which of those sections and spacers
        // are visible.
        handleLayoutChanges(rx, holder)

        // add to cart button
        addToCartButton.visibility = if (isInCart) View.GONE else View.VISIBLE
        // Resets to the layout's original label on every bind. handleStatusPill runs later and may
        // change it to "Continue", and this reset keeps a recycled holder from showing that text
        // on a normal row.
        addToCartButton.text = holder.addToCartDefaultText
        addToCartButton.setOnClickListener {
            // Requires a listener to be set before any tap and requires the activity to be a
            // FragmentActivity, since both are force-cast or force-unwrapped here.
            mListener!!.addToCartButtonClicked(mActivity as FragmentActivity, pageName, rx)
        }
        TextHelper.applyTypefaceToView(
            mActivity, TypefaceRequest(
                addToCartButton,
                R.font.gt_walsheim_medium
            )
        )

        // view in cart button
        viewInCartButton.visibility = if (isInCart) View.VISIBLE else View.GONE
        viewInCartButton.setOnClickListener {
            mListener!!.viewInCartButtonClicked(mActivity as FragmentActivity)
        }
        TextHelper.applyTypefaceToView(
            mActivity, TypefaceRequest(
                viewInCartButton,
                R.font.gt_walsheim_medium
            )
        )

        // With no patient set, the card's click state is left as a previous bind left it.
        mPatient?.let { patient ->
            if (!isRxLocked(rx.prescriptionId) && !isPromoBannerCard) {
                holder.parent.isClickable = true
                holder.parent.setOnClickListener {
                    mListener!!.prescriptionCardClicked(
                        mActivity as FragmentActivity,
                        patient,
                        rx
                    )
                }
            } else {
                // Order matters here. On an Android View, setting a listener (even null) marks the
                // view clickable, so isClickable is cleared afterwards.
                holder.parent.setOnClickListener(null)
                holder.parent.isClickable = false
            }
        }

        // Setting a null listener still makes the bottom area clickable in Android's View, so taps
        // there are consumed instead of reaching the card's listener.
        holder.bottomCard.setOnClickListener(null)
        // Runs last because the discontinued branch overrides the add-to-cart text set above.
        handleStatusPill(rx, holder)
    }

    private fun handleStatusPill(
        rx: Prescription,
        holder: RxWalletPrescriptionViewHolder
    ) {
        // SUMMARY: if discontinued, show discontinued (REGARDLESS)
        // if examrx and exam taken, show exam under review
        // if photoonly, show image received
        // if expiring (within 14 days), show expiration date
        // if last ordered, show that date
        // if created, show that date
        if (rx.containsDiscontinuedLens()) { // a discontinued lens takes precedence over any other state
            updateStatusPillContent(
                text = "Discontinued",
                drawableRes = null,
                contentColorRes = R.color.text_primary,
                backgroundColorRes = R.color.rx_wallet_status_pill_yellow_background,
                holder
            )
            // Applies only to the discontinued branch. Other branches rely on the default text
            // restored in onBindViewHolder.
            holder.addToCartButton.text = "Continue"
        } else if (rx.isExamRx() && rx.examStatus == "Taken") {
            // show "exam under review" state
            updateStatusPillContent(
                text = "Exam under review",
                drawableRes = R.drawable.ic_check_circle_16,
                contentColorRes = R.color.rx_wallet_status_pill_white_text,
                backgroundColorRes = R.color.rx_wallet_status_pill_medium_blue_background,
                holder
            )
        } else if (rx.hasPhotoOnlyLens()) {
            // show "image received" state
            updateStatusPillContent(
                text = "Rx image received",
                drawableRes = R.drawable.ic_check_circle_16,
                contentColorRes = R.color.rx_wallet_status_pill_white_text,
                backgroundColorRes = R.color.rx_wallet_status_pill_medium_blue_background,
                holder
            )
        } else if (shouldShowExpiringRxState(rx)) {
            // Shown only when the expiration date is within the warning window and still in the
            // future. The date is rendered with the "MM/dd/yy" pattern.
            updateStatusPillContent(
                text = "Rx expires ${
                    DateFormatHelper.parseDateFromEpoch(
                        rx.calculatedExpirationDate,
                        "MM/dd/yy"
                    )
                }",
                drawableRes = R.drawable.ic_exclamation_circle_16,
                contentColorRes = R.color.rx_wallet_status_pill_dark_text,
                backgroundColorRes = R.color.rx_wallet_status_pill_yellow_background,
                holder
            )
        } else if (!rx.lastOrderDate.isNullOrBlank()) {
            // Reached only when no earlier state applies and a non-blank last-order value exists.
            // That value is formatted from an epoch string.
            updateStatusPillContent(
                text = "Last ordered ${
                    DateFormatHelper.parseDateFromEpoch(
                        rx.lastOrderDate,
                        "MM/dd/yy"
                    )
                }",
                drawableRes = null,
                contentColorRes = R.color.color_primary,
                backgroundColorRes = R.color.light_blue,
                holder
            )
        } else if (!rx.createdDate.isNullOrBlank()) {
            // Used when there is no last-order date but a creation date is present.
            updateStatusPillContent(
                text = "Created ${
                    DateFormatHelper.parseDateFromEpoch(
                        rx.createdDate,
                        "MM/dd/yy"
                    )
                }",
                drawableRes = null,
                contentColorRes = R.color.rx_wallet_status_pill_gray_text,
                backgroundColorRes = R.color.rx_wallet_status_pill_gray_background,
                holder
            )
        } else {
            // Fallback when neither date is present, so the pill always shows some text.
            updateStatusPillContent(
                text = "Created today",
                drawableRes = null,
                contentColorRes = R.color.rx_wallet_status_pill_gray_text,
                backgroundColorRes = R.color.rx_wallet_status_pill_gray_background,
                holder
            )
        }
    }

    /**
     * Sets the pill background, text, text color and start icon together, so a recycled holder
     * never mixes styling from two states.
     */
    private fun updateStatusPillContent(
        text: String,
        @DrawableRes drawableRes: Int?,
        @ColorRes contentColorRes: Int,
        @ColorRes backgroundColorRes: Int,
        holder: RxWalletPrescriptionViewHolder
    ) {
        holder.rxWalletRxStatusCardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mActivity,
                backgroundColorRes
            )
        )
        holder.rxWalletRxStatusTextView.text = text
        holder.rxWalletRxStatusTextView.setTextColor(
            ContextCompat.getColor(
                mActivity,
                contentColorRes
            )
        )
        // 8 dp gap between the icon and the text, converted to pixels for this device's density.
        holder.rxWalletRxStatusTextView.compoundDrawablePadding = AndroidUtils.convertDpToPixel(8.0f, mActivity)

        // setting the compound drawable
        val tintedDrawable = drawableRes?.let { AndroidUtils.getTintedDrawable(it, contentColorRes) }
        // A null drawableRes gives a null drawable, which clears any icon left on a recycled
        // holder.
        holder.rxWalletRxStatusTextView.setCompoundDrawablesWithIntrinsicBounds(tintedDrawable, null, null, null)
    }

    /**
     * Returns true only if an expiration value is present, the day count from the helper falls in
     * 0 through 14 inclusive, and the expiration moment is still after now.
     */
    private fun shouldShowExpiringRxState(rx: Prescription): Boolean {
        var shouldDisplay = false
        if (!rx.calculatedExpirationDate.isNullOrBlank()) {
            val expirationDate = rx.calculatedExpriationDate
            val now = Date()
            val daysUntilExpiration =
                DateFormatHelper.getDaysBetween(expirationDate.time, now.time)
            if (daysUntilExpiration in 0..RX_EXPIRATION_WARNING_WINDOW_IN_DAYS) {
                // A prescription that expired earlier today can still count 0 days, but fails this
                // check because now is not before its expiration.
                if (now.before(expirationDate)) { // an already expired rx is not shown as expiring
                    shouldDisplay = true
                }
            }
        }
        return shouldDisplay
    }

    /**
     * True only when an expiration value is present and that moment has already passed. A blank
     * value gives false.
     */
    private fun shouldShowExpiredRxState(rx: Prescription): Boolean {
        var shouldDisplay = false
        if (!rx.calculatedExpirationDate.isNullOrBlank()) {
            shouldDisplay = rx.calculatedExpriationDate.before(Date()) // has already expired or not
        }
        return shouldDisplay
    }

    /**
     * The three cases are checked in order, and only the first match applies. If none matches, the
     * holder keeps the visibilities from its last bind.
     */
    private fun handleLayoutChanges(rx: Prescription, holder: RxWalletPrescriptionViewHolder) {
        if (RxUtils.isSingleEye(rx)) {
            holder.brandPowersLayout.visibility = View.VISIBLE
            holder.mixedBrandPaddingSpace.visibility = View.VISIBLE
            holder.mixedBrandDividerPaddingSpace.visibility = View.GONE

            // The left check below runs second, so if both lenses were present in this branch, the
            // left layouts would end up visible and the right ones hidden.
            if (rx.rightLens != null) {
                holder.rightEyeBrandLayout.visibility = View.VISIBLE
                holder.rightEyeBrandPowerLayout.visibility = View.VISIBLE
                holder.leftEyeBrandLayout.visibility = View.GONE
                holder.leftEyeBrandPowerLayout.visibility = View.GONE
            }

            if (rx.leftLens != null) {
                holder.leftEyeBrandLayout.visibility = View.VISIBLE
                holder.leftEyeBrandPowerLayout.visibility = View.VISIBLE
                holder.rightEyeBrandLayout.visibility = View.GONE
                holder.rightEyeBrandPowerLayout.visibility = View.GONE
            }
        } else if (RxUtils.isMixedBrand(rx)) {
            // Each eye shows its own brand block, with a divider spacer between them. The shared
            // powers row is hidden.
            holder.mixedBrandPaddingSpace.visibility = View.VISIBLE
            holder.mixedBrandDividerPaddingSpace.visibility = View.VISIBLE
            holder.brandPowersLayout.visibility = View.GONE
            holder.leftEyeBrandLayout.visibility = View.VISIBLE
            holder.rightEyeBrandLayout.visibility = View.VISIBLE
        } else if (RxUtils.isSameBrand(rx)) {
            // Both eyes share one brand, so only the right brand block is shown while both power
            // blocks stay visible.
            holder.brandPowersLayout.visibility = View.VISIBLE
            holder.mixedBrandPaddingSpace.visibility = View.VISIBLE // to add extra padding
            holder.mixedBrandDividerPaddingSpace.visibility = View.GONE
            holder.leftEyeBrandLayout.visibility = View.GONE
            holder.leftEyeBrandPowerLayout.visibility = View.VISIBLE
            holder.rightEyeBrandLayout.visibility = View.VISIBLE
            holder.rightEyeBrandPowerLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Fills one eye's name, descriptor, power and image from its lens. If the lens brand can't be
     * found, it locks the prescription, which stops card taps in onBindViewHolder.
     */
    private fun wireUpIndividualEyeRxInfo(
        primaryTextView: TextView,
        secondaryTextView: TextView,
        powerTextView: TextView,
        imageView: ImageView,
        lens: Lens,
        rxId: String
    ) {
        val brand = BrandHelper.getBrandById(lens.brandId)
        var primaryBrandText: String?
        var colorSizeDescriptor: String?

        if (brand != null) {
            // Display name first, then brand name. If both are blank, the primary text is left
            // blank.
            primaryBrandText = brand.productNames.displayName
            if (primaryBrandText.isNullOrBlank()) { // fallback to brand name if display name is empty
                if (!brand.brandName.isNullOrBlank()) {
                    primaryBrandText = brand.brandName
                }
            }

            // Sub-name first, then size descriptor. If both are blank, the secondary line is
            // hidden below.
            colorSizeDescriptor = brand.productNames.subName
            if (colorSizeDescriptor.isNullOrBlank()) {
                if (!brand.productNames.sizeDescriptor.isNullOrBlank()) {
                    colorSizeDescriptor = brand.productNames.sizeDescriptor
                }
            }
        } else {
            // Marks the prescription as locked so its card body isn't clickable.
            mLockedRxList.add(rxId)
            // The name check is case-insensitive. For example, a lens named "My Custom Toric"
            // becomes "Custom lens" with an empty descriptor, so the secondary line is hidden.
            if (!lens.name.isNullOrBlank() && lens.name!!.lowercase().contains("custom")) {
                primaryBrandText = "Custom lens"
                colorSizeDescriptor = ""
            } else {
                primaryBrandText = "Brand Not Found"
                colorSizeDescriptor = "missing information"
            }
            // Posted each time such a lens is bound, so scrolling back to the row reports it
            // again.
            App.bus.post(AdminError("RxWallet brand error", "brand not found - name:${lens.name} id:${lens.brandId}"))
        }

        // primary name
        primaryTextView.text = primaryBrandText

        // secondary name
        secondaryTextView.text = colorSizeDescriptor
        // Hidden for blank descriptors, which covers the custom-lens case and brands with neither
        // a sub-name nor a size descriptor.
        secondaryTextView.visibility = if (colorSizeDescriptor.isNullOrBlank()) View.GONE else View.VISIBLE

        // power
        setParamDisplayTextFromLens(powerTextView, lens)

        // brand image
        BrandHelper.processBrandLookup(mActivity, lens.brandId, imageView)
    }

    /**
     * Public check against ids collected during binding. It only reflects rows already bound.
     */
    fun isRxLocked(rxId: String): Boolean {
        return mLockedRxList.contains(rxId)
    }

    // sets a textview to display the passed in lens OD or OS powers specifically, if it exists
    private fun setParamDisplayTextFromLens(
        textView: TextView,
        lens: Lens?
    ) {
        // Text and size are reset first because the view may come from a recycled holder that
        // showed a different lens.
        textView.text = ""
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)

        if (lens != null) {
            val params = lens.parameters
            var powerValue: String? = null
            var colorValue: String? = null

            if (!params.isNullOrEmpty()) {
                for (param in params) {
                    // Matching is a case-insensitive substring test, so the last matching
                    // parameter wins. A name containing both words sets both values.
                    if (param.name.lowercase().contains("power")) {
                        powerValue = param.value
                    }

                    if (param.name.lowercase().contains("color")) {
                        colorValue = param.value
                    }
                }

                // color takes precedence over power
                if (!colorValue.isNullOrBlank()) {
                    // Color rows keep the smaller 24 sp size, while power values are enlarged to
                    // 28 sp below.
                    textView.text = colorValue
                } else if (!powerValue.isNullOrBlank()) {
                    // prepend plus if the value has no sign and is not zero
                    var value: String = powerValue
                    // Safe because powerValue is non-blank here, so it has at least one character.
                    val firstChar: Char = powerValue.toCharArray()[0]
                    // For example, "1.25" becomes "+1.25", while "-2.00", "+0.50" and "0.00" stay
                    // as they are. Only that exact zero string is exempt, so "0" becomes "+0".
                    if (!(firstChar == '-' || firstChar == '+' || powerValue == "0.00"))
                        value = value.addCharAtIndex('+', 0)

                    textView.text = value
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
                }
            }

            // For photo-only lenses with neither value, the text becomes "-". The blank check at
            // the end would also produce this.
            if (lens.photoOnlyParams) { // if a photo only, then set the text
                if (powerValue.isNullOrBlank()) {
                    if (colorValue.isNullOrBlank())
                        textView.text = "-"
                }
            }
        }

        // last check that if none of the accounted for params are found, default to char
        if (textView.text.toString().isBlank()) {
            // Also covers a null lens, an empty parameter list, and parameters whose matched
            // values are blank.
            textView.text = "-"
        }
    }

    /**
     * Returns a copy with char inserted before position index. StringBuilder.insert throws
     * StringIndexOutOfBoundsException if index is outside 0..length.
     */
    fun String.addCharAtIndex(char: Char, index: Int): String {
        return StringBuilder(this).apply { insert(index, char) }.toString()
    }

    /**
     * Caches every view the adapter touches so that binding doesn't repeat view lookups.
     */
    inner class RxWalletPrescriptionViewHolder : RecyclerView.ViewHolder {
        var container: View
        var parent: View
        var bottomCard: View
        var addToCartButton: MaterialButton
        var viewInCartButton: MaterialButton
        /**
         * The add-to-cart label as inflated, captured before any bind can change it to "Continue".
         * onBindViewHolder restores it from here.
         */
        var addToCartDefaultText: CharSequence
        var brandPowersLayout: View
        var mixedBrandPaddingSpace: View
        var rxWalletRxStatusCardView: MaterialCardView
        var rxWalletRxStatusTextView: TextView
        var mixedBrandDividerPaddingSpace: View

        var leftEyeBrandLayout: View
        var leftBrandImageView: ImageView
        var leftBrandPowerTextView: TextView
        var leftEyeBrandPowerLayout: LinearLayout
        var leftBrandPrimaryNameTextView: TextView
        var leftBrandSecondaryNameTextView: TextView

        var rightBrandImageView: ImageView
        var rightEyeBrandLayout: View
        var rightBrandPowerTextView: TextView
        var rightEyeBrandPowerLayout: LinearLayout
        var rightBrandPrimaryNameTextView: TextView
        var rightBrandSecondaryNameTextView: TextView


        /**
         * Looks up every view by id in the inflated row. Each id must exist in
         * rx_wallet_prescription_list_item, or the non-null properties would fail on assignment.
         */
        constructor(container: View) : super(container) {
            this.container = container
            this.parent = container.findViewById(R.id.rxWalletPrescriptionListItemCardView)
            this.bottomCard = container.findViewById(R.id.rxWalletRxCardBottomLayout)
            this.addToCartButton = container.findViewById(R.id.rxWalletAddToCartButton)
            this.addToCartDefaultText = addToCartButton.text
            this.viewInCartButton = container.findViewById(R.id.rxWalletViewInCartButton)
            this.brandPowersLayout = container.findViewById(R.id.rxWalletBrandPowersLayout)
            this.mixedBrandPaddingSpace = container.findViewById(R.id.rxWalletMixedBrandPaddingSpace)
            this.rxWalletRxStatusCardView = container.findViewById(R.id.rxWalletRxStatusCardView)
            this.rxWalletRxStatusTextView = container.findViewById(R.id.rxWalletRxStatusTextView)
            this.mixedBrandDividerPaddingSpace = container.findViewById(R.id.rxWalletMixedBrandDividerPaddingSpace)

            this.leftEyeBrandLayout = container.findViewById(R.id.rxWalletLeftBrandLayout)
            this.leftBrandImageView = container.findViewById(R.id.rxWalletLeftBrandImage)
            this.leftBrandPowerTextView = container.findViewById(R.id.rxWalletLeftBrandPowerTextView)
            this.leftEyeBrandPowerLayout = container.findViewById(R.id.rxWalletLeftBrandPowerLayout)
            this.leftBrandPrimaryNameTextView = container.findViewById(R.id.rxWalletLeftBrandPrimaryNameTextView)
            this.leftBrandSecondaryNameTextView = container.findViewById(R.id.rxWalletLeftBrandSecondaryNameTextView)

            this.rightBrandImageView = container.findViewById(R.id.rxWalletRightBrandImage)
            this.rightEyeBrandLayout = container.findViewById(R.id.rxWalletRightBrandLayout)
            this.rightBrandPowerTextView = container.findViewById(R.id.rxWalletRightBrandPowerTextView)
            this.rightEyeBrandPowerLayout = container.findViewById(R.id.rxWalletRightBrandPowerLayout)
            this.rightBrandPrimaryNameTextView = container.findViewById(R.id.rxWalletRightBrandPrimaryNameTextView)
            this.rightBrandSecondaryNameTextView = container.findViewById(R.id.rxWalletRightBrandSecondaryNameTextView)
        }
    }
}
