/*
 * Holds one prescription: left and right Lens, doctor, date strings, reorder settings, exam data,
 * availability flags, promotional info and image URLs, bound by Gson to JSON names. It crosses a
 * Parcel in one fixed field order and can be copied with the copy constructor. The query methods
 * read the two lenses, the brand catalog through BrandHelper and the signed-in customer in App.
 * From these they tell whether brands match, whether a lens is discontinued, photo-only or missing
 * a color, and which patient owns it.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.DateFormatHelper;
import com.welmedex.ecomapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A saved prescription of a patient: a lens per eye, the prescribing doctor and its order state.
 * isSelected, isInRxWallet and cachedRxImages are kept by the app, not sent by the server;
 * cachedRxImages is not parcelled.
 */
public class Prescription implements Parcelable, Serializable {

    @SerializedName("PrescriptionId")
    public String prescriptionId;
    @SerializedName("LeftLens")
    public Lens leftLens;
    @SerializedName("RightLens")
    public Lens rightLens;
    @SerializedName("Doctor")
    public Doctor doctor;
    @SerializedName("CreatedDate")
    public String createdDate;
    @SerializedName("CalculatedExpirationDate")
    public String calculatedExpirationDate;
    @SerializedName("LastOrderDate")
    public String lastOrderDate;
    /**
     * Stays 0 when the JSON omits it, since it is a primitive.
     */
    @SerializedName("ReorderPeriodInDays")
    public int reorderPeriodInDays;
    @SerializedName("ScheduledAutoReorderDate")
    public DayMonthYear scheduledAutoReorderDate;
    @SerializedName("ScheduledReorderDate")
    public DayMonthYear scheduledReorderDate;
    @SerializedName("IsAutoReorder")
    public boolean autoReorder;
    @SerializedName("IsExamRx")
    public boolean examRx;
    @SerializedName("ExamStatus")
    public String examStatus;
    @SerializedName("ExamVoucherToken")
    public String examVoucherToken;
    @SerializedName("LeftLensIsDiscontinued")
    public boolean leftLensIsDiscontinued;
    @SerializedName("RightLensIsDiscontinued")
    public boolean rightLensIsDiscontinued;
    @SerializedName("NotAvailableForSaleInApp")
    public boolean notAvailableForSaleInApp;
    @SerializedName("NotPrescribedWhenOrdered")
    public boolean notPrescribedWhenOrdered;
    @SerializedName("ContactDoctorForParametersApproved")
    public boolean contactDoctorForParametersApproved;
    @SerializedName("PromotionalDisplayInfo")
    public PromotionalDisplayInfo promotionalDisplayInfo;
    @SerializedName("RxImageUrls")
    public List<String> rxImageUrls;
    public boolean isSelected;
    public boolean isInRxWallet;
    public ArrayList<CachedRxImage> cachedRxImages;

    public Prescription() {
    }

