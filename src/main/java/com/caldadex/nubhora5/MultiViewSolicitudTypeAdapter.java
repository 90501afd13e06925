/*
 * Builds the rows of a request form, or of a notice's comment screen, inside a RecyclerView. Each
 * Data row's estado code picks the layout and holder in onCreateViewHolder and the binding branch
 * in onBindViewHolder. Binding makes a row read-only or wires clicks that call back into the host
 * activity, based on the request's state, the approver flag and the user configuration in the
 * shared Rutinas singleton. Date and time rows open calendarAlert and timeAlert, which chain start
 * date, optional start time, end date and end time. Each pick is written to Rutinas, the Data row
 * and the activity's sendSolicitud. Several branches read fixed list positions (0, 2, 3, 6 and 7),
 * so callers must build the list in that order.
 */
package com.caldadex.nubhora5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Solicitudes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so every holder arrives as a plain ViewHolder and
 * onBindViewHolder casts it to the type that onCreateViewHolder chose for the same estado code.
 */
public class MultiViewSolicitudTypeAdapter extends RecyclerView.Adapter {
    /**
     * Rows shown by the adapter, kept by reference, not copied. The dialogs and text listeners
     * change these Data objects in place, and later binds show those changes. Row 0's Dato1 and
     * ID, row 2's Dato, row 3, and row 6's and row 7's Dato1 are read as fixed slots.
     */
    private ArrayList<Data> datalist;
    private Context mContext;
    public boolean isClickable;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Process-wide state shared with the hosting screens. The dialogs read and write the picked
     * date (evento), the end date, the hours, the minutes and the isInicio flag here, and binding
     * reads the user config, the interval measure and the approver flag.
     */
    private final Rutinas rutinas = Rutinas.getInstance();
    /**
     * Request being shown. When it is null, most input rows bind as read-only because each
     * editability check starts with solicitud == null.
     */
    private Solicitudes solicitud = null;
    /**
     * Set by the first constructor. When true, most rows bind read-only, except the denial-reason
     * and responsible-observations fields, which stay usable for the approver.
     */
    private boolean aprobador;

    /**
     * Constructor for the request screen. The context is later cast to SolicitudActivity by most
     * click handlers and by both dialogs, so it must be that activity whenever those rows are
     * present.
     */
    public MultiViewSolicitudTypeAdapter(ArrayList<Data> teacherList, Context context,
                                         Solicitudes solicitud, boolean aprobador) {
        datalist = teacherList;
        this.mContext = context;
        this.solicitud = solicitud;
        this.aprobador = aprobador;
    }

    /**
     * Leaves solicitud null and aprobador false. Fields, dates, hours and the selector then bind
     * read-only, while comment rows (131) and document rows (110) keep their own rules.
     */
    public MultiViewSolicitudTypeAdapter(ArrayList<Data> teacherList, Context context) {
        datalist = teacherList;
        this.mContext = context;
    }

