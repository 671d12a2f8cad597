/*
 * Carries a list of AcaoCulturalResponse.Entidade items in a RespostaBase reply, reusing the
 * single-item type instead of declaring its own.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class AcoesCulturaisResponse extends RespostaBase
{
    public List<AcaoCulturalResponse.Entidade> entidade;
}
