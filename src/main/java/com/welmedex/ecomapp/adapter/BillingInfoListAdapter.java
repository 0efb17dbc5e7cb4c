/*
 * Renders the saved payment methods on a billing screen as selectable rows, each Payment mapped by
 * its paymentType to a row type. PayPal, Google Pay and Afterpay have their own holders; Venmo and
 * every other type share the credit-card holder; an optional trailing footer carries a continue
 * button. Selection is a single shared index, selectedPosition. Tapping an unselected row that is
 * available stores that payment's index and refreshes the old and new rows, and onBindViewHolder
 * re-checks the row whose position matches. Availability combines flags set on the adapter with
 * CampaignHelper checks. Rows that are not available show an overlay and explain why through a
 * dialog or a snack bar, and edit and continue taps go out through Listener.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.model.ChargeType;
import com.welmedex.ecomapp.model.Payment;
import com.welmedex.ecomapp.utils.CampaignHelper;
import com.welmedex.ecomapp.utils.CartHelper;
import com.welmedex.ecomapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: getItemViewType returns them and both onCreateViewHolder and
     * onBindViewHolder branch on them, so they only need to be distinct.
     */
    private static final int VIEW_TYPE_PAYPAL = 1;
    private static final int VIEW_TYPE_CREDIT_CARD = 3;
    private static final int VIEW_TYPE_FOOTER = 4;
    private static final int VIEW_TYPE_GOOGLE_PAY = 5;
    private static final int VIEW_TYPE_VENMO = 6;
    private static final int VIEW_TYPE_AFTERPAY = 8;

    /**
     * Order sets the row positions: payment i is adapter position i, and the footer, if shown,
     * follows the last payment.
     */
    public List<Payment> mPayments;
    private final Activity mActivity;
    private final Listener mListener;
    /**
     * Fixed at construction; it adds one row to getItemCount.
     */
    private boolean mShowFooter;
    /**
     * Adapter position of the checked row, or -1 for none. Because payments come first, it is also
     * an index into mPayments.
     */
    public int selectedPosition;
    /**
     * These flags are false until their setters run. The setters do not notify the adapter, so
     * rows already bound keep their old look until they are rebound.
     */
    private boolean mIsGooglePayEnabled;
    private boolean mIsAfterpayEnabled;
    private boolean mIsVenmoEnabled;
    private boolean mIsPayPalEnabled;

    private class PaypalViewHolder extends RecyclerView.ViewHolder {

        public RadioButton mBillingInfoListRadioButton;
        public View mEditButton;
        public View mDisabledTransparency;
        /**
         * Kept so click handlers look up the payment's current index with indexOf when tapped,
         * rather than relying on a position captured at bind time.
         */
        public Payment payment;

        public PaypalViewHolder(View itemView) {
            super(itemView);

            mEditButton = itemView.findViewById(R.id.edit_button);
            mBillingInfoListRadioButton = (RadioButton) itemView.findViewById(R.id.billingInfoListRadioButton);
            mDisabledTransparency = itemView.findViewById(R.id.disabled_transparency);
        }

        /**
         * Three cases. An unselected, available row becomes tappable to select itself. An
         * unavailable row, checked or not, shows an explanatory dialog on tap. A checked,
         * available row gets no click listener, so tapping it again does nothing.
         */
        public void setSelected(boolean selected) {
            itemView.setSelected(selected);
            mBillingInfoListRadioButton.setChecked(selected);

            if (!selected && isPayPalEnabled()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both rows are refreshed: the old one rebinds unchecked and the new one
                        // matches selectedPosition and is checked. Example: with selectedPosition
                        // 2, tapping row 0 sets it to 0 and rebinds rows 2 and 0.
                        int prevSelectedPosition = selectedPosition;
                        selectedPosition = mPayments.indexOf(payment);
                        notifyItemChanged(prevSelectedPosition);
                        notifyItemChanged(selectedPosition);
                    }
                });
            }  else if (!isPayPalEnabled()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                                .setMessage(R.string.paypal_unavailable_for_exams)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                        dialog.show();
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }

        public void bind(final Payment payment){
            this.payment = payment;
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing is ignored while PayPal is unavailable, even though the button stays
                    // visible.
                    if(isPayPalEnabled()) {
                        mListener.onEditPayment(payment);
                    }
                }
            });

            // The overlay is shown exactly when PayPal is unavailable.
            mDisabledTransparency.setVisibility(isPayPalEnabled() ? View.GONE : View.VISIBLE);

            // bind always resets the row to unchecked, and onBindViewHolder calls
            // setSelected(true) afterwards for the matching position. Reversing that order would
            // uncheck the selected row.
            setSelected(false);
        }
    }

    private class AfterpayPaymentViewHolder extends RecyclerView.ViewHolder {
        private final View mEditButton;
        private final View mEditButtonDivider;
        private TextView mBillingInfoTextView;
        private final View mDisabledTransparency;
        public RadioButton mBillingInfoListRadioButton;
        private Payment payment;

        public AfterpayPaymentViewHolder(View itemView) {
            super(itemView);

            mEditButton = itemView.findViewById(R.id.edit_button);
            mEditButtonDivider = itemView.findViewById(R.id.edit_pencil_divider);
            mBillingInfoTextView = (TextView) itemView.findViewById(R.id.billing_container_textview);
            mDisabledTransparency = itemView.findViewById(R.id.disabled_transparency);

            mBillingInfoListRadioButton = (RadioButton) itemView.findViewById(R.id.billingInfoListRadioButton);
        }

        public void bind(final Payment payment) {
            this.payment = payment;
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isAfterpayEnabled()) {
                        mListener.onEditPayment(payment);
                    }
                }
            });

            // Visibility and text are set on every bind because a recycled holder may still carry
            // values from an earlier payment.
            mEditButton.setVisibility(View.VISIBLE);
            mEditButtonDivider.setVisibility(View.VISIBLE);
            mBillingInfoTextView.setText("");
            mDisabledTransparency.setVisibility(isAfterpayEnabled() ? View.GONE : View.VISIBLE);

            setSelected(false);
        }

        public void setSelected(boolean selected) {
            itemView.setSelected(selected);
            mBillingInfoListRadioButton.setChecked(selected);

            // Same three-way click rule as the PayPal row, keyed on Afterpay availability.
            if(!selected && isAfterpayEnabled()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int prevSelectedPosition = selectedPosition;
                        selectedPosition = mPayments.indexOf(payment);
                        notifyItemChanged(prevSelectedPosition);
                        notifyItemChanged(selectedPosition);
                    }
                });
            } else if (!isAfterpayEnabled()) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The message depends on the cart: a subscription in the cart gets the
                        // subscription-specific text, and anything else gets the general
                        // unavailable text.
                        int errMsgResId = CartHelper.hasSubscriptionInCart() ? R.string.afterpay_error_subscriptions : R.string.afterpay_error_unavailable;

                        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                                .setMessage(errMsgResId)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                        dialog.show();
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
    private class GooglePayViewHolder extends RecyclerView.ViewHolder {

        private final View mEditButton;
        private final View mEditButtonDivider;
        private TextView mBillingInfoTextView;
        private final View mDisabledTransparency;
        public RadioButton mBillingInfoListRadioButton;
        private Payment payment;

        public GooglePayViewHolder(View view) {
            super(view);

            mEditButton = view.findViewById(R.id.edit_button);
            mEditButtonDivider = view.findViewById(R.id.edit_pencil_divider);
            mBillingInfoTextView = (TextView) view.findViewById(R.id.billing_google_pay_container_textview);
            mDisabledTransparency = view.findViewById(R.id.disabled_transparency);

            mBillingInfoListRadioButton = (RadioButton) view.findViewById(R.id.billingInfoListRadioButton);
        }

        public void bind(final Payment payment) {
            this.payment = payment;
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isGooglePayEnabled()) {
                        mListener.onEditPayment(payment);
                    }
                }
            });

            mEditButton.setVisibility(View.VISIBLE);
            mEditButtonDivider.setVisibility(View.VISIBLE);
            // Google Pay rows show a fixed label instead of card details.
            mBillingInfoTextView.setText("Google Pay");
            mDisabledTransparency.setVisibility(isGooglePayEnabled() ? View.GONE : View.VISIBLE);

            setSelected(false);

        }

        public void setSelected(boolean selected) {
            itemView.setSelected(selected);
            mBillingInfoListRadioButton.setChecked(selected);

            // Same three-way click rule as the PayPal row, keyed on Google Pay availability.
            if (!selected && isGooglePayEnabled()) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int prevSelectedPosition = selectedPosition;
                        selectedPosition = mPayments.indexOf(payment);
                        notifyItemChanged(prevSelectedPosition);
                        notifyItemChanged(selectedPosition);
                    }
                });

            } else if (!isGooglePayEnabled()) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                                .setMessage(R.string.google_pay_unavailable)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).create();
                           dialog.show();
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Holds the continue button; onBindViewHolder has no footer branch, so this row is only set up
     * here.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.billingInfoContinueButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onContinueClicked();
                }
            });
            // Visibility is decided once, when the holder is created. The button is hidden while
            // the list is empty, and later changes to mPayments do not update it unless the holder
            // is created again.
            itemView.findViewById(R.id.billingInfoContinueButton).setVisibility(mPayments != null && mPayments.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Serves card payments and Venmo; Venmo changes the label, the icon and the overlay.
     */
    private class CreditCardViewHolder extends RecyclerView.ViewHolder {
        public RadioButton mBillingInfoListRadioButton;
        private TextView mBillingInfoListCreditCardTextView;
        private final ImageView mCreditCardImage;
        private final View mEditButton;
        private final View mEditButtonDivider;
        private final View mTransparency;
        private Payment payment;

        public CreditCardViewHolder(View itemView) {
            super(itemView);

            mBillingInfoListRadioButton = (RadioButton) itemView.findViewById(R.id.billingInfoListRadioButton);
            mBillingInfoListCreditCardTextView = (TextView) itemView.findViewById(R.id.billingInfoListCreditCardTextView);
            mCreditCardImage = (ImageView) itemView.findViewById(R.id.credit_card_image);
            mEditButton = itemView.findViewById(R.id.edit_button);
            mEditButtonDivider = itemView.findViewById(R.id.edit_button_divider);
            mTransparency = itemView.findViewById(R.id.billing_transparency_view);
        }

        public void bind(final Payment payment) {
            this.payment = payment;
            mEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other rows, editing here does not depend on any availability
                    // flag.
                    mListener.onEditPayment(payment);
                }
            });

            // Resets to unchecked before the rest of the row is filled in; selection is reapplied
            // by onBindViewHolder.
            setSelected(false);

            // Without a payment token the edit controls are hidden. Otherwise they are shown
            // again, since a recycled holder may carry them hidden.
            if(StringUtils.isEmpty(payment.paymentToken)) {
                mEditButton.setVisibility(View.GONE);
                mEditButtonDivider.setVisibility(View.GONE);
            } else {
                mEditButton.setVisibility(View.VISIBLE);
                mEditButtonDivider.setVisibility(View.VISIBLE);
            }

            // Venmo overwrites this text with "Venmo" further down.
            mBillingInfoListCreditCardTextView.setText("ending in " + payment.lastFour);
            // The icon is chosen by comparing paymentType with ChargeType codes in turn; a type
            // that matches none of them gets the unknown-card image.
            if(payment.paymentType == ChargeType.AmericanExpress.getAsInt()) {
                mCreditCardImage.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.amex));
            } else if(payment.paymentType == ChargeType.Discover.getAsInt()) {
                mCreditCardImage.setImageDrawable(itemView
                        .getContext()
                        .getResources()
                        .getDrawable(R.drawable.discover));
            } else if(payment.paymentType == ChargeType.MasterCard.getAsInt()) {
                mCreditCardImage.setImageDrawable(itemView
                        .getContext()
                        .getResources()
                        .getDrawable(R.drawable.mastercard));
            } else if(payment.paymentType == ChargeType.Visa.getAsInt()) {
                mCreditCardImage.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.visa));
            } else if (payment.paymentType == ChargeType.Venmo.getAsInt()) {
                    mCreditCardImage.setImageDrawable(itemView
                            .getContext()
                            .getResources()
                            .getDrawable(R.drawable.ic_venmo_card));
                    mBillingInfoListCreditCardTextView.setText("Venmo");
                // Venmo availability depends only on the adapter flag. When it is off, the overlay
                // is shown and a tap on it posts a SnackBarRequest on App.bus with the
                // subscription message.
                if (!mIsVenmoEnabled) {
                    mTransparency.setVisibility(View.VISIBLE);
                    mTransparency.setOnClickListener(view -> App.bus.post(
                            new SnackBarRequest(
                                    itemView.getContext().
                                            getString(R.string.venmo_not_supported_subscriptions),
                                    5000,
                                    R.color.primary_red,
                                    R.color.white)));
                } else {
                    mTransparency.setVisibility(View.GONE);
                }
            } else {
                mCreditCardImage.setImageDrawable(itemView
                        .getContext()
                        .getResources()
                        .getDrawable(R.drawable.unknown_card));
            }
        }

        public void setSelected(boolean selected) {
            itemView.setSelected(selected);
            mBillingInfoListRadioButton.setChecked(selected);

            // Card rows have no availability check here: any unchecked card row can be selected by
            // tapping it.
            if(!selected) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int prevSelectedPosition = selectedPosition;
                        selectedPosition = mPayments.indexOf(payment);
                        notifyItemChanged(prevSelectedPosition);
                        notifyItemChanged(selectedPosition);
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    /** What the rows report: the footer's continue and a payment's edit. */
    public interface Listener {
        void onContinueClicked();

        void onEditPayment(Payment payment);
    }

    /**
     * Starts with an empty list and no selection (-1).
     */
    public BillingInfoListAdapter(Activity activity, Listener listener, boolean showFooter) {
        mActivity = activity;
        mShowFooter = showFooter;
        mPayments = new ArrayList<>();
        selectedPosition = -1;
        this.mListener = listener;
    }

    public void setGooglePayEnabled(boolean enabled) {
        mIsGooglePayEnabled = enabled;
    }

    public void setVenmoEnabled(boolean enabled) {
        mIsVenmoEnabled = enabled;
    }

    public void setAfterpayEnabled(boolean enabled) {
        mIsAfterpayEnabled = enabled;
    }

    public void setPayPalEnabled(boolean enabled) {
        mIsPayPalEnabled = enabled;
    }

    /**
     * Returns null for a null list or any position outside the payments. Example: with 3 payments,
     * position 3 is the footer and yields null.
     */
    public Payment getPayment(int position){
        if(mPayments == null)
            return null;

        int paymentCount = mPayments.size();
        if(paymentCount <= 0 || position < 0 || position >= paymentCount)
            return null;

        return mPayments.get(position);


    }

    @Override
    public int getItemCount() {
        if(mPayments != null){
            // Example: 3 payments with the footer shown gives 4 rows; without the footer it gives
            // 3.
            return mPayments.size() + (mShowFooter ? 1: 0);
        }
        return mShowFooter ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the payment count is the footer. Types not listed here, such as
        // the card brands, fall through to the credit-card type.
        if(mPayments != null && position < mPayments.size()) {
            if (mPayments.get(position).paymentType == ChargeType.PayPal.getAsInt()) {
                 return VIEW_TYPE_PAYPAL;
            } else if (mPayments.get(position).paymentType == ChargeType.GooglePay.getAsInt()) {
                return VIEW_TYPE_GOOGLE_PAY;
            } else if (mPayments.get(position).paymentType == ChargeType.Venmo.getAsInt()) {
                return VIEW_TYPE_VENMO;
            } else if (mPayments.get(position).paymentType == ChargeType.Afterpay.getAsInt()) {
                return VIEW_TYPE_AFTERPAY;

            } else {
                return VIEW_TYPE_CREDIT_CARD;
            }
        } else {
            return VIEW_TYPE_FOOTER;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_PAYPAL) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_info_paypal_list_item, parent, false);
            viewHolder = new PaypalViewHolder(rootView);
        } else if(viewType == VIEW_TYPE_GOOGLE_PAY) {
            View googlePayRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_info_google_pay_list_item, parent, false);
            viewHolder = new GooglePayViewHolder(googlePayRootView);
        } else if(viewType == VIEW_TYPE_VENMO) {
            // Venmo reuses the credit-card layout and holder.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_info_credit_card_list_item, parent, false);
            viewHolder = new CreditCardViewHolder((rootView));
        } else if(viewType == VIEW_TYPE_AFTERPAY) {
            View afterpayPaymentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_info_afterpay_list_item, parent, false);
            viewHolder = new AfterpayPaymentViewHolder(afterpayPaymentView);
        } else if(viewType == VIEW_TYPE_CREDIT_CARD) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_info_credit_card_list_item, parent, false);
            viewHolder = new CreditCardViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.billing_info_footer, parent,false);
            viewHolder = new FooterViewHolder((rootView));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The check state is reapplied only where its condition holds. Google Pay needs
        // isGooglePayEnabled, Venmo needs its adapter flag, and Afterpay needs the CampaignHelper
        // check alone. Card and PayPal rows need only a matching position. Footer rows are not
        // bound at all.
        if(getItemViewType(position) == VIEW_TYPE_GOOGLE_PAY) {
            GooglePayViewHolder holder2 = (GooglePayViewHolder) holder;
            holder2.bind(mPayments.get(position));
            if (position == selectedPosition && isGooglePayEnabled()) {
                holder2.setSelected(true);
            }
        }else if (getItemViewType(position) == VIEW_TYPE_CREDIT_CARD) {
            CreditCardViewHolder holder3 = (CreditCardViewHolder) holder;
            holder3.bind(mPayments.get(position));
            if (position == selectedPosition) {
                holder3.setSelected(true);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_PAYPAL) {
            PaypalViewHolder holder4 = (PaypalViewHolder) holder;
            holder4.bind(mPayments.get(position));
            if (position == selectedPosition)
                holder4.setSelected(true);
        } else if (getItemViewType(position) == VIEW_TYPE_VENMO) {
            CreditCardViewHolder holder5 = (CreditCardViewHolder) holder;
            holder5.bind(mPayments.get(position));
            if (position == selectedPosition && mIsVenmoEnabled) {
                holder5.setSelected(true);
            }
        } else if (getItemViewType(position) == VIEW_TYPE_AFTERPAY) {
            AfterpayPaymentViewHolder afterpayPaymentViewHolder = (AfterpayPaymentViewHolder) holder;
            afterpayPaymentViewHolder.bind(mPayments.get(position));
            if (position == selectedPosition && CampaignHelper.isAfterPayTokenOnlyAvailable()) {
                afterpayPaymentViewHolder.setSelected(true);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, or -1 when the list is null.
        return mPayments == null ? -1 : position;
    }

    /**
     * Reads the global App.selectedPayment rather than selectedPosition. It returns -1 when
     * nothing is stored there or when that payment is not in the list.
     */
    public int getSelectedPaymentIndex() {
        if (App.selectedPayment != null) {
            return mPayments.indexOf(App.selectedPayment);
        } else {
            return -1;
        }
    }

    private boolean isAfterpayEnabled() {
        // Both the adapter flag and the campaign check must hold; either one alone turns the
        // method off.
        return mIsAfterpayEnabled && CampaignHelper.isAfterPayTokenOnlyAvailable();
    }

    private boolean isPayPalEnabled() {
        return mIsPayPalEnabled && CampaignHelper.isPayPalEnabled();
    }

    private boolean isGooglePayEnabled() {
        return mIsGooglePayEnabled && CampaignHelper.isGooglePayEnabled();
    }
}
