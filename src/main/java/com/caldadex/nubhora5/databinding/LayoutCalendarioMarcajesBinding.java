/*
 * Holds typed references to the views of the layout_calendario_marcajes layout, whose root is a
 * SwipeLayout. Callers either inflate the layout through an inflate overload, and both overloads
 * end in bind, or pass an already inflated root to bind directly. bind looks up each required
 * child by id in a fixed order and builds the instance only when all of them are found. The first
 * missing child aborts with a NullPointerException naming its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.caldadex.nubhora5.R;

public final class LayoutCalendarioMarcajesBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ImageView imageViewBorrar;

  @NonNull
  public final ImageView imageViewCambioPaso;

  @NonNull
  public final ImageView imageViewEditar;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llMarcajes;

  @NonNull
  public final LinearLayout llRight;

  /**
   * Not looked up as a child: bind fills it by casting the root, so it is the same instance as
   * rootView and getRoot.
   */
  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView tvEntrada;

  @NonNull
  public final TextView tvIncidencia;

  @NonNull
  public final TextView tvSalida;

  private LayoutCalendarioMarcajesBinding(@NonNull SwipeLayout rootView,
      @NonNull ImageView imageViewBorrar, @NonNull ImageView imageViewCambioPaso,
      @NonNull ImageView imageViewEditar, @NonNull LinearLayout llLeft,
      @NonNull LinearLayout llMarcajes, @NonNull LinearLayout llRight, @NonNull SwipeLayout swipe,
      @NonNull TextView tvEntrada, @NonNull TextView tvIncidencia, @NonNull TextView tvSalida) {
    this.rootView = rootView;
    this.imageViewBorrar = imageViewBorrar;
    this.imageViewCambioPaso = imageViewCambioPaso;
    this.imageViewEditar = imageViewEditar;
    this.llLeft = llLeft;
    this.llMarcajes = llMarcajes;
    this.llRight = llRight;
    this.swipe = swipe;
    this.tvEntrada = tvEntrada;
    this.tvIncidencia = tvIncidencia;
    this.tvSalida = tvSalida;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarioMarcajesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarioMarcajesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and the view is added by hand below. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.layout_calendario_marcajes, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarioMarcajesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // When several views are missing, only the first in this lookup order is reported.
    missingId: {
      id = R.id.imageViewBorrar;
      ImageView imageViewBorrar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBorrar == null) {
        break missingId;
      }

      id = R.id.imageViewCambioPaso;
      ImageView imageViewCambioPaso = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCambioPaso == null) {
        break missingId;
      }

      id = R.id.imageViewEditar;
      ImageView imageViewEditar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditar == null) {
        break missingId;
      }

      id = R.id.llLeft;
      LinearLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.llMarcajes;
      LinearLayout llMarcajes = ViewBindings.findChildViewById(rootView, id);
      if (llMarcajes == null) {
        break missingId;
      }

      id = R.id.llRight;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      // findChildViewById searches inside the root's children, not the root itself, so the swipe
      // view, which is the root, is taken by a cast. A root that is not a SwipeLayout throws
      // ClassCastException here.
      SwipeLayout swipe = (SwipeLayout) rootView;

      id = R.id.tvEntrada;
      TextView tvEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrada == null) {
        break missingId;
      }

      id = R.id.tvIncidencia;
      TextView tvIncidencia = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidencia == null) {
        break missingId;
      }

      id = R.id.tvSalida;
      TextView tvSalida = ViewBindings.findChildViewById(rootView, id);
      if (tvSalida == null) {
        break missingId;
      }

      return new LayoutCalendarioMarcajesBinding((SwipeLayout) rootView, imageViewBorrar,
          imageViewCambioPaso, imageViewEditar, llLeft, llMarcajes, llRight, swipe, tvEntrada,
          tvIncidencia, tvSalida);
    }
    // Reached only through a break, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
