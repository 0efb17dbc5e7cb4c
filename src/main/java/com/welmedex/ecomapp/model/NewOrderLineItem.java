/*
 * Carries a lens line between the server, through Gson's SerializedName keys, and Android
 * components, through Parcelable. writeToParcel and the Parcel constructor must list the fields in
 * the same order and with matching types, because a Parcel stores no field names. CREATOR is what
 * the platform calls to rebuild an item. equals and hashCode let items be compared by product,
 * prescription, quantity, price and parameters, or used as map keys.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * One eye's lens line of a prescription in a cart or order request.
 * changedQuantity is the app's own count of boxes added or removed while editing.
 */
public class NewOrderLineItem implements Parcelable {

    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("Upc")
    public String upc;
    @SerializedName("ColorName")
    public String colorName;
    @SerializedName("Quantity")
    public int quantity;
    @SerializedName("UnitPrice")
    public double unitPrice;
    @SerializedName("DiscountTotal")
    public double discountTotal;
    @SerializedName("LineItemSubTotal")
    public double lineItemSubTotal;
    @SerializedName("SubtotalAfterDiscounts")
    public double subtotalAfterDiscounts;
    @SerializedName("SubtotalAfterDiscountsAndRebates")
    public double subtotalAfterDiscountsAndRebates;
    @SerializedName("PhotoOnlyParams")
    public boolean photoOnlyParams;
    @SerializedName("Parameters")
    public List<Parameter> parameters;
    @SerializedName("AvailablePromotions")
    public List<Promotion> availablePromotions;
    @SerializedName("ProductInventory")
    public ProductInventory productInventory;
    /**
     * It is parcelled as the last value, so it survives when the item is passed between
     * components.
     */
    public int changedQuantity;

    public NewOrderLineItem() {
    }

    protected NewOrderLineItem(Parcel in) {
        prescriptionId = in.readString();
        brandId = in.readString();
        brandName = in.readString();
        upc = in.readString();
        colorName = in.readString();
        quantity = in.readInt();
        unitPrice = in.readDouble();
        discountTotal = in.readDouble();
        lineItemSubTotal = in.readDouble();
        subtotalAfterDiscounts = in.readDouble();
        subtotalAfterDiscountsAndRebates = in.readDouble();
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        photoOnlyParams = in.readByte() == 1;
        // readArrayList rebuilds the list with Parameter's class loader so the elements can be
        // resolved; a list written as null reads back as null.
        parameters = in.readArrayList(Parameter.class.getClassLoader());
        availablePromotions = in.readArrayList(Promotion.class.getClassLoader());
        // readValue reads the type tag that writeValue stored, so a null inventory round-trips as
        // null.
        productInventory = (ProductInventory) in.readValue(ProductInventory.class.getClassLoader());
        changedQuantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(prescriptionId);
        parcel.writeString(brandId);
        parcel.writeString(brandName);
        parcel.writeString(upc);
        parcel.writeString(colorName);
        parcel.writeInt(quantity);
        parcel.writeDouble(unitPrice);
        parcel.writeDouble(discountTotal);
        parcel.writeDouble(lineItemSubTotal);
        parcel.writeDouble(subtotalAfterDiscounts);
        parcel.writeDouble(subtotalAfterDiscountsAndRebates);
        parcel.writeByte((byte) (photoOnlyParams ? 1 : 0));
        parcel.writeList(parameters);
        parcel.writeList(availablePromotions);
        parcel.writeValue(productInventory);
        parcel.writeInt(changedQuantity);
    }

    public static final Creator<NewOrderLineItem> CREATOR = new Creator<NewOrderLineItem>() {
        @Override
        public NewOrderLineItem createFromParcel(Parcel in) {
            return new NewOrderLineItem(in);
        }

        @Override
        public NewOrderLineItem[] newArray(int size) {
            return new NewOrderLineItem[size];
        }
    };

    /**
     * Same product, quantity, price and parameters; the computed totals and promotions are not compared.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(o instanceof NewOrderLineItem)) {
            return false;
        }
        NewOrderLineItem other = (NewOrderLineItem) o;
        // Doubles are compared with ==, so prices must match exactly, and parameters are compared
        // with List.equals, element by element in order. Example: two items that differ only in
        // discountTotal, 0 and 5, are equal.
        return quantity == other.quantity && unitPrice == other.unitPrice && photoOnlyParams == other.photoOnlyParams
                && Objects.equals(brandId, other.brandId) && Objects.equals(upc, other.upc)
                && Objects.equals(prescriptionId, other.prescriptionId) && Objects.equals(parameters, other.parameters);
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal items always get equal hashes.
        // Items that differ only in photoOnlyParams or parameters share a hash but are not equal.
        return Objects.hash(brandId, upc, prescriptionId, quantity, unitPrice);
    }
}
