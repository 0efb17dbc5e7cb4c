/*
 * Full-screen dialog for adding one accessory to the cart: it shows the item's name, US-dollar
 * price and image, and a wheel for picking a quantity from 1 to MAX_QUANTITY. The continue button
 * builds a NewOrderNonLensItem, appends it to App.selectedNonLensItems and goes back. A snapshot
 * bitmap held by the activity is drawn behind the content. When "x" and "y" arguments are present,
 * the content opens with a circular reveal from that point. The snapshot is recycled, and the
 * activity's reference to it cleared, when the reveal ends or the fragment is destroyed, whichever
 * comes first.
 */
package com.welmedex.ecomapp.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelHorizontalView;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.NewOrderNonLensItem;
import com.welmedex.ecomapp.model.NonLensItem;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.TrackingHelper;
import com.squareup.picasso.Picasso;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class AccessoryDialogFragment extends BaseDialogFragment {
    /**
     * Inclusive upper bound of the quantity wheel, whose values run from 1 to this number.
     */
    private static final int MAX_QUANTITY = 12;
    private View mContentView;
    private View mPreviousViewBackground;

    @Override
    public void onResume() {
        super.onResume();

        TrackingHelper.Companion.trackPage("Add Accessories", null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // do all the initialization
        mContentView = inflater.inflate(R.layout.accessory_dialog, null);

        final NonLensItem accessory = getNonLensItem();

        final ImageView productImageView = (ImageView) mContentView.findViewById(R.id.product_image);
        final TextView productNameTextView = (TextView) mContentView.findViewById(R.id.product_name);
        final WheelHorizontalView quantityWheel = (WheelHorizontalView) mContentView.findViewById(R.id.quantity);
        final TextView priceTextView = (TextView) mContentView.findViewById(R.id.price);

        productNameTextView.setText(accessory.brandName);
        // Always formatted as US currency, so a price of 4.5 shows as "$4.50" whatever the device
        // locale.
        priceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(accessory.price));

        productImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The image URL depends on the view's measured width, which is only known at draw
                // time, so the load is started from a pre-draw callback.
                Picasso.with(getContext())
                        .load(accessory.getImageUrl(productImageView.getWidth()))
                        .into(productImageView);

                return true;
            }
        });

        // Quantity wheel
        NumericWheelAdapter quantityAdapter = new NumericWheelAdapter(getContext(), 1, MAX_QUANTITY);
        quantityAdapter.setItemResource(R.layout.wheel_text_centered);
        quantityAdapter.setItemTextResource(R.id.text);
        quantityWheel.setViewAdapter(quantityAdapter);

        final Button addToCartButton = (Button) mContentView.findViewById(R.id.continue_button);

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NewOrderNonLensItem newOrderNonLensItem = new NewOrderNonLensItem();
                newOrderNonLensItem.brandId = accessory.brandId;
                newOrderNonLensItem.unitPrice = accessory.price;
                newOrderNonLensItem.upc = accessory.upc;
                // The wheel reports a zero-based index while its values start at 1, so index 0
                // means a quantity of 1 and index 11 means 12.
                newOrderNonLensItem.quantity = quantityWheel.getCurrentItem() + 1;
                // Subtotal is unit price times quantity, e.g. 4.50 × 3 = 13.50.
                newOrderNonLensItem.lineItemSubtotal = newOrderNonLensItem.unitPrice * newOrderNonLensItem.quantity;

                App.selectedNonLensItems.add(newOrderNonLensItem);

                MMLogger.leaveBreadcrumb("Accessory Added to Cart: " + accessory.brandName + " x " + newOrderNonLensItem.quantity);

                goBack();
            }
        });

        final Bitmap bitmap = ((MyActivity) getActivity()).bitmap;
        mPreviousViewBackground = mContentView.findViewById(R.id.previous_view_background);

        // A recycled bitmap cannot be drawn, so the snapshot is used only if it is still live.
        if (bitmap != null && !bitmap.isRecycled()) {
            mPreviousViewBackground.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        final View accessoriesContainer = mContentView.findViewById(R.id.accessories_container);

        // The reveal runs only when both coordinates were passed in; otherwise the content simply
        // appears.
        if (getArguments() != null && (getArguments().containsKey("x")&&getArguments().containsKey("y"))) {
            accessoriesContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the reveal starts once and does not
                    // restart on every later frame.
                    accessoriesContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    // The radius is the container's diagonal, so the circle covers the whole
                    // container from any start point inside it, e.g. 300 × 400 gives 500.
                    int finalRadius = (int) Math.hypot(accessoriesContainer.getWidth(), accessoriesContainer.getHeight());

                    SupportAnimator anim = ViewAnimationUtils.createCircularReveal(accessoriesContainer,
                            (int) getArguments().getFloat("x", 0),
                            (int) getArguments().getFloat("y", 0),
                            0, finalRadius);

                    // The coordinates are removed from the arguments so that a recreated view does
                    // not play the reveal again.
                    getArguments().remove("x");
                    getArguments().remove("y");

                    anim.addListener(new SupportAnimator.AnimatorListener() {
                        @Override
                        public void onAnimationStart() {
                            // The container is white while the circle grows and turns transparent
                            // at the end, once the snapshot behind it has been released.
                            accessoriesContainer.setBackgroundColor(getResources().getColor(R.color.white));
                        }

                        @Override
                        public void onAnimationEnd() {
                            if (accessoriesContainer != null) {
                                accessoriesContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }

                            // After the reveal the snapshot is no longer needed as a backdrop, so
                            // it is recycled straight away rather than waiting for onDestroy.
                            clearBitmap();
                        }

                        @Override
                        public void onAnimationCancel() {
                            accessoriesContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        }

                        @Override
                        public void onAnimationRepeat() {

                        }
                    });
                    // The reveal lasts 400 ms and speeds up as it grows.
                    anim.setDuration(400);
                    anim.setInterpolator(new AccelerateInterpolator());

                    anim.start();

                    return true;
                }
            });
        }

        final Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.accessories_toolbar);
        toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.text_primary));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        return mContentView;
    }

    /**
     * Can run twice, once after the reveal and again in onDestroy. The second call finds the
     * activity's bitmap already null and does nothing more. The view check matters because
     * onDestroyView clears the background view before onDestroy runs.
     */
    private void clearBitmap() {
        if (mPreviousViewBackground != null) {
            mPreviousViewBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        if (((MyActivity)getActivity()).bitmap != null) {
            ((MyActivity) getActivity()).bitmap.recycle();
            ((MyActivity)getActivity()).bitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        clearBitmap();
    }

    private NonLensItem getNonLensItem() {
        // The fragment must be created with a "NonLensItem" parcelable in its arguments;
        // onCreateView reads from it at once.
        return getArguments().getParcelable("NonLensItem");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mContentView = null;
        mPreviousViewBackground = null;
    }
}
