/*
 * Lists filter options from layout_filtro, one Data item per row showing its title. A row whose
 * getI() flag is true gets the enterprise button background and is disabled. Any other row gets
 * back the background and enabled state that its clSelector had when the holder was inflated.
 * Clicks and long clicks are passed to the constructor's listeners with the row position.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DataListFiltrosAdapter extends RecyclerView.Adapter<DataListFiltrosAdapter.MyViewHolder> {


    private ArrayList<Data> dataList;
    private final RecyclerItemClickListener mClickListener;
    private final RecyclerItemLongClickListener mLongClickListener;

    private Context ctx;

    public DataListFiltrosAdapter(ArrayList<Data> Lista, RecyclerItemLongClickListener ItemLongClickListener, RecyclerItemClickListener ItemClickListener, Context cxt) {
        this.dataList = Lista;
        mClickListener = ItemClickListener;
        mLongClickListener = ItemLongClickListener;
        this.ctx = cxt;
    }

    /**
     * Crea el viewholder, en este caso utilizamos layout_filtro
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filtro, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Rellena los datos en la vista, usa Data como wrapper.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Data item = dataList.get(position);

        holder.tvDescripcion.setText(item.getTitulo());

        // Both branches set the background and the enabled state, so a recycled holder never keeps
        // the look of the row it showed before.
        if(item.getI())
        {
            holder.clSelector.setBackground(ctx.getDrawable(R.drawable.button_shape_enterprise));
            // Disabling affects clSelector only; the click listeners are set on itemView, not on
            // clSelector.
            holder.clSelector.setEnabled(false);

        }
        else
        {
            holder.clSelector.setBackground(holder.fondoSelector);
            holder.clSelector.setEnabled(holder.habilitadoSelector);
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
     * Clase utilizada como wrapper de la vista layout_filtro
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener {

        final ConstraintLayout clSelector;
        final TextView tvDescripcion;
        /**
         * Background and enabled state of clSelector, read right after inflation and before any
         * bind changes them, so the else branch in onBindViewHolder can restore the defaults.
         */
        final Drawable fondoSelector;
        final boolean habilitadoSelector;



        MyViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);

            clSelector = (ConstraintLayout)itemView.findViewById(R.id.clSelector);
            tvDescripcion = (TextView)itemView.findViewById(R.id.tvDescripcion);
            fondoSelector = clSelector.getBackground();
            habilitadoSelector = clSelector.isEnabled();


        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(final View v) {

            if (mLongClickListener != null) {
                // Long clicks report getLayoutPosition, while clicks report getAdapterPosition.
                mLongClickListener.onItemLongClick(v, getLayoutPosition());
            }

             // Returning false leaves the long press unconsumed.
             return false;
        }

    }

}
