/*
 * Holds one request record as a plain serializable bean: day and hour balances, a duration split
 * into several units, dates kept as text, employee and approver identifiers and names, day-swap
 * partner data, project codes and a set of flags. Field access is all it does: each setter stores
 * its argument unchanged, and no field is checked against or derived from another. Instances come
 * from the long positional constructor, which copies its arguments into fields, or from the
 * one-argument constructor, which starts a blank request of a given type.
 */
package com.caldadex.nubhora5.model;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so a whole instance can be written and read back with
 * Java object serialization without extra handling.
 */
public class Solicitudes implements Serializable {

    /**
     * Pairs with AsignadoHoras, but this is an int while the hours are a String, so the two cannot
     * be combined without the caller first parsing the text.
     */
    private int _AsignadoDias;
    private String AsignadoHoras;

    public int getAsignadoDias() {
        return _AsignadoDias;
    }

    public void setAsignadoDias(int pAsignadoDías) {
        this._AsignadoDias = pAsignadoDías;
    }

    public String getAsignadoHoras() {
        return AsignadoHoras;
    }

    public void setAsignadoHoras(String asignadoHoras) {
        AsignadoHoras = asignadoHoras;
    }

    private String DescripcionIntervalo;

    public String getDescripcionIntervalo() {
        return DescripcionIntervalo;
    }

    public void setDescripcionIntervalo(String pDescripciónIntervalo) {
        this.DescripcionIntervalo = pDescripciónIntervalo;
    }

    /**
     * _AsignadoDias, ConsumidoDias and DisponibleDias are independent fields: nothing in this
     * class computes one from the others or checks that they agree, so changing one leaves the
     * other two as they were.
     */
    private int ConsumidoDias;

    public int getConsumidoDias() {
        return ConsumidoDias;
    }

    public void setConsumidoDias(int consumidoDías) {
        this.ConsumidoDias = consumidoDías;
    }

    private String ConsumidoHoras;

    public String getConsumidoHoras() {
        return ConsumidoHoras;
    }

    public void setConsumidoHoras(String consumidoHoras) {
        ConsumidoHoras = consumidoHoras;
    }

    private String Convenio;

    public String getConvenio() {
        return Convenio;
    }

    public void setConvenio(String convenio) {
        Convenio = convenio;
    }

    private String DescripcionDenegacion;

    public String getDescripcionDenegacion() {
        return DescripcionDenegacion;
    }

    public void setDescripcionDenegacion(String descripciónDenegación) {
        this.DescripcionDenegacion = descripciónDenegación;
    }

    private int DisponibleDias;

    public int getDisponibleDias() {
        return DisponibleDias;
    }

    public void setDisponibleDias(int disponibleDías) {
        this.DisponibleDias = disponibleDías;
    }

    private String DisponibleHoras;

    public String getDisponibleHoras() {
        return DisponibleHoras;
    }

    public void setDisponibleHoras(String disponibleHoras) {
        DisponibleHoras = disponibleHoras;
    }

    /**
     * Duracion, DuracionDias, DuracionHoras and DuracionMinutos are stored separately, and
     * UnidadMedidaTiempo is only stored beside them; setting one unit does not update Duracion or
     * the other units, so a caller that changes one must keep the rest in step itself.
     */
    private int Duracion;

    public int getDuracion() {
        return Duracion;
    }

    public void setDuracion(int duracion) {
        Duracion = duracion;
    }

    private int DuracionDias;

    public int getDuracionDias() {
        return DuracionDias;
    }

    public void setDuracionDias(int duraciónDías) {
        DuracionDias = duraciónDías;
    }

    private int DuracionHoras;

    public int getDuracionHoras() {
        return DuracionHoras;
    }

    public void setDuracionHoras(int duracionHoras) {
        DuracionHoras = duracionHoras;
    }

    private int DuracionMinutos;

    public int getDuracionMinutos() {
        return DuracionMinutos;
    }

