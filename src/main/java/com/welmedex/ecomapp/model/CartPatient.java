/*
 * Holds one cart entry and builds its order line. getSelectedPrescriptions prefers
 * selectedPrescriptionIds, resolved against the patient found in App.customer, and falls back to
 * selectedPrescriptionList. getFirstSelectedPrescription, which the brand and image checks read,
 * prefers the single selectedPrescription. Until another list is assigned, as
 * setSelectedPrescription does and as unparcelling a written list does, selectedPrescriptionList
 * is a live view over selectedPrescription, so a write through either shows in the other.
 * convertToNewOrderPatient applies the one chosen quantity and reorder period to every selected
 * prescription.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * One patient's entry in the cart: the chosen prescription, the boxes per eye and the reorder
 * period; passed between screens as a Parcel.
 */
public class CartPatient implements Parcelable {

    /** Tells cart entries apart, also two entries of the same patient. */
    public String id = UUID.randomUUID().toString();
    /**
     * Key into App.customer's patients; getPatient resolves it again on each call.
     */
    public String patientId;
    public Prescription selectedPrescription;
    /** The selected prescriptions; until another list is set, the selected prescription (one value under both names). */
    public ArrayList<Prescription> selectedPrescriptionList = new SelectedPrescriptionAsList();
    /**
     * When this is non-empty and the patient and its prescriptions are found, these ids alone
     * decide getSelectedPrescriptions.
     */
    public ArrayList<String> selectedPrescriptionIds;
    /**
     * Applied alike to every selected prescription in convertToNewOrderPatient: one box count per
     * eye and one promotion for all of them.
     */
    public DefaultQuantity selectedQuantity;
    public ArrayList<DefaultQuantity> defaultQuantityDataList;
    public int reorderPeriodInDays;
    public boolean isAwaitingPrescriptionSubmission;
    public boolean isSelected;
    public String activeInsuranceCoverageToken;
    public List<Promotion> promotions;
    public boolean isTramplePatient;

    public CartPatient() {
    }

    /** A copy of the entry, with its own lists, that can be edited and then put back. */
    public CartPatient(CartPatient other) {
        // The id is kept, so the copy can be matched with the entry it was made from.
        id = other.id;
        patientId = other.patientId;
        selectedPrescription = other.selectedPrescription;
        // A bound view is not copied, because it reads the other entry's selectedPrescription.
        // Skipping this branch keeps the initializer's view, which reads this copy's own
        // selectedPrescription, set above. Any other list, or null, is copied as a new list or
        // null.
        if (!(other.selectedPrescriptionList instanceof SelectedPrescriptionAsList)) {
            selectedPrescriptionList = other.selectedPrescriptionList != null ? new ArrayList<>(other.selectedPrescriptionList) : null;
        }
        selectedPrescriptionIds = other.selectedPrescriptionIds != null ? new ArrayList<>(other.selectedPrescriptionIds) : null;
        // Only the quantity is deep-copied; defaultQuantityDataList, promotions and the
        // prescriptions themselves stay shared with the original.
        selectedQuantity = other.selectedQuantity != null ? new DefaultQuantity(other.selectedQuantity) : null;
        defaultQuantityDataList = other.defaultQuantityDataList;
        reorderPeriodInDays = other.reorderPeriodInDays;
        isAwaitingPrescriptionSubmission = other.isAwaitingPrescriptionSubmission;
        isSelected = other.isSelected;
        activeInsuranceCoverageToken = other.activeInsuranceCoverageToken;
        promotions = other.promotions;
        isTramplePatient = other.isTramplePatient;
    }

