/*
 * Holds typed references to the views of nav_header: a button, a card, three ConstraintLayout
 * sections, eight image views, a LinearLayout, six text views and two plain views, plus the
 * ConstraintLayout root. The inflate overloads create the tree from that layout and pass its root
 * to bind. bind resolves 22 ids one by one in field order. It either returns a holder with every
 * field set or throws NullPointerException naming the first id not found. linearLayoutNav is the
 * one field not looked up by id: bind fills it from the root itself.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTarjeta;

  @NonNull
  public final CardView cardViewImgGasto;

  @NonNull
  public final ConstraintLayout clCerrarSesion;

  @NonNull
  public final ConstraintLayout clGestionHoraria;

  @NonNull
  public final ConstraintLayout clSeguridad;

  @NonNull
  public final ImageView imageBorde;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgBluetooth;

  @NonNull
  public final ImageView imgGestionHoraria;

  @NonNull
  public final ImageView imgNoTouch;

  @NonNull
  public final ImageView imgSeguridad;

  @NonNull
  public final ImageView imgUsuario;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Holds the root view itself, the same object as rootView, typed as ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout linearLayoutNav;

  @NonNull
  public final TextView tvEmpresa;

  @NonNull
  public final TextView tvGestionHoraria;

  @NonNull
  public final TextView tvNoTouch;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvPuesto;

  @NonNull
  public final TextView tvSeguridad;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  /**
   * Private; only bind calls it, after confirming each of the 22 looked-up views is non-null.
   */
  private NavHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnTarjeta,
      @NonNull CardView cardViewImgGasto, @NonNull ConstraintLayout clCerrarSesion,
      @NonNull ConstraintLayout clGestionHoraria, @NonNull ConstraintLayout clSeguridad,
      @NonNull ImageView imageBorde, @NonNull ImageView imageLogo, @NonNull ImageView imageView,
      @NonNull ImageView imgBluetooth, @NonNull ImageView imgGestionHoraria,
      @NonNull ImageView imgNoTouch, @NonNull ImageView imgSeguridad, @NonNull ImageView imgUsuario,
      @NonNull LinearLayout linearLayout, @NonNull ConstraintLayout linearLayoutNav,
      @NonNull TextView tvEmpresa, @NonNull TextView tvGestionHoraria, @NonNull TextView tvNoTouch,
      @NonNull TextView tvNombre, @NonNull TextView tvPuesto, @NonNull TextView tvSeguridad,
      @NonNull View v1, @NonNull View v2) {
    this.rootView = rootView;
    this.btnTarjeta = btnTarjeta;
    this.cardViewImgGasto = cardViewImgGasto;
    this.clCerrarSesion = clCerrarSesion;
    this.clGestionHoraria = clGestionHoraria;
    this.clSeguridad = clSeguridad;
    this.imageBorde = imageBorde;
    this.imageLogo = imageLogo;
    this.imageView = imageView;
    this.imgBluetooth = imgBluetooth;
    this.imgGestionHoraria = imgGestionHoraria;
    this.imgNoTouch = imgNoTouch;
    this.imgSeguridad = imgSeguridad;
    this.imgUsuario = imgUsuario;
    this.linearLayout = linearLayout;
    this.linearLayoutNav = linearLayoutNav;
    this.tvEmpresa = tvEmpresa;
    this.tvGestionHoraria = tvGestionHoraria;
    this.tvNoTouch = tvNoTouch;
    this.tvNombre = tvNombre;
    this.tvPuesto = tvPuesto;
    this.tvSeguridad = tvSeguridad;
    this.v1 = v1;
    this.v2 = v2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as linearLayoutNav, since bind fills both from rootView.
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's return value the nav_header root instead of parent, which bind relies
    // on; parent, if any, only supplies layout params for the root.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating; throws NullPointerException when attachToParent
      // is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // The ids are checked in field order. Example: with imgBluetooth and tvNombre both absent,
      // the block is left at imgBluetooth, the remaining lookups never run, and only imgBluetooth
      // is named in the exception. A view that carries the right id but has another class, such as
      // a TextView under R.id.imgUsuario, fails with ClassCastException at the assignment instead
      // of reaching the null check.
      id = R.id.btnTarjeta;
      Button btnTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (btnTarjeta == null) {
        break missingId;
      }

      id = R.id.cardViewImgGasto;
      CardView cardViewImgGasto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImgGasto == null) {
        break missingId;
      }

      id = R.id.clCerrarSesion;
      ConstraintLayout clCerrarSesion = ViewBindings.findChildViewById(rootView, id);
      if (clCerrarSesion == null) {
        break missingId;
      }

      id = R.id.clGestionHoraria;
      ConstraintLayout clGestionHoraria = ViewBindings.findChildViewById(rootView, id);
      if (clGestionHoraria == null) {
        break missingId;
      }

      id = R.id.clSeguridad;
      ConstraintLayout clSeguridad = ViewBindings.findChildViewById(rootView, id);
      if (clSeguridad == null) {
        break missingId;
      }

      id = R.id.imageBorde;
      ImageView imageBorde = ViewBindings.findChildViewById(rootView, id);
      if (imageBorde == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imgBluetooth;
      ImageView imgBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetooth == null) {
        break missingId;
      }

      id = R.id.imgGestionHoraria;
      ImageView imgGestionHoraria = ViewBindings.findChildViewById(rootView, id);
      if (imgGestionHoraria == null) {
        break missingId;
      }

      id = R.id.imgNoTouch;
      ImageView imgNoTouch = ViewBindings.findChildViewById(rootView, id);
      if (imgNoTouch == null) {
        break missingId;
      }

      id = R.id.imgSeguridad;
      ImageView imgSeguridad = ViewBindings.findChildViewById(rootView, id);
      if (imgSeguridad == null) {
        break missingId;
      }

      id = R.id.imgUsuario;
      ImageView imgUsuario = ViewBindings.findChildViewById(rootView, id);
      if (imgUsuario == null) {
        break missingId;
      }

      // linearLayout is a LinearLayout found by id below the root, while linearLayoutNav just
      // after is the root itself; the two are different views.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so this step cannot leave the block; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout linearLayoutNav = (ConstraintLayout) rootView;

      id = R.id.tvEmpresa;
      TextView tvEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpresa == null) {
        break missingId;
      }

      id = R.id.tvGestionHoraria;
      TextView tvGestionHoraria = ViewBindings.findChildViewById(rootView, id);
      if (tvGestionHoraria == null) {
        break missingId;
      }

      id = R.id.tvNoTouch;
      TextView tvNoTouch = ViewBindings.findChildViewById(rootView, id);
      if (tvNoTouch == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tvPuesto;
      TextView tvPuesto = ViewBindings.findChildViewById(rootView, id);
      if (tvPuesto == null) {
        break missingId;
      }

      id = R.id.tvSeguridad;
      TextView tvSeguridad = ViewBindings.findChildViewById(rootView, id);
      if (tvSeguridad == null) {
        break missingId;
      }

      // v1 and v2 are typed as plain View, so any widget class carrying these ids satisfies the
      // lookup; only absence stops binding.
      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      // All 22 lookups succeeded when this line is reached, so every field of the new holder is
      // non-null; the root goes in twice, as rootView and as linearLayoutNav.
      return new NavHeaderBinding((ConstraintLayout) rootView, btnTarjeta, cardViewImgGasto,
          clCerrarSesion, clGestionHoraria, clSeguridad, imageBorde, imageLogo, imageView,
          imgBluetooth, imgGestionHoraria, imgNoTouch, imgSeguridad, imgUsuario, linearLayout,
          linearLayoutNav, tvEmpresa, tvGestionHoraria, tvNoTouch, tvNombre, tvPuesto, tvSeguridad,
          v1, v2);
    }
    // id holds whichever constant was assigned just before the failing lookup; getResourceName
    // expands it to the package:type/name string placed after the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
