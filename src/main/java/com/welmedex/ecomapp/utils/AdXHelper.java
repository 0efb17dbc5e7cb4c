package com.welmedex.ecomapp.utils;

import com.AdX.tag.AdXConnect;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.CartPatient;
import com.welmedex.ecomapp.model.Order;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.model.Prescription;

/**
 * Wraps the AdX tracking SDK. Every extended event follows the same order: start a new event, set
 * the account ID under "a", optionally set the customer token, add parameters or products, then
 * send with the event type number.
 */
public class AdXHelper {
	
	public static void sendEvent(String event) {
		sendEvent(event, "");
	}
	
	/**
	 * Sets the account ID before creating the event instance so the event is sent under that
	 * account. Values are always reported in USD.
	 */
	public static void sendEvent(String event, String value) {
    	// Set our ID
		AdXConnect.setEventParameterOfName("a", 11599);
		// Initialize
		AdXConnect.getAdXConnectEventInstance(App.context, event, value, "USD");
	}
 
	/**
	 * Must run before any tracking call so the AdX tag instance exists. It also sends the "Launch"
	 * event straight away.
	 */
	public static void init(boolean hasBeenRun) {
		// Initialize the AdX tag instance
    	AdXConnect.getAdXConnectInstance(App.context, hasBeenRun, 0);
		// Launch Event
    	sendEvent("Launch");
	}
	
	public static void trackHomePage() {
		/*
		 * Home Page Extended Event - Type 0
		 * Required: Account ID
		 * Parameter 1: Customer token (optional)
		 */
		AdXConnect.startNewExtendedEvent(App.context);
    	AdXConnect.setEventParameterOfName("a", 11599);
    	// The customer token is optional. It is skipped when no customer is signed in or the token
    	// is null, and the event still goes out.
    	if (App.customer != null && App.customer.customerToken != null) AdXConnect.setEventParameter(1, App.customer.customerToken);
    	AdXConnect.sendExtendedEvent(0);
	}
 
	public static void trackSearch(String searchText) {
		/* Search Extended Event - Type 1
		 * Required: Account ID
		 * Parameter 1: Customer token (optional)
		 * Parameter 3: Search Term in String
		 */
		AdXConnect.startNewExtendedEvent(App.context);
    	AdXConnect.setEventParameterOfName("a", 11599);
    	if (App.customer != null && App.customer.customerToken != null) AdXConnect.setEventParameter(1, App.customer.customerToken);
    	AdXConnect.setEventParameter(3, searchText);
    	AdXConnect.sendExtendedEvent(1);
	}
	
	public static void trackViewProductEvent(String brandId) {
		/* View Product Page Extended Event - Type 2
		 * Required: Account ID
		 * Parameter 1: Customer token (optional)
		 * Parameter 2: Brand ID
		 */
		AdXConnect.startNewExtendedEvent(App.context);
    	AdXConnect.setEventParameterOfName("a", 11599);
    	if (App.customer != null && App.customer.customerToken != null) AdXConnect.setEventParameter(1, App.customer.customerToken);
    	AdXConnect.setEventParameter(2, brandId);
		AdXConnect.sendExtendedEvent(2);
	}
	
	public static void trackCart() {
		/* Cart Extended Event - Type 4
		 * Required: Account ID
		 * Parameter 1: Customer token (optional)
		 * Product list entries:
		 * 				- brandId
		 * 				- itemPrice
		 * 				- quantity
		 */
		AdXConnect.startNewExtendedEvent(App.context);
    	AdXConnect.setEventParameterOfName("a", 11599);
    	if (App.customer != null && App.customer.customerToken != null) AdXConnect.setEventParameter(1, App.customer.customerToken);
    	// Only patients with a selected quantity add products. The right and left lenses each
    	// become a separate product entry, priced and counted from that patient's selected
    	// quantity.
    	for (CartPatient patient : App.selectedPatients) {
    		if (patient.selectedQuantity != null) {
    			for (Prescription prescription : patient.getSelectedPrescriptions()) {
    				if (prescription.rightLens != null) AdXConnect.addProductToList(prescription.rightLens.brandId, patient.selectedQuantity.rightBrandPrice, patient.selectedQuantity.rightQuantity);
    				if (prescription.leftLens != null) AdXConnect.addProductToList(prescription.leftLens.brandId, patient.selectedQuantity.leftBrandPrice, patient.selectedQuantity.leftQuantity);
    			}
    		}
    	}
    	// The event is sent even when no products were added, for example with an empty cart.
    	AdXConnect.sendExtendedEvent(4);
	}
  
	public static void trackOrderConfirmation(Order order) {
		/* Order Confirmation Extended Event - Type 5
		 * Required: Account ID
		 * Parameter 1: Customer token (optional)
		 * Parameter 10: Order Number
		 */
		AdXConnect.startNewExtendedEvent(App.context);
    	AdXConnect.setEventParameterOfName("a", 11599);
    	if (App.customer != null && App.customer.customerToken != null) AdXConnect.setEventParameter(1, App.customer.customerToken);
    	// Throws NullPointerException if order, order.patients or a patient's prescriptions is
    	// null, because none of them is checked.
    	AdXConnect.setEventParameter(10, order.orderNumber);
    	for (OrderDetailsPatient patient : order.patients) {
    		for (OrderDetailsPrescription prescription : patient.prescriptions) {
    			if (prescription.rightItem != null) AdXConnect.addProductToList(prescription.rightItem.brandId, prescription.rightItem.unitPrice, prescription.rightItem.quantity);
    			if (prescription.leftItem != null) AdXConnect.addProductToList(prescription.leftItem.brandId, prescription.leftItem.unitPrice, prescription.leftItem.quantity);
    		}
    	}
    	AdXConnect.sendExtendedEvent(5);
	}
   
}