    /**
     * Fields are read in the order writeToParcel writes them; a field added to one must go to the
     * same place in the other.
     */
    protected CartPatient(Parcel in) {
        id = in.readString();
        patientId = in.readString();
        selectedPrescription = (Prescription) in.readValue(Prescription.class.getClassLoader());
        // Flag 1 gives a plain ArrayList, no longer tied to selectedPrescription, even when the
        // bound view was written. With flag 0 the field keeps the bound view from its initializer,
        // so a null list comes back as a view over selectedPrescription.
        if (in.readByte() == 1) {
            selectedPrescriptionList = new ArrayList<>();
            in.readList(selectedPrescriptionList, Prescription.class.getClassLoader());
        }
        selectedPrescriptionIds = in.createStringArrayList();
        selectedQuantity = in.readParcelable(DefaultQuantity.class.getClassLoader());
        defaultQuantityDataList = in.createTypedArrayList(DefaultQuantity.CREATOR);
        reorderPeriodInDays = in.readInt();
        isAwaitingPrescriptionSubmission = in.readByte() == 1;
        isSelected = in.readByte() == 1;
        activeInsuranceCoverageToken = in.readString();
        promotions = in.createTypedArrayList(Promotion.CREATOR);
        isTramplePatient = in.readByte() == 1;
    }

    /** selectedPrescription read and written as a list of it (empty while it is null). */
    private class SelectedPrescriptionAsList extends ArrayList<Prescription> {
        @Override
        public int size() {
            return selectedPrescription != null ? 1 : 0;
        }

        @Override
        public boolean isEmpty() {
            return selectedPrescription == null;
        }

        @Override
        public Prescription get(int index) {
            // Only index 0 is valid, and only while a prescription is set: get(0) on an empty view
            // throws IndexOutOfBoundsException.
            Objects.checkIndex(index, size());
            return selectedPrescription;
        }

        @Override
        public Prescription set(int index, Prescription prescription) {
            Prescription old = get(index);
            selectedPrescription = prescription;
            return old;
        }

        @Override
        public boolean add(Prescription prescription) {
            // Replaces rather than appends: add(a) then add(b) leaves one element, b, so size
            // never exceeds 1.
            selectedPrescription = prescription;
            return true;
        }

        @Override
        public void clear() {
            selectedPrescription = null;
        }

        /** contains goes through this too. */
        @Override
        public int indexOf(Object o) {
            // isEmpty is checked first so that contains(null) is false while no prescription is
            // set; Objects.equals(null, null) would otherwise match.
            return !isEmpty() && Objects.equals(o, selectedPrescription) ? 0 : -1;
        }

        @Override
        public int lastIndexOf(Object o) {
            return indexOf(o);
        }

        @Override
        public Prescription remove(int index) {
            Prescription old = get(index);
            selectedPrescription = null;
            return old;
        }

        @Override
        public boolean remove(Object o) {
            if (indexOf(o) != 0) {
                return false;
            }
            selectedPrescription = null;
            return true;
        }

        @Override
        public void forEach(Consumer<? super Prescription> action) {
            // Goes through the overridden iterator, since ArrayList's own forEach walks the
            // underlying storage, which stays empty here.
            iterator().forEachRemaining(action);
        }

        /** stream goes through this. */
        @Override
        public Spliterator<Prescription> spliterator() {
            // A snapshot of zero or one element taken at call time; a stream does not follow later
            // changes to selectedPrescription.
            return Spliterators.spliterator(toArray(), Spliterator.ORDERED);
        }

        @Override
        public Iterator<Prescription> iterator() {
            // Also a snapshot; its iterator does not support removal, which goes through remove or
            // clear instead.
            return isEmpty() ? Collections.<Prescription>emptyIterator() : Collections.singletonList(selectedPrescription).iterator();
        }

        @Override
        public Object[] toArray() {
            return isEmpty() ? new Object[0] : new Object[]{selectedPrescription};
        }
    }

    public Patient getPatient() {
        return App.customer != null ? App.customer.getPatientWithId(patientId) : null;
    }

    public void setSelectedPrescription(Prescription prescription) {
        // Moves both lists off the bound view: each becomes a new one-element list, so later
        // writes to selectedPrescription no longer show in selectedPrescriptionList. The
        // prescription must not be null, since its prescriptionId is read.
        selectedPrescription = prescription;
        selectedPrescriptionList = new ArrayList<>();
        selectedPrescriptionList.add(prescription);
        selectedPrescriptionIds = new ArrayList<>();
        selectedPrescriptionIds.add(prescription.prescriptionId);
    }

    public boolean isSelectedPrescriptionInitialized() {
        return selectedPrescription != null;
    }

