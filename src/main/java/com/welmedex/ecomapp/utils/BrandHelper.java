/*
 * Static helpers over the global App.brands and App.nonLensItems lists. They look up brands by id
 * through a lazily built id-to-brand map, and they show a brand's image and name or report a
 * missing brand to the admin service. They also join lens parameters into a " | " line, filter
 * brands by family or daily wear, and turn durations into supply labels. The conversion methods
 * show a dialog and, on dismissal, send the replacement brand to the caller's Handler. The map is
 * filled from App.brands only while it is empty, so later changes to App.brands are not seen while
 * it holds entries.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.Duration;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.Parameter;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import static com.welmedex.ecomapp.constants.EyePosition.RIGHT;
import static com.welmedex.ecomapp.utils.StringUtils.isWhitespace;

public class BrandHelper {

    /**
     * Returned in place of a brand name when a lookup fails, and also passed into the private
     * label popup text.
     */
    public  static final String BRAND_NOT_FOUND_TEXT = "Product Unavailable";

    /**
     * Cache keyed by brandId, filled only by getBrandsMap; its values are the same Brand objects
     * held in App.brands.
     */
    private static Map<String, Brand> brandsMap;

    /**
     * Returns null when the brand list is not loaded, the id is blank, or the id is not in the
     * map; only the last case is logged. App.brands is checked first because getBrandsMap iterates
     * it.
     */
    @Nullable
    public static Brand getBrandById(String brandId) {
        if (App.brands == null)
            return null;

        if (StringUtils.isBlank(brandId))
            return null;

        Map<String, Brand> brandsMap = getBrandsMap();
        if (brandsMap.containsKey(brandId)) {
            return brandsMap.get(brandId);
        } else {
            MMLogger.logInfo("Contacts1800", "Cannot find brand with brand id: " + brandId);
        }

        return null;
    }

    /**
     * Synchronized so that only one thread fills the map at a time. With duplicate brandIds the
     * later brand in App.brands wins. If App.brands is empty, the map stays empty and is rebuilt
     * on every call.
     */
    private static synchronized Map<String, Brand> getBrandsMap() {
        if (brandsMap == null || brandsMap.size() == 0) {
            brandsMap = new HashMap<>();
            for (Brand brand : App.brands) {
                brandsMap.put(brand.brandId, brand);
            }
        }
        return brandsMap;
    }

    /**
     * On success, loads the brand image sized to the home screen box width and returns the brand
     * name. Otherwise it shows the placeholder, sends an admin error with the list size and the
     * stored checksum (or a null-list notice), and returns BRAND_NOT_FOUND_TEXT.
     */
    public static String processBrandLookup(Activity context, String brandId, ImageView imageView) {
        Brand brand = getBrandById(brandId);
        if(brand != null) {
            Picasso.with(context).load(brand.getImageUrl(context.getResources().getDimensionPixelSize(R.dimen.home_screen_box_image_width))).placeholder(R.drawable.brand_placeholder).into(imageView);
            return brand.brandName;
        } else {
            imageView.setImageResource(R.drawable.brand_placeholder);

            if (App.brands != null) {
                SharedPreferences brandsSharedPrefs = App.context.getSharedPreferences("brands", 0);
                final String sharedPref_checkSum = "checksum";
                // The checksum comes from the "brands" preferences and is the empty string when
                // none is stored.
                String md5 = brandsSharedPrefs.getString(sharedPref_checkSum, "");
                RestSingleton.getInstance().sendAdminError(new AdminError("Brand not found", "BrandId: " + brandId + "| App.brands.size(): " + App.brands.size() + "| checksum: " + md5));
            } else {
                RestSingleton.getInstance().sendAdminError(new AdminError("App.brands Null","App.brands null"));
            }

            return BRAND_NOT_FOUND_TEXT;
        }
    }

    /**
     * Replaces every occurrence of each placeholder; for example "img/<width>x<height>.<format>"
     * with 200 and 100 becomes "img/200x100.webp". A null template is returned as null.
     */
    @Nullable
    public static String replaceTemplateStrings(String urlTemplate, int desiredWidth, int desiredHeight) {
        return urlTemplate != null ?
                urlTemplate
                        .replace("<format>", "webp")
                        .replace("<width>", String.valueOf(desiredWidth))
                        .replace("<height>", String.valueOf(desiredHeight))
                :
                urlTemplate;
    }

    /**
     * Linear scan that returns the first item whose brandId matches; a null argument never matches
     * because equals(null) is false.
     */
    public static NonLensItem getNonLensItemById(String brandId) {
        if (App.nonLensItems == null)
            return null;

        for (NonLensItem nonLensItem : App.nonLensItems) {
            if (nonLensItem.brandId != null && nonLensItem.brandId.equals(brandId))
                return nonLensItem;
        }

        MMLogger.logInfo("Contacts1800", "Cannot find non lens item with brand id: " + brandId);
        return null;
    }

    /**
     * Same linear first-match scan as getNonLensItemById, keyed on upc instead of brandId.
     */
    public static NonLensItem getNonLensItemByUpc(String upc) {
        if (App.nonLensItems == null)
            return null;

        for (NonLensItem nonLensItem : App.nonLensItems) {
            if (nonLensItem.upc != null && nonLensItem.upc.equals(upc))
                return nonLensItem;
        }

        MMLogger.logInfo("Contacts1800", "Cannot find non lens item with upc: " + upc);
        return null;
    }

    /**
     * Null params give "". Otherwise values are appended in the fixed order POWER, BC, DIA, AXIS,
     * CYL, ADD, D/N, COLOR, each passing value after a " | " separator except POWER. Without POWER
     * the text therefore starts with the separator, e.g. BC 8.6 and DIA 14.0 give " | 8.6 | 14.0".
     */
    public static String getParamsText(List<Parameter> params) {
        String paramText = "";

        if (params != null) {
            // Applies only when there are exactly two parameters and POWER is exactly "0.00":
            // POWER "0.00" with COLOR "Gray" yields "Photo Rx | Gray" and skips the general join.
            if ((params.size() == 2) && !isWhitespace(getValueByName(params, "POWER")) && !isWhitespace(getValueByName(params, "COLOR")) && getValueByName(params, "POWER").equals("0.00")) {
                paramText = "Photo Rx"+" | "+getValueByName(params, "COLOR");
                return paramText;
            }

            String amountTxt = getValueByName(params, "POWER");
            if (!isWhitespace(amountTxt)) {
                paramText += amountTxt;
            }
            String baseCurveTxt = getValueByName(params, "BC");
            if (!isWhitespace(baseCurveTxt)) {
                paramText += " | ";
                paramText += baseCurveTxt;
            }
            String diaTxt = getValueByName(params, "DIA");
            if (!isWhitespace(diaTxt)) {
                paramText += " | ";
                paramText += diaTxt;
            }
            String axisTxt = getValueByName(params, "AXIS");
            if (!isWhitespace(axisTxt)) {
                paramText += " | ";
                paramText += axisTxt;
            }
            String cylTxt = getValueByName(params, "CYL");
            if (!isWhitespace(cylTxt)) {
                paramText += " | ";
                paramText += cylTxt;
            }
            String addTxt = getValueByName(params, "ADD");
            if (!isWhitespace(addTxt)) {
                paramText += " | ";
                paramText += addTxt;
            }
            String dnTxt = getValueByName(params, "D/N");
            if (!isWhitespace(dnTxt)) {
                paramText += " | ";
                paramText += dnTxt;
            }
            String colorTxt = getValueByName(params, "COLOR");
            if (!isWhitespace(colorTxt)) {
                paramText += " | ";
                paramText += colorTxt;
            }
        }

        return paramText;
    }

    /**
     * Matches names exactly and case-sensitively, skipping entries with a null name or value. It
     * returns "" rather than null when nothing matches, so callers can call equals on the result.
     */
    private static String getValueByName(List<Parameter> params, String name) {
        for (Parameter param : params) {
            if (param.name != null && param.value != null && param.name.equals(name)) {
                return param.value;
            }
        }

        return "";
    }

    /**
     * Formats the private label message with the brand name or the fallback text and renders it as
     * HTML. OK cancels the dialog, and cancelling also dismisses it, so dismissListener runs for
     * OK, back, and outside touches alike.
     */
    public static void showPrivateLabelPopup(String brandId, Activity product, DialogInterface.OnDismissListener dismissListener) {
        Brand brand = getBrandById(brandId);
        AlertDialog privateLabelPopup = new AlertDialog.Builder(product, R.style.AppCompatAlertDialogStyle)
                .setTitle(product.getResources().getString(R.string.store_brand))
                .setCancelable(true)
                .setMessage(Html.fromHtml(String.format(product.getResources().getString(R.string.private_label_popup_message), brand != null ? brand.brandName : BRAND_NOT_FOUND_TEXT)))
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                })
                .create();

        privateLabelPopup.setOnDismissListener(dismissListener);
        privateLabelPopup.setCanceledOnTouchOutside(true);
        privateLabelPopup.show();
    }

    /**
     * The TreeSet removes duplicate family names and sorts them, so the returned list is ordered
     * and unique. It is empty when brands are not loaded.
     */
    public static ArrayList<String> getBrandFamilies() {
        SortedSet<String> brandFamiliesSet = new TreeSet<>();

        if(App.brands != null)
        for (Brand brand : App.brands) {
            if (brand.brandFamily != null)
                brandFamiliesSet.add(brand.brandFamily);
        }

        return new ArrayList<>(brandFamiliesSet);
    }

    /**
     * A null family or "All brands" returns App.brands itself, which may be null, not a new list.
     * "Dailies" is delegated to getDailyBrands. Any other value gives a new list of exact,
     * case-sensitive family matches.
     */
    public static List<Brand> getBrandsWithFamily(@Nullable String brandFamily) {
        if (brandFamily == null)
            return App.brands;

        if (brandFamily.equals("All brands"))
            return App.brands;

        if (brandFamily.equals("Dailies"))
            return getDailyBrands();

        List<Brand> brands = new ArrayList<>();
        if(App.brands != null)
        for (Brand brand : App.brands) {
            if (brand.brandFamily != null && brand.brandFamily.equals(brandFamily))
                brands.add(brand);
        }

        return brands;
    }

    // Brands whose single lens lasts one day
    private static List<Brand> getDailyBrands()
    {
        List<Brand> dailies = new ArrayList<>();

        if(App.brands != null)
        for (Brand brand : App.brands)
        {
            // Uses the same per-lens rule as getBrandDurationDescription, but only an exact result
            // of 1 day counts. Integer division means 30 days over 16 elements also gives 1.
            // App.brands is null-checked here, as in the other loops.
            int perElement = brand.elementsPerPackage > 0 ? brand.elementsPerPackage : 1;
            // brand.duration is read without a null check, so each loaded brand needs a duration.
            int days = brand.duration.getDurationInDaysPerQuantity() / perElement;

            if (days == 1)
                dailies.add(brand);
        }

        return dailies;
    }

    /**
     * When the selected brand names a conversion target, the target is resolved before the popup,
     * so the dismissal message carries that brand, or null if the id is unknown. The method
     * returns true so the caller waits for the Handler. previouslySelectedBrand must not be null.
     */
    public static boolean  handleBrandConversion(Activity activity, final Brand previouslySelectedBrand, final Handler handler) {

        if (StringUtils.isNotEmpty(previouslySelectedBrand.conversionBrandId)) {

            final Brand finalSelectedBrand = getBrandById(previouslySelectedBrand.conversionBrandId);
            BrandHelper.showPrivateLabelPopup(previouslySelectedBrand.conversionBrandId, activity, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only obj is set, so receivers tell these messages apart by the Brand
                    // payload, not by what.
                    Message msg = new Message();
                    msg.obj = finalSelectedBrand;
                    handler.sendMessage(msg);
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Only the brand with id "001610" triggers this path. It resolves brand "003158" up front,
     * shows the ActivityUtils error dialog, sends that brand to the handler on dismissal and
     * returns true. For any other id it returns false and shows nothing.
     */
    public static boolean handleAcuvueOasysConversion(Activity activity, final Brand previouslySelectedBrand, final Handler handler) {
        if (previouslySelectedBrand.brandId.equals("001610")) {

            final Brand finalSelectedBrand = getBrandById("003158");

            AlertDialog alertDialog = ActivityUtils.getErrorDialog(activity, activity.getString(R.string.acuvue_oasys_6_pack_conversion_title), activity.getString(R.string.acuvue_oasys_6_pack_conversion_message));
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Message msg = new Message();
                    msg.obj = finalSelectedBrand;
                    handler.sendMessage(msg);
                }
            });
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * A missing brand on either eye counts as not mixed. Otherwise ids are compared ignoring case,
     * and the left brandId must be non-null.
     */
    public static boolean isMixedBrand(Brand leftEyeBrand, Brand rightEyeBrand) {
        if (leftEyeBrand == null || rightEyeBrand == null)
            return false;

        return !leftEyeBrand.brandId.equalsIgnoreCase(rightEyeBrand.brandId);
    }

    /**
     * Total days are days per quantity times the eye's quantity. For example, 30 days times 6
     * gives 180, which falls in 55..349 and gives "6 month supply". 365 gives "1 year supply", 42
     * gives round(42/7) = "6 week supply", and 14 gives "14 day supply". Zero gives "", and values
     * above 2000 or below zero fall to days.
     */
    public static String getQuantityDescription(Brand leftEyeBrand, Brand rightEyeBrand, DefaultQuantity defaultQuantity, EyePosition eye) {

        Brand brand = (eye == RIGHT) ? rightEyeBrand : leftEyeBrand;
        Duration duration = brand.duration;
        int quantity = (eye == RIGHT) ? defaultQuantity.rightQuantity : defaultQuantity.leftQuantity;

        int durationInDays = duration.getDurationInDaysPerQuantity() * quantity;
        // Float division then rounding, so 100 days gives round(3.33) = 3 months.
        int durationInMonths = Math.round(duration.getDurationInDaysPerQuantity() * quantity / 30f);
        int durationInWeeks = Math.round(duration.getDurationInDaysPerQuantity() * quantity / 7f);
        String quantityDescription = "";

        if (isBetween(durationInDays, 350, 380)) {
            quantityDescription = "1 year supply";
        } else if (isBetween(durationInDays, 28, 35) || isBetween(durationInDays, 55, 349) || isBetween(durationInDays, 381, 2000) ) {
            quantityDescription = "" + durationInMonths + " month supply";
        } else if (isBetween(durationInDays, 36, 54)) {
            quantityDescription = "" + durationInWeeks + " week supply";
        } else if (durationInDays == 0) {
            quantityDescription = "";
        } else {
            quantityDescription = "" + durationInDays + " day supply";
        }
        return quantityDescription;
    }

    /**
     * Works per lens: 180 days per quantity over 6 elements gives 30, which is "1 month". A
     * non-positive element count is treated as 1. Days outside every listed range, such as 7 or
     * 70, fall through to "1 day".
     */
    public static String getBrandDurationDescription(Brand brand) {
        Duration duration = brand.duration;

        int perElement = brand.elementsPerPackage > 0 ? brand.elementsPerPackage : 1;
        int      durationInDays = duration.getDurationInDaysPerQuantity() / perElement;
        String quantityDescription;

        if (isBetween(durationInDays, 350, 380)) {
            quantityDescription = "1 year";
        }
        else if(isBetween(durationInDays, 170, 190)) {
            quantityDescription = "6 month";
        }
        else if(isBetween(durationInDays, 85, 95)) {
            quantityDescription = "3 month";
        }
        else if (isBetween(durationInDays, 27, 60) ) {
            quantityDescription = "1 month";
        }
        else if (isBetween(durationInDays, 13, 15)) {
            quantityDescription = "1-2 week";
        }
        else {
            quantityDescription = "1 day";
        }

        return quantityDescription;
    }

    /**
     * Returns the first default quantity of the brand whose quantity equals totalQuantity, as the
     * object stored on the brand. It returns null for an unknown or blank id, an unloaded list, or
     * no match.
     */
    @Nullable
    public static DefaultQuantity getDefaultQuantityFromBrandsList(String brandId, int totalQuantity) {

        // getBrandsMap never returns null, so this check guards the loaded brand list and the brand id.
        if(App.brands != null && getBrandsMap() != null && StringUtils.isNotBlank(brandId)) {
            Brand brand = getBrandsMap().get(brandId);
            
            if(brand != null && brand.defaultQuantities != null && brand.defaultQuantities.size() > 0) {
                
                for(DefaultQuantity dq : brand.defaultQuantities) {
                    if(dq.quantity == totalQuantity) {
                        return dq;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the default quantities from the map's brand with the same id, not from the passed
     * object. Each entry is wrapped in new DefaultQuantity(dq). The result is an empty list when
     * that brand has none, and null when the brand, list or id is missing.
     */
    @Nullable
    public static ArrayList<DefaultQuantity> getDefaultQuantitiesFromBrand(Brand brand) {

        if(brand != null && App.brands != null && getBrandsMap() != null && StringUtils.isNotBlank(brand.brandId))  {
            Brand crtBrand = getBrandsMap().get(brand.brandId);
            
            if(crtBrand != null){
                ArrayList<DefaultQuantity> defaultQuantities = new ArrayList<>();
                
                if(crtBrand.defaultQuantities != null && crtBrand.defaultQuantities.size() > 0) {
                    for(DefaultQuantity dq:crtBrand.defaultQuantities) {
                        defaultQuantities.add(new DefaultQuantity(dq));
                    }
                }
                return defaultQuantities;
            }
        }
        return null;
    }

    // Excludes the lens from the product search
    public static void disableLens(String brandId) {
        // The id must resolve, since the result is dereferenced directly. The flag is set on the
        // Brand shared by App.brands and the map, so every later reader sees it.
        Brand brand = getBrandById(brandId);
        brand.includeInProductSearch = false;
    }

    /**
     * Inclusive at both ends: isBetween(350, 350, 380) and isBetween(380, 350, 380) are both true.
     */
    public static boolean isBetween(int a, int b, int c) {
        return b <= a && a <= c;
    }
}
