/*
 * Exposes the layout_jornada_centro view tree through typed final fields: the ConstraintLayout
 * root, an ImageView and three text views. Both inflate overloads delegate to bind after creating
 * the tree. bind finds each required child in turn before building the instance, so a missing view
 * surfaces at bind time rather than later as a null field.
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

public final class LayoutJornadaCentroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final TextView tvCentro;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvTiempo;

  private LayoutJornadaCentroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgColor, @NonNull TextView tvCentro, @NonNull TextView tvJornada,
      @NonNull TextView tvTiempo) {
    this.rootView = rootView;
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
  public static LayoutJornadaCentroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJornadaCentroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. The optional parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_jornada_centro, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJornadaCentroBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Four lookups run imgColor, tvCentro, tvJornada, tvTiempo and stop at the first null. For a
    // missing tvJornada the exception names tvJornada and tvTiempo is skipped.
    missingId: {
      id = R.id.imgColor;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.tvCentro;
      // A view with this id that is not a TextView causes ClassCastException at this assignment
      // rather than the missing-view exception.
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

      return new LayoutJornadaCentroBinding((ConstraintLayout) rootView, imgColor, tvCentro,
          tvJornada, tvTiempo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
