/*
 * Client for the address API, with relative paths under /v1 and a base URL from system property
 * ici.endereco.url. With header on, setHeaders first sets the base JSON Content-Type. It then asks
 * EnderecoClientAuth for a key using the license code and sends it as a bearer Authorization.
 */
package br.org.galnonix.ici.icilibrary.controller.client;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.net.URLConnection;

public class EnderecoClient extends BaseClient {
    public static final String VERSAO = "/v1";

    public static final String AUTENTICAR = VERSAO+"/autenticacao/autentica";
    public static final String AUTOCOMPLETE = VERSAO+"/geolocalizacao/autocomplete156";
    public static final String COORDENADA = VERSAO+"/geolocalizacao/coordernadas156";
    public static final String BUSCA_CEP = VERSAO+"/logradouro/consulta";
    public static final String LISTAR_TIPOS_LOGRADOURO = VERSAO+"/logradouro/tipos";
    public static final String LISTAR_UF = VERSAO+"/estado/consulta-estado";
    public static final String LISTAR_CIDADES = VERSAO+"/cidade/cidades";
    public static final String LISTAR_BAIRROS = VERSAO+"/bairro/consulta-bairro-porcidade";

    private String codigoLicenca = null;
    private boolean header = false;

    /**
     * Passing true turns on the key lookup with a null license code.
     */
    public EnderecoClient(boolean header){
        this.header = header;
    }

    public EnderecoClient(String codigoLicenca){
        this.header = true;
        this.codigoLicenca = codigoLicenca;
    }

    @Override
    public BaseClientException getBaseException(String mensagemErro) {
        return new BaseClientException(mensagemErro);
    }

    @Override
    public String getBaseUrl() {
        return System.getProperty("ici.endereco.url", "https://api-address.example");
    }

    @Override
    public void setHeaders(URLConnection urlConnection) throws Exception{
        super.setHeaders(urlConnection);
        if (header) {
            // The header is added only when the returned key has a value; otherwise the request
            // carries Content-Type alone.
            String authKey = EnderecoClientAuth.getAuthenticationKey(codigoLicenca);
            if (Util.temValor(authKey))
                urlConnection.setRequestProperty("Authorization", "bearer " + authKey);
        }
    }
}
