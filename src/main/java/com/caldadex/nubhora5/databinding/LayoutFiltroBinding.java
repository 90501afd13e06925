/*
 * Gives typed access to the view tree of layout_filtro: the root, which doubles as the selector
 * container, and a required description text view. Both inflate overloads create the tree detached
 * and pass it to bind, the only place the private constructor is called, so every instance has
 * passed the child check. Callers holding an already inflated view can call bind directly.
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

public final class LayoutFiltroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSelector;

  @NonNull
  public final TextView tvDescripcion;

  private LayoutFiltroBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSelector, @NonNull TextView tvDescripcion) {
    this.rootView = rootView;
    this.clSelector = clSelector;
    this.tvDescripcion = tvDescripcion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFiltroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so the returned view is the layout's own root. The
    // parent, if any, only provides layout parameters, and attaching happens below.
    View root = inflater.inflate(R.layout.layout_filtro, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltroBinding bind(@NonNull View rootView) {
    // The root itself is the selector layout.
    ConstraintLayout clSelector = (ConstraintLayout) rootView;

    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tvDescripcion;
      TextView tvDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (tvDescripcion == null) {
        break missingId;
      }

      return new LayoutFiltroBinding((ConstraintLayout) rootView, clSelector, tvDescripcion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
