/*
 * Builds the base URL for Google Directions JSON requests, sending the API key given at
 * construction as a query parameter and using the platform's plain client exception type.
 */
package br.org.galnonix.ici.icilibrary.controller.client.google;

import br.org.galnonix.ici.icilibrary.controller.client.BaseClient;
import br.org.galnonix.ici.icilibrary.controller.client.BaseClientException;

import java.net.URLConnection;

public class GoogleDirectionClient extends BaseClient {
    private String key;

    public GoogleDirectionClient(String key) {
        this.key = key;
    }

    @Override
    public BaseClientException getBaseException(String message) {
        return new BaseClientException(message);
    }

    @Override
    public String getBaseUrl() {
        return System.getProperty("ici.google.url", "https://maps.googleapis.com") + "/maps/api/directions/json?key=" + key;
    }

    @Override
    public void setHeaders(URLConnection con) throws Exception {
        super.setHeaders(con);
    }
}
