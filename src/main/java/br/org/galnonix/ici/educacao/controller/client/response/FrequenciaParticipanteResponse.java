package br.org.galnonix.ici.educacao.controller.client.response;

/**
 * Boxed so a session with no attendance recorded can be null rather than false.
 */
public class FrequenciaParticipanteResponse {
    public String nome;
    public Boolean presenca;
}
