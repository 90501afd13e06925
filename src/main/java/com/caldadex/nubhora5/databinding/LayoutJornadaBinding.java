/*
 * Provides typed references into the layout_jornada view tree: the ConstraintLayout root, an
 * ImageView and two text views. The inflate overloads only create the tree and defer to bind. bind
 * checks each required child in turn and constructs the instance, so code that already has the
 * inflated view can call bind directly and get the same result.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutJornadaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvTiempo;

  private LayoutJornadaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgColor,
      @NonNull TextView tvJornada, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.imgColor = imgColor;
    this.tvJornada = tvJornada;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJornadaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJornadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // bind depends on receiving that root.
    View root = inflater.inflate(R.layout.layout_jornada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJornadaBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups go imgColor, tvJornada, tvTiempo. Whichever is absent first is the one named in the
    // exception, and the rest are skipped.
    missingId: {
      id = R.id.imgColor;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.tvJornada;
      TextView tvJornada = ViewBindings.findChildViewById(rootView, id);
      if (tvJornada == null) {
        break missingId;
      }

      id = R.id.tvTiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top view is a ConstraintLayout. Otherwise
      // ClassCastException is thrown after the child lookups pass.
      return new LayoutJornadaBinding((ConstraintLayout) rootView, imgColor, tvJornada, tvTiempo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
