/*
 * Drives the doctor-search step of a prescription flow: the user searches by ZIP, state, current
 * location or the visible map area plus a name, clinic or phone, and picks a doctor from a list
 * mirrored by map markers. Search requests go to RestSingleton.getDoctors, and results arrive as a
 * DoctorsAvailable event. That handler fills the adapter, rebuilds the markers and fits the
 * camera. Two inverse hash maps link markers and doctors so a tap in either view highlights the
 * other. The mAutomatedCameraChange flag marks code-driven camera moves, so only user pans raise
 * the redo-search overlay. On continue, the highlighted doctor is copied into App.newPrescription
 * before navigation.
 */
package com.welmedex.ecomapp.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.DoctorAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.BrandParametersEvent;
import com.welmedex.ecomapp.events.BrandsAvailable;
import com.welmedex.ecomapp.events.DoctorsAvailable;
import com.welmedex.ecomapp.events.ValidateBrandResultEvent;
import com.welmedex.ecomapp.listener.DoctorClickListener;
import com.welmedex.ecomapp.model.DeletePrescriptionReply;
import com.welmedex.ecomapp.model.Doctor;
import com.welmedex.ecomapp.model.SavePrescriptionReply;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.ActivityUtils;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.ConnectionUtils;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.InputUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.StringUtils;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.welmedex.ecomapp.view.SimpleDividerItemDecoration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class ProductDetailsMapFragment extends ParameterEntryFragment
    implements GoogleMap.OnCameraChangeListener, GoogleApiClient.ConnectionCallbacks,
               GoogleApiClient.OnConnectionFailedListener, AnimateBack {

  /**
   * Search radius passed to the map-area and last-location searches; the typed ZIP and state
   * searches pass null instead.
   */
  protected static String DEFAULT_RADIUS = "25";

  /**
   * Page size for every getDoctors call in this class; the offset is always 0, so only the first
   * 20 matches are requested.
   */
  protected final int RECORD_COUNT = 20;
  /**
   * Camera target used by setUpMap before any results exist.
   */
  private final LatLng defaultLatLng = new LatLng(40.5080054, -111.9001069);
  private DoctorAdapter mAdapter;
  private View mContentView;

  private TextView mNoResultsFoundTextView;
  private TextView mSearchInstructionsTextView;
  private EditText mDoctorClinicPhoneEditText;
  private TextInputLayout mDoctorClinicPhoneFloatLabel;
  private EditText mLocationEditText;
  private TextInputLayout mLocationFloatLabel;
  private ImageView mUseCurrentLocationImageView, mClearLocationSearchImageView,
      mClearDoctorClinicPhoneSearchImageView;
  private View mSearchButton, mRedoSearchButton;

  private FrameLayout mMapContainer;

  /**
   * Rebuilt together with mMarkersToDoctorsMap in addDoctorPinsToMap, so each marker maps to its
   * doctor and back; list clicks use this direction to find the marker to show.
   */
  private HashMap<Doctor, Marker> mDoctorsToMarkersMap;
  private HashMap<Marker, Doctor> mMarkersToDoctorsMap;

  /**
   * Set by a marker tap or a list click; the deferred onMapLoaded path centres on it instead of
   * fitting all pins.
   */
  private Marker mLastSelectedMarker;

  private View mRedoSearchOverlay;
  private MapView mMapView;
  private GoogleMap mMap;
  /**
   * Set true just before programmatic moveCamera calls and reset to false at the end of every
   * onCameraChange, so exactly one following camera callback is treated as automated.
   */
  private boolean mAutomatedCameraChange = false;
  private RecyclerView mDoctorRecyclerView;
  private View mMapTransparency;

  /**
   * Reset to 0 whenever pins are placed; onCameraChange ignores the first callback after that
   * reset.
   */
  private int mCameraChangeCount;

  private GoogleApiClient mGoogleApiClient;
  private Location mLastLocation;

  /**
   * Limits the runtime location-permission prompt to one request per fragment instance; later
   * calls without permission do nothing.
   */
  private boolean mWasPermissionRequested;

  public ProductDetailsMapFragment() {
    super();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    // The base class inflates the shared parameter-entry layout; the map, list and search fields
    // are looked up inside it.
    mContentView = super.onCreateView(inflater, container, savedInstanceState);

    mContentView.setFocusable(true);
    // Cleared so setUpMapIfNeeded asks the new MapView for a map instead of keeping one bound to a
    // destroyed view.
    mMap = null;
    mContentView.setFocusableInTouchMode(true);

    mMapContainer = (FrameLayout) mContentView.findViewById(R.id.map_container);
    mMapContainer.setVisibility(View.VISIBLE);

    View map = inflater.inflate(R.layout.doctor_search_map_products, null);
    // Index 0 places the map beneath the container's other children, which a FrameLayout draws on
    // top of it.
    mMapContainer.addView(map, 0);

    mMapTransparency = mContentView.findViewById(R.id.map_transparency);
    // Clickable so it absorbs touches meant for the map until notifyParametersAreAllSelected hides
    // it.
    mMapTransparency.setClickable(true);
    mNoResultsFoundTextView = (TextView) mContentView.findViewById(R.id.no_results_found_text_view);
    mSearchInstructionsTextView = (TextView) mContentView.findViewById(R.id.doctor_search_instructions);
    mRedoSearchOverlay = mContentView.findViewById(R.id.search_overlay);
    mRedoSearchButton = mContentView.findViewById(R.id.redo_search_button);
    mRedoSearchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MMLogger.leaveBreadcrumb("Redo Search In This Area");
        // toggleCurrentLocationOn(false) clears the location field, so the map-location label must
        // be written after it; that label later lets handleSearchClicked and validation accept the
        // field.
        toggleCurrentLocationOn(false);
        mLocationEditText.setText(getResources().getString(R.string.map_location));
        String doctorName = mDoctorClinicPhoneEditText.getText().toString().trim();
        // Searches around the current camera centre with DEFAULT_RADIUS and empty strings for the
        // unused filters. This runs without areFormFieldsValid, so an empty name is sent as-is.
        RestSingleton.getInstance()
            .getDoctors("", "", "", "", "", doctorName,
                        String.valueOf(mMap.getCameraPosition().target.latitude),
                        String.valueOf(mMap.getCameraPosition().target.longitude),
                        DEFAULT_RADIUS, 0, RECORD_COUNT, "");
      }
    });

    mSearchButton = mContentView.findViewById(R.id.search_button);

    mSearchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleSearchClicked();
      }
    });

    mMapView = (MapView) mContentView.findViewById(R.id.map);
    // A MapView needs its lifecycle forwarded by the host; its saved state is read from the nested
    // bundle that onSaveInstanceState writes.
    mMapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle("mapViewSaveState") : null);

    mDoctorRecyclerView = (RecyclerView) mContentView.findViewById(R.id.doctor_recyclerview);

    mDoctorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mDoctorRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext()));

    // The adapter is kept on the fragment rather than the view, so results from before a view
    // rebuild are shown again at once instead of the instructions.
    if (mAdapter == null) {
      mAdapter = new DoctorAdapter(new DoctorListener());
    }
    if (mAdapter.getItemCount() > 0) {
      mSearchInstructionsTextView.setVisibility(View.GONE);
      mDoctorRecyclerView.setVisibility(View.VISIBLE);
    }
    mDoctorRecyclerView.setAdapter(mAdapter);

    mDoctorClinicPhoneEditText = (EditText) mContentView.findViewById(R.id.doctor_clinic_phone_edittext);
    // The watcher reads mClearDoctorClinicPhoneSearchImageView and mDoctorClinicPhoneFloatLabel,
    // which are assigned further down in this method.
    mDoctorClinicPhoneEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Visibility changes only on the empty and non-empty transitions. Any edit also clears a
        // validation error left on the field.
        if (s.length() == 0 && mClearDoctorClinicPhoneSearchImageView.getVisibility() == View.VISIBLE) {
          mClearDoctorClinicPhoneSearchImageView.setVisibility(View.GONE);
        } else if (s.length() > 0 && mClearDoctorClinicPhoneSearchImageView.getVisibility() == View.GONE) {
          mClearDoctorClinicPhoneSearchImageView.setVisibility(View.VISIBLE);
        }
        mDoctorClinicPhoneFloatLabel.setError(null);
        mDoctorClinicPhoneFloatLabel.setErrorEnabled(false);
      }
    });
    mDoctorClinicPhoneFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.doctor_clinic_phone_float_label);

    mLocationEditText = (EditText) mContentView.findViewById(R.id.location_edittext);
    mLocationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME search action is consumed; other actions return false so the keyboard's
        // default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          handleSearchClicked();
          handled = true;
        }
        return handled;
      }
    });

    mLocationEditText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() == 0 && mClearLocationSearchImageView.getVisibility() == View.VISIBLE)
          mClearLocationSearchImageView.setVisibility(View.GONE);
        else if (s.length() > 0 && mClearLocationSearchImageView.getVisibility() == View.GONE) {
          mClearLocationSearchImageView.setVisibility(View.VISIBLE);
        }
        mLocationFloatLabel.setError(null);
        mLocationFloatLabel.setErrorEnabled(false);
      }
    });
    mLocationFloatLabel = (TextInputLayout) mContentView.findViewById(R.id.location_float_label);
    mLocationEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // When the field still holds the current-location label, focusing it empties the field and
        // turns the location toggle off so the user can type a ZIP or state.
        if (hasFocus && (mLocationEditText != null) && (mLocationEditText.getText().toString().equals(
            getResources().getString(R.string.current_location)))) {
          mLocationEditText.setText("");
          toggleCurrentLocationOn(false);
        }
      }
    });

    mUseCurrentLocationImageView = (ImageView) mContentView.findViewById(R.id.use_current_location);
    mUseCurrentLocationImageView.setImageDrawable(
        AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_my_location_black_24dp, R.color.baby_blue));
    mUseCurrentLocationImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The button's selected state holds the toggle. Requesting focus on the root, made
        // focusable in touch mode above, moves focus off the edit fields.
        toggleCurrentLocationOn(!mUseCurrentLocationImageView.isSelected());
        mContentView.requestFocus();
      }
    });

    mClearLocationSearchImageView = (ImageView) mContentView.findViewById(R.id.clear_location_search);
    mClearLocationSearchImageView.setImageDrawable(
        AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_cancel_black_18dp, R.color.textview_transparent));
    mClearLocationSearchImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mLocationEditText.setText("");
        // Clearing the location also switches the current-location toggle off, because an empty
        // field no longer names the user's position.
        toggleCurrentLocationOn(false);
      }
    });

    mClearDoctorClinicPhoneSearchImageView = (ImageView) mContentView.findViewById(R.id.clear_doctor_search);
    mClearDoctorClinicPhoneSearchImageView.setImageDrawable(
        AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_cancel_black_18dp, R.color.textview_transparent));
    mClearDoctorClinicPhoneSearchImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mDoctorClinicPhoneEditText.setText("");
      }
    });

    // Without Play Services the map is never requested, so mMap stays null; the current-location
    // button is hidden too.
    if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
      setUpMapIfNeeded(mContentView);
    } else {
      mMapView.setVisibility(View.GONE);
      mUseCurrentLocationImageView.setVisibility(View.GONE);
    }
    return mContentView;
  }

  /**
   * Validates both fields, then sends one of three request shapes keyed on the location text.
   * "84020" (5 chars, parses as int) goes in the ZIP slot. "UT" (2 chars, not an int) goes in the
   * state slot. The current-location or map-location label searches at the camera centre with a
   * null radius. Because parseInt accepts a sign, "-1234" counts as a ZIP. setContentShown(false)
   * is called before each request.
   */
  private void handleSearchClicked() {

    InputUtils.dismissSoftKeyboard(getActivity(), mContentView);
    String zipOrState = mLocationEditText.getText().toString().trim();
    String nameClinic = mDoctorClinicPhoneEditText.getText().toString().trim();

    if (areFormFieldsValid()) {
      if ((zipOrState.length() == 5)
          && isInteger(zipOrState)) {

        setContentShown(false);
        RestSingleton.getInstance().getDoctors(null, null, null, zipOrState, null, nameClinic, null, null, null, 0,
                                               RECORD_COUNT, null);
      } else if ((zipOrState.length() == 2) && !isInteger(zipOrState)) {
        setContentShown(false);
        RestSingleton.getInstance().getDoctors(null, null, zipOrState, null, null, nameClinic, null, null, null, 0,
                                               RECORD_COUNT, null);

      } else if ((zipOrState.equals(getString(R.string.current_location))) || zipOrState.equals(
          getString(R.string.map_location))) {
        setContentShown(false);
        RestSingleton.getInstance()
            .getDoctors("", "", "", "", "", nameClinic,
                        String.valueOf(mMap.getCameraPosition().target.latitude),
                        String.valueOf(mMap.getCameraPosition().target.longitude),
                        null, 0, RECORD_COUNT, "");
      }
    }
  }

  /**
   * Checks both fields every time so both errors show at once. The location must be a 5-digit
   * integer, 2 non-integer characters, or the current-location or map-location label. The
   * name/clinic/phone field must be non-empty. Focus ends
   * on the last field that failed.
   */
  private boolean areFormFieldsValid() {
    boolean isValid = true;
    String zipOrState = mLocationEditText.getText().toString().trim();
    String nameClinic = mDoctorClinicPhoneEditText.getText().toString().trim();
    if (!(StringUtils.isEmpty(zipOrState))) {
      if (((zipOrState.length() == 5) && isInteger(zipOrState)) || ((zipOrState.length() == 2) && !isInteger(
          zipOrState)) || zipOrState.equals(getString(R.string.current_location))
          || zipOrState.equals(getString(R.string.map_location))) {
        isValid = true;
        mLocationFloatLabel.setError(null);
        mLocationFloatLabel.setErrorEnabled(false);
      } else {
        isValid = false;
        mLocationFloatLabel.setErrorEnabled(true);
        mLocationFloatLabel.setError(getResources().getString(R.string.error_location));
        mContentView.requestFocus();
        mLocationEditText.requestFocus();
      }
    } else {
      isValid = false;
      mLocationFloatLabel.setErrorEnabled(true);
      mLocationFloatLabel.setError(getResources().getString(R.string.error_location));
      mContentView.requestFocus();
      mLocationEditText.requestFocus();
    }

    if (StringUtils.isEmpty(nameClinic)) {
      isValid = false;
      mDoctorClinicPhoneFloatLabel.setErrorEnabled(true);
      mDoctorClinicPhoneFloatLabel.setError(getResources().getString(R.string.error_doctor_clinic));
      mContentView.requestFocus();
      mDoctorClinicPhoneEditText.requestFocus();
    } else {
      mDoctorClinicPhoneFloatLabel.setError(null);
      mDoctorClinicPhoneFloatLabel.setErrorEnabled(false);
    }
    return isValid;
  }

  /**
   * Integer.parseInt accepts an optional leading sign and rejects values outside int range. So
   * "-1" is an integer and is refused as a state, while "A1" is accepted as one.
   */
  private boolean isInteger(String input) {
    try {
      Integer.parseInt(input);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * The map arrives asynchronously; once ready it is configured and pins are drawn for any doctors
   * already in the adapter, such as results received before the map loaded.
   */
  private void setUpMapIfNeeded(View inflatedView) {
    if (mMap == null) {
      ((MapView) inflatedView.findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
          mMap = googleMap;
          setUpMap();
          addDoctorPinsToMap();
        }
      });
    }
  }

  private void setUpMap() {
    // Start centered on the default location
    try {
      // Flagged as automated so this initial zoom-13 move does not raise the redo-search overlay.
      mAutomatedCameraChange = true;
      mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 13));
      mMap.getUiSettings().setMapToolbarEnabled(false);
      mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
          // Tapping the map away from a marker dismisses the redo-search overlay without
          // searching.
          mRedoSearchOverlay.setVisibility(View.GONE);
        }
      });

      mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
          mLastSelectedMarker = marker;
          // The marker's doctor is highlighted and scrolled into view. Returning false keeps the
          // map's default marker behaviour of opening the info window and centring the camera.
          Doctor doctor = mMarkersToDoctorsMap.get(marker);
          highlightDoctor(doctor, true);
          return false;
        }
      });
    } catch (NullPointerException e) {
      mMapView.setVisibility(View.GONE);
    }
  }

  private void highlightDoctor(Doctor doctor, boolean scroll) {
    // indexOf returns -1 when the doctor is not in the current list, and that value is passed on
    // unchanged.
    int index = mAdapter.getItems().indexOf(doctor);
    mAdapter.setHighlightedIndex(index);
    if (scroll) {
      mDoctorRecyclerView.scrollToPosition(index);
    }
  }

  // Map stuff

  @Override
  public void onResume() {
    // Each lifecycle callback is forwarded to the MapView; the null checks cover calls that arrive
    // when no view has been created.
    super.onResume();
    if (mMapView != null) {
      mMapView.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mMapView != null) {
      mMapView.onPause();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mMapView != null) {
      mMapView.onDestroy();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (mMapView != null) {
      // The map's state goes into its own bundle, starting as a copy of outState, and is stored
      // under the key that onCreateView reads back.
      Bundle mapViewSaveState = new Bundle(outState);
      mMapView.onSaveInstanceState(mapViewSaveState);
      outState.putBundle("mapViewSaveState", mapViewSaveState);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (mMapView != null) {
      mMapView.onLowMemory();
    }
  }

  /**
   * Subscriber for search results. The adapter is updated even when no view exists, so results
   * survive until onCreateView reattaches it. View work runs only when the list, no-results and
   * instructions views are present.
   */
  @Subscribe
  public void handleDoctorsAvailable(DoctorsAvailable event) {

    if (mAdapter == null) {
      mAdapter = new DoctorAdapter(new DoctorListener());
    }
    mAdapter.setItems(event.doctors);
    mAdapter.notifyDataSetChanged();

    if (mDoctorRecyclerView != null && mNoResultsFoundTextView != null && mSearchInstructionsTextView != null) {
      mDoctorRecyclerView.scrollToPosition(0);
      if (mMarkersToDoctorsMap != null) {
        // Old markers are removed from the map here; the marker maps themselves are replaced in
        // addDoctorPinsToMap.
        for (Marker marker : mMarkersToDoctorsMap.keySet()) {
          marker.remove();
        }
      }

      setContentShown(true);
      // An empty or null result builds a message from the fields. Name "Smith" with location
      // "84020" gives "No Results found for: Smith in 84020". The current-location label gives "No
      // Results found for: Smith at your current location". It returns before adding pins, so the
      // map keeps its last camera with no markers.
      if (event.doctors == null || event.doctors.size() == 0) {
        String doctorClinicPhoneText = "";
        if (!mDoctorClinicPhoneEditText.getText().toString().equalsIgnoreCase("")) {
          doctorClinicPhoneText = " for: " + mDoctorClinicPhoneEditText.getText().toString();
        }

        if ((mLocationEditText != null) && (mDoctorRecyclerView != null)) {
          String locationText = " in " + mLocationEditText.getText().toString();
          if (mLocationEditText.getText().toString().trim().equalsIgnoreCase(getString(R.string.current_location))) {
            locationText = " at your current location";
          }
          String noResultsFoundText = "No Results found" + doctorClinicPhoneText + locationText;

          mNoResultsFoundTextView.setText(noResultsFoundText);
          mNoResultsFoundTextView.setVisibility(View.VISIBLE);
          mDoctorRecyclerView.setVisibility(View.GONE);
        }
        return;
      } else {
        mDoctorRecyclerView.setVisibility(View.VISIBLE);
        mNoResultsFoundTextView.setVisibility(View.GONE);
        mSearchInstructionsTextView.setVisibility(View.GONE);
      }
    }
    addDoctorPinsToMap();
  }

  /**
   * Recreates both marker maps and adds a marker for each doctor with coordinates, skipping any
   * with a null latLong. It then fits the camera to all of them with 48dp padding. Nothing changes
   * if the map is not ready yet; onMapReady calls this again.
   */
  private void addDoctorPinsToMap() {
    if (mMap != null) {
      int numberOfBounds = 0;
      mMarkersToDoctorsMap = new HashMap<>();
      mDoctorsToMarkersMap = new HashMap<>();
      final LatLngBounds.Builder builder = new LatLngBounds.Builder();

      for (Doctor doctor : mAdapter.getItems()) {
        if (doctor.latLong != null) {
          addDoctorMarkerToMap(doctor);
          builder.include(new LatLng(Double.valueOf(doctor.latLong.latitude), Double.valueOf(doctor.latLong.longitude)));
          numberOfBounds++;
        }
      }
      if (numberOfBounds > 0) {
        final LatLngBounds bounds = builder.build();
        final int padding = AndroidUtils.convertDpToPixel(48, getActivity());
        final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        try {
          mAutomatedCameraChange = true;
          mMap.moveCamera(cu);
        } catch (IllegalStateException e) {
          mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
              if (mLastSelectedMarker == null) {
                mMap.moveCamera(cu);
              } else {
                mAutomatedCameraChange = true;
                mMap.moveCamera(CameraUpdateFactory.newLatLng(mLastSelectedMarker.getPosition()));
              }
            }
          });
        }
        // Resetting the count makes onCameraChange skip the first callback, and this class is
        // registered as the listener only once pins exist.
        mCameraChangeCount = 0;
        mMap.setOnCameraChangeListener(ProductDetailsMapFragment.this);
      }
    }
  }

  private Marker addDoctorMarkerToMap(Doctor doctor) {

    Marker doctorMarker = mMap.addMarker(
        new MarkerOptions().position(
            new LatLng(Double.valueOf(doctor.latLong.latitude),
                       Double.valueOf(doctor.latLong.longitude)))
            .title(doctor.getName()));
    mMarkersToDoctorsMap.put(doctorMarker, doctor);
    mDoctorsToMarkersMap.put(doctor, doctorMarker);
    return doctorMarker;
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    mCameraChangeCount++;
    if (mCameraChangeCount > 1) {

      if (!mAutomatedCameraChange && mRedoSearchOverlay.getVisibility() != View.VISIBLE) {
        mRedoSearchOverlay.setVisibility(View.VISIBLE);
        mRedoSearchOverlay.setAlpha(0);
        mRedoSearchOverlay.animate().alpha(100).start();
      }
    }
    mAutomatedCameraChange = false;
  }

  /**
   * Marks the field as the current location, then searches from the device's last location only
   * while the list is empty; with results already present it just redraws the pins. When location
   * services are off, the current-location button is hidden.
   */
  private void findLocation() {
    toggleCurrentLocationOn(true);
    mLocationEditText.setText(getResources().getString(R.string.current_location));

    if (AndroidUtils.isLocationEnabled(getActivity())) {
      if (mAdapter.getItemCount() == 0) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (getActivity().checkSelfPermission(
              Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request code 5025 must match the check in PermissionFragmentResultImpl, which the
            // activity receives through setPermissionFragmentResult.
            if (!mWasPermissionRequested) {
              mWasPermissionRequested = true;
              ((MyActivity)getActivity()).setPermissionFragmentResult(new PermissionFragmentResultImpl());
              getActivity().requestPermissions(new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                                               5025);
            }
          } else {
            // A connected client reads the last location now. An existing unconnected client is
            // connected, and onConnected then reads it. Otherwise a client is built and connected.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
              getLastKnownLocation();
            } else if (mGoogleApiClient != null) {
              ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
            } else {
              buildGoogleApiClient();
            }
          }
        } else {
          if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            getLastKnownLocation();
          } else if (mGoogleApiClient != null) {
            ConnectionUtils.safeConnectGoogleApiClient(getActivity(), mGoogleApiClient);
          } else {
            buildGoogleApiClient();
          }
        }
      } else {
        addDoctorPinsToMap();
      }
    } else {
      mUseCurrentLocationImageView.setVisibility(View.GONE);
    }
  }

  /**
   * Receives the permission result from the activity. A grant calls findLocation again, which now
   * takes the granted branch. A denial shows an error dialog, and other request codes are ignored.
   */
  private class PermissionFragmentResultImpl implements PermissionFragmentResult {

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
      // An interrupted request delivers no results
      if (grantResults.length == 0) {
        return;
      }

      if (requestCode == 5025 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        findLocation();
      } else if (requestCode == 5025 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
        ActivityUtils.getErrorDialog(getActivity(), getString(R.string.cannot_find_location),
                                     getString(R.string.permission_denied_location)).show();
      }
    }
  }

  /**
   * Dialog whose positive button opens the system location settings; either button, a back press
   * or an outside touch closes it.
   */
  public void showLocationServiceAlert() {
    final AlertDialog alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
        .setTitle(getString(R.string.location_services_off_title))
        .setMessage(getString(R.string.location_services_off_body))
        .setPositiveButton("Turn On Location", new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
            getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
          }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int id) {
            dialog.cancel();
          }
        }).setCancelable(true).create();

    alert.setCanceledOnTouchOutside(true);
    alert.show();
  }

  /**
   * Registers this fragment for both connection callbacks, so a successful connect leads to
   * onConnected and then the last-location lookup.
   */
  @SuppressWarnings("deprecation")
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

  /**
   * The fused provider returns null when no location is known, which shows the
   * cannot-find-location dialog. Otherwise it searches with no name filter around that point
   * within DEFAULT_RADIUS. Unlike the other searches, setContentShown(false) is not called here.
   */
  @SuppressWarnings("deprecation")
  public void getLastKnownLocation() {
    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    if (mLastLocation == null) {
    }

    if (mLastLocation != null) {
      RestSingleton.getInstance().getDoctors(null, null,
                                             null, null, null, null,
                                             String.valueOf(mLastLocation.getLatitude()),
                                             String.valueOf(mLastLocation.getLongitude()),
                                             DEFAULT_RADIUS, 0, RECORD_COUNT, null);
    } else {
      showLocationError();
    }
  }

  /**
   * Both connection callbacks are empty, so a suspended or failed connection produces neither a
   * search nor an error.
   */
  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  /**
   * Used to match SavePrescriptionReply events: only replies whose requestId equals this class's
   * simple name reach the base handler.
   */
  public String getRequestId() {
    return ProductDetailsMapFragment.class.getSimpleName();
  }

  /**
   * Handles list rows. A click highlights without scrolling, since the row is already on screen.
   * When the map exists it opens the matching marker's info window and centres the camera, flagged
   * as automated so the overlay stays hidden.
   */
  public class DoctorListener implements DoctorClickListener {

    @Override
    public void onDoctorTouched(View v, MotionEvent event) {

    }

    @Override
    public void onDoctorClicked(Doctor doctor) {
      highlightDoctor(doctor, false);
      if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS
          && mDoctorsToMarkersMap != null) {
        Marker marker = mDoctorsToMarkersMap.get(doctor);
        if (marker != null && mMap != null) {
          mLastSelectedMarker = marker;
          marker.showInfoWindow();
          mAutomatedCameraChange = true;
          mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
      }
    }
  }

  public void showLocationError() {
    ActivityUtils.getErrorDialog(getActivity(),
                                 getString(R.string.cannot_find_location),
                                 getString(R.string.cannot_find_location_body)).show();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
      findLocation();
    }
  }

  /**
   * After the base parameter check passes, the highlighted row is copied into the shared
   * App.newPrescription. With no highlight (index -1) any doctor already stored there is kept.
   * Only when none is stored at all does a dialog block continuing.
   */
  @Override
  public void continueButtonClicked() {
    if (areParametersSelected(true)) {
      if (mAdapter.getHighlightedIndex() > -1) {
        App.newPrescription.doctor = mAdapter.getItems().get(mAdapter.getHighlightedIndex());
        App.newPrescription.doctorId = App.newPrescription.doctor.doctorId;
      }
      if(App.newPrescription.doctor == null){
        new AlertDialog.Builder(getActivity())
            .setTitle("Select a doctor")
            .setMessage("You must select a doctor to continue.")
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .create()
            .show();
      }else {
        super.continueButtonClicked();
      }
    }
  }

  /**
   * Picks the next screen. Either no-auto-reorder campaign setting leads to quantity selection.
   * Otherwise the UpdateAutoReorderRx argument chooses between the auto-reorder quantity screen
   * and the auto-reorder choice screen.
   */
  @Override
  public void continueToDoctor() {
    setContentShown(true);
    if (CampaignHelper.isNoAutoReorderDecisionOneTimeDefault() || CampaignHelper.isNoAutoReorderDecisionAutoReorderDefault()) {
      FragmentNavigationManager.navigateToFragment(getActivity(), QuantitySelectionFragment.class, true,
                                                   getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
    } else {
      if (getIsUpdateAutoReorderRx()) {
        FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderQuantityFragment.class, true,
                                                     getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
      } else {
        FragmentNavigationManager.navigateToFragment(getActivity(), ChooseAutoReorderFragment.class, true,
                                                     getBundleForNextFragment(), FragmentNavigationManager.NavAnimDirection.FORWARD);
      }
    }
  }

  private boolean getIsUpdateAutoReorderRx() {
    // Missing arguments or a missing key both count as false.
    if (getArguments() != null && getArguments().containsKey("UpdateAutoReorderRx")) {
      return getArguments().getBoolean("UpdateAutoReorderRx", false);
    }
    return false;
  }

  /**
   * These overrides forward the bus events to the base class unchanged, except the save reply,
   * which is filtered by getRequestId.
   */
  @Subscribe
  @Override
  public void handleBrandsAvailable(BrandsAvailable event) {
    super.handleBrandsAvailable(event);
  }

  @Subscribe
  @Override
  public void handleBrandParametersEvent(BrandParametersEvent event) {
    super.handleBrandParametersEvent(event);
  }

  @Subscribe
  @Override
  public void brandResultReceived(ValidateBrandResultEvent brandResult) {
    super.brandResultReceived(brandResult);
  }

  @Subscribe
  @Override
  public void handleSavePrescriptionReply(SavePrescriptionReply reply) {
    if (getRequestId().equals(reply.requestId)) {
      super.handleSavePrescriptionReply(reply);
    }
  }

  @Subscribe
  @Override
  public void handleDeletePrescriptionReply(DeletePrescriptionReply reply) {
    super.handleDeletePrescriptionReply(reply);
  }

  @Subscribe
  @Override
  public void handleError(com.welmedex.ecomapp.model.Error error) {
    super.handleError(error);
  }

  /**
   * Tints the icon blue when on and transparent when off, and stores the state as the view's
   * selected flag, which the next click inverts. It also overwrites the location field, so turning
   * it off erases whatever the user typed.
   */
  public void toggleCurrentLocationOn(boolean locationIsOn) {
    int drawableColorId;

    if (locationIsOn) {
      drawableColorId = R.color.baby_blue;
    } else {
      drawableColorId = R.color.textview_transparent;
    }

    mUseCurrentLocationImageView.setImageDrawable(
        AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_my_location_black_24dp, drawableColorId));

    mUseCurrentLocationImageView.setSelected(locationIsOn);

    if (locationIsOn) {
      mLocationEditText.setText(getResources().getString(R.string.current_location));
    } else {
      mLocationEditText.setText("");
    }
  }

  @Override
  protected void notifyParametersAreAllSelected() {
    // Hiding the overlay lets touches reach the map once every parameter is chosen; the page view
    // is also reported to tracking here.
    mMapTransparency.setVisibility(View.GONE);
    TrackingHelper.Companion.trackPage("Doctor Search", null, null);
  }
}
