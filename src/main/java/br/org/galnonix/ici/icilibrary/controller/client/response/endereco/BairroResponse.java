/*
 * Address API response carrying the list of neighborhoods in the bairros field.
 */
package br.org.galnonix.ici.icilibrary.controller.client.response.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.response.Response;
import br.org.galnonix.ici.icilibrary.model.endereco.BairroModel;

import java.util.List;

public class BairroResponse extends Response {
    public List<BairroModel> bairros;
}
