/*
 * Groups a list of Documento objects under one folder entry and adds an expanded flag, as a
 * Serializable bean built through its all-fields constructor. It carries the same Carpeta, Ruta,
 * RutaNombre and Color fields each Documento has. Nothing here keeps those fields in step with the
 * documents in the list.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentoNiveles implements Serializable {
    private int Contador;
    private int Carpeta;
    private String Ruta;
    private String RutaNombre;
    /**
     * Held by reference: getDocumentos returns the live list and setDocumentos stores the caller's
     * list. Adding or removing through either one changes this group. The list is null if the
     * group was constructed with null.
     */
    private ArrayList<Documento> Documentos;
    private boolean Expandido;

    private String Color;

    public int getContador() {
        return Contador;
    }

    public void setContador(int contador) {
        Contador = contador;
    }

    public int getCarpeta() {
        return Carpeta;
    }

    public void setCarpeta(int carpeta) {
        Carpeta = carpeta;
    }

    public String getRuta() {
        return Ruta;
    }

    public void setRuta(String ruta) {
        Ruta = ruta;
    }

    public String getRutaNombre() {
        return RutaNombre;
    }

    public void setRutaNombre(String rutaNombre) {
        RutaNombre = rutaNombre;
    }

    public ArrayList<Documento> getDocumentos() {
        return Documentos;
    }

    public void setDocumentos(ArrayList<Documento> documentos) {
        Documentos = documentos;
    }

    public boolean isExpandido() {
        return Expandido;
    }

    public void setExpandido(boolean expandido) {
        Expandido = expandido;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public DocumentoNiveles(int contador, int carpeta, String ruta, String rutaNombre, ArrayList<Documento> documentos, boolean expandido, String color) {
        Contador = contador;
        Carpeta = carpeta;
        Ruta = ruta;
        RutaNombre = rutaNombre;
        Documentos = documentos;
        Expandido = expandido;

        Color = color;
    }


}
