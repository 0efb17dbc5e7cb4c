/*
 * Shown after an order is placed, this fragment lets the user supply a prescription for the
 * order's first patient by uploading a photo, scanning a barcode or typing values by hand. Each
 * path rebuilds the shared App.newPrescription, and sometimes App.prescriptionBeingEdited, from
 * the first prescription of App.order and then moves to another fragment with arguments that
 * describe the eye setup. The camera paths check the CAMERA permission first and register a
 * PermissionFragmentResultImpl on MyActivity, so that the permission result retries the same
 * action. Images returned in onActivityResult are handed to PrescriptionImageUtils and uploaded by
 * UploadImageTask. While the fragment is resumed, ImageUploadResponse events on the Otto bus
 * decide where navigation goes next.
 */
package com.welmedex.ecomapp.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.ArrayAdapterIconified
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.databinding.ThankYouPorxBinding
import com.welmedex.ecomapp.listener.BackButtonListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Doctor
import com.welmedex.ecomapp.model.ImageUploadResponse
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.tasks.UploadImageTask
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.PrescriptionImageUtils
import com.welmedex.ecomapp.utils.PrescriptionUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CustomAlertDialog
import com.squareup.otto.Subscribe

/**
 * Hosts the bottom-sheet chooser, answers back presses through BackButtonListener and reaches most
 * of its data through static state on App rather than through fragment arguments.
 */
class ThankYouPorxFragment : ProgressFragment(), BackButtonListener, AnimateBack {

    /**
     * Backing field for the view binding; onDestroyView sets it to null so the fragment does not
     * hold on to a destroyed view tree.
     */
    private var _binding: ThankYouPorxBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Page name sent to TrackingHelper on every onResume, so each return to this screen is tracked
     * again.
     */
    private val mPageName = "Post Order Rx Details Landing"
    /**
     * Set in onCreateView; it must not be read before the view exists.
     */
    private lateinit var mContinueButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an order with exactly one patient gets a fresh NewPrescription here; with two or
        // more patients, App.newPrescription keeps whatever value it had before.
        if (App.order.patients.size == 1) {
            // Init the item for PORX
            val patient = App.order.patients[0]
            App.newPrescription = NewPrescription()
            App.newPrescription.firstName = patient.firstName
            App.newPrescription.lastName = patient.lastName
            // getOrNull and the safe calls leave a lens null when the patient has no prescriptions
            // or no item for that eye, instead of throwing.
            App.newPrescription.leftEyeLens = patient.prescriptions?.getOrNull(0)?.leftItem?.convertToLens()
            App.newPrescription.leftEyeLens?.photoOnlyParams = false
            App.newPrescription.rightEyeLens = patient.prescriptions?.getOrNull(0)?.rightItem?.convertToLens()
            App.newPrescription.rightEyeLens?.photoOnlyParams = false
            App.newPrescription.doctor = Doctor()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflates with the fragment's own layoutInflater property, not with the inflater
        // parameter.
        _binding = ThankYouPorxBinding.inflate(layoutInflater, container, false)
        mContinueButton = binding.thankYouPendingContinueButton
        // The continue button only slides the chooser sheet into view; every real action lives on
        // the sheet's buttons.
        mContinueButton.setOnClickListener { animateBottomSheet(true) }

        binding.thankYouPorxToolbar.apply {
            navigationIcon = AndroidUtils.getTintedDrawable(R.drawable.ic_back, R.color.white)

            setNavigationOnClickListener {
                // The toolbar arrow goes through the activity's back handling, the same route as
                // the system back button.
                requireActivity().onBackPressed()
            }
        }

        return binding.root
    }

