/*
 * A compound calendar widget that shows either a collapsed title with one date or an expanded
 * 42-cell month grid, and decorates the grid's days from a list of CalendarioDias. The arrow
 * buttons, the title tap and grid taps change the shared fields currentDate, isOpen and event,
 * then call updateCalendar, which rebuilds the cell dates and hands them to the inner
 * CalendarAdapter for drawing. When canOpenClose is false the arrows instead step a
 * Monday-to-Sunday week and report its bounds through EventHandler2. Hosts feed data through
 * setEvents and learn of day changes through EventHandler, whose callback gets a null date for
 * arrow steps and the tapped date for grid taps.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.caldadex.nubhora5.model.CalendarioDias;
import com.caldadex.nubhora5.model.CalendarioSolicitud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarViewSaldos extends LinearLayout
{
    /**
     * Shared singleton; every day or month arrow step pushes the new date into it through
     * setEvento.
     */
    private final Rutinas rutinas = Rutinas.getInstance();
    /**
     * Selected date, drawn bold in the grid; set by collapsed-mode arrow steps, grid taps and
     * setEvents.
     */
    Date event;
    // how many days to show, defaults to six weeks, 42 days
    private static final int DAYS_COUNT = 42;

    // default date format
    private static final String DATE_FORMAT = "dd MMMM yyyy";

    // date format
    private String dateFormat;

    // current displayed month
    private Calendar currentDate = Calendar.getInstance();
    /**
     * Zero-based month of the last expanded render; the adapter uses it to fade cells of
     * neighbouring months and to match event entries by month.
     */
    private int actualMonth;

    //event handling
    private EventHandler eventHandler = null;
    /**
     * Notified only in week mode, that is when canOpenClose is false.
     */
    private EventHandler2 eventHandler2 = null;

    // internal components
    private LinearLayout header;
    private ImageView btnFlotante;
    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDate;
    private GridView grid;
    /**
     * True means the grid is shown and the arrows step by month; false means only the title is
     * shown and the arrows step by day.
     */
    private boolean isOpen=false;
    /**
     * When false the arrows step by week and title taps no longer toggle the grid.
     */
    private boolean canOpenClose=true;

    /**
     * List last given to setEvents; redraws triggered by taps reuse it so day decorations survive.
     */
    private ArrayList<CalendarioDias> diasCalendario = new ArrayList<CalendarioDias>();
    /**
     * This constructor calls initControl without attributes, so the default date format is used.
     */
    public CalendarViewSaldos(Context context)
    {
        super(context);
        initControl(context, null);
    }
    public CalendarViewSaldos(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initControl(context, attrs);
    }
    public CalendarViewSaldos(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }
    /**
     * Load control xml layout
     */
    private void initControl(Context context, AttributeSet attrs)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, which
        // findViewById in assignUiElements relies on; updateCalendar runs last because it needs
        // both the views and dateFormat.
        inflater.inflate(R.layout.custom_calendar_saldos, this);
        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs)
    {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);
        try
        {
            // Index 0 is the first attribute of the CalendarView styleable; it is null when no
            // attrs are given or the attribute is unset, so the default pattern applies.
            dateFormat = ta.getString(0);
            if (dateFormat == null)
                dateFormat = DATE_FORMAT;
        } finally
        {
            // Recycling in finally returns the TypedArray even if reading it throws.
            ta.recycle();
        }
    }

    private void assignUiElements()
    {
        // layout is inflated, assign local variables to components
        header = (LinearLayout)findViewById(R.id.calendar_header);
        btnFlotante=(ImageView)findViewById(R.id.btnFlotante);
        btnPrev = (ImageView)findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView)findViewById(R.id.calendar_next_button);
        txtDate = (TextView)findViewById(R.id.calendar_date_display);
        grid = (GridView)findViewById(R.id.calendar_grid);
    }

    private void assignClickHandlers()
    {
        // move forward (month, day or week) and refresh UI
        btnNext.setOnClickListener(view -> {
            if (canOpenClose) {
                if (isOpen == true) {
                    // Expanded mode steps a whole month; the handler gets a null date because no
                    // day was tapped.
                    currentDate.add(Calendar.MONTH, 1);
                    rutinas.setEvento(currentDate.getTime());
                    if (eventHandler != null)
                        eventHandler.onDayLongPress(null,isOpen,currentDate);
                } else {
                    // Collapsed mode steps a single day.
                    currentDate.add(Calendar.DAY_OF_MONTH, 1);
                    rutinas.setEvento(currentDate.getTime());
                    if (eventHandler != null) {
                        eventHandler.onDayLongPress(null, isOpen, currentDate);
                    } else {
                        // With no handler yet, this press only installs one that redraws; later
                        // collapsed-mode presses call it and then redraw again below.
                        this.eventHandler = new CalendarViewSaldos.EventHandler() {
                            @Override
                            public void onDayLongPress(Date date, boolean isOpen2, Calendar currentDate2) {
                                updateCalendar();
                            }

                        };
                    }
                    // Keeps the selection on the stepped day so it is bold when the grid is next
                    // opened.
                    event = currentDate.getTime();
                }
                updateCalendar();
            }
            else
            {
                // Week step, traced with weeks starting on Monday: from the Sunday left by the
                // previous press, +7 then +1 lands in the week after next, setting MONDAY moves to
                // that week's Monday, and -7 gives the next week's Monday as desde; +6 then leaves
                // currentDate on its Sunday as hasta.
                currentDate.add(Calendar.DATE,7);
                currentDate.add(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                currentDate.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                currentDate.add(Calendar.DAY_OF_YEAR,-7);
                String desde = Utils.fecha(currentDate);
                currentDate.add(Calendar.DAY_OF_YEAR,6);
                String hasta = Utils.fecha(currentDate);
                // Crashlytics keys record the computed range and whether a week handler is set, so
                // they accompany any later crash report.
                CustomKeysAndValues ckv = new CustomKeysAndValues.Builder()
                        .putString("desde",desde)
                        .putString("hasta",hasta)
                        .putString("eventHandler2",(eventHandler2==null ? "null" : eventHandler2.toString()))
                        .build();
                FirebaseCrashlytics.getInstance().setCustomKeys(ckv);
                if (eventHandler2 != null)
                    eventHandler2.onWeekLongPress(desde,hasta);
                // The title shows the week range instead of a single date.
                txtDate.setText(Utils.fechaAndroid(desde,false) + " - " +Utils.fechaAndroid(hasta,false) );
            }
        });

        // move back (month, day or week) and refresh UI
        btnPrev.setOnClickListener(view -> {
            if (canOpenClose) {
                if (isOpen == true) {
                    currentDate.add(Calendar.MONTH, -1);
                    rutinas.setEvento(currentDate.getTime());
                    if (eventHandler != null)
                        eventHandler.onDayLongPress(null,isOpen,currentDate);
                } else {
                    currentDate.add(Calendar.DAY_OF_MONTH, -1);
                    rutinas.setEvento(currentDate.getTime());
                    // Handler exceptions are recorded rather than thrown, so the step still
                    // finishes and the view redraws.
                    try {
                        if (eventHandler != null)
                            eventHandler.onDayLongPress(null, isOpen, currentDate);
                    }catch(Exception e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    event = currentDate.getTime();
                }
                updateCalendar();
            }
            else
            {
                // Mirror of the forward trace: from the Sunday left by the previous press, -7 then
                // +1 lands on that week's Monday, setting MONDAY keeps it, and -7 gives the
                // previous week's Monday; +6 leaves currentDate on its Sunday.
                currentDate.add(Calendar.DATE,-7);
                currentDate.add(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                currentDate.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
                currentDate.add(Calendar.DAY_OF_YEAR,-7);
                String desde = Utils.fecha(currentDate);
                currentDate.add(Calendar.DAY_OF_YEAR,6);
                String hasta = Utils.fecha(currentDate);
                if (eventHandler2 != null)
                    eventHandler2.onWeekLongPress(desde,hasta);
                txtDate.setText(Utils.fechaAndroid(desde,false) + " - " + Utils.fechaAndroid(hasta,false) );
            }
        });

        txtDate.setOnClickListener(view -> {
            // With canOpenClose true this toggles isOpen; with it false isOpen is forced to true
            // and nothing is redrawn.
            isOpen=!canOpenClose || !isOpen;
            if (canOpenClose) {
                if (eventHandler != null) {
                    // With a handler set, the stored list is redrawn so decorations persist across
                    // toggling; without one the grid is drawn with no decorations.
                    updateCalendar(diasCalendario);
                }else
                    updateCalendar();
            }
        });

        // tapping a day
        grid.setOnItemClickListener((adapterView, view, i, l) ->
        {
            if (eventHandler != null)
            {
                // getItemAtPosition returns the Date placed in that cell by updateCalendar.
                event = (Date)adapterView.getItemAtPosition(i);
                currentDate.setTime((Date)adapterView.getItemAtPosition(i));
                updateCalendar(diasCalendario);
            }
            // Handler exceptions are recorded to Crashlytics instead of escaping the click
            // listener.
            try {
                if (eventHandler != null)
                    eventHandler.onDayLongPress((Date) adapterView.getItemAtPosition(i),isOpen,currentDate);
            }catch(Exception ee)
            {
                FirebaseCrashlytics.getInstance().recordException(ee);
            }
        });
    }

    /**
     * Disables the arrows and the title; grid taps stay active.
     */
    public void block()
    {
        btnNext.setEnabled(false);
        btnPrev.setEnabled(false);
        txtDate.setEnabled(false);
    }

    public void unlock()
    {
        btnNext.setEnabled(true);
        btnPrev.setEnabled(true);
        txtDate.setEnabled(true);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar()
    {
        // A null list draws the grid with no event decorations.
        updateCalendar(null);
    }

    public void updateCalendar(ArrayList<CalendarioDias> events)
    {
        ArrayList<Date> cells = new ArrayList<>();
        // Works on a clone so walking through the cells leaves currentDate unchanged.
        Calendar calendar = (Calendar)currentDate.clone();

        if (isOpen==true) {
            header.setVisibility(VISIBLE);
            grid.setVisibility(VISIBLE);
            btnFlotante.setVisibility(VISIBLE);
            // determine the cell for current month's beginning
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Backs up to the Monday on or before the 1st: DAY_OF_WEEK is 1 for Sunday, so Sunday
            // gives (1+5)%7=6 days back, Monday gives 0, and Wednesday (4) gives 2.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));

            // fill cells
            while (cells.size() < DAYS_COUNT) {
                cells.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // update grid
            grid.setAdapter(new CalendarAdapter(getContext(), cells, events, event));

            // update title
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            // Upper-cases the fourth character; with the default pattern that is the first letter
            // of the month name after the two-digit day and space. The formatted text must be at
            // least four characters long.
            txtDate.setText(sdf.format(currentDate.getTime()).substring(0, 3) + sdf.format(currentDate.getTime()).substring(3, 4).toUpperCase() + sdf.format(currentDate.getTime()).substring(4));
            actualMonth = currentDate.get(Calendar.MONTH);
        }else{
            // Collapsed mode hides header, grid and floating button, leaving only the title.
            header.setVisibility(GONE);
            grid.setVisibility(GONE);
            btnFlotante.setVisibility(GONE);
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            txtDate.setText(sdf.format(currentDate.getTime()).substring(0, 3) + sdf.format(currentDate.getTime()).substring(3, 4).toUpperCase() + sdf.format(currentDate.getTime()).substring(4));
        }
    }

    private class CalendarAdapter extends ArrayAdapter<Date>
    {
        // days with events
        private final ArrayList<CalendarioDias> eventDays;
        // for view inflation
        private final LayoutInflater inflater;
        public CalendarAdapter(Context context, ArrayList<Date> days, ArrayList<CalendarioDias> eventDays, Date seleccionada)
        {
            // The layout id passed to super is not used for drawing, since getView inflates the
            // cell itself.
            super(context, R.layout.custom_calendar_day, days);
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // day in question
            Date date = getItem(position);
            // Deprecated Date getters give a zero-based month and years since 1900; they are
            // compared only against the same getters on event, so the offsets cancel.
            int day = date.getDate();
            int month = date.getMonth();
            int year = date.getYear();

            // today
            Date today = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // inflate item
            View itemView = inflater.inflate(R.layout.custom_calendar_day, parent, false);

            ViewDadaHolder holder = new ViewDadaHolder();
            holder.tvDia = (TextView) itemView.findViewById(R.id.tvDia);
            holder.imgCirculo = (ImageView) itemView.findViewById(R.id.imgCirculo);
            holder.imgSolicitud = (ImageView) itemView.findViewById(R.id.imgSolicitud);

            // clear styling
            holder.tvDia.setTypeface(null, Typeface.NORMAL);
            // Transparent text hides the number while the cell stays tappable.
            if (month != actualMonth) {
                // if this day is outside current month, hide it
                holder.tvDia.setTextColor(getResources().getColor(R.color.transparente));
            }
            if (event != null) {
                if (day == event.getDate() && month == event.getMonth() && year == event.getYear()) {
                    holder.tvDia.setTypeface(null, Typeface.BOLD);
                    holder.tvDia.setTextColor(getResources().getColor(R.color.negroEnriquecido));
                }
            }
            if (eventDays != null) {
                // Builds the two-digit, one-based month; actualMonth 2 gives "03".
                String mes = String.valueOf(actualMonth + 1);
                if (mes.length() == 1)
                {
                    mes = "0" + mes;
                }
                int i = 0;
                // CHECK MES 
                for (i = 0; i < eventDays.size(); i++) {
                    // Entries match by characters 4–5 of getFecha as the month and its last two
                    // characters as the day; the year is not compared, and the first matching
                    // entry wins. For a cell showing day 7 with actualMonth 2, an entry with "03"
                    // at positions 4–5 and ending in "07" matches.
                    if (eventDays.get(i).getFecha().substring(4,6).equals(mes )) {
                        // CHECK DIA
                        String Dia = eventDays.get(i).getFecha().substring(Math.max(eventDays.get(i).getFecha().length() - 2, 0));
                        String diaSeleccionado = String.valueOf(date.getDate());
                        if (diaSeleccionado.length() == 1) {
                            diaSeleccionado = "0" + diaSeleccionado;
                        }
                        if (Dia.equals(diaSeleccionado))
                            break;
                    }
                }
                // A search that ran off the end is turned into -1, meaning no entry for this day.
                if (i==eventDays.size())
                    i=-1;

                if (month == actualMonth && eventDays.size() != 0 && i != -1) {
                    // mark this day for event
                    if (eventDays.get(i).getTipoDia()!=1) {
                        holder.tvDia.setTextColor(getResources().getColor(R.color.nuevoColor));
                    }

                    // The circle appears only when the red component is non-zero, and is tinted
                    // with the entry's RGB.
                    if (eventDays.get(i).getJornadaR() != 0) {
                        holder.imgCirculo.setVisibility(View.VISIBLE);
                        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.circulo_calendario));
                        DrawableCompat.setTint(drawable, Color.rgb(eventDays.get(i).getJornadaR(), eventDays.get(i).getJornadaG(), eventDays.get(i).getJornadaB()));
                        holder.imgCirculo.setImageDrawable(drawable);

                        // The selected day swaps in the bold circle with the same tint.
                        if (event != null) {
                            if (day == event.getDate() && month == event.getMonth() && year == event.getYear()) {
                                drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.circulo_calendario_bold));
                                DrawableCompat.setTint(drawable, Color.rgb(eventDays.get(i).getJornadaR(), eventDays.get(i).getJornadaG(), eventDays.get(i).getJornadaB()));
                                holder.imgCirculo.setImageDrawable(drawable);
                            }
                        }
                    }

                    // only the first request of the day is shown
                    for (CalendarioSolicitud solicitud : eventDays.get(i).getSolicitud()) {
                        switch (solicitud.getEstado()) {
                            case 1:
                                if (!solicitud.isMarcaAnulada() && !solicitud.isMarcaOlvidada()) {
                                    holder.imgSolicitud.setVisibility(View.VISIBLE);
                                    Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.button_shape_calendario));
                                    DrawableCompat.setTint(drawable, getContext().getResources().getColor(R.color.pendiente));
                                    holder.imgSolicitud.setImageDrawable(drawable);
                                }
                                break;
                            case 2:
                                if (!solicitud.isMarcaAnulada() && !solicitud.isMarcaOlvidada()) {
                                    holder.imgSolicitud.setVisibility(View.VISIBLE);
                                    Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.button_shape_calendario));
                                    DrawableCompat.setTint(drawable, getContext().getResources().getColor(R.color.aprovada));
                                    holder.imgSolicitud.setImageDrawable(drawable);
                                }
                                break;
                            case 3:
                                if (!solicitud.isMarcaAnulada() && !solicitud.isMarcaOlvidada()){
                                    holder.imgSolicitud.setVisibility(View.VISIBLE);
                                    Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.button_shape_calendario));
                                    DrawableCompat.setTint(drawable, getContext().getResources().getColor(R.color.error));
                                    holder.imgSolicitud.setImageDrawable(drawable);
                                }
                                break;
                            case 5:
                                if (!solicitud.isMarcaAnulada() && !solicitud.isMarcaOlvidada()) {
                                    holder.imgSolicitud.setVisibility(View.VISIBLE);
                                    Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.button_shape_calendario));
                                    DrawableCompat.setTint(drawable, getContext().getResources().getColor(R.color.autorizada));
                                    holder.imgSolicitud.setImageDrawable(drawable);
                                }
                                break;
                            default:
                                // INVISIBLE keeps the badge's space so the cell layout does not
                                // shift.
                                holder.imgSolicitud.setVisibility(View.INVISIBLE);
                                break;
                        }
                        break;
                    }
                }
            }
            // set text
            holder.tvDia.setText(String.valueOf(date.getDate()));
            return itemView;
        }

        /**
         * Built fresh in each getView call and never stored as a view tag.
         */
        class ViewDadaHolder {
            TextView tvDia;
            ImageView imgCirculo, imgSolicitud;
        }
    }

    /**
     * Assign event handler to be passed needed events
     */
    public interface EventHandler
    {
        /**
         * date is null for arrow steps and the tapped Date for grid taps; abierto carries isOpen.
         */
        void onDayLongPress(Date date, boolean abierto, Calendar currentDate);
    }
    public interface EventHandler2
    {
        /**
         * start and end are Utils.fecha strings for the Monday and Sunday of the stepped week.
         */
        void onWeekLongPress(String start, String end);
    }

    /**
     * Keeps the caller's Calendar object itself, so later arrow steps change it, and selects its
     * date before redrawing with the new list.
     */
    public void setEvents(ArrayList<CalendarioDias> events,Calendar current)
    {
        this.diasCalendario = events;
        this.currentDate = current;
        this.event = current.getTime();
        updateCalendar(this.diasCalendario);
    }

    public void setEventHandler(EventHandler eventHandler)
    {
        this.eventHandler = eventHandler;
    }
    public void setEventHandler2(EventHandler2 eventHandler)
    {
        this.eventHandler2 = eventHandler;
    }

    /**
     * Sets the mode and title text; if expanded it clears isOpen and notifies the handler, but
     * does not redraw, so the grid's visibility changes only when updateCalendar next runs.
     */
    public void openClose(boolean canOpenClose2,String txt)
    {
        canOpenClose = canOpenClose2;
        txtDate.setText(txt);
        if (isOpen==true){
            isOpen=false;
            if (eventHandler != null)
                eventHandler.onDayLongPress(null,false,currentDate);
        }
    }
}
