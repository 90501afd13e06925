/*
 * Gives typed access to layout_texto, whose only required child is tvSimple. inflate builds the
 * tree and passes the root to bind, which finds tvSimple or throws with its resource name.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutTextoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSimple;

  private LayoutTextoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSimple) {
    this.rootView = rootView;
    this.tvSimple = tvSimple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; bind needs the layout's own root. attachToParent true needs
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.layout_texto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextoBinding bind(@NonNull View rootView) {
    // With a single lookup, the only possible error names tvSimple, as
    // "com.caldadex.nubhora5:id/tvSimple".
    int id;
    missingId: {
      id = R.id.tvSimple;
      TextView tvSimple = ViewBindings.findChildViewById(rootView, id);
      if (tvSimple == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new LayoutTextoBinding((ConstraintLayout) rootView, tvSimple);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
