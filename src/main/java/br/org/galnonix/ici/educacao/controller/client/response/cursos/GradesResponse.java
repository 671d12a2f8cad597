/*
 * Declares sucesso and descricao itself instead of extending RespostaBase, plus turmaId and a
 * GradeResponse list.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

import java.util.List;

public class GradesResponse {

	public boolean sucesso;
	public int turmaId;
	public String descricao;
	
	public List<GradeResponse> entidade;
	
}
