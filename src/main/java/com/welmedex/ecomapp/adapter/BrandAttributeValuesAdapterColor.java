package com.welmedex.ecomapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * The colors of a colored lens: each row shows the color's swatch image (from the brand's color
 * image URLs, same order as the values) before its name.
 */
public class BrandAttributeValuesAdapterColor extends BaseBrandAttributeValuesAdapter {

    private final int mImageSize;

    public BrandAttributeValuesAdapterColor(Context context, int screenWidth) {
        super(context, android.R.layout.simple_spinner_item);
        // A swatch takes an eighth of the screen width.
        mImageSize = Math.max(1, screenWidth / 8);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed field and the open list share one row builder, so this field shows no
        // parameter name.
        return getColorRow(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getColorRow(position, convertView);
    }

    private View getColorRow(int position, View convertView) {
        LinearLayout row;
        ImageView imageView;
        TextView textView;
        // Only rows built below are reused. Their child 0 is the swatch and child 1 the name.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            imageView = (ImageView) row.getChildAt(0);
            textView = (TextView) row.getChildAt(1);
        } else {
            Context context = getContext();
            int padding = mImageSize / 4;
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            imageView = new ImageView(context);
            row.addView(imageView, new LinearLayout.LayoutParams(mImageSize, mImageSize));
            textView = new TextView(context);
            textView.setPadding(padding, 0, 0, 0);
            row.addView(textView);
        }
        textView.setText(getItem(position));
        // The row's value in the brand's values ("Select a value" has none, so no swatch).
        int index = values == null ? -1 : values.attributeValues.indexOf(getItem(position));
        // Swatch URLs pair with values by position. A value past the end of the URL list gets no
        // swatch.
        String imageUrl = index >= 0 && values.colorImageUrls != null && index < values.colorImageUrls.size()
                ? values.colorImageUrls.get(index) : null;
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.with(getContext()).load(imageUrl).resize(mImageSize, mImageSize).centerCrop().into(imageView);
        } else {
            // Clears a recycled row's old swatch when this value has none.
            imageView.setImageDrawable(null);
        }
        return row;
    }
}