    /**
     * Wires the three sheet buttons; onViewCreated calls it because the binding must already
     * exist.
     */
    private fun setupBottomSheet() {
        binding.uploadPhotoButton.setOnClickListener { this.showSubmitAndSkipPhotoOptions() }
        binding.scanBarcodeButton.setOnClickListener { this.scanBarcode() }
        // Manual entry rebuilds App.newPrescription from the first patient's first prescription
        // and turns off photoOnlyParams on both lenses, so every parameter will be entered by
        // hand.
        binding.manualEntryButton.setOnClickListener {
            val prescription =
                App.order.patients[0].prescriptions[0].convertToPrescription()
            App.newPrescription =
                PrescriptionUtils.convertPrescriptionToNewPrescription(
                    prescription,
                    App.order.patients[0].firstName,
                    App.order.patients[0].lastName
                )
            App.newPrescription.leftEyeLens?.photoOnlyParams = false
            App.newPrescription.rightEyeLens?.photoOnlyParams = false
            // The blank Doctor is set on the converted prescription after App.newPrescription was
            // built from it, so only that prescription and the Prescription made from it below
            // carry it.
            prescription.doctor = Doctor()
            App.prescriptionBeingEdited = Prescription(prescription)
            App.selectedPrescriptionId = prescription.prescriptionId
            val args = Bundle()
            args.putString("EditingPrescriptionId", prescription.prescriptionId)
            // Manual entry always begins with the right eye, and AddOtherEye tells the next screen
            // to ask for the left eye afterwards.
            args.putInt("NewEyePosition", EyePosition.RIGHT.asInt)
            args.putBoolean("AddOtherEye", true)
            args.putBoolean("IsFromPorxThankYou", true)
            args.putString("OrderNumber", App.order.orderNumber)
            FragmentNavigationManager.navigateToFragment(
                activity,
                ParameterEntryFragment::class.java,
                true,
                args,
                FragmentNavigationManager.NavAnimDirection.FORWARD
            )
        }
    }

    /**
     * Returns true when the back press was used to close the open sheet; false lets the host go on
     * with normal back navigation.
     */
    override fun onBackPressed(): Boolean {
        if (binding.bottomSheet.visibility == View.VISIBLE) {
            animateBottomSheet(false)
            return true
        }
        return false
    }

    /**
     * Shows or hides the sheet by running two animators together: the dimming overlay fades over
     * 100 ms while the sheet slides over 250 ms with acceleration. Hiding moves the sheet down by
     * its own height; for a sheet 600 px tall, translationY goes to 600 and the sheet ends fully
     * below its resting place.
     */
    internal fun animateBottomSheet(shouldShow: Boolean) {
        // Any snackbar on screen is dismissed before the sheet moves.
        NotificationUtil.dismissSnackBarIfShown()
        val alpha = ObjectAnimator.ofFloat(
            binding.bottomSheetTransparency,
            "alpha",
            if (shouldShow) 1.0f else 0.0f
        )
        alpha.duration = 100
        alpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.bottomSheetTransparency.alpha = 0.0f
                // The overlay is made visible at the start in both directions; only the end of a
                // hide marks it INVISIBLE again.
                binding.bottomSheetTransparency.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (!shouldShow) {
                    binding.bottomSheetTransparency.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })

