/*
 * Holds one turma for CursoResponse.Entidade, with grades listing its GradeResponse entries;
 * periodoInscricao, dataInicio, vagas, locais, turnos and docentes each arrive as a single string,
 * and nothing here parses or splits them.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

import java.util.List;

public class TurmaResponse {
	public int turmaId;
	public boolean flagExibirPortal;
	public String periodoInscricao;
	public String dataInicio;
	public boolean inscricaoEncerrada;
	public boolean permiteListaEspera;
	public String vagas;
	public String locais;
	public String turnos;
	public String docentes;
	public String observacao;
	public boolean vagasEsgotadas;
	public List<GradeResponse> grades;
}
