/*
 * Wraps a list of SendSolicitud records, plus the Token, Server, BDD, Empleado, User and Idioma
 * values, into a single Gson-mapped JSON object. Each nested record is serialized with its own
 * class's keys and defaults.
 */
package com.caldadex.nubhora5.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendSolicitudes {

    /**
     * This field has no initializer, so it stays null until setSolicitudes is called. Gson with
     * default settings then omits the Solicitudes key.
     */
    @Expose
    @SerializedName("Solicitudes")
    private List<SendSolicitud> _Solicitudes;
    @Expose
    @SerializedName("Token")
    private String _Token =null;
    @Expose
    @SerializedName("Server")
    private String _Server =null;
    @Expose
    @SerializedName("BDD")
    private String _BDD =null;
    @Expose
    @SerializedName("Empleado")
    private String _Empleado =null;
    @Expose
    @SerializedName("User")
    private String _User =null;
    /**
     * Idioma starts at 3 and, as a primitive int, is always written. Any caller that never calls
     * setIdioma therefore sends 3.
     */
    @Expose
    @SerializedName("Idioma")
    private int _Idioma =3;

    public void setToken(String value) {
        this._Token = value;
    }

    public String getToken() {
        return this._Token;
    }

    public void setServer(String value) {
        this._Server = value;
    }

    public String getServer() {
        return this._Server;
    }

    public void setBDD(String value) {
        this._BDD = value;
    }

    public String getBDD() {
        return this._BDD;
    }

    public void setEmpleado(String value) {
        this._Empleado = value;
    }

    public String getEmpleado() {
        return this._Empleado;
    }

    public void setUser(String value) {
        this._User = value;
    }

    public String getUser() {
        return this._User;
    }

    public void setIdioma(int value) {
        this._Idioma = value;
    }

    public int getIdioma() {
        return this._Idioma;
    }


    /**
     * Stores the caller's list reference without copying it. Later changes to that list, or to the
     * list returned by getSolicitudes, show up in whatever is serialized afterwards.
     */
    public void setSolicitudes(List<SendSolicitud> value) {
        this._Solicitudes = value;
    }

    public List<SendSolicitud> getSolicitudes() {
        return _Solicitudes;
    }
}
