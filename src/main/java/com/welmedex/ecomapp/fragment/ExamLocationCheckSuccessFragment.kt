/*
 * Shows the step of an exam flow that settles the user's state, checks eligibility for it and
 * lists the doctors returned for it over a static map. The state comes either from the arguments
 * (an earlier IP-based choice) or from one device location fix, requested once the map is ready
 * and then reverse-geocoded. Either way it is written into the shared
 * App.expressExamEligibilityInfo request and sent through RestSingleton. Answers arrive on
 * App.bus, which this fragment is registered with only between onResume and onPause: an eligible
 * answer triggers a doctor lookup and a camera move, while an ineligible or failed one routes to
 * the disqualified screen. Content stays hidden from onCreateView until the doctor lookup answers,
 * and the Continue button then picks the next screen from the exam helper's patient and
 * prescription state.
 */
package com.welmedex.ecomapp.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.databinding.LocationCheckSuccessFragmentBinding
import com.welmedex.ecomapp.model.EligibilityCheckResponse
import com.welmedex.ecomapp.model.EligibilityCheckResults
import com.welmedex.ecomapp.model.ExperssExamDoctor
import com.welmedex.ecomapp.model.ExpressExamFailureReward
import com.welmedex.ecomapp.model.TypefaceRequest
import com.welmedex.ecomapp.model.rest.ExamDoctorLookupResponse
import com.welmedex.ecomapp.model.rest.RestSingleton
import com.welmedex.ecomapp.utils.ActivityUtils
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.ExamUtils
import com.welmedex.ecomapp.utils.ExpressExamHelper
import com.welmedex.ecomapp.utils.FragmentNavigationManager
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.utils.StringUtils
import com.welmedex.ecomapp.utils.TextHelper
import com.welmedex.ecomapp.utils.TrackingHelper
import com.welmedex.ecomapp.view.ExamDoctorInfoView
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.squareup.otto.Subscribe

import java.io.IOException
import java.util.Locale

/**
 * Implements OnMapReadyCallback itself: onViewCreated passes this to getMapAsync, so onMapReady
 * runs once the embedded MapView has a map.
 */
class ExamLocationCheckSuccessFragment : ProgressFragment(), AnimateBack, OnMapReadyCallback {

    /**
     * Error types handed to ExamDisqualifiedFragment under ErrorType: INELIGIBLE_STATE when the
     * geocoded area has no known abbreviation, TECHNICAL_FAILURE when the location or the geocoder
     * yields nothing.
     */
    private val INELIGIBLE_STATE = "IneligibleState"
    private val TECHNICAL_FAILURE = "TechnicalFailure"

    private lateinit var mBodyText: TextView
    private var mViewDoctorsLink: View? = null
    private lateinit var mMapView: MapView
    private lateinit var mContinueButton: MaterialButton
    private lateinit var mToolbar: Toolbar
    private lateinit var mDoctorInfoCellContainer: LinearLayout
    private lateinit var mHeaderText: MaterialTextView
    private lateinit var mDoctorInfoDismissButton: MaterialButton
    private lateinit var mDoctorInfoCard: MaterialCardView
    private lateinit var mDoctorInfoTitle: TextView
    private lateinit var mDoctorInfoTransparency: View
    private var mPageName: String? = "Location Check Success"
    private var _binding: LocationCheckSuccessFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; after _binding is cleared, any access
     * throws NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Together with mLocationIsEligible, this lets onResume re-run the IP-based check on every
     * resume. The one combination that skips it is a completed check that came back ineligible.
     */
    private var mEligibilityCheckComplete: Boolean = false
    private var mLocationIsEligible: Boolean = false
    private var mUserState: String? = null
    private var mDoctorInfoFound: Boolean = false
    /**
     * Read from the UseIPResults argument. Together with a non-blank mSelectedStateFromIPResults,
     * it replaces the device-location path in onResume, handleCameraUpdate and the header text.
     */
    private var mIsUsingIPCheckResults: Boolean = false
    private var mSelectedStateFromIPResults: String? = null
    private var mGoogleMap: GoogleMap? = null
    /**
     * Set by onMapReady. Until then, handleCameraUpdate parks its update in mPendingCameraUpdate,
     * which onMapReady applies once and clears.
     */
    private var mMapIsReady: Boolean = false
    private var mPendingCameraUpdate: CameraUpdate? = null
    /**
     * Kept so that onDestroyView can remove the fused location updates; otherwise a late fix could
     * reach handleLocationData after requireContext no longer has a context.
     */
    private var mActiveLocationCallback: LocationCallback? = null

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means the @Subscribe handlers below run
        // only while the fragment is resumed.
        App.bus.register(this)
        mMapView.onResume()

