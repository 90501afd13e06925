/*
 * Lists one row per DocumentoNiveles folder, with its name, an icon tinted with the folder color,
 * a pending marker when any of its documents is PENDIENTE, and a nested RecyclerView listing those
 * documents through DocumentoCarpetaAdapter. Tapping a row flips the level's expandido flag and
 * rebinds only that row, which shows or hides the nested list. The flag lives in the
 * DocumentoNiveles objects, so the open or closed state follows the data through scrolling and
 * recycling.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Documento;
import com.caldadex.nubhora5.model.DocumentoNiveles;

import java.util.ArrayList;

public class DocumentosCarpetasAdapter extends RecyclerView.Adapter<DocumentosCarpetasAdapter.NivelViewHolder>{
    private ArrayList<DocumentoNiveles> niveles;
    private Context ctx;
    private Rutinas rutinas = Rutinas.getInstance();


    public DocumentosCarpetasAdapter(ArrayList<DocumentoNiveles> niveles, Context ctx){
        this.niveles = niveles;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public NivelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_carpeta, parent, false);
        return new NivelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NivelViewHolder holder, final int position) {
        DocumentoNiveles nivel = niveles.get(position);

        // Configuración para la descripción del nivel de la carpeta
        holder.tvDescripcionNivel.setText(nivel.getRutaNombre());


        //------------------------------------------------------------------------------------------
        //  Se crea una variable booleana que verifica si dentro de cada carpeta hay un
        //  documento que esté pendiente por firmar
        //------------------------------------------------------------------------------------------
        boolean isPendiente = false;
        // Stops at the first PENDIENTE document; a folder with no documents, or none pending,
        // hides the marker.
        for (Documento doc : nivel.getDocumentos()){
            if (Documento.EstadoFirmaElectronica.fromCodigo(doc.getFirmaElectronica()) == Documento.EstadoFirmaElectronica.PENDIENTE){
                isPendiente = true;
                break;
            }
        }

        // Configuración de la visibilidad del indicador que avisa que la carpeta contiene un documento pendiente
        holder.llPendienteFirma.setVisibility(isPendiente ? View.VISIBLE: View.GONE);
        holder.imgIconoFirma.setVisibility(isPendiente ? View.VISIBLE: View.GONE);


        // Configuración para el color de la carpeta
        LayerDrawable icon = (LayerDrawable) ContextCompat.getDrawable(ctx, R.drawable.folder_circulo);
        Drawable fondo_carpeta = icon.findDrawableByLayerId(R.id.fondo);
        // Color.parseColor accepts forms such as "#1E88E5" or "#801E88E5", and nothing checks the
        // value first, so a null or malformed color throws here. The icon is loaded fresh on each
        // bind, and only its layer with id fondo is tinted.
        int colorCarpeta = Color.parseColor(nivel.getColor());
        fondo_carpeta.setColorFilter(colorCarpeta, PorterDuff.Mode.SRC_IN);
        holder.imgCarpeta.setImageDrawable(icon);

        // Configuración del adaptador para cada nivel
        DocumentoCarpetaAdapter adapter = new DocumentoCarpetaAdapter(nivel.getDocumentos(), holder.itemView.getContext());
        // A new child adapter and layout manager are built on every bind, including each expand or
        // collapse. The child gets the row's context, which DocumentoCarpetaAdapter casts to
        // DocumentosCarpetasActivity when a document is tapped.
        holder.recyclerDocumentos.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.recyclerDocumentos.setAdapter(adapter);


        //  Configuración del click listener
        //      El click listener sirve para expandir y contraer cada nivel para saber qué documentos
        //      se encuentran dentro de la carpeta
        if (nivel.isExpandido()) {
            niveles.get(position).setExpandido(true);
            // Visibility follows the stored flag, so a recycled holder shows the state of the
            // level it now binds, not the one it showed before.
            holder.recyclerDocumentos.setVisibility(View.VISIBLE);
        } else {
            niveles.get(position).setExpandido(false);
            holder.recyclerDocumentos.setVisibility(View.GONE);
        }

        // The listener captures the bind-time position. Tapping a collapsed folder at position 2
        // sets its flag to true and rebinds row 2, which makes the nested list visible.
        holder.itemView.setOnClickListener(view -> {
            nivel.setExpandido(!nivel.isExpandido());
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return niveles.size();
    }

    static class NivelViewHolder extends RecyclerView.ViewHolder {

        TextView tvDescripcionNivel;
        RecyclerView recyclerDocumentos;
        ImageView imgIconoFirma, imgCarpeta;
        LinearLayout llPendienteFirma;

        public NivelViewHolder(@NonNull View itemView){
            super(itemView);
            tvDescripcionNivel = itemView.findViewById(R.id.tvDescripcionNivel);
            recyclerDocumentos = itemView.findViewById(R.id.recyclerDocumentos);
            imgIconoFirma = itemView.findViewById(R.id.imgIconoFirma);
            llPendienteFirma = itemView.findViewById(R.id.llPendienteFirma);
            imgCarpeta = itemView.findViewById(R.id.imgCarpeta);
        }

    }

    public void actualizarLista(ArrayList<DocumentoNiveles> listaNueva){
        this.niveles = listaNueva;
        notifyDataSetChanged();
    }
}
