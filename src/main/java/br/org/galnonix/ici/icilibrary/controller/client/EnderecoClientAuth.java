package br.org.galnonix.ici.icilibrary.controller.client;

import android.content.Context;
import android.content.SharedPreferences;

import br.org.galnonix.ici.icilibrary.controller.client.response.Response;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import java.util.Date;

/**
 * Classe cliente para recuperação do token utilizado na API de endereços, como
 * ApiAprendereClientAuth faz para a API do Aprendere.
 */
public class EnderecoClientAuth {
    /* Preferência geral da API */
    private static final String PREFERENCE_ENDERECO_API = "PREFERENCE_ENDERECO_API";
    /* Elemento que guarda a chave JSON da API */
    private static final String PREFERENCE_ENDERECO_API_KEY = "PREFERENCE_ENDERECO_API_KEY";
    /* Intervalo de tempo antes da expiração a partir do qual a chave é atualizada */
    private final static int TIME_INTERVAL_HOUR = 1000 * 60 * 30;
    /* Tempo em que o token é valido desde a sua criação */
    private final static int VALID_TIME = 1000 * 60 * 60 * 24;
    /* Objeto que cuida do autenticação da API */
    private static ApiKey apiKey = null;

    /* Resposta de AUTENTICAR */
    private static class AutenticarResponse extends Response {
        public String secret;
        public String secretValidoAte;
    }

    /**
     * Autentica o código de licença no servidor e devolve o token, ou null.
     */
    private synchronized static ApiKey auth(String codigoLicenca) {
        try {
            // Sem header, para não voltar a pedir a chave dentro de setHeaders.
            EnderecoClient client = new EnderecoClient(false);
            // The license code goes as the raw POST body; a null reply or a blank secret means
            // failure.
            AutenticarResponse response = client.doPostString(EnderecoClient.AUTENTICAR, codigoLicenca, AutenticarResponse.class);

            if ((response == null) || (!Util.temValor(response.secret))) {
                return null;
            }

            // Fallback validity is now plus 24 h (86,400,000 ms), used when no expiry date parses.
            long time = System.currentTimeMillis() + VALID_TIME;
            Date validToData = null;
            if (Util.temValor(response.secretValidoAte)) {
                validToData = DataUtil.formatarDataGoogleApiParaDate(response.secretValidoAte);
            }
            if (validToData != null) {
                // A parsed server expiry replaces the 24 h default.
                time = validToData.getTime();
            }

            ApiKey apiKeyAux = new ApiKey(response.secret, time);
            // Persisted before returning so that a new process can reuse the key.
            setKey(apiKeyAux);
            return apiKeyAux;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Devolve a chave guardada, ou uma nova quando falta ou está a 30 minutos de expirar.
     */
    public static String getAuthenticationKey(String codigoLicenca) {
        // Same class monitor as the synchronized auth, so only one refresh runs at a time.
        synchronized (EnderecoClientAuth.class) {
            if (apiKey == null) {
                // The persisted key is loaded only once per process.
                apiKey = getKey();
            }
            // Refreshes 30 min (1,800,000 ms) early: a key valid until 12:00 is replaced from
            // 11:30 on.
            if (
                apiKey == null ||
                !Util.temValor(apiKey.key) ||
                apiKey.time <= 0 ||
                ((new Date().getTime()) >= (apiKey.time - TIME_INTERVAL_HOUR))
            ) {
                // A failed auth leaves apiKey null, so the next call tries again.
                apiKey = auth(codigoLicenca);
            }
            return apiKey != null ? apiKey.key : null;
        }
    }

    private static ApiKey getKey() {
        // Uses Constants.activity, which must be set before the first call.
        SharedPreferences sharedPref = Constants.activity.getSharedPreferences(PREFERENCE_ENDERECO_API, Context.MODE_PRIVATE);
        return new Gson().fromJson(sharedPref.getString(PREFERENCE_ENDERECO_API_KEY, ""), ApiKey.class);
    }

    private static void setKey(ApiKey key) {
        SharedPreferences.Editor preferencesEditor = Constants.activity.getSharedPreferences(PREFERENCE_ENDERECO_API, Context.MODE_PRIVATE).edit();
        preferencesEditor.putString(PREFERENCE_ENDERECO_API_KEY, new Gson().toJson(key));
        preferencesEditor.commit();
    }
}
