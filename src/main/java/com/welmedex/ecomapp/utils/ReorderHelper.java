/*
 * Maps readable reorder intervals to day counts, converts between option names, list positions and
 * day values, and builds an auto-reorder summary request from auto-reorder details. The option
 * table is built lazily into a shared static map that keeps insertion order, and every index-based
 * method relies on that order: position 0 is the do-not-reorder entry with -1, and position n is n
 * months at 30 days each. The other methods find the shortest reorder period in an order summary
 * and look up a cached auto reorder in App state by id.
 */
package com.welmedex.ecomapp.utils;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorder;
import com.welmedex.ecomapp.model.AutoReorderDetails;
import com.welmedex.ecomapp.model.AutoReorderSummaryRequest;
import com.welmedex.ecomapp.model.NewOrderLineItem;
import com.welmedex.ecomapp.model.NewOrderPatient;
import com.welmedex.ecomapp.model.NewOrderPrescription;
import com.welmedex.ecomapp.model.OrderSummary;
import com.welmedex.ecomapp.model.Patient;
import com.welmedex.ecomapp.model.Prescription;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.RestSingleton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReorderHelper {
	public enum MismatchedPeriodType {
		MIN,
		MAX
	}

	private final static String dontReorderOption = "Don't reorder";
	/**
	 * Cached table created on the first call to getReorderOptions; read it through that method,
	 * since the field stays null until then.
	 */
	public static Map<String, Integer> reorderOptions;

	public static Map<String, Integer> getReorderOptions() {
		if (reorderOptions == null) {
			// LinkedHashMap keeps insertion order, which is what makes positions in the name
			// arrays and the value lists line up with each other.
			reorderOptions = new LinkedHashMap<>();
			// -1 marks the choice to stop reordering and is the only non-positive value in the
			// table.
			reorderOptions.put(dontReorderOption, -1);
			reorderOptions.put("1 month", 30);
			reorderOptions.put("2 months", 60);
			reorderOptions.put("3 months", 90);
			reorderOptions.put("4 months", 120);
			reorderOptions.put("5 months", 150);
			reorderOptions.put("6 months", 180);
			reorderOptions.put("7 months", 210);
			reorderOptions.put("8 months", 240);
			reorderOptions.put("9 months", 270);
			reorderOptions.put("10 months", 300);
			reorderOptions.put("11 months", 330);
			reorderOptions.put("12 months", 360);
		}
		return reorderOptions;
	}

	public static int getDaysForReorderOptionIndex(int index) {
		// Turns a list position into days through the name at that position, e.g. index 3 gives "3
		// months" and then 90; an index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
		return getReorderOptions().get(getReorderOptionNamesArray()[index]);
	}

	public static String[] getReorderOptionNamesArray() {
		Map<String, Integer> reorderOptions = getReorderOptions();

		String[] reorderOptionsArray = new String[reorderOptions.size()];
		// Names come out in insertion order, so the array has 13 entries with "Don't reorder"
		// first.
		reorderOptions.keySet().toArray(reorderOptionsArray);
		return reorderOptionsArray;
	}

	public static String[] getReorderOptionNamesArrayWithoutZero() {
		// work on a copy so the shared options map keeps its "don't reorder" entry
		Map<String, Integer> reorderOptions = new LinkedHashMap<>(getReorderOptions());

		// Without the first entry, position i here matches position i + 1 in
		// getReorderOptionNamesArray.
		reorderOptions.remove(dontReorderOption);
		String[] reorderOptionsArray = new String[reorderOptions.size()];
		reorderOptions.keySet().toArray(reorderOptionsArray);
		return reorderOptionsArray;
	}

	public static int getIndexOfSelectedValue(int value) {
		List<Integer> list = new ArrayList<>(getReorderOptions().values());
		// List.indexOf gives -1 for a value not in the table, e.g. 45, while 60 gives 2.
		return list.indexOf(value);
	}

	public static String getReorderOptionNameForValue(int value) {
		int index = getIndexOfSelectedValue(value);
		// The value must be one of the table's day counts, because the -1 index for any other
		// value cannot be used on the array.
		return getReorderOptionNamesArray()[index];
	}

	public static int getIndexForDurationInDays(int days) {
		int i;
		List<Integer> list = new ArrayList<>(getReorderOptions().values());
		// Snaps a day count down to the nearest option not above it: for 45 the loop passes -1 and
		// 30, stops at 60 because it exceeds 45, and steps back to index 1 ("1 month").
		for (i = 0; i < list.size(); i++) {
			int option = list.get(i);
			if (option == days) {
				return i;
			} else if (option > days) {
				// For days below -1 the first option already exceeds them, so the result is -1.
				i--;
				return i;
			}
		}
		// Days above 360 pass through the whole loop and get the last index, 12.
		i = list.size() - 1;
		return i;
	}

	/**
	 * Triggers an order summary request for the cart held in App.cartPatientList and
	 * App.selectedNonLensItems, passing false as the second argument, and returns a newly
	 * constructed AutoReorderDetails.
	 */
	public static AutoReorderDetails createAutoReorderDetails(Patient patient, Prescription prescription) {
		AutoReorderDetails autoReorderDetails = new AutoReorderDetails();
		RestSingleton.getInstance().getOrderSummary(OrderHelper.createOrderSummaryRequest(App.cartPatientList, App.selectedNonLensItems), false);
		return autoReorderDetails;
	}

	/**
	 * Patient, prescription and line item objects are new, but nested values such as promotions,
	 * parameters, payment and the shipping address are assigned by reference and stay shared with
	 * the details. The shippingOptions, patients and each patient's newOrderPrescriptions lists
	 * must be non-null because they are iterated.
	 */
	public static AutoReorderSummaryRequest createAutoReorderSummaryRequest(AutoReorderDetails mAutoReorderDetails) {
		AutoReorderSummaryRequest autoReorderSummaryRequest = new AutoReorderSummaryRequest();
		if (mAutoReorderDetails.shippingAddress != null) {
			autoReorderSummaryRequest.shippingAddress = mAutoReorderDetails.shippingAddress;
			autoReorderSummaryRequest.phoneNumber = mAutoReorderDetails.shippingAddress.phoneNumber;
		}
		// There is no break, so when several options are flagged selected the last one wins; with
		// none selected shipOptionId keeps its default.
		for (ShippingOption shippingOption : mAutoReorderDetails.shippingOptions) {
			if (shippingOption.isSelected) {
				autoReorderSummaryRequest.shipOptionId = shippingOption.shippingOptionId;
			}
		}

		autoReorderSummaryRequest.patients = new ArrayList<>();
		for (NewOrderPatient patient : mAutoReorderDetails.patients) {
			NewOrderPatient newOrderPatient = new NewOrderPatient();
			autoReorderSummaryRequest.patients.add(newOrderPatient);
			newOrderPatient.firstName = patient.firstName;
			newOrderPatient.lastName = patient.lastName;
			newOrderPatient.matchId = patient.matchId;
			newOrderPatient.patientId = patient.patientId;
			newOrderPatient.newOrderPrescriptions = new ArrayList<>();
			for (NewOrderPrescription prescription : patient.newOrderPrescriptions) {
				NewOrderPrescription newOrderPrescription = new NewOrderPrescription();
				newOrderPatient.newOrderPrescriptions.add(newOrderPrescription);

				newOrderPrescription.doctorName = prescription.doctorName;
				newOrderPrescription.prescriptionId = prescription.prescriptionId;
				newOrderPrescription.promotions = prescription.promotions;
				newOrderPrescription.reorderPeriodInDays = prescription.reorderPeriodInDays;
				newOrderPrescription.reorderDate = prescription.reorderDate;
				newOrderPrescription.changedAutoReorderDateDaysDifference
						= prescription.changedAutoReorderDateDaysDifference;
				newOrderPrescription.changedAutoReorderPeriodDaysDifference
						= prescription.changedAutoReorderPeriodDaysDifference;

				// A missing eye item stays null in the copy rather than becoming an empty line
				// item.
				if (prescription.leftItem != null) {
					newOrderPrescription.leftItem = new NewOrderLineItem();
					newOrderPrescription.leftItem.availablePromotions = prescription.leftItem.availablePromotions;
					newOrderPrescription.leftItem.brandId = prescription.leftItem.brandId;
					newOrderPrescription.leftItem.brandName = prescription.leftItem.brandName;
					newOrderPrescription.leftItem.parameters = prescription.leftItem.parameters;

					newOrderPrescription.leftItem.discountTotal = prescription.leftItem.discountTotal;
					newOrderPrescription.leftItem.lineItemSubTotal = prescription.leftItem.lineItemSubTotal;
					newOrderPrescription.leftItem.prescriptionId = prescription.leftItem.prescriptionId;
					newOrderPrescription.leftItem.quantity = prescription.leftItem.quantity;
					newOrderPrescription.leftItem.changedQuantity = prescription.leftItem.changedQuantity;
					newOrderPrescription.leftItem.unitPrice = prescription.leftItem.unitPrice;
					newOrderPrescription.leftItem.upc = prescription.leftItem.upc;
					newOrderPrescription.leftItem.photoOnlyParams = prescription.leftItem.photoOnlyParams;
					newOrderPrescription.leftItem.colorName = prescription.leftItem.colorName;
				}
				if (prescription.rightItem != null) {
					newOrderPrescription.rightItem = new NewOrderLineItem();
					newOrderPrescription.rightItem.availablePromotions = prescription.rightItem.availablePromotions;
					newOrderPrescription.rightItem.brandId = prescription.rightItem.brandId;
					newOrderPrescription.rightItem.brandName = prescription.rightItem.brandName;
					newOrderPrescription.rightItem.parameters = prescription.rightItem.parameters;

					newOrderPrescription.rightItem.discountTotal = prescription.rightItem.discountTotal;
					newOrderPrescription.rightItem.lineItemSubTotal = prescription.rightItem.lineItemSubTotal;
					newOrderPrescription.rightItem.prescriptionId = prescription.rightItem.prescriptionId;
					newOrderPrescription.rightItem.quantity = prescription.rightItem.quantity;
					newOrderPrescription.rightItem.changedQuantity = prescription.rightItem.changedQuantity;
					newOrderPrescription.rightItem.unitPrice = prescription.rightItem.unitPrice;
					newOrderPrescription.rightItem.upc = prescription.rightItem.upc;
					newOrderPrescription.rightItem.photoOnlyParams = prescription.rightItem.photoOnlyParams;
					newOrderPrescription.rightItem.colorName = prescription.rightItem.colorName;
				}
			}
		}

		// Fills blank recipient names from the first patient; because the address object is
		// shared, this also changes the name inside mAutoReorderDetails.shippingAddress. A present
		// shipping address must carry a non-null address.
		if (autoReorderSummaryRequest.shippingAddress != null && autoReorderSummaryRequest.patients != null && autoReorderSummaryRequest.patients.size() > 0 && autoReorderSummaryRequest.shippingAddress.address.firstName == null) {
			autoReorderSummaryRequest.shippingAddress.address.firstName = autoReorderSummaryRequest.patients.get(0).firstName;
		}

		if (autoReorderSummaryRequest.shippingAddress != null && autoReorderSummaryRequest.patients != null && autoReorderSummaryRequest.patients.size() > 0 && autoReorderSummaryRequest.shippingAddress.address.lastName == null)
			autoReorderSummaryRequest.shippingAddress.address.lastName = autoReorderSummaryRequest.patients.get(0).lastName;
		autoReorderSummaryRequest.payment = mAutoReorderDetails.payment;
		autoReorderSummaryRequest.autoReorderId = mAutoReorderDetails.autoReorderId;
		return autoReorderSummaryRequest;
	}

	/**
	 * Finds the shortest positive reorder period across all prescriptions, ignoring -1 and 0; for
	 * periods 90, -1 and 60 it returns 60, and 0 means no prescription has a positive period.
	 */
	public static int getNumberOfDaysTillNextOrderInOrderSummary(OrderSummary orderSummary) {
		int minReorderPeriodInDays = 0;
		for (NewOrderPatient patient : orderSummary.patients) {
			for (NewOrderPrescription prescription : patient.newOrderPrescriptions) {
				if (minReorderPeriodInDays == 0 && prescription.reorderPeriodInDays > 0) {
					minReorderPeriodInDays = prescription.reorderPeriodInDays;
				} else if (minReorderPeriodInDays > 0 && prescription.reorderPeriodInDays > 0) {
					minReorderPeriodInDays = Math.min(minReorderPeriodInDays, prescription.reorderPeriodInDays);
				}
			}
		}
		return minReorderPeriodInDays;
	}

	/**
	 * Case-insensitive search of the cached App.autoReorders list in which the first match wins;
	 * null comes back when nothing is cached or no id matches, and every reorder needs a non-null
	 * autoReorderId.
	 */
	public static AutoReorder getAutoReorderById(String autoreorderId) {
		if (App.autoReorders != null && App.autoReorders.reorderList != null) {
			for (AutoReorder reorder : App.autoReorders.reorderList) {
				if (reorder.autoReorderId.equalsIgnoreCase(autoreorderId)) {
					return reorder;
				}
			}
		}
		return null;
	}
}