        // On the IP path, the chosen abbreviation goes into the shared request and the check is
        // posted; the answer arrives in handleEligibilityCheckResponse. On the first resume,
        // complete=false, so the check runs. After an eligible answer, complete and eligible are
        // both true, so it runs again on the next resume. After an ineligible answer, it does not.
        if (mIsUsingIPCheckResults && StringUtils.isNotBlank(mSelectedStateFromIPResults) && (!mEligibilityCheckComplete || mLocationIsEligible)) {
            App.expressExamEligibilityInfo.eligibilityCheckRequest.state = mSelectedStateFromIPResults
            RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.eligibilityCheckRequest, "location")
        } else {
            // The emulator path fills the request with a fixed state and fixed coordinates and
            // reveals the content directly, without posting an eligibility check.
            if (AndroidUtils.isEmulator()) {
                //TODO double check this on actual phone
                var state = "UT"
                mUserState = state
                App.expressExamEligibilityInfo.eligibilityCheckRequest.state = state
                App.expressExamEligibilityInfo.eligibilityCheckRequest.latitude = 40.0
                App.expressExamEligibilityInfo.eligibilityCheckRequest.longitude = -111.0
                setLocationSpecificText(state)
                // Without either location permission, the screen is left through back navigation.
                setContentShown(true)
            } else if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //TODO no permissions, handle it
                requireActivity().onBackPressed()
            } else {
                //Definitely have permissions, are location services disabled on their device?
                val activity1 = requireActivity()

                // With permission but the location setting off, an error dialog is shown. When
                // location is on, nothing happens here, because the device fix is requested from
                // onMapReady.
                if (!AndroidUtils.isLocationEnabled(activity1)) {
                    val errorDialog = ActivityUtils.getErrorDialog(activity, getString(R.string.doctor_search_location_disabled_dialog_title), getString(R.string.doctor_search_location_disabled_dialog_message))
                    errorDialog.show()
                    (errorDialog.getButton(AlertDialog.BUTTON_POSITIVE)).setOnClickListener {
                        errorDialog.dismiss()
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Toasts which location source applies. It uses the same IP condition as onResume, and it
     * treats an emulator as usable even when location is off.
     */
    private fun QA_TESTING_TOAST_LOCATION_TYPE() {
        var locationType = ""
        if (mIsUsingIPCheckResults && StringUtils.isNotBlank(mSelectedStateFromIPResults)) {
            locationType = "USING IP CHECK RESULTS"
        } else {
            val activity1 = requireActivity()
            locationType = if (!AndroidUtils.isLocationEnabled(activity1) && !AndroidUtils.isEmulator()) {
                "LocationFailed"
            } else {
                "USING DEVICE LOCATION API"
            }
        }
        Toast.makeText(activity, locationType, Toast.LENGTH_SHORT).show()
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onStop() {
        super.onStop()
        mMapView.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending single-fix request so its callback cannot run after the view is gone.
        mActiveLocationCallback?.let { LocationServices.getFusedLocationProviderClient(App.context).removeLocationUpdates(it) }
        mActiveLocationCallback = null
        // Forwards destroy to the MapView, matching the onCreate call made in onViewCreated.
        mMapView.onDestroy()
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = LocationCheckSuccessFragmentBinding.inflate(layoutInflater, container, false)
        TrackingHelper.trackPageWithPageFlowData(mPageName!!, "Eligibility", TrackingHelper.getTrackingProductList(App.expressExamEligibilityInfo), TrackingHelper.getExamPageFlowType(App.expressExamEligibilityInfo), null)
        // The defaults are false and an empty string, so a missing argument gives the
        // device-location path.
        mIsUsingIPCheckResults = BundleUtils.getBooleanFromBundle(arguments, "UseIPResults", false)
        mSelectedStateFromIPResults = BundleUtils.getStringFromBundle(arguments, "SelectedStateFromIPResults", "")
        // A full state name (more than two characters) is reduced to its abbreviation for the
        // request and the map lookups; two-character values are kept as they are.
        if (mSelectedStateFromIPResults!!.length > 2) {
            mSelectedStateFromIPResults = ExpressExamHelper.getStateAbbreviation(mSelectedStateFromIPResults!!)
        }
        // Content stays hidden until handleDoctorLookupResponse, or the emulator path in onResume,
        // calls setContentShown(true).
        setContentShown(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Maps library is set up before the map view is used and before CameraUpdateFactory
        // builds updates in handleCameraUpdate.
        MapsInitializer.initialize(requireActivity())


        mMapView = binding.reskinLocationSuccessMapView
        // MapView needs its lifecycle forwarded; this onCreate pairs with the onResume, onStop,
        // onLowMemory and onDestroy calls in this class.
        mMapView.onCreate(savedInstanceState)
        mMapView.getMapAsync(this)

        mBodyText = binding.locationSuccessBodyTextview
        // Body taps open the doctor overlay only after populateDoctorInfo has found at least one
        // doctor.
        mBodyText.setOnClickListener {
            if (mDoctorInfoFound) {
                toggleDoctorInfoCardVisibility(true)
            }
        }
        mHeaderText = binding.locationSuccessHeaderTextview


        mDoctorInfoDismissButton = binding.doctorInfoDismissButton
        mDoctorInfoDismissButton.setOnClickListener {
            toggleDoctorInfoCardVisibility(false)
        }

        mDoctorInfoTitle = binding.doctorInfoCardTitleTextView
        mDoctorInfoCellContainer = binding.doctorInfoCellContainer
        mDoctorInfoCard = binding.doctorInfoCardView
        // Setting a null listener still makes the card clickable, so taps on the card are consumed
        // instead of reaching the transparency view behind it, whose tap dismisses.
        mDoctorInfoCard.setOnClickListener(null)
        mDoctorInfoTransparency = binding.doctorInfoTransparency
        mDoctorInfoTransparency.setOnClickListener { toggleDoctorInfoCardVisibility(false) }

        // onCreateView leaves at most two characters, so a two-letter value is expanded to the
        // full name here for display.
        if (mIsUsingIPCheckResults && StringUtils.isNotBlank(mSelectedStateFromIPResults)) {

            var stateText = mSelectedStateFromIPResults!!
            if (mSelectedStateFromIPResults!!.length == 2) {
                stateText = ExpressExamHelper.getFullStateName(mSelectedStateFromIPResults!!)
            }
            setLocationSpecificText(stateText)
        }

        mContinueButton = binding.locationCheckSuccessContinueButton
        // If the patient is finalized, a finalized prescription is added to the cart and
        // ExamPatientInformation opens; otherwise ExamSelectPrescriptionFragment opens. If the
        // patient is not finalized, a voucher token with a recapture or retake goes to
        // ExamPatientInformation, and a customer with a patients list goes to
        // ExamSelectPatientFragment. Anything else falls to goToFindLensDecision. All branches
        // except the last forward this fragment's arguments.
        mContinueButton.setOnClickListener {
            if (ExpressExamHelper.isPatientFinalized()) {
                if (ExpressExamHelper.isPrescriptionFinalized()) {
                    ExamUtils.addExamPrescriptionToCart()
                    FragmentNavigationManager.navigateToFragment(activity, ExamPatientInformation::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
                } else {
                    FragmentNavigationManager.navigateToFragment(activity, ExamSelectPrescriptionFragment::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
                }
            } else {
                if (ExpressExamHelper.hasExamVoucherToken() && (ExpressExamHelper.isRecapture() || ExpressExamHelper.isRetakeExam())) {
                    FragmentNavigationManager.navigateToFragment(activity, ExamPatientInformation::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
                } else {
                    if (App.customer != null && App.customer.patients != null) {
                        FragmentNavigationManager.navigateToFragment(activity, ExamSelectPatientFragment::class.java, true, arguments, FragmentNavigationManager.NavAnimDirection.FORWARD)
                    } else {
                        goToFindLensDecision()
                    }
                }
            }
        }
        TextHelper.applyTypefaceToView(requireContext(), TypefaceRequest(mContinueButton, R.font.gt_walsheim_medium))

        QuantumUtil.maskViews(arrayOf(mDoctorInfoTransparency))
        mToolbar = binding.reskinLocationCheckSuccessToolbar
        // The host is cast to MyActivity for setNavigationAsset; any other host would throw
        // ClassCastException.
        val activity1 = activity as MyActivity
        activity1.setNavigationAsset(mToolbar, R.drawable.ic_back, R.color.white)
        mToolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Only mDoctorInfoTransparency is animated, with a duration argument of 300. Body taps, the
     * dismiss button and overlay taps all go through here.
     */
    private fun toggleDoctorInfoCardVisibility(shouldShow: Boolean) {
        if (shouldShow) {
            AnimationHelper.fadeInView(mDoctorInfoTransparency, 300).start()
        } else {
            AnimationHelper.fadeOutView(mDoctorInfoTransparency, 300).start()
        }
    }

    /**
     * Starts a fresh lens choice: exam lens data is reset, and only IsInExamFlow=true is passed on
     * instead of this fragment's arguments.
     */
    private fun goToFindLensDecision() {
        ExpressExamHelper.resetExamLensData()
        val args = Bundle()
        args.putBoolean("IsInExamFlow", true)
        FragmentNavigationManager.navigateToFragment(activity, ExamFindLensDecision::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * Asks the geocoder for at most one address, and an IOException counts as no address. A null
     * location or no address leads to TECHNICAL_FAILURE. An adminArea with no known abbreviation
     * leads to INELIGIBLE_STATE. Otherwise the request gets the state and the geocoded address's
     * coordinates (not the raw fix), and the check is posted.
     */
    private fun handleLocationData(location: android.location.Location?) {
        if (location != null) {
            val geocoderResults = try {
                Geocoder(requireContext(), Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
            } catch (e: IOException) {
                null
            }
            if (geocoderResults != null && geocoderResults.size > 0) {
                // The text and the shared request are updated inside runOnUiThread.
                requireActivity().runOnUiThread {
                    mUserState = ExpressExamHelper.getStateAbbreviation(geocoderResults[0].adminArea)

                    if (StringUtils.isBlank(mUserState)) {
                        takeToBadNewsFragment(INELIGIBLE_STATE, "Location: UnsupportedStateAbbrev: " + geocoderResults[0].adminArea, false)
                    } else {
                        setLocationSpecificText(mUserState!!)
                        App.expressExamEligibilityInfo.eligibilityCheckRequest.state = mUserState
                        App.expressExamEligibilityInfo.eligibilityCheckRequest.latitude = geocoderResults[0].latitude
                        App.expressExamEligibilityInfo.eligibilityCheckRequest.longitude = geocoderResults[0].longitude
                        RestSingleton.getInstance().performEligibilityCheck(App.expressExamEligibilityInfo.eligibilityCheckRequest, "location")
                    }
                }
            } else {
                //TODO no address analysis was able to be performed
                takeToBadNewsFragment(TECHNICAL_FAILURE, "Location: No addresses in Geocoder result", false)
            }
        } else {
            //TODO should give user another chance, the null location should trigger a request for location
            takeToBadNewsFragment(TECHNICAL_FAILURE, "Location: Location was null", false)
        }
    }

    /**
     * Callers pass an abbreviation (emulator and geocoder paths) or a full name (IP path), and the
     * same string is inserted into both texts and then colored inside the body.
     */
    private fun setLocationSpecificText(stateName: String) {
        mBodyText.text = getString(R.string.t_location_success_body_text, stateName)
        TextHelper.colorizeSubString(requireContext(), mBodyText, mBodyText.text.toString(), stateName, R.color.accent_green)
        mHeaderText.text = getString(R.string.t_location_success_header, stateName)
    }

    /**
     * Sends the user to ExamDisqualifiedFragment. The selected prescription is cleared, and the
     * error type, description, previous page and admin-tracking flag travel in args.
     */
    private fun takeToBadNewsFragment(errorType: String?, errorMessage: String?, shouldBlockAdminError: Boolean) {
        App.selectedPrescriptionId = null
        val args = Bundle()
        args.putString("ErrorType", errorType)
        args.putString("ErrorDescription", errorMessage)
        args.putBoolean("TrackFirstPageView", false)
        args.putString("PreviousPage", mPageName)
        args.putBoolean("shouldBlockAdminErrorTracking", shouldBlockAdminError)

        // The back stack is cleared, then HomeTabsFragment, ExamDynamicLandingPageFragment and
        // ExamGetStarted are added with the same args before ExamDisqualifiedFragment is opened.
        FragmentNavigationManager.clearBackStack("ReskinExamLocation.handleEligibilityCheckResponse.failure")

        // A landing-page override is passed on only when it is non-blank.
        if(!App.expressExamEligibilityInfo.examLandingPageOverride.isNullOrBlank()) {
            args.putString("ExamLandingAppLandingPage", App.expressExamEligibilityInfo.examLandingPageOverride)
        }
        FragmentNavigationManager.addFragmentsToBackstack(activity, args, false, HomeTabsFragment::class.java, ExamDynamicLandingPageFragment::class.java,ExamGetStarted::class.java)
        FragmentNavigationManager.navigateToFragment(activity, ExamDisqualifiedFragment::class.java, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD)
    }

    /**
     * When using the IP check state, centers the request on that state's lat/long with a wider zoom;
     * otherwise the device location already in the request is used.
     */
    private fun handleCameraUpdate() {
        // Zoom 7 frames the device location. The IP path overwrites the request coordinates with
        // the state's lat/long and zooms out to 4.5. The only caller is the eligible branch of
        // handleEligibilityCheckResponse, so this overwrite happens after the check was sent.
        var defaultZoom = 7f

        if (mIsUsingIPCheckResults && StringUtils.isNotBlank(mSelectedStateFromIPResults)) {
            val selectedStateLatLng = ExpressExamHelper.getStateLatLng(mSelectedStateFromIPResults!!)
            App.expressExamEligibilityInfo.eligibilityCheckRequest.latitude = selectedStateLatLng.latitude
            App.expressExamEligibilityInfo.eligibilityCheckRequest.longitude = selectedStateLatLng.longitude
            defaultZoom = 4.5f
        }

        val update = CameraUpdateFactory.newLatLngZoom(LatLng(App.expressExamEligibilityInfo.eligibilityCheckRequest.latitude, App.expressExamEligibilityInfo.eligibilityCheckRequest.longitude), defaultZoom)
        // Before onMapReady the update is stored rather than applied, so a fast eligibility answer
        // is not lost.
        if (mMapIsReady) {
            mGoogleMap!!.moveCamera(update)
        } else {
            mPendingCameraUpdate = update
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        mGoogleMap?.let { map ->
            map.uiSettings.setAllGesturesEnabled(false)
            mMapIsReady = true

            // Device location is requested only when the arguments gave no state, regardless of
            // UseIPResults. The request is for one high-accuracy update, with a 1000 ms interval
            // and fastest interval.
            if (mSelectedStateFromIPResults.isNullOrBlank()) {
                val request: LocationRequest = LocationRequest.create()
                        .setInterval(1000)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setNumUpdates(1)
                        .setFastestInterval(1 * 1000.toLong())
                val mLocationCallback = object : LocationCallback() {

                    override fun onLocationResult(locationResult: LocationResult) {
                        // Each non-null location in the result is passed on, so a result holding
                        // several locations runs the geocode and the check once per location.
                        for (location in locationResult.locations) {
                            if (location != null) {
                                handleLocationData(location)
                            }
                        }
                    }
                }

                // Stored before the request starts so onDestroyView can cancel it.
                mActiveLocationCallback = mLocationCallback
                LocationServices.getFusedLocationProviderClient(App.context).requestLocationUpdates(request, mLocationCallback, null)
            }
            // Applies an update that handleCameraUpdate queued before the map existed, then clears
            // it so it is applied only once.
            if (mPendingCameraUpdate != null) {
                map.moveCamera(mPendingCameraUpdate!!)
                mPendingCameraUpdate = null
            }
        } ?: takeToBadNewsFragment(TECHNICAL_FAILURE, "Location: Map failed to init", false)
    }

    @Subscribe
    fun handleEligibilityCheckResponse(event: EligibilityCheckResponse) {
        // Marked complete whatever the outcome, which is what lets onResume stop re-checking after
        // an ineligible answer.
        mEligibilityCheckComplete = true
        if (event.success == true) {
            val eligibilityCheckResults: List<EligibilityCheckResults?>? = event.eligibilityCheckResults
            var isEligible = false
            var failureRewardPromoCode: String? = null
            var failureReward: ExpressExamFailureReward? = null
            // Only the first non-null entry in the result list is used.
            val results = eligibilityCheckResults?.firstOrNull { r -> r != null }
            if (results != null) {
                isEligible = results.isEligible
                if ((results.failureReward) != null) {
                    failureRewardPromoCode = results.failureReward!!.promoId
                    failureReward = results.failureReward
                }
            } else {
                // With no usable entry, isEligible stays false and the error type becomes Default.
                failureRewardPromoCode = "Default"
            }
            if (isEligible) {
                mLocationIsEligible = true
                // The doctor answer comes back in handleDoctorLookupResponse; the request state
                // was set earlier by the IP, geocoder or emulator path.
                RestSingleton.getInstance().getDoctorsForState(App.expressExamEligibilityInfo.eligibilityCheckRequest.state!!)
                handleCameraUpdate()
            } else {
                // A reward is stored in expressExamFailureRewardsV3 under its promo id, or under
                // ExpressExamFailNoReward when that id is empty, and the same key becomes the
                // ErrorType. For example, an ineligible answer with promoId "" uses the key and
                // ErrorType ExpressExamFailNoReward. An ineligible answer without a reward keeps a
                // null code, so the ErrorType is Default.
                if (failureReward != null) {
                    if (StringUtils.isEmpty(failureRewardPromoCode)) {
                        failureRewardPromoCode = "ExpressExamFailNoReward"
                    }
                    App.expressExamFailureRewardsV3[failureRewardPromoCode!!] = failureReward
                }
                var errorMessage = "Location: Eligibility Check Failed"
                // For the conversion-ineligible code (compared without case), the request
                // patient's prescriptions are emptied and a more specific message is sent.
                if (failureRewardPromoCode.equals("QuickRenewFailIneligibleConversion", ignoreCase = true)) {
                    if (App.expressExamEligibilityInfo != null && App.expressExamEligibilityInfo.patient != null) {
                        val patient = App.expressExamEligibilityInfo.eligibilityCheckRequest.patient
                        patient!!.prescriptions.clear()
                        errorMessage = "Location: Ineligible lens for conversion"
                    }
                }
                // The admin-error blocking flag is true only for an answer that came back
                // ineligible; a failed call passes false.
                takeToBadNewsFragment(if (StringUtils.isNotEmpty(failureRewardPromoCode)) failureRewardPromoCode else "Default", errorMessage, true)
            }
        } else {
            takeToBadNewsFragment("Default", "Failed to check eligibility - $mPageName", false)
        }
    }

    @Subscribe
    fun handleDoctorLookupResponse(event: ExamDoctorLookupResponse) {
        // Content is revealed even when the list is null or empty; in that case body taps stay
        // inactive.
        populateDoctorInfo(event.expressExamDoctors)
        setContentShown(true)
    }

    private fun populateDoctorInfo(expressExamDoctors: ArrayList<ExperssExamDoctor>?) {
        if (!expressExamDoctors.isNullOrEmpty()) {
            mDoctorInfoFound = true
            TextHelper.underlineText("board-certified ophthalmologists", mBodyText)
            // Old cells are removed first, because each resume on the IP path can re-run the check
            // and the lookup; without this, doctors would be listed twice.
            mDoctorInfoCellContainer.removeAllViews()
            mDoctorInfoTitle.text = "Doctors in ${App.expressExamEligibilityInfo.eligibilityCheckRequest.state}"

            for (doctor in expressExamDoctors) {
                val doctorText = "${doctor.firstName} ${doctor.lastName}, ${doctor.specialty}"
                // Each doctor becomes one cell whose text joins first and last name with the
                // specialty, for example "A B, C".
                val view = ExamDoctorInfoView(requireActivity(), doctorText, doctor.profileImage, doctor.licenseNumber!!)
                mDoctorInfoCellContainer.addView(view)
            }
        }
    }

    /**
     * Forces the eligibility request to the given state abbreviation.
     */
    private fun QA_TESTING_FORCE_CERTAIN_STATE_DOCTOR_RESULTS(stateAbbrev: String) {
        App.expressExamEligibilityInfo.eligibilityCheckRequest.state = stateAbbrev
    }

    /**
     * Appends the first doctor six more times (i runs from 0 to 5), so a one-doctor list becomes
     * seven. An empty list throws IndexOutOfBoundsException at the index.
     */
    private fun QA_TESTING_TEST_SCROLLING_DOCTORS(expressExamDoctors: ArrayList<ExperssExamDoctor>) {
        val doctor = expressExamDoctors[0]
        for (i in 0..5) {
            expressExamDoctors.add(doctor)
        }
    }
}
