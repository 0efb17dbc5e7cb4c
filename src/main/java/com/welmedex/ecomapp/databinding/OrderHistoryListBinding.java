/*
 * Binds the order history list screen: a constraint layout root with a content container, a
 * recycler view, an empty-list message, a show-more text, a progress container and a shimmer
 * layout with four placeholders. Each placeholder is itself a bound layout. inflate creates the
 * root and optionally attaches it, then bind resolves each view in order and binds each
 * placeholder's inner layout as soon as that placeholder is found. The first missing ID aborts the
 * whole bind, whether it is in this layout or inside a placeholder, so a caller gets every
 * reference or none.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class OrderHistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView emptyOrderHistoryListMessage;

  @NonNull
  public final RecyclerView newOrderHistoryRecyclerView;

  /**
   * Uses LoadingStateRtdPlaceholderBinding while placeholders two to four share
   * LoadingStateOrderHistoryItemBinding, so the first placeholder is bound against a different
   * layout from the rest.
   */
  @NonNull
  public final LoadingStateRtdPlaceholderBinding orderHistoryShimmerView1;

  @NonNull
  public final LoadingStateOrderHistoryItemBinding orderHistoryShimmerView2;

  @NonNull
  public final LoadingStateOrderHistoryItemBinding orderHistoryShimmerView3;

  @NonNull
  public final LoadingStateOrderHistoryItemBinding orderHistoryShimmerView4;

  @NonNull
  public final ConstraintLayout progressContainer;

  @NonNull
  public final ConstraintLayout shimmerContentContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView showMoreResultsTextView;

  private OrderHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull TextView emptyOrderHistoryListMessage,
      @NonNull RecyclerView newOrderHistoryRecyclerView,
      @NonNull LoadingStateRtdPlaceholderBinding orderHistoryShimmerView1,
      @NonNull LoadingStateOrderHistoryItemBinding orderHistoryShimmerView2,
      @NonNull LoadingStateOrderHistoryItemBinding orderHistoryShimmerView3,
      @NonNull LoadingStateOrderHistoryItemBinding orderHistoryShimmerView4,
      @NonNull ConstraintLayout progressContainer,
      @NonNull ConstraintLayout shimmerContentContainer, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView showMoreResultsTextView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.emptyOrderHistoryListMessage = emptyOrderHistoryListMessage;
    this.newOrderHistoryRecyclerView = newOrderHistoryRecyclerView;
    this.orderHistoryShimmerView1 = orderHistoryShimmerView1;
    this.orderHistoryShimmerView2 = orderHistoryShimmerView2;
    this.orderHistoryShimmerView3 = orderHistoryShimmerView3;
    this.orderHistoryShimmerView4 = orderHistoryShimmerView4;
    this.progressContainer = progressContainer;
    this.shimmerContentContainer = shimmerContentContainer;
    this.shimmerLayout = shimmerLayout;
    this.showMoreResultsTextView = showMoreResultsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a non-null parent only lends layout parameters here, and
    // attaching happens on the next step.
    View root = inflater.inflate(R.layout.order_history_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because the root is added to it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryListBinding bind(@NonNull View rootView) {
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

      id = R.id.orderHistoryShimmerView1;
      // Found as a plain View because the field keeps the nested binding built from it, not the
      // view itself.
      View orderHistoryShimmerView1 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryShimmerView1 == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so any failure while binding the first
      // placeholder surfaces from this call before shimmer view 2 is looked up.
      LoadingStateRtdPlaceholderBinding binding_orderHistoryShimmerView1 = LoadingStateRtdPlaceholderBinding.bind(orderHistoryShimmerView1);

      id = R.id.orderHistoryShimmerView2;
      View orderHistoryShimmerView2 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryShimmerView2 == null) {
        break missingId;
      }
      // Placeholders two to four each get a separate instance of the same binding class, each
      // holding references to its own copy of the placeholder views.
      LoadingStateOrderHistoryItemBinding binding_orderHistoryShimmerView2 = LoadingStateOrderHistoryItemBinding.bind(orderHistoryShimmerView2);

      id = R.id.orderHistoryShimmerView3;
      View orderHistoryShimmerView3 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryShimmerView3 == null) {
        break missingId;
      }
      LoadingStateOrderHistoryItemBinding binding_orderHistoryShimmerView3 = LoadingStateOrderHistoryItemBinding.bind(orderHistoryShimmerView3);

      id = R.id.orderHistoryShimmerView4;
      View orderHistoryShimmerView4 = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryShimmerView4 == null) {
        break missingId;
      }
      LoadingStateOrderHistoryItemBinding binding_orderHistoryShimmerView4 = LoadingStateOrderHistoryItemBinding.bind(orderHistoryShimmerView4);

      id = R.id.progress_container;
      ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.shimmerContentContainer;
      ConstraintLayout shimmerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContentContainer == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.show_more_results_text_view;
      TextView showMoreResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreResultsTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root class fails
      // here with a ClassCastException.
      return new OrderHistoryListBinding((ConstraintLayout) rootView, contentContainer,
          emptyOrderHistoryListMessage, newOrderHistoryRecyclerView, binding_orderHistoryShimmerView1,
          binding_orderHistoryShimmerView2, binding_orderHistoryShimmerView3,
          binding_orderHistoryShimmerView4, progressContainer, shimmerContentContainer,
          shimmerLayout, showMoreResultsTextView);
    }
    // For example, if shimmerLayout is missing, the nine lookups before it succeed, the break
    // leaves id as R.id.shimmerLayout, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
