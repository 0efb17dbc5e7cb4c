package com.welmedex.ecomapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What the cart holds: the patients with their prescriptions and quantities, the non-lens items,
 * the chosen address, payment and shipping, and the last cart the back end priced.
 */
public class CartManager {

    public ArrayList<CartPatient> cartPatientList = new ArrayList<>();
    public ArrayList<NewOrderNonLensItem> selectedNonLensItems = new ArrayList<>();
    public ShippingAddress selectedShippingAddress;
    public Payment selectedPayment;
    public List<ShippingOption> shippingOptions;
    public OrderSummary mostRecentCartResult;

    /**
     * The cart entry whose selected prescription has this id, or null.
     */
    public CartPatient getCartPatientForRxId(String prescriptionId) {
        // A null id or a null list finds nothing.
        if (cartPatientList == null || prescriptionId == null) {
            return null;
        }
        // Entries are searched in list order and the first match wins. Each entry's
        // selectedPrescription is checked before its selected list.
        for (CartPatient cartPatient : cartPatientList) {
            if (cartPatient.selectedPrescription != null
                    && prescriptionId.equals(cartPatient.selectedPrescription.prescriptionId)) {
                return cartPatient;
            }
            List<Prescription> prescriptions = cartPatient.selectedPrescriptionList;
            if (prescriptions != null) {
                for (Prescription prescription : prescriptions) {
                    if (prescriptionId.equals(prescription.prescriptionId)) {
                        return cartPatient;
                    }
                }
            }
        }
        return null;
    }
}
