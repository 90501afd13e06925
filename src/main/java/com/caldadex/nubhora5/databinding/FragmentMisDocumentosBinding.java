/*
 * Binds the fragment_mis_documentos layout. It holds a RecyclerView and a LinearLayout under a
 * ConstraintLayout root. Both inflate overloads hand the inflated root to bind. bind either
 * returns a binding with both views set or throws NullPointerException with the name of the
 * missing id.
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

public final class FragmentMisDocumentosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listaMisDocumentos;

  @NonNull
  public final LinearLayout llMisDocumentos;

  private FragmentMisDocumentosBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listaMisDocumentos, @NonNull LinearLayout llMisDocumentos) {
    this.rootView = rootView;
    this.listaMisDocumentos = listaMisDocumentos;
    this.llMisDocumentos = llMisDocumentos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMisDocumentosBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMisDocumentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. The false flag means
    // attaching happens only through the addView below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_mis_documentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMisDocumentosBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Order matters for the error message. A missing listaMisDocumentos stops the checks before
    // llMisDocumentos is looked up.
    missingId: {
      id = R.id.listaMisDocumentos;
      RecyclerView listaMisDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (listaMisDocumentos == null) {
        break missingId;
      }

      id = R.id.llMisDocumentos;
      LinearLayout llMisDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (llMisDocumentos == null) {
        break missingId;
      }

      // Casting the root comes last, so a root that is not a ConstraintLayout raises
      // ClassCastException only once both children have been found.
      return new FragmentMisDocumentosBinding((ConstraintLayout) rootView, listaMisDocumentos,
          llMisDocumentos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
