/*
 * Builds the documents tab: inflates fragment_mis_documentos and shows every document from
 * Utils.rutinas.getListaDocumentos() in one flat list through DocumentoCarpetaAdapter.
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

public class DocumentosCarpetasMisFragment extends Fragment {
    private RecyclerView recyclerViewDocumentos;
    public DocumentoCarpetaAdapter documentoCarpetaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mis_documentos, container, false);

        recyclerViewDocumentos = view.findViewById(R.id.listaMisDocumentos);
        recyclerViewDocumentos.setLayoutManager(new LinearLayoutManager(getContext()));

        //  Recupera la lista final desde Rutinas para cargar el ADAPTER
        documentoCarpetaAdapter = new DocumentoCarpetaAdapter(Utils.rutinas.getListaDocumentos(), getContext());
        recyclerViewDocumentos.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDocumentos.setAdapter(documentoCarpetaAdapter);

        return view;
    }

    /**
     * Redraws from the list the adapter already holds, so it shows only changes made to that same
     * list object. It must run after onCreateView, since the adapter field is null before then.
     */
    public void actualizarDocumentos(){
        documentoCarpetaAdapter.notifyDataSetChanged();
    }
}
