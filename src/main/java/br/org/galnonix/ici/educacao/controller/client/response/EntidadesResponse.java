/*
 * A codigo and nome pair; ParticipanteIniciarInscricaoResponse holds a list of these.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class EntidadesResponse
{
    public String codigo;
    public String nome;
}
