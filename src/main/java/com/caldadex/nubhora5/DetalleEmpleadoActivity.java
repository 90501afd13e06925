package com.caldadex.nubhora5;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.caldadex.nubhora5.model.EquipoEstado;

/**
 * A team member's card: hosts FichaEmpleado, which reads equipoEstado from here. Like the other
 * screens that show another employee, it has a back arrow and no bottom bar.
 */
public class DetalleEmpleadoActivity extends AppCompatActivity {

    public EquipoEstado equipoEstado;
    private Rutinas rutinas = Rutinas.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the fragment is created, because FichaEmpleado fills its views from it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            equipoEstado = (EquipoEstado) extras.getSerializable("equipoEstado");
        }
        setContentView(R.layout.activity_detalle_empleado);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (rutinas.getColorApp() != null) {
            try {
                toolbar.setBackgroundColor(Color.parseColor(rutinas.getColorApp()));
                getWindow().setStatusBarColor(Color.parseColor(rutinas.getColorApp()));
            } catch (IllegalArgumentException ignored) {
                rutinas.setColorApp("#66BBFF");
            }
        }
        toolbar.setNavigationIcon(R.drawable.ic_atras_blanco);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        findViewById(R.id.botNav).setVisibility(View.GONE);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frag, new FichaEmpleado()).commit();
        }
    }

    /**
     * FichaEmpleado asks for CALL_PHONE through the activity, so the answer arrives here and is
     * handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
