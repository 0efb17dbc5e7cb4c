// Stand-in for the shop's back end: the calls the stand-in server answers (paths of ContactsService
// and RestClient), each computed from the Store.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import static standin.backend.BackendServer.Refused;
import static standin.backend.BackendServer.object;
import static standin.backend.Store.array;
import static standin.backend.Store.string;

class Routes {

    private final BackendServer server;
    private final Store store;

    /** The host of the links the shop mails and texts (the app's manifest opens it); the CMS key of the A/B campaigns. */
    static final String LINK_HOST = "https://link.lensshop.example";
    static final String CAMPAIGNS = "MOBILEAPP_CAMPAIGNS";

    Routes(BackendServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    private static JsonObject success() {
        return object("Success", true);
    }

    /** Removes the items whose field has the value; refuses when there is none. */
    private static void remove(Iterable<JsonElement> items, String field, String value, String what) {
        Iterator<JsonElement> it = items.iterator();
        while (it.hasNext()) {
            JsonElement item = it.next();
            if (value != null && value.equals(string(item.getAsJsonObject(), field))) {
                it.remove();
                return;
            }
        }
        throw new Refused("NotFound", "There is no " + what + " " + value + ".");
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String field, String value, String what) {
        for (JsonElement item : items) {
            if (value != null && value.equals(string(item.getAsJsonObject(), field))) {
                return item.getAsJsonObject();
            }
        }
        throw new Refused("NotFound", "There is no " + what + " " + value + ".");
    }

    private JsonArray patients(BackendServer.Call c) {
        return array(c.account.customer, "Patients");
    }

    private JsonArray addresses(BackendServer.Call c) {
        return array(c.account.customer, "ShippingAddresses");
    }

    private JsonElement preference(BackendServer.Call c, String name) {
        JsonElement stored = c.account.preferences.get(name);
        return stored != null ? stored : new JsonObject();
    }

    private JsonObject addAddress(BackendServer.Call c, JsonObject shippingAddress) {
        JsonObject added = shippingAddress.deepCopy();
        added.addProperty("ShippingAddressId", store.newId());
        JsonObject address = added.has("Address") && added.get("Address").isJsonObject() ? added.getAsJsonObject("Address") : new JsonObject();
        address.addProperty("AddressId", string(added, "ShippingAddressId"));
        added.add("Address", address);
        addresses(c).add(added);
        return added;
    }

    private JsonObject addPayment(BackendServer.Call c) {
        JsonObject request = c.obj();
        JsonObject payment = new JsonObject();
        for (String field : new String[]{"PaymentType", "NameOnCard", "LastFour", "ExpirationDate", "BillingAddress", "PhoneNumber", "IsReusable"}) {
            if (request.has(field)) {
                payment.add(field, request.get(field));
            }
        }
        String cardNumber = string(request, "CardNumber");
        if (cardNumber != null && cardNumber.length() >= 4) {
            payment.addProperty("LastFour", cardNumber.substring(cardNumber.length() - 4));
        }
        payment.addProperty("PaymentId", store.newId());
        payment.addProperty("PaymentToken", "tok_" + string(payment, "PaymentId"));
        c.account.payments.add(payment);
        return payment;
    }

    /**
     * Keeps the card number and answers an opaque token for it, its last four digits, its type
     * (the app's ChargeType: 1 Visa, 2 MasterCard, 3 American Express, 4 Discover, 0 unknown)
     * and whether it passes the mod-10 (Luhn) check.
     */
    private JsonObject secureCreditCard(BackendServer.Call c, String cardNumber) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        boolean valid = digits.length() >= 12 && sum % 10 == 0;
        int prefix2 = digits.length() >= 2 ? Integer.parseInt(digits.substring(0, 2)) : 0;
        int prefix4 = digits.length() >= 4 ? Integer.parseInt(digits.substring(0, 4)) : 0;
        int type = digits.startsWith("4") ? 1
                : (prefix2 >= 51 && prefix2 <= 55) || (prefix4 >= 2221 && prefix4 <= 2720) ? 2
                : prefix2 == 34 || prefix2 == 37 ? 3
                : digits.startsWith("6011") || digits.startsWith("65") || (prefix4 >= 6440 && prefix4 <= 6499) ? 4 : 0;
        JsonObject secured = object("LastFourCreditCardNumber", digits.length() >= 4 ? digits.substring(digits.length() - 4) : digits,
                "CreditCardType", type, "IsCreditCardMod10Valid", valid);
        if (valid) {
            String token = "card_" + store.newId();
            c.account.securedCards.put(token, digits);
            secured.addProperty("EncryptedCreditCardNumber", token);
        }
        return secured;
    }

    /**
     * Suggests the address written the postal way (trimmed lines, upper-case state, five-digit
     * ZIP) when it differs from the one entered; no suggestion when it is already so.
     */
    private static JsonArray validateAddress(JsonObject shippingAddress) {
        JsonArray suggestions = new JsonArray();
        JsonObject address = shippingAddress.has("Address") && shippingAddress.get("Address").isJsonObject()
                ? shippingAddress.getAsJsonObject("Address") : null;
        if (address == null) {
            throw new Refused("InvalidAddress", "Please enter an address.");
        }
        JsonObject suggested = shippingAddress.deepCopy();
        JsonObject normalized = suggested.getAsJsonObject("Address");
        for (String field : new String[]{"FirstName", "LastName", "Address1", "Address2", "City", "State", "PostalCode"}) {
            String value = string(address, field);
            if (value != null) {
                value = value.trim().replaceAll("\\s+", " ");
                if (field.equals("State")) {
                    value = value.toUpperCase();
                } else if (field.equals("PostalCode") && value.matches("\\d{5}-?\\d{4}")) {
                    value = value.substring(0, 5);
                }
                normalized.addProperty(field, value);
            }
        }
        if (!normalized.equals(address)) {
            suggestions.add(suggested);
        }
        return suggestions;
    }

