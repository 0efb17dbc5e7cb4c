/*
 * A matched insurance beneficiary that Gson fills from its SerializedName keys and that travels as
 * a Parcel or through Java serialization. The Parcel constructor reads the fields in the order
 * writeToParcel writes them: the birth date as three ints and the messages as a string list.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person the insurance lookup matched, with the birth date that confirms the match and the
 * messages that describe their benefit.
 */
public class Beneficiary implements Parcelable, Serializable {

    @SerializedName("MatchId")
    public String matchId;
    @SerializedName("PatientId")
    public String patientId;
    /**
     * A key missing from the JSON leaves each of these int fields at 0.
     */
    @SerializedName("BirthDayOfMonth")
    public int birthDayOfMonth;
    @SerializedName("BirthMonth")
    public int birthMonth;
    @SerializedName("BirthYear")
    public int birthYear;
    @SerializedName("Messages")
    public List<String> messages;

    protected Beneficiary(Parcel in) {
        matchId = in.readString();
        patientId = in.readString();
        birthDayOfMonth = in.readInt();
        birthMonth = in.readInt();
        birthYear = in.readInt();
        // createStringArrayList returns null when writeStringList wrote null, so a null messages
        // list stays null across a Parcel.
        messages = in.createStringArrayList();
    }

    /** The benefit's messages as one text, a blank line between them; "" without any. */
    public String combinedMessage() {
        // Trims each message and drops null or blank ones, so [" a ", null, " ", "b"] gives "a", a
        // blank line, then "b".
        List<String> parts = new ArrayList<>();
        if (messages != null) {
            for (String message : messages) {
                if (message != null && !message.trim().isEmpty()) {
                    parts.add(message.trim());
                }
            }
        }
        return String.join("\n\n", parts);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeString(patientId);
        dest.writeInt(birthDayOfMonth);
        dest.writeInt(birthMonth);
        dest.writeInt(birthYear);
        dest.writeStringList(messages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Beneficiary> CREATOR = new Creator<Beneficiary>() {
        @Override
        public Beneficiary createFromParcel(Parcel in) {
            return new Beneficiary(in);
        }

        @Override
        public Beneficiary[] newArray(int size) {
            return new Beneficiary[size];
        }
    };
}
