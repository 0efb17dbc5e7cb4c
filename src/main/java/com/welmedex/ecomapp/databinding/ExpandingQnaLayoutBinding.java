/*
 * Binds the expanding_qna_layout, whose root is a CardView, to typed fields for a question
 * container and two text views. inflate creates the card and passes it to bind. bind uses the card
 * itself for both rootView and expandingQnaLayout and looks up the three other children by id. A
 * missing child ends bind with a NullPointerException naming its id.
 */
package com.welmedex.ecomapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmedex.ecomapp.R;

public final class ExpandingQnaLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Always the same object as rootView, since bind fills both from the one root view.
   */
  @NonNull
  public final CardView expandingQnaLayout;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private ExpandingQnaLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView expandingQnaLayout, @NonNull LinearLayout questionContainer,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.expandingQnaLayout = expandingQnaLayout;
    this.questionContainer = questionContainer;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandingQnaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching, when requested, is done with addView after inflation, so the binding always wraps
   * the card root.
   */
  @NonNull
  public static ExpandingQnaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expanding_qna_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandingQnaLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The card is the root itself, so it is taken by casting rather than searched for among
      // children. This cast runs before any id is assigned, so a non-CardView root throws
      // ClassCastException and never reaches the missing-view message.
      CardView expandingQnaLayout = (CardView) rootView;

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      // Checked after question_container, so if both are absent the message names
      // question_container.
      id = R.id.text_view1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as expandingQnaLayout.
      return new ExpandingQnaLayoutBinding((CardView) rootView, expandingQnaLayout,
          questionContainer, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
