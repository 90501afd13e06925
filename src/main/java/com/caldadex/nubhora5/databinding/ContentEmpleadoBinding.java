/*
 * Binds the views of the content_empleado layout to typed final fields, so callers reach each
 * widget without repeated lookups. Control runs from either inflate overload into bind, which
 * searches the inflated tree once per id, in a fixed order, and passes every result to the private
 * constructor. The first id that is not found stops the search and turns into a
 * NullPointerException naming that id, so a returned binding never holds a null field. Nothing is
 * mutable after construction; the instance only keeps references to views that the hierarchy
 * itself owns.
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
 * Instances come only from bind, since the constructor is private; inflate is a convenience that
 * creates the view tree first and then defers to bind.
 */
public final class ContentEmpleadoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the given root to ConstraintLayout, so a
   * root of any other class fails with ClassCastException even after every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final FloatingActionButton fabTeletrabajo;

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

  @NonNull
  public final NonSwipeableViewPager ptr;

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
  public final TextView tvFab1;

  @NonNull
  public final TextView tvFab2;

  @NonNull
  public final TextView tvFab3;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  @NonNull
  public final TextView tvTeletrabajo;

  @NonNull
  public final TextView tvfab4;

  /**
   * Only stores references and performs no lookups; the parameter order must match the single call
   * in bind exactly, because many neighbours share a type and a swap would still compile.
   */
  private ContentEmpleadoBinding(@NonNull ConstraintLayout rootView, @NonNull BlurLayout blurLayout,
      @NonNull BlurLayout blurLayoutGeneral, @NonNull LinearLayout botNav,
      @NonNull ImageView btnFlotante, @NonNull ConstraintLayout clDocumentos,
      @NonNull ConstraintLayout clEmpleado, @NonNull ConstraintLayout clEquipo,
      @NonNull ConstraintLayout clInicio, @NonNull ConstraintLayout clSolicitudes,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fab1,
      @NonNull FloatingActionButton fab2, @NonNull FloatingActionButton fab3,
      @NonNull FloatingActionButton fab4, @NonNull FloatingActionButton fabTeletrabajo,
      @NonNull View fondo, @NonNull ImageView imgBadge, @NonNull ImageView imgBadgeDocumento,
      @NonNull ImageView imgDocumentos, @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo,
      @NonNull ImageView imgInicio, @NonNull ImageView imgSolicitudes,
      @NonNull SpinKitView progressBar, @NonNull NonSwipeableViewPager ptr,
      @NonNull TabLayout slidingTabs, @NonNull TextView textView10, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView tvFab1, @NonNull TextView tvFab2, @NonNull TextView tvFab3,
      @NonNull TextView tvNumeroDocumento, @NonNull TextView tvNumeroEquipo,
      @NonNull TextView tvTeletrabajo, @NonNull TextView tvfab4) {
    // Every field is final and assigned once here, so a binding's views cannot be replaced later.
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
    this.fabTeletrabajo = fabTeletrabajo;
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
    this.tvFab1 = tvFab1;
    this.tvFab2 = tvFab2;
    this.tvFab3 = tvFab3;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
    this.tvTeletrabajo = tvTeletrabajo;
    this.tvfab4 = tvfab4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on each call, satisfying the ViewBinding contract that callers
    // use to place the tree on screen.
    return rootView;
  }

  @NonNull
  public static ContentEmpleadoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build layout params for the root, so the layout_
    // attributes on the root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEmpleadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, while parent still supplies matching LayoutParams; attachment
    // is then done by hand so one path serves both values of attachToParent.
    View root = inflater.inflate(R.layout.content_empleado, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, otherwise addView is
    // invoked on null and throws before any lookup runs.
    if (attachToParent) {
      // The view is added before bind runs, so it is already inside parent when the lookups
      // happen, and it stays there if bind throws.
      parent.addView(root);
    }
    // Binding an inflated tree and binding a tree created elsewhere share this one path, so both
    // are held to the same id checks.
    return bind(root);
  }

  @NonNull
  public static ContentEmpleadoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // A labeled block lets every failed lookup jump to the shared error code with break, with no
    // flag variable and no nested ifs. Writing id before each search is what makes the later
    // message exact: if fab2 and tvFab1 were both absent, the search stops at fab2, and only that
    // name is reported.
    missingId: {
      id = R.id.blurLayout;
      // The result type is inferred from the variable being assigned, so a view with this id but
      // of an incompatible class throws ClassCastException here, not the NullPointerException used
      // for a missing id.
      BlurLayout blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.blurLayoutGeneral;
      // Each lookup searches the descendants of rootView independently; a failure here says
      // nothing about whether later ids exist, because they are never searched.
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

      id = R.id.fab;
      // The fab fields are separate views, each needing its own id in the layout; a missing fab3
      // stops binding even if the other buttons are present.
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

      id = R.id.fabTeletrabajo;
      FloatingActionButton fabTeletrabajo = ViewBindings.findChildViewById(rootView, id);
      if (fabTeletrabajo == null) {
        break missingId;
      }

      id = R.id.fondo;
      // Declared as plain View, so any widget class carrying this id is accepted and no cast can
      // fail for it.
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
      // The id is searched under its exact class, so the layout must declare this view with that
      // same class or a subclass of it.
      NonSwipeableViewPager ptr = ViewBindings.findChildViewById(rootView, id);
      if (ptr == null) {
        break missingId;
      }

      // The resource id uses an underscore while the field is camel case; renaming the id in the
      // layout changes both this constant and the public field name.
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.textView10;
      // The numbered text fields follow their ids rather than their order on screen, so textView10
      // is looked up before textView6.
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

      id = R.id.tvFab1;
      TextView tvFab1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab1 == null) {
        break missingId;
      }

      id = R.id.tvFab2;
      TextView tvFab2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab2 == null) {
        break missingId;
      }

      id = R.id.tvFab3;
      TextView tvFab3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFab3 == null) {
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

      id = R.id.tvfab4;
      // Unlike tvFab1 to tvFab3, the id here has a lowercase f, and the field keeps that spelling
      // because it follows the id as written.
      TextView tvfab4 = ViewBindings.findChildViewById(rootView, id);
      if (tvfab4 == null) {
        break missingId;
      }

      // Only reachable once all lookups are non-null; the argument order mirrors the constructor,
      // and the root cast is the last thing that can fail.
      return new ContentEmpleadoBinding((ConstraintLayout) rootView, blurLayout, blurLayoutGeneral,
          botNav, btnFlotante, clDocumentos, clEmpleado, clEquipo, clInicio, clSolicitudes, fab,
          fab1, fab2, fab3, fab4, fabTeletrabajo, fondo, imgBadge, imgBadgeDocumento, imgDocumentos,
          imgEmpleado, imgEquipo, imgInicio, imgSolicitudes, progressBar, ptr, slidingTabs,
          textView10, textView6, textView7, textView8, textView9, tvFab1, tvFab2, tvFab3,
          tvNumeroDocumento, tvNumeroEquipo, tvTeletrabajo, tvfab4);
    }
    // Reached only through a break, so id holds exactly one failing lookup. The message carries
    // the full resource name in "package:type/entry" form, such as "com.caldadex.nubhora5:id/fab".
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only one id, so a layout missing several views shows them one at a time as
    // each is added and binding reaches the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
