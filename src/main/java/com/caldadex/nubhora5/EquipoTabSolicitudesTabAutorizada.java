/*
 * Lists the team's authorised requests (estado 5) taken from the parent EquipoTabSolicitudes
 * fragment's shared list, and lets the approver act on them by swiping. onResume calls leer, which
 * filters the parent's list into dataListAutorizada, sets a fresh adapter and, once per
 * RecyclerView, attaches the swipe helper that calls back into onSwiped. A right swipe sets the
 * request to estado 2 and opens a confirmation dialog. Confirming sends it through
 * serviceAprobarBorrarSolicitud to SetSolicitudAD, whose reply either drops the row and lowers the
 * user's responsable count or puts the row back. A left swipe only shows an info dialog that leads
 * to SolicitudActivity.
 */
package com.caldadex.nubhora5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caldadex.nubhora5.model.SendSolicitudAprobarDenegar;
import com.caldadex.nubhora5.model.SendSolicitudesAprobarDenegar;
import com.caldadex.nubhora5.model.Solicitudes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipoTabSolicitudesTabAutorizada extends Fragment   implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener{
    /**
     * Rows shown by this tab, refilled by leer. Positions passed to the listeners, onSwiped and
     * the reply handlers are used directly as indexes into this list.
     */
    private final ArrayList<Solicitudes> dataListAutorizada = new ArrayList<Solicitudes>();
    /**
     * Created in onCreateView and handed to every adapter built in leer and after a successful
     * reply, so each new adapter keeps the same behaviour.
     */
    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;
    /**
     * One adapter per instance of this fragment. Each leer() call and each successful server reply
     * replaces it.
     */
    private DataListEquipoSolicitudAdapter mAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The RecyclerView that already has the ItemTouchHelper and scroll listener. leer compares
     * against it so repeated onResume calls do not attach them twice, while a view recreated by
     * onCreateView gets its own.
     */
    private RecyclerView swipeRecyclerView;
    /**
     * Set from getParentFragment in onCreateView. When it is null, leer shows nothing and sets no
     * adapter.
     */
    EquipoTabSolicitudes padre;
    /**
     * Singleton holding the session (token, server, company, employee, user) used to build the
     * request payload and the user's responsable counter.
     */
    private Rutinas rutinas = Rutinas.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Takes its context from container, so onCreateView expects a non-null container.
        mLayoutManager = new LinearLayoutManager(container.getContext());

        // Throws ClassCastException if the parent fragment is some other type. It is null when
        // there is no parent fragment.
        padre =(EquipoTabSolicitudes) getParentFragment();

        // A long press selects the row only when its getFecha is empty. The options menu is then
        // invalidated so the activity rebuilds it for the new selection.
        longClickListener= (view1, position) -> {
            if (dataListAutorizada.get(position).getFecha().isEmpty()){
                mAdapter.seleccionarItem(position);
                getActivity().invalidateOptionsMenu();
            }
        };
        // A tap opens SolicitudActivity with the request and both aprobador and autorizada set to
        // true.
        clickListener = (view1, position) -> {
            Solicitudes solicitudes = dataListAutorizada.get(position);
            Intent intent = new Intent(getContext(), SolicitudActivity.class);
            intent.putExtra("solicitud",  dataListAutorizada.get(position));
            intent.putExtra("aprobador", true);
            intent.putExtra("autorizada", true);
            startActivity(intent);
        };
        return view;
    }

    @Override
    public void onResume() {
        // Rebuilds the list each time the fragment is resumed, so it follows the parent's current
        // list.
        super.onResume();
        leer();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
            final Solicitudes solicitudes = dataListAutorizada.get(position);
            if (viewHolder instanceof DataListEquipoSolicitudAdapter.MyViewHolder) {
                // A request with numero -1 is not processed. notifyItemChanged redraws it in
                // place, undoing the swipe animation.
                if (solicitudes.getNumero() != -1) {
                    // Kept so the dialog and the reply handlers know where to reinsert the row.
                    final int deletedIndex = position;

                    // remove the item from recycler view
                    mAdapter.removeItem(position);

                    // The left-swipe row is restored at once, so it never leaves the list. Only
                    // the dialog button can close this dialog, and it opens the same details
                    // screen as a tap.
                    if (direction==ItemTouchHelper.LEFT) {
                        mAdapter.restoreItem(position);

                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        View view = inflater.inflate(R.layout.dialog_custom_alert_neutral, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                        alertDialogBuilder.setView(view);
                        TextView tvCancelar = view.findViewById(R.id.tvCancelar);
                        TextView tvTitulo = view.findViewById(R.id.tvTitulo);
                        TextView tvDescripcion = view.findViewById(R.id.tvDescripcion);
                        tvTitulo.setText(getString(R.string.alert_denegar_solicitud_titulo));
                        tvDescripcion.setText(getString(R.string.info_denegar));
                        tvCancelar.setText(getString(R.string.aceptar));
                        alertDialogBuilder.setCancelable(false);
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // The window exists once create() has run. The soft keyboard is asked to
                        // show with the dialog.
                        alertDialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                        // A transparent background inset by 100 pixels on each side lets the
                        // custom layout draw its own shape with a margin around it.
                        InsetDrawable inset = new InsetDrawable(back, 100);
                        alertDialog.getWindow().setBackgroundDrawable(inset);
                        alertDialog.show();

                        tvCancelar.setOnClickListener(v -> {
                            Intent intent = new Intent(getContext(), SolicitudActivity.class);
                            // Reads the row by the swipe-time position, which is still valid
                            // because the row was restored at that index.
                            intent.putExtra("solicitud", dataListAutorizada.get(position));
                            intent.putExtra("aprobador", true);
                            intent.putExtra("autorizada", true);
                            startActivity(intent);
                            alertDialog.dismiss();
                        });
                        return;
                    }

                    // Estado 2 is set before the dialog opens and is the value sent to the server.
                    // Because it is not 3, messageBoxBorrar takes its plain confirmation branch.
                    solicitudes.setEstado(2);
                    messageBoxBorrar(getContext(), getContext().getString(R.string.alert_aprobar_solicitud_titulo), getContext().getString(R.string.alert_aprobar_solicitud), deletedIndex, mAdapter, solicitudes);

                } else {
                    mAdapter.notifyItemChanged(position);
                }
            }
    }

    /**
     * Rebuilds the adapter from the parent's shared list, keeping only estado 5. The list is
     * cleared first, so a repeated call does not show rows twice.
     */
    void leer() {
        dataListAutorizada.clear();
        if (padre != null){
            for (Solicitudes solicitudes : padre.datalistEquipoSolicitudes) {
                if (solicitudes.getEstado() == 5) {
                    dataListAutorizada.add(solicitudes);
                }
            }

            mAdapter = new DataListEquipoSolicitudAdapter(dataListAutorizada, padre.dataListEquipoEstado, longClickListener, clickListener, getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);
            if (swipeRecyclerView != recyclerView) {
                swipeRecyclerView = recyclerView;
                RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT , this, 1);
                new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }
    }

    /**
     * Shows the confirmation dialog for a swiped row. It cannot be dismissed by tapping outside
     * it. The row comes back through Cancel or a failed request and leaves only after a successful
     * server reply.
     */
    public void messageBoxBorrar(Context context, String title, String msg, final int lastIndex, DataListEquipoSolicitudAdapter adapter, final Solicitudes solicitud){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Estado 3 gets a dialog with a text field whose content is sent as DescripcionDenegacion.
        // Since onSwiped passes estado 2, this branch runs only for callers that pass estado 3.
        if (solicitud.getEstado() == 3) {
            View view = inflater.inflate(R.layout.dialog_custom_alert_text, null);
            AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
            messageBox.setView(view);
            TextView tvCancelar = view.findViewById(R.id.tvCancelar);
            TextView tvConfirmar = view.findViewById(R.id.tvConfirmar);
            TextView tvTitulo = view.findViewById(R.id.tvTitulo);
            TextView tvDescripcion = view.findViewById(R.id.tvDescripcion);
            final EditText edtDescripcion = view.findViewById(R.id.edtCampo);

            tvTitulo.setText(title);
            tvDescripcion.setText(msg);
            tvCancelar.setText(getString(R.string.cancel));
            tvConfirmar.setText(getString(R.string.aceptar));
            messageBox.setCancelable(false);
            // create alert dialog
            AlertDialog alertDialog = messageBox.create();
            alertDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            InsetDrawable inset = new InsetDrawable(back, 100);
            alertDialog.getWindow().setBackgroundDrawable(inset);
            alertDialog.show();

            tvCancelar.setOnClickListener(v -> {
                solicitud.setEstado(1);
                adapter.restoreItem(lastIndex);
                alertDialog.dismiss();
            });
            // Shows the activity's wait overlay, which the reply handlers hide again. Assumes the
            // host activity is an EquipoActivity.
            tvConfirmar.setOnClickListener(v -> {
                ((EquipoActivity) getActivity()).wait.setVisibility(View.VISIBLE);
                ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.VISIBLE);
                // The typed text is read when the user confirms, not when the dialog opens.
                solicitud.setDescripcionDenegacion(edtDescripcion.getText().toString());
                serviceAprobarBorrarSolicitud(solicitud, lastIndex);
                alertDialog.dismiss();
            });
            return;
        }

        // Plain confirmation with no text field, used for any estado other than 3.
        View view = inflater.inflate(R.layout.dialog_custom_alert, null);
        AlertDialog.Builder messageBox = new AlertDialog.Builder(context);
        messageBox.setView(view);
        TextView tvCancelar = view.findViewById(R.id.tvCancelar);
        TextView tvConfirmar = view.findViewById(R.id.tvConfirmar);
        TextView tvTitulo = view.findViewById(R.id.tvTitulo);
        TextView tvDescripcion = view.findViewById(R.id.tvDescripcion);

        tvTitulo.setText(title);
        tvDescripcion.setText(msg);
        tvCancelar.setText(getString(R.string.cancel));
        tvConfirmar.setText(getString(R.string.aceptar));
        messageBox.setCancelable(false);
        // create alert dialog
        AlertDialog alertDialog = messageBox.create();
        alertDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 100);
        alertDialog.getWindow().setBackgroundDrawable(inset);
        alertDialog.show();

        tvCancelar.setOnClickListener(v -> {
            // Puts the swiped row back at lastIndex, authorised again.
            solicitud.setEstado(5);
            adapter.restoreItem(lastIndex);
            alertDialog.dismiss();
        });
        // The dialog closes straight after the call because the request is asynchronous. The row
        // stays removed until the reply decides its fate.
        tvConfirmar.setOnClickListener(v -> {
            ((EquipoActivity) getActivity()).wait.setVisibility(View.VISIBLE);
            ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.VISIBLE);
            serviceAprobarBorrarSolicitud(solicitud, lastIndex);
            alertDialog.dismiss();
        });
    }

    private void serviceAprobarBorrarSolicitud(Solicitudes solicitudEnviar, final int position){
        Gson gson = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
        JSONObject mJson = null;
        try {
            // Fills FechaAutorizacion with the current date and time only when it is empty, so an
            // existing date is sent unchanged. This changes the shared request object itself.
            if (solicitudEnviar.getFechaAutorizacion().isEmpty()){
                solicitudEnviar.setFechaAutorizacion(Utils.fechaMinutoHoraSegundosToString(Calendar.getInstance()));
            }
            // A JSONException while building the payload is caught by the outer catch, and then no
            // request is sent.
            mJson = new JSONObject(gson.toJson(sendSolicitudAprobarDenegar(solicitudEnviar)));
            Utils.setResponse(getContext(), "SetSolicitudAD", mJson, new VolleyResponseListener() {
                @Override
                public void onResponse(JSONObject response, Context ctx) {
                    try {
                        // OK false means the server refused. Its Mensaje is shown, and the request
                        // goes back to estado 5 at its old position.
                        if (!response.getBoolean("OK")){
                            Utils.messageBox(ctx, ctx.getString(R.string.app_name), response.getString("Mensaje"));
                            solicitudEnviar.setEstado(5);
                            mAdapter.restoreItem(position);
                        } else {
                                // The index is checked against the current size before removing.
                                // The adapter is then rebuilt from the list instead of notified of
                                // a single removal.
                                if (position < dataListAutorizada.size()) {
                                    dataListAutorizada.remove(position);
                                }
                                mAdapter = new DataListEquipoSolicitudAdapter(dataListAutorizada, padre.dataListEquipoEstado, longClickListener, clickListener, getContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);

                            // Each approved request lowers the user's responsable counter by one.
                            // The activity, if still attached, refreshes the number it displays.
                            rutinas.getConfig().getUser().setResponsble(rutinas.getConfig().getUser().getResponsable() - 1 );
                            if (getActivity() != null) {
                                ((EquipoActivity) getActivity()).refreshEquipoNumber();
                            }
                        }
                    } catch (JSONException ignored) {
                    }
                    // Runs after both the OK and not-OK paths, and after a JSONException while
                    // reading the reply. The overlay is hidden only while the fragment is still
                    // attached.
                    if (getActivity() != null) {
                        ((EquipoActivity)getActivity()).wait.setVisibility(View.GONE);
                        ((EquipoActivity)getActivity()).waitFondo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onResponse(String response, Context ctx) {

                }
                @Override
                public void onError(String sError, Context ctx) {
                    // A transport error puts the request back to estado 5 and restores its row,
                    // hides the overlay, and shows a generic message unless the activity is
                    // finishing.
                    solicitudEnviar.setEstado(5);
                    mAdapter.restoreItem(position);
                    if (getActivity() != null) {
                        ((EquipoActivity) getActivity()).wait.setVisibility(View.GONE);
                        ((EquipoActivity) getActivity()).waitFondo.setVisibility(View.GONE);
                    }
                    if (!( (EquipoActivity) ctx).isFinishing())
                        Utils.messageBox(ctx);
                }

                @Override
                public void onError(JSONObject error, Context ctx) {

                }
            });

        } catch (JSONException ignored) {
        }
    }

    /**
     * Copies the request's fields one by one into a SendSolicitudAprobarDenegar, wraps it in a
     * one-element list, and adds the session fields from rutinas and the language code.
     */
    private SendSolicitudesAprobarDenegar sendSolicitudAprobarDenegar(Solicitudes solicitudEnviar){
        SendSolicitudesAprobarDenegar sendSolicitudesAprobarDenegar = new SendSolicitudesAprobarDenegar();
        List<SendSolicitudAprobarDenegar> list = new ArrayList<>();
        SendSolicitudAprobarDenegar sendSolicitud = new SendSolicitudAprobarDenegar();

        sendSolicitud.set_Numero(solicitudEnviar.getNumero());
        sendSolicitud.set_Fecha(solicitudEnviar.getFecha());
        sendSolicitud.set_Intervalo(solicitudEnviar.getIntervalo());
        sendSolicitud.set_Jornada(solicitudEnviar.getJornada());
        sendSolicitud.set_Responsable(solicitudEnviar.getResponsable());
        sendSolicitud.set_Inicio(solicitudEnviar.getInicio());
        sendSolicitud.set_Fin(solicitudEnviar.getFin());
        sendSolicitud.set_Estado(solicitudEnviar.getEstado());
        sendSolicitud.set_ObservacionesResponsable(solicitudEnviar.getObservacionesResponsable());
        sendSolicitud.set_MotivoDenegacion(solicitudEnviar.getMotivoDenegacion());
        sendSolicitud.set_DescripcionDenegacion(solicitudEnviar.getDescripcionDenegacion());
        sendSolicitud.set_Convenio(solicitudEnviar.getConvenio());
        sendSolicitud.set_ResponsableAprobacion(solicitudEnviar.getResponsableAprobacion());
        sendSolicitud.set_FechaAutorizacion(solicitudEnviar.getFechaAutorizacion());
        sendSolicitud.set_MarcaOlvidada(solicitudEnviar.isMarcaOlvidada());
        sendSolicitud.set_ES(solicitudEnviar.getES());
        sendSolicitud.set_MarcaAnulada(solicitudEnviar.isMarcaAnulada());
        sendSolicitud.set_Empleadoo(solicitudEnviar.getEmpleado());

        list.add(sendSolicitud);

        sendSolicitudesAprobarDenegar.setToken(rutinas.getConfig().getUser().getToken());
        sendSolicitudesAprobarDenegar.setServer(rutinas.getServer());
        sendSolicitudesAprobarDenegar.setBDD(rutinas.getEmpresa());
        sendSolicitudesAprobarDenegar.setEmpleado(rutinas.getEmpleado());
        sendSolicitudesAprobarDenegar.setUser(rutinas.getUser());
        // The idioma string resource must hold an integer, or parseInt throws
        // NumberFormatException.
        sendSolicitudesAprobarDenegar.setIdioma(Integer.parseInt(getString(R.string.idioma)));
        sendSolicitudesAprobarDenegar.setSolicitudes(list);

        return sendSolicitudesAprobarDenegar;

    }
}
