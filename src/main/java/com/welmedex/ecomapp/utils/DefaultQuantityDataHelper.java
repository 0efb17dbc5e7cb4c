/*
 * Builds the box-quantity choices offered for a left-eye and a right-eye brand, and works out
 * per-box prices and promotional rebates for them. An instance holds the two brands and an
 * optional promotion list. getDefaultQuantityDataList turns these into DefaultQuantity rows,
 * splitting each total box count evenly between the eyes. The private map builders pair rows by
 * description and hand out promotions in call order through the shared promotionIndex. The static
 * methods work on row lists: selecting a row, comparing brand names, finding the rebate a custom
 * quantity meets, and writing the resulting per-box price into a TextView.
 */
package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.AdminError;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Promotion;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.squareup.phrase.Phrase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class DefaultQuantityDataHelper {

    /**
     * Either brand may be null; getDefaultQuantityDataList falls back from left to right and
     * reports an admin error only when both are missing.
     */
    private final Brand leftBrand;
    private final Brand rightBrand;
    /**
     * May be null or empty, in which case rows come from the brands' own default quantities
     * instead of from promotions.
     */
    private final List<Promotion> promotions;
    /**
     * Position of the next promotion that buildDefaultQuantityData attaches; it only moves
     * forward, so each promotion is handed out at most once per instance, in the order rows are
     * built.
     */
    private int promotionIndex;

    public DefaultQuantityDataHelper(Brand left, Brand right, List<Promotion> promotions) {
        this.leftBrand = left;
        this.rightBrand = right;
        this.promotions = promotions;

        this.promotionIndex = 0;
    }

    /**
     * Returns null for a null prescription. On the same-brand path it also returns null when the
     * brand is unknown or has no row whose description contains "annual" (matched
     * case-insensitively). On the mixed-brand path an object is always returned, and an eye's
     * fields keep their defaults when its lens, brand or annual row is missing. Each eye gets half
     * the annual count by integer division, so 8 boxes gives 4 and 4 and 9 also gives 4 and 4;
     * when several rows match, the last one wins.
     */
    public static DefaultQuantity getAnnualQuantityForPrescription(Prescription prescription) {
        DefaultQuantity returnValue = null;
        Brand brand;
        if (prescription != null) {
            if (prescription.areBrandsSame()) {
                // The result of getBrandById is null-checked on this path, as on the
                // mixed-brand path below.
                brand = BrandHelper.getBrandById(prescription.leftLens.brandId);
                if (brand != null && brand.defaultQuantities != null && brand.defaultQuantities.size() > 0) {
                    for (DefaultQuantity dq : brand.defaultQuantities) {
                        if (dq.description.toLowerCase().contains("annual")) {
                            returnValue = new DefaultQuantity();
                            returnValue.leftQuantity = dq.quantity / 2;
                            returnValue.rightQuantity = dq.quantity / 2;
                            returnValue.leftBrandName = brand.brandName;
                            returnValue.rightBrandName = brand.brandName;
                            returnValue.leftBrandPrice = brand.price;
                            returnValue.rightBrandPrice = brand.price;
                        }
                    }
                }
            } else {
                returnValue = new DefaultQuantity();
                if (prescription.leftLens != null && StringUtils.isNotBlank(prescription.leftLens.brandId)) {
                    brand = BrandHelper.getBrandById(prescription.leftLens.brandId);
                    if (brand != null && brand.defaultQuantities != null && brand.defaultQuantities.size() > 0) {
                        for (DefaultQuantity dq : brand.defaultQuantities) {
                            if (dq.description.toLowerCase().contains("annual")) {
                                returnValue.leftQuantity = dq.quantity / 2;
                                returnValue.leftBrandName = brand.brandName;
                                returnValue.leftBrandPrice = brand.price;
                            }
                        }
                    }
                }
                if (prescription.rightLens != null && StringUtils.isNotBlank(prescription.rightLens.brandId)) {
                    brand = BrandHelper.getBrandById(prescription.rightLens.brandId);
                    if (brand != null && brand.defaultQuantities != null && brand.defaultQuantities.size() > 0) {
                        for (DefaultQuantity dq : brand.defaultQuantities) {
                            if (dq.description.toLowerCase().contains("annual")) {
                                returnValue.rightQuantity = dq.quantity / 2;
                                returnValue.rightBrandName = brand.brandName;
                                returnValue.rightBrandPrice = brand.price;
                            }
                        }
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Uses the first of three sources that applies: promotions; then paired rows for two different
     * brands; then the single brand's rows, left before right. With no promotions and both brands
     * null it returns an empty list, never null.
     */
    public ArrayList<DefaultQuantity> getDefaultQuantityDataList(boolean autoSelect) {
        ArrayList<DefaultQuantity> returnValue = new ArrayList<>();

        if (promotions != null && promotions.size() > 0) {
            for (Promotion promotion : promotions) {
                // Promotions with no matching brand row are dropped, so the result can be shorter
                // than the promotion list.
                DefaultQuantity dq = BrandHelper.getDefaultQuantityFromBrandsList(promotion.brandId,promotion.requiredQuantity);
                if(dq != null) {
                    dq.promotion = promotion;
                    returnValue.add(dq);
                }
            }
            // Only a strictly larger quantity replaces the current pick, so ties keep the earliest
            // row: quantities 6, 12, 12 select the second row.
            if(autoSelect && !returnValue.isEmpty()){
                DefaultQuantity highest = returnValue.get(0);
                for(DefaultQuantity q : returnValue){
                    if(q.quantity > highest.quantity){
                        highest = q;
                    }
                }
                highest.isSelected = true;
            }
        } else if (BrandHelper.isMixedBrand(this.leftBrand, this.rightBrand)) {
            returnValue = new ArrayList<>();
            ArrayList<DefaultQuantity> leftDefaultQuantities = BrandHelper.getDefaultQuantitiesFromBrand(leftBrand);
            ArrayList<DefaultQuantity> rightDefaultQuantities = BrandHelper.getDefaultQuantitiesFromBrand(rightBrand);

            // Rows pair only on exactly equal descriptions; a description found in one brand alone
            // yields no row, and repeated descriptions yield one row per matching pair.
            for (DefaultQuantity left : leftDefaultQuantities) {
                for (DefaultQuantity right : rightDefaultQuantities) {
                    if (left.description.equals(right.description)) {
                        DefaultQuantity dq = new DefaultQuantity();
                        dq.leftQuantity = left.quantity / 2;
                        dq.rightQuantity = right.quantity / 2;
                        dq.quantity = left.leftQuantity + right.rightQuantity;
                        dq.commonQuantityDescription = left.commonQuantityDescription;
                        dq.description = left.description;
                        dq.isSelected = left.isSelected ? left.isSelected : right.isSelected;
                        dq.leftBrandPrice = left.leftBrandPrice;
                        dq.rightBrandPrice = right.rightBrandPrice;
                        dq.totalStandardPrice = left.totalStandardPrice;
                        dq.id = left.id;
                        dq.isCustomQuantityMode = left.isCustomQuantityMode ? left.isCustomQuantityMode : right.isCustomQuantityMode;

                        returnValue.add(dq);
                    }
                }
            }

        } else {
            if (leftBrand != null) {
                // The brand's own list is replaced and the loop writes the half split into those
                // same objects, so the brand and the returned list share them.
                leftBrand.defaultQuantities = BrandHelper.getDefaultQuantitiesFromBrand(leftBrand);
                for (DefaultQuantity dq : leftBrand.defaultQuantities) {
                    dq.leftQuantity = dq.quantity / 2;
                    dq.rightQuantity = dq.quantity / 2;
                }
                returnValue.addAll(leftBrand.defaultQuantities);
            } else {
                if (rightBrand != null) {
                    rightBrand.defaultQuantities = BrandHelper.getDefaultQuantitiesFromBrand(rightBrand);
                    for (DefaultQuantity dq : rightBrand.defaultQuantities) {
                        dq.leftQuantity = dq.quantity / 2;
                        dq.rightQuantity = dq.quantity / 2;
                    }
                    returnValue.addAll(rightBrand.defaultQuantities);
                } else {
                    AdminError error = new AdminError("Brands null", "Brands null getting DefaultQuantityDataList");
                    RestSingleton.getInstance().sendAdminError(error);
                }
            }
        }

        return returnValue;
    }

    /**
     * A null row leaves the list untouched. Otherwise the index is looked up with equals before
     * any change, every row is cleared, and the given row is flagged and taken out of custom mode.
     * A row that is not in the list is still flagged, but the list is then left with no selected
     * row.
     */
    public static void selectDefaultQuantity(DefaultQuantity dq, List<DefaultQuantity> defaultQuantities) {
        int idx = defaultQuantities.indexOf(dq);
        if (dq != null) {
            for (int i = 0; i < defaultQuantities.size(); i++) {
                defaultQuantities.get(i).isSelected = false;
            }
            dq.isSelected = true;
            dq.isCustomQuantityMode = false;
            // Writing the given object into the matching slot means a row that was only equal to a
            // list entry replaces that entry.
            if (defaultQuantities != null && defaultQuantities.size() > 0 && idx >= 0 && idx < defaultQuantities.size()) {
                defaultQuantities.set(idx, dq);
            }
        }
    }

    /**
     * Keys the brand's rows by description in insertion order; a repeated description keeps its
     * first position but takes the later row. A null brand adds nothing.
     */
    private void buildQuantityHashMap(LinkedHashMap<String, DefaultQuantity> hash, Brand brand) {
        if (brand == null) {
            return;
        }
        final int length = brand.defaultQuantities.size();
        for (int i = 0; i < length; i++) {
            DefaultQuantity data = new DefaultQuantity();
            data = brand.defaultQuantities.get(i);
            hash.put(data.description, data);
        }
    }

    /**
     * Returns null, without using up a promotion, when neither map has the description. Otherwise
     * the next remaining promotion is attached and promotionIndex advances, so the order of calls
     * decides which row gets which promotion.
     */
    private DefaultQuantity buildDefaultQuantityData(String description, HashMap<String, DefaultQuantity> left, HashMap<String, DefaultQuantity> right) {
        DefaultQuantity leftDQ = left.get(description);
        DefaultQuantity rightDQ = right.get(description);
        DefaultQuantity retVal = null;

        if (leftDQ != null || rightDQ != null) {
            Promotion promo = null;
            if (promotions != null && promotionIndex >= 0 && promotionIndex < promotions.size()) {
                promo = promotions.get(promotionIndex);
                ++promotionIndex;
            }

            retVal = new DefaultQuantity(promo);
            retVal.commonQuantityDescription = description;
            retVal.isSelected = false;
            if (leftDQ != null) {
                // Each eye gets half its row's total, e.g. 6 boxes gives 3; when both eyes have
                // the row, quantity ends with the right eye's total because it is assigned last.
                retVal.leftQuantity = leftDQ.quantity / 2;
                retVal.quantity = leftDQ.quantity;
            }

            if (rightDQ != null) {
                retVal.rightQuantity = rightDQ.quantity / 2;
                retVal.quantity = rightDQ.quantity;
            }
            retVal.isCustomQuantityMode = false;
            if (leftBrand != null) {
                retVal.leftBrandPrice = leftBrand.price;
                retVal.leftBrandName = leftBrand.brandName;
            }
            if (rightBrand != null) {
                retVal.rightBrandPrice = rightBrand.price;
                retVal.rightBrandName = rightBrand.brandName;
            }
            // Names and prices come from the instance's brands, not from the looked-up rows, so
            // stacking depends only on those two brand names.
            retVal.isStackedDisplay = isStackedDisplay(retVal);
        }
        return retVal;
    }

    /**
     * Collects each description once, in first-seen order, using the map as an ordered set;
     * calling it for both brands gives the union of their descriptions.
     */
    private void generateHashKeys(Brand brand, LinkedHashMap<String, String> hashKeys) {
        if (brand == null) {
            return;
        }
        final int length = brand.defaultQuantities.size();

        for (int i = 0; i < length; i++) {
            String key = brand.defaultQuantities.get(i).description;
            hashKeys.put(key, key);
        }
    }

    public static int[] calculateMaxSelectableValues(DefaultQuantity quantity) {
        return new int[]{quantity.leftQuantity, quantity.rightQuantity};
    }

    /** The quantity's selected boxes: index 0 for the left eye, index 1 for the right. */
    public static int[] calculateDefaultSelectedValues(DefaultQuantity quantity) {
        return new int[]{quantity.leftQuantity, quantity.rightQuantity};
    }

    /** The spinner position of the given box count, the first position when it is not offered. */
    public static int calculateSelectedIndex(ArrayAdapter<Integer> adapter, int quantity) {
        return Math.max(adapter.getPosition(quantity), 0);
    }

    /**
     * A null row gives false, a missing name on either side counts as a match, and otherwise the
     * names must be equal. A row with one name missing is thus both a match here and a mismatch
     * for brandsDontMatch.
     */
    public static boolean doBrandsMatch(DefaultQuantity quantity) {
        if (quantity != null && (quantity.leftBrandName == null || quantity.rightBrandName == null)) {
            return true;
        } else if (quantity != null && quantity.leftBrandName != null && quantity.rightBrandName != null) {
            return quantity.leftBrandName.equals(quantity.rightBrandName);
        } else {
            return false;
        }
    }

    /**
     * A missing name on either side counts as a mismatch; the row itself must not be null.
     */
    public static boolean brandsDontMatch(DefaultQuantity quantity){
        if(quantity.leftBrandName != null && quantity.rightBrandName != null){
            return !quantity.leftBrandName.equals(quantity.rightBrandName);
        } else {
            return true;
        }
    }

    public static boolean areThereTwoBrands(DefaultQuantity quantity){
        return quantity.leftBrandName != null && quantity.rightBrandName != null;
    }

    /**
     * True only for two distinct named brands: names A and B give true, while A and A, or A and
     * null, give false.
     */
    private static boolean isStackedDisplay(DefaultQuantity quantity) {
        return (areThereTwoBrands(quantity) && brandsDontMatch(quantity));
    }

    /**
     * Walks the rows in list order and returns a copy of the first row whose qualifying count the
     * custom request (left plus right boxes) meets, or null when none does. The list must be
     * non-empty, since the first row is read unconditionally. customQuantity.promotion ends as the
     * promotion of the last row examined, even when null is returned.
     */
    public static DefaultQuantity getQualifyingRebate(List<DefaultQuantity> quantities, DefaultQuantity customQuantity) {
        int i = 0;
        boolean framesWithPromo;
        boolean leftDQHasQuant;
        boolean rightDQHasQuant;
        int leftOnlyDQ;
        int rightOnlyDQ;
        DefaultQuantity quantity;
        do {
            quantity = new DefaultQuantity(quantities.get(i));
            customQuantity.promotion = quantity.promotion;
            int requestedCustAll = customQuantity.leftQuantity + customQuantity.rightQuantity;
            leftDQHasQuant = quantity.leftQuantity != 0;
            rightDQHasQuant = quantity.rightQuantity != 0;
            framesWithPromo = leftDQHasQuant && rightDQHasQuant;
            leftOnlyDQ = quantity.leftQuantity * 2;
            rightOnlyDQ = quantity.rightQuantity * 2;
            // A two-eye row qualifies at left plus right; a one-eye row doubles that eye's count.
            // For rows 3+3 and 2+0 the thresholds are 6 and 4, so a 2+2 request skips the first
            // row and gets a copy of the second. A row with no boxes for either eye yields 0,
            // which any non-negative request meets.
            int qualifyingNumberForRebate = !leftDQHasQuant ? rightOnlyDQ : (!rightDQHasQuant ? leftOnlyDQ : (framesWithPromo ? quantity.leftQuantity + quantity.rightQuantity : 0));
            // The pre-increment advances only when this row is not met; on the last row it runs
            // past the end, the check below then fails and the loop ends in null.
            if(requestedCustAll < qualifyingNumberForRebate && ++i < quantities.size()) {
                continue;
            }

            if(requestedCustAll >= qualifyingNumberForRebate && i < quantities.size()){
                DefaultQuantity quant = new DefaultQuantity(quantities.get(i));
                return quant;
            }
            break;
        } while(true);
        return null;
    }

    /**
     * Takes the first row, in list order, whose left plus right total the request reaches, copies
     * its promotion onto custDQ, and asks DiscountHelper for the chosen eye's per-box discount
     * using that row's box count for the eye. It shows the discounted per-box price in US dollars
     * and returns it times the eye's requested boxes. When no row qualifies, the list price is
     * shown and used.
     */
    public static double setPricePerBox(List<DefaultQuantity> quantities, DefaultQuantity custDQ, EyePosition eye, TextView pricePerBoxText, Context context) {
        double retVal,bp,dis;
        int requestedCustAll = custDQ.leftQuantity + custDQ.rightQuantity;
        int qualQuant = 0;
        DefaultQuantity quantity = null;
        // look for the qualifying rebate.
        for (DefaultQuantity quant : quantities) {
            // qualQuant keeps the last total examined, so after a failed search it holds the final
            // row's total and the list-price branch runs; with an empty list it stays 0, and for a
            // non-negative request the discounted branch runs with price and discount both 0.
            qualQuant = quant.leftQuantity + quant.rightQuantity;
            if (requestedCustAll >= qualQuant) {
                quantity = quant;
                break;
            }
        }
        bp = 0;
        dis = 0;
        if (quantity != null) {
            custDQ.promotion = quantity.promotion;
            switch (eye) {
                case LEFT:
                    bp = custDQ.leftBrandPrice;
                    dis = DiscountHelper.calculateDiscountOffBoxPrice(quantity.leftQuantity, custDQ, EyePosition.LEFT, custDQ.isCustomQuantityMode);
                    break;
                case RIGHT:
                    bp = custDQ.rightBrandPrice;
                    dis = DiscountHelper.calculateDiscountOffBoxPrice(quantity.rightQuantity, custDQ, EyePosition.RIGHT, custDQ.isCustomQuantityMode);
                    break;
            }
        }
        if (requestedCustAll >= qualQuant) {
            // A left list price of 50, a discount of 5 per box and 4 left boxes show $45.00 and
            // return 180.
            bp = bp - dis;
            pricePerBoxText.setText(Phrase.from(context, R.string.price_per_box)
                    .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(bp))
                    .format()
                    .toString());
            retVal = bp * (eye == EyePosition.LEFT ? custDQ.leftQuantity : custDQ.rightQuantity);
        } else {
            if (eye == EyePosition.LEFT) {
                pricePerBoxText.setText(Phrase.from(context, R.string.price_per_box)
                        .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(custDQ.leftBrandPrice))
                        .format()
                        .toString());
                retVal = custDQ.leftBrandPrice * custDQ.leftQuantity;
            } else {
                pricePerBoxText.setText(Phrase.from(context, R.string.price_per_box)
                        .put("price", NumberFormat.getCurrencyInstance(Locale.US).format(custDQ.rightBrandPrice))
                        .format()
                        .toString());
                retVal = custDQ.rightBrandPrice * custDQ.rightQuantity;
            }
        }
        return retVal;
    }

    /**
     * Starts from the first row whatever its promotion and moves to any smaller promoted row; the
     * pick is offered only when it has a promotion, exceeds the entry and is fewer than 30 above
     * it. Promoted rows 24 and 12 with 10 entered return the 12 row; with 40 entered nothing
     * exceeds it, so null.
     */
    public static DefaultQuantity getLowestRebateQuantity(List<DefaultQuantity> quantities, int userEnteredQuantity) {
        if (quantities != null && quantities.size() > 0) {
            DefaultQuantity quant = quantities.get(0);
            for (DefaultQuantity q : quantities) {
                if(q.quantity < quant.quantity && q.promotion != null) {
                    quant = q;
                }
            }

            if((quant.quantity > userEnteredQuantity) && (quant.promotion != null) && (isReasonableUpsell(quant, userEnteredQuantity))){
                return quant;
            }
        }
        return null;
    }

    /**
     * Picks the largest promoted row not above the entry, starting from a zero-quantity
     * placeholder; a non-positive entry or no fitting row gives null. Promoted rows 6, 12 and 24
     * with 15 entered give the 12 row. The upsell check cannot reject here, since the chosen row
     * never exceeds the entry.
     */
    public static DefaultQuantity gethighestQualifiedRebate(List<DefaultQuantity> quantities, int userEnteredQuantity) {
        if (quantities != null && quantities.size() > 0 && userEnteredQuantity > 0) {
            DefaultQuantity quant = new DefaultQuantity();
            quant.quantity = 0;
            for (DefaultQuantity q : quantities) {
                if ((userEnteredQuantity >= q.quantity) && (q.quantity > quant.quantity) && (q.promotion != null)) {
                    quant = q;
                }
            }
            if ((quant.quantity > 0) && (quant.promotion != null) && (isReasonableUpsell(quant, userEnteredQuantity))) {
                return quant;
            }
        }
        return null;
    }

    /**
     * 40 against 12 differs by 28 and passes, 42 against 12 differs by 30 and fails; a row at or
     * below the entry always passes.
     */
    private static boolean isReasonableUpsell(DefaultQuantity quantity, int userEnteredQuantity) {
        return (quantity.quantity - userEnteredQuantity) < 30;
    }
}
