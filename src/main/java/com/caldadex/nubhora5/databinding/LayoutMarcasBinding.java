/*
 * Binds layout_marcas, exposing a separator View, two LinearLayouts and four TextViews under a
 * ConstraintLayout root. All seven children are required. bind looks them up one after another and
 * returns a binding only when every lookup succeeds; otherwise it throws a NullPointerException
 * naming the first missing ID. The fields are public and final, so callers read and update the
 * views directly but cannot swap them for other views.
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

public final class LayoutMarcasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup. For the typed fields, a
   * view of the wrong class under the ID fails with a ClassCastException at its assignment in
   * bind.
   */
  @NonNull
  public final View linea;

  @NonNull
  public final LinearLayout llInferior;

  @NonNull
  public final LinearLayout llSuperior;

  @NonNull
  public final TextView tvHoraEntrada;

  @NonNull
  public final TextView tvHoraSalida;

  @NonNull
  public final TextView tvIncidenciaEntrada;

  @NonNull
  public final TextView tvIncidenciaSalida;

  private LayoutMarcasBinding(@NonNull ConstraintLayout rootView, @NonNull View linea,
      @NonNull LinearLayout llInferior, @NonNull LinearLayout llSuperior,
      @NonNull TextView tvHoraEntrada, @NonNull TextView tvHoraSalida,
      @NonNull TextView tvIncidenciaEntrada, @NonNull TextView tvIncidenciaSalida) {
    this.rootView = rootView;
    this.linea = linea;
    this.llInferior = llInferior;
    this.llSuperior = llSuperior;
    this.tvHoraEntrada = tvHoraEntrada;
    this.tvHoraSalida = tvHoraSalida;
    this.tvIncidenciaEntrada = tvIncidenciaEntrada;
    this.tvIncidenciaSalida = tvIncidenciaSalida;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarcasBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarcasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params here; adding is done explicitly below. That step
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_marcas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarcasBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup, so when a break leaves the block it holds the ID of the
      // view that was not found. For example, with llSuperior absent, linea and llInferior succeed
      // and the message names llSuperior.
      id = R.id.linea;
      View linea = ViewBindings.findChildViewById(rootView, id);
      if (linea == null) {
        break missingId;
      }

      id = R.id.llInferior;
      LinearLayout llInferior = ViewBindings.findChildViewById(rootView, id);
      if (llInferior == null) {
        break missingId;
      }

      id = R.id.llSuperior;
      LinearLayout llSuperior = ViewBindings.findChildViewById(rootView, id);
      if (llSuperior == null) {
        break missingId;
      }

      id = R.id.tvHoraEntrada;
      TextView tvHoraEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvHoraEntrada == null) {
        break missingId;
      }

      id = R.id.tvHoraSalida;
      TextView tvHoraSalida = ViewBindings.findChildViewById(rootView, id);
      if (tvHoraSalida == null) {
        break missingId;
      }

      id = R.id.tvIncidenciaEntrada;
      TextView tvIncidenciaEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidenciaEntrada == null) {
        break missingId;
      }

      id = R.id.tvIncidenciaSalida;
      TextView tvIncidenciaSalida = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidenciaSalida == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast needs the root to be a
      // ConstraintLayout.
      return new LayoutMarcasBinding((ConstraintLayout) rootView, linea, llInferior, llSuperior,
          tvHoraEntrada, tvHoraSalida, tvIncidenciaEntrada, tvIncidenciaSalida);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
