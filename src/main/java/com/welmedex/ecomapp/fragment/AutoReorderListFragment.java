/*
 * Shows the customer's auto reorders in a list that starts hidden behind the progress view and is
 * filled when the reorders arrive on the bus. Each onResume registers for bus events and requests
 * the list again. handleAutoReorders then swaps the adapter's data, shows or hides the empty-state
 * view, and reveals the content. Tapping a row opens the detail screen with that reorder's id.
 */
package com.welmedex.ecomapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.activity.MyActivity;
import com.welmedex.ecomapp.adapter.AutoReorderListAdapter;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.AutoReorder;
import com.welmedex.ecomapp.model.AutoReorders;
import com.welmedex.ecomapp.model.rest.RestSingleton;
import com.welmedex.ecomapp.utils.FragmentNavigationManager;
import com.squareup.otto.Subscribe;

/**
 * The customer's scheduled auto reorders; each opens its details.
 */
public class AutoReorderListFragment extends ProgressFragment {

    private View mContentView;
    private AutoReorderListAdapter mAdapter;

    @Override
    public void onResume() {
        super.onResume();
        App.bus.register(this);
        // Requested on every resume, so returning from the detail screen reloads the list.
        RestSingleton.getInstance().getAutoReorderList(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.bus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContentView = inflater.inflate(R.layout.auto_reorder_list, container, false);

        Toolbar toolbar = mContentView.findViewById(R.id.auto_reorder_list_toolbar);
        ((MyActivity) getActivity()).setNavigationAsset(toolbar, R.drawable.ic_back, R.color.white);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        mAdapter = new AutoReorderListAdapter(getActivity());
        ListView listView = mContentView.findViewById(R.id.auto_reorder_list_view);
        listView.setAdapter(mAdapter);
        // The position indexes the adapter's current list, so the tapped row maps to the reorder
        // from the latest response.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AutoReorder autoReorder = (AutoReorder) mAdapter.getItem(position);
            Bundle args = new Bundle();
            args.putString("AutoReorderId", autoReorder.autoReorderId);
            FragmentNavigationManager.navigateToFragment(getActivity(), AutoReorderDetailFragment.class, true, args, FragmentNavigationManager.NavAnimDirection.FORWARD);
        });
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays hidden until handleAutoReorders runs. If no reorders event arrives, the progress
        // view remains.
        setContentShown(false);
    }

    @Subscribe
    public void handleAutoReorders(AutoReorders autoReorders) {
        // The adapter's list is replaced rather than merged, so each response fully replaces the
        // previous rows.
        mAdapter.mReorderList = autoReorders.reorderList;
        mAdapter.notifyDataSetChanged();
        // A null list counts as empty, the same as a list with no entries, and shows the empty
        // message.
        boolean isEmpty = autoReorders.reorderList == null || autoReorders.reorderList.isEmpty();
        mContentView.findViewById(R.id.auto_reorder_list_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        setContentShown(true);
    }
}
