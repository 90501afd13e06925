/*
 * Maps the layout_jornada_calendario_centro view tree onto typed fields: the ConstraintLayout
 * root, a nested ConstraintLayout, an ImageView and three text views. inflate builds the tree
 * detached, attaches it on request and calls bind. bind searches for the five children below the
 * root in a fixed order. It calls the private constructor only when every one was found, and
 * otherwise throws NullPointerException carrying the missing view's resource name.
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

public final class LayoutJornadaCalendarioCentroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final TextView tvCentro;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvTiempo;

  private LayoutJornadaCalendarioCentroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ImageView imgColor,
      @NonNull TextView tvCentro, @NonNull TextView tvJornada, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.imgColor = imgColor;
    this.tvCentro = tvCentro;
    this.tvJornada = tvJornada;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJornadaCalendarioCentroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJornadaCalendarioCentroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes the call return the layout root. With attach set to true it would
    // return the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.layout_jornada_calendario_centro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJornadaCalendarioCentroBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // The order is constraintLayout2, imgColor, tvCentro, tvJornada, tvTiempo. If tvCentro is
    // absent, the first two succeed, the message names tvCentro and the last two are never
    // searched.
    missingId: {
      id = R.id.constraintLayout2;
      // constraintLayout2 is a second ConstraintLayout found among the root's descendants,
      // separate from the root itself.
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.imgColor;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.tvCentro;
      TextView tvCentro = ViewBindings.findChildViewById(rootView, id);
      if (tvCentro == null) {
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

      // Casting the root fails with ClassCastException if bind receives a view that is not a
      // ConstraintLayout.
      return new LayoutJornadaCalendarioCentroBinding((ConstraintLayout) rootView, constraintLayout2,
          imgColor, tvCentro, tvJornada, tvTiempo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
