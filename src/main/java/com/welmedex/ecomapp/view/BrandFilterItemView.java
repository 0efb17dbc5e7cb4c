/*
 * Shows one brand name as a row in a filter list. Its layout is inflated once in the constructor,
 * and each call to bind restyles it. A selected brand is drawn in the medium font over the yellow
 * indicator background. An unselected one gets plain text over a transparent background.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.databinding.BrandFilterItemBinding;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

public class BrandFilterItemView extends LinearLayout {

    private BrandFilterItemBinding binding;
    private final TextView brandNameTextView;

    public BrandFilterItemView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false and then added by addView, so the binding
        // root becomes a child of this layout.
        binding = BrandFilterItemBinding.inflate(inflater, this, false);
        addView(binding.getRoot());

        brandNameTextView = binding.brandNameTextview;
    }

    public void bind(String brandName, boolean isSelected) {

        if (isSelected) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(brandName);
            Typeface mediumTypeFace = TypefaceUtils.load(getResources().getAssets(), "GT-Walsheim-Medium.otf");
            // The span runs from 0 to the length of the name, so every character uses the medium
            // typeface.
            ssb.setSpan(new CalligraphyTypefaceSpan(mediumTypeFace), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            brandNameTextView.setText(ssb);
            setBackgroundResource(R.drawable.yellow_indicator);
        } else {
            // Setting a plain String drops any span from an earlier selected bind, so a row bound
            // again after being selected goes back to the normal font.
            brandNameTextView.setText(brandName);
            setBackgroundResource(R.drawable.list_state_transparent);
        }
    }
}
