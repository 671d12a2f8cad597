/*
 * Pairs a cpf with an imagem String as a Request; getClassName returns null.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosPessoaisFotoRequest implements Request
{
    /**
     * Sets only cpf, so imagem stays null until it is assigned.
     */
    public DadosPessoaisFotoRequest(String cpf)
    {
        this.cpf = cpf;
    }

    /**
     * Leaves both cpf and imagem null.
     */
    public DadosPessoaisFotoRequest()
    {
    }

    public String cpf;
    public String imagem;

    @Override
    public String getClassName()
    {
        return null;
    }
}
