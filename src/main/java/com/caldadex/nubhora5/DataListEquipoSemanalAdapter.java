/*
 * Draws a week per team member: name, photo and seven day cells starting at fechaInicio, each with
 * a day number, a text colour, a tinted work-day circle and a request-state mark. A tap on a day
 * shows that day's descriptions. Rows whose getEstadoLugar is 116 use SolicitudViewHolder and are
 * filled in onBindViewHolder; rows of type 117 get a holder from
 * MultiViewEmpleadoCalendarioTypeAdapter and are not filled here. Each day is found by adding 0 to
 * 6 days to fechaInicio and matching the dd/MM/yyyy text against the entries' getFecha, so
 * fechaInicio must hold a date in that form before binding. Until it does, day numbers are blank
 * and the colouring methods change nothing.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldadex.nubhora5.model.EquipoCuadranteDias;
import com.caldadex.nubhora5.model.EquipoEstado;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataListEquipoSemanalAdapter extends RecyclerView.Adapter {

    public final RecyclerItemClickListener mClickListener;
    public final RecyclerItemLongClickListener mLongClickListener;
    private ArrayList<EquipoEstado> dataList;
    private Context ctx;
    /**
     * Start of the shown week as dd/MM/yyyy text. It is read on every bind and again by the day
     * listeners on every tap, so changing it also changes what already-bound rows show when
     * tapped.
     */
    public String fechaInicio;
    private Rutinas rutinas;

    /**
     * The long-click listener comes before the click listener; null for either turns off only that
     * gesture.
     */
    public DataListEquipoSemanalAdapter(ArrayList<EquipoEstado> arrayList, RecyclerItemLongClickListener clickLongListener, RecyclerItemClickListener clickListener, Context ctx) {
        rutinas = Rutinas.getInstance();
        this.dataList = arrayList;
        this.mClickListener = clickListener;
        this.mLongClickListener = clickLongListener;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // viewType is the row's getEstadoLugar value, as returned by getItemViewType. 116 picks
        // the week-row layout and 117 the day-label layout.
        switch (viewType) {
            case 116:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_equipo_usuario_calendario, parent, false);
                return new SolicitudViewHolder(v, mLongClickListener, mClickListener);

            case 117:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_texto_dias, parent, false);
                return new MultiViewEmpleadoCalendarioTypeAdapter.MarcajesViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        EquipoEstado e = dataList.get(position);

        // A null entry leaves the holder showing whatever it was last bound to.
        if (e == null)
            return;

        // Only type 116 is filled here; a 117 row keeps the content of its inflated layout.
        switch (e.getEstadoLugar()) {

            case 116:

                EquipoEstado est = dataList.get(position);

                SolicitudViewHolder holder2 = (SolicitudViewHolder) holder;

                holder2.tvNombre.setText(est.getNombre() + " " + est.getApellido());

                // Each listener reads getCuadranteDias and fechaInicio when tapped, not when
                // bound. It passes the full entry list even when the binding below replaces it
                // with an empty one. Index 0 is the start day and 6 the last.
                holder2.tvDiaL.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 0));
                holder2.tvDiaM.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 1));
                holder2.tvDiaX.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 2));
                holder2.tvDiaJ.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 3));
                holder2.tvDiaV.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 4));
                holder2.tvDiaS.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 5));
                holder2.tvDiaD.setOnClickListener(view -> mostrarDetalleDia(ctx, est.getCuadranteDias(), fechaInicio, 6));

                // Day numbers are set first, so they show even when a failure below skips
                // the colours, circles and marks.
                try {
                    ((SolicitudViewHolder) holder).tvDiaL.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 0));
                    ((SolicitudViewHolder) holder).tvDiaM.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 1));
                    ((SolicitudViewHolder) holder).tvDiaX.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 2));
                    ((SolicitudViewHolder) holder).tvDiaJ.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 3));
                    ((SolicitudViewHolder) holder).tvDiaV.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 4));
                    ((SolicitudViewHolder) holder).tvDiaS.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 5));
                    ((SolicitudViewHolder) holder).tvDiaD.setText(obtenerFechaCuadrante(est.getCuadranteDias(), 6));

                    // An entry list whose first date is null is treated as having no entries, so
                    // every day is reset. An empty list (get(0) throws and is caught) skips the
                    // colouring steps and the photo load.
                    ArrayList<EquipoCuadranteDias> dias = est.getCuadranteDias();
                    if(dias.get(0).getFecha() == null)
                        dias = new ArrayList<>();

                    aplicarColorDias(ctx, fechaInicio, dias, (SolicitudViewHolder) holder);
                    aplicarCirculosJornada(ctx, fechaInicio, dias, (SolicitudViewHolder) holder);
                    aplicarEstadoSolicitudes(ctx, fechaInicio, dias, (SolicitudViewHolder) holder);


                } catch (Exception ex) {
                    return;
                }
                Glide.with(ctx).asDrawable().load(est.getFoto()).into(holder2.imageViewFoto);    // cargar con GLIDE

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The same value chooses the layout in onCreateViewHolder and the case in
        // onBindViewHolder, so the SolicitudViewHolder cast only meets holders built for type 116.
        int viewType = dataList.get(position).getEstadoLugar();
        return viewType;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Returns the day part, via Utils.extractDayOfDate, of fechaInicio plus dia days. Calendar.add
     * rolls over months and years: a start on day 30 of a 30-day month with dia 3 gives day 3 of
     * the next month. The entry at index dia is only used when its date equals that computed text,
     * so both returns give the same string. A start date that fails to parse yields "".
     */
    String obtenerFechaCuadrante(ArrayList<EquipoCuadranteDias> lista, int dia) {

        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d1 = sdformat.parse(fechaInicio);

            Calendar calendario1 = Calendar.getInstance();
            calendario1.setTime(d1);

            calendario1.add(Calendar.DATE, dia);

            String strFecha = sdformat.format(calendario1.getTime());

            // The guard stops lista.get from throwing when the list has fewer than dia + 1
            // entries.
            if (dia < lista.size()) {
                EquipoCuadranteDias cuadranteDias = lista.get(dia);

                String xxxx = cuadranteDias.getFecha();
                if (xxxx != null) {
                    if (xxxx.equals(strFecha)) {
                        return Utils.extractDayOfDate(xxxx);
                    }
                }
            }

            return Utils.extractDayOfDate(strFecha);

        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Being static, the holder keeps its own listener references. coloresDia keeps the seven text
     * colours as inflated, captured before any binding changes them, so aplicarColorDias can
     * restore them on every bind.
     */
    public static class SolicitudViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        final TextView tvNombre;
        final TextView tvDiaL;
        final TextView tvDiaM;
        final TextView tvDiaX;
        final TextView tvDiaJ;
        final TextView tvDiaV;
        final TextView tvDiaS;
        final TextView tvDiaD;

        final ImageView imgCirculoL;
        final ImageView imgCirculoM;
        final ImageView imgCirculoX;
        final ImageView imgCirculoJ;
        final ImageView imgCirculoV;
        final ImageView imgCirculoS;
        final ImageView imgCirculoD;

        final ImageView imgSolicitudL;
        final ImageView imgSolicitudM;
        final ImageView imgSolicitudX;
        final ImageView imgSolicitudJ;
        final ImageView imgSolicitudV;
        final ImageView imgSolicitudS;
        final ImageView imgSolicitudD;

        final ImageView imageViewFoto;
        final ColorStateList[] coloresDia;

        private final RecyclerItemClickListener mClickListener;
        private final RecyclerItemLongClickListener mLongClickListener;

        public SolicitudViewHolder(View itemView, RecyclerItemLongClickListener longClickListener, RecyclerItemClickListener clickListener) {
            super(itemView);

            mClickListener = clickListener;
            mLongClickListener = longClickListener;
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);

            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvDiaL = itemView.findViewById(R.id.tvDiaL);
            tvDiaM = itemView.findViewById(R.id.tvDiaM);
            tvDiaX = itemView.findViewById(R.id.tvDiaX);
            tvDiaJ = itemView.findViewById(R.id.tvDiaJ);
            tvDiaV = itemView.findViewById(R.id.tvDiaV);
            tvDiaS = itemView.findViewById(R.id.tvDiaS);
            tvDiaD = itemView.findViewById(R.id.tvDiaD);
            coloresDia = new ColorStateList[]{tvDiaL.getTextColors(), tvDiaM.getTextColors(), tvDiaX.getTextColors(), tvDiaJ.getTextColors(), tvDiaV.getTextColors(), tvDiaS.getTextColors(), tvDiaD.getTextColors()};

            imgCirculoL = itemView.findViewById(R.id.imgCirculoL);
            imgCirculoM = itemView.findViewById(R.id.imgCirculoM);
            imgCirculoX = itemView.findViewById(R.id.imgCirculoX);
            imgCirculoJ = itemView.findViewById(R.id.imgCirculoJ);
            imgCirculoV = itemView.findViewById(R.id.imgCirculoV);
            imgCirculoS = itemView.findViewById(R.id.imgCirculoS);
            imgCirculoD = itemView.findViewById(R.id.imgCirculoD);

            imgSolicitudL = itemView.findViewById(R.id.imgSolicitudL);
            imgSolicitudM = itemView.findViewById(R.id.imgSolicitudM);
            imgSolicitudX = itemView.findViewById(R.id.imgSolicitudX);
            imgSolicitudJ = itemView.findViewById(R.id.imgSolicitudJ);
            imgSolicitudV = itemView.findViewById(R.id.imgSolicitudV);
            imgSolicitudS = itemView.findViewById(R.id.imgSolicitudS);
            imgSolicitudD = itemView.findViewById(R.id.imgSolicitudD);

            imageViewFoto = itemView.findViewById(R.id.imageViewFoto);
        }

        @Override
        public void onClick(View view) {

            if (mClickListener != null) {
                // The position may be RecyclerView.NO_POSITION while a data change is pending; it
                // is passed on as is.
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {

            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(view, getLayoutPosition());
            }
            return mLongClickListener != null;
        }
    }

    public void setFechaInicio(String fecha) {
        // The value is stored after Utils.fechaCambiarFormato. Binding parses it as dd/MM/yyyy, so
        // the converted text must be in that form or every day cell stays blank and uncoloured.
        this.fechaInicio = Utils.fechaCambiarFormato(fecha);
    }


    /**
     * Entries are matched by date string, not by list index. The first entry with a matching date
     * wins. Days whose entry has tipoDia 1, or that have no entry, get their inflated text colour.
     */
    public static void aplicarColorDias(Context ctx, String fechaInicio, ArrayList<EquipoCuadranteDias> lista, SolicitudViewHolder holder) {

        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendario1 = Calendar.getInstance();

        try {
            Date d1 = sdformat.parse(fechaInicio);
            String strValor;
            EquipoCuadranteDias equipoCuadranteDias;

            TextView[] tvDias = {holder.tvDiaL, holder.tvDiaM, holder.tvDiaX, holder.tvDiaJ, holder.tvDiaV, holder.tvDiaS, holder.tvDiaD};

            for (int i = 0; i < tvDias.length; i++) {

                // setTime resets the calendar to the start before each add. Without it the offsets
                // would pile up: 0, 1, 3, 6… instead of 0, 1, 2, 3…. With the reset, i = 2 always
                // means start plus two days.
                calendario1.setTime(d1);
                calendario1.add(Calendar.DATE, i);
                strValor = sdformat.format(calendario1.getTime());

                equipoCuadranteDias = null;
                for (EquipoCuadranteDias ccc : lista) {
                    if (strValor.equals(ccc.getFecha())) {
                        equipoCuadranteDias = ccc;
                        break;
                    }
                }

                // The colour is reset first because holders are recycled; otherwise a highlighted
                // colour from an earlier member would stay on this day. For example, tipoDia 1
                // keeps the inflated colour, while 0 or 2 switches to nuevoColor.
                tvDias[i].setTextColor(holder.coloresDia[i]);
                if (equipoCuadranteDias != null) {
                    if (equipoCuadranteDias.getTipoDia() != 1) {
                        int color = ctx.getResources().getColor(R.color.nuevoColor);
                        tvDias[i].setTextColor(color);
                    }
                }
            }
        } catch(Exception ex) {
        }
    }


    /**
     * Shows a circle tinted with the first matching entry's jornada RGB. Days with no such entry
     * hide the circle.
     */
    public static void aplicarCirculosJornada(Context ctx, String fechaInicio, ArrayList<EquipoCuadranteDias> lista, SolicitudViewHolder holder) {

        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendario1 = Calendar.getInstance();

        ImageView[] imgCirculos = {holder.imgCirculoL, holder.imgCirculoM, holder.imgCirculoX, holder.imgCirculoJ, holder.imgCirculoV, holder.imgCirculoS, holder.imgCirculoD};

        try {
            Date d1 = sdformat.parse(fechaInicio);
            String strValor;
            EquipoCuadranteDias equipoCuadranteDias;

            for (int i = 0; i < imgCirculos.length; i++) {
                calendario1.setTime(d1);
                calendario1.add(Calendar.DATE, i);
                strValor = sdformat.format(calendario1.getTime());

                // first entry of that day that has a working-day colour
                equipoCuadranteDias = null;
                for (EquipoCuadranteDias ccc : lista) {
                    // Both the date and a non-zero red part are required. An entry with jornada
                    // (0, 128, 0) therefore draws no circle, and the search moves on to later
                    // entries of the same day.
                    if (strValor.equals(ccc.getFecha()) && ccc.getJornadaR() != 0) {
                        equipoCuadranteDias = ccc;
                        break;
                    }
                }

                if (equipoCuadranteDias != null) {
                    imgCirculos[i].setVisibility(View.VISIBLE);
                    Drawable circulo = DrawableCompat.wrap(AppCompatResources.getDrawable(ctx, R.drawable.circulo_calendario));
                    // Color.rgb builds an opaque colour, so (255, 0, 0) becomes 0xFFFF0000.
                    DrawableCompat.setTint(circulo, Color.rgb(equipoCuadranteDias.getJornadaR(), equipoCuadranteDias.getJornadaG(), equipoCuadranteDias.getJornadaB()));

                    imgCirculos[i].setImageDrawable(circulo);
                } else {
                    // INVISIBLE keeps the cell's space, so the seven columns stay aligned whether
                    // or not a circle shows.
                    imgCirculos[i].setVisibility(View.INVISIBLE);
                }
            }
        } catch(Exception ex) {
        }
    }

    /**
     * Marks each day with the colour of its first entry whose estadoSolicitud is 1, 2, 3 or 5.
     * Days with no entry at all hide the mark.
     */
    public static void aplicarEstadoSolicitudes(Context ctx, String fechaInicio, ArrayList<EquipoCuadranteDias> lista, SolicitudViewHolder holder) {


        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendario1 = Calendar.getInstance();

        ImageView[] imgSolicitudes = {holder.imgSolicitudL, holder.imgSolicitudM, holder.imgSolicitudX, holder.imgSolicitudJ, holder.imgSolicitudV, holder.imgSolicitudS, holder.imgSolicitudD};

        try {
            Date d1 = sdformat.parse(fechaInicio);
            String strValor;

            for (int i = 0; i < imgSolicitudes.length; i++) {
                calendario1.setTime(d1);
                calendario1.add(Calendar.DATE, i);
                strValor = sdformat.format(calendario1.getTime());


                // Hiding the mark first clears any mark left on a recycled holder when no entry of
                // this day has a listed state.
                imgSolicitudes[i].setVisibility(View.INVISIBLE);
                // entries of that day without a known state hide the mark and the search goes on
                for (EquipoCuadranteDias ccc : lista) {
                    if (!strValor.equals(ccc.getFecha())) {
                        continue;
                    }

                    int color = 0;

                    // color holds a colour resource id, not a colour value, until
                    // getResources().getColor resolves it below.
                    switch(ccc.getEstadoSolicitud()) {
                        case 1:
                            color = R.color.pendiente;
                            break;
                        case 3:
                            color = R.color.error;
                            break;
                        case 5:
                            color = R.color.autorizada;
                            break;
                        case 2:
                            color = R.color.aprovada;
                        break;

                        default:
                            imgSolicitudes[i].setVisibility(View.INVISIBLE);
                            // Inside a switch, continue applies to the enclosing for-each, so the
                            // next entry of the list is checked.
                            continue;
                    }

                    imgSolicitudes[i].setVisibility(View.VISIBLE);
                    Drawable circulo = DrawableCompat.wrap(AppCompatResources.getDrawable(ctx, R.drawable.button_shape_calendario));
                    DrawableCompat.setTint(circulo, ctx.getResources().getColor(color));

                    imgSolicitudes[i].setImageDrawable(circulo);
                    // Leaving the entry loop here means the first entry with a listed state
                    // decides the mark, and later entries for that day are ignored.
                    break;
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Finds the first entry whose date is fechaInicio plus valor days and shows its jornada and
     * request descriptions through Utils.messageBox. With no matching entry the box gets two empty
     * strings. A start date that fails to parse shows no box at all.
     */
    private void mostrarDetalleDia(Context activity, ArrayList<EquipoCuadranteDias> lista, String fechaInicio, int valor) {
        String strFechaTemp;
        EquipoCuadranteDias equipoCuadranteDias;

        SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendario1 = Calendar.getInstance();

        try{
            Date d1 = sdformat.parse(fechaInicio);
            calendario1.setTime(d1);
            calendario1.add(Calendar.DATE, valor);
            strFechaTemp = sdformat.format(calendario1.getTime());

            equipoCuadranteDias = null;
            for (EquipoCuadranteDias ccc : lista) {
                if (strFechaTemp.equals(ccc.getFecha())) {
                    equipoCuadranteDias = ccc;
                    break;
                }
            }
            if(equipoCuadranteDias != null)
                Utils.messageBox(activity, equipoCuadranteDias.getDescripcionJornada(), equipoCuadranteDias.getDescripcionSolicitud());
            else
                Utils.messageBox(activity, "", "");
        } catch(Exception e) {
        }
    }


}
