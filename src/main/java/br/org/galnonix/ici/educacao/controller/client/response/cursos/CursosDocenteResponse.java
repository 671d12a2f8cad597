/*
 * Carries sucesso and descricao from Retorno plus a list of CursoResponse.Entidade course records.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;

import java.util.List;

public class CursosDocenteResponse extends Retorno {
	public List<CursoResponse.Entidade> entidade;
}
