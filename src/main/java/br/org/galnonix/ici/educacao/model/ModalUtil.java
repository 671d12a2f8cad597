/*
 * Shows a simple alert dialog with a title, a message and a single OK button, which only dismisses
 * the dialog.
 */
package br.org.galnonix.ici.educacao.model;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class ModalUtil {

    public static void showAlertDialog(Context context, String mensagem, String titulo) {
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton("OK", null)
                .show();
    }
}
