/*
 * Gathers summary data in a RespostaBase reply: a name, agenda items as AgendaResponse, pending
 * flags, course texts, a profile photo and the next acao cultural.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import android.graphics.Bitmap;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

public class MainResponse extends RespostaBase
{
    public class Entidade
    {
        public String nome;
        public boolean semAgenda;
        public AgendaResponse proximaAgenda;
        public AgendaResponse agenda;
        public boolean comunicadoPendente;
        public String ultimoCursoRealizado;
        public String cursoRecente;
        public String minhasTurmas;
        /**
         * Like FotoResponse, holds both a Bitmap and a URL String.
         */
        public Bitmap fotoPerfilImg;
        public String fotoPerfilUrl;
        public AcaoCulturalResponse.Entidade proximaAcaoCultural;
    }

    public Entidade entidade;
}
