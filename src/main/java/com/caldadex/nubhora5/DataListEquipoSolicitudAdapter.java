/*
 * Shows a RecyclerView list of requests (Solicitudes), one row per request. Each row gets a
 * coloured border chosen by the request state, plus the name and photo of the matching employee
 * found in a second list of EquipoEstado. The adapter keeps both lists by reference, so
 * seleccionarItem, removeItem and restoreItem change the Solicitudes objects themselves and then
 * call notifyItemChanged to have the row bound again. A row whose isOculto flag is set is
 * collapsed to GONE instead of being filled. Clicks and long clicks on a row are passed to the
 * listeners given to the constructor, together with the row position.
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

import com.bumptech.glide.Glide;
import com.caldadex.nubhora5.model.EquipoEstado;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

public class DataListEquipoSolicitudAdapter extends RecyclerView.Adapter<DataListEquipoSolicitudAdapter.MyViewHolder> {


    private ArrayList<Solicitudes> dataList;
    private final RecyclerItemClickListener mClickListener;
    private final RecyclerItemLongClickListener mLongClickListener;
    /**
     * Lookup list for onBindViewHolder: each request's employee code is compared with every entry
     * here to get name, surname and photo, and the whole list is scanned for each bound row.
     */
    private ArrayList<EquipoEstado> dataList2;
    /**
     * Used to load the border drawables and the incidence string, and as the Glide context.
     */
    private Context ctx;


    /**
     * The lists are stored as given, not copied, so later changes made by the caller appear after
     * a notify call; the long-click listener comes before the click listener in the parameter
     * order.
     */
    public DataListEquipoSolicitudAdapter(ArrayList<Solicitudes> Lista, ArrayList<EquipoEstado> Lista2, RecyclerItemLongClickListener ItemLongClickListener, RecyclerItemClickListener ItemClickListener, Context cxt) {
        this.dataList = Lista;
        this.dataList2 = Lista2;
        mClickListener = ItemClickListener;
        mLongClickListener = ItemLongClickListener;
        ctx = cxt;
    }


    /**
     * Crea el viewholder, en este caso utilizamos layout_equipo_usuario_solicitudes
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_equipo_usuario_solicitudes, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Rellena los datos en la vista, usa Solicitudes como wrapper.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Solicitudes item = dataList.get(position);

                // Rows hidden by removeItem skip all filling below and are collapsed in the else
                // branch.
                if(!item.getIsOculto())
                {
                    holder.cl.setVisibility(View.VISIBLE);
                    // Only cl is shown; cl1 and cl2 are INVISIBLE, so they keep their space in the
                    // layout, and no code here ever makes them VISIBLE.
                    holder.cl1.setVisibility(View.INVISIBLE);
                    holder.cl2.setVisibility(View.INVISIBLE);

                    // Only 1, 2, 3 and 5 set a border. Any other state clears the background of
                    // imageBorde.
                    switch(item.getEstado())
                    {
                        case 1: // PENDIENTE
                            holder.imageBorde.setBackground(ctx.getDrawable(R.drawable.shape_circulo_con_borde_pendiente));
                            break;
                        case 2:// APROBADA
                            holder.imageBorde.setBackground(ctx.getDrawable(R.drawable.shape_circulo_con_borde_aprobado));
                            break;
                        case 3: // DENEGADA
                            holder.imageBorde.setBackground(ctx.getDrawable(R.drawable.shape_circulo_con_borde_denegada));
                            break;
                        case 5:
                            holder.imageBorde.setBackground(ctx.getDrawable(R.drawable.shape_circulo_con_borde_autorizada));

                            break;
                        default:
                            holder.imageBorde.setBackground(null);
                            break;

                    }

                    // Codes are compared without regard to case. Every match is applied, so if
                    // there are duplicates the last one wins. If nothing matches, name and photo
                    // are left empty.
                    holder.tvNombre.setText("");
                    // A recycled holder may still show the previous row's photo, so any Glide load
                    // on it is cleared before the search.
                    Glide.with(ctx).clear(holder.imageFoto);
                    for(EquipoEstado x:dataList2)
                    {
                        // Both codes are lowered before equals, so "AB12" matches "ab12"; both
                        // codes must be non-null for toLowerCase to run.
                        if(x.getEmpleado().toLowerCase().equals(item.getEmpleado().toLowerCase())){
                            String nombreApellidoUsuario = x.getNombre() + " " + x.getApellido();
                            Glide.with(ctx).asDrawable().load(x.getFoto()).into(holder.imageFoto);
                            holder.tvNombre.setText(nombreApellidoUsuario);
                        }
                    }
                    // For a request flagged as a clocking incidence, the incidence string from
                    // resources replaces info1 in tvJornada.
                    holder.tvJornada.setText(item.getIncidenciaMarcaje()? ctx.getString(R.string.incidencia) : item.getInfo1());

                    holder.tvDescripcion.setText(item.getInfo2());
                    holder.tvHora.setText(item.getInfo3());
                }
                else
                {
                    // All three layouts set to GONE make a removed request take no space, while
                    // the item stays in dataList.
                    holder.cl.setVisibility(View.GONE);
                    holder.cl1.setVisibility(View.GONE);
                    holder.cl2.setVisibility(View.GONE);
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
     * Flips the selection flag of the item at position and rebinds that row; position must be a
     * valid index of dataList.
     */
    void seleccionarItem(int position)
    {
        dataList.get(position).setIsSeleccionado(!dataList.get(position).getIsSeleccionado());
        notifyItemChanged(position);
    }

    /**
     * Marks the item as selected and hidden and rebinds it, so onBindViewHolder collapses the row;
     * the item is not taken out of the list, so getItemCount and the other positions stay the
     * same.
     */
    void removeItem(int position)
    {
        dataList.get(position).setIsSeleccionado(true);
        dataList.get(position).setIsOculto(true);
        notifyItemChanged(position);



            // b is true when position is the last index (position+1 equals size) or when the next
            // item's numero is not -1; for example, with size 3 and position 2, b is true without
            // reading any item.
            boolean b =  (position+1<dataList.size()&&position+1 >= 0)? dataList.get(position+1).getNumero() !=-1:true;

            if(b)
            if(position<dataList.size()&&position >= 0)
            if(dataList.get(position).getNumero() !=-1)
                {
                    dataList.get(position).setIsOculto(true);
                    notifyItemChanged(position);
                }




    }

    /**
     * Clears both flags, and un-hides only the rows that removeItem hid.
     */
    public void restoreItem(int position)
    {
        // Both flags are cleared before the checks below, so the row shows again on the next bind
        // whatever numero holds.
        dataList.get(position).setIsSeleccionado(false);
        dataList.get(position).setIsOculto(false);
        notifyItemChanged(position);

            // Same test as in removeItem: true at the last index or when the next item's numero is
            // not -1.
            boolean b =  (position+1<dataList.size()&&position+1 >= 0)? dataList.get(position+1).getNumero() !=-1:true;

            if(b)
            if(position<dataList.size()&&position >= 0) {
                dataList.get(position).setIsOculto(false);
                notifyItemChanged(position);
            }

    }




    /**
     * Clase utilizada como wrapper de la vista layout_equipo_usuario_solicitudes
     */
    public class  MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        final TextView tvNombre;
        final TextView tvJornada;
        final TextView tvDescripcion;
        final TextView tvHora;
        final ImageView imageBorde;
        final ImageView imageFoto;
        /**
         * cl is the layout that carries the row data; cl1 and cl2 are the view_background layouts,
         * which this adapter only makes INVISIBLE or GONE.
         */
        final ConstraintLayout cl;
        final ConstraintLayout cl1;
        final ConstraintLayout cl2;


        MyViewHolder(final View itemView) {
            super(itemView);

            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvJornada = (TextView)itemView.findViewById(R.id.tvJornada);
            tvDescripcion =  (TextView)  itemView.findViewById(R.id.tvDescripcion);
            tvHora =  (TextView)  itemView.findViewById(R.id.tvHora);
            imageBorde = (ImageView) itemView.findViewById(R.id.imageBorde);
            imageFoto = (ImageView) itemView.findViewById(R.id.imageViewFoto);
            cl = (ConstraintLayout) itemView.findViewById(R.id.clUsuario);
            cl1 = (ConstraintLayout) itemView.findViewById(R.id.view_background);
            cl2 = (ConstraintLayout) itemView.findViewById(R.id.view_background2);


        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is the position in the adapter's current data and can be
            // RecyclerView.NO_POSITION while the holder is being removed.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(final View v) {

            if (mLongClickListener != null) {
                // Long clicks report getLayoutPosition, the position as last laid out, while
                // clicks report getAdapterPosition; the two can differ while adapter changes are
                // still pending.
                mLongClickListener.onItemLongClick(v, getLayoutPosition());
            }

             // Returning false leaves the long press unconsumed, so the framework treats it as not
             // handled.
             return false;
        }

    }
}
