/*
 * Binds layout_marcajes_offline, which has a card and a RecyclerView but, unlike layout_marcajes,
 * no ImageView. inflate and bind follow the same path as the other bindings here: inflate
 * detached, optionally add to a parent, then check each child by ID. If a child is absent, bind
 * throws a NullPointerException naming it.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutMarcajesOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvMarcajes;

  @NonNull
  public final RecyclerView recyclerview;

  private LayoutMarcajesOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvMarcajes, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.cvMarcajes = cvMarcajes;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarcajesOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that passes no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarcajesOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. The add happens after inflation so that bind
    // gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.layout_marcajes_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarcajesOfflineBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // If cvMarcajes is missing, the method throws before looking for recyclerview, so only the
      // first absent ID is ever reported.
      id = R.id.cvMarcajes;
      CardView cvMarcajes = ViewBindings.findChildViewById(rootView, id);
      if (cvMarcajes == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new LayoutMarcajesOfflineBinding((ConstraintLayout) rootView, cvMarcajes, recyclerview);
    }
    // getResourceName gives the package:type/name form of the ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
