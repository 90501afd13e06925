/*
 * Binds layout_marcajes, giving typed access to a card, an ImageView and a RecyclerView under a
 * ConstraintLayout root. Callers either call inflate, which creates the tree and can add it to a
 * parent, or call bind on a tree they already hold. Both paths go through the same checked lookup
 * in bind. A missing child stops the lookup at that view and raises a NullPointerException with
 * its resource name.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutMarcajesBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvMarcajes;

  @NonNull
  public final ImageView imgAbrirMarcas;

  @NonNull
  public final RecyclerView recyclerview;

  private LayoutMarcajesBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvMarcajes,
      @NonNull ImageView imgAbrirMarcas, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.cvMarcajes = cvMarcajes;
    this.imgAbrirMarcas = imgAbrirMarcas;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarcajesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarcajesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so that bind always receives the layout's own
    // root. If the inflater attached the view itself, it would return the parent instead.
    View root = inflater.inflate(R.layout.layout_marcajes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarcajesBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that returns null leaves id set to its ID.
      // For example, a missing recyclerview is reported only after cvMarcajes and imgAbrirMarcas
      // were found.
      id = R.id.cvMarcajes;
      CardView cvMarcajes = ViewBindings.findChildViewById(rootView, id);
      if (cvMarcajes == null) {
        break missingId;
      }

      id = R.id.imgAbrirMarcas;
      ImageView imgAbrirMarcas = ViewBindings.findChildViewById(rootView, id);
      if (imgAbrirMarcas == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new LayoutMarcajesBinding((ConstraintLayout) rootView, cvMarcajes, imgAbrirMarcas,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
