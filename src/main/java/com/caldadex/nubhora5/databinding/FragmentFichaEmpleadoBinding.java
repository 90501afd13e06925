/*
 * Binds the fragment_ficha_empleado layout. It exposes nineteen child views as public final
 * fields, most of them ImageViews and TextViews, with a few containers. The two inflate overloads
 * inflate the layout and pass it to bind. bind checks each id in turn and builds an instance only
 * when every view is found; otherwise it throws, naming the first id that is absent. Callers reach
 * the root through getRoot and the children through the fields. No state changes after
 * construction.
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.caldadex.nubhora5.R;

public final class FragmentFichaEmpleadoBinding implements ViewBinding {
  /**
   * Set only from the view passed to bind, after the cast to ConstraintLayout. getRoot returns
   * this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewImgGasto;

  @NonNull
  public final ConstraintLayout clEmail;

  @NonNull
  public final ConstraintLayout clTlf;

  @NonNull
  public final ConstraintLayout clTlf2;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  /**
   * Typed as a plain View, so callers get only View methods without casting.
   */
  @NonNull
  public final View fondo;

  @NonNull
  public final ImageView imageBorde;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final ImageView imageViewGastoIcono;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgTelefono;

  @NonNull
  public final ImageView imgTelefono2;

  /**
   * The loading indicator is a SpinKitView from a third-party library rather than a platform
   * ProgressBar. Code using it must call that class's API.
   */
  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final TextView tvCorreo;

  @NonNull
  public final TextView tvDescripcion;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvTelefono;

  @NonNull
  public final TextView tvTelefono2;

  private FragmentFichaEmpleadoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewImgGasto, @NonNull ConstraintLayout clEmail,
      @NonNull ConstraintLayout clTlf, @NonNull ConstraintLayout clTlf2,
      @NonNull ConstraintLayout constraintLayout4, @NonNull View fondo,
      @NonNull ImageView imageBorde, @NonNull ImageView imageViewFoto,
      @NonNull ImageView imageViewGastoIcono, @NonNull ImageView imgEmail,
      @NonNull ImageView imgTelefono, @NonNull ImageView imgTelefono2,
      @NonNull SpinKitView progressBar, @NonNull TextView tvCorreo,
      @NonNull TextView tvDescripcion, @NonNull TextView tvJornada, @NonNull TextView tvNombre,
      @NonNull TextView tvTelefono, @NonNull TextView tvTelefono2) {
    this.rootView = rootView;
    this.cardViewImgGasto = cardViewImgGasto;
    this.clEmail = clEmail;
    this.clTlf = clTlf;
    this.clTlf2 = clTlf2;
    this.constraintLayout4 = constraintLayout4;
    this.fondo = fondo;
    this.imageBorde = imageBorde;
    this.imageViewFoto = imageViewFoto;
    this.imageViewGastoIcono = imageViewGastoIcono;
    this.imgEmail = imgEmail;
    this.imgTelefono = imgTelefono;
    this.imgTelefono2 = imgTelefono2;
    this.progressBar = progressBar;
    this.tvCorreo = tvCorreo;
    this.tvDescripcion = tvDescripcion;
    this.tvJornada = tvJornada;
    this.tvNombre = tvNombre;
    this.tvTelefono = tvTelefono;
    this.tvTelefono2 = tvTelefono2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFichaEmpleadoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes have no container to produce layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFichaEmpleadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches. Attaching is handled explicitly below, which
    // keeps the return value the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_ficha_empleado, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFichaEmpleadoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Nineteen lookups run here in declaration order. The first one that returns null breaks
    // straight to the throw after the block, and id keeps that lookup's value.
    missingId: {
      id = R.id.cardViewImgGasto;
      CardView cardViewImgGasto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImgGasto == null) {
        break missingId;
      }

      id = R.id.clEmail;
      ConstraintLayout clEmail = ViewBindings.findChildViewById(rootView, id);
      if (clEmail == null) {
        break missingId;
      }

      id = R.id.clTlf;
      ConstraintLayout clTlf = ViewBindings.findChildViewById(rootView, id);
      if (clTlf == null) {
        break missingId;
      }

      id = R.id.clTlf2;
      ConstraintLayout clTlf2 = ViewBindings.findChildViewById(rootView, id);
      if (clTlf2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      // fondo is only null-checked, not cast to a narrower type. Any view type under that id
      // passes.
      id = R.id.fondo;
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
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

      id = R.id.imgEmail;
      ImageView imgEmail = ViewBindings.findChildViewById(rootView, id);
      if (imgEmail == null) {
        break missingId;
      }

      id = R.id.imgTelefono;
      ImageView imgTelefono = ViewBindings.findChildViewById(rootView, id);
      if (imgTelefono == null) {
        break missingId;
      }

      id = R.id.imgTelefono2;
      ImageView imgTelefono2 = ViewBindings.findChildViewById(rootView, id);
      if (imgTelefono2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCorreo;
      TextView tvCorreo = ViewBindings.findChildViewById(rootView, id);
      if (tvCorreo == null) {
        break missingId;
      }

      id = R.id.tvDescripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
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

      id = R.id.tvTelefono;
      TextView tvTelefono = ViewBindings.findChildViewById(rootView, id);
      if (tvTelefono == null) {
        break missingId;
      }

      id = R.id.tvTelefono2;
      TextView tvTelefono2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTelefono2 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed. A root that is not a ConstraintLayout gets
      // past every child check and fails only at this cast, with ClassCastException.
      return new FragmentFichaEmpleadoBinding((ConstraintLayout) rootView, cardViewImgGasto,
          clEmail, clTlf, clTlf2, constraintLayout4, fondo, imageBorde, imageViewFoto,
          imageViewGastoIcono, imgEmail, imgTelefono, imgTelefono2, progressBar, tvCorreo,
          tvDescripcion, tvJornada, tvNombre, tvTelefono, tvTelefono2);
    }
    // Example: if tvJornada is absent but the sixteen views before it exist, the break happens
    // with id set to R.id.tvJornada. getResourceName then turns that into a name of the form
    // package:id/tvJornada, and the exception message ends with it. tvNombre, tvTelefono and
    // tvTelefono2 are never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
