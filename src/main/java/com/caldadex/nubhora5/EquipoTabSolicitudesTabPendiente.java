/*
 * Lists a team's pending requests and lets an approver resolve each one by swiping, then sends the
 * change to the server. The rows are the parent EquipoTabSolicitudes' own Solicitudes objects,
 * filtered to estado 1 and shared by reference, so setting estado here also changes the parent's
 * list. A right swipe moves to estado 2 and a left swipe to estado 3. Either one opens a
 * confirmation dialog in messageBoxBorrar, which calls serviceAprobarBorrarSolicitud. That call's
 * response either drops the row or puts the request back to estado 1. onResume rebuilds the list
 * each time through leer.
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
import android.widget.TextView;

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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipoTabSolicitudesTabPendiente extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    /**
     * Found in onCreateView; leer gives it a new adapter each time it runs.
     */
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private DataListEquipoSolicitudAdapter mAdapter;
    /**
     * Holds the RecyclerView that already has the swipe helper attached, so leer attaches it only
     * once per view instance.
     */
    private RecyclerView swipeRecyclerView;
    private Rutinas rutinas = Rutinas.getInstance();
    /**
     * The parent fragment that owns the full request list; leer does nothing while this is null.
     */
    EquipoTabSolicitudes padre;
    /**
     * Holds the same objects as the parent's list, not copies, and only those with estado 1 when
     * leer last ran.
     */
    private final ArrayList<Solicitudes> dataListPendientes = new ArrayList<>();
    private RecyclerItemLongClickListener longClickListener;
    private RecyclerItemClickListener clickListener;

    public EquipoTabSolicitudesTabPendiente() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are built here but handed to adapters only in leer, so a row tap does nothing
        // until onResume has run.
        View view = inflater.inflate(R.layout.fragment_solicitudes_tab_pendiente, container, false);

        //RecyclerView
        recyclerView = view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(container.getContext());
        // Must be set before leer runs, because leer reads both padre.datalistEquipoSolicitudes
        // and padre.dataListEquipoEstado.
        padre = (EquipoTabSolicitudes) getParentFragment();
        longClickListener = (view1, position) -> {
            // Long press only selects rows whose fecha is an empty string; other rows ignore it.
            // After a selection the options menu is rebuilt so it can reflect the selection.
            if (dataListPendientes.get(position).getFecha().isEmpty()) {
                mAdapter.seleccionarItem(position);
                getActivity().invalidateOptionsMenu();
            }
        };
        // Tapping a row opens SolicitudActivity with that request and the "aprobador" flag set to
        // true.
        clickListener = (view2, position) -> {
            Solicitudes solicitudes = dataListPendientes.get(position);
            Intent intent = new Intent(getContext(), SolicitudActivity.class);
            intent.putExtra("solicitud", dataListPendientes.get(position));
            intent.putExtra("aprobador", true);
            startActivity(intent);
        };
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // leer clears the list again itself, so this clear is repeated work before the list is
        // refilled from the parent.
        dataListPendientes.clear();
        leer();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {

        try {
            // position indexes dataListPendientes, which holds the same rows in the same order as
            // the adapter.
            Solicitudes solicitudes = dataListPendientes.get(position);

            if (viewHolder instanceof DataListEquipoSolicitudAdapter.MyViewHolder) {
                // Requests with numero -1 cannot be swiped away; notifyItemChanged below redraws
                // the row back in place.
                if (solicitudes.getNumero() != -1) {
                    mAdapter.removeItem(position);
                    // Left swipe when the user may not deny without a reason: the row is put back
                    // at once. A one-button dialog then sends the approver to SolicitudActivity,
                    // where the request is handled instead of here. Estado is not changed on this
                    // path.
                    if (direction == ItemTouchHelper.LEFT && !rutinas.getConfig().getUser().getDenegarSolicitudSinMotivo()) {
                        mAdapter.restoreItem(position);
                        LayoutInflater factory = LayoutInflater.from(getContext());
                        final View dialogView = factory.inflate(R.layout.dialog_custom_alert_neutral, null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                        alertDialog.setView(dialogView);
                        final TextView tvCancel = dialogView.findViewById(R.id.tvCancelar);
                        final TextView tvTitulo = dialogView.findViewById(R.id.tvTitulo);
                        final TextView tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);
                        tvTitulo.setText(getString(R.string.alert_denegar_solicitud_titulo));
                        tvDescripcion.setText(getString(R.string.info_denegar));
                        tvCancel.setText(getString(R.string.aceptar));
                        alertDialog.setCancelable(false);
                        final AlertDialog dlg = alertDialog.create();
                        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        ColorDrawable backgroundTransparent = new ColorDrawable(Color.TRANSPARENT);
                        InsetDrawable backgroundInset = new InsetDrawable(backgroundTransparent, 100);
                        dlg.getWindow().setBackgroundDrawable(backgroundInset);
                        dlg.show();
                        // Opens the same screen as a row tap, then closes the dialog.
                        tvCancel.setOnClickListener(view1 -> {
                            Intent intent = new Intent(getContext(), SolicitudActivity.class);
                            intent.putExtra("solicitud", dataListPendientes.get(position));
                            intent.putExtra("aprobador", true);
                            startActivity(intent);
                            dlg.dismiss();
                        });
                    } else if (direction == ItemTouchHelper.LEFT && rutinas.getConfig().getUser().getDenegarSolicitudSinMotivo()) {
                        // Sets estado 3 on the shared object before the dialog; MotivoDenegacion
                        // 99 is set only once the user confirms.
                        solicitudes.setEstado(3);
                        messageBoxBorrar(getContext(), getContext().getString(R.string.alert_denegar_solicitud_titulo), getContext().getString(R.string.alert_denegar_solicitud_pregunta), position, mAdapter, solicitudes);
                    } else {
                        // Estado 2 is set before confirmation; cancelling the dialog restores the
                        // row and estado 1.
                        solicitudes.setEstado(2);
                        messageBoxBorrar(getContext(), getContext().getString(R.string.alert_aprobar_solicitud_titulo), getContext().getString(R.string.alert_aprobar_solicitud), position, mAdapter, solicitudes);
                    }
                } else {
                    mAdapter.notifyItemChanged(position);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Refills the pending list from the parent's current data and sets a new adapter. A request
     * whose estado went back to 1 after a failed send shows up again here.
     */
    void leer() {
        dataListPendientes.clear();
        if (padre != null) {
            for (Solicitudes tmp : padre.datalistEquipoSolicitudes) {
                // Estado 1 is the only state kept; requests set to 2 or 3 by a swipe drop out on
                // the next read.
                if (tmp.getEstado() == 1) {
                    dataListPendientes.add(tmp);
                }
            }
            mAdapter = new DataListEquipoSolicitudAdapter(dataListPendientes, padre.dataListEquipoEstado, longClickListener, clickListener, getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            // After the view is recreated, recyclerView is a new instance, so the helper and the
            // scroll listener are attached to it once more.
            if (swipeRecyclerView != recyclerView) {
                swipeRecyclerView = recyclerView;
                // Swipes are allowed in both directions and dragging is turned off (the first
                // argument is 0); this fragment receives each swipe through onSwiped.
                ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this, 1);
                new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }
    }


    /**
     * Asks for confirmation after a row has been swiped out. Both branches build the same dialog.
     * Since it cannot be cancelled, the only ways out are Cancel, which puts the row back at
     * position as pending, and Confirm, which sends the change.
     */
    public void messageBoxBorrar(Context context, String titulo, String mensaje, int position, DataListEquipoSolicitudAdapter mAdapter, Solicitudes solicitudEnviar) {
        LayoutInflater factory = LayoutInflater.from(context);
        final View dialogView;
        final TextView tvConfirmar, tvCancel, tvTitulo, tvDescripcion;
        // Estado 3 was set by a left swipe in onSwiped. Only this branch adds MotivoDenegacion 99
        // on confirm; everything else matches the other branch.
        if (solicitudEnviar.getEstado() == 3) {
            //Denegar sin motivo
            dialogView = factory.inflate(R.layout.dialog_custom_alert, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setView(dialogView);
            tvCancel = dialogView.findViewById(R.id.tvCancelar);
            tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
            tvTitulo = dialogView.findViewById(R.id.tvTitulo);
            tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);
            tvTitulo.setText(titulo);
            tvDescripcion.setText(mensaje);
            tvCancel.setText(getString(R.string.cancel));
            tvConfirmar.setText(getString(R.string.aceptar));
            try {
                alertDialog.setCancelable(false);
                final AlertDialog dlg = alertDialog.create();
                dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                ColorDrawable backgroundTransparent = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable backgroundInset = new InsetDrawable(backgroundTransparent, 100);
                dlg.getWindow().setBackgroundDrawable(backgroundInset);
                dlg.show();

                tvCancel.setOnClickListener(view -> {
                    // Puts the request back to pending and reinserts its row at the same position.
                    solicitudEnviar.setEstado(1);
                    mAdapter.restoreItem(position);
                    dlg.dismiss();
                });

                tvConfirmar.setOnClickListener(view -> {
                    //Guardar
                    ((EquipoActivity) requireActivity()).wait.setVisibility(View.VISIBLE);
                    ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.VISIBLE);
                    // Set only after confirmation, so cancelling leaves MotivoDenegacion
                    // unchanged.
                    solicitudEnviar.setMotivoDenegacion(99);
                    serviceAprobarBorrarSolicitud(solicitudEnviar, position);
                    dlg.dismiss();
                });
            } catch (Exception e) {
            }
        } else {
            dialogView = factory.inflate(R.layout.dialog_custom_alert, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setView(dialogView);
            tvCancel = dialogView.findViewById(R.id.tvCancelar);
            tvConfirmar = dialogView.findViewById(R.id.tvConfirmar);
            tvTitulo = dialogView.findViewById(R.id.tvTitulo);
            tvDescripcion = dialogView.findViewById(R.id.tvDescripcion);
            tvTitulo.setText(titulo);
            tvDescripcion.setText(mensaje);
            tvCancel.setText(getString(R.string.cancel));
            tvConfirmar.setText(getString(R.string.aceptar));

            try {
                alertDialog.setCancelable(false);
                final AlertDialog dlg = alertDialog.create();
                dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                ColorDrawable backgroundTransparent = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable backgroundInset = new InsetDrawable(backgroundTransparent, 100);
                dlg.getWindow().setBackgroundDrawable(backgroundInset);
                dlg.show();

                tvCancel.setOnClickListener(view -> {
                    solicitudEnviar.setEstado(1);
                    mAdapter.restoreItem(position);
                    dlg.dismiss();
                });

                tvConfirmar.setOnClickListener(view -> {
                    //Guardar
                    ((EquipoActivity) requireActivity()).wait.setVisibility(View.VISIBLE);
                    ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.VISIBLE);
                    serviceAprobarBorrarSolicitud(solicitudEnviar, position);
                    dlg.dismiss();
                });
            } catch (Exception e) {
            }
        }


    }


    /**
     * Sends one approve or deny to the "SetSolicitudAD" service. The row is dropped from the list
     * only when the server answers with "OK" true.
     */
    private void serviceAprobarBorrarSolicitud(Solicitudes solicitud, int position) {
        // serializeNulls writes null fields as JSON null, and only fields marked with @Expose are
        // sent.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        final Gson gson = gsonBuilder.create();
        try {
            // Builds a payload that holds only this request, along with the session data.
            JSONObject jsonObject = new JSONObject(gson.toJson(sendSolicitudAprobarDenegar(solicitud)));
            Utils.setResponse(getContext(), "SetSolicitudAD",
                    jsonObject, new VolleyResponseListener() {
                        @Override
                        public void onError(String message, Context context) {
                            // When the request fails, the request is put back to pending and shown
                            // again. leer then rebuilds the list from the parent, which brings the
                            // row back, but only while the fragment is still attached.
                            solicitud.setEstado(1);
                            solicitud.setIsOculto(false);
                            if (getActivity() != null) {
                                leer();
                                ((EquipoActivity) requireActivity()).wait.setVisibility(View.GONE);
                                ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.GONE);
                            }
                            // The callback's context is cast to EquipoActivity, and the error
                            // dialog is skipped when that activity is finishing.
                            if (!((EquipoActivity) context).isFinishing()) {
                                Utils.messageBox(context);
                            }
                        }

                        @Override
                        public void onResponse(JSONObject jsonObjectRes, Context context) {
                            try {
                                // "OK" false resets estado and isOculto on the request and shows
                                // the server's "Mensaje". It does not call leer, so the list on
                                // screen is left as it is.
                                if (!jsonObjectRes.getBoolean("OK")) {
                                    solicitud.setEstado(1);
                                    solicitud.setIsOculto(false);
                                    if (!((EquipoActivity) context).isFinishing()) {
                                        Utils.messageBox(context, getString(R.string.app_name), jsonObjectRes.getString("Mensaje"));
                                    }
                                } else {
                                    // Removes the row only when position is still in range. For
                                    // example, position 3 in a list of size 3 is skipped, which
                                    // avoids an IndexOutOfBoundsException.
                                    if (position < dataListPendientes.size()) {
                                        dataListPendientes.remove(position);
                                    }
                                    mAdapter = new DataListEquipoSolicitudAdapter(dataListPendientes, padre.dataListEquipoEstado, longClickListener, clickListener, getContext());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(mAdapter);
                                    // Lowers the user's Responsable count by one for each request
                                    // resolved (for example, 5 becomes 4), and refreshEquipoNumber
                                    // then shows the new count.
                                    rutinas.getConfig().getUser().setResponsble(rutinas.getConfig().getUser().getResponsable() - 1);
                                    if (getActivity() != null) {
                                        ((EquipoActivity) getActivity()).refreshEquipoNumber();
                                    }
                                }
                                // Hides the wait overlays after both the OK and the not-OK answer,
                                // as long as the fragment is still attached.
                                if (getActivity() != null) {
                                    ((EquipoActivity) requireActivity()).wait.setVisibility(View.GONE);
                                    ((EquipoActivity) requireActivity()).waitFondo.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onError(JSONObject message, Context context) {
                        }

                        @Override
                        public void onResponse(String jsonObjectRes, Context context) {
                        }

                    });
        } catch (JSONException e) {
        }

    }


    /**
     * Copies the fields of one Solicitudes into a SendSolicitudAprobarDenegar and wraps it in a
     * one-item list. The wrapper is filled with the session token, server, database, employee and
     * user from Rutinas.
     */
    private SendSolicitudesAprobarDenegar sendSolicitudAprobarDenegar(Solicitudes solicitudEnviar) {
        SendSolicitudesAprobarDenegar sendSolicitudesAprobarDenegar = new SendSolicitudesAprobarDenegar();
        List<SendSolicitudAprobarDenegar> solicitudesList = new ArrayList<>();
        SendSolicitudAprobarDenegar solicitud = new SendSolicitudAprobarDenegar();
        solicitud.set_Numero(solicitudEnviar.getNumero());
        solicitud.set_Fecha(solicitudEnviar.getFecha());
        solicitud.set_Intervalo(solicitudEnviar.getIntervalo());
        solicitud.set_Jornada(solicitudEnviar.getJornada());
        solicitud.set_Responsable(solicitudEnviar.getResponsable());
        solicitud.set_Inicio(solicitudEnviar.getInicio());
        solicitud.set_Fin(solicitudEnviar.getFin());
        // Carries the estado set in onSwiped, 2 or 3, which tells the server which action to
        // apply.
        solicitud.set_Estado(solicitudEnviar.getEstado());
        solicitud.set_ObservacionesResponsable(solicitudEnviar.getObservacionesResponsable());
        solicitud.set_MotivoDenegacion(solicitudEnviar.getMotivoDenegacion());
        solicitud.set_DescripcionDenegacion(solicitudEnviar.getDescripcionDenegacion());
        solicitud.set_Convenio(solicitudEnviar.getConvenio());
        solicitud.set_ResponsableAprobacion(solicitudEnviar.getResponsableAprobacion());
        solicitud.set_FechaAutorizacion(solicitudEnviar.getFechaAutorizacion());
        solicitud.set_MarcaOlvidada(solicitudEnviar.isMarcaOlvidada());
        solicitud.set_ES(solicitudEnviar.getES());
        solicitud.set_MarcaAnulada(solicitudEnviar.isMarcaAnulada());
        solicitud.set_Empleadoo(solicitudEnviar.getEmpleado());
        solicitudesList.add(solicitud);

        sendSolicitudesAprobarDenegar.setToken(rutinas.getConfig().getUser().getToken());
        sendSolicitudesAprobarDenegar.setServer(rutinas.getServer());
        sendSolicitudesAprobarDenegar.setBDD(rutinas.getEmpresa());
        sendSolicitudesAprobarDenegar.setEmpleado(rutinas.getEmpleado());
        sendSolicitudesAprobarDenegar.setUser(rutinas.getUser());
        // The language code comes from the idioma string resource and is parsed as an integer, so
        // that resource must hold digits only.
        sendSolicitudesAprobarDenegar.setIdioma(Integer.parseInt(getString(R.string.idioma)));
        sendSolicitudesAprobarDenegar.setSolicitudes(solicitudesList);
        return sendSolicitudesAprobarDenegar;
    }
}
