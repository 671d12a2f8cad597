package br.org.galnonix.ici.icilibrary.controller.client.request;

/**
 * Corpo de uma requisição. getClassName dá o nome usado em "ClassName={json}" nos posts combinados.
 */
public interface Request {
    String getClassName();
}
