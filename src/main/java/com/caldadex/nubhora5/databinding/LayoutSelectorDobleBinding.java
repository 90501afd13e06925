/*
 * Gives typed access to the views of layout_selector_doble. The inflate overloads build the view
 * tree and pass its root to bind. bind looks up each required child by ID and hands them all to
 * the private constructor, which stores them in final fields. A binding therefore stays tied to
 * the one tree it was built from, and getRoot returns that tree's root.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutSelectorDobleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout llInicio;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioGroup rbg;

  private LayoutSelectorDobleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llInicio, @NonNull RadioButton rb1, @NonNull RadioButton rb2,
      @NonNull RadioGroup rbg) {
    this.rootView = rootView;
    this.llInicio = llInicio;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rbg = rbg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectorDobleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to apply to, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectorDobleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so bind receives the layout's own root rather
    // than the parent. parent only supplies layout params. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_selector_doble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectorDobleBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and stop at the first miss. If rb1 and rb2 were both absent,
    // only rb1 is reported.
    int id;
    missingId: {
      id = R.id.llInicio;
      ConstraintLayout llInicio = ViewBindings.findChildViewById(rootView, id);
      if (llInicio == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rbg;
      RadioGroup rbg = ViewBindings.findChildViewById(rootView, id);
      if (rbg == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; this cast is reached only after all four
      // children were found.
      return new LayoutSelectorDobleBinding((ConstraintLayout) rootView, llInicio, rb1, rb2, rbg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
