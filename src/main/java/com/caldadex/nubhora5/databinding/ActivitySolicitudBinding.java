/*
 * Gives an activity typed, non-null references to the views of the activity_solicitud layout so
 * that it does not look each one up by hand. The two inflate methods turn the layout resource into
 * a view tree and pass it to bind. bind resolves all thirty-nine required child IDs in a fixed
 * order and then builds the instance through the private constructor. Every field is final and set
 * once, so a binding always reflects the one tree it was bound to, and a new tree needs a new
 * instance. A missing ID ends binding with a NullPointerException naming that ID, so a partly
 * filled object is never returned.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.caldadex.nubhora5.R;

/**
 * Holds the root and its child views as final fields, so an instance cannot change once bind
 * returns and every reference stays tied to the tree it was built from.
 */
public final class ActivitySolicitudBinding implements ViewBinding {
  /**
   * The top-level view of the layout; it is private and reached through getRoot, while the child
   * views below are public for direct access.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout botNav;

  /**
   * Declared as plain View, so bind accepts any widget class carrying this ID and callers get only
   * View methods unless they cast; btnCancelar, btnDenegar, btnGuardar and fondo follow the same
   * rule.
   */
  @NonNull
  public final View btnAprobar;

  @NonNull
  public final View btnCancelar;

  @NonNull
  public final View btnDenegar;

  @NonNull
  public final View btnGuardar;

  @NonNull
  public final ConstraintLayout clDocumentos;

  @NonNull
  public final ConstraintLayout clEmpleado;

  @NonNull
  public final ConstraintLayout clEquipo;

  @NonNull
  public final ConstraintLayout clInicio;

  @NonNull
  public final ConstraintLayout clSelector;

  @NonNull
  public final ConstraintLayout clSolicitudes;

  @NonNull
  public final EditText edtBuscar;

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
  public final LinearLayout linearLayout5;

  /**
   * A RecyclerView, whereas list2 below is a ListView, so a caller filling the two lists needs
   * different adapter types for each.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ListView list2;

  /**
   * Typed as the SpinKitView class from the imported spinkit library rather than a framework
   * ProgressBar, so that library's API is what applies to it.
   */
  @NonNull
  public final SpinKitView progressBar;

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
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView toolbarTextView;

  @NonNull
  public final TextView toolbarTextView2;

  @NonNull
  public final TextView tvAprobar;

  @NonNull
  public final TextView tvCancelar;

  @NonNull
  public final TextView tvDenegar;

