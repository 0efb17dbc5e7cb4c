package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.constants.EyePosition;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.NewPrescription;

import java.util.ArrayList;

/**
 * The quantity choices of the quantity screens: the one-time supplies of a prescription's brands,
 * and the subscription supplies with their reorder periods.
 */
public class QuantitySelectHelper {

    /**
     * Returns the first of 35, 95 or 185 days that both durations divide with a remainder of at most 10 days, otherwise 365.
     */
    public static int getCommonMinimumDuration(long left, long right) {
        // Example: left 30 and right 90 days. For 35, 35 % 90 is 35, so it fails. For 95, 95 % 30
        // and 95 % 90 are both 5, giving 95. A zero duration throws ArithmeticException, and
        // callers pass only positive ones.
        if ((35 % left <= 10) && (35 % right <= 10)) {
            return 35;
        } else if ((95 % left <= 10) && (95 % right <= 10)) {
            return 95;
        } else if ((185 % left <= 10) && (185 % right <= 10)) {
            return 185;
        } else {
            return 365;
        }
    }

    /**
     * Steps one rung up the ladder 35 → 95 → 185 → 365. Any other value, including 365 itself,
     * maps to 730.
     */
    private static int getNextDuration(int current) {
        if (current == 35) {
            return 95;
        } else if (current == 95) {
            return 185;
        } else if (current == 185) {
            return 365;
        } else {
            return 730;
        }
    }

    /**
     * The one-time supplies for the prescription's brands (copies), also kept as the patient's
     * default quantity list. The first is preselected only when the patient has no quantity yet.
     */
    public static ArrayList<DefaultQuantity> generateDefaultQuantities(NewPrescription newRx, CartPatient cartPatient) {
        Brand leftBrand = null;
        Brand rightBrand = null;
        // A one-eye prescription leaves the other brand null, and both are passed to the helper
        // either way.
        if (newRx.leftEyeLens != null) {
            leftBrand = BrandHelper.getBrandById(newRx.leftEyeLens.brandId);
        }
        if (newRx.rightEyeLens != null) {
            rightBrand = BrandHelper.getBrandById(newRx.rightEyeLens.brandId);
        }
        DefaultQuantityDataHelper helper = new DefaultQuantityDataHelper(leftBrand, rightBrand, null);
        // This replaces the patient's stored list each time. Passing whether no quantity is
        // selected yet decides the preselection.
        cartPatient.defaultQuantityDataList = helper.getDefaultQuantityDataList(cartPatient.selectedQuantity == null);

        // A new list is returned, so adding to or removing from it leaves cartPatient's list as it
        // is.
        ArrayList<DefaultQuantity> quantities = new ArrayList<>();
        for (DefaultQuantity quantity : cartPatient.defaultQuantityDataList) {
            quantities.add(new DefaultQuantity(quantity));
        }
        return quantities;
    }

    private static int getDurationInDays(String brandId) {
        // 0 means no brand id or an unknown brand, and the caller treats 0 as no boxes for that
        // eye.
        Brand brand = brandId == null ? null : BrandHelper.getBrandById(brandId);
        return brand == null ? 0 : brand.duration.getDurationInDaysPerQuantity();
    }

