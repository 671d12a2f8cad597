/*
 * UI tests for the cultural actions screens, driven through AppTeste helpers against the stub
 * server. One test opens an action from the list, checks its details and winners, and enters a
 * second prize draw through the dialog, then confirms the entry on the server. The other opens the
 * same detail from a notification before login, goes back, opens it again from the list, and
 * checks from the recorded requests that only the first load asked for the image.
 */
package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.fragment.AcoesCulturaisDetalheFragment;
import br.org.galnonix.ici.educacao.ui.fragment.AcoesCulturaisFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcoesCulturaisTest extends AppTeste {

    /**
     * The detail counts as loaded only once the detail fragment shows the expected title, not
     * merely when it appears.
     */
    private boolean detalheCarregado() {
        return tela() instanceof AcoesCulturaisDetalheFragment && texto(R.id.titulo).equals("Festival de Inverno");
    }

    @Test
    public void participanteAbreUmaAcaoCulturalEConcorreAUmSorteio() throws Exception {
        entrarComoAna();
        clicar(R.id.card_acoesCulturais);
        esperar(() -> tela() instanceof AcoesCulturaisFragment && lista(R.id.listaAcoesCulturais).getAdapter().getItemCount() == 1);
        linha(lista(R.id.listaAcoesCulturais), 0).performClick();
        esperar(this::detalheCarregado);
        assertEquals("Concertos e peças gratuitas para os profissionais da educação.", texto(R.id.descricao).trim());
        // The winners text must end with one of the two drawn names.
        assertTrue(texto(R.id.listaContemplados).matches(".* (Ana Paula Souza|Bruno Ferreira)\\s*"));

        clicar(R.id.btnInscricaoPremios);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        RecyclerView premios = dialogo.findViewById(R.id.recyclerPremios);
        // The first prize row is one the user already entered; the second is still open.
        View sorteado = linha(premios, 0), aberto = linha(premios, 1);
        assertTrue(((CheckBox) sorteado.findViewById(R.id.selecionarPremio)).isChecked());
        assertEquals(View.VISIBLE, sorteado.findViewById(R.id.concorrendo).getVisibility());
        assertTrue(texto(aberto, R.id.dataPremio).endsWith(" - Par de ingressos - Teatro"));
        // Clicking the row selects the open prize before the entry is confirmed.
        aberto.findViewById(R.id.linha).performClick();
        dialogo.findViewById(R.id.btnConfirmar).performClick();
        // The success toast appears only after the server answers, so the test waits for it.
        esperar(() -> "Inscrição nos sorteios realizada com sucesso.".equals(ShadowToast.getTextOfLatestToast()));

        // The action is fetched again from the server; the second draw must now show the user as
        // entered.
        AcaoCulturalResponse acao = (AcaoCulturalResponse) Servidor.executar(h -> new UsuarioTask(6569, 1, false, h));
        assertTrue(acao.entidade.sorteios.get(1).flagInscrito);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // o modo antigo "decodifica" até arquivo que não existe
    public void notificacaoDeAcaoCulturalAbreODetalheEAImagemVemUmaVezSo() throws Exception {
        // Collects the URIs of every request to the detail endpoint, in order.
        List<URI> consultas = pedidos("/detalhes-acao-cultural");
        // The notification payload opens an action before anyone has logged in, so the login must
        // lead to its detail.
        abrirPorNotificacao("{\"tipo\":2,\"id\":1}");
        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        esperar(this::detalheCarregado);
        assertNotNull(((ImageView) vista(R.id.img_acao_cultural)).getDrawable());

        activity.onBackPressed();
        esperar(() -> tela() instanceof AcoesCulturaisFragment && lista(R.id.listaAcoesCulturais).getAdapter().getItemCount() == 1);
        linha(lista(R.id.listaAcoesCulturais), 0).performClick();
        // The second request is awaited too, so its query can be checked below.
        esperar(() -> detalheCarregado() && consultas.size() == 2);
        assertNotNull(((ImageView) vista(R.id.img_acao_cultural)).getDrawable());
        assertTrue(consultas.get(0).getQuery().contains("retornarImagem=true"));
        // The second load asks for no image yet still shows one, so the image is loaded only once.
        assertTrue(consultas.get(1).getQuery().contains("retornarImagem=false"));
    }
}
