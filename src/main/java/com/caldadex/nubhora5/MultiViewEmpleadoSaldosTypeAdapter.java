/*
 * Fills a RecyclerView from a list of Data rows. Each row's getEstado() value is both its view
 * type and the case onBindViewHolder takes, choosing one of four layouts (101, 104, 106, 119).
 * Rows 101 and 106 show texts whose visibility follows option codes 3311–3313 and 3321–3323 in the
 * shared Rutinas option list. Row 104 is a field that, on click, hands control to the hosting
 * EmpleadoActivity according to its title. Row 119 is a period picker: its Calendar is moved in
 * place to the start and end of a day, week, month, semester, four-month block, year or
 * year-to-date range, and that range is written back into the row and sent to the activity's
 * llamadaSaldoPeriodo and llamadaCalculoIntervalo when the row's getA() flag is set and on every
 * previous or next click.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MultiViewEmpleadoSaldosTypeAdapter  extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so rows the caller adds or removes show here once
     * RecyclerView is notified. The period rows (119) also write their computed ranges back into
     * these same Data objects.
     */
    private ArrayList<Data> datalist;
    /**
     * Rows 104 and 119 cast this to EmpleadoActivity, and it is also used to look up the string
     * resources that name each period kind, so it must be that activity and not any other Context.
     */
    private Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Shared instance that supplies the visibility options for rows 101 and 106 and the date
     * formatting for row 119; row 104 does not use it.
     */
    private final Rutinas rutinas = Rutinas.getInstance();

    /**
     * Both arguments are stored as given, with no check, so a null list only fails later, when
     * getItemCount or a bind reads it.
     */
    public MultiViewEmpleadoSaldosTypeAdapter(ArrayList<Data> datalist, Context context) {
        this.datalist = datalist;
        this.mContext = context;
    }

    /**
     * Pairs each view type with its layout and holder: 101 the jornada texts, 106 the three day
     * blocks, 104 a titled field and 119 a date bar with previous and next arrows. The numbers
     * match the cases of onBindViewHolder because both come from getItemViewType, which returns
     * each row's getEstado().
     */
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case 101:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jornada_saldos, parent, false);
                viewHolder = new JornadaSolicitudViewHolder(itemView);
                break;
            case 106:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_triple_dias, parent, false);
                viewHolder = new TripleDiasViewHolder(itemView);
                break;
            case 104:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_campo, parent, false);
                viewHolder = new CampoViewHolder(itemView);
                break;
            case 119:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_data, parent, false);
                viewHolder = new DataViewHolder(itemView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Reads the row at the given position and fills the holder that was created for it. A null row
     * returns at once without touching the views, so a recycled holder keeps whatever it last
     * showed.
     */
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        Data data = datalist.get(position);
        if (data == null) {
            return;
        }

        // The case is chosen from getEstado() again rather than from the holder's type, so each
        // cast below holds only while a row's getEstado() stays the same between holder creation
        // and binding.
        switch (data.getEstado()) {
            case 101:
                JornadaSolicitudViewHolder jornadaViewHolder = (JornadaSolicitudViewHolder) holder;

                // The texts are set before the visibility checks, so a view that the options hide
                // still carries the current row's text.
                jornadaViewHolder.tvEstadoJornada.setText(data.getTitulo());
                jornadaViewHolder.tvJornada.setText(data.getDato());
                jornadaViewHolder.tvTiempo.setText(data.getID());

                // Every option in the list is checked, not just the first match, so any entry 3311
                // with visible false hides the title. The views are made visible first, so these
                // loops only hide what the current options hide.
                jornadaViewHolder.tvEstadoJornada.setVisibility(View.VISIBLE);
                jornadaViewHolder.tvJornada.setVisibility(View.VISIBLE);
                jornadaViewHolder.tvTiempo.setVisibility(View.VISIBLE);
                for (Opcion dato : rutinas.getListaOpciones()) {
                    if ((dato.getOpcion()==3311)&&!dato.getVisible()) {
                        jornadaViewHolder.tvEstadoJornada.setVisibility(View.GONE);
                    }
                }

                // Each code controls one view on its own: with 3311 visible and 3312 hidden, only
                // tvJornada is gone. The option list is walked once per code, three times in all.
                for (Opcion dato : rutinas.getListaOpciones()) {
                    if ((dato.getOpcion()==3312)&&!dato.getVisible()) {
                        jornadaViewHolder.tvJornada.setVisibility(View.GONE);
                    }
                }

                for (Opcion dato : rutinas.getListaOpciones()) {
                    if ((dato.getOpcion()==3313)&&!dato.getVisible()) {
                        jornadaViewHolder.tvTiempo.setVisibility(View.GONE);
                    }
                }

                break;

            case 106:
                TripleDiasViewHolder tripleDiasViewHolder = (TripleDiasViewHolder) holder;

                tripleDiasViewHolder.tvAsignadoDias.setText(data.getTitulo());
                tripleDiasViewHolder.tvConsumidoDias.setText(data.getDato());
                // The available-days text shows "-" when the ID is exactly "0", and the hours text
                // shows "-" when Dato1 is exactly "0:00"; any other string, such as "00" or "0:0",
                // is shown as given.
                tripleDiasViewHolder.tvDisponibleDias.setText(data.getID().equals("0") ? "-" : data.getID());
                tripleDiasViewHolder.tvDisponibleHoras.setText(!(data.getDato1()).equals("0:00") ? data.getDato1() : "-");

                // Options 3321, 3322 and 3323 hide the assigned, consumed and available blocks as
                // whole LinearLayouts, not just their TextViews. The blocks are made visible first,
                // so only what the current options hide stays hidden.
                tripleDiasViewHolder.llAsignado.setVisibility(View.VISIBLE);
                tripleDiasViewHolder.llConsumido.setVisibility(View.VISIBLE);
                tripleDiasViewHolder.llDisponible.setVisibility(View.VISIBLE);
                for (Opcion dato : rutinas.getListaOpciones()) {
                    if ((dato.getOpcion()==3321)&&!dato.getVisible()) {
                        tripleDiasViewHolder.llAsignado.setVisibility(View.GONE);
                    }
                }

                for (Opcion dato : rutinas.getListaOpciones()) {
                    if ((dato.getOpcion()==3322)&&!dato.getVisible()) {
                        tripleDiasViewHolder.llConsumido.setVisibility(View.GONE);
                    }
                }

                for (Opcion dato : rutinas.getListaOpciones()) {
                    if ((dato.getOpcion()==3323)&&!dato.getVisible()) {
                        tripleDiasViewHolder.llDisponible.setVisibility(View.GONE);
                    }
                }

                break;

            case 104:
                final CampoViewHolder campoViewHolder = (CampoViewHolder) holder;
                campoViewHolder.tvTitulo.setText(data.getTitulo());
                // An empty Dato shows the ID as a hint and clears the text, which a recycled
                // holder may still carry from an earlier row; a non-empty Dato replaces the text.
                if (data.getDato().isEmpty()){
                    campoViewHolder.edtCampo.setHint(data.getID());
                    campoViewHolder.edtCampo.setText("");
                } else {
                    campoViewHolder.edtCampo.setText(data.getDato());
                }
                // The click is routed by the title shown at click time: the periodo title sets
                // isPeriodos on the activity before calling mostrarPeriodo, the tipo_solicitud
                // title calls llamadaIntervaloResponsable, and any other title does nothing.
                campoViewHolder.edtCampo.setOnClickListener(view -> {
                    CampoViewHolder holder1 = (CampoViewHolder) holder;
                    if (holder1.tvTitulo.getText().equals(mContext.getString(R.string.periodo))){
                        ((EmpleadoActivity) mContext).isPeriodos = true;
                        ((EmpleadoActivity) mContext).mostrarPeriodo();
                    } else if (holder1.tvTitulo.getText().equals(mContext.getString(R.string.tipo_solicitud))) {
                        ((EmpleadoActivity) mContext).llamadaIntervaloResponsable();
                    }
                });
                break;

            case 119:
                final DataViewHolder dataViewHolder = (DataViewHolder) holder;

                // The title starts as Dato and each period branch below overwrites it. If the ID
                // matches none of the period kinds, this Dato text stays as the title and neither
                // arrow changes anything, since the listeners have no branch for it either.
                dataViewHolder.tvTitulo.setText(data.getDato());

                // Every branch and both listeners move cc3 in place and store it back with
                // setCalendar, so the next bind of this row starts from the date the last bind or
                // click left in it.
                Calendar cc3 = data.getCalendar();
                // The month is read once here, before any branch moves cc3. The previous and next
                // listeners below read the month from cc3 at each click instead, so they follow
                // the period cc3 was left in.
                int mes = cc3.get(Calendar.MONTH);

                // These hold the start and end strings of whichever period is chosen, not only of
                // a week. They stay empty in the day branch, which builds its strings directly,
                // and for an ID that matches no kind.
                String nuevoLunes1="";
                String nuevoDomingo1="";
//              DIA //////////////////////////////////////////////////////////////////
                if (data.getID().equals(mContext.getString(R.string.dia))){
                    // add(DATE, 0) leaves the date where it is. The single day is both start and
                    // end, so Dato1 and Dato2 get the same string. The title here comes from
                    // dataLeible, while the arrow listeners use dataMostrar for the day title.
                    cc3.add(Calendar.DATE, 0);
                    data.setCalendar(cc3);
                    data.setDato(rutinas.dataMostrar(Utils.fecha(cc3)));
                    data.setDato1(Utils.fecha(cc3));
                    data.setDato2(Utils.fecha(cc3));
                    // getA() marks a row whose figures have not been requested yet. It is cleared
                    // after the two activity calls, so later rebinds of the same row only redraw
                    // and do not request again.
                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(Utils.fecha(cc3), Utils.fecha(cc3));
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(Utils.fecha(cc3), Utils.fecha(cc3));
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataLeible(cc3));
//              SEMANA //////////////////////////////////////////////////////////////////
                } else if (data.getID().equals(mContext.getString(R.string.semana))){
                    // set(DAY_OF_WEEK) moves within the calendar's own week, which starts on the
                    // calendar's first day of week. For the Monday to Sunday format that first day
                    // is set to Monday; otherwise it is the one of the calendar's locale.
                    // isFormatoDomingoSabado also chooses which weekday is taken as the start and
                    // which as the end.
                    if (isFormatoDomingoSabado()) {
                        // Formato DOMINGO a SABADO
                        cc3.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        // With a calendar whose first day of week is Sunday and cc3 on Wednesday
                        // 10 January 2024, this gives Sunday 7 January as start and Saturday 13
                        // January as end.
                        nuevoLunes1 = Utils.fecha(cc3);
                        cc3.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        nuevoDomingo1 = Utils.fecha(cc3);
                    } else {
                        // Formato LUNES a DOMINGO
                        cc3.setFirstDayOfWeek(Calendar.MONDAY);
                        // With Monday as first day of week, SUNDAY lands after the Monday: from
                        // Wednesday 10 January 2024 the range is Monday 8 to Sunday 14 January.
                        // The setting stays on cc3, so the arrow listeners later move within the
                        // same Monday-based week.
                        cc3.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        nuevoLunes1 = Utils.fecha(cc3);
                        cc3.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        nuevoDomingo1 = Utils.fecha(cc3);
                    }

                    // cc3 is left on the week's last day, which is where the previous and next
                    // listeners start from.
                    data.setCalendar(cc3);
                    // Dato gets the displayed text, start and end joined by the desdehastaa
                    // string, while Dato1 and Dato2 keep the plain start and end strings, which
                    // are also what the activity receives.
                    data.setDato(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                    data.setDato1(nuevoLunes1);
                    data.setDato2(nuevoDomingo1);

                    // As in the day branch, the two requests go out only while getA() is set,
                    // saldo first and cálculo second, both with the same start and end.
                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes1,nuevoDomingo1);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes1, nuevoDomingo1);
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
//              MES //////////////////////////////////////////////////////////////////
                } else if (data.getID().equals(mContext.getString(R.string.mes))){
                    // add(MONTH, 0) does not move the date. The range runs from day 1 to
                    // getActualMaximum of cc3's month, so February 2024 gives 1 to 29 February,
                    // and cc3 is left on that last day.
                    cc3.add(Calendar.MONTH, 0);
                    cc3.set(Calendar.DAY_OF_MONTH,1);
                    // This and the later period branches format with rutinas.dataToString, while
                    // the day and week ranges use Utils.fecha; in every branch the strings go to
                    // the activity as they are.
                    nuevoLunes1 = rutinas.dataToString(cc3);
                    cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                    nuevoDomingo1 = rutinas.dataToString(cc3);

                    data.setCalendar(cc3);
                    data.setDato(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                    data.setDato1(nuevoLunes1);
                    data.setDato2(nuevoDomingo1);

                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes1,nuevoDomingo1);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes1, nuevoDomingo1);
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
//              SEMESTRE //////////////////////////////////////////////////////////////////
                } else if (data.getID().equals(mContext.getString(R.string.semestre))){
                    // mes is read before any move, so cc3 on 15 March (mes 2) gives 1 January to
                    // 30 June and cc3 on 15 August (mes 7) gives 1 July to 31 December, in cc3's
                    // year. The day is set to the minimum before the end month is set, so that
                    // month is entered on day 1 and only then pushed to its last day.
                    if (mes >= 0 && mes <= 5){
                        cc3.set(Calendar.MONTH, 0);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                        nuevoLunes1 = rutinas.dataToString(cc3);
                        cc3.set(Calendar.MONTH, 5);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        nuevoDomingo1 = rutinas.dataToString(cc3);
                    } else if (mes >= 6 && mes <= 11){
                        cc3.set(Calendar.MONTH, 6);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                        nuevoLunes1 = rutinas.dataToString(cc3);
                        cc3.set(Calendar.MONTH, 11);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        nuevoDomingo1 = rutinas.dataToString(cc3);
                    };

                    // cc3 ends on the last day of the half, for example 30 June, whose month (5)
                    // makes the arrow listeners treat the row as a first half.
                    data.setCalendar(cc3);
                    data.setDato(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                    data.setDato1(nuevoLunes1);
                    data.setDato2(nuevoDomingo1);

                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes1,nuevoDomingo1);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes1, nuevoDomingo1);
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
//              CUATRIMESTRE //////////////////////////////////////////////////////////////////
                }  else if (data.getID().equals(mContext.getString(R.string.cuatrimestre))){
                    // Months 0–3, 4–7 and 8–11 form the three four-month blocks. cc3 on 15 March
                    // (mes 2) gives 1 January to 30 April of cc3's year, with cc3 left on 30
                    // April, so the arrows read a month from the same block.
                    if (mes >= 0 && mes <= 3){
                        cc3.set(Calendar.MONTH, 0);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                        nuevoLunes1 = rutinas.dataToString(cc3);
                        cc3.set(Calendar.MONTH, 3);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        nuevoDomingo1 = rutinas.dataToString(cc3);
                    } else if (mes >= 4 && mes <= 7){
                        cc3.set(Calendar.MONTH, 4);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                        nuevoLunes1 = rutinas.dataToString(cc3);
                        cc3.set(Calendar.MONTH, 7);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        nuevoDomingo1 = rutinas.dataToString(cc3);
                    } else if (mes >= 8 && mes <= 11){
                        cc3.set(Calendar.MONTH, 8);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                        nuevoLunes1 = rutinas.dataToString(cc3);
                        cc3.set(Calendar.MONTH, 11);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        nuevoDomingo1 = rutinas.dataToString(cc3);
                    };

                    data.setCalendar(cc3);
                    data.setDato(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                    data.setDato1(nuevoLunes1);
                    data.setDato2(nuevoDomingo1);

                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes1,nuevoDomingo1);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes1, nuevoDomingo1);
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
//              AÑO //////////////////////////////////////////////////////////////////
                } else if (data.getID().equals(mContext.getString(R.string.any))){
                    // add(YEAR, 0) does not move the date. Day-of-year 1 is 1 January and
                    // getActualMaximum is 365 or 366, so 2024 gives 1 January to 31 December (day
                    // 366), with cc3 left on 31 December.
                    cc3.add(Calendar.YEAR, 0);
                    cc3.set(Calendar.DAY_OF_YEAR,1);
                    nuevoLunes1 = rutinas.dataToString(cc3);
                    cc3.set(Calendar.DAY_OF_YEAR, cc3.getActualMaximum(Calendar.DAY_OF_YEAR));
                    nuevoDomingo1 = rutinas.dataToString(cc3);

                    data.setCalendar(cc3);
                    data.setDato(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                    data.setDato1(nuevoLunes1);
                    data.setDato2(nuevoDomingo1);

                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes1,nuevoDomingo1);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes1, nuevoDomingo1);
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));

                } else if (data.getID().equals(mContext.getString(R.string.saldo_actual))){
                    // ccActual is today's date, read fresh on each bind. Neither arrow listener
                    // has a saldo_actual case, so previous and next leave this row unchanged.
                    Calendar ccActual = Calendar.getInstance();
                    cc3.add(Calendar.YEAR, 0);
                    cc3.set(Calendar.DAY_OF_YEAR,1);
                    nuevoLunes1 = rutinas.dataToString(cc3);
                    // Jan 1 is day 1, so adding today's day-of-year minus 2 lands on yesterday. On
                    // day 40 (Feb 9) the end is Jan 1 + 38 = Feb 8. On Jan 1 itself the offset is
                    // held at 0, so the end stays Jan 1 and never falls before the start. The
                    // day-of-year comes from today, but the year comes from cc3.
                    cc3.add(Calendar.DAY_OF_YEAR, Math.max(0, ccActual.get(Calendar.DAY_OF_YEAR)-2));
                    data.setCalendar(cc3);
                    nuevoDomingo1 = rutinas.dataToString(cc3);
                    data.setCalendar(cc3);

                    data.setDato(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                    data.setDato1(nuevoLunes1);
                    data.setDato2(nuevoDomingo1);

                    if (data.getA()) {
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes1,nuevoDomingo1);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes1, nuevoDomingo1);
                        data.setA(false);
                    }
                    dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes1) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo1));
                }

                // ANTERIOR
                dataViewHolder.btnPrev.setOnClickListener(view -> {
                    // Each click computes the next range from cc3 as the last bind or click left
                    // it and, unlike the bind, always sends both activity requests, with no getA()
                    // check. The listener captures this bind's data and cc3; the next bind of the
                    // holder sets a new listener in its place.
                    String nuevoLunes="";
                    String nuevoDomingo="";
                    if (data.getID().equals(mContext.getString(R.string.dia))){
                        // One day back, for example 1 March 2024 becomes 29 February; the day is
                        // again both start and end.
                        cc3.add(Calendar.DATE, -1);
                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(Utils.fecha(cc3)));
                        data.setDato1(Utils.fecha(cc3));
                        data.setDato2(Utils.fecha(cc3));
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(Utils.fecha(cc3), Utils.fecha(cc3));
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(Utils.fecha(cc3), Utils.fecha(cc3));
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(Utils.fecha(cc3)));
                    } else if (data.getID().equals(mContext.getString(R.string.semana))){
                        // The start weekday is set first, then the date moves 7 days back and 6
                        // forward. From Sunday 14 January 2024 in the Monday format this goes to
                        // Monday 8, back to Monday 1 and ends on Sunday 7 January, where cc3
                        // stays. The Monday format depends on the Monday first day of week the
                        // bind already stored in cc3.
                        if (isFormatoDomingoSabado()) {
                            // Formato DOMINGO a SABADO
                            cc3.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
                        } else {
                            // Formato LUNES a DOMINGO
                            cc3.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                        }
                        cc3.add(Calendar.DAY_OF_YEAR, -7);
                        nuevoLunes = Utils.fecha(cc3);
                        cc3.add(Calendar.DAY_OF_YEAR, 6);
                        nuevoDomingo = Utils.fecha(cc3);
                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                        data.setDato1(nuevoLunes);
                        data.setDato2(nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes, nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes, nuevoDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.mes))) {
                        // From the last day of a month, add(MONTH, -1) keeps the day inside the
                        // shorter month, so 31 March 2024 becomes 29 February, before the day is
                        // reset to 1; the range is then the whole previous month.
                        cc3.add(Calendar.MONTH,-1);
                        cc3.set(Calendar.DAY_OF_MONTH,1);
                        nuevoLunes = rutinas.dataToString(cc3);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        nuevoDomingo = rutinas.dataToString(cc3);

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                        data.setDato1(nuevoLunes);
                        data.setDato2(nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes, nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes, nuevoDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.semestre))) {
                        // This uses cc3's current month. A first half steps back to July–December of
                        // the previous year. A second half steps to January–June of cc3's year.
                        int me = cc3.get(Calendar.MONTH);
                        // From 30 June 2024 (month 5) this gives 1 July to 31 December 2023; from
                        // 31 December 2024 (month 11) it gives 1 January to 30 June 2024.
                        if (me >= 0 && me <= 5){
                            cc3.add( Calendar.YEAR, -1 );
                            cc3.set(Calendar.MONTH, 6);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            nuevoLunes = rutinas.dataToString(cc3);
                            cc3.set( Calendar.MONTH, 11);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            nuevoDomingo = rutinas.dataToString(cc3);
                        } else if (me >= 6 && me <= 11) {
                            cc3.set(Calendar.MONTH, 0);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            nuevoLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 5);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            nuevoDomingo = rutinas.dataToString(cc3);
                        };

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                        data.setDato1(nuevoLunes);
                        data.setDato2(nuevoDomingo);

                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes, nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes, nuevoDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.cuatrimestre))) {
                        // With cc3's current month: Jan–Apr steps to Sep–Dec of the previous year,
                        // May–Aug steps to Jan–Apr, and Sep–Dec steps to May–Aug, the last two
                        // within cc3's year.
                        int me = cc3.get(Calendar.MONTH);
                        // From 30 April 2024 (month 3) this gives 1 September to 31 December 2023;
                        // from 31 August 2024 (month 7) it gives 1 January to 30 April 2024; from
                        // 31 December 2024 it gives 1 May to 31 August 2024.
                        if (me >= 0 && me <= 3){
                            cc3.add( Calendar.YEAR, -1 );
                            cc3.set(Calendar.MONTH, 8);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            nuevoLunes = rutinas.dataToString(cc3);
                            cc3.set( Calendar.MONTH, 11);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            nuevoDomingo = rutinas.dataToString(cc3);
                        } else if (me >= 4 && me <= 7) {
                            cc3.set(Calendar.MONTH, 0);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            nuevoLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 3);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            nuevoDomingo = rutinas.dataToString(cc3);
                        } else if (me >= 8 && me <= 11) {
                            cc3.set(Calendar.MONTH, 4);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            nuevoLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 7);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            nuevoDomingo = rutinas.dataToString(cc3);
                        };

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                        data.setDato1(nuevoLunes);
                        data.setDato2(nuevoDomingo);

                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes, nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes, nuevoDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.any))) {
                        // From 31 December 2024 the year goes back to 2023, then to day 1 and to
                        // getActualMaximum (365), so the range is 1 January to 31 December 2023.
                        cc3.add( Calendar.YEAR, -1 );
                        cc3.set(Calendar.DAY_OF_YEAR,1);
                        nuevoLunes = rutinas.dataToString(cc3);
                        cc3.set(Calendar.DAY_OF_YEAR , cc3.getActualMaximum(Calendar.DAY_OF_YEAR));
                        nuevoDomingo = rutinas.dataToString(cc3);

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                        data.setDato1(nuevoLunes);
                        data.setDato2(nuevoDomingo);

                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(nuevoLunes, nuevoDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(nuevoLunes, nuevoDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(nuevoLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(nuevoDomingo));
                    }
                });

                // SIGUIENTE
                dataViewHolder.btnNext.setOnClickListener(view -> {
                    // Mirrors the previous listener, moving one period forward from cc3 and
                    // sending both requests on every click. In the day and year cases the title is
                    // set before the requests, in the other cases after them.
                    String siguienteLunes="";
                    String siguienteDomingo="";
                    if (data.getID().equals(mContext.getString(R.string.dia))){
                        // One day forward, for example 29 February 2024 becomes 1 March.
                        cc3.add(Calendar.DATE, +1);
                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(Utils.fecha(cc3)));
                        data.setDato1(Utils.fecha(cc3));
                        data.setDato2(Utils.fecha(cc3));
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(Utils.fecha(cc3)));
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(Utils.fecha(cc3), Utils.fecha(cc3));
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(Utils.fecha(cc3), Utils.fecha(cc3));
                    } else if (data.getID().equals(mContext.getString(R.string.semana))){
                        // The end weekday is set first, then the date moves 1 day and 6 more
                        // forward. From Sunday 14 January 2024 in the Monday format it stays on
                        // the 14th, moves to Monday 15 and ends on Sunday 21 January, where cc3
                        // stays.
                        if (isFormatoDomingoSabado()){
                            // Formato DOMINGO a SABADO
                            cc3.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
                        } else {
                            // Formato LUNES a DOMINGO
                            cc3.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
                        }
                        cc3.add(Calendar.DATE, +1);
                        siguienteLunes = Utils.fecha(cc3);
                        cc3.add(Calendar.DAY_OF_YEAR, 6);
                        siguienteDomingo = Utils.fecha(cc3);
                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                        data.setDato1(siguienteLunes);
                        data.setDato2(siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(siguienteLunes, siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(siguienteLunes, siguienteDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.mes))) {
                        // From 31 January 2024, add(MONTH, 1) gives 29 February, the day is reset
                        // to 1, and the range is 1 to 29 February.
                        cc3.add(Calendar.MONTH,+1);
                        cc3.set(Calendar.DAY_OF_MONTH,1);
                        siguienteLunes = rutinas.dataToString(cc3);
                        cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        siguienteDomingo = rutinas.dataToString(cc3);

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                        data.setDato1(siguienteLunes);
                        data.setDato2(siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(siguienteLunes, siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(siguienteLunes, siguienteDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.semestre))) {
                        // This uses cc3's current month, as the previous button does. January–June
                        // goes to July–December of cc3's year, and July–December goes to
                        // January–June of the next year.
                        int me = cc3.get(Calendar.MONTH);
                        // From 30 June 2024 (month 5) this gives 1 July to 31 December 2024; from
                        // 31 December 2024 (month 11) it gives 1 January to 30 June 2025.
                        if (me >= 0 && me <= 5){
                            cc3.set(Calendar.MONTH, 6);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            siguienteLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 11);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            siguienteDomingo = rutinas.dataToString(cc3);
                        } else if (me >= 6 && me <= 11) {
                            cc3.add( Calendar.YEAR, 1 );
                            cc3.set(Calendar.MONTH, 0);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            siguienteLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 5);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            siguienteDomingo = rutinas.dataToString(cc3);
                        };

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                        data.setDato1(siguienteLunes);
                        data.setDato2(siguienteDomingo);

                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(siguienteLunes, siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(siguienteLunes, siguienteDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.cuatrimestre))) {
                        // Jan–Apr goes to May–Aug, May–Aug goes to Sep–Dec, and Sep–Dec goes to
                        // Jan–Apr of the next year, all chosen by cc3's current month.
                        int me = cc3.get(Calendar.MONTH);
                        // From 30 April 2024 this gives 1 May to 31 August 2024, from 31 August
                        // 2024 it gives 1 September to 31 December 2024, and from 31 December 2024
                        // it gives 1 January to 30 April 2025.
                        if (me >= 0 && me <= 3){
                            cc3.set(Calendar.MONTH, 4);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            siguienteLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 7);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            siguienteDomingo = rutinas.dataToString(cc3);
                        } else if (me >= 4 && me <= 7) {
                            cc3.set(Calendar.MONTH, 8);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            siguienteLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 11);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            siguienteDomingo = rutinas.dataToString(cc3);
                        } else if (me >= 8 && me <= 11) {
                            cc3.add( Calendar.YEAR, 1 );
                            cc3.set(Calendar.MONTH, 0);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMinimum(Calendar.DAY_OF_MONTH));
                            siguienteLunes = rutinas.dataToString(cc3);
                            cc3.set(Calendar.MONTH, 3);
                            cc3.set(Calendar.DAY_OF_MONTH, cc3.getActualMaximum(Calendar.DAY_OF_MONTH));
                            siguienteDomingo = rutinas.dataToString(cc3);
                        };

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                        data.setDato1(siguienteLunes);
                        data.setDato2(siguienteDomingo);

                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(siguienteLunes, siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(siguienteLunes, siguienteDomingo);
                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                    } else if (data.getID().equals(mContext.getString(R.string.any))) {
                        // From 31 December 2023 the year moves to 2024, then to day 1 and day 366,
                        // so the range is 1 January to 31 December 2024.
                        cc3.add( Calendar.YEAR, 1 );
                        cc3.set(Calendar.DAY_OF_YEAR,1);
                        siguienteLunes = rutinas.dataToString(cc3);
                        cc3.set(Calendar.DAY_OF_YEAR , cc3.getActualMaximum(Calendar.DAY_OF_YEAR));
                        siguienteDomingo = rutinas.dataToString(cc3);

                        data.setCalendar(cc3);
                        data.setDato(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                        data.setDato1(siguienteLunes);
                        data.setDato2(siguienteDomingo);

                        dataViewHolder.tvTitulo.setText(rutinas.dataMostrar(siguienteLunes) + " " + mContext.getString(R.string.desdehastaa) + " " + rutinas.dataMostrar(siguienteDomingo));
                        ((EmpleadoActivity) mContext).llamadaSaldoPeriodo(siguienteLunes, siguienteDomingo);
                        ((EmpleadoActivity) mContext).llamadaCalculoIntervalo(siguienteLunes, siguienteDomingo);
                    };

                });

                break;

            default:
                break;
        }
    }

    /**
     * Returns getEstado() as it is, so the same number picks the layout in onCreateViewHolder and
     * the case in onBindViewHolder; only 101, 104, 106 and 119 have a layout there.
     */
    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).getEstado();
    }

    /**
     * Reads the list size on each call, so the count follows the shared list once RecyclerView is
     * notified of a change.
     */
    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Holder for row 119: the range title and the two arrow images, whose click listeners are set
     * again on every bind.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitulo;
        ImageView btnPrev;
        ImageView btnNext;

        public DataViewHolder(View itemView) {
            super(itemView);
            tvTitulo = (TextView) itemView.findViewById(R.id.calendar_date_display);
            btnPrev = (ImageView) itemView.findViewById(R.id.calendar_prev_button);
            btnNext = (ImageView) itemView.findViewById(R.id.calendar_next_button);
        }
    }

    /**
     * Holder for row 104: the title, whose text decides what a click on the field does, and the
     * field itself.
     */
    public static class CampoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitulo;
        EditText edtCampo;

        public CampoViewHolder(View itemView) {
            super(itemView);
            tvTitulo = (TextView) itemView.findViewById(R.id.tvTitulo);
            edtCampo = (EditText) itemView.findViewById(R.id.edtCampo);
        }
    }

    /**
     * Holder for row 106. The three LinearLayouts are the blocks that options 3321, 3322 and 3323
     * hide, and the TextViews receive the row's texts.
     */
    public static class TripleDiasViewHolder extends RecyclerView.ViewHolder {
        TextView tvAsignadoDias;
        TextView tvConsumidoDias;
        TextView tvDisponibleDias;
        TextView tvDisponibleHoras;
        LinearLayout llAsignado;
        LinearLayout llConsumido;
        LinearLayout llDisponible;
        TextView tvDias;
        TextView tvHoras;

        public TripleDiasViewHolder(View itemView) {
            super(itemView);
            tvAsignadoDias = (TextView) itemView.findViewById(R.id.tvAsignadoDias);
            tvConsumidoDias = (TextView) itemView.findViewById(R.id.tvConsumidoDias);
            tvDisponibleDias = (TextView) itemView.findViewById(R.id.tvDisponibleDias);
            tvDisponibleHoras = (TextView) itemView.findViewById(R.id.tvDisponibleHoras);
            llAsignado = (LinearLayout) itemView.findViewById(R.id.llAsignado);
            llConsumido = (LinearLayout) itemView.findViewById(R.id.llConsumido);
            llDisponible = (LinearLayout) itemView.findViewById(R.id.llDisponible);
            tvDias = (TextView) itemView.findViewById(R.id.tvDias);
            tvHoras = (TextView) itemView.findViewById(R.id.tvHoras);
        }
    }

    /**
     * Holder for row 101. It is an inner class rather than a static one, so each holder keeps a
     * reference to this adapter.
     */
    private class JornadaSolicitudViewHolder extends RecyclerView.ViewHolder {
        TextView tvEstadoJornada;
        TextView tvJornada;
        TextView tvTiempo;
        ImageView imgColor;
        ImageView imgAbrir;

        public JornadaSolicitudViewHolder(View itemView) {
            super(itemView);

            tvEstadoJornada = (TextView) itemView.findViewById(R.id.tvEstadoJornada);
            tvJornada = (TextView) itemView.findViewById(R.id.tvJornada);
            tvTiempo = (TextView) itemView.findViewById(R.id.tvTiempo);
            imgColor = (ImageView) itemView.findViewById(R.id.imgColor);
            imgAbrir = (ImageView) itemView.findViewById(R.id.imgAbrir);
        }
    }

    /**
     * Returns true, for a Sunday to Saturday week, when the default Locale is English with country
     * US or when the device's first preferred language tag is exactly en-US; otherwise the week
     * runs Monday to Sunday. The configuration is read again on every call, so each week bind and
     * click follows the current setting.
     */
    public boolean isFormatoDomingoSabado() {
        // Valor por defecto es el formato LUNES a DOMINGO
        boolean result = false;

        // Obtener los idiomas configurados en el dispositivo
        LocaleList locales = mContext.getResources().getConfiguration().getLocales();
        // toLanguageTags joins the preferred locales with commas, in order of preference.
        String languageTag = locales.toLanguageTags();
        String language = "";

        // Only when en-US appears anywhere is the first tag taken: "en-US,es-ES" gives en-US and a
        // true result, while "es-ES,en-US" gives es-ES, leaving only the default Locale to make it
        // true. Without en-US in the list the whole joined string is compared, and it cannot equal
        // en-US.
        if (languageTag.contains("en-US")) {
            String[] languageTags = languageTag.split(",");
            language = languageTags[0]; // solo la primera etiqueta
        } else
            language = languageTag;

        // Comparar idioma y país
        if ((Locale.getDefault().getLanguage().equals("en") && Locale.getDefault().getCountry().equals("US")) || language.equals("en-US")) {
            // Si el idioma es inglés de Estados Unidos, entonces el formato es DOMINGO a SABADO
            result = true;
        }

        return result;
    }

}
