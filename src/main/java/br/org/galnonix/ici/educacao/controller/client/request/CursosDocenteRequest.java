/*
 * Request body for a teacher's courses, carrying just the teacher id.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class CursosDocenteRequest implements Request
{
    public int docenteId;

    @Override
    public String getClassName()
    {
        return null;
    }
}
