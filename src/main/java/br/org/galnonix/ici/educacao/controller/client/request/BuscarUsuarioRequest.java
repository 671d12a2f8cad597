/*
 * Request body for fetching a user; the constructor sets only tipoUsuario, so tipoPessoa stays 0
 * unless the caller assigns it.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class BuscarUsuarioRequest implements Request
{
    public int tipoUsuario;
    /* Tipo do docente, preenchido para tipoUsuario 2 */
    public int tipoPessoa;

    public BuscarUsuarioRequest(int tipoUsuario)
    {
        this.tipoUsuario = tipoUsuario;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
