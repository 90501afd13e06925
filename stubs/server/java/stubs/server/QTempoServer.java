/*
 * Stand-in for the company time-tracking service the app calls at
 * http(s)://<IP>/App/App_APP_5/wcfQTempo.svc/<Function> (Utils.getResponse / Utils.setResponse).
 * It keeps its own state (see Datos, loaded fresh from stubs/server/seed.json on each start) and
 * answers every call from that state and the call's input: GET answers are wrapped in
 * {"<Function>Result": ...}, POST answers are not. Plain HTTP on the loopback address only.
 *
 * Start it
 *   - from a test:  QTempoServer s = QTempoServer.start(0);  ... s.port() ...  s.stop();
 *   - by hand:      java -cp <gson.jar>:<classes> stubs.server.QTempoServer 8089
 *                   (run from the repository root, or pass -Dqtempo.seed=<path to seed.json>)
 *
 * The HTTP layer is a small socket loop rather than com.sun.net.httpserver: the JVM's
 * HttpURLConnection sends the app's unencoded query values (dates such as "20250105 08:30",
 * names with spaces) as raw spaces, and HttpServer cuts the query at the first one. Here the
 * target is everything between the method and the trailing " HTTP/1.x", as a device's
 * client would have sent it encoded.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.server.Datos.*;

import static stubs.server.Datos.*;

/**
 * Each request reaches a function by the path segment after BASE, looked up in the funciones map
 * that registrar fills once during construction. Every call runs while holding the db lock, so
 * only one handler at a time touches the seeded state and the sesiones map. Most functions first
 * turn the token into a Sesion through sesion, then resolve the named employee through emp, which
 * allows the caller or someone they manage. A Fallo becomes a 200 answer with OK false, Valor 3
 * and Login -1. An unknown company gives 404, and any other runtime error gives 500.
 */
