/*
 * Request body for generating a certificate, carrying the scaps flag, the record and action ids,
 * and the user and teacher types.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class GerarCertificadoRequest implements Request
{
    public boolean scaps;
    public int Id;
    public int AcaoId;
    /* Null quando ausentes, e então não são enviados */
    public Integer ModuloId;
    public Integer ProgramaId;
    public Integer SerieId;
    public int TipoDocente;
    public int TipoUsuario;

    @Override
    public String getClassName()
    {
        return null;
    }
}
