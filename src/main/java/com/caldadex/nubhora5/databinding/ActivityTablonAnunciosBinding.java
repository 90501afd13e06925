/*
 * Binds the activity_tablon_anuncios layout, whose root must be a DrawerLayout containing a
 * NavigationView with ID nav_view. bind checks for that child, and the two inflate methods feed it
 * a freshly inflated tree. If nav_view is missing, bind throws a NullPointerException with its
 * resource name.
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

public final class ActivityTablonAnunciosBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Named drawerLayoutSolicitudes here as well, yet it holds this layout's own root, the same
   * object that getRoot returns.
   */
  @NonNull
  public final DrawerLayout drawerLayoutSolicitudes;

  @NonNull
  public final NavigationView navView;

  private ActivityTablonAnunciosBinding(@NonNull DrawerLayout rootView,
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
  public static ActivityTablonAnunciosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTablonAnunciosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's root, not parent, reaches bind; it is added to
    // parent afterwards only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tablon_anuncios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTablonAnunciosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root doubles as the drawer field and is cast up front, so a wrong root type throws
      // ClassCastException before nav_view is looked up.
      DrawerLayout drawerLayoutSolicitudes = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityTablonAnunciosBinding((DrawerLayout) rootView, drawerLayoutSolicitudes,
          navView);
    }
    // Reached only when nav_view is missing; its full resource name follows the fixed prefix in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
