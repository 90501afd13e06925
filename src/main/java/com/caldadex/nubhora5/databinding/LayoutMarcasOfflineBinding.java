/*
 * Binds layout_marcas_offline, which has the same separator, two LinearLayouts and hour and
 * incidence TextViews as layout_marcas, plus tvFecha and tvIncidenciaFecha. All nine children are
 * required. inflate creates the tree and hands its root to bind. bind checks each ID in turn and
 * either builds the holder with all nine views or throws a NullPointerException naming the first
 * missing one. Callers that already hold an inflated view can call bind directly.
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

public final class LayoutMarcasOfflineBinding implements ViewBinding {
  /**
   * Outer ConstraintLayout returned by getRoot; it is the view that bind searches.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so this lookup accepts any view class. The other fields need the matching
   * widget class, or their assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final View linea;

  @NonNull
  public final LinearLayout llInferior;

  @NonNull
  public final LinearLayout llSuperior;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvHoraEntrada;

  @NonNull
  public final TextView tvHoraSalida;

  @NonNull
  public final TextView tvIncidenciaEntrada;

  @NonNull
  public final TextView tvIncidenciaFecha;

  @NonNull
  public final TextView tvIncidenciaSalida;

  private LayoutMarcasOfflineBinding(@NonNull ConstraintLayout rootView, @NonNull View linea,
      @NonNull LinearLayout llInferior, @NonNull LinearLayout llSuperior, @NonNull TextView tvFecha,
      @NonNull TextView tvHoraEntrada, @NonNull TextView tvHoraSalida,
      @NonNull TextView tvIncidenciaEntrada, @NonNull TextView tvIncidenciaFecha,
      @NonNull TextView tvIncidenciaSalida) {
    this.rootView = rootView;
    this.linea = linea;
    this.llInferior = llInferior;
    this.llSuperior = llSuperior;
    this.tvFecha = tvFecha;
    this.tvHoraEntrada = tvHoraEntrada;
    this.tvHoraSalida = tvHoraSalida;
    this.tvIncidenciaEntrada = tvIncidenciaEntrada;
    this.tvIncidenciaFecha = tvIncidenciaFecha;
    this.tvIncidenciaSalida = tvIncidenciaSalida;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarcasOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarcasOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build params for it while still
    // returning the layout root, which bind needs. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_marcas_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarcasOfflineBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The nine lookups share id, and a break leaves it on the first failure. For example, with
      // tvFecha missing, the first three lookups succeed and the exception names tvFecha.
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

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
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

      id = R.id.tvIncidenciaFecha;
      TextView tvIncidenciaFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidenciaFecha == null) {
        break missingId;
      }

      id = R.id.tvIncidenciaSalida;
      TextView tvIncidenciaSalida = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidenciaSalida == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded, so all constructor arguments are non-null.
      return new LayoutMarcasOfflineBinding((ConstraintLayout) rootView, linea, llInferior,
          llSuperior, tvFecha, tvHoraEntrada, tvHoraSalida, tvIncidenciaEntrada, tvIncidenciaFecha,
          tvIncidenciaSalida);
    }
    // The break lands here. The resource name makes the message readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
