/*
 * Plain holder of an int id, sigla and descricao, referenced by CursoResponse.Entidade.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

public class OrgaoResponse {
	public int id;
	public String sigla;
	public String descricao;
}
