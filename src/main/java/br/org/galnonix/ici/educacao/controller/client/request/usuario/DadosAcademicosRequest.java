/*
 * Holds one participant's academic data as public fields for a Request; getClassName returns null,
 * and the int fields read 0 until they are set.
 */
package br.org.galnonix.ici.educacao.controller.client.request.usuario;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class DadosAcademicosRequest implements Request
{
    public int participanteId;
    public int escolaridade;
    public String instituicao;
    public String cidade;
    public String curso;
    public String nomeProfessorResponsavel;
    public String periodo;
    public String ano;
    public String uf;
    
    @Override
    public String getClassName()
    {
        return null;
    }
}