    private JsonObject savePrescription(BackendServer.Call c) {
        JsonObject rx = c.obj();
        JsonObject patient = null;
        for (JsonElement p : patients(c)) {
            JsonObject candidate = p.getAsJsonObject();
            boolean sameId = string(rx, "PatientId") != null && string(rx, "PatientId").equals(string(candidate, "PatientId"));
            boolean sameName = string(rx, "FirstName") != null && string(rx, "FirstName").equalsIgnoreCase(string(candidate, "FirstName"))
                    && string(rx, "LastName") != null && string(rx, "LastName").equalsIgnoreCase(string(candidate, "LastName"));
            if (sameId || sameName) {
                patient = candidate;
            }
        }
        if (patient == null) {
            patient = object("PatientId", store.newId(), "FirstName", string(rx, "FirstName"), "LastName", string(rx, "LastName"));
            patient.add("Prescriptions", new JsonArray());
            patients(c).add(patient);
        }
        JsonObject prescription = object("PrescriptionId", store.newId(), "CreatedDate", Store.date(System.currentTimeMillis()));
        // A contact lens prescription runs for a year from when it is written (the app's "/Date(ms)/" form).
        prescription.addProperty("CalculatedExpirationDate", "/Date(" + LocalDate.now().plusYears(1)
                .atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli() + ")/");
        prescription.add("LeftLens", rx.get("LeftEyeLens"));
        prescription.add("RightLens", rx.get("RightEyeLens"));
        // Each lens carries its brand's UPC, which the app reads (the discontinued screen's alternates lookup).
        for (String eye : new String[]{"LeftLens", "RightLens"}) {
            if (prescription.get(eye) instanceof JsonObject lens) {
                for (JsonElement brand : store.catalog.getAsJsonArray("brands")) {
                    if (string(brand.getAsJsonObject(), "BrandId").equals(string(lens, "BrandId"))) {
                        lens.addProperty("Upc", string(brand.getAsJsonObject(), "Upc"));
                    }
                }
            }
        }
        JsonObject doctor = null;
        if (string(rx, "DoctorId") != null && !string(rx, "DoctorId").startsWith("-") && !"0".equals(string(rx, "DoctorId"))) {
            doctor = find(store.catalog.getAsJsonArray("doctors"), "DoctorId", string(rx, "DoctorId"), "doctor");
            prescription.add("Doctor", doctor);
        }
        array(patient, "Prescriptions").add(prescription);
        JsonObject reply = object("Success", true, "PatientId", string(patient, "PatientId"),
                "PrescriptionId", string(prescription, "PrescriptionId"));
        reply.add("Doctor", doctor);
        reply.add("Prescription", prescription);
        return reply;
    }

    private JsonElement subscription(BackendServer.Call c, JsonObject subscription) {
        JsonObject details = store.summarize(subscription);
        details.addProperty("SubscriptionId", string(subscription, "SubscriptionId"));
        // A list row (Subscription) names the first patient, its prescription and next order date;
        // each prescription answers its (here no) promotions as a list.
        for (JsonElement patient : array(details, "Patients")) {
            details.add("FirstName", patient.getAsJsonObject().get("FirstName"));
            details.add("LastName", patient.getAsJsonObject().get("LastName"));
            for (JsonElement rx : array(patient.getAsJsonObject(), "Prescriptions")) {
                details.add("PrescriptionId", rx.getAsJsonObject().get("PrescriptionId"));
                details.add("ReorderDate", rx.getAsJsonObject().get("ReorderDate"));
                array(rx.getAsJsonObject(), "Promotions");
            }
        }
        return details;
    }

    void register() {
        // Account and session
        server.onSignedOut("POST", "/account", c -> {
            String email = string(c.obj(), "EmailAddress") != null ? string(c.obj(), "EmailAddress") : string(c.obj(), "UserName");
            // An account made on the way to an order has no password yet: its device's secure access token stands for it
            if (email == null || (string(c.obj(), "Password") == null && string(c.obj(), "SecureAccessToken") == null)) {
                throw new Refused("MissingCredentials", "Please enter an email address and a password.");
            }
            if (store.account(email) != null) {
                throw new Refused("AccountExists", "An account with this email address already exists.");
            }
            Store.Account account = store.createAccount(email, string(c.obj(), "Password"));
            // A friend who signs up with a referral's id redeems it for the customer who sent it.
            for (Store.Account referrer : store.accounts.values()) {
                referrer.referrals.stream().filter(r -> string(r, "ReferralId").equals(string(c.obj(), "ReferralId")))
                        .forEach(r -> r.addProperty("RedeemedBy", account.email));
            }
            c.account = account;
            return object("Success", true, "SessionToken", store.openSession(account));
        });
        server.onSignedOut("POST", "/account/session", c -> {
            Store.Account account = store.sessionAccount(string(c.obj(), "SessionToken"));
            if (account == null && string(c.obj(), "AutoSignInToken") != null) {
                account = store.signInTokens.remove(string(c.obj(), "AutoSignInToken"));
            }
            if (account == null) {
                String email = string(c.obj(), "EmailAddress") != null ? string(c.obj(), "EmailAddress") : string(c.obj(), "UserName");
                account = store.account(email);
                String pin = string(c.obj(), "LoginPin");
                boolean pinMatches = account != null && pin != null && pin.equals(account.loginPin);
                if (account == null || !(pinMatches || (account.password != null && account.password.equals(string(c.obj(), "Password"))))) {
                    throw new Refused("InvalidCredentials", "The email address or password you entered is incorrect.");
                }
            }
            c.account = account;
            return object("Success", true, "SessionToken", store.openSession(account));
        });
        server.on("PUT", "/account/session", c -> success());
        server.on("DELETE", "/account/session", c -> {
            store.sessions.values().removeIf(a -> a == c.account);
            return success();
        });
        server.onSignedOut("POST", "/account/passwordResetRequest", c -> {
            Store.Account account = store.account(string(c.obj(), "Email"));
            if (account != null) {
                String token = UUID.randomUUID().toString();
                store.resetTokens.put(token, account);
                // The reset mail's link, as the mail gateway would deliver it
                store.sent.put(account.email, LINK_HOST + "/resetpassword?token=" + token);
            }
            return object("Success", account != null);
        });
        server.onSignedOut("POST", "/account/passwordReset", c -> {
            Store.Account account = store.resetTokens.remove(string(c.obj(), "Token"));
            if (account == null) {
                throw new Refused("InvalidToken", "This reset link has expired.");
            }
            account.password = string(c.obj(), "NewPassword");
            return object("Success", true, "Username", account.email);
        });
        server.on("PUT", "/account", c -> {
            // The account's password confirms the change; an account without one takes the one given
            String password = string(c.obj(), "Password");
            if (c.account.password == null) {
                c.account.password = password;
            } else if (password != null && !password.equals(c.account.password)) {
                throw new Refused("InvalidCredentials", "The password you entered is incorrect.");
            }
            String email = string(c.obj(), "EmailAddress") != null ? string(c.obj(), "EmailAddress") : string(c.obj(), "UserName");
            if (email != null) {
                store.accounts.remove(c.account.email);
                c.account.email = email.toLowerCase();
                store.accounts.put(c.account.email, c.account);
                c.account.customer.addProperty("EmailAddress", email);
            }
            return success();
        });
        server.onSignedOut("POST", "/account/lookup", c -> {
            Store.Account account = store.account(c.q("emailAddress"));
            if (account == null) {
                throw new Refused("AccountNotFound", "We couldn't find an account.");
            }
            return object("CustId", string(account.customer, "CustomerId"), "MaskedEmail", account.email.replaceAll("(?<=.).(?=[^@]*@)", "*"));
        });
        // Sign-in link: a one-time token for the customer's account, sent to its address
        server.onSignedOut("POST", "/account/signInLink", c -> {
            Store.Account account = store.accountOfCustomer(string(c.obj(), "CustomerId"));
            if (account == null) {
                throw new Refused("AccountNotFound", "We couldn't find an account.");
            }
            String token = UUID.randomUUID().toString();
            store.signInTokens.put(token, account);
            store.sent.put(account.email, LINK_HOST + "/signin?token=" + token);
            return success();
        });
        // Deleting waits for what the account still has running: orders in process and active subscriptions.
        server.on("GET", "/v2/account/deleteEligibility", c -> {
            JsonArray reasons = new JsonArray();
            c.account.orders.stream().filter(o -> "Processing".equals(string(o, "OrderStatus")))
                    .forEach(o -> reasons.add("Order " + string(o, "OrderNumber") + " is still being processed"));
            c.account.subscriptions.stream().filter(s -> !s.has("IsDisabled"))
                    .forEach(s -> reasons.add("Subscription " + string(s, "SubscriptionId") + " is still active"));
            return reasons;
        });
        server.on("DELETE", "/v2/account", c -> {
            store.accounts.remove(c.account.email);
            store.sessions.values().removeIf(a -> a == c.account);
            return success();
        });

        // Customer, patients, prescriptions
        server.on("GET", "/customer", c -> {
            c.account.customer.addProperty("NeedsPassword", c.account.password == null);
            return c.account.customer;
        });
        server.on("POST", "/customer", c -> {
            for (Map.Entry<String, JsonElement> field : c.obj().entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    c.account.customer.add(field.getKey(), field.getValue());
                }
            }
            if (c.obj().get("ShippingAddress") != null && c.obj().get("ShippingAddress").isJsonObject()) {
                addAddress(c, c.obj().getAsJsonObject("ShippingAddress"));
            }
            return c.account.customer;
        });
        server.on("POST", "/customer/prescriptions", this::savePrescription);
        server.on("DELETE", "/customer/prescriptions/{prescriptionId}", c -> {
            String id = c.vars.get("prescriptionId");
            for (JsonElement patient : patients(c)) {
                JsonArray rxs = array(patient.getAsJsonObject(), "Prescriptions");
                for (int i = 0; i < rxs.size(); i++) {
                    if (id.equals(string(rxs.get(i).getAsJsonObject(), "PrescriptionId"))) {
                        rxs.remove(i);
                        return object("Success", true, "PrescriptionId", id);
                    }
                }
            }
            throw new Refused("NotFound", "There is no prescription " + id + ".");
        });
        server.on("DELETE", "/customer/patients/{PatientId}", c -> {
            remove(patients(c), "PatientId", c.vars.get("PatientId"), "patient");
            return object("Success", true, "PatientId", c.vars.get("PatientId"));
        });
        server.on("DELETE", "/customer/patients/{PatientId}/subscriptions", c -> {
            remove(patients(c), "PatientId", c.vars.get("PatientId"), "patient");
            c.account.subscriptions.removeIf(s -> array(s, "Patients").toString().contains("\"" + c.vars.get("PatientId") + "\""));
            return object("Success", true, "PatientId", c.vars.get("PatientId"));
        });

