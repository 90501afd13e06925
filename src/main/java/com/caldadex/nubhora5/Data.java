/*
 * Carries one record of text fields, integer codes, many boolean flags, two amounts, an optional
 * photo byte array and a Calendar, reached through plain getters and setters that neither check
 * nor copy their arguments. The many constructors differ mainly in which argument lands in which
 * field. Most first fill a common baseline (empty strings, "N" for _SN and _Borrable, _Switch -1,
 * _EnabledSwitch true, no photo) and then call inicializa, which clears the flags and both
 * amounts. For that reason, any constructor that takes such a flag or amount assigns it after that
 * call. cloneData builds a partial copy through one of these constructors.
 */
package com.caldadex.nubhora5;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Implements Serializable, so the photo array and Calendar are written out with the rest of the
 * record; accessors are package-private except the photo and _AD pairs, which are public.
 */
class Data implements Serializable {

    /**
     * Integer state code; 0 unless a constructor taking pEstado or setEstado supplies another.
     */
    private int _Estado;
    /**
     * Kept as plain text with no date parsing; only Data(String) fills it from an argument, other
     * baseline constructors set "", and the short constructors leave it null.
     */
    private String _Fecha;
    private int _Imagen;
    private String _Titulo;
    private String _Subtitulo;
    private String _Dato;
    private String _Subdato;
    /**
     * Identifier held as text; several constructors fill it from an argument named pDato1 or
     * pOrigen rather than pID, so read each constructor before relying on argument names.
     */
    private String _ID;
    private String _Origen;
    private String _DNI;
    private int _Color;
    /**
     * Holds "S" or "N" in most cases: constructors default to "N", the boolean constructor maps
     * true to "S", and the nine-string one maps "1" or "S" to "S"; the twelve-argument constructor
     * and setSN store any string unchanged.
     */
    private String _SN;
    /**
     * Every constructor that sets this leaves "S" or "N"; setBorrable stores whatever it receives.
     */
    private String _Borrable;
    private String _Dato1;
    private String _Dato2;
    /**
     * Null from every constructor except the three that take pFoto, which keep the caller's array
     * rather than a copy.
     */
    private byte[] _Foto;
    /**
     * Shared integer slot: the twelve-argument constructor stores pContadorA here, the nine-string
     * one pEstiloPais and the photo constructor pIdFichero; the others leave 0.
     */
    private int _ContadorA;
    /**
     * -1 from every baseline constructor except the ten-argument one, which takes pSwitch; the
     * short constructors that skip the baseline leave it 0.
     */
    private int _Switch;
    private String _TextSwitch;
    /**
     * True from the baseline, pSwitchActivo in the ten-argument constructor, and false in the
     * short constructors that skip the baseline.
     */
    private boolean _EnabledSwitch;
    private boolean _SL;
    /**
     * inicializa zeroes this, so only the two constructors that assign pIV after that call end up
     * with a non-zero amount; otherwise setIV is the only way to set it.
     */
    private double _IV;
    /**
     * Not touched by inicializa; only the two photo-and-card constructors or setIDImagenDoc give
     * it a non-zero value.
     */
    private int _IDImagenDoc;
    private String _OrigenNaranja;
    /**
     * "" from Data(String), the given value from the two constructors taking pTarjeta, and null
     * from every other constructor.
     */
    private String _Tarjeta;
    /**
     * No constructor sets this or _TarjetaConciliacion, and inicializa leaves both alone, so they
     * read false until their setters are called.
     */
    private boolean _Conciliado;
    private boolean _TarjetaConciliacion;
    /**
     * Stored by reference, so changes the caller makes to the Calendar later show through
     * getCalendar.
     */
    private Calendar _Calendar;

    int getEstado() { return this._Estado; }
    void setEstado(int value) { this._Estado = value; }

    String getFecha() { return this._Fecha; }
    void setFecha(String value) { this._Fecha = value; }

    int getImagen() { return this._Imagen; }
    void setImagen(int value) { this._Imagen = value; }

    String getTitulo() { return this._Titulo; }
    void setTitulo(String value) { this._Titulo = value; }

    String getSubtitulo() { return this._Subtitulo; }
    void setSubtitulo(String value) { this._Subtitulo = value; }

    String getDato() { return this._Dato; }
    void setDato(String value) { this._Dato = value; }

    String getSubdato() { return this._Subdato; }
    void setSubdato(String value) { this._Subdato = value; }

