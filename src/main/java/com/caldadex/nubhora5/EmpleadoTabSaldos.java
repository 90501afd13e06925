/*
 * Builds the balance tab each time the fragment resumes. addDatos refills datalist for a period
 * starting on January 1 of the current year, asks the hosting EmpleadoActivity to request the
 * period balance and an interval calculation, and adds rows according to the visible rutinas
 * options. refresh then binds a new MultiViewEmpleadoSaldosTypeAdapter over that list.
 */
package com.caldadex.nubhora5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.IntervaloResponsable;

import java.util.ArrayList;
import java.util.Calendar;

public class EmpleadoTabSaldos extends Fragment {
    private Rutinas rutinas = Rutinas.getInstance();
    public RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Rows shown by the adapter; cleared and refilled on every resume.
     */
    public ArrayList<Data> datalist = new ArrayList<>();
    public ArrayList<IntervaloResponsable> datalistIntervaloResponsable = new ArrayList<>();

    private MultiViewEmpleadoSaldosTypeAdapter mAdapter;

    public ArrayList<String> arrayIntervaloResponsable = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_empleado_tab_saldos, container, false);

        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so each return to the tab issues the activity's requests again.
        leer();
    }
    void leer() {
        addDatos();
        refresh();

    }

    private void addDatos() {
        datalist.clear();

        Calendar cal = Calendar.getInstance();
        Calendar calFin = Calendar.getInstance();

        cal.add(Calendar.YEAR, 0);
        // Moves to January 1 of the current year; fecha1 is that date.
        cal.set(Calendar.DAY_OF_YEAR, 1);
        String fecha1 = rutinas.dataToString(cal);
        // Moves from January 1 forward by today's day of year minus 2, so fecha2 is the day before
        // today. For example, on day 40 this gives day 39. On January 1 the offset is held at 0,
        // so fecha2 stays January 1 and never falls before fecha1.
        cal.add(Calendar.DAY_OF_YEAR, Math.max(0, calFin.get(Calendar.DAY_OF_YEAR) - 2));
        String fecha2 = rutinas.dataToString(cal);

        // Without a context nothing is requested and datalist stays empty, so refresh shows an
        // empty list.
        if (getContext() != null) {
            ((EmpleadoActivity) getContext()).llamadaSaldoPeriodo(fecha1, fecha2);
            ((EmpleadoActivity) getContext()).llamadaCalculoIntervalo(Utils.fecha(cal),Utils.fecha(cal));


            for (Opcion opcion : rutinas.getListaOpciones()) {
                // When option 3310 is visible, it adds a period header, a 119 row carrying both
                // dates in display form, and a 101 row with dashes for the theoretical, done and
                // balance values.
                if (opcion.getOpcion() == 3310 && opcion.getVisible()) {
                    datalist.add(new Data(104, getString(R.string.periodo), getString(R.string.saldo_actual), "", ""));
                    datalist.add(new Data(119, "MarcadorDias", rutinas.dataMostrar(fecha1) + " " + getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(fecha2), rutinas.dataMostrar(fecha1), rutinas.dataMostrar(fecha2), getString(R.string.saldo_actual), Calendar.getInstance()));
                    datalist.add(new Data(101, getString(R.string.teorico) + " -", getString(R.string.realizado) + ": -", getString(R.string.saldos) + ": -"));
                }
            }
            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3320 && opcion.getVisible()) {
                    datalist.add(new Data(104, getString(R.string.tipo_solicitud), "", getString(R.string.sel_tipo_solicitud), ""));
                }
            }
            // A 106 row of dashes is always last whenever a context exists.
            datalist.add(new Data(106, "-", "-", "-", "-"));
        }
    }



    /**
     * A new adapter over the same datalist replaces any previous one, and the layout manager is
     * reused.
     */
    public void refresh() {
        mAdapter = new MultiViewEmpleadoSaldosTypeAdapter(datalist, getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

}
