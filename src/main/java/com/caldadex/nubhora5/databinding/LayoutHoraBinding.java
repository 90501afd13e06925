/*
 * Wraps the layout_hora view tree, exposing its ConstraintLayout root, a LinearLayout and a text
 * view. Each inflate path funnels into bind, which looks up both children by id. bind then builds
 * the instance through the private constructor, or throws naming the first child it could not
 * find.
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

public final class LayoutHoraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llHora;

  @NonNull
  public final TextView tvHora;

  private LayoutHoraBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llHora,
      @NonNull TextView tvHora) {
    this.rootView = rootView;
    this.llHora = llHora;
    this.tvHora = tvHora;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching so the call yields the layout root itself, which bind
    // needs. The optional parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.layout_hora, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHoraBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // llHora is resolved before tvHora. A failure on llHora reports R.id.llHora and skips the
      // second lookup.
      id = R.id.llHora;
      LinearLayout llHora = ViewBindings.findChildViewById(rootView, id);
      if (llHora == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      return new LayoutHoraBinding((ConstraintLayout) rootView, llHora, tvHora);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
