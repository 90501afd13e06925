package com.caldadex.nubhora5;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.format.DateFormat;

import com.caldadex.nubhora5.model.Documento;
import com.caldadex.nubhora5.model.DocumentoNiveles;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Process-wide holder of session settings, date helpers and the document lists. Every caller of
 * getInstance shares the same fields, so a value set on one screen is seen by all others.
 */
class Rutinas {
    /**
     * One decimal place with grouping. The separators come from the default locale.
     */
    public final DecimalFormat dec1 = new DecimalFormat("#,##0.0");
    private String _Token;
    private String _Server;
    private String _IP;
    private String _User;
    private String _Password;
    private String _Empleado;
    private String _CodigoTarjeta;
    private String _Credencial;
    private String _AD;
    private String _Empresa;
    private String _TipoGPS;
    private String _IncidenciaActiva;
    private String _PerfilesAPP;
    private boolean _App_ocultar_incidencia;
    private String _ColorApp;
    private boolean  _ValidarIncidencias;
    private boolean _Equipo;
    private boolean _FromEquipo;

    private boolean _Login;
    private boolean _Http;
    private boolean _Privacy;
    private boolean _Create;
    private boolean _GPSSN;
    private boolean _LoginADFS;
    private boolean _Localizacion_Activa;
    private boolean _Aprobador;
    private int _AndroidGPS;
    private int _LoginAPP;
    private int _Seguridad;
    private Date evento;
    private Date inicio;
    private Date fin;
    private String minutos;
    private String horas;
    private Date diaSeleccionadoCalendarioEmpleado;
    private Integer _Contador;
    private int _NumeroDocumento;
    private boolean recargar;
    private byte[] _Foto;
    private final Config _Config = new Config();
    private List<Dato> _Datos;
    private List<Opcion> _Opciones;
    private List<Opcion> listaOpciones = new ArrayList<>();
    /**
     * Stays -1 until setMedidaIntervalo is called.
     */
    private int medidaIntervalo = -1;
    private JSONObject _DatosJSON;
    private Documento.EstadoFirmaElectronica filtroFirmaElectronica = Documento.EstadoFirmaElectronica.NO_REQUERIDA;
    private String textoBuscador = "";
    private ArrayList<DocumentoNiveles> listaNiveles;
    private ArrayList<DocumentoNiveles> listaNivelesFiltrados;
    private ArrayList<Documento> listaDocumentos;
    private ArrayList<Documento> listaDocumentosBase = new ArrayList<>();
    private Documento documentoConsulta;
    private boolean isInicio;
    private String _NumeroSolicitud;


    public void setDatosJSON(JSONObject value) {this._DatosJSON = value;}

    public JSONObject getDatosJSON() { return _DatosJSON; }

    public void setDatos(List<Dato> value) {
        this._Datos = value;
    }

    public List<Dato> getDatos() {
        return this._Datos;
    }

    public void setOpciones(List<Opcion> value) {
        this._Opciones = value;
    }

    public List<Opcion> getOpciones() {
        return this._Opciones;
    }

    public void setAD(String value) {
        this._AD = value;
    }

    public String getAD() {
        return this._AD;
    }

    public String getNumeroSolicitud() {
        return _NumeroSolicitud;
    }

    public void setNumeroSolicitud(String _NumeroSolicitud) {
        this._NumeroSolicitud = _NumeroSolicitud;
    }

    public Integer getContador() {
        return this._Contador;
    }

    public void setContador(Integer _Contador) {
        this._Contador = _Contador;
    }

    public int getNumeroDocumento() {
        return this._NumeroDocumento;
    }

    public void setNumeroDocumento(int _NumeroDocumento) {
        this._NumeroDocumento = _NumeroDocumento;
    }

    public String getMinutos() {
        return minutos;
    }

    public void setMinutos(String minutos) {
        this.minutos = minutos;
    }

    public String gethoras() {
        return horas;
    }

    public void sethoras(String horas) {
        this.horas = horas;
    }

    public Date getEvento() {
        return evento;
    }

    public void setEvento(Date evento) {
        this.evento = evento;
    }

    /**
     * Devuelve el día seleccionado en el calendario del empleado.
     * @return día seleccionado, o null si no se ha seleccionado ninguno.
     */

    public Date getDiaSeleccionadoCalendarioEmpleado() {
        return diaSeleccionadoCalendarioEmpleado;
    }

