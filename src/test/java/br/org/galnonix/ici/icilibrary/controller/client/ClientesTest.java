/*
 * Tests the HTTP clients. BaseClientApp verbs are sent to a local JDK HttpServer that echoes each
 * request back, while Servidor answers the security-key check and the directions request. setUp
 * starts both servers and points ici.app.url at the local one; tearDown stops it and clears the
 * URL properties, which some tests override. Each echo reports the method, the raw query and the
 * body, so tests can see where a client put the object: in the query, as form encoding, or in the
 * body, as JSON.
 */
package br.org.galnonix.ici.icilibrary.controller.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.org.galnonix.ici.educacao.controller.client.ApiAprendereClientAuth;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.icilibrary.controller.client.google.GoogleDirectionClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientesTest {
    /**
     * Shared by every verb test. The body is expected to equal this toString exactly, and the
     * query to be id=7&nome=Ana+Souza, with the space sent as a plus.
     */
    private static final JsonObject BEAN = JsonParser.parseString("{\"id\":7,\"nome\":\"Ana Souza\"}").getAsJsonObject();
    private HttpServer local;
    private String url;
    /**
     * getMedia is expected to send this token unchanged as the Authorization header.
     */
    private final BaseClientApp cliente = new BaseClientApp("tok");

    /** Local server for the verbs the replacement has no route for: it answers with what it got (/lista twice, /bytes the Authorization header, /erro an error body, /erroSoCodigo one with only a code, /meia a body cut short). */
    @Before
    public void setUp() throws Exception {
        Servidor.iniciar();
        // Port 0 lets the system pick a free port, and the real port is read back after start.
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/", ex -> {
            JsonObject eco = new JsonObject();
            eco.addProperty("metodo", ex.getRequestMethod());
            // getRawQuery is null when there is no query, and addProperty then stores a JSON null.
            eco.addProperty("consulta", ex.getRequestURI().getRawQuery());
            eco.addProperty("corpo", new String(ex.getRequestBody().readAllBytes(), UTF_8));
            String caminho = ex.getRequestURI().getPath();
            // A fixed length of 0 means chunked encoding; four bytes are written and the handler
            // then throws, so the response ends before its last chunk and the client sees a cut
            // stream.
            if (caminho.equals("/meia")) {
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write("meia".getBytes(UTF_8));
                ex.getResponseBody().flush();
                throw new IOException("conexão caiu");
            }
            String resposta = caminho.equals("/erro") ? "{\"mensagem\":\"Versão desatualizada.\",\"codigo\":\"402\"}" : caminho.equals("/erroSoCodigo") ? "{\"codigo\":\"402\"}"
                    : caminho.equals("/lista") ? "[" + eco + "," + eco + "]" : caminho.equals("/bytes") ? String.valueOf(ex.getRequestHeaders().getFirst("Authorization")) : eco.toString();
            byte[] b = resposta.getBytes(UTF_8);
            // Any path starting with /erro, which includes /erroSoCodigo, gets status 400; every
            // other path gets 200.
            ex.sendResponseHeaders(caminho.startsWith("/erro") ? 400 : 200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        local.start();
        url = "http://127.0.0.1:" + local.getAddress().getPort();
        System.setProperty("ici.app.url", url);
    }

    @After
    public void tearDown() {
        local.stop(0);
        System.clearProperty("ici.app.url");
        System.clearProperty("ici.google.url");
    }

    @Test
    public void doPutEnviaOObjetoNoCorpo() throws Exception {
        JsonObject eco = cliente.doPut("/turmas", BEAN, JsonObject.class);
        assertEquals("PUT", eco.get("metodo").getAsString());
        assertEquals(BEAN.toString(), eco.get("corpo").getAsString());
    }

    @Test
    public void doDeleteEnviaOObjetoNaConsulta() throws Exception {
        JsonObject eco = cliente.doDelete("/turmas", BEAN, JsonObject.class);
        assertEquals("DELETE", eco.get("metodo").getAsString());
        // doDelete sends the object as form-encoded query parameters, while doDeleteApp below
        // sends it as a JSON body.
        assertEquals("id=7&nome=Ana+Souza", eco.get("consulta").getAsString());
    }

    @Test
    public void doDeleteAppEnviaOObjetoNoCorpo() throws Exception {
        JsonObject eco = cliente.doDeleteApp("/turmas", BEAN, JsonObject.class);
        assertEquals("DELETE", eco.get("metodo").getAsString());
        assertEquals(BEAN.toString(), eco.get("corpo").getAsString());
    }

    @Test
    public void doGetListTrazCadaItem() throws Exception {
        // /lista answers with a two-element array of the same echo, so each element carries the
        // request's query.
        List<JsonObject> lista = cliente.doGetList("/lista", BEAN, JsonObject.class);
        assertEquals(2, lista.size());
        assertEquals("id=7&nome=Ana+Souza", lista.get(1).get("consulta").getAsString());
    }

    @Test
    public void getMediaEnviaOsCabecalhosEGetBytesFromUrlNao() throws Exception {
        assertEquals("tok", new String(cliente.getMedia(url + "/bytes"), UTF_8));
        assertEquals("null", new String(cliente.getBytesFromUrl(url + "/bytes"), UTF_8));
    }

    @Test
    public void midiaCortadaNoMeioViraErro() throws Exception {
        // A cut body must turn into BaseClientException with the generic communication message,
        // not a partial byte array.
        try {
            cliente.getMedia(url + "/meia");
            fail();
        } catch (BaseClientException e) {
            assertEquals("Houve um erro na comunicação com o servidor.", e.getMessage());
        }
    }

    @Test
    public void corpoDeErroViraMensagemECodigo() throws Exception {
        try {
            cliente.doGet("/erro", JsonObject.class);
            fail();
        } catch (BaseClientException e) {
            // On a 400, the mensagem field becomes the exception message and the codigo field goes
            // into e.codigo.
            assertEquals("Versão desatualizada.", e.getMessage());
            assertEquals("402", e.codigo);
        }
    }

    @Test
    public void corpoDeErroSoComCodigoGuardaOCodigo() throws Exception {
        try {
            cliente.doGet("/erroSoCodigo", JsonObject.class);
            fail();
        } catch (BaseClientException e) {
            assertEquals("402", e.codigo);
        }
    }

    @Test
    public void validarLoginUnicoAceitaOSegredoEntregueERecusaOutro() throws Exception {
        // Pointed at the URL in ici.api.url; tearDown clears the override afterwards. The key from
        // getAuthenticationKey is accepted, and the same key with an extra character fails with
        // the authentication message and code constants.
        System.setProperty("ici.app.url", System.getProperty("ici.api.url"));
        String segredo = ApiAprendereClientAuth.getAuthenticationKey();
        assertTrue(new BaseClientApp(segredo).doGet(BaseClientApp.VALIDAR_GUID_SEGURANCA, JsonObject.class).get("sucesso").getAsBoolean());
        try {
            new BaseClientApp(segredo + "x").doGet(BaseClientApp.VALIDAR_GUID_SEGURANCA, JsonObject.class);
            fail();
        } catch (BaseClientException e) {
            assertEquals(BaseClientException.ERRO_AUTENTICACAO, e.getMessage());
            assertEquals(BaseClientException.CODIGO_ERRO_AUTENTICACAO, e.codigo);
        }
    }

    @Test
    public void direcoesComChaveTrazALinhaRetaESemChaveSaoRecusadas() throws Exception {
        System.setProperty("ici.google.url", System.getProperty("ici.api.url"));
        String trajeto = "&origin=-25.4284,-49.2733&destination=-25.4372,-49.2697";
        // With a non-empty key, the first leg is expected to be 1043 metres long and to end at the
        // destination's latitude; an empty key gets REQUEST_DENIED.
        JsonObject rota = new GoogleDirectionClient("chave").doGet(trajeto, JsonObject.class);
        assertEquals("OK", rota.get("status").getAsString());
        JsonObject perna = rota.getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
        assertEquals(1043, perna.getAsJsonObject("distance").get("value").getAsInt());
        assertEquals(-25.4372, perna.getAsJsonObject("end_location").get("lat").getAsDouble(), 0);
        assertEquals("REQUEST_DENIED", new GoogleDirectionClient("").doGet(trajeto, JsonObject.class).get("status").getAsString());
    }
}
