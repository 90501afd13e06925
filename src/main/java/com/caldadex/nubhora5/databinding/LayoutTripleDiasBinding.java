/*
 * Gives typed access to the views of layout_triple_dias: three LinearLayout groups and six text
 * views under a ConstraintLayout root. inflate builds the tree from that layout and hands its root
 * to bind. bind resolves the nine ids in a fixed order and stores the results in final fields of a
 * new holder. Any failed lookup leaves the labelled block and bind throws NullPointerException
 * naming that id, so a caller gets either every field non-null or no holder at all.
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

public final class LayoutTripleDiasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAsignado;

  @NonNull
  public final LinearLayout llConsumido;

  @NonNull
  public final LinearLayout llDisponible;

  @NonNull
  public final TextView tvAsignadoDias;

  @NonNull
  public final TextView tvConsumidoDias;

  @NonNull
  public final TextView tvDias;

  @NonNull
  public final TextView tvDisponibleDias;

  @NonNull
  public final TextView tvDisponibleHoras;

  @NonNull
  public final TextView tvHoras;

  /**
   * Private, so a holder can only come from bind, which has already checked each argument.
   */
  private LayoutTripleDiasBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAsignado, @NonNull LinearLayout llConsumido,
      @NonNull LinearLayout llDisponible, @NonNull TextView tvAsignadoDias,
      @NonNull TextView tvConsumidoDias, @NonNull TextView tvDias,
      @NonNull TextView tvDisponibleDias, @NonNull TextView tvDisponibleHoras,
      @NonNull TextView tvHoras) {
    this.rootView = rootView;
    this.llAsignado = llAsignado;
    this.llConsumido = llConsumido;
    this.llDisponible = llDisponible;
    this.tvAsignadoDias = tvAsignadoDias;
    this.tvConsumidoDias = tvConsumidoDias;
    this.tvDias = tvDias;
    this.tvDisponibleDias = tvDisponibleDias;
    this.tvDisponibleHoras = tvDisponibleHoras;
    this.tvHoras = tvHoras;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripleDiasBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripleDiasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, which bind needs; a parent only
    // lends its layout params.
    View root = inflater.inflate(R.layout.layout_triple_dias, parent, false);
    if (attachToParent) {
      // Throws NullPointerException here, before bind runs, if attachToParent is true but parent
      // is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripleDiasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // Lookups follow field order, containers first, then text views. Example: with llConsumido
      // and tvHoras both absent, the block is left at llConsumido, the later seven lookups never
      // run, and only llConsumido is reported.
      id = R.id.llAsignado;
      LinearLayout llAsignado = ViewBindings.findChildViewById(rootView, id);
      if (llAsignado == null) {
        break missingId;
      }

      id = R.id.llConsumido;
      LinearLayout llConsumido = ViewBindings.findChildViewById(rootView, id);
      if (llConsumido == null) {
        break missingId;
      }

      id = R.id.llDisponible;
      LinearLayout llDisponible = ViewBindings.findChildViewById(rootView, id);
      if (llDisponible == null) {
        break missingId;
      }

      id = R.id.tvAsignadoDias;
      TextView tvAsignadoDias = ViewBindings.findChildViewById(rootView, id);
      if (tvAsignadoDias == null) {
        break missingId;
      }

      id = R.id.tvConsumidoDias;
      TextView tvConsumidoDias = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumidoDias == null) {
        break missingId;
      }

      id = R.id.tvDias;
      TextView tvDias = ViewBindings.findChildViewById(rootView, id);
      if (tvDias == null) {
        break missingId;
      }

      id = R.id.tvDisponibleDias;
      TextView tvDisponibleDias = ViewBindings.findChildViewById(rootView, id);
      if (tvDisponibleDias == null) {
        break missingId;
      }

      id = R.id.tvDisponibleHoras;
      TextView tvDisponibleHoras = ViewBindings.findChildViewById(rootView, id);
      if (tvDisponibleHoras == null) {
        break missingId;
      }

      id = R.id.tvHoras;
      TextView tvHoras = ViewBindings.findChildViewById(rootView, id);
      if (tvHoras == null) {
        break missingId;
      }

      // Reached after all nine lookups succeed; the cast then throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutTripleDiasBinding((ConstraintLayout) rootView, llAsignado, llConsumido,
          llDisponible, tvAsignadoDias, tvConsumidoDias, tvDias, tvDisponibleDias,
          tvDisponibleHoras, tvHoras);
    }
    // getResourceName renders the recorded id as a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
