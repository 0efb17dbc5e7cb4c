// Stand-in for the shop's back end: the in-memory state of the stand-in server and its pricing.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the server was sent, per account, and the catalogue it prices from.
 */
class Store {

    /** One account: its sign-in, its customer record and what the customer keeps on file. */
    static class Account {
        String email;
        String password;
        String loginPin;
        String newSessionToken;
        /** The coupon the customer applied to the cart (kept for the carts priced after it). */
        String couponCode;
        JsonObject customer;
        final List<JsonObject> payments = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> subscriptions = new ArrayList<>();
        final List<JsonObject> referrals = new ArrayList<>();
        /** Online exams, from the first eligible check to the paid checkout. */
        final List<JsonObject> exams = new ArrayList<>();
        final Map<String, JsonObject> carts = new HashMap<>();
        final Map<String, JsonElement> preferences = new HashMap<>();
        /** Card numbers the server secured, by the token it answered for them. */
        final Map<String, String> securedCards = new HashMap<>();
        /** The insurance coverage applied to the cart, by patient id (kept for the carts priced after it). */
        final Map<String, String> insurance = new HashMap<>();
    }

    final JsonObject catalog;
    boolean paymentsApproved;
    /** The Afterpay checkouts given (token -> account), each of which pays one order of its account. */
    final Map<String, Account> afterpayCheckouts = new HashMap<>();
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, Account> resetTokens = new HashMap<>();
    final Map<String, Account> signInTokens = new HashMap<>();
    /** The last code or link sent to each address, as the mail/SMS gateway would deliver it. */
    final Map<String, String> sent = new HashMap<>();
    final List<JsonObject> adminMessages = new ArrayList<>();
    /** Insurance: the member each search token found, and the member each coverage token covers. */
    final Map<String, JsonObject> memberSearches = new HashMap<>();
    final Map<String, JsonObject> coverages = new HashMap<>();
    /** UNiDAYS: the coupon code of each student a run verified (by email), and its sign-in cookies (cookie -> email). */
    final Map<String, String> studentCodes = new HashMap<>();
    final Map<String, String> unidaysCookies = new HashMap<>();
    private int nextId = 1000;

