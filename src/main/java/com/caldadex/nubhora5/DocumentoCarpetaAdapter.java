/*
 * Binds a list of Documento rows to cards that show the folder name, document name, date, time,
 * folder color and a signature-status badge. Tapping a card downloads that document and opens it
 * in VisualizarActivity. The Context must be a DocumentosCarpetasActivity, whose wait and
 * waitFondo views are shown while the request runs and hidden when either String callback
 * finishes. A tap first stores the Documento in the Rutinas singleton. The response handler then
 * passes the decoded bytes to rutinas.getDocumentoConsulta(), writes them to a file in the
 * DocumentosHelper folder, and sends that file's name and type to VisualizarActivity in an Intent.
 */
package com.caldadex.nubhora5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caldadex.nubhora5.model.Documento;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentoCarpetaAdapter extends RecyclerView.Adapter<DocumentoCarpetaAdapter.DocumentoViewHolder> {
    private ArrayList<Documento> documentos;
    private Context ctx;
    /**
     * Shared singleton that supplies the token, server, empresa and empleado for the download
     * request, and carries the document chosen by the last tap to the response handler.
     */
    private Rutinas rutinas = Rutinas.getInstance();

    /**
     * The list is kept by reference, not copied, so changes the owner makes in place appear after
     * notifyDataSetChanged. ctx must be a DocumentosCarpetasActivity because leerDocumento casts
     * it.
     */
    public DocumentoCarpetaAdapter(ArrayList<Documento> documentos, Context ctx){
        this.documentos = documentos;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public DocumentoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_carpeta_documento, parent, false);
        return new DocumentoViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentoViewHolder holder, int position) {
        final Documento doc = documentos.get(position);

        //------------------------------------------------------------------------------------------
        //  Configuración base del documento
        //------------------------------------------------------------------------------------------

        GradientDrawable gd = (GradientDrawable) holder.llEstadoFirma.getBackground();


        //------------------------------------------------------------------------------------------
        //  Configuración del estado de la firma del documento
        //------------------------------------------------------------------------------------------

        Documento.EstadoFirmaElectronica firmaEstado = Documento.EstadoFirmaElectronica.fromCodigo(doc.getFirmaElectronica());

        // A recycled holder still carries the previous row's colors and text, so each visible
        // state sets the icon tint, badge background, pencil tint, text color and label together.
        // The badge background is the layout's GradientDrawable, recolored in place.
        switch (firmaEstado) {
            case NO_REQUERIDA: {
                holder.imgIconoFirma.setVisibility(View.GONE);
                holder.llEstadoFirma.setVisibility(View.GONE);
                break;
            }
            case RECHAZADO: {
                holder.imgIconoFirma.setVisibility(View.VISIBLE);
                holder.llEstadoFirma.setVisibility(View.VISIBLE);
                holder.imgIconoFirma.setColorFilter(ContextCompat.getColor(ctx, R.color.error), PorterDuff.Mode.SRC_IN);
                gd.setColor(ContextCompat.getColor(ctx, R.color.errorAlpha));
                holder.imgLapiz.setColorFilter(ContextCompat.getColor(ctx, R.color.error), PorterDuff.Mode.SRC_IN);
                holder.tvEstadoFirma.setTextColor(ContextCompat.getColor(ctx, R.color.errorAlpha));
                holder.tvEstadoFirma.setText(R.string.estado_rechazado);
                break;
            }
            case ERROR_INCIDENCIA: {
                holder.imgIconoFirma.setVisibility(View.VISIBLE);
                holder.llEstadoFirma.setVisibility(View.VISIBLE);
                holder.imgIconoFirma.setColorFilter(ContextCompat.getColor(ctx, R.color.autorizada), PorterDuff.Mode.SRC_IN);
                gd.setColor(ContextCompat.getColor(ctx, R.color.autorizadaAlpha));
                holder.imgLapiz.setColorFilter(ContextCompat.getColor(ctx, R.color.autorizada), PorterDuff.Mode.SRC_IN);
                holder.tvEstadoFirma.setTextColor(ContextCompat.getColor(ctx, R.color.autorizadaAlpha));
                holder.tvEstadoFirma.setText(R.string.error_incidencia);
                break;
            }
            case PENDIENTE: {
                holder.imgIconoFirma.setVisibility(View.VISIBLE);
                holder.llEstadoFirma.setVisibility(View.VISIBLE);
                holder.imgIconoFirma.setColorFilter(ContextCompat.getColor(ctx, R.color.pendiente), PorterDuff.Mode.SRC_IN);
                gd.setColor(ContextCompat.getColor(ctx, R.color.pendienteAlpha));
                holder.imgLapiz.setColorFilter(ContextCompat.getColor(ctx, R.color.pendiente), PorterDuff.Mode.SRC_IN);
                holder.tvEstadoFirma.setTextColor(ContextCompat.getColor(ctx, R.color.pendiente));
                holder.tvEstadoFirma.setText(R.string.pdt);
                break;
            }
            case FIRMADO: {
                holder.imgIconoFirma.setVisibility(View.VISIBLE);
                holder.llEstadoFirma.setVisibility(View.VISIBLE);
                holder.imgIconoFirma.setColorFilter(ContextCompat.getColor(ctx, R.color.aprovada), PorterDuff.Mode.SRC_IN);
                gd.setColor(ContextCompat.getColor(ctx, R.color.aprovadaAlpha));
                holder.imgLapiz.setColorFilter(ContextCompat.getColor(ctx, R.color.aprovada), PorterDuff.Mode.SRC_IN);
                holder.tvEstadoFirma.setTextColor(ContextCompat.getColor(ctx, R.color.aprovada));
                holder.tvEstadoFirma.setText(R.string.estado_firmado);
                break;
            }
            default:
                break;
        }

        //  Si el estado de la firma es mayor a 0, se muestra el estado de la firma, caso contrario no se muestra
        if (doc.getFirmaElectronica() > 0){
            // This test runs after the switch and looks only at the raw code, so it decides the
            // final visibility of the icon and badge: code 0 hides both and any positive code
            // shows both, whatever the switch set.
            holder.imgIconoFirma.setVisibility(View.VISIBLE);
            holder.llEstadoFirma.setVisibility(View.VISIBLE);
        } else {
            holder.imgIconoFirma.setVisibility(View.GONE);
            holder.llEstadoFirma.setVisibility(View.GONE);
        }

        //------------------------------------------------------------------------------------------
        //  Configuración específica del documento
        //------------------------------------------------------------------------------------------

        //  Configuración de la descripción de la carpeta del documento
        holder.tvDescripcionCarpeta.setText(doc.getRutaNombre());

        //  Configuración de la descripción del documento
        holder.tvDescripcionDocumento.setText(doc.getNombreDocumento());

        //  Configuración de la fecha del documento
        holder.tvFecha.setText(Utils.fechaAndroid(doc.getFechaHora(), false));


        //  Configuración de la hora del documento
        holder.tvHora.setText(Utils.horaAndroid(doc.getFechaHora()));

        //  Configuración del color de la carpeta del documento
        if (doc.getColor() != null && !doc.getColor().isEmpty())
            holder.llCarpeta.setBackgroundColor(Color.parseColor(doc.getColor()));


        // Reads the signature state at tap time. ERROR_INCIDENCIA only shows the localized message
        // and downloads nothing; every other state records the document in rutinas and requests it
        // by its contador.
        holder.clDocumento.setOnClickListener(view -> {
            Documento.EstadoFirmaElectronica firmaElectronica = Documento.EstadoFirmaElectronica.fromCodigo(doc.getFirmaElectronica());
            // Any positive code counts as a signature document; the flag travels through
            // leerDocumento and the response handler into the isFirma extra.
            boolean isFirma = doc.getFirmaElectronica() > 0;
            if (Documento.EstadoFirmaElectronica.fromCodigo(doc.getFirmaElectronica()) == Documento.EstadoFirmaElectronica.ERROR_INCIDENCIA){
                String mensaje = ctx.getString(R.string.mensaje_error_incidencia);
                Utils.messageBox(ctx,"Nubhora", mensaje);
            } else {
                  // Must come before the request, because the response handler stores the
                  // downloaded bytes through rutinas.getDocumentoConsulta().
                  rutinas.setDocumentoConsulta(doc);
                  leerDocumento(String.valueOf(doc.getContador()), isFirma);
            }

        });
    }

    /**
     * Shows the activity's wait overlay, then calls the GetDocumentoEmpleado service with a query
     * built from rutinas; for a contador of 42 the query ends in "&contador=42". The token goes
     * through rutinas.encode and the empresa through Uri.encode, while server and empleado are
     * appended as returned. Only the two String callbacks act; the JSONObject ones are empty.
     */
    private void leerDocumento(String contadorDocumento, boolean isFirma){
        DocumentosCarpetasActivity activity = (DocumentosCarpetasActivity) ctx;
        activity.wait.setVisibility(View.VISIBLE);
        activity.waitFondo.setVisibility(View.VISIBLE);

        //  Se realiza el llamado al WS de NubHora Documento, para descargar desde el contador del documento
        Utils.getResponse(ctx, "GetDocumentoEmpleado", "token=" + rutinas.encode(rutinas.getConfig().getUser().getToken())
                + "&server=" + rutinas.getServer()
                + "&bdd=" + Uri.encode(rutinas.getEmpresa())
                + "&empleado=" + rutinas.getEmpleado()
                + "&contador=" + contadorDocumento, new VolleyResponseListener() {
            @Override
            public void onError(String message, Context ctx) {
                // The error dialog is skipped when the activity is finishing, so no window opens
                // on a closing screen; the overlay is hidden in either case.
                if (!((DocumentosCarpetasActivity) ctx).isFinishing()) {
                    Utils.messageBox(ctx);
                }
                ((DocumentosCarpetasActivity) ctx).wait.setVisibility(View.GONE);
                ((DocumentosCarpetasActivity) ctx).waitFondo.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(JSONObject response, Context ctx) {

            }

            @Override
            public void onError(JSONObject message, Context ctx) {

            }

            // ctx here is the callback's parameter, which shadows the adapter field, and it is
            // cast to DocumentosCarpetasActivity below. Each entry of Datos overwrites decoded,
            // FILENAME and ext, so with several entries the last one is the file opened and the
            // bytes left in rutinas. With Datos null or empty, no file is written and
            // VisualizarActivity still starts with an empty name and type.
            @Override
            public void onResponse(String response, Context ctx) {

                try {
                    // A missing key or wrong type anywhere in parsing jumps to the JSONException
                    // catch, which shows the generic message box and skips actualizarDocumento;
                    // the overlay lines after the try run either way.
                    JSONObject result = new JSONObject(response).getJSONObject("GetDocumentoEmpleadoResult");
                    //  Nombre y tipo del último documento recibido
                    String FILENAME = "";
                    String ext = "";
                    if (!result.isNull("Datos")){
                        JSONArray aDatos = result.getJSONArray("Datos");
                        if (aDatos.length() > 0) {
                            byte[] decoded = null;
                            for (int i=0; i < aDatos.length(); i++){
                                JSONObject objDoc = aDatos.getJSONObject(i);
                                // Documento arrives as a JSON array of integers, one per byte. The
                                // cast keeps the low 8 bits, so 255 becomes -1 and 200 becomes
                                // -56, the same byte values that end up on disk.
                                decoded = new byte[objDoc.getJSONArray("Documento").length()];
                                for (int j=0; j < objDoc.getJSONArray("Documento").length(); j++){
                                    decoded[j] = (byte) objDoc.getJSONArray("Documento").getInt(j);
                                }

                                // An IOException while writing this entry is caught and dropped,
                                // and the loop goes on. FILENAME and ext are already set by then,
                                // so VisualizarActivity can still receive a name whose file was
                                // not written.
                                try {
                                    //  Se guarda el contenido del documento en la clase contenedora
                                    rutinas.getDocumentoConsulta().setDocumento(decoded);

                                    //  Se crea la carpeta si es que no existe
                                    File folder = DocumentosHelper.getCarpetaSegura(ctx);

                                    // mkdir creates only the last path level and its result is not
                                    // checked. If it fails, opening the FileOutputStream throws
                                    // FileNotFoundException, which the IOException catch absorbs.
                                    if (!folder.exists()){
                                        folder.mkdir();
                                    }

                                    // The type is matched exactly against pdf, jpg and png in
                                    // all-lowercase or all-uppercase. Any other value, such as
                                    // "Pdf" or "docx", writes no file but still becomes ext, while
                                    // FILENAME keeps its earlier value.
                                    ext = objDoc.getString("Tipo");
                                    File file = null;
                                    boolean exito = false;
                                    //  Se verifica el tipo de archivo que se desea leer, para crear el archivo con su extensión

                                    if (ext.equals("pdf") || ext.equals("PDF")){
                                        // Slashes become dashes so the name cannot point into a
                                        // subfolder, and every lowercase ".pdf" is removed before
                                        // one is appended. "Recibo 3/4.pdf" becomes "Recibo
                                        // 3-4.pdf", while "Recibo.PDF" becomes "Recibo.PDF.pdf";
                                        // the jpg and png branches follow the same rule.
                                        FILENAME = objDoc.getString("NombreDocumento").replace("/", "-").replace(".pdf", "") + ".pdf";
                                        file = new File(folder, FILENAME);
                                        exito = true;
                                    } else if (ext.equals("jpg") || ext.equals("JPG")) {
                                        FILENAME = objDoc.getString("NombreDocumento").replace("/", "-").replace(".jpg", "") + ".jpg";
                                        file = new File(folder, FILENAME);
                                        exito = true;
                                    } else if (ext.equals("png") || ext.equals("PNG")) {
                                        FILENAME = objDoc.getString("NombreDocumento").replace("/", "-").replace(".png", "") + ".png";
                                        file = new File(folder, FILENAME);
                                        exito = true;
                                    }

                                    //  Se utiliza el OutputStream para terminar de crear el archivo con su extensión y contenido (bytes[])
                                    if (exito){
                                        // FileOutputStream truncates any existing file with this
                                        // name, so downloading the same document again replaces
                                        // it; the finally block closes the stream even when write
                                        // or flush throws.
                                        OutputStream outputStream = new FileOutputStream(file);
                                        try {
                                            outputStream.write(decoded);
                                            outputStream.flush();
                                        } finally {
                                            outputStream.close();
                                        }
                                    }
                                } catch (IOException e){

                                }
                            }
                        }
                    }

                    actualizarDocumento(isFirma, FILENAME, ext);
                } catch (JSONException ignored) {
                    Utils.messageBox(ctx);
                }
                DocumentosCarpetasActivity activity = (DocumentosCarpetasActivity) ctx;
                activity.wait.setVisibility(View.GONE);
                activity.waitFondo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts VisualizarActivity from the adapter's own ctx. nombre is the file name inside the
     * DocumentosHelper folder and tipo is the Tipo value as received; nueva and download are fixed
     * at false and true for documents opened from this list.
     */
    private void actualizarDocumento(boolean isFirma, String FILENAME, String ext){
        //  Se crea un Intent que invoca a la clase VisualizarActivity desde esta clase
        //  Se le pasará los datos del nombre, tipo y nueva del documento
        Intent intent = new Intent(ctx, VisualizarActivity.class);
        intent.putExtra("nombre", FILENAME);
        intent.putExtra("tipo", ext);
        intent.putExtra("nueva", false);
        intent.putExtra("download", true);
        intent.putExtra("isFirma", isFirma);

        ctx.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return documentos.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets values on the
     * stored references.
     */
    static class DocumentoViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clDocumento;
        ImageView imgIconoFirma, imgLapiz;
        TextView tvDescripcionDocumento, tvDescripcionCarpeta, tvEstadoFirma, tvFecha, tvHora;
        LinearLayout llEstadoFirma, llCarpeta;

        public DocumentoViewHolder(@NonNull View itemView) {
            super(itemView);
            clDocumento = itemView.findViewById(R.id.clDocumento);
            imgIconoFirma = itemView.findViewById(R.id.imgIconoFirma);
            imgLapiz = itemView.findViewById(R.id.imgLapiz);
            tvDescripcionDocumento = itemView.findViewById(R.id.tvDescripcionDocumento);
            tvDescripcionCarpeta = itemView.findViewById(R.id.tvDescripcionCarpeta);
            tvEstadoFirma = itemView.findViewById(R.id.tvEstadoFirma);
            tvFecha = itemView.findViewById(R.id.tvFecha);
            tvHora = itemView.findViewById(R.id.tvHora);
            llEstadoFirma = itemView.findViewById(R.id.llEstadoFirma);
            llCarpeta = itemView.findViewById(R.id.llCarpeta);
        }
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change is reported, so
     * RecyclerView runs no item animations for it.
     */
    public void actualizarLista(ArrayList<Documento> listaNueva){
        this.documentos = listaNueva;
        notifyDataSetChanged();
    }
}
