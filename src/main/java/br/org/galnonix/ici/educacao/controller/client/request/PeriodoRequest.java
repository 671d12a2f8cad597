/*
 * Request body carrying a single period value as a string.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class PeriodoRequest implements Request
{
    public String periodo;

    @Override
    public String getClassName()
    {
        return null;
    }
}
