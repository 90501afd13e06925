/*
 * Wraps the activity_settings layout, whose root is a ConstraintLayout, in an object with one
 * final field per required child view. inflate creates the tree from that layout and delegates to
 * bind. bind resolves the nine child views in declaration order and either returns a fully
 * populated binding or throws a NullPointerException naming the first id not found. The object
 * keeps no other state, so calling bind again on the same root simply builds another equivalent
 * instance.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.caldadex.nubhora5.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View rather than a Button, so only View methods such as click listeners are available
   * without a cast.
   */
  @NonNull
  public final View btnGuardar;

  @NonNull
  public final CheckBox cbPolitica;

  @NonNull
  public final EditText edtDominio;

  @NonNull
  public final EditText edtEmpresa;

  /**
   * Typed as the Material toolbar, so the layout must hold a MaterialToolbar under R.id.toolbar. A
   * view of another class under that id fails the lookup with ClassCastException.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCopyRight;

  @NonNull
  public final TextView tvDominio;

  @NonNull
  public final TextView tvEmpresa;

  @NonNull
  public final TextView tvRecordar;

  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View btnGuardar,
      @NonNull CheckBox cbPolitica, @NonNull EditText edtDominio, @NonNull EditText edtEmpresa,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvCopyRight, @NonNull TextView tvDominio,
      @NonNull TextView tvEmpresa, @NonNull TextView tvRecordar) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.cbPolitica = cbPolitica;
    this.edtDominio = edtDominio;
    this.edtEmpresa = edtEmpresa;
    this.toolbar = toolbar;
    this.tvCopyRight = tvCopyRight;
    this.tvDominio = tvDominio;
    this.tvEmpresa = tvEmpresa;
    this.tvRecordar = tvRecordar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the returned root has no container
    // layout parameters yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here never attaches directly: the parent only supplies layout parameters, and
    // addView below does the attaching, so bind gets the layout root. A null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any failed check lands after this block, with id still set to the view that
    // failed.
    missingId: {
      id = R.id.btnGuardar;
      View btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.cbPolitica;
      CheckBox cbPolitica = ViewBindings.findChildViewById(rootView, id);
      if (cbPolitica == null) {
        break missingId;
      }

      id = R.id.edtDominio;
      EditText edtDominio = ViewBindings.findChildViewById(rootView, id);
      if (edtDominio == null) {
        break missingId;
      }

      id = R.id.edtEmpresa;
      EditText edtEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (edtEmpresa == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCopyRight;
      TextView tvCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyRight == null) {
        break missingId;
      }

      id = R.id.tvDominio;
      TextView tvDominio = ViewBindings.findChildViewById(rootView, id);
      if (tvDominio == null) {
        break missingId;
      }

      id = R.id.tvEmpresa;
      TextView tvEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpresa == null) {
        break missingId;
      }

      id = R.id.tvRecordar;
      TextView tvRecordar = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout, matching the type of the rootView
      // field.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, btnGuardar, cbPolitica,
          edtDominio, edtEmpresa, toolbar, tvCopyRight, tvDominio, tvEmpresa, tvRecordar);
    }
    // Converts the failed id to its full resource name, for example
    // com.caldadex.nubhora5:id/edtEmpresa when edtEmpresa is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
