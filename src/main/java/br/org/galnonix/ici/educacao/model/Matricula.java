package br.org.galnonix.ici.educacao.model;

/**
 * Matrícula do usuário; matricula é um número em texto.
 */
public class Matricula {
    /**
     * Text, so leading zeros survive; ChefiaRequest takes the matrícula as an int.
     */
    public String matricula;
    public String orgao;
    public String turno;
}
