/*
 * Holds one dated entry: a date string, three integer jornada components, a tipoDia code, an
 * estadoSolicitud code and two descriptions. It is a Serializable bean set through its constructor
 * or setters, and every value is stored as given.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;

public class EquipoCuadranteDias implements Serializable {
    /**
     * Kept as text and never parsed here, so any format, or an invalid date, is accepted
     * unchanged.
     */
    private String fecha;
    /**
     * jornadaR, jornadaG and jornadaB are independent ints with no range check. Nothing here
     * limits them to an interval or ties them to each other.
     */
    private int jornadaR;
    private int jornadaG;
    private int jornadaB;
    /**
     * tipoDia and estadoSolicitud are bare int codes with no enum behind them, unlike the
     * signature state in Documento. Their meaning lives entirely in the code that reads them, and
     * any int is accepted.
     */
    private int tipoDia;
    private int estadoSolicitud;
    private String descripcionJornada;
    private String descripcionSolicitud;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public int getJornadaR() {
        return jornadaR;
    }

    public void setJornadaR(int jornadaR) {
        this.jornadaR = jornadaR;
    }

    public int getJornadaG() {
        return jornadaG;
    }

    public void setJornadaG(int jornadaG) {
        this.jornadaG = jornadaG;
    }

    public int getJornadaB() {
        return jornadaB;
    }

    public void setJornadaB(int jornadaB) {
        this.jornadaB = jornadaB;
    }

    public int getTipoDia() {
        return tipoDia;
    }

    public void setTipoDia(int tipoDia) {
        this.tipoDia = tipoDia;
    }

    public int getEstadoSolicitud() {
        return estadoSolicitud;
    }

    public void setEstadoSolicitud(int estadoSolicitud) {
        this.estadoSolicitud = estadoSolicitud;
    }

    public String getDescripcionJornada() {
        return descripcionJornada;
    }

    public void setDescripcionJornada(String descripcionJornada) {
        this.descripcionJornada = descripcionJornada;
    }

    public String getDescripcionSolicitud() {
        return descripcionSolicitud;
    }

    public void setDescripcionSolicitud(String descripcionSolicitud) {
        this.descripcionSolicitud = descripcionSolicitud;
    }

    public EquipoCuadranteDias(String fecha, int jornadaR, int jornadaG, int jornadaB, int tipoDia, int estadoSolicitud,
                               String descripcionJornada, String descripcionSolicitud) {
        this.fecha = fecha;
        this.jornadaR = jornadaR;
        this.jornadaG = jornadaG;
        this.jornadaB = jornadaB;
        this.tipoDia = tipoDia;
        this.estadoSolicitud = estadoSolicitud;
        this.descripcionJornada = descripcionJornada;
        this.descripcionSolicitud = descripcionSolicitud;
    }


}
