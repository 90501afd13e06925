/*
 * Carries one calendar request as a mutable bean: every field has a plain getter and setter, and
 * nothing is validated, converted or computed. Two constructors build it for different uses. The
 * long one fills the request details but leaves titulo and tipoSolicitud unset. The two-argument
 * one sets only titulo and estadoLugar and leaves every other field at its Java default (null, 0
 * or false). CalendarioDias keeps these objects in its solicitud list, so callers build a day
 * together with its requests and read both back through the getters.
 */
package com.caldadex.nubhora5.model;

public class CalendarioSolicitud {

    /**
     * Neither titulo nor tipoSolicitud is set by the long constructor, so after it getTitulo
     * returns null and getTipoSolicitud returns 0 unless a setter has run.
     */
    private String titulo;
    private int tipoSolicitud;
    private int estadoLugar;
    private int numero;
    /**
     * All dates and times here (fecha, inicio, fin, fechaUltimaGestion, fechaAutorizacion,
     * DesdeFecha, HastaFecha) are kept as Strings and never parsed, so any format or ordering
     * check has to happen outside this class.
     */
    private String fecha;
    private String intervalo;
    private String descripcionIntervalo;
    private String jornada;
    private String descripcionJornada;
    /**
     * Each code field that has a paired nombre field (responsable, responsableAprobacion,
     * EmpleadoIntercambio) is stored independently of its name. Setting one never updates the
     * other, so the two must be set together.
     */
    private String responsable;
    private String nombreResponsable;
    private String inicio;
    private String fin;
    /**
     * unidadMedidaTiempo and duracion are stored as given. Nothing here relates duracion to the
     * separate duraciónDías, duraciónHoras and duraciónMinutos fields, so keeping them in step is
     * left to the caller.
     */
    private int unidadMedidaTiempo;
    private int duracion;
    /**
     * estado and estadoWS are separate ints with no range check, and changing one leaves the other
     * untouched.
     */
    private int estado;
    private String observacionesEmpleado;
    private String observacionesResponsable;
    private String motivoDenegacion;
    private String descripcionDenegacion;
    private String fechaUltimaGestion;
    private String convenio;
    private int estadoWS;
    private String responsableAprobacion;
    private String nombreResponsableAprobacion;
    private String fechaAutorizacion;
    private boolean marcaOlvidada;
    private int ES;
    private boolean marcaAnulada;
    private String empleado;
    private int duraciónDías;
    private int duraciónHoras;
    private int duraciónMinutos;
    /**
     * The balances mix types: the day counts are int, while asignadoHoras, consumidoHoras and
     * disponibleHoras are Strings. Any arithmetic on the hours therefore needs the caller to parse
     * them, and no format is enforced here.
     */
    private int asignadoDías;
    private String asignadoHoras;
    private int consumidoDías;
    private String consumidoHoras;
    private int disponibleDías;
    private String disponibleHoras;
    private String jornadaTeórico;
    private String info1;
    private String info2;
    private String info3;
    /**
     * nDocumentos is a plain int with no link to tipoDoc in this class. Its accessors are spelled
     * getNDocumentos and setNDocumentos.
     */
    private int nDocumentos;
    private String tipoDoc;
    /**
     * The fields from IntercambioDias onward start with a capital letter, unlike the earlier ones.
     * Their setters rely on that case difference to assign the field without this.
     */
    private String IntercambioDias;
    private String TipoIntercambio;
    private String EmpleadoIntercambio;
    private String EmpleadoIntercambioNombre;
    private String DesdeFecha;
    private String HastaFecha;
    private String Proyecto;
    private String SubProyecto;
    private boolean Teletrabajo;
    private boolean EmpleadoModificaSolicitud;
    private int DiasAutocompletarFechaFinSolicitud;
    private boolean IncidenciaMarcaje;
    private String IntervaloOtrasAnotaciones;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(String intervalo) {
        this.intervalo = intervalo;
    }

