package br.org.galnonix.ici.icilibrary.controller.client;

/**
 * Chave de acesso a uma API e o instante (ms) até quando vale.
 */
public class ApiKey {
    public String key;
    /**
     * Absolute epoch milliseconds, not a duration; 0 or less counts as invalid.
     */
    public long time;

    public ApiKey(String key, long time) {
        this.key = key;
        this.time = time;
    }
}
