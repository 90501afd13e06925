/*
 * Wraps a layout inflated from R.layout.content_solicitudes and gives typed, final references to
 * thirty-eight of its child views, so callers skip repeated findViewById calls. The inflate
 * overloads create the view tree and hand it to bind. bind looks up each required child by id in a
 * fixed order and builds the instance only when all are present. Otherwise it throws, naming the
 * first id it could not find. The root view and every field are set once in the private
 * constructor and never reassigned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.BlurLayout;
import com.caldadex.nubhora5.NonSwipeableViewPager;
import com.caldadex.nubhora5.R;

/**
 * Instances come only from bind, since the constructor is private; inflate also goes through bind,
 * so every instance has passed the same presence checks.
 */
public final class ContentSolicitudesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the view it receives to ConstraintLayout
   * only after all child lookups succeed, so a missing id is reported before a wrong root type
   * would surface as a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * blurLayout and blurLayoutGeneral are two distinct BlurLayout children, each found under its
   * own id.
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
  public final ConstraintLayout clDocumentos;

  @NonNull
  public final ConstraintLayout clEmpleado;

  @NonNull
  public final ConstraintLayout clEquipo;

  @NonNull
  public final ConstraintLayout clInicio;

  @NonNull
  public final ConstraintLayout clSolicitudes;

  /**
   * fab through fab5 are six separate FloatingActionButton fields, each checked under its own id;
   * bind fails on the first of them that is absent.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final FloatingActionButton fab2;

  @NonNull
  public final FloatingActionButton fab3;

  @NonNull
  public final FloatingActionButton fab4;

  @NonNull
  public final FloatingActionButton fab5;

  /**
   * Typed as plain View, so any view class under R.id.fondo satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View fondo;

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
  public final SpinKitView progressBar;

  /**
   * Looked up as a NonSwipeableViewPager under R.id.ptr; a view of another class under that id
   * makes bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final NonSwipeableViewPager ptr;

  /**
   * The field name differs from its resource id, which is sliding_tabs; if this view is missing,
   * the error message shows the resource name, not the field name.
   */
  @NonNull
  public final TabLayout slidingTabs;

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
  public final TextView tvCambioDia;

  @NonNull
  public final TextView tvCambioJornada;

  @NonNull
  public final TextView tvMarcajeManual;

  @NonNull
  public final TextView tvNuevaSolicitud;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  @NonNull
  public final TextView tvTeletrabajo;

  private ContentSolicitudesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurLayout blurLayout, @NonNull BlurLayout blurLayoutGeneral,
      @NonNull LinearLayout botNav, @NonNull ImageView btnFlotante,
      @NonNull ConstraintLayout clDocumentos, @NonNull ConstraintLayout clEmpleado,
      @NonNull ConstraintLayout clEquipo, @NonNull ConstraintLayout clInicio,
      @NonNull ConstraintLayout clSolicitudes, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fab1, @NonNull FloatingActionButton fab2,
      @NonNull FloatingActionButton fab3, @NonNull FloatingActionButton fab4,
      @NonNull FloatingActionButton fab5, @NonNull View fondo, @NonNull ImageView imgBadge,
      @NonNull ImageView imgBadgeDocumento, @NonNull ImageView imgDocumentos,
      @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo, @NonNull ImageView imgInicio,
      @NonNull ImageView imgSolicitudes, @NonNull SpinKitView progressBar,
      @NonNull NonSwipeableViewPager ptr, @NonNull TabLayout slidingTabs,
      @NonNull TextView textView10, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView tvCambioDia,
      @NonNull TextView tvCambioJornada, @NonNull TextView tvMarcajeManual,
      @NonNull TextView tvNuevaSolicitud, @NonNull TextView tvNumeroDocumento,
      @NonNull TextView tvNumeroEquipo, @NonNull TextView tvTeletrabajo) {
    this.rootView = rootView;
    this.blurLayout = blurLayout;
    this.blurLayoutGeneral = blurLayoutGeneral;
    this.botNav = botNav;
    this.btnFlotante = btnFlotante;
    this.clDocumentos = clDocumentos;
    this.clEmpleado = clEmpleado;
    this.clEquipo = clEquipo;
    this.clInicio = clInicio;
    this.clSolicitudes = clSolicitudes;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fab4 = fab4;
    this.fab5 = fab5;
    this.fondo = fondo;
    this.imgBadge = imgBadge;
    this.imgBadgeDocumento = imgBadgeDocumento;
    this.imgDocumentos = imgDocumentos;
    this.imgEmpleado = imgEmpleado;
    this.imgEquipo = imgEquipo;
    this.imgInicio = imgInicio;
    this.imgSolicitudes = imgSolicitudes;
    this.progressBar = progressBar;
    this.ptr = ptr;
    this.slidingTabs = slidingTabs;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvCambioDia = tvCambioDia;
    this.tvCambioJornada = tvCambioJornada;
    this.tvMarcajeManual = tvMarcajeManual;
    this.tvNuevaSolicitud = tvNuevaSolicitud;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
    this.tvTeletrabajo = tvTeletrabajo;
  }

  /**
   * Returns the same root object on every call: the view the binding was built from, or the
   * freshly inflated root when created through inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no layout params from a parent, and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ContentSolicitudesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is then
   * called on it directly.
   */
  @NonNull
  public static ContentSolicitudesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the inflater returns the layout's own root
    // instead of the parent. With a non-null parent the root still gets layout params generated
    // from that parent.
    View root = inflater.inflate(R.layout.content_solicitudes, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps the returned root as the layout root while still
      // honoring the attachToParent request; the params set during inflation are kept by addView.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view, not only one just inflated. Lookups run in declaration order and stop at
   * the first miss, so later ids are never queried once one fails.
   */
  @NonNull
  public static ContentSolicitudesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the first id that was not found,
    // which the error message then names.
    int id;
    // The labeled block lets every failed check jump with one break past the constructor call
    // straight to the throw, avoiding a separate exception site per view.
    missingId: {
      id = R.id.blurLayout;
      // Searches the views beneath rootView for the id. The generic return is inferred from the
      // assignment, so a view of a different class under this id throws ClassCastException here
      // instead of returning null.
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

      // Example: if the layout has fab, fab1 and fab2 but no fab3, those three are found, id
      // becomes R.id.fab3, the null check breaks, and fab4 onward are never looked up.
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

      id = R.id.fab3;
      FloatingActionButton fab3 = ViewBindings.findChildViewById(rootView, id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fab4;
      FloatingActionButton fab4 = ViewBindings.findChildViewById(rootView, id);
      if (fab4 == null) {
        break missingId;
      }

      id = R.id.fab5;
      FloatingActionButton fab5 = ViewBindings.findChildViewById(rootView, id);
      if (fab5 == null) {
        break missingId;
      }

      id = R.id.fondo;
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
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

      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ptr;
      NonSwipeableViewPager ptr = ViewBindings.findChildViewById(rootView, id);
      if (ptr == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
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

      id = R.id.tvCambioDia;
      TextView tvCambioDia = ViewBindings.findChildViewById(rootView, id);
      if (tvCambioDia == null) {
        break missingId;
      }

      id = R.id.tvCambioJornada;
      TextView tvCambioJornada = ViewBindings.findChildViewById(rootView, id);
      if (tvCambioJornada == null) {
        break missingId;
      }

      id = R.id.tvMarcajeManual;
      TextView tvMarcajeManual = ViewBindings.findChildViewById(rootView, id);
      if (tvMarcajeManual == null) {
        break missingId;
      }

      id = R.id.tvNuevaSolicitud;
      TextView tvNuevaSolicitud = ViewBindings.findChildViewById(rootView, id);
      if (tvNuevaSolicitud == null) {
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

      id = R.id.tvTeletrabajo;
      TextView tvTeletrabajo = ViewBindings.findChildViewById(rootView, id);
      if (tvTeletrabajo == null) {
        break missingId;
      }

      // Reached only when all thirty-eight lookups returned non-null, so the constructor receives
      // no null argument.
      return new ContentSolicitudesBinding((ConstraintLayout) rootView, blurLayout,
          blurLayoutGeneral, botNav, btnFlotante, clDocumentos, clEmpleado, clEquipo, clInicio,
          clSolicitudes, fab, fab1, fab2, fab3, fab4, fab5, fondo, imgBadge, imgBadgeDocumento,
          imgDocumentos, imgEmpleado, imgEquipo, imgInicio, imgSolicitudes, progressBar, ptr,
          slidingTabs, textView10, textView6, textView7, textView8, textView9, tvCambioDia,
          tvCambioJornada, tvMarcajeManual, tvNuevaSolicitud, tvNumeroDocumento, tvNumeroEquipo,
          tvTeletrabajo);
    }
    // getResourceName returns the full resource name in package:type/entry form, so the message
    // ends in id/ followed by the missing entry, for example id/fab3 in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended, so a layout edit that
    // removes or renames a required id fails at bind time rather than later at first use of the
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
