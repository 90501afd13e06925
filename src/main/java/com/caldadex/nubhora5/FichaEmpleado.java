/*
 * Shows one employee's contact card, taken from equipoEstado on the host DetalleEmpleadoActivity.
 * leer fills the fields once when the view is created and hides each empty phone or email row.
 * Tapping a phone row goes through pedirPermisos. That method asks for CALL_PHONE if it is
 * missing, or else opens the confirmation in alertLlamada, which starts the call. Tapping the
 * email row opens a mailto intent for the address shown.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

public class FichaEmpleado extends Fragment {

    private ImageView imageViewFoto, imageBorde;
    private ConstraintLayout clTlf, clTlf2, clEmail;
    private TextView tvNombre;
    private TextView tvJornada;
    private TextView tvDescripcion;
    private TextView tvTelefono;
    private TextView tvTelefono2;
    private TextView tvCorreo;

    public FichaEmpleado() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ficha_empleado, container, false);

        imageViewFoto = rootView.findViewById(R.id.imageViewFoto);
        imageBorde = rootView.findViewById(R.id.imageBorde);
        tvNombre = rootView.findViewById(R.id.tvNombre);
        tvJornada = rootView.findViewById(R.id.tvJornada);
        tvDescripcion = rootView.findViewById(R.id.tvDescripcion);
        tvTelefono = rootView.findViewById(R.id.tvTelefono);
        tvTelefono2 = rootView.findViewById(R.id.tvTelefono2);
        tvCorreo = rootView.findViewById(R.id.tvCorreo);
        clTlf = rootView.findViewById(R.id.clTlf);
        clTlf2 = rootView.findViewById(R.id.clTlf2);
        clEmail = rootView.findViewById(R.id.clEmail);

        // The number passed in (1 or 2) picks which phone TextView alertLlamada dials.
        clTlf.setOnClickListener(view -> {
            pedirPermisos(1);
        });
        clTlf2.setOnClickListener(view -> {
            pedirPermisos(2);
        });
        clEmail.setOnClickListener(v -> {
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setType("text/plain");
            // The address is read from the TextView that leer filled in. This row is hidden when
            // the email is empty, so it cannot be tapped with nothing to send to.
            email.setData(Uri.parse("mailto:" + tvCorreo.getText().toString()));

            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(email);
        });

        // Called here and not in onResume, so the card shows equipoEstado as it was when the view
        // was created.
        leer();

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 50 matches the one passed to requestPermissions in pedirPermisos.
        if (requestCode == 50) {
            // Result for the CALL_PHONE permission request
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                // After a denial, the app settings screen opens only when
                // Utils.neverAskAgainSelected reports it. Otherwise the denial is left as it is.
                if (Utils.neverAskAgainSelected(getActivity(), Manifest.permission.CALL_PHONE)) {
                    Intent appSettingsIntent = new Intent();
                    appSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    appSettingsIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                    startActivity(appSettingsIntent);

                }
            }
        }
    }

    /**
     * Requires the host activity to be a DetalleEmpleadoActivity whose equipoEstado is already
     * set, because every field is read from it.
     */
    void leer() {
        tvNombre.setText(((DetalleEmpleadoActivity) getActivity()).equipoEstado.getNombre() + " " + ((DetalleEmpleadoActivity) getActivity()).equipoEstado.getApellido());
        tvJornada.setText(((DetalleEmpleadoActivity) getActivity()).equipoEstado.getCategoria());
        tvDescripcion.setText(getContext().getString(R.string.jornada) + " " + ((DetalleEmpleadoActivity) getActivity()).equipoEstado.getJornadaDescripcion());
        // Each contact row is hidden when its value is an empty string, so the click listeners on
        // hidden rows cannot fire.
        if (!((DetalleEmpleadoActivity) getActivity()).equipoEstado.getTelefono().isEmpty()) {
            tvTelefono.setText(((DetalleEmpleadoActivity) getActivity()).equipoEstado.getTelefono());
        } else {
            clTlf.setVisibility(View.GONE);
        }
        if (!((DetalleEmpleadoActivity) getActivity()).equipoEstado.getTelefono2().isEmpty()) {
            tvTelefono2.setText(((DetalleEmpleadoActivity) getActivity()).equipoEstado.getTelefono2());
        } else {
            clTlf2.setVisibility(View.GONE);
        }
        if (!((DetalleEmpleadoActivity) getActivity()).equipoEstado.getEmail().isEmpty()) {
            tvCorreo.setText(((DetalleEmpleadoActivity) getActivity()).equipoEstado.getEmail());
        } else {
            clEmail.setVisibility(View.GONE);
        }
        // The photo border is drawn with the aprobado shape when the employee is present and with
        // the denegada shape when not.
        if (((DetalleEmpleadoActivity) getActivity()).equipoEstado.isPresente()) {
            imageBorde.setBackground(getContext().getDrawable(R.drawable.shape_circulo_con_borde_aprobado));
        } else {
            imageBorde.setBackground(getContext().getDrawable(R.drawable.shape_circulo_con_borde_denegada));
        }
        // Glide loads the photo from getFoto() straight into the circular ImageView.
        Glide.with(getContext()).asDrawable().load(((DetalleEmpleadoActivity) getActivity()).equipoEstado.getFoto()).into(imageViewFoto);

    }


    /**
     * Asks the user to confirm before calling. The dialog cannot be cancelled, so the only ways
     * out are its two buttons.
     */
    private void alertLlamada(int posicion) {
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View dialogView;
        final TextView tvTitulo, tvDescripcion, tvConfirmar, tvCancel;
        dialogView = factory.inflate(R.layout.dialog_custom_alert, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setView(dialogView);
        tvCancel = dialogView.findViewById(R.id.tvCancelar);
        tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
        tvTitulo = dialogView.findViewById(R.id.tvTitulo);
        tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);
        tvTitulo.setText(getString(R.string.alert_llamar_contacto_title));
        tvDescripcion.setText(getString(R.string.alert_llamar_contacto));
        alertDialog.setCancelable(false);
        final AlertDialog dlg = alertDialog.create();
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ColorDrawable backgroundTransparent = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable backgroundInset = new InsetDrawable(backgroundTransparent, 100);
        dlg.getWindow().setBackgroundDrawable(backgroundInset);
        dlg.show();
        tvCancel.setOnClickListener(view -> dlg.dismiss());
        tvConfirmar.setOnClickListener(view -> {
            // posicion 1 dials the first phone and 2 dials the second. Any other value just closes
            // the dialog.
            switch (posicion) {
                case 1:
                    // ACTION_CALL starts the call directly, which is why pedirPermisos makes sure
                    // CALL_PHONE is granted first.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvTelefono.getText().toString())));
                    break;
                case 2:
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvTelefono2.getText().toString())));
                    break;
            }
            dlg.dismiss();
        });
    }


    public void pedirPermisos(int posicion) {
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Utils.guardarEstadoRationale runs just before the request.
            // onRequestPermissionsResult later calls Utils.neverAskAgainSelected for the same
            // permission.
            Utils.guardarEstadoRationale(getActivity(), Manifest.permission.CALL_PHONE);
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 50);
        } else {
            alertLlamada(posicion);
        }
    }
}
