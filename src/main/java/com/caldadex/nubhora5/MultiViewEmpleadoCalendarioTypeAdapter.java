/*
 * Shows the rows of an employee calendar in a RecyclerView, picking a layout for each row by its
 * getEstadoLugar() value. getItemViewType returns that value, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts the holder back by the same value and fills it from
 * the row. When option 3130 is visible, each bind of a punch row sends a GetMarcajesHora request
 * through Utils.getResponse and fills a nested list from the reply. A reply is dropped if its
 * holder has since been rebound to another row. Which punches and hour totals show follows the
 * option list held by the shared Rutinas instance, and request rows pass taps and long presses to
 * the listeners given to the constructor.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.CalendarioSolicitud;
import com.caldadex.nubhora5.model.EquipoEstado;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiViewEmpleadoCalendarioTypeAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. The adapter keeps the caller's own list rather than a copy, so any
     * change to it must be followed by the matching notify call before RecyclerView asks for
     * positions again.
     */
    private ArrayList<CalendarioSolicitud> dataList;
    /**
     * Context supplied to this adapter instance.
     */
    private Context mContext;
    /**
     * Shared instance that supplies the option list, the signed-in employee, and the token,
     * server, company and security values used by the punch request and the visibility rules.
     */
    private final Rutinas rutinas = Rutinas.getInstance();
    public boolean isClickable;
    public final RecyclerItemClickListener mClickListener;
    public final RecyclerItemLongClickListener mLongClickListener;
    private RecyclerView.LayoutManager mLayoutManager;
    private int item;
    /**
     * Passed unchanged, together with canEdit, to every nested punch adapter built when a reply
     * arrives.
     */
    private Calendar cal;
    private boolean canEdit;
    /**
     * When not null, punches are requested for this employee instead of the signed-in one.
     */
    private EquipoEstado equipoEstado;

    /**
     * Stores the arguments as given. Nothing is inflated or fetched until RecyclerView asks for
     * holders.
     */
    public MultiViewEmpleadoCalendarioTypeAdapter(ArrayList<CalendarioSolicitud> data, RecyclerItemLongClickListener longClickListener, RecyclerItemClickListener clickListener, Context ctx, int item, Calendar cal, boolean canEdit, EquipoEstado equipoEstado) {

        this.dataList = data;
        this.mContext = ctx;
        this.mClickListener = clickListener;
        this.mLongClickListener = longClickListener;
        this.item = item;
        this.cal = cal;
        this.canEdit = canEdit;
        this.equipoEstado = equipoEstado;


    }

    /**
     * viewType comes from getItemViewType, so it is the row's getEstadoLugar() value. Each case
     * pairs a layout with the holder class that onBindViewHolder later casts to for the same
     * value.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;

        // A viewType outside these cases returns null.
        switch (viewType) {

            case 112:  // Jornada
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jornada_calendario_centro, parent, false);
                holder = new JornadaViewHolder(v);
                break;
            case 116:  // Solicitud
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jornada2, parent, false);
                // Only request rows receive the listeners, so only they react to taps.
                holder = new SolicitudViewHolder(v, mLongClickListener, mClickListener);
                break;
            case 117:  // Marcaje
                // This layout holds the nested list that the punch request fills later.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lista, parent, false);

                holder = new MarcajesViewHolder(v);
                break;
            case 118:  // Texto Simple
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_texto, parent, false);
                holder = new TextoSimpleViewHolder(v);
                break;
            case 120:  // Texto Horas Simple
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_texto_horas, parent, false);
                holder = new TextoSimpleHorasViewHolder(v);
                break;
            case 121:  // Texto triple
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_texto_triple, parent, false);
                holder = new TextoTripleViewHolder(v);
                break;
        }
        return holder;
    }

    /**
     * The same getEstadoLugar() value that chose the holder chooses the branch here, so each cast
     * matches the holder built for it. A null row is skipped, and the recycled views keep what
     * they showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int listPosition) {

        CalendarioSolicitud rowCalendario = dataList.get(listPosition);
        if (rowCalendario != null) {

            switch (rowCalendario.getEstadoLugar()) {

                case 112:  // Jornada
                    // The title packs fields separated by "@": text, time, a color as a decimal
                    // int, and an optional center name. For example, "Turno@8h@-1" splits into
                    // three parts, so the center is hidden. Fewer than three parts, or a color
                    // that is not numeric, throws.
                    String[] parts = rowCalendario.getTitulo().split("@");

                    // Texto Jornada y Nombre del Centro
                    ((JornadaViewHolder) holder).tvJornada.setText(parts[0]);
                    ((JornadaViewHolder) holder).tvTiempo.setText(parts[1]);
                    ((JornadaViewHolder) holder).imgColor.setBackgroundColor(Integer.parseInt(parts[2]));
                    // Max height is set in both branches because holders are recycled. A four-part
                    // row limits the color bar to 108, and a later three-part row restores the
                    // height read from the layout when the holder was made. Five or more parts
                    // also take the else branch.
                    if (parts.length == 4) {
                        ((JornadaViewHolder) holder).tvCentro.setText(parts[3]);
                        ((JornadaViewHolder) holder).tvCentro.setVisibility(View.VISIBLE);
                        ((JornadaViewHolder) holder).imgColor.setMaxHeight(108);
                    }
                    else {
                        ((JornadaViewHolder) holder).tvCentro.setVisibility(View.GONE);
                        ((JornadaViewHolder) holder).imgColor.setMaxHeight(((JornadaViewHolder) holder).imgColorMaxHeight);
                    }
                    break;
                case 116:  // Solicitud
                    // Estado 1 to 4 choose the side strip color. The Justificante check that
                    // follows runs afterwards, so for those documents yellow replaces the estado
                    // color. getTipoDoc() must not be null.
                    switch (rowCalendario.getEstado()) {
                        case 1: // Pendiente
                            ((SolicitudViewHolder) holder).imgLateral.setBackgroundColor(mContext.getResources().getColor(R.color.pendiente));
                            break;
                        case 2: // Aprobada
                            ((SolicitudViewHolder) holder).imgLateral.setBackgroundColor(mContext.getResources().getColor(R.color.aprovada));
                            break;
                        case 3:
                            ((SolicitudViewHolder) holder).imgLateral.setBackgroundColor(mContext.getResources().getColor(R.color.error));
                            break;
                        case 4: // Autorizada
                            ((SolicitudViewHolder) holder).imgLateral.setBackgroundColor(mContext.getResources().getColor(R.color.autorizada));
                            break;
                    }
                    // Justificantes
                    if(rowCalendario.getTipoDoc().equals("Justificante")){
                        ((SolicitudViewHolder) holder).imgLateral.setBackgroundColor(mContext.getResources().getColor(R.color.amarillo));
                    }

                    ((SolicitudViewHolder) holder).tvIncidencia.setText(rowCalendario.getIncidenciaMarcaje() ? mContext.getString(R.string.incidencia) : rowCalendario.getInfo1());
                    ((SolicitudViewHolder) holder).tvFecha.setText(rowCalendario.getInfo2());
                    ((SolicitudViewHolder) holder).tvTiempo.setText(rowCalendario.getInfo3());
                    break;
                case 117:  // Marcaje
                {
                    // In the team view, the employee from EquipoEstado is used as given. Otherwise
                    // the signed-in employee is URL-encoded here.
                    String empleado = equipoEstado!=null?equipoEstado.getEmpleado():rutinas.encode(rutinas.getEmpleado());
                    // One request goes out for each visible entry with option 3130. If that option
                    // is absent or hidden, no request is made; if it appears twice, two are sent.
                    for (Opcion opcion : rutinas.getListaOpciones()) {
                        // Mostrar la sección de Marcajes si está visible en las opciones
                        if (opcion.getOpcion() == 3130 && opcion.getVisible()) {

                            String service = "GetMarcajesHora";
                            // The row title is sent as the date, and the token and company are
                            // encoded here.
                            String params = "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                                    + "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa())
                                    + "&empleado=" + empleado
                                    + "&fecha=" + rowCalendario.getTitulo()
                                    + "&orden=" + 1
                                    + "&idioma=" + mContext.getString(R.string.idioma)
                                    + "&seguridad=" + rutinas.getSeguridad();
                            // The reply arrives after this bind has returned. The callbacks
                            // therefore work on the holder captured now and must check that it
                            // still shows the same row.
                            Utils.getResponse(mContext, service, params, new VolleyResponseListener() {
                                @Override
                                public void onError(JSONObject response, Context context) {

                                }

                                @Override
                                public void onResponse(JSONObject obj, Context context) {

                                }

                                // The callback context is cast to EmpleadoActivity, so any other
                                // context throws here. The message box is skipped once the
                                // activity is finishing.
                                @Override
                                public void onError(String message, Context context) {
                                    if(!((EmpleadoActivity)context).isFinishing()) Utils.messageBox(context);
                                }

                                @Override
                                public void onResponse(String response, Context context) {

                                    // By the time the reply comes, the holder may have been
                                    // recycled for another row or detached. The identity check on
                                    // the row object drops the reply unless the holder still shows
                                    // the row that asked for it, so punches for one day are not
                                    // drawn under another.
                                    int pos = holder.getAdapterPosition();
                                    if (pos == RecyclerView.NO_POSITION || dataList.get(pos) != rowCalendario) return;

                                    try {

                                        JSONObject jsonResp = new JSONObject(response);

                                        JSONObject JSONGMResult = jsonResp.getJSONObject("GetMarcajesHoraResult");

                                        // A null or empty Datos leaves the nested list as it was.
                                        if (!JSONGMResult.isNull("Datos")) {
                                            JSONArray datos = JSONGMResult.getJSONArray("Datos");
                                            if (datos.length() > 0) {
                                                ((MarcajesViewHolder) holder).dataList = new ArrayList<>();
                                                // Each reply starts a fresh list. Codigo "1" puts
                                                // the hour in the first Data field and "2" in the
                                                // second; other codes are skipped. For example,
                                                // Codigo "1" with Hora "08:00" gives Data("08:00",
                                                // "", Descripcion, "", validar).
                                                for (int j = 0; j < datos.length(); j++) {
                                                    JSONObject rowDatos = datos.getJSONObject(j);

                                                    boolean validar;
                                                    // A row without PendienteValidacionSolicitud counts
                                                    // as not pending.
                                                    if (rowDatos.has("PendienteValidacionSolicitud")) {
                                                        validar = rowDatos.getBoolean("PendienteValidacionSolicitud");
                                                    } else
                                                        validar = false;

                                                    if (rowDatos.getString("Codigo").equals("2"))
                                                        ((MarcajesViewHolder) holder).dataList.add(new Data("", rowDatos.getString("Hora"), rowDatos.getString("Descripcion"), "", validar));
                                                    else if (rowDatos.getString("Codigo").equals("1"))
                                                        ((MarcajesViewHolder) holder).dataList.add(new Data(rowDatos.getString("Hora"), "", rowDatos.getString("Descripcion"), "", validar));
                                                }
                                                ((MarcajesViewHolder) holder).adapter = new DataListCalendarioMarcajesAdapter(((MarcajesViewHolder) holder).dataList, cal, context, canEdit);

                                                // A new layout manager and adapter are attached on
                                                // every reply with data. They replace whatever the
                                                // recycled nested list showed before.
                                                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                                                ((MarcajesViewHolder) holder).recyclerView.setLayoutManager(layoutManager);
                                                ((MarcajesViewHolder) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
                                                ((MarcajesViewHolder) holder).recyclerView.setAdapter(((MarcajesViewHolder) holder).adapter);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // Malformed JSON, or a missing GetMarcajesHoraResult,
                                        // Codigo, Hora or Descripcion, ends up here. Rows read
                                        // before the failure are not shown, because the nested
                                        // adapter is only set after the loop.
                                        if(!((EmpleadoActivity)context).isFinishing()) Utils.messageBox(context);
                                    }
                                }
                            });
                        }
                    }
                    break;
                }
                // Plain text row: the title is shown as it is.
                case 118:  // Texto
                    ((TextoSimpleViewHolder) holder).tvSimple.setText(rowCalendario.getTitulo());
                    break;
                // The title holds the worked hours, and getAsignadoHoras() holds the balance.
                case 120:  // Horas realizadas y Saldo de horas

                    ((TextoSimpleHorasViewHolder) holder).tvHorasRealizadas.setText(rowCalendario.getTitulo());
                    ((TextoSimpleHorasViewHolder) holder).tvHorasSaldo.setText(rowCalendario.getAsignadoHoras());

                    // The views are made visible first, so these options only hide what they hide
                    // now. If 3300 or 3310 is hidden, all four views go; 3312 hides the worked
                    // hours; 3313 hides the balance.
                    ((TextoSimpleHorasViewHolder) holder).tvHorasRealizadas.setVisibility(View.VISIBLE);
                    ((TextoSimpleHorasViewHolder) holder).tvHorasSaldo.setVisibility(View.VISIBLE);
                    ((TextoSimpleHorasViewHolder) holder).tvSaldo.setVisibility(View.VISIBLE);
                    ((TextoSimpleHorasViewHolder) holder).tvHora.setVisibility(View.VISIBLE);
                    for (Opcion opcion : rutinas.getListaOpciones()) {
                        // Options 3300 and 3310 hide the same four views, so either one alone is
                        // enough. Because no branch shows a view again, the order of the options
                        // in the list does not matter.
                        if (opcion.getOpcion() == 3300 && !opcion.getVisible()) {
                            ((TextoSimpleHorasViewHolder) holder).tvHorasRealizadas.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvHorasSaldo.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvSaldo.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvHora.setVisibility(View.GONE);
                        } else if (opcion.getOpcion() == 3310 && !opcion.getVisible()) {
                            ((TextoSimpleHorasViewHolder) holder).tvHorasRealizadas.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvHorasSaldo.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvSaldo.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvHora.setVisibility(View.GONE);
                        } else if (opcion.getOpcion() == 3312 && !opcion.getVisible()) {
                            ((TextoSimpleHorasViewHolder) holder).tvHorasRealizadas.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvHora.setVisibility(View.GONE);
                        } else if  (opcion.getOpcion() == 3313 && !opcion.getVisible()) {
                            ((TextoSimpleHorasViewHolder) holder).tvHorasSaldo.setVisibility(View.GONE);
                            ((TextoSimpleHorasViewHolder) holder).tvSaldo.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * This value drives both onCreateViewHolder and onBindViewHolder, so a row must keep the same
     * getEstadoLugar() while it is on screen.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getEstadoLugar();
    }

    @Override
    public int getItemCount() {
        // Reads the size of the live list, so it reflects the caller's changes as soon as they are
        // made.
        return dataList.size();
    }

    /**
     * Holder for view type 121. It looks up its three text views once, when it is created.
     */
    public static class TextoTripleViewHolder extends RecyclerView.ViewHolder {

        TextView tv1;
        TextView tv2;
        TextView tv3;

        public TextoTripleViewHolder(View itemView) {
            super(itemView);

            this.tv1 = itemView.findViewById(R.id.tv1);
            this.tv2 = itemView.findViewById(R.id.tv2);
            this.tv3 = itemView.findViewById(R.id.tv3);
        }
    }

    public static class TextoSimpleViewHolder extends RecyclerView.ViewHolder {

        TextView tvSimple;

        public TextoSimpleViewHolder(View itemView) {
            super(itemView);

            this.tvSimple = itemView.findViewById(R.id.tvSimple);
        }
    }

    /**
     * Views for the hours row. tvHora is hidden together with the worked hours, and tvSaldo
     * together with the balance.
     */
    public static class TextoSimpleHorasViewHolder extends RecyclerView.ViewHolder {

        TextView tvHorasRealizadas;
        TextView tvHorasSaldo;
        TextView tvHora;
        TextView tvSaldo;

        public TextoSimpleHorasViewHolder(View itemView) {
            super(itemView);

            this.tvHorasRealizadas = itemView.findViewById(R.id.tvHorasRealizadas);
            this.tvHorasSaldo = itemView.findViewById(R.id.tvHorasSaldo);
            this.tvHora = itemView.findViewById(R.id.tvHora);
            this.tvSaldo = itemView.findViewById(R.id.tvSaldo);
        }
    }

    public static class JornadaViewHolder extends RecyclerView.ViewHolder {

        TextView tvJornada;
        TextView tvTiempo;
        ImageView imgColor;
        TextView tvCentro;
        /**
         * Max height of the color bar as inflated, read once so binding can restore it after a
         * four-part row has limited it to 108. It is Integer.MAX_VALUE if the layout has no
         * imgColor.
         */
        int imgColorMaxHeight;

        public JornadaViewHolder(View itemView) {
            super(itemView);

            this.tvJornada = itemView.findViewById(R.id.tvJornada);
            this.tvTiempo = itemView.findViewById(R.id.tvTiempo);
            this.imgColor = itemView.findViewById(R.id.imgColor);
            this.tvCentro = itemView.findViewById(R.id.tvCentro);
            this.imgColorMaxHeight = this.imgColor != null ? this.imgColor.getMaxHeight() : Integer.MAX_VALUE;

        }
    }

    /**
     * Passes taps and long presses on a request row to the adapter's listeners, together with the
     * row position.
     */
    public static class SolicitudViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        private final RecyclerItemClickListener mClickListener;
        private final RecyclerItemLongClickListener mLongClickListener;

        final TextView tvIncidencia;
        final TextView tvFecha;
        final TextView tvTiempo;
        final ImageView imgLateral;

        public SolicitudViewHolder(View iv, RecyclerItemLongClickListener longClickListener, RecyclerItemClickListener clickListener) {
            super(iv);

            mClickListener = clickListener;
            mLongClickListener = longClickListener;
            iv.setOnLongClickListener(this);
            iv.setOnClickListener(this);

            this.tvIncidencia = itemView.findViewById(R.id.tvIncidencia);
            this.tvFecha = itemView.findViewById(R.id.tvFecha);
            this.tvTiempo = itemView.findViewById(R.id.tvTiempo);
            // The side strip is the view with the imgColor id in this layout.
            this.imgLateral = itemView.findViewById(R.id.imgColor);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is changing,
                // and the listener receives it unchanged.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mLongClickListener != null) {
                // This reports getLayoutPosition, which can differ from the adapter position while
                // updates are pending.
                mLongClickListener.onItemLongClick(view, getLayoutPosition());
            }
            // Returning false leaves the long press unconsumed, so the framework also performs a
            // click when the finger lifts, and both listeners run.
            return false;
        }
    }

    /**
     * Holds the nested punch list. dataList and adapter start empty and are replaced by each reply
     * that has data.
     */
    public static class MarcajesViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        ArrayList<Data> dataList = new ArrayList<>();
        DataListCalendarioMarcajesAdapter adapter;

        public MarcajesViewHolder(View itemView) {

            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.list);
        }
    }
}
