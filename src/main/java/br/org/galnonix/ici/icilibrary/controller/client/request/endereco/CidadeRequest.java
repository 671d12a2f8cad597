/*
 * Address API request body asking for the cities of a state, with the country and the state given
 * as strings.
 */
package br.org.galnonix.ici.icilibrary.controller.client.request.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class CidadeRequest implements Request {
    public String pais;
    public String uf;

    public CidadeRequest(String pais, String uf) {
        this.pais = pais;
        this.uf = uf;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
