/*
 * Fills a RecyclerView with cards whose layout and behavior depend on each Data item's estado,
 * which getItemViewType returns so that onCreateViewHolder and onBindViewHolder pick matching
 * holders. One card sends an AddMarcaje request through Utils.setResponse and flips between the
 * entrada and salida labels. Another fetches GetMarcajesHora through Utils.getResponse and pairs
 * the returned records into rows. Two offline cards append records to a JSON list stored under
 * "marcajesOffline" in Credenciales and rebuild rows from it. Several branches read and write
 * fields of MainActivity (wait, waitFondo, addMarcaje, lat, lon, locationActual), so mContext must
 * be a MainActivity for those view types.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the raw RecyclerView.Adapter, so each bind branch casts the generic holder to the class
 * created for the same code in onCreateViewHolder. The casts hold only while an item's estado does
 * not change between creation and binding.
 */
public class MultiViewMainTypeAdapter extends RecyclerView.Adapter {

    /**
     * Singleton that supplies the user config, token, server, empresa, empleado and the
     * localization setting read throughout this adapter.
     */
    private final Rutinas rutinas = Rutinas.getInstance();
    /**
     * Read when a click happens, not at bind time, so changing it takes effect on already bound
     * cards. The notice card, the timer's request branch, the records card's open icon and both
     * offline buttons check it. The timer's project branch opens its activity without checking it.
     */
    public boolean isClickable = true;
    /*************** Section: Declarations ***************/
    private ArrayList<Data> datalist;
    /**
     * Cast to MainActivity in the timer, offline and sendMarcaje code, so a different Context type
     * makes those paths throw ClassCastException.
     */
    private Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;

    // Constructor
    public MultiViewMainTypeAdapter(ArrayList<Data> datalist, Context context) {
        // Kept by reference, so setDato calls made after an AddMarcaje response change the
        // caller's list too.
        this.datalist = datalist;
        this.mContext = context;
    }

