/*
 * Wraps a model Usuario as its entidade, using the model class directly instead of an inner
 * Entidade.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.educacao.model.Usuario;

public class UsuarioResponse extends RespostaBase
{
    public Usuario entidade;
}
