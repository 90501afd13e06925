/*
 * Binds the layout_avisos layout. It exposes a CardView, an ImageView and a TextView found under a
 * ConstraintLayout root. Both inflate overloads pass the inflated root to bind, which checks the
 * three ids in order. bind returns an instance only when all three exist, and otherwise throws
 * naming the first missing id.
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

public final class LayoutAvisosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAvisos;

  @NonNull
  public final ImageView imgAviso;

  @NonNull
  public final TextView txtNumeroAvisos;

  /**
   * Private, so bind is the only way in; it passes only views that were found.
   */
  private LayoutAvisosBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAvisos,
      @NonNull ImageView imgAviso, @NonNull TextView txtNumeroAvisos) {
    this.rootView = rootView;
    this.cvAvisos = cvAvisos;
    this.imgAviso = imgAviso;
    this.txtNumeroAvisos = txtNumeroAvisos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvisosBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvisosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the explicit addView below attaches instead. With a null
    // parent and attachToParent true, that addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_avisos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvisosBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The order is cvAvisos, imgAviso, txtNumeroAvisos. The first one missing ends the block with
    // id set to it.
    missingId: {
      id = R.id.cvAvisos;
      CardView cvAvisos = ViewBindings.findChildViewById(rootView, id);
      if (cvAvisos == null) {
        break missingId;
      }

      id = R.id.imgAviso;
      ImageView imgAviso = ViewBindings.findChildViewById(rootView, id);
      if (imgAviso == null) {
        break missingId;
      }

      id = R.id.txtNumeroAvisos;
      TextView txtNumeroAvisos = ViewBindings.findChildViewById(rootView, id);
      if (txtNumeroAvisos == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new LayoutAvisosBinding((ConstraintLayout) rootView, cvAvisos, imgAviso,
          txtNumeroAvisos);
    }
    // Example: if imgAviso is missing, cvAvisos has passed and txtNumeroAvisos is never checked.
    // id holds R.id.imgAviso, and the message ends with its name in package:id/imgAviso form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
