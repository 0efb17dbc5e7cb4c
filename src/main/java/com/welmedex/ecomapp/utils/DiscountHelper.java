/*
 * Computes promotional discounts and totals for a DefaultQuantity row holding per-eye box counts,
 * prices and brand names. calculateTotalPrice adds each eye's boxes times its price and subtracts
 * the rebate that calculateDiscount picks from a list of promotion rows.
 * calculateDiscountOffBoxPrice spreads a single promotion's amount over one eye's boxes.
 */
package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.DefaultQuantity;

import java.util.List;

public class DiscountHelper {

    /**
     * Returns 0 without a promotion or when selectedQuantity is below 1; past that guard
     * selectedQuantity is not used. In custom mode, matching brand names spread the discount over
     * all boxes; otherwise half of it goes over this eye's boxes. Outside custom mode the whole
     * discount goes over this eye's boxes when the other eye has none, else half does. A discount
     * of 20 with 4 boxes per eye gives 2.5 per box; with the other eye at 0 it gives 5.
     */
    public static double calculateDiscountOffBoxPrice(int selectedQuantity, DefaultQuantity dataForPos, EyePosition pos, boolean isCustomQuantityMode) {
        if(dataForPos.promotion == null || selectedQuantity < 1){
            return 0.0D;
        }

        boolean brandsMatch = determineIfBrandsAreEqual(dataForPos);
        boolean isLeft = pos == EyePosition.LEFT;
        int quantityPerEye = isLeft ? dataForPos.leftQuantity : dataForPos.rightQuantity;
        double amount;
        if(isCustomQuantityMode || !isLeft || dataForPos.rightQuantity != 0) {
            if(isCustomQuantityMode || !isLeft) {
                if(isCustomQuantityMode || isLeft || dataForPos.leftQuantity != 0) {
                    if(isCustomQuantityMode || isLeft) {
                        if(brandsMatch) {
                            int totalQuantity = dataForPos.leftQuantity + dataForPos.rightQuantity;
                            return dataForPos.promotion.discountAmount / totalQuantity;
                        }
                        amount = dataForPos.promotion.discountAmount;
                    } else {
                        amount = dataForPos.promotion.discountAmount;
                    }

                    return amount / 2.0 / quantityPerEye;
                } else {
                    return dataForPos.promotion.discountAmount / quantityPerEye;
                }
            } else {
                amount = dataForPos.promotion.discountAmount;
                return amount / 2.0 / quantityPerEye;
            }
        } else {
            amount = dataForPos.promotion.discountAmount;
            return amount / quantityPerEye;
        }
    }

    /**
     * Unlike doBrandsMatch, a missing name on either side gives false.
     */
    public static boolean determineIfBrandsAreEqual(DefaultQuantity dataForPos) {
        return dataForPos.leftBrandName != null && dataForPos.rightBrandName != null ? dataForPos.leftBrandName.equals(dataForPos.rightBrandName) : false;
    }

    /**
     * Applies only when the brands match or the row is not a Custom Supply. For each eye it takes
     * the first list row whose count for that eye does not exceed the selection, and returns the
     * smaller of the two rows' discounts; right counts 6 and 3 with 4 selected pick the second
     * row. When an eye finds no such row, or a chosen row has no promotion, the caught exception
     * leaves the discount at 0.
     */
    public static double calculateDiscount(DefaultQuantity dataForPos, List<DefaultQuantity> promoData) {
        double discount = 0.0D;
        if(DefaultQuantityDataHelper.doBrandsMatch(dataForPos) || !dataForPos.commonQuantityDescription.equals("Custom Supply")) {
            if(promoData.isEmpty()) {
                return 0.0D;
            }

            int selectedRightQuantity = dataForPos.rightQuantity;
            int selectedLeftQuantity = dataForPos.leftQuantity;
            int discountRightIndex = 0;

            int discountLeftIndex;
            for(discountLeftIndex = 0; discountRightIndex < promoData.size() && selectedRightQuantity < promoData.get(discountRightIndex).rightQuantity; ++discountRightIndex) {
                ;
            }

            for(; discountLeftIndex < promoData.size() && selectedLeftQuantity < promoData.get(discountLeftIndex).leftQuantity; ++discountLeftIndex) {
                ;
            }

            try {
                discount = Math.min(promoData.get(discountRightIndex).promotion.discountAmount, promoData.get(discountLeftIndex).promotion.discountAmount);
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                ;
            }

            return discount;
        } else {
            return 0.0D;
        }
    }

    /**
     * An eye counts only when it has boxes and a brand name; 4 boxes at 30 per eye with a 20
     * discount gives 220.
     */
    public static double calculateTotalPrice(DefaultQuantity dataForPos, List<DefaultQuantity> promoData) {
        if(dataForPos == null) {
            return 0.0D;
        }
        int qtyLeft = 0;
        double leftPrice = 0.0D;
        if(dataForPos.leftQuantity > 0 && dataForPos.leftBrandName != null) {
            qtyLeft = dataForPos.leftQuantity;
            leftPrice = dataForPos.leftBrandPrice;
        }

        int qtyRight = 0;
        double rightPrice = 0.0D;
        if(dataForPos.rightQuantity > 0 && dataForPos.rightBrandName != null) {
            qtyRight = dataForPos.rightQuantity;
            rightPrice = dataForPos.rightBrandPrice;
        }

        double discount = calculateDiscount(dataForPos, promoData);
        calculateDiscount(dataForPos, promoData);

        return qtyLeft * leftPrice + qtyRight * rightPrice - discount;
    }

    /**
     * Matches the full amount, half or a quarter, each rounded down: for a maximum of 6 that is 6,
     * 3 or 1.
     */
    public static boolean isSelectedAmountDiscounted(int selectedAmount, int maxValue) {
        return selectedAmount == maxValue / 2 || selectedAmount == maxValue / 4 || selectedAmount == maxValue;
    }

    /**
     * qty is widened to double, so a qty of 0 yields an infinite or NaN result instead of an
     * exception.
     */
    public static double calculateLowestBrandPrice(int qty, double priceCost){
        return priceCost / qty;
    }

}
