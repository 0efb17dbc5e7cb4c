/*
 * Base screen for picking a shipping speed during checkout, with subclasses supplying the list of
 * options through getShippingOptions and the action for the continue button through
 * handleContinueButtonClicked. Each resume requests a fresh order summary built from the cart
 * state held in App. updateShippingInfo then fills the list and picks a default option. The
 * adapter outlives the view, so it must exist before the list is shown, and updateShippingInfo may
 * only run while the view exists, because onDestroyView drops the RecyclerView.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.ShippingOptionsListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.ShippingOption;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.AndroidPayUtil;
import com.welmedex.ecomapp.utils.AndroidUtils;
import com.welmedex.ecomapp.utils.OrderHelper;
import com.welmedex.ecomapp.utils.TrackingHelper;

import java.util.List;

public abstract class AbstractShippingOptionsFragment extends ProgressDialogFragment {
    private RecyclerView mRecyclerView;
    private boolean mShowBackArrow;
    protected ShippingOptionsListAdapter shippingOptionsListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate rather than onCreateView, so it survives view
        // recreation and keeps its selection and options. The listener routes the adapter's
        // continue click to the subclass.
        shippingOptionsListAdapter = new ShippingOptionsListAdapter(new ShippingOptionsListener());
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.shipping_label1_text);

        // The summary request is rebuilt on every resume from the patients in the cart and the
        // selected accessories, so the totals follow any cart change made on another screen.
        RestSingleton.getInstance().getOrderSummary(OrderHelper.createOrderSummaryRequest(App.cartPatientList, App.selectedNonLensItems), true);

        if (isEdit()) {
            TrackingHelper.Companion.trackPage("Shipping Speed Edit", null, null);
        } else {
            TrackingHelper.Companion.trackPage("Shipping Speed", null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mContentView = inflater.inflate(R.layout.shipping_options, null);

        mRecyclerView = (RecyclerView) mContentView.findViewById(android.R.id.list);
        mRecyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getContext()));

        final Toolbar toolbar = (Toolbar) mContentView.findViewById(R.id.shipping_speed_toolbar);

        // The back arrow shows only when the caller passed "showBackArrow"; otherwise a close icon
        // is shown and no payment state is undone.
        mShowBackArrow = getArguments() != null && getArguments().getBoolean("showBackArrow");

        if (mShowBackArrow) {
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, R.color.text_primary));
        } else {
            toolbar.setNavigationIcon(AndroidUtils.getTintedDrawable(getResources(), R.drawable.ic_close_black_24dp, R.color.text_primary));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (mShowBackArrow) {
                        // Going back from here undoes the wallet payment chosen on the previous
                        // step, together with the shipping address that came with it. Each
                        // reference is removed from its list before being set to null, because the
                        // removal needs the reference.
                        if (App.selectedPayment.paymentType == ChargeType.AndroidPay.getAsInt()) {
                            App.payments.remove(App.selectedPayment);
                            App.selectedPayment = null;
                            App.customer.shippingAddresses.remove(App.selectedShippingAddress);
                            App.selectedShippingAddress = null;
                            // Android Pay also clears the pre-authorisation flag and the
                            // most-recent-payment-type preference, so a later checkout does not
                            // reuse them.
                            AndroidPayUtil.isPreAuthed = false;
                            App.setIsAndroidPayMostRecentPaymentType(false);
                        } else if (App.selectedPayment.paymentType == ChargeType.PayPal.getAsInt()) {
                            // A PayPal payment is also deleted on the server, not only removed
                            // from the local list.
                            RestSingleton.getInstance().deletePayment(App.selectedPayment);
                            App.payments.remove(App.selectedPayment);
                            App.selectedPayment = null;
                            App.customer.shippingAddresses.remove(App.selectedShippingAddress);
                            App.selectedShippingAddress = null;
                        }
                    }

                    goBack();
            }
        });

        ((MyActivity) getActivity()).initToolbarMenu(toolbar, null);

        return mContentView;
    }

    public void updateShippingInfo() {
        updateShippingList(getShippingOptions());
        setContentShown(true);
    }

    private void updateShippingList(List<ShippingOption> shippingOptions) {
        // After view recreation the new RecyclerView has no adapter, so the retained adapter is
        // attached here on first use.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(shippingOptionsListAdapter);
        }

        // Expects a non-empty list, and the first option is the default when no rule below picks
        // another.
        ShippingOption selectedShippingOption = shippingOptions.get(0);

        if (isEdit()) {
            String editingShippingOptionDescription = getEditingShippingOptionDescription();

            // In edit mode the option whose description matches the one being edited is chosen,
            // ignoring case. If none matches, the first option stays selected.
            for (ShippingOption shippingOption : shippingOptions) {
                if (shippingOption.description.equalsIgnoreCase(editingShippingOptionDescription)) {
                    selectedShippingOption = shippingOption;
                    break;
                }
            }
        } else {
            // Otherwise the default moves to the free option with the highest pre-discount cost.
            // Example: with A (cost 5, before discount 5), B (0, 10) and C (0, 8), A is replaced
            // by B because 5 < 10 and B is free, and C is skipped because 10 < 8 is false, so B is
            // selected.
            for (ShippingOption shippingOption : shippingOptions) {
                if (selectedShippingOption.costBeforeDiscount < shippingOption.costBeforeDiscount && shippingOption.cost == 0) {
                    selectedShippingOption = shippingOption;
                }
            }
        }

        // The selection is set before the list and the refresh so that rows bind with the right
        // option marked.
        shippingOptionsListAdapter.mSelectedShippingOption = selectedShippingOption;
        shippingOptionsListAdapter.shippingOptions = shippingOptions;
        shippingOptionsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the view reference so the destroyed view is not kept alive. Any call to
        // updateShippingInfo after this point would have no list to fill.
        mRecyclerView = null;
    }

    abstract List<ShippingOption> getShippingOptions();

    abstract void handleContinueButtonClicked();

    public boolean isEdit() {
        final Bundle bundle = getArguments();
        // Edit mode is off when there are no arguments or the "Edit" flag is missing.
        return bundle != null && bundle.getBoolean("Edit", false);
    }

    public String getEditingShippingOptionDescription() {
        final Bundle bundle = getArguments();
        return bundle != null ? bundle.getString("SelectedShippingOptionDescription", "") : "";
    }
    public class ShippingOptionsListener {
        public void onContinueClicked() {
            handleContinueButtonClicked();
        }
    }
}
