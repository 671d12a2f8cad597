/*
 * Wraps the logged-in user's data in a RespostaBase reply, with the orgao as an OrgaoResponse and
 * the matriculas as model Matricula objects.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.response.cursos.OrgaoResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.educacao.model.Matricula;

import java.util.List;

public class LoginResponse extends RespostaBase {

    public class Entidade {
        public int id;
        public int loginId;
        public String nome;
        public String primeiroNome;
        /**
         * termoAceite and senhaFraca are plain booleans, false until they are set.
         */
        public boolean termoAceite;
        public boolean senhaFraca;
        /**
         * tipoParticipante, tipoDocente and tipoUsuario are separate int codes, each 0 until set.
         */
        public int tipoParticipante;
        public int tipoDocente;
        public int tipoUsuario;
        public String termo;
        public OrgaoResponse orgao;
        public List<Matricula> matriculas;
    }

    public Entidade entidade;
}
