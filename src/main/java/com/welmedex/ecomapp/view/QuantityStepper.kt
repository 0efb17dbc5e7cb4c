/*
 * Shows a quantity counter whose add and minus buttons move the count by one, within 0 to a
 * maximum, and shakes the number when a step would leave that range. The init block inflates the
 * layout, takes the starting count and maximum from the constructor, and wires both buttons. Each
 * accepted step updates the text and then calls the abstract onQuantityChanged, which subclasses
 * implement. setQuantityManually sets the text and count directly and also reports the change.
 */
package com.welmedex.ecomapp.view

import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.databinding.QuantityStepperBinding

/**
 * Quantity stepper with add and minus buttons, kept between 0 and a maximum quantity.
 */
abstract class QuantityStepper(
    context: Context,
    initialQuantity: Int,
    maxSpinnerQuantity: Int
) : LinearLayout(context) {

    private var _binding: QuantityStepperBinding? = null
    /**
     * checkNotNull throws IllegalStateException if read while _binding is null; init assigns it
     * before any other use.
     */
    private val binding get() = checkNotNull(_binding)

    private lateinit var mQuantityTextView: TextView
    private lateinit var mAddButton: ImageView
    private lateinit var mMinusButton: ImageView

    private var mCurrentQuantity = 0
    private var mMaxSpinnerValue = 0

    init {
        _binding = QuantityStepperBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

        mCurrentQuantity = initialQuantity
        mMaxSpinnerValue = maxSpinnerQuantity

        mQuantityTextView = binding.quantityStepperQuantityTextView
        mQuantityTextView.text = mCurrentQuantity.toString()

        mAddButton = binding.quantityStepperAddButton
        mAddButton.setOnClickListener {
            // if value exceeds the max spinner quantity - dont allow it
            if ((mCurrentQuantity + 1) <= mMaxSpinnerValue) {
                // Pre-increment means the text and the callback both get the new value; with max
                // 5, a count of 2 becomes 3, while a count of 5 shakes instead.
                mQuantityTextView.text = (++mCurrentQuantity).toString()
                onQuantityChanged(mCurrentQuantity)
            }
            else {
                shakeQuantityTextView()
            }
        }

        mMinusButton = binding.quantityStepperMinusButton
        mMinusButton.setOnClickListener {
            // At 0 a minus click only shakes, so no callback fires and the count never goes
            // negative through the buttons.
            if ((mCurrentQuantity - 1) >= 0) {
                mQuantityTextView.text = (--mCurrentQuantity).toString()
                onQuantityChanged(mCurrentQuantity)
            }
            else {
                shakeQuantityTextView()
            }
        }
    }

    /**
     * No range check here, so any value is taken as is and later button steps start from it.
     */
    fun setQuantityManually(quantity: Int) {
        mQuantityTextView.text = quantity.toString()
        mCurrentQuantity = quantity
        onQuantityChanged(quantity)
    }

    /**
     * Passes shouldIgnore through to the two-argument callback; button clicks only ever call the
     * one-argument form.
     */
    fun setQuantityManually(quantity: Int, shouldIgnore: Boolean) {
        mQuantityTextView.text = quantity.toString()
        mCurrentQuantity = quantity
        onQuantityChanged(quantity, shouldIgnore)
    }

    fun getCurrentQuantity(): Int {
        return mCurrentQuantity
    }

    abstract fun onQuantityChanged(quantity: Int)
    abstract fun onQuantityChanged(quantity: Int, shouldIgnore: Boolean)

    private fun shakeQuantityTextView() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.twerk)
        mQuantityTextView.startAnimation(animation)
    }
}
