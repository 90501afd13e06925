/*
 * Wraps the layout_campo_editable layout in typed references to its EditText and TextView under a
 * ConstraintLayout root. inflate creates the view tree and passes it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind fails with a NullPointerException naming the first
 * absent child.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutCampoEditableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtCampo;

  @NonNull
  public final TextView tvTitulo;

  private LayoutCampoEditableBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edtCampo, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.edtCampo = edtCampo;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCampoEditableBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent-derived layout params, and the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCampoEditableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_campo_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCampoEditableBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run edtCampo and then tvTitulo, so if both are absent the message names edtCampo.
    missingId: {
      id = R.id.edtCampo;
      EditText edtCampo = ViewBindings.findChildViewById(rootView, id);
      if (edtCampo == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // ConstraintLayout but has both children throws ClassCastException here.
      return new LayoutCampoEditableBinding((ConstraintLayout) rootView, edtCampo, tvTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
