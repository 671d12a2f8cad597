/*
 * Carries the certificate result as a single String entidade in a RespostaBase reply.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class GerarCertificadoResponse extends RespostaBase
{
    public String entidade;
}
