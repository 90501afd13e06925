/*
 * Binds a list of Solicitudes to layout_solicitud rows, colouring a side strip by estado and
 * collapsing rows flagged as hidden instead of removing them. Swipe removal only sets flags on the
 * item, so the adapter never shrinks the list and restoreItem can undo it. Clicks and long clicks
 * are passed, with the row position, to listeners that may be null.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

/**
 * Shows the signed-in employee's Solicitudes rows, coloured by state.
 */
public class DataListSolicitudAdapter extends RecyclerView.Adapter<DataListSolicitudAdapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy, so edits made to it elsewhere show after the next
     * notify.
     */
    private ArrayList<Solicitudes> dataList;
    private final RecyclerItemClickListener mClickListener;
    private final RecyclerItemLongClickListener mLongClickListener;
    private Context ctx;

    public DataListSolicitudAdapter(ArrayList<Solicitudes> Lista, RecyclerItemLongClickListener ItemLongClickListener, RecyclerItemClickListener ItemClickListener, Context cxt) {
        this.dataList = Lista;
        mClickListener = ItemClickListener;
        mLongClickListener = ItemLongClickListener;
        ctx = cxt;
    }

    /**
     * Crea el viewholder, en este caso utilizamos layout_solicitud
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_solicitud, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Rellena los datos en la vista, usa Solicitudes como wrapper.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Solicitudes item = dataList.get(position);

        // Hidden rows set both the foreground and the background layer to GONE.
        if (!item.getIsOculto()) {
            holder.cl.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.VISIBLE);

            // Only estados 1, 2, 3 and 5 set the strip colour; for any other value no colour call
            // is made.
            switch (item.getEstado()) {
                case 1: // PENDIENTE
                    holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.pendiente));
                    break;
                case 2: // APROBADA
                    holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.aprovada));
                    break;
                case 3: // DENEGADA
                    holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.error));
                    break;
                case 5: // AUTORIZADA
                    holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.autorizada));
                    break;
            }

            // A marking incident shows the fixed incidencia text in place of info1.
            holder.tvSolicitud.setText(item.getIncidenciaMarcaje() ? ctx.getString(R.string.incidencia) : item.getInfo1());
            holder.tvFecha.setText(item.getInfo2());
            holder.tvTiempo.setText(item.getInfo3());
        } else {
            holder.cl.setVisibility(View.GONE);
            holder.background.setVisibility(View.GONE);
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
     * Flips the selected flag and redraws only that row.
     */
    void seleccionarItem(int position) {
        // Toggles the flag in the model, for example true to false at position 3, and
        // notifyItemChanged rebinds only that position.
        dataList.get(position).setIsSeleccionado(!dataList.get(position).getIsSeleccionado());
        notifyItemChanged(position);
    }

    /**
     * Hides a swiped row until the delete is confirmed or restoreItem brings it back.
     */
    void removeItem(int position) {
        // The item stays in the list with both flags set, so getItemCount is unchanged and
        // onBindViewHolder draws the row collapsed.
        dataList.get(position).setIsSeleccionado(true);
        dataList.get(position).setIsOculto(true);
        notifyItemChanged(position);
    }

    public void restoreItem(int position) {
        // Clears both flags that removeItem set, so the rebind shows the row again.
        dataList.get(position).setIsSeleccionado(false);
        dataList.get(position).setIsOculto(false);
        notifyItemChanged(position);
    }

    /**
     * Clase utilizada como wrapper de la vista layout_solicitud. cl is the foreground that slides
     * over the background on a swipe.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        final TextView tvSolicitud;
        final TextView tvFecha;
        final TextView tvTiempo;
        final ImageView imgLateral;
        final ConstraintLayout cl;
        final ConstraintLayout background;

        MyViewHolder(final View itemView) {
            super(itemView);

            // Both listeners go on the whole row view, not on its children.
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            tvSolicitud = (TextView) itemView.findViewById(R.id.tvSolicitud);
            tvFecha = (TextView) itemView.findViewById(R.id.tvFecha);
            tvTiempo = (TextView) itemView.findViewById(R.id.tvTiempo);
            imgLateral = (ImageView) itemView.findViewById(R.id.imgLateral);
            cl = (ConstraintLayout) itemView.findViewById(R.id.clPrincipal);
            background = (ConstraintLayout) itemView.findViewById(R.id.view_background);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the adapter has pending changes,
            // and that value is passed on as is.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(final View v) {
            if (mLongClickListener != null) {
                // Long clicks report the layout position, which can differ from the adapter
                // position that onClick reports while updates are pending.
                mLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returning true consumes the long press so no click follows; with no listener it
            // returns false and normal click handling continues.
            return mLongClickListener != null;
        }
    }
}
