/*
 * Request body registering attendance for a grade, with teacher and participant ids, a guid, and
 * latitude and longitude as strings.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class PresencaRequest implements Request
{
    public int docenteId;
    public int participanteId;
    public int gradeId;
    public String guid;
    public String latitude;
    public String longitude;

    @Override
    public String getClassName()
    {
        return null;
    }
}
