// Stands in for Play Services Identity (com.google.android.gms.identity.intents, the old address picker; not served):
// a request for the user's address.
package com.google.android.gms.identity.intents;

public final class UserAddressRequest {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public UserAddressRequest build() {
            return new UserAddressRequest();
        }
    }
}
