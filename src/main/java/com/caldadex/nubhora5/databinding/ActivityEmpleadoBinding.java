/*
 * Binds the activity_empleado layout, where the root is a DrawerLayout that
 * drawerLayoutSolicitudes and getRoot both return. bind is the single path to an instance: the
 * inflate overloads create the tree and forward its top view. It casts that view to the drawer,
 * requires nav_view among its descendants, and throws naming that id when the lookup returns null.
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

public final class ActivityEmpleadoBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The layout's root under this field name; it is the same object getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayoutSolicitudes;

  @NonNull
  public final NavigationView navView;

  private ActivityEmpleadoBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityEmpleadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmpleadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root pointing at the drawer instead of parent; attaching then goes
    // through addView, which a null parent with attachToParent true would break.
    View root = inflater.inflate(R.layout.activity_empleado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmpleadoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    DrawerLayout drawerLayoutSolicitudes = (DrawerLayout) rootView;

    int id;
    missingId: {
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityEmpleadoBinding((DrawerLayout) rootView, drawerLayoutSolicitudes, navView);
    }
    // Reached only when nav_view is absent, and the message then names
    // com.caldadex.nubhora5:id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
