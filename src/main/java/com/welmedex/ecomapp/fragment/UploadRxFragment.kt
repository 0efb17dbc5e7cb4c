/*
 * Lets a customer send a prescription by text, by email or as a photo, and steers the photo path
 * from choosing a prescription through capturing the image to uploading it. The email and upload
 * buttons store their action in mUploadAction and open a patient picker, then a prescription
 * picker. The chosen prescription id goes into mUploadRxId, and handleUploadAction then dispatches
 * on the stored action. The photo branch checks camera permission before starting the camera, or
 * opens the gallery; onActivityResult then processes the image and starts UploadImageTask. The
 * upload result returns as an ImageUploadResponse on the app event bus, which this fragment
 * listens to only between onResume and onPause.
 */
package com.welmedex.ecomapp.fragment

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.adapter.ArrayAdapterIconified
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.events.SnackBarRequest
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.ImageUploadResponse
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.Prescription
import com.welmedex.ecomapp.model.RxSubmissionTags
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.tasks.UploadImageTask
import com.welmedex.ecomapp.utils.ActionQueuetils
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.PatientPickerView
import com.welmedex.ecomapp.utils.PrescriptionImageUtils
import com.welmedex.ecomapp.utils.PrescriptionPickerView
import com.welmedex.ecomapp.utils.TealiumHelper
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.view.CustomAlertDialog
import com.google.android.material.button.MaterialButton
import com.squareup.otto.Subscribe
import java.util.Hashtable
import org.json.JSONObject

class UploadRxFragment : ProgressFragment(), AnimateBack {
    /**
     * Inflated once in onCreateView and used by onViewCreated to look up every button and the
     * toolbar.
     */
    private lateinit var mContentView: View
    private lateinit var mTextUsButton: MaterialButton
    private lateinit var mEmailUsButton: MaterialButton
    private lateinit var mUploadPhotoButton: MaterialButton
    private lateinit var mToolbar: Toolbar
    @kotlin.jvm.JvmField
    var mUploadRxId: String? = null
    @kotlin.jvm.JvmField
    var mUploadAction: String? = null
    /**
     * Kept outside the view so that a recreated view can restore the progress state in
     * onViewCreated.
     */
    private var mIsUploadingPhoto = false

