/*
 * Gives typed access to the views of the fragment_equipo_tab_estado layout. Both inflate overloads
 * end in bind. bind looks up eight child views by id under the root and stops at the first one
 * that is missing, throwing with that view's resource name. When all eight are found, it passes
 * them to the private constructor. The root is kept privately and returned by getRoot.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.caldadex.nubhora5.R;

public final class FragmentEquipoTabEstadoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final View fondo;

  @NonNull
  public final ImageView imgAbrir;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView list2;

  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final TextView textView4;

  private FragmentEquipoTabEstadoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull View fondo,
      @NonNull ImageView imgAbrir, @NonNull LinearLayout linearLayout4,
      @NonNull RecyclerView list, @NonNull RecyclerView list2, @NonNull SpinKitView progressBar,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.fondo = fondo;
    this.imgAbrir = imgAbrir;
    this.linearLayout4 = linearLayout4;
    this.list = list;
    this.list2 = list2;
    this.progressBar = progressBar;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipoTabEstadoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipoTabEstadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it. Attaching
    // is left to the next step, so inflation never adds the view by itself.
    View root = inflater.inflate(R.layout.fragment_equipo_tab_estado, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent, this addView call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipoTabEstadoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break skips the constructor call and lands on the error path, with id still holding the
    // lookup that failed.
    missingId: {
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.fondo;
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
        break missingId;
      }

      id = R.id.imgAbrir;
      ImageView imgAbrir = ViewBindings.findChildViewById(rootView, id);
      if (imgAbrir == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list2;
      RecyclerView list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast runs after the lookups, so a missing
      // child is reported before a root of the wrong type could raise ClassCastException.
      return new FragmentEquipoTabEstadoBinding((ConstraintLayout) rootView, constraintLayout3,
          fondo, imgAbrir, linearLayout4, list, list2, progressBar, textView4);
    }
    // The first gap in lookup order wins. If fondo and list2 are both absent, id holds R.id.fondo
    // at the break, so the message names fondo and list2 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
