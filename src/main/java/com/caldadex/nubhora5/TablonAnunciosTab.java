/*
 * Each tab filters the hosting TablonAnunciosActivity's shared datalistNotificaciones through its
 * subclass's incluye and shows the matches in a RecyclerView. onCreateView must run first, since
 * it finds the list and creates the layout manager and click listener that leer uses. leer then
 * runs on every onResume, rebuilding the list and hiding the activity's wait views.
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

/**
 * A board tab: the board's entries that this tab takes, each opening the entry's screen when tapped.
 */
public abstract class TablonAnunciosTab extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private final ArrayList<Notificaciones> dataList = new ArrayList<>();

    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // The position indexes this tab's filtered list. The tapped entry goes to the detail
        // screen as an extra.
        clickListener = (v, position) -> {
            Intent intent = new Intent(getContext(), TablonAnuncioActivity.class);
            intent.putExtra("notificacion", dataList.get(position));
            startActivity(intent);
        };
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the board's pager only the current page is resumed, so selecting a tab refilters it
        // against the activity's latest list.
        leer();
    }

    void leer() {
        // Clearing first keeps entries from appearing twice when the tab resumes again.
        dataList.clear();
        // Without an attached activity there is no shared list, so the tab stays empty and the
        // wait views keep their state.
        if (this.getActivity() != null) {
            for (Notificaciones notificaciones : ((TablonAnunciosActivity) this.getActivity()).datalistNotificaciones) {
                if (incluye(notificaciones)) {
                    dataList.add(notificaciones);
                }
            }
            // A new adapter is set on each call so the list shows the refilled dataList; the
            // layout manager from onCreateView is reused.
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(new DataListNotificacionesAdapter(dataList, longClickListener, clickListener, getContext()));
            ((TablonAnunciosActivity) this.getActivity()).wait.setVisibility(View.GONE);
            ((TablonAnunciosActivity) this.getActivity()).waitFondo.setVisibility(View.GONE);
        }
    }

    /** Whether this tab lists the entry. */
    abstract boolean incluye(Notificaciones notificaciones);
}
