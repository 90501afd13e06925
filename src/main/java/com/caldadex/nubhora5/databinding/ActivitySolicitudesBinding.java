/*
 * Gives the activity_solicitudes screen typed access to its DrawerLayout root and to the
 * NavigationView with ID nav_view. The inflate methods build the tree and bind checks for that one
 * required child before constructing the binding. If the child is absent, bind throws a
 * NullPointerException naming the ID.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.caldadex.nubhora5.R;

public final class ActivitySolicitudesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Refers to the very same object as rootView, since bind passes the cast root for both
   * constructor parameters.
   */
  @NonNull
  public final DrawerLayout drawerLayoutSolicitudes;

  @NonNull
  public final NavigationView navView;

  private ActivitySolicitudesBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayoutSolicitudes, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.drawerLayoutSolicitudes = drawerLayoutSolicitudes;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolicitudesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolicitudesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's root rather than parent; the
    // root is added afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_solicitudes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolicitudesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a DrawerLayout fails here with
      // ClassCastException even if nav_view exists.
      DrawerLayout drawerLayoutSolicitudes = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivitySolicitudesBinding((DrawerLayout) rootView, drawerLayoutSolicitudes,
          navView);
    }
    // nav_view is the only required child, so it is the only ID id can hold when this error path
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
