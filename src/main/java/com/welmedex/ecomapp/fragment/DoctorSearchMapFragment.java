/*
 * A screen where the user finds a doctor by name, clinic or phone number plus a zip code, a state
 * or the current location, picks one from a list, and continues the prescription flow with that
 * doctor stored in the shared App.newPrescription. onCreateView wires the search form, the result
 * list and the buttons. onViewCreated starts findLocation, which asks for location permission,
 * connects a GoogleApiClient and, through onConnected and getLastKnownLocation, sends a coordinate
 * search. Every search goes out through RestSingleton, and replies come back as bus events
 * (DoctorsAvailable, SavePrescriptionReply, DeletePrescriptionReply, Error) only while the
 * fragment is registered between onResume and onPause. Flags in the arguments bundle, sometimes
 * read from a "SaveState" JSON string, decide which buttons show and where Continue navigates.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.DoctorAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.events.CachedRxEvent;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.listener.DoctorClickListener;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.CustomerUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PrescriptionUtils;
import com.welmedex.ecomapp.utils.SavePrescriptionListener;
import com.welmedex.ecomapp.utils.ScreenUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.SimpleDividerItemDecoration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own GoogleApiClient callback, its own touch listener for recording tap
 * coordinates, and the SavePrescriptionListener handed to PrescriptionUtils.
 */
public class DoctorSearchMapFragment extends ProgressFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnTouchListener, AnimateBack, SavePrescriptionListener {
	private ImageView mClearDoctorClinicPhoneSearchImageView;
	private ImageView mClearLocationSearchImageView;
	private View mContentView;
	/**
	 * Page size passed as the count argument of every getDoctors call. The offset is always 0, so
	 * only the first page of results is ever requested.
	 */
	protected final int RECORD_COUNT = 20;
	/**
	 * Sent as the radius only by the redo-search button and by the last-known-location search. The
	 * zip, state, phone and current-location form searches pass null instead.
	 */
	protected static String DEFAULT_RADIUS = "25";
	private RecyclerView mDoctorRecyclerView;
	private EditText mDoctorClinicPhoneEditText;
	private Location mLastLocation;
	private EditText mLocationEditText;
	/**
	 * Set by a tap on the "use current location" row and consumed once by findLocation, which
	 * resets it after filling the location field.
	 */
	private boolean mCurrentLocationClicked;
	private DoctorAdapter mAdapter;
	private GoogleApiClient mGoogleApiClient;
	private final LatLng defaultLatLng = new LatLng(40.5080054, -111.9001069);
	private View mRedoSearchOverlay;
	private View mRedoSearchButton;
	private TextInputLayout mDoctorClinicPhoneFloatLabel;
	private TextInputLayout mLocationFloatLabel;
	private View mExtendedSearchLayout;
	private View mDivider;
	private View mContinueDivider;
	private TextView mNoResultsFoundTextView;
	private TextView mCurrentLocationTextView;
	private Button mSearchButton;
	private Button mCancelSearchButton;
	private Button mContinueButton;
	private View mFillerSpace;
	/**
	 * Screen position of the last touch on the picture or continue button, written by onTouch and
	 * forwarded to the picture dialog on smaller screens.
	 */
	private float x,y;
	/**
	 * Limits the runtime location-permission prompt to one request per fragment instance, so
	 * denying it does not re-prompt on later findLocation calls.
	 */
	private boolean mWasPermissionRequested;

	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mContentView = inflater.inflate(R.layout.doctor_search_map, null ,false);

		mNoResultsFoundTextView = (TextView) mContentView.findViewById(R.id.no_results_found_text_view);
		mFillerSpace = mContentView.findViewById(R.id.filler_padding_space);

		//Redo Search Overlay
		mRedoSearchOverlay = mContentView.findViewById(R.id.search_overlay);

		mRedoSearchButton = mContentView.findViewById(R.id.redo_search_button);
		mRedoSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MMLogger.leaveBreadcrumb("Redo Search In This Area");

