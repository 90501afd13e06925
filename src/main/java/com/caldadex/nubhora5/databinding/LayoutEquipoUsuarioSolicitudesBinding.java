/*
 * Gives typed access to the views of the layout_equipo_usuario_solicitudes layout. Both inflate
 * overloads build the view tree from that resource and pass it to bind. bind can also be called on
 * a view inflated elsewhere. It looks up fourteen child ids in a fixed order and creates an
 * instance only when every one is found; otherwise it throws with the resource name of the first
 * missing id. The resulting object holds only final references, and getRoot always returns the
 * same top-level ConstraintLayout.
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

public final class LayoutEquipoUsuarioSolicitudesBinding implements ViewBinding {
  /**
   * The inflated top view. It is private, so callers reach it only through getRoot, which is
   * declared to return this same ConstraintLayout type rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewImgGasto;

  @NonNull
  public final ConstraintLayout clUsuario;

  @NonNull
  public final ImageView imageBorde;

  @NonNull
  public final ImageView imageViewBorrar;

  @NonNull
  public final ImageView imageViewCambio;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final ImageView imageViewGastoIcono;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvNombre;

  /**
   * Looked up with the id view_background, not viewBackground, so a search of the layout file
   * needs the underscored spelling; the same holds for viewBackground2 and view_background2.
   */
  @NonNull
  public final ConstraintLayout viewBackground;

  @NonNull
  public final ConstraintLayout viewBackground2;

  /**
   * Private, so an instance exists only after bind has found every view; the arguments are stored
   * as given, with no further checks.
   */
  private LayoutEquipoUsuarioSolicitudesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewImgGasto, @NonNull ConstraintLayout clUsuario,
      @NonNull ImageView imageBorde, @NonNull ImageView imageViewBorrar,
      @NonNull ImageView imageViewCambio, @NonNull ImageView imageViewFoto,
      @NonNull ImageView imageViewGastoIcono, @NonNull TextView textView5,
      @NonNull TextView tvDescripcion, @NonNull TextView tvHora, @NonNull TextView tvJornada,
      @NonNull TextView tvNombre, @NonNull ConstraintLayout viewBackground,
      @NonNull ConstraintLayout viewBackground2) {
    this.rootView = rootView;
    this.cardViewImgGasto = cardViewImgGasto;
    this.clUsuario = clUsuario;
    this.imageBorde = imageBorde;
    this.imageViewBorrar = imageViewBorrar;
    this.imageViewCambio = imageViewCambio;
    this.imageViewFoto = imageViewFoto;
    this.imageViewGastoIcono = imageViewGastoIcono;
    this.textView5 = textView5;
    this.tvDescripcion = tvDescripcion;
    this.tvHora = tvHora;
    this.tvJornada = tvJornada;
    this.tvNombre = tvNombre;
    this.viewBackground = viewBackground;
    this.viewBackground2 = viewBackground2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEquipoUsuarioSolicitudesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEquipoUsuarioSolicitudesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so attaching happens only through the explicit addView
    // below. A non-null parent is still used by LayoutInflater to build the root's layout params.
    View root = inflater.inflate(R.layout.layout_equipo_usuario_solicitudes, parent, false);
    // When attachToParent is true a non-null parent is required, because the root is then added to
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the root always goes through bind, so a layout lacking a required id fails
    // at inflation time rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static LayoutEquipoUsuarioSolicitudesBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that
      // failed and the code below can name it.
      id = R.id.cardViewImgGasto;
      CardView cardViewImgGasto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImgGasto == null) {
        break missingId;
      }

      id = R.id.clUsuario;
      ConstraintLayout clUsuario = ViewBindings.findChildViewById(rootView, id);
      if (clUsuario == null) {
        break missingId;
      }

      id = R.id.imageBorde;
      ImageView imageBorde = ViewBindings.findChildViewById(rootView, id);
      if (imageBorde == null) {
        break missingId;
      }

      id = R.id.imageViewBorrar;
      ImageView imageViewBorrar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBorrar == null) {
        break missingId;
      }

      id = R.id.imageViewCambio;
      ImageView imageViewCambio = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCambio == null) {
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

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tvDescripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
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

      id = R.id.view_background;
      ConstraintLayout viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_background2;
      ConstraintLayout viewBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground2 == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // fails here with ClassCastException, after all child lookups have succeeded.
      return new LayoutEquipoUsuarioSolicitudesBinding((ConstraintLayout) rootView, cardViewImgGasto,
          clUsuario, imageBorde, imageViewBorrar, imageViewCambio, imageViewFoto,
          imageViewGastoIcono, textView5, tvDescripcion, tvHora, tvJornada, tvNombre,
          viewBackground, viewBackground2);
    }
    // Resources.getResourceName turns the numeric id into its package:type/entry form, so the
    // message names the view in layout terms rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