    String getID() { return this._ID; }
    void setID(String value) { this._ID = value; }

    String getOrigen() { return this._Origen; }
    void setOrigen(String value) { this._Origen = value; }

    String getDNI() { return this._DNI; }
    void setDNI(String value) { this._DNI = value; }

    int getColor() { return this._Color; }
    void setColor(int value) { this._Color = value; }

    String getSN() { return this._SN; }
    void setSN(String value) { this._SN = value; }

    String getBorrable() { return this._Borrable; }
    void setBorrable(String value) { this._Borrable = value; }

    String getDato1() { return this._Dato1; }
    void setDato1(String value) { this._Dato1 = value; }

    String getDato2() { return _Dato2; }
    void setDato2(String value) { this._Dato2 = value; }

    /**
     * Keeps the caller's array itself, so later writes to that array change this record's photo;
     * null is accepted and stored.
     */
    public void setFoto(byte[] value) {
        this._Foto = value;
    }

    /**
     * Returns the held array, not a copy, so callers can alter the photo in place; null when none
     * was given.
     */
    public byte[] getFoto() {
        return this._Foto;
    }

    int getContadorA() { return this._ContadorA; }
    void setContadorA(int value) { this._ContadorA = value; }

    int getSwitch(){ return this._Switch; }
    void setSwitch(int value) { this._Switch = value; }

    String getTextSwitch() { return this._TextSwitch; }
    void setTextSwitch(String value) { this._TextSwitch = value; }

    boolean getEnabledSwitch(){ return this._EnabledSwitch; }
    void setEnabledSwitch(boolean value) { this._EnabledSwitch = value; }

    /**
     * Cleared by inicializa and set by no constructor, so it reads false until setIsSeleccionado
     * is called.
     */
    private boolean _IsSeleccionado;
    boolean getIsSeleccionado() { return this._IsSeleccionado; }
    void setIsSeleccionado(boolean value) { this._IsSeleccionado = value; }

    /**
     * Set by the constructors that take pOculto into this field; those that call inicializa assign
     * it afterwards.
     */
    private boolean _IsOculto;
    boolean getIsOculto() { return this._IsOculto; }
    void setIsOculto(boolean value) { this._IsOculto = value; }

    /**
     * Only the constructors with a pObligatorio argument set this, always after inicializa.
     */
    private boolean _IsObligatorio;
    boolean getIsObligatorio() { return this._IsObligatorio; }
    void setIsObligatorio(boolean value) { this._IsObligatorio = value; }

    private boolean _EM;
    boolean getEM() { return _EM; }
    void setEM(boolean value) { this._EM = value; }

    // PasoTiempo
    private boolean _PT;
    boolean getPT() { return _PT; }
    void setPT(boolean value) { this._PT = value; }

    // Aprobaciones
    private boolean _A;
    /**
     * Besides setA, the seven-argument constructor fills this from pAutomatico.
     */
    boolean getA() { return _A; }
    void setA(boolean value) { this._A = value; }

    // Peticiones
    private boolean _P;
    /**
     * Besides setP, the three-argument constructor with pSeleccionado fills this.
     */
    boolean getP() { return _P; }
    void setP(boolean value) { this._P = value; }

    // Viajes
    private boolean _V;
    boolean getV() { return _V; }
    void setV(boolean value) { this._V = value; }

    private boolean _F;
    boolean getF() { return _F; }
    void setF(boolean value) { this._F = value; }

    // Informes
    private boolean _I;
    /**
     * Besides setI, Data(String, boolean) stores its boolean here.
     */
    boolean getI() { return _I; }
    void setI(boolean value) { this._I = value; }

    // Registro
    private boolean _R;
    boolean getR() { return _R; }
    void setR(boolean value) { this._R = value; }

    /**
     * inicializa does not reset this; only the seven-argument constructor or setAD changes it.
     */
    private boolean _AD;
    public boolean getAD() {
        return _AD;
    }
    public void setAD(boolean _AD) {
        this._AD = _AD;
    }

    // Videos
    private boolean _Vs;
    boolean getVs() { return _Vs; }
    void setVs(boolean value) { this._Vs = value; }

    // WorkFlow-Despedida
    private boolean _WFdd;
    boolean getWFdd() { return _WFdd; }
    void setWFdd(boolean value) { this._WFdd = value; }

    // WorkFlow-Documento
    private boolean _WFd;
    boolean getWFd() { return _WFd; }
    void setWFd(boolean value) { this._WFd = value; }

