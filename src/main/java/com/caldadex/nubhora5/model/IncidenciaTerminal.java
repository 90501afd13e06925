/*
 * Holds one incidence entry as a Serializable bean filled through its constructor: a codigo, a
 * descripcion, a sentido text, an optional proyecto and subProyecto link, and a posicion.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;

public class IncidenciaTerminal implements Serializable {
    private String codigo;
    private String descripcion;
    private String sentido;
    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing it directly, as in if
     * (getProyectoAsociado()), throws NullPointerException when it is null. Boolean.TRUE.equals
     * avoids that.
     */
    private Boolean proyectoAsociado;
    private String proyecto;
    private String subProyecto;
    /**
     * A plain int with no bounds; zero and negative values are stored as given.
     */
    private int posicion;


    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getSentido() {
        return sentido;
    }

    public void setSentido(String sentido) {
        this.sentido = sentido;
    }

    public Boolean getProyectoAsociado() {
        return proyectoAsociado;
    }

    public void setProyectoAsociado(Boolean proyectoAsociado) {
        this.proyectoAsociado = proyectoAsociado;
    }

    public String getProyecto() {
        return proyecto;
    }

    public void setProyecto(String proyecto) {
        this.proyecto = proyecto;
    }

    public String getSubProyecto() {
        return subProyecto;
    }

    public void setSubProyecto(String subProyecto) {
        this.subProyecto = subProyecto;
    }

    public int getPosicion() {
        return posicion;
    }

    public void setPosicion(int posicion) {
        this.posicion = posicion;
    }

    public IncidenciaTerminal(String codigo, String descripcion, String sentido, Boolean proyectoAsociado, String proyecto, String subProyecto, int posicion) {
        this.codigo = codigo;
        this.descripcion = descripcion;
        this.sentido = sentido;
        this.proyectoAsociado = proyectoAsociado;
        this.proyecto = proyecto;
        this.subProyecto = subProyecto;
        this.posicion = posicion;
    }


}
