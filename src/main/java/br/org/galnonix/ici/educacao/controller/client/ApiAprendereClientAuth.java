package br.org.galnonix.ici.educacao.controller.client;

import android.content.Context;
import android.content.SharedPreferences;

import br.org.galnonix.ici.BuildConfig;
import br.org.galnonix.ici.educacao.controller.client.request.ApiAprendereAutenticarRequest;
import br.org.galnonix.ici.educacao.controller.client.response.ApiAprendereAutenticarResponse;
import br.org.galnonix.ici.icilibrary.controller.client.ApiKey;
import br.org.galnonix.ici.icilibrary.controller.client.BaseClientException;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Classe cliente para recuperação de token utilizado na API do Aprendere
 *
 */
public class ApiAprendereClientAuth {
    /* Preferência geral da API */
    private static final String PREFERENCE_APRENDERE_API = "PREFERENCE_PORTAL_API";
    /* Elemento que guarda a chave JSON para recuperar a chave da API guardada */
    private static final String PREFERENCE_APRENDERE_API_KEY = "PREFERENCE_PORTAL_API_KEY";
    /* Intervalo de tempo antes da expiração a partir do qual a chave é atualizada */
    private final static int TIME_INTERVAL_HOUR = 1000 * 60 * 30;
    /* Tempo em que o token é valido desde a sua criação */
    private final static int VALID_TIME = 1000 * 60 * 60 * 24;
    /* Objeto que cuida do autenticação da API */
    private static ApiKey apiKey = null;

    /**
     * Método que faz a autenticação da aplicação no servidor e devolve um token.
     *
     * @return ApiKey
     */
    private synchronized static ApiKey auth() {

        // Stays null on every failure path. Callers treat a null result as "no token".
        ApiKey apiKeyAux = null;

        // Configurando o token para admin
        ApiAprendereAutenticarRequest requestAutenticacao = new ApiAprendereAutenticarRequest(BuildConfig.TOKEN_ADMIN);

        try {
            ApiAprendereClient client = new ApiAprendereClient(false);
            // This runs inside a class-level lock, so every thread needing a token waits for this
            // single request.
            ApiAprendereAutenticarResponse response = client.doPost(ApiAprendereClient.DO_AUTENTICAR, requestAutenticacao, ApiAprendereAutenticarResponse.class);

            // verificando se a resposta foi válida
            if((response == null) || (!Util.temValor(response.secret))) {
                // A missing or empty secret is treated as a failure. The stored key is left
                // unchanged.
                return null;
            }

            // verificando se o token possui data de expiração
            long time = System.currentTimeMillis() + VALID_TIME;
            // The default expiry is now plus VALID_TIME (86,400,000 ms, 24 h). It is used when the
            // server gives no date or the date cannot be parsed.
            Date validToData = null;
            if(Util.temValor(response.secretValidoAte)){
                validToData = DataUtil.formatarDataGoogleApiParaDate(response.secretValidoAte);
            }

            // Caso a data seja válida
            if(validToData != null) {
                time = validToData.getTime();
            }

            // Recuperando o tempo para validar o token
            apiKeyAux = new ApiKey(response.secret, time);
            // The key is persisted only after a valid secret arrives, so it survives app restarts.
            setKey(apiKeyAux);

            return apiKeyAux;

        } catch (BaseClientException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Método que preenche verifica os dados da API Key existente.
     *
     * @return APIKey
     */
    public static String getAuthenticationKey() {

        synchronized (ApiAprendereClientAuth.class) {

            // The saved copy is loaded only while nothing is cached in memory.
            if (apiKey == null) {
                apiKey = getKey();
            }

            // Refresh starts TIME_INTERVAL_HOUR (1,800,000 ms, 30 min) before expiry. For example,
            // a key valid until 12:00 is replaced from 11:30 on.
            if (
                apiKey == null ||
                !Util.temValor(apiKey.key) ||
                apiKey.time <= 0 ||
                ((new Date().getTime()) >= (apiKey.time - TIME_INTERVAL_HOUR))
            ) {
                // Can set apiKey back to null on failure, so the next call tries to authenticate
                // again.
                apiKey = auth();
            }

            if(apiKey != null) {
                return apiKey.key;
            } else {
                return null;
            }
        }
    }

    /**
     * Método que recupera as preferências guardadas contendo os dados para acesso a API.
     *
     * @return Objeto ApiKey com os dados para acesso a API.
     */
    private static ApiKey getKey() {
        synchronized (ApiAprendereClientAuth.class) {
            Gson gson = new Gson();
            SharedPreferences sharedPref = Constants.activity.getSharedPreferences(PREFERENCE_APRENDERE_API, Context.MODE_PRIVATE);
            if(sharedPref == null)
                return null;
            // Gson returns null for the empty default string, so a first run yields no key.
            return gson.fromJson(sharedPref.getString(PREFERENCE_APRENDERE_API_KEY, ""), ApiKey.class);
        }
    }

    /**
     * Método para gravar os dados para acesso a API.
     */
    private static synchronized void setKey(ApiKey key ) {
        SharedPreferences.Editor preferencesEditor = Constants.activity.getSharedPreferences(PREFERENCE_APRENDERE_API, Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        preferencesEditor.putString(PREFERENCE_APRENDERE_API_KEY, gson.toJson(key));
        // commit writes synchronously, so the key is on disk before auth returns.
        preferencesEditor.commit();
    }
}
