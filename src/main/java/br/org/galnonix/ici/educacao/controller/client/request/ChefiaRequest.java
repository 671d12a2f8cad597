package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class ChefiaRequest implements Request
{
    /* Matrícula da chefia digitada pelo participante */
    public int matricula;
    /* Código da entidade escolhida (EntidadesResponse.codigo) */
    public String entidade;

    /**
     * Matrícula is an int here, unlike the text field in Matricula, so leading zeros do not
     * survive.
     */
    public ChefiaRequest(int matricula, String entidade)
    {
        this.matricula = matricula;
        this.entidade = entidade;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
