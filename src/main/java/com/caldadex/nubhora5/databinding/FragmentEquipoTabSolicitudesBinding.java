/*
 * Binds the fragment_equipo_tab_solicitudes layout. The layout's ConstraintLayout root holds a
 * NonSwipeableViewPager under id ptr and a TabLayout under id sliding_tabs. Both inflate overloads
 * go through bind, which returns an instance only when both views are present.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.NonSwipeableViewPager;
import com.caldadex.nubhora5.R;

public final class FragmentEquipoTabSolicitudesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NonSwipeableViewPager ptr;

  @NonNull
  public final TabLayout slidingTabs;

  /**
   * Reached only from bind, after both lookups returned non-null.
   */
  private FragmentEquipoTabSolicitudesBinding(@NonNull ConstraintLayout rootView,
      @NonNull NonSwipeableViewPager ptr, @NonNull TabLayout slidingTabs) {
    this.rootView = rootView;
    this.ptr = ptr;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipoTabSolicitudesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipoTabSolicitudesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only supplies layout params
    // here, and the addView below does any attaching, so a null parent with attachToParent true
    // fails there.
    View root = inflater.inflate(R.layout.fragment_equipo_tab_solicitudes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipoTabSolicitudesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ptr;
      NonSwipeableViewPager ptr = ViewBindings.findChildViewById(rootView, id);
      if (ptr == null) {
        break missingId;
      }

      // The field is named slidingTabs, but the layout id looked up is sliding_tabs.
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentEquipoTabSolicitudesBinding((ConstraintLayout) rootView, ptr, slidingTabs);
    }
    // If ptr is missing, sliding_tabs is not looked up at all, and the message names ptr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
