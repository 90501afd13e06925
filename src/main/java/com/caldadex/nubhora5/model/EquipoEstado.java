/*
 * Holds one member's status as plain fields. The long constructor fills a full status row, the
 * short one only identity and row type, and the photo and roster days are attached afterwards
 * through their setters. As a Serializable object it can be written with Java serialization, which
 * includes the photo bytes and succeeds only when every element of cuadranteDias is serializable
 * too.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One team member as GetEquipoEstado and GetListaSolicitudesEquipo send it, with the days of the
 * weekly roster when GetCuadranteSemanal filled them. estadoLugar picks the row type of the lists
 * (116 a person).
 */
public class EquipoEstado implements Serializable {
    private String empleado;
    private String nombre;
    private String apellido;
    private String categoria;
    private String telefono;
    private String telefono2;
    private String email;
    private String jornadaDescripcion;
    private boolean presente;
    private String marca;
    private String descripcionEstado;
    private String intervaloDescripcion;
    private String retraso;
    private int estadoLugar;
    private boolean haySolicitudTeletrabajo;
    private String descripcionTerminal;
    /**
     * Null until setFoto is called; neither constructor sets it.
     */
    private byte[] foto;
    /**
     * Null until setCuadranteDias is called, so readers must allow for a member whose roster was
     * never filled.
     */
    private ArrayList<EquipoCuadranteDias> cuadranteDias;

    /**
     * Every argument is stored as given with no checks; null strings stay null.
     */
    public EquipoEstado(String empleado, String nombre, String apellido, String categoria, String telefono, String telefono2, String email, String jornadaDescripcion, boolean presente, String marca, String descripcionEstado, String intervaloDescripcion, String retraso, int estadoLugar, boolean haySolicitudTeletrabajo, String descripcionTerminal) {
        this.empleado = empleado;
        this.nombre = nombre;
        this.apellido = apellido;
        this.categoria = categoria;
        this.telefono = telefono;
        this.telefono2 = telefono2;
        this.email = email;
        this.jornadaDescripcion = jornadaDescripcion;
        this.presente = presente;
        this.marca = marca;
        this.descripcionEstado = descripcionEstado;
        this.intervaloDescripcion = intervaloDescripcion;
        this.retraso = retraso;
        this.estadoLugar = estadoLugar;
        this.haySolicitudTeletrabajo = haySolicitudTeletrabajo;
        this.descripcionTerminal = descripcionTerminal;
    }

    /**
     * Only the name fields; the others stay null (used for the names and photos of the team's
     * requests).
     */
    public EquipoEstado(String empleado, String nombre, String apellido, int estadoLugar) {
        // Here presente and haySolicitudTeletrabajo stay false and every other string stays null.
        this.empleado = empleado;
        this.nombre = nombre;
        this.apellido = apellido;
        this.estadoLugar = estadoLugar;
    }

    public String getEmpleado() {
        return empleado;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public String getCategoria() {
        return categoria;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public String getEmail() {
        return email;
    }

    public String getJornadaDescripcion() {
        return jornadaDescripcion;
    }

    public boolean isPresente() {
        return presente;
    }

    public String getDescripcionEstado() {
        return descripcionEstado;
    }

    public int getEstadoLugar() {
        return estadoLugar;
    }

    public boolean getHaySolicitudTeletrabajo() {
        return haySolicitudTeletrabajo;
    }

    public String getDescripcionTerminal() {
        return descripcionTerminal;
    }

    /**
     * Returns the stored array itself, so changes made to it show in this object.
     */
    public byte[] getFoto() {
        return foto;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setFoto(byte[] foto) {
        this.foto = foto;
    }

    /**
     * Returns the stored list itself, null when never set.
     */
    public ArrayList<EquipoCuadranteDias> getCuadranteDias() {
        return cuadranteDias;
    }

    public void setCuadranteDias(ArrayList<EquipoCuadranteDias> cuadranteDias) {
        this.cuadranteDias = cuadranteDias;
    }
}
