package br.org.galnonix.ici.educacao.controller.client.firebase;

/**
 * Token de push do Firebase obtido nesta execução do aplicativo; nulo até ser obtido no login.
 */
public class FirebaseMessaging {

    /**
     * Static and not persisted, so a new process starts with null again.
     */
    public static String FIREBASE_TOKEN = null;
}