  @NonNull
  public final TextView tvGuardar;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  /**
   * Private so that instances come only from bind, which has already found every argument and
   * checked it is non-null before any field is assigned.
   */
  private ActivitySolicitudBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout botNav,
      @NonNull View btnAprobar, @NonNull View btnCancelar, @NonNull View btnDenegar,
      @NonNull View btnGuardar, @NonNull ConstraintLayout clDocumentos,
      @NonNull ConstraintLayout clEmpleado, @NonNull ConstraintLayout clEquipo,
      @NonNull ConstraintLayout clInicio, @NonNull ConstraintLayout clSelector,
      @NonNull ConstraintLayout clSolicitudes, @NonNull EditText edtBuscar, @NonNull View fondo,
      @NonNull ImageView imgBadge, @NonNull ImageView imgBadgeDocumento,
      @NonNull ImageView imgDocumentos, @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo,
      @NonNull ImageView imgInicio, @NonNull ImageView imgSolicitudes,
      @NonNull LinearLayout linearLayout5, @NonNull RecyclerView list, @NonNull ListView list2,
      @NonNull SpinKitView progressBar, @NonNull TextView textView10, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbar2, @NonNull TextView toolbarTextView,
      @NonNull TextView toolbarTextView2, @NonNull TextView tvAprobar, @NonNull TextView tvCancelar,
      @NonNull TextView tvDenegar, @NonNull TextView tvGuardar, @NonNull TextView tvNumeroDocumento,
      @NonNull TextView tvNumeroEquipo) {
    this.rootView = rootView;
    this.botNav = botNav;
    this.btnAprobar = btnAprobar;
    this.btnCancelar = btnCancelar;
    this.btnDenegar = btnDenegar;
    this.btnGuardar = btnGuardar;
    this.clDocumentos = clDocumentos;
    this.clEmpleado = clEmpleado;
    this.clEquipo = clEquipo;
    this.clInicio = clInicio;
    this.clSelector = clSelector;
    this.clSolicitudes = clSolicitudes;
    this.edtBuscar = edtBuscar;
    this.fondo = fondo;
    this.imgBadge = imgBadge;
    this.imgBadgeDocumento = imgBadgeDocumento;
    this.imgDocumentos = imgDocumentos;
    this.imgEmpleado = imgEmpleado;
    this.imgEquipo = imgEquipo;
    this.imgInicio = imgInicio;
    this.imgSolicitudes = imgSolicitudes;
    this.linearLayout5 = linearLayout5;
    this.list = list;
    this.list2 = list2;
    this.progressBar = progressBar;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
    this.toolbarTextView = toolbarTextView;
    this.toolbarTextView2 = toolbarTextView2;
    this.tvAprobar = tvAprobar;
    this.tvCancelar = tvCancelar;
    this.tvDenegar = tvDenegar;
    this.tvGuardar = tvGuardar;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
  }

  /**
   * Returns the same CoordinatorLayout on every call; it is the view to hand to setContentView or
   * add to a container, and every child field lies inside it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent, LayoutInflater drops the root
   * element's layout_ attributes because it has no parent from which to build layout parameters.
   */
  @NonNull
  public static ActivitySolicitudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_solicitud and binds it; a given parent supplies layout parameters for the
   * root, and attachToParent decides whether the root is also added to it, which then requires
   * parent to be non-null.
   */
  @NonNull
  public static ActivitySolicitudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; attaching is done separately below, which lets bind receive the CoordinatorLayout it
    // casts to.
    View root = inflater.inflate(R.layout.activity_solicitud, parent, false);
    // The view is added before binding, so if bind then throws, the incomplete tree is already
    // inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required IDs in declaration order and returns once all are found; it also works on
   * a tree inflated elsewhere, as long as the root is a CoordinatorLayout containing every ID.
   */
  @NonNull
  public static ActivitySolicitudBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below while id
    // still holds the ID just tried; only the return at the end of the block leaves normally.
    missingId: {
      // Each step stores the ID in id before the lookup, which is how the error message names the
      // right view; if both botNav and tvGuardar were absent, only botNav is reported because the
      // walk stops at the first gap.
      id = R.id.botNav;
      // The result is cast to the variable's declared type on assignment, so a view that has this
      // ID but a different class fails with ClassCastException instead of the missing-ID error.
      LinearLayout botNav = ViewBindings.findChildViewById(rootView, id);
      if (botNav == null) {
        break missingId;
      }

      id = R.id.btnAprobar;
      View btnAprobar = ViewBindings.findChildViewById(rootView, id);
      if (btnAprobar == null) {
        break missingId;
      }

      id = R.id.btnCancelar;
      View btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.btnDenegar;
      View btnDenegar = ViewBindings.findChildViewById(rootView, id);
      if (btnDenegar == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      View btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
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

      id = R.id.clSelector;
      ConstraintLayout clSelector = ViewBindings.findChildViewById(rootView, id);
      if (clSelector == null) {
        break missingId;
      }

      id = R.id.clSolicitudes;
      ConstraintLayout clSolicitudes = ViewBindings.findChildViewById(rootView, id);
      if (clSolicitudes == null) {
        break missingId;
      }

      id = R.id.edtBuscar;
      EditText edtBuscar = ViewBindings.findChildViewById(rootView, id);
      if (edtBuscar == null) {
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

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list2;
      ListView list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The textView lookups run 10, 6, 7, 8, 9, following field order rather than numeric order,
      // so if textView6 and textView10 are both missing, the error names textView10.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.toolbarTextView;
      TextView toolbarTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextView == null) {
        break missingId;
      }

      id = R.id.toolbarTextView2;
      TextView toolbarTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextView2 == null) {
        break missingId;
      }

      id = R.id.tvAprobar;
      TextView tvAprobar = ViewBindings.findChildViewById(rootView, id);
      if (tvAprobar == null) {
        break missingId;
      }

      id = R.id.tvCancelar;
      TextView tvCancelar = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelar == null) {
        break missingId;
      }

      id = R.id.tvDenegar;
      TextView tvDenegar = ViewBindings.findChildViewById(rootView, id);
      if (tvDenegar == null) {
        break missingId;
      }

      id = R.id.tvGuardar;
      TextView tvGuardar = ViewBindings.findChildViewById(rootView, id);
      if (tvGuardar == null) {
        break missingId;
      }

      id = R.id.tvNumeroDocumento;
      TextView tvNumeroDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroDocumento == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return below means all thirty-nine child
      // views were found.
      id = R.id.tvNumeroEquipo;
      TextView tvNumeroEquipo = ViewBindings.findChildViewById(rootView, id);
      if (tvNumeroEquipo == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only here, after every lookup has passed. A root of
      // another type that is also missing an ID reports the missing ID; one with every ID present
      // fails with ClassCastException.
      return new ActivitySolicitudBinding((CoordinatorLayout) rootView, botNav, btnAprobar,
          btnCancelar, btnDenegar, btnGuardar, clDocumentos, clEmpleado, clEquipo, clInicio,
          clSelector, clSolicitudes, edtBuscar, fondo, imgBadge, imgBadgeDocumento, imgDocumentos,
          imgEmpleado, imgEquipo, imgInicio, imgSolicitudes, linearLayout5, list, list2, progressBar,
          textView10, textView6, textView7, textView8, textView9, toolbar, toolbar2, toolbarTextView,
          toolbarTextView2, tvAprobar, tvCancelar, tvDenegar, tvGuardar, tvNumeroDocumento,
          tvNumeroEquipo);
    }
    // getResourceName gives the full package:type/entry form, e.g. a missing btnGuardar reports
    // "com.caldadex.nubhora5:id/btnGuardar".
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails by throwing rather than returning null, which keeps bind's @NonNull result
    // true; the message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
