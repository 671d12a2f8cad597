package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class AgendaDetalhesRequest implements Request
{
    public int gradeId;
    public int tipoUsuario;
    /**
     * Unlike ead, this plain int is always sent, as 0 when unset.
     */
    public int tipoDocente;
    /* Null não é enviado: só vai para tipoUsuario 1 */
    public Boolean ead;

    @Override
    public String getClassName()
    {
        return null;
    }
}
