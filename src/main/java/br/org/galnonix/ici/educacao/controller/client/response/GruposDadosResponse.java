/*
 * An int id and nome pair; ParticipanteIniciarInscricaoResponse holds a list of these.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class GruposDadosResponse {
    public int id;
    public String nome;
}