    public void setDuracionMinutos(int duracionMinutos) {
        this.DuracionMinutos = duracionMinutos;
    }

    private int ES;

    public int getES() {
        return ES;
    }

    public void setES(int eS) {
        this.ES = eS;
    }

    private String Empleado;

    public String getEmpleado() {
        return Empleado;
    }

    public void setEmpleado(String empleado) {
        Empleado = empleado;
    }

    private int Estado;

    public int getEstado() {
        return Estado;
    }

    public void setEstado(int estado) {
        Estado = estado;
    }

    private int EstadoWS;

    public int getEstadoWS() {
        return EstadoWS;
    }

    public void setEstadoWS(int estadoWS) {
        EstadoWS = estadoWS;
    }

    /**
     * Every date and time in this class is a plain String with no format enforced here; the
     * one-argument constructor sets them to "", so code that parses them must cope with an empty
     * value.
     */
    private String Fecha;

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    private String FechaAutorizacion;

    public String getFechaAutorizacion() {
        return FechaAutorizacion;
    }

    public void setFechaAutorizacion(String fechaAutorizacion) {
        FechaAutorizacion = fechaAutorizacion;
    }

    private String FechaUltimaGestion;

    public String getFechaUltimaGestion() {
        return FechaUltimaGestion;
    }

    public void setFechaUltimaGestion(String fechaUltimaGestion) {
        FechaUltimaGestion = fechaUltimaGestion;
    }

    private String Fin;

    public String getFin() {
        return Fin;
    }

    public void setFin(String fin) {
        Fin = fin;
    }

    private String Inicio;

    public String getInicio() {
        return Inicio;
    }

    public void setInicio(String inicio) {
        Inicio = inicio;
    }

    /**
     * Intervalo and DescripcionIntervalo are set independently; nothing here builds the
     * description from the interval.
     */
    private String Intervalo;

    public String getIntervalo() {
        return Intervalo;
    }

    public void setIntervalo(String intervalo) {
        Intervalo = intervalo;
    }

    /**
     * Jornada, DescripcionJornada and JornadaTeorico are three separate Strings; setting one
     * leaves the others untouched.
     */
    private String Jornada;

    public String getJornada() {
        return Jornada;
    }

    public void setJornada(String jornada) {
        Jornada = jornada;
    }

    private String DescripcionJornada;

    public String getDescripcionJornada() {
        return DescripcionJornada;
    }

    public void setDescripcionJornada(String descripciónJornada) {
        DescripcionJornada = descripciónJornada;
    }

    private String JornadaTeorico;

    public String getJornadaTeorico() {
        return JornadaTeorico;
    }

    public void setJornadaTeorico(String jornadaTeórico) {
        JornadaTeorico = jornadaTeórico;
    }

    /**
     * Boolean getters here mix the is prefix with get (getTeletrabajo, getIsOculto); bean
     * introspection derives property names from the prefix, so getIsOculto exposes a property
     * called isOculto, not oculto.
     */
    private boolean MarcaAnulada;

    public boolean isMarcaAnulada() {
        return MarcaAnulada;
    }

    public void setMarcaAnulada(boolean marcaAnulada) {
        MarcaAnulada = marcaAnulada;
    }

    private boolean MarcaOlvidada;

    public boolean isMarcaOlvidada() {
        return MarcaOlvidada;
    }

    public void setMarcaOlvidada(boolean marcaOlvidada) {
        MarcaOlvidada = marcaOlvidada;
    }

    /**
     * Set independently of DescripcionDenegacion; storing a value here does not fill in the text,
     * and the text does not change this number.
     */
    private int MotivoDenegacion;

    public int getMotivoDenegacion() {
        return MotivoDenegacion;
    }

    public void setMotivoDenegacion(int motivoDenegacion) {
        MotivoDenegacion = motivoDenegacion;
    }

    /**
     * Each approver has an identifier field (Responsable, ResponsableAprobacion) and a separate
     * name field; the class keeps no link between them, so updating one leaves the other
     * unchanged.
     */
    private String NombreResponsable;

