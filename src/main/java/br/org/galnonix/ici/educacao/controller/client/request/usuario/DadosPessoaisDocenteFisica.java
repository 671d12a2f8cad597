/*
 * Holds a docente's personal fields as a Request, with every value a String and no participant id;
 * getClassName returns null.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosPessoaisDocenteFisica implements Request
{
    public String nome;
    public String telefone;
    public String email;
    public String dataNascimento;
    public String cpf;
    public String alvara;
    public String inss;

    @Override
    public String getClassName()
    {
        return null;
    }
}
