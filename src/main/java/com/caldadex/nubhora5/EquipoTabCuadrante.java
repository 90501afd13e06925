/*
 * Shows a team's attendance in two modes, chosen from a horizontal filter bar. The daily mode
 * lists each employee's state for the date held in cal, loaded from GetEquipoEstado. The weekly
 * mode shows a roster for a Monday-to-Sunday range, loaded from GetCuadranteSemanal. Both requests
 * show the host EquipoActivity's wait overlay and make the window ignore touches, and their string
 * callbacks lift both through ocultarEspera. The first non-empty daily response calls leer, which
 * wires the calendar's handlers and binds the list, so the calendar reacts only after
 * serviceEquipoEstado has succeeded once. tipoFiltro records the mode, so a row tap opens
 * DetalleEmpleadoActivity with the employee from the list on screen.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldadex.nubhora5.model.EquipoCuadranteDias;
import com.caldadex.nubhora5.model.EquipoEstado;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment must be hosted by EquipoActivity: several calls cast requireActivity() to that
 * class, without a guard, to reach its wait overlays and datalistCuadrante.
 */
public class EquipoTabCuadrante extends Fragment {

    private RecyclerView recyclerView, recyclerViewFiltros;
    /**
     * Weekly roster adapter; it is set only by refreshCuadrante and swapped onto the same
     * recyclerView that mAdapter uses.
     */
    private DataListEquipoSemanalAdapter mAdapter2;
    private DataListEquipoEstadoAdapter mAdapter;
    private DataListFiltrosAdapter mAdapterFiltros;
    private RecyclerView.LayoutManager mLayoutManager,mLayoutManageFiltros;
    private RecyclerItemClickListener clickListener,clickListenerFiltro,clickListenerCuadrate;
    private RecyclerItemLongClickListener longClickListener;
    /**
     * Process-wide singleton that supplies the session token, server, company and user that each
     * request sends.
     */
    private Rutinas rutinas = Rutinas.getInstance();

    /**
     * The two-digit day and a space come first, so the month's first letter always sits at index
     * 3; the daily title code relies on that.
     */
    private static final String DATE_FORMAT= "dd MMMM yyyy";
    private ImageView imgAbrir;
    /**
     * True while the filter bar is visible; it starts true in onCreateView.
     */
    private boolean isOpen;
    private CalendarViewSaldos calendar;

    /**
     * Both modes share this date. serviceEquipoEstado queries for its day, and the weekly filter
     * moves it to the week's Monday and then six days on, so it stays on that Sunday until the
     * daily filter resets it to now.
     */
    private Calendar cal;
    
    /**
     * Bounds of the last week picked through the filter bar, in the form that Utils.fecha returns.
     */
    private String desde,hasta;

    /**
     * Rows of the daily view. serviceEquipoEstado refills this list in place, so the adapter bound
     * in leer keeps pointing at it.
     */
    final private ArrayList<EquipoEstado> dataListEquipoEstado = new ArrayList<>();;

    /**
     * Rows of the weekly view, each carrying its days. leer seeds it from the activity, and each
     * non-empty roster response replaces its contents.
     */
    final private ArrayList<EquipoEstado> dataListCuadrante = new ArrayList<>();;

    /**
     * The two filter entries, Diario at index 0 and Semanal at index 1; the click code and the
     * error paths rely on these positions.
     */
    final private ArrayList<Data> datalist = new ArrayList<>();
    /**
     * 1 while the daily list is shown, 2 after the weekly filter is picked; it tells clickListener
     * which list a row position indexes.
     */
    private int     tipoFiltro=1;

    private LinearLayout llHeaderDias;

