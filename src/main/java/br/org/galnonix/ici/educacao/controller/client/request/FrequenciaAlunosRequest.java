/*
 * Request body that sends a batch of attendance records, one Entidade per grade and enrollment.
 */
package br.org.galnonix.ici.educacao.controller.client.request;

import java.util.List;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;

public class FrequenciaAlunosRequest implements Request
{
    public List<Entidade> frequencias;

    /**
     * Presente is a Boolean object, so a row can leave it null instead of true or false.
     */
    public static class Entidade
    {
        public int gradeId;
        public int inscricaoId;
        public String observacao;
        public Boolean presente;
        public String periodo;
    }

    @Override
    public String getClassName()
    {
        return null;
    }
}
