/*
 * Fragment that shows team members' status in a vertical list, with a horizontal row of three
 * filters for absent, present and all. serviceEquipoEstado asks the GetEquipoEstado service for
 * today's team state, parses the Equipo array into dataListEquipoEstado, then calls leer, which
 * splits it into present and absent sublists and shows the one matching the selected filter. A
 * filter tap clears every flag in datalist, sets the tapped one and swaps the main adapter. An
 * item tap uses the same flag to find the source list and opens DetalleEmpleadoActivity with that
 * EquipoEstado. Index order 0 absent, 1 present, 2 all is repeated in both listeners and in leer,
 * and leer uses recyclerView and clickListener, so onCreateView must run before a response
 * arrives.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldadex.nubhora5.model.EquipoEstado;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipoTabEstado extends Fragment {

    private RecyclerView recyclerView;
    /**
     * One adapter per instance of this fragment.
     */
    private DataListEquipoEstadoAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Full team list, cleared and refilled only by a non-empty service response; the two lists
     * below hold the same EquipoEstado objects, split by leer.
     */
    private final ArrayList<EquipoEstado> dataListEquipoEstado = new ArrayList<>();
    private final ArrayList<EquipoEstado> dataListEquipoAusente = new ArrayList<>();
    private final ArrayList<EquipoEstado> dataListEquipoPresentes = new ArrayList<>();
    private ImageView imgAbrir;

    private RecyclerView recyclerViewFiltros;
    private DataListFiltrosAdapter mAdapterFiltros;
    private RecyclerView.LayoutManager mLayoutManageFiltros;
    private RecyclerItemClickListener clickListener,clickListenerFiltro;
    private RecyclerItemLongClickListener longClickListener;
    /**
     * Filter entries; getI() marks the selected one, and its index picks which list the main
     * RecyclerView shows.
     */
    private final ArrayList<Data> datalist = new ArrayList<Data>();



    private Rutinas rutinas;

    public EquipoTabEstado() {
        rutinas = Rutinas.getInstance();
    }


    /**
     * Whether the filter row is visible; reset to true on each onCreateView, matching the row's
     * visible state.
     */
    private boolean isOpen;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_equipo_tab_estado, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerViewFiltros = (RecyclerView) view.findViewById(R.id.list2);

        imgAbrir = (ImageView) view.findViewById(R.id.imgAbrir);
        mLayoutManager = new LinearLayoutManager(container.getContext());
        mLayoutManageFiltros = new LinearLayoutManager(container.getContext(),LinearLayoutManager.HORIZONTAL,false);
        isOpen = true;

        // Each tap flips isOpen, hides or shows the filter row and loads the matching arrow icon
        // through Glide.
        imgAbrir.setOnClickListener(v ->  {
            if (isOpen) {
                isOpen = false;
                Glide.with(getContext()).asDrawable().load(R.drawable.ic_atras_270).into(imgAbrir);
                recyclerViewFiltros.setVisibility(View.GONE);
            } else {
                isOpen = true;
                Glide.with(getContext()).asDrawable().load(R.drawable.ic_atras_90).into(imgAbrir);
                recyclerViewFiltros.setVisibility(View.VISIBLE);
            }
        });

        //implementamos el recyclerview
        clickListener = (view1, position) -> {
            // position indexes the list currently shown, so the loop finds the flagged filter and
            // reads the same list; the initial fill and filter taps leave exactly one flag set, so
            // one branch runs.
            Object o = null;
            for(int i = 0; i< datalist.size(); i++){
                if(datalist.get(i).getI()){
                    switch (i) {
                        case 0:
                            o = dataListEquipoAusente.get(position);
                            break;
                        case 1:
                            o = dataListEquipoPresentes.get(position);
                            break;
                        case 2:
                            o = dataListEquipoEstado.get(position);
                            break;
                        default:
                            break;
                    }
                }
            }
            Intent intent = new Intent(getContext(),DetalleEmpleadoActivity.class);
            intent.putExtra("equipoEstado", (EquipoEstado) o);
            startActivity(intent);
        };
        // Clearing every flag first keeps a single selection; the toggle then always ends true
        // because the entry was just cleared.
        clickListenerFiltro = (view12, position) -> {
            Data o = null;
            for(int i = 0; i< datalist.size(); i++){
                datalist.get(i).setI(false);
            }
            o = datalist.get(position);
            o.setI(!o.getI());

            // Example: with Ausentes selected, tapping index 2 sets only entry 2 and shows
            // dataListEquipoEstado, the whole team.
            switch (position) {
                case 0:
                    refresh(dataListEquipoAusente);
                    break;
                case 1:
                    refresh(dataListEquipoPresentes);
                    break;
                case 2:
                    refresh(dataListEquipoEstado);
                    break;
                default:
                    break;
            }
            // Rebuilds the filter adapter so the chips redraw with the new flags.
            refreshFiltro(datalist);
        };

        //rellenamos la lista que controlara los fitlros
        if (datalist.isEmpty()) {
            datalist.add(new Data(getContext().getString(R.string.ausentes),true));
            datalist.add(new Data(getContext().getString(R.string.presentes),false));
            datalist.add(new Data(getContext().getString(R.string.todos),false));
        }

        mAdapterFiltros = new DataListFiltrosAdapter(datalist, null, clickListenerFiltro,getContext());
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
     * Called after each non-empty response; since the sublists are rebuilt from the full list,
     * they stay consistent with it.
     */
    void leer(){
        // Each item of the full list goes to exactly one of the two sublists, according to
        // isPresente(). The sublists are cleared first, then refilled here.
        dataListEquipoPresentes.clear();
        dataListEquipoAusente.clear();
        for (EquipoEstado item : dataListEquipoEstado) {
            if(item.isPresente()){
                dataListEquipoPresentes.add(item);
            }else{
                dataListEquipoAusente.add(item);
            }
        }

        // Same index mapping as the click listeners: the flagged entry decides which list backs
        // the new adapter.
        for(int i=0;i<datalist.size();i++){
            if( datalist.get(i).getI()){
                switch (i) {
                    case 0:
                        mAdapter = new DataListEquipoEstadoAdapter(dataListEquipoAusente, null, clickListener,getContext());
                        break;
                    case 1:
                        mAdapter = new DataListEquipoEstadoAdapter(dataListEquipoPresentes, null, clickListener,getContext());
                        break;
                    case 2:
                        mAdapter = new DataListEquipoEstadoAdapter(dataListEquipoEstado, null, clickListener,getContext());
                        break;
                    default:
                        break;
                }

            }
        }
        // Layout manager, animator and adapter are set again on every call, replacing whatever
        // adapter a filter tap had set.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Hides the wait overlay and restores touch input; any exception, such as a
        // ClassCastException when the host is not an EquipoActivity, is swallowed so the list
        // update still stands.
        try {
            if(getActivity()!=null) {
                ((EquipoActivity) getActivity()).wait.setVisibility(View.GONE);
                ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }catch (Exception e){}
    }

    /**
     * Replaces the main adapter with one over the given list; the filter listener calls it with
     * the sublist chosen by index.
     */
    public void refresh(ArrayList<EquipoEstado> datalist){
        mAdapter = new DataListEquipoEstadoAdapter(datalist, null, clickListener,getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the adapter over the field this.datalist, whose flags the filter listener has just
     * changed.
     */
    public void refreshFiltro(ArrayList<Data> datalist){
        mAdapterFiltros = new DataListFiltrosAdapter(this.datalist, null, clickListenerFiltro,getContext());
        recyclerViewFiltros.setAdapter(mAdapterFiltros);
        mAdapterFiltros.notifyDataSetChanged();
    }


    /**
     * Shows the wait overlay and sets FLAG_NOT_TOUCHABLE, so the window ignores touches until a
     * callback clears it. The error path, the null-team path, the empty-array path, the
     * JSONException path and leer() each clear it.
     */
    public void serviceEquipoEstado(){
        // The request date comes from the device's current Calendar, formatted by Utils.fecha.
        Calendar hoy = Calendar.getInstance();
        String fecha = Utils.fecha(hoy);
        ((EquipoActivity)getActivity()).wait.setVisibility(View.VISIBLE);
        ((EquipoActivity)getActivity()).waitFondo.setVisibility(View.VISIBLE);
        ((EquipoActivity)getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Everything from here on runs after the overlay is shown, so every outcome of the request
        // has to hide it again.
        Context context = getContext();
        // Service name passed to Utils.getResponse; the parsing below expects its result under the
        // GetEquipoEstadoResult key.
        String sService = "GetEquipoEstado";
        // Token, bdd and user go through rutinas.encode. Server and fecha are appended as they
        // are.
        String sParams = "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                "&server=" +    rutinas.getServer() +
                "&bdd=" + rutinas.encode(rutinas.getEmpresa()) +
                "&user=" +      rutinas.encode(rutinas.getUser()) +
                "&fecha=" +     fecha +
                "&tipoconsulta=1";

        // Only the String overloads of the listener do work; the JSONObject overloads are empty.
        Utils.getResponse(context,sService, sParams, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context context) {
                // The fragment may be detached when the callback fires, so getActivity() is
                // checked before touching the overlay.
                if (getActivity() != null) {
                    ((EquipoActivity)getActivity()).wait.setVisibility(View.GONE);
                    ((EquipoActivity)getActivity()).waitFondo.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            @Override
            public void onResponse(String response, Context context) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONObject throws JSONException if the key is missing, which lands in the
                    // catch below and restores the UI.
                    JSONObject getEquipoEstadoResult = json.getJSONObject("GetEquipoEstadoResult");
                    // A null Equipo skips parsing and only removes the overlay, leaving the
                    // current lists as they are.
                    if(!getEquipoEstadoResult.isNull("Equipo")){
                        JSONArray equipo = getEquipoEstadoResult.getJSONArray("Equipo");
                        // An empty array also keeps the previous dataListEquipoEstado; only a
                        // non-empty one clears and rebuilds it.
                        if (equipo.length()>0){
                            dataListEquipoEstado.clear();
                            for(int i=0;i<equipo.length();i++){

                                JSONObject empleado = equipo.getJSONObject(i);
                                // Each field is read with a throwing getter, so a missing key
                                // aborts the loop: items parsed before it stay in the cleared
                                // list, leer is not called, and the catch clears the overlay.
                                EquipoEstado equipoestado = new EquipoEstado(
                                        empleado.getString("Empleado"),
                                        empleado.getString("Nombre"),
                                        empleado.getString("Apellidos"),
                                        empleado.getString("Categoría"),
                                        empleado.getString("Telefono"),
                                        empleado.getString("Telefono2"),
                                        empleado.getString("Email"),
                                        empleado.getString("JornadaDescripción"),
                                        empleado.getBoolean("Presente"),
                                        empleado.getString("Marca"),
                                        empleado.getString("DescripciónEstado"),
                                        empleado.getString("IntervaloDescripción"),
                                        empleado.getString("Retraso"),
                                        116,
                                        empleado.getBoolean("HaySolicitudTeletrabajo"),
                                        empleado.getString("DescripcionTerminal")
                                );


                                // getJSONArray throws when Foto is absent or not an array; the
                                // empty catch absorbs that, and the employee is still added
                                // without a photo.
                                try {
                                    if(empleado.getJSONArray("Foto")!=null) {
                                        JSONArray f = empleado.getJSONArray("Foto");
                                        byte[] array = new byte[f.length()];
                                        for (int a = 0; a < f.length(); a++) {
                                            // The cast keeps the low 8 bits of each int, so 200 is
                                            // stored as -56 and 255 as -1, giving the raw bytes of
                                            // the image.
                                            array[a] = (byte) f.getInt(a);
                                        }
                                        equipoestado.setFoto(array);
                                    }
                                }catch (Exception e) {
                                }

                                dataListEquipoEstado.add(equipoestado);
                            }
                            // Re-splits the new list and rebuilds the main adapter, which also
                            // hides the overlay.
                            leer();
                        }else if (getActivity() != null) {
                            ((EquipoActivity)getActivity()).wait.setVisibility(View.GONE);
                            ((EquipoActivity)getActivity()).waitFondo.setVisibility(View.GONE);
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    } else if (getActivity() != null) {
                        ((EquipoActivity)getActivity()).wait.setVisibility(View.GONE);
                        ((EquipoActivity)getActivity()).waitFondo.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                } catch (JSONException e) {
                    if (getActivity() != null) {
                        ((EquipoActivity)getActivity()).wait.setVisibility(View.GONE);
                        ((EquipoActivity)getActivity()).waitFondo.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            }

            // Empty; with these overloads unused, no UI state changes through them.
            @Override
            public void onError(JSONObject response, Context context) {

            }

            @Override
            public void onResponse(JSONObject response, Context context) {

            }
        });
    }

}
