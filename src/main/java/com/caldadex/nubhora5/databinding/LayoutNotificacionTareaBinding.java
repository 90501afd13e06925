/*
 * Binds layout_notificacion_tarea: an inner ConstraintLayout, two ImageViews and three TextViews
 * under a ConstraintLayout root. inflate builds the tree, optionally adds it to a parent and
 * passes the layout root to bind. bind requires every child and reports the first absent one
 * through a NullPointerException. getRoot hands the outer layout back for placement.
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

public final class LayoutNotificacionTareaBinding implements ViewBinding {
  /**
   * The root that bind casts to ConstraintLayout; getRoot returns it for placement in a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPrincipal;

  @NonNull
  public final ImageView imgAdjunto;

  @NonNull
  public final ImageView imgLateral;

  @NonNull
  public final TextView tvComentario;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvSolicitud;

  private LayoutNotificacionTareaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPrincipal, @NonNull ImageView imgAdjunto,
      @NonNull ImageView imgLateral, @NonNull TextView tvComentario, @NonNull TextView tvDescripcion,
      @NonNull TextView tvSolicitud) {
    this.rootView = rootView;
    this.clPrincipal = clPrincipal;
    this.imgAdjunto = imgAdjunto;
    this.imgLateral = imgLateral;
    this.tvComentario = tvComentario;
    this.tvDescripcion = tvDescripcion;
    this.tvSolicitud = tvSolicitud;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificacionTareaBinding inflate(@NonNull LayoutInflater inflater) {
    // Two-argument defaults: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificacionTareaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately so that the returned view is always the layout root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_notificacion_tarea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificacionTareaBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Each lookup assigns id first and breaks on null, so the order here decides which ID the
      // error names. For example, if both imgAdjunto and tvComentario are missing, only imgAdjunto
      // is reported.
      id = R.id.clPrincipal;
      ConstraintLayout clPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (clPrincipal == null) {
        break missingId;
      }

      id = R.id.imgAdjunto;
      ImageView imgAdjunto = ViewBindings.findChildViewById(rootView, id);
      if (imgAdjunto == null) {
        break missingId;
      }

      id = R.id.imgLateral;
      ImageView imgLateral = ViewBindings.findChildViewById(rootView, id);
      if (imgLateral == null) {
        break missingId;
      }

      id = R.id.tvComentario;
      TextView tvComentario = ViewBindings.findChildViewById(rootView, id);
      if (tvComentario == null) {
        break missingId;
      }

      id = R.id.tvDescripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
        break missingId;
      }

      id = R.id.tvSolicitud;
      TextView tvSolicitud = ViewBindings.findChildViewById(rootView, id);
      if (tvSolicitud == null) {
        break missingId;
      }

      // All six lookups have succeeded. A root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      return new LayoutNotificacionTareaBinding((ConstraintLayout) rootView, clPrincipal, imgAdjunto,
          imgLateral, tvComentario, tvDescripcion, tvSolicitud);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
