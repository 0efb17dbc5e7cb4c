/*
 * Shows the selected doctor's clinic name, phone and location on a card with call, text,
 * add-contact and map actions. Every value is read from App.selectedDoctor, so it must be set
 * before the view is created. The embedded MapView is driven by hand: state saved in onCreate is
 * passed to its onCreate and each lifecycle callback forwards to it. The map arrives
 * asynchronously; once ready a marker is placed, and a tap on the map or marker opens an external
 * maps app through a geo: URI.
 */
package com.welmedex.ecomapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.MMLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class DoctorCardFragment extends Fragment {
    /**
     * Null until getMapAsync delivers the map; setUpMap runs only after it is set.
     */
    private GoogleMap mMap;
    private TextView doctorNameTV;
    private TextView phoneTV;
    private Button createContact;
    private ImageButton textMessageDoctor;
    private View callDoctor;
    /**
     * Saved instance state from onCreate, later handed to the MapView so it can restore itself.
     */
    private Bundle mBundle;
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent; the fragment framework attaches the returned view.
        View mContentView = inflater.inflate(R.layout.doctor_card, null, false);
        doctorNameTV = (TextView) mContentView.findViewById(R.id.doctor_name);
        doctorNameTV.setText(App.selectedDoctor.clinicName);
        phoneTV = (TextView) mContentView.findViewById(R.id.phone);
        // A null number leaves the phone text empty instead of being formatted.
        phoneTV.setText(App.selectedDoctor.phoneNumber != null ? PhoneNumberUtils.formatNumber(App.selectedDoctor.phoneNumber) : null);

        textMessageDoctor = (ImageButton) mContentView.findViewById(R.id.text_message_button);

        // Without telephony no call or text handlers are attached, and only the text button and
        // the divider are hidden.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            callDoctor = mContentView.findViewById(R.id.call_doctor);
            callDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { callDoctor(); }
            });
            textMessageDoctor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { textDoctor(); }
            });
        } else {
            mContentView.findViewById(R.id.divider_vertical).setVisibility(View.GONE);
            textMessageDoctor.setVisibility(View.GONE);
        }

        createContact = (Button) mContentView.findViewById(R.id.createContact);
        createContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { createContact(); }
        });

        try {
            // A failure to initialize maps is ignored and the view is still built.
            MapsInitializer.initialize(this.getActivity());
        } catch (Exception e) { // Blank catch
        }

        mMapView = (MapView) mContentView.findViewById(R.id.map);
        // mBundle holds what onSaveInstanceState wrote through mMapView.onSaveInstanceState, so
        // the map restores its own state after recreation.
        mMapView.onCreate(mBundle);

        setUpMapIfNeeded(mContentView);

        return mContentView;
    }

    private void createContact() {
        try {
            // Opens the system insert-contact screen through a chooser; phone and postal address
            // are added only when present.
            Intent addToAddressBookIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
            addToAddressBookIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);

            addToAddressBookIntent.putExtra(ContactsContract.Intents.Insert.NAME, App.selectedDoctor.clinicName);

            if (App.selectedDoctor.phoneNumber != null)
                addToAddressBookIntent.putExtra(ContactsContract.Intents.Insert.PHONE, App.selectedDoctor.phoneNumber);

            if (App.selectedDoctor.address != null)
                addToAddressBookIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, App.selectedDoctor.address.toString());

            startActivity(Intent.createChooser(addToAddressBookIntent, "Add to address book"));
        } catch (ActivityNotFoundException activityException) {
            Log.e("ContactUsFragment", "Add to address book failed", activityException);
        }
    }

    private void textDoctor() {
        try {
            Uri smsToUri = Uri.parse("smsto:" + App.selectedDoctor.phoneNumber);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            // If no app can handle the smsto: URI the exception is swallowed and nothing happens.
            startActivity(intent);
        } catch (ActivityNotFoundException hopelessBecauseThereIsNoAppToHandleThis) {
            // Blank catch
        }
    }

    private void callDoctor() {
        try {
            // ACTION_DIAL only fills in the dialer, so the user still confirms the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            String phoneNumber = App.selectedDoctor.phoneNumber;
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        } catch (ActivityNotFoundException hopelessBecauseThereIsNoAppToHandleThis) {
            // Blank catch
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
    }

    /**
     * The map arrives once it is ready, and the listeners are set only then.
     */
    private void setUpMapIfNeeded(View inflatedView) {
        // Requests the map once; the callback stores it and adds the marker and listeners.
        if (mMap == null) {
            ((com.google.android.gms.maps.MapView) inflatedView.findViewById(R.id.map)).getMapAsync(googleMap -> {
                mMap = googleMap;
                setUpMap();
            });
        }
    }

    private void setUpMap() {
        try {
            // Null coordinates make Double.valueOf throw NullPointerException, which hides the map
            // view; otherwise the camera centres on the marker at zoom 13.
            Marker doctorMarker = mMap.addMarker(new MarkerOptions().position(
                            new LatLng(Double.valueOf(App.selectedDoctor.latLong.latitude),
                                    Double.valueOf(App.selectedDoctor.latLong.longitude)))
                            .title(App.selectedDoctor.clinicName)
            );
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(doctorMarker.getPosition(), 13));
        } catch (NullPointerException nullPointerException) {
            mMapView.setVisibility(View.GONE);
        }

        // The listeners are set even when the map view was hidden above.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                goToMap();
            }
        });

        // A marker tap opens the same external map as a tap anywhere on the map.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                goToMap();
                return true; // default behavior isn't to be executed in this case
            }
        });
    }

    public void goToMap() {
        // All four null checks guard the conversions below; if any fails the tap does nothing.
        if (App.selectedDoctor != null && App.selectedDoctor.latLong != null && App.selectedDoctor.latLong.latitude != null && App.selectedDoctor.latLong.longitude != null) {
            double latitude = Double.valueOf(App.selectedDoctor.latLong.latitude);
            double longitude = Double.valueOf(App.selectedDoctor.latLong.longitude);
            String doctorClinicName = App.selectedDoctor.getName();
            String uri = "geo:" + latitude + "," + longitude;
            // A missing address gives an empty query.
            String customQuery = App.selectedDoctor.address != null ? App.selectedDoctor.address.toString() : "";
            String customQueryEncoded = Uri.encode(customQuery);
            // For latitude 40.5, longitude -73.9 and an address whose toString is "1 Main St", the
            // URI becomes "geo:40.5,-73.9?q=1%20Main%20St&z=13".
            uri += "?q=" + customQueryEncoded + "&z=13";

            MMLogger.logInfo("Contacts1800", uri);

            Uri someUri = Uri.parse(uri);
            Intent intent = new Intent( Intent.ACTION_VIEW, someUri);
            try {
                // Starts the activity only when at least one installed app can handle the geo:
                // intent.
                if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    startActivity(intent);
                }
            } catch (Exception e) { // Fail silently if no app that handles this
                // Blank catch
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to it to draw and release its resources.
        mMapView.onResume();
        getActivity().setTitle(R.string.doctor_info);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover callbacks that run when onCreateView never created the map view.
        if (mMapView != null)
            mMapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null)
            mMapView.removeAllViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the map's state into outState, which onCreate later receives as mBundle.
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null)
            mMapView.onLowMemory();
    }
}