    /**
     * Inflates one layout per estado code and wraps it in the holder whose fields onBindViewHolder
     * expects for that code. parent is passed with attachToRoot false so RecyclerView can attach
     * the view itself.
     */
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // The codes here must match the cases in onBindViewHolder, since getItemViewType returns
        // the same estado value that the bind switch uses for its casts.
        switch (viewType) {
            case 104:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_campo, parent, false);
                return new CampoViewHolder(view);
            case 105:
            // Codes 105 and 131 share layout and holder. They differ only in binding: 131 writes
            // to a TablonAnuncioActivity's notificaciones, 105 writes to the request's
            // observations.
            case 131:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_campo_editable, parent, false);
                return new CampoEditableViewHolder(view);
            case 106:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_triple_dias, parent, false);
                return new TripleDiasViewHolder(view);
            case 110:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_documentos, parent, false);
                return new DocumentosViewHolder(view);
            case 107:
            case 124:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fechas, parent, false);
                return new FechasViewHolder(view);
            case 111:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fecha, parent, false);
                return new FechaViewHolder(view);
            // Codes 122 and 123 reuse FechaViewHolder with different layouts, so both layouts must
            // provide the llMarcajes and tvFecha ids that the holder looks up.
            case 122:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fechas_cambio_dia, parent, false);
                return new FechaViewHolder(view);
            case 123:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fechas_cambio_dia_destino, parent, false);
                return new FechaViewHolder(view);
            case 114:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hora, parent, false);
                return new HoraViewHolder(view);
            case 130:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_fecha_realizada, parent, false);
                return new FechaRealizadaViewHolder(view);
            case 109:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_guardar, parent, false);
                return new GuardarViewHolder(view);
            case 108:
            case 125:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tiempo_solicitado, parent, false);
                return new TiempoSolicitadoViewHolder(view);
            case 112:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_jornada_solicitud, parent, false);
                return new JornadaSolicitudViewHolder(view);
            case 113:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selector_doble, parent, false);
                return new SelectorDobleViewHolder(view);
            case 115:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tipo, parent, false);
                return new TipoViewHolder(view);
        }
        // Codes not listed fall through to null, so every estado placed in datalist must be one of
        // the codes above.
        return null;

    }

    /**
     * Chooses the branch from the row's estado, which matches the holder chosen in
     * onCreateViewHolder. Each branch fills the texts and then either locks the row or attaches
     * the listeners that edit the Data row and the activity's request.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Data item = datalist.get(position);
        // A null row binds nothing and the holder keeps whatever it showed before.
        if (item != null) {
            switch (item.getEstado()) {
                case 104:
                    CampoViewHolder holderCampo = (CampoViewHolder) holder;
                    holderCampo.tvTitulo.setText(item.getTitulo());
                    // An empty Dato shows the row's ID as the hint. Otherwise Dato is shown as
                    // text.
                    if (item.getDato().isEmpty()) {
                        holderCampo.edtCampo.setHint(item.getID());
                    } else {
                        holderCampo.edtCampo.setText(item.getDato());
                    }
                    // Read-only when there is no request, the request state is 2, 3 or 5, the
                    // request is marked annulled, or the user is the approver.
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || solicitud.isMarcaAnulada() || aprobador) {
                        // The approver keeps one clickable field, the one titled with the
                        // denial-reason string, which opens the denial reasons list in
                        // SolicitudActivity.
                        if (aprobador && holderCampo.tvTitulo.getText().equals(mContext.getString(R.string.motivo_denegacion))) {
                            holderCampo.edtCampo.setOnClickListener(view -> {
                                ((SolicitudActivity) mContext).llamadaMotivosDenegacion();
                            });
                        } else {
                            // Removing focusability stops the EditText from taking keyboard input,
                            // so the row only displays its value.
                            holderCampo.edtCampo.setFocusable(false);
                        }
                    } else {
                        // Editable requests open a picker in SolicitudActivity, chosen first by
                        // matching the title against string resources. The subproject picker gets
                        // the project already stored in sendSolicitud.
                        holderCampo.edtCampo.setOnClickListener(view -> {
                            CampoViewHolder holderClick = ((CampoViewHolder) holder);
                            // When no title matches, row 0's Dato1 decides. For "1", the interval
                            // list is requested with row 6's Dato1. For "3", the day types are
                            // requested with row 7's Dato1. For "4" or "5", the incidence types
                            // are requested with row 2's Dato. For "7" or "8", the day changes are
                            // requested. Any other value does nothing.
                            if (holderClick.tvTitulo.getText().equals(mContext.getString(R.string.responsable))) {
                                ((SolicitudActivity) mContext).llamadaResponsables(true);
                            } else if (holderClick.tvTitulo.getText().equals(mContext.getString(R.string.motivo_denegacion))) {
                                ((SolicitudActivity) mContext).llamadaMotivosDenegacion();
                            } else if (holderClick.tvTitulo.getText().equals(mContext.getString(R.string.empleado))) {
                                ((SolicitudActivity) mContext).
                                        llamadaEmpleados(true);
                            } else if (holderClick.tvTitulo.getText().equals(mContext.getString(R.string.proyecto))) {
                                ((SolicitudActivity) mContext).llamadaProyectos();
                            } else if (holderClick.tvTitulo.getText().equals(mContext.getString(R.string.subproyecto))) {
                                ((SolicitudActivity) mContext).llamadaSubproyectos(((SolicitudActivity) mContext).sendSolicitud.getProyecto());
                            } else if(datalist.get(0).getDato1().equals(String.valueOf(1))){
                                ((SolicitudActivity) mContext).llamadaIntervaloResponsable(datalist.get(6).getDato1());
                            } else if(datalist.get(0).getDato1().equals(String.valueOf(3)) ){
                                ((SolicitudActivity) mContext).llamadaJornadasResponsable(datalist.get(7).getDato1());
                            } else if(datalist.get(0).getDato1().equals(String.valueOf(5)) || datalist.get(0).getDato1().equals(String.valueOf(4))) {
                                ((SolicitudActivity) mContext).llamadaTipoIncidencia(datalist.get(2).getDato());
                            }else if(datalist.get(0).getDato1().equals(String.valueOf(8)) || datalist.get(0).getDato1().equals(String.valueOf(7))){
                                ((SolicitudActivity) mContext).llamadaCambiosDias();
                            }
                        });
                    }
                    // Runs after the listeners are set. The field is disabled when the config, its
                    // user, or the user's teletrabajo value is null, or when teletrabajo is 1 and
                    // row 0's Dato1 is "10".
                    if (rutinas.getConfig() == null) {
                        holderCampo.edtCampo.setEnabled(false);
                        break;
                    }
                    else if (rutinas.getConfig().getUser() == null) {
                        holderCampo.edtCampo.setEnabled(false);
                        break;
                    }
                    else if (rutinas.getConfig().getUser().getTeletrabajo() == null) {
                        holderCampo.edtCampo.setEnabled(false);
                        break;
                    }
                    else if (rutinas.getConfig().getUser().getTeletrabajo() == 1
                            && datalist.get(0).getDato1().equals(String.valueOf(10))) {
                        holderCampo.edtCampo.setEnabled(false);
                        break;
                    }
                    break;
                case 105:
                    CampoEditableViewHolder holderCampoEditable = (CampoEditableViewHolder) holder;
                    // A recycled holder still carries the watcher added for its previous row. It
                    // is removed before setText below, so filling the field neither fires that
                    // watcher nor writes text into the previous row's Data.
                    if (holderCampoEditable.watcher != null) {
                        holderCampoEditable.edtCampo.removeTextChangedListener(holderCampoEditable.watcher);
                        holderCampoEditable.watcher = null;
                    }
                    // Turns the keyboard action into DONE, which is the action the editor
                    // listeners below check for.
                    holderCampoEditable.edtCampo.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    holderCampoEditable.tvTitulo.setText(item.getTitulo());
                    if (item.getDato().isEmpty()) {
                        holderCampoEditable.edtCampo.setHint(item.getID());
                    } else {
                        holderCampoEditable.edtCampo.setText(item.getDato());
                    }
                    // Read-only as for code 104, and also whenever the title is not the employee
                    // observations string, so only that field is editable for a non-approver.
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || solicitud.isMarcaAnulada() || aprobador
                            || !item.getTitulo().equals(mContext.getString(R.string.observaciones_empleado))) {
                        // Inside the read-only case, the approver may still edit the responsible
                        // observations field. Both the DONE action and every text change copy the
                        // text into the row and into sendSolicitud.
                        if (aprobador && item.getTitulo().equals(mContext.getString(R.string.observaciones_responsable))) {
                            holderCampoEditable.edtCampo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                    // On DONE the current text is saved and the cursor hidden. The
                                    // title is checked again because the listener outlives the
                                    // bind and the item it captured.
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        if (item.getTitulo().equals(mContext.getString(R.string.observaciones_responsable))) {
                                            CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                            item.setDato(holderEditable.edtCampo.getText().toString());
                                            holderEditable.edtCampo.setCursorVisible(false);
                                            ((SolicitudActivity) mContext).sendSolicitud.setObservacionesResponsable(item.getDato());
                                        }
                                    }
                                    // Returning false leaves the action unconsumed, so the
                                    // keyboard's default DONE handling still runs after the text
                                    // is saved.
                                    return false;
                                }
                            });
                            // The watcher is stored in the holder so the next bind of this holder
                            // can remove it before reusing the view.
                            holderCampoEditable.edtCampo.addTextChangedListener(holderCampoEditable.watcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    if (item.getTitulo().equals(mContext.getString(R.string.observaciones_responsable))) {
                                        // This checks the approver flag in Rutinas, not the
                                        // adapter's aprobador field, so text is only written back
                                        // while Rutinas reports an approver.
                                        if (rutinas.getAprobador()) {
                                            CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                            item.setDato(holderEditable.edtCampo.getText().toString());
                                            ((SolicitudActivity) mContext).sendSolicitud.setObservacionesResponsable(item.getDato());
                                        }
                                    }
                                }
                            });
                        } else {
                            // Every other read-only field loses focusability and gets no
                            // listeners.
                            holderCampoEditable.edtCampo.setFocusable(false);
                        }
                    } else {
                        // Employee observations on an editable request. DONE and every text change
                        // copy the text into the row's Dato and into sendSolicitud's employee
                        // observations.
                        holderCampoEditable.edtCampo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    if (item.getTitulo().equals(mContext.getString(R.string.observaciones_empleado))) {
                                        CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                        item.setDato(holderEditable.edtCampo.getText().toString());
                                        holderEditable.edtCampo.setCursorVisible(false);
                                        ((SolicitudActivity) mContext).sendSolicitud.setObservacionesEmpleado(item.getDato());
                                    } else if (item.getTitulo().equals(mContext.getString(R.string.observaciones_responsable))) {
                                        CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                        item.setDato(holderEditable.edtCampo.getText().toString());
                                        holderEditable.edtCampo.setCursorVisible(false);
                                        ((SolicitudActivity) mContext).sendSolicitud.setObservacionesResponsable(item.getDato());
                                    }
                                }
                                return false;
                            }
                        });
                        // Stored in the holder, like the approver watcher, for removal on rebind.
                        // Writes happen only while Rutinas reports a non-approver, so approver
                        // edits never reach the employee observations.
                        holderCampoEditable.edtCampo.addTextChangedListener(holderCampoEditable.watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (item.getTitulo().equals(mContext.getString(R.string.observaciones_empleado))) {
                                    if (!rutinas.getAprobador()) {
                                        CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                        item.setDato(holderEditable.edtCampo.getText().toString());
                                        ((SolicitudActivity) mContext).sendSolicitud.setObservacionesEmpleado(item.getDato());
                                    }
                                } else if (item.getTitulo().equals(mContext.getString(R.string.observaciones_responsable))) {
                                    if (rutinas.getAprobador()) {
                                        CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                        item.setDato(holderEditable.edtCampo.getText().toString());
                                        ((SolicitudActivity) mContext).sendSolicitud.setObservacionesResponsable(item.getDato());
                                    }
                                }
                            }
                        });
                    }
                    // Same disabling chain as code 104, except that the last test is teletrabajo 1
                    // on a request whose own teletrabajo flag is set.
                    if (rutinas.getConfig() == null) {
                        holderCampoEditable.edtCampo.setEnabled(false);
                        break;
                    }
                    else if (rutinas.getConfig().getUser() == null) {
                        holderCampoEditable.edtCampo.setEnabled(false);
                        break;
                    }
                    else if (rutinas.getConfig().getUser().getTeletrabajo() == null) {
                        holderCampoEditable.edtCampo.setEnabled(false);
                        break;
                    }
                    else if (rutinas.getConfig().getUser().getTeletrabajo() == 1
                            && solicitud != null && solicitud.getTeletrabajo()) {
                        holderCampoEditable.edtCampo.setEnabled(false);
                        break;
                    }
                    break;
                case 131:
                    // Comentario sobre un anuncio del tablón
                    CampoEditableViewHolder holderComentario = (CampoEditableViewHolder) holder;
                    // Code 131 requires the context to be a TablonAnuncioActivity. The comment is
                    // written into its notificaciones object rather than into a request.
                    holderComentario.edtCampo.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    holderComentario.tvTitulo.setText(item.getTitulo());
                    if (item.getDato().isEmpty()) {
                        holderComentario.edtCampo.setHint(mContext.getString(R.string.comentario_hint));
                    } else {
                        holderComentario.edtCampo.setText(item.getDato());
                    }
                    // The comment stays editable only while the notice is unread. DONE and each
                    // text change copy the text into the row and into notificaciones' comment.
                    if (!((TablonAnuncioActivity) mContext).notificaciones.isLeida()) {
                        holderComentario.edtCampo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                    item.setDato(holderEditable.edtCampo.getText().toString());
                                    holderEditable.edtCampo.setCursorVisible(false);
                                    ((TablonAnuncioActivity) mContext).notificaciones.setComentario(item.getDato());
                                }
                                // Returns false so the default DONE handling still runs.
                                return false;
                            }
                        });
                        holderComentario.edtCampo.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                CampoEditableViewHolder holderEditable = (CampoEditableViewHolder) holder;
                                item.setDato(holderEditable.edtCampo.getText().toString());
                                ((TablonAnuncioActivity) mContext).notificaciones.setComentario(item.getDato());
                            }
                        });
                    } else {
                        holderComentario.edtCampo.setFocusable(false);
                    }
                    break;
                case 106:
                    // Shows four balance figures from the row: Titulo is assigned, Dato is
                    // consumed, ID is available days and Dato1 is available hours.
                    TripleDiasViewHolder holderTripleDias = (TripleDiasViewHolder) holder;
                    holderTripleDias.tvAsignadoDias.setText(item.getTitulo());
                    holderTripleDias.tvConsumidoDias.setText(item.getDato());
                    holderTripleDias.tvDisponibleDias.setText(item.getID());
                    holderTripleDias.tvDisponibleHoras.setText(item.getDato1());
                    // An hours value of exactly "0:00" hides the hours value and its label. Any
                    // other string, including "00:00", keeps them visible.
                    if (item.getDato1().equals("0:00")) {
                        holderTripleDias.tvDisponibleHoras.setVisibility(View.GONE);
                        holderTripleDias.tvHoras.setVisibility(View.GONE);
                    } else {
                        holderTripleDias.tvDisponibleHoras.setVisibility(View.VISIBLE);
                        holderTripleDias.tvHoras.setVisibility(View.VISIBLE);
                    }
                    // An available-days value of "0" is shown as a dash instead of the number.
                    if (item.getID().equals("0")) {
                        holderTripleDias.tvDisponibleDias.setText("-");
                    }
                    break;
                case 110:
                    // Titulo carries the document count, and a tap opens DocumentosActivity with
                    // the number held in Dato.
                    DocumentosViewHolder holderDocumentos = (DocumentosViewHolder) holder;
                    holderDocumentos.tvNumeroDocumentos.setText(item.getTitulo());
                    // With a request, every row is tappable, including a count of "0". ID "Noti"
                    // sends the number as a notification number. Otherwise it is sent as a request
                    // number, with noAdd when the request state is 3.
                    if (solicitud != null) {
                        holder.itemView.setOnClickListener((v -> {
                            Intent intent = new Intent(mContext, DocumentosActivity.class);
                            if (item.getID().equals("Noti")) {
                                intent.putExtra("numeroNoti", item.getDato());
                            } else {
                                intent.putExtra("numeroSolicitud", item.getDato());
                                if (solicitud.getEstado() == 3) {
                                    intent.putExtra("noAdd", true);
                                }
                            }
                            mContext.startActivity(intent);
                        }));
                    } else {
                        // Without a request, a count of "0" gets no click listener, so an empty
                        // document list is not opened.
                        if (item.getTitulo().equals("0")) {
                            holder.itemView.setFocusable(false);
                        } else {
                            holder.itemView.setOnClickListener((v -> {
                                Intent intent = new Intent(mContext, DocumentosActivity.class);
                                if (item.getID().equals("Noti")) {
                                    // For notifications, a non-empty Dato1 takes precedence over
                                    // Dato as the number to open and also marks the call as
                                    // onboarding with "1".
                                    if (!item.getDato1().isEmpty()) {
                                        intent.putExtra("numeroNoti", item.getDato1());
                                        intent.putExtra("isOnBoarding", "1");
                                    } else {
                                        intent.putExtra("numeroNoti", item.getDato());
                                    }
                                } else {
                                    intent.putExtra("numeroSolicitud", item.getDato());
                                    if (solicitud != null && (solicitud.getEstado() == 3 || solicitud.getEstado() == 5)) {
                                        intent.putExtra("noAdd", true);
                                    }
                                }
                                mContext.startActivity(intent);
                            }));
                        }
                    }
                    break;
                case 107:
                case 124:
                    // Locked when there is no request, the state is 2, 3 or 5, or the user is the
                    // approver. The annulled mark is not part of this check, unlike the other date
                    // rows.
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || aprobador) {
                        // A locked request may still be changed when the user's config allows
                        // interval-based changes, the request allows employee changes, and Info1
                        // is non-empty. This test reads the config's user without a null check, so
                        // both must exist when solicitud is set.
                        if(solicitud != null && rutinas.getConfig().getUser().getEmpleadoModificaSolicitudSegunIntervalo() && solicitud.getEmpleadoModificaSolicitud() && !solicitud.getInfo1().isEmpty()){
                            FechasViewHolder holderFechasModificable = (FechasViewHolder) holder;
                            holderFechasModificable.llInicio.setOnClickListener((view) -> {
                                // Rows whose SL flag is set never open the calendar.
                                if (!item.getSL()) {
                                    // When row 0's Dato1 is "1", the start calendar needs an
                                    // interval measure other than -1. For any other Dato1 it opens
                                    // without that check.
                                    if (datalist.get(0).getDato1().equals(String.valueOf(1)) && rutinas.getMedidaIntervalo() != -1) {
                                        calendarAlert(0, item);
                                    } else if (!datalist.get(0).getDato1().equals(String.valueOf(1))) {
                                        calendarAlert(0, item);
                                    }
                                }
                            });
                            holderFechasModificable.llFin.setOnClickListener((view) -> {
                                // Copies the stored end date into evento before opening the end
                                // calendar, so calendarAlert(1) starts from the last confirmed end
                                // instead of parsing the request's end.
                                if (rutinas.getFin() != null) {
                                    rutinas.setEvento(rutinas.getFin());
                                }
                                if (!item.getSL()) {

                                    // Mirrors the start rule with "0": that value needs an
                                    // interval measure other than -1 before the end calendar
                                    // opens.
                                    if (datalist.get(0).getDato1().equals(String.valueOf(0)) && rutinas.getMedidaIntervalo() != -1) {
                                        calendarAlert(1, item);
                                    } else if (!datalist.get(0).getDato1().equals(String.valueOf(0))) {
                                        calendarAlert(1, item);
                                    }
                                }
                            });
                        }else {
                            FechasViewHolder holderFechasEmisor = (FechasViewHolder) holder;
                            holderFechasEmisor.llInicio.setFocusable(false);
                            holderFechasEmisor.llFin.setFocusable(false);
                        }
                    } else {
                        // Editable request: the same start and end handlers as the override above.
                        FechasViewHolder holderFechas = (FechasViewHolder) holder;
                        holderFechas.llInicio.setOnClickListener((view) -> {
                            if (!item.getSL()) {
                                if (datalist.get(0).getDato1().equals(String.valueOf(1)) && rutinas.getMedidaIntervalo() != -1) {
                                    calendarAlert(0, item);
                                } else if (!datalist.get(0).getDato1().equals(String.valueOf(1))) {
                                    calendarAlert(0, item);
                                }
                            }
                        });
                        holderFechas.llFin.setOnClickListener((view) -> {
                            if (rutinas.getFin() != null) {
                                rutinas.setEvento(rutinas.getFin());
                            }
                            if (!item.getSL()) {

                                if (datalist.get(0).getDato1().equals(String.valueOf(0)) && rutinas.getMedidaIntervalo() != -1) {
                                    calendarAlert(1, item);
                                } else if (!datalist.get(0).getDato1().equals(String.valueOf(0))) {
                                    calendarAlert(1, item);
                                }
                            }
                        });
                    }
                    // The end half is enabled only for a request with a known interval measure,
                    // with day exchange set to "1" in sendSolicitud, or of a teletrabajo type.
                    // Without a request it stays disabled.
                    if (solicitud != null) {
                        if(rutinas.getMedidaIntervalo() != -1
                                || ((SolicitudActivity)mContext).sendSolicitud.getIntercambioDias().equals("1")
                                || solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO_NUEVA
                                || solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO) {
                            ((FechasViewHolder) holder).llFin.setEnabled(true);
                        }else {
                            ((FechasViewHolder) holder).llFin.setEnabled(false);
                        }
                    }else {
                        ((FechasViewHolder) holder).llFin.setEnabled(false);
                    }
                    // Image 1 relabels the two headers as reading and acceptance dates.
                    if(item.getImagen() == 1) {
                        FechasViewHolder holderFechas = (FechasViewHolder) holder;
                        holderFechas.tvFecha1.setText(mContext.getString(R.string.fecha_lectura));
                        holderFechas.tvFecha2.setText(mContext.getString(R.string.fecha_aceptacion));
                    }
                    // The row holds both ends: Titulo and Dato are the start date and time, ID and
                    // Dato1 the end date and time. The dialogs fill the same four slots.
                    FechasViewHolder holderFechas = (FechasViewHolder) holder;
                    holderFechas.tvFechaInicio.setText(item.getTitulo());
                    holderFechas.tvHoraInicio.setText(item.getDato());
                    holderFechas.tvFechaFin.setText(item.getID());
                    holderFechas.tvHoraFin.setText(item.getDato1());
                    break;
                case 111:
                    // Code 111 is a single date whose tap opens the start calendar for this row.
                    FechaViewHolder holderFecha = (FechaViewHolder) holder;
                    holderFecha.tvFecha.setText(item.getDato());
                    // Besides the usual locks, a request flagged as a clocking incidence keeps
                    // this date fixed.
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || solicitud.isMarcaAnulada() || aprobador || solicitud.getIncidenciaMarcaje()) {
                        holderFecha.llFecha.setFocusable(false);
                    } else {
                        holderFecha.llFecha.setOnClickListener((view) -> {
                            calendarAlert(0, item);
                        });
                    }
                    break;
                case 122:
                    // Code 122 is a single "from" date. calendarAlert stores it both as desdeFecha
                    // and as the request start.
                    FechaViewHolder holderFechaDesde = (FechaViewHolder) holder;
                    holderFechaDesde.tvFecha.setText(item.getDato());
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || solicitud.isMarcaAnulada() || aprobador) {
                        holderFechaDesde.llFecha.setFocusable(false);
                    } else {
                        holderFechaDesde.llFecha.setOnClickListener((view) -> {
                            calendarAlert(0, item);
                        });
                    }
                    break;
                case 123:
                    // Code 123 is a single "to" date. Although it opens the calendar with posicion
                    // 0, calendarAlert stores it as the request end through its estado check.
                    FechaViewHolder holderFechaHastaCambio = (FechaViewHolder) holder;
                    holderFechaHastaCambio.tvFecha.setText(item.getDato());
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || solicitud.isMarcaAnulada() || aprobador) {
                        holderFechaHastaCambio.llFecha.setFocusable(false);
                    } else {
                        holderFechaHastaCambio.llFecha.setOnClickListener((view) -> {
                            calendarAlert(0, item);
                        });
                    }
                    break;
                case 114:
                    // Single time row, with the same locks as code 111, including the clocking
                    // incidence flag.
                    HoraViewHolder holderHora = (HoraViewHolder) holder;
                    holderHora.tvHora.setText(item.getDato());
                    if (solicitud == null || solicitud.getEstado() == 2 ||
                            solicitud.getEstado() == 3 || solicitud.getEstado() == 5 || solicitud.isMarcaAnulada() || aprobador || solicitud.getIncidenciaMarcaje()) {
                        // Only the text loses focusability. The llHora container simply gets no
                        // listener.
                        holderHora.tvHora.setFocusable(false);
                    } else {
                        holderHora.llHora.setOnClickListener((view) -> {
                            // A time can only be picked after a date is stored in Rutinas' evento.
                            // Otherwise a message asks for the date first.
                            if (rutinas.getEvento() != null) {
                                timeAlert(0, item);
                            } else {
                                Utils.messageBoxNeutral(mContext, mContext.getString(R.string.app_name), mContext.getString(R.string.sel_fecha_primero), true);
                            }
                        });
                    }
                    break;
                case 108:
                case 125:
                    // When Titulo, Dato and ID are all empty the view keeps its inflated text.
                    if (item.getTitulo().isEmpty() && item.getDato().isEmpty() && item.getID().isEmpty()) {
                        break;
                    } else {
                        TiempoSolicitadoViewHolder holderTiempo = (TiempoSolicitadoViewHolder) holder;
                        // Each of the three fields must be a decimal integer here; any other text
                        // makes Integer.parseInt throw NumberFormatException.
                        holderTiempo.tvTiempo.setText(Utils.fechaPluralesSingularesString(Integer.parseInt(item.getTitulo()), Integer.parseInt(item.getDato()),
                                Integer.parseInt(item.getID()), mContext));
                        break;
                    }
                case 130: {
                    //Fechas realizadas
                    FechaRealizadaViewHolder holderFechaFija = (FechaRealizadaViewHolder) holder;
                    holderFechaFija.llInicio.setFocusable(false);
                    holderFechaFija.tvFecha1.setText(mContext.getString(R.string.fecha_realizada));
                    holderFechaFija.tvFechaInicio.setText(item.getTitulo());
                    holderFechaFija.tvHoraInicio.setText(item.getDato());
                    break;
                }
                case 109:
                    GuardarViewHolder guardarViewHolder = (GuardarViewHolder) holder;
                    guardarViewHolder.btnCancelar.setOnClickListener(view -> {
                    });
                    guardarViewHolder.btnCancelar.setOnClickListener(view -> {
                    });
                    break;
                case 112:
                    // Titulo is the day-type state label, Dato the day name, ID the time.
                    JornadaSolicitudViewHolder jornadaSolicitudViewHolder = (JornadaSolicitudViewHolder) holder;
                    jornadaSolicitudViewHolder.tvEstadoJornada.setText(item.getTitulo());
                    jornadaSolicitudViewHolder.tvJornada.setText(mContext.getString(R.string.jornada) + " " + item.getDato());
                    jornadaSolicitudViewHolder.tvTiempo.setText(item.getID());
                    // Color 1 means Dato1 holds an ARGB color as a decimal int string; for example
                    // "-1" is 0xFFFFFFFF, opaque white.
                    if (item.getColor() == 1) {
                        jornadaSolicitudViewHolder.imgColor.setBackgroundColor(Integer.parseInt(item.getDato1()));
                    }
                    // When row 0's Dato1 is "0", "2" or "4", a requested-day row may have no color
                    // yet.
                    if (datalist.get(0).getDato1().equals(String.valueOf(0)) ||
                            datalist.get(0).getDato1().equals(String.valueOf(2)) ||
                            datalist.get(0).getDato1().equals(String.valueOf(4))) {
                        if (item.getTitulo().equals(mContext.getString(R.string.jornada_solicitada))) {
                            // An empty color shows the open icon on a white background and white
                            // card tint, so the row can be tapped to choose the day.
                            if (item.getDato1().isEmpty()) {
                                jornadaSolicitudViewHolder.imgAbrir.setVisibility(View.VISIBLE);
                                jornadaSolicitudViewHolder.imgColor.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                jornadaSolicitudViewHolder.cvJornada.setBackgroundTintList
                                        (ColorStateList.valueOf(Color.parseColor("#FFFFFF")));
                            } else {
                                jornadaSolicitudViewHolder.imgColor.setBackgroundColor(Integer.parseInt(item.getDato1()));
                                jornadaSolicitudViewHolder.imgAbrir.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // For the other row 0 values the requested row must already carry a
                        // numeric color in Dato1.
                        if (item.getTitulo().equals(mContext.getString(R.string.jornada_solicitada))) {
                            jornadaSolicitudViewHolder.imgColor.setBackgroundColor(Integer.parseInt(item.getDato1()));
                            jornadaSolicitudViewHolder.imgAbrir.setVisibility(View.VISIBLE);
                        }
                    }
                    // The open icon's visibility decides tappability. Only an editable request,
                    // with state not 2, 3 or 5, viewed by a non-approver gets the tap that
                    // requests the day types with row 6's Dato1.
                    if (jornadaSolicitudViewHolder.imgAbrir.getVisibility() == View.VISIBLE) {
                        if (solicitud != null && (solicitud.getEstado() != 2 && solicitud.getEstado() != 3 &&
                                solicitud.getEstado() != 5) && !aprobador) {
                            jornadaSolicitudViewHolder.cvJornada.setOnClickListener(view -> {
                                ((SolicitudActivity) mContext).llamadaJornadasResponsable(datalist.get(6).getDato1());
                            });
                        }
                    } else {
                        jornadaSolicitudViewHolder.cvJornada.setFocusable(false);
                    }
                    break;
                case 113:
                    // Dato "1" checks the first button; any other value, including empty, checks
                    // the second.
                    if (item.getDato().equals("1")) {
                        ((SelectorDobleViewHolder) holder).rb1.setChecked(true);
                    } else {
                        ((SelectorDobleViewHolder) holder).rb2.setChecked(true);
                    }
                    // The check above happens before this bind's listener is attached, so showing
                    // the initial state does not pass through the listener created here.
                    if (solicitud != null && (solicitud.getEstado() != 2 && solicitud.getEstado() != 3 &&
                            solicitud.getEstado() != 5) && !solicitud.isMarcaAnulada() && !aprobador && !solicitud.getIncidenciaMarcaje()) {
                        ((SelectorDobleViewHolder) holder).rbg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                // Each choice is written to sendSolicitud as 1 or 2 and mirrored
                                // in the row's Dato, so a later rebind shows the same button.
                                if (i == R.id.rb1) {
                                    ((SolicitudActivity) mContext).sendSolicitud.setES(1);
                                    item.setDato("1");
                                } else if (i == R.id.rb2) {
                                    ((SolicitudActivity) mContext).sendSolicitud.setES(2);
                                    item.setDato("2");
                                }
                            }
                        });
                    } else {
                        // Both buttons are disabled and made unclickable, so the choice cannot
                        // change.
                        SelectorDobleViewHolder holderSelector = ((SelectorDobleViewHolder) holder);
                        holderSelector.rb1.setEnabled(false);
                        holderSelector.rb2.setEnabled(false);
                        holderSelector.rb1.setClickable(false);
                        holderSelector.rb2.setClickable(false);
                    }
                    break;
                case 115:
                    // Shows the row's Titulo as the type label.
                    TipoViewHolder tipoViewHolder = (TipoViewHolder) holder;
                    tipoViewHolder.tvTipo.setText(item.getTitulo());
                    break;

            }
        }
    }

    /**
     * The estado value doubles as view type, tying each row to the layout and bind case for that
     * code.
     */
    @Override
    public int getItemViewType(int position) {
        return datalist.get(position).getEstado();
    }

    /**
     * Reads the list size on each call, so the count follows list changes once the adapter is
     * notified.
     */
    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Holder for read-only or picker-backed fields, where the EditText is used as a tappable
     * display.
     */
    public static class CampoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitulo;
        EditText edtCampo;

        public CampoViewHolder(View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            edtCampo = itemView.findViewById(R.id.edtCampo);
        }
    }

    /**
     * Holder for free-text fields. Its touch listener lets the text scroll inside a scrolling
     * parent.
     */
    public static class CampoEditableViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitulo;
        EditText edtCampo;
        /**
         * Watcher currently attached by onBindViewHolder, kept so a later bind can remove it. It
         * is null for a new holder and after removal.
         */
        TextWatcher watcher;

        public CampoEditableViewHolder(View itemView) {
            super(itemView);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            edtCampo = itemView.findViewById(R.id.edtCampo);
            // Evita que el contenedor intercepte el desplazamiento dentro del campo
            edtCampo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // On press and release, asks the parent chain not to intercept the gesture, so
                    // drags inside the field scroll its text instead of the list.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        edtCampo.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Returning false lets the EditText still handle the touch itself, for focus
                    // and cursor placement.
                    return false;
                }
            });
        }
    }

    private class TipoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTipo;

        public TipoViewHolder(View itemView) {
            super(itemView);
            tvTipo = itemView.findViewById(R.id.tvTipo);
        }
    }

    /**
     * Holder for the two-choice radio group used by code 113.
     */
    private class SelectorDobleViewHolder extends RecyclerView.ViewHolder {
        RadioGroup rbg;
        RadioButton rb1, rb2;

        public SelectorDobleViewHolder(View itemView) {
            super(itemView);
            rbg = itemView.findViewById(R.id.rbg);
            rb1 = itemView.findViewById(R.id.rb1);
            rb2 = itemView.findViewById(R.id.rb2);
        }
    }

    /**
     * Holder for day-type rows: texts, a color swatch, the card and an open icon whose visibility
     * gates tapping.
     */
    private class JornadaSolicitudViewHolder extends RecyclerView.ViewHolder {
        TextView tvEstadoJornada, tvJornada, tvTiempo;
        ImageView imgColor;
        CardView cvJornada;
        ImageView imgAbrir;

        public JornadaSolicitudViewHolder(View itemView) {
            super(itemView);
            tvEstadoJornada = itemView.findViewById(R.id.tvEstadoJornada);
            tvJornada = itemView.findViewById(R.id.tvJornada);
            tvTiempo = itemView.findViewById(R.id.tvTiempo);
            imgColor = itemView.findViewById(R.id.imgColor);
            cvJornada = itemView.findViewById(R.id.cvJornada);
            imgAbrir = itemView.findViewById(R.id.imgAbrir);
        }
    }

    public static class TiempoSolicitadoViewHolder extends RecyclerView.ViewHolder {
        TextView tvTiempo;

        public TiempoSolicitadoViewHolder(View itemView) {
            super(itemView);
            tvTiempo = itemView.findViewById(R.id.tvTiempo);
        }
    }

    /**
     * Holder for the balance row. tvDias is looked up but not bound by the adapter.
     */
    public static class TripleDiasViewHolder extends RecyclerView.ViewHolder {
        TextView tvAsignadoDias;
        TextView tvConsumidoDias;
        TextView tvDisponibleDias;
        TextView tvDisponibleHoras;
        TextView tvDias;
        TextView tvHoras;

        public TripleDiasViewHolder(View itemView) {
            super(itemView);
            tvAsignadoDias = itemView.findViewById(R.id.tvAsignadoDias);
            tvConsumidoDias = itemView.findViewById(R.id.tvConsumidoDias);
            tvDisponibleDias = itemView.findViewById(R.id.tvDisponibleDias);
            tvDisponibleHoras = itemView.findViewById(R.id.tvDisponibleHoras);
            tvDias = itemView.findViewById(R.id.tvDias);
            tvHoras = itemView.findViewById(R.id.tvHoras);
        }
    }

    private class HoraViewHolder extends RecyclerView.ViewHolder {
        TextView tvHora;
        LinearLayout llHora;

        public HoraViewHolder(View itemView) {
            super(itemView);
            llHora = itemView.findViewById(R.id.llHora);
            tvHora = itemView.findViewById(R.id.tvHora);
        }
    }

    private class FechaViewHolder extends RecyclerView.ViewHolder {
        TextView tvFecha;
        LinearLayout llFecha;

        public FechaViewHolder(View itemView) {
            super(itemView);
            // The clickable container has the id llMarcajes in each of the single-date layouts.
            llFecha = itemView.findViewById(R.id.llMarcajes);
            tvFecha = itemView.findViewById(R.id.tvFecha);
        }
    }

    /**
     * Holder for the start/end row. Each half has a date, a time and a clickable container.
     */
    public static class FechasViewHolder extends RecyclerView.ViewHolder {
        TextView tvFechaInicio;
        TextView tvFechaFin;
        TextView tvHoraInicio;
        TextView tvHoraFin;
        TextView tvFecha1, tvFecha2;
        LinearLayout llInicio, llFin;

        public FechasViewHolder(View itemView) {
            super(itemView);
            llInicio = itemView.findViewById(R.id.llInicio);
            llFin = itemView.findViewById(R.id.llFin);
            tvHoraInicio = itemView.findViewById(R.id.tvHoraInicio);
            tvHoraFin = itemView.findViewById(R.id.tvHoraFin);
            // In this layout the start date is read from the view with id tvHora.
            tvFechaInicio = itemView.findViewById(R.id.tvHora);
            tvFechaFin = itemView.findViewById(R.id.tvFechaFin);
            tvFecha1 = itemView.findViewById(R.id.tvFecha1);
            tvFecha2 = itemView.findViewById(R.id.tvFecha2);
        }
    }

    /**
     * Only llInicio, tvFechaInicio, tvHoraInicio and tvFecha1 are looked up. The other fields stay
     * null, so binding must touch only those four.
     */
    public static class FechaRealizadaViewHolder extends RecyclerView.ViewHolder {
        TextView tvFechaInicio;
        TextView tvHoraInicio;
        TextView tvFecha1;
        TextView tvHoraFin;
        TextView tvFecha2;
        TextView tvFechaFin;
        LinearLayout llInicio, llFin;

        public FechaRealizadaViewHolder(View itemView) {
            super(itemView);
            llInicio = itemView.findViewById(R.id.llInicio);
            tvFechaInicio = itemView.findViewById(R.id.tvHora);
            tvHoraInicio = itemView.findViewById(R.id.tvHoraInicio);
            tvFecha1 = itemView.findViewById(R.id.tvFecha1);
        }
    }

    public static class GuardarViewHolder extends RecyclerView.ViewHolder {
        View btnGuardar, btnCancelar;

        public GuardarViewHolder(View itemView) {
            super(itemView);
            btnGuardar = itemView.findViewById(R.id.btnGuardar);
            btnCancelar = itemView.findViewById(R.id.btnCancelar);
        }
    }

    /**
     * Holder for the document-count row, whose whole item view is the tap target.
     */
    public static class DocumentosViewHolder extends RecyclerView.ViewHolder {
        TextView tvNumeroDocumentos;

        public DocumentosViewHolder(View itemView) {
            super(itemView);
            tvNumeroDocumentos = itemView.findViewById(R.id.tvNumeroDocumentos);
        }
    }

    /////////////////////////DIALOGOS////////////////////////////////////////////////////

    private void calendarAlert(int posicion, Data data) {
        // Shows the custom calendar for the start (posicion 0) or end (posicion 1) of the given
        // row. The picked day is kept in Rutinas' evento. Confirming either stores the date
        // directly or continues to timeAlert, and a confirmed start can chain into the end
        // calendar.
        View viewInflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_calendar, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(viewInflate);
        TextView tvTitulo = viewInflate.findViewById(R.id.tvTitulo);
        TextView tvCancelar = viewInflate.findViewById(R.id.tvCancelar);
        TextView tvConfirmar = viewInflate.findViewById(R.id.tvConfirmar);
        CalendarDialogView calendar = viewInflate.findViewById(R.id.calendar_view);
        // Each tap stores the date when evento is empty, but afterwards only replaces evento with
        // a later date. For example, with evento on day 10, tapping day 5 keeps day 10 and tapping
        // day 12 stores day 12.
        calendar.setEventHandler(date -> {
            if (rutinas.getEvento() != null) {
                if (rutinas.getEvento().compareTo(date) < 0) {
                    rutinas.setEvento(date);
                }
            } else {
                rutinas.setEvento(date);
            }
        });

        // The end calendar clears isInicio so the calendar view and later steps treat picks as the
        // end.
        if (posicion == 1) {
            rutinas.setIsInicio(false);
            tvTitulo.setText(mContext.getString(R.string.sel_fecha_fin));
            List<Date> dates = new ArrayList<>();
            if (rutinas.getEvento() == null) {
                // With no evento yet, the request's stored end seeds it. The text before the first
                // space is parsed as yyyyMMdd, and on a parse error evento stays null. This path
                // reads solicitud, so it must be set.
                String[] fechaHora = solicitud.getFin().split(" ", 2);
                SimpleDateFormat strSdf = new SimpleDateFormat("yyyyMMdd");
                try {
                    // The empty catch leaves evento null on failure, and confirming then shows the
                    // pick-a-date message.
                    rutinas.setEvento(strSdf.parse(fechaHora[0]));
                } catch (ParseException e) {
                }
            } else if (rutinas.getInicio() != null) {
                // When evento exists and a start is known, the start goes first in the list,
                // followed by evento.
                dates.add(rutinas.getInicio());
            }
            dates.add(rutinas.getEvento());
            calendar.setEvents(dates, posicion);
        } else {
            // The start calendar marks isInicio and clears evento, so the first tap always sets
            // the date. The list passed on holds a single null entry.
            rutinas.setIsInicio(true);
            rutinas.setEvento(null);
            List<Date> dates = new ArrayList<>();
            dates.add(rutinas.getEvento());
            calendar.setEvents(dates, posicion);
        }

        tvConfirmar.setText(mContext.getString(R.string.next));
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background inset by 20 pixels on each side lets the custom layout's own
        // shape show.
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
        alertDialog.getWindow().setBackgroundDrawable(insetDrawable);
        alertDialog.show();
        /*
          Si se cancela, se cierra el calendario pero no se modifica parámetro fecha.
         */
        tvCancelar.setOnClickListener((view) -> {
            alertDialog.dismiss();
        });
        /*
          Al confirmar la fecha, según el tipo de solicitud se pide la hora o se guarda la fecha.
         */
        tvConfirmar.setOnClickListener((view) -> {
            // Nothing happens except a message until a date is picked.
            if (rutinas.getEvento() != null) {
                alertDialog.dismiss();

                // For manual clocking requests, the picked day is stored in the row's Dato in the
                // form produced by Utils.fechaAndroid, before the branch below is chosen.
                if (((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_MARCA_MANUAL
                        || ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_MARCA_MANUAL_NUEVA) {
                    SimpleDateFormat strSdf = new SimpleDateFormat("yyyyMMdd");
                    String stringDate = strSdf.format(rutinas.getEvento());
                    stringDate = Utils.fechaAndroid(stringDate, true);
                    data.setDato(stringDate);
                }
                // The date-only path runs for day-change requests, for code 111, or when the
                // interval measure is not 3, 6 or 7, but never for teletrabajo requests. Otherwise
                // the flow goes on to pick a time.
                if ((((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA
                        || ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_CAMBIO_JORNADA
                        || data.getEstado() == 111
                        || !(rutinas.getMedidaIntervalo() == 3
                        || rutinas.getMedidaIntervalo() == 6
                        || rutinas.getMedidaIntervalo() == 7))
                        && ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() != Utils.SOLICITUD_TELETRABAJO_NUEVA
                        && ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() != Utils.SOLICITUD_TELETRABAJO
                ) {
                    SimpleDateFormat strSdf = new SimpleDateFormat("yyyyMMdd");
                    String stringDate = strSdf.format(rutinas.getEvento());
                    String dateString = Utils.fechaAndroid(stringDate, true);
                    // Codes 122, 124 and 123 store into the from/to fields. Other codes store into
                    // the start and end of the request.
                    if (data.getEstado() == 122
                            || data.getEstado() == 124
                            || data.getEstado() == 123) {
                        // The date is stored as yyyyMMdd plus one trailing space and no time, and
                        // the row's matching time slot is cleared.
                        if (posicion == 0) {
                            ((SolicitudActivity) mContext).sendSolicitud.setDesdeFecha(stringDate + " ");
                            data.setTitulo(dateString);
                            data.setDato("");
                        } else {
                            ((SolicitudActivity) mContext).sendSolicitud.setHastaFecha(stringDate + " ");
                            data.setID(dateString);
                            data.setDato1("");
                        }
                    } else {
                        // Same storage as above, but into sendSolicitud's start or end fields.
                        if (posicion == 0) {
                            ((SolicitudActivity) mContext).sendSolicitud.setInicio(stringDate + " ");
                            data.setTitulo(dateString);
                            data.setDato("");
                            // For day-change requests a new start also requests the current day
                            // type for that date.
                            if (((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_CAMBIO_JORNADA_NUEVA
                                    || ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_CAMBIO_JORNADA) {
                                ((SolicitudActivity) mContext).llamadaJornadaActual(true);
                            }
                        } else {
                            ((SolicitudActivity) mContext).sendSolicitud.setFin(stringDate + " ");
                            data.setID(dateString);
                            data.setDato1("");
                        }
                    }
                    // The single-date codes then overwrite the stored value without the trailing
                    // space and show the date in Dato: 111 and 122 as the start, 123 as the end.
                    if (data.getEstado() == 111) {
                        ((SolicitudActivity) mContext).sendSolicitud.setInicio(stringDate);
                        data.setDato(dateString);
                    }
                    if (data.getEstado() == 122) {
                        ((SolicitudActivity) mContext).sendSolicitud.setInicio(stringDate);
                        data.setDato(dateString);
                    }
                    if (data.getEstado() == 123) {
                        ((SolicitudActivity) mContext).sendSolicitud.setFin(stringDate);
                        data.setDato(dateString);
                    }
                    // Once both dates are shown, the calculation is requested from the part after
                    // the first space of each shown date, joined with its time. A shown date
                    // without a space would make reading element [1] throw.
                    if (!data.getTitulo().isEmpty() && !data.getID().isEmpty()) {
                        String[] fechaHora1 = data.getTitulo().split(" ", 2);
                        String[] fechaHora2 = data.getID().split(" ", 2);
                        // Teletrabajo requests use their own calculation call. Both calls pass row
                        // 6's Dato1 and row 0's ID.
                        if (solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO || solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO_NUEVA) {
                            ((SolicitudActivity) mContext).llamadaCalculoSolicitudTeletrabajo(datalist.get(6).getDato1(), datalist.get(0).getID(),
                                    Utils.fechaAndroid2(fechaHora1[1], false) + " " + data.getDato(),
                                    Utils.fechaAndroid2(fechaHora2[1], false) + " " + data.getDato1());
                        } else {
                            ((SolicitudActivity) mContext).llamadaCalculoSolicitud(datalist.get(6).getDato1(), datalist.get(0).getID(),
                                    Utils.fechaAndroid2(fechaHora1[1], false) + " " + data.getDato(),
                                    Utils.fechaAndroid2(fechaHora2[1], false) + " " + data.getDato1());
                        }
                    }


                    ((SolicitudActivity) mContext).refresh();
                    alertDialog.dismiss();

                    // After a range start (codes other than 111, 122 and 123), the end calendar
                    // opens next, so one confirm leads straight to picking the end.
                    if (data.getEstado() != 111 &&
                            data.getEstado() != 122 &&
                            data.getEstado() != 123 &&
                            posicion == 0) {
                        // When the request has a non-zero autocomplete day count and the user
                        // config enables it, the end is proposed as start plus that many days.
                        if (solicitud.getDiasAutocompletarFechaFinSolicitud() != 0
                                && rutinas.getConfig().getUser().getAutoCompletaFechaFinSolicitudesSegunIntervalo()) {
                            // Autocompletar desde intervalo
                            Calendar c = Calendar.getInstance();
                            // For example, a start on day 3 with a count of 5 gives day 8, which
                            // becomes both evento and fin. Rutinas' inicio must be set here, or
                            // setTime gets null.
                            c.setTime(rutinas.getInicio());
                            c.add(Calendar.DATE, solicitud.getDiasAutocompletarFechaFinSolicitud());
                            Date newDate = new Date(c.getTimeInMillis());
                            rutinas.setEvento(newDate);

                            // Both branches store the end. While isInicio is set, the start is
                            // also rewritten into sendSolicitud and the row's Titulo from Rutinas'
                            // inicio.
                            if (!rutinas.getIsInicio()) {
                                rutinas.setFin(rutinas.getEvento());
                            } else {
                                rutinas.setFin(rutinas.getEvento());
                                strSdf = new SimpleDateFormat("yyyyMMdd");
                                stringDate = strSdf.format(rutinas.getInicio());
                                dateString = Utils.fechaAndroid(stringDate, true);
                                ((SolicitudActivity) mContext).sendSolicitud.setInicio(stringDate + " ");
                                data.setTitulo(dateString);
                            }
                        }

                        // The end calendar then opens with evento already set, so it does not
                        // reseed from the request's stored end.
                        calendarAlert(1, data);
                    }
                } else {
                    // New teletrabajo requests, in state 0, preset the time to 00:00 before the
                    // time picker opens.
                    if ((((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO_NUEVA
                            || ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO)
                            && solicitud.getEstado() == 0) {
                        rutinas.sethoras("00");
                        rutinas.setMinutos("00");
                    }
                    // Time-based requests continue to the time picker for the same end.
                    timeAlert(posicion, data);
                }
            } else {
                // Shown when confirm is pressed with no date picked.
                Utils.messageBoxNeutral(mContext, mContext.getResources().getString(R.string.app_name), mContext.getResources().getString(R.string.sel_fecha_primero), false);
            }
        });
    }

    /**
     * Shows hour and minute pickers for the start (posicion 0) or end (posicion 1). On confirm it
     * writes the chosen time, with the date from evento, into Rutinas, the row and sendSolicitud,
     * requests the calculation when both ends are complete, and after a start opens the end
     * calendar.
     */
    private void timeAlert(int posicion, Data data) {

        View viewInflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_time, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The hour and minute labels, indexed by picker value, so confirming turns value 7 into
        // "07".
        String[] hora = new String[24];
        String[] minutos = new String[60];
        builder.setView(viewInflate);
        TextView tvCancelar = viewInflate.findViewById(R.id.tvCancelar);
        TextView tvConfirmar = viewInflate.findViewById(R.id.tvConfirmar);
        NumberPicker npHoras = viewInflate.findViewById(R.id.npHoras);
        // The minimum stays at the picker's default of 0, giving 24 hour values and 60 minute
        // values that match the label arrays.
        npHoras.setMaxValue(23);
        NumberPicker npMinutos = viewInflate.findViewById(R.id.npMinutos);
        npMinutos.setMaxValue(59);

        // Zero-pads values below 10, so 0 to 9 become "00" to "09".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hora[i] = "0" + String.valueOf(i);
            } else {
                hora[i] = String.valueOf(i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutos[i] = "0" + String.valueOf(i);
            } else {
                minutos[i] = String.valueOf(i);
            }
        }
        // The displayed labels must have as many entries as the picker's range, which the two
        // loops above ensure.
        npHoras.setDisplayedValues(hora);
        npMinutos.setDisplayedValues(minutos);
        // New or consultation requests measured by interval 3, 6 or 7 start at 00:00 when no time
        // is stored yet.
        if (rutinas.gethoras() == null && rutinas.getMinutos() == null && (rutinas.getMedidaIntervalo() == 3
                || rutinas.getMedidaIntervalo() == 6
                || rutinas.getMedidaIntervalo() == 7)
                && (((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_NUEVA
                || ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_CONSULTA)) {

            rutinas.sethoras("00");
            rutinas.setMinutos("00");

        }
        // With no stored time, the pickers start at the current hour and minute. The padded string
        // is parsed back to its int, so 9 becomes "09" and then 9 again.
        if (rutinas.gethoras() == null && rutinas.getMinutos() == null) {
            Calendar calendar = Calendar.getInstance();
            String hora1 = "";
            String minutos1 = "";
            if (calendar.get(Calendar.MINUTE) < 10) {
                minutos1 = "0" + calendar.get(Calendar.MINUTE);
            } else {
                minutos1 = String.valueOf(calendar.get(Calendar.MINUTE));
            }
            if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
                hora1 = "0" + calendar.get(Calendar.HOUR_OF_DAY);
            } else {
                hora1 = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            }
            npHoras.setValue(Integer.parseInt(hora1));
            npMinutos.setValue(Integer.parseInt(minutos1));
        } else {
            // For measures 3, 6 and 7, the start uses Dato and the end uses Dato1, but only when
            // the row already has both times.
            if (rutinas.getMedidaIntervalo() == 3 || rutinas.getMedidaIntervalo() == 6
                    || rutinas.getMedidaIntervalo() == 7) {
                // Rutinas' hours and minutes must be set together. The other branches parse both,
                // and a null in only one would make Integer.parseInt throw.
                if (!data.getDato().equals("") && !data.getDato1().equals("")) {
                    String fecha;

                    if (((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_NUEVA ||
                            ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_CONSULTA) {
                        if (posicion == 0) {
                            fecha = data.getDato();
                        } else {
                            fecha = data.getDato1();
                        }
                        // A stored time such as "09:30" splits into 9 and 30 for the two pickers.
                        String[] hora1 = fecha.split(":");
                        npHoras.setValue(Integer.parseInt(hora1[0]));
                        npMinutos.setValue(Integer.parseInt(hora1[1]));
                    } else {
                        // Other request types reopen at the time last kept in Rutinas.
                        npHoras.setValue(Integer.parseInt(rutinas.gethoras()));
                        npMinutos.setValue(Integer.parseInt(rutinas.getMinutos()));
                    }
                } else {
                    npHoras.setValue(Integer.parseInt(rutinas.gethoras()));
                    npMinutos.setValue(Integer.parseInt(rutinas.getMinutos()));
                }
            } else {
                npHoras.setValue(Integer.parseInt(rutinas.gethoras()));
                npMinutos.setValue(Integer.parseInt(rutinas.getMinutos()));
            }
        }
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
        alertDialog.getWindow().setBackgroundDrawable(insetDrawable);
        alertDialog.show();
        // Cancel clears the stored time only when this row has no start time yet, so the next
        // opening falls back to the current time. Otherwise the previous time is kept.
        tvCancelar.setOnClickListener((view) -> {
            if (data.getDato().isEmpty()) {
                rutinas.setMinutos(null);
                rutinas.sethoras(null);
            }
            alertDialog.dismiss();
        });
        // Confirm stores the chosen labels in Rutinas first, because both branches below build the
        // "HH:mm" text from them.
        tvConfirmar.setOnClickListener((view) -> {
            // The picker value is an index into the label arrays; for example hour 7 and minute 5
            // give "07:05".
            int indiceHora = npHoras.getValue();
            rutinas.sethoras(hora[indiceHora]);
            int indiceMinuto = npMinutos.getValue();
            rutinas.setMinutos(minutos[indiceMinuto]);
            // Manual clocking stores date and time as the request start and puts the time into row
            // 3's Dato, not into the given row.
            if (((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_MARCA_MANUAL
                    || ((SolicitudActivity) mContext).solicitud.getTipoSolicitud() == Utils.SOLICITUD_MARCA_MANUAL_NUEVA) {
                SimpleDateFormat strSdf = new SimpleDateFormat("yyyyMMdd");
                String stringDate = strSdf.format(rutinas.getEvento());
                String hora2 = (rutinas.gethoras() + ":" + rutinas.getMinutos());
                ((SolicitudActivity) mContext).sendSolicitud.setInicio(stringDate + " " + hora2);
                // This relies on the time row being at position 3 of the list.
                datalist.get(3).setDato(hora2);
            } else {
                SimpleDateFormat strSdf = new SimpleDateFormat("yyyyMMdd");
                String stringDate = strSdf.format(rutinas.getEvento());
                String dateString = Utils.fechaAndroid(stringDate, true);
                String hora2 = (rutinas.gethoras() + ":" + rutinas.getMinutos());

                // Otherwise the date and time go into the start or end of sendSolicitud, as
                // "yyyyMMdd HH:mm", and into the matching pair of slots in the row.
                if (posicion == 0) {
                    ((SolicitudActivity) mContext).sendSolicitud.setInicio(stringDate + " " + hora2);
                    data.setTitulo(dateString);
                    data.setDato(hora2);
                } else {
                    ((SolicitudActivity) mContext).sendSolicitud.setFin(stringDate + " " + hora2);
                    data.setID(dateString);
                    data.setDato1(hora2);
                }
                // Only when all four slots are filled is the calculation requested, in the same
                // way as in calendarAlert.
                if (!data.getTitulo().isEmpty() && !data.getDato().isEmpty() &&
                        !data.getID().isEmpty() && !data.getDato1().isEmpty()) {
                    String[] fechaHora1 = data.getTitulo().split(" ", 2);
                    String[] fechaHora2 = data.getID().split(" ", 2);
                    if (solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO || solicitud.getTipoSolicitud() == Utils.SOLICITUD_TELETRABAJO_NUEVA) {
                        ((SolicitudActivity) mContext).llamadaCalculoSolicitudTeletrabajo(datalist.get(6).getDato1(), datalist.get(0).getID(),
                                Utils.fechaAndroid2(fechaHora1[1], false) + " " + data.getDato(),
                                Utils.fechaAndroid2(fechaHora2[1], false) + " " + data.getDato1());
                    } else {
                        ((SolicitudActivity) mContext).llamadaCalculoSolicitud(datalist.get(6).getDato1(), datalist.get(0).getID(),
                                Utils.fechaAndroid2(fechaHora1[1], false) + " " + data.getDato(),
                                Utils.fechaAndroid2(fechaHora2[1], false) + " " + data.getDato1());
                    }
                }
                // After a start time, the end calendar opens so both ends are picked in one pass.
                if (posicion == 0) {
                    calendarAlert(1, data);
                }
            }
            ((SolicitudActivity) mContext).refresh();
            // The list is refreshed before the dialog closes, so rows show the values just
            // written.
            alertDialog.dismiss();
        });
    }
}
