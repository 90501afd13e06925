/*
 * Lists the notifications marked read, as the second tab of NotificacionesActivity. leer() copies
 * the read entries from the activity's datalistNotificaciones into this fragment's own list, binds
 * a fresh adapter and hides the activity's spinner. It runs on every resume and whenever the
 * activity refreshes the selected tab. Tapping a row opens NotificacionActivity with that
 * notification as the "notificacion" extra.
 */
package com.caldadex.nubhora5;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Notificaciones;

import java.util.ArrayList;

public class NotificacionesTabLeidas extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Adapter for this tab instance; each leer() replaces
     * it.
     */
    private DataListNotificacionesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private final ArrayList<Notificaciones> dataListLeidas = new ArrayList<>();

    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        // onCreateView must run before leer(), which uses this RecyclerView and layout manager.
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // Reads dataListLeidas at tap time, so the position refers to the list bound by the latest
        // leer().
        clickListener = (v, position) -> {
            Notificaciones shiftResponsable = dataListLeidas.get(position);
            Intent intent = new Intent(getContext(), NotificacionActivity.class);
            intent.putExtra("notificacion", dataListLeidas.get(position));
            startActivity(intent);
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        dataListLeidas.clear();
        leer();
    }

    void leer() {
        dataListLeidas.clear();
        // The host is cast to NotificacionesActivity, so this fragment only works inside that
        // activity.
        for (Notificaciones notificaciones : ((NotificacionesActivity) this.getActivity()).datalistNotificaciones) {
            if (notificaciones.isLeida()) {
                // Clears the activity's isFirst flag as soon as one read notification is found;
                // with none, the flag keeps its value.
                dataListLeidas.add(notificaciones);
                ((NotificacionesActivity) this.getActivity()).isFirst = false;
            }
        }
        mAdapter = new DataListNotificacionesAdapter(dataListLeidas, longClickListener, clickListener, getContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Cleared before adding so that repeated leer() calls don't stack scroll listeners.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ((NotificacionesActivity) this.getActivity()).wait.setVisibility(View.GONE);
        ((NotificacionesActivity) this.getActivity()).waitFondo.setVisibility(View.GONE);
    }
}
