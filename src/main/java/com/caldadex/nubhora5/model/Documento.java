/*
 * Holds one stored document as a Serializable bean: the file bytes with its name, type and size,
 * its folder placement, and the state of its electronic-signature request. It is filled once
 * through the all-fields constructor and then read or changed through plain getters and setters.
 * The nested enum fixes the integer codes for signature states. The object stores the enum itself
 * but shows readers only its integer code. No setter checks or copies its argument.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;

public class Documento implements Serializable {

    public enum EstadoFirmaElectronica {

        /**
         * Codes do not follow declaration order: CON_FIRMA is declared fifth but has code 6, and
         * ERROR_INCIDENCIA is declared last but has code 4. So ordinal() differs from getCodigo()
         * for those constants. Always convert through the code, and keep codes unique, because
         * fromCodigo returns the first declared match.
         */
        NO_REQUERIDA (0), PENDIENTE (1), FIRMADO (2), RECHAZADO (3), CON_FIRMA (6), TODOS (5), ERROR_INCIDENCIA (4);

        private final int codigo;

        EstadoFirmaElectronica(int codigo) {
            this.codigo = codigo;
        }

        public int getCodigo() {
            return codigo;
        }

        /**
         * Searches values() in order. fromCodigo(4) returns ERROR_INCIDENCIA and fromCodigo(2)
         * returns FIRMADO. A code with no constant, such as 7 or the -1 that getFirmaElectronica
         * reports for an unset state, throws IllegalArgumentException.
         */
        public static EstadoFirmaElectronica fromCodigo(int codigo) {
            for (EstadoFirmaElectronica estado : EstadoFirmaElectronica.values()) {
                if (estado.getCodigo() == codigo) {
                    return estado;
                }
            }
            throw new IllegalArgumentException("Código de estado inválido: " + codigo);
        }
    }

    private int Contador;
    /**
     * The constructor and setter keep the caller's array reference, so later edits to that array
     * show through here, and the bytes travel with the object whenever it is serialized.
     */
    private byte[] Documento;
    private String NombreDocumento;
    private String Tipo;

    private double Tamanio;

    private int NumDocumento;
    private String FechaHora;
    private int Ubicacion;
    /**
     * May be null; readers only see its integer code through getFirmaElectronica.
     */
    private EstadoFirmaElectronica FirmaElectronica;
    private String FechaFirma;
    private String SolcitudFirma;
    private String SolicitadoNombre;
    private String MotivoDisconformidad;
    private String LinkFirma;
    private int NivelCarpeta;
    private int Carpeta;
    private String Ruta;
    private String RutaNombre;

    private String Color;

    public int getContador() {
        return Contador;
    }

    public void setContador(int contador) {
        Contador = contador;
    }

    public byte[] getDocumento() {
        return Documento;
    }

    public void setDocumento(byte[] documento) {
        Documento = documento;
    }

    public String getNombreDocumento() {
        return NombreDocumento;
    }

    public void setNombreDocumento(String nombreDocumento) {
        NombreDocumento = nombreDocumento;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public double getTamanio() {
        return Tamanio;
    }

    public void setTamanio(double tamanio) {
        Tamanio = tamanio;
    }

    public int getNumDocumento() {
        return NumDocumento;
    }

    public void setNumDocumento(int numDocumento) {
        NumDocumento = numDocumento;
    }

    public String getFechaHora() {
        return FechaHora;
    }

    public void setFechaHora(String fechaHora) {
        FechaHora = fechaHora;
    }

    public int getUbicacion() {
        return Ubicacion;
    }

    public void setUbicacion(int ubicacion) {
        Ubicacion = ubicacion;
    }

    /**
     * Returns the code rather than the enum, so getting the state back needs fromCodigo. Check for
     * -1 first, because fromCodigo throws on it.
     */
    public int getFirmaElectronica() {
        if (FirmaElectronica != null) {
            return FirmaElectronica.getCodigo();
        } else {
            return -1;  // -1 indica "no definido"
        }
    }

    /**
     * Takes the enum, so an int from getFirmaElectronica must first go through
     * EstadoFirmaElectronica.fromCodigo. Passing null makes the getter report -1.
     */
    public void setFirmaElectronica(EstadoFirmaElectronica firmaElectronica) {
        FirmaElectronica = firmaElectronica;
    }

    public String getFechaFirma() {
        return FechaFirma;
    }

    public void setFechaFirma(String fechaFirma) {
        FechaFirma = fechaFirma;
    }

    public String getSolcitudFirma() {
        return SolcitudFirma;
    }

    public void setSolcitudFirma(String solcitudFirma) {
        SolcitudFirma = solcitudFirma;
    }

    public String getSolicitadoNombre() {
        return SolicitadoNombre;
    }

    public void setSolicitadoNombre(String solicitadoNombre) {
        SolicitadoNombre = solicitadoNombre;
    }

    public String getMotivoDisconformidad() {
        return MotivoDisconformidad;
    }

    public void setMotivoDisconformidad(String motivoDisconformidad) {
        MotivoDisconformidad = motivoDisconformidad;
    }

    public String getLinkFirma() {
        return LinkFirma;
    }

    public void setLinkFirma(String linkFirma) {
        LinkFirma = linkFirma;
    }

    public int getNivelCarpeta() {
        return NivelCarpeta;
    }

    public void setNivelCarpeta(int nivelCarpeta) {
        NivelCarpeta = nivelCarpeta;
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

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }


    /**
     * Assigns each field from its argument with no checks. Several neighbouring parameters share a
     * type (the Strings from fechaFirma to linkFirma, and the ints nivelCarpeta and carpeta), so
     * swapped arguments still compile.
     */
    public Documento(int contador, byte[] documento, String nombreDocumento, String tipo, double tamanio, int numDocumento, String fechaHora, int ubicacion,EstadoFirmaElectronica firmaElectronica, String fechaFirma, String solcitudFirma, String solicitadoNombre, String motivoDisconformidad, String linkFirma, int nivelCarpeta, int carpeta, String ruta, String rutaNombre, String color) {
        Contador = contador;
        Documento = documento;
        NombreDocumento = nombreDocumento;
        Tipo = tipo;
        Tamanio = tamanio;
        NumDocumento = numDocumento;
        FechaHora = fechaHora;
        Ubicacion = ubicacion;
        FirmaElectronica = firmaElectronica;
        FechaFirma = fechaFirma;
        SolcitudFirma = solcitudFirma;
        SolicitadoNombre = solicitadoNombre;
        MotivoDisconformidad = motivoDisconformidad;
        LinkFirma = linkFirma;
        NivelCarpeta = nivelCarpeta;
        Carpeta = carpeta;
        Ruta = ruta;
        RutaNombre = rutaNombre;
        Color = color;

    }
}
