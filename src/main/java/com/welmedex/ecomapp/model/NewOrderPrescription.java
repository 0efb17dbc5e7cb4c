/*
 * Represents one prescription line of a new order, with optional left- and right-eye items,
 * promotions and reorder settings; Gson fills it and it travels between Android components as a
 * Parcelable. The brand checks look at whichever eye items are present, and
 * prepareForSerialization derives isUPP from BrandHelper before the object is written out. equals
 * matches on doctor, both items, prescription id, reorder period and promotions, and turns a
 * NullPointerException from a one-sided null into false. isSubscription treats any positive
 * reorder period as recurring.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmedex.ecomapp.utils.BrandHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewOrderPrescription implements Parcelable {
	@SerializedName("DoctorName")
	public String doctorName;

	@SerializedName("ExamVoucherToken")
	public String examVoucherToken;

	@SerializedName("LeftItem")
	public NewOrderLineItem leftItem;

	@SerializedName("PrescriptionId")
	public String prescriptionId;

	@SerializedName("Promotions")
	public List<Promotion> promotions;

	@SerializedName("AvailablePromotions")
	public List<Promotion> availablePromotions;

	@SerializedName("RightItem")
	public NewOrderLineItem rightItem;

	/**
	 * Days between automatic reorders; 0 is the default when the JSON omits the field, and
	 * isSubscription treats 0 as a one-time order.
	 */
	@SerializedName("ReorderPeriod")
	public int reorderPeriodInDays;

	@SerializedName("ReorderDate")
	public DayMonthYear reorderDate;

	@SerializedName("SavingsTagText")
	public String savingsTagText;

	@SerializedName("CartEnrollText")
	public String cartEnrollText;

	@SerializedName("PromotionDescriptionHtml")
	public String promotionDescriptionHtml;

	@SerializedName("LeftItemIsDiscontinued")
	public boolean leftItemIsDiscontinued;

	@SerializedName("RightItemIsDiscontinued")
	public boolean rightItemIsDiscontinued;

	@SerializedName("PromoTags")
	public ArrayList<String> promoTags = new ArrayList<>();

	@SerializedName("CartDisplayInfo")
	public CartDisplayInfo cartDisplayInfo;

	@SerializedName("AwaitingPrescriptionSubmission")
	public boolean awaitingPrescriptionSubmission;

	@SerializedName("ContactDoctorForParametersApproved")
	public boolean contactDoctorForParametersApproved;

	@SerializedName("NotPrescribedWhenOrdered")
	public boolean examNeeded_NotPrescribedWhenOrdered;

	@SerializedName("MadeToOrder")
	public boolean madeToOrder;

	public int changedSubscriptionDateDaysDifference  = 0;
	public int changedSubscriptionPeriodDaysDifference = 0;
	public int changedAutoReorderDateDaysDifference = 0;
	public int changedAutoReorderPeriodDaysDifference = 0;

	/**
	 * Set by prepareForSerialization from the brands of both items; Gson keys it by the field
	 * name.
	 */
	public boolean isUPP;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel parcel, int i) {
		// The order must mirror the Parcel constructor field for field; booleans are written as
		// one byte, 1 or 0, and read back as true for any non-zero byte.
		parcel.writeString(this.doctorName);
		parcel.writeString(this.examVoucherToken);
		parcel.writeValue(this.leftItem);
		parcel.writeString(this.prescriptionId);
		parcel.writeTypedList(promotions);
		parcel.writeValue(this.rightItem);
		parcel.writeInt(this.reorderPeriodInDays);
		parcel.writeValue(this.reorderDate);
		parcel.writeString(this.savingsTagText);
		parcel.writeString(this.cartEnrollText);
		parcel.writeString(this.promotionDescriptionHtml);
		parcel.writeByte(this.leftItemIsDiscontinued ? (byte) 1 : 0);
		parcel.writeByte(this.rightItemIsDiscontinued ? (byte) 1 : 0);
		parcel.writeList(promoTags);
		parcel.writeValue(this.cartDisplayInfo);
		parcel.writeByte(this.awaitingPrescriptionSubmission ? (byte) 1 : 0);
		parcel.writeByte(this.examNeeded_NotPrescribedWhenOrdered ? (byte) 1 : 0);
	}

	public NewOrderPrescription() {}

	/**
	 * Copies references, so leftItem, rightItem, promotions, reorderDate and cartDisplayInfo are
	 * shared with toClone, and a change to one of those objects shows in both.
	 */
	public NewOrderPrescription(NewOrderPrescription toClone) {
		this.doctorName = toClone.doctorName;
		this.examVoucherToken = toClone.examVoucherToken;
		this.leftItem = toClone.leftItem;
		this.prescriptionId = toClone.prescriptionId;
		this.promotions = toClone.promotions;
		this.rightItem = toClone.rightItem;
		this.reorderPeriodInDays = toClone.reorderPeriodInDays;
		this.reorderDate = toClone.reorderDate;
		this.savingsTagText = toClone.savingsTagText;
		this.cartEnrollText = toClone.cartEnrollText;
		this.promotionDescriptionHtml = toClone.promotionDescriptionHtml;
		this.leftItemIsDiscontinued = toClone.leftItemIsDiscontinued;
		this.rightItemIsDiscontinued = toClone.rightItemIsDiscontinued;
		this.cartDisplayInfo = toClone.cartDisplayInfo;
		this.awaitingPrescriptionSubmission = toClone.awaitingPrescriptionSubmission;
		this.examNeeded_NotPrescribedWhenOrdered = toClone.examNeeded_NotPrescribedWhenOrdered;
	}

	public NewOrderPrescription(android.os.Parcel parcel) {
		this.doctorName = parcel.readString();
		this.examVoucherToken = parcel.readString();
		this.leftItem = (NewOrderLineItem) parcel.readValue(NewOrderLineItem.class.getClassLoader());
		this.prescriptionId = parcel.readString();
		// readTypedList fills an existing list, so the list is created first; promoTags below
		// follows the same rule for readList.
		this.promotions = new ArrayList<>();
		parcel.readTypedList(promotions, Promotion.CREATOR);
		this.rightItem = (NewOrderLineItem) parcel.readValue(NewOrderLineItem.class.getClassLoader());
		this.reorderPeriodInDays = parcel.readInt();
		this.reorderDate = (DayMonthYear) (parcel.readValue(DayMonthYear.class.getClassLoader()));
		this.savingsTagText = parcel.readString();
		this.cartEnrollText = parcel.readString();
		this.promotionDescriptionHtml = parcel.readString();
		this.leftItemIsDiscontinued = parcel.readByte() != 0;
		this.rightItemIsDiscontinued = parcel.readByte() != 0;
		this.promoTags = new ArrayList<>();
		parcel.readList(promoTags, String.class.getClassLoader());
		this.cartDisplayInfo = (CartDisplayInfo) parcel.readValue(CartDisplayInfo.class.getClassLoader());
		this.awaitingPrescriptionSubmission = parcel.readByte() != 0;
		this.examNeeded_NotPrescribedWhenOrdered = parcel.readByte() != 0;
	}

	public static final Parcelable.Creator<NewOrderPrescription> CREATOR
			= new Parcelable.Creator<NewOrderPrescription>() {
		public NewOrderPrescription createFromParcel(android.os.Parcel parcel) {
			return new NewOrderPrescription(parcel);
		}

		public NewOrderPrescription[] newArray(int i) {
			return new NewOrderPrescription[i];
		}
	};

	/**
	 * True when either eye uses either of the two brand ids tested below.
	 */
	public boolean isAquaSoft() {
		return isAquaSoft15Pack() || isAquaSoft30Pack();
	}

	public boolean isAquaSoft15Pack() {
		return (leftItem != null && leftItem.brandId.equals("004627")) // 15 Pack
		|| (rightItem != null && rightItem.brandId.equals("004627")); // 15 Pack
	}

	public boolean isAquaSoft30Pack() {
		return(leftItem != null && leftItem.brandId.equals("005124")) // 30 Pack
				|| (rightItem != null && rightItem.brandId.equals("005124")); // 30 Pack
	}

	/**
	 * Mixed only when both eyes have items with different brand ids, so a single-eye order is
	 * never mixed; needs leftItem.brandId to be non-null when both items exist.
	 */
	public boolean isMixedBrand() {
		return this.leftItem != null && this.rightItem != null && !this.leftItem.brandId.equals(this.rightItem.brandId);
	}

	/**
	 * Prefers the left item's brand, then the right's; with neither set it returns a fixed
	 * fallback string rather than null, so callers can compare the result without a null check.
	 */
	public String nonMixedBrandId() {
		if (this.leftItem != null && this.leftItem.brandId != null) {
			return this.leftItem.brandId;
		} else if (this.rightItem != null && this.rightItem.brandId != null) {
			return this.rightItem.brandId;
		} else {
			return "NoBrandSet";
		}
	}

	/**
	 * Starts from false and ORs in the brand flag of each item that is present, so one UPP brand
	 * on either eye makes isUPP true; call it before serializing so the field matches the current
	 * items.
	 */
	public void prepareForSerialization() {
		isUPP = false;
		if (leftItem != null && leftItem.brandId != null) {
			isUPP |= BrandHelper.getBrandById(leftItem.brandId).isUppProduct;
		}
		if (rightItem != null && rightItem.brandId != null) {
			isUPP |= BrandHelper.getBrandById(rightItem.brandId).isUppProduct;
		}
	}

	@Override
	public boolean equals(Object o) {
		// Doctor names and ids compare case-sensitively, and promotions use List.equals, so order
		// matters there; text fields, discontinued flags, tags and the remaining fields are not
		// compared.
		if (o instanceof NewOrderPrescription) {
			NewOrderPrescription otherNewOrderPrescription = (NewOrderPrescription) o;
			try {
				if (this.doctorName == null && otherNewOrderPrescription.doctorName == null
						|| this.doctorName.equals(otherNewOrderPrescription.doctorName)) {
					if (this.leftItem == null && otherNewOrderPrescription.leftItem == null
							|| this.leftItem.equals(otherNewOrderPrescription.leftItem)) {
						if (this.rightItem == null && otherNewOrderPrescription.rightItem == null
								|| this.rightItem.equals(otherNewOrderPrescription.rightItem)) {
							// Two null prescriptionIds compare as equal; a null id on this side
							// only, throws and the catch yields false.
							if ((this.prescriptionId == null && otherNewOrderPrescription.prescriptionId == null
									|| this.prescriptionId.equals(otherNewOrderPrescription.prescriptionId))
								&& this.reorderPeriodInDays == otherNewOrderPrescription.reorderPeriodInDays) {
								if (this.promotions == null && otherNewOrderPrescription.promotions == null
										|| this.promotions.equals(otherNewOrderPrescription.promotions)) {
									return true;
								}
							}
						}
					}
				}
			} catch (Exception e) { // NullPointerException or any of the .equals may throw an NPE.
				return false;
			}
		}
		return false;
	}

	/**
	 * For example, reorderPeriodInDays 90 gives true and 0 gives false.
	 */
	public boolean isSubscription() {
		return reorderPeriodInDays > 0;
	}
}
