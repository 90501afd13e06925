/*
 * Binds the custom_calendar layout, a LinearLayout root whose header holds a date TextView and
 * previous and next ImageViews, above a GridView. inflate builds the tree and passes it to bind.
 * bind looks up seven children in a fixed order, stops at the first missing one and throws with
 * that ID's resource name, or else returns an instance that holds them all. It checks the same IDs
 * as CustomCalendarDialogBinding plus imgRecoger, so a layout can satisfy that class and still
 * fail here if it lacks imgRecoger.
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
 * Every public field is final and non-null once bind returns, so holders can use the views without
 * null checks.
 */
public final class CustomCalendarBinding implements ViewBinding {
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

  @NonNull
  public final ImageView imgRecoger;

  @NonNull
  public final View view4;

  private CustomCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarDateDisplay, @NonNull GridView calendarGrid,
      @NonNull LinearLayout calendarHeader, @NonNull ImageView calendarNextButton,
      @NonNull ImageView calendarPrevButton, @NonNull ImageView imgRecoger, @NonNull View view4) {
    this.rootView = rootView;
    this.calendarDateDisplay = calendarDateDisplay;
    this.calendarGrid = calendarGrid;
    this.calendarHeader = calendarHeader;
    this.calendarNextButton = calendarNextButton;
    this.calendarPrevButton = calendarPrevButton;
    this.imgRecoger = imgRecoger;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the call returns the layout's own root; attaching, when asked,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was missing.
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

      // Checked after the prev button, so if both calendar_prev_button and imgRecoger are absent,
      // the error names calendar_prev_button.
      id = R.id.imgRecoger;
      ImageView imgRecoger = ViewBindings.findChildViewById(rootView, id);
      if (imgRecoger == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The LinearLayout cast follows the child checks, so a root of another class throws
      // ClassCastException only once all seven children were found.
      return new CustomCalendarBinding((LinearLayout) rootView, calendarDateDisplay, calendarGrid,
          calendarHeader, calendarNextButton, calendarPrevButton, imgRecoger, view4);
    }
    // The name comes from the root's own Resources, giving the full package:type/entry form in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
