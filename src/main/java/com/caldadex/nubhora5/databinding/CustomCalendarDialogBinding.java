/*
 * Binds the custom_calendar_dialog layout, a LinearLayout root with a header of a date TextView
 * and previous and next ImageViews, plus a GridView and view4. inflate builds the tree and passes
 * it to bind. bind looks up the six children in a fixed order and throws NullPointerException
 * naming the first missing ID, or else returns an instance holding them all. It checks the same
 * IDs as CustomCalendarBinding except imgRecoger, so a layout without that view still binds here.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

/**
 * All public fields are final and non-null once bind returns, so the calendar views can be used
 * without null checks.
 */
public final class CustomCalendarDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarDateDisplay;

  @NonNull
  public final GridView calendarGrid;

  @NonNull
  public final LinearLayout calendarHeader;

  @NonNull
  public final ImageView calendarNextButton;

  @NonNull
  public final ImageView calendarPrevButton;

  /**
   * Typed as plain View, so bind accepts any view class under the view4 ID and only View methods
   * are available without a cast.
   */
  @NonNull
  public final View view4;

  private CustomCalendarDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarDateDisplay, @NonNull GridView calendarGrid,
      @NonNull LinearLayout calendarHeader, @NonNull ImageView calendarNextButton,
      @NonNull ImageView calendarPrevButton, @NonNull View view4) {
    this.rootView = rootView;
    this.calendarDateDisplay = calendarDateDisplay;
    this.calendarGrid = calendarGrid;
    this.calendarHeader = calendarHeader;
    this.calendarNextButton = calendarNextButton;
    this.calendarPrevButton = calendarPrevButton;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout's root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.custom_calendar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCalendarDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out with id set to the ID that was not found, and falling through
    // to the return means all six were found.
    missingId: {
      id = R.id.calendar_date_display;
      TextView calendarDateDisplay = ViewBindings.findChildViewById(rootView, id);
      if (calendarDateDisplay == null) {
        break missingId;
      }

      id = R.id.calendar_grid;
      GridView calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      id = R.id.calendar_header;
      LinearLayout calendarHeader = ViewBindings.findChildViewById(rootView, id);
      if (calendarHeader == null) {
        break missingId;
      }

      // If calendar_next_button is absent, the date display, grid and header have already been
      // found, the prev button and view4 are skipped, and the message names calendar_next_button.
      id = R.id.calendar_next_button;
      ImageView calendarNextButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarNextButton == null) {
        break missingId;
      }

      id = R.id.calendar_prev_button;
      ImageView calendarPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarPrevButton == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The LinearLayout cast follows the child checks, so a root of another class throws
      // ClassCastException only after all six children were found.
      return new CustomCalendarDialogBinding((LinearLayout) rootView, calendarDateDisplay,
          calendarGrid, calendarHeader, calendarNextButton, calendarPrevButton, view4);
    }
    // Built from the root's Resources, the name has the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
