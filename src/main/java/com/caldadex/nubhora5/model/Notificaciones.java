/*
 * Holds one notification record as a Serializable bean filled by its all-fields constructor. It
 * carries a number, timestamps kept as strings, a descripcion, user and message, read and accepted
 * flags with their dates, a document count, an estado code, a comment, and onboarding and task
 * identifiers. Every getter and setter passes its value straight through. The only conversion is
 * the short-to-int widening in setEstado.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;

public class Notificaciones implements Serializable {
    private int Numero;
    private String FechaHora;
    private String Descripcion;
    private String Usuario;
    private String Mensaje;
    /**
     * FechaLectura and FechaAceptacion are independent of the Leida and Aceptada flags. No code
     * here sets a date when a flag changes or clears a flag when a date is removed, so callers
     * must keep each pair consistent.
     */
    private String FechaLectura;
    private String FechaAceptacion;
    private boolean Tipo;
    /**
     * Stored as given and not derived from anything in this object, so it may be zero or negative.
     */
    private int NDocumentos;
    private boolean Leida;
    private boolean Aceptada;
    private int Estado;
    private String Comentario;
    private boolean OnBoarding;
    private int EstadoLugar;
    private int IdOnBoarding;
    private int IdTarea;

    public int getNumero() {
        return Numero;
    }

    public void setNumero(int numero) {
        Numero = numero;
    }

    public String getFechaHora() {
        return FechaHora;
    }

    public void setFechaHora(String fechaHora) {
        FechaHora = fechaHora;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getUsuario() {
        return Usuario;
    }

    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public String getFechaLectura() {
        return FechaLectura;
    }

    public void setFechaLectura(String fechaLectura) {
        FechaLectura = fechaLectura;
    }

    public String getFechaAceptacion() {
        return FechaAceptacion;
    }

    public void setFechaAceptacion(String fechaAceptacion) {
        FechaAceptacion = fechaAceptacion;
    }

    public boolean isTipo() {
        return Tipo;
    }

    public void setTipo(boolean tipo) {
        Tipo = tipo;
    }

    public int getNDocumentos() {
        return NDocumentos;
    }

    public void setNDocumentos(int NDocumentos) {
        this.NDocumentos = NDocumentos;
    }

    public boolean isLeida() {
        return Leida;
    }

    public void setLeida(boolean leida) {
        Leida = leida;
    }

    public boolean isAceptada() {
        return Aceptada;
    }

    public void setAceptada(boolean aceptada) {
        Aceptada = aceptada;
    }

    public int getEstado() {
        return Estado;
    }

    /**
     * Takes a short, which widens to int on assignment. Passing an int variable needs a cast, and
     * values outside -32768 to 32767 can only be stored through the constructor, whose estado
     * parameter is an int.
     */
    public void setEstado(short estado) {
        Estado = estado;
    }

    public String getComentario() {
        return Comentario;
    }

    public void setComentario(String comentario) {
        Comentario = comentario;
    }

    public boolean isOnBoarding() {
        return OnBoarding;
    }

    public void setOnBoarding(boolean onBoarding) {
        OnBoarding = onBoarding;
    }

    public int getEstadoLugar() {
        return EstadoLugar;
    }

    public void setEstadoLugar(int estadoLugar) {
        EstadoLugar = estadoLugar;
    }

    public int getIdOnBoarding() {
        return IdOnBoarding;
    }

    public void setIdOnBoarding(int idOnBoarding) {
        IdOnBoarding = idOnBoarding;
    }

    public int getIdTarea() {
        return IdTarea;
    }

    public void setIdTarea(int idTarea) {
        IdTarea = idTarea;
    }


    /**
     * Assigns all fields directly, with no checks. Several same-typed parameters sit side by side
     * (the Strings from fechaHora to fechaAceptacion, leida and aceptada, and estadoLugar,
     * idOnBoarding and idTarea), so swapped arguments still compile. Check positions against
     * callers when editing.
     */
    public Notificaciones(int numero, String fechaHora, String descripcion, String usuario, String mensaje, String fechaLectura, String fechaAceptacion, boolean tipo, int NDocumentos, boolean leida, boolean aceptada, int estado, String comentario, boolean onBoarding, int estadoLugar, int idOnBoarding, int idTarea) {
        Numero = numero;
        FechaHora = fechaHora;
        Descripcion = descripcion;
        Usuario = usuario;
        Mensaje = mensaje;
        FechaLectura = fechaLectura;
        FechaAceptacion = fechaAceptacion;
        Tipo = tipo;
        this.NDocumentos = NDocumentos;
        Leida = leida;
        Aceptada = aceptada;
        Estado = estado;
        Comentario = comentario;
        OnBoarding = onBoarding;
        EstadoLugar = estadoLugar;
        IdOnBoarding = idOnBoarding;
        IdTarea = idTarea;
    }


}
