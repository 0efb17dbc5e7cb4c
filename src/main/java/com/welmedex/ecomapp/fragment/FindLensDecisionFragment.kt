/*
 * Runs the screen where a user chooses how to submit a contact lens prescription: scan a lens box,
 * photograph or pick an image of a prescription, or enter it manually. Each choice sets
 * App.rxSubmissionType, logs a tracking event and moves forward with a bundle from
 * bundleForNextFragment. Camera actions first pass a runtime permission check, and the result
 * returns through PermissionFragmentResultImpl, which re-runs the same action. Image results come
 * back in onActivityResult, and savePrescriptionImage then fills the shared App.newPrescription as
 * a photo-only prescription. The fragment listens on App.bus only between onResume and onPause,
 * and that is when the view configuration filling the promo slot and sending the page-view
 * tracking can arrive.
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
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.databinding.FindLensDecisionBinding
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.Doctor
import com.welmedex.ecomapp.model.Lens
import com.welmedex.ecomapp.model.NewPrescription
import com.welmedex.ecomapp.model.RxSubmissionTags
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.model.ViewConfigurationsResponse
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.notification.NotificationUtil
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.CustomerUtils
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.ImageUtils
import com.welmedex.ecomapp.utils.MMLogger
import com.welmedex.ecomapp.utils.PrescriptionImageUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.CustomAlertDialog
import com.squareup.otto.Subscribe

import java.util.ArrayList
import java.util.Hashtable

/**
 * The fragment instance outlives its views, so the non-view fields below, such as the cached
 * configuration response and the tracking flags, keep their values when the view is destroyed and
 * created again.
 */
class FindLensDecisionFragment : ProgressFragment(), AnimateBack {
	private var _binding: FindLensDecisionBinding? = null
	/**
	 * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
	 * that window.
	 */
	private val binding get() = _binding!!
	private var mPageName = "Find Lens Decision"
	private lateinit var mTextAccentImageView: View
	private lateinit var mPromoImageView: ImageView
	private lateinit var mToolbar: Toolbar
	private lateinit var mTextImageView: View
	private lateinit var mBottomSheetTakePictureButton: View
	private lateinit var mBottomSheetChoosePictureButton: View
	private lateinit var mLegalDisclaimerTextView: TextView
	private lateinit var mBottomSheet: View
	private lateinit var mUploadPrescriptionLayout: FrameLayout
	private lateinit var mScanBoxButton: View
	private lateinit var mEnterInfoManuallyButton: View
	private lateinit var mNiPromoSlot: LinearLayout
	/**
	 * The dimmed overlay behind the bottom sheet. Its visibility is also how the permission-denied
	 * dialog tells whether the sheet is open.
	 */
	internal lateinit var mBottomSheetTransparency: View
	private lateinit var mUploadPrescriptionButton: View
	private lateinit var mDismissBottomSheetClickListener: View.OnClickListener
	/**
	 * True while the staged entrance animation runs. It stops onViewCreated from starting it again
	 * and keeps animateScreen from snapping views to their final state mid-animation.
	 */
	private var mIsAnimating = false
	private var mViewCreated = false
	/**
	 * Cached after the first delivery, so a recreated view replays it instead of sending a new
	 * request.
	 */
	private var mViewConfigurationResponse: ViewConfigurationsResponse? = null
	private var mHaveTrackedPage = false
	/**
	 * Set in onCreate and cleared in handleViewConfigurationReceived, so the first page view is
	 * tracked only after the view configuration arrives and can carry slot data.
	 */
	private var mShouldWaitForCDP = false

	override fun onResume() {
		super.onResume()
		App.bus.register(this)
		// On the first resume after onCreate this is skipped, because mShouldWaitForCDP is still
		// true. The page is tracked later by handleViewConfigurationReceived.
		if (!mHaveTrackedPage && !mShouldWaitForCDP) {
			TrackingHelper.trackPage(mPageName, "Rx Decision", null)
			mHaveTrackedPage = true
		}
		if (App.newPrescription == null) {
			App.newPrescription = NewPrescription()
		}
		val args = arguments
		// Arguments without EyePosition and no active insurance mean a fresh submission, so the
		// shared prescription is cleared. When there are no arguments at all, nothing is cleared.
		if (args != null && !args.containsKey("EyePosition") && App.activeInsuranceInfo == null) {
			App.newPrescription.clear()
		}

		val eligibilityInfo = App.expressExamEligibilityInfo
		if (eligibilityInfo != null) {
			val patient = eligibilityInfo.eligibilityCheckRequest.patient
			// Names are copied only when both are non-empty, so a partial patient record never
			// overwrites one name and leaves the other stale.
			if (patient != null && StringUtils.isNotEmpty(patient.firstName) && StringUtils.isNotEmpty(patient.lastName)) {
				App.newPrescription.firstName = patient.firstName
				App.newPrescription.lastName = patient.lastName
			}
		}
	}