				// The redo search uses only the doctor text, with empty strings for every other
				// filter and DEFAULT_RADIUS. Its results arrive later through
				// handleDoctorsAvailable.
				String doctorName = mDoctorClinicPhoneEditText.getText().toString().trim();
				RestSingleton.getInstance().getDoctors("", "", "", "", "", doctorName, null, null, DEFAULT_RADIUS, 0, RECORD_COUNT, "");
			}
		});

		mDivider = mContentView.findViewById(R.id.divider);

		mLocationFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.location_float_label);
		mDoctorClinicPhoneFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.doctor_clinic_phone_float_label);

		mDoctorRecyclerView = (RecyclerView) mContentView.findViewById(R.id.doctor_recyclerview);
		mDoctorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mDoctorRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext()));
		// The adapter survives onDestroyView, which does not clear it. Earlier results therefore
		// reappear when the view is rebuilt, and findLocation skips the automatic search because
		// the item count is not zero.
		if(mAdapter == null) {
			mAdapter = new DoctorAdapter(new DoctorListener());
		}
		mDoctorRecyclerView.setAdapter(mAdapter);

		mDoctorClinicPhoneEditText = (EditText) mContentView.findViewById(R.id.doctor_clinic_phone_edittext);
		mDoctorClinicPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Focusing the doctor field switches from result mode to form mode: list, overlay,
				// dividers, message and Continue are hidden and the form is shown. This happens
				// only while the form is hidden, so refocusing inside the form changes nothing.
				if(hasFocus && mExtendedSearchLayout != null && mExtendedSearchLayout.getVisibility() == View.GONE) {
					mDoctorRecyclerView.setVisibility(View.GONE);
					mRedoSearchOverlay.setVisibility(View.GONE);
					mDivider.setVisibility(View.GONE);
					mNoResultsFoundTextView.setVisibility(View.GONE);

					mExtendedSearchLayout.setVisibility(View.VISIBLE);

					mContinueDivider.setVisibility(View.GONE);
					mContinueButton.setVisibility(View.GONE);
				}
			}
		});
		// Each field gets its own watcher instance, which dispatches on the view id to clear
		// errors and toggle that field's clear icon.
		mDoctorClinicPhoneEditText.addTextChangedListener(new MyTextWatcher(mDoctorClinicPhoneEditText));

		mExtendedSearchLayout = mContentView.findViewById(R.id.extended_search);

		mLocationEditText = (EditText) mContentView.findViewById(R.id.location_edittext);
		mLocationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The keyboard's search action runs the same validation and search as the Search
				// button; other actions are left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handleSearchClicked();
					handled = true;
				}
				return handled;
			}
		});
		mLocationEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// If the field still holds the "current location" label when focused, it is
				// emptied so a zip or state can be typed, and focus then moves to the root view.
				if (hasFocus && mLocationEditText != null && mLocationEditText.getText().toString().equals(getResources().getString(R.string.current_location))) {
					mLocationEditText.setText("");
					mContentView.requestFocus();
				}
			}
		});
		mLocationEditText.addTextChangedListener(new MyTextWatcher(mLocationEditText));

		mCurrentLocationTextView = (TextView) mContentView.findViewById(R.id.use_current_location);
		mCurrentLocationTextView.setCompoundDrawablesWithIntrinsicBounds(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_my_location_black_24dp, R.color.baby_blue), null, null, null);
		mCurrentLocationTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentLocationClicked = true;
				MMLogger.leaveBreadcrumb("Current Location Clicked");
				// With location services on, the field gets the current-location label, which
				// isValidLocation accepts and handleSearchClicked treats as a coordinate search.
				// With them off, the user is sent toward system settings instead.
				if(AndroidUtils.isLocationEnabled(getActivity())){
					mLocationEditText.setText(getResources().getString(R.string.current_location));
				}
				else{
					showLocationServiceAlert();
				}
			}
		});
		mCurrentLocationClicked = false;

		mSearchButton = (Button) mContentView.findViewById(R.id.search_button);
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSearchClicked();
			}
		});

		mCancelSearchButton = (Button) mContentView.findViewById(R.id.cancel_search);
		mCancelSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideExtendedSearch();
			}
		});

		mContinueDivider = mContentView.findViewById(R.id.continue_divider);
		mContinueButton = (Button) mContentView.findViewById(R.id.continue_button);
		mContinueButton.setOnTouchListener(this);
		mContinueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A highlighted index of -1 means no row was picked through DoctorListener, so an
				// error dialog is shown instead of continuing.
				if(mAdapter.getHighlightedIndex() > -1) {
					Doctor doctor = (Doctor) mAdapter.getItems().get(mAdapter.getHighlightedIndex());
					handleContinueClicked(doctor);
				}
				else {
					ActivityUtils.getErrorDialog(getContext(), getString(R.string.oops), getString(R.string.doctor_not_selected)).show();
				}
			}
		});

		Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.doctor_toolbar);
		toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.white));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is dismissed before going back so it does not stay open over the
				// previous screen.
				InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
				getActivity().onBackPressed();
			}
		});
		((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

		if (!AndroidUtils.isLocationEnabled(getActivity())) {
			mDoctorClinicPhoneEditText.requestFocus();
		}
		mDoctorClinicPhoneEditText.requestFocus();
		// The current-location row and the cancel button start hidden, and the filler space takes
		// their place in the layout.
		mCurrentLocationTextView.setVisibility(View.GONE);
		mFillerSpace.setVisibility(View.VISIBLE);
		mCancelSearchButton.setVisibility(View.GONE);

		mClearDoctorClinicPhoneSearchImageView = (ImageView) mContentView.findViewById(R.id.clear_search_doctor);
		mClearDoctorClinicPhoneSearchImageView.setImageDrawable(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_cancel_black_18dp, R.color.textview_transparent));
		mClearDoctorClinicPhoneSearchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the text makes the watcher hide this clear icon because the length
				// becomes 0. Focus then returns to the doctor field.
				mDoctorClinicPhoneEditText.setText("");
				mLocationEditText.clearFocus();
				mDoctorClinicPhoneEditText.requestFocus();
			}
		});

		mClearLocationSearchImageView = (ImageView) mContentView.findViewById(R.id.clear_search_location);
		mClearLocationSearchImageView.setImageDrawable(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_cancel_black_18dp, R.color.textview_transparent));
		mClearLocationSearchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLocationEditText.setText("");
				mDoctorClinicPhoneEditText.clearFocus();
				mLocationEditText.requestFocus();
			}
		});
		final View takePictureButton = mContentView.findViewById(R.id.capture_rx);
		takePictureButton.setOnTouchListener(this);
		takePictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
				TrackingHelper.Companion.trackPage("Submit and Skip Photo Selected", null, null);

				// A bitmap of the current view is made only on screens that are not large, before
				// the picture dialog opens.
				if(!ScreenUtils.isLargeScreen(getActivity())) {
					ScreenUtils.createBitmapForView(mContentView, ((MyActivity) getActivity()));
				}
				Bundle bundle = getBundleForNextFragment();
				// Marks the picture flow as started from this screen, in addition to the context
				// flags copied by getBundleForNextFragment.
				bundle.putBoolean("isFromDoctorSearch", true);
				SubmitAndSkipChoosePictureOptionDialogFragment choosePictureOptionDialogFragment = new SubmitAndSkipChoosePictureOptionDialogFragment();
				// Touch coordinates are only passed on screens smaller than large
				if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					bundle.putFloat("x", x);
					bundle.putFloat("y", y);
				}
				choosePictureOptionDialogFragment.setArguments(bundle);
				FragmentNavigationManager.navigateToFragment(getActivity(), choosePictureOptionDialogFragment, true, FragmentNavigationManager.NavAnimDirection.NONE);
			}
		});

		// The photo shortcut is offered only for a fresh prescription: it is hidden in every edit,
		// cart, wallet and auto-reorder flow, and when either lens of App.newPrescription is
		// already marked photoOnlyParams.
		if (isEdit() || isEditFromCart() || isFromRxWallet() ||
						getIsAddNewAutoReorder() || getIsUpdateAutoReorderRx() ||
						(App.newPrescription.leftEyeLens != null && App.newPrescription.leftEyeLens.photoOnlyParams) ||
						(App.newPrescription.rightEyeLens != null && App.newPrescription.rightEyeLens.photoOnlyParams)) {
			takePictureButton.setVisibility(View.GONE);
		}

		return mContentView;
	}

	/**
	 * Only afterTextChanged does work. The other two callbacks are required by TextWatcher and
	 * left empty.
	 */
	private class MyTextWatcher implements TextWatcher {

		private View mView;

		private MyTextWatcher(View view) {
			mView = view;
		}

		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		public void afterTextChanged(Editable editable) {
			String text = editable.toString();
			switch (mView.getId()) {
				case R.id.doctor_clinic_phone_edittext:
					// Typing can only clear an error, and only once the input becomes valid.
					// Errors are set solely by areFormFieldsValid when a search is attempted.
					if (isValidDoctorOrPhone(text)) {
						mDoctorClinicPhoneFloatLabel.setError(null);
						mDoctorClinicPhoneFloatLabel.setErrorEnabled(false);
					}
					// The clear icon changes only when the text moves between empty and non-empty,
					// and the visibility check avoids redundant calls on every keystroke.
					if(text.length() == 0 && mClearDoctorClinicPhoneSearchImageView.getVisibility() == View.VISIBLE) {
						mClearDoctorClinicPhoneSearchImageView.setVisibility(View.GONE);
					}
					else if(text.length() > 0 && mClearDoctorClinicPhoneSearchImageView.getVisibility() == View.GONE) {
						mClearDoctorClinicPhoneSearchImageView.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.location_edittext:
					if (isValidLocation(text)) {
						mLocationFloatLabel.setError(null);
						mLocationFloatLabel.setErrorEnabled(false);
					}
					if(text.length() == 0 && mClearLocationSearchImageView.getVisibility() == View.VISIBLE) {
						mClearLocationSearchImageView.setVisibility(View.GONE);
					}
					else if(text.length() > 0 && mClearLocationSearchImageView.getVisibility() == View.GONE) {
						mClearLocationSearchImageView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}

	/**
	 * EditFromCart and FromRxWallet are exclusive here: the cart flag wins, so at most one is
	 * written. The auto-reorder details are copied only when arguments exist, while
	 * AddNewAutoReorder is always written, defaulting to false.
	 */
	public Bundle getBundleForNextFragment() {
		Bundle bundle = new Bundle();
		if (isEditFromCart()) {
			bundle.putBoolean("EditFromCart", true);
		} else if (isFromRxWallet()) {
			bundle.putBoolean("FromRxWallet", true);
		}

		if (getEyePosition() != null) {
			bundle.putInt("EyePosition", getEyePosition().getAsInt());
		}

		if (getEditingPrescriptionId() != null){
			bundle.putString("EditingPrescriptionId", getEditingPrescriptionId());
		}

		if(getArguments() != null) {
			bundle.putBoolean("UpdateAutoReorderRx", getArguments().getBoolean("UpdateAutoReorderRx", false));
			bundle.putParcelable("AutoReorderDetails", getArguments().getParcelable("AutoReorderDetails"));
		}

		bundle.putBoolean("AddNewAutoReorder", getIsAddNewAutoReorder());

		return bundle;
	}

	/**
	 * Returns false when there are no arguments or the key is absent.
	 */
	private boolean getIsAddNewAutoReorder(){
		return ((getArguments() != null) && getArguments().containsKey("AddNewAutoReorder")) ? getArguments().getBoolean("AddNewAutoReorder", false) : false;
	}

	private boolean getIsUpdateAutoReorderRx(){
		return ((getArguments() != null) && getArguments().containsKey("UpdateAutoReorderRx")) ? getArguments().getBoolean("UpdateAutoReorderRx", false) : false;
	}

	/**
	 * A key in the bundle wins, even when it holds false. Only when the key is absent is the
	 * "SaveState" JSON consulted, and malformed JSON or a missing field leaves the result false.
	 */
	public boolean isEditFromCart() {
		boolean editFromCart = false;
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("EditFromCart")){
			editFromCart = bundle.getBoolean("EditFromCart", false);
		} else if (getArguments() != null && getArguments().containsKey("SaveState")) {
			String lensJsonData = getArguments().getString("SaveState");
			if (lensJsonData != null) {
				try {
					JSONObject jsonObject = new JSONObject(lensJsonData);
					if (jsonObject.has("EditFromCart")) {
						editFromCart = jsonObject.getBoolean("EditFromCart");
					}
				} catch (JSONException err) {
				}
			}
		}
		return editFromCart;
	}

	/**
	 * A stored -1 counts as no position. The "SaveState" fallback is used only when the bundle
	 * lacks the key entirely, and the method returns null when neither source yields a value.
	 */
	public EyePosition getEyePosition() {
		EyePosition eyePositionEnum = null;
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("EyePosition")) {
			int eyePosition = bundle.getInt("EyePosition", -1);
			if (eyePosition != -1){
				eyePositionEnum = EyePosition.getFromInt(eyePosition);
			}
		} else if (getArguments() != null && getArguments().containsKey("SaveState")) {
			String lensJsonData = getArguments().getString("SaveState");
			if (lensJsonData != null) {
				try {
					JSONObject jsonObject = new JSONObject(lensJsonData);
					if (jsonObject.has("EyePosition")) {
						eyePositionEnum = EyePosition.getFromInt(jsonObject.getInt("EyePosition"));
					}
				} catch (JSONException err) {
				}
			}
		}
		return eyePositionEnum;
	}

	/**
	 * After validation, exactly one query is chosen by first match, in this order: phone, 5-digit
	 * zip, 2-character state, current-location label. For example, doctor "8015551234" with
	 * location "UT" sends a phone-only query. Doctor "Smith" with "84101" sends getDoctors with
	 * zip "84101" and name "Smith". The progress view stays up until handleDoctorsAvailable calls
	 * setContentShown(true).
	 */
	private void handleSearchClicked() {
		if(areFormFieldsValid()) {
			String stateOrZip = mLocationEditText.getText().toString().trim();
			final String nameClinic = mDoctorClinicPhoneEditText.getText().toString().trim();

			if(isValidPhone(nameClinic)) {
				setContentShown(false);
				hideExtendedSearch();
				RestSingleton.getInstance().getDoctors(nameClinic, null, null, null, null, null, null, null, null, 0, RECORD_COUNT, null);
			}
			else if(stateOrZip.length() == 5 && isInteger(stateOrZip)) {
				setContentShown(false);
				hideExtendedSearch();
				RestSingleton.getInstance().getDoctors(null, null, null, stateOrZip, null, nameClinic, null, null, null, 0, RECORD_COUNT, null);
			}
			else if(stateOrZip.length() == 2 && !isInteger(stateOrZip)) {
				setContentShown(false);
				hideExtendedSearch();
				RestSingleton.getInstance().getDoctors(null, null, stateOrZip, null, null, nameClinic, null, null, null, 0, RECORD_COUNT, null);
			}
			else if(stateOrZip.equals(getString(R.string.current_location))) {
				setContentShown(false);
				// For the current-location case, the form stays visible for 750 ms before it is
				// hidden and the request is sent. The Handler posts to the looper of the calling
				// thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideExtendedSearch();
						// Unlike the zip and state branches, this passes empty strings rather than
						// null for the other filters and sends no coordinates.
						RestSingleton.getInstance().getDoctors("", "", "", "", "", nameClinic, null, null, null, 0, RECORD_COUNT, "");
					}
				}, 750);
			}
		}
	}

	/**
	 * The second doctor check overwrites the first check's label state. A blank doctor field ends
	 * up showing the phone-number message, and any non-blank text clears the label. The location
	 * error applies unless the location is valid or the doctor text is a phone number. Example:
	 * "Smith" with an empty location marks the location, moves focus there and returns false.
	 */
	public boolean areFormFieldsValid() {
		boolean isFormValid = true;
		String stateOrZip = mLocationEditText.getText().toString().trim();
		String doctor = mDoctorClinicPhoneEditText.getText().toString().trim();

		final boolean isPhone = isValidPhone(doctor);
		boolean isClinic = isValidClinic(doctor);

		if (!isClinic) {
			mDoctorClinicPhoneFloatLabel.setErrorEnabled(true);
			mDoctorClinicPhoneFloatLabel.setError(getString(R.string.error_doctor_clinic));
			isFormValid = false;
		} else {
			mDoctorClinicPhoneFloatLabel.setError(null);
			mDoctorClinicPhoneFloatLabel.setErrorEnabled(false);
		}

		if ((!isClinic && !isPhone)) {
			mDoctorClinicPhoneFloatLabel.setErrorEnabled(true);
			mDoctorClinicPhoneFloatLabel.setError(getString(R.string.error_doctor_phone_number));
			isFormValid = false;
		} else {
			mDoctorClinicPhoneFloatLabel.setError(null);
			mDoctorClinicPhoneFloatLabel.setErrorEnabled(false);
		}

		if (!isValidLocation(stateOrZip) && !isPhone) {
			mLocationFloatLabel.setErrorEnabled(true);
			mLocationFloatLabel.setError(getString(R.string.error_location));

			// Focus moves to the location label only when the doctor field passed, so a failing
			// doctor field is not pulled out of focus.
			if (isFormValid) {
				mLocationFloatLabel.clearFocus();
				mLocationFloatLabel.requestFocus();
				isFormValid = false;
			}
		} else {
			mLocationFloatLabel.setError(null);
			mLocationFloatLabel.setErrorEnabled(false);
		}

		return isFormValid;
	}

	/**
	 * A clinic or doctor name is accepted as long as it has non-whitespace characters; content is
	 * not checked further.
	 */
	private boolean isValidClinic(String clinicName) {
		return StringUtils.isNotBlank(clinicName);
	}

	/**
	 * Accepts any non-blank text that is not all-numeric, numbers under 6 digits, and numbers
	 * shaped like a phone number. For example, "Smith" and "80155" pass, and "801555" fails: it is
	 * numeric, has 6 digits and is neither 10 nor 11 long.
	 */
	private boolean isValidDoctorOrPhone(String input) {
		return StringUtils.isNotBlank(input) && (!isLong(input) || input.length() < 6 || ((input.length() == 10 && !input.substring(0,1).equals("1")) || (input.length() == 11 && input.substring(0,1).equals("1"))));
	}

	/**
	 * Examples: "8015551234" passes because it is numeric, 10 long and does not start with "1".
	 * "15551234567" passes the second rule because it is 11 long and starts with "1". The second
	 * rule checks only length and first character. Empty input returns false without calling
	 * substring.
	 */
	private boolean isValidPhone(String input) {
		return (isLong(input) && input.length() == 10 && !input.substring(0,1).equals("1")) || (input.length() == 11 && input.substring(0,1).equals("1"));
	}

	/**
	 * Valid inputs are a 5-character integer such as "84101", a 2-character non-integer such as
	 * "UT", or the exact current-location label.
	 */
	private boolean isValidLocation(String input) {
		return StringUtils.isNotBlank(input) && ((input.length() == 5 && isInteger(input)) || (input.length() == 2 && !isInteger(input)) || input.equals(getString(R.string.current_location)));
	}

	/**
	 * Any parse failure, including empty input, yields false rather than throwing.
	 */
	private boolean isInteger(String input) {
		boolean result = false;
		try {
			Integer.parseInt(input);
			result = true;
		} catch (Exception e) {}
		return result;
	}

	/**
	 * A Long is needed because phone numbers overflow an int: 8015551234 is larger than
	 * 2147483647, so isInteger would reject it.
	 */
	private boolean isLong(String input) {
		boolean result = false;
		try {
			Long.parseLong(input);
			result = true;
		} catch (Exception e) {}
		return result;
	}

	/**
	 * Reverses the doctor field's focus handler. Moving focus to the root view lets the next tap
	 * on the doctor field count as a new focus gain, which reopens the form. This does not restore
	 * the redo overlay or the no-results message; handleDoctorsAvailable manages the message.
	 */
	private void hideExtendedSearch() {
		mContentView.requestFocus();
		mDoctorRecyclerView.setVisibility(View.VISIBLE);
		mExtendedSearchLayout.setVisibility(View.GONE);
		mContinueDivider.setVisibility(View.VISIBLE);
		mContinueButton.setVisibility(View.VISIBLE);
		mDivider.setVisibility(View.VISIBLE);
		InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Content is shown at once. The automatic location search runs only when Play services
		// report SUCCESS; otherwise the user must search through the form.
		setContentShown(true);
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
			findLocation();
		}
		if(App.useAutoFillFields()) {
			// Sample values that pass validation: "test" is non-blank and "UT" is a 2-letter
			// state.
			mDoctorClinicPhoneEditText.setText("test");
			mLocationEditText.setText("UT");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bus replies are delivered only between onResume and onPause, so results that arrive
		// while the fragment is paused never reach these handlers.
		App.bus.register(this);
		TrackingHelper.Companion.trackPage("Doctor Search", null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		App.bus.unregister(this);
	}

	@Subscribe
	public void handleDoctorsAvailable(DoctorsAvailable event) {
		// The adapter and list are updated only while the view exists, because onDestroyView nulls
		// the list.
		if(mAdapter != null && mDoctorRecyclerView != null) {
			mAdapter.setItems(event.doctors);
			mAdapter.notifyDataSetChanged();
			mDoctorRecyclerView.scrollToPosition(0);
			hideExtendedSearch();
		}

		setContentShown(true);
		if(event.doctors == null || event.doctors.size() == 0 && mDoctorClinicPhoneEditText != null && mLocationEditText != null) {
			String doctorName = "";
			if (!mDoctorClinicPhoneEditText.getText().toString().equalsIgnoreCase("")) {
				doctorName = " for: " + mDoctorClinicPhoneEditText.getText().toString();
			}

			String locationName = " in " + mLocationEditText.getText().toString();
			if (mLocationEditText.getText().toString().trim().equalsIgnoreCase(getString(R.string.current_location))) {
				locationName = " at your current location";
			}
			if (mLocationEditText.getText().toString().trim().length() == 0) {
				locationName = "";
			}

			// Example: doctor "Smith" and location "UT" give "No Results found for: Smith in UT".
			// The current-location label gives " at your current location", and an empty location
			// adds no suffix.
			String noResultsFound = "No Results found" + doctorName + locationName;
			if(mNoResultsFoundTextView != null) {
				mNoResultsFoundTextView.setText(noResultsFound);
				mNoResultsFoundTextView.setVisibility(View.VISIBLE);
			}
		}
		else {
			if(mNoResultsFoundTextView != null) {
				mNoResultsFoundTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * There are three paths. If the form is open after a current-location tap, only the field is
	 * filled. If location is enabled and the list is still empty, the method requests permission,
	 * queries an already-connected client, reconnects an existing one, or builds one. Otherwise
	 * the form is hidden. Each client path ends in getLastKnownLocation, either directly or
	 * through onConnected.
	 */
	private void findLocation() {
		if (mExtendedSearchLayout.getVisibility() == View.VISIBLE && mCurrentLocationClicked) {
			mLocationEditText.setText(getResources().getString(R.string.current_location));
			mCurrentLocationClicked = false;
		}
		else if (AndroidUtils.isLocationEnabled(getActivity()) && mAdapter.getItemCount() == 0) {
			// Request code 5025 must match the check in PermissionFragmentResultImpl, or the grant
			// will not restart findLocation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				if (!mWasPermissionRequested){
					mWasPermissionRequested = true;
					((MyActivity)getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
					getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5025);
				}
			} else if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				getLastKnownLocation();
			}
			else if(mGoogleApiClient != null) {
				ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
			}
			else {
				buildGoogleApiClient();
			}
		}
		else {
			hideExtendedSearch();
		}

	}

	public void showLocationServiceAlert() {
		AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
				.setTitle(getString(R.string.location_services_off_title))
				.setMessage(getString(R.string.location_services_off_body))
				.setPositiveButton("Turn On Location", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// "Turn On Location" opens the system location-settings screen, and
						// "Cancel" only closes the dialog.
						getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setCancelable(true)
				.create();

		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	/**
	 * The fragment registers itself for both connection callbacks, so a successful connect leads
	 * to onConnected and then to the coordinate search.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
        ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
	}

	@Override
	public void onConnected(Bundle bundle) {
		getLastKnownLocation();
	}

	public void getLastKnownLocation(){
		if(mGoogleApiClient != null){
			// The fused provider returns a cached fix, which can be null when the device has none.
			// That case shows the location error instead of searching.
			mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation == null){
            }

			if (mLastLocation != null){
				// Latitude and longitude are sent as decimal strings with DEFAULT_RADIUS; every
				// text filter is null.
				RestSingleton.getInstance().getDoctors(null, null, null, null, null, null,
						String.valueOf(mLastLocation.getLatitude()), String.valueOf(mLastLocation.getLongitude()), DEFAULT_RADIUS, 0, RECORD_COUNT, null);
			} else {
				showLocationError();
			}
		}
	}

	/**
	 * A suspended or failed connection triggers nothing, so no automatic search happens and the
	 * form remains available.
	 */
	@Override
	public void onConnectionSuspended(int i) {}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {}

	@Override
	public void setPatientToDelete(Patient patient) {}

	/**
	 * The back stack map is reset first, then Home is opened and Cart on top of it. Saving a
	 * prescription therefore lands the user in the cart with Home beneath.
	 */
	public void patientIsSaved(SavePrescriptionReply reply) {
		App.backStack = new TreeMap<>();

		Bundle arguments = new Bundle();
		arguments.putBoolean("TrackFirstPageView", false);
		FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, arguments, FragmentNavigationManager.NavAnimDirection.NONE);
		FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	public void showLocationError() {
		ActivityUtils.getErrorDialog(getActivity(), getString(R.string.cannot_find_location), getString(R.string.cannot_find_location_body)).show();
	}

	/**
	 * A click highlights the row found by indexOf, which relies on Doctor.equals. A doctor not in
	 * the list sets index -1, which Continue treats as no selection. Touches are forwarded so the
	 * tap position is recorded.
	 */
	public class DoctorListener implements DoctorClickListener {

		public void onDoctorClicked(Doctor doctor) {
			if(mAdapter != null) {
				int index = mAdapter.getItems().indexOf(doctor);
				mAdapter.setHighlightedIndex(index);
			}
		}

		public void onDoctorTouched(View v, MotionEvent event) {
			onTouch(v, event);
		}
	}

	@Subscribe
	public void handleSavePrescriptionReply(SavePrescriptionReply reply) {
		// Only replies tagged with this screen's fixed request id are handled. The same id is
		// passed to savePrescription in handleContinueClicked, so saves started by other screens
		// are ignored.
		if(getRequestId().equals(reply.requestId)) {
			processSavePrescriptionReply(reply);
		}
	}

	private String getRequestId() {
		return "DoctorSearchMapFragment";
	}

	public void processSavePrescriptionReply(SavePrescriptionReply reply) {
		// PrescriptionUtils receives this fragment as its listener and may call patientIsSaved or
		// setPatientToDelete back on it.
		PrescriptionUtils.handleSavePrescriptionReply(reply, this, getEditingPrescriptionId(), isFromRxWallet(), isEdit(), false);
	}

	/**
	 * When nested, the id is read from the parent fragment's arguments, not this fragment's own.
	 * In both branches the fallback is this fragment's own "SaveState" JSON, and the result is
	 * null when neither has the id.
	 */
	public String getEditingPrescriptionId() {
		String editingPrescriptionId = null;
		if (getParentFragment() != null) {
			Bundle bundle = getParentFragment().getArguments();
			if (bundle != null && bundle.containsKey("EditingPrescriptionId")) {
				editingPrescriptionId = bundle.getString("EditingPrescriptionId", null);
			} else if (getArguments() != null && getArguments().containsKey("SaveState")) {
				String lensJsonData = getArguments().getString("SaveState");
				if (lensJsonData != null) {
					try {
						JSONObject jsonObject = new JSONObject(lensJsonData);
						if (jsonObject.has("EditingPrescriptionId")) {
							editingPrescriptionId = jsonObject.getString("EditingPrescriptionId");
						}
					} catch (JSONException err) {
					}
				}
			}
		} else {
			Bundle bundle = getArguments();
			if (bundle != null && bundle.containsKey("EditingPrescriptionId")) {
				editingPrescriptionId = bundle.getString("EditingPrescriptionId", null);
			} else if (getArguments() != null && getArguments().containsKey("SaveState")) {
				String lensJsonData = getArguments().getString("SaveState");
				if (lensJsonData != null) {
					try {
						JSONObject jsonObject = new JSONObject(lensJsonData);
						if (jsonObject.has("EditingPrescriptionId")) {
							editingPrescriptionId = jsonObject.getString("EditingPrescriptionId");
						}
					} catch (JSONException err) {
					}
				}
			}
		}
		return editingPrescriptionId;
	}

	public void handleContinueClicked(Doctor doctor) {
        TrackingHelper.Companion.trackEvent("Doctor Search Map Success", null, null);
        // The doctor is stored on the shared prescription before branching, so every following
        // screen and the save request see it.
        App.newPrescription.doctorId = doctor.doctorId;
		App.newPrescription.doctor = doctor;

		if (!isEdit()) {
			Bundle bundle = getBundleForNextFragment();
			bundle.putBoolean("Edit", isEdit());
			bundle.putBoolean("FromRxWallet", isFromRxWallet());

			// For a new prescription, the campaign flags take precedence, then the auto-reorder
			// update flag; otherwise the auto-reorder choice screen follows.
			if(CampaignHelper.isNoAutoReorderDecisionOneTimeDefault() || CampaignHelper.isNoAutoReorderDecisionAutoReorderDefault()) {
				FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectionFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
			} else if (getIsUpdateAutoReorderRx()){
				FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderQuantityFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
			} else {
				FragmentNavigationManager.navigateToFragment(getActivity(), ChooseAutoReorderFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
			}
		} else if(!CustomerUtils.isTempCustomer() && App.customer.firstName == null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("AddNewAutoReorder", getIsAddNewAutoReorder());
			FragmentNavigationManager.navigateToFragment(getActivity(), CreateCustomerFragment.class, true, bundle, FragmentNavigationManager.NavAnimDirection.FORWARD);
		} else {
			setContentShown(false);
			// The progress view stays up until a SavePrescriptionReply with this request id
			// arrives on the bus.
			RestSingleton.getInstance().savePrescription(App.newPrescription, doctor, getRequestId(), false);
		}
	}

	/**
	 * Unlike isEditFromCart, this reads only the bundle key and has no "SaveState" fallback.
	 */
	public boolean isEdit() {
		boolean edit = false;
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("Edit")) {
			edit = bundle.getBoolean("Edit");
		}
		return edit;
	}

	public boolean isFromRxWallet() {
		boolean fromRxWallet = false;
		Bundle bundle = getArguments();
		if(bundle != null && bundle.containsKey("FromRxWallet")) {
			fromRxWallet = bundle.getBoolean("FromRxWallet");
		}
		return fromRxWallet;
	}

	@Subscribe
	public void handleDeletePrescriptionReply(DeletePrescriptionReply reply) {
		// On success the prescription leaves the cache and navigation resets to Home with Cart on
		// top; on failure only the progress view is removed.
		if(reply.success) {
			PrescriptionUtils.removePrescriptionFromCache(((MyActivity)getActivity()), reply.prescriptionId);

			App.backStack = new TreeMap<>();
			Bundle arguments = new Bundle();
			arguments.putBoolean("TrackFirstPageView", false);

			FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, arguments, FragmentNavigationManager.NavAnimDirection.NONE);
			FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
		}
		else {
			setContentShown(true);
		}
	}

	@Subscribe
	public void handleError(com.welmedex.ecomapp.model.Error error) {
		// Only error code "11168" attached to a DeletePrescriptionReply with a request id opens
		// this dialog. Every other error is ignored by this handler.
		if (error.code != null && error.code.equals("11168") && error.result != null && error.result.result != null && error.result.result instanceof DeletePrescriptionReply && ((DeletePrescriptionReply)error.result.result).requestId != null) {
			android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).setMessage(getString(R.string.editing_rx_force_delete))
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setContentShown(false);
							// The delete is resent for the id from getEditingPrescriptionId with
							// both boolean flags true and a null request id.
							RestSingleton.getInstance().deletePrescription(getEditingPrescriptionId(), true, true, null);
							dialog.cancel();
							setContentShown(true);
						}
					}).create();

			// The content is shown again however the dialog closes, including by back press.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					setContentShown(true);
				}
			});
			alertDialog.show();
		}
	}

	/**
	 * x is the view's left screen edge plus the touch x inside the view, while y is only the
	 * view's top edge. For a view at (100, 800) touched 30 px from its left, x becomes 130 and y
	 * becomes 800. Returning false lets the click listener still fire.
	 */
	public boolean onTouch(View v, MotionEvent motionEvent) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		this.x = loc[0] + motionEvent.getX();
		this.y = loc[1];
		return false;
	}

	@Subscribe
	public void handleCachedRxEvent(CachedRxEvent event) {
		// A cached prescription event resets navigation the same way a successful save does: Home
		// is opened, then Cart on top.
		App.backStack = new TreeMap<>();

		Bundle arguments = new Bundle();
		arguments.putBoolean("TrackFirstPageView", false);
		FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, arguments, FragmentNavigationManager.NavAnimDirection.NONE);
		FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.NONE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContentView = null;
		mRedoSearchOverlay = null;
		mRedoSearchButton = null;
		mDoctorRecyclerView = null;
		mExtendedSearchLayout = null;
		mDoctorClinicPhoneEditText = null;
		mDivider = null;
		mLocationEditText = null;
		mCurrentLocationTextView = null;
		mSearchButton = null;
		mCancelSearchButton = null;
		mNoResultsFoundTextView = null;
		mContinueButton = null;
		mFillerSpace = null;
		mClearDoctorClinicPhoneSearchImageView = null;
		mClearLocationSearchImageView = null;
		mContinueDivider = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGoogleApiClient != null) {
			// Callbacks are unregistered before disconnecting so no connection event reaches a
			// destroyed fragment. Nulling the client makes a later findLocation build a new one.
			mGoogleApiClient.unregisterConnectionCallbacks(this);
			mGoogleApiClient.unregisterConnectionFailedListener(this);
			mGoogleApiClient.disconnect();
			mGoogleApiClient = null;
		}
	}

	/**
	 * A grant reruns findLocation, which now passes the permission check. A denial shows an error
	 * dialog, and an empty result array does nothing.
	 */
	private class PermissionFragmentResultImpl implements PermissionFragmentResult {
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			if (requestCode == 5025 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				findLocation();
			} else if (requestCode == 5025 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
				ActivityUtils.getErrorDialog(getActivity(), getString(R.string.cannot_find_location), getString(R.string.permission_denied_location)).show();
			}
		}
	}
}
