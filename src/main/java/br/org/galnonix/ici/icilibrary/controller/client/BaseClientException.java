/*
 * Exception whose public mensagem and codigo fields Gson fills from server error bodies in
 * getHttpException.
 */
package br.org.galnonix.ici.icilibrary.controller.client;

public class BaseClientException extends Exception {
    public static final String CODIGO_ERRO_AUTENTICACAO = "401";
    public static final String CODIGO_ERRO_VERSAO = "402";
    public static final String ERRO_AUTENTICACAO = "Não autorizado.";
    public String mensagem;
    public String codigo;

    public BaseClientException(){
        super("Sessão expirada. Faça login novamente.");
    }

    public BaseClientException(String mensagem) {
        super(mensagem);
        this.mensagem = mensagem;
    }

    /**
     * Returns the field, not the text passed to super, so the no-argument constructor's text is
     * not reported.
     */
    @Override
    public String getMessage(){
        return mensagem;
    }
}
