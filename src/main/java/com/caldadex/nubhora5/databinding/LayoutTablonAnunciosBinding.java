/*
 * Gives typed access to the three required views of layout_tablon_anuncios: a card, an image and a
 * text view. inflate builds the tree and defers to bind. bind finds each child by ID and throws on
 * the first one absent. The instance keeps the root and the three children in final fields.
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

public final class LayoutTablonAnunciosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAvisos;

  @NonNull
  public final ImageView imgAviso;

  @NonNull
  public final TextView txtNumeroAvisos;

  private LayoutTablonAnunciosBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvAvisos, @NonNull ImageView imgAviso,
      @NonNull TextView txtNumeroAvisos) {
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
  public static LayoutTablonAnunciosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTablonAnunciosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so bind gets the layout's root and not the parent. A true
    // attachToParent calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_tablon_anuncios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTablonAnunciosBinding bind(@NonNull View rootView) {
    // Order matters only for the error: cvAvisos is checked first, then imgAviso, then
    // txtNumeroAvisos. If the last is missing, the message ends in
    // "com.caldadex.nubhora5:id/txtNumeroAvisos".
    int id;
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

      // The root must be a ConstraintLayout or this cast fails after all lookups pass.
      return new LayoutTablonAnunciosBinding((ConstraintLayout) rootView, cvAvisos, imgAviso,
          txtNumeroAvisos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