public final class QTempoServer {
    static final String BASE = "/App/App_APP_5/wcfQTempo.svc/";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Datos db;
    private final Map<String, Sesion> sesiones = new HashMap<>();
    private final Map<String, Funcion> funciones = new HashMap<>();
    private final ServerSocket socket;
    private final ExecutorService hilos = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qtempo");
        t.setDaemon(true);
        return t;
    });

    interface Funcion { Object run(Entrada in) throws Fallo; }

    static final class Fallo extends Exception { Fallo(String m) { super(m); } }

    /** A company the server has no database for: the request fails, as it would on a real server. */
    static final class EmpresaDesconocida extends RuntimeException { }

    Empresa empresa(String bdd) {
        Empresa c = db.empresa(bdd);
        if (c == null) throw new EmpresaDesconocida();
        return c;
    }

    static final class Sesion { Empresa c; Usuario u; Empleado e; String token; }

    private QTempoServer(int port) throws IOException {
        db = Datos.cargar();
        for (Empresa c : db.empresas) c.solicitudes.forEach(QTempoServer::limpia);
        registrar();
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::aceptar, "qtempo-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on the given port (0 = a free one) with a fresh state read from the seed file. */
    public static QTempoServer start(int port) throws IOException { return new QTempoServer(port); }

    public int port() { return socket.getLocalPort(); }

    /** The device push token the server holds for a user (what SetUsuarioNotificacionesPush stored). */
    public String tokenFirebase(String bdd, String usuario) {
        synchronized (db) { return usuario(db.empresa(bdd), usuario).tokenFirebase; }
    }

    /** For tests: the stored request, as JSON. */
    public String solicitudJson(String bdd, int numero) {
        synchronized (db) { return gson.toJson(solicitud(db.empresa(bdd), numero)); }
    }

    /** For tests: shows or hides one of the company's options (as its administrator would). */
    public void opcionVisible(String bdd, int opcion, boolean visible) {
        synchronized (db) { for (Opcion o : db.empresa(bdd).opciones) if (o.Opcion == opcion) o.Visible = visible; }
    }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        hilos.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        QTempoServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("QTempo stand-in on http://127.0.0.1:" + s.port() + BASE);
        Thread.currentThread().join();
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void aceptar() {
        while (!socket.isClosed()) {
            try {
                Socket so = socket.accept();
                hilos.execute(() -> atender(so));
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed()) return;
            }
        }
    }

    private void atender(Socket so) {
        try (so) {
            InputStream in = so.getInputStream();
            String linea = linea(in);
            if (linea == null || linea.indexOf(' ') < 0) return;
            Map<String, String> cab = new HashMap<>();
            for (String l = linea(in); l != null && !l.isEmpty(); l = linea(in)) {
                int i = l.indexOf(':');
                if (i > 0) cab.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            String cuerpo = new String(in.readNBytes(Integer.parseInt(cab.getOrDefault("content-length", "0"))), StandardCharsets.UTF_8);
            int a = linea.indexOf(' '), b = linea.lastIndexOf(' ');
            String destino = b > a && linea.substring(b + 1).startsWith("HTTP/") ? linea.substring(a + 1, b) : linea.substring(a + 1);
            String[] r = responder(linea.substring(0, a), destino, cab.getOrDefault("host", "127.0.0.1:" + port()), cuerpo);
            byte[] body = r[2].getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + r[0] + "\r\nContent-Type: " + r[1] + "\r\nContent-Length: " + body.length
                    + (r.length > 3 ? "\r\nLocation: " + r[3] : "") + "\r\nConnection: close\r\n\r\n";
            OutputStream out = so.getOutputStream();
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String linea(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    /** {status, content type, body[, location]}. */
    private String[] responder(String metodo, String destino, String host, String cuerpo) {
        int q = destino.indexOf('?');
        String ruta = q < 0 ? destino : destino.substring(0, q);
        String query = q < 0 ? "" : destino.substring(q + 1).replaceFirst("#.*", "");
        if (ruta.startsWith("/adfs")) {
            Map<String, String> p = parametros(query + "&" + cuerpo);
            synchronized (db) { return adfs(ruta, p); }
        }
        Funcion f = ruta.startsWith(BASE) ? funciones.get(ruta.substring(BASE.length()).replaceAll("/+$", "")) : null;
        if (f == null) return new String[]{"404 Not Found", "application/json; charset=utf-8", "{\"Mensaje\":\"Función desconocida\"}"};
        String nombre = ruta.substring(BASE.length()).replaceAll("/+$", "");
        JsonObject body = null;
        if (metodo.equals("POST") && !cuerpo.isBlank()) {
            try {
                JsonElement e = JsonParser.parseString(cuerpo);
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
        }
        Object res;
        synchronized (db) {
            try {
                res = f.run(new Entrada(parametros(query), body, host));
            } catch (EmpresaDesconocida e) {
                return new String[]{"404 Not Found", "application/json; charset=utf-8", "{\"Mensaje\":\"Empresa desconocida\"}"};
            } catch (Fallo e) {
                res = m("OK", false, "Mensaje", e.getMessage(), "Valor", 3, "Login", -1);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return new String[]{"500 Internal Server Error", "application/json; charset=utf-8", gson.toJson(m("Mensaje", String.valueOf(e)))};
            }
        }
        if (metodo.equals("GET")) res = Collections.singletonMap(nombre + "Result", res);
        return new String[]{"200 OK", "application/json; charset=utf-8", gson.toJson(res)};
    }

    static Map<String, String> parametros(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String kv : query.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)).toLowerCase(), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return p;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The call's input: query parameters (GET) or the JSON body (POST), keys in any case. */
    static final class Entrada {
        final Map<String, String> q;
        final JsonObject body;
        final String host;

        Entrada(Map<String, String> q, JsonObject body, String host) { this.q = q; this.body = body; this.host = host; }

        JsonElement el(String k) {
            if (body != null) for (String key : body.keySet()) if (key.equalsIgnoreCase(k)) return body.get(key);
            return null;
        }

        String s(String k) {
            String v = q.get(k.toLowerCase());
            if (v != null) return nz(v);
            JsonElement e = el(k);
            return e == null || e.isJsonNull() ? "" : nz(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }

        boolean b(String k) { return s(k).equalsIgnoreCase("true") || s(k).equals("1"); }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Solicitud limpia(Solicitud s) {
        for (java.lang.reflect.Field f : Solicitud.class.getDeclaredFields()) {
            try {
                if (f.getType() == String.class && f.get(s) == null) f.set(s, "");
            } catch (IllegalAccessException ignored) { }
        }
        return s;
    }

    // ---- sessions and permissions ------------------------------------------------------------

    private String nuevaSesion(Empresa c, Usuario u) {
        Sesion s = new Sesion();
        s.c = c;
        s.u = u;
        s.e = empleado(c, u.empleado);
        s.token = UUID.randomUUID().toString();
        sesiones.put(s.token, s);
        return s.token;
    }

    private Sesion sesion(Entrada in) throws Fallo {
        Sesion s = sesiones.get(in.s("token"));
        if (s == null) throw new Fallo("Su sesión ha caducado. Inicie sesión de nuevo.");
        if (s.e == null) throw new Fallo("El usuario no tiene un empleado asignado.");
        return s;
    }

    /** The employee the call names (the caller's own when empty); others only for their responsables. */
    private static Empleado emp(Sesion s, String cod) throws Fallo {
        if (vacio(cod) || cod.trim().equalsIgnoreCase(s.e.codigo)) return s.e;
        Empleado e = Datos.empleado(s.c, cod);
        if (e == null) throw new Fallo("Empleado desconocido.");
        if (!gestiona(s.c, s.e, e)) throw new Fallo("No tiene permiso sobre ese empleado.");
        return e;
    }

    private static Solicitud suya(Sesion s, int numero) throws Fallo {
        Solicitud r = solicitud(s.c, numero);
        if (r == null) throw new Fallo("La solicitud no existe.");
        emp(s, r.Empleado);
        return r;
    }

    static String ahora() { return LocalDateTime.now().format(FH); }

    // ---- the functions -----------------------------------------------------------------------

    private void registrar() {
        Map<String, Funcion> f = funciones;

        // Before login: company settings, login, password.
        f.put("GetLoginAPP", in -> m("LoginApp", empresa(in.s("bdd")).loginApp));
        f.put("GetColorApp", in -> m("Mensaje", db.empresa(in.s("bdd")) == null ? "#66BBFF" : db.empresa(in.s("bdd")).color));
        f.put("ADFSServer", in -> {
            Empresa c = db.empresa(in.s("bdd"));
            return c != null && c.adfs ? "http://" + in.host + "/adfs/" + c.bdd : "";
        });
        f.put("SetLogin", in -> {
            Empresa c = empresa(in.s("BDD"));
            Usuario u = usuario(c, in.s("Usuario"));
            int login = u == null || !u.password.equals(in.s("Password")) ? 2 : u.bloqueado ? 3 : u.cambiarPassword ? 1 : 0;
            if (login != 0) return m("Login", login, "Token", "", "Empleado", "", "Equipo", false);
            String token = nuevaSesion(c, u);
            Empleado e = empleado(c, u.empleado);
            return m("Login", 0, "Token", token, "Empleado", e == null ? "" : e.codigo, "Equipo", e != null && !equipo(c, e).isEmpty());
        });
        f.put("SetCrearPassword", in -> {
            Empresa c = db.empresa(in.s("BDD"));
            Usuario u = c == null ? null : usuario(c, in.s("Usuario"));
            String p = in.s("Password");
            if (u == null || !u.cambiarPassword) return m("Login", -1);
            if (p.length() < 6) return m("Login", 5);
            if (p.equals(u.password)) return m("Login", 7);
            if (!p.matches(".*\\d.*") || !p.matches(".*\\p{L}.*")) return m("Login", 6);
            u.password = p;
            u.cambiarPassword = false;
            return m("Login", 0);
        });
        f.put("ResetPassword", in -> {
            Empresa c = db.empresa(in.s("bdd"));
            Usuario u = c == null ? null : usuario(c, in.s("user"));
            if (u == null) return m("Mensaje", "El usuario indicado no existe.");
            u.password = "Tmp" + (1000 + new Random().nextInt(9000));
            u.cambiarPassword = true;
            System.out.println("[qtempo] new password for " + u.usuario + " (" + u.email + "): " + u.password);
            return m("Mensaje", "Se ha enviado una contraseña provisional a " + u.email.replaceAll("(?<=.).(?=[^@]*@)", "*"));
        });

        // Main screen.
        f.put("GetUsuarioAPP", in -> {
            Sesion s = sesion(in);
            Empleado e = s.e;
            Empresa c = s.c;
            LocalDate hoy = LocalDate.now();
            Jornada j = jornadaDia(c, e, hoy);
            int propias = 0, avisos = 0, firmas = 0;
            for (Solicitud r : c.solicitudes) if (r.Estado == 1 && r.Empleado.equalsIgnoreCase(e.codigo)) propias++;
            for (Aviso a : c.avisos) if (a.empleado.equalsIgnoreCase(e.codigo) && !a.leida) avisos++;
            for (Documento d : c.documentos) if (d.empleado.equalsIgnoreCase(e.codigo) && d.firmaElectronica == 1) firmas++;
            Tarjeta t = e.tarjeta;
            String credencial = t == null ? "" : Base64.getEncoder().encodeToString(gson.toJson(List.of(m("cardType", t.cardType,
                    "cardId", t.cardId, "holderId", t.holderId, "holderPw", t.holderPw, "cardData", t.cardData))).getBytes(StandardCharsets.UTF_8));
            Map<String, Object> u = m("ID", e.codigo, "Nombre", e.nombre, "Apellidos", e.apellidos, "Empresa", c.nombre,
                    "Categoria", e.categoria, "ConvenioDescripcion", e.convenioDescripcion, "Convenio", e.convenio,
                    "FotoEmpleo", "",
                    "JornadaDescripcion", j.descripcion, "JornadaHorasTeoricas", j.horas,
                    "JornadaColor", String.valueOf(0xFF000000 | j.r << 16 | j.g << 8 | j.b), "Centro", e.centro,
                    "Responsable", pendientesDe(c, e), "Solicitudes", propias, "Avisos", avisos,
                    "MarcasProyecto", e.marcasProyecto, "TiempoEntreMarcas", e.tiempoEntreMarcas,
                    "EmpleadoModificaSolicitudSegunIntervalo", e.empleadoModificaSolicitudSegunIntervalo,
                    "AutoCompletaFechaFinSolicitudesSegunIntervalo", e.autoCompletaFechaFinSolicitudesSegunIntervalo,
                    "DenegarSolicitudSinMotivo", e.denegarSolicitudSinMotivo, "Token", s.token,
                    "Teletrabajo", e.teletrabajo, "HaySolicitudTeletrabajo", teletrabajo(c, e, hoy),
                    "AppOffline", e.appOffline, "AceptarNotificaciones", e.aceptarNotificaciones,
                    "DocumentosPendientesFirma", firmas, "FirmaElectronica", e.firmaElectronica,
                    "Credencial", credencial, "CodigoTarjeta", t == null ? "0" : t.cardId,
                    "LocalizacionActiva", e.localizacionActiva, "Seguridad", 0, "Aprobador", c.empleados.stream().anyMatch(o -> o.responsables.contains(e.codigo)));
            u.put("FotoEmpleo", ""); // no photo on file: the screens decode it unconditionally
            return m("Usuario", u, "Opciones", c.opciones);
        });
        f.put("SetUsuarioNotificacionesPush", in -> {
            Sesion s = sesion(in);
            s.u.tokenFirebase = in.s("TokenFirebase");
            return m("OK", true, "Mensaje", "");
        });

        // Marks.
        f.put("AddMarcaje", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("Empleado"));
            LocalDateTime t = in.b("Offline") && fechaHora(in.s("Fecha")) != null ? fechaHora(in.s("Fecha")) : LocalDateTime.now().withNano(0);
            String es = es(in.s("ES"));
            if (es.isEmpty()) {
                String ultima = "S";
                for (Marca x : marcas(s.c, e, t.toLocalDate())) if (!x.t().isAfter(t)) ultima = x.es;
                es = ultima.equals("E") ? "S" : "E";
            }
            if (!es.equals("E") && !es.equals("S")) return m("Valor", 3, "Mensaje", "Tipo de marcaje no válido.");
            for (Marca x : marcas(s.c, e, null))
                if (e.tiempoEntreMarcas > 0 && Math.abs(ChronoUnit.SECONDS.between(x.t(), t)) < e.tiempoEntreMarcas * 60L)
                    return m("Valor", 2, "Mensaje", "Debe esperar " + e.tiempoEntreMarcas + " minuto(s) entre marcajes. Último marcaje a las " + x.t().format(HM) + ".");
            String inc = in.s("Incidencia"), pro = in.s("Proyecto"), sub = in.s("SubProyecto");
            if (!inc.isEmpty() && incidencia(s.c, inc) == null) return m("Valor", 3, "Mensaje", "Incidencia desconocida.");
            if (!pro.isEmpty() && proyecto(s.c, pro) == null) return m("Valor", 3, "Mensaje", "Proyecto desconocido.");
            Marca x = new Marca();
            x.empleado = e.codigo;
            x.fecha = t.format(FH);
            x.es = es;
            x.incidencia = inc;
            x.localizacion = in.s("Localizacion");
            x.proyecto = pro;
            x.subproyecto = sub;
            x.descripcion = in.s("Descripcion");
            x.offline = in.b("Offline");
            s.c.marcajes.add(x);
            return m("Valor", 1, "ES", es, "Mensaje", (es.equals("E") ? "Entrada" : "Salida") + " registrada a las " + t.format(HM) + ".");
        });
        f.put("GetMarcajesHora", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            LocalDate d = dia(in.s("fecha")) == null ? LocalDate.now() : dia(in.s("fecha"));
            List<Object[]> filas = new ArrayList<>();
            for (Marca x : marcas(s.c, e, d)) {
                Incidencia i = incidencia(s.c, x.incidencia);
                Proyecto p = proyecto(s.c, x.proyecto);
                filas.add(new Object[]{x.t(), x.es, i != null ? i.descripcion : p != null ? p.descripcion : "", false});
            }
            for (Solicitud r : s.c.solicitudes)
                if (r.MarcaOlvidada && (r.Estado == 1 || r.Estado == 5) && r.Empleado.equalsIgnoreCase(e.codigo) && d.equals(r.ini()) && fechaHora(r.Inicio) != null)
                    filas.add(new Object[]{fechaHora(r.Inicio), r.ES == 2 ? "S" : "E", "Pendiente de validar", true});
            filas.sort((a, b) -> ((LocalDateTime) a[0]).compareTo((LocalDateTime) b[0]));
            if (!in.s("orden").equals("1")) Collections.reverse(filas);
            List<Object> datos = new ArrayList<>();
            for (Object[] x : filas)
                datos.add(m("Codigo", x[1].equals("E") ? "1" : "2", "Hora", ((LocalDateTime) x[0]).format(HM), "Descripcion", x[2], "PendienteValidacionSolicitud", x[3]));
            return m("Datos", datos);
        });
        f.put("UpdateMarcaje", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("Empleado"));
            Marca x = buscarMarca(s.c, e, in.s("Fecha"), es(in.s("ES")));
            if (x == null) return m("OK", false, "Mensaje", "No se encuentra el marcaje.");
            if (in.b("Anulada")) s.c.marcajes.remove(x);
            else x.es = x.es.equals("E") ? "S" : "E";
            return m("OK", true, "Mensaje", in.b("Anulada") ? "Marcaje anulado." : "Cambio de paso realizado.");
        });
        f.put("UpdateMarcajeInc", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("Empleado"));
            Marca x = buscarMarca(s.c, e, in.s("Fecha"), es(in.s("ES")));
            String inc = in.s("Incidencia");
            if (x == null) return m("OK", false, "Mensaje", "No se encuentra el marcaje.");
            if (!inc.isEmpty() && incidencia(s.c, inc) == null) return m("OK", false, "Mensaje", "Incidencia desconocida.");
            x.incidencia = inc;
            return m("OK", true, "Mensaje", "Incidencia actualizada.");
        });
        f.put("GetTiposIncidencia", in -> {
            Sesion s = sesion(in);
            String es = es(in.s("es"));
            List<Object> l = new ArrayList<>();
            for (Incidencia i : s.c.incidencias)
                if (i.es.isEmpty() || es.isEmpty() || i.es.equalsIgnoreCase(es))
                    l.add(m("Codigo", i.codigo, "Descripcion", i.descripcion, "ProyectoAsociado", i.proyectoAsociado));
            return m("Incidencias", l);
        });
        f.put("GetProyectosEmpleado", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (Proyecto p : s.c.proyectos)
                if (e.proyectos.isEmpty() || e.proyectos.contains(p.codigo))
                    l.add(m("Codigo", p.codigo, "Descripcion", p.descripcion, "HaySubproyecto", !p.subproyectos.isEmpty()));
            return m("Datos", l);
        });
        f.put("GetSubproyectosEmpleado", in -> {
            Sesion s = sesion(in);
            emp(s, in.s("empleado"));
            Proyecto p = proyecto(s.c, in.s("proyecto"));
            return m("Datos", p == null ? List.of() : codigos(p.subproyectos));
        });

        // Calendar, working days and balances.
        f.put("GetCalendarioEmpleado", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            LocalDate f0 = dia(in.s("Fecha")) == null ? LocalDate.now() : dia(in.s("Fecha"));
            LocalDate a = f0.withDayOfMonth(1), b = f0.withDayOfMonth(f0.lengthOfMonth());
            List<Object> dias = new ArrayList<>(), mes = new ArrayList<>();
            for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) {
                Jornada j = jornadaDia(s.c, e, d);
                List<Object> sols = new ArrayList<>();
                for (Solicitud r : de(s.c, e)) if (r.cubre(d)) sols.add(registro(s.c, r, true));
                dias.add(m("Fecha", d.format(D8), "Jornada", j.descripcion, "HorasTeóricas", j.horas, "JornadaR", j.r,
                        "JornadaG", j.g, "JornadaB", j.b, "Centro", e.centro, "TipoDia", j.tipoDia, "Solicitudes", sols));
            }
            for (Solicitud r : de(s.c, e))
                if (r.ini() != null && !r.ini().isAfter(b) && !r.fin().isBefore(a)) mes.add(registro(s.c, r, true));
            return m("Dias", dias, "SolicitudesMes", mes);
        });
        f.put("GetSaldoPeriodo", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            LocalDate hoy = LocalDate.now();
            LocalDate a = dia(in.s("desde")) == null ? hoy.withDayOfMonth(1) : dia(in.s("desde"));
            LocalDate b = dia(in.s("hasta")) == null || dia(in.s("hasta")).isAfter(hoy) ? hoy : dia(in.s("hasta"));
            long teorico = 0, real = 0;
            for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) {
                if (!justificado(s.c, e, d)) teorico += minutos(jornadaDia(s.c, e, d).horas);
                real += trabajado(s.c, e, d);
            }
            return m("HorasTeoricas", horas(teorico), "HorasRealizadas", horas(real), "Saldo", horas(real - teorico));
        });
        f.put("GetIntervaloResponsable", in -> intervalos(in));
        f.put("GetIntervaloResponsableSaldo", in -> intervalos(in));
        f.put("GetCalculoIntervalo", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            Intervalo iv = intervalo(s.c, in.s("intervalo"));
            if (iv == null) throw new Fallo("Tipo de solicitud desconocido.");
            LocalDate a = dia(in.s("inicioperiodo")) == null ? LocalDate.now().withDayOfYear(1) : dia(in.s("inicioperiodo"));
            LocalDate b = dia(in.s("finperiodo")) == null ? a.withDayOfYear(a.lengthOfYear()) : dia(in.s("finperiodo"));
            return saldoJson(saldo(s.c, e, iv, a, b, -1), iv.porHoras());
        });
        f.put("GetCalculoSolicitud", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            Solicitud r = desdeParametros(in, e);
            Intervalo iv = intervalo(s.c, r.Intervalo);
            LocalDate a = r.ini() == null ? LocalDate.now() : r.ini();
            int[] d = duracion(s.c, r);
            Map<String, Object> res = iv == null ? saldoJson(new int[4], false)
                    : saldoJson(saldo(s.c, e, iv, a.withDayOfYear(1), a.withDayOfYear(a.lengthOfYear()), r.Numero), iv.porHoras());
            res.put("DuraciónDías", d[0]);
            res.put("DuraciónHoras", d[1]);
            res.put("DuraciónMinutos", d[2]);
            res.put("ResponsableAprobación", aprobador(iv, in.s("responsable")));
            return res;
        });
        f.put("GetCalculoSolicitudOtrasAnotaciones", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            return m("DuraciónDías", duracion(s.c, desdeParametros(in, e))[0]);
        });
        f.put("GetJornadaActual", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            Jornada j = jornadaDia(s.c, e, dia(in.s("fecha")) == null ? LocalDate.now() : dia(in.s("fecha")));
            return m("Jornada", j.codigo, "Descripción", j.descripcion, "HorasTeóricas", j.horas, "JornadaR", j.r, "JornadaG", j.g, "JornadaB", j.b);
        });
        f.put("GetJornadasResponsable", in -> {
            Sesion s = sesion(in);
            emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (Jornada j : s.c.jornadas)
                if (j.tipoDia != 3)
                    l.add(m("Jornada", j.codigo, "Descripción", j.descripcion, "HorasTeóricas", j.horas, "JornadaR", j.r, "JornadaG", j.g, "JornadaB", j.b));
            return m("Jornadas", l);
        });
        f.put("GetResponsablesEmpleado3", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (String r : e.responsables) l.add(m("Codigo", r, "Descripcion", nombre(s.c, r)));
            return m("Datos", l);
        });

        // Requests.
        f.put("GetSolicitudValidada", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            return m("Mensaje", validar(s.c, e, desdeParametros(in, e)));
        });
        f.put("GetSolicitudValidadaIntercambio", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            Solicitud r = desdeParametros(in, e);
            r.IntercambioDias = "1";
            r.TipoIntercambio = in.s("tipoCambio");
            r.DesdeFecha = in.s("desdeFecha");
            r.HastaFecha = in.s("hastaFecha");
            r.EmpleadoIntercambio = in.s("empleadoIntercambio");
            return m("Mensaje", validar(s.c, e, r));
        });
        f.put("GetSolicitudValidadaTeletrabajo", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            Solicitud r = desdeParametros(in, e);
            r.Teletrabajo = true;
            return m("Mensaje", validar(s.c, e, r));
        });
        f.put("GetTipoCambiosDias", in -> {
            Sesion s = sesion(in);
            List<Object> l = new ArrayList<>();
            for (Codigo x : s.c.tiposCambioDias) l.add(m("Tipo", x.codigo, "Descripcion", x.descripcion));
            return m("Tipos", l);
        });
        f.put("GetEmpleadosIntercambio", in -> {
            Sesion s = sesion(in);
            Empleado jefe = Datos.empleado(s.c, in.s("empleado"));
            Usuario u = usuario(s.c, in.s("user"));
            String yo = u == null ? s.e.codigo : u.empleado;
            List<Object> l = new ArrayList<>();
            if (jefe != null) for (Empleado x : equipo(s.c, jefe)) if (!x.codigo.equalsIgnoreCase(yo)) l.add(m("Codigo", x.codigo, "Descripcion", x.nombreCompleto()));
            return m("Datos", l);
        });
        f.put("SetSolicitud", in -> {
            Sesion s = sesion(in);
            JsonElement lista = in.el("Solicitudes");
            if (lista == null || !lista.isJsonArray() || lista.getAsJsonArray().isEmpty()) return m("OK", false, "Mensaje", "No hay solicitudes.", "Numero", 0);
            int numero = 0;
            for (Solicitud r : gson.fromJson(lista, Solicitud[].class)) {
                limpia(r);
                Empleado e = emp(s, vacio(r.Empleado) ? in.s("Empleado") : r.Empleado);
                r.Empleado = e.codigo;
                String msg = validar(s.c, e, r);
                if (!msg.isEmpty()) return m("OK", false, "Mensaje", msg, "Numero", r.Numero);
                if (vacio(r.Responsable) && !e.responsables.isEmpty()) r.Responsable = e.responsables.get(0);
                if (vacio(r.Convenio)) r.Convenio = e.convenio;
                r.ResponsableAprobacion = aprobador(intervalo(s.c, r.Intervalo), r.Responsable);
                if (r.Duracion <= 0) r.Duracion = duracion(s.c, r)[0];
                r.FechaUltimaGestion = ahora();
                r.MotivoDenegacion = 0;
                r.DescripcionDenegacion = "";
                r.FechaAutorizacion = "";
                if (r.Numero == 0) {
                    for (Solicitud o : s.c.solicitudes) r.Numero = Math.max(r.Numero, o.Numero);
                    r.Numero++;
                    if (vacio(r.Fecha)) r.Fecha = LocalDate.now().format(D8);
                    r.Estado = r.Teletrabajo && e.teletrabajo == 1 ? 2 : 1;
                    s.c.solicitudes.add(r);
                } else {
                    Solicitud o = solicitud(s.c, r.Numero);
                    r.Estado = o.Estado;
                    r.Fecha = o.Fecha;
                    s.c.solicitudes.set(s.c.solicitudes.indexOf(o), r);
                }
                numero = r.Numero;
            }
            return m("OK", true, "Mensaje", "", "Numero", numero);
        });
        f.put("DeleteSolicitud", in -> {
            Sesion s = sesion(in);
            Solicitud r = suya(s, in.i("solicitud", -1));
            if (r.Estado != 1) return m("OK", false, "Mensaje", "Solo se pueden borrar solicitudes pendientes.");
            s.c.solicitudes.remove(r);
            s.c.adjuntos.removeIf(a -> a.solicitud == r.Numero);
            return m("OK", true, "Mensaje", "Solicitud borrada.");
        });
        f.put("GetListaSolicitudes", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (Solicitud r : de(s.c, e)) l.add(registro(s.c, r, false));
            return m("Solicitudes", l);
        });
        f.put("GetListaSolicitudesEquipo", in -> {
            Sesion s = sesion(in);
            Set<Empleado> gente = new LinkedHashSet<>(equipo(s.c, s.e));
            List<Object> sols = new ArrayList<>(), eq = new ArrayList<>();
            for (Solicitud r : ordenadas(s.c)) {
                Empleado e = Datos.empleado(s.c, r.Empleado);
                if (e != null && e != s.e && (gestiona(s.c, s.e, e) || r.ResponsableAprobacion.equalsIgnoreCase(s.e.codigo))) {
                    gente.add(e);
                    sols.add(registro(s.c, r, false));
                }
            }
            for (Empleado e : gente) eq.add(m("Empleado", e.codigo, "Nombre", e.nombre, "Apellidos", e.apellidos));
            return m("Equipo", eq, "Solicitudes", sols);
        });
        f.put("SetSolicitudAD", in -> {
            Sesion s = sesion(in);
            JsonElement lista = in.el("Solicitudes");
            if (lista == null || !lista.isJsonArray()) return m("OK", false, "Mensaje", "No hay solicitudes.");
            String msg = "";
            for (Solicitud a : gson.fromJson(lista, Solicitud[].class)) {
                limpia(a);
                Solicitud r = solicitud(s.c, a.Numero);
                Empleado e = r == null ? null : Datos.empleado(s.c, r.Empleado);
                if (r == null || e == null) return m("OK", false, "Mensaje", "La solicitud no existe.");
                if (r.Estado != 1 && r.Estado != 5) return m("OK", false, "Mensaje", "La solicitud ya está gestionada.");
                String yo = s.e.codigo;
                boolean puede = e != s.e && (gestiona(s.c, s.e, e)
                        || (r.Estado == 1 ? r.Responsable : r.ResponsableAprobacion).equalsIgnoreCase(yo));
                if (!puede) return m("OK", false, "Mensaje", "No es responsable de esta solicitud.");
                if (a.Estado != 2 && a.Estado != 3) return m("OK", false, "Mensaje", "Estado no válido.");
                if (!vacio(a.ObservacionesResponsable)) r.ObservacionesResponsable = a.ObservacionesResponsable;
                r.FechaUltimaGestion = ahora();
                if (a.Estado == 3) {
                    r.Estado = 3;
                    r.MotivoDenegacion = a.MotivoDenegacion;
                    r.DescripcionDenegacion = vacio(a.DescripcionDenegacion)
                            ? descripcion(s.c.motivosDenegacion, String.valueOf(a.MotivoDenegacion)) : a.DescripcionDenegacion;
                    msg = "Solicitud denegada.";
                } else if (r.Estado == 1 && !vacio(r.ResponsableAprobacion) && !r.ResponsableAprobacion.equalsIgnoreCase(yo)) {
                    r.Estado = 5;
                    r.FechaAutorizacion = vacio(a.FechaAutorizacion) ? ahora() : a.FechaAutorizacion;
                    msg = "Solicitud autorizada; queda pendiente de aprobación.";
                } else {
                    r.Estado = 2;
                    aplicar(s.c, r);
                    msg = "Solicitud aprobada.";
                }
            }
            return m("OK", true, "Mensaje", msg);
        });
        f.put("GetMotivosDenegacion", in -> m("Datos", codigos(sesion(in).c.motivosDenegacion)));

        // Team.
        f.put("GetEquipoEstado", in -> {
            Sesion s = sesion(in);
            LocalDate d = dia(in.s("fecha")) == null ? LocalDate.now() : dia(in.s("fecha"));
            List<Object> l = new ArrayList<>();
            for (Empleado e : equipo(s.c, s.e)) l.add(persona(s.c, e, d));
            return m("Equipo", l);
        });
        f.put("GetCuadranteSemanal", in -> {
            Sesion s = sesion(in);
            LocalDate a = dia(in.s("fechaInicio")) == null ? LocalDate.now() : dia(in.s("fechaInicio"));
            LocalDate b = dia(in.s("fechaFin")) == null ? a.plusDays(6) : dia(in.s("fechaFin"));
            List<Object> l = new ArrayList<>();
            for (Empleado e : equipo(s.c, s.e)) {
                Map<String, Object> p = persona(s.c, e, LocalDate.now());
                List<Object> dias = new ArrayList<>();
                for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) {
                    Jornada j = jornadaDia(s.c, e, d);
                    Solicitud r = null;
                    for (Solicitud x : de(s.c, e)) if (x.cubre(d) && (r == null || !r.viva())) r = x;
                    dias.add(m("Fecha", d.format(DMY), "JornadaR", j.r, "JornadaG", j.g, "JornadaB", j.b, "TipoDia", j.tipoDia,
                            "EstadoSolicitud", r == null ? 0 : r.Estado, "DescripciónJornada", j.descripcion,
                            "DescripciónSolicitud", r == null ? "" : info1(s.c, r)));
                }
                p.put("Dias", dias);
                l.add(p);
            }
            return m("Equipo", l);
        });

        // Request attachments.
        f.put("AddFotoSolicitud", in -> {
            Sesion s = sesion(in);
            Solicitud r = suya(s, in.i("Solicitud", -1));
            JsonElement foto = in.el("Foto");
            if (foto == null || !foto.isJsonArray() || foto.getAsJsonArray().isEmpty()) {
                boolean quitado = s.c.adjuntos.removeIf(a -> a.solicitud == r.Numero && a.numDocumento == in.i("NumDocumento", -1));
                return m("OK", quitado, "Mensaje", quitado ? "Documento borrado." : "No se encuentra el documento.");
            }
            byte[] imagen;
            try {
                imagen = Base64.getMimeDecoder().decode(bytes(foto.getAsJsonArray()));
            } catch (IllegalArgumentException e) {
                return m("OK", false, "Mensaje", "La imagen no es válida.");
            }
            Adjunto a = new Adjunto();
            a.solicitud = r.Numero;
            for (Adjunto x : s.c.adjuntos) {
                a.contador = Math.max(a.contador, x.contador);
                if (x.solicitud == r.Numero) a.numDocumento = Math.max(a.numDocumento, x.numDocumento);
            }
            a.contador++;
            a.numDocumento++;
            a.nombre = in.s("NombreDocumento").isEmpty() ? "Solicitud" + r.Numero + ".JPG" : in.s("NombreDocumento");
            a.datos = Base64.getEncoder().encodeToString(imagen);
            s.c.adjuntos.add(a);
            return m("OK", true, "Mensaje", "", "NumDocumento", a.numDocumento);
        });
        f.put("GetFotosSolicitud", in -> {
            Sesion s = sesion(in);
            Solicitud r = suya(s, in.i("numero", -1));
            List<Object> l = new ArrayList<>();
            for (Adjunto a : s.c.adjuntos)
                if (a.solicitud == r.Numero)
                    l.add(m("NombreDocumento", a.nombre, "Tamaño", kb(Base64.getDecoder().decode(a.datos)), "Contador", a.contador, "NumDocumento", a.numDocumento));
            return m("Datos", l);
        });
        f.put("GetFotoSolicitud", in -> {
            Sesion s = sesion(in);
            Solicitud r = suya(s, in.i("numero", -1));
            List<Object> l = new ArrayList<>();
            for (Adjunto a : s.c.adjuntos)
                if (a.solicitud == r.Numero && a.numDocumento == in.i("documento", -1))
                    l.add(m("Foto", Base64.getDecoder().decode(a.datos), "Tipo", "JPG", "NombreDocumento", a.nombre));
            return m("Datos", l);
        });

        // Documents.
        f.put("GetDocumentosEmpleado", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (Documento d : s.c.documentos) {
                if (!d.empleado.equalsIgnoreCase(e.codigo)) continue;
                Carpeta k = carpeta(s.c, d.carpeta);
                // Ubicacion: where the folder sits, the root (0) for these one-level folders.
                Map<String, Object> x = m("Ubicacion", 0, "Carpeta", d.carpeta, "Ruta", String.valueOf(d.carpeta),
                        "RutaNombre", k == null ? "" : k.nombre, "Color", k == null ? s.c.color : k.color, "Contador", d.contador,
                        "NombreDocumento", d.nombre, "Tipo", tipo(d.archivo), "Tamaño", kb(archivo(db, d.archivo)),
                        "NumDocumento", d.contador, "FechaHora", d.fechaHora, "NivelCarpeta", k == null ? 0 : k.nivel);
                if (e.firmaElectronica) {
                    x.put("FirmaElectronica", d.firmaElectronica);
                    x.putAll(m("FechaFirma", d.fechaFirma, "SolicitudFirma", d.solicitudFirma, "SolicitadoNombre", d.solicitadoNombre,
                            "MotivoDisconformidad", d.motivoDisconformidad, "LinkFirma", d.linkFirma));
                }
                l.add(x);
            }
            return m("Datos", l);
        });
        f.put("GetDocumentoEmpleado", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (Documento d : s.c.documentos)
                if (d.empleado.equalsIgnoreCase(e.codigo) && d.contador == in.i("contador", -1))
                    l.add(m("Documento", archivo(db, d.archivo), "Tipo", tipo(d.archivo), "NombreDocumento", d.nombre));
            return m("Datos", l);
        });

        // Notices, communications and bulletin-board tasks.
        f.put("GetNotificacionesAvisos", in -> {
            Sesion s = sesion(in);
            Empleado e = emp(s, in.s("empleado"));
            List<Object> l = new ArrayList<>();
            for (Aviso a : s.c.avisos) {
                if (!a.empleado.equalsIgnoreCase(e.codigo)) continue;
                l.add(0, m("Numero", a.numero, "FechaHora", a.fechaHora, "Descripcion", a.descripcion, "Usuario", a.usuario,
                        "Mensaje", a.mensaje, "FechaLectura", a.fechaLectura, "FechaAceptacion", a.fechaAceptacion, "Tipo", a.tipo,
                        "NDocumentos", a.archivos.size(), "Leida", a.leida, "Aceptada", a.aceptada,
                        "Estado", a.aceptada ? 3 : a.leida ? 2 : 1, "Comentario", a.comentario, "OnBoarding", a.onBoarding,
                        "idOnBoarding", a.idOnBoarding, "idTarea", a.idTarea));
            }
            return m("Avisos", l);
        });
        f.put("SetNotificacionEstado", in -> {
            Sesion s = sesion(in);
            Aviso a = aviso(s, in.s("empleado"), in.i("notificacion", -1), false);
            if (a == null) return m("OK", false, "Mensaje", "0");
            String hora = LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd HH:mm"));
            // A task's comment can change until it is done (read).
            if (a.onBoarding && !a.leida) a.comentario = in.s("comentario");
            if ((in.b("leida") || in.b("aceptada")) && !a.leida) { a.leida = true; a.fechaLectura = hora; }
            if (in.b("aceptada") && !a.tipo && !a.aceptada) { a.aceptada = true; a.fechaAceptacion = hora; }
            return m("OK", true, "Mensaje", a.aceptada ? "3" : a.leida ? "2" : "1");
        });
        f.put("GetDocumentosNotificacion", in -> m("Datos", adjuntosAviso(aviso(sesion(in), in.s("empleado"), in.i("notificacion", -1), false), -1, false)));
        f.put("GetDocumentoNotificacion", in -> m("Datos", adjuntosAviso(aviso(sesion(in), in.s("empleado"), in.i("notificacion", -1), false), in.i("numero", -1), true)));
        f.put("GetDocumentosTablonTarea", in -> m("Datos", adjuntosAviso(aviso(sesion(in), in.s("empleado"), in.i("tarea", -1), true), -1, true)));
    }

    // ---- helpers for the functions -----------------------------------------------------------

    private static String es(String v) {
        String x = v.toUpperCase();
        return x.equals("1") ? "E" : x.equals("2") ? "S" : x;
    }

    private static Marca buscarMarca(Empresa c, Empleado e, String fecha, String es) {
        LocalDateTime t = fechaHora(fecha);
        if (t == null) return null;
        for (Marca x : marcas(c, e, t.toLocalDate()))
            if (x.es.equals(es) && x.t().truncatedTo(ChronoUnit.MINUTES).equals(t.truncatedTo(ChronoUnit.MINUTES))) return x;
        return null;
    }

    private static Incidencia incidencia(Empresa c, String cod) {
        for (Incidencia i : c.incidencias) if (i.codigo.equalsIgnoreCase(cod)) return i;
        return null;
    }

    private static Proyecto proyecto(Empresa c, String cod) {
        for (Proyecto p : c.proyectos) if (p.codigo.equalsIgnoreCase(cod)) return p;
        return null;
    }

    private static Carpeta carpeta(Empresa c, int n) {
        for (Carpeta k : c.carpetas) if (k.carpeta == n) return k;
        return null;
    }

    private static List<Object> codigos(List<Codigo> l) {
        List<Object> r = new ArrayList<>();
        for (Codigo x : l) r.add(m("Codigo", x.codigo, "Descripcion", x.descripcion));
        return r;
    }

    private static double kb(byte[] b) { return Math.round(b.length / 102.4) / 10.0; }

    private static String bytes(JsonArray a) {
        byte[] b = new byte[a.size()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) a.get(i).getAsInt();
        return new String(b, StandardCharsets.US_ASCII);
    }

    /** Requests of one employee, newest first. */
    private static List<Solicitud> de(Empresa c, Empleado e) {
        List<Solicitud> l = new ArrayList<>();
        for (Solicitud r : ordenadas(c)) if (r.Empleado.equalsIgnoreCase(e.codigo)) l.add(r);
        return l;
    }

    private static List<Solicitud> ordenadas(Empresa c) {
        List<Solicitud> l = new ArrayList<>(c.solicitudes);
        l.sort((a, b) -> b.Numero - a.Numero);
        return l;
    }

    /** Requests waiting for this person: pending ones they are responsable for, authorised ones they approve. */
    private static int pendientesDe(Empresa c, Empleado yo) {
        int n = 0;
        for (Solicitud r : c.solicitudes) {
            Empleado e = Datos.empleado(c, r.Empleado);
            if (e == null || e == yo) continue;
            if (r.Estado == 1 && (r.Responsable.equalsIgnoreCase(yo.codigo) || vacio(r.Responsable) && e.responsables.contains(yo.codigo))) n++;
            if (r.Estado == 5 && r.ResponsableAprobacion.equalsIgnoreCase(yo.codigo)) n++;
        }
        return n;
    }

    private static String aprobador(Intervalo iv, String responsable) {
        return iv == null || vacio(iv.responsableAprobacion) || iv.responsableAprobacion.equalsIgnoreCase(nz(responsable)) ? "" : iv.responsableAprobacion;
    }

    private static boolean justificado(Empresa c, Empleado e, LocalDate d) {
        for (Solicitud r : c.solicitudes)
            if (r.Estado == 2 && r.ordinaria() && r.Empleado.equalsIgnoreCase(e.codigo) && r.cubre(d)
                    && (intervalo(c, r.Intervalo) == null || !intervalo(c, r.Intervalo).porHoras())) return true;
        return false;
    }

    /** Effects of a finally approved request on the marks. */
    private static void aplicar(Empresa c, Solicitud r) {
        LocalDateTime t = fechaHora(r.Inicio);
        Empleado e = Datos.empleado(c, r.Empleado);
        if (t == null || e == null) return;
        if (r.MarcaOlvidada) {
            Marca x = new Marca();
            x.empleado = e.codigo;
            x.fecha = t.format(FH);
            x.es = r.ES == 2 ? "S" : "E";
            x.descripcion = "Solicitud " + r.Numero;
            c.marcajes.add(x);
        } else if (r.MarcaAnulada) {
            c.marcajes.remove(buscarMarca(c, e, r.Inicio, r.ES == 2 ? "S" : "E"));
        }
    }

    private Object intervalos(Entrada in) throws Fallo {
        Sesion s = sesion(in);
        Empleado e = emp(s, in.s("empleado"));
        List<Object> l = new ArrayList<>();
        for (Intervalo iv : s.c.intervalos)
            if (vacio(iv.convenio) || iv.convenio.equalsIgnoreCase(e.convenio))
                l.add(m("Intervalo", iv.codigo, "Descripcion", iv.descripcion, "Medida", iv.medida,
                        "EmpleadoModificaSolicitud", iv.empleadoModificaSolicitud,
                        "DiasAutocompletarFechaFinSolicitud", iv.diasAutocompletar, "Origen", iv.origen));
        return m("IntervalosResponsable", l);
    }

    /** A request built from the query of the Get*Validada / GetCalculo* calls. */
    private static Solicitud desdeParametros(Entrada in, Empleado e) {
        Solicitud r = limpia(new Solicitud());
        r.Numero = in.i("numero", 0);
        r.Empleado = e.codigo;
        r.Intervalo = in.s("intervalo");
        r.Jornada = in.s("jornada");
        r.Inicio = in.s("inicioperiodo");
        r.Fin = in.s("finperiodo");
        r.Responsable = in.s("responsable");
        r.Convenio = in.s("convenio");
        r.MarcaOlvidada = in.b("marcaOlvidada");
        return r;
    }

    /** "" when the request may be stored; otherwise the reason it may not. */
    private static String validar(Empresa c, Empleado e, Solicitud s) {
        LocalDateTime a = fechaHora(s.Inicio), b = vacio(s.Fin) ? a : fechaHora(s.Fin);
        if (a == null) return "Debe indicar la fecha de inicio.";
        if (b == null || b.isBefore(a)) return "La fecha de fin no puede ser anterior a la de inicio.";
        if (!vacio(s.Responsable) && e.responsables.stream().noneMatch(x -> x.equalsIgnoreCase(s.Responsable.trim())))
            return "El responsable indicado no es válido.";
        if (s.Numero != 0) {
            Solicitud o = solicitud(c, s.Numero);
            if (o == null || !o.Empleado.equalsIgnoreCase(e.codigo)) return "La solicitud no existe.";
            if (o.Estado != 1) return "Solo se pueden modificar solicitudes pendientes.";
        }
        if (s.MarcaOlvidada || s.MarcaAnulada) {
            if (!conHora(s.Inicio)) return "Debe indicar la hora del marcaje.";
            return a.isAfter(LocalDateTime.now()) ? "No se puede solicitar un marcaje futuro." : "";
        }
        if (s.cambioJornada()) return jornada(c, s.Jornada) == null ? "La jornada indicada no existe." : "";
        if (s.intercambio()) {
            String t = nz(s.TipoIntercambio);
            if (descripcion(c.tiposCambioDias, t).isEmpty()) return "Debe indicar el tipo de cambio.";
            LocalDate d1 = dia(s.DesdeFecha), d2 = dia(s.HastaFecha) == null ? d1 : dia(s.HastaFecha);
            if ((t.equals("2") || t.equals("3")) && d1 == null) return "Debe indicar las fechas de destino.";
            if (d1 != null && d2.isBefore(d1)) return "La fecha de destino final no puede ser anterior a la inicial.";
            if ((t.equals("3") || t.equals("4")) && Datos.empleado(c, s.EmpleadoIntercambio) == null) return "Debe indicar el compañero del intercambio.";
            return "";
        }
        Intervalo iv = intervalo(c, s.Intervalo);
        if (!s.Teletrabajo && iv == null) return "Debe seleccionar un tipo de solicitud.";
        LocalDateTime[] r1 = rango(c, s);
        for (Solicitud o : c.solicitudes) {
            if (o.Numero == s.Numero || !o.viva() || !o.Empleado.equalsIgnoreCase(e.codigo) || o.ini() == null) continue;
            if (s.Teletrabajo ? !o.Teletrabajo : !o.ordinaria()) continue;
            LocalDateTime[] r2 = rango(c, o);
            if (r1[0].isBefore(r2[1]) && r2[0].isBefore(r1[1]))
                return s.Teletrabajo ? "Ya existe una solicitud de teletrabajo en esas fechas." : "Ya existe otra solicitud en esas fechas.";
        }
        if (!s.Teletrabajo && iv.limitado()) {
            LocalDate d = a.toLocalDate();
            int[] sal = saldo(c, e, iv, d.withDayOfYear(1), d.withDayOfYear(d.lengthOfYear()), s.Numero);
            int[] dur = duracion(c, s);
            if (iv.porHoras() ? dur[1] * 60 + dur[2] > sal[1] - sal[3] : dur[0] > sal[0] - sal[2])
                return "No dispone de saldo suficiente. Disponible: "
                        + (iv.porHoras() ? horas(sal[1] - sal[3]) + " horas." : (sal[0] - sal[2]) + " días.");
        }
        return "";
    }

    /** The time a request takes: whole days, or start to end for hour-type requests. */
    private static LocalDateTime[] rango(Empresa c, Solicitud s) {
        Intervalo iv = intervalo(c, s.Intervalo);
        if (iv != null && iv.porHoras() && conHora(s.Inicio) && conHora(s.Fin) && fechaHora(s.Inicio) != null && fechaHora(s.Fin) != null)
            return new LocalDateTime[]{fechaHora(s.Inicio), fechaHora(s.Fin)};
        return new LocalDateTime[]{s.ini().atStartOfDay(), s.fin().plusDays(1).atStartOfDay()};
    }

    private static String info1(Empresa c, Solicitud s) {
        if (s.cambioJornada()) return "Cambio de jornada: " + (jornada(c, s.Jornada) == null ? s.Jornada : jornada(c, s.Jornada).descripcion);
        if (s.MarcaOlvidada) return "Marcaje olvidado (" + (s.ES == 2 ? "salida" : "entrada") + ")";
        if (s.MarcaAnulada) return "Anulación de marcaje";
        if (s.intercambio()) return "Cambio de día: " + descripcion(c.tiposCambioDias, s.TipoIntercambio);
        if (s.Teletrabajo) return "Teletrabajo";
        Intervalo iv = intervalo(c, s.Intervalo);
        return iv == null ? s.Intervalo : iv.descripcion;
    }

    /** "yyyyMMdd HH:mm", or "yyyyMMdd " for a whole day, as the app sends it and splits it at the space. */
    private static String comoLaApp(String f) {
        return vacio(f) || conHora(f) ? f.trim() : f.trim() + " ";
    }

    private static String texto(String f) {
        LocalDateTime t = fechaHora(f);
        return t == null ? "" : t.toLocalDate().format(DMY) + (conHora(f) ? " " + t.format(HM) : "");
    }

    /**
     * The request record (the app's "Solicitudes" rows); MotivoDenegacion as text for the calendar.
     * Inicio and Fin are "yyyyMMdd HH:mm", with an empty time for a whole day ("yyyyMMdd "), as the app sends them.
     */
    private Map<String, Object> registro(Empresa c, Solicitud s, boolean motivoTexto) {
        Intervalo iv = intervalo(c, s.Intervalo);
        Empleado e = Datos.empleado(c, s.Empleado);
        Jornada jn = s.cambioJornada() ? jornada(c, s.Jornada) : null;
        Jornada jd = jn != null ? jn : e != null && s.ini() != null ? jornadaDia(c, e, s.ini()) : new Jornada();
        int[] d = duracion(c, s);
        boolean porHoras = iv != null && iv.porHoras();
        int[] sal = iv == null || e == null || s.ini() == null ? new int[4]
                : saldo(c, e, iv, s.ini().withDayOfYear(1), s.ini().withDayOfYear(s.ini().lengthOfYear()), -1);
        int docs = 0;
        for (Adjunto a : c.adjuntos) if (a.solicitud == s.Numero) docs++;
        String fin = texto(s.Fin);
        Map<String, Object> m = m("Numero", s.Numero, "Fecha", s.Fecha, "Intervalo", s.Intervalo,
                "DescripcionIntervalo", iv == null ? "" : iv.descripcion, "Jornada", s.Jornada,
                "DescripcionJornada", jn == null ? "" : jn.descripcion, "Responsable", s.Responsable,
                "NombreResponsable", nombre(c, s.Responsable), "Inicio", comoLaApp(s.Inicio), "Fin", comoLaApp(s.Fin),
                "UnidadMedidaTiempo", iv == null ? 1 : iv.medida, "Duracion", s.Duracion, "Estado", s.Estado,
                "ObservacionesEmpleado", s.ObservacionesEmpleado, "ObservacionesResponsable", s.ObservacionesResponsable,
                "MotivoDenegacion", motivoTexto ? String.valueOf(s.MotivoDenegacion) : s.MotivoDenegacion,
                "DescripcionDenegacion", s.DescripcionDenegacion, "FechaUltimaGestion", s.FechaUltimaGestion,
                "Convenio", s.Convenio, "EstadoWS", 0, "ResponsableAprobacion", s.ResponsableAprobacion,
                "NombreResponsableAprobacion", nombre(c, s.ResponsableAprobacion), "FechaAutorizacion", s.FechaAutorizacion,
                "MarcaOlvidada", s.MarcaOlvidada, "ES", s.ES, "MarcaAnulada", s.MarcaAnulada, "Empleado", s.Empleado,
                "DuraciónDías", d[0], "DuraciónHoras", d[1], "DuraciónMinutos", d[2]);
        m.putAll(saldoJson(sal, porHoras));
        m.putAll(m("JornadaTeórico", jd.horas, "Información1", info1(c, s),
                "Información2", texto(s.Inicio) + (fin.isEmpty() || fin.equals(texto(s.Inicio)) ? "" : " - " + fin),
                "Información3", s.MarcaOlvidada || s.MarcaAnulada ? "" : d[0] > 0 ? d[0] + (d[0] == 1 ? " día" : " días") : horas(d[1] * 60L + d[2]) + " horas",
                "NDocumentos", docs, "TipoDoc", "", "IntercambioDias", s.intercambio() ? "1" : "0",
                "TipoIntercambio", vacio(s.TipoIntercambio) ? "0" : s.TipoIntercambio, "EmpleadoIntercambio", s.EmpleadoIntercambio,
                "EmpleadoIntercambioNombre", nombre(c, s.EmpleadoIntercambio), "DesdeFecha", s.DesdeFecha.trim(),
                "HastaFecha", s.HastaFecha.trim(), "Proyecto", s.Proyecto, "SubProyecto", s.Subproyecto, "Teletrabajo", s.Teletrabajo,
                "EmpleadoModificaSolicitud", iv != null && iv.empleadoModificaSolicitud,
                "DiasAutocompletarFechaFinSolicitud", iv == null ? 0 : iv.diasAutocompletar,
                "IncidenciaMarcaje", s.IncidenciaMarcaje, "IntervaloOtrasAnotaciones", s.IntervaloOtrasAnotaciones,
                "JornadaR", jd.r, "JornadaG", jd.g, "JornadaB", jd.b));
        return m;
    }

    /** A team member's state on day d (the "Equipo" rows). */
    private static Map<String, Object> persona(Empresa c, Empleado e, LocalDate d) {
        List<Marca> ms = marcas(c, e, d);
        Marca ult = ms.isEmpty() ? null : ms.get(ms.size() - 1), primera = null;
        for (Marca x : ms) if (primera == null && x.es.equals("E")) primera = x;
        Jornada j = jornadaDia(c, e, d);
        Solicitud aus = null;
        for (Solicitud r : c.solicitudes)
            if ((r.Estado == 2 || r.Estado == 5) && r.ordinaria() && r.Empleado.equalsIgnoreCase(e.codigo) && r.cubre(d)) aus = r;
        boolean tele = teletrabajo(c, e, d), presente = ult != null && ult.es.equals("E");
        String retraso = "";
        if (!j.inicio.isEmpty() && primera != null) {
            long r = ChronoUnit.MINUTES.between(d.atTime(LocalTime.parse(j.inicio)), primera.t());
            if (r > 0) retraso = horas(r);
        }
        String estado = presente ? (tele ? "Teletrabajando" : "Presente") : aus != null ? info1(c, aus)
                : j.tipoDia != 1 ? "Día no laborable" : ms.isEmpty() ? "Sin marcajes" : "Ausente";
        return m("Empleado", e.codigo, "Nombre", e.nombre, "Apellidos", e.apellidos, "Categoría", e.categoria,
                "Telefono", e.telefono, "Telefono2", e.telefono2, "Email", e.email, "JornadaDescripción", j.descripcion,
                "Presente", presente, "Marca", ult == null ? "" : ult.t().format(HM), "DescripciónEstado", estado,
                "IntervaloDescripción", aus == null ? "" : info1(c, aus), "Retraso", retraso, "HaySolicitudTeletrabajo", tele,
                "DescripcionTerminal", ult == null ? "" : ult.offline ? e.terminal + " (sin conexión)" : e.terminal);
    }

    /** The employee's notice with that number (or, for tasks, that task id). */
    private static Aviso aviso(Sesion s, String empleado, int n, boolean tarea) throws Fallo {
        Empleado e = emp(s, empleado);
        for (Aviso a : s.c.avisos)
            if (a.empleado.equalsIgnoreCase(e.codigo) && (tarea ? a.onBoarding && a.idTarea == n : a.numero == n)) return a;
        return null;
    }

    /** A notice's files; numero -1 = all; with contenido the bytes and type come too. */
    private List<Object> adjuntosAviso(Aviso a, int numero, boolean contenido) {
        List<Object> l = new ArrayList<>();
        if (a == null) return l;
        for (int i = 0; i < a.archivos.size(); i++) {
            if (numero != -1 && numero != i + 1) continue;
            String n = a.archivos.get(i);
            byte[] b = archivo(db, n);
            Map<String, Object> x = m("NombreDocumento", n, "Tamaño", kb(b), "Contador", i + 1, "NumDocumento", i + 1);
            if (contenido) x.putAll(m("Documento", b, "Tipo", tipo(n).equals("pdf") ? "pdf" : "JPG"));
            l.add(x);
        }
        return l;
    }

    // ---- ADFS sign-in page --------------------------------------------------------------------

    /** /adfs/<company>?usuario=&password= : signs in and redirects to the app link with tkn, usuario, empleado. */
    private String[] adfs(String ruta, Map<String, String> p) {
        Empresa c = db.empresa(ruta.replaceFirst("^/adfs/?", ""));
        if (c == null || !c.adfs) return new String[]{"404 Not Found", "text/html; charset=utf-8", "<p>Empresa sin ADFS</p>"};
        Usuario u = usuario(c, p.get("usuario"));
        if (u == null || u.bloqueado || !u.password.equals(p.get("password"))) {
            String aviso = p.containsKey("usuario") ? "<p>Usuario o contraseña incorrectos</p>" : "";
            return new String[]{"200 OK", "text/html; charset=utf-8", "<html><body><h3>" + c.nombre + "</h3>" + aviso
                    + "<form method=\"get\"><input name=\"usuario\"><input name=\"password\" type=\"password\">"
                    + "<input type=\"hidden\" name=\"android\" value=\"1\"><button>Entrar</button></form></body></html>"};
        }
        String destino = c.appLink + "?tkn=" + URLEncoder.encode(nuevaSesion(c, u), StandardCharsets.UTF_8)
                + "&usuario=" + URLEncoder.encode(u.usuario, StandardCharsets.UTF_8) + "&empleado=" + u.empleado;
        return new String[]{"302 Found", "text/html; charset=utf-8", "", destino};
    }
}
