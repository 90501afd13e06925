/*
 * Maps the layout_carpeta_documento layout onto typed fields for thirteen child views under a
 * ConstraintLayout root: a nested ConstraintLayout, a card, a Guideline, three images, two linear
 * layouts and five text views. inflate builds the view tree and delegates to bind, which can also
 * be called on a tree inflated elsewhere. bind resolves each id in a fixed sequence and returns a
 * new binding if all of them resolve. On the first failure it throws a NullPointerException with
 * that id's resource name. The fields are final and set once in the private constructor.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutCarpetaDocumentoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by id. It is distinct from rootView, which is the layout's root
   * and is never looked up.
   */
  @NonNull
  public final ConstraintLayout clDocumento;

  @NonNull
  public final CardView cvDocumento;

  /**
   * A Guideline is a view in the ConstraintLayout hierarchy, so it is found and required like any
   * other child even though it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgCarpeta;

  @NonNull
  public final ImageView imgIconoFirma;

  @NonNull
  public final ImageView imgLapiz;

  @NonNull
  public final LinearLayout llCarpeta;

  @NonNull
  public final LinearLayout llEstadoFirma;

  @NonNull
  public final TextView tvDescripcionCarpeta;

  @NonNull
  public final TextView tvDescripcionDocumento;

  @NonNull
  public final TextView tvEstadoFirma;

  @NonNull
  public final TextView tvFecha;

  @NonNull
  public final TextView tvHora;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LayoutCarpetaDocumentoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDocumento, @NonNull CardView cvDocumento,
      @NonNull Guideline guideline, @NonNull ImageView imgCarpeta, @NonNull ImageView imgIconoFirma,
      @NonNull ImageView imgLapiz, @NonNull LinearLayout llCarpeta,
      @NonNull LinearLayout llEstadoFirma, @NonNull TextView tvDescripcionCarpeta,
      @NonNull TextView tvDescripcionDocumento, @NonNull TextView tvEstadoFirma,
      @NonNull TextView tvFecha, @NonNull TextView tvHora) {
    this.rootView = rootView;
    this.clDocumento = clDocumento;
    this.cvDocumento = cvDocumento;
    this.guideline = guideline;
    this.imgCarpeta = imgCarpeta;
    this.imgIconoFirma = imgIconoFirma;
    this.imgLapiz = imgLapiz;
    this.llCarpeta = llCarpeta;
    this.llEstadoFirma = llEstadoFirma;
    this.tvDescripcionCarpeta = tvDescripcionCarpeta;
    this.tvDescripcionDocumento = tvDescripcionDocumento;
    this.tvEstadoFirma = tvEstadoFirma;
    this.tvFecha = tvFecha;
    this.tvHora = tvHora;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCarpetaDocumentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is given, so the inflated root has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCarpetaDocumentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A false attachToParent keeps the inflater returning the layout root. The flag is honoured by
    // the addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_carpeta_documento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCarpetaDocumentoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go from clDocumento to tvHora, so when several views are absent only the earliest in
    // this sequence is named in the exception.
    missingId: {
      id = R.id.clDocumento;
      ConstraintLayout clDocumento = ViewBindings.findChildViewById(rootView, id);
      if (clDocumento == null) {
        break missingId;
      }

      id = R.id.cvDocumento;
      CardView cvDocumento = ViewBindings.findChildViewById(rootView, id);
      if (cvDocumento == null) {
        break missingId;
      }

      // findChildViewById searches inside the root's children, so each id here must belong to a
      // descendant and not to the root itself.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      id = R.id.llCarpeta;
      LinearLayout llCarpeta = ViewBindings.findChildViewById(rootView, id);
      if (llCarpeta == null) {
        break missingId;
      }

      id = R.id.llEstadoFirma;
      LinearLayout llEstadoFirma = ViewBindings.findChildViewById(rootView, id);
      if (llEstadoFirma == null) {
        break missingId;
      }

      id = R.id.tvDescripcionCarpeta;
      TextView tvDescripcionCarpeta = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionCarpeta == null) {
        break missingId;
      }

      id = R.id.tvDescripcionDocumento;
      TextView tvDescripcionDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionDocumento == null) {
        break missingId;
      }

      id = R.id.tvEstadoFirma;
      TextView tvEstadoFirma = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoFirma == null) {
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

      return new LayoutCarpetaDocumentoBinding((ConstraintLayout) rootView, clDocumento, cvDocumento,
          guideline, imgCarpeta, imgIconoFirma, imgLapiz, llCarpeta, llEstadoFirma,
          tvDescripcionCarpeta, tvDescripcionDocumento, tvEstadoFirma, tvFecha, tvHora);
    }
    // Runs only when a break left the block, so id is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
