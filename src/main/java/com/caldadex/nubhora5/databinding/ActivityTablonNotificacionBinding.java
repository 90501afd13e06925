/*
 * Inflates the activity_tablon_notificacion layout and exposes 35 of its child views as typed,
 * final fields. The one-argument inflate calls the three-argument one, which inflates the layout
 * without attaching it, adds it to the parent only when asked, and passes the root to bind. bind
 * looks up each required child id in a fixed order. If every lookup succeeds, it builds an
 * instance through the private constructor; if one fails, it throws an exception naming the first
 * id it could not find. An instance holds no mutable state, because every reference is fixed when
 * it is constructed.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.caldadex.nubhora5.BlurLayout;
import com.caldadex.nubhora5.R;

/**
 * The constructor is private, so instances come only from bind or the inflate overloads, and
 * callers can use the class generically through the ViewBinding interface.
 */
public final class ActivityTablonNotificacionBinding implements ViewBinding {
  /**
   * This is the root of the bound hierarchy, reachable only through getRoot. It is typed as
   * ConstraintLayout because bind casts the root to that type before constructing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once from a lookup that bind has already checked for null.
   * Callers can therefore read any of these fields without null checks for as long as the binding
   * exists.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BlurLayout blurLayout;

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
  public final LinearLayout linearLayout4;

  @NonNull
  public final RecyclerView list;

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
  public final TextView toolbarTextView;

  @NonNull
  public final TextView tvAceptar;

  @NonNull
  public final TextView tvFechaHora;

  @NonNull
  public final TextView tvLeida;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  /**
   * The constructor only stores references and does no validation of its own. Its non-null
   * guarantees rest entirely on bind having checked every argument first. Many parameters share a
   * type, such as the five ConstraintLayouts and the many TextViews. Arguments must therefore keep
   * the same order as at the call in bind, because a swap would still compile.
   */
  private ActivityTablonNotificacionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BlurLayout blurLayout,
      @NonNull LinearLayout botNav, @NonNull ImageView btnFlotante,
      @NonNull ConstraintLayout clDocumentos, @NonNull ConstraintLayout clEmpleado,
      @NonNull ConstraintLayout clEquipo, @NonNull ConstraintLayout clInicio,
      @NonNull ConstraintLayout clSolicitudes, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fab1, @NonNull FloatingActionButton fab2, @NonNull View fondo,
      @NonNull ImageView imgBadge, @NonNull ImageView imgBadgeDocumento,
      @NonNull ImageView imgDocumentos, @NonNull ImageView imgEmpleado, @NonNull ImageView imgEquipo,
      @NonNull ImageView imgInicio, @NonNull ImageView imgSolicitudes,
      @NonNull LinearLayout linearLayout4, @NonNull RecyclerView list,
      @NonNull SpinKitView progressBar, @NonNull TextView textView10, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTextView, @NonNull TextView tvAceptar,
      @NonNull TextView tvFechaHora, @NonNull TextView tvLeida, @NonNull TextView tvNumeroDocumento,
      @NonNull TextView tvNumeroEquipo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.blurLayout = blurLayout;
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
    this.fondo = fondo;
    this.imgBadge = imgBadge;
    this.imgBadgeDocumento = imgBadgeDocumento;
    this.imgDocumentos = imgDocumentos;
    this.imgEmpleado = imgEmpleado;
    this.imgEquipo = imgEquipo;
    this.imgInicio = imgInicio;
    this.imgSolicitudes = imgSolicitudes;
    this.linearLayout4 = linearLayout4;
    this.list = list;
    this.progressBar = progressBar;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.toolbar = toolbar;
    this.toolbarTextView = toolbarTextView;
    this.tvAceptar = tvAceptar;
    this.tvFechaHora = tvFechaHora;
    this.tvLeida = tvLeida;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
  }

  /**
   * Returns the stored root, which is the view passed to bind, without doing any new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload inflates with no parent and no attachment. With no container, the root's layout
   * parameters from the XML are not resolved against any parent.
   */
  @NonNull
  public static ActivityTablonNotificacionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTablonNotificacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true, so the parent only
    // supplies layout parameters for the root. This keeps the return value equal to the layout
    // root rather than the parent, which bind needs; the explicit addView below then does the
    // attaching.
    View root = inflater.inflate(R.layout.activity_tablon_notificacion, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on any view whose hierarchy contains the required ids, not only one inflated by
   * this class. Each call repeats every lookup and returns a new binding.
   */
  @NonNull
  public static ActivityTablonNotificacionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block gives all failures a single exit. A null lookup breaks out past the
    // return, and id is left holding the id that failed. Lookups stop at the first absent view.
    // For example, if appBarLayout and blurLayout are found but botNav is not, the block exits
    // with id set to R.id.botNav, and btnFlotante through tvNumeroEquipo are never looked up.
    missingId: {
      id = R.id.appBarLayout;
      // The generic result is cast to the declared variable type. A view with the right id but a
      // different class therefore fails here with a ClassCastException, rather than being reported
      // as missing.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.blurLayout;
      BlurLayout blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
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

      // The view is looked up as a plain View, so a view of any class that carries this id passes
      // the check.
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

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTextView;
      TextView toolbarTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextView == null) {
        break missingId;
      }

      id = R.id.tvAceptar;
      TextView tvAceptar = ViewBindings.findChildViewById(rootView, id);
      if (tvAceptar == null) {
        break missingId;
      }

      id = R.id.tvFechaHora;
      TextView tvFechaHora = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaHora == null) {
        break missingId;
      }

      id = R.id.tvLeida;
      TextView tvLeida = ViewBindings.findChildViewById(rootView, id);
      if (tvLeida == null) {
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

      // This is reached only after all 35 lookups have returned non-null. The cast requires the
      // root itself to be a ConstraintLayout; any other root type throws a ClassCastException
      // here, even when every child was found.
      return new ActivityTablonNotificacionBinding((ConstraintLayout) rootView, appBarLayout,
          blurLayout, botNav, btnFlotante, clDocumentos, clEmpleado, clEquipo, clInicio,
          clSolicitudes, fab, fab1, fab2, fondo, imgBadge, imgBadgeDocumento, imgDocumentos,
          imgEmpleado, imgEquipo, imgInicio, imgSolicitudes, linearLayout4, list, progressBar,
          textView10, textView6, textView7, textView8, textView9, toolbar, toolbarTextView,
          tvAceptar, tvFechaHora, tvLeida, tvNumeroDocumento, tvNumeroEquipo);
    }
    // Turns the numeric id back into its resource name, in package:type/entry form, so the message
    // identifies the view. getResourceName throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, which keeps the @NonNull contract on its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
