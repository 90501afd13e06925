package com.caldadex.nubhora5.model;

/**
 * One incident type from GetTiposIncidencia. Its code is what a request sends as its intervalo.
 */
public class TipoIncidencia {
    private String intervalo;
    private String descripcion;

    public TipoIncidencia(String intervalo, String descripcion) {
        this.intervalo = intervalo;
        this.descripcion = descripcion;
    }

    public String getIntervalo() {
        return intervalo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
