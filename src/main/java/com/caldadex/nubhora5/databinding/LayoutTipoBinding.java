/*
 * Binds layout_tipo, a ConstraintLayout root holding one text view, tvTipo; inflate builds the
 * tree and passes its root to bind, which finds tvTipo or throws NullPointerException naming its
 * id.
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

public final class LayoutTipoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTipo;

  private LayoutTipoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTipo) {
    this.rootView = rootView;
    this.tvTipo = tvTipo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTipoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.layout_tipo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTipoBinding bind(@NonNull View rootView) {
    // With a single lookup the id is used directly, with no tracking variable or labelled block.
    TextView tvTipo = ViewBindings.findChildViewById(rootView, R.id.tvTipo);
    if (tvTipo == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvTipo);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast happens only after tvTipo is found, so a wrong root type surfaces as
    // ClassCastException.
    return new LayoutTipoBinding((ConstraintLayout) rootView, tvTipo);
  }
}