        // Shipping addresses
        server.on("POST", "/order/shippingAddresses", c -> addAddress(c, c.obj()));
        server.on("PUT", "/order/shippingAddresses", c -> {
            // An edit names its address by the shipping address id or by the address's own id (the same on this server)
            String id = string(c.obj(), "ShippingAddressId") != null ? string(c.obj(), "ShippingAddressId") : string(c.obj().getAsJsonObject("Address"), "AddressId");
            JsonObject existing = find(addresses(c), "ShippingAddressId", id, "shipping address");
            for (Map.Entry<String, JsonElement> field : c.obj().entrySet()) {
                existing.add(field.getKey(), field.getValue());
            }
            return existing;
        });
        server.on("POST", "/v2/shippingAddresses/validate", c -> validateAddress(c.obj()));
        server.on("DELETE", "/order/shippingAddresses", c -> {
            String addressId = string(c.obj(), "AddressId");
            Iterator<JsonElement> it = addresses(c).iterator();
            while (it.hasNext()) {
                JsonObject shippingAddress = it.next().getAsJsonObject();
                JsonObject address = shippingAddress.getAsJsonObject("Address");
                if (addressId != null && address != null && addressId.equals(string(address, "AddressId"))) {
                    it.remove();
                    JsonObject result = object("Success", true, "ShippingAddressId", string(shippingAddress, "ShippingAddressId"));
                    result.add("ShippingAddress", shippingAddress);
                    return result;
                }
            }
            throw new Refused("NotFound", "There is no shipping address " + addressId + ".");
        });

        // Payments
        server.on("GET", "/customer/payments", c -> BackendServer.array(c.account.payments));
        server.on("POST", "/customer/payments", c -> addPayment(c));
        server.on("POST", "/v2/payments", c -> addPayment(c));
        server.on("POST", "/v2/payments/secureCreditCard", c -> secureCreditCard(c, string(c.obj(), "CreditCardNumber")));
        server.on("PUT", "/customer/payments", c -> {
            JsonObject existing = find(c.account.payments, "PaymentId", string(c.obj(), "PaymentId"), "payment");
            for (Map.Entry<String, JsonElement> field : c.obj().entrySet()) {
                existing.add(field.getKey(), field.getValue());
            }
            return existing;
        });
        server.on("DELETE", "/customer/payments", c -> {
            JsonObject payment = find(c.account.payments, "PaymentId", string(c.obj(), "PaymentId"), "payment");
            c.account.payments.remove(payment);
            JsonObject result = new JsonObject();
            result.add("DeletedPayment", payment);
            return result;
        });

