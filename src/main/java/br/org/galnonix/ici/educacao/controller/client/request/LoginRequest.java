/*
 * Request body with the login credentials, user type and login type, all four set by the
 * constructor.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class LoginRequest implements Request
{
    /* 1 participante, 2 docente */
    public int tipoUsuario;
    /* 1 docente pessoa (CPF/CNPJ), 2 servidor ou participante */
    public int tipoLogin;
    /**
     * Holds the identifier in the form that tipoLogin selects, for example a CPF or CNPJ when
     * tipoLogin is 1.
     */
    public String login;
    public String senha;

    public LoginRequest(int tipoUsuario, int tipoLogin, String login, String senha)
    {
        this.tipoUsuario = tipoUsuario;
        this.tipoLogin = tipoLogin;
        this.login = login;
        this.senha = senha;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
