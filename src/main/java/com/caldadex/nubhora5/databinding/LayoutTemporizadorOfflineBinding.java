/*
 * Gives typed access to the six required views of layout_temporizador_offline: two clickable views
 * and four text views. Both inflate overloads funnel into bind. bind checks the children in
 * declaration order and throws on the first missing ID. Otherwise the private constructor stores
 * them in final fields next to the root that getRoot returns.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutTemporizadorOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons are held as plain View, so callers see only View members unless they cast.
   */
  @NonNull
  public final View btnEntrada;

  @NonNull
  public final View btnSalida;

  @NonNull
  public final TextView tvEntrada;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvSalida;

  @NonNull
  public final TextView tvTiempo;

  private LayoutTemporizadorOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull View btnEntrada, @NonNull View btnSalida, @NonNull TextView tvEntrada,
      @NonNull TextView tvJornada, @NonNull TextView tvSalida, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.btnEntrada = btnEntrada;
    this.btnSalida = btnSalida;
    this.tvEntrada = tvEntrada;
    this.tvJornada = tvJornada;
    this.tvSalida = tvSalida;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemporizadorOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemporizadorOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that bind receives the layout's own root; attaching
    // happens below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_temporizador_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemporizadorOfflineBinding bind(@NonNull View rootView) {
    // Lookups go btnEntrada, btnSalida, tvEntrada, tvJornada, tvSalida, tvTiempo. With tvEntrada
    // and tvTiempo both absent, only tvEntrada is reported, since the first break ends the search.
    int id;
    missingId: {
      id = R.id.btnEntrada;
      View btnEntrada = ViewBindings.findChildViewById(rootView, id);
      if (btnEntrada == null) {
        break missingId;
      }

      id = R.id.btnSalida;
      View btnSalida = ViewBindings.findChildViewById(rootView, id);
      if (btnSalida == null) {
        break missingId;
      }

      id = R.id.tvEntrada;
      TextView tvEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrada == null) {
        break missingId;
      }

      id = R.id.tvJornada;
      TextView tvJornada = ViewBindings.findChildViewById(rootView, id);
      if (tvJornada == null) {
        break missingId;
      }

      id = R.id.tvSalida;
      TextView tvSalida = ViewBindings.findChildViewById(rootView, id);
      if (tvSalida == null) {
        break missingId;
      }

      id = R.id.tvTiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout. A different root type would pass all six lookups
      // and then fail this cast with ClassCastException.
      return new LayoutTemporizadorOfflineBinding((ConstraintLayout) rootView, btnEntrada, btnSalida,
          tvEntrada, tvJornada, tvSalida, tvTiempo);
    }
    // Turns the numeric ID into a readable name, e.g. "com.caldadex.nubhora5:id/btnSalida", for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
