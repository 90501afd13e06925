/*
 * Gives typed access to the four required views of layout_temporizador. inflate builds the tree
 * and hands its root to bind. bind resolves btnGuardar and three text views by ID in a fixed order
 * and stops at the first absent one. Success yields an instance whose final fields and getRoot all
 * point into that single tree.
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

public final class LayoutTemporizadorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View members such as click listeners and visibility are reachable
   * without a cast.
   */
  @NonNull
  public final View btnGuardar;

  @NonNull
  public final TextView tvES;

  @NonNull
  public final TextView tvJornada;

  @NonNull
  public final TextView tvTiempo;

  private LayoutTemporizadorBinding(@NonNull ConstraintLayout rootView, @NonNull View btnGuardar,
      @NonNull TextView tvES, @NonNull TextView tvJornada, @NonNull TextView tvTiempo) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.tvES = tvES;
    this.tvJornada = tvJornada;
    this.tvTiempo = tvTiempo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemporizadorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemporizadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so bind always receives the layout root. The addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_temporizador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemporizadorBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup so that, after a break, it names exactly the view that
    // failed.
    int id;
    missingId: {
      id = R.id.btnGuardar;
      View btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.tvES;
      TextView tvES = ViewBindings.findChildViewById(rootView, id);
      if (tvES == null) {
        break missingId;
      }

      id = R.id.tvJornada;
      TextView tvJornada = ViewBindings.findChildViewById(rootView, id);
      if (tvJornada == null) {
        break missingId;
      }

      id = R.id.tvTiempo;
      TextView tvTiempo = ViewBindings.findChildViewById(rootView, id);
      if (tvTiempo == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. It is reached only once every child
      // was found.
      return new LayoutTemporizadorBinding((ConstraintLayout) rootView, btnGuardar, tvES, tvJornada,
          tvTiempo);
    }
    // Example: a missing tvJornada gives "Missing required view with ID:
    // com.caldadex.nubhora5:id/tvJornada".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
