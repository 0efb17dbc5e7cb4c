/*
 * Validates US shipping addresses and fills in city and state from a ZIP code. isAddressComplete
 * combines null checks with the ZIP and phone checks defined here. setCityAndStateFromZip starts a
 * background task that calls getLocationInfoByPostalCode, a blocking Google Geocoding request. The
 * task reads the returned address components, writes city and state back into the given Address on
 * the main thread, then signals the caller's Handler. Other helpers keep App.customer's address
 * list with the latest address first, and convert or check Braintree PayPal postal addresses.
 */
package com.welmedex.ecomapp.utils;

import android.os.AsyncTask;
import android.os.Handler;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PostalAddress;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Address;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressUtils {

    public static boolean isAddressComplete(ShippingAddress shippingAddress) {
        // shippingAddress.address must be non-null. The state is only null-checked, not matched
        // against validStates. The checks short-circuit, so the phone number is normalized in
        // place only when every earlier check passes.
        if (shippingAddress != null
                && shippingAddress.address.address1 != null
                && shippingAddress.address.city != null
                && shippingAddress.address.firstName != null
                && shippingAddress.address.lastName != null
                && isZipCodeValid(shippingAddress)
                && shippingAddress.address.state != null
                && isPhoneNumberValid(shippingAddress)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isZipCodeValid(ShippingAddress address){
        return isZipCodeValid(address.address);
    }

    public static boolean isZipCodeValid(Address address){
        // Only the length is checked. For example, "12345" passes and "12345-6789" fails.
        return address.postalCode != null && address.postalCode.length() == 5;
    }

    public static boolean isPhoneNumberValid(ShippingAddress address) {
        if (address.phoneNumber != null) {
            // Strips brackets, dashes and spaces and writes the result back into the address, so
            // this check changes the model. Characters 48 to 57 are '0' to '9'. For example,
            // "(555) 123-4567" becomes "5551234567" (10 digits, true), "1-555-123-4567" gives 11
            // digits starting with 1 (true), and "+1 555..." fails on '+'.
            address.phoneNumber = address.phoneNumber.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
            for (int i = 0; i < address.phoneNumber.length(); i++) {
                if (address.phoneNumber.charAt(i) < 48 || address.phoneNumber.charAt(i) > 57) {
                    return false;
                }
            }
            return address.phoneNumber.length() == 10 || (address.phoneNumber.length() == 11 && address.phoneNumber.charAt(0) == '1');
        } else {
            return false;
        }
    }

    /**
     * Same rules as the ShippingAddress overload, but the caller's string is left unchanged.
     */
    public static boolean isPhoneNumberValid(String phoneNumberIn) {
        if (phoneNumberIn != null) {
            String phoneNumber = phoneNumberIn.replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
            for (int i = 0; i < phoneNumber.length(); i++) {
                if (phoneNumber.charAt(i) < 48 || phoneNumber.charAt(i) > 57) {
                    return false;
                }
            }
            return phoneNumber.length() == 10 || (phoneNumber.length() == 11 && phoneNumber.charAt(0) == '1');
        } else {
            return false;
        }
    }

    public static boolean isStateAbbreviationTwoCharacters(ShippingAddress shippingAddress){
        return isStateAbbreviationTwoCharacters(shippingAddress.address);
    }

    public static boolean isStateAbbreviationTwoCharacters(Address address){
        // Only the length is checked. Use isStateValid for a check against the known codes.
        return address.state != null && address.state.length() == 2;
    }

    public static boolean isStateValid(ShippingAddress shippingAddress){
        return isStateValid(shippingAddress.address);
    }

    public static boolean isStateValid(Address address){
        return isStateValid(address.state);
    }

    /**
     * Case-insensitive membership test: "ca" returns true, while "XX", an empty string or null
     * return false.
     */
    public static boolean isStateValid(String state){
        if (StringUtils.isEmpty(state)){
            return false;
        }
        for (int i=0; i< validStates.length; i++){
            if (state.equalsIgnoreCase(validStates[i])){
                return true;
            }
        }

        return false;
    }


    /**
     * US state, territory and armed-forces postal abbreviations accepted by isStateValid.
     */
    private static final String[] validStates = {"AS", "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DC",
            "DE", "FL", "FM", "GA", "GU", "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME",  "MH",
            "MD", "MP", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY", "NC",
            "ND", "OH", "OK", "OR", "PA", "PW", "PR", "VI", "RI", "SC", "SD", "TN", "TX", "UT", "VT",
            "VA", "WA", "WV", "WI", "WY", "AA", "AE", "AP", "PR"};

    public static void setCityAndStateFromZip(Address address, String zip, Handler mHandler){
        // The same zip goes to the constructor and as the second task argument, and onPostExecute
        // applies results only when the two match. The argument order must match the casts in
        // doInBackground: Address, then String, then Handler. The thread-pool executor lets
        // lookups run in parallel instead of queueing on the serial AsyncTask executor.
        new AddressUtils.GetCityStateFromLocalEfficient(zip).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address, zip, mHandler);
    }

    /**
     * Performs a synchronous network call, so it must run off the main thread, where Android
     * throws NetworkOnMainThreadException. Regions are joined with commas, for example ["US","VI"]
     * becomes "US,VI". An I/O or parse failure returns an empty JSONObject, so callers then get a
     * JSONException when reading "results".
     */
    public static JSONObject getLocationInfoByPostalCode(String postal, ArrayList<String> regionList)
    {
        String regionString = org.apache.commons.lang3.StringUtils.join(regionList, ",");
        JSONObject jsonObject = new JSONObject();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://maps.google.com/maps/api/geocode/json?ka&sensor=false&components=postal_code:" + postal + "&region:" + regionString + "&key=" + "YOUR_GOOGLE_MAPS_API_KEY")
                .build();

        try {
            Response response = client.newCall(request).execute();

            try {
                // string() reads the whole body and closes it.
                jsonObject = new JSONObject(response.body().string());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * App.customer must be non-null, and each stored address needs a non-null addressId. Any entry
     * with the same id is removed, then the new address goes in at index 0, so the most recently
     * saved address comes first.
     */
    public static void addToCustomerAddressesOrUpdateIfExists(ShippingAddress address) {
        if( App.customer.shippingAddresses == null ) { App.customer.shippingAddresses = new ArrayList<>(); }

        if( App.customer.shippingAddresses.size() > 0 ) {
            for( ShippingAddress ca : App.customer.shippingAddresses ) {
                if( ca.address.addressId.equals(address.address.addressId)) {
                    App.customer.shippingAddresses.remove(ca);
                    // Stops iterating right after the removal, since continuing a for-each over a
                    // modified ArrayList throws ConcurrentModificationException.
                    break;
                }
            }
        }

        App.customer.shippingAddresses.add(0, address);
    }

    /**
     * isShippingAddress selects the PayPal shipping or billing address, and a null Boolean fails
     * on unboxing. The country is stored as an ISO alpha-2 code. The phone number and address2 are
     * not filled.
     */
    public static Address convertPaypalPostalAddressToAddress(PayPalAccountNonce accountNonce, Boolean isShippingAddress) {
        Address address = new Address();
        address.lastName = accountNonce.getLastName();
        address.firstName = accountNonce.getFirstName();
        PostalAddress paypalAddress = isShippingAddress ? accountNonce.getShippingAddress() : accountNonce.getBillingAddress();
        address.address1 = paypalAddress.getStreetAddress();
        address.state = paypalAddress.getRegion();
        address.city = paypalAddress.getLocality();
        address.country = paypalAddress.getCountryCodeAlpha2();
        address.postalCode = paypalAddress.getPostalCode();

        return address;
    }

    public static boolean isPostalAddressCompleteAddress(PostalAddress address) {
        // True only when all five PayPal fields are non-empty. The name fields are not checked.
        return address != null
                && StringUtils.isNotEmpty(address.getStreetAddress())
                && StringUtils.isNotEmpty(address.getRegion())
                && StringUtils.isNotEmpty(address.getLocality())
                && StringUtils.isNotEmpty(address.getCountryCodeAlpha2())
                && StringUtils.isNotEmpty(address.getPostalCode());
    }

    /**
     * city and state start empty, so onPostExecute leaves the Address unchanged for any field the
     * lookup did not find.
     */
    private static class GetCityStateFromLocalEfficient extends AsyncTask<Object, Void, Void> {
        Address modelAddress;
        String city = "";
        String state = "";
        Handler mHandler;
        String zip;
        String postalCode;

        public GetCityStateFromLocalEfficient(String postalCode){
            this.postalCode = postalCode;
        }

        @Override
        protected Void doInBackground(Object... objects) {
            modelAddress = (Address)objects[0];
            zip = (String)objects[1];
            mHandler = (Handler)objects[2];

            try {
                ArrayList<String> regions = new ArrayList<>();
                regions.add("US");
                regions.add("VI");
                JSONObject jsonObject = AddressUtils.getLocationInfoByPostalCode(zip, regions);
                JSONArray results = jsonObject.getJSONArray("results");
                // Only the first geocoding result is used. An empty or missing results array
                // throws JSONException, which is caught below, leaving city and state empty.
                JSONObject results_0 = results.getJSONObject(0);
                JSONArray addressComponents = results_0.getJSONArray("address_components");

                // The first pass only finds the country, because the second pass reads city and
                // state differently for "VI".
                String countryCode = "";
                for (int i = 0; i < addressComponents.length(); i++) {
                    JSONObject component = addressComponents.getJSONObject(i);

                    List<String> types = new Gson().fromJson(component.getJSONArray("types").toString(), new TypeToken< List<String>>(){}.getType());
                    if (types.contains("country")) {
                        countryCode = component.getString("short_name");
                    }
                }

                for (int i = 0; i < addressComponents.length(); i++) {
                    JSONObject component = addressComponents.getJSONObject(i);

                    List<String> types = new Gson().fromJson(component.getJSONArray("types").toString(), new TypeToken< List<String>>(){}.getType());
                    // For the Virgin Islands, the state is forced to "VI" and the city is taken
                    // from administrative_area_level_1. Elsewhere, the city comes from locality or
                    // neighborhood, and if both appear, the last one in component order wins.
                    if (countryCode.equalsIgnoreCase("VI")) {
                        state = "VI";
                        if (types.contains("administrative_area_level_1")) {
                            city = component.getString("short_name");
                        }
                    } else {
                        if (types.contains("locality") || types.contains("neighborhood")) {
                            city = component.getString("short_name");
                        }
                        if (types.contains("administrative_area_level_1")) {
                            state = component.getString("short_name");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so the Address fields and the Handler are updated there.
            if (postalCode.equals(zip)) {
                if (StringUtils.isNotEmpty(city)) {
                    modelAddress.city = city;
                }

                if (StringUtils.isNotEmpty(state)) {
                    modelAddress.state = state;
                }

                // The Handler gets message 0 whenever the zips match, even if the lookup found
                // neither city nor state.
                mHandler.sendEmptyMessage(0);
            }
        }
    }
}
