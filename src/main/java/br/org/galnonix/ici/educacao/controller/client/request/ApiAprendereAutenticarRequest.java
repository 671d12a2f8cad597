/*
 * Request body holding only the token passed to the constructor, used to authenticate with the
 * Aprendere API.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class ApiAprendereAutenticarRequest implements Request
{
    public String token;

    public ApiAprendereAutenticarRequest(String token)
    {
        this.token = token;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