    public String getNombreResponsable() {
        return NombreResponsable;
    }

    public void setNombreResponsable(String nombreResponsable) {
        NombreResponsable = nombreResponsable;
    }

    private String NombreResponsableAprobacion;

    public String getNombreResponsableAprobacion() {
        return NombreResponsableAprobacion;
    }

    public void setNombreResponsableAprobacion(String nombreResponsableAprobacion) {
        NombreResponsableAprobacion = nombreResponsableAprobacion;
    }

    /**
     * Starts at 0 in the one-argument constructor; nothing in this class assigns or checks a value
     * for it.
     */
    private int Numero;

    public int getNumero() {
        return Numero;
    }

    public void setNumero(int numero) {
        Numero = numero;
    }

    private String ObservacionesEmpleado;

    public String getObservacionesEmpleado() {
        return ObservacionesEmpleado;
    }

    public void setObservacionesEmpleado(String observacionesEmpleado) {
        ObservacionesEmpleado = observacionesEmpleado;
    }

    private String ObservacionesResponsable;

    public String getObservacionesResponsable() {
        return ObservacionesResponsable;
    }

    public void setObservacionesResponsable(String observacionesResponsable) {
        ObservacionesResponsable = observacionesResponsable;
    }

    private String Responsable;

    public String getResponsable() {
        return Responsable;
    }

    public void setResponsable(String responsable) {
        Responsable = responsable;
    }

    private String ResponsableAprobacion;

    public String getResponsableAprobacion() {
        return ResponsableAprobacion;
    }

    public void setResponsableAprobacion(String responsableAprobacion) {
        ResponsableAprobacion = responsableAprobacion;
    }

    private int UnidadMedidaTiempo;

    public int getUnidadMedidaTiempo() {
        return UnidadMedidaTiempo;
    }

    public void setUnidadMedidaTiempo(int unidadMedidaTiempo) {
        UnidadMedidaTiempo = unidadMedidaTiempo;
    }

    /**
     * Only a count; the class holds no document data, and the one-argument constructor leaves it
     * at the Java default of 0.
     */
    private int NDocumentos;

    public int getNDocumentos() {
        return NDocumentos;
    }

    public void setNDocumentos(int nDocumentos) {
        NDocumentos = nDocumentos;
    }

    /**
     * The only value the one-argument constructor takes from its caller; the full constructor has
     * no parameter for it, so there it stays 0 until setTipoSolicitud is called.
     */
    private int TipoSolicitud;

    public int getTipoSolicitud() {
        return TipoSolicitud;
    }

    public void setTipoSolicitud(int tipoSolicitud) {
        TipoSolicitud = tipoSolicitud;
    }

    private int JornadaB;

    public int getJornadaB() {
        return JornadaB;
    }

    public void setJornadaB(int jornadaB) {
        JornadaB = jornadaB;
    }

    private int JornadaG;

    public int getJornadaG() {
        return JornadaG;
    }

    public void setJornadaG(int jornadaG) {
        JornadaG = jornadaG;
    }

    private int JornadaR;

    public int getJornadaR() {
        return JornadaR;
    }

    public void setJornadaR(int jornadaR) {
        JornadaR = jornadaR;
    }

    /**
     * Neither Info field is assigned by the one-argument constructor, so on such instances these
     * getters return null, unlike the String fields set there, which start as "".
     */
    private String Info1;

    public String getInfo1() {
        return Info1;
    }

    public void setInfo1(String info1) {
        Info1 = info1;
    }

    private String Info2;

    public String getInfo2() {
        return Info2;
    }

    public void setInfo2(String info2) {
        Info2 = info2;
    }

    private String Info3;

    public String getInfo3() {
        return Info3;
    }

    public void setInfo3(String info3) {
        Info3 = info3;
    }

    public boolean _IsSeleccionado;

    public boolean getIsSeleccionado() {
        return _IsSeleccionado;
    }

