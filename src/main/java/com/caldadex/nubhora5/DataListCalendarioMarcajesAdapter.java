/*
 * Shows one day's clock marks in a RecyclerView. Each row holds an entry time, an exit time and an
 * incident text, and swipe panels on both sides offer delete, swap entry/exit, and edit incident.
 * Every action needs ctx to be an EmpleadoActivity: its isOpen flag blocks the actions and freezes
 * swipes, and its wait views cover the screen while a mark update is pending. Delete and swap go
 * through enviarMarcajeU, which patches the row in place once the server answers OK. Editing runs
 * serviceIncidencia, then entradaSalidaAlert, then serviceAddMarcajeIncidencia, which finally asks
 * the activity to reload the calendar for cal.
 */
package com.caldadex.nubhora5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caldadex.nubhora5.model.MarcajeInc;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static com.caldadex.nubhora5.Utils.fecha;
import static com.caldadex.nubhora5.Utils.fechaDate;
import static com.caldadex.nubhora5.Utils.getResponse;
import static com.caldadex.nubhora5.Utils.messageBox;
import static com.caldadex.nubhora5.Utils.messageBoxNeutral;
import static com.caldadex.nubhora5.Utils.setResponse;

public class DataListCalendarioMarcajesAdapter extends RecyclerView.Adapter<DataListCalendarioMarcajesAdapter.MyViewHolder> {
    /**
     * Shared singleton that supplies the token, server, company, employee, selected day, event
     * date and option list for every request built here.
     */
    private final Rutinas rutinas = Rutinas.getInstance();
    /**
     * Kept by reference, so removeItem and restoreItem change the caller's list directly.
     */
    private final ArrayList<Data> dataList;
    /**
     * Incident choices for the edit dialog, rebuilt on each serviceIncidencia reply. Entry 0 is
     * the "none" choice, and its color field also stores the picker's current index.
     */
    private final ArrayList<Data> dataListEntradaSalida = new ArrayList<>();
    private Context ctx;
    /**
     * Day whose marks are shown. sendIncidencia takes the request date from it, and the activity
     * reloads this day after an incident update.
     */
    public Calendar cal;
    /**
     * canEdit gates all three row actions. isOpenSwipe is a single adapter-wide flag set by
     * whichever row's swipe last opened or closed.
     */
    private boolean canEdit, isOpenSwipe=false;

    public DataListCalendarioMarcajesAdapter(ArrayList<Data> dataList, Calendar cal, Context ctx, boolean canEdit) {
        this.dataList = dataList;
        this.ctx = ctx;
        this.cal = cal;
        this.canEdit = canEdit;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {  // 1. Inflate the row view
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_calendario_marcajes, parent, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {   // 2. Bind data to the view holder
        // getID is shown as the entry time, getDato as the exit time and getDato1 as the incident.
        // The actions pick a side by checking ID first, then Dato.
        final Data data = dataList.get(position);
        holder.tvEntrada.setText(data.getID());
        holder.tvSalida.setText(data.getDato());
        holder.tvIncidencia.setText(data.getDato1());

        // Recycled holders may carry the grey from a hidden row, so the default color captured in
        // the holder is restored for visible rows.
        if (data.getIsOculto()) {
            holder.tvIncidencia.setTextColor(ctx.getResources().getColor(R.color.grisMedio));
        } else {
            holder.tvIncidencia.setTextColor(holder.incidenciaColors);
        }

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // Left and right panels are registered on every bind, so a recycled holder keeps both drag
        // edges.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.llLeft);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.llRight);


        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                isOpenSwipe = true;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                isOpenSwipe = false;
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // While the activity's isOpen is set, any drag is undone: a closed row snaps shut
                // again and an open one stays open. Swipes are effectively frozen in that state.
                if (((EmpleadoActivity) ctx).isOpen && !isOpenSwipe){
                    layout.close();
                } else if (((EmpleadoActivity) ctx).isOpen && isOpenSwipe){
                    layout.open();
                }
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // Delete sends right away with no confirmation dialog, with A set to true so sendMarcajeU
        // marks the request as annulled.
        holder.imgBorrar.setOnClickListener(v -> {
            if (!((EmpleadoActivity) ctx).isOpen){
                if (canEdit){
                    data.setA(true);
                    enviarMarcajeU(data, ctx.getString(R.string.alert_borrar_marca_titulo));
                } else Utils.messageBox(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.no_modificar));
            }
        });

        // Swap clears A and asks for confirmation first. The cambio_paso title passed here is what
        // makes enviarMarcajeU move the time to the other column on success.
        holder.imgCambioPaso.setOnClickListener(v -> {
            if (!((EmpleadoActivity) ctx).isOpen){
                if (canEdit){
                    data.setA(false);
                    messageBoxBorrar(ctx.getString(R.string.cambio_paso), ctx.getString(R.string.alert_cambio_paso), position, data);
                } else Utils.messageBox(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.no_modificar));
            }
        });

        holder.imgEditar.setOnClickListener(v -> {
            if (!((EmpleadoActivity) ctx).isOpen) {
                if (canEdit){
                    // Uses "E" when an entry time exists, otherwise "S" when an exit time exists.
                    // A row with both times empty does nothing.
                    if (!data.getID().isEmpty()) serviceIncidencia("E", data);
                    else if (!data.getDato().isEmpty()) serviceIncidencia("S", data);
                } else Utils.messageBox(ctx, ctx.getString(R.string.app_name), ctx.getString(R.string.no_modificar));
            }
        });
    }

