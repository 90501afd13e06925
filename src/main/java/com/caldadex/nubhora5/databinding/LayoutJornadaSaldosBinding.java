/*
 * Binds the layout_jornada_saldos view tree to typed fields: the ConstraintLayout root, a
 * CardView, two ImageViews and three text views. inflate creates the tree detached, optionally
 * adds it to the given parent, and passes the root to bind. bind must find all six children below
 * the root, in a fixed order, before the private constructor runs. Otherwise it throws
 * NullPointerException naming the first view it could not find.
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

public final class LayoutJornadaSaldosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgAbrir;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final TextView tvEstadoJornada;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvTiempo;

  private LayoutJornadaSaldosBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imgAbrir, @NonNull ImageView imgColor,
      @NonNull TextView tvEstadoJornada, @NonNull TextView tvJornada, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgAbrir = imgAbrir;
    this.imgColor = imgColor;
    this.tvEstadoJornada = tvEstadoJornada;
    this.tvJornada = tvJornada;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJornadaSaldosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJornadaSaldosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so inflate returns its own root, which bind needs. A
    // parent passed in only provides layout parameters.
    View root = inflater.inflate(R.layout.layout_jornada_saldos, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJornadaSaldosBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups go cardView, imgAbrir, imgColor, tvEstadoJornada, tvJornada, tvTiempo. If imgColor
    // is missing, the first two were found, the message names imgColor, and the last three are not
    // searched.
    missingId: {
      id = R.id.cardView;
      // Because the result is assigned to a CardView variable, a view with this id of another type
      // fails with ClassCastException instead.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgAbrir;
      ImageView imgAbrir = ViewBindings.findChildViewById(rootView, id);
      if (imgAbrir == null) {
        break missingId;
      }

      id = R.id.imgColor;
      ImageView imgColor = ViewBindings.findChildViewById(rootView, id);
      if (imgColor == null) {
        break missingId;
      }

      id = R.id.tvEstadoJornada;
      TextView tvEstadoJornada = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoJornada == null) {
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

      // The root cast throws ClassCastException if the view given to bind is not a
      // ConstraintLayout.
      return new LayoutJornadaSaldosBinding((ConstraintLayout) rootView, cardView, imgAbrir,
          imgColor, tvEstadoJornada, tvJornada, tvTiempo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
