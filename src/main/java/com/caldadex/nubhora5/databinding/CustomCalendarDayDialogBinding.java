/*
 * Binds the custom_calendar_day_dialog layout, whose ConstraintLayout root is exposed both as
 * clDia and through getRoot. inflate builds the tree and passes its root to bind. bind takes clDia
 * from the root itself, then looks up imgCirculo and tvDia and throws NullPointerException naming
 * the first one missing.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class CustomCalendarDayDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object that getRoot returns, because bind takes it from the root rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout clDia;

  @NonNull
  public final ImageView imgCirculo;

  @NonNull
  public final TextView tvDia;

  private CustomCalendarDayDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDia, @NonNull ImageView imgCirculo, @NonNull TextView tvDia) {
    this.rootView = rootView;
    this.clDia = clDia;
    this.imgCirculo = imgCirculo;
    this.tvDia = tvDia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCalendarDayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCalendarDayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_calendar_day_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCalendarDayDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // No ID lookup is done for clDia; the cast runs first, so a root that is not a
      // ConstraintLayout throws ClassCastException before any child is checked.
      ConstraintLayout clDia = (ConstraintLayout) rootView;

      id = R.id.imgCirculo;
      ImageView imgCirculo = ViewBindings.findChildViewById(rootView, id);
      if (imgCirculo == null) {
        // If imgCirculo is absent, the error names it and tvDia is never looked up.
        break missingId;
      }

      id = R.id.tvDia;
      TextView tvDia = ViewBindings.findChildViewById(rootView, id);
      if (tvDia == null) {
        break missingId;
      }

      return new CustomCalendarDayDialogBinding((ConstraintLayout) rootView, clDia, imgCirculo,
          tvDia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
