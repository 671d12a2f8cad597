/*
 * Request body with a legal-entity teacher's data: trade name, CNPJ, contact, email, phone and
 * corporate name, all strings.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosPessaisDocenteJuridico implements Request
{
    public String nomeFantasia;
    public String cnpj;
    public String contato;
    public String email;
    public String telefone;
    public String razaoSocial;

    @Override
    public String getClassName()
    {
        return null;
    }
}
