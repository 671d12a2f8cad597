/*
 * Has the same two fields as RespostaBase but is a separate type, and CursosDocenteResponse
 * extends it.
 */
package br.org.galnonix.ici.educacao.controller.client.retorno;

public class Retorno {
	public boolean sucesso;
	public String descricao;
}
