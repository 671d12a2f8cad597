/*
 * Holds an id and nome that are set only through the constructor; the class declares no
 * no-argument constructor.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class InstituicaoResponse
{
    public int id;
    public String nome;

    public InstituicaoResponse(int id, String nome)
    {
        this.id = id;
        this.nome = nome;
    }
}
