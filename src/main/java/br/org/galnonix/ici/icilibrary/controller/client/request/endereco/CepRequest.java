/*
 * Address API request body carrying only the postal code string given to the constructor.
 */
package br.org.galnonix.ici.icilibrary.controller.client.request.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class CepRequest implements Request {
    public String cep;

    public CepRequest(String cep) {
        this.cep = cep;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
