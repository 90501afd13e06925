/*
 * Binds layout_notificacion, exposing an inner ConstraintLayout, an ImageView and four TextViews
 * beneath the outer ConstraintLayout root. The inflate overloads produce the view tree and call
 * bind. bind resolves the six children by ID and builds the holder only when all are present;
 * otherwise it throws a NullPointerException naming the first missing ID. getRoot returns the
 * outer layout for adding to a container.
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

public final class LayoutNotificacionBinding implements ViewBinding {
  /**
   * Distinct from clPrincipal: this is the root passed to bind, while clPrincipal is a child found
   * beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPrincipal;

  @NonNull
  public final ImageView imgLateral;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvSolicitud;

  private LayoutNotificacionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPrincipal, @NonNull ImageView imgLateral,
      @NonNull TextView tvDescripcion, @NonNull TextView tvFecha, @NonNull TextView tvHora,
      @NonNull TextView tvSolicitud) {
    this.rootView = rootView;
    this.clPrincipal = clPrincipal;
    this.imgLateral = imgLateral;
    this.tvDescripcion = tvDescripcion;
    this.tvFecha = tvFecha;
    this.tvHora = tvHora;
    this.tvSolicitud = tvSolicitud;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the caller attaches getRoot itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not told to attach, so it returns the layout root that bind expects. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_notificacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificacionBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches beneath rootView, so clPrincipal must be a descendant with this
      // ID, not the root itself.
      id = R.id.clPrincipal;
      ConstraintLayout clPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (clPrincipal == null) {
        break missingId;
      }

      id = R.id.imgLateral;
      ImageView imgLateral = ViewBindings.findChildViewById(rootView, id);
      if (imgLateral == null) {
        break missingId;
      }

      id = R.id.tvDescripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
        break missingId;
      }

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvSolicitud;
      TextView tvSolicitud = ViewBindings.findChildViewById(rootView, id);
      if (tvSolicitud == null) {
        break missingId;
      }

      return new LayoutNotificacionBinding((ConstraintLayout) rootView, clPrincipal, imgLateral,
          tvDescripcion, tvFecha, tvHora, tvSolicitud);
    }
    // Entered only after a break, with id set to the lookup that failed. For example, id is tvHora
    // when the first four views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
