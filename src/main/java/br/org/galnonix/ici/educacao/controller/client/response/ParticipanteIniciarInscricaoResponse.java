/*
 * Bundles what a reply needs before an inscricao starts: entity, group and institution lists, plus
 * flags and texts for chefia data, the acceptance term and the waiting list.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class ParticipanteIniciarInscricaoResponse extends RespostaBase {
    public class Entidade
    {
        public List<EntidadesResponse> listaEntidades;
        public List<GruposDadosResponse> listaGrupoDadosCadastrais;
        public List<InstituicaoResponse> instituicoes;

        public boolean dadosChefiaSemPreInscricao;
        public boolean dadosChefiaComPreInscricao;
        public boolean encaminhamento;
        public int matricula;
        /**
         * solicitarTermoDeAceite comes with descricaoTermoDeAceite, but nothing here requires the
         * text to be present when the flag is true.
         */
        public boolean solicitarTermoDeAceite;
        public boolean dadosCadastrais;
        public String descricaoTermoDeAceite;
        public boolean entrarListaEspera;
        public String descricaoConfirmar;
        public int turmaId;
    }

    public Entidade entidade;
}
