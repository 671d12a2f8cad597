/*
 * Holds one course reply: RespostaBase's sucesso and descricao plus one Entidade, whose public
 * fields carry course data with a nested OrgaoResponse and lists of modules, tags and turmas;
 * nothing here validates or converts values.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class CursoResponse extends RespostaBase {
	
	public Entidade entidade;

	/**
	 * Non-static inner class, so building an Entidade in code needs an enclosing CursoResponse
	 * instance.
	 */
	public class Entidade {
		public int acaoId;
		public String cursoDescricao;
		public String orgaoSigla;
		public OrgaoResponse orgao;
		public int vagasDisponiveis;
		public boolean flagAcaoPublicada;
		public String inscricaoInicio;
		public String inscricaoFim;
		public String status;
		public boolean temaInteresse;
		public int tipoInscricao;
		public boolean preInscricao;
		public int cargaHoraria;
		public String periodo;
		public String modalidade;
		public String objetivo;
		public String publicoAlvo;
		public String ementa;
		public List<ModuloResponse> modulos;
		public List<TagInteresseResponse> tagsInteresse;
		public List<TurmaResponse> turmas;
		public int numeroTurmas;
	}
}
