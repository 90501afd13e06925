/*
 * Holds one request record as a mutable bean that Gson maps to and from JSON. The JSON keys come
 * from the SerializedName values, not from the getter or setter names, because Gson reads and
 * writes the fields directly. No method validates or converts anything: each getter returns its
 * field as stored and each setter overwrites it. A list of these records travels inside
 * SendSolicitudes. The class has only the implicit no-argument constructor, so Gson runs the field
 * initializers, and keys missing from incoming JSON keep the defaults shown here.
 */
package com.caldadex.nubhora5.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendSolicitud {

    /**
     * Expose only has an effect when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. With that setting, a field added without Expose would
     * silently drop out of the JSON. Numero and the other int fields start at 0 and, as
     * primitives, are always written.
     */
    @Expose
    @SerializedName("Numero")
    private int _Numero =0;
    /**
     * Fecha and every other String field down to Convenio start as null. Gson with default
     * settings leaves null fields out of its output, so these keys are absent from the JSON,
     * rather than sent empty, until a setter fills them.
     */
    @Expose
    @SerializedName("Fecha")
    private String _Fecha =null;
    @Expose
    @SerializedName("Intervalo")
    private String _Intervalo =null;
    @Expose
    @SerializedName("Jornada")
    private String _Jornada =null;
    @Expose
    @SerializedName("Responsable")
    private String _Responsable =null;
    @Expose
    @SerializedName("Inicio")
    private String _Inicio =null;
    @Expose
    @SerializedName("Fin")
    private String _Fin =null;
    @Expose
    @SerializedName("Duracion")
    private int _Duracion =0;
    @Expose
    @SerializedName("Estado")
    private int _Estado =0;
    @Expose
    @SerializedName("ObservacionesEmpleado")
    private String _ObservacionesEmpleado =null;
    @Expose
    @SerializedName("ObservacionesResponsable")
    private String _ObservacionesResponsable =null;
    @Expose
    @SerializedName("MotivoDenegacion")
    private int _MotivoDenegacion =0;
    @Expose
    @SerializedName("DescripcionDenegacion")
    private String _DescripcionDenegacion =null;
    @Expose
    @SerializedName("FechaUltimaGestion")
    private String _FechaUltimaGestion =null;
    @Expose
    @SerializedName("ResponsableAprobacion")
    private String _ResponsableAprobacion =null;
    @Expose
    @SerializedName("Convenio")
    private String _Convenio =null;
    /**
     * MarcaOlvidada, Teletrabajo and IncidenciaMarcaje start false and are always written. Their
     * getters use different prefixes (isMarcaOlvidada, getTeletrabajo), which does not change the
     * JSON.
     */
    @Expose
    @SerializedName("MarcaOlvidada")
    private boolean _MarcaOlvidada = false;
    @Expose
    @SerializedName("ES")
    private int _ES = 0;
    /**
     * The JSON key is Empleado even though the field is spelled _Empleadoo. Renaming the field or
     * its accessors leaves the wire format unchanged; editing the SerializedName value changes it.
     * From this field on, the String fields start as an empty string instead of null, so Gson with
     * default settings writes them as empty values even when never set.
     */
    @Expose
    @SerializedName("Empleado")
    private String _Empleadoo = "";
    @Expose
    @SerializedName("IntercambioDias")
    private String _IntercambioDias = "";
    @Expose
    @SerializedName("TipoIntercambio")
    private String _TipoIntercambio = "";
    @Expose
    @SerializedName("EmpleadoIntercambio")
    private String _EmpleadoIntercambio = "";
    @Expose
    @SerializedName("DesdeFecha")
    private String _DesdeFecha = "";
    @Expose
    @SerializedName("HastaFecha")
    private String _HastaFecha = "";
    @Expose
    @SerializedName("Proyecto")
    private String _Proyecto = "";
    @Expose
    @SerializedName("Subproyecto")
    private String _Subproyecto = "";
    @Expose
    @SerializedName("Teletrabajo")
    private boolean _Teletrabajo = false;
    @Expose
    @SerializedName("IncidenciaMarcaje")
    private boolean _IncidenciaMarcaje = false;
    @Expose
    @SerializedName("IntervaloOtrasAnotaciones")
    private String _IntervaloOtrasAnotaciones = "";

    /**
     * All accessors are plain pass-throughs with no range check, trimming or format handling.
     * Dates, times and intervals in the String fields therefore reach the JSON exactly as the
     * caller supplies them.
     */
    public int getNumero() {
        return this._Numero;
    }

    public void setNumero(int value) {
        this._Numero = value;
    }

    public String getFecha() {
        return this._Fecha;
    }
    /**
     * Passing null returns the field to its initial state. Under default Gson settings, that
     * removes the Fecha key from the output.
     */
    public void setFecha(String value) {this._Fecha = value;}

    public String getIntervalo() {
        return this._Intervalo;
    }

    public void setIntervalo(String value) {
        this._Intervalo= value;
    }

    public String getJornada() {
        return this._Jornada;
    }

    public void setJornada(String value) {
        this._Jornada = value;
    }

    public String getResponsable() {
        return this._Responsable;
    }

    public void setResponsable(String value) { this._Responsable = value; }

    public String getInicio() {
        return this._Inicio;
    }

    public void setInicio(String value) { this._Inicio = value; }

    public String getFin() {
        return this._Fin;
    }

    public void setFin(String value) { this._Fin = value; }

    public int getDuracion() {
        return this._Duracion;
    }

    public void setDuracion(int value) { this._Duracion = value; }

    public int getEstado() {
        return this._Estado;
    }

    public void setEstado(int value) { this._Estado = value; }

    public String getObservacionesEmpleado() {
        return this._ObservacionesEmpleado;
    }

    public void setObservacionesEmpleado(String value) { this._ObservacionesEmpleado = value; }

    public String getObservacionesResponsable() {
        return this._ObservacionesResponsable;
    }

    public void setObservacionesResponsable(String value) { this._ObservacionesResponsable = value; }

    public int getMotivoDenegacion() {
        return this._MotivoDenegacion;
    }

    public void setMotivoDenegacion(int value) { this._MotivoDenegacion= value; }

    public String getDescripcionDenegacion() {
        return this._DescripcionDenegacion;
    }

    public void setDescripcionDenegacion(String value) { this._DescripcionDenegacion= value; }

    public String getFechaUltimaGestion() {
        return this._FechaUltimaGestion;
    }

    public void setFechaUltimaGestion(String value) { this._FechaUltimaGestion= value; }

    public String getResponsableAprobacion() {
        return this._ResponsableAprobacion;
    }

    public void setResponsableAprobacion(String value) { this._ResponsableAprobacion= value; }

    public String getConvenio() {
        return this._Convenio;
    }

    public void setConvenio(String value) { this._Convenio= value; }

    public boolean isMarcaOlvidada() {
        return this._MarcaOlvidada;
    }

    public void setMarcaOlvidada(boolean value) { this._MarcaOlvidada= value; }

    public int getES() {
        return this._ES;
    }

    public void setES(int value) { this._ES= value; }

    public String getEmpleadoo() {
        return this._Empleadoo;
    }

    /**
     * Passing null here turns the always-written empty Empleado key into one that default Gson
     * settings omit.
     */
    public void setEmpleadoo(String value) { this._Empleadoo= value; }

    public String getIntercambioDias() {
        return this._IntercambioDias;
    }

    public void setIntercambioDias(String value) { this._IntercambioDias= value; }

    public String getTipoIntercambio() {
        return this._TipoIntercambio;
    }

    public void setTipoIntercambio(String value) { this._TipoIntercambio= value; }

    public String getEmpleadoIntercambio() {
        return this._EmpleadoIntercambio;
    }

    public void setEmpleadoIntercambio(String value) { this._EmpleadoIntercambio= value; }

    public String getDesdeFecha() {
        return this._DesdeFecha;
    }

    public void setDesdeFecha(String value) { this._DesdeFecha= value; }

    public String getHastaFecha() {
        return this._HastaFecha;
    }

    public void setHastaFecha(String value) { this._HastaFecha= value; }

    public String getProyecto() {
        return this._Proyecto;
    }

    public void setProyecto(String value) { this._Proyecto= value; }

    public String getSubproyecto() {
        return this._Subproyecto;
    }

    public void setSubproyecto(String value) { this._Subproyecto= value; }

    public boolean getTeletrabajo() {
        return this._Teletrabajo;
    }

    public void setTeletrabajo(boolean value) { this._Teletrabajo= value; }

    public boolean getIncidenciaMarcaje() {
        return this._IncidenciaMarcaje;
    }

    public void setIncidenciaMarcaje(boolean value) { this._IncidenciaMarcaje= value; }

    public String getIntervaloOtrasAnotaciones() {
        return this._IntervaloOtrasAnotaciones;
    }

    /**
     * IntervaloOtrasAnotaciones defaults to an empty string, so it is written as an empty value
     * when this setter is never called.
     */
    public void setIntervaloOtrasAnotaciones(String value) { this._IntervaloOtrasAnotaciones= value; }
}
