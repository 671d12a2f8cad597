/*
 * Links a participanteId to a deficienciaId under its own id.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class ParticipanteDeficienciasResponse {
    public int id;
    public int participanteId;
    public int deficienciaId;
}
