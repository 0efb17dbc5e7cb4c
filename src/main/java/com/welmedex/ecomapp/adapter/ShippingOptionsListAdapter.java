/*
 * Shows shipping options as radio-style rows in a RecyclerView, followed by one footer row holding
 * a continue button. getItemCount adds one slot for the footer, getItemViewType picks option rows
 * for positions below the list size and the footer for the rest, and onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder. The chosen option is kept in
 * mSelectedShippingOption, which binding reads and row clicks write. The footer's button passes
 * control to the fragment's listener.
 */
package com.welmedex.ecomapp.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.AbstractShippingOptionsFragment;
import com.welmedex.ecomapp.model.ShippingOption;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class ShippingOptionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ShippingOption> shippingOptions;
    /**
     * Option rows take positions 0 to size - 1; the footer takes position size.
     */
    private int VIEW_TYPE_FOOTER = 1, VIEW_TYPE_SHIPPING_OPTION = 2;
    private final AbstractShippingOptionsFragment.ShippingOptionsListener listener;
    /**
     * Bind compares this to each option by description, not by reference.
     */
    public ShippingOption mSelectedShippingOption;

    private class ShippingOptionViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup layoutContainer;
        private TextView descriptionTV;
        private TextView priceTV;
        private RadioButton radioButton;

        public ShippingOptionViewHolder(View itemView) {
            super(itemView);
            layoutContainer = (ViewGroup) itemView.findViewById(R.id.shippingOptionsContainer);
            descriptionTV = (TextView) itemView.findViewById(R.id.shippingOptionsDescription);
            priceTV = (TextView) itemView.findViewById(R.id.shippingOptionsPrice);
            radioButton = (RadioButton) itemView.findViewById(R.id.shippingOptionsRadioButton);
            radioButton.setChecked(false);
        }

        public void updateView(final ShippingOption shippingOption, boolean isSelectedShippingOption) {
            if (shippingOption != null) {
                descriptionTV.setText(shippingOption.description);
                // A cost within half a cent of zero counts as free: 0.004 shows the free label in
                // the semibold font, while 4.5 shows "$4.5", because the double is joined to the
                // string as it stands.
                if (Math.abs(shippingOption.cost) < .005) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(itemView.getResources().getString(R.string.free));
                    CalligraphyTypefaceSpan boldSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(itemView.getContext().getAssets(), "proximanova-semibold.otf"));
                    sb.setSpan(boldSpan, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceTV.setText(sb);
                } else {
                    priceTV.setText("$" + shippingOption.cost);
                }
            }

            // Rows are recycled, so the unselected state is set explicitly too; otherwise a reused
            // row could keep a checked radio button.
            if (isSelectedShippingOption) {
                selectView();
            } else {
                deselectView();
            }

            // The listener is set again on every bind so that it captures the option currently
            // shown in this row.
            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf relies on ShippingOption's equals to find the row that was selected
                    // before.
                    int previousSelectedIndex = shippingOptions.indexOf(mSelectedShippingOption);
                    mSelectedShippingOption = shippingOption;
                    // Rebinding the old row clears its check through deselectView. The clicked row
                    // is marked in place and is not rebound.
                    notifyItemChanged(previousSelectedIndex);
                    selectView();
                }
            });
        }

        public void selectView() {
            radioButton.setChecked(true);
            layoutContainer.setSelected(true);
        }

        public void deselectView() {
            radioButton.setChecked(false);
            layoutContainer.setSelected(false);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);

            Button shippingOptionsContinueButton = (Button) itemView.findViewById(R.id.shippingOptionsContinueButton);
            shippingOptionsContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View arg0) {
                    // Continuing is left to the fragment; the adapter passes no selection, and
                    // callers read mSelectedShippingOption themselves.
                    listener.onContinueClicked();
                }
            });
        }
    }

    public ShippingOptionsListAdapter(AbstractShippingOptionsFragment.ShippingOptionsListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, even with a null list: three options give four items, with
        // the footer at position 3.
        return shippingOptions == null ? 1 : shippingOptions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to or past the list size falls through to the footer, which also covers
        // the null list.
        if (shippingOptions != null && shippingOptions.size() > position) {
            return VIEW_TYPE_SHIPPING_OPTION;
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than the option type inflates the footer.
        if (viewType == VIEW_TYPE_SHIPPING_OPTION) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_options_list_item, parent, false);
            viewHolder = new ShippingOptionViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_options_footer, parent, false);
            viewHolder = new FooterViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        // Footer rows need no binding because their click listener is set once, in the holder's
        // constructor.
        if (getItemViewType(position) == VIEW_TYPE_SHIPPING_OPTION) {
            ShippingOptionViewHolder shippingOptionViewHolder = (ShippingOptionViewHolder) genericHolder;

            final ShippingOption shippingOption = shippingOptions.get(position);
            // Matching on description lets a reloaded option object show as selected when it has
            // the same text as the stored one.
            boolean isSelectedShippingOption = shippingOption != null && mSelectedShippingOption != null && shippingOption.description.equals(mSelectedShippingOption.description);
            shippingOptionViewHolder.updateView(shippingOption, isSelectedShippingOption);
        }
    }

}
