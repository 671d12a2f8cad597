/*
 * Address API response carrying the list of cities in the cidades field.
 */
package br.org.galnonix.ici.icilibrary.controller.client.response.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.response.Response;
import br.org.galnonix.ici.icilibrary.model.endereco.CidadeModel;

import java.util.List;

public class CidadeResponse extends Response {
    public List<CidadeModel> cidades;
}
