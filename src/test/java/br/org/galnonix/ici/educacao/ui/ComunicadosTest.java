package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.fragment.ComunicadoDetalhesFragment;
import br.org.galnonix.ici.educacao.ui.fragment.ComunicadosFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComunicadosTest extends AppTeste {

    /** Abre o aplicativo por uma notificação de push (extra "notification" do Intent), já com a apresentação vista. */
    static MainActivity abrirPorNotificacao(String notificacao) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES_ONBOARD", 0).edit().putBoolean("ONBOARD_VISUALIZADO", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification", notificacao);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Linha da lista, depois de dispô-la. */
    static View linha(RecyclerView lista, int posicao) {
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    @Test
    public void participanteListaOsComunicadosEAbreUm() throws Exception {
        abrir(true);
        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals("Ana Paula Souza"));
        clicar(R.id.menu_notificacoes);
        esperar(() -> tela() instanceof ComunicadosFragment && ((RecyclerView) tela().getView().findViewById(R.id.listaComunicados)).getAdapter().getItemCount() == 2);
        RecyclerView lista = tela().getView().findViewById(R.id.listaComunicados);
        View novas = linha(lista, 0), lida = linha(lista, 1);
        assertEquals("Novas vagas", ((TextView) novas.findViewById(R.id.tituloComunicado)).getText().toString());
        assertEquals("Calendário de formações", ((TextView) lida.findViewById(R.id.tituloComunicado)).getText().toString());
        // não lido em destaque
        assertEquals(activity.getColor(R.color.secundary), ((ColorDrawable) novas.findViewById(R.id.notificacaoBarra).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.background), ((ColorDrawable) lida.findViewById(R.id.notificacaoBarra).getBackground()).getColor());

        novas.performClick();
        shadowOf(getMainLooper()).idle();
        esperar(() -> tela() instanceof ComunicadoDetalhesFragment && texto(R.id.txtTituloComunicado).equals("Novas vagas"));
        assertEquals("Abertas inscrições para Educação Inclusiva na Prática.", texto(R.id.txtDescricaoComunicado).trim());
    }

    @Test
    public void notificacaoDeComunicadoAbreODetalheDepoisDoLogin() throws Exception {
        activity = abrirPorNotificacao("{\"tipo\":1,\"id\":1}");
        entrar(R.id.btn_participante, "ana.souza", "Ana2024ok");
        esperar(() -> tela() instanceof ComunicadoDetalhesFragment && texto(R.id.txtTituloComunicado).equals("Calendário de formações"));
    }
}
