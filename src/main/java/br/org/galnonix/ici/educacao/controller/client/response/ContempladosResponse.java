/*
 * Names one participant along with an inscricao date; AcaoCulturalResponse holds a list of these.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class ContempladosResponse
{
    public int participanteId;
    public String dataInscricao;
    public String participanteNome;
}