	override fun onPause() {
		super.onPause()
		App.bus.unregister(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Set before the first onResume so that onResume defers page tracking to the
		// view-configuration handler.
		mShouldWaitForCDP = true
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							  savedInstanceState: Bundle?): View {
		_binding = FindLensDecisionBinding.inflate(layoutInflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setContentShown(true)
		mViewCreated = true
		mToolbar = binding.newFindLensDecisionToolbar
		mNiPromoSlot = binding.findLensDecisionPromoSlot
		mBottomSheet = binding.newFindLensPhotoUploadMethodBottomSheet
		mScanBoxButton = binding.scanMyContactLensBoxButton
		mTextImageView = binding.newFindLensDecisionTextImageView
		mPromoImageView = binding.newFindLensDecisionPromoImageView
		mTextAccentImageView = binding.newFindLensDecisionAccentImageView
		mEnterInfoManuallyButton = binding.enterInfoManuallyButton
		mLegalDisclaimerTextView = binding.legalDisclaimerTextView
		mBottomSheetTransparency = binding.newFindLensBottomSheetTransparency
		mUploadPrescriptionButton = binding.uploadPrescriptionButton
		mUploadPrescriptionLayout = binding.uploadPrescriptionLayout
		mBottomSheetTakePictureButton = binding.newFindLensBottomSheetCameraCaptureButton
		mBottomSheetChoosePictureButton = binding.newFindLensBottomSheetGalleryCaptureButton

		// Kept as a field so animateBottomSheet can attach it to the overlay while the sheet is
		// shown and detach it while the sheet is hidden.
		mDismissBottomSheetClickListener = View.OnClickListener { animateBottomSheet(false) }
		mScanBoxButton.setOnClickListener {
			// The submission type is stored globally before navigating so that later screens can
			// read which path was taken.
			App.rxSubmissionType = RxSubmissionTags.RxSubmissionType.SCAN_BOX
			scanBarcode()
		}
		mUploadPrescriptionButton.setOnClickListener { animateBottomSheet(true) }
		mBottomSheetTakePictureButton.setOnClickListener {
			App.rxSubmissionType = RxSubmissionTags.RxSubmissionType.RX_UPLOAD
			TrackingHelper.trackPage("Camera Capture", "Rx Decision", null)
			takePicture()
		}
		mBottomSheetChoosePictureButton.setOnClickListener {
			App.rxSubmissionType = RxSubmissionTags.RxSubmissionType.RX_UPLOAD
			TrackingHelper.trackPage("Image Gallery", "Rx Decision", null)
			getImageFromGallery()
		}
		mEnterInfoManuallyButton.setOnClickListener {
			App.rxSubmissionType = RxSubmissionTags.RxSubmissionType.MANUAL
			trackRxSubmissionType("Enter Manually")
			FragmentNavigationManager.navigateToFragment(activity,
					ProductSearchListFragment::class.java, true, bundleForNextFragment,
					FragmentNavigationManager.NavAnimDirection.FORWARD)
		}
		(activity as MyActivity).setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
		mToolbar.setNavigationOnClickListener { (activity as MyActivity).onBackPressed() }

		mPromoImageView.visibility = View.GONE
		// On first creation this requests the configuration, and the response is delivered to
		// handleViewConfigurationReceived through the bus. When the view is recreated, the cached
		// response is replayed directly.
		if (mViewConfigurationResponse == null) {
			RestSingleton.getInstance().getViewConfiguration(requireActivity(), "App_FindLensDecision", javaClass.simpleName)
		} else {
			handleViewConfigurationReceived(mViewConfigurationResponse!!)
		}

		// The upload option is hidden in the exam flow. animateScreen repeats this rule because it
		// sets the visibility again.
		mUploadPrescriptionLayout.visibility = if (!this.isInExamFlow) View.VISIBLE else View.GONE

		if (!mIsAnimating) {
			animateScreen()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	/**
	 * Runs only once per App state: the first time, and only after the view exists, the header
	 * fades in and slides down from -100 while the accent also rotates from -7° to 0. Then the
	 * buttons and disclaimer rise from +100. In every later call where no animation is running,
	 * the views are set straight to their final values.
	 */
	private fun animateScreen() {
		if (!App.hasAnimatedFindLensDecisionScreen && mViewCreated) {
			mIsAnimating = true
			App.hasAnimatedFindLensDecisionScreen = true
			mTextImageView.alpha = 0f
			mTextImageView.translationY = -100f
			mTextImageView.visibility = View.VISIBLE

			mTextAccentImageView.alpha = 0f
			mTextAccentImageView.translationY = -100f
			mTextAccentImageView.visibility = View.VISIBLE
			mTextAccentImageView.rotation = -7f

			mUploadPrescriptionLayout.alpha = 0f
			mUploadPrescriptionLayout.translationY = 100f
			mUploadPrescriptionLayout.visibility = if (!this.isInExamFlow) View.VISIBLE else View.GONE

			mScanBoxButton.alpha = 0f
			mScanBoxButton.translationY = 100f
			mScanBoxButton.visibility = View.VISIBLE

			mEnterInfoManuallyButton.alpha = 0f
			mEnterInfoManuallyButton.translationY = 100f
			mEnterInfoManuallyButton.visibility = View.VISIBLE

			mLegalDisclaimerTextView.alpha = 0f
			mLegalDisclaimerTextView.translationY = 100f
			mLegalDisclaimerTextView.visibility = View.VISIBLE

			val textImageSlideUp = ObjectAnimator.ofFloat(mTextImageView, "translationY", 0f)
			val textImageFadeIn = ObjectAnimator.ofFloat(mTextImageView, "alpha", 1.0f)
			val textAccentSlideUp = ObjectAnimator.ofFloat(mTextAccentImageView, "translationY", 0f)
			val textAccentFadeIn = ObjectAnimator.ofFloat(mTextAccentImageView, "alpha", 1.0f)
			val textAccentRotation = ObjectAnimator.ofFloat(mTextAccentImageView, "rotation", 0f)

			val animatorSetTextImageView = AnimatorSet()
			// This set has a fixed duration of 500 ms. animatorSetOfRemaining sets none, so its
			// children keep the ObjectAnimator default duration.
			animatorSetTextImageView.duration = 500
			animatorSetTextImageView.playTogether(textImageSlideUp, textImageFadeIn,
					textAccentSlideUp, textAccentFadeIn, textAccentRotation)
			val uploadPrescriptionSlideUp = ObjectAnimator.ofFloat(mUploadPrescriptionLayout, "translationY", 0f)
			val uploadPrescriptionFadeIn = ObjectAnimator.ofFloat(mUploadPrescriptionLayout, "alpha", 1.0f)
			val scanMyLensSlideUp = ObjectAnimator.ofFloat(mScanBoxButton, "translationY", 0f)
			val scanMyLensFadeIn = ObjectAnimator.ofFloat(mScanBoxButton, "alpha", 1.0f)
			val enterInfoSlideUp = ObjectAnimator.ofFloat(mEnterInfoManuallyButton, "translationY", 0f)
			val enterInfoFadeIn = ObjectAnimator.ofFloat(mEnterInfoManuallyButton, "alpha", 1.0f)
			val disclaimerSlideUp = ObjectAnimator.ofFloat(mLegalDisclaimerTextView, "translationY", 0f)
			val disclaimerFadeIn = ObjectAnimator.ofFloat(mLegalDisclaimerTextView, "alpha", 1.0f)

			val animatorSetOfRemaining = AnimatorSet()
			animatorSetOfRemaining.playTogether(uploadPrescriptionSlideUp, uploadPrescriptionFadeIn,
					scanMyLensSlideUp, scanMyLensFadeIn, enterInfoSlideUp,
					enterInfoFadeIn, disclaimerSlideUp, disclaimerFadeIn)

			// Start screen animation
			val animatorSetStaggered = AnimatorSet()
			animatorSetStaggered.addListener(object : Animator.AnimatorListener {
				override fun onAnimationStart(animation: Animator) {}
				override fun onAnimationEnd(animation: Animator) {
					// mIsAnimating is cleared only here, when the whole staggered sequence ends.
					mIsAnimating = false
				}

				override fun onAnimationCancel(animation: Animator) {}
				override fun onAnimationRepeat(animation: Animator) {}
			})
			animatorSetStaggered.startDelay = 300
			// Sequential play starts the buttons only after the header group finishes. Timing is
			// 300 ms delay, then 500 ms header, then the remaining group.
			animatorSetStaggered.playSequentially(animatorSetTextImageView, animatorSetOfRemaining)
			animatorSetStaggered.start()
		} else if (!mIsAnimating) {
			mTextImageView.alpha = 1f
			mTextImageView.visibility = View.VISIBLE
			mTextImageView.translationY = 0f

			mTextAccentImageView.alpha = 1f
			mTextAccentImageView.visibility = View.VISIBLE
			mTextAccentImageView.translationY = 0f
			mTextAccentImageView.rotation = 0f

			mUploadPrescriptionLayout.alpha = 1f
			mUploadPrescriptionLayout.visibility = if (!this.isInExamFlow) View.VISIBLE else View.GONE
			mUploadPrescriptionLayout.translationY = 0f

			mScanBoxButton.alpha = 1f
			mScanBoxButton.visibility = View.VISIBLE
			mScanBoxButton.translationY = 0f

			mEnterInfoManuallyButton.alpha = 1f
			mEnterInfoManuallyButton.visibility = View.VISIBLE
			mEnterInfoManuallyButton.translationY = 0f

			mLegalDisclaimerTextView.alpha = 1f
			mLegalDisclaimerTextView.visibility = View.VISIBLE
			mLegalDisclaimerTextView.translationY = 0f
		}
	}

	/**
	 * Shows or hides the bottom sheet and its overlay together. The overlay fades over 100 ms
	 * while the sheet slides over 250 ms with acceleration. Hiding moves the sheet down by its own
	 * height, for example 600 px means translationY goes 0 → 600, and then sets it GONE. The
	 * overlay becomes INVISIBLE when hiding ends.
	 */
	internal fun animateBottomSheet(shouldShow: Boolean) {
		// Fade background in or out
		NotificationUtil.dismissSnackBarIfShown()

		val transparencyAnimator = ObjectAnimator.ofFloat(mBottomSheetTransparency, "alpha", if (shouldShow) 1.0f else 0.0f)
		transparencyAnimator.duration = 100
		transparencyAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {
				// Makes the overlay visible at zero alpha before the fade begins, so it does not
				// flash at full opacity.
				mBottomSheetTransparency.alpha = 0.0f
				mBottomSheetTransparency.visibility = View.VISIBLE
			}

			override fun onAnimationEnd(animation: Animator) {
				if (!shouldShow) {
					mBottomSheetTransparency.visibility = View.INVISIBLE
				}
			}

			override fun onAnimationCancel(animation: Animator) {}

			override fun onAnimationRepeat(animation: Animator) {}
		})

		// Slide bottom sheet onto or off the screen
		val sheetAnimator = ObjectAnimator.ofFloat(mBottomSheet, "translationY",
				if (shouldShow) 0.0f else mBottomSheet.height.toFloat())
		if (shouldShow) {
			// The one-value animator reads its start value when it starts, so placing the sheet
			// one height below first makes it slide up from off-screen. A sheet that has not been
			// laid out has height 0 and appears without sliding.
			mBottomSheet.translationY = mBottomSheet.height.toFloat()
		}
		sheetAnimator.duration = 250
		sheetAnimator.interpolator = AccelerateInterpolator()
		sheetAnimator.addListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator) {
				mBottomSheet.visibility = View.VISIBLE
			}

			override fun onAnimationEnd(animation: Animator) {
				if (!shouldShow) {
					mBottomSheet.visibility = View.GONE
				}
			}

			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
		})

