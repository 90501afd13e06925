/*
 * A Gson-mapped payload: @SerializedName maps each underscore-prefixed field to a capitalised JSON
 * key, and the getters and setters only read and write those fields. It has only the implicit
 * no-argument constructor, so Gson can create it and callers fill it through setters.
 */
package com.caldadex.nubhora5.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarcajeInc {

    @Expose
    @SerializedName("Idioma")
    private int _Idioma;
    @Expose
    @SerializedName("Incidencia")
    private String _Incidencia;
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

    public void setIdioma(int value) {
        _Idioma = value;
    }

    public int getIdioma() {
        return _Idioma;
    }

}
