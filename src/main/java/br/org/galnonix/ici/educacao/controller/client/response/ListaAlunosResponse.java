/*
 * Describes one class session and its student attendance list in a RespostaBase reply; each
 * FrequenciaAluno carries a participant, an inscricao and an optional presence mark.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class ListaAlunosResponse extends RespostaBase
{
    public class Entidade
    {
        public int turmaId;
        public String periodo;
        public String data;
        public String horarioInicio;
        public String horarioFim;
        public boolean permitePresenca;

        public List<FrequenciaAluno> frequencias;

        /**
         * Nested inside Entidade, so an instance needs an enclosing Entidade, which in turn needs
         * a ListaAlunosResponse.
         */
        public class FrequenciaAluno
        {
            public int participanteId;
            public int inscricaoId;
            public String nome;
            /**
             * Boxed, so presenca can be null as well as true or false, unlike the plain boolean
             * enviado.
             */
            public Boolean presenca;
            public boolean enviado;
            public String observacao;
        }
    }

    public Entidade entidade;
}
