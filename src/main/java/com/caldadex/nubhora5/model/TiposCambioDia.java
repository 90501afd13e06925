/*
 * Holds a day-swap type's code and description, both set once in the constructor and never
 * changed.
 */
package com.caldadex.nubhora5.model;

/**
 * One day-swap type from GetTipoCambiosDias.
 */
public class TiposCambioDia {
    private String tipo;
    private String descripcion;

    public TiposCambioDia(String tipo, String descripcion) {
        this.tipo = tipo;
        this.descripcion = descripcion;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
