/*
 * Gives typed access to layout_texto_dias, whose one required child is a LinearLayout. inflate
 * builds the tree and defers to bind. bind finds that child by ID or throws with its resource
 * name.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutTextoDiasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so children can be added to it or read from it directly.
   */
  @NonNull
  public final LinearLayout calendarHeader;

  private LayoutTextoDiasBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout calendarHeader) {
    this.rootView = rootView;
    this.calendarHeader = calendarHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTextoDiasBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTextoDiasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind gets the layout root. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_texto_dias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextoDiasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is calendar_header while the field is calendarHeader; the error message uses the ID
      // spelling, ending in "id/calendar_header".
      id = R.id.calendar_header;
      LinearLayout calendarHeader = ViewBindings.findChildViewById(rootView, id);
      if (calendarHeader == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root, checked only by this cast.
      return new LayoutTextoDiasBinding((ConstraintLayout) rootView, calendarHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
