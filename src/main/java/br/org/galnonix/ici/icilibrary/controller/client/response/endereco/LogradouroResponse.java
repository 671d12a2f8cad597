/*
 * Address API response carrying the list of streets in the logradouros field.
 */
package br.org.galnonix.ici.icilibrary.controller.client.response.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.response.Response;
import br.org.galnonix.ici.icilibrary.model.endereco.LogradouroModel;

import java.util.List;

public class LogradouroResponse extends Response {
    public List<LogradouroModel> logradouros;
}
