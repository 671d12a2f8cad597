/*
 * Base carrying sucesso and descricao, extended by CursoResponse, CursosResponse and
 * HistoricoResponse.
 */
package br.org.galnonix.ici.educacao.controller.client.retorno;

public class RespostaBase {
	public boolean sucesso;
	public String descricao;
}
