/*
 * One attendance slot, with times and date as Strings and a nullable Boolean presenca.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class FrequenciaResponse {
    public String horaInicio;
    public String horaFim;
    public String data;
    public Boolean presenca;
}