    public void setIsSeleccionado(boolean isSeleccionado) {
        _IsSeleccionado = isSeleccionado;
    }

    /**
     * Neither constructor assigns _IsOculto or _IsSeleccionado, so both start as false and change
     * only through their setters.
     */
    private boolean _IsOculto;

    public boolean getIsOculto() {
        return _IsOculto;
    }

    public void setIsOculto(boolean isOculto) {
        _IsOculto = isOculto;
    }

    private String IntercambioDias;

    public String getIntercambioDias() {
        return IntercambioDias;
    }

    public void setIntercambioDias(String intercambioDias) {
        IntercambioDias = intercambioDias;
    }

    private String TipoIntercambio;

    public String getTipoIntercambio() {
        return TipoIntercambio;
    }

    public void setTipoIntercambio(String tipoIntercambio) {
        TipoIntercambio = tipoIntercambio;
    }

    /**
     * The partner's identifier and display name are stored in separate fields; setting one does
     * not fill the other.
     */
    private String EmpleadoIntercambio;

    public String getEmpleadoIntercambio() {
        return EmpleadoIntercambio;
    }

    public void setEmpleadoIntercambio(String empleadoIntercambio) {
        EmpleadoIntercambio = empleadoIntercambio;
    }

    private String EmpleadoIntercambioNombre;

    public String getEmpleadoIntercambioNombre() {
        return EmpleadoIntercambioNombre;
    }

    public void setEmpleadoIntercambioNombre(String empleadoIntercambioNombre) {
        EmpleadoIntercambioNombre = empleadoIntercambioNombre;
    }

    private String DesdeFecha;

    public String getDesdeFecha() { return DesdeFecha; }

    public void setDesdeFecha(String desdeFecha) { DesdeFecha = desdeFecha; }

    private String HastaFecha;

    public String getHastaFecha() { return HastaFecha; }

    public void setHastaFecha(String hastaFecha) { HastaFecha = hastaFecha; }

    /**
     * Proyecto and SubProyecto are filled by the full constructor, but DescProyecto and
     * DescSubProyecto only through their setters; the one-argument constructor sets none of the
     * four, so there all start as null.
     */
    private String Proyecto;

    public String getProyecto() { return Proyecto; }

    public void setProyecto(String proyecto) { Proyecto = proyecto; }

    private String SubProyecto;

    public String getSubProyecto() { return SubProyecto; }

    public void setSubProyectoa(String subProyecto) { SubProyecto = subProyecto; }

    private String DescProyecto;

    public String getDescProyecto() { return DescProyecto; }

    public void setDescProyecto(String descProyecto) { DescProyecto = descProyecto; }

    private String DescSubProyecto;

    public String getDescSubProyecto() { return DescSubProyecto; }

    public void setDescSubProyectoa(String descSubProyecto) { DescSubProyecto = descSubProyecto; }

    private boolean Teletrabajo;

    public boolean getTeletrabajo() { return Teletrabajo; }

    public void setTeletrabajo(boolean teletrabajo) { Teletrabajo = teletrabajo; }

    private boolean EmpleadoModificaSolicitud;

    public boolean getEmpleadoModificaSolicitud() { return EmpleadoModificaSolicitud; }

    public void setEmpleadoModificaSolicitud(boolean empleadoModificaSolicitud) { EmpleadoModificaSolicitud = empleadoModificaSolicitud; }

    /**
     * Only stored here; no date in this class is computed from this count.
     */
    private int DiasAutocompletarFechaFinSolicitud;

    public int getDiasAutocompletarFechaFinSolicitud() { return DiasAutocompletarFechaFinSolicitud; }

    public void setDiasAutocompletarFechaFinSolicitud(int diasAutocompletarFechaFinSolicitud) { DiasAutocompletarFechaFinSolicitud = diasAutocompletarFechaFinSolicitud; }

    private boolean IncidenciaMarcaje;

    public boolean getIncidenciaMarcaje() { return IncidenciaMarcaje; }

