/*
 * Shows clock-in entries from layout_marcas. Each Data supplies entry text (getID), exit text
 * (getDato) and two incidence texts (getDato1, getDato2). The incidence texts sit in a lower strip
 * that is hidden when both are empty. Each bind first resets the incidence colours to those read
 * from the layout when the holder was built, and greys them when getA or getAD is true. Only the
 * first row, and only when its isOculto flag is set, is shown in bold with its divider line
 * hidden. The adapter has no click handling.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DataListMarcajesPrincipalAdapter extends RecyclerView.Adapter<DataListMarcajesPrincipalAdapter.MyViewHolder> {


    private ArrayList<Data> dataList;
    private Context ctx;


    public DataListMarcajesPrincipalAdapter(ArrayList<Data> Lista, Context cxt) {
        this.dataList = Lista;
        this.ctx = cxt;

    }


    /**
     * Crea el viewholder, en este caso utilizamos layout_marcas
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_marcas, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Rellena los datos en la vista, usa Data como wrapper.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

                holder.tvEntrada.setText(dataList.get(position).getID());
                holder.tvSalida.setText(dataList.get(position).getDato());
                // getDato1 and getDato2 must be non-null. Two empty strings collapse llInferior;
                // "" and "09:05" show it with a blank entry incidence.
                if(dataList.get(position).getDato1().isEmpty()&&dataList.get(position).getDato2().isEmpty())
                    holder.llInferior.setVisibility(View.GONE);
                else
                {
                    holder.llInferior.setVisibility(View.VISIBLE);
                    holder.tvIncidenciaEntrada.setText(dataList.get(position).getDato1());
                    holder.tvIncidenciaSalida.setText(dataList.get(position).getDato2());
                    // The saved colours are applied first because the grey set below would
                    // otherwise stay on a recycled row.
                    holder.tvIncidenciaEntrada.setTextColor(holder.colorIncidenciaEntrada);
                    holder.tvIncidenciaSalida.setTextColor(holder.colorIncidenciaSalida);

                    if(dataList.get(position)!=null)
                        if(position>=0&&position<dataList.size()) {
                            // getA greys the entry incidence and getAD the exit incidence, each
                            // one on its own.
                            if(dataList.get(position).getA())
                                holder.tvIncidenciaEntrada.setTextColor(ctx.getResources().getColor(R.color.grisMedio));

                            if(dataList.get(position).getAD())
                                holder.tvIncidenciaSalida.setTextColor(ctx.getResources().getColor(R.color.grisMedio));
                        }
                }

        // Divider and typefaces are reset on every bind before the check below, so only the row
        // that passes it is shown in bold.
        holder.linea.setVisibility(View.VISIBLE);
        holder.tvEntrada.setTypeface(null, Typeface.NORMAL);
        holder.tvSalida.setTypeface(null, Typeface.NORMAL);
        // Both conditions are needed: isOculto at any position other than 0 leaves the row in the
        // normal style.
        if(dataList.get(position).getIsOculto())
            if(position==0) {
                holder.linea.setVisibility(View.GONE);
                holder.tvEntrada.setTypeface(null, Typeface.BOLD);
                holder.tvSalida.setTypeface(null, Typeface.BOLD);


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
     * Clase utilizada como wrapper de la vista layout_marcas
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder {

        final TextView tvEntrada;
        final TextView tvSalida;
        final TextView tvIncidenciaEntrada;
        final TextView tvIncidenciaSalida;
        final LinearLayout llInferior;
        final View linea;
        /**
         * Text colours of the inflated layout, kept so onBindViewHolder can undo the grey on a
         * reused holder.
         */
        final ColorStateList colorIncidenciaEntrada;
        final ColorStateList colorIncidenciaSalida;




        MyViewHolder(final View itemView) {
            super(itemView);


            tvEntrada = (TextView)itemView.findViewById(R.id.tvHoraEntrada);
            tvSalida = (TextView)itemView.findViewById(R.id.tvHoraSalida);
            tvIncidenciaEntrada = itemView.findViewById(R.id.tvIncidenciaEntrada);
            tvIncidenciaSalida = itemView.findViewById(R.id.tvIncidenciaSalida);
            llInferior = itemView.findViewById(R.id.llInferior);
            linea = itemView.findViewById(R.id.linea);
            colorIncidenciaEntrada = tvIncidenciaEntrada.getTextColors();
            colorIncidenciaSalida = tvIncidenciaSalida.getTextColors();


        }




    }
}
