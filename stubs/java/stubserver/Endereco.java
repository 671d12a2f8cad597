package stubserver;

import static stubserver.StubServer.digitos;
import static stubserver.StubServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.List;

import stubserver.StubServer.Erro;
import stubserver.StubServer.Req;

/**
 * Stand-in for the address service (EnderecoClient, paths under /v1/): licence sign-in, CEP
 * lookup, states, cities, neighbourhoods, street types and the two geolocation lookups, answered
 * from the address tables of the data file.
 */
class Endereco {
    private final Dados d;

    Endereco(StubServer s) {
        d = s.dados;
        s.rota("POST", "/v1/autenticacao/autentica", this::autenticar);
        s.rota("POST", "/v1/logradouro/consulta", this::cep);
        s.rota("POST", "/v1/estado/consulta-estado", r -> obj("estados", d.estados));
        s.rota("POST", "/v1/cidade/cidades", r -> obj("cidades", filtrar(d.cidades, r, "uf")));
        s.rota("POST", "/v1/bairro/consulta-bairro-porcidade", r -> obj("bairros", filtrar(d.bairros, r, "uf", "cidade")));
        s.rota("POST", "/v1/logradouro/tipos", r -> filtrar(d.tiposLogradouro, r, "uf", "cidade"));
        s.rota("POST", "/v1/geolocalizacao/autocomplete156", r -> buscar(r).stream().map(l -> endereco(l, r)).toList());
        s.rota("POST", "/v1/geolocalizacao/coordernadas156", r -> buscar(r).stream().findFirst().map(l -> endereco(l, r)).orElseThrow(() -> new Erro(404, "Endereço não encontrado.")));
    }

    /** The body is the licence code as a JSON string. */
    private Object autenticar(Req r) {
        if (r.corpo == null || !r.corpo.isJsonPrimitive() || !d.codigosLicenca.contains(r.corpo.getAsString())) throw new Erro(401, "Licença inválida.");
        long ate = System.currentTimeMillis() + 24L * 3600 * 1000;
        return obj("secret", StubServer.segredo(d.licencaEndereco, ate), "secretValidoAte", StubServer.validoAte(ate));
    }

    /** Streets by CEP, or whose "type name" and the typed text contain one another. */
    private List<JsonObject> buscar(Req r) {
        String cep = digitos(r.s("cep")), texto = simples(r.s("logradouro")).replaceAll("[\\d,]+", " ").replaceAll("\\s+", " ").trim();
        return d.logradouros.stream().filter(l -> {
            String nome = simples(l.get("tipoLogradouro").getAsString() + " " + l.get("logradouro").getAsString());
            return !cep.isEmpty() ? digitos(l.get("cep").getAsString()).equals(cep) : !texto.isEmpty() && (nome.contains(texto) || texto.contains(simples(l.get("logradouro").getAsString())));
        }).toList();
    }

    /** A street row in the app's EnderecoModel shape, with the number typed in the search. */
    private Object endereco(JsonObject l, Req r) {
        String numero = r.s("numero") == null || r.s("numero").isEmpty() ? digitos(r.s("logradouro")) : r.s("numero");
        return obj("Uf", l.get("uf"), "Cidade", l.get("cidade"), "TipoLogradouro", l.get("tipoLogradouro"), "Logradouro", l.get("logradouro"),
                "Numero", numero, "Bairro", obj("Nome", l.get("bairro")), "Latitude", l.get("latitude"), "Longitude", l.get("longitude"), "CEP", l.get("cep"));
    }

    private Object cep(Req r) {
        String cep = digitos(r.s("cep"));
        List<JsonObject> achados = d.logradouros.stream().filter(l -> digitos(l.get("cep").getAsString()).equals(cep)).toList();
        if (achados.isEmpty()) throw new Erro(404, "CEP não encontrado.");
        return obj("logradouros", achados);
    }

    private static String simples(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim().toUpperCase();
    }

    /** Rows whose given fields equal the request's (ignoring case and accents). */
    private static List<JsonObject> filtrar(List<JsonObject> linhas, Req r, String... campos) {
        return linhas.stream().filter(l -> {
            for (String c : campos) {
                JsonElement v = l.get(c);
                if (v == null || !simples(v.getAsString()).equals(simples(r.s(c)))) return false;
            }
            return true;
        }).toList();
    }
}
