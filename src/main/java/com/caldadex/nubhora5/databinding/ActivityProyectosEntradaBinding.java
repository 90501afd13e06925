/*
 * Gives typed, non-null access to the views of the activity_proyectos_entrada layout, whose root
 * is a CoordinatorLayout. Either inflate overload builds the tree and passes its root to bind.
 * bind looks up each of the twenty-two child views by id in a fixed order and stores them in final
 * fields of a new instance. If any lookup fails, no instance is created and a NullPointerException
 * naming the missing id is thrown, so a caller never holds a partly filled binding.
 */
package com.caldadex.nubhora5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.caldadex.nubhora5.R;

public final class ActivityProyectosEntradaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, like btnGuardar, fondo and view6. Callers can attach click listeners or
   * change visibility, but they get no widget-specific methods without a cast.
   */
  @NonNull
  public final View btnCancelar;

  @NonNull
  public final View btnGuardar;

  @NonNull
  public final ConstraintLayout clEntrada;

  @NonNull
  public final ConstraintLayout clSelector;

  @NonNull
  public final EditText edtBuscar;

  @NonNull
  public final EditText edtCampoProyecto;

  @NonNull
  public final EditText edtCampoSubproyecto;

  @NonNull
  public final View fondo;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final ListView list2;

  @NonNull
  public final SpinKitView progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final TextView toolbarTextView;

  @NonNull
  public final TextView toolbarTextView2;

  @NonNull
  public final TextView tvCancelar;

  @NonNull
  public final TextView tvEntrada;

  @NonNull
  public final TextView tvFechaHora;

  @NonNull
  public final TextView tvGuardar;

  @NonNull
  public final TextView tvProyecto;

  @NonNull
  public final TextView tvSubproyecto;

  @NonNull
  public final View view6;

  /**
   * Private, so instances come only from bind, which has checked that every argument is non-null
   * before calling it.
   */
  private ActivityProyectosEntradaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View btnCancelar, @NonNull View btnGuardar, @NonNull ConstraintLayout clEntrada,
      @NonNull ConstraintLayout clSelector, @NonNull EditText edtBuscar,
      @NonNull EditText edtCampoProyecto, @NonNull EditText edtCampoSubproyecto,
      @NonNull View fondo, @NonNull LinearLayout linearLayout5, @NonNull ListView list2,
      @NonNull SpinKitView progressBar, @NonNull Toolbar toolbar, @NonNull Toolbar toolbar2,
      @NonNull TextView toolbarTextView, @NonNull TextView toolbarTextView2,
      @NonNull TextView tvCancelar, @NonNull TextView tvEntrada, @NonNull TextView tvFechaHora,
      @NonNull TextView tvGuardar, @NonNull TextView tvProyecto, @NonNull TextView tvSubproyecto,
      @NonNull View view6) {
    this.rootView = rootView;
    this.btnCancelar = btnCancelar;
    this.btnGuardar = btnGuardar;
    this.clEntrada = clEntrada;
    this.clSelector = clSelector;
    this.edtBuscar = edtBuscar;
    this.edtCampoProyecto = edtCampoProyecto;
    this.edtCampoSubproyecto = edtCampoSubproyecto;
    this.fondo = fondo;
    this.linearLayout5 = linearLayout5;
    this.list2 = list2;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
    this.toolbarTextView = toolbarTextView;
    this.toolbarTextView2 = toolbarTextView2;
    this.tvCancelar = tvCancelar;
    this.tvEntrada = tvEntrada;
    this.tvFechaHora = tvFechaHora;
    this.tvGuardar = tvGuardar;
    this.tvProyecto = tvProyecto;
    this.tvSubproyecto = tvSubproyecto;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProyectosEntradaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProyectosEntradaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the parent only supplies layout parameters here. Attachment
    // happens through addView, so that bind still receives the layout root rather than the parent.
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_proyectos_entrada, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProyectosEntradaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed. Only
    // the first missing view in this order is reported, even if several are absent.
    missingId: {
      id = R.id.btnCancelar;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when
      // nothing matches. Its generic return type adapts to the declared variable, so a view of the
      // wrong class under this id fails with ClassCastException rather than a null.
      View btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        // Breaking out skips all remaining lookups and the constructor, and jumps straight to the
        // code after the labeled block.
        break missingId;
      }

      id = R.id.btnGuardar;
      View btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.clEntrada;
      ConstraintLayout clEntrada = ViewBindings.findChildViewById(rootView, id);
      if (clEntrada == null) {
        break missingId;
      }

      id = R.id.clSelector;
      ConstraintLayout clSelector = ViewBindings.findChildViewById(rootView, id);
      if (clSelector == null) {
        break missingId;
      }

      id = R.id.edtBuscar;
      EditText edtBuscar = ViewBindings.findChildViewById(rootView, id);
      if (edtBuscar == null) {
        break missingId;
      }

      id = R.id.edtCampoProyecto;
      EditText edtCampoProyecto = ViewBindings.findChildViewById(rootView, id);
      if (edtCampoProyecto == null) {
        break missingId;
      }

      id = R.id.edtCampoSubproyecto;
      EditText edtCampoSubproyecto = ViewBindings.findChildViewById(rootView, id);
      if (edtCampoSubproyecto == null) {
        break missingId;
      }

      id = R.id.fondo;
      View fondo = ViewBindings.findChildViewById(rootView, id);
      if (fondo == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.list2;
      // Only the list container is resolved here; its rows are not part of this binding.
      ListView list2 = ViewBindings.findChildViewById(rootView, id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      SpinKitView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.toolbarTextView;
      TextView toolbarTextView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextView == null) {
        break missingId;
      }

      id = R.id.toolbarTextView2;
      TextView toolbarTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTextView2 == null) {
        break missingId;
      }

      id = R.id.tvCancelar;
      TextView tvCancelar = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelar == null) {
        break missingId;
      }

      id = R.id.tvEntrada;
      TextView tvEntrada = ViewBindings.findChildViewById(rootView, id);
      if (tvEntrada == null) {
        break missingId;
      }

      id = R.id.tvFechaHora;
      TextView tvFechaHora = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaHora == null) {
        break missingId;
      }

      id = R.id.tvGuardar;
      TextView tvGuardar = ViewBindings.findChildViewById(rootView, id);
      if (tvGuardar == null) {
        break missingId;
      }

      id = R.id.tvProyecto;
      TextView tvProyecto = ViewBindings.findChildViewById(rootView, id);
      if (tvProyecto == null) {
        break missingId;
      }

      id = R.id.tvSubproyecto;
      TextView tvSubproyecto = ViewBindings.findChildViewById(rootView, id);
      if (tvSubproyecto == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded. The root cast fails with
      // ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityProyectosEntradaBinding((CoordinatorLayout) rootView, btnCancelar,
          btnGuardar, clEntrada, clSelector, edtBuscar, edtCampoProyecto, edtCampoSubproyecto,
          fondo, linearLayout5, list2, progressBar, toolbar, toolbar2, toolbarTextView,
          toolbarTextView2, tvCancelar, tvEntrada, tvFechaHora, tvGuardar, tvProyecto,
          tvSubproyecto, view6);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, a
    // missing tvFechaHora gives the message Missing required view with ID:
    // com.caldadex.nubhora5:id/tvFechaHora.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
