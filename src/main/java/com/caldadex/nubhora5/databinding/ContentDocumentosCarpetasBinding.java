/*
 * Holds typed references to the views of the content_documentos_carpetas layout, so callers can
 * reach them without repeated findViewById lookups. Both inflate overloads build the view tree
 * from that layout and hand its root to bind. bind resolves each required child by ID and calls
 * the private constructor only after all of them are found, so every field of a returned instance
 * is non-null. getRoot returns the top ConstraintLayout, which the caller places on screen, for
 * example by passing it to setContentView. The fields are final and are set once at construction.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.BlurLayout;
import com.caldadex.nubhora5.R;

/**
 * Implements ViewBinding, whose contract is a getRoot method returning the top view of the bound
 * layout; the static factories below are the only way to obtain an instance.
 */
public final class ContentDocumentosCarpetasBinding implements ViewBinding {
  /**
   * Filled from the view passed to bind, cast to ConstraintLayout there, so the layout's top
   * element must be a ConstraintLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own BlurLayout, so the layout must declare that exact class for this ID, or
   * the assignment in bind fails at runtime.
   */
  @NonNull
  public final BlurLayout blurLayoutGeneral;

  @NonNull
  public final LinearLayout botNav;

  @NonNull
  public final ConstraintLayout clDocumentos;

  @NonNull
  public final ConstraintLayout clDocumentosPendientes;

  @NonNull
  public final ConstraintLayout clEmpleado;

  @NonNull
  public final ConstraintLayout clEquipo;

  @NonNull
  public final ConstraintLayout clInicio;

  @NonNull
  public final ConstraintLayout clSolicitudes;

  /**
   * Declared as a plain View, so callers get only the generic View methods on it.
   */
  @NonNull
  public final View fondo;

  @NonNull
  public final FrameLayout frameLayout;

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
  public final ImageView imgPendientesFirmar;

  @NonNull
  public final ImageView imgSolicitudes;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Despite its name, this field is a SpinKitView from the spinkit library, not an
   * android.widget.ProgressBar, so ProgressBar methods are not available on it.
   */
  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * textView6 through textView10 carry only numbered IDs; which text each shows is decided by the
   * layout XML, not by this class.
   */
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
  public final TextView tvMensajePendienteFirmar;

