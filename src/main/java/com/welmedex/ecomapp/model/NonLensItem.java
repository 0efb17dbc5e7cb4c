/*
 * Holds a non-lens catalog product filled by Gson and turns it into an order line. getImageUrl
 * builds a sized image link from either the URL template or the first brand image. The
 * convertToNewOrderNonLensItem pair copy brand, name, price and UPC into a NewOrderNonLensItem and
 * compute its subtotal. Parcel transport carries only a subset of the fields, in one fixed order
 * shared by the Parcel constructor and writeToParcel.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NonLensItem implements Parcelable, Serializable {

    @SerializedName("BrandId")
    public String brandId;

    /**
     * No SerializedName, so Gson uses the field name as its JSON key. The field is not written to
     * the parcel.
     */
    public boolean isExpressExam = false;

    @SerializedName("BrandImageUrls")
    public ArrayList<BrandImageUrl> brandImageUrls;

    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("Price")
    public double price;
    @SerializedName("ProductType")
    public String productType;
    @SerializedName("PopularityRank")
    public int popularityRank;
    @SerializedName("Upc")
    public String upc;
    @SerializedName("Quantity")
    public int quantity;
    @SerializedName("Name")
    public String nameForOrderHistory;
    @SerializedName("ItemNumber")
    public String itemNumber;
    @SerializedName("ManufacturerName")
    public String manufacturerName;

    @SerializedName("AssociatedPrescriptionId")
    public String associatedPrescriptionId;
    @SerializedName("ImageUrlTemplate")
    public String imageUrlTemplate;
    @SerializedName("IncludeInProductSearch")
    public boolean includeInProductSearch;
    @SerializedName("LineItemAnalyticInformation")
    public LineItemAnalyticInformation lineItemAnalyticInformation;

    public NonLensItem() {
    }

    /**
     * Reads in writeToParcel's order, with the image list restored into a fresh list.
     * imageUrlTemplate is not in the parcel, so on a rebuilt copy getImageUrl falls back to
     * brandImageUrls.
     */
    public NonLensItem(Parcel p) {
        this.brandId = p.readString();
        this.brandImageUrls = new ArrayList<BrandImageUrl>();
        p.readTypedList(this.brandImageUrls, BrandImageUrl.CREATOR);
        this.brandName = p.readString();
        this.price = p.readDouble();
        this.productType = p.readString();
        this.popularityRank = p.readInt();
        this.upc = p.readString();
        this.quantity = p.readInt();
        this.nameForOrderHistory = p.readString();
        this.itemNumber = p.readString();
        this.manufacturerName = p.readString();
    }

    public String getImageUrl(int widthHeight) {
        String url = "";
        // A non-empty template wins, and widthHeight fills both its width and its height
        // placeholders.
        if (StringUtils.isNotEmpty(imageUrlTemplate)) {
            url = BrandHelper.replaceTemplateStrings(imageUrlTemplate, widthHeight, widthHeight);
        } else if (brandImageUrls != null && brandImageUrls.size() > 0) {
            // Strip the image size placeholder and append the requested width
            BrandImageUrl brandImageUrl = brandImageUrls.get(0);
            url = brandImageUrl.value.replace("$MobileApp%5FProductPageImage%5FImageSize$", "") + "wid=" + widthHeight + "&w=" + widthHeight;
        }

        // With neither a template nor any brand image, the result is an empty string, not null.
        return url;
    }


    public static final Creator<NonLensItem> CREATOR = new Creator<NonLensItem>() {
        @Override
        public NonLensItem createFromParcel(Parcel parcel) {
            return new NonLensItem(parcel);
        }

        @Override
        public NonLensItem[] newArray(int size) {
            return new NonLensItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.brandId);
        // writeTypedList pairs with readTypedList and CREATOR in the constructor; swapping any two
        // writes here would misalign every later read.
        parcel.writeTypedList(this.brandImageUrls);
        parcel.writeString(this.brandName);
        parcel.writeDouble(this.price);
        parcel.writeString(this.productType);
        parcel.writeInt(this.popularityRank);
        parcel.writeString(this.upc);
        parcel.writeInt(this.quantity);
        parcel.writeString(this.nameForOrderHistory);
        parcel.writeString(this.itemNumber);
        parcel.writeString(this.manufacturerName);
    }

    public NewOrderNonLensItem convertToNewOrderNonLensItem() {
        NewOrderNonLensItem i = new NewOrderNonLensItem();
        i.brandId = this.brandId;
        i.brandName = this.brandName;
        i.unitPrice = this.price;
        i.upc = this.upc;
        // Any quantity below 2, including 0 or a negative value, becomes 1. For example, price
        // 12.5 with quantity 0 gives quantity 1 and subtotal 12.5, and quantity 3 gives 37.5.
        i.quantity = this.quantity > 1 ? this.quantity : 1;
        i.lineItemSubtotal = i.unitPrice * i.quantity;

        return i;
    }

    public NewOrderNonLensItem convertToNewOrderNonLensItem(int quantity) {
        NewOrderNonLensItem i = this.convertToNewOrderNonLensItem();
        // The given quantity replaces the clamped one as is, with no lower bound, and the subtotal
        // is recomputed from it.
        i.quantity = quantity;
        i.lineItemSubtotal = i.unitPrice * i.quantity;

        return i;
    }
}