    public String getDescripcionIntervalo() {
        return descripcionIntervalo;
    }

    public void setDescripcionIntervalo(String descripcionIntervalo) {
        this.descripcionIntervalo = descripcionIntervalo;
    }

    public String getJornada() {
        return jornada;
    }

    public void setJornada(String jornada) {
        this.jornada = jornada;
    }

    public String getDescripcionJornada() {
        return descripcionJornada;
    }

    public void setDescripcionJornada(String descripcionJornada) {
        this.descripcionJornada = descripcionJornada;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public String getNombreResponsable() {
        return nombreResponsable;
    }

    public void setNombreResponsable(String nombreResponsable) {
        this.nombreResponsable = nombreResponsable;
    }

    public String getInicio() {
        return inicio;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }

    public int getUnidadMedidaTiempo() {
        return unidadMedidaTiempo;
    }

    public void setUnidadMedidaTiempo(int unidadMedidaTiempo) {
        this.unidadMedidaTiempo = unidadMedidaTiempo;
    }

    public int getDuracion() {
        return duracion;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getObservacionesEmpleado() {
        return observacionesEmpleado;
    }

    public void setObservacionesEmpleado(String observacionesEmpleado) {
        this.observacionesEmpleado = observacionesEmpleado;
    }

    public String getObservacionesResponsable() {
        return observacionesResponsable;
    }

    public void setObservacionesResponsable(String observacionesResponsable) {
        this.observacionesResponsable = observacionesResponsable;
    }

    public String getMotivoDenegacion() {
        return motivoDenegacion;
    }

    public void setMotivoDenegacion(String motivoDenegacion) {
        this.motivoDenegacion = motivoDenegacion;
    }

    public String getDescripcionDenegacion() {
        return descripcionDenegacion;
    }

    public void setDescripcionDenegacion(String descripcionDenegacion) {
        this.descripcionDenegacion = descripcionDenegacion;
    }

    public String getFechaUltimaGestion() {
        return fechaUltimaGestion;
    }

    public void setFechaUltimaGestion(String fechaUltimaGestion) {
        this.fechaUltimaGestion = fechaUltimaGestion;
    }

    public String getConvenio() {
        return convenio;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public int getEstadoWS() {
        return estadoWS;
    }

    public void setEstadoWS(int estadoWS) {
        this.estadoWS = estadoWS;
    }

    public String getResponsableAprobacion() {
        return responsableAprobacion;
    }

    public void setResponsableAprobacion(String responsableAprobacion) {
        this.responsableAprobacion = responsableAprobacion;
    }

    public String getNombreResponsableAprobacion() {
        return nombreResponsableAprobacion;
    }

    public void setNombreResponsableAprobacion(String nombreResponsableAprobacion) {
        this.nombreResponsableAprobacion = nombreResponsableAprobacion;
    }

    public String getFechaAutorizacion() {
        return fechaAutorizacion;
    }

    public void setFechaAutorizacion(String fechaAutorizacion) {
        this.fechaAutorizacion = fechaAutorizacion;
    }

    /**
     * marcaOlvidada and marcaAnulada are read through is-style getters, while the later booleans
     * (Teletrabajo, EmpleadoModificaSolicitud, IncidenciaMarcaje) use get-style ones. Code that
     * looks them up by name must follow each spelling.
     */
    public boolean isMarcaOlvidada() {
        return marcaOlvidada;
    }

    public void setMarcaOlvidada(boolean marcaOlvidada) {
        this.marcaOlvidada = marcaOlvidada;
    }

    public int getES() {
        return ES;
    }

    public void setES(int ES) {
        this.ES = ES;
    }

    public boolean isMarcaAnulada() {
        return marcaAnulada;
    }

    public void setMarcaAnulada(boolean marcaAnulada) {
        this.marcaAnulada = marcaAnulada;
    }

    public String getEmpleado() {
        return empleado;
    }

    public void setEmpleado(String empleado) {
        this.empleado = empleado;
    }

    /**
     * The accessor names keep the accented letters of their fields, as in getDuraciónDías. Java
     * treats an unaccented spelling as a different identifier, so callers must match the accents
     * exactly.
     */
    public int getDuraciónDías() {
        return duraciónDías;
    }

    public void setDuraciónDías(int duraciónDías) {
        this.duraciónDías = duraciónDías;
    }

    public int getDuraciónHoras() {
        return duraciónHoras;
    }

    public void setDuraciónHoras(int duraciónHoras) {
        this.duraciónHoras = duraciónHoras;
    }

    public int getDuraciónMinutos() {
        return duraciónMinutos;
    }

    public void setDuraciónMinutos(int duraciónMinutos) {
        this.duraciónMinutos = duraciónMinutos;
    }

    public int getAsignadoDías() {
        return asignadoDías;
    }

    public void setAsignadoDías(int asignadoDías) {
        this.asignadoDías = asignadoDías;
    }

    public String getAsignadoHoras() {
        return asignadoHoras;
    }

    public void setAsignadoHoras(String asignadoHoras) {
        this.asignadoHoras = asignadoHoras;
    }

    public int getConsumidoDías() {
        return consumidoDías;
    }

    public void setConsumidoDías(int consumidoDías) {
        this.consumidoDías = consumidoDías;
    }

    public String getConsumidoHoras() {
        return consumidoHoras;
    }

    public void setConsumidoHoras(String consumidoHoras) {
        this.consumidoHoras = consumidoHoras;
    }

    public int getDisponibleDías() {
        return disponibleDías;
    }

    public void setDisponibleDías(int disponibleDías) {
        this.disponibleDías = disponibleDías;
    }

    public String getDisponibleHoras() {
        return disponibleHoras;
    }

    public void setDisponibleHoras(String disponibleHoras) {
        this.disponibleHoras = disponibleHoras;
    }

    public String getJornadaTeórico() {
        return jornadaTeórico;
    }

    public void setJornadaTeórico(String jornadaTeórico) {
        this.jornadaTeórico = jornadaTeórico;
    }

    /**
     * Takes every detail field by position, and many neighbouring parameters share a type (long
     * runs of Strings and ints). Swapping two arguments compiles without error and stores values
     * in the wrong fields, so check every call site against this order when adding or removing a
     * parameter. Nothing is copied, trimmed or checked for null.
     */
    public CalendarioSolicitud(int numero,String fecha, String intervalo, String descripcionIntervalo, String jornada, String descripcionJornada, String responsable, String nombreResponsable, String inicio, String fin, int unidadMedidaTiempo,
                               int duracion, int estado, String observacionesEmpleado, String observacionesResponsable, String motivoDenegacion, String descripcionDenegacion, String fechaUltimaGestion, String convenio,
                               int estadoWS, String responsableAprobacion, String nombreResponsableAprobacion, String fechaAutorizacion, boolean marcaOlvidada, int ES, boolean marcaAnulada, String empleado,
                               int duraciónDías, int duraciónHoras, int duraciónMinutos, int asignadoDías, String asignadoHoras, int consumidoDías, String consumidoHoras,
                               int disponibleDías, String disponibleHoras, String jornadaTeorico,int estadoLugar, String info1, String info2, String info3, int nDocumentos, String tipoDoc,String IntercambioDias, String TipoIntercambio,String EmpleadoIntercambio,String EmpleadoIntercambioNombre,String DesdeFecha,String HastaFecha,
        String Proyecto, String SubProyecto, boolean Teletrabajo, boolean EmpleadoModificaSolicitud, int DiasAutocompletarFechaFinSolicitud, boolean IncidenciaMarcaje, String IntervaloOtrasAnotaciones){
        this.numero=numero;
        this.fecha=fecha;
        this.intervalo=intervalo;
        this.descripcionIntervalo=descripcionIntervalo;
        this.jornada=jornada;
        this.descripcionJornada=descripcionJornada;
        this.responsable=responsable;
        this.nombreResponsable=nombreResponsable;
        this.inicio=inicio;
        this.fin=fin;
        this.unidadMedidaTiempo=unidadMedidaTiempo;
        this.duracion=duracion;
        this.estado=estado;
        this.observacionesEmpleado=observacionesEmpleado;
        this.observacionesResponsable=observacionesResponsable;
        this.motivoDenegacion=motivoDenegacion;
        this.descripcionDenegacion=descripcionDenegacion;
        this.fechaUltimaGestion=fechaUltimaGestion;
        this.convenio=convenio;
        this.estadoWS=estadoWS;
        this.responsableAprobacion=responsableAprobacion;
        this.nombreResponsableAprobacion=nombreResponsableAprobacion;
        this.fechaAutorizacion=fechaAutorizacion;
        this.marcaOlvidada=marcaOlvidada;
        this.ES=ES;
        this.marcaAnulada=marcaAnulada;
        this.empleado=empleado;
        this.duraciónDías=duraciónDías;
        this.duraciónHoras=duraciónHoras;
        this.duraciónMinutos=duraciónMinutos;
        this.asignadoDías=asignadoDías;
        this.asignadoHoras=asignadoHoras;
        this.consumidoDías=consumidoDías;
        this.consumidoHoras=consumidoHoras;
        this.disponibleDías=disponibleDías;
        this.disponibleHoras=disponibleHoras;
        // The parameter is spelled jornadaTeorico without the accent, while the field, getter and
        // setter use jornadaTeórico. The explicit field on the left of this assignment is what
        // links the two.
        this.jornadaTeórico=jornadaTeorico;
        // estadoLugar is passed after jornadaTeorico rather than in field-declaration order, and
        // it is the only field that both constructors set.
        this.estadoLugar=estadoLugar;
        this.info1=info1;
        this.info2=info2;
        this.info3=info3;
        this.nDocumentos=nDocumentos;
        this.tipoDoc=tipoDoc;
        this.IntercambioDias=IntercambioDias;
        this.TipoIntercambio=TipoIntercambio;
        this.EmpleadoIntercambio=EmpleadoIntercambio;
        this.EmpleadoIntercambioNombre=EmpleadoIntercambioNombre;
        this.DesdeFecha=DesdeFecha;
        this.HastaFecha=HastaFecha;
        this.Proyecto=Proyecto;
        this.SubProyecto=SubProyecto;
        this.Teletrabajo=Teletrabajo;
        this.EmpleadoModificaSolicitud=EmpleadoModificaSolicitud;
        this.DiasAutocompletarFechaFinSolicitud=DiasAutocompletarFechaFinSolicitud;
        this.IncidenciaMarcaje=IncidenciaMarcaje;
        this.IntervaloOtrasAnotaciones= IntervaloOtrasAnotaciones;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getTipoSolicitud() {
        return tipoSolicitud;
    }

    /**
     * tipoSolicitud has no other entry point: neither constructor takes it.
     */
    public void setTipoSolicitud(int tipoSolicitud) {
        this.tipoSolicitud = tipoSolicitud;
    }

    public int getEstadoLugar() {
        return estadoLugar;
    }

    public void setEstadoLugar(int estadoLugar) {
        this.estadoLugar = estadoLugar;
    }

    /**
     * Short form for entries that need only a title and estadoLugar. Every other field keeps its
     * Java default, so getNumero returns 0, String getters such as getFecha return null, and
     * boolean getters return false. Code that formats fields from an object built here must handle
     * those nulls.
     */
    public CalendarioSolicitud (String titulo, int estadoLugar){
        this.titulo=titulo;
        this.estadoLugar=estadoLugar;
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getInfo3() {
        return info3;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public int getNDocumentos() {
        return nDocumentos;
    }

    public void setNDocumentos(int nDocumentos) {
        this.nDocumentos = nDocumentos;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getIntercambioDias() {
        return IntercambioDias;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so this unqualified assignment
     * writes the field. If the parameter were renamed to IntercambioDias it would shadow the
     * field, and the assignment would only set the parameter to itself, leaving the field
     * unchanged. The same holds for each setter below that assigns without this.
     */
    public void setIntercambioDias(String intercambioDias) {
        IntercambioDias = intercambioDias;
    }

    public String getTipoIntercambio() {
        return TipoIntercambio;
    }

    public void setTipoIntercambio(String tipoIntercambio) {
        TipoIntercambio = tipoIntercambio;
    }

    /**
     * EmpleadoIntercambio and EmpleadoIntercambioNombre are independent Strings, and setting one
     * leaves the other as it was.
     */
    public String getEmpleadoIntercambio() {
        return EmpleadoIntercambio;
    }

    public void setEmpleadoIntercambio(String empleadoIntercambio) {
        EmpleadoIntercambio = empleadoIntercambio;
    }

    public String getEmpleadoIntercambioNombre() {
        return EmpleadoIntercambioNombre;
    }

    public void setEmpleadoIntercambioNombre(String empleadoIntercambioNombre) {
        EmpleadoIntercambioNombre = empleadoIntercambioNombre;
    }

    public String getDesdeFecha() {
        return DesdeFecha;
    }

    public void setDesdeFecha(String desdeFecha) {
        DesdeFecha = desdeFecha;
    }

    public String getHastaFecha() {
        return HastaFecha;
    }

    public void setHastaFecha(String hastaFecha) {
        HastaFecha = hastaFecha;
    }

    public String getProyecto() {
        return Proyecto;
    }

    public void setProyecto(String proyecto) {
        Proyecto = proyecto;
    }

    public String getSubProyecto() {
        return SubProyecto;
    }

    public void setSubProyecto(String subProyecto) {
        SubProyecto = subProyecto;
    }

    /**
     * This boolean is read through getTeletrabajo rather than an is-prefixed getter, unlike
     * marcaOlvidada.
     */
    public boolean getTeletrabajo() {
        return Teletrabajo;
    }

    public void setTeletrabajo(boolean teletrabajo) {
        Teletrabajo = teletrabajo;
    }

    public boolean getEmpleadoModificaSolicitud() {
        return EmpleadoModificaSolicitud;
    }

    public void setEmpleadoModificaSolicitud(boolean empleadoModificaSolicitud) {
        EmpleadoModificaSolicitud = empleadoModificaSolicitud;
    }

    /**
     * Stored as a plain int with no range check, so zero or negative values pass through
     * unchanged.
     */
    public int getDiasAutocompletarFechaFinSolicitud() {
        return DiasAutocompletarFechaFinSolicitud;
    }

    public void setDiasAutocompletarFechaFinSolicitud(int diasAutocompletarFechaFinSolicitud) {
        DiasAutocompletarFechaFinSolicitud = diasAutocompletarFechaFinSolicitud;
    }

    public boolean getIncidenciaMarcaje() {
        return IncidenciaMarcaje;
    }

    public void setIncidenciaMarcaje(boolean incidenciaMarcaje) {
        IncidenciaMarcaje = incidenciaMarcaje;
    }

    /**
     * Like the other capitalised fields, IntervaloOtrasAnotaciones is filled by the long
     * constructor from its last argument and is returned here unchanged.
     */
    public String getIntervaloOtrasAnotaciones() {
        return IntervaloOtrasAnotaciones;
    }

    public void setIntervaloOtrasAnotaciones(String intervaloOtrasAnotaciones) {
        IntervaloOtrasAnotaciones = intervaloOtrasAnotaciones;
    }
}
