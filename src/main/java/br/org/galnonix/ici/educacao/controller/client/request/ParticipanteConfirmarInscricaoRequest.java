/*
 * Request body confirming a participant's enrollment in a class, with registration number,
 * supervisor name, email and id, institution, referral flag and terms acceptance.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class ParticipanteConfirmarInscricaoRequest implements Request
{
    public int participanteId;
    public int turmaId;
    public int matricula;
    public int tipoParticipante;
    public String nomeChefia;
    public String emailChefia;
    public int chefiaId;
    public boolean encaminhamento;
    public int instituicaoId;
    public boolean termoDeAceite;

    @Override
    public String getClassName()
    {
        return null;
    }
}