    /**
     * Inicializa el día seleccionado en el calendario del empleado.
     * @param diaSeleccionadoCalendarioEmpleado día seleccionado.
     */
    public void setDiaSeleccionadoCalendarioEmpleado(Date diaSeleccionadoCalendarioEmpleado) {
        this.diaSeleccionadoCalendarioEmpleado = diaSeleccionadoCalendarioEmpleado;
    }

    /**
     * Devuelve la fecha de inicio.
     * @return fecha de inicio.
     */

    public Date getInicio() {
        return inicio;
    }

    /**
     * Inicializa la fecha de inicio.
     * @param inicio fecha de inicio.
     */


    public void setInicio(Date inicio) {
        this.inicio = inicio;
    }

    /**
     * Devuelve la fecha final.
     * @return fecha de fin.
     */

    public Date getFin() {
        return fin;
    }

    /**
     * Inicializa la fecha final.
     * @param fin fecha de fin.
     */

    public void setFin(Date fin) {
        this.fin = fin;
    }

    /**
     * Indica si se está seleccionando la fecha de inicio.
     * @return true o false
     */

    public boolean getIsInicio() {
        return isInicio;
    }

    /**
     * Establece si se está seleccionando la fecha de inicio.
     * @param isInicio true o false.
     */

    public void setIsInicio(boolean isInicio) {
        this.isInicio = isInicio;
    }

    public boolean getRecargar() {
        return this.recargar;
    }

    public void setRecargar(boolean value) {
        this.recargar = value;
    }

    // Inicialitza el IP de connexió a la base de dades SQL Server
    public void setIP(String value) {
        this._IP = value;
    }

    public String getIP() {
        // When no IP has been set this returns "cloud.example", and getServer maps that value to
        // its own server string.
        return ((null == this._IP)? "cloud.example":this._IP);
    }

    // Inicialitza el Server de connexió a la base de dades SQL Server
    public void setServer(String value)
    {
        this._Server = value;
    }

    // Obtenim el Server de connexió a la base de dades SQL Server
    public String getServer()
    {
       // The server is recomputed from getIP on every call, so a value passed to setServer is
       // always overwritten. "cloud.example" gives "db-cluster.example,50849", "dev.example" gives
       // "dev-db.example", and any other IP is returned as the server.
       if(this.getIP().equals("cloud.example")){
           this._Server = "db-cluster.example,50849";
       }else{
           if(this.getIP().equals("dev.example")){
               this._Server = "dev-db.example";
           }else{
               this._Server = this.getIP();
           }
       }

       return this._Server;
    }

    // Obtenim l'objecte de configuració
    Config getConfig()
    {
        return this._Config;
    }

    // Inicialitza l'usuari de connexió a la base de dades SQL Server
    public void setUser(String value)
    {
        this._User = value;
    }

    // Obtenim l'usuari de connexió a la base de dades SQL Server
    public String getUser()
    {
        return this._User;
    }

    // Inicialitza l'empresa de connexió a la base de dades SQL Server
    public void setEmpresa(String value)
    {
        this._Empresa = value;
    }

    // Obtenim l'empresa de connexió a la base de dades SQL Server
    public String getEmpresa()
    {
        return this._Empresa;
    }

    public void setLoginAPP(int loginAPP) {
        _LoginAPP = loginAPP;
    }

    public int getLoginAPP() {
        return _LoginAPP;
    }

    public void setLoginADFS (Boolean value)
    {
        this._LoginADFS = value;
    }

    public boolean getLoginADFS ()
    {
        return this._LoginADFS;
    }

    // Inicialitza la clau de connexió a la base de dades SQL Server
    public void setPassword(String value)
    {
        this._Password = value;
    }

    // Obtenim la clau de connexió a la base de dades SQL Server
    public String getPassword()
    {
        return this._Password;
    }

    // Inicialitza el token de connexió al web service
    public void setToken(String value)
    {
        this._Token = value;
    }

    // Obtenim el token de connexió al web service
    public String getToken()
    {
        return this._Token;
    }

    // Establim si el servei és http
    public void setHttp(boolean value)
    {
        _Http = value;
    }

    // Obtenim si el servei és http
    public boolean getHttp()
    {
        return _Http;
    }

    // Obtenim el uri del servei
    public String getURI()
    {
        return "/App/App_APP_5/wcfQTempo.svc/";
    }

    public String getHttps()
    {
        if (_Http) return "http://";
        return "https://";
    }

    // Inicialitza l'empleat
    public void setEmpleado(String value)
    {
        this._Empleado = value;
    }