    /**
     * Appends up to three subscription supplies and their reorder periods (days), in step: the
     * shortest period both eyes' boxes fit, then longer ones up to six months. Each supply copies
     * baseQuantity (or a new quantity) with the boxes per eye for its period.
     */
    public static void generateSubscriptionQuantitiesAndDurations(DefaultQuantity baseQuantity, ArrayList<DefaultQuantity> quantities,
                                                                   ArrayList<Integer> durations, NewPrescription newRx) {
        int leftDurationInDays = newRx.leftEyeLens != null ? getDurationInDays(newRx.leftEyeLens.brandId) : 0;
        int rightDurationInDays = newRx.rightEyeLens != null ? getDurationInDays(newRx.rightEyeLens.brandId) : 0;

        int duration;
        if (leftDurationInDays > 0 && rightDurationInDays > 0) {
            duration = getCommonMinimumDuration(leftDurationInDays, rightDurationInDays);
        } else if (leftDurationInDays > 0) {
            // With one eye, its duration is passed for both sides, so the same ladder applies.
            duration = getCommonMinimumDuration(leftDurationInDays, leftDurationInDays);
        } else if (rightDurationInDays > 0) {
            duration = getCommonMinimumDuration(rightDurationInDays, rightDurationInDays);
        } else {
            // No eye has a known duration, so nothing is appended and the lists stay as they were.
            return;
        }

        int added = 0;
        // Example with 30-day boxes: the periods are 35, 95 and 185, giving 1, 3 and 6 boxes. With
        // 90-day boxes they are 95 and 185, giving 1 and 2 boxes, and the loop stops because 185 /
        // 30 is 6.
        do {
            if (added > 0) {
                duration = getNextDuration(duration);
            }
            DefaultQuantity quantity = baseQuantity != null ? new DefaultQuantity(baseQuantity) : new DefaultQuantity();
            // Integer division rounds down, so 95 days of 30-day boxes gives 3 boxes.
            quantity.leftQuantity = leftDurationInDays > 0 ? duration / leftDurationInDays : 0;
            quantity.rightQuantity = rightDurationInDays > 0 ? duration / rightDurationInDays : 0;
            quantities.add(quantity);
            durations.add(duration);
            added++;
        } while (duration / 30 < 6 && added < 3);
    }

    /**
     * The index of the selected supply among the current prescription's one-time supplies (or its
     * subscription supplies when auto-reorder is selected); 2 when it is not among them.
     */
    public static int getSelectedSupplyIndex(DefaultQuantity selectedQuantity, boolean autoReorderIsSelected) {
        // This also overwrites App.cartPatient's default quantity list as a side effect of
        // generateDefaultQuantities.
        ArrayList<DefaultQuantity> supplies = generateDefaultQuantities(App.newPrescription, App.cartPatient);
        if (autoReorderIsSelected) {
            ArrayList<DefaultQuantity> subscriptionSupplies = new ArrayList<>();
            // Subscription supplies start from the first one-time supply, or from a new quantity
            // when there is none.
            generateSubscriptionQuantitiesAndDurations(supplies.isEmpty() ? null : supplies.get(0), subscriptionSupplies,
                    new ArrayList<Integer>(), App.newPrescription);
            supplies = subscriptionSupplies;
        }

        int selectedIndex = 2;
        // Only the per-eye box counts are compared. The loop does not stop early, so with repeated
        // pairs the last matching index is kept.
        for (int i = 0; i < supplies.size(); i++) {
            if (supplies.get(i).leftQuantity == selectedQuantity.leftQuantity && supplies.get(i).rightQuantity == selectedQuantity.rightQuantity) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    /**
     * When one eye's quantity is 0, the other eye's index is its quantity minus one; for example,
     * left 0 and right 3 gives 2. When both eyes are non-zero, the quantities are used unchanged
     * as indexes.
     */
    public static int getSpinnerWheelIndexForQuantityValue(DefaultQuantity selectedQuantity, EyePosition eyePosition) {
        int leftIndex;
        int rightIndex;
        if (selectedQuantity.leftQuantity == 0) {
            leftIndex = selectedQuantity.leftQuantity;
            rightIndex = selectedQuantity.rightQuantity - 1;
        } else if (selectedQuantity.rightQuantity == 0) {
            leftIndex = selectedQuantity.leftQuantity - 1;
            rightIndex = selectedQuantity.rightQuantity;
        } else {
            leftIndex = selectedQuantity.leftQuantity;
            rightIndex = selectedQuantity.rightQuantity;
        }
        // Any eyePosition other than LEFT gets the right eye's index.
        return eyePosition == EyePosition.LEFT ? leftIndex : rightIndex;
    }
}
