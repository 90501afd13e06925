/*
 * Builds the folders tab: inflates fragment_mis_carpetas and fills its vertical list with a
 * DocumentosCarpetasAdapter over the filtered levels from Utils.rutinas, each of which expands
 * into its own documents.
 */
package com.caldadex.nubhora5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DocumentosCarpetasMisCarpetasFragment extends Fragment {
    private RecyclerView recyclerViewDocumentos;
    /**
     * Public so the host can reach the adapter; it is assigned only in onCreateView and stays null
     * until the view is created.
     */
    public DocumentosCarpetasAdapter documentosCarpetasAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mis_carpetas, container, false);

        recyclerViewDocumentos = view.findViewById(R.id.listaMisCarpetas);
        recyclerViewDocumentos.setLayoutManager(new LinearLayoutManager(getContext()));

        //  Se obtiene la lista final desde rutinas para cargarlo al Adapter
        //  La clase DocumentosCarpetasAdapter hace referencia al adaptador del RecyclerView dentro de la clase
        documentosCarpetasAdapter = new DocumentosCarpetasAdapter(Utils.rutinas.getListaNivelesFiltrados(), getContext());
        // DefaultItemAnimator animates the row change when a folder is expanded or collapsed
        // through notifyItemChanged.
        recyclerViewDocumentos.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDocumentos.setAdapter(documentosCarpetasAdapter);

        return view;
    }

    public void actualizarCarpetas(){

    }
}
