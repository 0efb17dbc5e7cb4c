/*
 * Lists the user's shipping addresses between a header row with an add-address button and, except
 * in menu mode, a footer row with a continue button. Each address row shows the name and address,
 * an edit button, and a radio button marking the current shipping address. Tapping a row makes it
 * the current address: the previously current row is refreshed, the listener is told, and the
 * tapped row checks itself. In menu mode the rows are shown disabled, with no radio buttons and no
 * footer.
 */
package com.welmedex.ecomapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.fragment.AbstractSelectShippingAddressFragment;
import com.welmedex.ecomapp.model.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public class ShippingInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled by the owner after construction. Rows 1 to size map to these entries, and selection
     * relies on ShippingAddress.equals through indexOf.
     */
    public List<ShippingAddress> mAddresses;
    private final Activity mActivity;
    private boolean mIsFromMenu;
    private ShippingAddress currentShippingAddress;
    private final AbstractSelectShippingAddressFragment.ShippingListener mShippingListener;
    /**
     * -1 until a row is checked. After that it holds an adapter position, which is the list index
     * plus 1 to account for the header.
     */
    public int selectedPosition;
    private static final int VIEW_TYPE_SHIPPING_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    /**
     * Header at position 0, address rows after it, and the footer for any position past the last
     * address.
     */
    private static final int VIEW_TYPE_HEADER = 2;

    public ShippingInfoListAdapter(Activity mActivity,
                                   ShippingAddress currentShippingAddress,
                                   AbstractSelectShippingAddressFragment.ShippingListener shippingListener,
                                   boolean isFromMenu) {
        this.currentShippingAddress = currentShippingAddress;
        this.mActivity = mActivity;
        mIsFromMenu = isFromMenu;
        this.mAddresses = new ArrayList<>();
        selectedPosition = -1;
        mShippingListener = shippingListener;
    }

    private class ShippingItemViewHolder extends RecyclerView.ViewHolder {

        private final View mContentView;
        private RadioButton mShippingInfoListRadioButton;
        private final TextView mShippingInfoTextView;
        private final View mShippingInfoEditButton;
        private ShippingAddress mShippingAddress;


        public ShippingItemViewHolder(View v) {
            super(v);
            mContentView = v;
            mShippingInfoListRadioButton = (RadioButton) v.findViewById(R.id.shippingInfoListRadioButton);
            mShippingInfoTextView = (TextView) v.findViewById(R.id.shipping_info_text_view);
            mShippingInfoEditButton = v.findViewById(R.id.shipping_info_edit_button);
        }

        public void setCheckBoxStatus(boolean b) {
            // The row's selected state appears only outside menu mode, while the radio button's
            // checked state follows b in both modes.
            itemView.setSelected(b && !mIsFromMenu);
            mShippingInfoListRadioButton.setChecked(b);
            if (b) {
                itemView.setOnClickListener(null);
                // The current address's list index plus 1 gives its row. For example, the address
                // at index 2 sits at row 3.
                selectedPosition = mAddresses.indexOf(currentShippingAddress) + 1;
            }
            // Installed for every bound row whether or not it is checked, so tapping any address
            // row runs the selection sequence below.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh the previously selected row before switching to this address.
                    int previousIndex = mAddresses.indexOf(currentShippingAddress) + 1;
                    selectedPosition = previousIndex;
                    // The current address is switched before the old row is refreshed, so when
                    // that row rebinds, its equals check fails and it shows as unchecked.
                    currentShippingAddress = mShippingAddress;
                    notifyItemChanged(previousIndex);
                    mShippingListener.onSetShippingAddress(mShippingAddress);
                    setCheckBoxStatus(true);
                }
            });
        }

        public void updateView(final ShippingAddress shippingAddress) {
            mShippingAddress = shippingAddress;
            // Shows "first last" on the first line and the address text from toString(true) below
            // it.
            String fullAddress = shippingAddress.address.firstName + " " +
                                                shippingAddress.address.lastName +
                                "\n" +
                                shippingAddress.toString(true);
            mShippingInfoTextView.setText(fullAddress);
            mShippingInfoEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShippingListener.onEditShippingAddress(shippingAddress);
                }
            });
            // A null current address leaves every row unchecked.
            if (currentShippingAddress != null && currentShippingAddress.equals(shippingAddress)) {
                setCheckBoxStatus(true);
            } else {
                setCheckBoxStatus(false);
            }
        }
    }

    private class ShippingHeaderViewHolder extends RecyclerView.ViewHolder {

        public ShippingHeaderViewHolder(View v) {
            super(v);

            // The header exists in both modes, so adding an address is always available from the
            // top row.
            Button addNewAddress = (Button) v.findViewById(R.id.add_new_address_button);

            addNewAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShippingListener.addNewAddress();
                }
            });
        }
    }

    private class ShippingFooterViewHolder extends RecyclerView.ViewHolder {

        public ShippingFooterViewHolder(View v) {
            super(v);

            Button continueButton = (Button) v.findViewById(R.id.shippingInfoContinueButton);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShippingListener.onContinue();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows only the header outside menu mode, and nothing in menu mode.
        // Otherwise, the count is the addresses plus the header and, outside menu mode, the
        // footer. For example, 3 addresses give 5 rows, and row 4 is the footer because 4 > 3.
        if (mAddresses == null || mAddresses.size() == 0) {
            return mIsFromMenu ? 0 : 1;
        } else {
            return mAddresses.size() + (mIsFromMenu ? 1 : 2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (mAddresses == null || position > mAddresses.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_SHIPPING_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SHIPPING_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_info_list_item, parent, false);
            ShippingItemViewHolder shippingItemViewHolder = new ShippingItemViewHolder(view);
            // Menu mode only views addresses. The row is disabled, and the radio button is made
            // invisible rather than gone, so it still keeps its space in the row.
            if (mIsFromMenu) {
                shippingItemViewHolder.mContentView.setEnabled(false);
                shippingItemViewHolder.mContentView.setSelected(false);
                shippingItemViewHolder.mShippingInfoListRadioButton.setVisibility(View.INVISIBLE);
            }
            return shippingItemViewHolder;
        } else if (viewType == VIEW_TYPE_HEADER){
            View ldlrView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_info_header, parent, false);
            final ShippingHeaderViewHolder viewHolder = new ShippingHeaderViewHolder(ldlrView);

            return viewHolder;
        } else {
            View ldlrView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_info_footer, parent, false);
            ShippingFooterViewHolder viewHolder = new ShippingFooterViewHolder(ldlrView);

            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Header and footer need no binding, since their buttons are wired when the holders are
        // created.
        if (position > 0 && getItemViewType(position) == VIEW_TYPE_SHIPPING_ITEM) {
            ((ShippingItemViewHolder) vh).updateView(mAddresses.get(position - 1));
        }
    }

    @Override
    public long getItemId(int position) {
        // Each id equals the row's position, so an address's id changes whenever rows shift.
        return Long.valueOf(position);
    }
}
