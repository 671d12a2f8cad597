/*
 * Wraps one participant's entry for an acao cultural premio in a RespostaBase reply; premiado is a
 * String, not a boolean.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class PremiosParticipanteResponse extends RespostaBase
{
    public class Entidade
    {
        public int id;
        public int acaoCulturalPremioId;
        public int participanteId;
        public String premiado;
        public String dataInscricao;
    }

    public Entidade entidade;
}
