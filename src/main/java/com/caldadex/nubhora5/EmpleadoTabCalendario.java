/*
 * Fragment that shows a calendar and a list of rows below it, built from data held by the host
 * EmpleadoActivity: datalistDias, datalistSolicitudMes and equipoEstado. It casts getActivity to
 * EmpleadoActivity throughout, so it only works inside that activity. leer runs whenever the
 * fragment is both resumed and menu-visible. It loads day events into the calendar, installs the
 * date handler, and shows the month's list while no day is picked. Picking a day rebuilds
 * datalistSolicitudMesSeleccionado from sections gated by visible options; a null date instead
 * blocks touches and asks the activity for data. mostrarCalendarioActualizadoMes rebuilds the
 * month list and hides the wait overlay. Tapping a row with estado lugar 116 opens
 * SolicitudActivity.
 */
package com.caldadex.nubhora5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.CalendarioDias;
import com.caldadex.nubhora5.model.CalendarioSolicitud;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EmpleadoTabCalendario extends Fragment {

    /**
     * Public so that other classes can reach the list directly.
     */
    public RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerItemClickListener listener;
    private RecyclerItemLongClickListener listenerLong;
    public CalendarView calendar;
    /**
     * This is the last date passed to the calendar handler, null until one arrives. leer uses it
     * to decide whether to show the whole month list.
     */
    Date fechaSeleccionada;
    private MultiViewEmpleadoCalendarioTypeAdapter mAdapter;
    /**
     * Starts false and is only ever set to true, when the activity's equipoEstado is null; nothing
     * in this class resets it.
     */
    private boolean editar;
    private TextView tvJornada, tvTiempo;
    private ImageView colorJornada;
    /**
     * Shared singleton holding the option list and the selected day.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    /**
     * Rows shown after a day is picked or a month is refreshed. The click listener indexes into it
     * whenever it is non-empty.
     */
    public ArrayList<CalendarioSolicitud> datalistSolicitudMesSeleccionado = new ArrayList<>();
    /**
     * Assigned the activity's own list object in leer, not a copy.
     */
    public ArrayList<CalendarioSolicitud> listaSolicitudesEmpleado = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_empleado_tab_calendario, container, false);

        calendar = (CalendarView) rootView.findViewById(R.id.calendarView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // Long clicks are accepted but do nothing.
        listenerLong = (view, position) -> {

        };

        listener = (view, position) -> {
            CalendarioSolicitud solicitud;
            // When no day rows exist, the adapter built in leer shows the activity's month list,
            // so the position is looked up there instead.
            if (datalistSolicitudMesSeleccionado.size() == 0) solicitud = ((EmpleadoActivity) getActivity()).datalistSolicitudMes.get(position);
            else solicitud = datalistSolicitudMesSeleccionado.get(position);

            // Only rows with estado lugar 116 open the detail screen; taps on any other row are
            // ignored.
            if (solicitud.getEstadoLugar() == 116) {
                // Copies the row into a Solicitudes object. getMotivoDenegacion must hold an
                // integer string, because parseInt throws on anything else.
                Solicitudes datosSolicitud = new Solicitudes(
                        solicitud.getAsignadoDías(),
                        solicitud.getAsignadoHoras(),
                        solicitud.getConsumidoDías(),
                        solicitud.getConsumidoHoras(),
                        solicitud.getConvenio(),
                        solicitud.getDescripcionDenegacion(),
                        solicitud.getDescripcionIntervalo(),
                        solicitud.getDescripcionJornada(),
                        solicitud.getDisponibleDías(),
                        solicitud.getDisponibleHoras(),
                        solicitud.getDuracion(),
                        solicitud.getDuraciónDías(),
                        solicitud.getDuraciónHoras(),
                        solicitud.getDuraciónMinutos(),
                        solicitud.getES(),
                        solicitud.getEmpleado(),
                        solicitud.getEstado(),
                        solicitud.getEstadoWS(),
                        solicitud.getFecha(),
                        solicitud.getFechaAutorizacion(),
                        solicitud.getFechaUltimaGestion(),
                        solicitud.getFin(),
                        solicitud.getInicio(),
                        solicitud.getIntervalo(),
                        solicitud.getJornada(),
                        solicitud.getJornadaTeórico(),
                        solicitud.isMarcaAnulada(),
                        solicitud.isMarcaOlvidada(),
                        Integer.parseInt(solicitud.getMotivoDenegacion()),
                        solicitud.getNombreResponsable(),
                        solicitud.getNombreResponsableAprobacion(),
                        solicitud.getNumero(),
                        solicitud.getObservacionesEmpleado(),
                        solicitud.getObservacionesResponsable(),
                        solicitud.getResponsable(),
                        solicitud.getResponsableAprobacion(),
                        solicitud.getUnidadMedidaTiempo(),
                        solicitud.getNDocumentos(),
                        0,
                        0,
                        0,
                        solicitud.getInfo1(),
                        solicitud.getInfo2(),
                        solicitud.getInfo3(),
                        solicitud.getIntercambioDias(),
                        solicitud.getTipoIntercambio(),
                        solicitud.getEmpleadoIntercambio(),
                        solicitud.getEmpleadoIntercambioNombre(),
                        solicitud.getDesdeFecha(),
                        solicitud.getHastaFecha(),
                        solicitud.getProyecto(),
                        solicitud.getSubProyecto(),
                        solicitud.getTeletrabajo(),
                        solicitud.getEmpleadoModificaSolicitud(),
                        solicitud.getDiasAutocompletarFechaFinSolicitud(),
                        solicitud.getIncidenciaMarcaje(),
                        solicitud.getIntervaloOtrasAnotaciones()
                );

                // The type is chosen in this order of precedence. For example, a request with a
                // forgotten mark that is also teletrabajo becomes SOLICITUD_MARCA_MANUAL, because
                // the mark check comes first.
                if (!datosSolicitud.getDescripcionJornada().isEmpty())
                    datosSolicitud.setTipoSolicitud(Utils.SOLICITUD_CAMBIO_JORNADA);
                else if (datosSolicitud.isMarcaOlvidada() || datosSolicitud.isMarcaAnulada())
                    datosSolicitud.setTipoSolicitud(Utils.SOLICITUD_MARCA_MANUAL);
                else if (datosSolicitud.getIntercambioDias().equals("1"))
                    datosSolicitud.setTipoSolicitud(Utils.SOLICITUD_CAMBIO_DIA);
                else if (datosSolicitud.getTeletrabajo())
                    datosSolicitud.setTipoSolicitud(Utils.SOLICITUD_TELETRABAJO);
                else
                    datosSolicitud.setTipoSolicitud(Utils.SOLICITUD_CONSULTA);

                Intent intent = new Intent(getContext(), SolicitudActivity.class);
                intent.putExtra("solicitud", datosSolicitud);
                // The activity's equipoEstado is passed along with the request.
                intent.putExtra("equipoEstado", ((EmpleadoActivity) getActivity()).equipoEstado);
                startActivity(intent);
            }
        };
        return rootView;
    }

    /**
     * Both lifecycle hooks call this, so leer runs on resume while the tab is visible and whenever
     * the tab turns visible while resumed; it can therefore run more than once.
     */
    protected void didVisibilityChange() {
        if (isResumed() && isMenuVisible()) {
            leer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        didVisibilityChange();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        didVisibilityChange();
    }

    /**
     * Loads events into the calendar, installs the date handler, and shows the month list when no
     * day is picked. It does nothing without an attached activity.
     */
    void leer() {

        if (getActivity() != null) {

            // Events and the request list reference are only taken when the day list is non-empty.
            if (((EmpleadoActivity) getActivity()).datalistDias.size() > 0) {
                listaSolicitudesEmpleado = ((EmpleadoActivity) getActivity()).datalistSolicitudMes;
                calendar.setEvents(((EmpleadoActivity) getActivity()).datalistDias);
            }

            // The handler's first argument is the selected Date, and the last is the Calendar for
            // the shown month or day.
            calendar.setEventHandler((view, events, date) -> {

                this.fechaSeleccionada = view;

                // A null date means no day was picked. Touches are blocked, the wait views are
                // shown, and the activity is asked to load "Marcajes" data for that date.
                if (view == null) {

                    rutinas.setEvento(view);
                    rutinas.setDiaSeleccionadoCalendarioEmpleado(view);


                    //mientras cargamos datos mostrar el "await"
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ((EmpleadoActivity) getActivity()).wait.setVisibility(View.VISIBLE);
                    ((EmpleadoActivity) getActivity()).waitFondo.setVisibility(View.VISIBLE);

                    ((EmpleadoActivity) getActivity()).serviceCalendario(Utils.fecha(date), "Marcajes", date);

                } else {

                    // With an empty day list the current rows stay as they are.
                    if (((EmpleadoActivity) getActivity()).datalistDias.size() > 0) {

                        rutinas.setEvento(view);
                        rutinas.setDiaSeleccionadoCalendarioEmpleado(view);
                        // The list is cleared first. The three option loops then fix the row
                        // order: the option 3110 jornada row, then option 3120 requests, then
                        // option 3130 marcajes. Each loop scans every option, so a duplicated
                        // visible option adds its section twice.
                        datalistSolicitudMesSeleccionado.clear();
                        for (Opcion niveltres : rutinas.getListaOpciones()) {
                            if (niveltres.getOpcion() == 3110 && niveltres.getVisible()) {

                                // añadimos primero la jornada del día seleccionado
                                for (int i = 0; i < (((EmpleadoActivity) getActivity()).datalistDias).size(); i++) {
                                    if (((EmpleadoActivity) getActivity()).datalistDias.get(i).getFecha().equals(Utils.fechaDate(view))) {
                                        // para la opcion 3110 se guarda la jornada con el nombre+horas, el color de la jornada y el centro, separados por "@"
                                        datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.jornada) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(i).getJornada() + "@" + getString(R.string.teorico) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(i).getHorasTeóricas() + "@" + Integer.parseInt(String.valueOf(Color.rgb(((EmpleadoActivity) getActivity()).datalistDias.get(i).getJornadaR(), ((EmpleadoActivity) getActivity()).datalistDias.get(i).getJornadaG(), ((EmpleadoActivity) getActivity()).datalistDias.get(i).getJornadaB()))) + "@" + ((EmpleadoActivity) getActivity()).datalistDias.get(i).getCentro(), 112));
                                    }

                                }

                            }
                        }

                        for (Opcion niveltres : rutinas.getListaOpciones()) {
                            if (niveltres.getOpcion() == 3120 && niveltres.getVisible()) {

                                // añadimos solicitudes de la fecha seleccionada

                                //solicitudes
                                ArrayList listadoDiasSolicitudes = new ArrayList();
                                for (CalendarioDias datofecha : ((EmpleadoActivity) getActivity()).datalistDias) {
                                    if (datofecha.getSolicitud() != null) {
                                        for (CalendarioSolicitud solicitudes : datofecha.getSolicitud()) {

                                            // The first space-separated token of inicio and fin
                                            // must parse as an integer. For inicio "3 …" and fin
                                            // "5 …" the body runs three times with identical
                                            // checks.
                                            String[] parts = solicitudes.getInicio().split(" ");
                                            String[] part2 = solicitudes.getFin().split(" ");

                                            for (int dialista = Integer.parseInt(parts[0]); dialista <= Integer.parseInt(part2[0]); dialista++) {
                                                // The header is added once, on the first request
                                                // that matches the selected day, after any jornada
                                                // row.
                                                if (listadoDiasSolicitudes.size() == 0 && datofecha.getFecha().equals(Utils.fechaDate(view))) {
                                                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 118));
                                                    listadoDiasSolicitudes.add(0);
                                                }

                                                // The non-empty check holds once the header or the
                                                // jornada row exists. contains, which relies on
                                                // CalendarioSolicitud equality, stops a request from
                                                // being added twice.
                                                if (datofecha.getFecha().equals(Utils.fechaDate(view)) && datalistSolicitudMesSeleccionado.size() != 0) {
                                                    if (!datalistSolicitudMesSeleccionado.contains(solicitudes))
                                                        datalistSolicitudMesSeleccionado.add(solicitudes);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        for (Opcion niveltres : rutinas.getListaOpciones()) {
                            // Adds a header, an empty type 121 row, and a type 117 row carrying
                            // the selected day's date string.
                            if (niveltres.getOpcion() == 3130 && niveltres.getVisible()) {
                                //marcaje
                                datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.marcajes), 118));
                                datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud("", 121));
                                datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(Utils.fechaDate(view), 117));
                            }
                        }

                        if (((EmpleadoActivity) getActivity()).equipoEstado == null) editar = true;
                        // The adapter gets the day rows and the handler's Calendar.
                        mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(datalistSolicitudMesSeleccionado, listenerLong, listener, getContext(), 0, date, editar, ((EmpleadoActivity) getActivity()).equipoEstado);

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    }
                }

                ((EmpleadoActivity) getActivity()).cal = date;
            });

            if (((EmpleadoActivity) getActivity()).equipoEstado == null) editar = true;

            // With no day picked, the activity's month list itself backs the adapter, which is why
            // the click listener falls back to it.
            if (fechaSeleccionada == null) {
                mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(((EmpleadoActivity) getActivity()).datalistSolicitudMes, listenerLong, listener, getContext(), 0, null, editar, ((EmpleadoActivity) getActivity()).equipoEstado);

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }
            
        }


    }

    /**
     * Called with a month's date. The list is cleared first so stale day rows never remain. With
     * an empty month list only the wait overlay and the touch block are cleared.
     */
    void mostrarCalendarioActualizadoMes(Calendar date) {
        datalistSolicitudMesSeleccionado.clear();
        // With no attached activity, the list is left cleared and nothing else happens.
        if ((EmpleadoActivity) getActivity() != null) {
            if (!((EmpleadoActivity) getActivity()).datalistSolicitudMes.isEmpty()) {

                // The month's requests come first; the option 3130 marcajes rows follow.
                datalistSolicitudMesSeleccionado.addAll(((EmpleadoActivity) getActivity()).datalistSolicitudMes);

                for (Opcion niveltres : rutinas.getListaOpciones()) {
                    if (niveltres.getOpcion() == 3130 && niveltres.getVisible()) {

                        datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.marcajes), 118));
                        datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud("", 121));
                    }
                }

                if (((EmpleadoActivity) getActivity()).equipoEstado == null) editar = true;
                // The date row is added whether or not option 3130 is visible, built from
                // date.getTime().
                datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(Utils.fechaDate(date.getTime()), 117));

                mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(datalistSolicitudMesSeleccionado, listenerLong, listener, getContext(), 0, null, editar, ((EmpleadoActivity) getActivity()).equipoEstado);

                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                // Calendar events are refreshed from the day list after the adapter is set.
                calendar.setEvents(((EmpleadoActivity) getActivity()).datalistDias);

                // Any exception while clearing the flag or hiding the wait views is swallowed, so
                // the list still stays shown.
                try {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    //procesado datos, se oculta el await
                    ((EmpleadoActivity) getActivity()).wait.setVisibility(View.GONE);
                    ((EmpleadoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            } else {
                // Even with an empty month, the touch block and the wait views are cleared, but
                // here without a catch.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                ((EmpleadoActivity) getActivity()).wait.setVisibility(View.GONE);
                ((EmpleadoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
            }
        }

    }

}
