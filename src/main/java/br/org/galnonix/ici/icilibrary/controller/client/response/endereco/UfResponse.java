/*
 * Address API response whose estados field lists the states.
 */
package br.org.galnonix.ici.icilibrary.controller.client.response.endereco;

import br.org.galnonix.ici.icilibrary.controller.client.response.Response;
import br.org.galnonix.ici.icilibrary.model.endereco.UfModel;

import java.util.List;

public class UfResponse extends Response {
    public List<UfModel> estados;
}
