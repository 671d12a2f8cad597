/*
 * Request body that submits several enrollments at once, each Entidade pairing a draw id with a
 * participant id.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import java.util.List;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class InscricoesRequest implements Request
{
    public List<Entidade> inscricoes;

    public static class Entidade
    {
        public int sorteioId;
        public int participanteId;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
