package br.org.galnonix.ici.educacao.controller.client.firebase;

/**
 * Notificação recebida pelo push: tipo 1 abre o comunicado e tipo 2 a ação cultural com este id.
 */
public class FirebaseNotification {

    public int tipo;
    /**
     * Id of the comunicado or the ação cultural, depending on tipo.
     */
    public int id;
}
