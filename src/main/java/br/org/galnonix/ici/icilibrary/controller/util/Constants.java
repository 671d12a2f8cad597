package br.org.galnonix.ici.icilibrary.controller.util;

import android.content.Context;

/**
 * Valores globais do aplicativo.
 */
public class Constants {
    /** Contexto da aplicação, definido em EducacaoApp.onCreate. */
    public static Context activity;

    /** País enviado à API de endereços. */
    public static String PAIS = "BR";

    /**
     * Static and not final, like PAIS, so any code can reassign it while the app runs.
     */
    public static String SISTEMA_OPERACIONAL = "Android";

    /** Verdadeiro depois de um login com sucesso. */
    public static boolean loginOk = false;
}