    override fun onResume() {
        super.onResume()
        // Registration matches the unregister in onPause, so upload responses are delivered only
        // while the fragment is resumed.
        App.bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        TealiumHelper.trackPage(mPageName, "Account Hub", null)
        // The view is inflated without a parent and stored in mContentView, which onViewCreated
        // needs for its findViewById lookups.
        mContentView = inflater.inflate(R.layout.upload_rx_fragment, null, false)
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When an upload is still running, the content stays hidden so that the progress state
        // survives view recreation.
        setContentShown(!mIsUploadingPhoto)
        // A null default leaves mUploadRxId unset until a prescription is chosen in the picker.
        mUploadRxId = BundleUtils.getStringFromBundle(arguments, "UploadRxId", null)
        // The text button skips the pickers and opens the SMS app directly, so it never sets
        // mUploadAction or mUploadRxId.
        mTextUsButton = mContentView.findViewById<MaterialButton>(R.id.text_rx_button).apply {
            setOnClickListener {
                if (customerHasNoRxs()) {
                    showNowRxDialog()
                } else {
                    startSendTextIntent()
                }
            }
        }
        // Email goes through the pickers first, so the subject line can carry the chosen
        // prescription id.
        mEmailUsButton = mContentView.findViewById<MaterialButton>(R.id.email_rx_button).apply {
            setOnClickListener {
                if (customerHasNoRxs()) {
                    showNowRxDialog()
                } else {
                    getRxInfoThenResume(ACTION_EMAIL)
                }
            }
        }
        // Upload also goes through the pickers, so the image is stored and uploaded under the
        // chosen prescription id.
        mUploadPhotoButton = mContentView.findViewById<MaterialButton>(R.id.upload_rx_button).apply {
            setOnClickListener {
                if (customerHasNoRxs()) {
                    showNowRxDialog()
                } else {
                    getRxInfoThenResume(ACTION_UPLOAD)
                }
            }
        }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mTextUsButton, R.font.gt_walsheim_medium))
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mEmailUsButton, R.font.gt_walsheim_medium))
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mUploadPhotoButton, R.font.gt_walsheim_medium))
        // The back arrow delegates to the activity's back handling rather than popping this
        // fragment directly.
        mToolbar = mContentView.findViewById(R.id.upload_rx_toolbar)
        (activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener { (activity as MyActivity).onBackPressed() }
        (activity as MyActivity).alterHamburgerMenu(null)
        // Prompts at once when there is nothing to upload against, as well as on every later
        // button tap.
        if (customerHasNoRxs()) {
            showNowRxDialog()
        }
    }

    /**
     * Returns false as soon as any patient has a non-empty prescription list. It returns true when
     * the customer or the patient list is null, or when every list is null or empty. Example: with
     * patients holding [] and [rx1], the second patient makes it return false.
     */
    private fun customerHasNoRxs(): Boolean {
        App.customer?.patients?.let {
            for (patient in it) {
                if (!patient.prescriptions.isNullOrEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    private fun showNowRxDialog() {
        // The positive button hands off to ActionQueuetils.mockNewRxLink with an empty JSONObject,
        // then closes the dialog; Cancel and tapping outside only dismiss it.
        AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.upload_rx_alert_title))
                .setMessage(R.string.upload_rx_alert_body)
                .setPositiveButton("Create New Rx") { dialogInterface: DialogInterface?, _: Int ->
                    ActionQueuetils.mockNewRxLink(activity as MyActivity, JSONObject())
                    dialogInterface?.dismiss()
                }
                .setNegativeButton("Cancel") { dialogInterface: DialogInterface?, _: Int -> dialogInterface?.dismiss() }
                .setCancelable(true)
                .create()
                .show()
    }

    /**
     * Saving the action comes first, because the picker callbacks finish asynchronously and read
     * mUploadAction later.
     */
    private fun getRxInfoThenResume(actionText: String) {
        mUploadAction = actionText
        showPatientPicker(false)
    }

    /**
     * The flag is not passed to PatientPickerView here; it is only carried along so that
     * cancelling the prescription list can reopen this picker with the same value.
     */
    private fun showPatientPicker(showOnlySubscriptionEligible: Boolean) {
        object : PatientPickerView(requireActivity(), "Who's Rx are we updating?", true, true, true) {
            override fun onPatientSelected(patient: Patient) {
                MMLogger.leaveBreadcrumb("Add new prescription for existing patient: " + patient.firstName + " " + patient.lastName)
                showPatientPrescriptionList(patient, showOnlySubscriptionEligible)
            }

            /**
             * Choosing a new patient only leaves a breadcrumb, so the flow stops there.
             */
            override fun onNewPatientSelected() {
                MMLogger.leaveBreadcrumb("Add new patient")
            }
        }.show()
    }

    private fun showPatientPrescriptionList(patient: Patient, showOnlySubscriptionEligible: Boolean) {
        // Picking a prescription dismisses the list, records its id and resumes the saved action;
        // cancelling returns to the patient picker, and adding a prescription only dismisses.
        val view: PrescriptionPickerView = object : PrescriptionPickerView(requireActivity(), "Select an Rx to update.", patient, true, true, false, false, false, true) {
            override fun prescriptionSelected(prescription: Prescription) {
                MMLogger.leaveBreadcrumb("Prescription selected")
                dismiss()
                mUploadRxId = prescription.prescriptionId
                handleUploadAction(mUploadAction)
            }

            override fun addPrescriptionForPatient(patient: Patient) {
                dismiss()
            }

            override fun onCancel() {
                dismiss()
                showPatientPicker(showOnlySubscriptionEligible)
            }
        }
        // A patient with nothing to list gets an Error event on the bus instead of an empty
        // picker.
        if (view.hasRxsToShow()) {
            view.show()
        } else {
            App.bus.post(com.welmedex.ecomapp.model.Error("The patient you have selected has no prescriptions, please create a new Rx for them from the home screen."))
        }
    }

    /**
     * Compares against the companion ACTION_ constants; a null or unmatched action does nothing.
     */
    fun handleUploadAction(action: String?) {
        if (action == ACTION_TEXT) {
            startSendTextIntent()
        } else if (action == ACTION_EMAIL) {
            startSendEmailIntent()
        } else if (action == ACTION_UPLOAD) {
            showSubmitAndSkipPhotoOptions(requireActivity())
        }
    }

    private fun startSendTextIntent() {
        TealiumHelper.trackEvent(mPageName + " - Text", mPageName, null)
        try {
            // ActionSendto with an smsto: URI opens only SMS-capable apps; when none exists the
            // exception is logged and nothing else happens.
            val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$SMS_NUMBER"))
            startActivity(smsIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("ContactUsFragment", "Text failed", e)
        }
    }

    private fun startSendEmailIntent() {
        val eventAction = "$mPageName - Email"
        TealiumHelper.trackEvent(eventAction, mPageName, null)
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            // The subject carries the app version, the customer id ("unknown" when there is no
            // customer) and mUploadRxId, which appears as "null" if it was never set.
            val uriText = "mailto:" + RX_EMAIL +
                    "?subject=" + "Android (" + packageVersion + ") " +
                    "Upload Rx" + " for Customer #" +
                    (App.customer?.customerId ?: "unknown") + ", rxId:" + mUploadRxId +
                    "&body=" + "Please attach a copy of your prescription to this email."
            // Only spaces and '#' are percent-encoded; other characters in the subject, such as the
            // parentheses, are left unescaped in the mailto URI. With customer 42 and rx
            // "abc", the subject reads "Android (x) Upload Rx for Customer #42, rxId:abc".
            val uri = Uri.parse(uriText.replace(" ", "%20").replace("#", "%23"))
            intent.data = uri
            // The chooser lets the user pick among apps that handle mailto:.
            startActivity(Intent.createChooser(intent, "Send Email"))
        } catch (e: ActivityNotFoundException) {
            Log.e(mPageName, "Email failed", e)
        }
    }

    private val packageVersion: String
        private get() {
            return try {
                // Any exception, including the one thrown by !! when versionName is null, yields
                // "Unknown".
                requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName!!
            } catch (e: Exception) {
                "Unknown"
            }
        }

    fun showSubmitAndSkipPhotoOptions(activity: FragmentActivity) {
        // The options and icons arrays are matched by index, and the click handler maps index 0 to
        // the camera and 1 to the gallery, so all three must stay in the same order.
        val options = arrayOf("Take picture", "Choose from Gallery")
        val icons = arrayOf(
                R.drawable.ic_camera,
                R.drawable.ic_image
        )
        val adapter: ListAdapter = ArrayAdapterIconified(activity, options, icons)
        val builder: AlertDialog = AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setCancelable(true)
                .setAdapter(adapter) { _: DialogInterface?, item: Int ->
                    when (item) {
                        0 -> takePicture()
                        1 -> getImageFromGallery()
                    }
                }.create()
        // Tapping outside closes the list without choosing, leaving no action pending.
        builder.setCanceledOnTouchOutside(true)
        builder.show()
    }

    private fun takePicture() {
        // There are three paths: with the permission granted the camera starts at once; otherwise
        // a rationale dialog is shown first when the system asks for one, and the request is made
        // directly when it does not.
        if (ContextCompat.checkSelfPermission(requireActivity(), CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), CAMERA)) {
                object : CustomAlertDialog(requireContext()) {
                    override fun handlePositiveTap(dialog: DialogInterface) {
                        (this@UploadRxFragment.activity as MyActivity).setPermissionFragmentResult(PermissionFragmentResultImpl())
                        // The result callback is registered on MyActivity before the request is
                        // made, so the activity has a handler ready when the permission result
                        // arrives.
                        ActivityCompat.requestPermissions(this@UploadRxFragment.requireActivity(), arrayOf(CAMERA), CAMERA_PERM_REQUEST_CODE)
                    }

                    override fun handleNegativeTap(dialog: DialogInterface) {
                        dialog.dismiss()
                    }

                    override fun handleOnCancel() {}
                }
                        .buildPermissionDialog(
                                requireContext(),
                                R.layout.permission_camera_submit_and_skip,
                                getString(R.string.permission_title_camera_generic),
                                getString(R.string.permission_body_camera_generic),
                                CAMERA
                        )
            } else {
                (activity as MyActivity).setPermissionFragmentResult(PermissionFragmentResultImpl())
                // This is the same ordering as in the rationale path: register the callback first,
                // then request the permission.
                ActivityCompat.requestPermissions(requireActivity(), arrayOf(CAMERA), CAMERA_PERM_REQUEST_CODE)
            }
        } else {
            // The prescription id is passed so that the captured photo can be associated with it.
            ImageUtils.startCameraActivity(this, mUploadRxId)
        }
    }

    inner class PermissionFragmentResultImpl : PermissionFragmentResult {
        /**
         * On a grant, takePicture runs again and now reaches the camera branch. An empty
         * grantResults, as when the request is interrupted, counts as a denial and shows the
         * dialog that links to app settings. Any other request code is ignored.
         */
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            when {
                requestCode == CAMERA_PERM_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                    takePicture()
                }
                requestCode == CAMERA_PERM_REQUEST_CODE && (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) -> {
                    val context = requireContext()
                    object : CustomAlertDialog(context) {
                        override fun handlePositiveTap(dialog: DialogInterface) {
                            // The positive button sends the user to the app's system settings,
                            // where the camera permission can be turned on by hand.
                            CustomAlertDialog.navigateToAppSettings()
                            dialog.dismiss()
                        }

                        override fun handleNegativeTap(dialog: DialogInterface) {
                            dialog.dismiss()
                        }

                        override fun handleOnCancel() {}
                    }.buildPermissionDeniedDialog(requireContext(), getString(R.string.permission_denied_title_generic), getString(R.string.permission_denied_body_camera))
                }
            }
        }
    }

    private fun getImageFromGallery() {
        // The result comes back through onActivityResult.
        ImageUtils.grabImageFromGallery(this)
    }

    private fun uploadPrescription() {
        // The flag is set before the content is hidden, so the progress view stays up until
        // handleImageUploadResponse sets it back.
        mIsUploadingPhoto = true
        setContentShown(!mIsUploadingPhoto)
        // The task runs on the shared thread pool rather than the serial default executor; its
        // result is posted on the bus as an ImageUploadResponse.
        UploadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUploadRxId, null)
        // The prescription is marked as uploaded as soon as the task starts, not when the response
        // arrives.
        PrescriptionImageUtils.setImageHasBeenUploadedForPrescription(mUploadRxId)
    }

    @Subscribe
    fun handleImageUploadResponse(response: ImageUploadResponse) {
        // On failure mIsUploadingPhoto is reset as well, and content is shown again below
        // regardless of the outcome.
        if (response.success) {
            mIsUploadingPhoto = false
            // The back stack is cleared before navigating, so pressing back from the home tabs
            // cannot return to this upload screen.
            FragmentNavigationManager.clearBackStack(TAG)
            FragmentNavigationManager.navigateToFragment(
                    activity,
                    HomeTabsFragment::class.java,
                    true,
                    null,
                    FragmentNavigationManager.NavAnimDirection.FORWARD
            )
            // The snackbar request asks for a 5000 ms display in the primary colour with white
            // text.
            App.bus.post(
                    SnackBarRequest(
                            "Your photo Rx has been uploaded and will be reviewed by our team.",
                            5000,
                            R.color.color_primary,
                            R.color.white
                    )
            )
        } else {
            mIsUploadingPhoto = false
            // Both the prescription choice and the action are dropped, so the next attempt starts
            // again from the pickers.
            mUploadRxId = null
            mUploadAction = null
            App.bus.post(com.welmedex.ecomapp.model.Error("We failed to upload your photo Rx, please try again."))
        }
        setContentShown(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result, such as a cancelled pick, returns before super, so it is never
        // forwarded either.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Image picked from the gallery
            5007 -> {
                if (data?.data != null) {
                    // The cached path for this prescription is recorded before processing, keyed
                    // by mUploadRxId.
                    App.candidateCachedRxImagePath = ImageUtils.getImageFilePath(mUploadRxId)
                    try {
                        val map: Hashtable<String?, Any?> = Hashtable()
                        map["image_upload_page"] = mPageName
                        TealiumHelper.trackEvent("Image Upload", mPageName, null, map)
                        App.rxSubmissionType = RxSubmissionTags.RxSubmissionType.RX_UPLOAD
                        // An exception thrown by any step from here to the upload falls through to
                        // the same null-URI error as a missing gallery URI.
                        PrescriptionImageUtils.handleImageReceived(activity, data.data, mUploadRxId, false)
                        uploadPrescription()
                    } catch (e: Exception) {
                        showNullUriError(mUploadRxId, false)
                    }
                } else {
                    showNullUriError(mUploadRxId, false)
                }
            }
            // Photo taken with the camera
            5005 -> {
                // The camera result is read from App.candidateCachedRxImageUri rather than from
                // data, so a null data Intent is acceptable in this branch.
                if (App.candidateCachedRxImageUri != null) {
                    val map: Hashtable<String?, Any?> = Hashtable()
                    map["image_upload_page"] = mPageName
                    TealiumHelper.trackEvent("Image Upload", mPageName, null, map)
                    App.rxSubmissionType = RxSubmissionTags.RxSubmissionType.RX_UPLOAD
                    PrescriptionImageUtils.handleImageReceived(activity, App.candidateCachedRxImageUri, mUploadRxId, true)
                    // The shared URI is cleared after it has been handed off, so a later camera
                    // result cannot reuse it.
                    App.candidateCachedRxImageUri = null
                    uploadPrescription()
                } else {
                    showNullUriError(mUploadRxId, true)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showNullUriError(prescriptionId: String?, isFromCamera: Boolean) {
        // Before telling the user, the failure is recorded twice: as a breadcrumb and as an
        // AdminError sent through RestSingleton.
        MMLogger.leaveBreadcrumb("NullUriWhenImageReceivedException - prescriptionId: " + prescriptionId + ", isFromCamera: " + isFromCamera)
        RestSingleton.getInstance().sendAdminError(
                AdminError(
                        "NullUriWhenImageReceived-" + TAG,
                        "prescriptionId: " + prescriptionId + ", isFromCamera: " + isFromCamera
                )
        )
        // The dialog is built on the hosting activity.
        AlertDialog.Builder(requireActivity()).setMessage(getString(R.string.error_saving_image_message))
                .setPositiveButton(resources.getString(R.string.ok)) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    companion object {
        /**
         * The three ACTION_ values are matched by equality in handleUploadAction, and
         * CAMERA_PERM_REQUEST_CODE must be the same code that is requested in takePicture and
         * checked in PermissionFragmentResultImpl.
         */
        private const val SMS_NUMBER = "55501"
        private const val ACTION_TEXT = "text"
        private const val ACTION_EMAIL = "email"
        private const val ACTION_UPLOAD = "upload"
        private const val RX_EMAIL = "uploads@shop.example"
        private const val TAG = "UploadRxFragment"
        private const val mPageName = "Upload Rx"
        private const val CAMERA_PERM_REQUEST_CODE = 5032
    }
}
