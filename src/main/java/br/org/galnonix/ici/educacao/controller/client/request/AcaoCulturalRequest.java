/*
 * Request body naming a cultural action by id, whether to return its image, and participant,
 * agency and quantity values.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class AcaoCulturalRequest implements Request
{
    public int acaoCulturalId;
    public boolean retornarImagem;
    public int participanteId;
    public int orgaoId;
    public int quantidade;

    @Override
    public String getClassName()
    {
        return null;
    }
}
