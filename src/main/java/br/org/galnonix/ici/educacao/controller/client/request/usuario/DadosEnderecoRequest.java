/*
 * Carries a participant's address fields as a Request with no logic; every field is a String
 * except the int participanteId, and getClassName returns null.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosEnderecoRequest implements Request
{
    public int participanteId;
    public String logradouro;
    public String bairro;
    public String cep;
    public String cidade;
    public String complemento;
    public String numero;
    public String regional;
    
    @Override
    public String getClassName()
    {
        return null;
    }
}
