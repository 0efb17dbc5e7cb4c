/*
 * Binds the new_order_history_list layout to a LinearLayout root plus six child views found by id:
 * a content area, an empty-list message, a RecyclerView, a progress area with its text, and a
 * show-more label. inflate builds the tree and passes it to bind. bind resolves each id in order
 * and either returns a fully populated instance or throws naming the first missing id. The fields
 * are fixed once the instance exists.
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

public final class NewOrderHistoryListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView emptyOrderHistoryListMessage;

  /**
   * Only the RecyclerView reference is supplied here; no adapter or layout manager is set by this
   * class.
   */
  @NonNull
  public final RecyclerView newOrderHistoryRecyclerView;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView showMoreResultsTextView;

  /**
   * Called only from bind, once all six lookups have returned non-null views.
   */
  private NewOrderHistoryListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView emptyOrderHistoryListMessage,
      @NonNull RecyclerView newOrderHistoryRecyclerView, @NonNull LinearLayout progressContainer,
      @NonNull TextView progressText, @NonNull TextView showMoreResultsTextView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emptyOrderHistoryListMessage = emptyOrderHistoryListMessage;
    this.newOrderHistoryRecyclerView = newOrderHistoryRecyclerView;
    this.progressContainer = progressContainer;
    this.progressText = progressText;
    this.showMoreResultsTextView = showMoreResultsTextView;
  }

  /**
   * Returns the root typed as LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewOrderHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewOrderHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root, which bind and its
    // LinearLayout cast need. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.new_order_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * content_container is checked first, so a layout missing both it and progress_text reports
   * content_container.
   */
  @NonNull
  public static NewOrderHistoryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_order_history_list_message;
      TextView emptyOrderHistoryListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrderHistoryListMessage == null) {
        break missingId;
      }

      id = R.id.new_order_history_recycler_view;
      RecyclerView newOrderHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newOrderHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.show_more_results_text_view;
      TextView showMoreResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreResultsTextView == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all six lookups succeed; a root of another type
      // throws ClassCastException instead of the missing-view message.
      return new NewOrderHistoryListBinding((LinearLayout) rootView, contentContainer,
          emptyOrderHistoryListMessage, newOrderHistoryRecyclerView, progressContainer,
          progressText, showMoreResultsTextView);
    }
    // id still holds the value set just before the failing lookup, so the message names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
