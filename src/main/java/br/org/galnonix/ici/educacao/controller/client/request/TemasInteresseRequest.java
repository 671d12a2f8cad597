/*
 * Request body asking for the interest themes of the participant with this id.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class TemasInteresseRequest implements Request
{
    public int participanteId;

    @Override
    public String getClassName()
    {
        return null;
    }
}
