/*
 * Shows one prescription for a cart patient passed in the arguments, and lets the user add it to
 * the cart, edit its parameters or doctor, view its photo, remove it from the cart or delete it.
 * onCreateView reads the CartPatient, takes its first selected prescription, and sets every
 * section's visibility from that prescription's lenses, parameters, photo state, doctor and sale
 * status. Button handlers write shared state on App (cartPatient, newPrescription,
 * prescriptionBeingEdited, selectedPrescriptionId, the cart list) before navigating, so the next
 * screen can read it. Deletion is asynchronous: the request hides the content, and the reply or
 * error comes back through the event bus, which this fragment joins only between onResume and
 * onPause.
 */
package com.welmedex.ecomapp.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.NewEditPrescriptionBinding
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.CartPatient
import com.welmedex.ecomapp.model.DeletePrescriptionReply
import com.welmedex.ecomapp.model.Error
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.BrandHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CampaignHelper
import com.welmedex.ecomapp.utils.CartHelper
import com.welmedex.ecomapp.utils.CartUtils
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.OrderHelper
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.RxUtils
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.Locale

/**
 * Screen for one prescription of one cart patient. The three argument flags EditFromCart,
 * FromRxWallet and UpdateSubscription decide which actions appear, which analytics page is
 * reported, and what is forwarded to the next screen.
 */
class NewEditPrescriptionFragment : ProgressFragment(), AnimateBack, BackButtonListener {
    private var _binding: NewEditPrescriptionBinding? = null
    /**
     * Non-null view of the binding. It is only valid after onCreateView has assigned _binding, and
     * it throws if read before then.
     */
    private val binding get() = _binding!!
    private lateinit var mCartPatient: CartPatient
    private lateinit var mPrescription: Prescription
    /**
     * Sampled once in onCreateView. It is not refreshed later, so the Add to cart and View in cart
     * buttons reflect the cart as it was when the view was built.
     */
    private var mIsCurrentlyInCart = false
    private lateinit var mDoctorName: TextView
    private lateinit var mLeftEyeView: LinearLayout
    private lateinit var mRightEyeView: LinearLayout
    private lateinit var mDoctorAddress1: TextView
    private lateinit var mDoctorAddress2: TextView
    private lateinit var mRxImageCardView: CardView
    private lateinit var mLeftEyeParamsView: LinearLayout
    private lateinit var mRightEyeParamsView: LinearLayout
    private lateinit var mDoctorInfoCardView: MaterialCardView
    private lateinit var mRxImageInfoCardView: MaterialCardView
    private lateinit var mRxImagePillCardView: MaterialCardView
    private lateinit var mRxStatusBannerPadding: Space
    private lateinit var mRxStatusBannerContainer: LinearLayout
    private lateinit var mImageReceivedBannerContainer: LinearLayout
    private lateinit var mDoctorMissingTextView: TextView
    private lateinit var mEditDoctorButtonDividerView: View
    private lateinit var mEditPrescriptionButtonDividerView: View
    private lateinit var mLeftEyeParamsTableLayout: TableLayout
    private lateinit var mRightEyeParamsTableLayout: TableLayout

    private lateinit var mEditRxButton: MaterialButton
    private lateinit var mRightEyeDisplayNameTextView: TextView
    private lateinit var mRightEyeSubNameTextView: TextView
    private lateinit var mRightEyeBoxImageView: ImageView
    private lateinit var mAddToCartButton: MaterialButton
    private lateinit var mViewInCartButton: MaterialButton
    private lateinit var mLeftEyeDisplayNameTextView: TextView
    private lateinit var mLeftEyeSubNameTextView: TextView
    private lateinit var mLeftEyeBoxImageView: ImageView
    private lateinit var mContactUsButton: MaterialButton
    private lateinit var mUpdatePhotoButton: MaterialButton
    private lateinit var mRxImageImageView: ImageView
    private lateinit var mEditDoctorButton: MaterialButton
    private lateinit var mRxImagePillTextView: TextView
    private lateinit var mDeleteRxLink: TextView
    private lateinit var mLeftEyeTitleTextView: TextView
    private lateinit var mRightEyeTitleTextView: TextView
    private lateinit var mPrescriptionDividerView: View
    private lateinit var mToolbar: Toolbar
    private lateinit var mRemoveRxFromCartButton: TextView
    /**
     * Defaults to "Edit Prescription" until onResume picks a context-specific name. onCreateView
     * runs before onResume, so promo banners built there receive this default.
     */
    private var mPageName = "Edit Prescription"
    /**
     * Null until the first onResume assigns a section.
     */
    private var mPageSection: String? = null

