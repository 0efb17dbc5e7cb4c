/*
 * Callback invoked with a Places fetch result. It copies the short names of matching address
 * components into the city, zip and state fields of the given fragment. A component matches when
 * one of its type strings equals a name passed to the constructor, ignoring case. Components are
 * scanned in order, so a later match overwrites an earlier one in the same field.
 */
package com.welmedex.ecomapp.fragment

import com.google.android.libraries.places.api.net.FetchPlaceResponse

// Response handler for Google Places API address lookup
internal class AddressLookupResultHandler(
    private val city: String,
    private val fragment: AbstractShippingAddressDetailsFragment,
    private val postalCode: String,
    private val stateAbbrev: String
) :
    Function1<FetchPlaceResponse, Unit> {


    override operator fun invoke(response: FetchPlaceResponse) {
        val addressComponents = response.place.addressComponents
        // With no address components, no field is touched.
        if (null != addressComponents) {
            val asList = addressComponents.asList()
            val elementCount = asList.size
            for (i in 0 until elementCount) {
                val addressComponent = asList[i]
                val components = addressComponent.types
                val arrSize = components.size
                for (y in 0 until arrSize) {
                    val type = components[y]
                    // The three checks are independent rather than else-if. If two constructor
                    // names were equal, one type would fill both fields.
                    if (type.equals(city, true)) {
                        fragment.mCityEditText.setText(addressComponent.shortName)
                    }
                    if (type.equals(postalCode, true)) {
                        fragment.mZipCodeEditText.setText(addressComponent.shortName)
                    }
                    if (type.equals(stateAbbrev, true)) {
                        fragment.mStateEditText.setText(addressComponent.shortName)
                    }
                }
            }
        }
    }
}
