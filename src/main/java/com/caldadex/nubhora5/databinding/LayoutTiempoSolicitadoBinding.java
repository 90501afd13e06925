/*
 * Binds the two text views of layout_tiempo_solicitado and its ConstraintLayout root. Both inflate
 * overloads end in bind, which finds tvSolicitado and then tvTiempo. It returns a holder only when
 * both exist; otherwise it throws NullPointerException naming the missing id.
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

public final class LayoutTiempoSolicitadoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvSolicitado;

  @NonNull
  public final TextView tvTiempo;

  private LayoutTiempoSolicitadoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvSolicitado, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.tvSolicitado = tvSolicitado;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTiempoSolicitadoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTiempoSolicitadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tiempo_solicitado, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating; parent must be non-null here or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTiempoSolicitadoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.tvSolicitado;
      TextView tvSolicitado = ViewBindings.findChildViewById(rootView, id);
      if (tvSolicitado == null) {
        break missingId;
      }

      // Reached only if tvSolicitado was found; if tvTiempo is then absent, id holds R.id.tvTiempo
      // and the message names it.
      id = R.id.tvTiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a root that is not a ConstraintLayout gives
      // ClassCastException rather than the missing-view message.
      return new LayoutTiempoSolicitadoBinding((ConstraintLayout) rootView, tvSolicitado, tvTiempo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
