/*
 * Request body that starts an enrollment, with class id, registration number, participant id and
 * participant type, all ints.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class ParticipanteIniciarInscricaoRequest implements Request
{
    public int turmaId;
    public int matricula;
    public int participanteId;
    public int tipoParticipante;

    @Override
    public String getClassName()
    {
        return null;
    }
}
