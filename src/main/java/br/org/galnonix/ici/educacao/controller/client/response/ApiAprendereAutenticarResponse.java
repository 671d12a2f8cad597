/*
 * Extends the library Response rather than RespostaBase, and carries cliente, sistema, a secret
 * and the secret's validity, all as Strings.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.icilibrary.controller.client.response.Response;

public class ApiAprendereAutenticarResponse extends Response
{
    public String cliente;
    public String sistema;
    public String secret;
    public String secretValidoAte;
}
