/*
 * Describes one record as a JSON object through Gson: each private field carries @SerializedName,
 * which gives its JSON key (Token, Server, BDD, Empleado, Fecha, ES and so on), so the underscore
 * field names never reach the JSON. The setters and getters only store and return values, with no
 * checks, so a caller fills the object completely before handing it to Gson. The @Expose marks
 * take effect only in a Gson built with excludeFieldsWithoutExposeAnnotation; in that case all
 * fifteen fields are eligible for output.
 */
package com.caldadex.nubhora5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMarcaje {

    /**
     * The string fields start as null, and Gson by default leaves null fields out of its output
     * unless serializeNulls is set, so an unset string is absent from the JSON rather than written
     * as null.
     */
    @Expose
    @SerializedName("Token")
    private String _Token = null;
    @Expose
    @SerializedName("Server")
    private String _Server = null;
    @Expose
    @SerializedName("BDD")
    private String _BDD = null;
    @Expose
    @SerializedName("Empleado")
    private String _Empleado = null;
    @Expose
    @SerializedName("Fecha")
    private String _Fecha = null;
    @Expose
    @SerializedName("ES")
    private String _ES = null;
    @Expose
    @SerializedName("Incidencia")
    private String _Incidencia = null;
    @Expose
    @SerializedName("Localizacion")
    private String _Localizacion = null;
    @Expose
    @SerializedName("UTC")
    private String _UTC = null;
    /**
     * A primitive int can never be null, so Idioma is always written, and it is 1 unless setIdioma
     * changes it.
     */
    @Expose
    @SerializedName("Idioma")
    private int _Idioma = 1;
    @Expose
    @SerializedName("Usuario")
    private String _Usuario = null;
    @Expose
    @SerializedName("Proyecto")
    private String _Proyecto = null;
    /**
     * The JSON key is SubProyecto with a capital P, while the field and its accessors spell
     * Subproyecto.
     */
    @Expose
    @SerializedName("SubProyecto")
    private String _Subproyecto = null;
    /**
     * Primitive boolean, so it is always written; it is false unless setOffline(true) is called,
     * and its getter is isOffline rather than getOffline.
     */
    @Expose
    @SerializedName("Offline")
    private boolean _Offline = false;
    @Expose
    @SerializedName("Descripcion")
    private String _Descripcion = null;

    /**
     * The no-argument constructor keeps every field default above, and Gson can call it when it
     * builds an instance from JSON.
     */
    public SendMarcaje() {
    }

    public void setToken(String value) {
        _Token = value;
    }

    public String getToken() {
        return _Token;
    }

    public void setServer(String value) {
        _Server = value;
    }

    public String getServer() {
        return _Server;
    }

    public void setBDD(String value) {
        _BDD = value;
    }

    public String getBDD() {
        return _BDD;
    }

    public void setEmpleado(String value) {
        _Empleado = value;
    }

    public String getEmpleado() {
        return _Empleado;
    }

    public void setFecha(String value) {
        _Fecha = value;
    }

    public String getFecha() {
        return _Fecha;
    }

    public void setES(String value) {
        _ES = value;
    }

    public String getES() {
        return _ES;
    }

    public void setIncidencia(String value) {
        _Incidencia = value;
    }

    public String getIncidencia() {
        return _Incidencia;
    }

    public void setLocalizacion(String value) {
        _Localizacion = value;
    }

    public String getLocalizacion() {
        return _Localizacion;
    }

    public void setUTC(String value) {
        _UTC = value;
    }

    public String getUTC() {
        return _UTC;
    }

    public void setIdioma(int value) {
        _Idioma = value;
    }

    public int getIdioma() {
        return _Idioma;
    }

    public void setUsuario(String value) {
        _Usuario = value;
    }

    public String getUsuario() {
        return _Usuario;
    }

    public void setProyecto(String value) {
        _Proyecto = value;
    }

    public String getProyecto() {
        return _Proyecto;
    }

    public void setSubproyecto(String value) {
        _Subproyecto = value;
    }

    public String getSubproyecto() {
        return _Subproyecto;
    }

    public void setOffline(boolean value) {
        _Offline = value;
    }

    public boolean isOffline() {
        return _Offline;
    }

    public void setDescripcion(String value) {
        _Descripcion = value;
    }

    public String getDescripcion() {
        return _Descripcion;
    }

}
