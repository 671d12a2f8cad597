/*
 * Wraps one acao cultural Entidade in a RespostaBase reply, nesting its sorteios as
 * AcaoCulturalPremioResponse.Entidade items and its contemplados as ContempladosResponse items.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class AcaoCulturalResponse extends RespostaBase
{
    /**
     * Non-static inner class, so creating one with new needs an enclosing AcaoCulturalResponse
     * instance.
     */
    public class Entidade
    {
        public int id;
        public String dataInicio;
        public String dataFim;
        public String titulo;
        public String descricao;
        public String endereco;
        public String imagem;
        public List<AcaoCulturalPremioResponse.Entidade> sorteios;
        public String participantePremiado;
        public List<ContempladosResponse> contemplados;
    }
    
    public Entidade entidade;
}
