/*
 * Binds the two required children, llMarcajes and tvFecha, of the layout_fechas_cambio_dia_destino
 * layout to final fields. These are the same ids the cambio_dia binding uses, but inflate reads
 * this class's own layout resource. bind checks both ids in order before constructing the binding.
 * If either is absent, it throws with the resource name of the first one missing.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutFechasCambioDiaDestinoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMarcajes;

  @NonNull
  public final TextView tvFecha;

  private LayoutFechasCambioDiaDestinoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMarcajes, @NonNull TextView tvFecha) {
    this.rootView = rootView;
    this.llMarcajes = llMarcajes;
    this.tvFecha = tvFecha;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFechasCambioDiaDestinoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFechasCambioDiaDestinoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a non-null parent still gives the root its layout params, and
    // addView below attaches it only when requested.
    View root = inflater.inflate(R.layout.layout_fechas_cambio_dia_destino, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFechasCambioDiaDestinoBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id and report it.
    int id;
    missingId: {
      // With both views missing, the check on llMarcajes fails first, so the message names
      // llMarcajes rather than tvFecha.
      id = R.id.llMarcajes;
      LinearLayout llMarcajes = ViewBindings.findChildViewById(rootView, id);
      if (llMarcajes == null) {
        break missingId;
      }

      id = R.id.tvFecha;
      TextView tvFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvFecha == null) {
        break missingId;
      }

      // Construction happens only after both lookups succeed, and the cast requires the layout's
      // top element to be a ConstraintLayout.
      return new LayoutFechasCambioDiaDestinoBinding((ConstraintLayout) rootView, llMarcajes,
          tvFecha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
