/*
 * Loads the team's employees and their leave requests from the GetListaSolicitudesEquipo web
 * service and spreads them over four child tabs. The load only starts when option 4300 is visible
 * and the host activity's selected tab is the requests tab, or on resume when the shared reload
 * flag is set. While the request runs, a wait indicator is shown and the window is made
 * untouchable; each response path hides the indicator or clears the flag again. A successful parse
 * fills the two public lists, which the child tab fragments read, then builds the tabs and asks
 * the current tab to redraw.
 */
package com.caldadex.nubhora5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caldadex.nubhora5.model.EquipoEstado;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipoTabSolicitudes extends Fragment {
    /**
     * Variables globales de la clase
     */
    private Rutinas rutinas = Rutinas.getInstance();
    private TabLayout tabLayout;
    private TabLayout equipoLayout;
    private ViewPager viewPager;
    private Activity mAcivity;
    private EquipoTabSolicitudesTabAdapter adapterTab;
    /**
     * Employees returned under "Equipo", with photos when present; cleared and refilled on every
     * successful response and handed to the child tab adapters next to the requests.
     */
    public final ArrayList<EquipoEstado> dataListEquipoEstado = new ArrayList<>();
    /**
     * Every request of the team, regardless of state; each child tab filters this list by Estado
     * when it redraws.
     */
    public final ArrayList<Solicitudes> datalistEquipoSolicitudes = new ArrayList<>();
    /**
     * Set each time the tabs are rebuilt so that the first selection of tab 1 triggers one extra
     * leer() call, after which it is reset.
     */
    public boolean isFirst;

    /**
     * Función que permite crear la vista y preparar los componentes requeridos
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_equipo_tab_solicitudes, container, false);

        tabLayout = v.findViewById(R.id.sliding_tabs);
        viewPager = v.findViewById(R.id.ptr);

        if (getActivity() != null) {
            /**
             * Cargamos la información de los empleados y sus solicitudes, si la opción
             * está visible y la pestaña seleccionada es la de solicitudes.
             */
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The cast requires the host activity to be EquipoActivity; its own tab layout decides
            // whether the requests tab is the one on screen.
            equipoLayout = ((EquipoActivity) getActivity()).tabLayout;

            for (Opcion f : rutinas.getListaOpciones()) {
                if (f.getOpcion() == 4300 && f.getVisible()) {
                    if (String.valueOf(equipoLayout.getTabAt(equipoLayout.getSelectedTabPosition()).getText()).equals(getString(R.string.solicitudes))) {
                        serviceEquipoSolicitud();
                    }
                }
            }
        }

        return v;
    }

    /**
     * Función que permite realizar acciones cuando se tiene el focus para el control
     * actual.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading so that later resumes do not fetch again until
        // something sets it anew.
        if (rutinas.getRecargar()) {
            rutinas.setRecargar(false);
            serviceEquipoSolicitud();
        }
    }

    /**
     * Función que permite desplegar en los tabs la información cargada dinamicamente
     * desde el servicio web.
     */
    void leer() {
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        // instantiateItem returns the child fragment the adapter already holds for that position
        // or creates it, so the cast must match the order in which the adapter lays out the four
        // tabs.
        Fragment fragment = (Fragment) adapterTab.instantiateItem(viewPager, selectedTabPosition);
        switch (selectedTabPosition) {
            case 0:
                ((EquipoTabSolicitudesTabPendiente) fragment).leer();
                break;
            case 1:
                ((EquipoTabSolicitudesTabAprobada) fragment).leer();
                break;
            case 2:
                ((EquipoTabSolicitudesTabDenegada) fragment).leer();
                break;
            case 3:
                ((EquipoTabSolicitudesTabAutorizada) fragment).leer();
                break;
        }

        /**
         * Se selecciona la pestaña indicada por el tipo recibido en la actividad.
         */
        if (((EquipoActivity) getActivity()).tipo != 0) {
            switch (((EquipoActivity) getActivity()).tipo) {
                case 41:
                    tabLayout.selectTab(tabLayout.getTabAt(0));
                    EquipoTabSolicitudesTabPendiente equipoTabSolicitudesTabPendiente = (EquipoTabSolicitudesTabPendiente) adapterTab
                        .instantiateItem(viewPager, 0);
                    equipoTabSolicitudesTabPendiente.leer();
                    break;
                case 42:
                    tabLayout.selectTab(tabLayout.getTabAt(1));
                    EquipoTabSolicitudesTabAprobada equipoTabSolicitudesTabAprobada = (EquipoTabSolicitudesTabAprobada) adapterTab
                        .instantiateItem(viewPager, 1);
                    equipoTabSolicitudesTabAprobada.leer();
                    break;
                case 43:
                    tabLayout.selectTab(tabLayout.getTabAt(2));
                    EquipoTabSolicitudesTabDenegada equipoTabSolicitudesTabDenegada = (EquipoTabSolicitudesTabDenegada) adapterTab
                        .instantiateItem(viewPager, 2);
                    equipoTabSolicitudesTabDenegada.leer();
                    break;
                case 44:
                    tabLayout.selectTab(tabLayout.getTabAt(3));
                    EquipoTabSolicitudesTabAutorizada equipoTabSolicitudesTabAutorizada = (EquipoTabSolicitudesTabAutorizada) adapterTab
                        .instantiateItem(viewPager, 3);
                    equipoTabSolicitudesTabAutorizada.leer();
                    break;
            }
        }
    }

    /**
     * Función que realiza una llamada al servicio WEB y recibe en forma de array
     * JSON, realizando la deserialización para obtener los datos de vacaciones
     * pendientes, aprobadas, autorizadas y denegadas de cada empleado.
     */
    private void serviceEquipoSolicitud() {
        ((EquipoActivity) getActivity()).wait.setVisibility(View.VISIBLE);
        ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.VISIBLE);
        // Blocks all touches until a callback clears the flag, so the user cannot act on stale
        // data while the lists are being replaced.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The token, company and user are passed through rutinas.encode. Server goes into the query
        // as it is.
        Utils.getResponse(getContext(), "GetListaSolicitudesEquipo", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken()) + "&server=" + rutinas.getServer() + "&bdd=" + rutinas
            .encode(rutinas.getEmpresa()) + "&user=" + rutinas
            .encode(rutinas.getUser()) + "&idioma=" + getString(R.string.idioma), new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                // The message box is skipped when the activity is finishing; failures while hiding
                // the indicator, for example with the fragment already detached, are swallowed.
                if (!((EquipoActivity) ctx).isFinishing()) {
                    Utils.messageBox(ctx);
                }
                try {
                    Utils.firebaseUltimaActivity("EquipoTabSolicitudes", "Mensaje onError: " + message);

                    ((EquipoActivity) requireActivity()).wait.setVisibility(View.GONE);
                    ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.GONE);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onResponse(String response, Context ctx) {
                try {
                    // Everything sits under the "GetListaSolicitudesEquipoResult" object; a
                    // missing key or a wrong type throws JSONException and ends in the catch
                    // below, which only hides the indicator.
                    JSONObject respuesta = new JSONObject(response).getJSONObject("GetListaSolicitudesEquipoResult");
                    JSONArray vacacionesJSON;
                    JSONArray fotoJSON;
                    EquipoEstado equipoEstado;
                    byte[] b;

                    // Both lists are emptied before parsing, so a response that fails halfway
                    // leaves them partly filled rather than mixed with old data.
                    dataListEquipoEstado.clear();
                    datalistEquipoSolicitudes.clear();

                    // When "Equipo" is null, no requests are read and no tabs are built; only the
                    // wait indicator is removed.
                    if (!respuesta.isNull("Equipo")) {
                        vacacionesJSON = respuesta.getJSONArray("Equipo");

                        if (vacacionesJSON.length() > 0) {
                            for (int i = 0; i < vacacionesJSON.length(); i++) {
                                JSONObject jsonobject = vacacionesJSON.getJSONObject(i);

                                equipoEstado = new EquipoEstado(
                                    jsonobject.getString("Empleado"),
                                    jsonobject.getString("Nombre"),
                                    jsonobject.getString("Apellidos"),
                                    116
                                );
                                // The photo arrives as an array of integers, each narrowed to a
                                // byte, so 200 is stored as -56. A missing or malformed "Foto"
                                // throws inside this inner try, and the employee is then added
                                // without a photo.
                                try {
                                    if (jsonobject.getJSONArray("Foto") != null) {
                                        fotoJSON = jsonobject.getJSONArray("Foto");
                                        b = new byte[fotoJSON.length()];

                                        for (int f = 0; f < fotoJSON.length(); f++) {
                                            b[f] = (byte) fotoJSON.getInt(f);
                                        }
                                        equipoEstado.setFoto(b);
                                    }
                                } catch (Exception e) {

                                }

                                dataListEquipoEstado.add(equipoEstado);
                            }
                        }

                        // "Solicitudes" is read with getJSONArray, so its absence throws and skips
                        // tab creation, even though the employee list is already filled.
                        vacacionesJSON = respuesta.getJSONArray("Solicitudes");

                        if (vacacionesJSON.length() > 0) {
                            for (int i = 0; i < vacacionesJSON.length(); i++) {
                                JSONObject jsonobject = vacacionesJSON.getJSONObject(i);

                                // Every key is required except the last two, which default to
                                // false and an empty string when absent; the two literal values
                                // before them are fixed for every request.
                                datalistEquipoSolicitudes.add(new Solicitudes(
                                    jsonobject.getInt("AsignadoD\u00edas"),
                                    jsonobject.getString("AsignadoHoras"),
                                    jsonobject.getInt("ConsumidoD\u00edas"),
                                    jsonobject.getString("ConsumidoHoras"),
                                    jsonobject.getString("Convenio"),
                                    jsonobject.getString("DescripcionDenegacion"),
                                    jsonobject.getString("DescripcionIntervalo"),
                                    jsonobject.getString("DescripcionJornada"),
                                    jsonobject.getInt("DisponibleD\u00edas"),
                                    jsonobject.getString("DisponibleHoras"),
                                    jsonobject.getInt("Duracion"),
                                    jsonobject.getInt("Duraci\u00f3nD\u00edas"),
                                    jsonobject.getInt("Duraci\u00f3nHoras"),
                                    jsonobject.getInt("Duraci\u00f3nMinutos"),
                                    jsonobject.getInt("ES"),
                                    jsonobject.getString("Empleado"),
                                    jsonobject.getInt("Estado"),
                                    jsonobject.getInt("EstadoWS"),
                                    jsonobject.getString("Fecha"),
                                    jsonobject.getString("FechaAutorizacion"),
                                    jsonobject.getString("FechaUltimaGestion"),
                                    jsonobject.getString("Fin"),
                                    jsonobject.getString("Inicio"),
                                    jsonobject.getString("Intervalo"),
                                    jsonobject.getString("Jornada"),
                                    jsonobject.getString("JornadaTe\u00f3rico"),
                                    jsonobject.getBoolean("MarcaAnulada"),
                                    jsonobject.getBoolean("MarcaOlvidada"),
                                    jsonobject.getInt("MotivoDenegacion"),
                                    jsonobject.getString("NombreResponsable"),
                                    jsonobject.getString("NombreResponsableAprobacion"),
                                    jsonobject.getInt("Numero"),
                                    jsonobject.getString("ObservacionesEmpleado"),
                                    jsonobject.getString("ObservacionesResponsable"),
                                    jsonobject.getString("Responsable"),
                                    jsonobject.getString("ResponsableAprobacion"),
                                    jsonobject.getInt("UnidadMedidaTiempo"),
                                    jsonobject.getInt("NDocumentos"),
                                    jsonobject.getInt("JornadaB"),
                                    jsonobject.getInt("JornadaG"),
                                    jsonobject.getInt("JornadaR"),
                                    jsonobject.getString("Informaci\u00f3n1"),
                                    jsonobject.getString("Informaci\u00f3n2"),
                                    jsonobject.getString("Informaci\u00f3n3"),
                                    jsonobject.getString("IntercambioDias"),
                                    jsonobject.getString("TipoIntercambio"),
                                    jsonobject.getString("EmpleadoIntercambio"),
                                    jsonobject.getString("EmpleadoIntercambioNombre"),
                                    jsonobject.getString("DesdeFecha"),
                                    jsonobject.getString("HastaFecha"),
                                    jsonobject.getString("Proyecto"),
                                    jsonobject.getString("SubProyecto"),
                                    jsonobject.getBoolean("Teletrabajo"),
                                    false,
                                    0,
                                    jsonobject.has("IncidenciaMarcaje") ? jsonobject.getBoolean("IncidenciaMarcaje") : false,
                                    jsonobject.has("IntervaloOtrasAnotaciones") ? jsonobject.getString("IntervaloOtrasAnotaciones") : ""
                                ));

                                /**
                                 * Seteo el tipo de solicitud identificada con un numero, en base a que tipo
                                 * de calendario y permiso se encuentra realizado.
                                 */
                                if (!datalistEquipoSolicitudes.get(i).getDescripcionJornada().isEmpty()) {
                                    // Index i addresses the request just appended, because the
                                    // list was cleared before the loop and each iteration adds
                                    // exactly one entry.
                                    datalistEquipoSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_CAMBIO_JORNADA);
                                } else {
                                    if (datalistEquipoSolicitudes.get(i).isMarcaOlvidada() || datalistEquipoSolicitudes.get(i).isMarcaAnulada()) {
                                        datalistEquipoSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_MARCA_MANUAL);
                                    } else {
                                        // The checks run in order of precedence: a request with an
                                        // empty DescripcionJornada, neither mark flag set,
                                        // IntercambioDias "1" and Teletrabajo true is typed as a
                                        // day swap, because that check comes before the
                                        // remote-work one.
                                        if (!datalistEquipoSolicitudes.get(i).getIntercambioDias().isEmpty() && datalistEquipoSolicitudes.get(i).getIntercambioDias().equals("1")) {
                                            datalistEquipoSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_CAMBIO_DIA);
                                        } else {
                                            if (datalistEquipoSolicitudes.get(i).getTeletrabajo()) {
                                                datalistEquipoSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_TELETRABAJO);
                                            } else {
                                                datalistEquipoSolicitudes.get(i).setTipoSolicitud(Utils.SOLICITUD_CONSULTA);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Disables the tab strip widget itself; tab selection still reaches the
                        // listener installed in crearTabs().
                        tabLayout.setEnabled(false);

                        // If the fragment was detached while the request ran but the activity
                        // still exists, the activity is closed instead of building tabs into a
                        // view that is no longer shown.
                        if (!isAdded() && getActivity() != null) {
                            getActivity().finish();
                        } else {
                            if (isAdded()) {
                                crearTabs();
                            }
                            if (getActivity() != null) {
                                ((EquipoActivity) getActivity()).wait.setVisibility(View.GONE);
                                ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }
                    } else if (getActivity() != null) {
                        ((EquipoActivity) getActivity()).wait.setVisibility(View.GONE);
                        ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
                        // Reached when "Equipo" is null: the window becomes touchable again with
                        // both lists left empty.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the previous tabs and adapter in place; only the
                    // indicator and touch block are removed.
                    if (getActivity() != null) {
                        ((EquipoActivity) getActivity()).wait.setVisibility(View.GONE);
                        ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            }

            @Override
            public void onError(JSONObject message, Context ctx) {
                try {
                    // The JSON-object callbacks do not touch the lists; they only release the
                    // touch block, and any exception there, such as a detached fragment, is
                    // ignored.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
                try {
                    // Same as the JSON error callback: nothing is parsed here, only the window is
                    // made touchable again.
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Función que crea las pestañas con la información de las solicitudes,
     * divididas en pendientes, aprobadas, denegadas y autorizadas.
     */
    private void crearTabs() {
        // A new adapter is created on every successful load, sized to the number of tabs the
        // layout declares, so the child fragments are reached through it again.
        adapterTab = new EquipoTabSolicitudesTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapterTab);
        // Old listeners are removed before adding new ones; without this, each reload would add
        // another listener and every page change would be handled several times.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        // Paired with the check under case 1 below: the first switch to the approved tab after a
        // rebuild calls leer() once more so that tab shows the fresh list.
        isFirst = true;

        // Clearing first keeps a single selection listener no matter how many times the data is
        // reloaded.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The enterprise colour is a fallback for positions outside 0 to 3; each known tab
                // overrides it with its own state colour.
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.enterprise));
                viewPager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.pendiente));
                        break;
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.aprovada));
                        if (isFirst) {
                            leer();
                            isFirst = false;
                        }
                        break;
                    case 2:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.error));
                        break;
                    case 3:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.autorizada));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Draws the tab that is current after the rebuild and applies any tab forced by the
        // activity's tipo.
        leer();
    }
}
