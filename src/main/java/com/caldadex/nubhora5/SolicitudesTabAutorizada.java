/*
 * Lists the entries of the host SolicitudesActivity's datalistSolicitudes whose estado is 5, using
 * the same layout, click behavior and swipe behavior as the estado 2 tab. onCreateView builds the
 * listeners; each onResume rebuilds the list through leer, then clears the host's isFirst flag. A
 * long press selects only rows with an empty fecha, and a tap opens SolicitudActivity with the
 * entry. A swipe removes the row unless its numero is -1, and a left swipe also asks the host to
 * confirm deletion.
 */
package com.caldadex.nubhora5;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

public class SolicitudesTabAutorizada extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private DataListSolicitudAdapter mAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private final ArrayList<Solicitudes> dataListAutorizada = new ArrayList<>();
    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the pendiente layout, so the RecyclerView is found under the id list.
        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);

        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        longClickListener = (view1, position) -> {
            // Ignored while the host's isOpen is set; selecting a row rebuilds the options menu so
            // it matches.
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                if (dataListAutorizada.get(position).getFecha().isEmpty()) {
                    mAdapter.seleccionarItem(position);
                    getActivity().invalidateOptionsMenu();
                }
            }
        };

        // Opens SolicitudActivity with the tapped entry passed as the extra "solicitud".
        clickListener = (view12, position) -> {
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                Solicitudes solicitudes = dataListAutorizada.get(position);
                Intent myIntent = new Intent(getContext(), SolicitudActivity.class);
                myIntent.putExtra("solicitud", dataListAutorizada.get(position));
                startActivity(myIntent);
            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dataListAutorizada.clear();
        // After each read on resume, the host's isFirst flag is set to false.
        leer();
        ((SolicitudesActivity) getActivity()).isFirst = false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        Solicitudes solicitudes = dataListAutorizada.get(position);

        if (viewHolder instanceof DataListSolicitudAdapter.MyViewHolder) {
            // The row is removed before the host's delete dialog answers; a right swipe removes it
            // with no dialog at all.
            if (solicitudes.getNumero() != -1) {
                // remove the item from recycler view
                mAdapter.removeItem(position);

                // The host receives position, adapter and entry so it can act on the removed row.
                if (direction == ItemTouchHelper.LEFT) {
                    ((SolicitudesActivity) getActivity()).messageBoxBorrar(getContext(), getString(R.string.app_name), getString(R.string.alert_borrar_solicitud), position, mAdapter, solicitudes);
                }
            } else {
                // items with numero -1 are not removed, restore the swiped row
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Keeps the solicitudes whose estado is 5.
     */
    void leer() {
        // Clearing first means an unattached fragment is left with an empty list and keeps its
        // previous adapter.
        dataListAutorizada.clear();
        // Until the fragment is attached there is no list to read; its onResume reads it then.
        if (getActivity() == null) return;

        for (Solicitudes solicitud : ((SolicitudesActivity) getActivity()).datalistSolicitudes) {
            if (solicitud.getEstado() == 5) {
                dataListAutorizada.add(solicitud);
            }
        }
        // A new adapter is built on every read, so any long-press selection is lost when the tab
        // resumes.
        mAdapter = new DataListSolicitudAdapter(dataListAutorizada, longClickListener, clickListener, getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

}
