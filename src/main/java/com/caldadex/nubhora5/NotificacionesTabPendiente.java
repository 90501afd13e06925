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

/**
 * Tab listing pending notices, meaning those neither read nor accepted, copied from the activity's
 * shared list.
 */
public class NotificacionesTabPendiente extends Fragment {

    private RecyclerView recyclerView;
    private DataListNotificacionesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private final ArrayList<Notificaciones> dataListPendientes = new ArrayList<>();

    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // The position indexes this tab's filtered list, not the activity's full list. The tapped
        // notice goes to the detail screen as an extra.
        clickListener = (v, position) -> {
            Notificaciones shiftResponsable = dataListPendientes.get(position);
            Intent intent = new Intent(getContext(), NotificacionActivity.class);
            intent.putExtra("notificacion", dataListPendientes.get(position));
            startActivity(intent);
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // No clear needed here, because leer() clears the list itself.
        leer();
    }

    /**
     * The list is emptied even when detached. With no activity, the view and spinner are left as
     * they are.
     */
    void leer() {
        dataListPendientes.clear();
        // Guards calls made before attach or after detach; the activity calls leer() after every
        // response.
        if (this.getActivity() != null) {
            for (Notificaciones notificaciones : ((NotificacionesActivity) this.getActivity()).datalistNotificaciones) {
                if (!notificaciones.isLeida() && !notificaciones.isAceptada()) {
                    dataListPendientes.add(notificaciones);
                }
            }
            mAdapter = new DataListNotificacionesAdapter(dataListPendientes, longClickListener, clickListener, getContext());

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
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
}
