/*
 * Renders a month calendar as a seven-column grid of day cells, with a title, previous and next
 * arrows, and a toggle that collapses the grid to a single week. The constructors inflate
 * custom_calendar, read an optional dateFormat attribute, bind the views and listeners, then draw
 * once. Every redraw goes through updateCalendar, which builds a list of Dates and hands it, along
 * with the day records, to the inner adapter. The fields currentDate, isOpen, event (the selected
 * day) and actualMonth are shared state: the listeners change them and the adapter reads them as
 * it binds each cell. Month changes and day taps are both reported through the single EventHandler
 * callback.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.caldadex.nubhora5.model.CalendarioDias;
import com.caldadex.nubhora5.model.CalendarioSolicitud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends LinearLayout
{
    /**
     * Default title pattern (full month name and year), used when the layout supplies no
     * dateFormat attribute.
     */
    private static final java.lang.String DATE_FORMAT = "MMMM yyyy";

    // how many days to show, defaults to six weeks, 42 days
    private static int DAYS_COUNT =42;

    // date format
    private String dateFormat;

    // current displayed month
    private Calendar currentDate = Calendar.getInstance();


    //event handling
    private EventHandler eventHandler = null;
    /**
     * True while the six-week grid is shown. The collapse toggle flips it, and both the navigation
     * and tap callbacks pass it to the handler.
     */
    private boolean isOpen =true;

    private ImageView imgRecoger;

    private LinearLayout header;
    private ImageView btnPrev;
    private ImageView btnNext;
    private TextView txtDate;
    private GridView grid;
    /**
     * Zero-based Calendar.MONTH of the last drawn title. The adapter greys cells outside this
     * month and matches day records against it.
     */
    private int actualMonth;

    /**
     * Holds the last list given to setEvents. Redraws from the collapse toggle and from day taps
     * reuse it, while month navigation redraws without it.
     */
    private ArrayList<CalendarioDias> diasCalendario=new ArrayList<>();
    /**
     * The selected day, set only by a grid tap while a handler is attached, and null until then.
     * It chooses the bold cell and, in the collapsed view, the week shown.
     */
    Date event;

    /**
     * This constructor calls initControl without attributes, so the default date format is used.
     */
    public CalendarView(Context context)
    {
        super(context);
        initControl(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initControl(context, attrs);
    }

    /**
     * Load control xml layout
     */

    private void initControl(Context context, AttributeSet attrs)
    {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById calls in assignUiElements depend on, so this must run first.
        inflater.inflate(R.layout.custom_calendar, this);

        loadDateFormat(attrs);
        assignUiElements();
        assignClickHandlers();

        // The first draw comes last because it needs dateFormat for the title and the bound grid
        // and title views.
        updateCalendar();
    }

    private void loadDateFormat(AttributeSet attrs)
    {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarView);

        try {
            // try to load provided date format, and fallback to default otherwise
            dateFormat = ta.getString(R.styleable.CalendarView_dateFormat);
            if (dateFormat == null)
            dateFormat = DATE_FORMAT;
        } finally {
            // Recycled in finally so the typed array is released even if reading the attribute
            // throws.
            ta.recycle();
        }

    }

    private void assignUiElements()
    {
        // layout is inflated, assign local variables to components
        header = (LinearLayout) findViewById(R.id.calendar_header);
        btnPrev = (ImageView) findViewById(R.id.calendar_prev_button);
        btnNext = (ImageView) findViewById(R.id.calendar_next_button);
        txtDate = (TextView) findViewById(R.id.calendar_date_display);
        grid = (GridView) findViewById(R.id.calendar_grid);
        imgRecoger = (ImageView) findViewById(R.id.imgRecoger);
    }

    private void assignClickHandlers()
    {
        /*
         * on next Button pressed
         */
        btnNext.setOnClickListener(view -> {
            // Calendar.add rolls the year and clamps the day. For example, December plus one gives
            // January of the next year, and 31 January plus one gives the last day of February.
            currentDate.add(Calendar.MONTH, 1);
            if (eventHandler != null)
            {
                // Month changes are reported with a null date. The currentDate passed is this
                // view's own field, so a handler that changes it changes the displayed month.
                eventHandler.onDayLongPress(null, isOpen, currentDate);

            }
            // Redraws with no record list, so day markers disappear until setEvents supplies a new
            // one.
            updateCalendar();
        });

        /*
         * on previous Button pressed
         */
        btnPrev.setOnClickListener(view -> {
            currentDate.add(Calendar.MONTH, -1);
            if (eventHandler != null)
            {
                eventHandler.onDayLongPress(null, isOpen, currentDate);

            }
            updateCalendar();
        });

        imgRecoger.setOnClickListener(view -> {
            if(isOpen)
            {
                // Only the collapsed branch of updateCalendar reads DAYS_COUNT. The field is
                // static, so this value is shared with any other CalendarView instance.
                DAYS_COUNT=7;
                isOpen =false;
                imgRecoger.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_atras_270));
            }
            else
            {
                DAYS_COUNT=42;
                imgRecoger.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_atras_90));
                isOpen =true;
            }
            // Redraws with the stored records so markers survive the switch between week and month
            // views.
            updateCalendar(diasCalendario);
        });

        /*
         * on click on a day
         * select it and report it
         */
        grid.setOnItemClickListener((parent, view, position, id) ->
        {
            // With no handler attached, a tap does nothing at all; the selection is not even
            // recorded.
            if (eventHandler != null)
            {
                 // Grid items are the Date cells built by updateCalendar, so the cast holds.
                 event=((Date) parent.getItemAtPosition(position));
                // Redraws before reporting so the tapped day is already shown bold when the
                // handler runs.
                updateCalendar(diasCalendario);
                eventHandler.onDayLongPress((Date) parent.getItemAtPosition(position), isOpen, currentDate);
            }
        });
    }

    /**
     * Disables every control so no navigation, toggle or tap events fire until unlock re-enables
     * them.
     */
    public void block(){
        btnNext.setEnabled(false);
        btnPrev.setEnabled(false);
        txtDate.setEnabled(false);
        grid.setEnabled(false);
        imgRecoger.setEnabled(false);
    }

    public void unlock(){
        btnNext.setEnabled(true);
        btnPrev.setEnabled(true);
        txtDate.setEnabled(true);
        grid.setEnabled(true);
        imgRecoger.setEnabled(true);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar()
    {
        // Drawing with null records shows only day numbers, greyed neighbouring days and the bold
        // selection.
        updateCalendar(null);
    }

    /**
     * Display dates correctly in grid
     */
    public void updateCalendar(ArrayList<CalendarioDias> events)
    {
        ArrayList<java.util.Date> cells = new ArrayList<>();
        // Steps through a clone so that filling cells leaves currentDate on the displayed month.
        Calendar calendar = (Calendar)currentDate.clone();

        if(isOpen){
            // go to the last day of the previous month
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives the number of
            // days back to that week's Monday. Sunday gives -1, which moves forward to the Monday
            // that is the 1st. For March 2024, 29 February is a Thursday (5), so the grid steps
            // back 3 days to 26 February, and the first row always contains the 1st.
            int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            // move calendar to the Monday of that week
            calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

            // fill cells
            while (cells.size() < 42)
            {
                // Forty-two cells make six rows of seven. That is enough for any month, since at
                // most six leading days plus 31 days gives 37.
                cells.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // update grid
            grid.setAdapter(new CalendarAdapter(getContext(), cells, events,event));

            // update title
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);


            // Upper-cases only the first character of the formatted title, because some locales
            // give lower-case month names (marzo 2024 becomes Marzo 2024).
            txtDate.setText(sdf.format(currentDate.getTime()).substring(0, 1).toUpperCase() + sdf.format(currentDate.getTime()).substring(1));
            // Set after the adapter is attached. getView reads this field when it binds cells, so
            // graying and record matching follow the displayed month.
            actualMonth=currentDate.get(Calendar.MONTH);

        }else{
            // With no selected day in the displayed month, the week is built around currentDate's
            // day of month.
            if(event!=null && event.getMonth()==currentDate.get(Calendar.MONTH) && event.getYear()+1900==currentDate.get(Calendar.YEAR)){
                // The check above adds 1900 because Date.getYear() counts from 1900, while
                // Date.getMonth() is already zero-based like Calendar.MONTH. The selected day then
                // replaces currentDate's day as the anchor of the week.
                Calendar fechaSeleccionada = Calendar.getInstance();
                fechaSeleccionada.setTime(event);
                calendar.set(fechaSeleccionada.get(Calendar.YEAR), event.getMonth(), event.getDate());
            }
            // move back to the Monday of the week
            switch (calendar.get(Calendar.DAY_OF_WEEK)){
                // Monday has no case because that date already starts the week. Sunday steps back
                // six days because weeks start on Monday. For example, Thursday 7 March 2024 goes
                // back 3 days to Monday 4 March.
                case Calendar.SUNDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -6);
                    break;
                case Calendar.TUESDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    break;
                case Calendar.WEDNESDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -2);
                    break;
                case Calendar.THURSDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -3);
                    break;
                case Calendar.FRIDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -4);
                    break;
                case Calendar.SATURDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -5);
                    break;
            }

            // After the toggle, DAYS_COUNT is 7 here, so a single row from that Monday is built.
            while (cells.size() < DAYS_COUNT)
            {
                cells.add(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // update grid
            grid.setAdapter(new CalendarAdapter(getContext(), cells, events,event));

            // update title
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

            txtDate.setText(sdf.format(currentDate.getTime()).substring(0, 1).toUpperCase() + sdf.format(currentDate.getTime()).substring(1));
            actualMonth=currentDate.get(Calendar.MONTH);
        }
    }

    public void setEvents(ArrayList<CalendarioDias> cdEvents)
    {
        // Replaces rather than merges the previous records, and keeps them for later redraws
        // triggered by the toggle and by taps.
        diasCalendario = cdEvents;
        updateCalendar(cdEvents);
    }

    /**
     * Assign event handler to be passed needed events
     */
    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * This interface defines what events to be reported to
     * the outside world
     */
    public interface EventHandler
    {
        /**
         * Called after a month change with a null date, and after a day tap with the tapped date.
         * isOpen tells whether the full grid is showing.
         */
        void onDayLongPress(Date date, boolean isOpen, Calendar currentDate);
    }

    /**
     * Adapter for calendar days
     */

    private class CalendarAdapter extends ArrayAdapter<java.util.Date> {
        private LayoutInflater inflater;
        private ArrayList<CalendarioDias> eventDays;

        /**
         * days gives the cells in grid order. eventDays may be null, which skips all record
         * matching. The selected day is read from the outer event field.
         */
        public CalendarAdapter(Context context, ArrayList<java.util.Date> days, ArrayList<CalendarioDias> eventDays, Date seleccionada)
        {
            super(context, R.layout.custom_calendar_day, days);
            this.eventDays = eventDays;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            Date date = getItem(position);
            int day = date.getDate();
            int month = date.getMonth();
            // Date.getYear() counts from 1900, but this value is only compared with
            // event.getYear(), which uses the same offset.
            int year = date.getYear();

            Date today = new Date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // A fresh view is inflated on each call, so no colour, typeface or marker visibility
            // carries over from another day's cell.
            convertView = inflater.inflate(R.layout.custom_calendar_day, parent, false);
            ViewDadaHolder holder = new ViewDadaHolder();
            holder.tvDia = (TextView) convertView.findViewById(R.id.tvDia);
            holder.imgCirculo = (ImageView) convertView.findViewById(R.id.imgCirculo);
            holder.imgSolicitud= (ImageView)convertView.findViewById(R.id.imgSolicitud);

            holder.tvDia.setTypeface(null, Typeface.NORMAL);
            // Only the month is compared: a January cell shown at the end of a December grid has
            // month 0 against 11, so it is greyed.
            if (month != actualMonth)
            {
                holder.tvDia.setTextColor(CalendarView.this.getResources().getColor(R.color.blancoOscuro));
            }
            // The selected day is drawn bold in a dark colour, overriding the grey even when it
            // falls in a neighbouring month.
            if(event!=null){
                if(day==event.getDate() && month==event.getMonth()&&year==event.getYear()){
                    holder.tvDia.setTypeface(null,Typeface.BOLD);
                    holder.tvDia.setTextColor(getResources().getColor(R.color.negroEnriquecido));
                }
            }
            if (eventDays != null)
            {
                // Zero-pads the displayed month to match the records. For example, actualMonth 2
                // (March) gives "03".
                String mes=String.valueOf(actualMonth+1);
                if(mes.length()==1){
                    mes="0"+mes;
                }
                boolean hayDatos=false;
                int index=-1;
                for (int i = 0; i <eventDays.size() ; i++) {
                    // Characters 4–5 of getFecha hold the month and the last two hold the
                    // zero-padded day, so "20240305" matches the 5 March cell. The year is not
                    // compared, and the first matching record wins.
                    if(eventDays.get(i).getFecha().substring(4,6).equals(mes)){
                        if(eventDays.get(i).getFecha().substring(Math.max(eventDays.get(i).getFecha().length() - 2, 0)).equals(String.valueOf(date.getDate()).length()==1?"0"+ date.getDate():String.valueOf(date.getDate()))){
                            index = i;
                            hayDatos = true;
                            break;
                        }
                    }
                }
                // Matching used actualMonth, not the cell's own month, so this check keeps a
                // greyed 5 February cell from showing a 5 March record.
                if(month==actualMonth&&hayDatos){
                    // Any tipoDia other than 1 colours the number with the error colour, which
                    // overrides the bold dark colour of a selection.
                    if(eventDays.get(index).getTipoDia()!=1){
                        holder.tvDia.setTextColor(getResources().getColor(R.color.error));
                    }

                    //se dibuja la jornada real
                    if(eventDays.get(index).getJornadaR()!=0){
                        // Reached only when the red component is non-zero. The record's red, green
                        // and blue values tint a circle behind the number.
                        holder.imgCirculo.setVisibility(ImageView.VISIBLE);
                        Drawable background=AppCompatResources.getDrawable(getContext(),R.drawable.circulo_calendario);
                        // Wrapping through DrawableCompat makes setTint apply across API levels.
                        background= DrawableCompat.wrap(background);
                        DrawableCompat.setTint(background, Color.rgb
                                (eventDays.get(index).getJornadaR(), eventDays.get(index).getJornadaG(),
                                        eventDays.get(index).getJornadaB()));
                        holder.imgCirculo.setImageDrawable(background);
                        if(event!=null){
                            if(day==event.getDate() && month==event.getMonth()&&year==event.getYear()){
                                // The selected day swaps to the bold circle variant, keeping the
                                // same tint.
                                background = AppCompatResources.getDrawable(getContext(), R.drawable.circulo_calendario_bold);
                                background= DrawableCompat.wrap(background);
                                DrawableCompat.setTint(background, Color.rgb
                                        (eventDays.get(index).getJornadaR(), eventDays.get(index).getJornadaG(),
                                                eventDays.get(index).getJornadaB()));
                                holder.imgCirculo.setImageDrawable(background);
                            }
                        }
                    }

                    //se dibuja la solicitud si corresponde
                    for(CalendarioSolicitud solicitud:eventDays.get(index).getSolicitud()){
                        // Each request may overwrite the marker, so the last request that sets it
                        // decides its colour. Since && binds tighter than ||, a state marker shows
                        // when the request is neither annulled nor forgotten, or whenever it has a
                        // clocking incident.
                        switch(solicitud.getEstado()){
                            case 1: //pendiente
                                if(!solicitud.isMarcaAnulada()&&!solicitud.isMarcaOlvidada()||solicitud.getIncidenciaMarcaje()){
                                    holder.imgSolicitud.setVisibility(ImageView.VISIBLE);
                                    Drawable background=AppCompatResources.getDrawable(getContext(),R.drawable.button_shape_calendario);
                                    background= DrawableCompat.wrap(background);
                                    DrawableCompat.setTint(background, getContext().getResources().getColor(R.color.pendiente));
                                    holder.imgSolicitud.setImageDrawable(background);
                                }
                                break;
                            case 2: //aprobada
                                if(!solicitud.isMarcaAnulada()&&!solicitud.isMarcaOlvidada() || solicitud.getIncidenciaMarcaje()){
                                    holder.imgSolicitud.setVisibility(ImageView.VISIBLE);
                                    Drawable background=AppCompatResources.getDrawable(getContext(),R.drawable.button_shape_calendario);
                                    background= DrawableCompat.wrap(background);
                                    DrawableCompat.setTint(background, getContext().getResources().getColor(R.color.aprovada));
                                    holder.imgSolicitud.setImageDrawable(background);
                                }
                                break;
                            case 3:
                                if(!solicitud.isMarcaAnulada()&&!solicitud.isMarcaOlvidada()||solicitud.getIncidenciaMarcaje()){
                                    holder.imgSolicitud.setVisibility(ImageView.VISIBLE);
                                    Drawable background=AppCompatResources.getDrawable(getContext(),R.drawable.button_shape_calendario);
                                    background= DrawableCompat.wrap(background);
                                    DrawableCompat.setTint(background, getContext().getResources().getColor(R.color.error));
                                    holder.imgSolicitud.setImageDrawable(background);
                                }
                                break;
                            case 5: //autorizada
                                if(!solicitud.isMarcaAnulada()&&!solicitud.isMarcaOlvidada()||solicitud.getIncidenciaMarcaje()){
                                    holder.imgSolicitud.setVisibility(ImageView.VISIBLE);
                                    Drawable background=AppCompatResources.getDrawable(getContext(),R.drawable.button_shape_calendario);
                                    background= DrawableCompat.wrap(background);
                                    DrawableCompat.setTint(background, getContext().getResources().getColor(R.color.autorizada));
                                    holder.imgSolicitud.setImageDrawable(background);
                                }
                                break;
                            default:
                                // Any other state hides the marker only if no earlier request in
                                // the list has made it visible.
                                if(holder.imgSolicitud.getVisibility()!=ImageView.VISIBLE)
                                    holder.imgSolicitud.setVisibility(ImageView.INVISIBLE);
                                break;
                        }

                        // A request whose tipoDoc is Justificante shows a yellow marker whatever
                        // its state, unless it is annulled or forgotten. A later request in the
                        // list can still recolour it.
                        if(solicitud.getTipoDoc().equals("Justificante")&&!solicitud.isMarcaAnulada()&&!solicitud.isMarcaOlvidada()){
                            holder.imgSolicitud.setVisibility(ImageView.VISIBLE);
                            Drawable background=AppCompatResources.getDrawable(getContext(),R.drawable.button_shape_calendario);
                            background= DrawableCompat.wrap(background);
                            DrawableCompat.setTint(background, getContext().getResources().getColor(R.color.amarillo));
                            holder.imgSolicitud.setImageDrawable(background);
                        }
                    }
                }
            }
            // The day number is set last, after any colour and typeface changes above.
            holder.tvDia.setText(String.valueOf(date.getDate()));

            return convertView;
        }

        /**
         * Created anew in each getView call and never stored on the view; it only groups the three
         * child views of one cell.
         */
        class ViewDadaHolder {
            TextView tvDia;
            ImageView imgCirculo;
            ImageView imgSolicitud;
        }
    }

}
