/*
 * Holds typed references to the views of the activity_notificaciones layout. inflate builds the
 * view tree from that layout and hands its root to bind, which checks that the navigation view is
 * present and stores both views in final fields of a new instance. The layout root is itself the
 * drawer, so getRoot and drawerLayoutSolicitudes return the same object.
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

public final class ActivityNotificacionesBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayoutSolicitudes;

  @NonNull
  public final NavigationView navView;

  private ActivityNotificacionesBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityNotificacionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching.
    // Attachment is done by addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_notificaciones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificacionesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is used directly instead of being looked up, and this cast throws
      // ClassCastException if the layout root is not a DrawerLayout.
      DrawerLayout drawerLayoutSolicitudes = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityNotificacionesBinding((DrawerLayout) rootView,
          drawerLayoutSolicitudes, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
