/*
 * Wraps the content_equipo layout and gives typed access to its views. Either inflate method
 * builds the view tree and hands it to bind, or callers pass an already inflated view straight to
 * bind. bind looks up each required child view by id, stopping at the first one that is absent.
 * Only when every lookup succeeds does it call the private constructor, so a binding never holds a
 * missing view. getRoot returns the ConstraintLayout that bind received, which is what a screen or
 * parent should show.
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
import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.BlurLayout;
import com.caldadex.nubhora5.NonSwipeableViewPager;
import com.caldadex.nubhora5.R;

public final class ContentEquipoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field below, this is non-null in any instance, because bind builds an
   * instance only after finding all of them.
   */
  @NonNull
  public final BlurLayout blurLayoutGeneral;

  @NonNull
  public final LinearLayout botNav;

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
   * Typed as a plain View, so callers get only View methods here without casting.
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
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  /**
   * Private, so bind is the only way to build an instance. bind only calls it with non-null views
   * it has just looked up.
   */
  private ContentEquipoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurLayout blurLayoutGeneral, @NonNull LinearLayout botNav,
      @NonNull ConstraintLayout clDocumentos, @NonNull ConstraintLayout clEmpleado,
      @NonNull ConstraintLayout clEquipo, @NonNull ConstraintLayout clInicio,
      @NonNull ConstraintLayout clSolicitudes, @NonNull View fondo, @NonNull ImageView imgBadge,
      @NonNull ImageView imgBadgeDocumento, @NonNull ImageView imgDocumentos,
      @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo, @NonNull ImageView imgInicio,
      @NonNull ImageView imgSolicitudes, @NonNull SpinKitView progressBar,
      @NonNull NonSwipeableViewPager ptr, @NonNull TabLayout slidingTabs,
      @NonNull TextView textView10, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull TextView textView9, @NonNull TextView tvNumeroDocumento,
      @NonNull TextView tvNumeroEquipo) {
    this.rootView = rootView;
    this.blurLayoutGeneral = blurLayoutGeneral;
    this.botNav = botNav;
    this.clDocumentos = clDocumentos;
    this.clEmpleado = clEmpleado;
    this.clEquipo = clEquipo;
    this.clInicio = clInicio;
    this.clSolicitudes = clSolicitudes;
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
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root element gets no LayoutParams from a container.
   * Use the three-argument form when the root's layout attributes must apply.
   */
  @NonNull
  public static ContentEquipoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEquipoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, but still passes parent so the root's layout
    // attributes become LayoutParams for that parent. Attaching is done separately below. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.content_equipo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the same root goes through bind, so both inflate overloads share the lookup
    // and failure behaviour.
    return bind(root);
  }

  @NonNull
  public static ContentEquipoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id in id before searching, so a break leaves id holding the view that
    // failed. For example, if blurLayoutGeneral is found but botNav is not, the loop breaks with
    // id equal to R.id.botNav and the error names that view. Lookups run in a fixed order, so only
    // the first missing view is reported.
    missingId: {
      id = R.id.blurLayoutGeneral;
      // The result's type comes from the variable it is assigned to. If the id matches a view of a
      // different class, a ClassCastException is thrown here, not the missing-view error below.
      BlurLayout blurLayoutGeneral = ViewBindings.findChildViewById(rootView, id);
      if (blurLayoutGeneral == null) {
        break missingId;
      }

      id = R.id.botNav;
      LinearLayout botNav = ViewBindings.findChildViewById(rootView, id);
      if (botNav == null) {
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
      // The spinner view type comes from the SpinKit library. The layout must declare that class,
      // or the assignment cast fails.
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ptr;
      // Typed as the app's NonSwipeableViewPager, so the view with id ptr must be that class or a
      // subclass.
      NonSwipeableViewPager ptr = ViewBindings.findChildViewById(rootView, id);
      if (ptr == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      // The resource id is sliding_tabs, but the field is named slidingTabs. Renaming the id in
      // the layout changes this lookup, not the field name.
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

      // Reached only after all lookups have succeeded. The cast requires the root passed to bind
      // to be a ConstraintLayout, so binding any other root view type throws ClassCastException
      // here.
      return new ContentEquipoBinding((ConstraintLayout) rootView, blurLayoutGeneral, botNav,
          clDocumentos, clEmpleado, clEquipo, clInicio, clSolicitudes, fondo, imgBadge,
          imgBadgeDocumento, imgDocumentos, imgEmpleado, imgEquipo, imgInicio, imgSolicitudes,
          progressBar, ptr, slidingTabs, textView10, textView6, textView7, textView8, textView9,
          tvNumeroDocumento, tvNumeroEquipo);
    }
    // Turns the numeric id left by the break into its full resource name, so the message names the
    // view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views fail fast with a NullPointerException rather than returning a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
