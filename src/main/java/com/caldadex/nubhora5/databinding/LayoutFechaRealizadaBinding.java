/*
 * Binds the layout_fecha_realizada layout's four required children, one LinearLayout and three
 * TextViews, to final fields. Either inflate overload creates the tree from that resource and
 * calls bind. bind searches for each id in order and constructs the binding only when all four
 * exist. On the first miss it stops and throws a NullPointerException carrying that id's resource
 * name.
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

public final class LayoutFechaRealizadaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llInicio;

  @NonNull
  public final TextView tvFecha1;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvHoraInicio;

  /**
   * Private, so every instance comes from bind after all four lookups have succeeded; no values
   * are checked or copied here.
   */
  private LayoutFechaRealizadaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llInicio, @NonNull TextView tvFecha1, @NonNull TextView tvHora,
      @NonNull TextView tvHoraInicio) {
    this.rootView = rootView;
    this.llInicio = llInicio;
    this.tvFecha1 = tvFecha1;
    this.tvHora = tvHora;
    this.tvHoraInicio = tvHoraInicio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFechaRealizadaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFechaRealizadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false; attaching, if requested, is done by the addView that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fecha_realizada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFechaRealizadaBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it.
    int id;
    missingId: {
      // The checks run llInicio, tvFecha1, tvHora, tvHoraInicio. If tvFecha1 and tvHoraInicio are
      // both absent, the reported id is tvFecha1.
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

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvHoraInicio;
      TextView tvHoraInicio = ViewBindings.findChildViewById(rootView, id);
      if (tvHoraInicio == null) {
        break missingId;
      }

      // This cast succeeds only when the layout's top element is a ConstraintLayout, which getRoot
      // then returns unchanged.
      return new LayoutFechaRealizadaBinding((ConstraintLayout) rootView, llInicio, tvFecha1,
          tvHora, tvHoraInicio);
    }
    // getResourceName maps the stored int id to a package:type/entry name, so the failure message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
