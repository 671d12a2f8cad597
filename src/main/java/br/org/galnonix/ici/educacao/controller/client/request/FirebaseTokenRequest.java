/*
 * Request body that registers a push token string for a login id, with an int system code.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class FirebaseTokenRequest implements Request
{
    public int loginId;
    public String token;
    public int sistema;

    @Override
    public String getClassName()
    {
        return null;
    }
}