  @NonNull
  public final TextView tvMensajeTienes;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  @NonNull
  public final TextView tvNumeroPendientesFirmar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, and called only from bind after every lookup has succeeded. Many parameters share a
   * type (fourteen are TextView or ImageView), so arguments passed in the wrong order would still
   * compile but would wire a field to the wrong view.
   */
  private ContentDocumentosCarpetasBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurLayout blurLayoutGeneral, @NonNull LinearLayout botNav,
      @NonNull ConstraintLayout clDocumentos, @NonNull ConstraintLayout clDocumentosPendientes,
      @NonNull ConstraintLayout clEmpleado, @NonNull ConstraintLayout clEquipo,
      @NonNull ConstraintLayout clInicio, @NonNull ConstraintLayout clSolicitudes,
      @NonNull View fondo, @NonNull FrameLayout frameLayout, @NonNull ImageView imgBadge,
      @NonNull ImageView imgBadgeDocumento, @NonNull ImageView imgDocumentos,
      @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo, @NonNull ImageView imgInicio,
      @NonNull ImageView imgPendientesFirmar, @NonNull ImageView imgSolicitudes,
      @NonNull LinearLayout linearLayout4, @NonNull SpinKitView progressBar,
      @NonNull TabLayout tabLayout, @NonNull TextView textView10, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView tvMensajePendienteFirmar, @NonNull TextView tvMensajeTienes,
      @NonNull TextView tvNumeroDocumento, @NonNull TextView tvNumeroEquipo,
      @NonNull TextView tvNumeroPendientesFirmar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.blurLayoutGeneral = blurLayoutGeneral;
    this.botNav = botNav;
    this.clDocumentos = clDocumentos;
    this.clDocumentosPendientes = clDocumentosPendientes;
    this.clEmpleado = clEmpleado;
    this.clEquipo = clEquipo;
    this.clInicio = clInicio;
    this.clSolicitudes = clSolicitudes;
    this.fondo = fondo;
    this.frameLayout = frameLayout;
    this.imgBadge = imgBadge;
    this.imgBadgeDocumento = imgBadgeDocumento;
    this.imgDocumentos = imgDocumentos;
    this.imgEmpleado = imgEmpleado;
    this.imgEquipo = imgEquipo;
    this.imgInicio = imgInicio;
    this.imgPendientesFirmar = imgPendientesFirmar;
    this.imgSolicitudes = imgSolicitudes;
    this.linearLayout4 = linearLayout4;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tvMensajePendienteFirmar = tvMensajePendienteFirmar;
    this.tvMensajeTienes = tvMensajeTienes;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
    this.tvNumeroPendientesFirmar = tvNumeroPendientesFirmar;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same ConstraintLayout on every call; the binding creates no new views here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied to the root and the result
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ContentDocumentosCarpetasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static ContentDocumentosCarpetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. With true, LayoutInflater.inflate would
    // return the parent instead of the layout root, and bind needs the root. The parent is still
    // passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.content_documentos_carpetas, parent, false);
    // Attaching by hand after inflation gives the same final tree as inflating with attach set to
    // true, while keeping root pointing at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so an incomplete layout surfaces here at inflation time
    // rather than later as a null field.
    return bind(root);
  }

  @NonNull
  public static ContentDocumentosCarpetasBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends in an exception naming it.
    int id;
    // The labeled block is the only exit route to the exception: each failed lookup breaks out of
    // it and skips the return, while id still holds the ID that was not found. The label and the
    // String variable declared after the block are both called missingId; Java keeps labels and
    // variables in separate namespaces, so they do not clash.
    missingId: {
      // Assigning id before each lookup is what lets the exception name the exact view. For
      // example, if tabLayout is absent, every check through progressBar passes, id becomes
      // R.id.tabLayout, the break fires, and the message carries the full resource name of that
      // ID.
      id = R.id.blurLayoutGeneral;
      // findChildViewById searches the descendants of rootView, so a view nested deep inside
      // containers such as botNav or frameLayout is still found.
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

      id = R.id.clDocumentosPendientes;
      ConstraintLayout clDocumentosPendientes = ViewBindings.findChildViewById(rootView, id);
      if (clDocumentosPendientes == null) {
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
      // Looked up as a plain View, so any widget class in the layout satisfies this check.
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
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

      id = R.id.imgPendientesFirmar;
      ImageView imgPendientesFirmar = ViewBindings.findChildViewById(rootView, id);
      if (imgPendientesFirmar == null) {
        break missingId;
      }

      id = R.id.imgSolicitudes;
      ImageView imgSolicitudes = ViewBindings.findChildViewById(rootView, id);
      if (imgSolicitudes == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic lookup returns whatever type the local variable expects; if the XML declares
      // another class under this ID, the assignment throws ClassCastException instead of taking
      // the break.
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.tvMensajePendienteFirmar;
      TextView tvMensajePendienteFirmar = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajePendienteFirmar == null) {
        break missingId;
      }

      id = R.id.tvMensajeTienes;
      TextView tvMensajeTienes = ViewBindings.findChildViewById(rootView, id);
      if (tvMensajeTienes == null) {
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

      id = R.id.tvNumeroPendientesFirmar;
      TextView tvNumeroPendientesFirmar = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroPendientesFirmar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The last lookup; reaching the return below means all required views were found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The order of arguments matches the constructor's parameter list. The cast is not checked
      // beforehand, so a root of another type fails here rather than through the missing-view
      // path.
      return new ContentDocumentosCarpetasBinding((ConstraintLayout) rootView, blurLayoutGeneral,
          botNav, clDocumentos, clDocumentosPendientes, clEmpleado, clEquipo, clInicio,
          clSolicitudes, fondo, frameLayout, imgBadge, imgBadgeDocumento, imgDocumentos,
          imgEmpleado, imgEquipo, imgInicio, imgPendientesFirmar, imgSolicitudes, linearLayout4,
          progressBar, tabLayout, textView10, textView6, textView7, textView8, textView9,
          tvMensajePendienteFirmar, tvMensajeTienes, tvNumeroDocumento, tvNumeroEquipo,
          tvNumeroPendientesFirmar, viewPager);
    }
    // Reached only through a break, so id always holds a real generated ID and getResourceName can
    // resolve it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name of the first missing view; only
    // that one view is reported, even if others are also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
