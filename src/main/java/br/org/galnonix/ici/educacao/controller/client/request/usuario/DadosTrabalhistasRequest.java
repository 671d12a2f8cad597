/*
 * Carries a participant's work-related fields as a Request; getClassName returns null.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosTrabalhistasRequest implements Request
{
    public int participanteId;
    public String rg;
    public String nacionalidade;
    public String pisNis;
    /**
     * Boxed Integer, unlike participanteId, so rendaPropria and rendaFamiliar can be left null
     * rather than 0.
     */
    public Integer rendaPropria;
    public Integer rendaFamiliar;
    public String ctps;
    public boolean trabalhaAtualmente;
    
    @Override
    public String getClassName()
    {
        return null;
    }
}