    public void setIncidenciaMarcaje(boolean incidenciaMarcaje) { IncidenciaMarcaje = incidenciaMarcaje; }

    private String IntervaloOtrasAnotaciones;

    public String getIntervaloOtrasAnotaciones() { return IntervaloOtrasAnotaciones; }

    /**
     * The parameter has exactly the field's name, so the this. prefix is what writes the field;
     * without it the parameter would be assigned to itself.
     */
    public void setIntervaloOtrasAnotaciones(String IntervaloOtrasAnotaciones) { this.IntervaloOtrasAnotaciones = IntervaloOtrasAnotaciones; }

    /**
     * Copies each argument into its matching field in listed order. Many neighbouring parameters
     * share a type (long runs of int and String), so swapping two at a call site still compiles
     * and silently stores values in the wrong fields.
     */
    public Solicitudes(int _AsignadoDías, String asignadoHoras, int consumidoDías, String consumidoHoras, String convenio, String descripciónDenegación, String descripcionIntervalo,
                       String descripcionJornada, int disponibleDías, String disponibleHoras, int duracion, int duraciónDías, int duraciónHoras, int duraciónMinutos, int ES, String empleado, int estado,
                       int estadoWS, String fecha, String fechaAutorizacion, String fechaUltimaGestion, String fin, String inicio, String intervalo, String jornada, String jornadaTeórico, boolean marcaAnulada,
                       boolean marcaOlvidada, int motivoDenegacion, String nombreResponsable, String nombreResponsableAprobacion, int numero, String observacionesEmpleado, String observacionesResponsable,
                       String responsable, String responsableAprobacion, int unidadMedidaTiempo, int nDocumentos, int jornadaB, int jornadaG, int jornadaR, String info1, String info2, String info3,
                       String IntercambioDias, String TipoIntercambio, String EmpleadoIntercambio, String EmpleadoIntercambioNombre,
                       String desdeFecha, String hastaFecha, String proyecto, String subproyecto, boolean teletrabajo,
                       boolean empleadoModificaSolicitud, int diasAutocompletarFechaFinSolicitud, boolean incidenciaMarcaje, String intervaloOtrasAnotaciones) {
        super();
        this._AsignadoDias = _AsignadoDías;
        this.AsignadoHoras = asignadoHoras;
        this.ConsumidoDias = consumidoDías;
        this.ConsumidoHoras = consumidoHoras;
        this.Convenio = convenio;
        this.DescripcionDenegacion = descripciónDenegación;
        this.DescripcionIntervalo = descripcionIntervalo;
        this.DescripcionJornada = descripcionJornada;
        this.DisponibleDias = disponibleDías;
        this.DisponibleHoras = disponibleHoras;
        this.Duracion = duracion;
        this.DuracionDias = duraciónDías;
        this.DuracionHoras = duraciónHoras;
        this.DuracionMinutos = duraciónMinutos;
        // The parameter shares the field's name, so this. is needed for the value to reach the
        // field rather than the parameter.
        this.ES = ES;
        this.Empleado = empleado;
        this.Estado = estado;
        this.EstadoWS = estadoWS;
        this.Fecha = fecha;
        this.FechaAutorizacion = fechaAutorizacion;
        this.FechaUltimaGestion = fechaUltimaGestion;
        this.Fin = fin;
        this.Inicio = inicio;
        this.Intervalo = intervalo;
        this.Jornada = jornada;
        this.JornadaTeorico = jornadaTeórico;
        this.MarcaAnulada = marcaAnulada;
        this.MarcaOlvidada = marcaOlvidada;
        this.MotivoDenegacion = motivoDenegacion;
        this.NombreResponsable = nombreResponsable;
        this.NombreResponsableAprobacion = nombreResponsableAprobacion;
        this.Numero = numero;
        this.ObservacionesEmpleado = observacionesEmpleado;
        this.ObservacionesResponsable = observacionesResponsable;
        this.Responsable = responsable;
        this.ResponsableAprobacion = responsableAprobacion;
        this.UnidadMedidaTiempo = unidadMedidaTiempo;
        this.NDocumentos = nDocumentos;
        this.JornadaB = jornadaB;
        this.JornadaG = jornadaG;
        this.JornadaR = jornadaR;
        this.Info1 = info1;
        this.Info2 = info2;
        this.Info3 = info3;
        // As with ES, these four parameters share their fields' names, so the this. prefix is
        // required on each assignment.
        this.IntercambioDias = IntercambioDias;
        this.TipoIntercambio = TipoIntercambio;
        this.EmpleadoIntercambio = EmpleadoIntercambio;
        this.EmpleadoIntercambioNombre = EmpleadoIntercambioNombre;
        this.DesdeFecha = desdeFecha;
        this.HastaFecha = hastaFecha;
        this.Proyecto = proyecto;
        this.SubProyecto = subproyecto;
        this.Teletrabajo = teletrabajo;
        this.EmpleadoModificaSolicitud = empleadoModificaSolicitud;
        this.DiasAutocompletarFechaFinSolicitud = diasAutocompletarFechaFinSolicitud;
        this.IncidenciaMarcaje = incidenciaMarcaje;
        this.IntervaloOtrasAnotaciones = intervaloOtrasAnotaciones;
    }