    @Override
    public int getItemCount() {  //3. Return total number of rows in the List
        return dataList.size();
    }

    /**
     * Hides and selects the row, and also hides the row just before it, so an entry/exit pair
     * greys out together. The posA bounds check skips the neighbour for position 0.
     */
    void removeItem(int position) {
        dataList.get(position).setIsSeleccionado(true);
        dataList.get(position).setIsOculto(true);
        notifyItemChanged(position);

        int posF = position + 1;
        dataList.size();

        int posA = position - 1;
        if (posA < dataList.size() && posA >= 0) {
            dataList.get(posA).setIsOculto(true);
            notifyItemChanged(posA);
        }
    }

    /**
     * Exact reverse of removeItem; the cancel button of messageBoxBorrar calls it to undo the
     * greying.
     */
    public void restoreItem(int position) {
        dataList.get(position).setIsSeleccionado(false);
        dataList.get(position).setIsOculto(false);
        notifyItemChanged(position);

        int posF = position + 1;
        dataList.size();

        int posA = position - 1;
        if (posA < dataList.size() && posA >= 0) {
            dataList.get(posA).setIsOculto(false);
            notifyItemChanged(posA);
        }
    }

    /**
     * Caches the row's views once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout ll;
        final TextView tvIncidencia, tvEntrada, tvSalida;
        final ColorStateList incidenciaColors;
        final SwipeLayout swipeLayout;
        final LinearLayout llLeft, llRight;
        final ImageView imgBorrar, imgCambioPaso, imgEditar;
        final ConstraintLayout cl1, cl2;

        MyViewHolder(View view) {
            super(view);
            ll = view.findViewById(R.id.llMarcajes);
            cl1 = (ConstraintLayout) view.findViewById(R.id.view_background);
            cl2 = (ConstraintLayout) view.findViewById(R.id.view_background2);
            tvIncidencia = view.findViewById(R.id.tvIncidencia);
            // Captured before any bind changes the color, so it holds the layout's own incident
            // color for later restores.
            incidenciaColors = tvIncidencia.getTextColors();
            tvEntrada = view.findViewById(R.id.tvEntrada);
            tvSalida = view.findViewById(R.id.tvSalida);
            swipeLayout = view.findViewById(R.id.swipe);
            llLeft = view.findViewById(R.id.llLeft);
            llRight = view.findViewById(R.id.llRight);
            imgBorrar = view.findViewById(R.id.imageViewBorrar);
            imgCambioPaso = view.findViewById(R.id.imageViewCambioPaso);
            imgEditar = view.findViewById(R.id.imageViewEditar);
        }
    }

    /**
     * Confirmation dialog for the swap action. The title doubles as a switch: matching cambio_paso
     * relabels the confirm button here and selects the swap logic in enviarMarcajeU. deletedIndex
     * is only used by cancel, to restore the row.
     */
    public void messageBoxBorrar(String titulo, String descripion, int deletedIndex, Data solicitud) {
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_custom_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setView(dialogView);

        TextView cancelar = (TextView) dialogView.findViewById(R.id.tvCancelar);
        TextView confirmar = (TextView) dialogView.findViewById(R.id.tvConfirmar);

        TextView tvTitulo = (TextView) dialogView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = (TextView) dialogView.findViewById(R.id.tvDescripcion);
        tvTitulo.setText(titulo);
        tvDescripcion.setText(descripion);
        cancelar.setText(ctx.getString(R.string.cancel));
        confirmar.setText(ctx.getString(R.string.aceptar));

        if (titulo.equals(ctx.getString(R.string.cambio_paso))){
            confirmar.setText(ctx.getString(R.string.cambiar));
        }


        // Not cancelable, so only the two buttons can close the dialog and run their restore or
        // send step.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background inset by 100 px on every side leaves a margin around the custom
        // layout.
        InsetDrawable inset = new InsetDrawable(back, 100);
        alertDialog.getWindow().setBackgroundDrawable(inset);
        alertDialog.show();
        cancelar.setOnClickListener(view -> {
            restoreItem(deletedIndex);
            alertDialog.dismiss();
        });

        confirmar.setOnClickListener(view -> {
            enviarMarcajeU(solicitud, titulo);
            alertDialog.dismiss();
        });
    }