    /**
     * The view type i is the item's estado from getItemViewType. Only the six codes below build a
     * holder; any other value leaves holder null and returns it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        //inflate your layouts and pass it to view holders
        RecyclerView.ViewHolder holder = null;
        View view = null;

        switch (i) {
            case 100:
                // attachToRoot is false because RecyclerView attaches holder views itself; the
                // parent is still passed so the layout params from the XML root apply.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_tablon_anuncios, viewGroup, false);
                holder = new AvisosViewHolder(view);
                break;
            case 101:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_jornada_centro, viewGroup, false);
                holder = new JornadaViewHolder(view);
                break;
            case 102:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_temporizador_teletrabajo, viewGroup, false);
                holder = new TemporizadorViewHolder(view);
                break;
            case 103:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_marcajes, viewGroup, false);
                holder = new MarcajesViewHolder(view);
                break;
            case 126:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_temporizador_offline, viewGroup, false);
                holder = new TemporizadorOfflineViewHolder(view);
                break;
            case 127:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_marcajes_offline, viewGroup, false);
                holder = new MarcajesOfflineViewHolder(view);
                break;

        }

        // Null for any view type not matched above.
        return holder;
    }

    /**
     * Binds by the item's estado, which is the same value that chose the holder class. Each bind
     * re-attaches click listeners. For the timer cards it restarts the clock, and for the records
     * card it fires a new network request.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //bind your viewholders

        Data data = datalist.get(i);
        // Captured once per bind. The date label (tvJornada) in both timer cards and the fecha
        // parameter of GetMarcajesHora use this instance, so they show the day the card was bound.
        // The ticking clock reads its own Calendar on every tick.
        Calendar c = Calendar.getInstance();
        // A null item returns without touching the holder, so its views keep whatever an earlier
        // bind set.
        if (data == null || i < 0 || i >= datalist.size()) {
            // Handle the case where 'data' is null or 'i' is out of bounds
            return;
        }
        // The switch must cover the same codes as onCreateViewHolder, because each case casts to
        // the holder class built for that code.
        int estado = data.getEstado();
        switch (estado) {
            case 100:
                // The icon takes the error color when either dato is non-empty or the user's
                // avisos count is above zero. Only the count case also writes the number into
                // txtNumeroAvisos.
                if (!data.getDato().isEmpty()) {
                    AvisosViewHolder view = (AvisosViewHolder) viewHolder;
                    view.imgAviso.setColorFilter(view.imgAviso.getContext().getResources().getColor(R.color.error));
                }
                if (rutinas.getConfig().getUser().getAvisos() > 0) {
                    AvisosViewHolder view = (AvisosViewHolder) viewHolder;
                    view.txtNumeroAvisos.setText(String.valueOf(rutinas.getConfig().getUser().getAvisos()));
                    view.imgAviso.setColorFilter(view.imgAviso.getContext().getResources().getColor(R.color.error));
                }

                ((AvisosViewHolder) viewHolder).cardView.setOnClickListener(view -> {
                    // Checked at click time, so a tap while isClickable is false does nothing and
                    // leaves the listener in place.
                    if (isClickable) {

                        Intent intent = new Intent(mContext, TablonAnunciosActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 101:
                // The jornada card shows the title and dato after their localized labels, joined
                // by a single space.
                JornadaViewHolder jornadaViewHolder = (JornadaViewHolder) viewHolder;
                jornadaViewHolder.tvJornada.setText(mContext.getString(R.string.jornada) + " " + data.getTitulo());
                jornadaViewHolder.tvTeorico.setText(mContext.getString(R.string.teorico) + " " + data.getDato());
                // getID is parsed as a signed decimal ARGB color. For example, "-65536" is
                // 0xFFFF0000, opaque red. A non-numeric ID throws NumberFormatException, and an
                // empty ID leaves the background unchanged.
                if (data.getID().length() != 0) {
                    jornadaViewHolder.imgJornada.setBackgroundColor(Integer.parseInt(data.getID()));
                }

                // Both the empty string and the literal text "null" hide the centro line.
                if (data.getDato1().equals("") || "null".equals(data.getDato1())) {
                    jornadaViewHolder.tvCentro.setVisibility(View.GONE);

                } else {
                    jornadaViewHolder.tvCentro.setText(data.getDato1());
                    // With a centro line present, the color image is capped at 108 pixels high.
                    jornadaViewHolder.imgJornada.setMaxHeight(108);

                }
                break;
            case 102:

                // The label and button color follow data.getDato(): the uppercased entrada string
                // gives the entrada label with the green button, and any other value gives salida
                // with the red one. The response handler below writes the new label back into
                // dato, so a rebind shows the same state.
                if(data.getDato().equals( mContext.getString(R.string.entrada).toUpperCase())){
                    ((TemporizadorViewHolder) viewHolder).tvES.setText(mContext.getString(R.string.entrada).toUpperCase());
                    ((TemporizadorViewHolder) viewHolder).btnGuardar.setBackground(mContext.getDrawable(R.drawable.button_shape_verde));
                }else{
                    ((TemporizadorViewHolder) viewHolder).tvES.setText(mContext.getString(R.string.salida).toUpperCase());
                    ((TemporizadorViewHolder) viewHolder).btnGuardar.setBackground(mContext.getDrawable(R.drawable.button_shape_roja));
                }
                ((TemporizadorViewHolder) viewHolder).btnGuardar.setOnClickListener(view -> {


                    // When the card shows entrada and the user has MarcasProyecto above zero, the
                    // click opens ProyectosEntradaActivity instead of sending anything here. It
                    // passes "E", an empty incidencia and the MainActivity lat and lon joined by a
                    // comma.
                    if (data.getDato().equals(mContext.getString(R.string.entrada).toUpperCase())
                            && rutinas.getConfig().getUser().getMarcasProyecto() > 0) {
                        Intent intent = new Intent(mContext, ProyectosEntradaActivity.class);
                        intent.putExtra("es", "E");
                        intent.putExtra("incidencia", "");
                        intent.putExtra("latlon", ((MainActivity) mContext).lat
                                + "," + ((MainActivity) mContext).lon);
                        mContext.startActivity(intent);

                    }  else if (isClickable) {
                        ((MainActivity) mContext).wait.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).waitFondo.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        // serializeNulls writes null fields as JSON null, and
                        // excludeFieldsWithoutExposeAnnotation limits the body to SendMarcaje
                        // fields marked with @Expose. The Gson string is then reparsed into a
                        // JSONObject for Utils.setResponse.
                        Gson gson = new GsonBuilder()
                                .serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
                        JSONObject obj = null;
                        try {
                            // The direction comes from the label currently shown, not from
                            // data.getDato(): salida sends "S" and anything else sends "E".
                            // sendMarcaje also sets MainActivity.addMarcaje and stores
                            // ultimaMarca, so it must run before the check on the next line.
                            obj = ((TemporizadorViewHolder) viewHolder).tvES.getText().toString().equals(mContext.getString(R.string.salida).toUpperCase()) ?
                                    new JSONObject(gson.toJson(sendMarcaje("S"))) :
                                    new JSONObject(gson.toJson(sendMarcaje("E")));
                            // addMarcaje was just computed inside sendMarcaje. When it is false,
                            // no request goes out, although ultimaMarca has already been updated.
                            if (((MainActivity) mContext).addMarcaje) {
                                // Posts the record to the AddMarcaje service. This listener acts
                                // in the JSONObject onResponse and the String onError, and each of
                                // those clears the overlay and the FLAG_NOT_TOUCHABLE window flag
                                // set above.
                                Utils.setResponse(mContext, "AddMarcaje", obj, new VolleyResponseListener() {
                                    @Override
                                    public void onResponse(JSONObject obj, Context context) {
                                        try {
                                            // The integer Valor picks the outcome. A value of 3
                                            // only shows the server's Mensaje. A value of 2 shows
                                            // Mensaje and then refreshes the list without
                                            // flipping. Any other value flips the label and
                                            // refreshes.
                                            if (obj.getInt("Valor") != 3) {
                                                // datalist.size() marks "not found". For example, in
                                                // a 4-item list with no 102 item, userPosition stays
                                                // 4, the size check below fails and no item is
                                                // updated.
                                                int userPosition = datalist.size();
                                                for (int i = 0; i < datalist.size(); i++) {
                                                    // The first item with estado 102 is taken as the
                                                    // timer item whose dato mirrors the label.
                                                    if (datalist.get(i).getEstado() == 102) {
                                                        userPosition = i;
                                                        break;
                                                    }
                                                }
                                                if (obj.getInt("Valor") != 2) {
                                                    if (((TemporizadorViewHolder)viewHolder).tvES.getText().toString().
                                                            equals(context.getString(R.string.entrada).toUpperCase())) {
                                                        ((TemporizadorViewHolder)viewHolder).tvES.setText(mContext.getString(R.string.salida).toUpperCase());
                                                        ((TemporizadorViewHolder)viewHolder).btnGuardar.setBackground(mContext.getDrawable(R.drawable.button_shape_roja));
                                                        if (datalist != null && !datalist.isEmpty() && userPosition < datalist.size()) {
                                                            datalist.get(userPosition).setDato(context.getString(R.string.salida).toUpperCase());
                                                        }
                                                    } else {
                                                        ((TemporizadorViewHolder)viewHolder).tvES.setText(mContext.getString(R.string.entrada).toUpperCase());
                                                        ((TemporizadorViewHolder)viewHolder).btnGuardar.setBackground(mContext.getDrawable(R.drawable.button_shape_verde));

                                                        if (datalist != null && !datalist.isEmpty() && userPosition < datalist.size()) {
                                                            datalist.get(userPosition).setDato(context.getString(R.string.entrada).toUpperCase());
                                                        }
                                                    }
                                                } else if (!((MainActivity) context).isFinishing()) {
                                                    // Mensaje is read from the same response; a missing
                                                    // key throws JSONException and falls to the catch,
                                                    // which only clears the overlay.
                                                    Utils.messageBoxNeutral(mContext, mContext.getString(R.string.app_name),
                                                            obj.getString("Mensaje"), true);

                                                }


                                                ((MainActivity) mContext).refreshList(datalist);
                                            } else {
                                                // Valor 3 skips the list refresh entirely, so the
                                                // label and dato stay as they were.
                                                if (!((MainActivity) context).isFinishing()) {
                                                    Utils.messageBoxNeutral(mContext, mContext.getString(R.string.app_name),
                                                            obj.getString("Mensaje"), true);
                                                }
                                            }


                                            ((MainActivity) mContext).wait.setVisibility(View.GONE);
                                            ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                                            ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        } catch (JSONException e) {
                                            ((MainActivity) mContext).wait.setVisibility(View.GONE);
                                            ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                                            ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }

                                    // A transport failure clears the overlay and the window flag
                                    // first, then shows Utils.messageBox only while the activity
                                    // is not finishing.
                                    @Override
                                    public void onError(String result, Context context) {
                                        ((MainActivity) mContext).wait.setVisibility(View.GONE);
                                        ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                                        ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        if (!((MainActivity) context).isFinishing()) {
                                            Utils.messageBox(context);
                                        }
                                    }

                                    // The listener interface has four callbacks. This request uses
                                    // only the two above, and these two are left empty.
                                    @Override
                                    public void onResponse(String response, Context context) {

                                    }

                                    @Override
                                    public void onError(JSONObject obj, Context context) {

                                    }
                                });
                            } else {
                                // Nothing is sent, so nothing will answer: the button is free again.
                                ((MainActivity) mContext).wait.setVisibility(View.GONE);
                                ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                                ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        } catch (JSONException e) {
                            ((MainActivity) mContext).wait.setVisibility(View.GONE);
                            ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                            ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    }


                });

                ((TemporizadorViewHolder) viewHolder).tvJornada.setText(Utils.fechaTextual(mContext, Utils.fecha(c)));

                // 1000 * 1000 * 1000 ms is 1,000,000,000 ms, about 11.6 days, which fits in an
                // int. It ticks each second to redraw the clock as H:MM:SS with an unpadded hour,
                // such as 9:05:07. Each bind cancels this holder's previous timer and starts a new one.
                if (((TemporizadorViewHolder) viewHolder).timer != null) {
                    ((TemporizadorViewHolder) viewHolder).timer.cancel();
                }
                ((TemporizadorViewHolder) viewHolder).timer = new CountDownTimer(1000 * 1000 * 1000, 1000) {

                    // millisUntilFinished is ignored; each tick reads the wall clock anew, so a
                    // late tick still shows the current time. Minutes and seconds below 10 get a
                    // leading zero, so minute 5 becomes "05".
                    public void onTick(long millisUntilFinished) {
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        String minutos = c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE)
                                : String.valueOf(c.get(Calendar.MINUTE));
                        String segundos = c.get(Calendar.SECOND) < 10 ? "0" + c.get(Calendar.SECOND)
                                : String.valueOf(c.get(Calendar.SECOND));
                        ((TemporizadorViewHolder) viewHolder).tvTiempo.setText(hour + ":" + minutos + ":" + segundos);
                    }

                    // Nothing happens at the end of the run; the label simply stops changing until
                    // the card is bound again.
                    public void onFinish() {
                    }
                }.start();

                // INVISIBLE hides the teletrabajo icon but keeps its space in the layout, so the
                // card's layout does not shift when the flag changes.
                if (rutinas.getConfig().getUser().getHaySolicitudTeletrabajo()) {
                    ((TemporizadorViewHolder) viewHolder).imgTeletrabajo.setVisibility(View.VISIBLE);
                } else {
                    ((TemporizadorViewHolder) viewHolder).imgTeletrabajo.setVisibility(View.INVISIBLE);
                }
                break;
            case 103:
                // The token and the company name are passed through rutinas.encode. The date is
                // today's, from Utils.fecha(c).
                Utils.getResponse(mContext, "GetMarcajesHora",
                        "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                                + "&server=" + rutinas.getServer()
                                + "&bdd=" + rutinas.encode(rutinas.getEmpresa()) + "&empleado=" + rutinas.getEmpleado()
                                + "&fecha=" + Utils.fecha(c) + "&orden=0&idioma=" + mContext.getString(R.string.idioma),
                        new VolleyResponseListener() {
                            // On a failed request the card keeps whatever rows and visibility it
                            // had before, and a message box appears only while the activity is not
                            // finishing.
                            @Override
                            public void onError(String result, Context context) {
                                if (!((MainActivity) context).isFinishing()) {
                                    Utils.messageBox(context);

                                }
                            }

                            // The reply must be a JSON object holding GetMarcajesHoraResult with a
                            // Datos array. A null Datos leaves the card unchanged, an empty array
                            // hides it, and a non-empty array rebuilds the rows. Any JSONException
                            // is swallowed and leaves the card as it was.
                            @Override
                            public void onResponse(String response, Context context) {
                                try {
                                    JSONObject responseObject = new JSONObject(response);
                                    JSONObject jsonObject = responseObject.getJSONObject("GetMarcajesHoraResult");
                                    if (!jsonObject.isNull("Datos")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("Datos");
                                        // The holder's dataList is cleared and starts with a
                                        // header row made of the entrada and salida strings, with
                                        // the last flag set to true.
                                        if (jsonArray.length() > 0) {
                                            ((MarcajesViewHolder) viewHolder).dataList.clear();
                                            ((MarcajesViewHolder) viewHolder).cvMarcajes.setVisibility(View.VISIBLE);
                                            ((MarcajesViewHolder) viewHolder).dataList.add(new Data(mContext.getString(R.string.entrada), mContext.getString(R.string.salida), "", "", true));
                                            // Pending state carried between iterations: hora,
                                            // descripcion and the Posterior flag hold one record
                                            // that waits for the next one to complete a row.
                                            String hora ="";
                                            String descripcion = "";
                                            // enPareja and isEmpezadaPareja are set from the
                                            // Codigo of the current record and the next one, then
                                            // cleared once the branch below has used them.
                                            boolean isPendenteValidacionPosterior= false;
                                            boolean enPareja = false;
                                            boolean isEmpezadaPareja = false;

                                            // Worked example, Codigo 2,1,2,1 with Hora
                                            // 18:00,15:00,14:00,08:00. Index 0 holds 18:00 as
                                            // pending; index 1 adds a row with 15:00 first and
                                            // 18:00 second. Index 2 holds 14:00, and index 3, the
                                            // last one, adds 08:00 with 14:00.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject responseJSONObject = jsonArray.getJSONObject(i);
                                                // Records without the PendienteValidacionSolicitud
                                                // key count as false.
                                                boolean isPendenteValidacion = false;

                                                // Comprobar si el campo "PendienteValidacionSolicitud" existe en el JSON
                                                if (responseJSONObject.has("PendienteValidacionSolicitud")) {

                                                    isPendenteValidacion = responseJSONObject.getBoolean("PendienteValidacionSolicitud");
                                                }


                                                // Codigo values are compared as the strings "1" and
                                                // "2"; any other code sets neither flag.
                                                if (i + 1 < jsonArray.length()) {
                                                    JSONObject responseJSONObjectPosterior = jsonArray.getJSONObject(i + 1);
                                                    // A "2" followed by a "1" marks the current record
                                                    // to be held as pending for the next iteration.
                                                    if (responseJSONObjectPosterior.getString("Codigo").equals("1") && responseJSONObject.getString("Codigo").equals("2")) {
                                                        enPareja = true;
                                                    } else if (responseJSONObjectPosterior.getString("Codigo").equals("2") && responseJSONObject.getString("Codigo").equals("2")) {
                                                        // Two "2" records in a row make the first a row of
                                                        // its own with only the second column filled. For
                                                        // example, with Codigo 2,2,1, the first 2 is added
                                                        // alone, and the second 2 is then held for the 1
                                                        // that follows.
                                                        isEmpezadaPareja = true;
                                                    }
                                                } else {
                                                    // The last record closes a pending pair when one
                                                    // exists; otherwise it gets a row of its own. A "2"
                                                    // fills only the second column, a "1" fills only the
                                                    // first, and any other code adds nothing.
                                                    if (!hora.isEmpty()) {
                                                        ((MarcajesViewHolder) viewHolder).dataList.add(new Data(responseJSONObject.getString("Hora"), hora, responseJSONObject.getString("Descripcion"), descripcion, isPendenteValidacion, isPendenteValidacion, isPendenteValidacionPosterior));
                                                        descripcion="";
                                                        hora="";
                                                        isPendenteValidacionPosterior=false;

                                                    } else if (responseJSONObject.getString("Codigo").equals("2")) {
                                                        ((MarcajesViewHolder) viewHolder).dataList.add(new Data("", responseJSONObject.getString("Hora"), "", responseJSONObject.getString("Descripcion"), isPendenteValidacion, false, isPendenteValidacion));
                                                    } else if (responseJSONObject.getString("Codigo").equals("1")) {
                                                        ((MarcajesViewHolder) viewHolder).dataList.add(new Data(responseJSONObject.getString("Hora"), "", responseJSONObject.getString("Descripcion"), "", isPendenteValidacion, isPendenteValidacion, false));
                                                    }
                                                    // El último registro ya está añadido; no se vuelve a añadir abajo
                                                    enPareja = true;

                                                }

                                                // When set, this record is only stored as pending
                                                // and produces no row yet. Resetting enPareja here
                                                // keeps the flag from leaking into the next
                                                // iteration.
                                                if (enPareja) {

                                                    // The pending time and description become the second
                                                    // column of the row that the next record adds.
                                                    hora = responseJSONObject.getString("Hora");

                                                    descripcion = responseJSONObject.getString("Descripcion");
                                                    // The pending record's validation flag travels with
                                                    // it and becomes the last constructor argument of
                                                    // the row it ends up in.
                                                    isPendenteValidacionPosterior = isPendenteValidacion;
                                                    enPareja = false;
                                                } else if (isEmpezadaPareja) {
                                                    ((MarcajesViewHolder) viewHolder).dataList.add(new Data("", responseJSONObject.getString("Hora"), "", responseJSONObject.getString("Descripcion"), isPendenteValidacion, false, isPendenteValidacion));

                                                    // After a lone second-column row, all pending state
                                                    // and both flags are reset, so the next record
                                                    // starts fresh.
                                                    hora = "";
                                                    descripcion = "";
                                                    isPendenteValidacionPosterior = false;
                                                    enPareja = false;
                                                    isEmpezadaPareja = false;
                                                } else {
                                                    ((MarcajesViewHolder) viewHolder).dataList.add(new Data(responseJSONObject.getString("Hora"), hora, responseJSONObject.getString("Descripcion"), descripcion, isPendenteValidacion, isPendenteValidacion, isPendenteValidacionPosterior));
                                                    // The default branch puts this record in the first
                                                    // column and any pending one in the second, then
                                                    // clears the pending values. With no pending record,
                                                    // the second column is empty.
                                                    hora = "";
                                                    descripcion = "";
                                                    isPendenteValidacionPosterior = false;

                                                }
                                            }

                                            ((MarcajesViewHolder) viewHolder).adapter = new DataListMarcajesPrincipalAdapter(((MarcajesViewHolder) viewHolder).dataList, mContext);
                                            // A new adapter and layout manager are installed on
                                            // the inner RecyclerView after every successful reply,
                                            // replacing the previous ones.
                                            LinearLayoutManager llm = new LinearLayoutManager(mContext);
                                            ((MarcajesViewHolder) viewHolder).recyclerView.setLayoutManager(llm);
                                            ((MarcajesViewHolder) viewHolder).recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            ((MarcajesViewHolder) viewHolder).recyclerView.setAdapter(((MarcajesViewHolder) viewHolder).adapter);
                                            // Returning here skips the line that hides the card,
                                            // which runs only for an empty Datos array.
                                            return;

                                        }
                                        ((MarcajesViewHolder) viewHolder).cvMarcajes.setVisibility(View.GONE);

                                    }
                                } catch (JSONException e) {
                                }
                            }

                            @Override
                            public void onResponse(JSONObject response, Context context) {
                            }

                            @Override
                            public void onError(JSONObject obj, Context context) {

                            }
                        });

                ((MarcajesViewHolder) viewHolder).entrar.setOnClickListener(view -> {
                    // Opens EmpleadoActivity with select set to 1 and FLAG_ACTIVITY_NO_ANIMATION,
                    // so the new screen appears without a transition.
                    if (isClickable) {
                        Intent intent = new Intent(mContext, EmpleadoActivity.class);
                        intent.putExtra("select", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    }
                });

                break;
            // The offline card's two buttons share one flow, differing only in the "E" or "S" they
            // record. They read the stored list, check the time since the last record, append one,
            // save the list and rebind every card.
            case 126:
                ((TemporizadorOfflineViewHolder) viewHolder).btnEntrada.setOnClickListener(view -> {
                    if (isClickable) {
                        Boolean esUbicacionValida = false;
                        ((MainActivity) mContext).wait.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).waitFondo.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // The expression equals addMarcaje || comprobarUbicacion(true). The
                        // location check is skipped when addMarcaje is already true. When it
                        // fails, no record is added, and the rebind and overlay clearing below
                        // still run.
                        if (((MainActivity) mContext).addMarcaje ? true : ((MainActivity) mContext).comprobarUbicacion(true)) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<SendMarcaje>>() {
                            }.getType();

                            // The stored JSON list of offline records, defaulting to the empty
                            // string. ultimaMarca is written by both sendMarcaje and
                            // marcajeOffline, and defaults to null when never set.
                            String ultimaFechaMarcaje = Credenciales.getInstance(mContext).getString("marcajesOffline", "");
                            String ultimaMarca = Credenciales.getInstance(mContext).
                                    getString("ultimaMarca",null);
                            String fechaNueva = Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance());
                            String ultimaFechaMarcajeOffline = "";
                            // The baseline time is chosen as follows. If ultimaMarca exists and
                            // the stored list is empty or "[]", the baseline is ultimaMarca and
                            // the holder's list restarts empty. Otherwise, a non-empty stored list
                            // is parsed into the holder, and the baseline is its last element's
                            // fecha.
                            if(ultimaMarca != null && (ultimaFechaMarcaje.isEmpty() || ultimaFechaMarcaje.equals("[]"))){
                                ultimaFechaMarcajeOffline =  ultimaMarca;
                                ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje = new ArrayList<>();
                            }else{
                                // When both the stored list and ultimaMarca are absent, the
                                // baseline stays "" and the holder keeps its current list, which
                                // starts empty from the field initializer.
                                if (!ultimaFechaMarcaje.isEmpty()) {
                                    ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje = gson.fromJson(ultimaFechaMarcaje, listType);
                                    if(!((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.isEmpty()){
                                        int ultimoElemento = ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.size() - 1;

                                        ultimaFechaMarcajeOffline = ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.get(ultimoElemento).getFecha();
                                    }

                                }
                            }

                            // Utils.diferenciaFechasMinutos decides from the baseline and the
                            // current time whether a new record is allowed. When it returns false,
                            // messageBoxTiempoEntreMarcas is shown instead and nothing is
                            // appended.
                            if (Utils.diferenciaFechasMinutos(ultimaFechaMarcajeOffline,
                                    fechaNueva, mContext)) {
                                ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.add(marcajeOffline("E"));
                            } else {
                                Utils.messageBoxTiempoEntreMarcas(mContext);
                            }
                            // The list is written back whether or not a record was added,
                            // replacing the stored JSON.
                            Credenciales.getInstance(mContext).putString("marcajesOffline", gson.
                                    toJson(((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje));



                        }
                        // Rebinding every item refreshes the 127 card from the updated stored
                        // list. It also restarts the timer clocks and sends GetMarcajesHora again
                        // for any 103 item in the list.
                        notifyDataSetChanged();
                        ((MainActivity) mContext).wait.setVisibility(View.GONE);
                        ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                        ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });
                ((TemporizadorOfflineViewHolder) viewHolder).btnSalida.setOnClickListener(view -> {
                    // Same steps as the entrada button above, but the appended record carries "S".
                    if (isClickable) {
                        ((MainActivity) mContext).wait.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).waitFondo.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                        // Same ternary as the entrada button: the location check runs only when
                        // addMarcaje is false.
                        if (((MainActivity) mContext).addMarcaje ? true : ((MainActivity) mContext).comprobarUbicacion(true)) {
                            Gson gson = new Gson();

                            Type listType = new TypeToken<List<SendMarcaje>>() {
                            }.getType();


                            String ultimaFechaMarcaje = Credenciales.getInstance(mContext).getString("marcajesOffline", "");
                            String ultimaMarca = Credenciales.getInstance(mContext).
                                    getString("ultimaMarca",null);
                            String fechaNueva = Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance());
                            String ultimaFechaMarcajeOffline = "";
                            // The baseline rules match the entrada button: ultimaMarca is used
                            // only when the stored list is empty or "[]", otherwise the last
                            // stored fecha is used.
                            if(ultimaMarca != null  && (ultimaFechaMarcaje.isEmpty() || ultimaFechaMarcaje.equals("[]"))){
                                ultimaFechaMarcajeOffline =  ultimaMarca;
                                ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje = new ArrayList<>();
                            }else{
                                if (!ultimaFechaMarcaje.isEmpty()) {
                                    ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje = gson.fromJson(ultimaFechaMarcaje, listType);
                                    if(!((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.isEmpty()){
                                        int ultimoElemento = ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.size() - 1;

                                        ultimaFechaMarcajeOffline = ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.get(ultimoElemento).getFecha();
                                    }

                                }
                            }

                            // On success the new "S" record goes to the end of the holder's list,
                            // so the stored order is the order of taps.
                            if (Utils.diferenciaFechasMinutos(ultimaFechaMarcajeOffline,
                                    fechaNueva ,mContext)) {
                                ((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje.add(marcajeOffline("S"));
                            } else {
                                Utils.messageBoxTiempoEntreMarcas(mContext);
                            }
                            Credenciales.getInstance(mContext).putString("marcajesOffline", gson.
                                    toJson(((TemporizadorOfflineViewHolder) viewHolder).listSendMarcaje));

                        }
                        // Triggers the 127 card to re-read "marcajesOffline" so the new record
                        // shows up in its rows.
                        notifyDataSetChanged();
                        ((MainActivity) mContext).wait.setVisibility(View.GONE);
                        ((MainActivity) mContext).waitFondo.setVisibility(View.GONE);
                        ((MainActivity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                });

                ((TemporizadorOfflineViewHolder) viewHolder).tvJornada.setText(Utils.fechaTextual(mContext, Utils.fecha(c)));

                // Same clock as the online timer. It also runs for about 11.6 days, and each
                // bind cancels this holder's previous timer before starting a new one.
                if (((TemporizadorOfflineViewHolder) viewHolder).timer != null) {
                    ((TemporizadorOfflineViewHolder) viewHolder).timer.cancel();
                }
                ((TemporizadorOfflineViewHolder) viewHolder).timer = new CountDownTimer(1000 * 1000 * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        String minutos = c.get(Calendar.MINUTE) < 10 ? "0" + c.get(Calendar.MINUTE)
                                : String.valueOf(c.get(Calendar.MINUTE));
                        String segundos = c.get(Calendar.SECOND) < 10 ? "0" + c.get(Calendar.SECOND)
                                : String.valueOf(c.get(Calendar.SECOND));
                        ((TemporizadorOfflineViewHolder) viewHolder).tvTiempo
                                .setText(hour + ":" + minutos + ":" + segundos);
                    }

                    public void onFinish() {
                    }
                }.start();
                break;
            case 127:
                // Gson returns null for the empty default string, so with no stored list the card
                // is hidden. The header row is still added and a new adapter is still set.
                Gson gson = new Gson();
                ArrayList<SendMarcaje> listSendMarcaje;
                Type type = new TypeToken<List<SendMarcaje>>() {
                }.getType();
                // The JSON is deserialized into the SendMarcaje fields by name; the list is read
                // fresh on every bind, so it reflects the latest button taps.
                listSendMarcaje = gson.fromJson(Credenciales.getInstance(mContext).getString("marcajesOffline", ""), type);
                ((MarcajesOfflineViewHolder) viewHolder).dataList.clear();
                 ((MarcajesOfflineViewHolder) viewHolder).dataList.add(new Data(mContext.getString(R.string.entrada), mContext.getString(R.string.salida), "", "", true));
                // Rows are rebuilt from stored order. For example, E 08:00, S 14:00, S 18:00, E
                // 19:00 gives one row for 08:00 that 14:00 then fills through setDato, a new row
                // holding only 18:00, and a row starting with 19:00.
                if (listSendMarcaje != null) {
                    ((MarcajesOfflineViewHolder) viewHolder).cvMarcajes.setVisibility(View.VISIBLE);
                    for (int cont = 0; cont < listSendMarcaje.size(); cont++) {
                        // dataFecha[1] is the text after the first space of the stored fecha. A
                        // fecha without a space throws ArrayIndexOutOfBoundsException.
                        String dataFecha[] = listSendMarcaje.get(cont).getFecha().split(" ");
                        // es holds the previous record's direction, and is "" for the first
                        // record.
                        String es="";
                        if(cont!=0){
                            es=listSendMarcaje.get(cont-1).getES();
                        }

                        // An "S" as the very first record has no entrada to join, so it gets its
                        // own row with only the second column filled.
                        if(cont==0 && listSendMarcaje.get(cont).getES().equals("S")){
                            ((MarcajesOfflineViewHolder) viewHolder).dataList.add(new Data("", dataFecha[1], "", listSendMarcaje.get(cont).getDescripcion(), false));
                            continue;
                        }
                        // An "S" that follows an "E" writes its time and description into the last
                        // row through setDato and setDato2, instead of adding a row. An "S" after
                        // another "S" starts a new row with only its second column filled.
                        if(listSendMarcaje.get(cont).getES().equals("S")){
                            if(es.equals(listSendMarcaje.get(cont).getES().equals("S"))){

                                ((MarcajesOfflineViewHolder) viewHolder).dataList.get(((MarcajesOfflineViewHolder) viewHolder).dataList.size() - 1).setDato(dataFecha[1]);
                                ((MarcajesOfflineViewHolder) viewHolder).dataList.get(((MarcajesOfflineViewHolder) viewHolder).dataList.size() - 1).setDato2(listSendMarcaje.get(cont).getDescripcion());
                                continue;
                            } else if(es.equals("E")){
                                ((MarcajesOfflineViewHolder) viewHolder).dataList.get(((MarcajesOfflineViewHolder) viewHolder).dataList.size() - 1).setDato(dataFecha[1]);
                                ((MarcajesOfflineViewHolder) viewHolder).dataList.get(((MarcajesOfflineViewHolder) viewHolder).dataList.size() - 1).setDato2(listSendMarcaje.get(cont).getDescripcion());
                                continue;
                            } else{
                                ((MarcajesOfflineViewHolder) viewHolder).dataList.add(new Data("", dataFecha[1], "", listSendMarcaje.get(cont).getDescripcion(), false));
                                ((MarcajesOfflineViewHolder) viewHolder).dataList.get(((MarcajesOfflineViewHolder) viewHolder).dataList.size() - 1).setDato2(listSendMarcaje.get(cont).getDescripcion());

                            }
                        }else{
                            ((MarcajesOfflineViewHolder) viewHolder).dataList.add(new Data(dataFecha[1], "", listSendMarcaje.get(cont).getDescripcion(), "", false));
                        }
                    }
                } else {
                    ((MarcajesOfflineViewHolder) viewHolder).cvMarcajes.setVisibility(View.GONE);
                }

                ((MarcajesOfflineViewHolder) viewHolder).adapter = new DataListMarcajesPrincipalOfflineAdapter(((MarcajesOfflineViewHolder) viewHolder).dataList);
                // The inner list gets a new layout manager and adapter on every bind, built from
                // the holder's freshly filled dataList.
                LinearLayoutManager llm = new LinearLayoutManager(mContext);
                ((MarcajesOfflineViewHolder) viewHolder).recyclerView.setLayoutManager(llm);
                ((MarcajesOfflineViewHolder) viewHolder).recyclerView.setItemAnimator(new DefaultItemAnimator());
                ((MarcajesOfflineViewHolder) viewHolder).recyclerView.setAdapter(((MarcajesOfflineViewHolder) viewHolder).adapter);
                break;
        }

    }

    /**
     * The estado doubles as the view type, so the same number drives holder creation and the bind
     * branch.
     */
    @Override
    public int getItemViewType(int position) {

        return datalist.get(position).getEstado();
    }