        // Catalogue
        server.onSignedOut("GET", "/brands", c -> store.catalog.getAsJsonArray("brands"));
        server.onSignedOut("GET", "/brands/nonLensItems", c -> store.catalog.getAsJsonArray("nonLensItems"));
        server.onSignedOut("GET", "/brands/lens", c -> {
            JsonObject brand = find(store.catalog.getAsJsonArray("brands"), "Upc", c.q("upc"), "lens with UPC");
            return object("BrandId", string(brand, "BrandId"), "Name", string(brand, "BrandName"), "Upc", c.q("upc"));
        });
        server.onSignedOut("GET", "/brands/parameters", c -> {
            JsonArray attributes = new JsonArray();
            for (Map.Entry<String, JsonElement> p : store.brand(c.q("brand")).getAsJsonObject("Parameters").entrySet()) {
                JsonObject values = object("AttributeName", p.getKey());
                values.add("AttributeValues", p.getValue());
                attributes.add(values);
            }
            return attributes;
        });
        server.onSignedOut("POST", "/brands/parameters/validate", c -> {
            JsonObject parameters = store.brand(string(c.obj(), "BrandId")).getAsJsonObject("Parameters");
            JsonArray invalid = new JsonArray();
            for (JsonElement p : array(c.obj(), "Parameters")) {
                JsonArray allowed = parameters.getAsJsonArray(string(p.getAsJsonObject(), "Name"));
                if (allowed == null || !allowed.contains(p.getAsJsonObject().get("Value"))) {
                    invalid.add(string(p.getAsJsonObject(), "Name"));
                }
            }
            JsonObject result = object("IsValid", invalid.isEmpty(), "Upc", string(c.obj(), "Upc"));
            result.add("Lens", c.obj());
            result.add("InvalidParameters", invalid);
            return result;
        });
        server.onSignedOut("GET", "/brands/promotions/prescription", c -> store.rebatePromotions(c.q("leftBrandId"), c.q("rightBrandId")));
        server.onSignedOut("GET", "/v2/brands/{BrandId}/details", c -> store.brand(c.vars.get("BrandId")));
        // A discontinued lens's alternates: the catalogue's other brands of the lens type of the brand with either UPC.
        server.onSignedOut("GET", "/v2/brands/alternates", c -> {
            JsonArray brands = store.catalog.getAsJsonArray("brands");
            java.util.Set<String> types = new java.util.HashSet<>(), discontinued = new java.util.HashSet<>();
            for (JsonElement brand : brands) {
                String upc = string(brand.getAsJsonObject(), "Upc");
                if (upc != null && (upc.equals(c.q("leftUpc")) || upc.equals(c.q("rightUpc")))) {
                    types.add(string(brand.getAsJsonObject(), "LensType"));
                    discontinued.add(string(brand.getAsJsonObject(), "BrandId"));
                }
            }
            JsonArray alternates = new JsonArray();
            for (JsonElement brand : brands) {
                JsonObject b = brand.getAsJsonObject();
                if (types.contains(string(b, "LensType")) && !discontinued.contains(string(b, "BrandId"))) {
                    alternates.add(object("ProductId", string(b, "BrandId"), "LeftUpc", string(b, "Upc"), "RightUpc", string(b, "Upc")));
                }
            }
            JsonObject result = new JsonObject();
            result.add("AlternateProducts", alternates);
            return result;
        });
        server.onSignedOut("GET", "/doctor", c -> {
            JsonArray found = new JsonArray();
            int start = c.q("startIndex") != null ? Integer.parseInt(c.q("startIndex")) : 0;
            int count = c.q("recordCount") != null ? Integer.parseInt(c.q("recordCount")) : 20;
            int index = 0;
            for (JsonElement d : store.catalog.getAsJsonArray("doctors")) {
                JsonObject doctor = d.getAsJsonObject();
                String name = (string(doctor, "FirstName") + " " + string(doctor, "LastName") + " " + string(doctor, "ClinicName")).toLowerCase();
                JsonObject address = doctor.getAsJsonObject("Address");
                boolean matches = (c.q("name") == null || name.contains(c.q("name").toLowerCase()))
                        && (c.q("state") == null || c.q("state").equalsIgnoreCase(string(address, "State")))
                        && (c.q("zip") == null || c.q("zip").equals(string(address, "PostalCode")))
                        && (c.q("city") == null || c.q("city").equalsIgnoreCase(string(address, "City")))
                        && (c.q("phoneNumber") == null || c.q("phoneNumber").replaceAll("\\D", "").equals(string(doctor, "PhoneNumber")));
                if (matches && index++ >= start && found.size() < count) {
                    found.add(doctor);
                }
            }
            return found;
        });
        server.onSignedOut("GET", "/application/content", c -> content(c.q("key")));
        server.onSignedOut("GET", "/v2/content", c -> content(c.q("key")));
        server.onSignedOut("POST", "/application/content", c -> {
            JsonArray found = new JsonArray();
            if (c.body.isJsonArray()) {
                for (JsonElement key : c.body.getAsJsonArray()) {
                    if (store.catalog.getAsJsonObject("content").has(key.getAsString()) || CAMPAIGNS.equals(key.getAsString())) {
                        found.add(content(key.getAsString()));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("CmsContent", found);
            return result;
        });

        // Orders and carts
        server.onSignedOut("POST", "/order/summary", c -> store.summarize(c.obj()));
        server.on("POST", "/order/couponCode", c -> {
            String cartId = string(c.obj(), "CartId");
            JsonObject cart = c.account.carts.get(cartId);
            if (cart == null) {
                // No cart yet: a valid code is kept for the carts priced after it
                if (store.couponAmount(string(c.obj(), "CouponCode"), 0) != null) {
                    c.account.couponCode = string(c.obj(), "CouponCode");
                }
                return store.summarize(c.obj());
            }
            JsonObject changed = cart.deepCopy();
            changed.remove("CouponCode");
            String code = string(c.obj(), "CouponCode");
            // A code the catalogue lacks leaves the cart as it was, answered without that coupon
            if (store.couponAmount(code, 0) != null) {
                changed.addProperty("CouponCode", code);
            }
            JsonObject summary = store.summarize(code == null || changed.has("CouponCode") ? changed : cart);
            if (code == null || changed.has("CouponCode")) {
                // The customer's cart keeps its coupon for the carts priced after it
                c.account.couponCode = code;
                c.account.carts.put(cartId, changed);
            }
            summary.addProperty("CartId", cartId);
            return summary;
        });
        server.on("POST", "/v2/cart", c -> {
            if (string(c.obj(), "CouponCode") == null && c.account.couponCode != null) {
                c.obj().addProperty("CouponCode", c.account.couponCode);
            }
            for (JsonElement patient : array(c.obj(), "Patients")) {
                String coverage = c.account.insurance.get(string(patient.getAsJsonObject(), "PatientId"));
                if (coverage != null && !patient.getAsJsonObject().has("PatientInsuranceInformation")) {
                    patient.getAsJsonObject().add("PatientInsuranceInformation", object("CoverageToken", coverage));
                }
            }
            if (!(c.obj().get("Payment") instanceof JsonObject) && !c.account.payments.isEmpty()) {
                c.obj().add("Payment", c.account.payments.get(0)); // the cart pays with the customer's first payment unless told
            }
            JsonObject cart = store.summarize(c.obj());
            String cartId = store.newId();
            cart.addProperty("CartId", cartId);
            c.account.carts.put(cartId, c.obj());
            return cart;
        });
        // Insurance on the cart: the coverage applies to the patient named (or every patient) of this cart and the carts after it
        server.on("POST", "/cart/{CartId}/insurance", c -> {
            String token = string(c.obj(), "InsuranceCoverageToken");
            if (store.coverages.get(token) == null) {
                throw new Refused("CoverageNotFound", "This insurance coverage is not valid.");
            }
            return cartInsurance(c, token);
        });
        server.on("DELETE", "/cart/{CartId}/insurance", c -> cartInsurance(c, null));
        server.on("POST", "/order", c -> {
            JsonObject request = c.obj();
            return store.placeOrder(c.account, request, request.getAsJsonObject("Payment"), request.get("ShippingAddress"));
        });
        server.on("POST", "/v2/order", c -> {
            // The cart stays until the order is placed (a declined payment may be tried again).
            JsonObject cart = c.account.carts.get(string(c.obj(), "CartId"));
            if (cart == null) {
                throw new Refused("CartNotFound", "Your cart has changed. Please review it again.");
            }
            JsonObject order = store.placeOrder(c.account, cart, c.obj().getAsJsonObject("Payment"), cart.get("ShippingAddress"));
            JsonObject response = new JsonObject();
            response.add("OrderDetails", order);
            return response;
        });
        server.on("GET", "/order", c -> {
            // The list's orders also hold the prescriptions on file they ordered at the top, where an order history item reads them.
            JsonArray orders = BackendServer.array(c.account.orders).deepCopy();
            for (JsonElement order : orders) {
                JsonArray prescriptions = new JsonArray();
                array(order.getAsJsonObject(), "Patients").forEach(patient -> array(patient.getAsJsonObject(), "Prescriptions").forEach(rx -> {
                    if (string(rx.getAsJsonObject(), "PrescriptionId") != null) {
                        prescriptions.add(rx);
                    }
                }));
                order.getAsJsonObject().add("Prescriptions", prescriptions);
            }
            return orders;
        });
        server.on("GET", "/order/details", c -> store.order(c.account, c.q("order")));
        server.on("DELETE", "/order", c -> {
            JsonObject order = store.order(c.account, string(c.obj(), "OrderNumber"));
            c.account.orders.remove(order);
            return success();
        });
        server.on("POST", "/order/{OrderNumber}/cancel", c -> {
            JsonObject order = store.order(c.account, c.vars.get("OrderNumber"));
            order.addProperty("OrderStatus", "Cancelled");
            order.addProperty("Status", "Cancelled");
            order.addProperty("CanBeDeleted", false);
            // The reason given (an "other" reason's text is its description) is kept, and the order's status explains it.
            String reason = string(c.obj(), "Description") != null ? string(c.obj(), "Description") : string(c.obj(), "Reason");
            order.addProperty("CancellationReason", reason);
            order.addProperty("OrderStatusExplanation", "Cancelled: " + reason);
            return success();
        });
        server.on("PUT", "/order/shippingAddress", c -> {
            JsonObject order = store.order(c.account, c.q("orderNumber"));
            order.add("ShippingAddress", c.obj());
            if (order.get("ShippingInformation") instanceof JsonObject) {
                order.getAsJsonObject("ShippingInformation").add("ShippingAddress", c.obj());
            }
            return c.obj();
        });
        server.on("POST", "/order/rebates", c -> {
            // Redeeming marks the order's rebates redeemed.
            for (JsonElement rebate : array(store.order(c.account, string(c.obj(), "OrderNumber")).getAsJsonObject("RebateInformation"), "Rebates")) {
                rebate.getAsJsonObject().addProperty("HasRedeemedRebate", true);
            }
            return success();
        });

        // Subscriptions (auto reorders are the older name of the same thing)
        server.on("POST", "/subscription/summary", c -> subscription(c, c.obj()));
        server.on("POST", "/autoReorder/summary", c -> subscription(c, c.obj()));
        server.on("POST", "/autoReorder/new/summary", c -> subscription(c, c.obj()));
        server.on("POST", "/subscription", c -> {
            JsonObject subscription = c.obj().deepCopy();
            subscription.addProperty("SubscriptionId", store.newId());
            c.account.subscriptions.add(subscription);
            return subscription(c, subscription);
        });
        server.on("POST", "/autoReorder", c -> {
            JsonObject subscription = c.obj().deepCopy();
            subscription.addProperty("SubscriptionId", store.newId());
            c.account.subscriptions.add(subscription);
            JsonObject result = object("Success", true);
            result.add("AutoReorderDetails", subscription(c, subscription));
            return result;
        });
        server.on("GET", "/subscription", c -> {
            JsonArray list = new JsonArray();
            c.account.subscriptions.stream().filter(s -> !s.has("IsDisabled")).forEach(s -> list.add(subscription(c, s)));
            JsonObject result = new JsonObject();
            result.add("SubscriptionList", list);
            return result;
        });
        server.on("GET", "/autoReorder", c -> {
            JsonArray list = new JsonArray();
            c.account.subscriptions.stream().filter(s -> !s.has("IsDisabled")).forEach(s -> list.add(subscription(c, s)));
            JsonObject result = new JsonObject();
            result.add("AutoReorders", list);
            return result;
        });
        for (String base : new String[]{"/subscription/{Id}", "/autoReorder/{Id}"}) {
            server.on("GET", base, c -> subscription(c, find(c.account.subscriptions, "SubscriptionId", c.vars.get("Id"), "subscription")));
            server.on("PUT", base, c -> {
                JsonObject subscription = find(c.account.subscriptions, "SubscriptionId", c.vars.get("Id"), "subscription");
                for (Map.Entry<String, JsonElement> field : c.obj().entrySet()) {
                    subscription.add(field.getKey(), field.getValue());
                }
                subscription.addProperty("SubscriptionId", c.vars.get("Id"));
                return subscription(c, subscription);
            });
            server.on("DELETE", base, c -> {
                // A cancelled subscription stays on file, disabled, with the reason given; lists leave it out.
                JsonObject subscription = find(c.account.subscriptions, "SubscriptionId", c.vars.get("Id"), "subscription");
                subscription.addProperty("IsDisabled", true);
                subscription.addProperty("CancellationReason", c.q("reason"));
                return object("Succeeded", true);
            });
        }
        server.on("POST", "/subscription/{Id}/snooze", c -> {
            JsonObject subscription = find(c.account.subscriptions, "SubscriptionId", c.vars.get("Id"), "subscription");
            subscription.addProperty("DaysSnoozed", Integer.parseInt(c.q("days")));
            // Snoozing moves each prescription's next order date on by the days.
            for (JsonElement patient : array(subscription, "Patients")) {
                for (JsonElement rx : array(patient.getAsJsonObject(), "Prescriptions")) {
                    JsonObject date = rx.getAsJsonObject().getAsJsonObject("ReorderDate");
                    if (date != null) {
                        java.time.LocalDate moved = java.time.LocalDate.of(date.get("Year").getAsInt(), date.get("Month").getAsInt(),
                                date.get("Day").getAsInt()).plusDays(Integer.parseInt(c.q("days")));
                        rx.getAsJsonObject().add("ReorderDate", object("Day", moved.getDayOfMonth(), "Month", moved.getMonthValue(), "Year", moved.getYear()));
                    }
                }
            }
            return object("Succeeded", true);
        });

        // Referrals and rewards
        server.on("POST", "/customer/referrals", c -> {
            JsonObject referral = c.obj().deepCopy();
            if (string(referral, "ReferralId") == null) {
                referral.addProperty("ReferralId", store.newId());
            }
            c.account.referrals.add(referral);
            return object("Success", true, "ReferralId", string(referral, "ReferralId"));
        });
        // Each referral a friend redeemed earns the customer the catalogue's credit and saved the friend its discount.
        server.on("GET", "/customer/rewards", c -> {
            JsonObject amounts = store.catalog.getAsJsonObject("referralRewards");
            long redeemed = c.account.referrals.stream().filter(r -> r.has("RedeemedBy")).count();
            double earned = Store.round(redeemed * amounts.get("ReferrerCredit").getAsDouble());
            return object("ReferralCount", c.account.referrals.size(), "CreditAvailable", earned,
                    "ReferralCreditEarned", earned, "ReferralFriendSavings", Store.round(redeemed * amounts.get("FriendSavings").getAsDouble()));
        });

        // Preferences
        for (String[] p : new String[][]{{"/customer/notificationPreferences", "notification"}, {"/customer/emailPreferences", "email"},
                {"/v2/customer/smsPreferences", "sms"}, {"/v2/customer/phone", "phone"}}) {
            server.on("GET", p[0], c -> preference(c, p[1]));
            server.on("PUT", p[0], c -> {
                c.account.preferences.put(p[1], c.obj());
                return p[1].equals("sms") ? c.obj() : object("Success", true, "Succeeded", true);
            });
        }
        server.on("POST", "/v2/customer/phone", c -> {
            c.account.preferences.put("phone", c.obj());
            JsonObject result = c.obj().deepCopy();
            result.addProperty("Success", true);
            return result;
        });
        server.on("DELETE", "/v2/customer/phone", c -> {
            c.account.preferences.remove("phone");
            return new JsonObject();
        });
        // Push preferences are part of the notification preferences (one store), answered by its GET.
        server.on("PUT", "/customer/pushPreferences", c -> {
            JsonObject notification = preference(c, "notification").getAsJsonObject();
            notification.add("PushPreferences", c.obj().get("PushPreferences"));
            c.account.preferences.put("notification", notification);
            return success();
        });

        // UNiDAYS, a sign-in service: only a student the run verified (BackendServer.verifyStudent) signs in, by a
        // cookie; others are not found (404). The coupon call answers UNiDAYS' own bare {"code": ...}.
        server.onSignedOut("POST", "/unidays/authentication", c -> {
            String email = String.valueOf(c.q("EmailAddress")).trim().toLowerCase();
            if (!store.studentCodes.containsKey(email)) {
                throw new Refused("NotVerified", "UNiDAYS could not verify this student.", 404);
            }
            String cookie = "unidays=" + UUID.randomUUID();
            store.unidaysCookies.put(cookie, email);
            c.replyHeaders.put("Set-Cookie", cookie);
            return success();
        });
        server.onSignedOut("GET", "/unidays/coupon", c -> {
            String email = store.unidaysCookies.get(c.cookie);
            if (email == null) {
                throw new Refused("NotSignedIn", "Please sign in to UNiDAYS.", 401);
            }
            c.bare = true;
            return object("code", store.studentCodes.get(email), "canReissue", false);
        });

        // Sign-in by a code sent to the customer
        server.onSignedOut("GET", "/v2/account/maskedContact", c -> {
            Store.Account account = store.account(c.q("emailAddress"));
            if (account == null) {
                throw new Refused("AccountNotFound", "We couldn't find an account.");
            }
            JsonObject contact = object("CustomerId", string(account.customer, "CustomerId"), "MaskedEmail", account.email.replaceAll("(?<=.).(?=[^@]*@)", "*"));
            JsonArray phones = new JsonArray();
            String phone = phone(account);
            if (phone != null) {
                phones.add(maskPhone(phone));
            }
            contact.add("MaskedPhoneNumberList", phones);
            return contact;
        });
        server.onSignedOut("POST", "/v2/account/pin", c -> {
            Store.Account account = store.account(string(c.obj(), "EmailAddress"));
            if (account == null) {
                account = store.accountOfCustomer(string(c.obj(), "CustomerId"));
            }
            if (account == null) {
                throw new Refused("AccountNotFound", "We couldn't find an account.");
            }
            account.loginPin = String.format("%06d", Math.abs(account.email.hashCode()) % 1000000);
            // By SMS to the phone number chosen (named by its mask), else by mail
            String masked = string(c.obj(), "MaskedPhoneNumber");
            String phone = phone(account);
            if (masked != null && (phone == null || !masked.equals(maskPhone(phone)))) {
                throw new Refused("PhoneNotFound", "We couldn't find this phone number.");
            }
            store.sent.put(masked != null ? phone : account.email, account.loginPin);
            return success();
        });

        // Screens laid out by the server: the catalogue's slots of the page (none when it has none)
        for (String path : new String[]{"/application/viewConfigurations", "/v2/viewConfigurations"}) {
            server.onSignedOut("GET", path, c -> {
                JsonObject pages = store.catalog.getAsJsonObject("viewConfigurations");
                JsonObject result = new JsonObject();
                result.add("ViewConfigurations", pages != null && pages.has(c.q("page")) ? pages.get(c.q("page")) : new JsonArray());
                return result;
            });
        }
        // Landing pages: the catalogue's pages (rows of content labels) and the MAML each label holds
        server.onSignedOut("GET", "/v2/landingPages/{Label}", c -> {
            JsonObject page = store.catalog.getAsJsonObject("landingPages").getAsJsonObject(c.vars.get("Label"));
            if (page == null) {
                throw new Refused("ContentNotFound", "There is no landing page " + c.vars.get("Label") + ".");
            }
            JsonObject item = object("BackgroundColor", string(page, "BackgroundColor"), "PinnedBottomTemplate", string(page, "PinnedBottomTemplate"),
                    "IsValid", !array(page, "Content").isEmpty());
            item.add("Content", page.get("Content"));
            JsonObject reply = new JsonObject();
            reply.add("CollectionItem", item);
            return reply;
        });
        // The marketing tools' landing page editor: the page keeps the rows, colour and pinned template it is sent
        server.onSignedOut("PUT", "/v2/collections/applandingpage/{Label}", c -> {
            JsonObject page = store.catalog.getAsJsonObject("landingPages").getAsJsonObject(c.vars.get("Label"));
            if (page == null) {
                throw new Refused("ContentNotFound", "There is no landing page " + c.vars.get("Label") + ".");
            }
            JsonObject sent = JsonParser.parseString(string(c.obj(), "JsonContent")).getAsJsonObject();
            for (String field : new String[]{"Content", "BackgroundColor", "PinnedBottomTemplate"}) {
                page.add(field, sent.get(field));
            }
            return success();
        });
        server.onSignedOut("POST", "/v2/personalContent", c -> {
            JsonArray items = new JsonArray();
            for (Map.Entry<String, JsonElement> page : store.catalog.getAsJsonObject("landingPages").entrySet()) {
                JsonObject maml = page.getValue().isJsonObject() ? page.getValue().getAsJsonObject().getAsJsonObject("Maml") : new JsonObject();
                for (Map.Entry<String, JsonElement> label : maml.entrySet()) {
                    if (c.body.isJsonArray() && c.body.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(label.getKey()))) {
                        items.add(object("Label", label.getKey(), "Maml", label.getValue().getAsString()));
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("CollectionItems", items);
            return reply;
        });

        // Address lookup: the postal code written in the address
        server.onSignedOut("GET", "/places/geocode", c -> {
            // This finds only the first five-digit run in the address and answers it as one result
            // with a single postal_code component, unlike Google's Geocoding API, which resolves
            // the whole address and gives every address component and a geometry with a location.
            // A missing address is read as the text "null" and answers ZERO_RESULTS here, where
            // Google answers INVALID_REQUEST.
            java.util.regex.Matcher zip = java.util.regex.Pattern.compile("\\b\\d{5}\\b").matcher(String.valueOf(c.q("address")));
            JsonArray results = new JsonArray();
            if (zip.find()) {
                JsonObject component = object("long_name", zip.group(), "short_name", zip.group());
                JsonArray types = new JsonArray();
                types.add("postal_code");
                component.add("types", types);
                JsonArray components = new JsonArray();
                components.add(component);
                JsonObject result = object("formatted_address", c.q("address"));
                result.add("address_components", components);
                results.add(result);
            }
            JsonObject mapResults = object("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
            mapResults.add("results", results);
            return mapResults;
        });

        // Prescription photos
        server.on("POST", "/customer/prescriptions/images/new", c -> {
            boolean received = c.body.isJsonPrimitive() && c.body.getAsInt() > 0;
            if (received) {
                c.account.preferences.put("image:" + c.q("prescriptionId"), c.body);
                // Stored against the prescription: the customer's record lists the photo's place.
                for (JsonElement patient : patients(c)) {
                    for (JsonElement rx : array(patient.getAsJsonObject(), "Prescriptions")) {
                        if (c.q("prescriptionId") != null && c.q("prescriptionId").equals(string(rx.getAsJsonObject(), "PrescriptionId"))) {
                            array(rx.getAsJsonObject(), "RxImageUrls").add("/customer/prescriptions/images/" + c.q("prescriptionId"));
                        }
                    }
                }
            }
            return object("Success", received);
        });

        // Insurance: the catalogue's plan members, found by name and birth date ("/Date(ms-0600)/": the app writes the day in the
        // device's zone and a fixed offset, and reads such dates in that zone, as this does)
        for (String path : new String[]{"/insurance/search", "/v2/insurance/search"}) {
            server.on("POST", path, c -> {
                java.util.regex.Matcher dob = java.util.regex.Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/").matcher(String.valueOf(string(c.obj(), "DateOfBirth")));
                String born = !dob.matches() ? null : java.time.Instant.ofEpochMilli(Long.parseLong(dob.group(1)))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
                JsonObject member = born == null ? null : store.insuredMember(c.obj(), LocalDate.parse(born));
                if (member != null) {
                    String token = "member_" + store.newId();
                    store.memberSearches.put(token, member);
                    return object("MemberSearchToken", token);
                }
                throw new Refused("MemberNotFound", "We could not find any policies with the information provided.");
            });
        }
        server.on("GET", "/insurance/benefits", c -> {
            JsonObject member = store.memberSearches.get(c.q("memberSearchToken"));
            if (member == null && c.q("dateOfBirth") != null) {
                // By birth date ("M/d/yyyy"): the plan member among the patient named, else the patients of the customer's carts
                java.time.LocalDate born = java.time.LocalDate.parse(c.q("dateOfBirth"), java.time.format.DateTimeFormatter.ofPattern("M/d/yyyy"));
                java.util.List<JsonElement> patients = new java.util.ArrayList<>();
                if (c.q("patientId") != null) {
                    patients.add(find(patients(c), "PatientId", c.q("patientId"), "patient"));
                }
                c.account.carts.values().forEach(cart -> array(cart, "Patients").forEach(patients::add));
                for (JsonElement patient : patients) {
                    member = member != null ? member : store.insuredMember(patient.getAsJsonObject(), born);
                }
            }
            if (member == null) {
                throw new Refused("MemberNotFound", "We could not find any policies with the information provided.");
            }
            String coverageToken = "coverage_" + store.newId();
            store.coverages.put(coverageToken, member);
            return object("FirstName", string(member, "FirstName"), "LastName", string(member, "LastName"), "CoverageToken", coverageToken,
                    "PlanId", string(member, "PlanId"), "Provider", string(member, "Provider"), "RemainingAllowance", member.get("Allowance").getAsDouble(),
                    "RemainingUnits", member.get("RemainingUnits").getAsInt(),
                    "SingleUse", member.get("SingleUse").getAsBoolean(), "InNetwork", member.get("InNetwork").getAsBoolean(), "IsComplicated", false);
        });

        // Afterpay: a payment service, so declined unless payments are approved; then Afterpay's own answer (not a
        // DataResult): a checkout token, with which the account's next order may pay, and the page where the shopper confirms it
        server.on("POST", "/v2/afterpay/checkout", c -> {
            if (!store.paymentsApproved) {
                throw new Refused("PaymentDeclined", "Afterpay is not available.", 402);
            }
            String token = "afterpay_" + store.newId();
            store.afterpayCheckouts.put(token, c.account);
            c.bare = true;
            return object("token", token, "redirectCheckoutUrl", server.getUrl() + "/afterpay/checkout?token=" + token);
        });

        // Online exam: offered in the states where a catalogue doctor practises
        server.onSignedOut("GET", "/v2/exam/eligibilityRules", c -> object("ExamCost", store.catalog.getAsJsonObject("exam").get("ExamCost")));
        server.onSignedOut("GET", "/v2/exam/ipLocation", c -> {
            JsonElement states = store.catalog.getAsJsonObject("exam").getAsJsonObject("ipLocations").get(c.remoteAddress);
            JsonObject located = object("Success", states != null);
            located.add("States", states);
            return located;
        });
        server.onSignedOut("POST", "/exam/eligibility", c -> {
            String state = string(c.obj(), "State");
            JsonObject result = object("IsEligible", !examDoctors(state).isEmpty());
            JsonObject patient = c.obj().has("Patient") && c.obj().get("Patient").isJsonObject() ? c.obj().getAsJsonObject("Patient") : null;
            if (c.account != null && patient != null && result.get("IsEligible").getAsBoolean()) {
                JsonObject exam = openExam(c.account);
                if (exam == null) {
                    exam = object("ExamVoucherToken", "EV" + store.newId(), "ExamVoucherStatus", "Started", "IsPaymentNeeded", true);
                    exam.add("ExamCost", store.catalog.getAsJsonObject("exam").get("ExamCost"));
                    c.account.exams.add(exam);
                }
                exam.addProperty("PatientId", string(patient, "PatientId"));
                JsonArray rxs = patient.has("Prescriptions") ? patient.getAsJsonArray("Prescriptions") : new JsonArray();
                exam.addProperty("PrescriptionId", rxs.isEmpty() ? null : string(rxs.get(0).getAsJsonObject(), "PrescriptionId"));
            }
            JsonObject reply = object("Success", true);
            reply.add("EligibilityCheckResults", BackendServer.array(java.util.List.of(result)));
            return reply;
        });
        server.onSignedOut("GET", "/v2/exam/doctors", c -> {
            JsonObject reply = new JsonObject();
            reply.add("ExpressExamDoctors", examDoctors(c.q("state")));
            return reply;
        });

        // The exam itself: its questions, the acuity recording, its paid checkout (an order), the exams on file
        server.onSignedOut("GET", "/exam/questions", c -> {
            JsonObject reply = new JsonObject();
            reply.add("Questions", store.catalog.getAsJsonObject("exam").get("Questions"));
            return reply;
        });
        server.on("POST", "/v2/exam/media", c -> {
            JsonObject exam = openExam(c.account);
            if (exam == null || !c.body.isJsonPrimitive()) {
                throw new Refused("ExamNotFound", "There is no exam to record.");
            }
            exam.add("RecordingBytes" + c.q("testNumber"), c.body);
            exam.addProperty("ExamVoucherStatus", "AcuityComplete");
            return object("Success", true);
        });
        server.on("POST", "/v2/exam/checkout", c -> {
            JsonObject exam = openExam(c.account);
            if (exam == null || !"AcuityComplete".equals(string(exam, "ExamVoucherStatus"))) {
                throw new Refused("ExamNotComplete", "The vision test has not been taken.");
            }
            String paymentId = string(c.obj().getAsJsonObject("Payment"), "PaymentId");
            JsonObject onFile = c.account.payments.stream().filter(p -> string(p, "PaymentId").equals(paymentId)).findFirst()
                    .orElseThrow(() -> new Refused("PaymentNotFound", "Please choose a payment method."));
            if (!store.paymentsApproved) {
                throw new Refused("PaymentDeclined", "Your payment was declined.");
            }
            JsonObject order = object("OrderNumber", "W" + store.newId(), "OrderDate", Store.date(System.currentTimeMillis()),
                    "OrderStatus", "Processing", "Status", "Processing", "ExamVoucherToken", string(exam, "ExamVoucherToken"));
            order.add("OrderTotal", exam.get("ExamCost"));
            order.add("PaymentMethod", onFile);
            c.account.orders.add(0, order);
            exam.addProperty("ExamVoucherStatus", "Submitted");
            exam.addProperty("IsPaymentNeeded", false);
            exam.add("OrderNumber", order.get("OrderNumber"));
            return object("Success", true, "ExamVoucherToken", string(exam, "ExamVoucherToken"));
        });
        server.on("GET", "/v2/exam/current", c -> {
            JsonObject reply = new JsonObject();
            reply.add("CurrentExams", BackendServer.array(c.account.exams));
            return reply;
        });

        // Analytics the app sends
        for (String path : new String[]{"/v2/clickstream/page", "/v2/clickstream/account", "/v2/cdp/events"}) {
            server.onSignedOut("POST", path, c -> success());
        }

        // Reports from the app
        for (String path : new String[]{"/admin/error", "/admin/warn"}) {
            server.onSignedOut("POST", path, c -> {
                store.adminMessages.add(c.obj());
                return success();
            });
        }
    }

    /** The customer's phone number on file (digits), or null. */
    private static String phone(Store.Account account) {
        JsonElement stored = account.preferences.get("phone");
        String number = stored instanceof JsonObject ? string(stored.getAsJsonObject(), "PhoneNumber") : null;
        return number == null ? null : number.replaceAll("\\D", "");
    }

    private static String maskPhone(String digits) {
        return "(***) ***-" + digits.substring(Math.max(0, digits.length() - 4));
    }

    /**
     * Applies the coverage (or, null, removes it) to the cart's patient the request names, or to every patient
     * of the cart, keeping it for the carts priced after it; answers the cart priced again.
     */
    private JsonObject cartInsurance(BackendServer.Call c, String token) {
        JsonObject cart = c.account.carts.get(c.vars.get("CartId"));
        if (cart == null) {
            throw new Refused("CartNotFound", "Your cart has changed. Please review it again.");
        }
        if (token == null) {
            c.account.insurance.clear();
        }
        for (JsonElement p : array(cart, "Patients")) {
            JsonObject patient = p.getAsJsonObject();
            String patientId = string(patient, "PatientId");
            if (token == null) {
                patient.remove("PatientInsuranceInformation");
            } else if (string(c.obj(), "PatientId") == null || string(c.obj(), "PatientId").equals(patientId)) {
                patient.add("PatientInsuranceInformation", object("CoverageToken", token));
                c.account.insurance.put(patientId, token);
            }
        }
        JsonObject summary = store.summarize(cart);
        summary.addProperty("CartId", c.vars.get("CartId"));
        return summary;
    }

    /** The account's exam not yet submitted, if any. */
    private static JsonObject openExam(Store.Account account) {
        return account.exams.stream().filter(e -> !"Submitted".equals(string(e, "ExamVoucherStatus"))).findFirst().orElse(null);
    }

    private JsonArray examDoctors(String state) {
        JsonArray found = new JsonArray();
        for (JsonElement d : store.catalog.getAsJsonArray("doctors")) {
            if (state != null && state.equalsIgnoreCase(string(d.getAsJsonObject().getAsJsonObject("Address"), "State"))) {
                found.add(d);
            }
        }
        return found;
    }

    private JsonElement content(String key) {
        JsonElement content = key == null ? null : store.catalog.getAsJsonObject("content").get(key);
        if (CAMPAIGNS.equals(key)) {
            // The A/B campaigns: the catalogue's campaigns section, as the content's JSON text
            content = new JsonPrimitive(store.catalog.get("campaigns").toString());
        }
        if (content == null) {
            throw new Refused("ContentNotFound", "There is no content " + key + ".");
        }
        return object("Key", key, "Content", content.getAsString());
    }
}
