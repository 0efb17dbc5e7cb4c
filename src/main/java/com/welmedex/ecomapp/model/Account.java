/*
 * Holds sign-in credentials and session tokens, filled by Gson through the SerializedName keys and
 * carried between components as a Parcel. The Parcel constructor reads the strings back in exactly
 * the order writeToParcel writes them. Adding, removing or reordering a field therefore means
 * changing both methods together; otherwise every later field would be read into the wrong place.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-in credentials and the session the back end hands out for them; passed between the
 * sign-in screens as a Parcel.
 */
public class Account implements Parcelable {

    @SerializedName("UserName")
    public String username;
    @SerializedName("Password")
    public String password;
    @SerializedName("EmailAddress")
    public String emailAddress;
    @SerializedName("CustomerId")
    public String customerId;
    @SerializedName("LoginPin")
    public String loginPin;
    @SerializedName("AutoSignInToken")
    public String autoSignInToken;
    @SerializedName("GigyaUserId")
    public String gigyaUserId;
    @SerializedName("GigyaProvider")
    public String gigyaProvider;
    @SerializedName("FirebaseAddress")
    public String firebaseAddress;
    @SerializedName("SessionToken")
    public String sessionToken;
    @SerializedName("SecureAccessToken")
    public String secureAccessToken;

    /**
     * Gson uses this no-argument constructor when it builds an account from JSON.
     */
    public Account() {
    }

    /**
     * Null strings survive the round trip, because readString returns whatever writeString stored,
     * null included.
     */
    protected Account(Parcel in) {
        username = in.readString();
        password = in.readString();
        emailAddress = in.readString();
        customerId = in.readString();
        loginPin = in.readString();
        autoSignInToken = in.readString();
        gigyaUserId = in.readString();
        gigyaProvider = in.readString();
        firebaseAddress = in.readString();
        sessionToken = in.readString();
        secureAccessToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(emailAddress);
        dest.writeString(customerId);
        dest.writeString(loginPin);
        dest.writeString(autoSignInToken);
        dest.writeString(gigyaUserId);
        dest.writeString(gigyaProvider);
        dest.writeString(firebaseAddress);
        dest.writeString(sessionToken);
        dest.writeString(secureAccessToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this CREATOR field to rebuild an Account from a Parcel, for example
     * from a Bundle argument.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
