/*
 * Wraps one chefia record, with an int matricula and id plus nome and email, in a RespostaBase
 * reply.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class ChefiaResponse extends RespostaBase
{
    public class Entidade
    {
        public int matricula;
        public int id;
        public String nome;
        public String email;
    }

    public Entidade entidade;
}
