/*
 * Holds the full detail of one agenda entry inside a RespostaBase reply: course texts, place,
 * calendar dates, attendance lists and the presence options. It has no logic, and every value is a
 * public field of the inner Entidade.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class AgendaDetalhesResponse  extends RespostaBase {

        public class Entidade {
            public int acaoId;
            public int turmaId;
            public String horario;
            public String periodo;
            public boolean ead;
            public String modalidade;
            /**
             * A single int, kept apart from the frequencias and frequenciasParticipantes lists
             * below.
             */
            public int frequencia;
            public List<FrequenciaResponse> frequencias;
            public List<FrequenciaParticipanteResponse> frequenciasParticipantes;
            public String descricaoCurso;
            public String objetivo;
            public String publicoAlvo;
            public String materia;
            public String ementa;
            public String local;
            public String espaco;
            public String endereco;
            public String dataCalendarioInicio;
            public String dataCalendarioFim;
            public String dataHora;
            public String dataHoraFim;
            public String horarioFinal;
            public int turma;
            public String cargaHoraria;
            public int gradeId;
            public String docentesAula;
            public String dataAula;
            /**
             * permitePresenca, permitePresencaQrcode and permitePresencaGeo are independent flags;
             * nothing here ties them to each other or to qrcode.
             */
            public boolean permitePresenca;
            public boolean permitePresencaQrcode;
            public boolean permitePresencaGeo;
            public String qrcode;
        }

        public Entidade entidade;
}
