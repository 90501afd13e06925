/*
 * Binds the layout_jornada2 view tree to typed fields: the ConstraintLayout root, a CardView, an
 * ImageView and three text views. inflate creates the tree detached, optionally adds it to the
 * given parent, then hands it to bind. bind must find all five children under the root before the
 * private constructor runs, so a constructed instance never carries a null view.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutJornada2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvIncidencia;

  @NonNull
  public final TextView tvTiempo;

  private LayoutJornada2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imgColor, @NonNull TextView tvFecha, @NonNull TextView tvIncidencia,
      @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgColor = imgColor;
    this.tvFecha = tvFecha;
    this.tvIncidencia = tvIncidencia;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJornada2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJornada2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from returning the parent instead of the layout root. Attaching
    // is done by hand so bind always gets the root.
    View root = inflater.inflate(R.layout.layout_jornada2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJornada2Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Five lookups run in field order and stop at the first null. If tvFecha is missing, cardView
    // and imgColor were already found, the exception names tvFecha, and tvIncidencia and tvTiempo
    // are not checked.
    missingId: {
      id = R.id.cardView;
      // The result is typed by the variable, so a view with this id that is not a CardView fails
      // with ClassCastException instead of the missing-view message.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgColor;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tvIncidencia;
      TextView tvIncidencia = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidencia == null) {
        break missingId;
      }

      id = R.id.tvTiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      return new LayoutJornada2Binding((ConstraintLayout) rootView, cardView, imgColor, tvFecha,
          tvIncidencia, tvTiempo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
