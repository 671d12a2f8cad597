/*
 * Wraps a single Entidade for one premio entry in a RespostaBase reply; AcaoCulturalResponse
 * reuses the same Entidade type in its sorteios list.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class AcaoCulturalPremioResponse extends RespostaBase
{
    public class Entidade
    {
        public int id;
        public boolean flagInscrito;
        public String dataSorteio;
        /**
         * A String, not a boolean like flagInscrito.
         */
        public String sorteioRealizado;
        public String descricao;
    }

    public Entidade entidade;
}
