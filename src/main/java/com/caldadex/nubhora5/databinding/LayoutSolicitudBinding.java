/*
 * Gives typed access to the eight required views of layout_solicitud. Either inflate overload
 * builds the tree and passes the root to bind. bind finds each child by ID in a fixed order and
 * either builds the binding or throws on the first one missing. Every field is final and non-null
 * once construction succeeds, so callers can use them without null checks. getRoot returns the
 * root that was bound.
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

public final class LayoutSolicitudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPrincipal;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView imageViewBorrar;

  @NonNull
  public final ImageView imgLateral;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvSolicitud;

  @NonNull
  public final TextView tvTiempo;

  @NonNull
  public final ConstraintLayout viewBackground;

  private LayoutSolicitudBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPrincipal, @NonNull CardView cv,
      @NonNull ImageView imageViewBorrar, @NonNull ImageView imgLateral, @NonNull TextView tvFecha,
      @NonNull TextView tvSolicitud, @NonNull TextView tvTiempo,
      @NonNull ConstraintLayout viewBackground) {
    this.rootView = rootView;
    this.clPrincipal = clPrincipal;
    this.cv = cv;
    this.imageViewBorrar = imageViewBorrar;
    this.imgLateral = imgLateral;
    this.tvFecha = tvFecha;
    this.tvSolicitud = tvSolicitud;
    this.tvTiempo = tvTiempo;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSolicitudBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching. The root's layout_
    // attributes are then not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSolicitudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. This keeps the returned root equal to the
    // layout's top view, which bind requires. The addView below does the attaching by hand, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_solicitud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSolicitudBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup and each miss breaks out of the labeled block. After
    // the block, id still names the first view that failed. A later view that is also missing goes
    // unreported until the earlier one exists.
    int id;
    missingId: {
      id = R.id.clPrincipal;
      ConstraintLayout clPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (clPrincipal == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.imageViewBorrar;
      ImageView imageViewBorrar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBorrar == null) {
        break missingId;
      }

      id = R.id.imgLateral;
      ImageView imgLateral = ViewBindings.findChildViewById(rootView, id);
      if (imgLateral == null) {
        break missingId;
      }

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      id = R.id.tvSolicitud;
      TextView tvSolicitud = ViewBindings.findChildViewById(rootView, id);
      if (tvSolicitud == null) {
        break missingId;
      }

      id = R.id.tvTiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      // The resource ID is view_background while the Java field is viewBackground. A search for
      // one spelling will not find the other.
      id = R.id.view_background;
      ConstraintLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root. It runs only after all eight lookups succeed, so a
      // wrong root type shows up as ClassCastException, not as the missing-view error.
      return new LayoutSolicitudBinding((ConstraintLayout) rootView, clPrincipal, cv,
          imageViewBorrar, imgLateral, tvFecha, tvSolicitud, tvTiempo, viewBackground);
    }
    // id still holds the failed lookup. For example, a missing tvFecha gives "Missing required
    // view with ID: com.caldadex.nubhora5:id/tvFecha".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
