package com.welmedex.ecomapp.model.rest;

import android.location.Location;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.DataResult;
import com.welmedex.ecomapp.model.places.MapResults;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Looks up the parts (postal code ...) of an address the user picked from the autocomplete list;
 * the answer is posted on App.bus as MapResults, marked with the form that asked.
 */
public class PlacesSingleton {

    public enum AddressType {
        BILLING,
        SHIPPING
    }

    interface PlacesService {
        @GET("/places/geocode")
        void geocode(@Query("address") String address, @Query("latlng") String latLng, Callback<DataResult<MapResults>> callback);
    }

    private static PlacesSingleton instance = null;

    public static PlacesSingleton getInstance() {
        if (instance == null) {
            instance = new PlacesSingleton();
        }
        return instance;
    }

    public void getZipcodeFromAddress(String address, AddressType addressType) {
        getZipcodeFromAddress(address, addressType, null);
    }

    /**
     * The last known location, when there is one, helps the lookup pick the nearest match.
     */
    public void getZipcodeFromAddress(String address, final AddressType addressType, Location lastLocation) {
        // With a location, latlng is the location's latitude and longitude joined by a comma.
        // Without one it is null, and Retrofit leaves a null query parameter out of the request.
        String latLng = lastLocation != null ? lastLocation.getLatitude() + "," + lastLocation.getLongitude() : null;
        // A new service proxy is made for each lookup on the shared adapter, so a changed server
        // setting applies here as well.
        RestSingleton.getInstance().getRestAdapter().create(PlacesService.class).geocode(address, latLng, new Callback<DataResult<MapResults>>() {
            @Override
            public void success(DataResult<MapResults> result, Response response) {
                MapResults mapResults = result != null ? result.result : null;
                if (mapResults != null) {
                    // The form type is stamped on the result before posting, so the billing form
                    // and the shipping form each take only their own lookup.
                    mapResults.addressType = addressType;
                    App.bus.post(mapResults);
                }
            }

            // A failed lookup posts nothing, so listeners never hear of it.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
