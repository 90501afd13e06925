/*
 * Lists the requests of the host SolicitudesActivity whose estado is 1 and lets each be swiped for
 * deletion. onResume calls leer, which filters the activity's datalistSolicitudes into
 * dataListPendientes, binds a new adapter and attaches the swipe helper once per RecyclerView.
 * Swipes come back through onSwiped, which removes the row and hands it to the activity's
 * messageBoxBorrar. Taps open SolicitudActivity with the request and the activity's equipoEstado.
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

public class SolicitudesTabPendiente extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private RecyclerView recyclerView;
    private final ArrayList<Solicitudes> dataListPendientes = new ArrayList<>();

    private DataListSolicitudAdapter mAdapter;
    /**
     * The RecyclerView that already has the swipe helper attached; leer compares against it so
     * repeated resumes do not stack helpers.
     */
    private RecyclerView swipeRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    public SolicitudesTabPendiente() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);

        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        longClickListener = (clickedView, position) -> {
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                // Selection by long press is limited to requests with an empty fecha, and only
                // while the activity's isOpen flag is clear; the menu is then invalidated so it is
                // rebuilt.
                if (dataListPendientes.get(position).getFecha().isEmpty()) {
                    mAdapter.seleccionarItem(position);
                    getActivity().invalidateOptionsMenu();
                }
            }
        };

        clickListener = (clickedView, position) -> {
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                Solicitudes item = dataListPendientes.get(position);
                Intent intent = new Intent(getContext(), SolicitudActivity.class);
                intent.putExtra("equipoEstado", ((SolicitudesActivity) getActivity()).equipoEstado);
                intent.putExtra("solicitud", item);
                startActivity(intent);
            }
        };

        return view;
    }

    public void onResume() {
        super.onResume();

        dataListPendientes.clear();
        leer();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        Solicitudes item = dataListPendientes.get(position);

        if (viewHolder instanceof DataListSolicitudAdapter.MyViewHolder) {
            // Example: swiping a request whose numero is 5 removes its row, while one numbered -1
            // stays and is redrawn by notifyItemChanged so the swiped view slides back.
            if (item.getNumero() != -1) {
                mAdapter.removeItem(position);
                // The removed item and its former position go to the activity's confirmation
                // dialog along with the adapter.
                if (direction==ItemTouchHelper.LEFT){
                    SolicitudesActivity activity = (SolicitudesActivity) getActivity();
                    activity.messageBoxBorrar(getContext(), getString(R.string.app_name), getString(R.string.alert_borrar_solicitud), position, mAdapter,item);
                }
            } else {
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    void leer() {
        if (getActivity() != null) {  // Si es nulo es que ya se ha salido de la vista
            dataListPendientes.clear();
            // Example: requests with estado 1, 3 and 1 leave the first and third here, in order.
            for (Solicitudes item : ((SolicitudesActivity) getActivity()).datalistSolicitudes) {
                if (item.getEstado() == 1)
                    dataListPendientes.add(item);
            }

            // The adapter is replaced on each read but keeps the same list object that the
            // listeners index.
            mAdapter = new DataListSolicitudAdapter(dataListPendientes, longClickListener, clickListener, getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // When the view is recreated, onCreateView assigns a new RecyclerView, this check
            // passes again and the new view gets its own helper. Without the check, each resume
            // would attach another ItemTouchHelper and scroll listener to the same view.
            if (swipeRecyclerView != recyclerView) {
                swipeRecyclerView = recyclerView;
                RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this, 1);
                new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }
    }
}
