/*
 * Gives typed access to the five required views of layout_temporizador_teletrabajo. It has the
 * same children as layout_temporizador plus imgTeletrabajo. inflate builds the tree and passes the
 * root to bind. bind finds each child by ID, stops at the first absent one and builds the instance
 * from the rest. All references are final and tied to the single tree that getRoot returns.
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

public final class LayoutTemporizadorTeletrabajoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as plain View rather than a button type, so only View members are available without a
   * cast.
   */
  @NonNull
  public final View btnGuardar;

  @NonNull
  public final ImageView imgTeletrabajo;

  @NonNull
  public final TextView tvES;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvTiempo;

  private LayoutTemporizadorTeletrabajoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnGuardar, @NonNull ImageView imgTeletrabajo, @NonNull TextView tvES,
      @NonNull TextView tvJornada, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.imgTeletrabajo = imgTeletrabajo;
    this.tvES = tvES;
    this.tvJornada = tvJornada;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemporizadorTeletrabajoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemporizadorTeletrabajoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root that bind
    // expects. Attaching is done by hand below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_temporizador_teletrabajo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemporizadorTeletrabajoBinding bind(@NonNull View rootView) {
    // Each ID is stored in id before its lookup so that a break leaves the failing ID behind.
    // Views after the first miss are never checked.
    int id;
    missingId: {
      id = R.id.btnGuardar;
      View btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.imgTeletrabajo;
      ImageView imgTeletrabajo = ViewBindings.findChildViewById(rootView, id);
      if (imgTeletrabajo == null) {
        break missingId;
      }

      id = R.id.tvES;
      TextView tvES = ViewBindings.findChildViewById(rootView, id);
      if (tvES == null) {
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

      // The cast to ConstraintLayout runs only after all five lookups pass, so it fails with
      // ClassCastException if the root is some other type.
      return new LayoutTemporizadorTeletrabajoBinding((ConstraintLayout) rootView, btnGuardar,
          imgTeletrabajo, tvES, tvJornada, tvTiempo);
    }
    // Example: if imgTeletrabajo is absent, the message ends in
    // "com.caldadex.nubhora5:id/imgTeletrabajo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
