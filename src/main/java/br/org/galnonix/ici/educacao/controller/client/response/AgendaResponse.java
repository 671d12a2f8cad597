/*
 * Summarises one agenda slot with plain fields and no base class; MainResponse uses this type for
 * both agenda and proximaAgenda.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class AgendaResponse {

    public int gradeId;
    public int frequencia;
    public int turma;
    public boolean ead;
    public boolean permitePresenca;
    public boolean permitePresencaQrcode;
    public boolean permitePresencaGeo;
    public String periodo;
    public String dataAula;
    public String horario;
    public String local;
    public String espaco;
    public String endereco;
    public String descricaoCurso;
    public String qrcode;
}
