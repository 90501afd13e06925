/*
 * Shows the team's approved requests, those with Estado 2 taken from the parent fragment's shared
 * list, in a vertical list. A tap opens SolicitudActivity with the chosen request; a long press
 * selects the item only when its Fecha is empty and then refreshes the options menu. leer() needs
 * the view and the parent reference set up by onCreateView, and it is called both on resume and by
 * the parent after each load.
 */
package com.caldadex.nubhora5;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

public class EquipoTabSolicitudesTabAprobada extends Fragment {
    /**
     * Variables globales de la clase
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private DataListEquipoSolicitudAdapter mAdapter;
    private RecyclerView recyclerView;
    EquipoTabSolicitudes padre;

    /**
     * Filtered view of the parent's request list, rebuilt on every leer(), so positions from the
     * click listeners index into this list and not into the parent's.
     */
    private final ArrayList<Solicitudes> dataListAprobada = new ArrayList<>();
    private RecyclerItemClickListener clickListener;
    private RecyclerItemLongClickListener longClickListener;

    /**
     * Función que permite crear la vista y preparar los componentes requeridos
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);

        recyclerView = v.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        padre = (EquipoTabSolicitudes) getParentFragment();
        // Selection works only for requests whose Fecha is empty; for others the long press does
        // nothing.
        longClickListener = (view, position) -> {
            if (dataListAprobada.get(position).getFecha().isEmpty()) {
                mAdapter.seleccionarItem(position);
                getActivity().invalidateOptionsMenu();
            }
        };

        // The whole request object goes to the detail activity as an extra named "solicitud".
        clickListener = (view, position) -> {
            Solicitudes c = dataListAprobada.get(position);
            Intent intent = new Intent(getContext(), SolicitudActivity.class);
            intent.putExtra("solicitud", dataListAprobada.get(position));
            startActivity(intent);
        };

        return v;
    }

    /**
     * Función que permite realizar acciones cuando se tiene el focus para el control
     * actual.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataListAprobada.clear();
        leer();
    }

    /**
     * Función que permite desplegar en la pestaña actual las solicitudes cargados
     * anteriormente desde el servicio WEB.
     */
    void leer() {
        dataListAprobada.clear();

        // Keeps only requests whose Estado equals 2, in the parent's order.
        for (Solicitudes s : padre.datalistEquipoSolicitudes) {
            if (s.getEstado() == 2) {
                dataListAprobada.add(s);
            }
        }

        // A new adapter is built on each call with the filtered requests and the parent's employee
        // list, so the rows reflect the latest load.
        mAdapter = new DataListEquipoSolicitudAdapter(dataListAprobada, padre.dataListEquipoEstado, longClickListener, clickListener, getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
}
