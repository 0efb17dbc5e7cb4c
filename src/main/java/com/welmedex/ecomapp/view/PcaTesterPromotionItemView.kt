package com.welmedex.ecomapp.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.welmedex.ecomapp.databinding.PcaTesterPromotionItemBinding
import com.welmedex.ecomapp.model.Promotion

/**
 * One promotion found by the PCA tester, shown as label and value pairs. A promotion carries no
 * percentage-off flag, so that pair stays hidden.
 */
class PcaTesterPromotionItemView(promotion: Promotion, context: Context) : LinearLayout(context) {

    /**
     * Labels are set in code rather than in the layout. The discount and quantity are shown
     * through toString, so they appear unformatted.
     */
    init {
        val binding = PcaTesterPromotionItemBinding.inflate(LayoutInflater.from(context), this, true)
        binding.descriptionLabel.text = "Description"
        binding.descriptionValue.text = promotion.description
        binding.discountAmountLabel.text = "Discount amount"
        binding.discountAmountValue.text = promotion.discountAmount.toString()
        binding.promotionTypeLabel.text = "Promotion type"
        binding.promotionTypeValue.text = promotion.promotionType
        binding.requiredQuantityLabel.text = "Required quantity"
        binding.requiredQuantityValue.text = promotion.requiredQuantity.toString()
        // Label and value are both GONE, so the pair takes no space.
        binding.isPercentageOffLabel.visibility = View.GONE
        binding.isPercentageOffValue.visibility = View.GONE
    }
}
