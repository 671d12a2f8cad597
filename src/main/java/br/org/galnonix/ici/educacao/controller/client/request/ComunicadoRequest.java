/*
 * Request body identifying one announcement by id, together with the requesting user type.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class ComunicadoRequest implements Request
{
    public int id;
    public int tipoUsuario;

    @Override
    public String getClassName()
    {
        return null;
    }
}