    // get the size of dataset
    @Override
    public int getItemCount() {
        // Counts null entries too; onBindViewHolder returns early for them.
        return datalist.size();
    }

    /**
     * Section: View Holders to cache the views
     */

    public static class TemporizadorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the online timer card, looked up once in the constructor and reused on every
         * rebind of this holder.
         */
        TextView tvJornada;
        TextView tvTiempo;
        /**
         * tvES carries the current direction label, and the click handler reads it to choose
         * between "E" and "S".
         */
        TextView tvES;
        View btnGuardar;
        ImageView imgTeletrabajo;
        /**
         * Kept on the holder so the next bind of the same holder can cancel the running clock
         * before starting another.
         */
        CountDownTimer timer;

        public TemporizadorViewHolder(View itemView) {
            super(itemView);
            tvJornada = (TextView) itemView.findViewById(R.id.tvJornada);
            tvTiempo = (TextView) itemView.findViewById(R.id.tvTiempo);
            tvES = (TextView) itemView.findViewById(R.id.tvES);
            btnGuardar = (View) itemView.findViewById(R.id.btnGuardar);
            imgTeletrabajo = (ImageView) itemView.findViewById(R.id.imgTeletrabajo);

        }
    }

    public static class TemporizadorOfflineViewHolder extends RecyclerView.ViewHolder {
        /**
         * Working copy of the stored offline list; each button tap replaces it with a fresh parse
         * or with a new empty list before appending.
         */
        ArrayList<SendMarcaje> listSendMarcaje = new ArrayList<>();
        TextView tvJornada;
        TextView tvTiempo;
        TextView tvEntra;
        TextView tvSalida;
        View btnEntrada;
        View btnSalida;
        /**
         * Same role as the online holder's timer: cancelled and replaced on each bind of this
         * holder.
         */
        CountDownTimer timer;

        public TemporizadorOfflineViewHolder(View itemView) {
            super(itemView);
            tvJornada = (TextView) itemView.findViewById(R.id.tvJornada);
            tvTiempo = (TextView) itemView.findViewById(R.id.tvTiempo);
            tvEntra = (TextView) itemView.findViewById(R.id.tvEntrada);
            tvSalida = (TextView) itemView.findViewById(R.id.tvSalida);
            btnEntrada = (View) itemView.findViewById(R.id.btnEntrada);
            btnSalida = (View) itemView.findViewById(R.id.btnSalida);
        }
    }

    public static class MarcajesViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced by a new adapter after every successful GetMarcajesHora reply.
         */
        DataListMarcajesPrincipalAdapter adapter;
        /**
         * Owned by the holder and cleared at the start of each rebuild, so rows from an earlier
         * reply do not pile up.
         */
        ArrayList<Data> dataList = new ArrayList<>();
        RecyclerView recyclerView;
        ImageView entrar;
        /**
         * Made visible when rows exist and hidden for an empty Datos array.
         */
        CardView cvMarcajes;

        public MarcajesViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            entrar = (ImageView) itemView.findViewById(R.id.imgAbrirMarcas);
            cvMarcajes = (CardView) itemView.findViewById(R.id.cvMarcajes);
        }
    }

    public static class MarcajesOfflineViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind of the offline records card.
         */
        DataListMarcajesPrincipalOfflineAdapter adapter;
        /**
         * Cleared and refilled from "marcajesOffline" on each bind.
         */
        ArrayList<Data> dataList = new ArrayList<>();
        RecyclerView recyclerView;
        ImageView entrar;
        CardView cvMarcajes;

        public MarcajesOfflineViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            entrar = (ImageView) itemView.findViewById(R.id.imgAbrirMarcas);
            cvMarcajes = (CardView) itemView.findViewById(R.id.cvMarcajes);
        }
    }

    public static class JornadaViewHolder extends RecyclerView.ViewHolder {
        TextView tvJornada;
        TextView tvTeorico;
        ImageView imgJornada;
        TextView tvCentro;

        public JornadaViewHolder(View itemView) {
            super(itemView);
            tvJornada = (TextView) itemView.findViewById(R.id.tvJornada);
            // The teorico text is shown in the view whose id is tvTiempo.
            tvTeorico = (TextView) itemView.findViewById(R.id.tvTiempo);
            // Its background is set from the item's ID at bind time, and its maximum height is
            // capped when a centro line is present.
            imgJornada = (ImageView) itemView.findViewById(R.id.imgColor);
            tvCentro = (TextView) itemView.findViewById(R.id.tvCentro);
        }
    }

    public static class AvisosViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imgAviso;
        TextView txtNumeroAvisos;


        public AvisosViewHolder(View itemView) {
            super(itemView);
            // The generic findViewById infers the target type here, so no casts are needed.
            cardView = itemView.findViewById(R.id.cvAvisos);
            imgAviso = itemView.findViewById(R.id.imgAviso);
            txtNumeroAvisos = itemView.findViewById(R.id.txtNumeroAvisos);
        }
    }
    /**
     * Builds the online record and updates shared state as a side effect. addMarcaje starts as
     * comprobarUbicacion(localizacionActiva). A null locationActual forces it false and sets
     * Localizacion to "0" with a network or "-1" without one. Otherwise Localizacion is "lat,lon".
     * When localization is inactive, addMarcaje ends true whatever came before.
     */
    private SendMarcaje sendMarcaje(String ES) {
        SendMarcaje sendMarcaje = new SendMarcaje();
        sendMarcaje.setToken(rutinas.getConfig().getUser().getToken());
        sendMarcaje.setServer(rutinas.getServer());
        sendMarcaje.setBDD(rutinas.getEmpresa());
        sendMarcaje.setEmpleado(rutinas.getEmpleado());
        // Fecha is the local time as formatted by fechaMinutoHoraSegundosToString, and UTC comes
        // from a separate call to getUTCDateTimeAsString.
        sendMarcaje.setFecha(Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
        sendMarcaje.setES(ES);
        sendMarcaje.setIncidencia("");
        sendMarcaje.setUTC(Utils.getUTCDateTimeAsString());
        sendMarcaje.setUsuario(rutinas.getUser());
        // R.string.idioma must be a numeric string, or parseInt throws NumberFormatException.
        sendMarcaje.setIdioma(Integer.parseInt(mContext.getString(R.string.idioma)));
        ((MainActivity) mContext).addMarcaje =((MainActivity) mContext).comprobarUbicacion(rutinas.getLocalizacionActiva());
        if (((MainActivity) mContext).locationActual == null) {
            ((MainActivity) mContext).addMarcaje=false;
            if (Utils.isNetworkAvailable(mContext)) {
                sendMarcaje.setLocalizacion("0");
            } else {
                sendMarcaje.setLocalizacion("-1");
            }
        } else {
            sendMarcaje.setLocalizacion(((MainActivity) mContext).lat
                    + "," + ((MainActivity) mContext).lon);
        }
        // This runs last, so with localization inactive a record is sent even without a location
        // fix.
        if(!rutinas.getLocalizacionActiva()){
            ((MainActivity) mContext).addMarcaje=true;
        }
        Credenciales.getInstance(mContext);

        // Records the moment of this record under ultimaMarca, which the offline buttons use as
        // their baseline once the stored offline list is empty.
        Credenciales.getInstance(mContext).putString("ultimaMarca",
                Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
        return sendMarcaje;
    }
    /**
     * Builds an offline record with the same identity fields as sendMarcaje. It differs in fixing
     * Localizacion at "0", setting the offline flag and an empty Descripcion, and omitting Idioma.
     * It leaves MainActivity.addMarcaje unchanged.
     */
    private SendMarcaje marcajeOffline(String ES) {
        SendMarcaje sendMarcaje = new SendMarcaje();
        sendMarcaje.setToken(rutinas.getConfig().getUser().getToken());
        sendMarcaje.setServer(rutinas.getServer());
        sendMarcaje.setBDD(rutinas.getEmpresa());
        sendMarcaje.setEmpleado(rutinas.getEmpleado());
        sendMarcaje.setFecha(Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
        sendMarcaje.setES(ES);
        sendMarcaje.setIncidencia("");
        sendMarcaje.setUTC(Utils.getUTCDateTimeAsString());
        sendMarcaje.setUsuario(rutinas.getUser());
        // No location is attached to offline records, whatever MainActivity holds.
        sendMarcaje.setLocalizacion("0");
        sendMarcaje.setOffline(true);
        // The empty Descripcion is what the 127 card shows in the description fields of its rows.
        sendMarcaje.setDescripcion("");
        Credenciales.getInstance(mContext);

        // Updates ultimaMarca just like sendMarcaje does, so online and offline records share one
        // baseline time.
        Credenciales.getInstance(mContext).putString("ultimaMarca",
                Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
        return sendMarcaje;
    }
}
