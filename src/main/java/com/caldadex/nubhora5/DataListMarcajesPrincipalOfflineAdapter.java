/*
 * Shows clock-in entries from layout_marcas_offline with entry text, exit text and a date field. A
 * lower strip holds the two incidence texts and an origin text, and is hidden when both incidence
 * texts are empty. Any row whose isOculto flag is set, at any position, is shown in bold without
 * its divider line. The adapter takes no Context and has no click handling.
 */
package com.caldadex.nubhora5;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DataListMarcajesPrincipalOfflineAdapter extends RecyclerView.Adapter<DataListMarcajesPrincipalOfflineAdapter.MyViewHolder> {


    private ArrayList<Data> dataList;



    public DataListMarcajesPrincipalOfflineAdapter(ArrayList<Data> Lista) {
        this.dataList = Lista;


    }


    /**
     * Crea el viewholder, en este caso utilizamos layout_marcas_offline
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_marcas_offline, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Rellena los datos en la vista, usa Data como wrapper.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

                holder.tvEntrada.setText(dataList.get(position).getID());
                holder.tvSalida.setText(dataList.get(position).getDato());
                holder.tvFecha.setText(dataList.get(position).getFecha());

                // getDato1 and getDato2 must be non-null. For example, "" and "" collapse the
                // strip, while text in either one writes both incidences and getOrigen.
                if(dataList.get(position).getDato1().isEmpty()&&dataList.get(position).getDato2().isEmpty())
                    holder.llInferior.setVisibility(View.GONE);
                else
                {
                    holder.llInferior.setVisibility(View.VISIBLE);
                    holder.tvIncidenciaEntrada.setText(dataList.get(position).getDato1());
                    holder.tvIncidenciaSalida.setText(dataList.get(position).getDato2());
                    // getOrigen fills tvIncidenciaFecha, so the origin is visible only when at
                    // least one incidence text exists.
                    holder.tvIncidenciaFecha.setText(dataList.get(position).getOrigen());



                }

        // Unlike the rows from layout_marcas, the bold style here depends only on isOculto and not
        // on the position.
        if(dataList.get(position).getIsOculto())
                {
                    holder.linea.setVisibility(View.GONE);
                    holder.tvEntrada.setTypeface(null, Typeface.BOLD);
                    holder.tvSalida.setTypeface(null, Typeface.BOLD);
                    holder.tvFecha.setTypeface(null, Typeface.BOLD);

            }
        else
                {
                    // The else branch brings back the divider and the normal style of entry and
                    // exit on holders that were bold before.
                    holder.linea.setVisibility(View.VISIBLE);
                    holder.tvEntrada.setTypeface(null, Typeface.NORMAL);
                    holder.tvSalida.setTypeface(null, Typeface.NORMAL);
                }

    }

    /**
     * Nos dice el tamaño de la lista
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }





    /**
     * Clase utilizada como wrapper de la vista layout_marcas_offline
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder {

        final TextView tvEntrada;
        final TextView tvSalida;
        final TextView tvFecha;
        final TextView tvIncidenciaEntrada;
        final TextView tvIncidenciaSalida;
        final TextView tvIncidenciaFecha;
        final LinearLayout llInferior;
        final View linea;




        MyViewHolder(final View itemView) {
            super(itemView);


            tvEntrada = (TextView)itemView.findViewById(R.id.tvHoraEntrada);
            tvSalida = (TextView)itemView.findViewById(R.id.tvHoraSalida);
            tvFecha = (TextView)itemView.findViewById(R.id.tvFecha);
            tvIncidenciaEntrada = itemView.findViewById(R.id.tvIncidenciaEntrada);
            tvIncidenciaSalida = itemView.findViewById(R.id.tvIncidenciaSalida);
            tvIncidenciaFecha = itemView.findViewById(R.id.tvIncidenciaFecha);
            llInferior = itemView.findViewById(R.id.llInferior);
            linea = itemView.findViewById(R.id.linea);


        }




    }
}