    private boolean _WFe;
    boolean getWFe() { return _WFe; }
    void setWFe(boolean value) { this._WFe = value; }

    // WorkFlow-Cuestionario
    private boolean _WFf;
    boolean getWFf() { return _WFf; }
    void setWFf(boolean value) { this._WFf = value; }

    // WorkFlow-Gasto Anticipo
    private boolean _WGa;
    /**
     * No constructor or inicializa touches this, so it stays false until setWGa.
     */
    boolean getWGa() { return _WGa; }
    void setWGa(boolean value) { this._WGa = value; }

    // Importe Viaje
    double getIV() { return this._IV; }
    void setIV(double value) { this._IV = value; }

    // Importe Linea
    private double _IL;
    /**
     * Cleared by inicializa and not copied by cloneData, so only setIL gives it a value.
     */
    double getIL() { return _IL; }
    void setIL(double value) { this._IL = value; }

    // Selected logo
    boolean getSL() { return _SL; }
    void setSL(boolean value) { this._SL = value; }

    // Visibilidad Transporte
    private boolean _VTransporte;
    boolean getVTransporte() { return _VTransporte; }
    void setVTransporte(boolean value) { this._VTransporte = value; }

    // Visibilidad Alojamiento
    private boolean _VAlojamiento;
    boolean getVAlojamiento() { return _VAlojamiento; }
    void setVAlojamiento(boolean value) { this._VAlojamiento = value; }

    // Visibilidad Alquiler
    private boolean _VAlquiler;
    boolean getVAlquiler() { return _VAlquiler; }
    void setVAlquiler(boolean value) { this._VAlquiler = value; }

    // Visibilidad Aparcamiento
    private boolean _VAparcamiento;
    boolean getVAparcamiento() { return _VAparcamiento; }
    void setVAparcamiento(boolean value) { this._VAparcamiento = value; }

    // Traveller
    private boolean _Traveller;
    boolean getTraveller() { return _Traveller; }
    void setTraveller(boolean value) { this._Traveller = value; }

    // ID Imagen Documento Naranja
    int getIDImagenDoc() { return _IDImagenDoc; }
    void setIDImagenDoc(int value) { this._IDImagenDoc = value; }

    // Origen Naranja
    String getOrigenNaranja() { return _OrigenNaranja; }
    void setOrigenNaranja(String value) { this._OrigenNaranja = value; }

    // Tarjeta
    String getTarjeta() { return _Tarjeta; }
    void setTarjeta(String value) { this._Tarjeta = value; }

    // Conciliado
    boolean getConciliado() { return _Conciliado; }
    void setConciliado(boolean value) { this._Conciliado = value; }

    // TarjetaConciliacion
    boolean getTarjetaConciliacion() { return _TarjetaConciliacion; }
    void setTarjetaConciliacion(boolean value) { this._TarjetaConciliacion = value; }

    // CALENDAR
    Calendar getCalendar() { return _Calendar; }
    void setCalendar(Calendar value) { _Calendar = value; }

    // CONSTRUCTORES

    Data(String fecha) {
        _Estado = 0;
        _Fecha = fecha;
        _Imagen = 0;
        _Titulo = "";
        _Subtitulo = "";
        _Dato = "";
        _Subdato = "";
        _ID = "";
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        _Tarjeta = "";
        inicializa();
    }

    /**
     * Same baseline with the given color code; _Tarjeta and _Calendar stay null.
     */
    Data(int color) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = "";
        _Subtitulo = "";
        _Dato = "";
        _Subdato = "";
        _ID = "";
        _Origen = "";
        _DNI = "";
        _Color = color;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Sets two fields and skips inicializa, so other strings stay null, _Switch 0 and
     * _EnabledSwitch false; the boolean is read back with getI, not getIsOculto.
     */
    Data(String pTitulo, boolean pOculto) {
        _I = pOculto;
        _Titulo = pTitulo;
    }

    /**
     * Minimal constructor: pTitulo is stored in _Dato, so getTitulo returns null and getDato
     * returns the title; every other field keeps its Java default.
     */
    Data(String pTitulo, String pDato1) {
        _Dato = pTitulo;
        _Dato1 = pDato1;
    }

    /**
     * As the two-string form, with pSeleccionado read back through getP; _IsSeleccionado stays
     * false.
     */
    Data(String pTitulo, String pDato1, boolean pSeleccionado) {
        _Dato = pTitulo;
        _Dato1 = pDato1;
        _P = pSeleccionado;
    }

