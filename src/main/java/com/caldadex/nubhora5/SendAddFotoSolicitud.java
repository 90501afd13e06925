package com.caldadex.nubhora5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendAddFotoSolicitud {
    @Expose
    @SerializedName("Token")
    private String _Token = null;

    // Propietat Server (string)
    @Expose
    @SerializedName("Server")
    private String _Server = null;

    // Propietat BDD (string)
    @Expose
    @SerializedName("BDD")
    private String _BDD = null;

    // Propietat Empleado (string)
    @Expose
    @SerializedName("Empleado")
    private String _Empleado = null;

    // Propietat Android_iOS (string)
    @Expose
    @SerializedName("Android_iOS")
    private String _Android_iOS = "Android";

    // Propietat Solicitud (string)
    @Expose
    @SerializedName("Solicitud")
    private String _Solicitud = null;

    // Propietat Contador (int)
    @Expose
    @SerializedName("Contador")
    private int _Contador = -1;

    // Propietat Foto (byte[])
    @Expose
    @SerializedName("Foto")
    private byte[] _Foto = null;

    // Propietat NombreDocumento (string)
    @Expose
    @SerializedName("NombreDocumento")
    private String _NombreDocumento = null;

    // Propietat NumDocumento (int)
    @Expose
    @SerializedName("NumDocumento")
    private int _NumDocumento = 0;

    // Establim l'token
    public void setToken(String value)
    {
        this._Token = value;
    }

    // Obtenim l'token
    public String getToken()
    {
        return this._Token;
    }

    // Establim el Server
    public void setServer(String value)
    {
        this._Server = value;
    }

    // Obtenim el Server
    public String getServer()
    {
        return this._Server;
    }

    // Establim el BDD
    public void setBDD(String value)
    {
        this._BDD = value;
    }

    // Obtenim el BDD
    public String getBDD()
    {
        return this._BDD;
    }

    // Establim el Empleado
    public void setEmpleado(String value)
    {
        this._Empleado = value;
    }

    // Obtenim el Empleado
    public String getEmpleado()
    {
        return this._Empleado;
    }

    public String getAndroid_iOS() {
        return this._Android_iOS;
    }
    /**
     * The platform value defaults to "Android", so callers normally leave it unset.
     */
    public void setAndroid_iOS(String android_iOS) {
        this._Android_iOS = android_iOS;
    }

    // Establim el codi de Solicitud
    public void setSolicitud(String value)
    {
        this._Solicitud = value;
    }

    // Obtenim el codi de Solicitud
    public String getSolicitud()
    {
        return this._Solicitud;
    }

    // Establim el nº contador de la linea a modificar
    public void setContador(int value) { this._Contador = value;}

    // Obtenim el nº contador de la linea a modificar
    public int getContador() { return this._Contador; }

    // Establim la foto
    public void setFoto(byte[] value) { this._Foto = value;}

    // Obtenim la foto
    public byte[] getFoto(){ return this._Foto; }

    // Establim el nombre del documento
    public void setNombreDocumento(String value) { this._NombreDocumento = value;}

    // Obtenim el nombre del documento
    public String getNombreDocumento(){ return this._NombreDocumento; }

    // Obtenim el nº documento de la Solicitud
    public int getNumDocumento()  { return this._NumDocumento; }

    // Establim el nº documento de la Solicitud
    public void setNumDocumento(int value)
    {
        this._NumDocumento = value;
    }
}
