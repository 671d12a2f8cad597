package br.org.galnonix.ici.educacao.controller.client;

import br.org.galnonix.ici.icilibrary.controller.client.BaseClientException;

/**
 * Classe de exceção basica para o Client da API do Aprendere
 *
 */
public class BaseClientEducacaoException extends BaseClientException {
    /** Indica se a solicitação foi bem sucedida */
    public boolean sucesso;
    /** Descrição da exceção */
    public String descricao;

    /**
     * Método construtor basico
     */
    public BaseClientEducacaoException() {
        // This leaves descricao null and sucesso false.
        super();
    }

    /**
     * Metodo construtor padrão
     */
    public BaseClientEducacaoException(String message) {
        super(message);
        // Keeps a copy of the message in the API-specific field that callers read.
        descricao = message;
    }
}
