/*
 * Decides whether a prescription is eligible for a brand-choice check, and inspects recommended
 * alternate product lists for the AquaSoft 30-pack product id. The eligibility check reads the
 * shared App.expressExamEligibilityInfo, and it is false whenever that info or its prescription is
 * null.
 */
package com.welmedex.ecomapp.utils

import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.model.AlternateProduct
import com.welmedex.ecomapp.model.Prescription
import java.util.ArrayList

class BrandChoiceHelper {
    companion object {
        /**
         * The id is compared as an exact string, so its leading zeros must be kept.
         */
        val AQUASOFT_30_PACK_BRAND_ID = "005124"

        fun qualifiesForBrandChoiceCheck(): Boolean {
            val eligibilityInfo = App.expressExamEligibilityInfo
            if (eligibilityInfo != null) {
                val prescription = eligibilityInfo.prescription
                if (prescription != null) {
                    // same brand in both eyes, no photo-only lens and not AquaSoft, outside the special exam flows
                    return (prescription.areBrandsSame()
                            && !prescription.hasPhotoOnlyLens()
                            && !prescription.isAquaSoft)
                            && !eligibilityInfo.isRecaptureExam
                            && !eligibilityInfo.isConvertLensFlow
                            && !eligibilityInfo.isRetakeExam
                            && !eligibilityInfo.isSubscriptionRxUpdate
                }
            }
            return false
        }

        fun checkSpecificBrandQualifiesForBrandChoice(rx: Prescription): Boolean {
            // Applies the same three lens rules as the check above, but to any given prescription
            // and without the exam-flow exclusions.
            return rx.areBrandsSame() && !rx.hasPhotoOnlyLens() && !rx.isAquaSoft
        }

        fun isAquasoftARecommendedProduct(alternateProducts: ArrayList<AlternateProduct>?): Boolean {
            // True if any entry matches; a null list gives false.
            return alternateProducts?.any { it.productId == AQUASOFT_30_PACK_BRAND_ID } ?: false
        }

        fun isNonAquasoftBrandTopRecommendation(alternateProducts: ArrayList<AlternateProduct>?): Boolean {
            // Looks only at the first entry, so [AquaSoft, other] gives false and [other,
            // AquaSoft] gives true. A null or empty list gives false.
            return !alternateProducts.isNullOrEmpty()
                    && alternateProducts.first().productId != AQUASOFT_30_PACK_BRAND_ID
        }
    }
}
