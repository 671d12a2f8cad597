/*
 * Package-private, so only classes in this package, such as CursoResponse, can name it.
 */
package br.org.galnonix.ici.educacao.controller.client.response.cursos;

import java.util.List;

class ModuloResponse {
	public String descricao;
	public List<String> conteudos;

	public ModuloResponse() {}
}
