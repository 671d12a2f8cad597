/*
 * Carries a person's personal data as a Request with no logic; getClassName returns null.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

import java.util.List;

public class DadosPessoaisRequest implements Request
{
    public int id;
    public int regionalId;

    public String nome;
    public String email;
    public String telefone;
    public String dataNascimento;
    public String sexo;
    public String cpf;

    /**
     * An int code, which reads 0 until it is set.
     */
    public int etnia;

    public boolean deficiente;

    /**
     * Integer ids kept apart from the deficiente flag; nothing here keeps the list and the flag
     * consistent.
     */
    public List<Integer> deficiencias;

    public boolean cadeirante;

    @Override
    public String getClassName()
    {
        return null;
    }
}
