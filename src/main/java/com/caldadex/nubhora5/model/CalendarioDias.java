/*
 * Holds one calendar day as a mutable bean: a date string, jornada text, theoretical hours, three
 * integer jornada values, centro, a day type, a selection flag and the CalendarioSolicitud entries
 * attached to that day. The constructor fills every field except seleccionado, which starts false
 * and changes only through its setter. No field is validated or derived from another, so callers
 * are responsible for keeping the values consistent.
 */
package com.caldadex.nubhora5.model;

import java.util.ArrayList;

public class CalendarioDias {

    private String fecha;
    private String jornada;
    private String horasTeóricas;
    private int jornadaR;
    private int jornadaG;
    private int jornadaB;
    private String centro;
    /**
     * The list is stored and returned by reference. The constructor, setSolicitud and getSolicitud
     * never copy it, so adding to the list returned by getSolicitud changes this day, and a null
     * passed in stays null.
     */
    private ArrayList<CalendarioSolicitud>solicitud;
    private int tipoDia;
    private boolean seleccionado;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getJornada() {
        return jornada;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public String getHorasTeóricas() {
        return horasTeóricas;
    }

    public void setHorasTeóricas(String horasTeóricas) {
        this.horasTeóricas = horasTeóricas;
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

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public ArrayList<CalendarioSolicitud> getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(ArrayList<CalendarioSolicitud> solicitud) {
        this.solicitud = solicitud;
    }

    public int getTipoDia() {
        return tipoDia;
    }

    public void setTipoDia(int tipoDia) {
        this.tipoDia = tipoDia;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    /**
     * Arguments are positional and several neighbours share a type, so a swapped pair still
     * compiles.
     */
    public CalendarioDias (String fecha, String jornada,String horasTeóricas,int jornadaR, int jornadaG, int jornadaB, String centro, ArrayList<CalendarioSolicitud> solicitud, int tipoDia){
        this.fecha=fecha;
        this.jornada=jornada;
        this.horasTeóricas=horasTeóricas;
        this.jornadaR=jornadaR;
        this.jornadaG=jornadaG;
        this.jornadaB=jornadaB;
        this.centro=centro;
        this.solicitud=solicitud;
        this.tipoDia=tipoDia;
    }
}
