/*
 * Address API request body for street types, narrowed by country, state and city strings passed to
 * the constructor, like BairroRequest.
 */
package br.org.galnonix.ici.icilibrary.controller.client.request.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class TipoLogradouroRequest implements Request {
    public String pais;
    public String uf;
    public String cidade;

    public TipoLogradouroRequest(String pais, String uf, String cidade) {
        this.pais = pais;
        this.uf = uf;
        this.cidade = cidade;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
