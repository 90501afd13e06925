/*
 * Binds the control layout, a RelativeLayout root holding an ImageButton and a TextView. inflate
 * builds the tree and passes its root to bind. bind finds both children by ID in order, reports
 * the first one missing by resource name, and otherwise returns an instance that holds the root
 * and both views.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class ControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnFoto;

  @NonNull
  public final TextView textTtf;

  private ControlBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnFoto,
      @NonNull TextView textTtf) {
    this.rootView = rootView;
    this.btnFoto = btnFoto;
    this.textTtf = textTtf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the next step, so the returned view is the inflated root; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btnFoto;
      ImageButton btnFoto = ViewBindings.findChildViewById(rootView, id);
      if (btnFoto == null) {
        // When btnFoto is absent, textTtf is never looked up, and the message names btnFoto.
        break missingId;
      }

      id = R.id.textTtf;
      TextView textTtf = ViewBindings.findChildViewById(rootView, id);
      if (textTtf == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after both lookups, so a root of another class fails here
      // with ClassCastException.
      return new ControlBinding((RelativeLayout) rootView, btnFoto, textTtf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
