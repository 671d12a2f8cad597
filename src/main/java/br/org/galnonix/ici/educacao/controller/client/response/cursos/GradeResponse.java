package br.org.galnonix.ici.educacao.controller.client.response.cursos;

public class GradeResponse {
	public String data;
	/**
	 * Object wrapper, so it can be null when unset, unlike the int presencaManual.
	 */
	public Boolean permitePresenca;
	public int presencaManual;
	public String descricaoPresencaManual;
	
	
	public int gradeId;
	public String periodo;
	public String horarioInicio;
	public String horarioFim;
	public String local;
	
}
