/*
 * Lists the team's denied requests (estado 3) taken from the parent EquipoTabSolicitudes
 * fragment's shared list, with no swipe actions. onResume calls leer, which filters the parent's
 * list and sets a new adapter. A tap opens SolicitudActivity, and a long press selects rows that
 * have no fecha.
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

public class EquipoTabSolicitudesTabDenegada extends Fragment {
    /**
     * Filled only by leer. Positions from the listeners index into it directly.
     */
    private final ArrayList<Solicitudes> dataListDenegada = new ArrayList<Solicitudes>();
    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;
    private DataListEquipoSolicitudAdapter mAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    EquipoTabSolicitudes padre;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // Null when there is no parent fragment, and a ClassCastException if the parent is another
        // type.
        padre =(EquipoTabSolicitudes) getParentFragment();

        // A long press selects the row only when its getFecha is empty, then invalidates the
        // options menu so it reflects the selection.
        longClickListener= (view1, position) -> {
            if (dataListDenegada.get(position).getFecha().isEmpty()) {
                mAdapter.seleccionarItem(position);
                getActivity().invalidateOptionsMenu();
            }
        };
        // Unlike the authorised tab, no aprobador or autorizada extras are sent, so
        // SolicitudActivity gets only the request.
        clickListener = (view1, position) -> {
            Solicitudes solicitudes = dataListDenegada.get(position);
            Intent intent = new Intent(getContext(), SolicitudActivity.class);
            intent.putExtra("solicitud", dataListDenegada.get(position));
            startActivity(intent);
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list each time the fragment is resumed, so it follows the parent's current
        // list.
        leer();
    }

    /**
     * Does nothing when the fragment is not hosted in EquipoTabSolicitudes. The list then stays
     * empty and no adapter is set. The list is cleared first, so a repeated call does not show
     * rows twice.
     */
    void leer() {
        dataListDenegada.clear();
        if (padre != null){
            for (Solicitudes solicitudes : padre.datalistEquipoSolicitudes) {
                if (solicitudes.getEstado() == 3) {
                    dataListDenegada.add(solicitudes);
                }
            }

            // A new adapter is made on each call rather than refreshing the old one.
            mAdapter = new DataListEquipoSolicitudAdapter(dataListDenegada, padre.dataListEquipoEstado, longClickListener, clickListener, getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

        }
    }
}
