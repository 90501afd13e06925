/*
 * Shows one day's detail under a month calendar on the employee screen, built from data held by
 * the hosting EmpleadoActivity (datalistDias, datalistSolicitudMes, cal and equipoEstado). Which
 * rows appear depends on which rutinas options are present and visible. leer runs once the
 * fragment is both resumed and menu-visible. It fills the list for the activity's selected day and
 * installs a calendar handler that either rebuilds the list for a tapped day or blocks touches and
 * asks the activity's serviceCalendario to reload. mostrarCalendarioActualizadoMes rebuilds the
 * list and calendar for a given day and lifts that block, and llamadaSaldoPeriodo fetches the
 * day's balance and writes it into a placeholder row.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.CalendarioDias;
import com.caldadex.nubhora5.model.CalendarioSolicitud;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class EmpleadoTabMarcajes extends Fragment {

    /**
     * Shared singleton that supplies the option list, the last selected event date and the server,
     * company and token settings used by every method here.
     */
    private Rutinas rutinas = Rutinas.getInstance();
    public RecyclerView recyclerView;
    public CalendarViewSaldos calendar;
    private RecyclerView.LayoutManager mLayoutManager;
    private MultiViewEmpleadoCalendarioTypeAdapter mAdapter;
    private RecyclerItemClickListener clickListener;
    private RecyclerItemLongClickListener longClickListener;
    private Calendar cal;
    /**
     * Rows for the selected day, rebuilt in place by leer, the calendar handler and
     * mostrarCalendarioActualizadoMes; the balance reply mutates rows in this same list, so it
     * updates whatever rows the list holds when the reply arrives.
     */
    public ArrayList<CalendarioSolicitud> datalistSolicitudMesSeleccionado = new ArrayList<>();
    /**
     * Starts false; the methods here only ever set it to true, when equipoEstado is null, and it
     * is passed to every adapter built here.
     */
    private boolean canEdit;
    private boolean isOpen;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_empleado_tab_marcajes, container, false);

        calendar = view.findViewById(R.id.calendarView);
        recyclerView = view.findViewById(R.id.list);
        // One layout manager per view, reused by every adapter rebuild below.
        mLayoutManager = new LinearLayoutManager(container.getContext());

        cal = Calendar.getInstance();

        // Both listeners do nothing; they exist only to be passed to each adapter.
        longClickListener = (view13, position) -> {
        };

        clickListener = (view1, position) -> {
        };

        return view;
    }


    /**
     * Gate for leer: it runs only when the fragment is attached, resumed and menu-visible. Because
     * both onResume and setMenuVisibility call it, whichever arrives second triggers the load, and
     * a resumed but hidden page loads nothing.
     */
    protected void didVisibilityChange() {
        if (getActivity() == null) {
            return;
        }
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
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        didVisibilityChange();
    }

    /**
     * Loads the selected day. It copies the activity's cal, pushes the month's days to the
     * calendar view, installs the day handler, then builds the rows for that day and binds a fresh
     * adapter. The activity must be an EmpleadoActivity whose datalistDias, datalistSolicitudMes
     * and floating buttons are already set.
     */
    void leer() {
        if (((EmpleadoActivity) getActivity()) != null) {

            // The day picked last (the calendar tab sets the activity's cal), as a copy: the view
            // steps its calendar in place.
            cal = (Calendar) ((EmpleadoActivity) getActivity()).cal.clone();

            // Marks the days of datalistDias on the calendar, positioned on the copied day.
            calendar.setEvents(((EmpleadoActivity) getActivity()).datalistDias, cal);

            // Receives the tapped date, whether a reload is asked for, and the calendar now shown.
            // A reload stores the date as the current event, blocks touches, shows both wait
            // overlays and hands the day to the activity's serviceCalendario;
            // mostrarCalendarioActualizadoMes is what clears that block.
            calendar.setEventHandler((date, recargar, calendario) -> {
                int resto = 0;

                if (recargar) {
                    rutinas.setEvento(date);
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ((EmpleadoActivity) getActivity()).wait.setVisibility(View.VISIBLE);
                    ((EmpleadoActivity) getActivity()).waitFondo.setVisibility(View.VISIBLE);

                    ((EmpleadoActivity) getActivity()).serviceCalendario(Utils.fecha(calendario), "Marcajes", calendario);

                } else {
                    // First/last day of the month or a month change: reload the calendar from the service
                    if (calendario.getActualMinimum(Calendar.DAY_OF_MONTH) == calendario.get(Calendar.DAY_OF_MONTH) ||
                            calendario.getActualMaximum(Calendar.DAY_OF_MONTH) == calendario.get(Calendar.DAY_OF_MONTH)) {
                        resto = 1;
                    }

                    // Compares the previous event's month with the new day's month, both from
                    // Date.getMonth (0 to 11). For example, with the last event on 20 March, a tap
                    // on 10 April gives 2 against 3, so resto is 1 and the month reloads; a tap on
                    // 15 March (not the first or last day) reloads nothing.
                    if (rutinas.getEvento().getMonth() != calendario.getTime().getMonth()) {
                        resto = 1;
                    }
                    // Stored before the early return so the next tap compares against this day's
                    // month.
                    rutinas.setEvento(calendario.getTime());
                    // The reload path ends here without rebuilding the list.
                    if (resto == 1) {
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        ((EmpleadoActivity) getActivity()).wait.setVisibility(View.VISIBLE);
                        ((EmpleadoActivity) getActivity()).waitFondo.setVisibility(View.VISIBLE);

                        ((EmpleadoActivity) getActivity()).serviceCalendario(Utils.fecha(calendario), "Marcajes", calendario);
                        return;
                    }

                    // When option 3210 is visible, the matching entry of datalistDias gives a
                    // summary row and a placeholder row, and a one-day balance request is started
                    // for it.
                    for (Opcion opcion : rutinas.getListaOpciones()) {
                        if (opcion.getOpcion() == 3210 && opcion.getVisible()) {
                            datalistSolicitudMesSeleccionado.clear();
                            for (int a = 0; a < ((EmpleadoActivity) getActivity()).datalistDias.size(); a++) {
                                if (((EmpleadoActivity) getActivity()).datalistDias.get(a).getFecha().equals(Utils.fechaDate(calendario.getTime()))) {
                                    llamadaSaldoPeriodo(Utils.fecha(calendario), Utils.fecha(calendario));
                                    // The summary text joins four fields with @: the jornada label
                                    // and jornada, the teorico label and theoretical hours, the
                                    // colour as a decimal int, and the centre. Color.rgb(255, 0,
                                    // 0) is 0xFFFF0000, so that field reads -65536; parsing its
                                    // own string gives back the same int.
                                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.jornada) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornada() + "@" +
                                            getString(R.string.teorico) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(a).getHorasTeóricas() + "@" +
                                            Integer.parseInt(String.valueOf(Color.rgb(((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaR(),
                                                    ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaG(),
                                                    ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaB()))) + "@" +
                                            ((EmpleadoActivity) getActivity()).datalistDias.get(a).getCentro(), 112));

                                    // Placeholder row built with 120, the number the balance reply
                                    // looks for in getEstadoLugar before writing hours and balance
                                    // into it.
                                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 120));
                                }
                            }
                        }
                    }

                    // primerItem lets exactly one requests header (118) precede the first matching
                    // request, and adds none when nothing matches.
                    boolean primerItem = true;
                    for (Opcion opcion : rutinas.getListaOpciones()) {
                        if (opcion.getOpcion() == 3211 && opcion.getVisible()) {
                            for (CalendarioSolicitud solicitud : ((EmpleadoActivity) getActivity()).datalistSolicitudMes) {
                                // A request matches when the text before the first space of its
                                // start equals the day formatted by Utils.fechaDate; requests with
                                // a null start are skipped.
                                if (solicitud.getInicio() != null && solicitud.getInicio().split(" ")[0].equals(Utils.fechaDate(calendario.getTime()))) {
                                    if (primerItem) {
                                        datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 118));
                                        primerItem = false;
                                    }
                                    datalistSolicitudMesSeleccionado.add(solicitud);
                                }
                            }
                            // A second source of requests: those attached to each entry of
                            // datalistDias. A request is added when its entry's date equals date
                            // (or calendario when date is null) while the list holds fewer than 3
                            // rows. The break leaves the j loop, so each request is added at most
                            // once per entry. Both start and end tokens must parse as integers, or
                            // parseInt throws out of the handler.
                            for (CalendarioDias calen : ((EmpleadoActivity) getActivity()).datalistDias) {
                                if (calen.getSolicitud() != null) {
                                    for (CalendarioSolicitud calendarioSolicitud : calen.getSolicitud()) {
                                        String[] inicio = calendarioSolicitud.getInicio().split(" ");
                                        String[] fin = calendarioSolicitud.getFin().split(" ");
                                        for (int j = Integer.parseInt(inicio[0]); j <= Integer.parseInt(fin[0]); j++) {
                                            if (date == null) {
                                                date = calendario.getTime();
                                            }
                                            if (calen.getFecha().equals(Utils.fechaDate(date))) {
                                                if (datalistSolicitudMesSeleccionado.size() < 3) {
                                                    if (primerItem) {
                                                        datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 118));
                                                        primerItem = false;
                                                    }
                                                    datalistSolicitudMesSeleccionado.add(calendarioSolicitud);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // When option 3220 is visible, it appends a marcajes header (118), an empty
                    // 121 row and a 117 row carrying the day's date text.
                    for (Opcion opcion : rutinas.getListaOpciones()) {
                        if (opcion.getOpcion() == 3220 && opcion.getVisible()) {
                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.marcajes), 118));
                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud("", 121));
                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(Utils.fechaDate(calendario.getTime()), 117));
                        }
                    }
                    if (((EmpleadoActivity) getActivity()).equipoEstado == null) {
                        canEdit = true;
                    }
                    // Keeps the tapped day so that a later balance reply rebuilds the adapter for
                    // it.
                    cal = calendario;
                    // A new adapter on the shared layout manager each time, carrying the current
                    // rows, canEdit and the team state.
                    mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(datalistSolicitudMesSeleccionado, longClickListener, clickListener, getContext(), 1, calendario, canEdit, ((EmpleadoActivity) getActivity()).equipoEstado);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                }
            });

            // Seeds the event date from the activity's selected day so the first tap's month
            // comparison has a reference.
            rutinas.setEvento(((EmpleadoActivity) getContext()).cal.getTime());

            datalistSolicitudMesSeleccionado.clear();
            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3210 && opcion.getVisible()) {
                    for (int a = 0; a < ((EmpleadoActivity) getActivity()).datalistDias.size(); a++) {
                        // Rows are matched against the activity's cal. The balance request and the
                        // adapter use this fragment's cal, a copy of it made on entry to leer.
                        if (((EmpleadoActivity) getActivity()).datalistDias.get(a).getFecha().equals(Utils.fechaDate(((EmpleadoActivity) getContext()).cal.getTime()))) {
                            llamadaSaldoPeriodo(Utils.fecha(cal), Utils.fecha(cal));
                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.jornada) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornada() + "@" +
                                    getString(R.string.teorico) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(a).getHorasTeóricas() + "@" +
                                    Integer.parseInt(String.valueOf(Color.rgb(((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaR(),
                                            ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaG(),
                                            ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaB()))) + "@" +
                                    ((EmpleadoActivity) getActivity()).datalistDias.get(a).getCentro(), 112));

                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 120));
                        }
                    }
                }
            }
            boolean primerItem = true;
            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3211 && opcion.getVisible()) {
                    for (CalendarioSolicitud solicitud : ((EmpleadoActivity) getActivity()).datalistSolicitudMes) {
                        // Only datalistSolicitudMes is searched here, while the tap handler also
                        // takes requests nested in datalistDias.
                        if (solicitud.getInicio() != null && solicitud.getInicio().split(" ")[0].equals(Utils.fechaDate(((EmpleadoActivity) getContext()).cal.getTime()))) {
                            if (primerItem) {
                                datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 118));
                                primerItem = false;
                            }
                            datalistSolicitudMesSeleccionado.add(solicitud);
                        }
                    }
                }
            }

            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3220 && opcion.getVisible()) {
                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.marcajes), 118));
                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud("", 121));
                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(Utils.fechaDate(((EmpleadoActivity) getContext()).cal.getTime()), 117));
                }
            }

            // Options 3141, 3143, 3144 and 3145 hide their floating button and its label whenever
            // present, whatever their visible flag.
            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3141) {
                    ((EmpleadoActivity) getActivity()).fab1.setVisibility(View.GONE);
                    ((EmpleadoActivity) getActivity()).tvFab1.setVisibility(View.GONE);
                }
                if (opcion.getOpcion() == 3143) {
                    ((EmpleadoActivity) getActivity()).fab3.setVisibility(View.GONE);
                    ((EmpleadoActivity) getActivity()).tvFab3.setVisibility(View.GONE);
                }
                if (opcion.getOpcion() == 3144) {
                    ((EmpleadoActivity) getActivity()).fab4.setVisibility(View.GONE);
                    ((EmpleadoActivity) getActivity()).tvfab4.setVisibility(View.GONE);
                }
                if (opcion.getOpcion() == 3145) {
                    ((EmpleadoActivity) getActivity()).fabTeletrabajo.setVisibility(View.GONE);
                    ((EmpleadoActivity) getActivity()).tvTeletrabajo.setVisibility(View.GONE);
                }
            }

            if (((EmpleadoActivity) getActivity()).equipoEstado == null) {
                canEdit = true;
            }
            // Binds with the cloned cal, which the balance reply also uses when it rebuilds the
            // adapter.
            mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(datalistSolicitudMesSeleccionado, longClickListener, clickListener, getContext(), 1, cal, canEdit, ((EmpleadoActivity) getActivity()).equipoEstado);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Rebuilds the rows and the calendar marks for the given day from the activity's current data,
     * then removes the touch block and the wait overlays. The parameter hides the calendar view
     * field, so the view is reached through this.calendar.
     */
    void mostrarCalendarioActualizadoMes(Calendar calendar) {
        datalistSolicitudMesSeleccionado.clear();
        if (getActivity() != null) {
            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3210 && opcion.getVisible()) {
                    for (int a = 0; a < ((EmpleadoActivity) getActivity()).datalistDias.size(); a++) {
                        if (((EmpleadoActivity) getActivity()).datalistDias.get(a).getFecha().equals(Utils.fechaDate(calendar.getTime()))) {
                            llamadaSaldoPeriodo(Utils.fecha(calendar), Utils.fecha(calendar));
                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.jornada) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornada() + "@" +
                                    getString(R.string.teorico) + " " + ((EmpleadoActivity) getActivity()).datalistDias.get(a).getHorasTeóricas() + "@" +
                                    Integer.parseInt(String.valueOf(Color.rgb(((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaR(),
                                            ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaG(),
                                            ((EmpleadoActivity) getActivity()).datalistDias.get(a).getJornadaB()))) + "@" +
                                    ((EmpleadoActivity) getActivity()).datalistDias.get(a).getCentro(), 112));

                            datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 120));
                        }
                    }
                }
            }
            boolean primerItem = true;
            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3211 && opcion.getVisible()) {
                    // Requests come only from datalistDias here, with the same fewer-than-3 cap
                    // and single add per entry as the tap handler. The loop variable cal hides the
                    // field, which is why this.cal is used below.
                    for (CalendarioDias cal : ((EmpleadoActivity) getActivity()).datalistDias) {
                        if (cal.getSolicitud() != null) {
                            for (CalendarioSolicitud calendarioSolicitud : cal.getSolicitud()) {
                                String[] inicio = calendarioSolicitud.getInicio().split(" ");
                                String[] fin = calendarioSolicitud.getFin().split(" ");
                                for (int j = Integer.parseInt(inicio[0]); j <= Integer.parseInt(fin[0]); j++) {
                                    if (cal.getFecha().equals(Utils.fechaDate(calendar.getTime()))) {
                                        if (datalistSolicitudMesSeleccionado.size() < 3) {
                                            if (primerItem) {
                                                datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.solicitudes), 118));
                                                primerItem = false;
                                            }
                                            datalistSolicitudMesSeleccionado.add(calendarioSolicitud);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }


            for (Opcion opcion : rutinas.getListaOpciones()) {
                if (opcion.getOpcion() == 3220 && opcion.getVisible()) {
                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(getString(R.string.marcajes), 118));
                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud("", 121));
                    datalistSolicitudMesSeleccionado.add(new CalendarioSolicitud(Utils.fechaDate(calendar.getTime()), 117));
                }
            }

            if (((EmpleadoActivity) getActivity()).equipoEstado == null) {
                canEdit = true;
            }
            this.cal = calendar;
            mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(datalistSolicitudMesSeleccionado, longClickListener, clickListener, getContext(), 1, calendar, canEdit, ((EmpleadoActivity) getActivity()).equipoEstado);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            this.calendar.setEvents(((EmpleadoActivity) getActivity()).datalistDias, calendar);
            // Ends the blocking started before serviceCalendario: touches are accepted again and
            // both wait overlays are hidden.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ((EmpleadoActivity) getActivity()).wait.setVisibility(View.GONE);
            ((EmpleadoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
        }
    }


    /**
     * Requests GetSaldoPeriodo for fecha1 to fecha2 and, on a string reply, writes HorasRealizadas
     * and Saldo into the 120 rows of datalistSolicitudMesSeleccionado. Every caller here passes
     * the same Utils.fecha day twice.
     */
    public void llamadaSaldoPeriodo(final String fecha1, final String fecha2) {
        String empleado;
        // An employee in equipoEstado takes precedence; otherwise the employee held by rutinas is
        // sent, passed through rutinas.encode.
        if (((EmpleadoActivity) getContext()).equipoEstado != null) {
            empleado = ((EmpleadoActivity) getContext()).equipoEstado.getEmpleado();
        } else {
            empleado = rutinas.encode(rutinas.getEmpleado());
        }

        // Parameters go in a query-style string. The token passes through rutinas.encode and the
        // company through Uri.encode, while server, empleado and the dates are inserted as given.
        Utils.getResponse(getContext(), "GetSaldoPeriodo", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) + "&empleado=" + empleado + "&desde=" + fecha1 + "&hasta=" + fecha2, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                // No message box appears once the activity is finishing. ctx must be an
                // EmpleadoActivity for this cast.
                if (((EmpleadoActivity) ctx).isFinishing()) {
                    return;
                }
                Utils.messageBox(ctx);
            }

            // The JSON-form callbacks do nothing; only the string forms are handled.
            @Override
            public void onError(JSONObject jsonObject, Context ctx) {

            }

            @Override
            public void onResponse(JSONObject jsonObject, Context ctx) {

            }

            @Override
            public void onResponse(String response, Context ctx) {
                // A parse error or a missing field is swallowed, which leaves the placeholder row
                // as built.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject result = json.getJSONObject("GetSaldoPeriodoResult");
                    // The reply fields are copied into each row whose estadoLugar is 120, and a
                    // new adapter is bound after each such row so the values show. For example, a
                    // Saldo of Y gives asignadoHoras ": Y".
                    for (CalendarioSolicitud solicitud : datalistSolicitudMesSeleccionado) {
                        if (solicitud.getEstadoLugar() == 120) {
                            solicitud.setTitulo(result.getString("HorasRealizadas"));
                            solicitud.setAsignadoHoras(": " + result.getString("Saldo"));

                            mAdapter = new MultiViewEmpleadoCalendarioTypeAdapter(datalistSolicitudMesSeleccionado, longClickListener, clickListener, getContext(), 1, cal, canEdit, ((EmpleadoActivity) getActivity()).equipoEstado);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(mAdapter);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

}
