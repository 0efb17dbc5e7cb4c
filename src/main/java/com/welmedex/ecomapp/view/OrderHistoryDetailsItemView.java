/*
 * Construction inflates the layout and hides the three subscription views. The owner then calls
 * updateName and updateView. It calls setAutoReorder only when there is a subscription, which
 * shows those views again. updateView fills the right eye, then the left, through the shared
 * updateEye helper, which takes the product image from the brand lookup rather than from the order
 * item.
 */
package com.welmedex.ecomapp.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.databinding.OrderHistoryDetailItemBinding;
import com.welmedex.ecomapp.fragment.OrderHistoryDetailFragment;
import com.welmedex.ecomapp.model.AutoReorder;
import com.welmedex.ecomapp.model.Brand;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderDetailsItem;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import com.welmedex.ecomapp.utils.BrandHelper;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The rows of one prescription of a past order: the patient's name, a row per eye with its
 * brand, quantity and price, and a subscription row once an auto reorder started by the order is
 * set. The fragment moves these rows into its own table.
 */
public class OrderHistoryDetailsItemView extends TableLayout {

    /**
     * Used for the Picasso requests that load brand images.
     */
    private final Activity mActivity;
    /**
     * Told the auto reorder id when the subscription row or its description is tapped.
     */
    private final OrderHistoryDetailFragment.OrderHistoryDetailClickListener mClickListener;
    private final OrderHistoryDetailItemBinding mBinding;

    public OrderHistoryDetailsItemView(Activity activity, OrderHistoryDetailFragment.OrderHistoryDetailClickListener clickListener) {
        super(activity);
        mActivity = activity;
        mClickListener = clickListener;
        mBinding = OrderHistoryDetailItemBinding.inflate(LayoutInflater.from(activity), this);
        // Hidden at first, so an order without a subscription shows no empty row or divider.
        mBinding.subscriptionDividerTableRow.setVisibility(View.GONE);
        mBinding.subscriptionTableRow.setVisibility(View.GONE);
        mBinding.subscriptionDetailsDescription.setVisibility(View.GONE);
    }

    public void updateName(OrderDetailsPatient patient) {
        mBinding.orderHistoryDetailsListItemNameTextView.setText(patient.firstName + " " + patient.lastName);
    }

    public void updateView(OrderDetailsPrescription prescription, OrderDetails orderDetails) {
        updateEye(prescription.rightItem, mBinding.orderHistoryListItemRightEyeTableRow, mBinding.orderHistoryRightItemProductImageView,
                mBinding.orderHistoryListItemRightEyeProductNameTextView, mBinding.orderHistoryListItemRightEyeQuantityTextView,
                mBinding.orderHistoryListItemRightEyePriceTextView);
        updateEye(prescription.leftItem, mBinding.orderHistoryListItemLeftEyeTableRow, mBinding.orderHistoryLeftItemProductImageView,
                mBinding.orderHistoryListItemLeftEyeProductNameTextView, mBinding.orderHistoryListItemLeftEyeQuantityTextView,
                mBinding.orderHistoryListItemLeftEyePriceTextView);
    }

    /** An eye without an item in the order has its row hidden. */
    private void updateEye(OrderDetailsItem item, TableRow row, ImageView imageView, TextView nameTextView, TextView quantityTextView, TextView priceTextView) {
        if (item == null) {
            // Nothing here sets a row visible again, so a later call that does pass an item leaves
            // this row hidden.
            row.setVisibility(View.GONE);
            return;
        }
        nameTextView.setText(item.brandName);
        quantityTextView.setText(String.valueOf(item.quantity));
        // Shows the line's subtotal after discounts, not unit price times quantity as the
        // accessory rows do.
        priceTextView.setText(NumberFormat.getCurrencyInstance(Locale.US).format(item.subtotalAfterDiscounts));
        Brand brand = BrandHelper.getBrandById(item.brandId);
        // A brand id that BrandHelper cannot find makes no image request. Otherwise the image is
        // sized to cart_brand_image_width.
        if (brand != null) {
            Picasso.with(mActivity).load(brand.getImageUrl(getResources().getDimensionPixelSize(R.dimen.cart_brand_image_width))).into(imageView);
        }
    }

    /** Shows the subscription this order started; tapping it opens its details. */
    public void setAutoReorder(final AutoReorder autoReorder) {
        mBinding.subscriptionDividerTableRow.setVisibility(View.VISIBLE);
        mBinding.subscriptionTableRow.setVisibility(View.VISIBLE);
        mBinding.subscriptionDetailsDescription.setVisibility(View.VISIBLE);
        mBinding.subscriptionDetailsDescription.setText(autoReorder.displayName);
        // One listener serves both the row and its description, so a tap on either reports the
        // same id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the autoReorder passed to this call. Calling setAutoReorder again replaces
                // both listeners.
                mClickListener.autoReorderClicked(autoReorder.autoReorderId);
            }
        };
        mBinding.subscriptionTableRow.setOnClickListener(listener);
        mBinding.subscriptionDetailsDescription.setOnClickListener(listener);
    }
}
