/*
 * Drives the announcements screen through the running app after a participant logs in. The list
 * shows two announcements, and the colour of each row's side bar tells unread from read. Tapping a
 * row opens its details. A push notification naming an announcement opens that announcement's
 * details once login completes.
 */
package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.fragment.ComunicadoDetalhesFragment;
import br.org.galnonix.ici.educacao.ui.fragment.ComunicadosFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComunicadosTest extends AppTeste {

    @Test
    public void participanteListaOsComunicadosEAbreUm() throws Exception {
        entrarComoAna();
        clicar(R.id.menu_notificacoes);
        // The list is filled by a background task, so the test polls until both the screen type
        // and the adapter count match instead of asserting right after the click.
        esperar(() -> tela() instanceof ComunicadosFragment && lista(R.id.listaComunicados).getAdapter().getItemCount() == 2);
        View novas = linha(lista(R.id.listaComunicados), 0), lida = linha(lista(R.id.listaComunicados), 1);
        assertEquals("Novas vagas", texto(novas, R.id.tituloComunicado));
        assertEquals("Calendário de formações", texto(lida, R.id.tituloComunicado));
        // não lido em destaque
        assertEquals(activity.getColor(R.color.secundary), ((ColorDrawable) novas.findViewById(R.id.notificacaoBarra).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.background), ((ColorDrawable) lida.findViewById(R.id.notificacaoBarra).getBackground()).getColor());

        // performClick runs the row's listener, but the fragment transaction is posted, so the
        // main looper must idle before the details screen can appear.
        novas.performClick();
        shadowOf(getMainLooper()).idle();
        esperar(() -> tela() instanceof ComunicadoDetalhesFragment && texto(R.id.txtTituloComunicado).equals("Novas vagas"));
        assertEquals("Abertas inscrições para Educação Inclusiva na Prática.", texto(R.id.txtDescricaoComunicado).trim());
    }

    @Test
    public void notificacaoDeComunicadoAbreODetalheDepoisDoLogin() throws Exception {
        // The extra carries JSON with a type and an id, and the app keeps it until login finishes;
        // the wait below expects it to open the announcement titled as the read one in the list.
        abrirPorNotificacao("{\"tipo\":1,\"id\":1}");
        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        esperar(() -> tela() instanceof ComunicadoDetalhesFragment && texto(R.id.txtTituloComunicado).equals("Calendário de formações"));
    }
}
