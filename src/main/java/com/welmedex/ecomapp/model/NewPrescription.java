/*
 * Holds a prescription the user is entering: patient name, one lens per eye, the doctor, and
 * images cached while it was captured. The readiness checks (needsColor,
 * missingDominanceParameter, needsToGoToParameterEntry) look up each lens's brand through
 * BrandHelper and scan that lens's parameter list to decide whether parameter entry is still
 * needed. prepareForSerialization recomputes isUPP from the current brands, so it should run
 * before the object is serialized. Parcel transport carries only the doctor id, the names, both
 * lenses, the doctor and the exam flag. convertToPrescription and the copy constructor hand over
 * the same lens and doctor objects rather than new ones.
 */
package com.welmedex.ecomapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmedex.ecomapp.utils.BrandHelper;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;
import com.welmedex.ecomapp.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewPrescription implements Parcelable, Serializable {

    @SerializedName("PatientId")
    public String patientId;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("LeftEyeLens")
    public Lens leftEyeLens;
    @SerializedName("RightEyeLens")
    public Lens rightEyeLens;
    @SerializedName("DoctorId")
    public int doctorId;
    public Doctor doctor;
    public String tempSaveRxId;
    /**
     * Derived by prepareForSerialization: true when either lens's brand is flagged isUppProduct.
     */
    public boolean isUPP;
    /**
     * Transient, so Java serialization and Gson both skip it.
     */
    public transient boolean showPatientName = true;
    public boolean needsExam_NotPrescribedWhenOrdered;

    public boolean isConversionTempRx;
    public boolean contactDoctorForParametersApproved;
    /**
     * clear() deletes each image's cached file by URL before emptying this list.
     */
    public ArrayList<CachedRxImage> cachedRxImages = new ArrayList<>();

    public NewPrescription(){}

    /**
     * Reads values in exactly the order writeToParcel writes them. Fields outside the parcel, such
     * as patientId, isUPP and cachedRxImages, keep their defaults.
     */
    public NewPrescription(Parcel p) {
        doctorId = p.readInt();
        firstName = p.readString();
        lastName = p.readString();
        leftEyeLens = (Lens) p.readValue(Lens.class.getClassLoader());
        rightEyeLens = (Lens) p.readValue(Lens.class.getClassLoader());
        doctor = (Doctor) p.readValue(Doctor.class.getClassLoader());
        needsExam_NotPrescribedWhenOrdered = p.readByte() != 0;
    }

    /**
     * Assigns references, so the copy and the source share the same Lens and Doctor objects.
     * patientId, tempSaveRxId, the exam and conversion flags and the cached images are not taken
     * over, and cachedRxImages starts as a new empty list.
     */
    public NewPrescription(NewPrescription p) {
        this.doctorId = p.doctorId;
        this.firstName = p.firstName;
        this.lastName = p.lastName;
        this.leftEyeLens = p.leftEyeLens;
        this.rightEyeLens = p.rightEyeLens;
        this.doctor = p.doctor;
        this.isUPP = p.isUPP;
        this.showPatientName = p.showPatientName;
    }

    public void prepareForSerialization() {
        // Reset first so a flag from earlier brands cannot stick, then OR in each present lens's
        // brand flag. For example, a non-UPP left brand and a UPP right brand give true. Lenses
        // without a brandId are skipped.
        this.isUPP = false;
        if(this.leftEyeLens != null && this.leftEyeLens.brandId != null) {
            this.isUPP |= BrandHelper.getBrandById(this.leftEyeLens.brandId).isUppProduct;
        }
        if(this.rightEyeLens != null && this.rightEyeLens.brandId != null) {
            this.isUPP |= BrandHelper.getBrandById(this.rightEyeLens.brandId).isUppProduct;
        }
    }

    public boolean isSameAsPrescriptionBeingEdited(Prescription prescription) {
        // Lens presence must match per eye, and the doctor must match: either neither side has a
        // doctor (doctorId below 1) or the ids are equal. The lenses must also be equal by
        // Lens.equals. The presence clauses come first, so by the time equals is called on
        // prescription.leftLens or prescription.rightLens, that lens is known to be non-null.
        boolean isAssociated = prescription != null &&
                (((prescription.leftLens != null) || (leftEyeLens == null)) &&
                        ((prescription.leftLens == null) || (leftEyeLens != null)) &&
                        ((prescription.rightLens != null) || (rightEyeLens == null)) &&
                        ((prescription.rightLens == null) || (rightEyeLens != null)) &&
                        ((prescription.doctor == null && doctorId < 1) || (prescription.doctor != null && prescription.doctor.doctorId == doctorId)) &&
                        ((prescription.leftLens == null && leftEyeLens == null) || (prescription.leftLens.equals(leftEyeLens))) &&
                        ((prescription.rightLens == null && rightEyeLens == null) || (prescription.rightLens.equals(rightEyeLens))));

        return isAssociated;

    }


    public boolean isPhotoOnlyParams()
    {
        // True when at least one present lens is marked photoOnlyParams.
        if((leftEyeLens != null && leftEyeLens.photoOnlyParams) ||
                (rightEyeLens != null && rightEyeLens.photoOnlyParams))
        {
            return true;
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must mirror the Parcel constructor's read order. writeValue also copes
        // with a null lens or doctor.
        parcel.writeInt(doctorId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);

        parcel.writeValue(leftEyeLens);
        parcel.writeValue(rightEyeLens);

        parcel.writeValue(doctor);

        parcel.writeByte((byte) (needsExam_NotPrescribedWhenOrdered ? 1 : 0));
    }

    public int getNumberOfLenses()
    {
        // Photo-only lenses are not counted. For example, a photo-only left lens and a normal
        // right lens give 1.
        int numberLenses = 0;
        if(leftEyeLens != null && !leftEyeLens.photoOnlyParams)
        {
            numberLenses++;
        }

        if(rightEyeLens != null && !rightEyeLens.photoOnlyParams)
        {
            numberLenses++;
        }

        return numberLenses;
    }


    public boolean needsColor()
    {
        // The right lens is checked first. Any present lens whose brand offers colors but has no
        // COLOR parameter with a non-empty value makes the result true.
        if(rightEyeLens != null)
        {
            Brand brand = BrandHelper.getBrandById(rightEyeLens.brandId);

            if(brand.hasColorOptions)
            {
                boolean found = false;
                // A null parameter list counts as no color chosen.
                if(rightEyeLens.parameters != null)
                for(Parameter p: rightEyeLens.parameters)
                {
                    // Only a parameter named exactly COLOR counts; all other parameters are
                    // ignored.
                    if(p.name.equals("COLOR") && StringUtils.isNotEmpty(p.value))
                    {
                        found = true;
                        break;
                    }
                }

                if(!found)
                {
                    return true;
                }
            }
        }

        if(leftEyeLens != null)
        {
            Brand brand = BrandHelper.getBrandById(leftEyeLens.brandId);

            if(brand.hasColorOptions)
            {
                boolean found = false;
                if(leftEyeLens.parameters != null)
                for(Parameter p: leftEyeLens.parameters)
                {
                    if(p.name.equals("COLOR") && StringUtils.isNotEmpty(p.value))
                    {
                        found = true;
                        break;
                    }
                }

                if(!found)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The factory Android uses to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<NewPrescription> CREATOR = new Creator<NewPrescription>() {
        @Override
        public NewPrescription createFromParcel(Parcel parcel) {
            return new NewPrescription(parcel);
        }

        @Override
        public NewPrescription[] newArray(int size) {
            return new NewPrescription[size];
        }
    };

    public boolean missingDominanceParameter()
    {
        // For a brand with a dominance parameter, a null or empty parameter list counts as
        // missing.
        if(rightEyeLens != null)
        {
            Brand brand = BrandHelper.getBrandById(rightEyeLens.brandId);

            if(brand.hasDominanceParameter)
            {
                if(rightEyeLens.parameters == null || rightEyeLens.parameters.size() <= 0)
                {
                    return true;
                }

                for(Parameter p: rightEyeLens.parameters)
                {
                    // A D/N value that is empty or contains "select" in any letter case, such as
                    // "Select...", counts as unset. A non-empty list with no D/N entry at all
                    // passes.
                    if(p.name.equals("D/N") && (StringUtils.isEmpty(p.value) || (p.value.toLowerCase().contains("select"))))
                    {
                        return true;
                    }
                }
            }
        }

        if(leftEyeLens != null)
        {
            Brand brand = BrandHelper.getBrandById(leftEyeLens.brandId);

            if(brand.hasDominanceParameter)
            {
                if(leftEyeLens.parameters == null || leftEyeLens.parameters.size() <= 0)
                {
                    return true;
                }

                for(Parameter p: leftEyeLens.parameters)
                {
                    if(p.name.equals("D/N") && (StringUtils.isEmpty(p.value) || (p.value.toLowerCase().contains("select"))))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean needsToGoToParameterEntry() {
        // The color and dominance checks run first and cover every present lens, photo-only or
        // not. The scans below skip photo-only lenses.
        if(needsColor() || missingDominanceParameter())
        {
            return true;
        }


        if(leftEyeLens != null && !leftEyeLens.photoOnlyParams){
            if (leftEyeLens.parameters == null || leftEyeLens.parameters.size() <= 0) {
                return true;
            }

            for (Parameter param : leftEyeLens.parameters) {
                // Any parameter still empty or holding a "select" placeholder sends the user to
                // entry. For example, POWER=-2.00 with BC=Select returns true.
                if (StringUtils.isEmpty(param.value) || param.value.toLowerCase().contains("select")) {
                    return true;
                }
            }
        }
        if(rightEyeLens != null && !rightEyeLens.photoOnlyParams){
            if (rightEyeLens.parameters == null || rightEyeLens.parameters.size() <= 0) {
                return true;
            }

            for (Parameter param : rightEyeLens.parameters) {
                if (StringUtils.isEmpty(param.value) || param.value.toLowerCase().contains("select")) {
                    return true;
                }
            }
        }

        return false;
    }

    public Prescription convertToPrescription() {
        // The new Prescription receives the same Lens and Doctor objects, so changes to one show
        // in the other. Names and doctorId are not carried over.
        Prescription p = new Prescription();
        p.rightLens = rightEyeLens;
        p.leftLens = leftEyeLens;
        p.doctor = doctor;
        p.notPrescribedWhenOrdered = needsExam_NotPrescribedWhenOrdered;

        return p;
    }

    public void clear() {
        // Drops both lenses, then deletes each cached image file before emptying the list.
        leftEyeLens = null;
        rightEyeLens = null;
        if(cachedRxImages != null && cachedRxImages.size() > 0) {
            for (CachedRxImage rxImage : cachedRxImages) {
                PrescriptionImageUtils.deleteCachedImageByUrl(rxImage.url);
            }
        }
        cachedRxImages.clear();
    }

    public boolean isAquaSoft(){
        // True if either lens carries either of the two brand ids checked below.
        return isAquaSoft15Pack() || isAquaSoft30Pack();
    }

    public boolean isAquaSoft15Pack(){
        // && binds tighter than ||, so each side tests a single lens: present, and with this brand
        // id.
        if (leftEyeLens != null && leftEyeLens.brandId.equals("004627") || rightEyeLens != null && rightEyeLens.brandId.equals("004627")) {
            return true;
        }

        return false;
    }

    public boolean isAquaSoft30Pack(){
        if (leftEyeLens != null && leftEyeLens.brandId.equals("005124") || rightEyeLens != null && rightEyeLens.brandId.equals("005124")) {
            return true;
        }

        return false;
    }

    public boolean containsSubmitAndLens() {
        // True when either present lens is marked photoOnlyParams, checking left first; this gives
        // the same result as isPhotoOnlyParams.
        if(leftEyeLens != null && leftEyeLens.photoOnlyParams) {
            return true;
        }
        else if(rightEyeLens != null && rightEyeLens.photoOnlyParams) {
            return true;
        }
        return false;
    }
}
