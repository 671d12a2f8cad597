/*
 * Adds to the RespostaBase status an Entidade holding an int id and two separate lists, geral and
 * orgao, of CursoResponse.Entidade records.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class CursosResponse extends RespostaBase {
	public Entidade entidade;

	public class Entidade {
		public int id;
		public List<CursoResponse.Entidade> geral;
		public List<CursoResponse.Entidade> orgao;

	}
}
