/*
 * Handles changes to the left-eye quantity stepper. On each change it looks for a preset in the
 * cart patient's default quantity list whose left quantity equals the new value and copies it. If
 * no preset matches, it copies the fragment's current selection and marks the copy as a custom
 * supply. The copy keeps the current right quantity, is stored on the fragment and on the cart
 * patient, and is then passed to the fragment's change callback.
 */
package com.welmedex.ecomapp.fragment

import androidx.fragment.app.FragmentActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.constants.EyePosition
import com.welmedex.ecomapp.model.DefaultQuantity
import com.welmedex.ecomapp.view.QuantityStepper
import kotlin.jvm.internal.Ref

internal class LeftQuantityStepper(
    initialValue: Ref.IntRef,
    private val fragment: QuantitySelectFragment,
    activity: FragmentActivity?,
    maxQuantity: Int
) : QuantityStepper(activity!!, maxQuantity, initialValue.element) {

    /**
     * This overload takes an ignore flag and does nothing here, so only the single-argument
     * overload reacts to changes.
     */
    override fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean) {}

    override fun onQuantityChanged(newQuantity: Int) {
        var copyDefaultQuantity: DefaultQuantity? = null
        // A null list is treated as empty, and the loop does not break, so when several presets
        // share a left quantity the last match wins.
        for (dfq in App.cartPatient.defaultQuantityDataList ?: ArrayList()) {
            if (dfq.leftQuantity == newQuantity) {
                copyDefaultQuantity = DefaultQuantity(dfq)
            }
        }

        // No preset matches the new quantity, so fall back to a custom quantity
        if (copyDefaultQuantity == null) {
            copyDefaultQuantity = DefaultQuantity(fragment.mAppCartPatientSelectedQuantity)
            copyDefaultQuantity.isCustomQuantityMode = true
            copyDefaultQuantity.commonQuantityDescription = "Custom Supply"
        }

        copyDefaultQuantity.leftQuantity = newQuantity
        // This expects the fragment to already hold a selection, because the `!!` throws if it is
        // null.
        copyDefaultQuantity.rightQuantity = fragment.mAppCartPatientSelectedQuantity!!.rightQuantity
        fragment.mLastSelectedOneTimeQuantity = copyDefaultQuantity
        fragment.mAppCartPatientSelectedQuantity = copyDefaultQuantity
        App.cartPatient.selectedQuantity = fragment.mAppCartPatientSelectedQuantity
        fragment.onSelectedQuantityChanged(EyePosition.LEFT, copyDefaultQuantity, true)
    }

}
