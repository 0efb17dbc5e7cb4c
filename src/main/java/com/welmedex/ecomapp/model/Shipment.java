/*
 * Tracks one shipment: a tracking link, the delivery date text and a list of timestamped delivery
 * events. Gson maps the fields, and the shipment travels between components as a Parcelable.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Shipment implements Parcelable {

    @SerializedName("TrackingUrl")
    public String trackingUrl;
    @SerializedName("DeliveryDate")
    public String deliveryDate;
    @SerializedName("DeliveryEvents")
    public List<DeliveryEvent> deliveryEvents;

    public Shipment() {
    }

    protected Shipment(Parcel in) {
        trackingUrl = in.readString();
        deliveryDate = in.readString();
        // Each DeliveryEvent is Serializable rather than Parcelable, so writeList stores the
        // events with Java serialization, and they are read back here with its class loader. A
        // null list round-trips as null. This read must stay paired with writeList.
        deliveryEvents = in.readArrayList(DeliveryEvent.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(trackingUrl);
        parcel.writeString(deliveryDate);
        parcel.writeList(deliveryEvents);
    }

    public static final Creator<Shipment> CREATOR = new Creator<Shipment>() {
        @Override
        public Shipment createFromParcel(Parcel in) {
            return new Shipment(in);
        }

        @Override
        public Shipment[] newArray(int size) {
            return new Shipment[size];
        }
    };

    /**
     * Serializable so that writeList can put each event into the Parcel.
     */
    public static class DeliveryEvent implements Serializable {
        @SerializedName("DateTime")
        public String dateTime;
    }
}
