/*
 * Lists the requests held by the host SolicitudesActivity whose estado is 3, rebuilt each time the
 * fragment resumes. onCreateView inflates the view and creates the tap and long-press listeners.
 * onResume then calls leer, which filters the activity's datalistSolicitudes into dataListDenegada
 * and binds a new adapter. The listeners index that same list, so their positions match the
 * adapter's rows.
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

public class SolicitudesTabDenegada extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private RecyclerView recyclerView;
    /**
     * A single final instance that leer refills, so the lambdas created in onCreateView always
     * read the current contents.
     */
    private final ArrayList<Solicitudes> dataListDenegada = new ArrayList<>();

    private DataListSolicitudAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    public SolicitudesTabDenegada() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);

        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        longClickListener = (clickedView, position) -> {
            // Taps and long presses do nothing while the activity's isOpen flag is set.
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                // Only requests with an empty fecha can be selected; the options menu is
                // invalidated afterwards so it is rebuilt for the new selection.
                if (dataListDenegada.get(position).getFecha().isEmpty()) {
                    mAdapter.seleccionarItem(position);
                    getActivity().invalidateOptionsMenu();
                }
            }
        };

        clickListener = (clickedView, position) -> {
            if (!((SolicitudesActivity) getActivity()).isOpen) {
                Solicitudes item = dataListDenegada.get(position);
                Intent intent = new Intent(getContext(), SolicitudActivity.class);
                intent.putExtra("solicitud", dataListDenegada.get(position));
                startActivity(intent);
            }
        };

        return view;
    }

    public void onResume() {
        super.onResume();
        dataListDenegada.clear();
        leer();
        SolicitudesActivity activity = (SolicitudesActivity) getActivity();
        activity.isFirst = false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        Solicitudes item = dataListDenegada.get(position);

        if (viewHolder instanceof DataListSolicitudAdapter.MyViewHolder) {
            // A request numbered -1 is not removed; notifyItemChanged redraws its row so the
            // swiped view returns to place.
            if (item.getNumero() != -1) {
                mAdapter.removeItem(position);
                // Only a left swipe asks the activity for confirmation, passing it the former
                // position, the adapter and the removed item.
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
        dataListDenegada.clear();
        // Until the fragment is attached there is no list to read; its onResume reads it then.
        if (getActivity() == null) return;

        // Example: of three requests with estado 1, 3 and 3, the last two are copied here, in
        // their original order.
        for (Solicitudes item : ((SolicitudesActivity) getActivity()).datalistSolicitudes) {
            if (item.getEstado() == 3)
                dataListDenegada.add(item);
        }

        // A new adapter wraps the refilled list and is bound together with the layout manager
        // created in onCreateView.
        mAdapter = new DataListSolicitudAdapter(dataListDenegada, longClickListener, clickListener, getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
}