    /**
     * Starts a blank request of the given type: the Strings set here become "", the ints 0 and the
     * booleans false, with the exceptions set further down. NDocumentos, JornadaB, JornadaG and
     * JornadaR are not assigned, so they stay 0 by Java default, which matches the explicit zeros.
     */
    public Solicitudes(int TipoSolicitud) {
        super();
        this.TipoSolicitud = TipoSolicitud;
        this._AsignadoDias = 0;
        this.AsignadoHoras = "";
        this.ConsumidoDias = 0;
        this.ConsumidoHoras = "";
        this.Convenio = "";
        this.DescripcionDenegacion = "";
        this.DescripcionIntervalo = "";
        this.DescripcionJornada = "";
        this.DisponibleDias = 0;
        this.DisponibleHoras = "";
        this.Duracion = 0;
        this.DuracionDias = 0;
        this.DuracionHoras = 0;
        this.DuracionMinutos = 0;
        this.ES = 0;
        this.Empleado = "";
        this.Estado = 0;
        // Starts at -1 rather than 0, so a new request's EstadoWS differs from one that was later
        // set to 0.
        this.EstadoWS = -1;
        this.Fecha = "";
        this.FechaAutorizacion = "";
        this.FechaUltimaGestion = "";
        this.Fin = "";
        this.Inicio = "";
        this.Intervalo = "";
        this.Jornada = "";
        this.JornadaTeorico = "";
        this.MarcaAnulada = false;
        this.MarcaOlvidada = false;
        this.MotivoDenegacion = 0;
        this.NombreResponsable = "";
        this.NombreResponsableAprobacion = "";
        this.Numero = 0;
        this.ObservacionesEmpleado = "";
        this.ObservacionesResponsable = "";
        this.Responsable = "";
        this.ResponsableAprobacion = "";
        // Like EstadoWS, starts at -1 instead of the 0 used for the other int fields.
        this.UnidadMedidaTiempo = -1;
        // The two swap fields start as the text "0", not "", so code that converts them with
        // Integer.parseInt gets 0 on a new request instead of a NumberFormatException.
        this.IntercambioDias = "0";
        this.TipoIntercambio = "0";
        this.EmpleadoIntercambio = "";
        this.EmpleadoIntercambioNombre = "";
        this.DesdeFecha = "";
        this.HastaFecha = "";
        this.Teletrabajo = false;

        this.EmpleadoModificaSolicitud = false;
        this.DiasAutocompletarFechaFinSolicitud = 0;
        this.IncidenciaMarcaje = false;
        this.IntervaloOtrasAnotaciones = "";
    }
}