		val animatorSet = AnimatorSet()
		animatorSet.playTogether(transparencyAnimator, sheetAnimator)
		animatorSet.addListener(object : Animator.AnimatorListener {

			override fun onAnimationStart(animation: Animator) {
				// Tapping the background dismisses the sheet only while it is shown
				mBottomSheetTransparency.setOnClickListener(if (shouldShow) mDismissBottomSheetClickListener else null)
			}

			override fun onAnimationEnd(animation: Animator) {}
			override fun onAnimationCancel(animation: Animator) {}
			override fun onAnimationRepeat(animation: Animator) {}
		})

		animatorSet.start()
	}

	/**
	 * Checks the camera permission in three cases: if it is granted, it navigates to the scanner;
	 * if a rationale is needed, it shows an explanatory dialog whose positive tap requests the
	 * permission; otherwise it requests the permission directly. Either request uses the scan-box
	 * code, so a grant calls this method again and now takes the granted branch.
	 */
	private fun scanBarcode() {
		when {
			ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
				val bundle = bundleForNextFragment
				// Without an EyePosition argument, scanning starts at the right eye and asks for
				// the other eye next. Both lenses are cleared so no earlier lens carries over.
				if (arguments?.containsKey("EyePosition") != true) {
					bundle.putInt("NewEyePosition", EyePosition.RIGHT.asInt)
					bundle.putBoolean("AddOtherEye", true)
					App.newPrescription.leftEyeLens = null
					App.newPrescription.rightEyeLens = null
				}

				trackRxSubmissionType("Scan Box")
				FragmentNavigationManager.navigateToFragment(activity,
						ScanBarcodeFragment::class.java, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD)
			}

			ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) -> {
				object : CustomAlertDialog(requireContext()) {
					override fun handlePositiveTap(dialog: DialogInterface) {
						(activity as MyActivity).setPermissionFragmentResult(PermissionFragmentResultImpl())
						// The result handler is registered on the activity before requesting, so
						// the activity has somewhere to forward onRequestPermissionsResult.
						ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_SCAN_BOX_PERMISSION)
					}

					override fun handleNegativeTap(dialog: DialogInterface) {
						dialog.dismiss()
					}

					override fun handleOnCancel() {}
				}.buildPermissionDialog(requireContext(), R.layout.permission_camera_scan_box,
						getString(R.string.permission_title_camera_generic), getString(R.string.permission_body_camera_generic),
						Manifest.permission.CAMERA)
			}

			else -> {
				(activity as MyActivity).setPermissionFragmentResult(PermissionFragmentResultImpl())
				ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_SCAN_BOX_PERMISSION)
			}
		}
	}

	/**
	 * Builds a new Bundle on each read. It reads App.newPrescription.isPhotoOnlyParams, so it
	 * needs a non-null shared prescription at that moment.
	 */
	private val bundleForNextFragment: Bundle
		get() {
			val bundle = Bundle()
			bundle.putBoolean("IsFromFindLensDecision", true)
			bundle.putBoolean("IsInExamFlow", this.isInExamFlow)
			bundle.putBoolean("IsSubmitAndSkipEdit", App.newPrescription.isPhotoOnlyParams)
			bundle.putBoolean("NewSubscription", isNewSubscription)
			return bundle
		}

	//Photo Picker
	private fun getImageFromGallery() {
		ImageUtils.grabImageFromGallery(this)
	}

	private fun takePicture() {
		when {
			ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED -> {
				trackRxSubmissionType("Camera Capture")
				// editingPrescriptionId may be null when this screen is not editing an existing
				// prescription.
				ImageUtils.startCameraActivity(this, editingPrescriptionId)
			}

			ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA) -> {
				object : CustomAlertDialog(requireContext()) {
					override fun handlePositiveTap(dialog: DialogInterface) {
						(activity as MyActivity).setPermissionFragmentResult(PermissionFragmentResultImpl())
						ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_TAKE_PICTURE_PERMISSION)
					}

					override fun handleNegativeTap(dialog: DialogInterface) {
						dialog.dismiss()
					}

					override fun handleOnCancel() {}
				}.buildPermissionDialog(requireContext(), R.layout.permission_camera_submit_and_skip,
						getString(R.string.permission_title_camera_generic), getString(R.string.permission_body_camera_generic),
						Manifest.permission.CAMERA)
			}

			else -> {
				(activity as MyActivity).setPermissionFragmentResult(PermissionFragmentResultImpl())
				ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_TAKE_PICTURE_PERMISSION)
			}
		}
	}

	/**
	 * Null when there are no arguments or the key is absent. Otherwise it is the stored string,
	 * which may itself be null.
	 */
	private val editingPrescriptionId: String?
		get() {
			val args = arguments
			return when {
				args != null && args.containsKey("EditingPrescriptionId") -> {
					args.getString("EditingPrescriptionId", null)
				}
				else -> null
			}
		}

	/**
	 * Any non-OK result, such as a cancelled capture or picker, is ignored. The camera case takes
	 * the image URI from App.candidateCachedRxImageUri, not from data, and clears it after use so
	 * a later result cannot reuse it. The gallery case takes the URI from the returned intent.
	 * Both cases save the photo-only prescription and log the same upload event.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode != Activity.RESULT_OK) {
			return
		}
		when (requestCode) {
			REQUEST_CAMERA_TAKE_PICTURE -> {
				if (App.candidateCachedRxImageUri != null) {
					PrescriptionImageUtils.handleImageReceived(activity, App.candidateCachedRxImageUri, "", true)
					App.candidateCachedRxImageUri = null
					savePrescriptionImage()
					val info = Hashtable<String, Any>()
					info["image_upload_page"] = mPageName
					TrackingHelper.trackEvent("Image Upload", mPageName, null, info)
				} else {
					showNullUriError(editingPrescriptionId, true)
				}
			}

			REQUEST_GET_FROM_GALLERY -> {
				// data!! throws if an OK gallery result arrives without an intent. A present
				// intent with no URI goes to the error dialog.
				if (data!!.data != null) {
					App.candidateCachedRxImagePath = ImageUtils.getImageFilePath("")
					PrescriptionImageUtils.handleImageReceived(activity, data.data, "", false)
					savePrescriptionImage()
					val info = Hashtable<String, Any>()
					info["image_upload_page"] = mPageName
					TrackingHelper.trackEvent("Image Upload", mPageName, null, info)
				} else {
					showNullUriError(editingPrescriptionId, false)
				}
			}

			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	/**
	 * Records a breadcrumb and an admin error naming the prescription id and the source, then
	 * shows a dismiss-only dialog. The user stays on this screen.
	 */
	private fun showNullUriError(rxId: String?, isFromCamera: Boolean) {
		MMLogger.leaveBreadcrumb("NullUriWhenImageReceivedException - prescriptionId: $rxId, isFromCamera: $isFromCamera")
		RestSingleton.getInstance().sendAdminError(AdminError("4NullUriWhenImageReceivedException",
				"prescriptionId: $rxId, isFromCamera: $isFromCamera"))
		AlertDialog.Builder(requireActivity())
				.setMessage(getString(R.string.error_saving_image_message))
				.setPositiveButton(resources.getString(R.string.ok)) { dialogInterface, _ -> dialogInterface.dismiss() }
				.create().show()
	}

	/**
	 * Hides the sheet and shows progress only while the fragment is attached. Then it marks the
	 * shared prescription as photo-only: a Doctor with id -1, and both eyes set to new Lens
	 * objects flagged photoOnlyParams with empty parameter lists. After that it navigates to the
	 * confirmation screen with bundleForNextFragment, which is built after these fields are set.
	 */
	private fun savePrescriptionImage() {
		if (isAdded) {
			animateBottomSheet(false)
			setContentShown(false)
		}
		TrackingHelper.trackEvent("Submit and Skip Success", mPageName, null)
		val nullDoc = Doctor()
		nullDoc.doctorId = -1
		if (App.newPrescription == null) {
			App.newPrescription = NewPrescription()
		}

		App.newPrescription.doctorId = nullDoc.doctorId
		App.newPrescription.doctor = nullDoc
		App.newPrescription.leftEyeLens = Lens()
		App.newPrescription.leftEyeLens.photoOnlyParams = true

		App.newPrescription.leftEyeLens.parameters = ArrayList()
		App.newPrescription.rightEyeLens = Lens()
		App.newPrescription.rightEyeLens.photoOnlyParams = true
		App.newPrescription.rightEyeLens.parameters = ArrayList()
		FragmentNavigationManager.navigateToFragment(activity,
				UploadRxImageConfirmationFragment::class.java, true, bundleForNextFragment, FragmentNavigationManager.NavAnimDirection.FORWARD)
	}

	/**
	 * Sends one RxSubmissionType event per chosen path, keyed by the label passed in, for example
	 * "Scan Box".
	 */
	private fun trackRxSubmissionType(submissionType: String) {
		val info = Hashtable<String, Any>()
		info["info_rx_submission_type"] = submissionType
		TrackingHelper.trackEvent("RxSubmissionType", mPageName, null, info)
	}

	private val isNewSubscription: Boolean
		get() = BundleUtils.getBooleanFromBundle(arguments, "NewSubscription", false)

	/**
	 * False when there are no arguments or the key is missing, because getBoolean defaults to
	 * false.
	 */
	private val isInExamFlow: Boolean
		get() {
			val args = arguments
			if (args != null) {
				return args.getBoolean("IsInExamFlow")
			}

			return false
		}


	@Subscribe
	fun handleViewConfigurationReceived(response: ViewConfigurationsResponse) {
		// This gets called every time since we use the cached response if we have it
		// so make sure this page hasn't been tracked yet.
		mViewConfigurationResponse = response
		// Holds the configurations actually shown, so the page-view event only reports slot data
		// for a banner that was added.
		val viewAnalytics: MutableList<ViewConfiguration> = ArrayList()
		// Bus responses from other screens carry another callingClass and add no banner here. The
		// tracking block below still runs for any response.
		if (response.callingClass == javaClass.simpleName) {
			val viewConfigurations = response.viewConfigurations
			if (viewConfigurations?.isNotEmpty() == true) {
				val config = viewConfigurations[0]
				if (config != null) {
					// Show promo banner
					val promoBannerView = PromoBannerUtils.getPromoBannerView(requireActivity(), config, mPageName)
					// Only the first configuration is considered. It is shown when a banner view
					// was built, the user is signed out, the slot equals "app_nipromobanner"
					// ignoring case, and the customer group matches. config.slot!! throws if the
					// slot is null.
					if (promoBannerView != null && !CustomerUtils.isSignedIn() && config.slot!!.lowercase() == "app_nipromobanner" && PromoBannerUtils.isInCustomerGroup(config.customerGroups)) {
						mNiPromoSlot.addView(promoBannerView)
						viewAnalytics.add(config)
						PromoBannerUtils.addRedpointCampaignToActiveGroups(config.viewAnalytics)
					}
				}
			}
		}
		if (!mHaveTrackedPage) {
			val info = Hashtable<String, Any>()
			if (!viewAnalytics.isEmpty()) {
				info["slot_data"] = PromoBannerUtils.getPageSlotAnalytics(viewAnalytics)
			}
			// mHaveTrackedPage makes this fire at most once per fragment instance, even though the
			// cached response is replayed on each view creation.
			TrackingHelper.trackPage(mPageName, "Account Hub", null, info)
			mHaveTrackedPage = true
		}
		// Clearing the flag lets onResume track the page only if no page view has been recorded
		// yet.
		mShouldWaitForCDP = false
	}

	/**
	 * Handles the permission result forwarded by the activity. A grant for either camera code
	 * re-runs the action that asked, takePicture or scanBarcode. A denial or an empty result for
	 * either code shows a dialog offering app settings; declining it also closes the bottom sheet
	 * when the overlay is visible. Other request codes are ignored.
	 */
	inner class PermissionFragmentResultImpl : PermissionFragmentResult {
		override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
			when {
				// Only index 0 is checked, because each request above asks for the CAMERA
				// permission alone.
				requestCode == REQUEST_CAMERA_TAKE_PICTURE_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
					takePicture()
				}

				requestCode == Companion.REQUEST_CAMERA_SCAN_BOX_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
					scanBarcode()
				}

				(requestCode == REQUEST_CAMERA_TAKE_PICTURE_PERMISSION
						|| requestCode == Companion.REQUEST_CAMERA_SCAN_BOX_PERMISSION) && (grantResults.isEmpty()
						|| grantResults[0] == PackageManager.PERMISSION_DENIED) -> {
					object : CustomAlertDialog(requireContext()) {
						override fun handlePositiveTap(dialog: DialogInterface) {
							navigateToAppSettings()
							dialog.dismiss()
						}

						override fun handleNegativeTap(dialog: DialogInterface) {
							if (mBottomSheetTransparency.visibility == View.VISIBLE) {
								animateBottomSheet(false)
							}
							dialog.dismiss()
						}

						override fun handleOnCancel() {}
					}.buildPermissionDeniedDialog(requireContext(), getString(R.string.permission_denied_title_generic),
							getString(R.string.permission_denied_body_camera))
				}
			}
		}
	}

	/**
	 * The two permission codes tell this class which camera action to retry after a grant.
	 * onActivityResult handles only the two result codes below.
	 */
	companion object {
		// Request codes
		private const val REQUEST_CAMERA_SCAN_BOX_PERMISSION = 5024
		private const val REQUEST_CAMERA_TAKE_PICTURE_PERMISSION = 5032
		private const val REQUEST_CAMERA_TAKE_PICTURE = 5005
		private const val REQUEST_GET_FROM_GALLERY = 5007
	}
}
