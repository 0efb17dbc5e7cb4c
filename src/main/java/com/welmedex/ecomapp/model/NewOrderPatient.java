/*
 * Holds one patient's part of a new order, filled by Gson from the keyed JSON names and passed
 * between Android components as a Parcelable. The duration methods look only at the first
 * prescription: each eye's per-unit brand days come from BrandHelper and are multiplied by that
 * eye's quantity, and the min and max helpers choose between the two eyes. equals compares names
 * case-insensitively, ids exactly and prescriptions as unordered collections, and turns a
 * NullPointerException from a one-sided null into false. The copy constructor duplicates each
 * prescription so a copy's list can be edited separately.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmedex.ecomapp.utils.BrandHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewOrderPatient implements Parcelable {


	@SerializedName("FirstName")
	public String firstName;

	@SerializedName("LastName")
	public String lastName;

	@SerializedName("Prescriptions")
	public List<NewOrderPrescription> newOrderPrescriptions;

	@SerializedName("MatchId")
	public String matchId;

	@SerializedName("PatientId")
	public String patientId;

	@SerializedName("PatientInsuranceInformation")
	public PatientInsuranceInformation patientInsuranceInformation;

	@SerializedName("MemberSearchToken")
	public String memberSearchToken;
	
	@Override
	public boolean equals(Object o) {
		// A field that is null here but set on the other side throws a NullPointerException, which
		// ends in the catch below; a null on the other side only makes equals or equalsIgnoreCase
		// return false. patientInsuranceInformation and memberSearchToken are not compared.
		if (o instanceof NewOrderPatient) {
			NewOrderPatient otherNewOrderPatient = (NewOrderPatient) o;
			try {
				if (this.firstName == null && otherNewOrderPatient.firstName == null
						|| this.firstName.equalsIgnoreCase(otherNewOrderPatient.firstName)) {
					if (this.lastName == null && otherNewOrderPatient.lastName == null
							|| this.lastName.equalsIgnoreCase(otherNewOrderPatient.lastName)) {
						// containsAll in both directions ignores order and repeat counts, so [a,
						// a, b] matches [b, a].
						if (this.newOrderPrescriptions == null && otherNewOrderPatient.newOrderPrescriptions == null
								|| this.newOrderPrescriptions.containsAll(otherNewOrderPatient.newOrderPrescriptions)
								&& otherNewOrderPatient.newOrderPrescriptions.containsAll(this.newOrderPrescriptions)) {
							if (this.matchId == null && otherNewOrderPatient.matchId == null
									|| this.matchId.equals(otherNewOrderPatient.matchId)) {
								if (this.patientId == null && otherNewOrderPatient.patientId == null
										|| this.patientId.equals(otherNewOrderPatient.patientId)) {
									return true;
								}
							}
						}
					}

				}
			} catch (NullPointerException e) {
				return false; // If they're not both null, and both don't have the same exact value for a member, they're not equal.
			}
		}
		return false;
	}

	/**
	 * Uses the per-unit brand days of the first prescription's two eyes; an eye whose product
	 * comes to 0 days is left out of the choice.
	 */
	public int getMinDurationInDays() {
		return getMinDurationInDays(getLeftBrandDurationInDays(), getRightBrandDurationInDays());
	}

	public int getMaxDurationInDays() {
		return getMaxDurationInDays(getLeftBrandDurationInDays(), getRightBrandDurationInDays());
	}

	/**
	 * Days one unit of the first prescription's left-eye brand lasts, from BrandHelper; 0 when
	 * there are no prescriptions or no left item.
	 */
	private int getLeftBrandDurationInDays() {
		if (newOrderPrescriptions != null && newOrderPrescriptions.size() > 0) {
			return newOrderPrescriptions.get(0).leftItem != null ? BrandHelper.getBrandById(newOrderPrescriptions.get(0).leftItem.brandId).duration.getDurationInDaysPerQuantity() : 0;
		} else {
			return 0;
		}
	}

	private int getRightBrandDurationInDays() {
		if (newOrderPrescriptions != null && newOrderPrescriptions.size() > 0) {
			return newOrderPrescriptions.get(0).rightItem != null ? BrandHelper.getBrandById(newOrderPrescriptions.get(0).rightItem.brandId).duration.getDurationInDaysPerQuantity() : 0;
		} else {
			return 0;
		}
	}

	/**
	 * Each eye's days are quantity times per-unit days; when both are positive the smaller wins,
	 * otherwise the non-zero one is returned, or 0. Example: left 2 × 30 = 60 and right 1 × 90 =
	 * 90 give 60; with no right item the result is also 60. Expects newOrderPrescriptions to hold
	 * at least one entry.
	 */
	public int getMinDurationInDays(int leftBrandDurationInDays, int rightBrandDurationInDays) {
		int leftQuantity = newOrderPrescriptions.get(0).leftItem == null ? 0 : newOrderPrescriptions.get(0).leftItem.quantity;
		int rightQuantity = newOrderPrescriptions.get(0).rightItem == null ? 0 : newOrderPrescriptions.get(0).rightItem.quantity;
		int durationLeft = leftQuantity * leftBrandDurationInDays;
		int durationRight = rightQuantity * rightBrandDurationInDays;
		return durationLeft > 0 && durationRight > 0 ? Math.min(durationLeft, durationRight) : (durationLeft > 0 ? durationLeft : durationRight);
	}

	/**
	 * Same selection as the min variant but keeps the larger value: 60 and 90 give 90, and 60 and
	 * 0 give 60.
	 */
	public int getMaxDurationInDays(int leftBrandDurationInDays, int rightBrandDurationInDays) {
		int leftQuantity = newOrderPrescriptions.get(0).leftItem == null ? 0 : newOrderPrescriptions.get(0).leftItem.quantity;
		int rightQuantity = newOrderPrescriptions.get(0).rightItem == null ? 0 : newOrderPrescriptions.get(0).rightItem.quantity;
		return leftQuantity * leftBrandDurationInDays > 0 && rightQuantity * rightBrandDurationInDays > 0
				? Math.max(leftQuantity * leftBrandDurationInDays, rightQuantity * rightBrandDurationInDays)
				: (leftQuantity * leftBrandDurationInDays > 0 ? leftQuantity * leftBrandDurationInDays : rightQuantity * rightBrandDurationInDays);
	}

	public int getRightEyeDurationInDays() {
		// A null list, first prescription or right item raises a NullPointerException and yields
		// 0.
		try {
			return newOrderPrescriptions.get(0).rightItem.quantity * getRightBrandDurationInDays();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public int getLeftEyeDurationInDays() {
		try {
			return newOrderPrescriptions.get(0).leftItem.quantity * getLeftBrandDurationInDays();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel, int i) {
		// The write order must match the read order in the Parcel constructor exactly; a new field
		// goes at the same position in both.
		parcel.writeString(this.firstName);
		parcel.writeString(this.lastName);
		parcel.writeTypedList(newOrderPrescriptions);
		parcel.writeString(this.matchId);
		parcel.writeString(this.patientId);
		parcel.writeValue(this.patientInsuranceInformation);
		parcel.writeString(this.memberSearchToken);
	}

	public NewOrderPatient() {
	}

	public NewOrderPatient(android.os.Parcel parcel) {
		this.firstName = parcel.readString();
		this.lastName = parcel.readString();
		// readTypedList fills an existing list, so the list is created first.
		this.newOrderPrescriptions = new ArrayList<>();
		parcel.readTypedList(newOrderPrescriptions, NewOrderPrescription.CREATOR);
		this.matchId = parcel.readString();
		this.patientId = parcel.readString();
		this.patientInsuranceInformation = (PatientInsuranceInformation) parcel.readValue(
				PatientInsuranceInformation.class.getClassLoader());
		this.memberSearchToken = parcel.readString();
	}

	public NewOrderPatient(NewOrderPatient toClone) {
		this.firstName = toClone.firstName;
		this.lastName = toClone.lastName;
		// Each prescription goes through its own copy constructor, so the lists are independent,
		// while patientInsuranceInformation below is shared by reference. Requires toClone's
		// prescription list to be non-null.
		this.newOrderPrescriptions = new ArrayList<>();
		for(NewOrderPrescription newOrderPrescription : toClone.newOrderPrescriptions) {
			this.newOrderPrescriptions.add(new NewOrderPrescription(newOrderPrescription));
		}
		this.matchId = toClone.matchId;
		this.patientId = toClone.patientId;
		this.patientInsuranceInformation = toClone.patientInsuranceInformation;
		this.memberSearchToken = toClone.memberSearchToken;
	}

	public static final Parcelable.Creator<NewOrderPatient> CREATOR
			= new Parcelable.Creator<NewOrderPatient>() {
		public NewOrderPatient createFromParcel(android.os.Parcel parcel) {
			return new NewOrderPatient(parcel);
		}

		public NewOrderPatient[] newArray(int i) {
			return new NewOrderPatient[i];
		}
	};

	/**
	 * Adds up left and right quantities over every prescription, skipping missing items; an empty
	 * list totals 0 and counts as zero quantity.
	 */
	public boolean hasZeroQuantity() {
		int totalQuantity = 0;
		for(NewOrderPrescription rx : newOrderPrescriptions) {
			if (rx.leftItem != null) {
				totalQuantity += rx.leftItem.quantity;
			}
			if (rx.rightItem != null) {
				totalQuantity += rx.rightItem.quantity;
			}
		}
		return totalQuantity == 0;
	}
}
