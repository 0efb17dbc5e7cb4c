/*
 * Handles changes to the right-eye quantity stepper. It looks for a preset whose right quantity
 * equals the new value and otherwise copies the current selection as a custom supply. The copy
 * keeps the current left quantity and is stored on the fragment before the fragment is notified.
 * It does not assign App.cartPatient.selectedQuantity.
 */
package com.welmedex.ecomapp.fragment

import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.view.QuantityStepper
import kotlin.jvm.internal.Ref

internal class RightQuantityStepper(
    initialValue: Ref.IntRef,
    private val fragment: QuantitySelectFragment,
    activity: FragmentActivity?,
    maxQuantity: Int
) : QuantityStepper(activity!!, maxQuantity, initialValue.element) {

    /**
     * This flagged overload does nothing, so only the single-argument overload reacts to changes.
     */
    override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}

    override fun onQuantityChanged(newQuantity: Int) {
        var copyDefaultQuantity: DefaultQuantity? = null
        for (dfq in App.cartPatient.defaultQuantityDataList ?: ArrayList()) {
            // The loop has no break, so the last preset with a matching right quantity wins, and a
            // null list matches nothing.
            if (dfq.rightQuantity == newQuantity) {
                copyDefaultQuantity = DefaultQuantity(dfq)
            }
        }

        // No preset matches the new quantity, so fall back to a custom quantity
        if (copyDefaultQuantity == null) {
            copyDefaultQuantity = DefaultQuantity(fragment.mAppCartPatientSelectedQuantity)
            copyDefaultQuantity.isCustomQuantityMode = true
            copyDefaultQuantity.commonQuantityDescription = "Custom Supply"
        }

        // The `!!` throws unless the fragment already holds a selection.
        copyDefaultQuantity.leftQuantity = fragment.mAppCartPatientSelectedQuantity!!.leftQuantity
        copyDefaultQuantity.rightQuantity = newQuantity
        fragment.mLastSelectedOneTimeQuantity = copyDefaultQuantity
        fragment.mAppCartPatientSelectedQuantity = copyDefaultQuantity
        fragment.onSelectedQuantityChanged(EyePosition.RIGHT, copyDefaultQuantity, true)
    }

}
