/*
 * Binds the custom_calendar_day layout, a ConstraintLayout root with two ImageViews and a
 * TextView. inflate builds the tree and passes its root to bind. bind looks up the three children
 * in order and throws NullPointerException naming the first missing ID, or else returns an
 * instance holding the root and all three views.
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

/**
 * Instances exist only after bind's checks, so imgCirculo, imgSolicitud and tvDia are never null.
 */
public final class CustomCalendarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCirculo;

  @NonNull
  public final ImageView imgSolicitud;

  @NonNull
  public final TextView tvDia;

  private CustomCalendarDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCirculo, @NonNull ImageView imgSolicitud, @NonNull TextView tvDia) {
    this.rootView = rootView;
    this.imgCirculo = imgCirculo;
    this.imgSolicitud = imgSolicitud;
    this.tvDia = tvDia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so bind receives the inflated root; a requested attach
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCalendarDayBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.imgCirculo;
      ImageView imgCirculo = ViewBindings.findChildViewById(rootView, id);
      if (imgCirculo == null) {
        break missingId;
      }

      id = R.id.imgSolicitud;
      ImageView imgSolicitud = ViewBindings.findChildViewById(rootView, id);
      if (imgSolicitud == null) {
        // If imgSolicitud is missing, imgCirculo has already been found, tvDia is skipped, and the
        // message names imgSolicitud.
        break missingId;
      }

      id = R.id.tvDia;
      TextView tvDia = ViewBindings.findChildViewById(rootView, id);
      if (tvDia == null) {
        break missingId;
      }

      // The ConstraintLayout cast is done last, so a root of another class throws
      // ClassCastException after the three children were found.
      return new CustomCalendarDayBinding((ConstraintLayout) rootView, imgCirculo, imgSolicitud,
          tvDia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
