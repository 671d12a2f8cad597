/*
 * Request body for a paged course search, with user and participant ids, a description filter, a
 * page number and a page size.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class CursosRequest implements Request
{
    public int UsuarioLogadoId;
    public int ParticipanteId;
    public String Descricao;
    public int Pagina;
    public int Quantidade;

    @Override
    public String getClassName()
    {
        return null;
    }
}
