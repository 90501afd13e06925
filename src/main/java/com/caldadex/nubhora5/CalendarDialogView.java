/*
 * Shows a month as a grid of 42 day cells that starts on a Monday, with arrows that move the shown
 * month and taps that pick a single day or a start/end range. A tap edits the events list and the
 * shared Rutinas start, end and event dates, using the mode that setEvents set. It then redraws,
 * and only after that passes the tapped date to the EventHandler. updateCalendar(List) can move
 * the shown month to the selection, builds the cells and the days between start and end, and hands
 * them to CalendarAdapter. CalendarAdapter marks the selected and in-between days with drawables
 * and hides day numbers from other months.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarDialogView extends LinearLayout {
    //Vistas
    private LinearLayout header;
    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDate;
    private GridView grid;

    //Manejo de Eventos de click
    private RecyclerItemClickListener clickListener;

    //Logica de calendario
    private static final String LOGTAG = "Calendar View";
    /**
     * Six rows of seven days always fit a month: at most 6 leading cells plus 31 days is 37.
     */
    private static final int DAYS_COUNT = 42;
    private static final String DATE_FORMAT = "MMMM yyyy";
    /**
     * Title pattern taken from the first CalendarView styleable attribute, or DATE_FORMAT when the
     * layout sets none.
     */
    private String dateFormat;
    /**
     * Month being shown; the arrows shift it, and updateCalendar(List) can move it to the selected
     * date.
     */
    private Calendar currentDate = Calendar.getInstance();
    /**
     * Selected dates: one entry for a single day, two for start and end; setEvents replaces it
     * with the caller's own list.
     */
    List<Date> events = new ArrayList<>();
    /**
     * Selection mode from setEvents; 1 makes a tap choose a range end, and any other value makes
     * it choose a single day.
     */
    int calendarioInicioFin;

    //Mes actual
    private int actualMonth;

    /**
     * While this is null, taps change neither the selection nor the grid.
     */
    private EventHandler eventHandler = null;

    /**
     * Holds inicio, fin, evento and isInicio, which the tap handler and updateCalendar both read
     * and write.
     */
    private final Rutinas rutinas = Rutinas.getInstance();

    public CalendarDialogView(Context context) {
        super(context);
    }

    public CalendarDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CalendarDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControl(context, attrs);
    }

    /**
     * Load control XML layout
     */
    private void initControl(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children here, so
        // assignUiElements can find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_calendar_dialog, this);

        // Order matters: the title pattern and the views must exist before updateCalendar formats
        // the title and fills the grid.
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try {
            dateFormat = ta.getString(0);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            ta.recycle();
        }
    }

    private void assignUiElements() {
        // layout is inflated, assign local variables to components
        header = (LinearLayout) findViewById(R.id.calendar_header);
        btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView) findViewById(R.id.calendar_next_button);
        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);

    }

    private void assignClickHandlers() {
        // add one month and refresh UI
        btnNext.setOnClickListener(view -> {
            // Calendar.add carries over the year, so adding one month to December gives January of
            // the next year.
            currentDate.add(Calendar.MONTH, 1);
            updateCalendar();
        });

        // subtract one month and refresh UI
        btnPrev.setOnClickListener(view -> {
            currentDate.add(Calendar.MONTH, -1);
            updateCalendar();
        });

        // selecting a day
        grid.setOnItemClickListener((view, cell, position, id) -> {
            // The adapter's items are the cell dates, so the item at this position is the day
            // tapped.
            Date selectedDate = (Date) view.getItemAtPosition(position);
            if (eventHandler != null) {
                // End mode first clears the previous selection: both entries when there are two,
                // otherwise the first.
                if(calendarioInicioFin == 1){
                    if(events.size() == 2){
                        events.remove(1);
                        events.remove(0);
                    }else{
                        events.remove(0);
                    }

                    // A tap before the start, or before currentDate's time when no start is set,
                    // cannot be an end. The start is kept, or set to the tapped day if missing,
                    // and stored twice, which makes a one-day range. It is redrawn right here
                    // because the check further down skips it.
                    if (((Date) view.getItemAtPosition(position)).compareTo(rutinas.getInicio() != null ? rutinas.getInicio() : currentDate.getTime()) < 0) {
                        rutinas.setInicio(rutinas.getInicio() == null ? (Date) view.getItemAtPosition(position) : rutinas.getInicio());
                        rutinas.setEvento(rutinas.getInicio());

                        events.add(rutinas.getInicio());
                        events.add(rutinas.getInicio());

                        rutinas.setEvento(events.get(1));
                        updateCalendar(events);
                    }
                    else {
                        // Otherwise the range becomes [start, tapped day], or [tapped, tapped]
                        // when no start exists, and the tapped day becomes both fin and evento.
                        events.add(rutinas.getInicio() != null ? rutinas.getInicio() : (Date) view.getItemAtPosition(position));
                        events.add((Date) view.getItemAtPosition(position));

                        rutinas.setEvento(events.get(1));
                        rutinas.setFin(events.get(1));
                    }

                }else{

                    // In single mode a new tap replaces the previous pick and becomes both evento
                    // and inicio.
                    if(events.size() == 1){
                        events.remove(0);
                    }
                    events.add((Date) view.getItemAtPosition(position));
                    rutinas.setEvento(events.get(0));
                    rutinas.setInicio(events.get(0));
                }


                // Redraws only when evento is not after the tapped day. Both branches that reach
                // here set evento to the tapped day, so they pass by equality.
                if (rutinas.getEvento() != null) {
                    if(rutinas.getEvento().compareTo(selectedDate) < 0 ||
                            rutinas.getEvento().compareTo(selectedDate) == 0){
                        updateCalendar(events);
                    }
                }else{
                    updateCalendar(events);
                }
            }
            // The handler is told about every ordinary tap, after the selection is updated.
            if (eventHandler != null) {
                eventHandler.onDayLongPress(selectedDate);
            }
        });
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar() {

        // Passing null redraws the shown month with no highlights and leaves currentDate
        // unchanged.
        updateCalendar(null);

    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(List<Date> events) {
        ArrayList<Date> cells = new ArrayList<>();
        Calendar calendar = (Calendar) currentDate.clone();

        Date inicio = null;

        if(events != null ){
            // With two entries the view jumps to the end date; otherwise it jumps to the first
            // entry, or to Rutinas' start when that entry is null.
            if(events.size() == 2) {
                inicio =  events.get(1);
            }else {
                inicio = events.get(0) == null ? rutinas.getInicio() : events.get(0);
            }

            if(inicio != null) {
                // currentDate moves as well, so the title and later arrow taps follow the selected
                // month.
                currentDate.setTime(inicio);
                calendar.setTime(inicio);
            }

            // When a start exists but no evento, and isInicio is set, the start becomes evento and
            // also replaces a null first entry.
            if(rutinas.getEvento() == null && rutinas.getInicio() != null && rutinas.getIsInicio()){
                rutinas.setEvento(rutinas.getInicio());
                if(events.get(0) == null) {
                    events.remove(0);
                    events.add(rutinas.getEvento());
                }
            }
        }


        // determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 2;

        // The switch overwrites the value above for every DAY_OF_WEEK and maps it to Monday-first
        // columns: Monday (2) gives 0 and Sunday (1) gives 6. For example, a month that starts on
        // a Sunday gets six leading days from the previous month.
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case 1:
                monthBeginningCell = 6;
                break;
            case 2:
                monthBeginningCell = 0;
                break;
            case 3:
                monthBeginningCell = 1;
                break;
            case 4:
                monthBeginningCell = 2;
                break;
            case 5:
                monthBeginningCell = 3;
                break;
            case 6:
                monthBeginningCell = 4;
                break;
            case 7:
                monthBeginningCell = 5;
                break;
        }


        // move calendar backwards to the beginning of the week
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells
        while (cells.size() < DAYS_COUNT) {
            // Fills 42 consecutive dates from that Monday. A 31-day month that starts on a Sunday
            // uses 6 + 31 = 37 cells, and the last 5 fall in the next month.
            cells.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Days from start up to but excluding end, each at the start's time of day.
        List<Date> midDates = new ArrayList<>();
        //Logica para pintar todos los dias entre inicio y fin
        if (events != null) {

            // A single entry, with isInicio false and both inicio and fin known, is expanded back
            // into the stored [inicio, fin] range.
            if (events.size() == 1 && !rutinas.getIsInicio() && rutinas.getInicio() != null && rutinas.getFin() != null) {
                events.remove(0);

                events.add(rutinas.getInicio());
                events.add(rutinas.getFin());

            }

            if (events.size() == 2) {

                Calendar startCal = new GregorianCalendar();
                startCal.setTime(events.get(0));

                Calendar endCal = new GregorianCalendar();
                endCal.setTime(events.get(1));

                // Because before() is strict, the end is left out and an end not after the start
                // gives no middle days. The start is included, but the adapter later draws the
                // start marker over it.
                while (startCal.before(endCal)) {
                    midDates.add(startCal.getTime());
                    //Incrementar 1 Dia (Calendar.Date)
                    startCal.add(Calendar.DATE, 1);
                }
            }
        }
        //GridView con los dias del mes
        grid.setAdapter(new CalendarAdapter(getContext(), cells, events, midDates, clickListener));

        // update title
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // Upper-cases only the first character of the formatted title, such as a lowercase month
        // name. actualMonth is set next, before the grid builds its cells, so the adapter compares
        // against the month now shown.
        txtDate.setText(sdf.format(currentDate.getTime()).substring(0, 1).toUpperCase() + sdf.format(currentDate.getTime()).substring(1));

        // update actual month
        actualMonth = currentDate.get(Calendar.MONTH);
    }

    /**
     * Keeps the caller's list by reference, so later taps edit that same list; posicion becomes
     * the selection mode.
     */
    public void setEvents(List<Date> lista, int posicion){
        this.events = lista;
        this.calendarioInicioFin = posicion;
        updateCalendar(lista);
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Assign event handler to be passed needed events
     */
    public interface EventHandler {
        /**
         * Called once for every tapped day, after the selection has been redrawn.
         */
        void onDayLongPress(Date date);
    }

    //Adaptador para los dias del mes
    private class CalendarAdapter extends ArrayAdapter<Date> {
        // days with events
        private List<Date> eventDays;
        /**
         * Days strictly between start and end, drawn with the middle marker.
         */
        private List<Date> midEvents;

        // for view inflation
        private LayoutInflater inflater;
        private Context ctx;
        private final RecyclerItemClickListener mClickListener;
        ArrayList<Date> daysList;

        public CalendarAdapter(Context context, ArrayList<Date> days, List<Date> eventDays, List<Date> middleDays,RecyclerItemClickListener clickListeners) {
            super(context, R.layout.custom_calendar_day_dialog, days);
            this.daysList = days;
            this.midEvents = middleDays;
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
            this.mClickListener = clickListeners;
            this.ctx = context;
        }


        /**
         * Inflates a new cell on each call and layers its styling: the middle marker first, then
         * the single, start or end marker, which replaces it, then the month and today text rules.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // day in question
            Date date = getItem(position);
            // Compares day, month and year fields separately, so the time of day never affects a
            // match; both sides use getYear's offset, so they stay consistent.
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();
            Date hoy = new Date();

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // inflate item
            view = inflater.inflate(R.layout.custom_calendar_day_dialog, parent, false);
            ViewDadaHolder viewHolder = new ViewDadaHolder();

            viewHolder.clDia = (ConstraintLayout) view.findViewById(R.id.clDia);
            viewHolder.tvDia = (TextView) view.findViewById(R.id.tvDia);
            viewHolder.imgCirculo = (ImageView) view.findViewById(R.id.imgCirculo);

            // clear styling
            view.setBackgroundResource(0);

            //Para los días intermedios del calendario
            if(midEvents != null || !midEvents.isEmpty()){
                for (int i = 0; i < midEvents.size(); i++) {
                    if (midEvents.get(i).getDate() == day && midEvents.get(i).getMonth() == month && midEvents.get(i).getYear() == year) {
                        viewHolder.imgCirculo.setVisibility(View.VISIBLE);
                        viewHolder.imgCirculo.setImageDrawable(getContext().getDrawable(R.drawable.dialog_day_select_mid));
                    }
                }
            }

            // if this day has an event, specify event image
            if (eventDays != null) {
                for (int i = 0; i < eventDays.size(); i++) {
                    if (eventDays.get(i) != null) {
                        if (eventDays.get(i).getDate() == day && eventDays.get(i).getMonth() == month && eventDays.get(i).getYear() == year) {

                            // A single entry gets the single-day marker, entry 0 of two gets the
                            // start marker and entry 1 gets the end marker. When start and end are
                            // the same day, the loop reaches index 1 last, so the end marker wins.
                            if (i == 0) {
                                if (eventDays.size() == 1) {
                                    viewHolder.imgCirculo.setVisibility(View.VISIBLE);
                                    viewHolder.imgCirculo.setImageDrawable(getContext().getDrawable(R.drawable.dialog_day_select));
                                    viewHolder.tvDia.setTextColor(Color.WHITE);

                                } else {
                                    viewHolder.imgCirculo.setVisibility(View.VISIBLE);
                                    viewHolder.imgCirculo.setImageDrawable(getContext().getDrawable(R.drawable.dialog_day_select_start));
                                    viewHolder.tvDia.setTextColor(Color.WHITE);
                                }
                            } else {
                                viewHolder.imgCirculo.setVisibility(View.VISIBLE);
                                viewHolder.imgCirculo.setImageDrawable(getContext().getDrawable(R.drawable.dialog_day_select_end));
                                viewHolder.tvDia.setTextColor(Color.WHITE);
                            }
                        }
                    }
                }
            }


            // clear styling
            viewHolder.tvDia.setTypeface(null, Typeface.NORMAL);


            //Si no es el mes actual
            if (month != actualMonth) { viewHolder.tvDia.setTextColor(getResources().getColor(R.color.transparente)); }
            else {
                //Si es el dia actual
                if (day == hoy.getDate() && month == hoy.getMonth() && year == hoy.getYear()) {
                    // Today's bold dark text replaces the white set for a selected day. Days
                    // outside actualMonth use the transparent color instead, which hides their
                    // numbers.
                    viewHolder.tvDia.setTypeface(null, Typeface.BOLD);
                    viewHolder.tvDia.setTextColor(getResources().getColor(R.color.negroEnriquecido));

                }
            }

            viewHolder.tvDia.setText(String.valueOf(date.getDate()));

            return view;
        }

        /**
         * Built fresh for each cell and never stored as a tag, so it only groups the lookups.
         */
        class ViewDadaHolder{
            ConstraintLayout clDia;
            TextView tvDia;
            ImageView imgCirculo;
        }
    }
}
