/*
 * Gives typed access to the views of the layout_equipo_usuario_teletrabajo layout. The inflate
 * overloads create the tree from that resource and hand it to bind. bind looks up nine required
 * child ids one after another and constructs the binding only if none is missing; otherwise it
 * throws, naming the first absent id. Several ids, such as tvNombre and imageViewFoto, also appear
 * in the solicitudes binding, but each class searches only the tree it is given.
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

public final class LayoutEquipoUsuarioTeletrabajoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is this exact
   * ConstraintLayout class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewImgGasto;

  @NonNull
  public final ImageView imageBorde;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final ImageView imageViewGastoIcono;

  @NonNull
  public final ImageView imgTeletrabajo;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvDescripcionTerminal;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvNombre;

  /**
   * Only bind calls this, once every lookup has returned non-null; each reference is stored
   * unchanged.
   */
  private LayoutEquipoUsuarioTeletrabajoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewImgGasto, @NonNull ImageView imageBorde,
      @NonNull ImageView imageViewFoto, @NonNull ImageView imageViewGastoIcono,
      @NonNull ImageView imgTeletrabajo, @NonNull TextView tvDescripcion,
      @NonNull TextView tvDescripcionTerminal, @NonNull TextView tvJornada,
      @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.cardViewImgGasto = cardViewImgGasto;
    this.imageBorde = imageBorde;
    this.imageViewFoto = imageViewFoto;
    this.imageViewGastoIcono = imageViewGastoIcono;
    this.imgTeletrabajo = imgTeletrabajo;
    this.tvDescripcion = tvDescripcion;
    this.tvDescripcionTerminal = tvDescripcionTerminal;
    this.tvJornada = tvJornada;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEquipoUsuarioTeletrabajoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller adds the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEquipoUsuarioTeletrabajoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the root itself. If a parent is given, it
    // is still used to compute the root's layout params, and attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.layout_equipo_usuario_teletrabajo, parent, false);
    // A true flag assumes parent is non-null, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEquipoUsuarioTeletrabajoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it.
    int id;
    missingId: {
      // Setting id before the lookup keeps it pointing at the view being searched for, so a break
      // leaves the failing id ready for the error message.
      id = R.id.cardViewImgGasto;
      CardView cardViewImgGasto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImgGasto == null) {
        break missingId;
      }

      id = R.id.imageBorde;
      ImageView imageBorde = ViewBindings.findChildViewById(rootView, id);
      if (imageBorde == null) {
        break missingId;
      }

      id = R.id.imageViewFoto;
      ImageView imageViewFoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFoto == null) {
        break missingId;
      }

      id = R.id.imageViewGastoIcono;
      ImageView imageViewGastoIcono = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGastoIcono == null) {
        break missingId;
      }

      id = R.id.imgTeletrabajo;
      ImageView imgTeletrabajo = ViewBindings.findChildViewById(rootView, id);
      if (imgTeletrabajo == null) {
        break missingId;
      }

      id = R.id.tvDescripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
        break missingId;
      }

      id = R.id.tvDescripcionTerminal;
      TextView tvDescripcionTerminal = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcionTerminal == null) {
        break missingId;
      }

      id = R.id.tvJornada;
      TextView tvJornada = ViewBindings.findChildViewById(rootView, id);
      if (tvJornada == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; a layout whose top element
      // has another type fails here even though every child was found.
      return new LayoutEquipoUsuarioTeletrabajoBinding((ConstraintLayout) rootView,
          cardViewImgGasto, imageBorde, imageViewFoto, imageViewGastoIcono, imgTeletrabajo,
          tvDescripcion, tvDescripcionTerminal, tvJornada, tvNombre);
    }
    // getResourceName converts the int id into a package:type/entry string, making the exception
    // text identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