    // Obtenim l'empleat
    public String getEmpleado()
    {
        return this._Empleado;
    }

    // Inicialitza l'informacio de si quien realiza el fichaje es un equipo
    public void setEquipo(Boolean value)
    {
        this._Equipo = value;
    }

    // Obtenim l'informacio de si quien realiza el fichaje es un equipo
    public boolean getEquipo()
    {
        return this._Equipo;
    }

    // Inicialitza l'indicador FromEquipo
    public void setFromEquipo(Boolean value)
    {
        this._FromEquipo = value;
    }

    // Obtenim l'indicador FromEquipo
    public boolean getFromEquipo()
    {
        return this._FromEquipo;
    }


    // Inicialitza la foto
    public void setFoto(byte[] value)
    {
        this._Foto = value;
    }

    // Obtenim la foto
    public byte[] getFoto()
    {
        return this._Foto;
    }

    // Inicialitza la informació per veure si ha llegit la política de privacitat
    public void setPrivacy(boolean value)
    {
        this._Privacy = value;
    }

    // Obtenim la informació per veure si ha llegit la política de privacitat
    public boolean getPrivacy()
    {
        return this._Privacy;
    }

    // Inicialitza el codi de targeta
    public void setCodigoTarjeta(String value)
    {
        this._CodigoTarjeta = value;
    }

    // Obtenim el codi de targeta
    public String getCodigoTarjeta()
    {
        return this._CodigoTarjeta;
    }

    // Inicialitza la credencial del empleat
    public void setCredencial(String value)
    {
        this._Credencial = value;
    }

    // Obtenim la credencial del empleat
    public String getCredencial()
    {
        return this._Credencial;
    }

    /**
     * Estableix si s'ha de crear una nova solicitud
     * @param value TRUE / FALSE
     */
    public void setCreate(Boolean value)
    {
        this._Create = value;
    }

    /**
     * Retorna si s'ha de crear una nova solicitud
     * @return TRUE / FALSE
     */
    public boolean getCreate()
    {
        return this._Create;
    }

    /**
     * Estableix el valor del login
     * @param value TRUE / FALSE
     */
    public void setLogin(Boolean value)
    {
        this._Login = value;
    }

    /**
     * Retorna el valor del login
     * @return TRUE / FALSE
     */
    public boolean getLogin()
    {
        return this._Login;
    }

    /**
     * Estableix el valor de seguretat utilitzat
     * @param value codi de seguretat utilitzat
     */
    public void setSeguridad(int value)
    {
        this._Seguridad = value;
    }

    /**
     * Retorna el valor de seguretat utilitzat
     * @return codi de seguretat utilitzat
     */
    public int getSeguridad()
    {
        return this._Seguridad;
    }

    private static Rutinas instance = null;

    private Rutinas() {}

    /**
     * Synchronized so that callers racing on the first call still get one shared instance.
     */
    public static synchronized Rutinas getInstance() {
        if (null == instance) instance = new Rutinas();
        return instance;
    }
    public SQLiteDatabase db;
    public Calendar Data;
    public int Estado;
    public boolean IsSaved;
    public QTempoSQL sql;

    /**
     * Each UTF-8 byte is read back as one ISO-8859-1 char, so a character stored in two UTF-8
     * bytes comes out as two chars. On any exception, including a null input, the input is
     * returned unchanged.
     */
    public String convertToUTF8(String s) {
        try {
            return new String(s.getBytes("UTF-8"), "ISO-8859-1");
        }
        catch (Exception ignored) {}

        return s;
    }

    // Convertim la data a string amb el format especificat
    public String dataToString(Calendar d)
    {
        if (null == d) return "";
        return DateFormat.format("yyyyMMdd", d).toString();
    }

    // Convertim la data i hora a string amb el format especificat
    public String dataHoraToString(Calendar d)
    {
        if (null == d) return "";
        return DateFormat.format("yyyyMMdd kk:mm", d).toString();
    }

    // Convertim la data i hora a string amb el format especificat
    public String dataHoraSegundosToString(Calendar d)
    {
        if (null == d) return "";
        return DateFormat.format("yyyyMMdd kk:mm:ss", d).toString();
    }



    // Convertim la data a string (d/M/y)
    public String dataMostrar(String d)
    {
        // d must be "yyyyMMdd" or longer. The result is "dd/MM/yy", and a shorter string throws
        // StringIndexOutOfBoundsException.
        return d.substring(6, 8) + "/" + d.substring(4, 6) + "/" + d.substring(2, 4);
    }

