/*
 * Address API request body asking for the states of one country, given as a string.
 */
package br.org.galnonix.ici.icilibrary.controller.client.request.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class UfRequest implements Request {
    public String pais;

    public UfRequest(String pais) {
        this.pais = pais;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
