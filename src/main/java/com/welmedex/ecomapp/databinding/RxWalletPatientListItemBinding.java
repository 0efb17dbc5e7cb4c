/*
 * Binds the rx_wallet_patient_list_item layout, a LinearLayout holding a patient-name TextView and
 * a nested RecyclerView, to a holder with typed fields. Either inflate overload inflates the
 * layout and passes its root to bind. bind resolves both children by id and throws if either is
 * absent.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class RxWalletPatientListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView RxWalletListItemPatientNameTextView;

  @NonNull
  public final RecyclerView RxWalletListItemRecyclerView;

  private RxWalletPatientListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView RxWalletListItemPatientNameTextView,
      @NonNull RecyclerView RxWalletListItemRecyclerView) {
    this.rootView = rootView;
    this.RxWalletListItemPatientNameTextView = RxWalletListItemPatientNameTextView;
    this.RxWalletListItemRecyclerView = RxWalletListItemRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RxWalletPatientListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RxWalletPatientListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching waits for attachToParent, so callers that
    // add the view themselves can pass false.
    View root = inflater.inflate(R.layout.rx_wallet_patient_list_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RxWalletPatientListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.RxWalletListItemPatientNameTextView;
      TextView RxWalletListItemPatientNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (RxWalletListItemPatientNameTextView == null) {
        break missingId;
      }

      // Reached only when the name view was found; a missing RecyclerView leaves id at
      // R.id.RxWalletListItemRecyclerView for the error message.
      id = R.id.RxWalletListItemRecyclerView;
      RecyclerView RxWalletListItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (RxWalletListItemRecyclerView == null) {
        break missingId;
      }

      return new RxWalletPatientListItemBinding((LinearLayout) rootView,
          RxWalletListItemPatientNameTextView, RxWalletListItemRecyclerView);
    }
    // getResourceName gives a string of the form package:id/entry, so the message says which entry
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
