/*
 * Pairs a nome with a boxed presenca that can be null; unboxing a null value throws.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class FrequenciaParticipanteResponse {
    public String nome;
    public Boolean presenca;
}
