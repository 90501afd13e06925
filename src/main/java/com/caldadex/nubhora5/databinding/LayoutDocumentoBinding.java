/*
 * Binds the layout_documento layout, a ConstraintLayout root with a card, an image view and two
 * text views, to typed fields. Callers get an instance from inflate, which inflates the layout and
 * calls bind, or from bind on an existing view. bind succeeds only if all four children exist and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldadex.nubhora5.R;

public final class LayoutDocumentoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvDocumento;

  @NonNull
  public final ImageView imgAbrir;

  @NonNull
  public final TextView tvIdDocumento;

  @NonNull
  public final TextView tvTitulo;

  /**
   * Private, so every instance comes from bind after each argument has been checked for null.
   */
  private LayoutDocumentoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvDocumento, @NonNull ImageView imgAbrir, @NonNull TextView tvIdDocumento,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.cvDocumento = cvDocumento;
    this.imgAbrir = imgAbrir;
    this.tvIdDocumento = tvIdDocumento;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocumentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root itself, which is what bind
    // must receive. Passing parent still gives the root layout params that match that container.
    View root = inflater.inflate(R.layout.layout_documento, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order here decides which id is reported when several are missing: cvDocumento first,
    // tvTitulo last.
    missingId: {
      id = R.id.cvDocumento;
      CardView cvDocumento = ViewBindings.findChildViewById(rootView, id);
      if (cvDocumento == null) {
        break missingId;
      }

      id = R.id.imgAbrir;
      ImageView imgAbrir = ViewBindings.findChildViewById(rootView, id);
      if (imgAbrir == null) {
        break missingId;
      }

      id = R.id.tvIdDocumento;
      TextView tvIdDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tvIdDocumento == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      return new LayoutDocumentoBinding((ConstraintLayout) rootView, cvDocumento, imgAbrir,
          tvIdDocumento, tvTitulo);
    }
    // Called only after a break, so id names a view absent from the tree, and getResourceName
    // gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
