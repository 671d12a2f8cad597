/*
 * Wraps profile photo data in a RespostaBase reply, holding both an Android Bitmap and a URL
 * String.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import android.graphics.Bitmap;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class FotoResponse extends RespostaBase
{
    /**
     * Static nested, so an instance needs no enclosing FotoResponse.
     */
    public static class FotoResponseDados
    {
        public Bitmap fotoPerfilImg;
        public String fotoPerfilUrl;
    }

    public FotoResponseDados entidade;
}