    /** Both the base screen and the listener offer onBackPressed; this screen takes no special back step. */
    override fun onBackPressed(): Boolean = super.onBackPressed()

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, paired with the unregister in onPause. Delete replies and
        // errors posted on the bus while this fragment is paused are not delivered to its
        // @Subscribe handlers.
        App.bus.register(this)
        // Checked in order, so FromRxWallet wins over UpdateSubscription. With both flags set, the
        // page is "Rx Wallet Edit Rx" / "Account Hub". With neither set, the cart names are used,
        // even when EditFromCart is false.
        when {
            isFromRxWallet -> {
                mPageName = "Rx Wallet Edit Rx"
                mPageSection = "Account Hub"
            }

            isUpdateSubscription -> {
                mPageName = "Subscription Details Edit Rx"
                mPageSection = "Subscription"
            }

            else -> {
                mPageName = "Cart Edit Rx"
                mPageSection = "Cart"
            }
        }

        // The product list comes from App.newPrescription, the shared draft set by the edit
        // handlers. It is not built from this screen's mPrescription.
        TealiumHelper.trackPage(mPageName, mPageSection, TealiumHelper.getTealiumProductList(App.newPrescription))
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is loaded on open, so the content is shown at once. The progress state returns
        // only while a delete request is pending.
        setContentShown(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = NewEditPrescriptionBinding.inflate(layoutInflater, container, false)
        // The cast throws if the "CartPatient" argument is missing or of another type. This screen
        // cannot be opened without it.
        mCartPatient = BundleUtils.getParcelableFromBundle(arguments, "CartPatient") as CartPatient
        // Only the first selected prescription is shown. An empty list throws, and so does a null
        // first entry.
        mPrescription = mCartPatient.selectedPrescriptionList[0]!!
        mIsCurrentlyInCart = CartUtils.isRxInCart(mPrescription.prescriptionId)

        // View references
        mDoctorName = binding.doctorName
        mLeftEyeView = binding.leftEyeView
        mRightEyeView = binding.rightEyeView
        mDoctorAddress1 = binding.doctorAddress1
        mDoctorAddress2 = binding.doctorAddress2
        mRxImageCardView = binding.rxImageCardView
        mLeftEyeParamsView = binding.leftEyeParamsView
        mRightEyeParamsView = binding.rightEyeParamsView
        mDoctorInfoCardView = binding.doctorInfoCardView
        mRxImageInfoCardView = binding.rxImageInfoCardView
        mRxImagePillCardView = binding.rxImageStatusCardView
        mRxImagePillTextView = binding.rxImageStatusTextView
        mLeftEyeTitleTextView = binding.leftEyeTitleTextView
        mRxStatusBannerPadding = binding.rxStatusBannerPadding
        mDoctorMissingTextView = binding.doctorMissingTextView
        mRightEyeTitleTextView = binding.rightEyeTitleTextView
        mPrescriptionDividerView = binding.prescriptionDividerView
        mRxStatusBannerContainer = binding.rxStatusBannerContainer
        mLeftEyeParamsTableLayout = binding.leftEyeTableLayout
        mRightEyeParamsTableLayout = binding.rightEyeTableLayout
        mEditDoctorButtonDividerView = binding.editDoctorButtonDividerView
        mImageReceivedBannerContainer = binding.imageReceivedBannerContainer
        mEditPrescriptionButtonDividerView = binding.editPrescriptionButtonDividerView

        // For a prescription that is expiring soon, the placeholder spacer is swapped for a mini
        // promo banner added to the status container.
        if (RxUtils.isRxExpiringSoon(mPrescription)) {
            mRxStatusBannerPadding.visibility = View.GONE
            mRxStatusBannerContainer.visibility = View.VISIBLE
            val viewConfig = PromoBannerUtils.getExpiredRxMiniBannerViewConfig("")
            val promoBanner = PromoBannerUtils.getPromoBannerView(requireActivity(), viewConfig, mPageName)
            mRxStatusBannerContainer.addView(promoBanner)
        }

        mAddToCartButton = binding.editRxAddToCartButton
        mAddToCartButton.setOnClickListener { handleAddToCartButtonPress() }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mAddToCartButton, R.font.gt_walsheim_medium))

        mViewInCartButton = binding.editRxViewInCartButton
        mViewInCartButton.setOnClickListener { handleViewInCartButtonPress() }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mViewInCartButton, R.font.gt_walsheim_medium))

        if (mIsCurrentlyInCart) {
            mAddToCartButton.visibility = View.GONE
            mViewInCartButton.visibility = View.VISIBLE
        }

        mEditRxButton = binding.editRxButton
        mEditRxButton.setOnClickListener { handleEditPrescriptionButtonPress() }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mEditRxButton, R.font.gt_walsheim_medium))

        mContactUsButton = binding.editRxContactUsButton
        mContactUsButton.setOnClickListener { FragmentNavigationManager.navigateToFragment(activity, ContactUsFragment::class.java, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD) }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContactUsButton, R.font.gt_walsheim_medium))

        mUpdatePhotoButton = binding.updatePhotoButton
        mUpdatePhotoButton.setOnClickListener { handleViewPhotoLinkPress() }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mUpdatePhotoButton, R.font.gt_walsheim_medium))

        mRxImageImageView = binding.rxImageImageView
        mRxImageImageView.setOnClickListener { handleViewPhotoLinkPress() }

        mEditDoctorButton = binding.editDoctorButton
        mEditDoctorButton.setOnClickListener { this.handleEditDoctorButtonPress() }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mEditDoctorButton, R.font.gt_walsheim_medium))

        mDeleteRxLink = binding.deleteRxTextView
        // Deleting is offered only outside the subscription and edit-from-cart flows. In those
        // flows the link is hidden and never gets a listener.
        if (isUpdateSubscription || isEditFromCart) {
            mDeleteRxLink.visibility = View.GONE
        } else {
            mDeleteRxLink.setOnClickListener { handleDeletePrescriptionLinkPress() }
        }

        mRemoveRxFromCartButton = binding.removeRxFromCartTextView
        // Shown only when editing from the cart. The click listener below is attached in every
        // case, but the link stays hidden elsewhere unless the layout shows it by default.
        if (isEditFromCart) {
            mRemoveRxFromCartButton.visibility = View.VISIBLE
        }
        mRemoveRxFromCartButton.setOnClickListener { this.handleRemoveRxFromCartLinkPress() }

        mToolbar = binding.editPrescriptionToolbar
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.indigo)
        mToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        // When both lenses share a brand, one product header is shown, built from the right lens.
        // The left eye's header is hidden by passing false, and the divider goes. Both lenses must
        // be non-null here, or the !! throws.
        if (mPrescription.areBrandsSame()) {
            mPrescriptionDividerView.visibility = View.GONE
            buildRightEyeView(mPrescription.rightLens!!)
            buildLeftEyeView(mPrescription.leftLens!!, false)
        } else {
            // With different brands, a missing lens hides that eye's header, its parameters and
            // the shared divider. The eyes are built independently, so a prescription with only a
            // left lens shows just the left side.
            if (mPrescription.rightLens == null) {
                mRightEyeView.visibility = View.GONE
                mRightEyeParamsView.visibility = View.GONE
                mPrescriptionDividerView.visibility = View.GONE
            } else {
                buildRightEyeView(mPrescription.rightLens!!)
            }
            if (mPrescription.leftLens == null) {
                mLeftEyeView.visibility = View.GONE
                mLeftEyeParamsView.visibility = View.GONE
                mPrescriptionDividerView.visibility = View.GONE
            } else {
                buildLeftEyeView(mPrescription.leftLens!!, true)
            }
        }

        // The status pill appears only for a photo-only prescription that has no entered
        // parameters. handleNotForSaleInApp may later show it again with different text.
        mRxImagePillCardView.visibility = if (!mPrescription.hasParameters() && mPrescription.hasPhotoOnlyLens())
            View.VISIBLE
        else
            View.GONE
        // Hidden by default. It is shown below only when a local image is loaded, or for a
        // photo-only prescription without any image.
        mRxImageInfoCardView.visibility = View.GONE

        // Three outcomes. A photo on disk is loaded and the info card shown. Remote URLs alone
        // keep the image card, with nothing loaded here and the info card hidden. With no image at
        // all, a photo-only prescription hides the image card and shows the "image received"
        // banner.
        if (shouldShowRxImageCard()) {
            // Check if we have a local image, and if so load it immediately.
            val rxId = mPrescription.prescriptionId
            if (ImageUtils.doesImageExistOnDisk(rxId)) {
                // NO_CACHE and NO_STORE make Picasso read the file fresh each time. A photo
                // replaced on disk under the same prescription id is therefore not served from its
                // memory cache.
                Picasso.with(context)
                        .load(ImageUtils.getImageFromDisk(rxId))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .centerInside()
                        .fit().into(mRxImageImageView)
                mRxImageInfoCardView.visibility = View.VISIBLE
            }
        } else {
            if (mPrescription.hasPhotoOnlyLens()) {
                mRxImageCardView.visibility = View.GONE
                mRxImageInfoCardView.visibility = View.VISIBLE
                mImageReceivedBannerContainer.visibility = View.VISIBLE
                val viewConfig = PromoBannerUtils.getRxImageReceivedMiniBannerViewConfig("")
                val promoBanner = PromoBannerUtils.getPromoBannerView(requireActivity(), viewConfig, mPageName)
                mImageReceivedBannerContainer.addView(promoBanner)
            }
        }

        if (mPrescription.hasParameters()) {
            mEditRxButton.visibility = View.VISIBLE
        } else {
            // Without parameters there is nothing to edit, so the button is hidden. The cart
            // buttons get 40-pixel side and bottom margins, since setMargins takes pixels, to keep
            // their spacing.
            mEditRxButton.visibility = View.GONE
            val addToCartParams = mAddToCartButton.layoutParams as ViewGroup.MarginLayoutParams
            addToCartParams.setMargins(40, 0, 40, 40)
            mAddToCartButton.layoutParams = addToCartParams
            val viewInCartParams = mViewInCartButton.layoutParams as ViewGroup.MarginLayoutParams
            viewInCartParams.setMargins(40, 0, 40, 40)
            mViewInCartButton.layoutParams = viewInCartParams
        }

        // The divider copies the edit button's visibility as it stands at this point. It is not
        // updated if handleNotForSaleInApp hides the button later.
        mEditPrescriptionButtonDividerView.visibility = mEditRxButton.visibility

        val doctor = mPrescription.doctor
        // The doctor card is filled only for a doctor that passes isValidDoctor(false). A null
        // address leaves both address lines with their layout text.
        if (doctor != null && doctor.isValidDoctor(false)) {
            mDoctorInfoCardView.visibility = View.VISIBLE
            mDoctorName.text = doctor.clinicName
            val address = doctor.address
            if (address != null) {
                mDoctorAddress1.text = address.address1
                mDoctorAddress2.text = "${address.city}, ${address.state} ${address.postalCode}"
            }
        } else {
            handleIncompleteDoctor()
        }

        // Runs last so its hiding of the edit, add-to-cart and edit-doctor controls overrides
        // every earlier visibility choice.
        handleNotForSaleInApp()
        return binding.root
    }

    private fun handleViewInCartButtonPress() {
        // The campaign flag picks between the two cart screens. The forwarded bundle is the same
        // for both.
        if (CampaignHelper.isCartRefactor()) {
            FragmentNavigationManager.navigateToFragment(activity, NewCartFragment::class.java, true, this.getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD)
        } else {
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, this.getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD)
        }
    }

    private fun handleAddToCartButtonPress() {
        // Marks the shown prescription as selected. The quantity is taken from the last order for
        // that prescription.
        mPrescription.isSelected = true
        mCartPatient.selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(mCartPatient.selectedPrescriptionList[0])

        // The patient becomes the app's current cart patient and is appended to the shared cart
        // list. The button is hidden when the prescription was in the cart at creation, so the
        // append relies on that check.
        App.cartPatient = mCartPatient
        val cartPatients = App.cartManager.cartPatientList
        cartPatients += mCartPatient

        if (CampaignHelper.isCartRefactor()) {
            // Uses no transition animation, unlike the View in cart path, which animates forward.
            FragmentNavigationManager.navigateToFragment(activity, NewCartFragment::class.java, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.NONE)
        } else {
            FragmentNavigationManager.navigateToFragment(activity, CartFragment::class.java, true, getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.NONE)
        }
    }

    /**
     * A photo on disk is enough. Otherwise there must be at least one remote image URL, and a null
     * or empty list gives false.
     */
    private fun shouldShowRxImageCard(): Boolean {
        val hasLocalImage = ImageUtils.doesImageExistOnDisk(mPrescription.prescriptionId)
        if (hasLocalImage) {
            return true
        }

        val rxImageUrls = mPrescription.rxImageUrls
        return rxImageUrls != null && rxImageUrls.isNotEmpty()
    }

    private fun handleIncompleteDoctor() {
        // An ordinary prescription without a valid doctor keeps the card, shows a missing-doctor
        // message and relabels the button "Select doctor". Photo-only and exam prescriptions hide
        // the whole doctor card instead.
        if (!mPrescription.hasPhotoOnlyLens() && !mPrescription.isExamRx) {
            mDoctorName.visibility = View.GONE
            mDoctorAddress1.visibility = View.GONE
            mDoctorAddress2.visibility = View.GONE
            mDoctorMissingTextView.visibility = View.VISIBLE
            mEditDoctorButton.text = "Select doctor"
        } else {
            mDoctorInfoCardView.visibility = View.GONE
        }
    }

    /**
     * Forwards at most one flag, in the order EditFromCart, then FromRxWallet, then
     * UpdateSubscription. This order differs from onResume's. Only the subscription flow also
     * passes the CartPatient argument along. Without arguments an empty bundle is returned.
     */
    fun getBundleForNextFragment(): Bundle {
        val nextBundle = Bundle()
        if (arguments != null) {
            if (isEditFromCart) {
                nextBundle.putBoolean("EditFromCart", true)
            } else if (isFromRxWallet) {
                nextBundle.putBoolean("FromRxWallet", true)
            } else if (isUpdateSubscription) {
                nextBundle.putBoolean("UpdateSubscription", true)
                nextBundle.putParcelable("CartPatient", requireArguments().getParcelable("CartPatient"))
            }
        }
        return nextBundle
    }

    /**
     * The flags are read from the arguments on every access and default to false when the argument
     * or the bundle is absent.
     */
    private val isUpdateSubscription: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "UpdateSubscription", false)

    private val isFromRxWallet: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "FromRxWallet", false)

    private val isEditFromCart: Boolean
        get() = BundleUtils.getBooleanFromBundle(arguments, "EditFromCart", false)

    private fun handleRemoveRxFromCartLinkPress() {
        // Clears the selection on each selected prescription, and on every patient prescription
        // whose id matches it ignoring case. Those flags are cleared even if the two lists hold
        // distinct objects.
        for (prescription in mCartPatient.selectedPrescriptionList) {
            prescription.isSelected = false
            for (origPrescription in mCartPatient.patient.prescriptions) {
                if (origPrescription.prescriptionId.equals(prescription.prescriptionId, ignoreCase = true)) {
                    origPrescription.isSelected = false
                }
            }
        }

        // Takes this patient out of the shared cart and clears the current cart patient.
        val cartPatients = App.cartManager.cartPatientList
        cartPatients -= mCartPatient
        App.cartPatient = null

        // With other items still in the cart, the user goes back one screen. An emptied cart
        // clears the enterprise cart if needed and returns to the home tabs.
        if (CartHelper.getNumItemsInCart() > 0) {
            requireActivity().onBackPressed()
        } else {
            CartHelper.clearEnterpriseCartIfNeeded(false)
            // Go home if we don't have anything in cart now.
            FragmentNavigationManager.navigateBackToFragment(activity as MyActivity?, HomeTabsFragment::class.java)
        }
    }

    private fun handleDeletePrescriptionLinkPress() {
        val rxId = mPrescription.prescriptionId
        // A prescription tied to a pending order cannot be deleted. The dialog instead offers a
        // jump to that order.
        if (OrderHelper.shouldBlockDeletion(rxId, null)) {
            // There is a pending order for this Rx, so don't let them delete it.
            MaterialAlertDialogBuilder(requireContext())
                    .setTitle("Pending order")
                    .setMessage("There is a pending order for this prescription. Please cancel this order before removing this prescription.")
                    .setPositiveButton("Go to order") { dialogInterface: DialogInterface, i: Int ->
                        val pendingOrder = OrderHelper.getOrderForPrescriptionId(rxId)
                        // When no order is found for the id, the details screen opens without an
                        // "OrderNumber" argument.
                        val bundle = Bundle()
                        if (pendingOrder != null) {
                            bundle.putString("OrderNumber", pendingOrder.orderNumber)
                        }
                        FragmentNavigationManager.navigateToFragment(activity, OrderHistoryDetailsFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
                    .create()
                    .show()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                    .setTitle(getString(R.string.are_you_sure_delete_rx))
                    .setPositiveButton(getString(R.string.remove)) { dialog: DialogInterface?, id: Int ->
                        val instance = RestSingleton.getInstance()
                        // The request is fire-and-forget. Hiding the content shows progress until
                        // handleDeletePrescriptionReply or handleError arrives on the bus.
                        instance.deletePrescription(rxId, false, null)
                        setContentShown(false)
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, id: Int -> dialog.cancel() }
                    .create()
                    .show()
        }
    }

    private fun handleNotForSaleInApp() {
        // For a prescription not sold in the app, every purchase and edit action is replaced by
        // Contact us. The status pill is restyled as an "Unavailable in app" warning with an
        // exclamation icon.
        if (mPrescription.notAvailableForSaleInApp) {
            mEditRxButton.visibility = View.GONE
            mAddToCartButton.visibility = View.GONE
            mContactUsButton.visibility = View.VISIBLE
            mEditDoctorButton.visibility = View.GONE
            mEditDoctorButtonDividerView.visibility = View.GONE
            mRxImagePillCardView.visibility = View.VISIBLE
            mRxImagePillCardView.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_accent))
            mRxImagePillTextView.text = "Unavailable in app"
            mRxImagePillTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
            val info_drawable = AndroidUtils.getTintedDrawable(R.drawable.ic_exclamation_circle_16, R.color.text_primary)
            mRxImagePillTextView.setCompoundDrawablesWithIntrinsicBounds(info_drawable, null, null, null)
        }
    }

    /**
     * Looks up the left-eye views on each call. The brand image and names are shown only when the
     * flag is true, and otherwise the left header is hidden. The parameters are then laid out in a
     * two-row table.
     */
    private fun buildLeftEyeView(leftLens: Lens, showBoxImageAndBrandTitle: Boolean) {
        mLeftEyeDisplayNameTextView = binding.leftProductName
        mLeftEyeSubNameTextView = binding.leftProductSubName
        mLeftEyeBoxImageView = binding.leftLensBoxImageView

        if (showBoxImageAndBrandTitle) {
            val brand = BrandHelper.getBrandById(leftLens.brandId)
            if (brand != null) {
                // Loads the brand box image sized to a quarter of the screen width, with a
                // placeholder until it arrives. An unknown brand id leaves the image and names
                // unset.
                Picasso.with(context)
                        .load(brand.getImageUrl(App.getScreenWidth((activity as Activity?)) / 4))
                        .placeholder(R.drawable.brand_placeholder)
                        .into(mLeftEyeBoxImageView)
                // Falls back to the brand name when the display name is blank. The sub-name falls
                // back to the size descriptor.
                mLeftEyeDisplayNameTextView.text = if (brand.productNames.displayName.isNullOrBlank()) brand.brandName else brand.productNames.displayName
                mLeftEyeSubNameTextView.text = if (brand.productNames.subName.isNullOrBlank()) brand.productNames.sizeDescriptor else brand.productNames.subName
            }
        } else {
            mLeftEyeView.visibility = View.GONE
        }

        val params = leftLens.parameters
        if (!params.isNullOrEmpty()) {
            val top_row: TableRow = TableRow(context)
            val bottom_row: TableRow = TableRow(context)
            val numParams = params.size
            // The first five parameters go in the top row, except one titled "COLOR", which moves
            // to the bottom row. Every parameter from the sixth onward goes in the bottom row. For
            // example, PWR, BC, DIA, CYL, COLOR, AXIS gives a top row of PWR BC DIA CYL and a
            // bottom row of COLOR AXIS.
            for (i in 0 until numParams) {
                if (i < 5) {
                    val cell: View = LayoutInflater.from(context).inflate(R.layout.parameter_cell, null, false)
                    val title: TextView = cell.findViewById<View>(R.id.parameterTitle) as TextView
                    title.text = params[i].name
                    (cell.findViewById<View>(R.id.parameterValue) as TextView).text = params[i].value
                    // Compares the title against exactly "COLOR". The right-eye builder ignores
                    // case here.
                    if (title.text.equals("COLOR")) {
                        bottom_row.addView(cell)
                    } else {
                        top_row.addView(cell)
                    }
                } else {
                    val cell: View = LayoutInflater.from(context).inflate(R.layout.parameter_cell, null, false)
                    (cell.findViewById<View>(R.id.parameterTitle) as TextView).text = params[i].name
                    (cell.findViewById<View>(R.id.parameterValue) as TextView).text = params[i].value
                    bottom_row.addView(cell)
                }
            }
            // Both rows are always added, so the bottom row may be empty.
            mLeftEyeParamsTableLayout.addView(top_row)
            mLeftEyeParamsTableLayout.addView(bottom_row)
        } else {
            // With no parameters, the title and the shared divider are hidden.
            mLeftEyeTitleTextView.visibility = View.GONE
            mPrescriptionDividerView.visibility = View.GONE
        }
    }

    /**
     * Same layout as the left eye, but the brand header is always built. The parameter check
     * ignores case, and an empty list hides only the title, not the divider.
     */
    private fun buildRightEyeView(rightLens: Lens) {
        mRightEyeDisplayNameTextView = binding.rightProductName
        mRightEyeSubNameTextView = binding.rightProductSubName
        mRightEyeBoxImageView = binding.rightLensBoxImageView

        val brand = BrandHelper.getBrandById(rightLens.brandId)
        if (brand != null) {
            Picasso.with(context)
                    .load(brand.getImageUrl(App.getScreenWidth((activity as Activity?)) / 4))
                    .placeholder(R.drawable.brand_placeholder)
                    .into(mRightEyeBoxImageView)
            // Falls back to the brand name when the display name is blank. The sub-name falls back
            // to the size descriptor.
            mRightEyeDisplayNameTextView.text = if (brand.productNames?.displayName.isNullOrBlank()) brand.brandName else brand.productNames.displayName
            mRightEyeSubNameTextView.text = if (brand.productNames?.subName.isNullOrBlank()) brand.productNames.sizeDescriptor else brand.productNames.subName
        }
        val params = rightLens.parameters
        if (!params.isNullOrEmpty()) {
            val top_row: TableRow = TableRow(context)
            val bottom_row: TableRow = TableRow(context)
            val numParams = params.size
            for (i in 0 until numParams) {
                // The first five parameters go in the top row, except a "color" title in any case,
                // which moves to the bottom row. Later parameters all go in the bottom row.
                if (i < 5) {
                    val cell: View = LayoutInflater.from(context).inflate(R.layout.parameter_cell, null, false)
                    val title: TextView = cell.findViewById<View>(R.id.parameterTitle) as TextView
                    title.text = params[i].name
                    (cell.findViewById<View>(R.id.parameterValue) as TextView).text = params[i].value
                    val titleStr = title.text.toString()
                    if (titleStr.lowercase(Locale.ROOT).equals("color", ignoreCase = true)) {
                        bottom_row.addView(cell)
                    } else {
                        top_row.addView(cell)
                    }
                } else {
                    val cell: View = LayoutInflater.from(context).inflate(R.layout.parameter_cell, null, false)
                    (cell.findViewById<View>(R.id.parameterTitle) as TextView).text = params[i].name
                    (cell.findViewById<View>(R.id.parameterValue) as TextView).text = params[i].value
                    bottom_row.addView(cell)
                }
            }
            mRightEyeParamsTableLayout.addView(top_row)
            mRightEyeParamsTableLayout.addView(bottom_row)
        } else {
            mRightEyeTitleTextView.visibility = View.GONE
        }
    }

    private fun handleViewPhotoLinkPress() {
        // Adds a one-element list of prescription ids to the bundle from safeGetArguments.
        // Temporary customers also get the whole Prescription, passed as a parcelable.
        val args = BundleUtils.safeGetArguments(arguments)
        val rxIds = ArrayList<String>()
        rxIds.add(mPrescription.prescriptionId)
        args.putStringArrayList("PrescriptionIds", rxIds)
        if (CustomerUtils.isTempCustomer()) {
            args.putParcelable("Prescription", mPrescription)
        }
        FragmentNavigationManager.navigateToFragment(activity, PhotoViewFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    private fun handleEditPrescriptionButtonPress() {
        // Builds the shared App.newPrescription draft first, because the following lines write
        // into it. The doctor id becomes 0 when the prescription has no doctor.
        setupAppNewPrescription()
        App.newPrescription!!.doctorId = mPrescription.doctor?.doctorId ?: 0
        App.newPrescription!!.doctor = mPrescription.doctor
        App.prescriptionBeingEdited = mPrescription
        App.selectedPrescriptionId = mPrescription.prescriptionId
        // Gives the parameter screen a CartPatient built from this fragment's patient. The
        // edit-doctor path passes the same instance instead.
        App.cartPatient = CartPatient(mCartPatient)
        val args = BundleUtils.safeGetArguments(arguments)
        args.putString("EditingPrescriptionId", mPrescription.prescriptionId)
        FragmentNavigationManager.navigateToFragment(
                activity,
                ParameterEntryFragment::class.java,
                true,
                args,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    private fun setupAppNewPrescription() {
        // Replaces App.newPrescription with a draft converted from the shown prescription and the
        // patient's first and last names.
        App.newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(mPrescription, mCartPatient.patient.firstName, mCartPatient.patient.lastName)
    }

    private fun handleEditDoctorButtonPress() {
        setupAppNewPrescription()
        App.prescriptionBeingEdited = mPrescription
        App.cartPatient = mCartPatient
        App.selectedPrescriptionId = mPrescription.prescriptionId
        val args = BundleUtils.safeGetArguments(arguments)
        // The "Edit" flag and the prescription id tell the doctor search that it is editing this
        // prescription.
        args.putBoolean("Edit", true)
        args.putString("EditingPrescriptionId", mPrescription.prescriptionId)
        FragmentNavigationManager.navigateToFragment(
                activity,
                DoctorSearchFragment::class.java,
                true,
                args,
                FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    @Suppress("unused")
    private fun shouldShowExpressExam(): Boolean {
        // True only in the Rx wallet flow, when express exams are enabled and the prescription is
        // not photo-only.
        if (isFromRxWallet && ExpressExamHelper.isExpressExamEnabled(activity)) {
            if (!mPrescription.hasPhotoOnlyLens()) {
                return true
            }
        }
        return false
    }

    /**
     * Same conversion as the no-argument version, but for a given patient and prescription.
     */
    private fun setupAppNewPrescription(selectedPatient: CartPatient, selectedPrescription: Prescription) {
        App.newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(selectedPrescription, selectedPatient.patient.firstName, selectedPatient.patient.lastName)
    }

    @Subscribe
    fun handleDeletePrescriptionReply(reply: DeletePrescriptionReply) {
        // On success, zeroes the last customer refresh time, drops the prescription from the cache
        // and returns to the home tabs. On failure, the content is shown again so the user can
        // retry.
        if (reply.success) {
            MMLogger.leaveBreadcrumb("Rx Deleted")
            App.lastCustomerRefreshTimestamp = 0L
            val rxId = reply.prescriptionId
            // Uses the id carried in the reply, not mPrescription's id.
            PrescriptionUtils.removePrescriptionFromCache(activity as MyActivity, rxId)
            FragmentNavigationManager.navigateBackToFragment(activity as MyActivity, HomeTabsFragment::class.java)
        } else {
            setContentShown(true)
        }
    }

    @Suppress("unused")
    @Subscribe
    fun handleError(error: Error) {
        // Only this one error code is handled. The dialog shows the server's description, Remove
        // sends the delete request again and shows progress, and Cancel restores the content.
        // Every other error is ignored here.
        if (error.code == "11168") {
            MaterialAlertDialogBuilder(requireContext())
                    .setMessage(error.description)
                    .setPositiveButton(getString(R.string.remove)) { dialog, id ->
                        val instance = RestSingleton.getInstance()
                        instance.deletePrescription(mPrescription.prescriptionId, false, null)
                        setContentShown(false)
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                        dialog.cancel()
                        setContentShown(true)
                    }
                    .create()
                    .show()
        }
    }
}
