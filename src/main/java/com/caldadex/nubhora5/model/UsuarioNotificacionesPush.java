/*
 * Groups six Strings about a user for push notifications: two tokens, server, database, user and
 * language. Each field maps through Gson to a JSON key of the same spelling. The single
 * constructor fills all six at once, and each setter replaces one field with no checks.
 */
package com.caldadex.nubhora5.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsuarioNotificacionesPush implements Serializable {
    @Expose @SerializedName("Token") private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    @Expose @SerializedName("Server") private String Server;

    public String getServer() {
        return Server;
    }

    public void setServer(String server) {
        Server = server;
    }

    @Expose @SerializedName("BDD") private String BDD;

    public String getBDD() {
        return BDD;
    }

    public void setBDD(String local_BDD) {
        BDD = local_BDD;
    }

    /**
     * Held apart from Token; both are plain Strings, and neither is derived from or checked
     * against the other.
     */
    @Expose @SerializedName("TokenFirebase") private String TokenFirebase;

    public String getTokenFirebase() {
        return TokenFirebase;
    }

    public void setTokenFirebase(String tokenFirebase) {
        TokenFirebase = tokenFirebase;
    }

    @Expose @SerializedName("Usuario") private String Usuario;

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String localUsuario) {
        Usuario = localUsuario;
    }

    @Expose @SerializedName("Idioma") private String Idioma;

    public String getIdioma() {
        return Idioma;
    }

    public void setIdioma(String localIdioma) {
        Idioma = localIdioma;
    }

    public UsuarioNotificacionesPush(String Token, String Server, String BDD, String TokenFirebase, String Usuario, String Idioma) {
        super();

        this.Token = Token;
        this.Server = Server;
        this.BDD = BDD;
        this.TokenFirebase = TokenFirebase;
        this.Usuario = Usuario;
        this.Idioma = Idioma;
    }
}