    public String dataLeible(Calendar cal){
        // Uses the default locale. Index 3 is the first letter of the month name after "dd ", and
        // only that letter is upper-cased.
        SimpleDateFormat currentDate = new SimpleDateFormat("dd MMMM yyyy");
        return currentDate.format(cal.getTime()).substring(0,3) + currentDate.format(cal.getTime()).substring(3,4).toUpperCase()+ currentDate.format(cal.getTime()).substring(4);
    }

    // Convertim la data i hora a string (d/M/y km)
    public String dataHoraMostrar(String d)
    {
        // Takes "yyyyMMdd kk:mm" and returns "dd/MM/yy kk:mm". substring(8) keeps the space before
        // the time, and an empty input gives "".
        return (d.isEmpty()) ? "": d.substring(6, 8) + '/' + d.substring(4, 6) + '/' + d.substring(2, 4) + d.substring(8);
    }

    // Convertim la data i hora a data Ymd
    public String dataHoraToData(String d) {return d.split(" ")[0];}

    // Convertim la data i hora a hora Hm
    public String dataHoraToHora(String d){
        // d needs a space before the time or this throws ArrayIndexOutOfBoundsException. For
        // example "yyyyMMdd 09:30" gives "0930".
        return d.split(" ")[1].replace(":", "");
    }

    // Convertim la data a data hora
    public String dataToDataHora(String d) {return (8 == d.length()) ? (d + " 00:00") : d; }

    // Codificar un string en utf-8
    public String encode(String url)
    {
        // Form encoding, so a space becomes "+". UTF-8 is always supported in Java, so the catch
        // path returns the input untouched.
        try { url =  URLEncoder.encode(url, "utf-8"); } catch (UnsupportedEncodingException ignored) {}
        return url;
    }

    // Convertim el double a string amb el format especificat
    public String formatDouble(double d)
    {
        // Two decimals with grouping in the default locale, for example 1234.5 gives "1,234.50"
        // under an English locale.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(d);
    }

    // Obtenim la hora de una data en formato (d/M/y km)
    public String horaFromDataMostrar(String d)
    {
        // Expects dataHoraMostrar output "dd/MM/yy kk:mm". Index 8 is the space, so the time
        // starts at index 9.
        return d.substring(9);
    }

    // Obtenim la hora en formato (km)
    public String horaMostrar(String h)
    {
        // h needs at least four digits, for example "0930" gives "09:30".
        return h.substring(0, 2) + ":" + h.substring(2, 4);
    }

    // Obtenim el hoy y la hora en formato (Ymd hh:mm)
    public String hoy()
    {
        // "kk" is the 24-hour clock, the same as used by dataHoraToString.
        return DateFormat.format("yyyyMMdd kk:mm", new Date()).toString();
    }

    public boolean isSimulator(){
        // Only Build.BRAND is checked.
        return Build.BRAND.equalsIgnoreCase("generic");
    }


    public void setTipoGPS(String value) {
        this._TipoGPS = value;
    }
    public String getTipoGPS() {
        return this._TipoGPS;
    }

    public void setIncidenciaActiva(String value) {
        this._IncidenciaActiva = value;
    }
    public String getIncidenciaActiva() {
        return this._IncidenciaActiva;
    }

    public void setPerfilesAPP(String value) {
        this._PerfilesAPP = value;
    }
    public String getPerfilesAPP() {
        return this._PerfilesAPP;
    }

    public void setGPSSN (Boolean value){ this._GPSSN = value; }
    public boolean getGPSSN () {return this._GPSSN; }

    /**
     * 135 minutes gives "2h15'". A negative input gives signs on both parts, for example -75 gives
     * "-1h-15'".
     */
    public String minutesToHour (int minutes){
        DecimalFormat DEC = new DecimalFormat("00");
        int firstDigit = minutes/60;
        int secondDigit = minutes%60;
        return String.valueOf(firstDigit) + "h" + DEC.format(secondDigit) + "'";
    }

    public void setAppOcultarIncidencia(Boolean value) {
        _App_ocultar_incidencia = value;
    }