    /**
     * The patient's prescriptions whose ids are selected, in the patient's order; without selected
     * ids, the selected prescription list.
     */
    public List<Prescription> getSelectedPrescriptions() {
        Patient patient = getPatient();
        // Any missing piece returns the stored list itself, not a copy, so a caller that edits the
        // result edits this entry.
        if (selectedPrescriptionIds == null || selectedPrescriptionIds.isEmpty() || patient == null || patient.prescriptions == null) {
            return selectedPrescriptionList;
        }
        List<Prescription> prescriptions = new ArrayList<>();
        // Filtering the patient's list keeps the patient's order and drops ids that match nothing:
        // prescriptions A, B, C with ids [C, A, X] give [A, C], and a repeated id adds nothing
        // more.
        for (Prescription prescription : patient.prescriptions) {
            if (selectedPrescriptionIds.contains(prescription.prescriptionId)) {
                prescriptions.add(prescription);
            }
        }
        return prescriptions;
    }

    private Prescription getFirstSelectedPrescription() {
        // The single field wins, so the result can differ from the first of
        // getSelectedPrescriptions when the ids point elsewhere.
        if (selectedPrescription != null) {
            return selectedPrescription;
        }
        List<Prescription> prescriptions = getSelectedPrescriptions();
        return prescriptions != null && !prescriptions.isEmpty() ? prescriptions.get(0) : null;
    }

    public Brand getLeftBrand() {
        Prescription prescription = getFirstSelectedPrescription();
        // Null when no prescription is selected or it has no left lens; the brand comes from
        // BrandHelper by id.
        return prescription != null && prescription.leftLens != null ? BrandHelper.getBrandById(prescription.leftLens.brandId) : null;
    }

    public Brand getRightBrand() {
        Prescription prescription = getFirstSelectedPrescription();
        return prescription != null && prescription.rightLens != null ? BrandHelper.getBrandById(prescription.rightLens.brandId) : null;
    }

    /** A picture of the prescription is already stored with the back end. */
    public boolean hasPrescriptionImageOnFile() {
        Prescription prescription = getFirstSelectedPrescription();
        return prescription != null && prescription.rxImageUrls != null && !prescription.rxImageUrls.isEmpty();
    }

    /** A picture of the prescription was taken on this device and waits to be uploaded. */
    public boolean hasPrescriptionImageOnDisk() {
        Prescription prescription = getFirstSelectedPrescription();
        return prescription != null && ImageUtils.doesImageExistOnDisk(prescription.prescriptionId);
    }

    /** The prescription being entered carries pictures kept until it is saved. */
    public boolean hasCachedImage() {
        // Reads only the global App.newPrescription, so the answer does not depend on this entry.
        return App.newPrescription != null && App.newPrescription.cachedRxImages != null
                && !App.newPrescription.cachedRxImages.isEmpty();
    }

    public boolean hasPrescriptionImage() {
        return hasPrescriptionImageOnFile() || hasPrescriptionImageOnDisk();
    }

    /** A prescription submitted without its picture (submit and skip) still has none on file or on disk. */
    public boolean needsSubmitAndSkipImage() {
        return !hasPrescriptionImage();
    }

    public int getMinDurationInDays() {
        // Each call builds a fresh order patient from the current fields.
        return convertToNewOrderPatient().getMinDurationInDays();
    }

    public int getRightEyeDurationInDays() {
        return convertToNewOrderPatient().getRightEyeDurationInDays();
    }

