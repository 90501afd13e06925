/*
 * Provides the same envelope as SendSolicitudes, with identical keys and defaults. The difference
 * is that its Solicitudes list holds SendSolicitudAprobarDenegar records, so each element in the
 * JSON has that class's reduced key set.
 */
package com.caldadex.nubhora5.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendSolicitudesAprobarDenegar {

    /**
     * The list is null until setSolicitudes is called. Under default Gson settings, a null list
     * means the Solicitudes key is left out entirely, rather than sent as an empty array.
     */
    @Expose
    @SerializedName("Solicitudes")
    private List<SendSolicitudAprobarDenegar> _Solicitudes;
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
     * Idioma defaults to 3 and is always written because it is a primitive. Only setIdioma changes
     * that value.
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
     * Keeps the given list reference as is, so the caller and this object share one list. Edits
     * made after this call still reach the serialized output.
     */
    public void setSolicitudes(List<SendSolicitudAprobarDenegar> value) {
        this._Solicitudes = value;
    }

    public List<SendSolicitudAprobarDenegar> getSolicitudes() {
        return _Solicitudes;
    }
}
