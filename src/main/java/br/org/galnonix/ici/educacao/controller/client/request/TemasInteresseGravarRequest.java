/*
 * Request body that saves a participant's interests, with one list of theme ids to add and another
 * of theme ids to remove.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import java.util.List;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class TemasInteresseGravarRequest implements Request
{
    public int participanteId;
    public List<Integer> listaTemasInteresse;
    public List<Integer> listaTemasInteresseRemover;

    @Override
    public String getClassName()
    {
        return null;
    }
}
