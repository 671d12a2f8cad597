package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.fragment.AcoesCulturaisDetalheFragment;
import br.org.galnonix.ici.educacao.ui.fragment.AcoesCulturaisFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AcoesCulturaisTest extends AppTeste {

    private boolean detalheCarregado() {
        return tela() instanceof AcoesCulturaisDetalheFragment && texto(R.id.titulo).equals("Festival de Inverno");
    }

    @Test
    public void participanteAbreUmaAcaoCulturalEConcorreAUmSorteio() throws Exception {
        abrir(true);
        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Ana Paula Souza"));
        clicar(R.id.card_acoesCulturais);
        esperar(() -> tela() instanceof AcoesCulturaisFragment && ((RecyclerView) tela().getView().findViewById(R.id.listaAcoesCulturais)).getAdapter().getItemCount() == 1);
        ComunicadosTest.linha(tela().getView().findViewById(R.id.listaAcoesCulturais), 0).performClick();
        esperar(this::detalheCarregado);
        assertEquals("Concertos e peças gratuitas para os profissionais da educação.", texto(R.id.descricao).trim());
        assertTrue(texto(R.id.listaContemplados).matches(".* (Ana Paula Souza|Bruno Ferreira)\\s*"));

        clicar(R.id.btnInscricaoPremios);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        RecyclerView premios = dialogo.findViewById(R.id.recyclerPremios);
        View sorteado = ComunicadosTest.linha(premios, 0), aberto = ComunicadosTest.linha(premios, 1);
        assertTrue(((CheckBox) sorteado.findViewById(R.id.selecionarPremio)).isChecked());
        assertEquals(View.VISIBLE, sorteado.findViewById(R.id.concorrendo).getVisibility());
        assertTrue(((TextView) aberto.findViewById(R.id.dataPremio)).getText().toString().endsWith(" - Par de ingressos - Teatro"));
        aberto.findViewById(R.id.linha).performClick();
        dialogo.findViewById(R.id.btnConfirmar).performClick();
        esperar(() -> "Inscrição nos sorteios realizada com sucesso.".equals(ShadowToast.getTextOfLatestToast()));

        AcaoCulturalResponse acao = (AcaoCulturalResponse) Servidor.executar(h -> new UsuarioTask(6569, 1, false, h));
        assertTrue(acao.entidade.sorteios.get(1).flagInscrito);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // o modo antigo "decodifica" até arquivo que não existe
    public void notificacaoDeAcaoCulturalAbreODetalheEAImagemVemUmaVezSo() throws Exception {
        List<String> consultas = new ArrayList<>();
        CookieHandler.setDefault(new CookieManager() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> cabecalhos) throws IOException {
                if (uri.getPath().endsWith("/detalhes-acao-cultural")) consultas.add(uri.getQuery());
                return super.get(uri, cabecalhos);
            }
        });
        activity = ComunicadosTest.abrirPorNotificacao("{\"tipo\":2,\"id\":1}");
        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        esperar(this::detalheCarregado);
        assertNotNull(((ImageView) tela().getView().findViewById(R.id.img_acao_cultural)).getDrawable());

        activity.onBackPressed();
        esperar(() -> tela() instanceof AcoesCulturaisFragment && ((RecyclerView) tela().getView().findViewById(R.id.listaAcoesCulturais)).getAdapter().getItemCount() == 1);
        ComunicadosTest.linha(tela().getView().findViewById(R.id.listaAcoesCulturais), 0).performClick();
        esperar(() -> detalheCarregado() && consultas.size() == 2);
        assertNotNull(((ImageView) tela().getView().findViewById(R.id.img_acao_cultural)).getDrawable());
        assertTrue(consultas.get(0).contains("retornarImagem=true"));
        assertTrue(consultas.get(1).contains("retornarImagem=false"));
    }
}