    public boolean getAppOcultarIncidencia() {
        return _App_ocultar_incidencia;
    }
    public void setLocalizacionActiva(Boolean value) {_Localizacion_Activa = value;}
    public boolean getLocalizacionActiva() {return _Localizacion_Activa;}
    public void setAndroidGPS(Integer value) {_AndroidGPS = value;}
    public int getAndroidGPS() {return _AndroidGPS;}
    public List<Opcion> getListaOpciones() {
        return listaOpciones;
    }
    public void setListaOpciones(List<Opcion> listaOpciones) {
        this.listaOpciones = listaOpciones;
    }
    public void setMedidaIntervalo(int medida) {
        this.medidaIntervalo = medida;
    }
    public int getMedidaIntervalo() { return medidaIntervalo; }
    public void setAprobador (Boolean value){ this._Aprobador = value; }
    public boolean getAprobador () {return this._Aprobador; }
    public void setColorApp (String value){ this._ColorApp = value; }
    public String getColorApp () {
        // The default colour is stored on first read, so later calls return it without the null
        // check.
        if (_ColorApp == null) _ColorApp = "#66BBFF";
        return this._ColorApp;
    }
    public void setValidarIncidencias (Boolean value){ this._ValidarIncidencias = value; }
    public boolean getValidarIncidencias () {return this._ValidarIncidencias; }

    public String getTextoBuscador() {
        return textoBuscador;
    }

    public void setTextoBuscador(String textoBuscador) {
        this.textoBuscador = textoBuscador;
    }

    public Documento.EstadoFirmaElectronica getFiltroFirmaElectronica() {
        return filtroFirmaElectronica;
    }

    public void setFiltroFirmaElectronica(Documento.EstadoFirmaElectronica filtroFirmaElectronica) {
        this.filtroFirmaElectronica = filtroFirmaElectronica;
    }

    public ArrayList<DocumentoNiveles> getListaNiveles() {
        if (null == listaNiveles) listaNiveles = new ArrayList<>();
        return listaNiveles;
    }

    public void agregarNivel(DocumentoNiveles nivel) {
        // A level whose carpeta matches an existing one is ignored and the first one is kept.
        // listaNiveles must already exist, via getListaNiveles or limpiarListaNiveles.
        for (DocumentoNiveles nivelExistente : listaNiveles) {
            if (nivelExistente.getCarpeta() == nivel.getCarpeta()) return;
        }
        listaNiveles.add(nivel);
    }

    public void eliminarNivel(DocumentoNiveles nivel) {
        listaNiveles.remove(nivel);
    }

    public void eliminarNivelesVacios() {
        // i is stepped back after a removal so that the element shifted into slot i is also
        // checked.
        for (int i = 0; i < listaNiveles.size(); i++) {
            if (listaNiveles.get(i).getDocumentos().isEmpty()) {
                listaNiveles.remove(i);
                i--;
            }
        }
    }

    public void limpiarListaNiveles() {
        // Called only to create the list if it is still null, so the clear below cannot fail.
        getListaNiveles();
        this.listaNiveles.clear();
    }

    public void agregarDocumentoNivel(int carpeta, Documento documento) {
        // The document goes into the flat list even when no level has this carpeta. When a level
        // matches, only the first matching level receives it. listaDocumentos must already exist.
        agregarDocumento(documento);
        int contador = 0;
        for (DocumentoNiveles nivel: getListaNiveles()) {
            if (nivel.getCarpeta() == carpeta){
                listaNiveles.get(contador).getDocumentos().add(documento);
                return;
            }
            contador += 1;
        }
    }

