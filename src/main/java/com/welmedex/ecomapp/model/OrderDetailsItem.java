/*
 * One ordered lens line of an order's detail: product, quantity, prices, analytic figures,
 * inventory and lens parameters, filled by Gson and passed between components as a Parcelable. The
 * read order in the Parcel constructor and the write order in writeToParcel must match field for
 * field. convertToLens turns the line into a Lens, so an ordered product can be handled as a
 * prescription lens.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsItem implements Parcelable {

    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("Quantity")
    public int quantity;
    @SerializedName("UnitPrice")
    public double unitPrice;
    @SerializedName("SubtotalAfterDiscounts")
    public double subtotalAfterDiscounts;
    @SerializedName("SubtotalAfterDiscountsAndRebates")
    public double subtotalAfterDiscountsAndRebates;
    @SerializedName("LineItemAnalyticInformation")
    public LineItemAnalyticInformation lineItemAnalyticInformation;
    @SerializedName("ProductInventory")
    public ProductInventory productInventory;
    /**
     * Unlike productInventory, it has no SerializedName key, so it does not hold the server's
     * "ProductInventory" value; it is parcelled right after the first inventory.
     */
    public ProductInventory cachedProductInventory;
    @SerializedName("Upc")
    public String upc;
    @SerializedName("Parameters")
    public ArrayList<Parameter> parameters;

    public OrderDetailsItem() {
    }

    protected OrderDetailsItem(Parcel in) {
        brandId = in.readString();
        brandName = in.readString();
        quantity = in.readInt();
        unitPrice = in.readDouble();
        subtotalAfterDiscounts = in.readDouble();
        subtotalAfterDiscountsAndRebates = in.readDouble();
        // LineItemAnalyticInformation is Serializable, so writeValue stores it, together with its
        // discount entries, by Java serialization.
        lineItemAnalyticInformation = (LineItemAnalyticInformation) in.readValue(LineItemAnalyticInformation.class.getClassLoader());
        productInventory = (ProductInventory) in.readValue(ProductInventory.class.getClassLoader());
        cachedProductInventory = (ProductInventory) in.readValue(ProductInventory.class.getClassLoader());
        upc = in.readString();
        // The field is declared as an ArrayList and readArrayList returns one, so no conversion is
        // needed; a list written as null reads back as null.
        parameters = in.readArrayList(Parameter.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(brandId);
        parcel.writeString(brandName);
        parcel.writeInt(quantity);
        parcel.writeDouble(unitPrice);
        parcel.writeDouble(subtotalAfterDiscounts);
        parcel.writeDouble(subtotalAfterDiscountsAndRebates);
        parcel.writeValue(lineItemAnalyticInformation);
        parcel.writeValue(productInventory);
        parcel.writeValue(cachedProductInventory);
        parcel.writeString(upc);
        parcel.writeList(parameters);
    }

    public static final Creator<OrderDetailsItem> CREATOR = new Creator<OrderDetailsItem>() {
        @Override
        public OrderDetailsItem createFromParcel(Parcel in) {
            return new OrderDetailsItem(in);
        }

        @Override
        public OrderDetailsItem[] newArray(int size) {
            return new OrderDetailsItem[size];
        }
    };

    /**
     * The ordered lens as a prescription lens: product and parameters.
     */
    public Lens convertToLens() {
        Lens lens = new Lens();
        lens.brandId = brandId;
        lens.name = brandName;
        lens.upc = upc;
        // The parameter list is copied, so later changes to the lens's list do not alter this
        // item; the Parameter objects themselves are shared.
        lens.parameters = parameters == null ? null : new ArrayList<>(parameters);
        return lens;
    }
}
