/*
 * Holds a participant's habilitacao fields as a Request; periodicidade is an int code, dates and
 * durations stay as Strings, and getClassName returns null.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosHabilitacaoRequest implements Request
{
    public int participanteId;
    public int periodicidade;
    public String categoria;
    public String tempo;
    public String duracao;
    public String numero;
    public String dataPrimeiraHabilitacao;

    @Override
    public String getClassName()
    {
        return null;
    }
}