    /**
     * The entry as an order line: each selected prescription with the chosen boxes per eye at the
     * brand's price, the reorder period and the chosen promotion.
     */
    public NewOrderPatient convertToNewOrderPatient() {
        NewOrderPatient orderPatient = new NewOrderPatient();
        Patient patient = getPatient();
        if (patient != null) {
            orderPatient.firstName = patient.firstName;
            orderPatient.lastName = patient.lastName;
            // Without a patient, the names and matchId stay unset, but patientId is still filled
            // from this entry.
            orderPatient.matchId = patient.matchId;
        }
        orderPatient.patientId = patientId;
        // The vision plan benefit the customer applied goes with the patient's lines.
        if (activeInsuranceCoverageToken != null) {
            orderPatient.patientInsuranceInformation = new PatientInsuranceInformation();
            orderPatient.patientInsuranceInformation.coverageToken = activeInsuranceCoverageToken;
        }
        orderPatient.newOrderPrescriptions = new ArrayList<>();
        List<Prescription> prescriptions = getSelectedPrescriptions();
        // Ids that match none of the patient's prescriptions give an empty list; then the single
        // selectedPrescription is ordered instead. For example, ids [X] against prescriptions A
        // and B give [], and with selectedPrescription A one order prescription for A results.
        if ((prescriptions == null || prescriptions.isEmpty()) && selectedPrescription != null) {
            prescriptions = new ArrayList<>();
            prescriptions.add(selectedPrescription);
        }
        if (prescriptions != null) {
            for (Prescription prescription : prescriptions) {
                NewOrderPrescription orderPrescription = new NewOrderPrescription();
                orderPrescription.prescriptionId = prescription.prescriptionId;
                if (prescription.doctor != null) {
                    orderPrescription.doctorName = prescription.doctor.clinicName;
                }
                orderPrescription.reorderPeriodInDays = reorderPeriodInDays;
                orderPrescription.promotions = new ArrayList<>();
                // Each order prescription gets its own promotions list holding the same Promotion
                // object, or an empty list when no promotion was chosen.
                if (selectedQuantity != null && selectedQuantity.promotion != null) {
                    orderPrescription.promotions.add(selectedQuantity.promotion);
                }
                int leftQuantity = selectedQuantity != null ? selectedQuantity.leftQuantity : 0;
                int rightQuantity = selectedQuantity != null ? selectedQuantity.rightQuantity : 0;
                // An eye gets an item only with a lens and a positive count: left 4 and right 0
                // give a left item and no right one, and with no quantity chosen neither eye gets
                // one.
                if (prescription.leftLens != null && leftQuantity > 0) {
                    orderPrescription.leftItem = toLineItem(prescription.leftLens, leftQuantity);
                }
                if (prescription.rightLens != null && rightQuantity > 0) {
                    orderPrescription.rightItem = toLineItem(prescription.rightLens, rightQuantity);
                }
                orderPatient.newOrderPrescriptions.add(orderPrescription);
            }
        }
        return orderPatient;
    }

    private static NewOrderLineItem toLineItem(Lens lens, int quantity) {
        NewOrderLineItem item = new NewOrderLineItem();
        item.brandId = lens.brandId;
        item.parameters = lens.parameters;
        item.quantity = quantity;
        item.upc = lens.upc;
        item.photoOnlyParams = lens.photoOnlyParams;
        // With no brand found, brandName and unitPrice stay unset while the rest of the item is
        // filled.
        Brand brand = BrandHelper.getBrandById(lens.brandId);
        if (brand != null) {
            item.brandName = brand.brandName;
            item.unitPrice = brand.price;
        }
        if (lens.parameters != null) {
            for (Parameter parameter : lens.parameters) {
                // The first parameter named exactly COLOR, with matching case, gives the color
                // name, and the loop stops there.
                if ("COLOR".equals(parameter.name)) {
                    item.colorName = parameter.value;
                    break;
                }
            }
        }
        return item;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(patientId);
        dest.writeValue(selectedPrescription);
        // The flag tells a null list from an empty one; the bound view is written as a list of the
        // prescription it shows.
        dest.writeByte((byte) (selectedPrescriptionList != null ? 1 : 0));
        if (selectedPrescriptionList != null) {
            dest.writeList(selectedPrescriptionList);
        }
        dest.writeStringList(selectedPrescriptionIds);
        dest.writeParcelable(selectedQuantity, flags);
        dest.writeTypedList(defaultQuantityDataList);
        dest.writeInt(reorderPeriodInDays);
        dest.writeByte((byte) (isAwaitingPrescriptionSubmission ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(activeInsuranceCoverageToken);
        dest.writeTypedList(promotions);
        dest.writeByte((byte) (isTramplePatient ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when entries are read back from a Parcel, one at a time or as a typed list, through the
     * Parcel constructor.
     */
    public static final Creator<CartPatient> CREATOR = new Creator<CartPatient>() {
        @Override
        public CartPatient createFromParcel(Parcel in) {
            return new CartPatient(in);
        }

        @Override
        public CartPatient[] newArray(int size) {
            return new CartPatient[size];
        }
    };
}
