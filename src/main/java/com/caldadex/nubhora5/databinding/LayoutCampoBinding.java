/*
 * Binds the layout_campo layout, a ConstraintLayout root holding an EditText and a TextView, to
 * typed fields. Both inflate overloads funnel into bind, which checks the two children and throws
 * a NullPointerException naming the first one it cannot find.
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

public final class LayoutCampoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root: bind assigns it from a cast of the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout clCampo;

  @NonNull
  public final EditText edtCampo;

  @NonNull
  public final TextView tvTitulo;

  private LayoutCampoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCampo, @NonNull EditText edtCampo, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.clCampo = clCampo;
    this.edtCampo = edtCampo;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCampoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCampoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while the false flag keeps
    // the returned view the layout root. Attaching happens below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_campo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCampoBinding bind(@NonNull View rootView) {
    // The cast comes before the id checks, so a root of another type fails with ClassCastException
    // before any missing child is reported.
    ConstraintLayout clCampo = (ConstraintLayout) rootView;

    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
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

      return new LayoutCampoBinding((ConstraintLayout) rootView, clCampo, edtCampo, tvTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
