/*
 * Plain record of one history entry, listed in HistoricoResponse.Entidade; ano and status are ints
 * here, while dataFimTurma stays a string.
 */
package br.org.galnonix.ici.educacao.controller.client.response.historico;

public class CursoHistoricoResponse {
	public String nome;
	public String descricao;
	public int ano;
	public int id;
	public int moduloId;
	public int programaId;
	public int serieId;
	public boolean flagCancelarInscricao;
	public boolean flagEmitirCertificado;
	public boolean scaps;
	public int acaoId;
	public String dataFimTurma;
	public int status;
}
