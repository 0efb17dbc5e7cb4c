/*
 * Static helpers that query and change the app-wide cart kept in App.cartManager: cartPatientList
 * holds one CartPatient per prescription line, and selectedNonLensItems holds accessories. Most of
 * them also read or write other globals on App, such as customer, newPrescription, cartPatient and
 * the enterprise-cart flag. Query methods scan the two lists and return flags, counts or matching
 * entries. Mutators add a prescription line, merge accessories or rebuild the cart around one
 * prescription. A further group builds comma-separated "Popular;id" product strings and rebate
 * strings for Omniture analytics. Many methods read App.cartManager.selectedNonLensItems without a
 * null check, so the cart manager must be set up before they run.
 */
package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.DefaultQuantity;
import com.welmedex.ecomapp.model.Lens;
import com.welmedex.ecomapp.model.NewOrderNonLensItem;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewPrescription;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.model.OrderHistoryRebate;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.PatientInsuranceInformation;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static except getPatient and createCartPatientForPrescription, which need an
 * instance of this class.
 */
public class CartHelper {

    /**
     * Keeps the missing-payment indicator and the payment/shipping views mutually exclusive: when
     * displayAsMissing is true only the indicator shows, otherwise it is GONE and the other three
     * views are VISIBLE.
     */
    public static void toggleMissingPayment(final boolean displayAsMissing, final View missingIndicator, final View paymentDetails, final View shippingIndicator, final View shippingAddress) {
        missingIndicator.setVisibility(displayAsMissing ? View.VISIBLE : View.GONE);
        paymentDetails.setVisibility(displayAsMissing ? View.GONE : View.VISIBLE);
        shippingIndicator.setVisibility(displayAsMissing ? View.GONE : View.VISIBLE);
        shippingAddress.setVisibility(displayAsMissing ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes a prescription and creates a cart patient for that prescription.
     *
     * @param prescription prescription
     */
    private CartPatient createCartPatientForPrescription(final Patient patient, final Prescription prescription) {
        // The starting quantity is copied from the last order of this prescription, so a reorder
        // opens with the previous amounts instead of a default.
        CartPatient cartPatient = new CartPatient();
        cartPatient.patientId = patient.patientId;
        cartPatient.selectedPrescription = prescription;
        cartPatient.selectedQuantity = OrderHelper.getSelectedQuantityOfLastOrderForPrescription(prescription);
        return cartPatient;
    }

    /**
     * Linear search over the customer's patients by exact, case-sensitive id; returns null when no
     * patient matches.
     */
    public Patient getPatient(final String patientId) {
        for (Patient patient : App.customer.patients) {
            if (patient.patientId.equals(patientId)) {
                return patient;
            }
        }
        return null;
    }

    /**
     * True as soon as one voucher token is found, either on an initialized prescription in the
     * cart or on any accessory; lines without an initialized prescription are skipped so their
     * selectedPrescription is never read.
     */
    public static boolean hasExpressExamInCart() {
        //check pres
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if (cartPatient.isSelectedPrescriptionInitialized() && StringUtils.isNotBlank(cartPatient.selectedPrescription.examVoucherToken)) {
                    return true;
                }
            }
        }

        //check accessories
        if(App.cartManager.selectedNonLensItems.size() > 0) {
            for(NewOrderNonLensItem nonLensItem : App.cartManager.selectedNonLensItems) {
                if(StringUtils.isNotEmpty(nonLensItem.examVoucherToken)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the token of the first accessory linked to this prescription id; that token can
     * itself be null, and null is also returned when no accessory is linked.
     */
    public static String getExpressExamVoucherForPrescription(String prescriptionId) {
        if (App.cartManager.selectedNonLensItems.size() > 0) {
            for (NewOrderNonLensItem nonLensItem : App.cartManager.selectedNonLensItems) {
                if (prescriptionId.equals(nonLensItem.associatedPrescriptionId)) {
                    return nonLensItem.examVoucherToken;
                }
            }
        }
        return null;
    }

    /**
     * Calculates if the current CartPatient's selected quantity is greater than 6 months for both combined eyes.
     *
     * @param copyPatient cart patient to check quantity
     * @return cart patient's selected supply greater than 6 months
     */
    public static boolean isGreaterThanSixMonthSupply(CartPatient copyPatient) {
        copyPatient = new CartPatient(copyPatient);

        NewPrescription newPres = new NewPrescription();
        newPres.leftEyeLens = copyPatient.selectedPrescription.leftLens;
        newPres.rightEyeLens = copyPatient.selectedPrescription.rightLens;
        ArrayList<DefaultQuantity> quantities = QuantitySelectHelper.generateDefaultQuantities(newPres, copyPatient);
        DefaultQuantity sixMonthsupply;
        // With more than one generated default quantity, the second is the benchmark; with exactly
        // one, the first is used. An empty list would throw here.
        if (quantities.size() > 1) {
            sixMonthsupply = quantities.get(1);
        } else {
            sixMonthsupply = quantities.get(0);
        }
        int sixMonthSupplyTotal;
        if (sixMonthsupply.leftQuantity == 0) {
            sixMonthSupplyTotal = sixMonthsupply.rightQuantity;
        } else if (sixMonthsupply.rightQuantity == 0) {
            sixMonthSupplyTotal = sixMonthsupply.leftQuantity;
        } else {
            // When one eye's benchmark is 0, the other eye's amount is the whole benchmark.
            // Otherwise the smaller eye is doubled, e.g. left 3 and right 2 gives 2 * 2 = 4.
            sixMonthSupplyTotal = Math.min(sixMonthsupply.leftQuantity, sixMonthsupply.rightQuantity) * 2;
        }
        int selectedQuantityTotal;
        if (copyPatient.selectedQuantity.leftQuantity == 0) {
            selectedQuantityTotal = copyPatient.selectedQuantity.rightQuantity;
        } else if (copyPatient.selectedQuantity.rightQuantity == 0) {
            selectedQuantityTotal = copyPatient.selectedQuantity.leftQuantity;
        } else {
            // The selection is summed, not doubled, so left 3 and right 2 gives 5, and 5 > 4 makes
            // the result true. A one-eye selection of 4 against that benchmark gives false, since
            // equal is not greater.
            selectedQuantityTotal = copyPatient.selectedQuantity.leftQuantity + copyPatient.selectedQuantity.rightQuantity;
        }

        return selectedQuantityTotal > sixMonthSupplyTotal;
    }

    /**
     * True when the two eyes together have at least one box, e.g. left 0 and right 1.
     */
    public static boolean isSelectedQuantityGreaterThanZero(final CartPatient cartPatient) {
        return ((cartPatient.selectedQuantity.leftQuantity + cartPatient.selectedQuantity.rightQuantity) > 0);
    }

    /**
     * True if any lens line has a positive two-eye total or any accessory has quantity above zero.
     * An empty cart, or one where every entry is zero, gives false.
     */
    public static boolean doesCartContainAnyOrderableItems() {
        if (App.cartManager.cartPatientList != null) {
            for (CartPatient patient : App.cartManager.cartPatientList) {
                if ((patient.selectedQuantity.leftQuantity + patient.selectedQuantity.rightQuantity) > 0) {
                    return true;
                }
            }
        }

        if (App.cartManager.selectedNonLensItems.size() > 0) {
            for (NewOrderNonLensItem item : App.cartManager.selectedNonLensItems) {
                if (item.quantity > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only lens lines are checked; an accessory with quantity 0 does not make this true.
     */
    public static boolean doesCartContainZeroQuantityItem() {
        if (App.cartManager.cartPatientList != null) {
            for (CartPatient patient : App.cartManager.cartPatientList) {
                if ((patient.selectedQuantity.leftQuantity + patient.selectedQuantity.rightQuantity) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts cart entries rather than boxes: each lens line counts once whatever its quantity, and
     * each accessory entry counts once. Two lens lines and three accessory entries give 5.
     */
    public static int getNumItemsInCart() {
        int numItemsInCart = 0;
        if (App.cartManager.cartPatientList != null) {
            if (!App.cartManager.cartPatientList.isEmpty()) {
                numItemsInCart = App.cartManager.cartPatientList.size();
            }
        }
        numItemsInCart += App.cartManager.selectedNonLensItems.size();
        return numItemsInCart;
    }

    /**
     * Once the cart holds no items (or when forced), the enterprise cart no longer counts as
     * holding any.
     */
    public static void clearEnterpriseCartIfNeeded(boolean force) {
        // This method only ever clears the flag. With force false, the flag is cleared only when
        // getNumItemsInCart reports an empty cart.
        if (force || getNumItemsInCart() == 0) {
            App.hasItemsInEnterpriseCart = false;
        }
    }

    /**
     * Emits one "Popular;brandId" entry per eye with a positive quantity and one per non-lens
     * item. When shouldIncludeTotals is true, each entry also carries ";quantity;lineTotal". Each
     * entry ends with a comma, which is why the result goes through chop.
     */
    public static String getOmnitureProductsDescription(OrderDetails orderDetails, boolean shouldIncludeTotals) {
        StringBuilder productsString = new StringBuilder();

        // Side effect: if no shipping address is selected yet, the customer's first saved address
        // becomes the cart's selection before the string is built.
        if (App.cartManager.selectedShippingAddress == null) {
            if (App.customer.shippingAddresses.size() > 0) {
                App.cartManager.selectedShippingAddress = App.customer.shippingAddresses.get(0);
            }
        }
        if (orderDetails.patients != null) {
            for (OrderDetailsPatient patient : orderDetails.patients) {
                for (OrderDetailsPrescription prescription : patient.prescriptions) {
                    if (prescription.leftItem != null && prescription.leftItem.brandId != null && prescription.leftItem.quantity > 0) {
                        productsString.append("Popular;");
                        productsString.append(prescription.leftItem.brandId);
                        if (shouldIncludeTotals) {
                            productsString.append(";").append(prescription.leftItem.quantity);
                            // The line total is the catalogue price of the brand times the ordered
                            // quantity, e.g. 3 boxes at a price of 20 append ";3;60" in whatever
                            // form the price type prints.
                            productsString.append(";").append(BrandHelper.getBrandById(prescription.leftItem.brandId).price * prescription.leftItem.quantity);
                        }
                        productsString.append(",");
                    }
                    if (prescription.rightItem != null && prescription.rightItem.brandId != null && prescription.rightItem.quantity > 0) {
                        productsString.append("Popular;");
                        productsString.append(prescription.rightItem.brandId);
                        if (shouldIncludeTotals) {
                            productsString.append(";").append(prescription.rightItem.quantity);
                            productsString.append(";").append(BrandHelper.getBrandById(prescription.rightItem.brandId).price * prescription.rightItem.quantity);
                        }
                        productsString.append(",");
                    }
                }
            }
        }
        if (orderDetails.nonLensItems != null) {
            for (NonLensItem nl : orderDetails.nonLensItems) {
                productsString.append("Popular;");
                // Falls back to the order-history name when the item has no brand id, so that
                // entry still has an identifier.
                productsString.append(StringUtils.isNotEmpty(nl.brandId) ? nl.brandId : nl.nameForOrderHistory);
                if (shouldIncludeTotals) {
                    productsString.append(";").append(nl.quantity);
                    // Unlike the lens entries, the price here is looked up by itemNumber, not by
                    // brandId.
                    productsString.append(";").append(BrandHelper.getNonLensItemById(nl.itemNumber).price * nl.quantity);
                }
                productsString.append(",");
            }
        }

        // For an order with no qualifying items, the builder is still empty when passed to chop.
        return StringUtils.chop(productsString.toString());
    }

    /**
     * Produces brand ids only, with no quantities or totals. Each lens brand id is resolved
     * through BrandHelper, and the id stored on the resolved Brand is the one written.
     */
    public static String getOmnitureProductsDescriptionFromPrescriptionList(List<Prescription> prescriptions, boolean shouldIncludeNonLensItems) {
        StringBuilder productsString = new StringBuilder();

        if (prescriptions != null) {
            for (Prescription prescription : prescriptions) {
                if (prescription.leftLens != null && prescription.leftLens.brandId != null) {
                    Brand leftBrand = BrandHelper.getBrandById(prescription.leftLens.brandId);
                    // A resolved brand with an empty id is left out, so unknown brands add nothing
                    // to the string.
                    if (StringUtils.isNotEmpty(leftBrand.brandId)) {
                        productsString.append("Popular;");
                        productsString.append(leftBrand.brandId);
                        productsString.append(",");
                    }
                }
                if (prescription.rightLens != null && prescription.rightLens.brandId != null) {
                    Brand rightBrand = BrandHelper.getBrandById(prescription.rightLens.brandId);
                    if (StringUtils.isNotEmpty(rightBrand.brandId)) {
                        productsString.append("Popular;");
                        productsString.append(rightBrand.brandId);
                        productsString.append(",");
                    }
                }
            }
        }

        // Accessories come from the live cart, not from the prescriptions passed in, and only
        // those with a brand id are listed.
        if (shouldIncludeNonLensItems && App.cartManager.selectedNonLensItems.size() > 0) {
            for (NewOrderNonLensItem item : App.cartManager.selectedNonLensItems) {
                if (StringUtils.isNotEmpty(item.brandId)) {
                    productsString.append("Popular;");
                    productsString.append(item.brandId);
                    productsString.append(",");
                }
            }
        }

        return StringUtils.chop(productsString.toString());
    }

    /**
     * Same output and rules as the Prescription-list version, but it reads the leftEyeLens and
     * rightEyeLens fields of NewPrescription.
     */
    public static String getOmnitureProductsDescriptionFromNewPrescriptionList(List<NewPrescription> prescriptions, boolean shouldIncludeNonLensItems) {
        StringBuilder productsString = new StringBuilder();

        if (prescriptions != null) {
            for (NewPrescription prescription : prescriptions) {
                if (prescription.leftEyeLens != null && prescription.leftEyeLens.brandId != null) {
                    Brand leftBrand = BrandHelper.getBrandById(prescription.leftEyeLens.brandId);
                    if (StringUtils.isNotEmpty(leftBrand.brandId)) {
                        productsString.append("Popular;");
                        productsString.append(leftBrand.brandId);
                        productsString.append(",");
                    }
                }
                if (prescription.rightEyeLens != null && prescription.rightEyeLens.brandId != null) {
                    Brand rightBrand = BrandHelper.getBrandById(prescription.rightEyeLens.brandId);
                    if (StringUtils.isNotEmpty(rightBrand.brandId)) {
                        productsString.append("Popular;");
                        productsString.append(rightBrand.brandId);
                        productsString.append(",");
                    }
                }
            }
        }

        if (shouldIncludeNonLensItems && App.cartManager.selectedNonLensItems.size() > 0) {
            for (NewOrderNonLensItem item : App.cartManager.selectedNonLensItems) {
                if (StringUtils.isNotEmpty(item.brandId)) {
                    productsString.append("Popular;");
                    productsString.append(item.brandId);
                    productsString.append(",");
                }
            }
        }

        return StringUtils.chop(productsString.toString());
    }

    /**
     * A null or empty list gives an empty string. Otherwise descriptions are joined by commas,
     * e.g. "A" and "B" give "A,B".
     */
    public static String getOmnitureRebatesDescription(final List<OrderHistoryRebate> rebateList) {
        String rebates = "";
        if (rebateList != null && rebateList.size() > 0) {
            StringBuilder rebateString = new StringBuilder();
            for (OrderHistoryRebate r : rebateList) {
                rebateString.append(r.getDescription());
                rebateString.append(",");
            }
            // Cuts exactly the one trailing separator added after the last description.
            rebateString.setLength(rebateString.length() - ",".length());
            rebates = rebateString.toString();
        }
        return rebates;
    }

    /**
     * Adds one lens line for this prescription with one box per eye. It also replaces
     * App.newPrescription with a converted copy of the prescription, so anything holding the
     * previous newPrescription is no longer the current one.
     */
    public static void addPrivateLabelRxToCart(final Prescription prescription, final Patient patient) {
        //Set the promo displays info
        if (App.privateLabelPromotionalDisplayInfo != null) {
            // When the promotional display info is null, the prescription keeps whatever
            // promotional info it already had.
            prescription.promotionalDisplayInfo = App.privateLabelPromotionalDisplayInfo;
        }

        //Create CartPatient
        CartPatient cp = new CartPatient();
        cp.patientId = patient.patientId;
        cp.selectedPrescription = prescription;
        DefaultQuantity defaultQuantity = new DefaultQuantity();
        BrandHelper.getBrandById(prescription.leftLens.brandId).getAnnualSupplyQuantity();
        int min = 1; // minimum amount of lenses that can be ordered
        // Both eyes start at the minimum of 1, so the new line counts as orderable at once.
        defaultQuantity.leftQuantity = min;
        defaultQuantity.rightQuantity = min;
        cp.selectedQuantity = defaultQuantity;

        //Populate prescription
        App.newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(prescription, patient.firstName, patient.lastName);

        // A prescription with no doctor or no calculated expiration date marks the new
        // prescription as needing an exam. This must run after App.newPrescription is reassigned
        // above, because the flag is set on that object.
        if (prescription.doctor == null || StringUtils.isEmpty(prescription.calculatedExpirationDate)) {
            App.newPrescription.needsExam_NotPrescribedWhenOrdered = true;
        }
        // The line is added as complete, not waiting for a prescription to be submitted.
        cp.isAwaitingPrescriptionSubmission = false;

        //Add cart patient to cart
        App.cartManager.cartPatientList.add(cp);
    }

    /**
     * Each eye's period is the brand's days per box, and a missing lens, brand id or brand leaves
     * that eye at 0. Combining the two values is left to
     * QuantitySelectHelper.getCommonMinimumDuration.
     */
    public static int getMinimumReorderPeriod(Lens left, Lens right) {
        int leftPeriod = 0, rightPeriod = 0;
        if (left != null && left.brandId != null && BrandHelper.getBrandById(left.brandId) != null) {
            leftPeriod = BrandHelper.getBrandById(left.brandId).duration.getDurationInDaysPerQuantity();
        }
        if (right != null && right.brandId != null && BrandHelper.getBrandById(right.brandId) != null) {
            rightPeriod = BrandHelper.getBrandById(right.brandId).duration.getDurationInDaysPerQuantity();
        }
        return QuantitySelectHelper.getCommonMinimumDuration(leftPeriod, rightPeriod);
    }

    /**
     * True only when the cart has no entries, the customer has exactly one patient with at least
     * one prescription, and there are no accessories selected.
     */
    public static boolean shouldAutoAddToCart() {
        //If the cart is empty and all non lens items are removed, automatically add prescription
        return CartHelper.getNumItemsInCart() == 0 && App.customer != null && App.customer.patients != null && App.customer.patients.size() == 1 && App.customer.patients.get(0).prescriptions != null && App.customer.patients.get(0).prescriptions.size() > 0
                && (App.cartManager.selectedNonLensItems == null || App.cartManager.selectedNonLensItems.size() == 0);
    }

    /**
     * Removes the four stored quantity-selection values from the named preferences file. apply
     * writes them in the background, so a read right after this call still goes through the
     * editor's in-memory result.
     */
    public static void clearQuantitySelectionPrefs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("QuantitySelectSubscriptionSelected");
        editor.remove("QSLeftEyeQuantity");
        editor.remove("QSRightEyeQuantity");
        editor.remove("QSReorderPeriod");
        editor.apply();
    }

    /**
     * A line counts as a subscription when its reorder period is above 0 days.
     */
    public static boolean hasSubscriptionInCart() {
        if(App.cartManager.cartPatientList != null) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if(cartPatient.reorderPeriodInDays > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An empty or null cart gives false. Otherwise the method returns false at the first line with
     * a period of exactly 0 and true if no such line is found.
     */
    public static boolean subscriptionOnlyInCart() {
        if(App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() != 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if(cartPatient.reorderPeriodInDays == 0) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * True when the amount is outside the configured range. Both bounds are inclusive, so with a
     * minimum of 35, 35 qualifies and 34.99 does not.
     */
    public static boolean isDisqualifiedPriceForAfterpay(double amount, Context context) {
        if (App.afterpayConfiguration == null) {
            // Builds a fallback configuration on first use and stores it on App, so later calls
            // reuse it instead of rebuilding it.
            App.afterpayConfiguration = AfterpayUtils.INSTANCE.buildFallbackConfiguration(context);
        }
        // The limits are stored as strings and parsed here; a value that is not a number makes
        // Float.valueOf throw NumberFormatException.
        final float minimumAmount = Float.valueOf(App.afterpayConfiguration.getMinimumAmount());
        final float maximumAmount = Float.valueOf(App.afterpayConfiguration.getMaximumAmount());
        return (amount < minimumAmount) || (amount > maximumAmount);
    }

    /**
     * False for a null or empty cart. Otherwise it stays true only if every line has the same
     * patient id; ids A, A, B return false when B is reached.
     */
    public static boolean isCartSinglePatient() {
        boolean isAllSamePatient = false;

        if(App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            isAllSamePatient = true;
            String checkPatientId = "";
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                // The first line's id is stored as the reference because the starting value is
                // blank. A later line whose id differs from that stored id ends the loop with
                // false.
                if (!cartPatient.patientId.equals(checkPatientId)) {
                    if (StringUtils.isNotBlank(checkPatientId)) {
                        isAllSamePatient = false;
                        break;
                    }
                    else {
                        checkPatientId = cartPatient.patientId;
                    }
                }
            }
        }
        return isAllSamePatient;
    }

    /**
     * Get the list of PIIs for the Patients in the cart.
     */
    public static ArrayList<PatientInsuranceInformation> getAllPatientInsuranceInfoForCart(OrderSummary orderSummary) {
        ArrayList<PatientInsuranceInformation> coveragePatientInsuranceInformations = new ArrayList< >();
        // Returns null, not an empty list, when there is no summary or it has no patients. A
        // summary whose patients all lack insurance information gives an empty list instead.
        if (orderSummary == null || orderSummary.patients == null || orderSummary.patients.size() <= 0) {
            return null;
        }
        for (NewOrderPatient orderPatient : orderSummary.patients) {
            if (orderPatient.patientInsuranceInformation != null) {
                coveragePatientInsuranceInformations.add(orderPatient.patientInsuranceInformation);
            }
        }
        return coveragePatientInsuranceInformations;
    }

    public static String getFirstCartInsuranceCoverageToken(OrderSummary orderSummary) {
        if(orderSummary == null || orderSummary.patients == null || orderSummary.patients.size() <= 0) {
            return null;
        }

        String insuranceCoverageToken = null;
        // Patients are checked in summary order, and the first non-blank coverage token wins; null
        // results when none has one.
        for(NewOrderPatient orderPatient : orderSummary.patients) {
            if(orderPatient.patientInsuranceInformation != null && StringUtils.isNotBlank(orderPatient.patientInsuranceInformation.getCoverageToken())) {
                insuranceCoverageToken = orderPatient.patientInsuranceInformation.getCoverageToken();
                break;
            }
        }

        return insuranceCoverageToken;
    }

    /**
     * Accessories are merged by brand id, ignoring case. An existing entry with the same brand has
     * the new quantity added to it, and the new object is appended only when no entry matched.
     */
    public static void addOrCombineNonLensItemToCart(NewOrderNonLensItem nonLensItem) {

        boolean shouldAdd = true;
        for(NewOrderNonLensItem item : App.cartManager.selectedNonLensItems) {
            // The loop does not stop at the first match, so every existing entry with that brand
            // id receives the added quantity.
            if (item.brandId.equalsIgnoreCase(nonLensItem.brandId)) {
                item.quantity += nonLensItem.quantity;
                shouldAdd = false;
            }
        }
        if(shouldAdd) {
            App.cartManager.selectedNonLensItems.add(nonLensItem);
        }
        // The breadcrumb logs the quantity of the passed item, not the combined total in the cart.
        MMLogger.leaveBreadcrumb("Accessory Added to Cart: " + nonLensItem.brandName + " x " + nonLensItem.quantity);
    }

    /**
     * True when any initialized prescription in the cart was not prescribed at the time it was
     * ordered; lines whose prescription is not initialized are skipped.
     */
    public static boolean hasPostOrderRxInCart(FragmentActivity activity) {
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if (cartPatient.isSelectedPrescriptionInitialized() && cartPatient.selectedPrescription.notPrescribedWhenOrdered) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only lines with an initialized prescription are tested, so an empty line never counts as an
     * AquaSoft lens.
     */
    public static boolean cartContainsAquasoftLens(){
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if (cartPatient.isSelectedPrescriptionInitialized() && cartPatient.selectedPrescription.isAquaSoft()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets App.cartPatient to the line holding this prescription. Without a break the last match
     * wins, and App.cartPatient is left unchanged when nothing matches.
     */
    public static void selectCurrentCartPatient(String prescriptionId) {
        for(CartPatient patient: App.cartManager.cartPatientList){
            if(patient.selectedPrescription.prescriptionId.equals(prescriptionId)){
                App.cartPatient = patient;
            }
        }
    }
    public static void ensureRxInCart(String rxId){
        // Nothing happens for a blank id or for a null or empty cart, so this never creates a cart
        // from nothing.
        if (StringUtils.isNotBlank(rxId) && App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            boolean inCart = false;
            for(CartPatient cartPatient: App.cartManager.cartPatientList){
                if(cartPatient.selectedPrescription.prescriptionId.equalsIgnoreCase(rxId)){
                    // Each line for the prescription, matched by id ignoring case, is stamped with
                    // the voucher token from the current express-exam eligibility request.
                    cartPatient.selectedPrescription.examVoucherToken = App.expressExamEligibilityInfo.getEligibilityCheckRequest().getExamVoucherToken();
                    inCart = true;
                }
            }
            if (!inCart) {
                // When the prescription is not in the cart, every existing line is removed first.
                // If the patient or prescription lookup below then fails, the cart stays empty.
                App.cartManager.cartPatientList.clear();

                //get patient for Rx
                Patient patient = App.customer.getPatientForPrescriptionId(rxId);
                Prescription matchingPrescription = App.customer.getPrescriptionForId(rxId);
                if (matchingPrescription != null && patient != null) {
                    CartPatient cartPatient = new CartPatient();
                    cartPatient.patientId = patient.patientId;
                    cartPatient.selectedPrescription = matchingPrescription;

                    NewPrescription newPrescription = PrescriptionUtils.convertPrescriptionToNewPrescription(matchingPrescription, patient.firstName, patient.lastName);
                    ArrayList<DefaultQuantity> defaultQuantityArrayList = QuantitySelectHelper.generateDefaultQuantities(newPrescription, cartPatient);
                    // The new line takes the first generated default quantity and the same voucher
                    // token, and it becomes the only entry in the cart.
                    cartPatient.selectedQuantity = defaultQuantityArrayList.get(0);
                    matchingPrescription.examVoucherToken = App.expressExamEligibilityInfo.getEligibilityCheckRequest().getExamVoucherToken();
                    App.cartManager.cartPatientList.add(cartPatient);
                }
            }
        }

    }

    /**
     * True when any line's prescription is marked not available for sale in the app.
     * containsUnavailableLens applies the same test.
     */
    public static boolean cartContainsDiscontinuedLens() {
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if (cartPatient.selectedPrescription.notAvailableForSaleInApp) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean containsUnavailableLens() {
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if (cartPatient.selectedPrescription.notAvailableForSaleInApp) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both ids are compared ignoring case; the first line matching both is returned, or null if
     * none does.
     */
    public static CartPatient getCartPatientByIds(String patientId, String prescriptionId) {
        if (App.cartManager.cartPatientList != null && App.cartManager.cartPatientList.size() > 0) {
            for (CartPatient cartPatient : App.cartManager.cartPatientList) {
                if (cartPatient.patientId.equalsIgnoreCase(patientId) && cartPatient.selectedPrescription.prescriptionId.equalsIgnoreCase(prescriptionId)) {
                    return cartPatient;
                }
            }
        }
        return null;
    }
    /**
     * Promotions whose description is "Shipping Discount:" (ignoring case) move to the front, and
     * all others keep their order. Since each such entry is inserted at index 0, several of them
     * end up reversed: A, S1, B, S2 becomes S2, S1, A, B.
     */
    public static List<Promotion> rearrangePromotions(List<Promotion> promotionList){
        List<Promotion> orderedPromotions = new ArrayList<>();
        for(Promotion entry :promotionList){
            if(entry.description.equalsIgnoreCase("Shipping Discount:")){
                orderedPromotions.add(0,entry);
            }else{
                orderedPromotions.add(entry);
            }
        }
        return orderedPromotions;
    }
}
