/*
 * Holds a smaller Gson-mapped record with the same Token, Server, BDD, Empleado, Fecha and ES keys
 * as SendMarcaje plus an Anulada flag; plain setters and getters fill it before serialization.
 */
package com.caldadex.nubhora5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMarcajeU {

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

    /**
     * Anulada has no initializer, so it is false by default, and as a primitive it is written even
     * when it was never set.
     */
    @Expose
    @SerializedName("Anulada")
    private boolean _Anulada;

    public SendMarcajeU() {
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

    public void setAnulada(boolean value) {
        _Anulada = value;
    }

    /**
     * The getter is named getAnulada, not isAnulada, so bean-style tools see the property as
     * anulada either way.
     */
    public boolean getAnulada() {
        return _Anulada;
    }

}
