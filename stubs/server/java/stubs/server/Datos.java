/*
 * Stand-in for the data behind the company time-tracking service ("wcfQTempo") that the app
 * talks to: the companies with their users, employees, working days (jornadas), marks, requests,
 * documents and notices, loaded from stubs/server/seed.json, plus the rules the answers are
 * computed with (day plan, hours worked, request balances). QTempoServer serves it over HTTP.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Datos {
    static final DateTimeFormatter D8 = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter FH = DateTimeFormatter.ofPattern("yyyyMMdd HH:mm:ss");

    List<Empresa> empresas = new ArrayList<>();
    Map<String, String> archivos = new LinkedHashMap<>();

    // ---- seed ----------------------------------------------------------------------------

    /** Reads the seed; "@D+n" / "@D-n" inside it become the date n days from today (yyyyMMdd). */
    static Datos cargar() throws IOException {
        String ruta = System.getProperty("qtempo.seed", "stubs/server/seed.json");
        Path p = Path.of(ruta);
        // Tests may run from a sub-folder: look upwards from the working directory.
        for (Path d = Path.of("").toAbsolutePath(); d != null && !Files.exists(p); d = d.getParent()) p = d.resolve(ruta);
        String txt = Files.readString(p, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("@D([+-]?\\d+)").matcher(txt);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(Integer.parseInt(m.group(1))).format(D8));
        m.appendTail(sb);
        return new Gson().fromJson(sb.toString(), Datos.class);
    }

    static class Empresa {
        String bdd, nombre, color = "#66BBFF", appLink = "nubhora5://login";
        int loginApp;
        boolean adfs;
        List<Opcion> opciones = new ArrayList<>();
        List<Usuario> usuarios = new ArrayList<>();
        List<Empleado> empleados = new ArrayList<>();
        List<Jornada> jornadas = new ArrayList<>();
        List<String> festivos = new ArrayList<>();          // MMdd, every year
        List<Intervalo> intervalos = new ArrayList<>();
        List<Incidencia> incidencias = new ArrayList<>();
        List<Proyecto> proyectos = new ArrayList<>();
        List<Codigo> motivosDenegacion = new ArrayList<>();
        List<Codigo> tiposCambioDias = new ArrayList<>();
        List<Carpeta> carpetas = new ArrayList<>();
        List<Documento> documentos = new ArrayList<>();
        List<Aviso> avisos = new ArrayList<>();
        List<Marca> marcajes = new ArrayList<>();
        List<Solicitud> solicitudes = new ArrayList<>();
        List<Adjunto> adjuntos = new ArrayList<>();
    }

    static class Opcion { int Opcion; String Descripcion = ""; boolean Visible = true; boolean Deshabilitado; }

    static class Usuario {
        String usuario, password, empleado = "", email = "", tokenFirebase = "";
        boolean cambiarPassword, bloqueado;
    }

    static class Empleado {
        String codigo, nombre, apellidos, categoria = "", telefono = "", telefono2 = "", email = "";
        String convenio = "", convenioDescripcion = "", centro = "", terminal = "App";
        List<String> semana = new ArrayList<>(), responsables = new ArrayList<>(), proyectos = new ArrayList<>();
        int teletrabajo, marcasProyecto, tiempoEntreMarcas;
        boolean appOffline, aceptarNotificaciones, firmaElectronica, denegarSolicitudSinMotivo, localizacionActiva;
        boolean empleadoModificaSolicitudSegunIntervalo, autoCompletaFechaFinSolicitudesSegunIntervalo;
        Tarjeta tarjeta;
        String nombreCompleto() { return nombre + " " + apellidos; }
    }

    static class Tarjeta { String cardId, holderId, holderPw, cardType = "0"; JsonObject cardData; }

    static class Jornada { String codigo = "", descripcion = "", horas = "0:00", inicio = ""; int r, g, b, tipoDia = 1; }

    static class Intervalo {
        String codigo, descripcion, convenio = "", responsableAprobacion = "";
        int medida = 1, asignadoDias, asignadoMinutos, origen, diasAutocompletar;
        boolean empleadoModificaSolicitud;
        boolean porHoras() { return medida == 3 || medida == 6 || medida == 7; }
        boolean limitado() { return asignadoDias > 0 || asignadoMinutos > 0; }
    }

    static class Incidencia { String codigo, descripcion, es = ""; boolean proyectoAsociado; }
    static class Codigo { String codigo, descripcion; }
    static class Proyecto { String codigo, descripcion; List<Codigo> subproyectos = new ArrayList<>(); }
    static class Carpeta { int carpeta, nivel = 1; String nombre, color = "#66BBFF"; }

    static class Documento {
        int contador, carpeta, firmaElectronica;
        String empleado, nombre, archivo, fechaHora = "";
        String fechaFirma = "", solicitudFirma = "", solicitadoNombre = "", motivoDisconformidad = "", linkFirma = "";
    }

    static class Aviso {
        int numero, idOnBoarding, idTarea;
        String empleado, fechaHora, descripcion, usuario = "", mensaje, fechaLectura = "", fechaAceptacion = "", comentario = "";
        boolean tipo, leida, aceptada, onBoarding;
        List<String> archivos = new ArrayList<>();
    }

    static class Marca {
        String empleado, fecha, es, incidencia = "", localizacion = "", proyecto = "", subproyecto = "", descripcion = "";
        boolean offline;
        LocalDateTime t() { return fechaHora(fecha); }
    }

    static class Adjunto { int solicitud, numDocumento, contador; String nombre, datos; }

    /** A request, with the keys the app sends in SetSolicitud / SetSolicitudAD. */
    static class Solicitud {
        int Numero, Duracion, Estado, MotivoDenegacion, ES;
        String Fecha, Intervalo, Jornada, Responsable, Inicio, Fin, ObservacionesEmpleado, ObservacionesResponsable;
        String DescripcionDenegacion, FechaUltimaGestion, ResponsableAprobacion, Convenio, Empleado;
        String IntercambioDias, TipoIntercambio, EmpleadoIntercambio, DesdeFecha, HastaFecha, Proyecto, Subproyecto;
        String IntervaloOtrasAnotaciones, FechaAutorizacion;
        boolean MarcaOlvidada, MarcaAnulada, Teletrabajo, IncidenciaMarcaje;

        LocalDate ini() { return dia(Inicio); }
        LocalDate fin() { LocalDate f = dia(Fin); return f == null ? ini() : f; }
        boolean cubre(LocalDate d) { return ini() != null && !d.isBefore(ini()) && !d.isAfter(fin()); }
        boolean intercambio() { return "1".equals(IntercambioDias); }
        boolean cambioJornada() { return !vacio(Jornada); }
        boolean ordinaria() { return !MarcaOlvidada && !MarcaAnulada && !cambioJornada() && !intercambio() && !Teletrabajo; }
        boolean viva() { return Estado != 3; }
    }

    // ---- look-ups -------------------------------------------------------------------------

    Empresa empresa(String bdd) {
        String n = normaliza(bdd);
        for (Empresa e : empresas) if (e.bdd.equalsIgnoreCase(n)) return e;
        return null;
    }

    /** "%23demo_Tempo", "#demo_Tempo", "demo" all name company "demo". */
    static String normaliza(String bdd) {
        String n = bdd == null ? "" : bdd.trim();
        if (n.contains("%")) n = QTempoServer.decode(n);
        if (n.startsWith("#")) n = n.substring(1);
        if (n.endsWith("_Tempo") || n.endsWith("_tempo")) n = n.substring(0, n.length() - 6);
        return n.trim();
    }

    static Usuario usuario(Empresa c, String u) {
        for (Usuario x : c.usuarios) if (x.usuario.equalsIgnoreCase(u == null ? "" : u.trim())) return x;
        return null;
    }

    static Empleado empleado(Empresa c, String cod) {
        for (Empleado e : c.empleados) if (e.codigo.equalsIgnoreCase(cod == null ? "" : cod.trim())) return e;
        return null;
    }

    static String nombre(Empresa c, String cod) {
        Empleado e = empleado(c, cod);
        return e == null ? "" : e.nombreCompleto();
    }

    /** True when jefe is a responsable of e, directly or further up the chain. */
    static boolean gestiona(Empresa c, Empleado jefe, Empleado e) {
        Set<String> vistos = new HashSet<>();
        List<String> pendientes = new ArrayList<>(e.responsables);
        while (!pendientes.isEmpty()) {
            String r = pendientes.remove(0);
            if (r.equalsIgnoreCase(jefe.codigo)) return true;
            Empleado x = empleado(c, r);
            if (vistos.add(r) && x != null) pendientes.addAll(x.responsables);
        }
        return false;
    }

    /** The people whose direct responsable is jefe. */
    static List<Empleado> equipo(Empresa c, Empleado jefe) {
        List<Empleado> l = new ArrayList<>();
        for (Empleado e : c.empleados) if (e.responsables.contains(jefe.codigo)) l.add(e);
        return l;
    }

    static Jornada jornada(Empresa c, String cod) {
        for (Jornada j : c.jornadas) if (j.codigo.equalsIgnoreCase(cod == null ? "" : cod)) return j;
        return null;
    }

    static Intervalo intervalo(Empresa c, String cod) {
        for (Intervalo i : c.intervalos) if (i.codigo.equalsIgnoreCase(cod == null ? "" : cod)) return i;
        return null;
    }

    static String descripcion(List<Codigo> l, String cod) {
        for (Codigo x : l) if (x.codigo.equals(cod)) return x.descripcion;
        return "";
    }

    static Solicitud solicitud(Empresa c, int numero) {
        for (Solicitud s : c.solicitudes) if (s.Numero == numero) return s;
        return null;
    }

    // ---- working days -------------------------------------------------------------------

    /** The day's jornada: an approved change or day swap, else a holiday, else the weekly plan. */
    static Jornada jornadaDia(Empresa c, Empleado e, LocalDate d) {
        for (Solicitud s : c.solicitudes) {
            if (!s.Empleado.equalsIgnoreCase(e.codigo) || s.Estado != 2) continue;
            if (s.cambioJornada() && s.cubre(d)) return jornada(c, s.Jornada);
            LocalDate desde = dia(s.DesdeFecha);
            if (s.intercambio() && desde != null) {
                if (s.cubre(d)) return jornadaBase(c, e, desde.plusDays(ChronoUnit.DAYS.between(s.ini(), d)));
                LocalDate hasta = dia(s.HastaFecha) == null ? desde : dia(s.HastaFecha);
                if (!d.isBefore(desde) && !d.isAfter(hasta)) return jornadaBase(c, e, s.ini().plusDays(ChronoUnit.DAYS.between(desde, d)));
            }
        }
        return jornadaBase(c, e, d);
    }

    static Jornada jornadaBase(Empresa c, Empleado e, LocalDate d) {
        if (c.festivos.contains(d.format(DateTimeFormatter.ofPattern("MMdd"))) && jornada(c, "FES") != null) return jornada(c, "FES");
        Jornada j = e.semana.size() == 7 ? jornada(c, e.semana.get(d.getDayOfWeek().getValue() - 1)) : null;
        return j != null ? j : new Jornada();
    }

    static boolean teletrabajo(Empresa c, Empleado e, LocalDate d) {
        for (Solicitud s : c.solicitudes)
            if (s.Teletrabajo && s.Estado == 2 && s.Empleado.equalsIgnoreCase(e.codigo) && s.cubre(d)) return true;
        return false;
    }

    // ---- marks and hours ----------------------------------------------------------------

    static List<Marca> marcas(Empresa c, Empleado e, LocalDate d) {
        List<Marca> l = new ArrayList<>();
        for (Marca m : c.marcajes)
            if (m.empleado.equalsIgnoreCase(e.codigo) && (d == null || m.t().toLocalDate().equals(d))) l.add(m);
        l.sort((a, b) -> a.t().compareTo(b.t()));
        return l;
    }

    /** Minutes worked on d: each entry paired with the next exit; an open entry today runs to now. */
    static long trabajado(Empresa c, Empleado e, LocalDate d) {
        long min = 0;
        LocalDateTime entrada = null;
        for (Marca m : marcas(c, e, d)) {
            if (m.es.equals("E")) { if (entrada == null) entrada = m.t(); }
            else if (entrada != null) { min += ChronoUnit.MINUTES.between(entrada, m.t()); entrada = null; }
        }
        if (entrada != null && d.equals(LocalDate.now())) min += ChronoUnit.MINUTES.between(entrada, LocalDateTime.now());
        return min;
    }

    // ---- request durations and balances -------------------------------------------------

    /** {days, hours, minutes}: hour-type requests count the minutes between start and end. */
    static int[] duracion(Empresa c, Solicitud s) {
        Intervalo iv = intervalo(c, s.Intervalo);
        LocalDateTime a = fechaHora(s.Inicio), b = fechaHora(s.Fin);
        if (iv != null && iv.porHoras() && conHora(s.Inicio) && conHora(s.Fin) && a != null && b != null) {
            long m = Math.max(0, ChronoUnit.MINUTES.between(a, b));
            return new int[]{0, (int) (m / 60), (int) (m % 60)};
        }
        if (s.ini() == null) return new int[]{0, 0, 0};
        return new int[]{(int) Math.max(0, ChronoUnit.DAYS.between(s.ini(), s.fin()) + 1), 0, 0};
    }

    /** {assigned days, assigned min, used days, used min} of a request type for requests starting in [desde, hasta]. */
    static int[] saldo(Empresa c, Empleado e, Intervalo iv, LocalDate desde, LocalDate hasta, int excluir) {
        int[] r = {iv.asignadoDias, iv.asignadoMinutos, 0, 0};
        for (Solicitud s : c.solicitudes) {
            if (s.Numero == excluir || !s.viva() || !s.ordinaria() || !s.Empleado.equalsIgnoreCase(e.codigo)
                    || !iv.codigo.equalsIgnoreCase(s.Intervalo) || s.ini() == null
                    || s.ini().isBefore(desde) || s.ini().isAfter(hasta)) continue;
            int[] d = duracion(c, s);
            r[2] += d[0];
            r[3] += d[1] * 60 + d[2];
        }
        return r;
    }

    static Map<String, Object> saldoJson(int[] s, boolean porHoras) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("AsignadoDías", porHoras ? 0 : s[0]);
        m.put("AsignadoHoras", horas(porHoras ? s[1] : 0));
        m.put("ConsumidoDías", porHoras ? 0 : s[2]);
        m.put("ConsumidoHoras", horas(porHoras ? s[3] : 0));
        m.put("DisponibleDías", porHoras ? 0 : s[0] - s[2]);
        m.put("DisponibleHoras", horas(porHoras ? s[1] - s[3] : 0));
        return m;
    }

    // ---- text helpers -------------------------------------------------------------------

    static boolean vacio(String s) { return s == null || s.isBlank() || s.trim().equals("null"); }

    static String nz(String s) { return vacio(s) ? "" : s.trim(); }

    /** "H:MM", with a leading "-" when negative. */
    static String horas(long min) {
        return (min < 0 ? "-" : "") + Math.abs(min) / 60 + ":" + String.format("%02d", Math.abs(min) % 60);
    }

    static long minutos(String hm) {
        try {
            String[] p = hm.trim().split(":");
            return Long.parseLong(p[0]) * 60 + (p.length > 1 ? Long.parseLong(p[1]) : 0);
        } catch (RuntimeException e) { return 0; }
    }

    static boolean conHora(String s) { return s != null && s.contains(":"); }

    /** Date at the start of "yyyyMMdd[ HH:mm[:ss]]" or "dd/MM/yyyy", else null. */
    static LocalDate dia(String s) {
        if (vacio(s)) return null;
        String t = s.trim().split(" ")[0];
        try {
            return t.contains("/") ? LocalDate.parse(t, DMY) : LocalDate.parse(t, D8);
        } catch (RuntimeException e) { return null; }
    }

    /** "yyyyMMdd HH:mm[:ss]" (hour 24 read as 0); a bare date gives its midnight; else null. */
    static LocalDateTime fechaHora(String s) {
        LocalDate d = dia(s);
        if (d == null) return null;
        String[] p = s.trim().split(" +");
        if (p.length < 2) return d.atStartOfDay();
        try {
            String[] h = p[1].split(":");
            return d.atTime(LocalTime.of(Integer.parseInt(h[0]) % 24, Integer.parseInt(h[1]), h.length > 2 ? Integer.parseInt(h[2]) : 0));
        } catch (RuntimeException e) { return null; }
    }

    static byte[] archivo(Datos db, String nombreOBase64) {
        String b = db.archivos.containsKey(nombreOBase64) ? db.archivos.get(nombreOBase64) : nombreOBase64;
        return Base64.getMimeDecoder().decode(b == null ? "" : b);
    }

    static String tipo(String nombre) {
        String n = nombre.toLowerCase();
        return n.endsWith(".pdf") ? "pdf" : n.endsWith(".png") ? "png" : "jpg";
    }
}
