/*
 * Holds a docente profile with every text value as a String; it adds documento, contato and
 * razaoSocial, which DadosPessoaisDocenteFisica does not have.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class PerfilDocenteResponse {
    public int id;
    public String nome;
    public String dataNascimento;
    public String telefone;
    public String email;
    public String documento;
    public String alvara;
    public String inss;
    public String contato;
    public String razaoSocial;
}
