/*
 * Wraps one comunicado in a RespostaBase reply; visualizado is a plain boolean, so it reads false
 * until it is set.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class ComunicadoResponse extends RespostaBase
{
    public class Entidade
    {
        public int id;
        public String data;
        public String titulo;
        public String descricao;
        public boolean visualizado;
    }

    public Entidade entidade;
}
