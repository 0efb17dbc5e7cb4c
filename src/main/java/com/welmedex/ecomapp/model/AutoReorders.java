/*
 * Wraps the server's list of auto reorders, so Gson can parse the whole list at once and it can
 * travel as a single Parcelable.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AutoReorders implements Parcelable {
    
    @SerializedName("AutoReorders")
    public List<AutoReorder> reorderList;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(reorderList);
    }
    
    public static final Parcelable.Creator<AutoReorders> CREATOR
            = new Parcelable.Creator<AutoReorders>() {
        
        public AutoReorders createFromParcel(Parcel in) {
            return new AutoReorders(in);
        }
        
        public AutoReorders[] newArray(int size) {
            return new AutoReorders[size];
        }
    };
    
    public AutoReorders(Parcel in) {
        // readTypedList fills a list that the caller supplies, so an empty ArrayList is created
        // first, and each element is rebuilt through AutoReorder.CREATOR.
        reorderList = new ArrayList<>();
        in.readTypedList(reorderList, AutoReorder.CREATOR);
    }
    
    public AutoReorders() {
    }
}
