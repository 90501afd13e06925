/*
 * Holds one intervalo entry: its descripcion, a medida number, the empleadoModificaSolicitud flag,
 * a diasAutocompletarFechaFinSolicitud count and an origen code, set by constructor or setters
 * with no checks. It does not implement Serializable, so Java serialization of any object graph
 * that holds it throws NotSerializableException.
 */
package com.caldadex.nubhora5.model;

public class IntervaloResponsable  {
    private String intervalo;
    private String descripcion;
    /**
     * medida and origen are raw int codes with no enum or range check behind them here.
     */
    private int medida;
    private boolean empleadoModificaSolicitud;
    /**
     * No lower bound is enforced, so a zero or negative day count is stored exactly as given.
     */
    private int diasAutocompletarFechaFinSolicitud;
    private int origen;



    public String getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(String intervalo) {
        this.intervalo = intervalo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getMedida() {
        return medida;
    }

    public void setMedida(int medida) {
        this.medida = medida;
    }

    /**
     * A boolean getter named with the get prefix rather than is; callers must use this name.
     */
    public boolean getEmpleadoModificaSolicitud() {
        return empleadoModificaSolicitud;
    }

    public void setEmpleadoModificaSolicitud(boolean empleadoModificaSolicitud) {
        this.empleadoModificaSolicitud = empleadoModificaSolicitud;
    }

    public int getDiasAutocompletarFechaFinSolicitud() {
        return diasAutocompletarFechaFinSolicitud;
    }

    public void setDiasAutocompletarFechaFinSolicitud(int diasAutocompletarFechaFinSolicitud) {
        this.diasAutocompletarFechaFinSolicitud = diasAutocompletarFechaFinSolicitud;
    }

    public int getOrigen() {
        return origen;
    }

    public void setOrigen(int origen) {
        this.origen = origen;
    }

    public IntervaloResponsable(String intervalo, String descripcion, int medida, boolean empleadoModificaSolicitud, int diasAutocompletarFechaFinSolicitud, int origen) {
        this.intervalo = intervalo;
        this.descripcion = descripcion;
        this.medida = medida;
        this.empleadoModificaSolicitud = empleadoModificaSolicitud;
        this.diasAutocompletarFechaFinSolicitud = diasAutocompletarFechaFinSolicitud;
        this.origen = origen;
    }

}