    /**
     * Reads in the exact order writeToParcel writes. cachedRxImages comes back null, and any new
     * field must go at the same position in both methods or every later read shifts.
     */
    protected Prescription(Parcel in) {
        prescriptionId = in.readString();
        leftLens = (Lens) in.readValue(Lens.class.getClassLoader());
        rightLens = (Lens) in.readValue(Lens.class.getClassLoader());
        doctor = (Doctor) in.readValue(Doctor.class.getClassLoader());
        createdDate = in.readString();
        calculatedExpirationDate = in.readString();
        lastOrderDate = in.readString();
        reorderPeriodInDays = in.readInt();
        scheduledAutoReorderDate = (DayMonthYear) in.readValue(DayMonthYear.class.getClassLoader());
        scheduledReorderDate = (DayMonthYear) in.readValue(DayMonthYear.class.getClassLoader());
        // Each boolean is one byte, 1 for true and 0 for false, read back by comparing it with 1.
        autoReorder = in.readByte() == 1;
        examRx = in.readByte() == 1;
        examStatus = in.readString();
        examVoucherToken = in.readString();
        leftLensIsDiscontinued = in.readByte() == 1;
        rightLensIsDiscontinued = in.readByte() == 1;
        notAvailableForSaleInApp = in.readByte() == 1;
        notPrescribedWhenOrdered = in.readByte() == 1;
        contactDoctorForParametersApproved = in.readByte() == 1;
        promotionalDisplayInfo = (PromotionalDisplayInfo) in.readValue(PromotionalDisplayInfo.class.getClassLoader());
        // Comes back as an ArrayList of the written strings, or null if null was written.
        rxImageUrls = in.readArrayList(String.class.getClassLoader());
        isSelected = in.readByte() == 1;
        isInRxWallet = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(prescriptionId);
        parcel.writeValue(leftLens);
        parcel.writeValue(rightLens);
        parcel.writeValue(doctor);
        parcel.writeString(createdDate);
        parcel.writeString(calculatedExpirationDate);
        parcel.writeString(lastOrderDate);
        parcel.writeInt(reorderPeriodInDays);
        parcel.writeValue(scheduledAutoReorderDate);
        parcel.writeValue(scheduledReorderDate);
        parcel.writeByte((byte) (autoReorder ? 1 : 0));
        parcel.writeByte((byte) (examRx ? 1 : 0));
        parcel.writeString(examStatus);
        parcel.writeString(examVoucherToken);
        parcel.writeByte((byte) (leftLensIsDiscontinued ? 1 : 0));
        parcel.writeByte((byte) (rightLensIsDiscontinued ? 1 : 0));
        parcel.writeByte((byte) (notAvailableForSaleInApp ? 1 : 0));
        parcel.writeByte((byte) (notPrescribedWhenOrdered ? 1 : 0));
        parcel.writeByte((byte) (contactDoctorForParametersApproved ? 1 : 0));
        parcel.writeValue(promotionalDisplayInfo);
        parcel.writeList(rxImageUrls);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeByte((byte) (isInRxWallet ? 1 : 0));
    }

    public static final Creator<Prescription> CREATOR = new Creator<Prescription>() {
        @Override
        public Prescription createFromParcel(Parcel in) {
            return new Prescription(in);
        }

        @Override
        public Prescription[] newArray(int size) {
            return new Prescription[size];
        }
    };

    public Prescription(Prescription other) {
        this.prescriptionId = other.prescriptionId;
        // Each lens gets a new Lens built from the source's, so replacing a lens field in the copy
        // leaves the source's lens object unchanged; a null lens stays null.
        this.leftLens = other.leftLens == null ? null : new Lens(other.leftLens);
        this.rightLens = other.rightLens == null ? null : new Lens(other.rightLens);
        // The other object references, including doctor, the DayMonthYear dates,
        // promotionalDisplayInfo, rxImageUrls and cachedRxImages, are shared with the source.
        // Changing one of those objects therefore shows in both.
        this.doctor = other.doctor;
        this.createdDate = other.createdDate;
        this.calculatedExpirationDate = other.calculatedExpirationDate;
        this.lastOrderDate = other.lastOrderDate;
        this.reorderPeriodInDays = other.reorderPeriodInDays;
        this.scheduledAutoReorderDate = other.scheduledAutoReorderDate;
        this.scheduledReorderDate = other.scheduledReorderDate;
        this.autoReorder = other.autoReorder;
        this.examRx = other.examRx;
        this.examStatus = other.examStatus;
        this.examVoucherToken = other.examVoucherToken;
        this.leftLensIsDiscontinued = other.leftLensIsDiscontinued;
        this.rightLensIsDiscontinued = other.rightLensIsDiscontinued;
        this.notAvailableForSaleInApp = other.notAvailableForSaleInApp;
        this.notPrescribedWhenOrdered = other.notPrescribedWhenOrdered;
        this.contactDoctorForParametersApproved = other.contactDoctorForParametersApproved;
        this.promotionalDisplayInfo = other.promotionalDisplayInfo;
        this.rxImageUrls = other.rxImageUrls;
        this.isSelected = other.isSelected;
        this.isInRxWallet = other.isInRxWallet;
        this.cachedRxImages = other.cachedRxImages;
    }

