/*
 * Address API request body asking for the neighborhoods of a city, given by country, state and
 * city strings set in the constructor.
 */
package br.org.galnonix.ici.icilibrary.controller.client.request.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class BairroRequest implements Request {
    public String pais;
    public String uf;
    public String cidade;

    public BairroRequest(String pais, String uf, String cidade) {
        this.pais = pais;
        this.uf = uf;
        this.cidade = cidade;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
