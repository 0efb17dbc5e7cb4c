/*
 * Binds the rx_wallet_patient_list_add_rx layout to a holder with three TextView fields under a
 * LinearLayout root. The inflate overloads build the view tree and pass its root to bind. bind
 * looks up each text view by id in a fixed order and builds the holder only once all three are
 * found, so every field is non-null for the holder's life.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class RxWalletPatientListAddRxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView RxWalletNewRxTextView;

  @NonNull
  public final TextView rxWalletEmptyStateSubtitle;

  @NonNull
  public final TextView rxWalletEmptyStateTitle;

  private RxWalletPatientListAddRxBinding(@NonNull LinearLayout rootView,
      @NonNull TextView RxWalletNewRxTextView, @NonNull TextView rxWalletEmptyStateSubtitle,
      @NonNull TextView rxWalletEmptyStateTitle) {
    this.rootView = rootView;
    this.RxWalletNewRxTextView = RxWalletNewRxTextView;
    this.rxWalletEmptyStateSubtitle = rxWalletEmptyStateSubtitle;
    this.rxWalletEmptyStateTitle = rxWalletEmptyStateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWalletPatientListAddRxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWalletPatientListAddRxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added below only when asked, so the view returned here
    // is always the layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.rx_wallet_patient_list_add_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWalletPatientListAddRxBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the last id looked up. For example, if the title view is absent, the two
    // earlier lookups pass, id is left as R.id.rxWalletEmptyStateTitle, and the exception names
    // that entry.
    missingId: {
      id = R.id.RxWalletNewRxTextView;
      TextView RxWalletNewRxTextView = ViewBindings.findChildViewById(rootView, id);
      if (RxWalletNewRxTextView == null) {
        break missingId;
      }

      id = R.id.rxWalletEmptyStateSubtitle;
      TextView rxWalletEmptyStateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rxWalletEmptyStateSubtitle == null) {
        break missingId;
      }

      id = R.id.rxWalletEmptyStateTitle;
      TextView rxWalletEmptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rxWalletEmptyStateTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; binding any other root view throws
      // ClassCastException.
      return new RxWalletPatientListAddRxBinding((LinearLayout) rootView, RxWalletNewRxTextView,
          rxWalletEmptyStateSubtitle, rxWalletEmptyStateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
