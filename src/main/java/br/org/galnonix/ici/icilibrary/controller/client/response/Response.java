package br.org.galnonix.ici.icilibrary.controller.client.response;

/**
 * Base das respostas dos servidores.
 */
public class Response {
}
