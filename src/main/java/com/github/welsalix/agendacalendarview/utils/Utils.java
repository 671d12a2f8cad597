/*
 * Static helpers shared by the agenda code. They cover blank-string checks, dp and px conversion
 * from the screen's horizontal dpi, themed color lookup, lookup of the first "com.google" account,
 * and reading a content Uri into bytes or a Bitmap. readByteArrayFromUri opens the stream and
 * passes it to readByteArrayFromInput, which fills a ByteWrapper in 8 KB chunks. getBitmapFromUri
 * decodes that array. Failures along this path give null instead of an exception.
 */
package com.github.welsalix.agendacalendarview.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Some utils for managing resources and such.
 */
public class Utils {
    public static final String CHARSET = "UTF-8";
    public static final int MEDIA_INPUT_BUFFER = 8 * 1024;
    /**
     * A string has a value only when it is non-null and not all whitespace, so "  " counts as
     * empty.
     */
    public static boolean temValor(String str) {
        return (str != null) && (str.trim().length() > 0);
    }

    /**
     * Non-string objects only need to be non-null; strings also get the blank check.
     */
    public static boolean temValor(Object objeto) {
        boolean retorno = objeto != null;
        if (retorno && (objeto instanceof String)) {
            retorno = temValor((String) objeto);
        }
        return retorno;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by xdpi over the 160 baseline, so 10 dp on a 480 xdpi screen gives 30 px, rounded
        // to the nearest int.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Get a handle on the primary account for the device.
     */
    public static Account getAccount(Context context) {
        // With no context, or no account of that type, the result is null; otherwise the first
        // account returned is used.
        if (context == null)
            return null;

        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.google");

        if (accounts.length == 0) {
            return null;
        } else {
            return accounts[0];
        }
    }

    public static Bitmap getBitmapFromUri(Context context, Uri image) {
        Bitmap retorno;
        byte[] arrayBitMap;

        try {
            arrayBitMap = readByteArrayFromUri(context, image);

            // A null array gives null, and BitmapFactory also returns null for data it cannot
            // decode.
            if (arrayBitMap != null)
                retorno = BitmapFactory.decodeByteArray(arrayBitMap, 0, arrayBitMap.length);
            else
                retorno = null;
        }
        catch(Exception exc){
            retorno = null;
        }

        return retorno;
    }

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId, context.getTheme());
    }

    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The inverse of dpToPx: 30 px at 480 xdpi gives 10 dp.
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static byte[] readByteArrayFromInput(InputStream input, boolean fecharStream){
        byte[] serial = null;

        try {
            if (input != null) {
                ByteWrapper conteudo = new ByteWrapper();
                // Reads in 8 * 1024 = 8192-byte chunks and appends only the len bytes each read
                // delivers.
                byte[] trecho = new byte[MEDIA_INPUT_BUFFER];
                int len;

                while ((len = input.read(trecho)) != -1) {
                    if (len > 0){
                        conteudo.append(trecho, len);
                    }
                }

                // The stream is closed only when fecharStream is true and the read loop has
                // finished.
                if (fecharStream){
                    input.close();
                }

                // ByteWrapper starts at size zero and grows exactly, so this array holds just the
                // data read. An empty stream yields an empty array, not null.
                serial = conteudo.bytes;
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return serial;
    }

    public static byte[] readByteArrayFromUri(Context context, Uri resourceUri){
        byte[] resposta = null;

        try {
            // Any failure while opening or reading leaves resposta null; the stream is handed over
            // with the close flag set.
            InputStream inputStream = context.getContentResolver().openInputStream(resourceUri);

            resposta = readByteArrayFromInput(inputStream, true);
        }
        catch(Exception exc){

        }

        return resposta;
    }
}
