/*
 * Gives typed access to the eight child views of the layout_carpeta layout under a
 * ConstraintLayout root: a card, three images, a linear layout, a RecyclerView and two text views.
 * An instance comes from inflate, which inflates the layout and calls bind, or from bind called on
 * an existing root. bind resolves the children in declaration order and builds the binding only
 * once every one is present. Otherwise it throws a NullPointerException carrying the resource name
 * of the first missing id.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutCarpetaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView imgCarpeta;

  @NonNull
  public final ImageView imgIconoFirma;

  @NonNull
  public final ImageView imgLapiz;

  @NonNull
  public final LinearLayout llPendienteFirma;

  /**
   * Only the RecyclerView instance is held here. Its adapter and layout manager are not set in
   * this class, so the code that uses the binding must supply them.
   */
  @NonNull
  public final RecyclerView recyclerDocumentos;

  @NonNull
  public final TextView tvDescripcionNivel;

  @NonNull
  public final TextView tvPendienteFirma;

  private LayoutCarpetaBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cv,
      @NonNull ImageView imgCarpeta, @NonNull ImageView imgIconoFirma, @NonNull ImageView imgLapiz,
      @NonNull LinearLayout llPendienteFirma, @NonNull RecyclerView recyclerDocumentos,
      @NonNull TextView tvDescripcionNivel, @NonNull TextView tvPendienteFirma) {
    this.rootView = rootView;
    this.cv = cv;
    this.imgCarpeta = imgCarpeta;
    this.imgIconoFirma = imgIconoFirma;
    this.imgLapiz = imgLapiz;
    this.llPendienteFirma = llPendienteFirma;
    this.recyclerDocumentos = recyclerDocumentos;
    this.tvDescripcionNivel = tvDescripcionNivel;
    this.tvPendienteFirma = tvPendienteFirma;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarpetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarpetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent so it gets layout params, but the inflater never attaches
    // it, so root is the layout's own root view, which bind requires.
    View root = inflater.inflate(R.layout.layout_carpeta, parent, false);
    // With attachToParent true the parent must not be null, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarpetaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup leaves the block through break with id still holding the failed id. Reaching
    // the return means all eight children were found.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.imgCarpeta;
      ImageView imgCarpeta = ViewBindings.findChildViewById(rootView, id);
      if (imgCarpeta == null) {
        break missingId;
      }

      id = R.id.imgIconoFirma;
      ImageView imgIconoFirma = ViewBindings.findChildViewById(rootView, id);
      if (imgIconoFirma == null) {
        break missingId;
      }

      id = R.id.imgLapiz;
      ImageView imgLapiz = ViewBindings.findChildViewById(rootView, id);
      if (imgLapiz == null) {
        break missingId;
      }

      id = R.id.llPendienteFirma;
      LinearLayout llPendienteFirma = ViewBindings.findChildViewById(rootView, id);
      if (llPendienteFirma == null) {
        break missingId;
      }

      id = R.id.recyclerDocumentos;
      RecyclerView recyclerDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDocumentos == null) {
        break missingId;
      }

      id = R.id.tvDescripcionNivel;
      TextView tvDescripcionNivel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionNivel == null) {
        break missingId;
      }

      id = R.id.tvPendienteFirma;
      TextView tvPendienteFirma = ViewBindings.findChildViewById(rootView, id);
      if (tvPendienteFirma == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException after all lookups succeed.
      return new LayoutCarpetaBinding((ConstraintLayout) rootView, cv, imgCarpeta, imgIconoFirma,
          imgLapiz, llPendienteFirma, recyclerDocumentos, tvDescripcionNivel, tvPendienteFirma);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
