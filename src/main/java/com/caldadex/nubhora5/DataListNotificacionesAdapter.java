/*
 * Shows notifications in one of two layouts chosen by each item's getEstadoLugar: 128 uses
 * layout_notificacion and 129 uses layout_notificacion_tarea. getItemViewType returns that value,
 * and onCreateViewHolder inflates the matching layout and records it in the shared field tipo. The
 * MyViewHolder constructor then reads tipo to decide which views to look up, so tipo must be set
 * just before each holder is built. onBindViewHolder fills a 128 row only when the item is not
 * onboarding, and a 129 row only when it is. Clicks and long clicks go to the constructor's
 * listeners with the row position.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Notificaciones;

import java.util.ArrayList;

public class DataListNotificacionesAdapter extends RecyclerView.Adapter<DataListNotificacionesAdapter.MyViewHolder> {


    private ArrayList<com.caldadex.nubhora5.model.Notificaciones> dataList;
    private final RecyclerItemClickListener mClickListener;
    private final RecyclerItemLongClickListener mLongClickListener;

    private Context ctx;
    /**
     * Set by onCreateViewHolder just before a holder is built and read by the holder constructor:
     * 1 for the plain layout, 2 for the task layout, and 0 until the first holder is created.
     */
    private int tipo;

    public DataListNotificacionesAdapter(ArrayList<Notificaciones> Lista, RecyclerItemLongClickListener ItemLongClickListener, RecyclerItemClickListener ItemClickListener, Context cxt) {
        this.dataList = Lista;
        mClickListener = ItemClickListener;
        mLongClickListener = ItemLongClickListener;
        ctx = cxt;
    }

    /**
     * Crea el viewholder, en este caso utilizamos layout_notificacion o layout_notificacion_tarea
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the getEstadoLugar value from getItemViewType; a value other than 128 or 129
        // reaches the return null below.
        switch(viewType)
        {
            case 128: // notificacion normal
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notificacion, parent, false);
                tipo=1;
                return new MyViewHolder(view);

            case 129: // notificacion con tarea
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notificacion_tarea, parent, false);
                tipo=2;
                return new MyViewHolder(view2);
        }
        return null;
    }

    /**
     * Rellena los datos en la vista, usa Notificaciones como wrapper.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Notificaciones item = dataList.get(position);
        if(item!=null) {
        switch (item.getEstadoLugar())
        {
            case 128:
                if(!item.isOnBoarding()) {
                    // isTipo picks the side colour: pendiente when false, error when true.
                    if (!item.isTipo())
                        holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.pendiente));
                    else
                        holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.error));


                    holder.tvSolicitud.setText(item.getDescripcion());
                    holder.tvDescripcion.setText(item.getMensaje());

                    // An empty getFechaHora leaves date and time as they were. Otherwise the text
                    // is split on spaces: a date part, one space and a time part give tvFecha from
                    // Utils.fechaAndroid on the first part and tvHora as the second part followed
                    // by "h".
                    if(!item.getFechaHora().isEmpty())
                    {

                        String[] fechaHora = item.getFechaHora().split(" ");


                        holder.tvFecha.setText(Utils.fechaAndroid(fechaHora[0],false));
                        holder.tvHora.setText(fechaHora[1] + "h");
                    }

                }
                break;

            case 129:

                // Task rows are filled only for onboarding items; a 129 item that is not
                // onboarding sets nothing here.
                if(item.isOnBoarding()) {
                    // A reused row first loses the comment and the one-line description of the
                    // task it showed before.
                    holder.tvComentario.setVisibility(View.GONE);
                    holder.tvDescripcion.setMaxLines(Integer.MAX_VALUE);
                    // A read task gets the verde_tarea colour and shows its comment only when that
                    // comment is non-empty, which also limits the description to one line; an
                    // unread task gets azul_tarea and no comment.
                    if(item.isLeida())
                       {
                        holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.verde_tarea));
                        holder.tvComentario.setText(item.getComentario());

                        if(!item.getComentario().isEmpty())
                       {
                           holder.tvComentario.setVisibility(View.VISIBLE);
                           holder.tvDescripcion.setLines(1);

                       }

                    }

                    else
                    {
                        holder.imgLateral.setBackgroundColor(ctx.getResources().getColor(R.color.azul_tarea));
                        holder.tvComentario.setVisibility(View.GONE);
                    }


                    // The attachment icon is shown when there is at least one document.
                    if(item.getNDocumentos()!=0)
                        holder.imgAdjunto.setVisibility((View.VISIBLE));
                    else
                        holder.imgAdjunto.setVisibility(View.GONE);

                    // Only the part after the first " - " is shown. For example, "Tarea - Revisar"
                    // shows "Revisar", and "A - B - C" shows "B".
                    String[] contenido2 = item.getDescripcion().split(" - ");
                    String[] contenido3 = item.getMensaje().split(" - ");

                    holder.tvSolicitud.setText(contenido2[1]);
                    holder.tvDescripcion.setText(contenido3[1]);

                }
                break;



        }





        }




    }

    /**
     * Nos dice el tamaño de la lista
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(final int position) {

        // Returns the raw getEstadoLugar value; onCreateViewHolder and onBindViewHolder both
        // switch on it with 128 and 129.
        return dataList.get(position).getEstadoLugar();

    }





    /**
     * Clase utilizada como wrapper de las vistas layout_notificacion y layout_notificacion_tarea
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        final TextView tvSolicitud;
        final TextView tvFecha;
        final TextView tvDescripcion;
        final TextView tvHora;
        final ImageView imgLateral;
        final TextView tvComentario;
        final ImageView imgAdjunto;



        MyViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);

            // Relies on tipo having just been set by onCreateViewHolder for this holder's layout.
            // Task holders leave tvFecha null, and plain holders leave tvComentario and imgAdjunto
            // null, which fits onBindViewHolder using those views only for 129 items.
            switch(tipo)
            {
                case 1:

                    tvSolicitud = (TextView)itemView.findViewById(R.id.tvSolicitud);
                    tvFecha = (TextView)itemView.findViewById(R.id.tvFecha);
                    tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
                    tvHora = (TextView) itemView.findViewById(R.id.tvHora);
                    imgLateral = (ImageView) itemView.findViewById(R.id.imgLateral);
                    imgAdjunto =null;
                    tvComentario = null;

                    break;

                case 2:

                    tvSolicitud = (TextView)itemView.findViewById(R.id.tvSolicitud);
                    tvFecha = null;

                    tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
                    tvHora = (TextView) itemView.findViewById(R.id.tvHora);
                    imgLateral = (ImageView) itemView.findViewById(R.id.imgLateral);

                    tvComentario = (TextView) itemView.findViewById(R.id.tvComentario);

                    imgAdjunto = (ImageView)itemView.findViewById(R.id.imgAdjunto);

                    break;

                // A tipo other than 1 or 2, such as the initial 0, is looked up like the plain
                // layout.
                default:

                    tvSolicitud = (TextView)itemView.findViewById(R.id.tvSolicitud);
                    tvFecha = (TextView)itemView.findViewById(R.id.tvFecha);
                    tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
                    tvHora = (TextView) itemView.findViewById(R.id.tvHora);
                    imgLateral = (ImageView) itemView.findViewById(R.id.imgLateral);
                    imgAdjunto =null;
                    tvComentario =null;

            }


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
