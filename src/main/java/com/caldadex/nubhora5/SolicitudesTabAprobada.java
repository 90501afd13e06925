/*
 * Lists the entries of the host SolicitudesActivity's datalistSolicitudes whose estado is 2.
 * onCreateView only inflates the view and builds the click listeners; each onResume calls leer,
 * which refills the local list and installs a new adapter. A swipe removes the row and, for a left
 * swipe, asks the host to confirm deletion. The listeners and leer cast getActivity() to
 * SolicitudesActivity, so the fragment expects that host.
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

public class SolicitudesTabAprobada extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private DataListSolicitudAdapter mAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The adapter built in leer holds this same list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final ArrayList<Solicitudes> dataListAprobada = new ArrayList<>();
    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);

        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // Ignored while the host's isOpen is set; only rows with an empty fecha can be selected,
        // and the options menu is rebuilt so it reflects the selection.
        longClickListener = (view1, position) -> {
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                if (dataListAprobada.get(position).getFecha().isEmpty()) {
                    mAdapter.seleccionarItem(position);
                    getActivity().invalidateOptionsMenu();
                }
            }
        };

        // Opens SolicitudActivity with the tapped entry under the extra "solicitud".
        clickListener = (view12, position) -> {
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                Solicitudes solicitudes = dataListAprobada.get(position);
                Intent myIntent = new Intent(getContext(), SolicitudActivity.class);
                myIntent.putExtra("solicitud", dataListAprobada.get(position));
                startActivity(myIntent);
            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        dataListAprobada.clear();
        leer();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        Solicitudes solicitudes = dataListAprobada.get(position);

        if (viewHolder instanceof DataListSolicitudAdapter.MyViewHolder) {
            // Removal comes first, so the row disappears even before the host's delete dialog
            // answers.
            if (solicitudes.getNumero() != -1) {
                // remove the item from recycler view
                mAdapter.removeItem(position);

                // Only a left swipe asks for confirmation; position, adapter and entry are handed
                // over so the host can act on that row.
                if (direction == ItemTouchHelper.LEFT) {
                    ((SolicitudesActivity) getActivity()).messageBoxBorrar(getContext(), getString(R.string.app_name), getString(R.string.alert_borrar_solicitud), position, mAdapter, solicitudes);
                }
            } else {
                // items with numero -1 are not removed, restore the swiped row
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    void leer() {
        dataListAprobada.clear();

        // Before the fragment is attached the list stays empty, yet an adapter is still installed;
        // recyclerView must already exist, so leer needs onCreateView to have run.
        if (((SolicitudesActivity) getActivity()) != null) {
            for (Solicitudes solicitud : ((SolicitudesActivity) getActivity()).datalistSolicitudes) {
                if (solicitud.getEstado() == 2) {
                    dataListAprobada.add(solicitud);
                }
            }
        }

        // A new adapter is built on every read, which drops any selection made with a long press.
        mAdapter = new DataListSolicitudAdapter(dataListAprobada, longClickListener, clickListener, getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

}