    /**
     * The signed-in customer's patient this prescription belongs to, or null.
     */
    public Patient getPatient() {
        // Reads the global App.customer; with no customer or no patients loaded it returns null.
        if (App.customer != null && App.customer.patients != null) {
            for (Patient patient : App.customer.patients) {
                // Matches by prescription id, not by object, so a copy made with the copy
                // constructor still finds its patient. A null prescriptionId matches nothing, and
                // the first patient holding the id wins.
                if (patient.getPrescriptionForId(prescriptionId) != null) {
                    return patient;
                }
            }
        }
        return null;
    }

    public boolean isAutoReorder() {
        return autoReorder;
    }

    public boolean isExamRx() {
        return examRx;
    }

    public Date getCalculatedExpriationDate() {
        // Parses calculatedExpirationDate through DateFormatHelper on every call.
        return DateFormatHelper.getDate(calculatedExpirationDate);
    }

    /**
     * True when both eyes have a lens of the same brand.
     */
    public boolean areBrandsSame() {
        // The left brand id must be non-null, so two lenses that both lack a brand id count as
        // different. With either lens missing, the result is false.
        return leftLens != null && rightLens != null && leftLens.brandId != null && leftLens.brandId.equals(rightLens.brandId);
    }

    public boolean hasPhotoOnlyLens() {
        // True when either present lens has photoOnlyParams set.
        return (leftLens != null && leftLens.photoOnlyParams) || (rightLens != null && rightLens.photoOnlyParams);
    }

    public boolean hasParameters() {
        // True when either present lens has at least one parameter; null and empty lists count the
        // same.
        return (leftLens != null && leftLens.parameters != null && !leftLens.parameters.isEmpty())
                || (rightLens != null && rightLens.parameters != null && !rightLens.parameters.isEmpty());
    }

    public boolean containsDiscontinuedLens() {
        // A discontinued flag counts only when its lens exists, so a flagged right eye with no
        // right lens does not make this true.
        return (leftLens != null && leftLensIsDiscontinued) || (rightLens != null && rightLensIsDiscontinued);
    }

    public boolean isAquaSoft() {
        // True when either eye's lens has one of the two brand ids written here.
        return isBrandOnEitherEye("004627") || isBrandOnEitherEye("005124");
    }

    private boolean isBrandOnEitherEye(String brandId) {
        // Calling equals on the given id means a lens with a null brand id neither matches nor
        // throws.
        return (leftLens != null && brandId.equals(leftLens.brandId)) || (rightLens != null && brandId.equals(rightLens.brandId));
    }

    /**
     * True when a lens whose brand offers colors has no COLOR parameter with a value.
     */
    public boolean needsColor() {
        // The right lens is checked first, and the left only when the right needs nothing.
        return lensNeedsColor(rightLens) || lensNeedsColor(leftLens);
    }

    private static boolean lensNeedsColor(Lens lens) {
        // A missing lens, an unknown brand and a brand without color options all need no color.
        if (lens == null) {
            return false;
        }
        Brand brand = BrandHelper.getBrandById(lens.brandId);
        if (brand == null || !brand.hasColorOptions) {
            return false;
        }
        if (lens.parameters != null) {
            for (Parameter p : lens.parameters) {
                // Any COLOR parameter with a non-empty value settles it. A COLOR entry with an
                // empty or null value is ignored, and a null parameter list falls through to true.
                if ("COLOR".equals(p.name) && StringUtils.isNotEmpty(p.value)) {
                    return false;
                }
            }
        }
        return true;
    }
}