    Store(JsonObject catalog) {
        this.catalog = catalog;
        for (JsonElement account : catalog.getAsJsonArray("accounts")) {
            createAccount(string(account.getAsJsonObject(), "EmailAddress"), string(account.getAsJsonObject(), "Password"));
        }
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    Account sessionAccount(String token) {
        return token == null ? null : sessions.get(token);
    }

    String openSession(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        account.newSessionToken = token;
        return token;
    }

    Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    Account accountOfCustomer(String customerId) {
        for (Account account : accounts.values()) {
            if (string(account.customer, "CustomerId").equals(customerId)) {
                return account;
            }
        }
        return null;
    }

    Account createAccount(String email, String password) {
        Account account = new Account();
        account.email = email.trim().toLowerCase();
        account.password = password;
        account.customer = BackendServer.object("CustomerId", newId(), "CustomerToken", UUID.randomUUID().toString(), "EmailAddress", email,
                "HasPlacedOrder", false, "HasPlacedInAppOrder", false, "RxCapture", false);
        account.customer.add("Patients", new JsonArray());
        account.customer.add("ShippingAddresses", new JsonArray());
        accounts.put(account.email, account);
        return account;
    }

    JsonObject brand(String brandId) {
        JsonArray brands = catalog.getAsJsonArray("brands").deepCopy();
        brands.addAll(catalog.getAsJsonArray("nonLensItems"));
        for (JsonElement brand : brands) {
            if (brand.getAsJsonObject().get("BrandId").getAsString().equals(brandId)) {
                return brand.getAsJsonObject();
            }
        }
        throw new BackendServer.Refused("UnknownBrand", "There is no brand " + brandId + ".");
    }

    /** The catalogue's mail-in rebates of these brands, as promotions (a brand id may be null). */
    JsonArray rebatePromotions(String... brandIds) {
        JsonArray promotions = new JsonArray();
        for (String brandId : brandIds) {
            JsonElement rebate = brandId == null || !catalog.has("rebates") ? null : catalog.getAsJsonObject("rebates").get(brandId);
            if (rebate != null) {
                JsonObject r = rebate.getAsJsonObject();
                JsonObject promotion = BackendServer.object("PromotionType", "Rebate", "BrandId", brandId, "Description", string(r, "Description"),
                        "DiscountAmount", r.get("Amount"), "RequiredQuantity", r.get("QualifyingQuantity"));
                if (!promotions.contains(promotion)) {
                    promotions.add(promotion);
                }
            }
        }
        return promotions;
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) {
                o.add(name, a);
            }
            return a;
        }
        return e.getAsJsonArray();
    }

    /** A moment as the app reads dates: "/Date(ms)/". */
    static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** What the coupon takes off the subtotal: the catalogue's amount, or for a UNiDAYS code issued to a student its percentage; null when not valid. */
    Double couponAmount(String code, double subtotal) {
        JsonElement coupon = code == null ? null : catalog.getAsJsonObject("coupons").get(code.toUpperCase());
        if (coupon != null) {
            return coupon.getAsDouble();
        }
        if (code != null && code.toUpperCase().startsWith("UNI-") && studentCodes.containsValue(code.toUpperCase())) {
            return round(subtotal * catalog.get("unidaysPercentOff").getAsDouble() / 100);
        }
        return null;
    }

    static double round(double amount) {
        return Math.round(amount * 100.0) / 100.0;
    }

    /** Prices one line: the brand's box price times the boxes asked for. */
    private double priceLine(JsonObject item, boolean lens) {
        if (item == null || string(item, "BrandId") == null) {
            return 0;
        }
        JsonObject brand = brand(string(item, "BrandId"));
        double unitPrice = brand.get("Price").getAsDouble();
        int quantity = item.has("Quantity") ? item.get("Quantity").getAsInt() : 0;
        double subtotal = round(unitPrice * quantity);
        item.addProperty("BrandName", brand.get("BrandName").getAsString());
        item.addProperty("UnitPrice", unitPrice);
        item.addProperty(lens ? "LineItemSubTotal" : "LineItemSubtotal", subtotal);
        item.addProperty(lens ? "SubtotalAfterDiscounts" : "SubtotalAfterDiscountsAndRebates", subtotal);
        return subtotal;
    }

    /**
     * The order summary of a cart (patients with their prescriptions' left and right items, and
     * non-lens items): subtotal of the lines, coupon, shipping option, tax and total.
     */
    JsonObject summarize(JsonObject request) {
        JsonObject summary = request.deepCopy();
        double subtotal = 0;
        double insured = 0;
        for (JsonElement patient : array(summary, "Patients")) {
            // The cart offers to check a patient's vision plan when the patient is a plan member (its allowance unknown until found).
            if (insuredMember(patient.getAsJsonObject(), null) != null) {
                summary.addProperty("ShowInsuranceOffer", true);
                if (!patient.getAsJsonObject().has("PatientInsuranceInformation")) {
                    patient.getAsJsonObject().add("PatientInsuranceInformation", new JsonObject());
                }
            }
            double lenses = 0;
            for (JsonElement rx : array(patient.getAsJsonObject(), "Prescriptions")) {
                JsonObject prescription = rx.getAsJsonObject();
                lenses += priceLine(prescription.getAsJsonObject("LeftItem"), true);
                lenses += priceLine(prescription.getAsJsonObject("RightItem"), true);
                // The catalogue's rebates of its brands; those whose qualifying quantity the boxes of both eyes reach apply.
                JsonArray available = new JsonArray();
                JsonArray applied = new JsonArray();
                for (String eye : new String[]{"LeftItem", "RightItem"}) {
                    JsonObject item = prescription.getAsJsonObject(eye);
                    for (JsonElement promotion : rebatePromotions(string(item, "BrandId"))) {
                        if (!available.contains(promotion)) {
                            available.add(promotion);
                        }
                        if (boxes(prescription, string(item, "BrandId")) >= promotion.getAsJsonObject().get("RequiredQuantity").getAsInt()
                                && !applied.contains(promotion)) {
                            applied.add(promotion);
                        }
                    }
                }
                prescription.add("AvailablePromotions", available);
                prescription.add("Promotions", applied);
                // The savings tag the quantity screen shows: what the applied rebates save.
                double saving = 0;
                for (JsonElement promotion : applied) {
                    saving += Math.abs(promotion.getAsJsonObject().get("DiscountAmount").getAsDouble());
                }
                if (saving > 0) {
                    prescription.addProperty("SavingsTagText", String.format(java.util.Locale.US, "Saving $%.2f after mail-in rebate", saving));
                }
            }
            subtotal += lenses;
            // A patient's vision plan pays up to its allowance for the patient's lenses.
            JsonElement insurance = patient.getAsJsonObject().get("PatientInsuranceInformation");
            JsonObject member = insurance != null && insurance.isJsonObject() ? coverages.get(string(insurance.getAsJsonObject(), "CoverageToken")) : null;
            if (member != null) {
                double covered = round(Math.min(lenses, member.get("Allowance").getAsDouble()));
                insured += covered;
                insurance.getAsJsonObject().addProperty("AllowanceAmount", member.get("Allowance").getAsDouble());
                array(summary, "OrderLevelPromotions").add(BackendServer.object("PromotionType", "Insurance",
                        "Description", string(member, "Provider") + " benefit", "DiscountAmount", covered));
            }
        }
        for (JsonElement item : array(summary, "NonLensItems")) {
            subtotal += priceLine(item.getAsJsonObject(), false);
        }
        double discount = 0;
        String couponCode = string(request, "CouponCode");
        if (couponCode != null) {
            Double coupon = couponAmount(couponCode, subtotal);
            if (coupon == null) {
                throw new BackendServer.Refused("InvalidCoupon", "The code " + couponCode + " is not valid.");
            }
            discount = Math.min(subtotal, coupon);
            String description = "Promo code " + couponCode.toUpperCase();
            summary.add("Coupon", BackendServer.object("CouponCode", couponCode, "Description", description, "Amount", discount, "IsApplied", true));
            // The cart shows the coupon's saving as an order-level promotion of the same description
            array(summary, "OrderLevelPromotions").add(BackendServer.object("PromotionType", "Coupon", "Description", description, "DiscountAmount", discount));
        }
        array(summary, "OrderLevelPromotions");
        discount += insured;
        String shipOptionId = string(request, "ShipOptionId");
        JsonArray options = catalog.getAsJsonArray("shippingOptions").deepCopy();
        JsonObject selected = options.get(0).getAsJsonObject();
        for (JsonElement option : options) {
            if (string(option.getAsJsonObject(), "ShippingOptionId").equals(shipOptionId)) {
                selected = option.getAsJsonObject();
            }
        }
        for (JsonElement option : options) {
            option.getAsJsonObject().addProperty("IsSelected", option == selected);
        }
        double shipping = selected.get("Cost").getAsDouble();
        double tax = round((subtotal - discount) * catalog.get("taxRate").getAsDouble());
        summary.remove("ShippingAddress");
        if (request.get("ShippingAddress") != null && request.get("ShippingAddress").isJsonObject()) {
            JsonObject address = request.getAsJsonObject("ShippingAddress");
            summary.add("ShippingAddress", address.has("Address") ? address : BackendServer.object("Address", address));
        }
        summary.add("ShippingOptions", options);
        summary.add("SelectedShippingOption", selected);
        summary.addProperty("OrderSubtotal", round(subtotal));
        summary.addProperty("DiscountTotal", round(discount));
        summary.addProperty("Tax", tax);
        summary.addProperty("OrderTotal", round(subtotal - discount + shipping + tax));
        return summary;
    }

    /**
     * Places an order for the cart given: the payment must be one on file and approved.
     */
    JsonObject placeOrder(Account account, JsonObject cart, JsonObject payment, JsonElement shippingAddress) {
        String paymentId = string(payment, "PaymentId");
        JsonObject onFile = null;
        for (JsonObject p : account.payments) {
            if (string(p, "PaymentId").equals(paymentId)) {
                onFile = p;
            }
        }
        if (onFile == null && "10".equals(string(payment, "PaymentType")) && afterpayCheckouts.values().remove(account)) {
            onFile = payment; // paid through an Afterpay checkout the stand-in gave this account (one order each)
        }
        if (onFile == null) {
            throw new BackendServer.Refused("PaymentNotFound", "Please choose a payment method.");
        }
        if (!paymentsApproved) {
            throw new BackendServer.Refused("PaymentDeclined", "Your payment was declined.");
        }
        JsonObject summary = summarize(cart);
        JsonObject order = BackendServer.object("OrderNumber", "W" + newId(), "OrderDate", date(System.currentTimeMillis()),
                "OrderStatus", "Processing", "Status", "Processing", "CanBeDeleted", true,
                "CanShippingAddressBeChanged", true, "CustomerNumber", string(account.customer, "CustomerId"));
        for (String total : new String[]{"OrderTotal", "Tax"}) {
            order.add(total, summary.get(total));
        }
        order.add("Discount", summary.get("DiscountTotal"));
        order.add("PaymentMethod", onFile);
        order.add("Patients", summary.get("Patients"));
        order.add("NonLensItems", array(summary, "NonLensItems"));
        // The order's details: its totals, and the shipping method and address as its shipping information
        // (the placed order names the cart's shipping method too)
        order.add("OrderTotals", BackendServer.object("OrderTotal", summary.get("OrderTotal"), "Tax", summary.get("Tax")));
        JsonObject shipping = summary.getAsJsonObject("SelectedShippingOption");
        JsonObject shippingInformation = BackendServer.object("ShippingMethod", BackendServer.object(
                "CarrierMethod", string(shipping, "Description"), "Charge", shipping.get("Cost"), "Discount", 0.0));
        order.add("ShippingInformation", shippingInformation);
        order.add("ShippingMethod", shippingInformation.get("ShippingMethod"));
        if (shippingAddress != null && shippingAddress.isJsonObject()) {
            order.add("ShippingAddress", shippingAddress);
            shippingInformation.add("ShippingAddress", shippingAddress);
        }
        JsonArray rxIds = new JsonArray();
        for (JsonElement patient : array(summary, "Patients")) {
            for (JsonElement rx : array(patient.getAsJsonObject(), "Prescriptions")) {
                String id = string(rx.getAsJsonObject(), "PrescriptionId");
                if (id != null) {
                    rxIds.add(id);
                }
            }
        }
        order.add("RxIds", rxIds);
        // The catalogue's mail-in rebates of the brands ordered in their qualifying quantity (boxes of both eyes of a prescription).
        JsonArray rebates = new JsonArray();
        for (JsonElement patient : array(summary, "Patients")) {
            for (JsonElement rx : array(patient.getAsJsonObject(), "Prescriptions")) {
                for (String eye : new String[]{"LeftItem", "RightItem"}) {
                    JsonObject item = rx.getAsJsonObject().getAsJsonObject(eye);
                    JsonElement rebate = item == null || !catalog.has("rebates") ? null : catalog.getAsJsonObject("rebates").get(string(item, "BrandId"));
                    if (rebate != null && boxes(rx.getAsJsonObject(), string(item, "BrandId")) >= rebate.getAsJsonObject().get("QualifyingQuantity").getAsInt()
                            && !rebates.contains(rebate)) {
                        rebates.add(rebate.deepCopy());
                    }
                }
            }
        }
        order.add("RebateInformation", BackendServer.object("Rebates", rebates));
        // The order's rebates, where the order details screen reads them: the rebate information's array, so redeeming marks both.
        order.add("Rebates", array(order.getAsJsonObject("RebateInformation"), "Rebates"));
        if (rebates.size() > 0) {
            order.addProperty("RebateRedemptionUrl", "/order/rebates");
        }
        account.orders.add(0, order);
        // The order empties the customer's cart: its carts, coupon and insurance.
        account.carts.clear();
        account.couponCode = null;
        account.insurance.clear();
        account.customer.addProperty("HasPlacedOrder", true);
        account.customer.addProperty("HasPlacedInAppOrder", true);
        return order;
    }

    /** The boxes of the brand a prescription's lines order, both eyes together. */
    static int boxes(JsonObject prescription, String brandId) {
        int boxes = 0;
        for (String eye : new String[]{"LeftItem", "RightItem"}) {
            JsonObject item = prescription.getAsJsonObject(eye);
            if (item != null && item.has("Quantity") && String.valueOf(brandId).equals(string(item, "BrandId"))) {
                boxes += item.get("Quantity").getAsInt();
            }
        }
        return boxes;
    }

    /** The catalogue's plan member of the patient's name (and birth date, when given), or null. */
    JsonObject insuredMember(JsonObject patient, LocalDate born) {
        for (JsonElement m : catalog.getAsJsonArray("insuredMembers")) {
            JsonObject member = m.getAsJsonObject();
            if (string(member, "FirstName").equalsIgnoreCase(String.valueOf(string(patient, "FirstName")).trim())
                    && string(member, "LastName").equalsIgnoreCase(String.valueOf(string(patient, "LastName")).trim())
                    && (born == null || string(member, "DateOfBirth").equals(born.toString()))) {
                return member;
            }
        }
        return null;
    }

    JsonObject order(Account account, String orderNumber) {
        for (JsonObject order : account.orders) {
            if (string(order, "OrderNumber").equals(orderNumber)) {
                return order;
            }
        }
        throw new BackendServer.Refused("OrderNotFound", "There is no order " + orderNumber + ".");
    }
}
