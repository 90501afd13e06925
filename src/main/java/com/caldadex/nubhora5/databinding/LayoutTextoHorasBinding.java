/*
 * Gives typed access to the four text views of layout_texto_horas. inflate builds the tree and
 * hands its root to bind. bind finds each text view by ID in a fixed order and stops at the first
 * one missing. On success the constructor stores them in final fields next to the root that
 * getRoot returns.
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

public final class LayoutTextoHorasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvHorasRealizadas;

  @NonNull
  public final TextView tvHorasSaldo;

  @NonNull
  public final TextView tvSaldo;

  private LayoutTextoHorasBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHora,
      @NonNull TextView tvHorasRealizadas, @NonNull TextView tvHorasSaldo,
      @NonNull TextView tvSaldo) {
    this.rootView = rootView;
    this.tvHora = tvHora;
    this.tvHorasRealizadas = tvHorasRealizadas;
    this.tvHorasSaldo = tvHorasSaldo;
    this.tvSaldo = tvSaldo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextoHorasBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextoHorasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, which keeps the returned view the layout root that bind expects.
    // When attachToParent is true, parent must be non-null because addView is called on it below.
    View root = inflater.inflate(R.layout.layout_texto_horas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextoHorasBinding bind(@NonNull View rootView) {
    // Lookups run tvHora, tvHorasRealizadas, tvHorasSaldo, tvSaldo. With tvHora and tvSaldo both
    // absent, only tvHora is reported, since the first break skips the rest.
    int id;
    missingId: {
      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvHorasRealizadas;
      TextView tvHorasRealizadas = ViewBindings.findChildViewById(rootView, id);
      if (tvHorasRealizadas == null) {
        break missingId;
      }

      id = R.id.tvHorasSaldo;
      TextView tvHorasSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvHorasSaldo == null) {
        break missingId;
      }

      id = R.id.tvSaldo;
      TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldo == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast runs only after all four text views are
      // found, so any other root type fails here with ClassCastException.
      return new LayoutTextoHorasBinding((ConstraintLayout) rootView, tvHora, tvHorasRealizadas,
          tvHorasSaldo, tvSaldo);
    }
    // id still holds the failed lookup. For example, a missing tvSaldo gives "Missing required
    // view with ID: com.caldadex.nubhora5:id/tvSaldo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
