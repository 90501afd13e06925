package com.caldadex.nubhora5.model;

/**
 * One denial reason from GetMotivosDenegacion. The code is numeric text.
 */
public class MotivoDenegacion {
    private String codigo;
    private String descripcion;

    public MotivoDenegacion(String codigo, String descripcion) {
        this.codigo = codigo;
        this.descripcion = descripcion;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
