package com.caldadex.nubhora5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendLogin {
    // Propietat Server (string)
    @Expose
    @SerializedName("Server")
    private String _Server = null;

    // Propietat BDD (string)
    @Expose
    @SerializedName("BDD")
    private String _BDD = null;

    // Propietat Usuario (string)
    @Expose
    @SerializedName("Usuario")
    private String _Usuario = null;

    // Propietat Password (string)
    @Expose
    @SerializedName("Password")
    private String _Password = null;

    // Propietat Token (string)
    @Expose
    @SerializedName("Token")
    private String _Token = null;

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

    // Establim l'usuari
    public void setUsuario(String value)
    {
        this._Usuario = value;
    }

    // Obtenim l'usuari
    public String getUsuario()
    {
        return this._Usuario;
    }

    // Establim la Password
    public void setPassword(String value)
    {
        this._Password = value;
    }

    // Obtenim la Password
    public String getPassword()
    {
        return this._Password;
    }

    // Establim el Token
    public void setToken(String value)
    {
        this._Token = value;
    }

    // Obtenim el Token
    public String getToken()
    {
        return this._Token;
    }
}
