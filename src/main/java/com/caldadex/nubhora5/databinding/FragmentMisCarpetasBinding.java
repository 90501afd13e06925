/*
 * Binds the fragment_mis_carpetas layout. It exposes a RecyclerView and a LinearLayout that sit
 * under a ConstraintLayout root. inflate produces the view hierarchy and bind resolves the two
 * children by id. bind throws NullPointerException naming the first id it cannot find.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class FragmentMisCarpetasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listaMisCarpetas;

  @NonNull
  public final LinearLayout llMisCarpetas;

  /**
   * Only bind calls this, and only with non-null views.
   */
  private FragmentMisCarpetasBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listaMisCarpetas, @NonNull LinearLayout llMisCarpetas) {
    this.rootView = rootView;
    this.listaMisCarpetas = listaMisCarpetas;
    this.llMisCarpetas = llMisCarpetas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMisCarpetasBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attaching; the root then has no parent to derive layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMisCarpetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the explicit addView below does it,
    // and a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mis_carpetas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMisCarpetasBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // listaMisCarpetas is checked before llMisCarpetas. If both are missing, only listaMisCarpetas
    // is named.
    missingId: {
      id = R.id.listaMisCarpetas;
      RecyclerView listaMisCarpetas = ViewBindings.findChildViewById(rootView, id);
      if (listaMisCarpetas == null) {
        break missingId;
      }

      id = R.id.llMisCarpetas;
      LinearLayout llMisCarpetas = ViewBindings.findChildViewById(rootView, id);
      if (llMisCarpetas == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout; it runs only after both
      // children are found.
      return new FragmentMisCarpetasBinding((ConstraintLayout) rootView, listaMisCarpetas,
          llMisCarpetas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
