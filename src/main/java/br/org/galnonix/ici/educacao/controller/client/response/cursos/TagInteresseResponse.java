/*
 * Plain holder of an int id plus descricao, cor and corFonte strings, listed in
 * CursoResponse.Entidade.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

public class TagInteresseResponse {
	public int id;
	public String descricao;
	public String cor;
	public String corFonte;

}
