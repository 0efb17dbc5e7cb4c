package com.welmedex.ecomapp.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact lens product of the catalogue, with its price, box size and order quantities.
 */
public class Brand {

    /** Image width used when a caller does not ask for one. */
    private static final int DEFAULT_IMAGE_WIDTH = 300;

    @SerializedName("BrandId")
    public String brandId;
    @SerializedName("BrandName")
    public String brandName;
    @SerializedName("BrandFamily")
    public String brandFamily;
    @SerializedName("ManufacturerName")
    public String manufacturerName;
    @SerializedName("ProductNames")
    public ProductNames productNames;
    @SerializedName("Price")
    public double price;
    @SerializedName("ElementsPerPackage")
    public int elementsPerPackage;
    @SerializedName("AnnualSupplyQuantity")
    public int annualSupplyQuantity;
    @SerializedName("DefaultEyeQuantity")
    public int defaultEyeQuantity;
    @SerializedName("DefaultQuantities")
    public ArrayList<DefaultQuantity> defaultQuantities;
    @SerializedName("Duration")
    public Duration duration;
    @SerializedName("HasColorOptions")
    public boolean hasColorOptions;
    @SerializedName("HasDominanceParameter")
    public boolean hasDominanceParameter;
    @SerializedName("IncludeInProductSearch")
    public boolean includeInProductSearch;
    @SerializedName("CanBeOrderedInApp")
    public boolean canBeOrderedInApp;
    @SerializedName("IsUppProduct")
    public boolean isUppProduct;
    @SerializedName("ConversionBrandId")
    public String conversionBrandId;
    @SerializedName("ColorImageUrls")
    public List<ColorImageUrl> colorImageUrls;
    @SerializedName("BrandImageUrls")
    public ArrayList<BrandImageUrl> brandImageUrls;
    @SerializedName("ImageUrlTemplate")
    public String imageUrlTemplate;

    /** The names the product is shown under. */
    public static class ProductNames {
        @SerializedName("DisplayName")
        public String displayName;
        @SerializedName("SubName")
        public String subName;
        @SerializedName("SizeDescriptor")
        public String sizeDescriptor;
    }

    public int getAnnualSupplyQuantity() {
        return annualSupplyQuantity;
    }

    public String getImageUrl() {
        return getImageUrl(DEFAULT_IMAGE_WIDTH);
    }

    /**
     * Returns a square image URL of widthHeight pixels, preferring the template; returns null (no
     * image: the caller's placeholder shows) when neither source exists.
     */
    public String getImageUrl(int widthHeight) {
        String url = null;
        // The template wins over brandImageUrls when both exist.
        if (!TextUtils.isEmpty(imageUrlTemplate)) {
            // The same substitution as BrandHelper.replaceTemplateStrings.
            url = imageUrlTemplate.replace("<format>", "webp")
                    .replace("<width>", String.valueOf(widthHeight))
                    .replace("<height>", String.valueOf(widthHeight));
        } else if (brandImageUrls != null && brandImageUrls.size() > 0) {
            // Only the first brand image is used; its size token is removed and both sizes
            // appended, for 300 giving "...wid=300&w=300".
            url = brandImageUrls.get(0).value.replace("$MobileApp%5FProductPageImage%5FImageSize$", "") + "wid=" + widthHeight + "&w=" + widthHeight;
        }
        return url;
    }

    /**
     * Fills the colour attribute's image list with this brand's image of each of its values, in
     * the order of the values, sized to width; a value with no image gets a null entry.
     */
    public void putColorUrlsIntoAttribute(BrandAttributeValues attribute, int width) {
        // Always a fresh list, so an early return leaves it empty rather than holding older
        // entries.
        attribute.colorImageUrls = new ArrayList<>();
        if (colorImageUrls == null || attribute.attributeValues == null) {
            return;
        }
        for (String attributeValue : attribute.attributeValues) {
            int urlCount = attribute.colorImageUrls.size();
            for (ColorImageUrl colorImageUrl : colorImageUrls) {
                if (colorImageUrl.key.equals(attributeValue)) {
                    // Every matching image adds an entry; a width of 120 gives "<url>?wid=120".
                    attribute.colorImageUrls.add(colorImageUrl.value + "?wid=" + width);
                }
            }
            // A value with no match adds null, so the list stays in step with the values.
            if (attribute.colorImageUrls.size() == urlCount) {
                attribute.colorImageUrls.add(null);
            }
        }
    }
}
