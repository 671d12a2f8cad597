/*
 * Request body for course details, sending only an origin code as an int.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class CursoDetalhesRequest implements Request
{
    public int origem;

    @Override
    public String getClassName()
    {
        return null;
    }
}
