/*
 * Holds one user's profile and settings: identity and company strings, working-day data, counters,
 * logo and photo bytes, feature flags and the session token. Every field is read and written only
 * through its own getter and setter, and no method reads more than one field. The constructor is
 * the only place defaults are set, so the fields it does not touch start as Java defaults: null
 * for strings, byte arrays and the boxed Boolean fields, 0 for the ints, false for the primitive
 * boolean. The first block of accessors is package-private, while the later ones are public.
 */
package com.caldadex.nubhora5;

import androidx.annotation.NonNull;

public class User {
    /**
     * Identity and agreement strings; only _Nombre gets a non-null start value (""), so the other
     * getters return null until set.
     */
    private String _ID, _Nombre, _Apellidos, _Empresa, _Categoria, _ConvenioDescripcion, _Convenio;
    private String _JornadaDescripcion, _JornadaHorasTeoricas, _JornadaColor;
    private String _Centro;
    /**
     * Arrays are stored and returned as the same reference, so changing the array after a set or
     * get changes what this User holds.
     */
    private byte[] _Logo, _FotoEmpleo;
    /**
     * Plain int counters and flags; they read 0 until their setters run.
     */
    private int _Responsable, _Solicitudes, _Avisos, _MarcasProyecto;
    private int _TiempoEntreMarcas;
    /**
     * Only the first of these three is set to false by the constructor, so the other two getters
     * return null until set, and unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean _EmpleadoModificaSolicitudSegunIntervalo, _AutoCompletaFechaFinSolicitudesSegunIntervalo, _DenegarSolicitudSinMotivo;
    private String _Token;
    private Integer _Teletrabajo;
    private boolean _HaySolicitudTeletrabajo;
    /**
     * Both start as false in the constructor, not null.
     */
    private Boolean _AppOffline, _AceptarNotificaciones;
    private int _DocumentosPendientesFirma;
    /**
     * Null until setFirmaElectronica is called; callers unboxing it need a prior set.
     */
    private Boolean _FirmaElectronica;

    String getID() {
        return _ID;
    }

    void setID(String value) {
        _ID = value;
    }

    String getNombre() {
        return _Nombre;
    }

    void setNombre(String value) {
        _Nombre = value;
    }

    String getApellidos() {
        return _Apellidos;
    }

    void setApellidos(String value) {
        _Apellidos = value;
    }

    String getEmpresa() {
        return _Empresa;
    }

    void setEmpresa(String value) {
        _Empresa = value;
    }

    String getCategoria() {
        return _Categoria;
    }

    void setCategoria(String value) {
        _Categoria = value;
    }

    String getConvenioDescripcion(){
        return _ConvenioDescripcion;
    }

    void setConvenioDescripcion(String value) { _ConvenioDescripcion = value;}

    String getConvenio() {
        return _Convenio;
    }

    void setConvenio(String value) {
        _Convenio = value;
    }

    int getResponsable() {
        return _Responsable;
    }

    /**
     * setResponsble is the only writer of _Responsable, and getResponsable reads it back.
     */
    void setResponsble(int value) {
        _Responsable = value;
    }

    int getSolicitudes() {
        return _Solicitudes;
    }

    void setSolicitudes(int value) {
        _Solicitudes = value;
    }

    int getAvisos() {
        return _Avisos;
    }

    void setAvisos(int value) {
        _Avisos = value;
    }

    byte[] getLogo() {
        return _Logo;
    }

    /**
     * Keeps the caller's array itself, so later edits to that array show up through getLogo.
     */
    void setLogo(byte[] value) {
        _Logo = value;
    }

    byte[] getFotoEmpleo() {
        return _FotoEmpleo;
    }

    void setFotoEmpleo(byte[] value) {
        _FotoEmpleo = value;
    }

    public void setToken(String value) {
        _Token = value;
    }

    public String getToken() {
        return _Token;
    }

    /**
     * Package-private, so only this package can create users. Besides storing the token it fixes
     * defaults for _Teletrabajo (0), two Boolean settings (false) and _Nombre (""), so toString
     * returns "" rather than null on a fresh instance.
     */
    User(String Token) {
        _Teletrabajo = 0;
        _AppOffline = false;
        _AceptarNotificaciones = false;
        _EmpleadoModificaSolicitudSegunIntervalo = false;
        _Nombre = "";
        _Token = Token;
    }

    /**
     * setJornadaDescripcionn writes the same field that getJornadaDescripcion returns.
     */
    public void setJornadaDescripcionn(String value){ _JornadaDescripcion = value; }

    public String getJornadaDescripcion(){ return _JornadaDescripcion; }

    public void setJornadaHorasTeoricas(String value){ _JornadaHorasTeoricas = value; }

    public String getJornadaHorasTeoricas(){ return _JornadaHorasTeoricas; }

    public void setJornadaColor(String value){ _JornadaColor = value; }

    public String getJornadaColor(){ return _JornadaColor; }

    public void setCentro(String value){ _Centro = value; }

    public String getCentro() {return  _Centro;}

    /**
     * Accepts null, which replaces the constructor's 0, and getTeletrabajo then returns null.
     */
    public void setTeletrabajo(Integer value){ _Teletrabajo = value; }
    public Integer getTeletrabajo(){ return _Teletrabajo; }
    public void setHaySolicitudTeletrabajo(boolean value){ _HaySolicitudTeletrabajo = value; }
    public boolean getHaySolicitudTeletrabajo(){ return _HaySolicitudTeletrabajo; }

    @NonNull
    @Override
    public String toString(){
        return _Nombre;
    }

    public void setAppOffline(Boolean value){ _AppOffline = value; }
    public Boolean getAppOffline(){ return _AppOffline; }

    public void setMarcasProyecto(int value){ _MarcasProyecto = value; }

    public int getMarcasProyecto(){ return _MarcasProyecto; }

    public void setAceptarNotificaciones(Boolean value){ _AceptarNotificaciones = value; }
    public Boolean getAceptarNotificaciones(){ return _AceptarNotificaciones; }

    public void setTiempoEntreMarcas(int value){ _TiempoEntreMarcas = value; }
    public int getTiempoEntreMarcas(){ return _TiempoEntreMarcas; }

    public void setEmpleadoModificaSolicitudSegunIntervalo(Boolean value){
        _EmpleadoModificaSolicitudSegunIntervalo = value;
    }
    public Boolean getEmpleadoModificaSolicitudSegunIntervalo(){
        return _EmpleadoModificaSolicitudSegunIntervalo;
    }

    public void setAutoCompletaFechaFinSolicitudesSegunIntervalo(Boolean value){
        _AutoCompletaFechaFinSolicitudesSegunIntervalo = value;
    }
    public Boolean getAutoCompletaFechaFinSolicitudesSegunIntervalo(){
        return _AutoCompletaFechaFinSolicitudesSegunIntervalo;
    }

    public void setDenegarSolicitudSinMotivo(Boolean value){
        _DenegarSolicitudSinMotivo = value;
    }
    public Boolean getDenegarSolicitudSinMotivo(){
        return _DenegarSolicitudSinMotivo;
    }

    public void setDocumentosPendientesFirma(int value){ _DocumentosPendientesFirma = value;}

    public int getDocumentosPendientesFirma(){ return _DocumentosPendientesFirma; }

    /**
     * Boxed flag; until this runs, getFirmaElectronica returns null.
     */
    public void setFirmaElectronica(Boolean value) { _FirmaElectronica = value; }

    public Boolean getFirmaElectronica(){ return _FirmaElectronica; }

}
