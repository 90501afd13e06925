/*
 * Holds direct references to the card, the two ImageViews and the three TextViews of
 * layout_jornada_solicitud, so callers can reach them without repeated lookups. Both inflate
 * overloads end in bind. bind looks up each required child by ID in a fixed order and builds the
 * holder only if all six are found; otherwise it throws a NullPointerException naming the first
 * missing resource. getRoot returns the outer ConstraintLayout, which callers place in a parent.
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

public final class LayoutJornadaSolicitudBinding implements ViewBinding {
  /**
   * Outer view of the inflated layout. bind casts the root it is given to ConstraintLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvJornada;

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

  private LayoutJornadaSolicitudBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvJornada, @NonNull ImageView imgAbrir, @NonNull ImageView imgColor,
      @NonNull TextView tvEstadoJornada, @NonNull TextView tvJornada, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.cvJornada = cvJornada;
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
  public static LayoutJornadaSolicitudBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJornadaSolicitudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // left to the next step. When attachToParent is true, parent must be non-null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.layout_jornada_solicitud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJornadaSolicitudBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each step stores its ID in id before the lookup, so a break leaves id on exactly the view
      // that was missing. For example, if imgColor is absent, cvJornada and imgAbrir pass and the
      // error names imgColor.
      id = R.id.cvJornada;
      CardView cvJornada = ViewBindings.findChildViewById(rootView, id);
      if (cvJornada == null) {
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

      return new LayoutJornadaSolicitudBinding((ConstraintLayout) rootView, cvJornada, imgAbrir,
          imgColor, tvEstadoJornada, tvJornada, tvTiempo);
    }
    // Reached only through a break; turns the numeric ID into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
