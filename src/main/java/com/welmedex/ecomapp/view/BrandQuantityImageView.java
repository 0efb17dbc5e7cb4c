/*
 * Inflates its binding layout into itself, after which callers fill it in. setBrandImage loads a
 * remote image through Picasso, and setQuantityText sets the count as both the text and the spoken
 * description.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.welmedex.ecomapp.databinding.BrandQuantityImageViewBinding;
import com.squareup.picasso.Picasso;

/**
 * A brand's box image with the number of boxes shown over it.
 */
public class BrandQuantityImageView extends FrameLayout {

    private final BrandQuantityImageViewBinding binding;

    public BrandQuantityImageView(Context context) {
        this(context, null);
    }

    public BrandQuantityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated layout becomes this frame's child.
        binding = BrandQuantityImageViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setBrandImage(String imageUrl) {
        Picasso.with(getContext()).load(imageUrl).into(binding.brandImageView);
    }

    public void setQuantityText(String quantity) {
        binding.brandQuantityTextView.setText(quantity);
        // The description lets screen readers announce the count.
        binding.brandQuantityTextView.setContentDescription(quantity);
    }
}
