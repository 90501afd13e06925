/*
 * Binds the two required children of the layout_fecha layout, a LinearLayout and a TextView, to
 * final fields. inflate builds the tree and always passes it to bind. bind checks both ids before
 * constructing the binding and throws with the missing id's resource name otherwise.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutFechaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMarcajes;

  @NonNull
  public final TextView tvFecha;

  private LayoutFechaBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llMarcajes,
      @NonNull TextView tvFecha) {
    this.rootView = rootView;
    this.llMarcajes = llMarcajes;
    this.tvFecha = tvFecha;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFechaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFechaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is added to parent only through addView below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fecha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFechaBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it.
    int id;
    missingId: {
      // llMarcajes is checked before tvFecha, so if both are absent the message names llMarcajes.
      id = R.id.llMarcajes;
      LinearLayout llMarcajes = ViewBindings.findChildViewById(rootView, id);
      if (llMarcajes == null) {
        break missingId;
      }

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown after both children were found.
      return new LayoutFechaBinding((ConstraintLayout) rootView, llMarcajes, tvFecha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
