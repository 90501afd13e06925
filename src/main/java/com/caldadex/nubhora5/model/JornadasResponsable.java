/*
 * Holds one jornada option: its descripcion, a HorasTeoricas value, and the same three integer
 * components JornadaR, JornadaG and JornadaB that EquipoCuadranteDias carries per day. Unlike
 * several sibling model classes, it is not Serializable.
 */
package com.caldadex.nubhora5.model;

public class JornadasResponsable {
    private String Jornada;
    private String Descripcion;
    /**
     * Stored as text, not a number, so any arithmetic needs the caller to parse it, and malformed
     * values pass through unchecked.
     */
    private String HorasTeoricas;
    private int JornadaR;
    private int JornadaG;
    private int JornadaB;


    public String getJornada() {
        return Jornada;
    }

    public void setJornada(String jornada) {
        Jornada = jornada;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripción) {
        Descripcion = descripción;
    }

    public String getHorasTeoricas() {
        return HorasTeoricas;
    }

    public void setHorasTeoricas(String horasTeoricas) {
        HorasTeoricas = horasTeoricas;
    }

    public int getJornadaR() {
        return JornadaR;
    }

    public void setJornadaR(int jornadaR) {
        JornadaR = jornadaR;
    }

    public int getJornadaG() {
        return JornadaG;
    }

    public void setJornadaG(int jornadaG) {
        JornadaG = jornadaG;
    }

    public int getJornadaB() {
        return JornadaB;
    }

    public void setJornadaB(int jornadaB) {
        JornadaB = jornadaB;
    }


    /**
     * Assigns the three int components in R, G, B order. Swapping them compiles silently, since
     * all three share a type.
     */
    public JornadasResponsable(String jornada, String descripcion, String horasTeóricas, int jornadaR, int jornadaG, int jornadaB) {
        Jornada = jornada;
        Descripcion = descripcion;
        HorasTeoricas = horasTeóricas;
        JornadaR = jornadaR;
        JornadaG = jornadaG;
        JornadaB = jornadaB;
    }


}
