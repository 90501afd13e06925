/*
 * Inflates the activity_tarjeta layout and exposes 18 of its child views as typed, final fields.
 * Both inflate overloads end in bind, which checks each required id in a fixed order. bind either
 * constructs an instance holding all the views or throws an exception naming the first id it could
 * not find. Every field is fixed at construction, and the class keeps no other state.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.caldadex.nubhora5.R;

public final class ActivityTarjetaBinding implements ViewBinding {
  /**
   * This is the bound root, reachable only through getRoot. It is a ConstraintLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once from a lookup that bind has already verified as non-null,
   * so callers need no null checks.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button btnTarjeta;

  @NonNull
  public final ConstraintLayout clSelector;

  @NonNull
  public final ConstraintLayout estado;

  @NonNull
  public final View fondo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ListView list2;

  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final ConstraintLayout tarjeta;

  @NonNull
  public final TextView textAuth;

  @NonNull
  public final TextView textBLE;

  @NonNull
  public final TextView textCard;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView toolbarTextView;

  @NonNull
  public final TextView toolbarTextView2;

  @NonNull
  public final TextView tvCodigo;

  /**
   * The constructor stores references without validating them. Several parameters share a type:
   * two Toolbars, four ConstraintLayouts and several TextViews. The argument order must therefore
   * match the call in bind exactly.
   */
  private ActivityTarjetaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnTarjeta,
      @NonNull ConstraintLayout clSelector, @NonNull ConstraintLayout estado, @NonNull View fondo,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout5, @NonNull ListView list2,
      @NonNull SpinKitView progressBar, @NonNull ConstraintLayout tarjeta,
      @NonNull TextView textAuth, @NonNull TextView textBLE, @NonNull TextView textCard,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbar2, @NonNull TextView toolbarTextView,
      @NonNull TextView toolbarTextView2, @NonNull TextView tvCodigo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnTarjeta = btnTarjeta;
    this.clSelector = clSelector;
    this.estado = estado;
    this.fondo = fondo;
    this.imageView = imageView;
    this.linearLayout5 = linearLayout5;
    this.list2 = list2;
    this.progressBar = progressBar;
    this.tarjeta = tarjeta;
    this.textAuth = textAuth;
    this.textBLE = textBLE;
    this.textCard = textCard;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
    this.toolbarTextView = toolbarTextView;
    this.toolbarTextView2 = toolbarTextView2;
    this.tvCodigo = tvCodigo;
  }

  /**
   * Returns the same root view that was passed to bind, without repeating any lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the layout root itself, while
    // a non-null parent still supplies its layout parameters. Attaching, when requested, happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_tarjeta, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call performs every lookup again and returns a new binding. Any view containing the
   * required ids can be passed in.
   */
  @NonNull
  public static ActivityTarjetaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block, skipping the return and leaving id set to the
    // failing id. For example, if tarjeta is absent, id holds R.id.tarjeta when the block exits,
    // and textAuth through tvCodigo are never looked up.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnTarjeta;
      // The result is cast to Button at this assignment. A view with this id but another class
      // throws a ClassCastException instead of being reported as missing.
      Button btnTarjeta = ViewBindings.findChildViewById(rootView, id);
      if (btnTarjeta == null) {
        break missingId;
      }

      id = R.id.clSelector;
      ConstraintLayout clSelector = ViewBindings.findChildViewById(rootView, id);
      if (clSelector == null) {
        break missingId;
      }

      id = R.id.estado;
      ConstraintLayout estado = ViewBindings.findChildViewById(rootView, id);
      if (estado == null) {
        break missingId;
      }

      // The view is typed as a plain View, so any view class carrying this id satisfies the check.
      id = R.id.fondo;
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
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

      id = R.id.tarjeta;
      ConstraintLayout tarjeta = ViewBindings.findChildViewById(rootView, id);
      if (tarjeta == null) {
        break missingId;
      }

      id = R.id.textAuth;
      TextView textAuth = ViewBindings.findChildViewById(rootView, id);
      if (textAuth == null) {
        break missingId;
      }

      id = R.id.textBLE;
      TextView textBLE = ViewBindings.findChildViewById(rootView, id);
      if (textBLE == null) {
        break missingId;
      }

      id = R.id.textCard;
      TextView textCard = ViewBindings.findChildViewById(rootView, id);
      if (textCard == null) {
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

      id = R.id.tvCodigo;
      TextView tvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigo == null) {
        break missingId;
      }

      // This is reached only after all 18 lookups succeed. The cast still throws a
      // ClassCastException if the root itself is not a ConstraintLayout.
      return new ActivityTarjetaBinding((ConstraintLayout) rootView, appBarLayout, btnTarjeta,
          clSelector, estado, fondo, imageView, linearLayout5, list2, progressBar, tarjeta,
          textAuth, textBLE, textCard, toolbar, toolbar2, toolbarTextView, toolbarTextView2,
          tvCodigo);
    }
    // Converts the failing id back into its package:type/entry name for the message.
    // getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, which preserves the @NonNull contract on its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
