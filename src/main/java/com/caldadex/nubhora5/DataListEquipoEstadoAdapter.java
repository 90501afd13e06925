/*
 * Shows one row per team member with name, work-day description, state, terminal text, photo, a
 * presence border and a teleworking icon. It also forwards row taps and long presses to the
 * listeners given at construction. onBindViewHolder reads the EquipoEstado at the bound position
 * from the list the adapter holds. MyViewHolder looks up the row's views once. On each tap or long
 * press it calls the matching listener and then logs the shown name through
 * Utils.firebaseUltimaActivity.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldadex.nubhora5.model.EquipoEstado;

import java.util.ArrayList;

public class DataListEquipoEstadoAdapter extends RecyclerView.Adapter<DataListEquipoEstadoAdapter.MyViewHolder> {

    private final RecyclerItemClickListener mClickListener;
    private final RecyclerItemLongClickListener mLongClickListener;
    private ArrayList<EquipoEstado> dataList;
    private Context ctx;

    /**
     * The long-click listener comes before the click listener in the arguments. Either may be
     * null, which turns off only that gesture and its logging. The list is stored by reference, so
     * later changes to it are what the rows show once the adapter is told of them.
     */
    public DataListEquipoEstadoAdapter(ArrayList<EquipoEstado> resourcesList, RecyclerItemLongClickListener mLongClickListener, RecyclerItemClickListener mClickListener, Context ctx) {
        this.dataList = resourcesList;
        this.mClickListener = mClickListener;
        this.mLongClickListener = mLongClickListener;
        this.ctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_equipo_usuario_teletrabajo, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EquipoEstado e = dataList.get(position);
        // String concatenation turns a null name part into the text "null".
        holder.tvNombre.setText(e.getNombre() + " " + e.getApellido());
        holder.tvJornada.setText(e.getJornadaDescripcion());
        holder.tvDescripcion.setText(e.getDescripcionEstado());
        holder.tvDescripcionTerminal.setText(e.getDescripcionTerminal());

        // Every bind sets one border or the other, so a recycled row never keeps the previous
        // member's border.
        if(e.isPresente())
            holder.imageBorde.setBackground(ctx.getDrawable(R.drawable.shape_circulo_con_borde_aprobado));
        else
            holder.imageBorde.setBackground(ctx.getDrawable(R.drawable.shape_circulo_con_borde_denegada));

        Glide.with(ctx).asDrawable().load(e.getFoto()).into(holder.imageViewFoto);    // cargar con GLIDE

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift from
        // member to member.
        if(!e.getHaySolicitudTeletrabajo()){
            holder.imgTeletrabajo.setVisibility(View.INVISIBLE);
        }else{
            holder.imgTeletrabajo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,View.OnClickListener {

        final TextView tvNombre, tvJornada, tvDescripcion, tvDescripcionTerminal;

        final ImageView imageViewFoto;
        final ImageView imageBorde;
        final ImageView imgTeletrabajo;

        MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvJornada = itemView.findViewById(R.id.tvJornada);
            tvDescripcion = itemView.findViewById(R.id.tvDescripcion);
            tvDescripcionTerminal = itemView.findViewById(R.id.tvDescripcionTerminal);
            imageViewFoto = itemView.findViewById(R.id.imageViewFoto);
            imageBorde = itemView.findViewById(R.id.imageBorde);
            imgTeletrabajo = itemView.findViewById(R.id.imgTeletrabajo);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while a data change is still
                // pending, and it is passed on unchecked.
                mClickListener.onItemClick(view, getAdapterPosition());
                // The logged text is whatever name the row currently shows, read after the
                // listener has run.
                Utils.firebaseUltimaActivity("DataListEquipoEstadoAdapter", tvNombre.getText().toString());        // Firebase control
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v, getLayoutPosition());
                Utils.firebaseUltimaActivity("DataListEquipoEstadoAdapter", tvNombre.getText().toString());        // Firebase control
            }
            // A handled long press is consumed, so no normal click follows when the finger is
            // lifted.
            return mLongClickListener != null;
        }
    }
}
