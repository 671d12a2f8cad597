package br.org.galnonix.ici.educacao.controller.client.response;

public class FrequenciaResponse {
    /**
     * Boxed presence, so null stays distinct from absent.
     */
    public String horaInicio;
    public String horaFim;
    public String data;
    public Boolean presenca;
}
