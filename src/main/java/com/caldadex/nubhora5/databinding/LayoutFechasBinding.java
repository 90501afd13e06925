/*
 * Binds the eight required children of the layout_fechas layout, two LinearLayouts and six
 * TextViews, to final fields. The inflate overloads build the tree from that resource and hand it
 * to bind. bind can also be given an already inflated root, and it checks every id in a fixed
 * order. A binding is returned only when all are present; otherwise the first absent id is
 * reported by resource name in a NullPointerException.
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

public final class LayoutFechasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llFin;

  @NonNull
  public final LinearLayout llInicio;

  @NonNull
  public final TextView tvFecha1;

  @NonNull
  public final TextView tvFecha2;

  @NonNull
  public final TextView tvFechaFin;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvHoraFin;

  @NonNull
  public final TextView tvHoraInicio;

  /**
   * Reached only from bind after each of the eight lookups has returned a view; the arguments are
   * stored as they are.
   */
  private LayoutFechasBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llFin,
      @NonNull LinearLayout llInicio, @NonNull TextView tvFecha1, @NonNull TextView tvFecha2,
      @NonNull TextView tvFechaFin, @NonNull TextView tvHora, @NonNull TextView tvHoraFin,
      @NonNull TextView tvHoraInicio) {
    this.rootView = rootView;
    this.llFin = llFin;
    this.llInicio = llInicio;
    this.tvFecha1 = tvFecha1;
    this.tvFecha2 = tvFecha2;
    this.tvFechaFin = tvFechaFin;
    this.tvHora = tvHora;
    this.tvHoraFin = tvHoraFin;
    this.tvHoraInicio = tvHoraInicio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFechasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFechasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching; the parent, when present, supplies layout params,
    // and the addView below attaches it only if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fechas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFechasBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it.
    int id;
    missingId: {
      // Lookups run llFin, llInicio, tvFecha1, tvFecha2, tvFechaFin, tvHora, tvHoraFin,
      // tvHoraInicio. If, for example, tvFechaFin and tvHoraFin are both missing, tvFechaFin is
      // the one reported.
      id = R.id.llFin;
      LinearLayout llFin = ViewBindings.findChildViewById(rootView, id);
      if (llFin == null) {
        break missingId;
      }

      id = R.id.llInicio;
      LinearLayout llInicio = ViewBindings.findChildViewById(rootView, id);
      if (llInicio == null) {
        break missingId;
      }

      id = R.id.tvFecha1;
      TextView tvFecha1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha1 == null) {
        break missingId;
      }

      id = R.id.tvFecha2;
      TextView tvFecha2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha2 == null) {
        break missingId;
      }

      id = R.id.tvFechaFin;
      TextView tvFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaFin == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvHoraFin;
      TextView tvHoraFin = ViewBindings.findChildViewById(rootView, id);
      if (tvHoraFin == null) {
        break missingId;
      }

      id = R.id.tvHoraInicio;
      TextView tvHoraInicio = ViewBindings.findChildViewById(rootView, id);
      if (tvHoraInicio == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one; a different
      // root type throws ClassCastException here.
      return new LayoutFechasBinding((ConstraintLayout) rootView, llFin, llInicio, tvFecha1,
          tvFecha2, tvFechaFin, tvHora, tvHoraFin, tvHoraInicio);
    }
    // The id left by the failed step is turned into a package:type/entry string by
    // getResourceName, so the message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
