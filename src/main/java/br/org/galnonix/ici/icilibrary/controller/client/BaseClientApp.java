/*
 * Client for the app API: the base URL comes from system property ici.app.url, errors are plain
 * BaseClientException, and an optional token is sent as Authorization.
 */
package br.org.galnonix.ici.icilibrary.controller.client;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.net.URLConnection;

public class BaseClientApp extends BaseClient {
    private String token = null;

    public static final String VALIDAR_GUID_SEGURANCA = "/api/v4/usuario/validarLoginUnico";
    private static final String VERSAO_API = "/api/v4";

    public BaseClientApp() {
    }

    public BaseClientApp(String token) {
        this.token = token;
    }

    @Override
    public BaseClientException getBaseException(String mensagemErro) {
        return new BaseClientException(mensagemErro);
    }

    @Override
    public void setHeaders(URLConnection urlConnection) throws Exception{
    		// The token is sent as given, with no scheme prefix. The no-argument constructor
    		// leaves it null.
    		if (Util.temValor(token))
        		urlConnection.setRequestProperty("Authorization", this.token);
    		super.setHeaders(urlConnection);
    }

    @Override
    public String getBaseUrl() {
        return System.getProperty("ici.app.url", "https://api-mobile.example");
    }

}