    public void filtrarNiveles() {
        // The filtered levels are rebuilt from scratch and listaDocumentos is emptied and refilled
        // with only the documents that pass. The source levels are not modified, because each copy
        // gets a new empty document list.
        listaNivelesFiltrados = new ArrayList<>();
        listaDocumentos.clear();
        for (DocumentoNiveles nivel : getListaNiveles()) {
            DocumentoNiveles nuevoNivel = new DocumentoNiveles(
                    nivel.getContador(),
                    nivel.getCarpeta(),
                    nivel.getRuta(),
                    nivel.getRutaNombre(),
                    new ArrayList<>(), // Lista vacía para filtrar documentos
                    nivel.isExpandido(),
                    nivel.getColor()
            );
            for (Documento documento: nivel.getDocumentos()) {
                // Case-insensitive substring match on the name. An empty textoBuscador lets every
                // document through, and a null one throws.
                if (!documento.getNombreDocumento().toLowerCase().contains(textoBuscador.toLowerCase()) && !textoBuscador.isEmpty()) continue;
                switch (filtroFirmaElectronica) {
                    case FIRMADO:
                        if (Documento.EstadoFirmaElectronica.fromCodigo(documento.getFirmaElectronica()) != Documento.EstadoFirmaElectronica.NO_REQUERIDA &&
                                Documento.EstadoFirmaElectronica.fromCodigo(documento.getFirmaElectronica()) != Documento.EstadoFirmaElectronica.PENDIENTE){
                            nuevoNivel.getDocumentos().add(documento);
                            agregarDocumento(documento);
                        }
                        break;
                    case PENDIENTE:
                        if (Documento.EstadoFirmaElectronica.fromCodigo(documento.getFirmaElectronica()) == Documento.EstadoFirmaElectronica.PENDIENTE){
                            nuevoNivel.getDocumentos().add(documento);
                        agregarDocumento(documento);
                        }
                        break;
                    case NO_REQUERIDA:
                        if (Documento.EstadoFirmaElectronica.fromCodigo(documento.getFirmaElectronica()) == Documento.EstadoFirmaElectronica.NO_REQUERIDA){
                            nuevoNivel.getDocumentos().add(documento);
                        agregarDocumento(documento);
                        }
                        break;
                    case TODOS:
                        nuevoNivel.getDocumentos().add(documento);
                        agregarDocumento(documento);
                        break;
                }
            }
            // Agregar el nuevo nivel a la lista filtrada solo si contiene documentos
            if (nuevoNivel.getDocumentos().size() > 0) {
                listaNivelesFiltrados.add(nuevoNivel);
            }
        }
        // Highest carpeta first.
        listaNivelesFiltrados.sort((a, b) -> Integer.compare(b.getCarpeta(), a.getCarpeta()));
    }

    public ArrayList<DocumentoNiveles> getListaNivelesFiltrados() {
        if (null == listaNivelesFiltrados) listaNivelesFiltrados = new ArrayList<>();
        // Filtering reruns here only while the filtered list is empty and levels exist. A filter
        // that matches nothing is therefore rerun on every call, and a non-empty result is not
        // refreshed after the search text or state changes unless filtrarNiveles is called.
        if(listaNivelesFiltrados.size() == 0 && getListaNiveles().size() > 0){
            filtrarNiveles();
        }
        return listaNivelesFiltrados;
    }
    public ArrayList<Documento> getListaDocumentosBase() {
        if(null == listaDocumentosBase) listaDocumentosBase = new ArrayList<>();
        return listaDocumentosBase;
    }
    public void setListaDocumentosBase() {
        // The base field now holds a copy of listaDocumentos. A later clear or add on
        // listaDocumentos, including the clear in filtrarNiveles, does not show in the base list.
        this.listaDocumentosBase = (null == listaDocumentos) ? null : new ArrayList<>(listaDocumentos);
    }
    public void agregarDocumentoBase(Documento documento) {
        // listaDocumentosBase must be non-null here. It is null if setListaDocumentosBase ran
        // while listaDocumentos was still null.
        listaDocumentosBase.add(documento);
    }

    public ArrayList<Documento> getListaDocumentos() {
        if(null == listaDocumentos) listaDocumentos = new ArrayList<>();
        return listaDocumentos;
    }

    public void agregarDocumento(Documento documento) {
        listaDocumentos.add(documento);
    }

    public void eliminarDocumento(Documento documento) {
        listaDocumentos.remove(documento);
    }

    public void limpiarListaDocumentos() {
        if(listaNivelesFiltrados != null) this.listaNivelesFiltrados.clear();
        if(listaNiveles != null) this.listaNiveles.clear();
        getListaDocumentos().clear();
    }

    public void limpiarDocumentos() {
        // Each list is cleared only if it exists, and none is created here.
        if(listaNivelesFiltrados != null) this.listaNivelesFiltrados.clear();
        if(listaNiveles != null) this.listaNiveles.clear();
        if(listaDocumentos != null) this.listaDocumentos.clear();

    }

    public Documento getDocumentoConsulta() {
        // When nothing is set, a document with zero and empty fields is built and kept.
        // deleteDocumentoConsulta drops it, so the next call builds a fresh one.
        if(documentoConsulta == null) documentoConsulta = new Documento(0,new byte[0], "", "", 0.0, 0, "", 0, Documento.EstadoFirmaElectronica.NO_REQUERIDA, "", "", "", "", "", 0, 0, "", "", "");
        return documentoConsulta;
    }
    public void setDocumentoConsulta(Documento documentoConsulta) {
        this.documentoConsulta = documentoConsulta;
    }
    public void deleteDocumentoConsulta() {
        this.documentoConsulta = null;
    }


}
