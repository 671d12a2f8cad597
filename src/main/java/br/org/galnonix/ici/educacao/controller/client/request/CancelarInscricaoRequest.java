/*
 * Request body for cancelling an enrollment, carrying the enrollment id and the reason text, both
 * given to the constructor.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class CancelarInscricaoRequest implements Request
{
    public int inscricaoId;
    public String motivo;

    public CancelarInscricaoRequest(int inscricaoId, String motivo)
    {
        this.inscricaoId = inscricaoId;
        this.motivo = motivo;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
