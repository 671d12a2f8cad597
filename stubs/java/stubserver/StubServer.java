package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the two servers the app talks to: its own API (BuildConfig.BASE_URL, paths under
 * /api/v2/) and the address service (paths under /v1/). Both are served on one port; point the app
 * at it with -Dici.api.url=http://127.0.0.1:PORT -Dici.endereco.url=http://127.0.0.1:PORT.
 * Start (from the project folder, default port 8080): mvn -q -B compile
 * org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=stubserver.StubServer [-Dexec.args=PORT]
 * In a test: int port = StubServer.start(0). Data: stubs/stubserver-data.json, or -Dstubserver.data=FILE.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failure answered as {"sucesso":false,"descricao":...} with the given HTTP status. */
    static class Erro extends RuntimeException {
        final int status;
        Erro(int status, String descricao) { super(descricao); this.status = status; }
        Erro(String descricao) { this(400, descricao); }
    }

    /** One request: path pieces, query and JSON body merged into one parameter object. */
    static class Req {
        final Map<String, String> path = new HashMap<>();
        final JsonObject p = new JsonObject();
        JsonElement corpo;
        String host;

        int id(String nome) { return Integer.parseInt(path.get(nome)); }
        JsonElement e(String k) { JsonElement v = p.get(k); return v == null || v.isJsonNull() ? null : v; }
        int i(String k) { JsonElement v = e(k); return v == null || v.getAsString().isEmpty() ? 0 : v.getAsInt(); }
        String s(String k) { JsonElement v = e(k); return v == null ? null : v.getAsString(); }
        boolean b(String k) { JsonElement v = e(k); return v != null && v.getAsBoolean(); }
    }

    private record Rota(String metodo, String[] partes, Function<Req, Object> acao) { }

    final Dados dados;
    private final List<Rota> rotas = new ArrayList<>();
    private HttpServer http;

    StubServer(Dados dados) {
        this.dados = dados;
        new Aprendere(this);
        new Endereco(this);
        new Direcoes(this);
    }

    void rota(String metodo, String caminho, Function<Req, Object> acao) {
        rotas.add(new Rota(metodo, caminho.substring(1).split("/"), acao));
    }

    /** Starts a server with a fresh copy of the data file; port 0 takes a free port. Returns the port. */
    public static int start(int port) throws Exception {
        StubServer s = new StubServer(Dados.carregar());
        s.http = HttpServer.create(new InetSocketAddress("0.0.0.0", port), 0);
        s.http.createContext("/", s::atender);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        s.http.start();
        return s.http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubserver: http://127.0.0.1:" + port + " (api /api/v2, endereço /v1)");
        Thread.currentThread().join();
    }

    private void atender(HttpExchange ex) {
        int status = 200;
        Object resposta;
        try {
            String caminho = ex.getRequestURI().getRawPath();
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String par : q.split("&")) {
                int k = par.indexOf('=');
                if (k > 0) r.p.addProperty(URLDecoder.decode(par.substring(0, k), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(k + 1), StandardCharsets.UTF_8));
            }
            String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!corpo.isBlank()) {
                r.corpo = JsonParser.parseString(corpo);
                if (r.corpo.isJsonObject()) for (Map.Entry<String, JsonElement> en : r.corpo.getAsJsonObject().entrySet()) r.p.add(en.getKey(), en.getValue());
            }
            autorizar(caminho, ex.getRequestHeaders().getFirst("Authorization"));
            Rota rota = achar(ex.getRequestMethod(), caminho.substring(1).split("/"), r);
            if (rota == null) throw new Erro(404, "Recurso não encontrado.");
            synchronized (dados) {
                resposta = rota.acao.apply(r);
            }
            if (resposta instanceof byte[] bytes) {
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                enviar(ex, 200, bytes);
                return;
            }
        } catch (Erro e) {
            status = e.status;
            resposta = erro(e.getMessage(), e.status);
        } catch (Exception e) {
            e.printStackTrace();
            status = 400;
            resposta = erro("Requisição inválida.", status);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        enviar(ex, status, GSON.toJson(resposta).getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange ex, int status, byte[] bytes) {
        try (OutputStream os = ex.getResponseBody()) {
            ex.sendResponseHeaders(status, bytes.length);
            os.write(bytes);
        } catch (Exception ignored) {
        }
    }

    /** The app reads sucesso/descricao; the library's error parser needs mensagem or codigo. */
    private static Map<String, Object> erro(String msg, int status) {
        return obj("sucesso", false, "descricao", msg, "mensagem", msg, "codigo", String.valueOf(status));
    }

    private Rota achar(String metodo, String[] partes, Req r) {
        for (Rota rota : rotas) {
            if (!rota.metodo.equals(metodo) || rota.partes.length != partes.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; ok && i < partes.length; i++) {
                String pp = rota.partes[i];
                if (pp.startsWith("{")) vars.put(pp.substring(1, pp.length() - 1), partes[i]);
                else ok = pp.equals(partes[i]);
            }
            if (ok) { r.path.putAll(vars); return rota; }
        }
        return null;
    }

    /** Every call but the two sign-ins and the directions (key in the query) must carry a secret handed out by the matching sign-in. */
    private void autorizar(String caminho, String authorization) {
        if (caminho.equals("/api/v2/autenticacao") || caminho.equals("/v1/autenticacao/autentica") || caminho.startsWith("/foto/") || caminho.startsWith("/maps/")) return;
        String chave = caminho.startsWith("/v1/") ? dados.licencaEndereco : dados.tokenAdmin;
        String segredo = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer ", "");
        if (!valido(chave, segredo)) throw new Erro(401, "Não autorizado.");
    }

    /** A secret is "expiry.signature", signed with the configured key, so it outlives a restart. */
    static String segredo(String chave, long validoAte) {
        return validoAte + "." + assinar(chave, String.valueOf(validoAte));
    }

    /** RFC 3339 in whole seconds, e.g. 2026-01-31T12:00:00Z. */
    static String validoAte(long ate) {
        return java.time.Instant.ofEpochMilli(ate).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    static boolean valido(String chave, String segredo) {
        int k = segredo.indexOf('.');
        if (k <= 0) return false;
        String ate = segredo.substring(0, k);
        return ate.matches("\\d+") && Long.parseLong(ate) > System.currentTimeMillis() && assinar(chave, ate).equals(segredo.substring(k + 1));
    }

    private static String assinar(String chave, String texto) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ordered map from key/value pairs; null values are left out, as the app's Gson expects. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String descricao, Object entidade) {
        return obj("sucesso", true, "descricao", descricao, "entidade", entidade);
    }

    static String digitos(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
}
