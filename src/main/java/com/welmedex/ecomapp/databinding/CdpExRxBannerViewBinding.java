/*
 * Gives typed access to an image and a text view from the cdp_ex_rx_banner_view layout, whose root
 * must be a RelativeLayout. The inflate methods create the tree, add it to a parent only when
 * asked, and hand its root to bind. bind finds both views by id and throws, naming the first one
 * missing.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class CdpExRxBannerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView1;

  private CdpExRxBannerViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdpExRxBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent; the caller is responsible for placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdpExRxBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off so the result is the layout's own root. Passing parent still lets the
    // inflater make layout params that match it.
    View root = inflater.inflate(R.layout.cdp_ex_rx_banner_view, parent, false);
    // parent must be non-null when this flag is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdpExRxBannerViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The image is checked before the text, so when both are missing only image_view is reported.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted layouts, this cast expects a RelativeLayout root and throws
      // ClassCastException otherwise.
      return new CdpExRxBannerViewBinding((RelativeLayout) rootView, imageView, textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