    /**
     * Shows the activity's wait views and makes the window ignore touches until a reply comes. The
     * success, JSON-error, network-error and serialization-error paths below each undo all three.
     */
    public void enviarMarcajeU(Data solicitud, String titulo) {

        ((EmpleadoActivity) ctx).wait.setVisibility(View.VISIBLE);
        ((EmpleadoActivity) ctx).waitFondo.setVisibility(View.VISIBLE);
        ((EmpleadoActivity) ctx).getWindow().setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);

        // Only @Expose fields are serialized, with nulls written out. The JSON string is then
        // rebuilt as a JSONObject for setResponse.
        final Gson gsonInLoop = new GsonBuilder().serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .create();


        try {
            JSONObject msgObject = new JSONObject(gsonInLoop.toJson(sendMarcajeU(solicitud)));
            setResponse(ctx, "UpdateMarcaje", msgObject, new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context ctx) {
                    try {
                        // On OK with the swap title, the time moves to the other column. For
                        // example, ID "08:00" with Dato "" becomes ID "" with Dato "08:00". Any OK
                        // reply redraws every row.
                        if (response.getBoolean("OK")) {
                            if (titulo.equals(ctx.getString(R.string.cambio_paso))){
                                if (!solicitud.getID().isEmpty()){
                                    solicitud.setDato(solicitud.getID());
                                    solicitud.setID("");
                                } else {
                                    solicitud.setID(solicitud.getDato());
                                    solicitud.setDato("");
                                }
                            }
                            notifyDataSetChanged();
                        }
                        // The server's Mensaje is shown whether or not OK was true, unless the
                        // activity is finishing.
                        if (!((EmpleadoActivity) ctx).isFinishing()) messageBoxNeutral(ctx, ctx.getString(R.string.app_name),
                                response.getString("Mensaje"), true);

                        ((EmpleadoActivity) ctx).wait.setVisibility(View.GONE);
                        ((EmpleadoActivity) ctx).waitFondo.setVisibility(View.GONE);
                        ((EmpleadoActivity) ctx).getWindow().clearFlags(FLAG_NOT_TOUCHABLE);

                    } catch (JSONException e) {
                        ((EmpleadoActivity) ctx).wait.setVisibility(View.GONE);
                        ((EmpleadoActivity) ctx).waitFondo.setVisibility(View.GONE);
                        ((EmpleadoActivity) ctx).getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                    }
                }

                @Override
                public void onResponse(String response, Context ctx) {

                }

                @Override
                public void onError(String message, Context ctx) {
                    // Network failure shows the generic message box, then clears the wait state
                    // like the success path.
                    if (!((EmpleadoActivity) ctx).isFinishing()) messageBox(ctx);

                    ((EmpleadoActivity) ctx).wait.setVisibility(View.GONE);
                    ((EmpleadoActivity) ctx).waitFondo.setVisibility(View.GONE);
                    ((EmpleadoActivity) ctx).getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
                }

                @Override
                public void onError(JSONObject message, Context ctx) {

                }
            });
        } catch (JSONException e) {
            ((EmpleadoActivity) ctx).wait.setVisibility(View.GONE);
            ((EmpleadoActivity) ctx).waitFondo.setVisibility(View.GONE);
            ((EmpleadoActivity) ctx).getWindow().clearFlags(FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Builds the mark update for enviarMarcajeU.
     */
    private SendMarcajeU sendMarcajeU(Data solicitud) {
        SendMarcajeU send = new SendMarcajeU();
        new ArrayList<>();

        send.setToken(rutinas.getConfig().getUser().getToken());
        send.setServer(rutinas.getServer());
        send.setBDD(rutinas.getEmpresa());
        send.setEmpleado(rutinas.getEmpleado());

        // If no event date is set, the calendar's selected day is stored into rutinas as a side
        // effect, so later calls reuse it.
        if (rutinas.getEvento() == null) rutinas.setEvento(rutinas.getDiaSeleccionadoCalendarioEmpleado());

        // The date is fechaDate of the event plus a space and the row's time, with "E" when ID is
        // set and otherwise "S" when Dato is set. When both are empty, neither date nor ES is set.
        if (!solicitud.getID().isEmpty()){
            send.setFecha(fechaDate(rutinas.getEvento()) + " " + solicitud.getID());
            send.setES("E");
        } else if (!solicitud.getDato().isEmpty()){
            send.setFecha(fechaDate(rutinas.getEvento()) + " " + solicitud.getDato());
            send.setES("S");
        }

        // A is true for delete and false for swap, as set by the click handlers before this call.
        send.setAnulada(solicitud.getA());

        return send;
    }

    /**
     * Loads incident types for the chosen side and opens the picker dialog only when the list is
     * usable.
     */
    private void serviceIncidencia(final String ES, Data d) {
        // Token and employee are passed through rutinas.encode and the database through
        // Uri.encode, while server and ES are appended unchanged.
        getResponse(ctx, "GetTiposIncidencia", "token="+rutinas.encode(rutinas.getConfig().getUser().getToken()) +
                "&server=" + rutinas.getServer() + "&bdd=" + Uri.encode(rutinas.getEmpresa()) +
                "&es=" + ES + "&empleado=" + rutinas.encode(rutinas.getEmpleado()), new VolleyResponseListener() {
            @Override
            public void onResponse(String response, Context ctx) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("GetTiposIncidenciaResult");

                    // A null or empty Incidencias list, or any JSON error, ends silently with no
                    // dialog.
                    if (!jsonObject.isNull("Incidencias")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Incidencias");

                        if (jsonArray.length()>0) {
                            dataListEntradaSalida.clear();
                            // A "none" choice comes first, so picker index 0 maps to it. For
                            // example, 2 server types give 3 entries and a picker range of 0..2.
                            dataListEntradaSalida.add(new Data("", ctx.getString(R.string.ninguna)));
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);
                                // Each server type stores Codigo, Descripcion and
                                // ProyectoAsociado. On confirm, getDato is sent as the code and
                                // getDato1 is shown in the picker and the row.
                                dataListEntradaSalida.add(new Data(jo.getString("Codigo"),
                                        jo.getString("Descripcion"), jo.getBoolean("ProyectoAsociado")));
                            }

                            entradaSalidaAlert(ES, d);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }

            @Override
            public void onError(String message, Context ctx) {
                if (!((EmpleadoActivity) ctx).isFinishing()) messageBox(ctx);
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {

            }

            @Override
            public void onError(JSONObject message, Context ctx) {

            }
        });
    }

    /**
     * Picker dialog for choosing the incident to attach to the row's entry or exit mark.
     */
    private void entradaSalidaAlert(final String ES, final Data d) {
        @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_entrada_salida_alert, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String[] colorsList = new String[dataListEntradaSalida.size()];
        builder.setView(dialogView);

        TextView cancelar = (TextView) dialogView.findViewById(R.id.tvCancelar);
        TextView confirmar = (TextView) dialogView.findViewById(R.id.tvConfirmar);
        TextView tvTitulo = (TextView) dialogView.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = (TextView) dialogView.findViewById(R.id.tvDescripcion);
        final NumberPicker npIncidencia = (NumberPicker) dialogView.findViewById(R.id.npIncidencia);

        //region Dialog
        if (ES.equals("E")) tvTitulo.setText(ctx.getString(R.string.entrada));
        else tvTitulo.setText(ctx.getString(R.string.salida));

        // The description shows the current time from Calendar.getInstance, not the mark's own
        // time.
        tvDescripcion.setText(Utils.fechaMinutoHoraToString(Calendar.getInstance()));

        // Because only a non-empty server list opens this dialog, the list holds at least two
        // entries and the maximum is at least 1.
        npIncidencia.setMaxValue(dataListEntradaSalida.size() - 1);
        npIncidencia.setMinValue(0);

        for (int i = 0; i < dataListEntradaSalida.size(); i++) {
            colorsList[i] = dataListEntradaSalida.get(i).getDato1();
        }
        npIncidencia.setDisplayedValues(colorsList);

        // The selected index is kept in the color field of the first entry
        npIncidencia.setOnValueChangedListener((picker, oldVal, newVal) -> dataListEntradaSalida.get(0).setColor(newVal));
        //endregion

        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 100);
        alertDialog.getWindow().setBackgroundDrawable(inset);
        alertDialog.show();

        //region Setup
        for (Opcion modulo : rutinas.getListaOpciones()) {
            // When the option with code 1500 is not visible, the picker is hidden, and the confirm
            // handler below repeats the same check to send an empty incident.
            if (modulo.getOpcion() == 1500) {
                if (!modulo.getVisible()) {
                    npIncidencia.setVisibility(View.GONE);
                }
            }
        }
        //endregion

        //region Events
        cancelar.setOnClickListener(view -> {
            int index = dataListEntradaSalida.get(0).getColor();
            alertDialog.dismiss();
        });

        confirmar.setOnClickListener(view -> {
            // Incidencia
            boolean incidencias = true;

            for (Opcion modulo : rutinas.getListaOpciones()) {
                if (modulo.getOpcion() == 1500) {
                    if (!modulo.getVisible()) {
                        incidencias = false;
                    }
                }
            }

            if (incidencias) {
                // The row's incident label is set locally before the server answers. The code sent
                // is taken from the same index, read back from entry 0's color field.
                d.setDato1(dataListEntradaSalida.get(dataListEntradaSalida.get(0).getColor()).getDato1());
                serviceAddMarcajeIncidencia(ES, dataListEntradaSalida.get(dataListEntradaSalida.get(0).getColor()).getDato(), d);
            } else {
                serviceAddMarcajeIncidencia(ES, "", d);
            }

            alertDialog.dismiss();
        });
        //endregion
    }

    /**
     * Sends the chosen incident without the wait overlay or touch blocking used by enviarMarcajeU.
     */
    private void serviceAddMarcajeIncidencia(String ES, String incidencia, Data d) {
        final Gson gsonInLoop = new GsonBuilder().serializeNulls()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        try {
            JSONObject msgObject = new JSONObject(gsonInLoop.toJson(sendIncidencia(ES, incidencia, d)));
            setResponse(ctx, "UpdateMarcajeInc", msgObject, new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context ctx) {
                    try {
                        // Any JSON reply shows Mensaje and asks the activity to reload the
                        // calendar for cal; an OK field is not checked. A reply without Mensaje
                        // throws and is ignored, so no reload happens.
                        messageBox(ctx, ctx.getString(R.string.app_name), response.getString("Mensaje"));
                        ((EmpleadoActivity) ctx).serviceCalendario(fecha(cal), "", cal);
                        notifyDataSetChanged();
                    } catch (JSONException ignored) {
                    }
                }

                @Override
                public void onResponse(String response, Context ctx) {

                }

                @Override
                public void onError(String message, Context ctx) {
                    if (!((EmpleadoActivity) ctx).isFinishing()) messageBox(ctx);
                }

                @Override
                public void onError(JSONObject message, Context ctx) {

                }
            });
        } catch (JSONException ignored) {
        }
    }

    /**
     * The date comes from cal rather than from the rutinas event date used by sendMarcajeU. The
     * time comes from ID for "E" and from Dato for anything else.
     */
    private MarcajeInc sendIncidencia(String ES, String incidencia, Data solicitud) {
        MarcajeInc send = new MarcajeInc();

        send.setToken(rutinas.getConfig().getUser().getToken());
        send.setServer(rutinas.getServer());
        send.setBDD(rutinas.getEmpresa());
        send.setEmpleado(rutinas.getEmpleado());
        if (ES.equals("E")) send.setFecha(fechaDate(cal.getTime()) + " " + solicitud.getID());
        else send.setFecha(fechaDate(cal.getTime()) + " " + solicitud.getDato());
        send.setES(ES);
        send.setIncidencia(incidencia);
        // The idioma resource must hold an integer string, or Integer.parseInt throws
        // NumberFormatException.
        send.setIdioma(Integer.parseInt(ctx.getString(R.string.idioma)));

        return send;
    }
}
