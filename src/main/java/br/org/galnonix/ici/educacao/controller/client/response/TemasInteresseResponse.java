/*
 * Lists temas in a RespostaBase reply; each Entidade has an id, a descricao and a selecionado flag
 * that starts false.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class TemasInteresseResponse extends RespostaBase {
    public class Entidade
    {
        public int id;
        public String descricao;
        public boolean selecionado;
    }
    
    public List<Entidade> entidade;
}
