/*
 * Request body holding a CPF string and a user type, both passed to the constructor, used to check
 * a registration.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class VerificarCadastroRequest implements Request
{
    public String cpf;
    public int tipoUsuario;

    public VerificarCadastroRequest(String cpf, int tipoUsuario)
    {
        this.cpf = cpf;
        this.tipoUsuario = tipoUsuario;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
