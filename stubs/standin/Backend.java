// Stand-in for the app's web service (the town-hall notice board, agenda, businesses and citizen mailbox
// scripts that the app reaches under many *.example host names), which can't be had here. A small HTTP
// server on a free loopback port: the JVM's proxy settings point the app's traffic at it and it answers
// by path, whatever the host. Every answer is computed from its data file (stubs/standin/data.json, or
// the file named by the system property lemur.backend.data) and the request's parameters; what the app
// sends is kept and seen by later reads.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class Backend {

    private static final String[] MESES = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};

    private static Backend instance;

    private final HttpServer server;
    private JsonObject data;
    private final Map<String, List<JsonObject>> kept = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in once per JVM, (re)loads its data, forgets what was sent, and points the JVM's proxies at it (https through Tls). */
    public static synchronized Backend start() {
        try {
            if (instance == null) {
                instance = new Backend();
            }
            String path = System.getProperty("lemur.backend.data", "stubs/standin/data.json");
            synchronized (instance) {
                instance.data = JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                instance.kept.clear();
                instance.uploads.clear();
            }
            String port = String.valueOf(instance.server.getAddress().getPort());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            Tls.start(instance.server.getAddress().getPort());
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the app has sent to a script (e.g. "insertar_feedback.php"), in order. */
    public synchronized List<JsonObject> kept(String script) {
        return new ArrayList<>(kept.getOrDefault(script, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = readAll(in);
        }
        String path = exchange.getRequestURI().getPath();
        // the app puts text into its URLs unencoded: the JDK sends it as UTF-8, the request line is read as ISO-8859-1
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(query == null ? null : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            Object answer = answer(path, params, body);
            if (answer instanceof JsonElement) {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                contentType = contentType(path);
            } else {
                status = 404;
                out = "No encontrado".getBytes(StandardCharsets.UTF_8);
                contentType = "text/plain; charset=utf-8";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, Map<String, String> p, byte[] body) {
        String script = path.substring(path.lastIndexOf('/') + 1);
        String town = p.containsKey("cod_municipio") ? p.get("cod_municipio") : p.get("municipio");
        if (path.startsWith("/buzon/archivos/")) {
            return uploads.get(path.substring("/buzon/archivos/".length()));
        }
        if (!script.endsWith(".php")) {
            JsonObject files = data.getAsJsonObject("archivos");
            return files.has(script) ? Base64.getDecoder().decode(files.get(script).getAsString()) : null;
        }
        String name = script.substring(0, script.length() - ".php".length());
        String idioma = "es";
        for (String lang : new String[]{"gl", "va", "ca", "eu", "as"}) {
            if (name.endsWith("_" + lang)) {
                idioma = lang.equals("as") ? "at" : lang;
                name = name.substring(0, name.length() - 3);
            }
        }
        switch (path.startsWith("/buzon/") ? "buzon/" + name : name) {
            case "modulos":
                return posts(town(town).getAsJsonObject("modulos"));
            case "usuario_existe": {
                JsonObject device = keep("usuario_existe.php", p);
                return result(1, count("usuario_existe.php", "android_id", device.get("android_id")) > 1
                        ? "Dispositivo actualizado" : "Dispositivo registrado");
            }
            case "bandos_secciones":
            case "bandos":
                return bandos(town, idioma, p);
            case "siguiente_evento":
                return siguienteEvento(town, idioma);
            case "agenda2":
            case "agenda":
                return agenda(town, idioma);
            case "categorias": {
                JsonArray items = new JsonArray();
                for (JsonElement c : array(town(town), "categorias")) {
                    items.add(item("categoria", c.getAsString()));
                }
                return posts(items);
            }
            case "secciones": {
                JsonArray items = new JsonArray();
                for (JsonElement c : array(town(town), "categorias")) {
                    JsonObject item = item("secciones", c.getAsString());
                    item.addProperty("visible", "si");
                    items.add(item);
                }
                return posts(items);
            }
            case "comercios":
                return posts(array(town(town), "comercios"));
            case "bandos_comercios":
                return bandosComercios(town, p);
            case "informacion":
                return town(town).has("informacion") ? posts(item("informacion", town(town).get("informacion").getAsString())) : posts(new JsonArray());
            case "telefonos":
                return posts(array(town(town), "telefonos"));
            case "descubre":
                return posts(counted(array(town(town), "descubre")));
            case "notificaciones":
                return posts(array(data, "noticias"));
            case "register_new":
                keep("register_new.php", p);
                return result(1, "Registrado");
            case "nuevo_relato":
                p.replaceAll((k, v) -> latin1ToUtf8(v));
                keep("nuevo_relato.php", p);
                return result(1, "Relato enviado");
            case "buzon/usuario_existe":
                return usuario(p.get("android_id"));
            case "buzon/update_perfil": {
                JsonObject perfil = keep("update_perfil.php", p);
                kept.get("update_perfil.php").removeIf(o -> o != perfil && o.get("android_id").equals(perfil.get("android_id")));
                return result(1, "Perfil actualizado");
            }
            case "buzon/insertar_aviso":
                return posts(aviso("insertar_aviso.php", p, "Incidencia: " + text(p.get("categoria"))));
            case "buzon/insertar_aviso_consulta":
                p.computeIfPresent("descripcion", (k, v) -> latin1ToUtf8(v));
                return posts(aviso("insertar_aviso_consulta.php", p, "Consulta"));
            case "buzon/insertar_aviso_propuesta":
                p.computeIfPresent("descripcion", (k, v) -> latin1ToUtf8(v));
                return posts(aviso("insertar_aviso_propuesta.php", p, "Propuesta"));
            case "buzon/insertar_feedback":
                p.computeIfPresent("descripcion", (k, v) -> text(latin1ToUtf8(v)));
                return posts(keep("insertar_feedback.php", p));
            case "buzon/subir_imagen":
                uploads.put(town + "/" + p.get("nombre"), body);
                return result(1, "Imagen recibida");
            case "buzon_enviados":
                return enviados(p.get("android_id"), town);
            default:
                return null;
        }
    }

    private JsonObject bandos(String town, String idioma, Map<String, String> p) {
        String seccion = p.getOrDefault("seccion", "").replace('_', ' ');
        List<String> excluidas = list(p.get("secciones_excluidas"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(town(town), "bandos")) {
            JsonObject bando = e.getAsJsonObject();
            if (idioma.equals(string(bando, "idioma", "es")) && (seccion.isEmpty() || seccion.equalsIgnoreCase(string(bando, "seccion", "")))
                    && !excluidas.contains(string(bando, "seccion", "")) && matches(bando, p.get("busqueda"))) {
                found.add(bando);
            }
        }
        return posts(page(found, p.get("pag")));
    }

    private JsonObject bandosComercios(String town, Map<String, String> p) {
        List<String> excluidos = list(p.getOrDefault("secciones_excluidas", "").replace("'", ""));
        String comercio = p.get("comercio");
        Map<String, JsonObject> comercios = new LinkedHashMap<>();
        for (JsonElement e : array(town(town), "comercios")) {
            comercios.put(string(e.getAsJsonObject(), "codigo_comercio", ""), e.getAsJsonObject());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array(town(town), "bandos_comercios")) {
            JsonObject bando = e.getAsJsonObject().deepCopy();
            String codigo = string(bando, "codigo_comercio", "");
            if (comercios.containsKey(codigo) && (comercio == null || comercio.equals(codigo))
                    && !excluidos.contains(codigo) && matches(bando, p.get("busqueda"))) {
                bando.addProperty("nombre_comercio", string(comercios.get(codigo), "nombre_comercio", ""));
                bando.addProperty("seccion", string(comercios.get(codigo), "nombre_comercio", ""));
                found.add(bando);
            }
        }
        return posts(page(found, p.get("pag")));
    }

    private JsonObject agenda(String town, String idioma) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : eventos(town, idioma)) {
            Calendar c = Calendar.getInstance();
            c.setTime(fecha(event));
            JsonObject item = new JsonObject();
            item.addProperty("mititulo", string(event, "mititulo", ""));
            item.addProperty("descripcion", string(event, "descripcion", ""));
            item.addProperty("seccion", string(event, "seccion", ""));
            item.addProperty("dia", String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
            item.addProperty("mes", MESES[c.get(Calendar.MONTH)]);
            item.addProperty("hora", new SimpleDateFormat("HH:mm", Locale.ROOT).format(c.getTime()));
            events.add(item);
        }
        return posts(counted(toArray(events)));
    }

    private JsonObject siguienteEvento(String town, String idioma) {
        JsonObject item = new JsonObject();
        item.addProperty("evento", "");
        item.addProperty("falta", "");
        List<JsonObject> events = eventos(town, idioma);
        if (!events.isEmpty()) {
            long minutes = (fecha(events.get(0)).getTime() - System.currentTimeMillis() + 59999) / 60000;
            String falta = minutes < 60 ? minutes + " MINUTOS" : minutes < 24 * 60 ? minutes / 60 + " HORAS" : minutes / (24 * 60) + " DÍAS";
            item.addProperty("evento", string(events.get(0), "mititulo", ""));
            item.addProperty("falta", "FALTAN " + falta + " PARA:");
        }
        return posts(item);
    }

    /** The town's coming events in that language, soonest first. */
    private List<JsonObject> eventos(String town, String idioma) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : array(town(town), "eventos")) {
            JsonObject event = e.getAsJsonObject();
            if (idioma.equals(string(event, "idioma", "es")) && fecha(event).getTime() >= System.currentTimeMillis()) {
                events.add(event);
            }
        }
        events.sort((a, b) -> fecha(a).compareTo(fecha(b)));
        return events;
    }

    /** "2026-12-24 19:30", or relative to now: "+30m" (minutes), "+2d 19:30" (days, at that hour). */
    private static Date fecha(JsonObject event) {
        String f = string(event, "fecha", "");
        Calendar c = Calendar.getInstance();
        try {
            if (f.startsWith("+") && f.endsWith("m")) {
                c.add(Calendar.MINUTE, Integer.parseInt(f.substring(1, f.length() - 1)));
            } else if (f.startsWith("+")) {
                String[] parts = f.substring(1).split("d ?");
                c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
                String[] hm = parts[1].split(":");
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            } else {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(f));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("fecha: " + f, e);
        }
        return c.getTime();
    }

    private JsonObject usuario(String androidId) {
        JsonObject item = new JsonObject();
        item.addProperty("contador", "0");
        for (String field : new String[]{"nombre", "apellidos", "telefono", "email"}) {
            item.add(field, null);
        }
        for (JsonObject perfil : kept.getOrDefault("update_perfil.php", new ArrayList<>())) {
            if (perfil.get("android_id").getAsString().equals(androidId)) {
                item.addProperty("contador", "1");
                for (String field : new String[]{"nombre", "apellidos", "telefono", "email"}) {
                    item.addProperty(field, text(string(perfil, field, "")).replace('_', ' '));
                }
            }
        }
        return posts(item);
    }

    private JsonObject aviso(String script, Map<String, String> p, String titulo) {
        JsonObject aviso = keep(script, p);
        aviso.addProperty("titulo", titulo);
        aviso.addProperty("fecha", new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(new Date()));
        aviso.addProperty("fecha_estado", string(aviso, "fecha", ""));
        aviso.addProperty("estado", "Recibido");
        aviso.addProperty("seguimiento", "");
        aviso.addProperty("descripcion", text(string(aviso, "descripcion", "")));
        aviso.addProperty("lugar", text(string(aviso, "lugar", "")));
        aviso.addProperty("imagen", string(aviso, "imagen", ""));
        return aviso;
    }

    private JsonObject enviados(String androidId, String town) {
        JsonArray items = new JsonArray();
        for (String script : new String[]{"insertar_aviso.php", "insertar_aviso_consulta.php", "insertar_aviso_propuesta.php"}) {
            for (JsonObject aviso : kept.getOrDefault(script, new ArrayList<>())) {
                if (androidId != null && androidId.equals(string(aviso, "android_id", "")) && town != null && town.equals(string(aviso, "municipio", ""))) {
                    items.add(aviso);
                }
            }
        }
        return posts(items);
    }

    private JsonObject keep(String script, Map<String, String> p) {
        JsonObject o = new JsonObject();
        p.forEach(o::addProperty);
        kept.computeIfAbsent(script, k -> new ArrayList<>()).add(o);
        return o;
    }

    private int count(String script, String field, JsonElement value) {
        int n = 0;
        for (JsonObject o : kept.get(script)) {
            n += value != null && value.equals(o.get(field)) ? 1 : 0;
        }
        return n;
    }

    /** Page pag (from 1) of ten, each item carrying the total count (contador) and the pages (paginas). */
    private static JsonArray page(List<JsonObject> found, String pag) {
        int page = pag == null || pag.isEmpty() ? 1 : Integer.parseInt(pag);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 10; i >= 0 && i < Math.min(found.size(), page * 10); i++) {
            JsonObject item = found.get(i).deepCopy();
            item.addProperty("contador", String.valueOf(found.size()));
            item.addProperty("paginas", String.valueOf((found.size() + 9) / 10));
            items.add(item);
        }
        return items;
    }

    private static JsonArray counted(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("contador", String.valueOf(items.size()));
            out.add(item);
        }
        return out;
    }

    private static boolean matches(JsonObject bando, String busqueda) {
        if (busqueda == null || busqueda.isEmpty()) {
            return true;
        }
        // like SQL LIKE '%term%': the app sends spaces as '_', which matches any one character
        String like = "(?s).*" + Pattern.quote(busqueda.toLowerCase(Locale.ROOT)).replace("_", "\\E.\\Q") + ".*";
        return string(bando, "titulo", "").toLowerCase(Locale.ROOT).matches(like)
                || string(bando, "bando", "").toLowerCase(Locale.ROOT).matches(like);
    }

    private JsonObject town(String code) {
        JsonObject towns = data.getAsJsonObject("towns");
        return code != null && towns.has(code) ? towns.getAsJsonObject(code) : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String string(JsonObject o, String key, String otherwise) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : otherwise;
    }

    private static JsonObject item(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static JsonObject posts(JsonElement items) {
        JsonArray posts = items.isJsonArray() ? items.getAsJsonArray() : new JsonArray();
        if (items.isJsonObject()) {
            posts.add(items);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", 1);
        o.add("posts", posts);
        return o;
    }

    private static JsonObject result(int success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    /** The mailbox scripts get spaces as "___" and line breaks as "____". */
    private static String text(String value) {
        return value == null ? "" : value.replace("____", "\n").replace("___", " ");
    }

    /** The query, proposal, feedback and story screens send their texts' UTF-8 bytes read as ISO-8859-1; the scripts read such text back (other text stays as sent). */
    private static String latin1ToUtf8(String value) {
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(value)) {
            return value;
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(value.getBytes(StandardCharsets.ISO_8859_1))).toString();
        } catch (CharacterCodingException e) {
            return value;
        }
    }

    private static List<String> list(String commaList) {
        return commaList == null || commaList.isEmpty() ? new ArrayList<>() : Arrays.asList(commaList.split(","));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