    public EquipoTabCuadrante() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_equipo_tab_cuadrante, container, false);
        // Requests set FLAG_NOT_TOUCHABLE on the shared window. Clearing it here stops a block
        // left behind by an unfinished request from freezing the new view.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        recyclerView = view.findViewById(R.id.list);
        recyclerViewFiltros = view.findViewById(R.id.list2);
        imgAbrir=view.findViewById(R.id.imgAbrir);
        calendar=view.findViewById(R.id.calendarView);
        llHeaderDias=view.findViewById(R.id.calendar_header);
        mLayoutManager = new LinearLayoutManager(container.getContext());
        mLayoutManageFiltros = new LinearLayoutManager(container.getContext(),LinearLayoutManager.HORIZONTAL,false);
        isOpen=true;
        cal = Calendar.getInstance();
        // Toggles the filter bar and swaps the arrow icon to match; GONE also removes the bar from
        // the layout.
        imgAbrir.setOnClickListener(v -> {
            if (isOpen) {
                isOpen=false;
                Glide.with(getContext()).asDrawable().load(R.drawable.ic_atras_270).into(imgAbrir);
                recyclerViewFiltros.setVisibility(View.GONE);
            } else {
                isOpen=true;
                Glide.with(getContext()).asDrawable().load(R.drawable.ic_atras_90).into(imgAbrir);
                recyclerViewFiltros.setVisibility(View.VISIBLE);
            }
        });
        // Opens the employee detail for the tapped row. The position is read against the list of
        // the current mode, so tipoFiltro has to match the adapter on screen.
        clickListener=(v,position)->{
            Intent  intent;
            EquipoEstado   q;
            if(tipoFiltro==1) q=dataListEquipoEstado.get(position); else q=dataListCuadrante.get(position);

            intent  =	new Intent(getContext(), DetalleEmpleadoActivity.class);
            // Passing EquipoEstado as an extra compiles only if it is Serializable or Parcelable.
            intent.putExtra("equipoEstado",q);
            startActivity(intent);
        };

        clickListenerFiltro=(v,position)->{
            // Clears every entry, then flips the tapped one, which is now false, so exactly the
            // tapped entry ends up selected.
            for(int i=0;i<datalist.size() ; i++) datalist.get(i).setI(false);
            Data data=datalist.get(position);
            data.setI(!data.getI());

            // Daily: resets cal to the current moment and shows the daily list already loaded,
            // without a new request.
            if (position==0)
            {
                tipoFiltro=1;
                cal=Calendar.getInstance();
                SimpleDateFormat format2 = new SimpleDateFormat(DATE_FORMAT);
                calendar.setEvents(null,cal);
                // The title is the formatted date with the character at index 3, the month's first
                // letter, upper-cased; the three substrings rejoin the whole string around it.
                calendar.openClose(true,format2.format(cal.getTime()).substring(0, 3) +  format2.format(cal.getTime()).substring(3,4).toUpperCase() + format2.format(cal.getTime()).substring(4));
                refresh(dataListEquipoEstado);
            }
            else if(position==1)
            {
                tipoFiltro=2;
                // Moves cal to the Monday of the week it lies in, as Calendar counts weeks from
                // its first-day-of-week setting. With a Monday-first week a Wednesday goes back
                // two days; with a Sunday-first week a Sunday goes forward one day.
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                cal.add(Calendar.DAY_OF_YEAR,0);
                desde=Utils.fecha(cal);
                // Six days after Monday gives the Sunday that closes the range.
                cal.add(Calendar.DAY_OF_YEAR,6);
                hasta=Utils.fecha(cal);
                calendar.openClose(false,Utils.fechaAndroid(desde,false)+" - "+Utils.fechaAndroid(hasta,false));
                // The roster request refreshes the list itself when it succeeds; tipoFiltro is
                // already 2, so row taps read dataListCuadrante.
                serviceEquipoCuadrante(desde,hasta);
            }
            // Rebinds the filter bar so both entries redraw with their new selection.
            refreshFiltro(datalist);
        };

        // datalist is a field and outlives a recreated view, so the entries are added only once
        // and an earlier selection is kept.
        if (datalist.isEmpty()) {
            datalist.add((new Data(getContext().getString(R.string.diario),true)));
            datalist.add((new Data(getContext().getString(R.string.semanal),false)));
        }

        mAdapterFiltros = new DataListFiltrosAdapter(datalist, null,clickListenerFiltro,getContext());
        recyclerViewFiltros.setLayoutManager(mLayoutManageFiltros);
        recyclerViewFiltros.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFiltros.setAdapter(mAdapterFiltros);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes set-up once daily data has arrived. It wires the calendar's two handlers, seeds the
     * weekly list from the activity, binds the daily adapter to dataListEquipoEstado and hides the
     * overlay. Its only caller is the daily response handler.
     */
    void leer(){
        calendar.setEvents(null,cal);
        // The tapped date is not passed on; the request is built from cal.
        calendar.setEventHandler((date, view, calendarView) -> serviceEquipoEstado());
        // Range picks from the calendar go straight to the roster request; showing the overlay
        // again is harmless, and failures from a detached fragment are swallowed.
        calendar.setEventHandler2((desde, hasta) -> {
            serviceEquipoCuadrante(desde,hasta);
            try{((EquipoActivity) requireActivity()).wait.setVisibility(View.VISIBLE);
                ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.VISIBLE);}catch (Exception e){}
        });
        dataListCuadrante.addAll(((EquipoActivity) requireActivity()).datalistCuadrante);
        mAdapter = new DataListEquipoEstadoAdapter(dataListEquipoEstado, null,clickListener,getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ((EquipoActivity) requireActivity()).wait.setVisibility(View.GONE);
        ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.GONE);
    }

    /**
     * Switches the list to daily mode: hides the weekday header and installs a new adapter over
     * data, setting the layout manager and animator again with each swap.
     */
    public void refresh(final ArrayList<EquipoEstado>   data){
        llHeaderDias.setVisibility(View.GONE);
        mAdapter = new DataListEquipoEstadoAdapter(data, null,clickListener,getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to weekly mode: shows the weekday header and installs the roster adapter, which is
     * given fechaInicio as the first day of the range.
     */
    public void refreshCuadrante(final ArrayList<EquipoEstado>   data,String fechaInicio){
        llHeaderDias.setVisibility(View.VISIBLE);
        mAdapter2 = new DataListEquipoSemanalAdapter(data, null,clickListener,getContext());
        mAdapter2.setFechaInicio(fechaInicio);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged();
    }

    /**
     * Rebuilds the filter adapter from the datalist field; the data argument is not read.
     */
    public void refreshFiltro(final ArrayList<Data> data) {
        mAdapterFiltros = new DataListFiltrosAdapter(datalist, null,clickListenerFiltro,getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFiltros.setAdapter(mAdapterFiltros);
        mAdapterFiltros.notifyDataSetChanged();
    }

    /**
     * Loads the roster from fechaInicio to fechaFin. The dates go into the query as given, while
     * the token, company and user pass through rutinas.encode. Success replaces dataListCuadrante
     * and shows it; failure puts the Diario highlight back in the filter bar.
     */
    public void serviceEquipoCuadrante(String fechaInicio,String fechaFin){
        try{((EquipoActivity) requireActivity()).wait.setVisibility(View.VISIBLE);
            ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.VISIBLE);
            // Blocking touches keeps rows and filters from being tapped while the list is about to
            // change; any failure here, such as a detached fragment, is ignored.
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e){}

        Utils.getResponse(getContext(), "GetCuadranteSemanal", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + rutinas.encode(rutinas.getEmpresa()) + "&user=" + rutinas.encode(rutinas.getUser()) + "&fechaInicio="+fechaInicio+"&fechaFin="+fechaFin, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context contex) {
                // The cast expects the callback context to be EquipoActivity; the message box is
                // skipped once that activity is finishing.
                if(!((EquipoActivity)contex).isFinishing()){ Utils.messageBox(contex);}
                ocultarEspera();
                // Only the filter highlight goes back to Diario; tipoFiltro and the list on screen
                // stay as they were.
                for(int i=0;i<datalist.size() ; i++) datalist.get(i).setI(false);
                datalist.get(0).setI(true);
                refreshFiltro(datalist);
            }

            @Override
            public void onResponse(String response, Context context) {
                try{
                    JSONObject   respuesta=new JSONObject(response);
                    JSONObject   datos=respuesta.getJSONObject("GetCuadranteSemanalResult");
                    // A null "Equipo" leaves the list as it was and only hides the wait overlay.
                    if(!datos.isNull("Equipo")){
                        JSONArray jArray=datos.getJSONArray("Equipo");
                        byte[]   foto;
                        // An empty array keeps the previous roster on screen.
                        if(jArray.length()>0)
                        {
                            dataListCuadrante.clear();
                            for(int i=0;i<jArray.length();++i)
                            {
                                // datos is reused, first for each employee and then for each day
                                // in the loop below, so every employee field and the photo are
                                // read before the Dias loop overwrites it.
                                datos=jArray.getJSONObject(i);
                                EquipoEstado equipoEstado=new EquipoEstado(datos.getString("Empleado"), datos.getString("Nombre"), datos.getString("Apellidos"), datos.getString("Categoría"), datos.getString("Telefono"), datos.getString("Telefono2"), datos.getString("Email"), datos.getString("JornadaDescripción"), datos.getBoolean("Presente"), datos.getString("Marca"), datos.getString("DescripciónEstado"), datos.getString("IntervaloDescripción"), datos.getString("Retraso"),(byte) 't', datos.getBoolean("HaySolicitudTeletrabajo"), datos.getString("DescripcionTerminal"));
                                try{
                                    // getJSONArray throws instead of returning null when Foto is
                                    // missing or not an array; the empty catch then leaves the
                                    // employee without a photo.
                                    if(datos.getJSONArray("Foto")!=null)
                                    {
                                        JSONArray   jArray2=datos.getJSONArray("Foto");
                                        foto=new byte[jArray2.length()];
                                        // The cast keeps only each int's low 8 bits, so values
                                        // from 128 to 255 turn negative: 200 becomes -56 and 255
                                        // becomes -1.
                                        for (int c=0; c<jArray2.length(); ++c) foto[c]=(byte) jArray2.getInt(c);
                                        equipoEstado.setFoto(foto);
                                    }
                                }catch (Exception e){

                                }
                                ArrayList<EquipoCuadranteDias> dias=new ArrayList<>();

                                JSONArray array=datos.getJSONArray("Dias");
                                for(int j = 0; j < array.length(); j++){
                                    datos=array.getJSONObject(j);
                                    // A missing key in any day throws JSONException, which skips
                                    // refreshCuadrante and jumps to the handler below.
                                    dias.add(new EquipoCuadranteDias(datos.getString("Fecha"),datos.getInt("JornadaR"),datos.getInt("JornadaG"),datos.getInt("JornadaB"), datos.getInt("TipoDia"),datos.getInt("EstadoSolicitud"),datos.getString("DescripciónJornada"),datos.getString("DescripciónSolicitud")));
                                }
                                equipoEstado.setCuadranteDias(dias);
                                dataListCuadrante.add(equipoEstado);
                            }
                            ocultarEspera();
                            // fechaInicio is the requested start of the range, not a date read
                            // from the response.
                            refreshCuadrante(dataListCuadrante,fechaInicio);
                        }
                        else {
                            ocultarEspera();
                        }
                    }
                    else {
                        ocultarEspera();
                    }
                }catch (JSONException e) {
                    ocultarEspera();
                    Utils.messageBox(context);
                    for(int i=0;i<datalist.size() ; i++) datalist.get(i).setI(false);
                    datalist.get(0).setI(true);
                    refreshFiltro(datalist);
                }
            }

            @Override
            public void onError(JSONObject message, Context contex) {

            }
            @Override
            public void onResponse(JSONObject response, Context context) {

            }
        });
    }

    /**
     * Loads each employee's state for the day in cal and, on a non-empty answer, refills
     * dataListEquipoEstado and runs leer. tipoconsulta is always sent as 2.
     */
    public void serviceEquipoEstado(){
        // The date is formatted when the request is built, so later changes to cal do not alter
        // this request.
        String nfecha=Utils.fechaDate(cal.getTime());
        try{((EquipoActivity) requireActivity()).wait.setVisibility(View.VISIBLE);
            ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.VISIBLE);
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e){}

        Utils.getResponse(getContext(), "GetEquipoEstado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + rutinas.encode(rutinas.getEmpresa()) + "&user=" + rutinas.encode(rutinas.getUser()) + "&fecha="+nfecha+"&tipoconsulta=2", new VolleyResponseListener() {
            @Override
            public void onError(String message, Context contex) {
                if(!((EquipoActivity)contex).isFinishing()){ Utils.messageBox(contex);}
                ocultarEspera();
            }

            @Override
            public void onResponse(String response, Context context) {
                try{
                    JSONObject   respuesta=new JSONObject(response);
                    JSONObject   datos=respuesta.getJSONObject("GetEquipoEstadoResult");
                    if(!datos.isNull("Equipo")){
                        JSONArray jArray=datos.getJSONArray("Equipo");
                        byte[]   foto;
                        if(jArray.length()>0)
                        {
                            // As in the roster request, only a non-empty array clears the old
                            // rows.
                            dataListEquipoEstado.clear();
                            for(int i=0;i<jArray.length();++i)
                            {
                                datos=jArray.getJSONObject(i);
                                EquipoEstado equipoEstado=new EquipoEstado(datos.getString("Empleado"), datos.getString("Nombre"), datos.getString("Apellidos"), datos.getString("Categoría"), datos.getString("Telefono"), datos.getString("Telefono2"), datos.getString("Email"), datos.getString("JornadaDescripción"), datos.getBoolean("Presente"), datos.getString("Marca"), datos.getString("DescripciónEstado"), datos.getString("IntervaloDescripción"), datos.getString("Retraso"),(byte) 't', datos.getBoolean("HaySolicitudTeletrabajo"), datos.getString("DescripcionTerminal"));
                                try{
                                    if(datos.getJSONArray("Foto")!=null)
                                    {
                                        JSONArray   jArray2=datos.getJSONArray("Foto");
                                        foto=new byte[jArray2.length()];
                                        for (int c=0; c<jArray2.length(); ++c) foto[c]=(byte) jArray2.getInt(c);
                                        equipoEstado.setFoto(foto);
                                    }
                                }catch (Exception e){

                                }
                                dataListEquipoEstado.add(equipoEstado);
                                ocultarEspera();
                            }
                            // Runs only after the list is filled, because leer binds the adapter
                            // to dataListEquipoEstado and hides the wait overlay. Skipped once the
                            // user has left the screen.
                            if (getActivity() != null)
                                leer();
                        }
                        else {
                            ocultarEspera();
                        }
                    }
                    else {
                        ocultarEspera();
                    }
                }catch (JSONException e) {
                    ocultarEspera();
                }
            }

            // These JSONObject callbacks only lift the touch block; the wait overlay stays as it
            // was.
            @Override
            public void onError(JSONObject message, Context contex) {
                try{requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);} catch (Exception e){}
            }
            @Override
            public void onResponse(JSONObject response, Context context) {
                try{requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);} catch (Exception e){}
            }
        });
    }

    /**
     * Hides the wait overlay and gives touches back to the window. Does nothing once the fragment
     * has left its activity.
     */
    private void ocultarEspera() {
        try{((EquipoActivity) requireActivity()).wait.setVisibility(View.GONE);
            ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.GONE);
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);}catch (Exception e){}
    }
}
