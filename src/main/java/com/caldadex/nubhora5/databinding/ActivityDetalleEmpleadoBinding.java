/*
 * Holds direct references to the views of the activity_detalle_empleado layout so callers can use
 * them without their own lookups. Either inflate overload builds the view tree and passes its top
 * view to bind. bind finds 28 required descendants by id in a fixed order and hands them, with the
 * root cast to ConstraintLayout, to the private constructor. If a lookup comes back null, bind
 * stops at that view and throws, so an instance exists only with every field filled. All fields
 * are final, set once, and point into the single hierarchy that getRoot returns.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.NonSwipeableViewPager;
import com.caldadex.nubhora5.R;

/**
 * Meets the ViewBinding contract through getRoot, which hands back the layout's top-level
 * ConstraintLayout.
 */
public final class ActivityDetalleEmpleadoBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object that bind received, after
   * the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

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

  @NonNull
  public final View fondo;

  @NonNull
  public final FrameLayout frag;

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
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTextView;

  @NonNull
  public final TextView tvNumeroDocumento;

  @NonNull
  public final TextView tvNumeroEquipo;

  /**
   * Private, so instances come only from bind or the inflate methods that call it; each argument
   * is stored unchanged in the field of the same name.
   */
  private ActivityDetalleEmpleadoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout botNav,
      @NonNull ConstraintLayout clDocumentos, @NonNull ConstraintLayout clEmpleado,
      @NonNull ConstraintLayout clEquipo, @NonNull ConstraintLayout clInicio,
      @NonNull ConstraintLayout clSolicitudes, @NonNull View fondo, @NonNull FrameLayout frag,
      @NonNull ImageView imgBadge, @NonNull ImageView imgBadgeDocumento,
      @NonNull ImageView imgDocumentos, @NonNull ImageView imgEmpleado,
      @NonNull ImageView imgEquipo, @NonNull ImageView imgInicio, @NonNull ImageView imgSolicitudes,
      @NonNull SpinKitView progressBar, @NonNull NonSwipeableViewPager ptr,
      @NonNull TabLayout slidingTabs, @NonNull TextView textView10, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTextView,
      @NonNull TextView tvNumeroDocumento, @NonNull TextView tvNumeroEquipo) {
    // No null checks are made here, because bind never reaches this constructor while any
    // looked-up view is null.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.botNav = botNav;
    this.clDocumentos = clDocumentos;
    this.clEmpleado = clEmpleado;
    this.clEquipo = clEquipo;
    this.clInicio = clInicio;
    this.clSolicitudes = clSolicitudes;
    this.fondo = fondo;
    this.frag = frag;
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
    this.toolbar = toolbar;
    this.toolbarTextView = toolbarTextView;
    this.tvNumeroDocumento = tvNumeroDocumento;
    this.tvNumeroEquipo = tvNumeroEquipo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind was given, so showing it shows every view the public fields refer
    // to.
    return rootView;
  }

  @NonNull
  public static ActivityDetalleEmpleadoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives LayoutInflater nothing to build layout parameters from, so the root's
    // layout_ attributes are dropped; use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetalleEmpleadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here so that parent still supplies layout parameters but
    // the returned view is the layout's own root rather than parent, which is the view bind must
    // receive.
    View root = inflater.inflate(R.layout.activity_detalle_empleado, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one built by inflate, but its top view must itself be a
   * ConstraintLayout or the cast in the final constructor call throws ClassCastException.
   */
  @NonNull
  public static ActivityDetalleEmpleadoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path after it, and
    // because id is assigned before each lookup, on a break it still holds the id of the view that
    // was not found.
    missingId: {
      id = R.id.appBarLayout;
      // The result is cast to the declared variable type, so a view with this id but a different
      // class throws ClassCastException instead of taking the break.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first one is
      // reported; with both appBarLayout and botNav absent, the message names appBarLayout.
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
      // Requested as a plain View, so a view of any class carrying this id satisfies the lookup.
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
        break missingId;
      }

      id = R.id.frag;
      FrameLayout frag = ViewBindings.findChildViewById(rootView, id);
      if (frag == null) {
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

      // The id looked up is sliding_tabs while the field is slidingTabs, and an error message here
      // would show sliding_tabs.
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

      // Reached only after all 28 lookups succeeded; rootView is cast only at this point, so a
      // root of the wrong type is reported only once every child has been found.
      return new ActivityDetalleEmpleadoBinding((ConstraintLayout) rootView, appBarLayout, botNav,
          clDocumentos, clEmpleado, clEquipo, clInicio, clSolicitudes, fondo, frag, imgBadge,
          imgBadgeDocumento, imgDocumentos, imgEmpleado, imgEquipo, imgInicio, imgSolicitudes,
          progressBar, ptr, slidingTabs, textView10, textView6, textView7, textView8, textView9,
          toolbar, toolbarTextView, tvNumeroDocumento, tvNumeroEquipo);
    }
    // Turns the numeric id into its full name for the message, for example
    // com.caldadex.nubhora5:id/toolbar. An id unknown to these resources would throw
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example Missing required
    // view with ID: com.caldadex.nubhora5:id/botNav when botNav alone is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
