/*
 * Shows one brand in product search results: its name, a "by manufacturer" line and a thumbnail.
 * The thumbnail URL depends on the image view's measured width, so loading is deferred to a
 * one-time pre-draw callback. At that point layout has run and the width is known.
 */
package com.welmedex.ecomapp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.model.Brand;
import com.squareup.picasso.Picasso;

/**
 * ProductSearchListItemView.java
 *
 *         Custom view class implementing ProductSearchListItemView associated with its parent Brand model.
 */
public class ProductSearchListItemView extends LinearLayout {

    private TextView mTitle;
    private TextView mManufacturer;
    private ImageView mThumbnail;
    private Context mContext;
    private TextView mPrescriptionText;

    public ProductSearchListItemView(Context context, boolean isTablet) {
        super(context);
        mContext = context;
        inflate(context, R.layout.product_search_list_item, this);
        mTitle = (TextView) findViewById(R.id.product_search_title_text);
        mManufacturer = (TextView) findViewById(R.id.product_search_manufacture_text);
        mThumbnail = (ImageView) findViewById(R.id.product_search_item_image);
    }

    /**
     * Update the current brand associated with this view.
     *
     * @param modelData Data to update.
     */
    public void updateView(final Brand modelData) {
        if (modelData != null) {
            // The manufacturer name fills the placeholder in the products_by_manufacturer_text
            // format string.
            mManufacturer.setText(mContext.getString(R.string.products_by_manufacturer_text, modelData.manufacturerName));
            mTitle.setText(modelData.brandName);
            // Before layout, getWidth() returns 0, so the URL is requested only once the thumbnail
            // has been measured.
            mThumbnail.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs once per updateView; returning
                    // true lets the frame continue drawing.
                    mThumbnail.getViewTreeObserver().removeOnPreDrawListener(this);
                    String imageUrl = modelData.getImageUrl(mThumbnail.getWidth());
                    // fit() resizes the image to the view's bounds and centerInside() keeps its
                    // aspect ratio.
                    Picasso.with(getContext()).load(imageUrl).centerInside().fit().into(mThumbnail);
                    return true;
                }

            });
        }
    }
}
