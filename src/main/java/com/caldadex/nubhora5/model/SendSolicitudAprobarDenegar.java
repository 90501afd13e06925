/*
 * Carries one request record in a reduced form, again as a bean whose JSON keys come from the
 * SerializedName values. It shares most keys with SendSolicitud but drops some, such as Duracion,
 * ObservacionesEmpleado, Teletrabajo and the exchange and project fields. It adds
 * FechaAutorizacion and MarcaAnulada. Every String field starts as an empty string, so Gson with
 * default settings writes every key even when unset, unlike the null-initialized fields of
 * SendSolicitud. A list of these records is sent inside SendSolicitudesAprobarDenegar.
 */
package com.caldadex.nubhora5.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendSolicitudAprobarDenegar {

    /**
     * Every field carries Expose, so the serialized form is the same whether or not Gson is built
     * with excludeFieldsWithoutExposeAnnotation.
     */
    @Expose
    @SerializedName("Numero")
    private int _Numero =0;
    @Expose
    @SerializedName("Fecha")
    private String _Fecha ="";
    @Expose
    @SerializedName("Intervalo")
    private String _Intervalo ="";
    @Expose
    @SerializedName("Jornada")
    private String _Jornada ="";
    @Expose
    @SerializedName("Responsable")
    private String _Responsable ="";
    @Expose
    @SerializedName("Inicio")
    private String _Inicio ="";
    @Expose
    @SerializedName("Fin")
    private String _Fin ="";
    @Expose
    @SerializedName("Estado")
    private int _Estado =0;
    @Expose
    @SerializedName("ObservacionesResponsable")
    private String _ObservacionesResponsable ="";
    @Expose
    @SerializedName("MotivoDenegacion")
    private int _MotivoDenegacion =0;
    @Expose
    @SerializedName("DescripcionDenegacion")
    private String _DescripcionDenegacion ="";
    @Expose
    @SerializedName("Convenio")
    private String _Convenio ="";
    @Expose
    @SerializedName("ResponsableAprobacion")
    private String _ResponsableAprobacion ="";
    /**
     * FechaAutorizacion has no counterpart in SendSolicitud. It is a free-form String, stored and
     * sent exactly as set.
     */
    @Expose
    @SerializedName("FechaAutorizacion")
    private String _FechaAutorizacion ="";
    @Expose
    @SerializedName("MarcaOlvidada")
    private boolean _MarcaOlvidada =false;
    @Expose
    @SerializedName("ES")
    private int _ES =0;
    /**
     * MarcaAnulada is a primitive, like the int fields here, so it can never be null and is
     * written as false unless set.
     */
    @Expose
    @SerializedName("MarcaAnulada")
    private boolean _MarcaAnulada =false;
    /**
     * The JSON key Empleado is backed by a field spelled _Empleadoo. Only the SerializedName value
     * decides the key.
     */
    @Expose
    @SerializedName("Empleado")
    private String _Empleadoo ="";
    @Expose
    @SerializedName("IntervaloOtrasAnotaciones")
    private String _IntervaloOtrasAnotaciones = "";

    /**
     * Accessors here use the get_ and set_ style built from the field names, unlike the getX style
     * of SendSolicitud. Gson ignores accessor names, but code that copies data between the two
     * classes must call each class's own methods.
     */
    public int get_Numero() {
        return _Numero;
    }

    public void set_Numero(int _Numero) {
        this._Numero = _Numero;
    }

    public String get_Fecha() {
        return _Fecha;
    }

    public void set_Fecha(String _Fecha) {
        this._Fecha = _Fecha;
    }

    public String get_Intervalo() {
        return _Intervalo;
    }

    public void set_Intervalo(String _Intervalo) {
        this._Intervalo = _Intervalo;
    }

    public String get_Jornada() {
        return _Jornada;
    }

    public void set_Jornada(String _Jornada) {
        this._Jornada = _Jornada;
    }

    public String get_Responsable() {
        return _Responsable;
    }

    public void set_Responsable(String _Responsable) {
        this._Responsable = _Responsable;
    }

    public String get_Inicio() {
        return _Inicio;
    }

    public void set_Inicio(String _Inicio) {
        this._Inicio = _Inicio;
    }

    public String get_Fin() {
        return _Fin;
    }

    public void set_Fin(String _Fin) {
        this._Fin = _Fin;
    }

    public int get_Estado() {
        return _Estado;
    }

    public void set_Estado(int _Estado) {
        this._Estado = _Estado;
    }

    public String get_ObservacionesResponsable() {
        return _ObservacionesResponsable;
    }

    public void set_ObservacionesResponsable(String _ObservacionesResponsable) {
        this._ObservacionesResponsable = _ObservacionesResponsable;
    }

    public int get_MotivoDenegacion() {
        return _MotivoDenegacion;
    }

    public void set_MotivoDenegacion(int _MotivoDenegacion) {
        this._MotivoDenegacion = _MotivoDenegacion;
    }

    public String get_DescripcionDenegacion() {
        return _DescripcionDenegacion;
    }

    public void set_DescripcionDenegacion(String _DescripcionDenegacion) {
        this._DescripcionDenegacion = _DescripcionDenegacion;
    }

    public String get_Convenio() {
        return _Convenio;
    }

    public void set_Convenio(String _Convenio) {
        this._Convenio = _Convenio;
    }

    public String get_ResponsableAprobacion() {
        return _ResponsableAprobacion;
    }

    public void set_ResponsableAprobacion(String _ResponsableAprobacion) {
        this._ResponsableAprobacion = _ResponsableAprobacion;
    }

    public String get_FechaAutorizacion() {
        return _FechaAutorizacion;
    }

    public void set_FechaAutorizacion(String _FechaAutorizacion) {
        this._FechaAutorizacion = _FechaAutorizacion;
    }

    public boolean is_MarcaOlvidada() {
        return _MarcaOlvidada;
    }

    public void set_MarcaOlvidada(boolean _MarcaOlvidada) {
        this._MarcaOlvidada = _MarcaOlvidada;
    }

    public int get_ES() {
        return _ES;
    }

    public void set_ES(int _ES) {
        this._ES = _ES;
    }

    /**
     * This getter uses the get_ prefix for a boolean, while MarcaOlvidada uses is_. Both are plain
     * returns of the field.
     */
    public boolean get_MarcaAnulada() {
        return _MarcaAnulada;
    }

    public void set_MarcaAnulada(boolean _MarcaAnulada) {
        this._MarcaAnulada = _MarcaAnulada;
    }

    public String get_Empleadoo() {
        return _Empleadoo;
    }

    public void set_Empleadoo(String _Empleadoo) {
        this._Empleadoo = _Empleadoo;
    }

    public String get_IntervaloOtrasAnotaciones() {
        return _IntervaloOtrasAnotaciones;
    }

    /**
     * Passing null to this or any other String setter replaces the empty default. Under default
     * Gson settings, that key then disappears from the output instead of being sent empty.
     */
    public void set_IntervaloOtrasAnotaciones(String _IntervaloOtrasAnotaciones) {
        this._IntervaloOtrasAnotaciones = _IntervaloOtrasAnotaciones;
    }
}
