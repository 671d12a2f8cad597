package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class MainRequest implements Request
{
    /**
     * Plain int and always sent; only tipoDocente may be left out.
     */
    public int tipoUsuario;
    /* Null não é enviado: a tela inicial só o envia para tipoUsuario 2 */
    public Integer tipoDocente;

    @Override
    public String getClassName()
    {
        return null;
    }
}