    /**
     * Skips the baseline: unlisted strings stay null, _Switch 0 and _EnabledSwitch false; pTitulo
     * is read back with getDato and pOculto with getIsOculto.
     */
    Data(String pID, String pTitulo, String pDato1, String pDato2, boolean pOculto) {
        _ID = pID;
        _Dato = pTitulo;
        _Dato1 = pDato1;
        _Dato2 = pDato2;
        _IsOculto = pOculto;
    }

    /**
     * Extends the five-argument form: pAutomatico is read back with getA and pOcultoEdicion with
     * getAD.
     */
    Data(String pID, String pTitulo, String pDato1, String pDato2, boolean pOculto, boolean pAutomatico, boolean pOcultoEdicion) {
        _ID = pID;
        _Dato = pTitulo;
        _Dato1 = pDato1;
        _Dato2 = pDato2;
        _IsOculto = pOculto;
        _A = pAutomatico;
        _AD = pOcultoEdicion;
    }

    /**
     * pID is turned into text, so 42 becomes "42" in _ID; the rest takes the baseline.
     */
    Data(int pEstado, int pImagen, int pColor, int pID, String pTitulo, String pDato) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = String.valueOf(pID);
        _Origen = "";
        _DNI = "";
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * The third argument becomes the identifier: Data("T", "D", "7") gives getID() "7" and
     * getDato1() "".
     */
    Data(String pTitulo, String pDato, String pDato1) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * pSN true stores "S" and false stores "N"; otherwise identical to the three-string
     * constructor.
     */
    Data(String pTitulo, String pDato, String pDato1, boolean pSN) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        if (pSN) { _SN = "S";
        } else { _SN = "N"; }
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * As the three-string form with the fourth argument in _Dato1: Data("T", "D", "7", "x") gives
     * getID() "7" and getDato1() "x".
     */
    Data(String pTitulo, String pDato, String pDato1, String pDato2) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato2;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * pImagen lands in _Imagen; the identifier again comes from the third argument.
     */
    Data(String pTitulo, String pDato, String pDato1, int pImagen) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * pID goes straight to _ID here, unlike the three-string forms that take it from a pDato1
     * argument.
     */
    Data(int pEstado, String pTitulo, String pDato, String pID) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * cloneData builds its copy with this overload; _Tarjeta and _Calendar stay null here.
     */
    Data(String pTitulo, String pDato, String pID, double pIV) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
        // Has to follow inicializa, which resets _IV to 0.0; reversing the two lines would drop
        // pIV.
        _IV = pIV;
    }

    /**
     * pDato1 becomes the identifier and pDato2 goes to _Dato1, matching the four-string form.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, String pDato2) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato2;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Here pDato1 and pDato2 keep their own slots and pID is the identifier; the Calendar is
     * assigned before inicializa, which leaves it untouched.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, String pDato2, String pID, Calendar pVisitadoCalendar) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = pDato2;
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        _Calendar = pVisitadoCalendar;
        inicializa();
    }

    Data(int pEstado, String pTitulo, String pDato, String pDato1, String pDato2, int pImagen) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato2;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Skips inicializa, but the flags and amounts it would clear already hold their Java defaults,
     * so the result matches the six-argument form except that _SL takes pClick.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, String pDato2, int pImagen, boolean pClick) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato2;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        _SL = pClick;
    }

    /**
     * _IsOculto is set after inicializa because that call would reset it to false.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, boolean pOculto) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
        _IsOculto = pOculto;
    }

    /**
     * Both flags are assigned after inicializa for the same reason; with either line moved above
     * it, the flag would read false.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, boolean pObligatorio, boolean pOculto) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
        _IsObligatorio = pObligatorio;
        _IsOculto = pOculto;
    }

    /**
     * Adds _Origen and _DNI to the previous form; the flags are still assigned after inicializa.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, boolean pObligatorio, boolean pOculto, String pOrigen, String pDNI) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pDato1;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
        _IsObligatorio = pObligatorio;
        _IsOculto = pOculto;
    }

    /**
     * Only constructor that takes the switch state: pSwitch replaces the -1 default, and
     * pTextoSwitch and pSwitchActivo fill the label and enabled flag; pDato1 keeps its own slot
     * and pID is the identifier.
     */
    Data(int pEstado, String pTitulo, String pDato, String pDato1, String pID, boolean pObligatorio, boolean pOculto, int pSwitch, String pTextoSwitch, boolean pSwitchActivo) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = pSwitch;
        _TextSwitch = pTextoSwitch;
        _EnabledSwitch = pSwitchActivo;
        inicializa();
        _IsObligatorio = pObligatorio;
        _IsOculto = pOculto;
    }

    /**
     * Fills every display field from its argument, with _Dato2 left "".
     */
    Data(int pImagen, String pTitulo, String pSubtitulo, String pDato, String pSubdato, String pID, String pOrigen, String pDNI, int pColor, String pDato1) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = pDato;
        _Subdato = pSubdato;
        _ID = pID;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Same as the ten-argument display form, plus pDato2 in _Dato2.
     */
    Data(int pImagen, String pTitulo, String pSubtitulo, String pDato, String pSubdato, String pID, String pOrigen, String pDNI, int pColor, String pDato1, String pDato2) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = pDato;
        _Subdato = pSubdato;
        _ID = pID;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = pDato2;
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Display form carrying an amount; _IV is written after inicializa so it survives.
     */
    Data(int pImagen, String pTitulo, String pSubtitulo, String pDato, String pSubdato, String pID, String pOrigen, String pDNI, int pColor, String pDato1, double pIV) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = pDato;
        _Subdato = pSubdato;
        _ID = pID;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
        _IV = pIV;
    }

    /**
     * Takes pID as the identifier and pDato1, pDato2 in their own slots, so its argument order
     * differs from the five-argument Estado form, where pDato1 fills _ID.
     */
    Data(int pEstado, String pTitulo, String pDato, String pID, String pDato1, String pDato2, int pColor) {
        _Estado = pEstado;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = pDato2;
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * pBorrable is compared with equals, so it must not be null and the match is case-sensitive:
     * "1" or "S" give "S", while "s", "0" or "" give "N".
     */
    Data(int pImagen, String pTitulo, String pSubtitulo, String pDato, String pID, String pOrigen, String pDNI, String pSN, String pBorrable, int pColor, String pDato1, int pContadorA) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = pColor;
        // pSN is not normalized here, so a value such as "1" stays "1".
        _SN = pSN;
        // "1" or "S" mark the item as deletable
        if (pBorrable.equals("1") || pBorrable.equals("S")) { _Borrable = "S"; }else {_Borrable = "N";}
        _Dato1 = pDato1;
        _Dato2 = "";
        _Foto = null;
        _ContadorA = pContadorA;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Arguments land one field over: pOrigen fills _ID, pDNI fills _Origen, pDato1 fills _DNI,
     * pDato3 and pDato4 fill _Dato1 and _Dato2, and pEstiloPais fills _ContadorA.
     */
    Data(String pTitulo, String pDato, String pOrigen, String pDNI, String pDato1, String pDato2, String pDato3, String pDato4, int pEstiloPais) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pOrigen;
        _Origen = pDNI;
        _DNI = pDato1;
        _Color = 0;
        // "1" or "S" both mean yes
        if (pDato2.equals("1") || pDato2.equals("S")) { _SN = "S"; }else {_SN = "N";}
        _Borrable = "N";
        _Dato1 = pDato3;
        _Dato2 = pDato4;
        _Foto = null;
        _ContadorA = pEstiloPais;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * pDato fills both _Dato and _Origen, pOrigen goes to _Dato2, and pGastos is stored as text in
     * _Dato1, so 3 becomes "3".
     */
    Data(String pTitulo, String pID, String pDato, String pOrigen, String pImporte, int pGastos) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato;
        _Subdato = "";
        _ID = pID;
        _Origen = pDato;
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = String.valueOf(pGastos);
        _Dato2 = pOrigen;

        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * pDato1 goes to _Dato and pIdFichero to _ContadorA; the photo array is kept by reference.
     */
    Data(String pTitulo, String pDato1, byte[] pFoto, String pID, int pImagen, int pIdFichero){
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = "";
        _Dato = pDato1;
        _Subdato = "";
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = "";

        _Foto = pFoto;
        _ContadorA = pIdFichero;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Sets _IDImagenDoc, _OrigenNaranja and _Tarjeta before inicializa; that call does not touch
     * them, so they keep the given values.
     */
    Data(int pImagen, String pTitulo, String pSubtitulo, String pDato, String pSubdato, String pID, String pOrigen, String pDNI, int pColor, String pDato1, byte[] pFoto, int pIDImagenDoc, String pOrigenNaranja, String pTarjeta ){
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = pDato;
        _Subdato = pSubdato;
        _ID = pID;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = "";

        _Foto = pFoto;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        _IDImagenDoc = pIDImagenDoc;
        _OrigenNaranja = pOrigenNaranja;
        _Tarjeta = pTarjeta;
        inicializa();
    }

    /**
     * Same as the fourteen-argument form, except tipoDato2 fills _Dato2 instead of "".
     */
    Data(int pImagen, String pTitulo, String pSubtitulo, String pDato, String pSubdato, String pID, String pOrigen, String pDNI, int pColor, String pDato1, byte[] pFoto, int pIDImagenDoc, String pOrigenNaranja, String pTarjeta,String tipoDato2){
        _Estado = 0;
        _Fecha = "";
        _Imagen = pImagen;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = pDato;
        _Subdato = pSubdato;
        _ID = pID;
        _Origen = pOrigen;
        _DNI = pDNI;
        _Color = pColor;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = pDato1;
        _Dato2 = tipoDato2;

        _Foto = pFoto;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        _IDImagenDoc = pIDImagenDoc;
        _OrigenNaranja = pOrigenNaranja;
        _Tarjeta = pTarjeta;
        inicializa();
    }

    /**
     * pDato2 fills _Dato2 while _Dato stays ""; parameters come in the order title, id, dato2,
     * subdato, subtitle.
     */
    Data(String pTitulo, String pID, String pDato2, String pSubdato, String pSubtitulo) {
        _Estado = 0;
        _Fecha = "";
        _Imagen = 0;
        _Titulo = pTitulo;
        _Subtitulo = pSubtitulo;
        _Dato = "";
        _Subdato = pSubdato;
        _ID = pID;
        _Origen = "";
        _DNI = "";
        _Color = 0;
        _SN = "N";
        _Borrable = "N";
        _Dato1 = "";
        _Dato2 = pDato2;
        _Foto = null;
        _ContadorA = 0;
        _Switch = -1;
        _TextSwitch = "";
        _EnabledSwitch = true;
        inicializa();
    }

    /**
     * Private and called only from constructors, so any field it lists must be assigned after the
     * call to keep its value. Fields it omits (_AD, _WGa, _Conciliado, _TarjetaConciliacion,
     * _Tarjeta, _IDImagenDoc, _OrigenNaranja, _Calendar) can be set on either side.
     */
    private void inicializa() {
        _IsSeleccionado = false;
        _IsOculto = false;
        _IsObligatorio = false;
        _EM = false;
        _PT = false;
        _P = false;
        _V = false;
        _F = false;
        _I = false;
        _R = false;
        _A = false;
        _Vs = false;
        _WFd = false;
        _WFe = false;
        _WFf = false;
        _WFdd = false;
        _IV = 0.0d;
        _IL = 0.0d;
        _SL = false;
        _VTransporte = false;
        _VAlojamiento = false;
        _VAlquiler = false;
        _VAparcamiento = false;
        _Traveller = false;
    }

    /**
     * Builds the copy through the four-argument amount constructor, which runs inicializa and then
     * restores _IV, then copies the baseline fields by setter. No boolean is copied, so each flag
     * reads false except _EnabledSwitch, which the constructor sets true. _IL is 0, _Tarjeta and
     * _Calendar are null, and _IDImagenDoc and _OrigenNaranja keep their defaults.
     */
    Data cloneData(){
        Data itemAux = new Data(this.getTitulo(), this.getDato(),this.getID(),this.getIV());
        itemAux.setEstado(this.getEstado());
        itemAux.setFecha(this.getFecha());
        itemAux.setImagen(this.getImagen());
        itemAux.setSubtitulo(this.getSubtitulo());
        itemAux.setSubdato(this.getSubdato());
        itemAux.setOrigen(this.getOrigen());
        itemAux.setDNI(this.getDNI());
        itemAux.setColor(this.getColor());
        // Copied as is, so a non-standard _SN from the twelve-argument constructor carries over.
        itemAux.setSN(this.getSN());
        itemAux.setBorrable(this.getBorrable());
        itemAux.setDato1(this.getDato1());
        itemAux.setDato2(this.getDato2());
        // The copy shares the same photo array as the source, so in-place edits through either
        // record's getFoto affect both.
        itemAux.setFoto(this.getFoto());
        itemAux.setContadorA(this.getContadorA());
        itemAux.setSwitch(this.getSwitch());
        itemAux.setTextSwitch(this.getTextSwitch());
        return itemAux;
    }
}
