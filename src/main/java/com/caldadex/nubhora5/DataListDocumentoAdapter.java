/*
 * Lists the document rows of DocumentosActivity and acts on taps. A row with an empty title is an
 * "add" slot that stores the request number and counter on the Rutinas singleton and opens
 * CameraActivity once camera permission is granted. Any other row first needs storage permission,
 * then calls one of four web methods, chosen by which of the activity's numeroSolicitud,
 * numeroNoti and isOnBoarding fields are set. Each response's byte arrays are written into the
 * folder from DocumentosHelper.getCarpetaSegura, and VisualizarActivity opens with the last file's
 * name and type. The context must be a DocumentosActivity, because every click handler, request
 * and callback casts it and uses its public fields and its wait overlays.
 */
package com.caldadex.nubhora5;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataListDocumentoAdapter extends RecyclerView.Adapter<DataListDocumentoAdapter.MyViewHolder> {

    /**
     * Must be a DocumentosActivity instance: it is cast everywhere, and its numeroSolicitud,
     * numeroNoti, isOnBoarding, wait and waitFondo fields are read or changed from here.
     */
    private Context ctx;
    /**
     * The constructor stores the caller's list reference without copying it, and rows are read
     * from it by adapter position.
     */
    private ArrayList<Data> dataList;
    private Rutinas rutinas;
    /**
     * When true, placeholder rows still show the "add" label but get no click listener, so they do
     * nothing when tapped.
     */
    private boolean noAdd;

    public DataListDocumentoAdapter(ArrayList<Data> dataList, boolean noAdd, Context mContext) {
        // The request builders below take the user token, server, company and employee from this
        // shared instance, and the click handlers store the request number, counter and document
        // number on it before each call.
        this.rutinas = Rutinas.getInstance();
        this.dataList = dataList;
        this.ctx = mContext;
        this.noAdd = noAdd;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_documento, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // An empty title marks a placeholder row where a new document can be captured; getTitulo
        // must not return null here.
        if (dataList.get(position).getTitulo().isEmpty()) {
            holder.tvIdDocumento.setText(dataList.get(position).getID());
            holder.tvTitulo.setText(ctx.getString(R.string.anadir));

            if (!noAdd) {
                holder.cvDocumento.setOnClickListener(v -> {
                    // Capture is only offered for request lists: when numeroSolicitud is null, for
                    // example in notification or task lists, the tap does nothing.
                    if (((DocumentosActivity) ctx).numeroSolicitud != null) {
                        if (pedirPermisoCamara()) {
                            // Placeholder rows keep the request number in getDato1 and the counter
                            // in getDato; the counter must be a decimal integer string, for
                            // example "3" becomes 3, or Integer.valueOf throws
                            // NumberFormatException.
                            rutinas.setNumeroSolicitud(dataList.get(position).getDato1());
                            rutinas.setContador(Integer.valueOf(dataList.get(position).getDato()));
                            // The request number and counter are stored first, then
                            // deleteDocumentoConsulta runs, and only after both does
                            // CameraActivity start.
                            rutinas.deleteDocumentoConsulta();
                            // The QR extra is false, and the activity is started for a result with
                            // request code 10, so DocumentosActivity receives the outcome under
                            // that code in its onActivityResult.
                            Intent intent = new Intent(ctx, CameraActivity.class);
                            intent.putExtra("QR", false);
                            ((DocumentosActivity) ctx).startActivityForResult(intent, 10);
                        }
                    }
                });
            }
        } else {
            holder.tvIdDocumento.setText(dataList.get(position).getID());
            holder.tvTitulo.setText(dataList.get(position).getTitulo());
            holder.cvDocumento.setOnClickListener(v -> {
                // When pedirPermiso returns false, no request is made; the user has to tap again
                // after granting access.
                if (pedirPermiso()) {
                    if (((DocumentosActivity) ctx).numeroSolicitud != null) {
                        // A request number takes precedence over a notification number when both
                        // are set.
                        rutinas.setNumeroSolicitud(((DocumentosActivity) ctx).numeroSolicitud);
                    } else if (((DocumentosActivity) ctx).numeroNoti != null) {
                        rutinas.setNumeroSolicitud(((DocumentosActivity) ctx).numeroNoti);
                    }

                    // The counter is the row ID with the localized "documento" word and one space
                    // removed; for example, if that string is "Documento", the ID "Documento 4"
                    // gives 4. Any other ID shape makes Integer.valueOf throw.
                    String contador = dataList.get(position).getID().replace(ctx.getString(R.string.documento) + " ", "");
                    rutinas.setContador(Integer.valueOf(contador));

                    // getDato1 holds the server's document number: it is stored on Rutinas as an
                    // int and also sent as text in the request built below.
                    String numeroDocumento = dataList.get(position).getDato1();
                    rutinas.setNumeroDocumento(Integer.parseInt(numeroDocumento));

                    //llamadas para abrir los documentos
                    if (((DocumentosActivity) ctx).numeroSolicitud != null) {
                        // Dispatch order: a request number goes to GetFotoSolicitud. Otherwise a
                        // notification number goes to GetDocumentoNotificacion, or to
                        // GetDocumentosTablonTarea when isOnBoarding is "1". isOnBoarding must be
                        // non-null whenever numeroNoti is set and numeroSolicitud is not, since
                        // equals is called on it.
                        rutinas.setNumeroSolicitud(((DocumentosActivity) ctx).numeroSolicitud);
                        llamadaDocumento(numeroDocumento);
                    } else if (((DocumentosActivity) ctx).numeroNoti != null && !((DocumentosActivity) ctx).isOnBoarding.equals("1")) {
                        rutinas.setNumeroSolicitud(((DocumentosActivity) ctx).numeroNoti);
                        llamadaDocumentoNoti(numeroDocumento);
                    } else if (((DocumentosActivity) ctx).numeroNoti != null && ((DocumentosActivity) ctx).isOnBoarding.equals("1")) {
                        rutinas.setNumeroSolicitud(((DocumentosActivity) ctx).numeroNoti);
                        llamadaDocumentoTarea(numeroDocumento);
                    } else {
                        // With neither number set, the row is one of the employee's own documents,
                        // looked up by its counter.
                        llamadaMisDocumentos(numeroDocumento);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes placeholder rows, since they are ordinary entries of the same list.
        return dataList.size();
    }

    /**
     * Caches the row's views once per holder; imgAbrir is looked up but no bind step uses it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvIdDocumento, tvTitulo;
        final ImageView imgAbrir;
        final CardView cvDocumento;

        MyViewHolder(View itemView) {
            super(itemView);
            this.cvDocumento = itemView.findViewById(R.id.cvDocumento);
            this.tvIdDocumento = itemView.findViewById(R.id.tvIdDocumento);
            this.tvTitulo = itemView.findViewById(R.id.tvTitulo);
            this.imgAbrir = itemView.findViewById(R.id.imgAbrir);
        }
    }

    /**
     * Fetches the files attached to the current request and opens the last one; both overlays are
     * shown now and hidden again in every path of the string callbacks.
     */
    private void llamadaDocumento(String numeroDocumento) {
        ((DocumentosActivity) ctx).wait.setVisibility(View.VISIBLE);
        ((DocumentosActivity) ctx).waitFondo.setVisibility(View.VISIBLE);

        // Only the token (through rutinas.encode) and the company name (through Uri.encode) are
        // encoded; the server and both numbers go into the body as they are.
        String data = "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                + "&server=" + rutinas.getServer()
                + "&bdd=" + Uri.encode(rutinas.getEmpresa())
                + "&numero=" + ((DocumentosActivity) ctx).numeroSolicitud
                + "&documento=" + numeroDocumento;

        // Only the String callbacks do work; the two JSONObject overloads are empty.
        Utils.getResponse(ctx, "GetFotoSolicitud", data, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                // The error dialog is skipped while the activity is finishing, but the overlays
                // are hidden in either case.
                if (!((DocumentosActivity) ctx).isFinishing()) {
                    Utils.messageBox(ctx);
                }
                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, Context ctx) {
                JSONObject jObj;

                String tipo = "";
                String nombre = "";

                try {
                    // Expected shape: {"GetFotoSolicitudResult": {"Datos": [ {"Foto": [...],
                    // "Tipo": ..., "NombreDocumento": ...}, ... ]}}. A missing result object
                    // throws JSONException, while a null Datos skips straight to opening the
                    // viewer.
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject mainJObject = jsonObj.getJSONObject("GetFotoSolicitudResult");
                    if (!mainJObject.isNull("Datos")) {
                        JSONArray jsonArray = mainJObject.getJSONArray("Datos");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObj = jsonArray.getJSONObject(i);

                                // Each Foto entry is an int narrowed to one byte, so 0 to 255 map
                                // onto the signed range: 137 becomes -119 and 255 becomes -1.
                                byte[] decodedString = new byte[jObj.getJSONArray("Foto").length()];
                                for (int j = 0; j < jObj.getJSONArray("Foto").length(); j++) {
                                    decodedString[j] = (byte) jObj.getJSONArray("Foto").getInt(j);
                                }
                                try {
                                    File file;
                                    // mkdir creates only the last folder level, and its return
                                    // value is not checked.
                                    File SDCardRoot = DocumentosHelper.getCarpetaSegura(ctx);
                                    if (!SDCardRoot.exists()) {
                                        SDCardRoot.mkdir();
                                    }

                                    // The extension test is case-sensitive apart from the listed
                                    // pairs. A slash in the name becomes a hyphen so it cannot
                                    // create a subfolder, and a lowercase extension is removed and
                                    // added back once: "Nomina/03.pdf" gives "Nomina-03.pdf" and
                                    // "Informe" gives "Informe.pdf".
                                    tipo = jObj.getString("Tipo");
                                    if (tipo.equals("pdf") || tipo.equals("PDF")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".pdf", "") + ".pdf";
                                        file = new File(SDCardRoot, nombre);
                                    } else if (tipo.equals("JPG") || tipo.equals("jpg")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".jpg", "") + ".jpg";
                                        file = new File(SDCardRoot, nombre);
                                    } else if (tipo.equals("PNG") || tipo.equals("png")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".png", "") + ".png";
                                        file = new File(SDCardRoot, nombre);
                                    } else {
                                        file = null;
                                    }

                                    // The stream is closed in finally even if write fails; an
                                    // IOException is swallowed, so the loop goes on with the next
                                    // element.
                                    FileOutputStream out = new FileOutputStream(file);
                                    try {
                                        out.write(decodedString);
                                        out.flush();
                                    } finally {
                                        out.close();
                                    }
                                } catch (IOException ignored) {
                                }

                            }
                        }
                    }

                    // After the loop, nombre and tipo hold the last element's values; with a null
                    // or empty Datos both stay "" and the viewer is still started.
                    Intent intent = new Intent(ctx, VisualizarActivity.class);
                    intent.putExtra("nombre", nombre);
                    intent.putExtra("tipo", tipo);
                    intent.putExtra("nueva", false);
                    intent.putExtra("download", false);
                    intent.putExtra("isFirma", false);

                    ctx.startActivity(intent);

                } catch (JSONException ignored) {
                    // A malformed response shows the generic message box and skips the viewer; the
                    // overlays are hidden afterwards in both cases.
                    Utils.messageBox(ctx);
                }

                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
            }

            @Override
            public void onError(JSONObject error, Context ctx) {
            }
        });
    }

    /**
     * Fetches the documents of the current notification, sending the employee, the notification
     * number and the tapped document number.
     */
    private void llamadaDocumentoNoti(String numeroDocumento) {
        ((DocumentosActivity) ctx).wait.setVisibility(View.VISIBLE);
        ((DocumentosActivity) ctx).waitFondo.setVisibility(View.VISIBLE);

        String data = "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                + "&server=" + rutinas.getServer()
                + "&bdd=" + Uri.encode(rutinas.getEmpresa())
                + "&empleado=" + rutinas.getEmpleado()
                + "&notificacion=" + ((DocumentosActivity) ctx).numeroNoti
                + "&numero=" + numeroDocumento;

        // Same flow as llamadaDocumento, except that the bytes come from "Documento" and only the
        // types "pdf" and "JPG" are written.
        Utils.getResponse(ctx, "GetDocumentoNotificacion", data, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                if (!((DocumentosActivity) ctx).isFinishing()) {
                    Utils.messageBox(ctx);
                }
                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, Context ctx) {
                JSONObject jObj;

                String tipo = "";
                String nombre = "";

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Any JSON error, including a missing "Documento" or "Tipo", leaves this try
                    // block before the viewer starts.
                    JSONObject mainJObject = jsonObj.getJSONObject("GetDocumentoNotificacionResult");
                    if (!mainJObject.isNull("Datos")) {
                        JSONArray jsonArray = mainJObject.getJSONArray("Datos");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObj = jsonArray.getJSONObject(i);

                                byte[] decodedString = new byte[jObj.getJSONArray("Documento").length()];
                                for (int j = 0; j < jObj.getJSONArray("Documento").length(); j++) {
                                    decodedString[j] = (byte) jObj.getJSONArray("Documento").getInt(j);
                                }
                                try {
                                    File file;
                                    File SDCardRoot = DocumentosHelper.getCarpetaSegura(ctx);
                                    if (!SDCardRoot.exists()) {
                                        SDCardRoot.mkdir();
                                    }

                                    tipo = jObj.getString("Tipo");
                                    if (tipo.equals("pdf")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".pdf", "") + ".pdf";
                                        file = new File(SDCardRoot, nombre);
                                    } else if (tipo.equals("JPG")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".jpg", "") + ".jpg";
                                        file = new File(SDCardRoot, nombre);
                                    } else {
                                        // An element of any other type ends the loop for every
                                        // later element; tipo keeps that unmatched value, while
                                        // nombre keeps whatever the last written element set.
                                        break;
                                    }

                                    FileOutputStream out = new FileOutputStream(file);
                                    try {
                                        out.write(decodedString);
                                        out.flush();
                                    } finally {
                                        out.close();
                                    }
                                } catch (IOException ignored) {
                                }

                            }
                        }
                    }


                    Intent intent = new Intent(ctx, VisualizarActivity.class);
                    intent.putExtra("nombre", nombre);
                    intent.putExtra("tipo", tipo);
                    intent.putExtra("nueva", false);
                    intent.putExtra("download", false);
                    intent.putExtra("isFirma", false);

                    ctx.startActivity(intent);

                } catch (JSONException ignored) {
                    Utils.messageBox(ctx);
                }

                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
            }

            @Override
            public void onError(JSONObject error, Context ctx) {
            }
        });
    }

    /**
     * Sends only the task number, so the response holds every document of the task, and the loop
     * below keeps just the one whose NumDocumento equals the tapped number.
     */
    private void llamadaDocumentoTarea(String numeroDocumento) {
        ((DocumentosActivity) ctx).wait.setVisibility(View.VISIBLE);
        ((DocumentosActivity) ctx).waitFondo.setVisibility(View.VISIBLE);

        String data = "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                + "&server=" + rutinas.getServer()
                + "&bdd=" + Uri.encode(rutinas.getEmpresa())
                + "&empleado=" + rutinas.getEmpleado()
                + "&tarea=" + ((DocumentosActivity) ctx).numeroNoti;

        // Same parsing and writing as the notification call, under GetDocumentosTablonTareaResult.
        Utils.getResponse(ctx, "GetDocumentosTablonTarea", data, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                if (!((DocumentosActivity) ctx).isFinishing()) {
                    Utils.messageBox(ctx);
                }
                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, Context ctx) {
                String tipo = "";
                String nombre = "";
                JSONObject jObj;

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject mainJObject = jsonObj.getJSONObject("GetDocumentosTablonTareaResult");
                    if (!mainJObject.isNull("Datos")) {
                        JSONArray jsonArray = mainJObject.getJSONArray("Datos");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObj = jsonArray.getJSONObject(i);
                                // The call brings every document of the task: only the tapped one is saved and opened.
                                if (!jObj.getString("NumDocumento").equals(numeroDocumento)) continue;

                                byte[] decodedString = new byte[jObj.getJSONArray("Documento").length()];
                                for (int j = 0; j < jObj.getJSONArray("Documento").length(); j++) {
                                    decodedString[j] = (byte) jObj.getJSONArray("Documento").getInt(j);
                                }
                                try {
                                    File file;
                                    File SDCardRoot = DocumentosHelper.getCarpetaSegura(ctx);
                                    if (!SDCardRoot.exists()) {
                                        SDCardRoot.mkdir();
                                    }

                                    tipo = jObj.getString("Tipo");
                                    if (tipo.equals("pdf")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".pdf", "") + ".pdf";
                                        file = new File(SDCardRoot, nombre);
                                    } else if (tipo.equals("JPG")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".jpg", "") + ".jpg";
                                        file = new File(SDCardRoot, nombre);
                                    } else {
                                        // An unmatched type ends the loop, so the viewer opens
                                        // with that tipo and with the nombre last set, which is ""
                                        // if no earlier match was written.
                                        break;
                                    }

                                    FileOutputStream out = new FileOutputStream(file);
                                    try {
                                        out.write(decodedString);
                                        out.flush();
                                    } finally {
                                        out.close();
                                    }
                                } catch (IOException ignored) {
                                }

                            }
                        }
                    }

                    // If no element matched numeroDocumento, the viewer still starts, with empty
                    // name and type.
                    Intent intent = new Intent(ctx, VisualizarActivity.class);
                    intent.putExtra("nombre", nombre);
                    intent.putExtra("tipo", tipo);
                    intent.putExtra("nueva", false);
                    intent.putExtra("download", false);
                    intent.putExtra("isFirma", false);

                    ctx.startActivity(intent);

                } catch (JSONException ignored) {
                    Utils.messageBox(ctx);
                }

                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
            }

            @Override
            public void onError(JSONObject error, Context ctx) {
            }
        });
    }

    /**
     * Fetches one of the employee's own documents, sending the tapped document number as the
     * "contador" field.
     */
    private void llamadaMisDocumentos(String numeroDocumento) {
        ((DocumentosActivity) ctx).wait.setVisibility(View.VISIBLE);
        ((DocumentosActivity) ctx).waitFondo.setVisibility(View.VISIBLE);

        String data = "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                + "&server=" + rutinas.getServer()
                + "&bdd=" + Uri.encode(rutinas.getEmpresa())
                + "&empleado=" + rutinas.getEmpleado()
                + "&contador=" + numeroDocumento;

        // Response handling follows llamadaDocumento, with bytes under "Documento" and the result
        // under GetDocumentoEmpleadoResult.
        Utils.getResponse(ctx, "GetDocumentoEmpleado", data, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                if (!((DocumentosActivity) ctx).isFinishing()) {
                    Utils.messageBox(ctx);
                }
                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, Context ctx) {
                JSONObject jObj;

                String tipo = "";
                String nombre = "";

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject mainJObject = jsonObj.getJSONObject("GetDocumentoEmpleadoResult");
                    if (!mainJObject.isNull("Datos")) {
                        JSONArray jsonArray = mainJObject.getJSONArray("Datos");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jObj = jsonArray.getJSONObject(i);

                                byte[] decodedString = new byte[jObj.getJSONArray("Documento").length()];
                                for (int j = 0; j < jObj.getJSONArray("Documento").length(); j++) {
                                    decodedString[j] = (byte) jObj.getJSONArray("Documento").getInt(j);
                                }
                                try {
                                    File file;
                                    File SDCardRoot = DocumentosHelper.getCarpetaSegura(ctx);
                                    if (!SDCardRoot.exists()) {
                                        SDCardRoot.mkdir();
                                    }

                                    tipo = jObj.getString("Tipo");
                                    if (tipo.equals("pdf") || tipo.equals("PDF")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".pdf", "") + ".pdf";
                                        file = new File(SDCardRoot, nombre);
                                    } else if (tipo.equals("jpg") || tipo.equals("JPG")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".jpg", "") + ".jpg";
                                        file = new File(SDCardRoot, nombre);
                                    } else if (tipo.equals("png") || tipo.equals("PNG")) {
                                        nombre = jObj.getString("NombreDocumento").replace("/", "-").replace(".png", "") + ".png";
                                        file = new File(SDCardRoot, nombre);
                                    } else {
                                        file = null;
                                    }

                                    // Writing is limited to the six recognised spellings, so an
                                    // element of another type is only decoded and the loop
                                    // continues; tipo and nombre still end as the last element's
                                    // values.
                                    if (tipo.equals("pdf") || tipo.equals("PDF") || tipo.equals("jpg") || tipo.equals("JPG")
                                            || tipo.equals("png") || tipo.equals("PNG")) {
                                        FileOutputStream out = new FileOutputStream(file);
                                        try {
                                            out.write(decodedString);
                                            out.flush();
                                        } finally {
                                            out.close();
                                        }
                                    }
                                } catch (IOException ignored) {
                                }

                            }
                        }
                    }

                    Intent intent = new Intent(ctx, VisualizarActivity.class);
                    intent.putExtra("nombre", nombre);
                    intent.putExtra("tipo", tipo);
                    intent.putExtra("nueva", false);
                    // This is the only call that passes download as true to VisualizarActivity.
                    intent.putExtra("download", true);
                    intent.putExtra("isFirma", false);

                    ctx.startActivity(intent);

                } catch (JSONException ignored) {
                    Utils.messageBox(ctx);
                }

                ((DocumentosActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {
            }

            @Override
            public void onError(JSONObject error, Context ctx) {
            }
        });
    }

    public boolean pedirPermiso() {
        // From API 33 (TIRAMISU) on, the check is skipped and the method returns true, because
        // WRITE_EXTERNAL_STORAGE no longer grants file access there.
        if (!(ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // When Android says a rationale should be shown, the state is recorded and the
            // permission is asked for again with request code 50; otherwise, including a
            // permission never asked for before, the settings alert for files is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale((DocumentosActivity) ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Utils.guardarEstadoRationale((DocumentosActivity) ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                ActivityCompat.requestPermissions((DocumentosActivity) ctx, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 50);
            } else {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mostrarAlertaPermiso(2);
                }
            }
            // Returning false means the caller makes no request; the result of any prompt arrives
            // through DocumentosActivity.
            return false;
        }
        return true;
    }

    /**
     * Same rules as pedirPermiso, for the camera and on every API level, except that a camera the
     * app has never asked for is asked for (the rationale flag is false then too). Returns false
     * whenever a prompt or alert is shown.
     */
    public boolean pedirPermisoCamara() {
        if (!(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((DocumentosActivity) ctx, Manifest.permission.CAMERA)
                    || !Credenciales.getInstance(ctx).hasRationaleStatus(Manifest.permission.CAMERA)) {
                Utils.guardarEstadoRationale((DocumentosActivity) ctx, Manifest.permission.CAMERA);

                // Uses the same request code, 50, as the storage request, so DocumentosActivity
                // cannot tell the two answers apart by code alone.
                ActivityCompat.requestPermissions((DocumentosActivity) ctx, new String[]{Manifest.permission.CAMERA}, 50);
            } else {
                if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    mostrarAlertaPermiso(1);
                }
            }
            return false;
        }
        return true;
    }

    // tipoPermiso: 0 = ubicacion, 1 = camara, 2 = archivos
    private void mostrarAlertaPermiso(int tipoPermiso) {
        // The null parent is why the inflate lint check is suppressed; the dialog window supplies
        // the layout parameters.
        LayoutInflater inflater = LayoutInflater.from(ctx);
        @SuppressLint("InflateParams")
        View alertLayout = inflater.inflate(R.layout.dialog_custom_alert_neutral, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

        alert.setView(alertLayout);

        // The view with ID tvCancelar is the only button, and it leads to this app's system
        // settings page.
        final TextView ok = alertLayout.findViewById(R.id.tvCancelar);
        TextView titulo = alertLayout.findViewById(R.id.tvTitulo);
        TextView descripcion = alertLayout.findViewById(R.id.tvDescripcion);

        titulo.setText(ctx.getString(R.string.app_name));

        // Any other value leaves the description as the layout defines it.
        switch (tipoPermiso) {
            case 0:
                descripcion.setText(ctx.getString(R.string.alert_permiso_ubicacion));
                break;
            case 1:
                descripcion.setText(ctx.getString(R.string.alert_permiso_camara));
                break;
            case 2:
                descripcion.setText(ctx.getString(R.string.alert_permiso_archivos));
                break;
        }

        // Back presses and outside taps cannot close the dialog, so the button is the only way
        // out.
        alert.setCancelable(false);

        AlertDialog dialog = alert.create();
        // getWindow is non-null here because create has already run.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        // Removes the default dialog frame and leaves a 100 px transparent margin on every side
        // around the custom layout.
        InsetDrawable inset = new InsetDrawable(back, 100);
        dialog.getWindow().setBackgroundDrawable(inset);
        dialog.show();


        // The listener is set after show; tapping it opens the app details screen for this package
        // and then dismisses the dialog.
        ok.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
            ctx.startActivity(intent);
            dialog.dismiss();
        });
    }

}