        val translationY = ObjectAnimator.ofFloat(
            binding.bottomSheet, "translationY", if (shouldShow) 0f
            else binding.bottomSheet.height.toFloat()
        )
        translationY.duration = 250
        translationY.interpolator = AccelerateInterpolator()
        translationY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                binding.bottomSheet.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (!shouldShow) {
                    // GONE, not INVISIBLE, so the hidden sheet takes up no layout space;
                    // onBackPressed reads this visibility to decide whether a sheet is open.
                    binding.bottomSheet.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
        })

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(alpha, translationY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The overlay's tap handler is swapped at the start of each run: while showing, a
                // tap outside the sheet hides it, and while hiding the handler is cleared so
                // further taps do nothing.
                binding.bottomSheetTransparency
                    .setOnClickListener(
                        if (shouldShow) View.OnClickListener {
                            animateBottomSheet(false)
                        } else null
                    )
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Asks for CAMERA if needed and otherwise opens the scanner. After a grant,
     * PermissionFragmentResultImpl calls this method again, and it then takes the granted branch.
     */
    private fun scanBarcode() {
        val permissionSemaphore =
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)

        if (permissionSemaphore != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                object : CustomAlertDialog(requireContext()) {
                    override fun handlePositiveTap(dialog: DialogInterface) {
                        (activity as MyActivity)
                            .setPermissionFragmentResult(PermissionFragmentResultImpl())
                        // Camera permission request code for barcode scanning
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf<String>(
                                Manifest.permission.CAMERA
                            ),
                            5024
                        )
                    }

                    override fun handleNegativeTap(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun handleOnCancel() {
                        // NOOP
                    }
                }.buildPermissionDialog(
                    requireContext(),
                    R.layout.permission_camera_scan_box,
                    getString(R.string.permission_title_camera_generic),
                    getString(R.string.permission_body_camera_generic),
                    Manifest.permission.CAMERA
                )

            } else {
                (activity as MyActivity)
                    .setPermissionFragmentResult(PermissionFragmentResultImpl())
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf<String>(
                        Manifest.permission.CAMERA
                    ),
                    5024
                )
            }
        } else {
            // The prescription state is rebuilt before the eye position is chosen, because that
            // choice reads the lenses it sets.
            setUpNewPrescription()

            val args = Bundle()

            // With a left lens and no right lens the scan targets LEFT only, and with the opposite
            // case RIGHT only, both with AddOtherEye false. With both lenses or neither, it stays
            // BOTH and AddOtherEye is true.
            var eyePosition = EyePosition.BOTH
            if (App.newPrescription.leftEyeLens != null && App.newPrescription.rightEyeLens == null) {
                eyePosition = EyePosition.LEFT
                App.newPrescription.leftEyeLens?.photoOnlyParams = false
            } else if (App.newPrescription.rightEyeLens != null && App.newPrescription.leftEyeLens == null) {
                eyePosition = EyePosition.RIGHT
                App.newPrescription.rightEyeLens?.photoOnlyParams = false
            }

            args.putInt("NewEyePosition", eyePosition.asInt)
            args.putBoolean("AddOtherEye", eyePosition == EyePosition.BOTH)
            args.putBoolean("IsFromPorxThankYou", true)
            args.putString("OrderNumber", App.order.orderNumber)
            args.putBoolean("IsPorxScan", true)

            FragmentNavigationManager.navigateToFragment(
                activity,
                ScanBarcodeFragment::class.java,
                true,
                args,
                FragmentNavigationManager.NavAnimDirection.NONE
            )
        }
    }

    /**
     * Shared by the scan path and the upload handler. It copies the first prescription into
     * App.newPrescription and App.prescriptionBeingEdited and marks the doctor id as -1 on both.
     * Unlike manual entry, it does not reset photoOnlyParams, so callers set that flag themselves.
     */
    private fun setUpNewPrescription() {
        val prescription =
            App.order.patients[0].prescriptions[0].convertToPrescription()
        App.newPrescription =
            PrescriptionUtils.convertPrescriptionToNewPrescription(
                prescription,
                App.order.patients[0].firstName,
                App.order.patients[0].lastName
            )
        App.newPrescription.doctorId = -1
        prescription.doctor = Doctor()
        // The doctor must be replaced before the Prescription is built from it on the next line,
        // so the stored copy carries doctorId -1.
        prescription.doctor.doctorId = -1
        App.prescriptionBeingEdited = Prescription(prescription)
        App.selectedPrescriptionId = prescription.prescriptionId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet buttons are wired here because the binding is ready only after onCreateView.
        setupBottomSheet()
        setContentShown(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with unregistration in onPause, so upload responses are handled
        // only while this fragment is resumed.
        App.bus.register(this)
        TrackingHelper.trackPage(mPageName, "", null)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    private fun showSubmitAndSkipPhotoOptions() {
        // Option labels and icons are matched by position, and the click handler below relies on
        // the same order: 0 is the camera and 1 is the gallery.
        val options = arrayOf(
            "Take picture",
            "Choose picture"
        )
        val optionIcons = arrayOf(
            R.drawable.ic_camera,
            R.drawable.ic_image
        )
        val adapter = ArrayAdapterIconified(activity, options, optionIcons)
        val dialog = AlertDialog
            .Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
            .setCancelable(true)
            .setAdapter(
                adapter
            ) { _, i ->
                when (i) {
                    0 -> takePicture()
                    1 -> getImageFromGallery()
                }
            }.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Takes a photo under the same permission scheme as scanBarcode, but with request code 5032.
     * When permission is already granted, it hides the sheet and starts the camera for the first
     * prescription's id; onActivityResult handles the photo under code 5005.
     */
    private fun takePicture() {
        val cameraPermissionStatus =
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
        if (cameraPermissionStatus != PackageManager.PERMISSION_GRANTED) {

            // The rationale dialog appears only when the system reports that the user denied the
            // permission before without asking not to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                //Not granted permission and should show rationale. Presenting dialog
                object : CustomAlertDialog(requireContext()) {
                    override fun handlePositiveTap(dialog: DialogInterface) {
                        (activity as MyActivity)
                            .setPermissionFragmentResult(PermissionFragmentResultImpl())
                        // Camera permission request code for taking a picture
                        ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf<String>(
                                Manifest.permission.CAMERA
                            ),
                            5032
                        )
                    }

                    override fun handleNegativeTap(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun handleOnCancel() {
                        // NOOP
                    }
                }.buildPermissionDialog(
                    requireContext(),
                    R.layout.permission_camera_submit_and_skip,
                    getString(R.string.permission_title_camera_generic),
                    getString(R.string.permission_body_camera_generic),
                    Manifest.permission.CAMERA
                )
            } else {
                //Never asked OR not granted and should NOT show rationale, requesting it
                (activity as MyActivity)
                    .setPermissionFragmentResult(PermissionFragmentResultImpl())
                // Direct request when no rationale is due, which covers both the first request and
                // a permanent denial; the result still goes to the handler registered just above.
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf<String>(
                        Manifest.permission.CAMERA
                    ),
                    5032
                )
            }
        } else {
            animateBottomSheet(false)
            ImageUtils.startCameraActivity(
                this,
                App.order.patients.get(0).prescriptions.get(0).prescriptionId
            )
        }
    }

    /**
     * Picking from the gallery needs no camera permission, so it hides the sheet and goes straight
     * to the picker; the picked image is handled under code 5007.
     */
    private fun getImageFromGallery() {
        animateBottomSheet(false)
        ImageUtils.grabImageFromGallery(this)
    }

    /**
     * Routes the camera permission result back into the action that asked for it. A grant for 5032
     * repeats takePicture and a grant for 5024 repeats scanBarcode. A denial or an empty result
     * for either code shows the denied dialog, and any other request code is ignored.
     */
    inner class PermissionFragmentResultImpl : PermissionFragmentResult {
        override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            if (requestCode == 5032 &&
                grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                takePicture()
            } else if (requestCode == 5024 &&
                grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                scanBarcode()
            } else if (
                (requestCode == 5032 ||
                        requestCode == 5024) &&
                (grantResults.isEmpty() ||
                        grantResults[0] == PackageManager.PERMISSION_DENIED)
            ) {
                val denyDialog = object : CustomAlertDialog(requireContext()) {
                    override fun handlePositiveTap(dialog: DialogInterface) {
                        // The positive button sends the user to the app's system settings, the
                        // only place to grant a permission after a permanent denial.
                        navigateToAppSettings()
                        dialog.dismiss()
                    }

                    override fun handleNegativeTap(dialog: DialogInterface) {
                        // Declining also closes the sheet if its overlay is still showing, so the
                        // user is not left on a chooser whose action cannot run.
                        if (binding.bottomSheetTransparency.visibility == View.VISIBLE) {
                            animateBottomSheet(false)
                        }
                        dialog.dismiss()
                    }

                    override fun handleOnCancel() {
                        // NOOP
                    }
                }
                denyDialog.buildPermissionDeniedDialog(
                    requireContext(),
                    getString(R.string.permission_denied_title_generic),
                    getString(R.string.permission_denied_body_camera)
                )
            }
        }
    }

    /**
     * Switches to the progress state and starts UploadImageTask on the shared thread pool with the
     * prescription id and order number. The two bookkeeping calls run as soon as the task is
     * queued, without waiting for its result. If App.order is null, nothing happens.
     */
    private fun uploadImage(newId: String) {
        App.order?.let { order ->
            setContentShown(false)
            UploadImageTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                newId,
                order.orderNumber
            )
            PrescriptionImageUtils.setImageHasBeenUploadedForPrescription(newId)
            PrescriptionImageUtils.incrementNumberOfImagesUploadedForOrder(order)
        }
    }

    /**
     * Leaves a breadcrumb, reports an admin error and shows a dialog the user can only dismiss.
     * Every call in this fragment passes null for rxId.
     */
    private fun showNullUriError(
        rxId: String?,
        isFromCamera: Boolean
    ) {
        MMLogger.leaveBreadcrumb("NullUriWhenImageReceivedException - prescriptionId: $rxId, isFromCamera: $isFromCamera")
        RestSingleton.getInstance().sendAdminError(
            AdminError(
                "1NullUriWhenImageReceivedException",
                "prescriptionId: $rxId, isFromCamera: $isFromCamera"
            )
        )
        AlertDialog.Builder(requireActivity())
            .setMessage(
                getString(R.string.error_saving_image_message)
            )
            .setPositiveButton(
                resources.getString(R.string.ok)
            ) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    /**
     * Reacts to ImageUploadResponse events on the bus. When RestSingleton reports no photos still
     * uploading, it treats the upload as finished and navigates on; otherwise it restores the
     * content and shows an upload error.
     */
    @Subscribe
    fun handleImageUploadResponse(response: ImageUploadResponse) {
        if (RestSingleton.numberOfPhotosBeingUploaded == 0) {
            val arguments = Bundle()
            // This flag goes to the HomeTabsFragment placed under the next screen, and in the
            // colour branch to ParameterEntryFragment too.
            arguments.putBoolean("TrackFirstPageView", false)
            // The back stack is cleared before any navigation, so neither this fragment nor the
            // screens before it can be reached with back.
            FragmentNavigationManager.clearBackStack("ThankYouPorxFrag.handleImageUploadResponse()")
            // A prescription that needs colour still requires manual input. The photo-only flags
            // are set on both lenses, and parameter entry opens with HomeTabsFragment beneath it.
            if (App.order.patients[0].prescriptions[0].needsColor()) {
                setUpNewPrescription()

                App.newPrescription.leftEyeLens?.photoOnlyParams = true
                App.newPrescription.rightEyeLens?.photoOnlyParams = true
                arguments.putBoolean("IsFromPorxThankYou", true)
                arguments.putString("OrderNumber", App.order.orderNumber)
                FragmentNavigationManager.addFragmentToBackstack(
                    activity,
                    HomeTabsFragment::class.java,
                    arguments,
                    false
                )
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ParameterEntryFragment::class.java,
                    true,
                    arguments,
                    FragmentNavigationManager.NavAnimDirection.NONE
                )
            } else {
                // Without colour the flow is done, so the exam eligibility and selected
                // prescription are cleared before the thank-you screen opens above
                // HomeTabsFragment.
                App.expressExamEligibilityInfo = null
                App.selectedPrescriptionId = null

                FragmentNavigationManager.addFragmentToBackstack(
                    activity,
                    HomeTabsFragment::class.java,
                    arguments,
                    false
                )
                FragmentNavigationManager.navigateToFragment(
                    activity,
                    ThankYouFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.NONE
                )
            }
        } else {
            // The content is shown again so the error dialog does not appear over a progress state
            // that would never end.
            setContentShown(true)
            ActivityUtils.getErrorDialog(
                requireContext(),
                getString(R.string.sorry),
                getString(R.string.error_uploading_image)
            )
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled or failed result does nothing, and super is not
     * called in that case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // Image taken with the camera
                5005 -> {
                    // The camera writes to the URI cached on App before it starts. A null URI
                    // shows the error, while a valid URI with no usable prescription id leaves the
                    // screen unchanged.
                    App.candidateCachedRxImageUri?.let { uri ->
                        if (isValidPrescriptionIdPresent()) {
                            setContentShown(false)

                            PrescriptionImageUtils.handleImageReceived(
                                activity,
                                uri,
                                App.order.patients[0].prescriptions[0].prescriptionId,
                                true
                            )
                            // The cached URI is cleared once handled, so a later camera result
                            // cannot reuse it.
                            App.candidateCachedRxImageUri = null

                            uploadImage(App.order.patients[0].prescriptions[0].prescriptionId)
                        }
                    } ?: run {
                        setContentShown(true)
                        showNullUriError(null, true)
                    }
                }
                // Image picked from the gallery
                5007 -> {
                    if (data!!.data != null) {
                        // The target file path is cached on App before the picked image is handed
                        // over, keyed by the same prescription id that the upload uses.
                        App.candidateCachedRxImagePath = ImageUtils.getImageFilePath(
                            App.order.patients[0].prescriptions[0].prescriptionId
                        )
                        try {
                            if (isValidPrescriptionIdPresent()) {
                                setContentShown(false)

                                PrescriptionImageUtils.handleImageReceived(
                                    activity,
                                    data.data,
                                    App.order.patients[0].prescriptions[0].prescriptionId,
                                    false
                                )

                                uploadImage(App.order.patients[0].prescriptions[0].prescriptionId)
                            }
                        } catch (e: Exception) {
                            setContentShown(true)
                            showNullUriError(null, false)
                        }
                    } else {
                        setContentShown(true)
                        showNullUriError(null, false)
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The checks short-circuit from left to right, so each index is read only after the previous
     * one proved non-empty. For example, a patient whose first prescription has an empty id gives
     * false.
     */
    private fun isValidPrescriptionIdPresent(): Boolean {
        return App.order.patients != null && App.order.patients.size > 0 && App.order.patients[0].prescriptions != null && App.order.patients[0].prescriptions.size > 0 && StringUtils.isNotEmpty(
            App.order.patients[0].prescriptions[0].prescriptionId
        )
    }
}
