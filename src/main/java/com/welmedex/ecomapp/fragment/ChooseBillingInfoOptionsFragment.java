/*
 * Shows the billing choices for a normal checkout. It listens on App.bus only while resumed. A
 * PayPal lookup response becomes generated HTML and an order id, which are handed to
 * PaypalFragment. A shipping-address event addressed to this class moves that address to the front
 * of the customer's list and makes it the selection. It then routes to the cart, or to shipping
 * options, depending on whether this is a reorder from order history and whether an address was
 * already selected.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.PaypalLookupResponse;
import com.welmedex.ecomapp.model.ShippingAddress;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.welmedex.ecomapp.utils.PaypalHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ChooseBillingInfoOptionsFragment extends AbstractChooseBillingInfoOptionsFragment implements AnimateBack
{
    @Override
    public void onResume()
    {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the @Subscribe handlers below
        // run only while the fragment is resumed.
        App.bus.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setContentShown(true);
    }

    @Override
    public String saveState()
    {
        // Returns null, so there is no saved state for this screen.
        return null;
    }

    @Override
    @Subscribe
    public void handlePaypalLookupResponse(PaypalLookupResponse paypalLookupResponse)
    {
        String html = PaypalHelper.generateHTML(paypalLookupResponse);
        Bundle args = new Bundle();
        args.putString("WEB_HTML_DATA", html);
        args.putString("pp_order_id", paypalLookupResponse.OrderId);
        FragmentNavigationManager.navigateToFragment(getActivity(), PaypalFragment.class, false, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    @Subscribe
    public void handleShippingAddress(ShippingAddress shippingAddress)
    {
        // This must be read before App.selectedShippingAddress is overwritten below. It records
        // whether an address was selected before this event, which picks the route taken at the
        // end.
        boolean hasShippingAddresses = (App.selectedShippingAddress != null);
        // Events whose requestId is not this class's full name are ignored, so addresses requested
        // by other screens pass through untouched.
        if (shippingAddress.requestId.equals(this.getClass().getName()))
        {
            App.selectedShippingAddress = shippingAddress;
            List<ShippingAddress> sameAddresses = new ArrayList<ShippingAddress>();
            // Collects every stored address that matches the incoming one, so the
            // remove-then-insert keeps exactly one copy. For example, [A, B, A2], where A2 matches
            // the new address N, becomes [N, A, B] if A also matches, or [N, A, B] minus A
            // otherwise.
            for (ShippingAddress address : App.customer.shippingAddresses)
            {
                if (address.sameAsOtherAddress(shippingAddress))
                {
                    sameAddresses.add(address);
                }
            }
            App.customer.shippingAddresses.removeAll(sameAddresses);
            App.customer.shippingAddresses.add(0, shippingAddress);

            if (isReorderFromOrderHistory())
            {
                // Clears the back stack, then pushes HomeTabsFragment and then CartFragment. This
                // order leaves the cart on top with home beneath it.
                App.backStack.clear();
                Bundle args = new Bundle();
                args.putBoolean("TrackFirstPageView", false);
                FragmentNavigationManager.navigateToFragment(getActivity(), HomeTabsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                FragmentNavigationManager.navigateToFragment(getActivity(), CartFragment.class, true, null, FragmentNavigationManager.NavAnimDirection.FORWARD);
            }
            else
            {
                if (hasShippingAddresses)
                {
                    // An address already existed before this event, so the flow returns to the
                    // cart already on the stack.
                    FragmentNavigationManager.navigateBackToFragment((MyActivity) getActivity(), CartFragment.class);
                }
                else
                {
                    // On the first address selection, the flow continues forward to shipping
                    // options, with a back arrow shown.
                    Bundle args = new Bundle();
                    args.putBoolean("showBackArrow", true);
                    FragmentNavigationManager.navigateToFragment(getActivity(), ShippingOptionsFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
                }
            }
        }
    }

    @Override
    void enterCreditCard()
    {
        FragmentNavigationManager.navigateToFragment(getActivity(), new AddNewCreditCardFragment(), true, FragmentNavigationManager.NavAnimDirection.FORWARD);
    }

    @Override
    boolean isAutoReorder() { return false; }

    /**
     * Returns false when there are no arguments or the key is absent.
     */
    public boolean isReorderFromOrderHistory()
    {
        boolean reorderFromHistory = false;
        Bundle args = getArguments();
        if (args != null && args.containsKey("ReorderFromOrderHistory"))
        {
            reorderFromHistory = args.getBoolean("ReorderFromOrderHistory", false);
        }
        return reorderFromHistory;
    }
}
