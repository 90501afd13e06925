/*
 * Binds the views of the content_main layout to typed fields so callers reach them without
 * repeated lookups. inflate builds the layout from R.layout.content_main, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each required id under that root, stops at the
 * first absent one and throws, and otherwise passes every view to the private constructor. The
 * resulting object only holds references: every field is final and set once, and getRoot returns
 * the same ConstraintLayout that bind received.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldadex.nubhora5.BlurLayout;
import com.caldadex.nubhora5.R;

/**
 * Implements ViewBinding so code that works with any binding can reach the layout root through
 * getRoot; instances come only from inflate or bind, because the constructor is private.
 */
public final class ContentMainBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows its type to ConstraintLayout;
   * bind supplies it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null once construction finishes, because bind throws before
   * calling the constructor if any lookup comes back null, so callers can use them without checks.
   */
  @NonNull
  public final BlurLayout blurLayout;

  @NonNull
  public final BlurLayout blurLayoutGeneral;

  @NonNull
  public final LinearLayout botNav;

  @NonNull
  public final ImageView btnFlotante;

  @NonNull
  public final CardView cardViewImgGasto;

  @NonNull
  public final ConstraintLayout clDocumentos;

  @NonNull
  public final ConstraintLayout clEmpleado;

  @NonNull
  public final ConstraintLayout clEquipo;

  @NonNull
  public final ConstraintLayout clInicio;

  @NonNull
  public final ConstraintLayout clSolicitudes;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final View fondo;

  @NonNull
  public final ImageView imageBorde;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final ImageView imgBadgeDocumento;

  @NonNull
  public final ImageView imgDocumentos;

  @NonNull
  public final ImageView imgEmpleado;

  @NonNull
  public final ImageView imgEquipo;

  @NonNull
  public final ImageView imgInicio;

  @NonNull
  public final ImageView imgSolicitudes;

  @NonNull
  public final ImageView imgUsuario2;

  @NonNull
  public final RecyclerView list;

  /**
   * Typed as the SpinKitView class from the spinkit library rather than the platform ProgressBar,
   * so only that class's API and the View methods it inherits apply.
   */
  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final SwipeRefreshLayout ptr;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvEntrada;

  @NonNull
  public final TextView tvNombreUser;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  @NonNull
  public final TextView tvSalida;

  @NonNull
  public final View view3;

  /**
   * Stores the views exactly as bind passes them. The parameter list is positional, so adding a
   * view means keeping bind's argument list, this signature and the assignments in the same order;
   * otherwise two views of one type, such as textView6 and textView7, could be silently swapped.
   */
  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull BlurLayout blurLayout,
      @NonNull BlurLayout blurLayoutGeneral, @NonNull LinearLayout botNav,
      @NonNull ImageView btnFlotante, @NonNull CardView cardViewImgGasto,
      @NonNull ConstraintLayout clDocumentos, @NonNull ConstraintLayout clEmpleado,
      @NonNull ConstraintLayout clEquipo, @NonNull ConstraintLayout clInicio,
      @NonNull ConstraintLayout clSolicitudes, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fab1, @NonNull FloatingActionButton fab2, @NonNull View fondo,
      @NonNull ImageView imageBorde, @NonNull ImageView imgBadge,
      @NonNull ImageView imgBadgeDocumento, @NonNull ImageView imgDocumentos,
      @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo, @NonNull ImageView imgInicio,
      @NonNull ImageView imgSolicitudes, @NonNull ImageView imgUsuario2,
      @NonNull RecyclerView list, @NonNull SpinKitView progressBar,
      @NonNull SwipeRefreshLayout ptr, @NonNull TextView textView10, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView tvEntrada, @NonNull TextView tvNombreUser,
      @NonNull TextView tvNumeroDocumento, @NonNull TextView tvNumeroEquipo,
      @NonNull TextView tvSalida, @NonNull View view3) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.blurLayoutGeneral = blurLayoutGeneral;
    this.botNav = botNav;
    this.btnFlotante = btnFlotante;
    this.cardViewImgGasto = cardViewImgGasto;
    this.clDocumentos = clDocumentos;
    this.clEmpleado = clEmpleado;
    this.clEquipo = clEquipo;
    this.clInicio = clInicio;
    this.clSolicitudes = clSolicitudes;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.fondo = fondo;
    this.imageBorde = imageBorde;
    this.imgBadge = imgBadge;
    this.imgBadgeDocumento = imgBadgeDocumento;
    this.imgDocumentos = imgDocumentos;
    this.imgEmpleado = imgEmpleado;
    this.imgEquipo = imgEquipo;
    this.imgInicio = imgInicio;
    this.imgSolicitudes = imgSolicitudes;
    this.imgUsuario2 = imgUsuario2;
    this.list = list;
    this.progressBar = progressBar;
    this.ptr = ptr;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvEntrada = tvEntrada;
    this.tvNombreUser = tvNombreUser;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
    this.tvSalida = tvSalida;
    this.view3 = view3;
  }

  /**
   * Returns the stored root rather than looking it up, so repeated calls give the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With parent null and attachToParent false, the inflated root takes no layout params from a
   * container and stays detached for the caller to place, for instance with setContentView.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since it is dereferenced when attaching.
   */
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater returns the parent instead of
    // the inflated view when asked to attach, and bind needs the layout's own root; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      // Adding the view here gives the same attached result as letting the inflater attach it,
      // while root still refers to the inflated layout.
      parent.addView(root);
    }
    // Any required view absent from the inflated layout makes bind throw, so inflate fails rather
    // than returning a partial binding.
    return bind(root);
  }

  /**
   * Works on any view, not only one produced by inflate, such as a layout already set as content;
   * it must be a ConstraintLayout containing every id below, or the call throws.
   */
  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path when a required view is missing.
    int id;
    // The labeled block lets each failed lookup skip the constructor call with a single break. id
    // is declared outside the block and holds the last id tried, so the code after the block can
    // still read it.
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the first in
      // this order; for example, if both fab1 and tvSalida are absent, the message names fab1.
      id = R.id.blurLayout;
      // findChildViewById is generic in its return type, so the assignment compiles without a
      // cast; if the id names a view of another class, the failure surfaces here as a
      // ClassCastException rather than as the missing-view error.
      BlurLayout blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.blurLayoutGeneral;
      BlurLayout blurLayoutGeneral = ViewBindings.findChildViewById(rootView, id);
      if (blurLayoutGeneral == null) {
        break missingId;
      }

      id = R.id.botNav;
      LinearLayout botNav = ViewBindings.findChildViewById(rootView, id);
      if (botNav == null) {
        break missingId;
      }

      id = R.id.btnFlotante;
      ImageView btnFlotante = ViewBindings.findChildViewById(rootView, id);
      if (btnFlotante == null) {
        break missingId;
      }

      id = R.id.cardViewImgGasto;
      CardView cardViewImgGasto = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImgGasto == null) {
        break missingId;
      }

      id = R.id.clDocumentos;
      ConstraintLayout clDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (clDocumentos == null) {
        break missingId;
      }

      id = R.id.clEmpleado;
      ConstraintLayout clEmpleado = ViewBindings.findChildViewById(rootView, id);
      if (clEmpleado == null) {
        break missingId;
      }

      id = R.id.clEquipo;
      ConstraintLayout clEquipo = ViewBindings.findChildViewById(rootView, id);
      if (clEquipo == null) {
        break missingId;
      }

      id = R.id.clInicio;
      ConstraintLayout clInicio = ViewBindings.findChildViewById(rootView, id);
      if (clInicio == null) {
        break missingId;
      }

      id = R.id.clSolicitudes;
      ConstraintLayout clSolicitudes = ViewBindings.findChildViewById(rootView, id);
      if (clSolicitudes == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab1;
      FloatingActionButton fab1 = ViewBindings.findChildViewById(rootView, id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.fondo;
      // fondo and view3 are typed as plain View, so a view of any class under those ids passes
      // this check.
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
        break missingId;
      }

      id = R.id.imageBorde;
      ImageView imageBorde = ViewBindings.findChildViewById(rootView, id);
      if (imageBorde == null) {
        break missingId;
      }

      id = R.id.imgBadge;
      ImageView imgBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.imgBadgeDocumento;
      ImageView imgBadgeDocumento = ViewBindings.findChildViewById(rootView, id);
      if (imgBadgeDocumento == null) {
        break missingId;
      }

      id = R.id.imgDocumentos;
      ImageView imgDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (imgDocumentos == null) {
        break missingId;
      }

      id = R.id.imgEmpleado;
      ImageView imgEmpleado = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpleado == null) {
        break missingId;
      }

      id = R.id.imgEquipo;
      ImageView imgEquipo = ViewBindings.findChildViewById(rootView, id);
      if (imgEquipo == null) {
        break missingId;
      }

      id = R.id.imgInicio;
      ImageView imgInicio = ViewBindings.findChildViewById(rootView, id);
      if (imgInicio == null) {
        break missingId;
      }

      id = R.id.imgSolicitudes;
      ImageView imgSolicitudes = ViewBindings.findChildViewById(rootView, id);
      if (imgSolicitudes == null) {
        break missingId;
      }

      id = R.id.imgUsuario2;
      ImageView imgUsuario2 = ViewBindings.findChildViewById(rootView, id);
      if (imgUsuario2 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Only presence and type are checked; nothing in this class configures the views it finds.
      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ptr;
      SwipeRefreshLayout ptr = ViewBindings.findChildViewById(rootView, id);
      if (ptr == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tvEntrada;
      TextView tvEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrada == null) {
        break missingId;
      }

      id = R.id.tvNombreUser;
      TextView tvNombreUser = ViewBindings.findChildViewById(rootView, id);
      if (tvNombreUser == null) {
        break missingId;
      }

      id = R.id.tvNumeroDocumento;
      TextView tvNumeroDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroDocumento == null) {
        break missingId;
      }

      id = R.id.tvNumeroEquipo;
      TextView tvNumeroEquipo = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroEquipo == null) {
        break missingId;
      }

      id = R.id.tvSalida;
      TextView tvSalida = ViewBindings.findChildViewById(rootView, id);
      if (tvSalida == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The cast assumes the root is the ConstraintLayout at the top of content_main; a root of
      // any other class throws ClassCastException here, after all lookups have succeeded.
      return new ContentMainBinding((ConstraintLayout) rootView, blurLayout, blurLayoutGeneral,
          botNav, btnFlotante, cardViewImgGasto, clDocumentos, clEmpleado, clEquipo, clInicio,
          clSolicitudes, fab, fab1, fab2, fondo, imageBorde, imgBadge, imgBadgeDocumento,
          imgDocumentos, imgEmpleado, imgEquipo, imgInicio, imgSolicitudes, imgUsuario2, list,
          progressBar, ptr, textView10, textView6, textView7, textView8, textView9, tvEntrada,
          tvNombreUser, tvNumeroDocumento, tvNumeroEquipo, tvSalida, view3);
    }
    // The resource name has the form package:type/entry. For example, a missing fab yields
    // something like "com.caldadex.nubhora5:id/fab", which points straight at the layout id to
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise on bind's result and on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
