/*
 * Adds to the RespostaBase status a list of Entidade groups, each pairing a string ano with its
 * CursoHistoricoResponse cursos list.
 */
package br.org.galnonix.ici.educacao.controller.client.response.historico;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class HistoricoResponse extends RespostaBase{

	public List<Entidade> entidade;

	public class Entidade {

		public String ano;

		public List<CursoHistoricoResponse> cursos;
	}

}
