/*
 * Request body for the schedule, sending the user type and the teacher type as plain ints.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class AgendaRequest implements Request
{
    public int tipoUsuario;
    public int tipoDocente;

    @Override
    public String getClassName()
    {
        return null;
    }
}
