/*
 * Carries a list of comunicado Entidade items in a RespostaBase reply; this Entidade has the same
 * fields as ComunicadoResponse.Entidade but is a separate type.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class ComunicadoListResponse extends RespostaBase
{
    public class Entidade
    {
        public int id;
        public String data;
        public String titulo;
        public String descricao;
        public boolean visualizado;
    }

    public List<Entidade> entidade;
}
