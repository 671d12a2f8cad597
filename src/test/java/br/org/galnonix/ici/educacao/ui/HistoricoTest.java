/*
 * Covers the history screen for the logged-in participant: issuing the certificate of a completed
 * course, refusal after attendance changes, cancelling an enrolment, leaving a waiting list,
 * status colours and year markers. Tests that need a third row enrol through the server helper
 * before the app is opened. Rows are found by title through linhaDe, because their order by year
 * depends on today's date. botao checks that a row's action panel is visible before it returns the
 * button. The last test binds HistoricoAdapter rows directly, out of order.
 */
package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.FrequenciaAlunosRequest;
import br.org.galnonix.ici.educacao.controller.client.response.historico.CursoHistoricoResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.ui.fragment.HistoricoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.HistoricoAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Minha Vereda: histórico, certificado, cancelamento e lista de espera, como a participante Ana os usa. */
@RunWith(RobolectricTestRunner.class)
public class HistoricoTest extends AppTeste {

    /** Entra como Ana, abre Minha Vereda e espera as linhas. */
    private RecyclerView abrirHistorico(int linhas) throws InterruptedException {
        entrarComoAna();
        clicar(R.id.card_minhasVeredas);
        // The expected count is part of the wait: two rows for the base fixture, three after an
        // extra enrolment.
        esperar(() -> tela() instanceof HistoricoFragment && lista(R.id.recyclerHistorico).getAdapter().getItemCount() == linhas);
        return lista(R.id.recyclerHistorico);
    }

    /** Inscreve Ana na turma pelo servidor, como a tela de detalhes faria. */
    private void inscrever(int turma, int chefia) throws InterruptedException {
        // Logs in and enrols on the server side before the app is opened, so the first load of the
        // list already includes the new row.
        Servidor.entrar(5646, "ana.souza", "Ana2024ok");
        Servidor.inscrever(turma, 123456, chefia, true);
    }

    /** Linha do curso com o título dado (a ordem por ano depende da data de hoje). */
    private static View linhaDe(RecyclerView rv, String titulo) {
        // Scans every adapter position, scrolling each into view, and fails with the title as the
        // message when no row matches.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            if (texto(linha(rv, i), R.id.vereda_titulo).equals(titulo)) return linha(rv, i);
        throw new AssertionError(titulo);
    }

    private View botao(View linha, int painel, int botao) {
        // Checking the panel first makes a wrong status panel fail here instead of clicking a
        // hidden button.
        assertEquals(View.VISIBLE, linha.findViewById(painel).getVisibility());
        return linha.findViewById(botao);
    }

    @Test
    public void emiteOCertificadoDoCursoConcluidoENaoRepeteALista() throws Exception {
        RecyclerView rv = abrirHistorico(2);
        View concluido = linhaDe(rv, "Mediação de Conflitos na Escola");
        assertEquals("Concluído", texto(concluido, R.id.btn_situacao));
        botao(concluido, R.id.certificado, R.id.btnEmitirCertificado).performClick();

        // The certificate is fetched in the background, so the test waits for an activity start,
        // peeking so the intent stays available for the next line.
        esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the viewing intent in EXTRA_INTENT, and that inner intent
        // holds the type, the content URI and the flags.
        Intent visualizar = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", visualizar.getType());
        assertEquals("br.org.galnonix.ici.veredas.fileprovider", visualizar.getData().getAuthority());
        // The read grant lets the viewer open the file-provider URI, and the no-history flag keeps
        // the viewer off the back stack.
        assertTrue((visualizar.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 && (visualizar.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        // The saved file must begin with the PDF header; ISO-8859-1 maps each byte to one char, so
        // the prefix check compares bytes exactly.
        assertTrue(new String(Files.readAllBytes(Util.getFile(2, "certificado.pdf").toPath()), "ISO-8859-1").startsWith("%PDF"));

        // De volta do leitor de PDF, a lista vem do arquivo guardado, sem repetir linhas.
        controle.pause().stop().restart().start().resume();
        // Two rows again show that the reload on return replaced the list instead of appending to
        // it.
        assertEquals(2, itens(rv));
    }

    @Test
    public void certificadoRecusadoMostraAMensagemDoServidor() throws Exception {
        RecyclerView rv = abrirHistorico(2);
        // O docente corrige a frequência depois que a lista foi mostrada: o curso deixa de estar concluído.
        FrequenciaAlunosRequest frequencia = new FrequenciaAlunosRequest();
        // One attendance record marks enrolment 1 absent from schedule entry 3001, so the course
        // no longer counts as completed when the already shown row's button is tapped.
        frequencia.frequencias = new ArrayList<>();
        frequencia.frequencias.add(new FrequenciaAlunosRequest.Entidade());
        frequencia.frequencias.get(0).gradeId = 3001;
        frequencia.frequencias.get(0).inscricaoId = 1;
        frequencia.frequencias.get(0).presente = false;
        // The attendance change runs through the server helper, outside the app's screens.
        Servidor.executar(h -> new ModuloTask(h, frequencia));

        botao(linhaDe(rv, "Mediação de Conflitos na Escola"), R.id.certificado, R.id.btnEmitirCertificado).performClick();
        esperar(() -> "Certificado disponível apenas para cursos concluídos.".equals(ShadowToast.getTextOfLatestToast()));
        // No activity may start when the server refuses the certificate.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void cancelaAInscricaoComOMotivo() throws Exception {
        inscrever(201, 0);
        RecyclerView rv = abrirHistorico(3);
        View inscrito = linhaDe(rv, "Educação Inclusiva na Prática");
        assertEquals("Inscrito", texto(inscrito, R.id.btn_situacao));
        botao(inscrito, R.id.cancelarInscricao, R.id.btnCancelarInscricao).performClick();
        // Idling lets the cancellation dialog appear, so its reason field and button can be found.
        shadowOf(getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancelamentoMotivo)).setText("Mudança de turno");
        // The reason is filled before cancelling; afterwards the list reloads and the cancelled
        // course drops out, leaving two rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInscCancelar).performClick();
        assertEquals("Inscrição cancelada.", mensagem());
        esperar(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void saiDaListaDeEspera() throws Exception {
        // This enrolment lands on the waiting list, as the status label below confirms.
        inscrever(501, 1);
        RecyclerView rv = abrirHistorico(3);
        View espera = linhaDe(rv, "Gestão Cultural nas Escolas");
        assertEquals("Lista de Espera", texto(espera, R.id.btn_situacao));
        botao(espera, R.id.listaEspera, R.id.btnCancelarListaEspera).performClick();
        shadowOf(getMainLooper()).idle();
        // Leaving the waiting list asks for no reason, only confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInscConfirmar).performClick();
        assertEquals("Você saiu da lista de espera.", mensagem());
        esperar(() -> rv.getAdapter().getItemCount() == 2);
    }

    private static int cor(View linha) {
        // The status label's background is a GradientDrawable whose colour state list holds the
        // status colour as its default.
        return ((GradientDrawable) linha.findViewById(R.id.btn_situacao).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void cadaSituacaoMostraASuaCor() throws Exception {
        inscrever(201, 0);
        RecyclerView rv = abrirHistorico(3);
        assertEquals(Util.getColor(R.color.btn_inscrito), cor(linhaDe(rv, "Educação Inclusiva na Prática")));
        assertEquals(Util.getColor(R.color.btn_concluido), cor(linhaDe(rv, "Mediação de Conflitos na Escola")));
    }

    private static CursoHistoricoResponse curso(int ano) {
        CursoHistoricoResponse c = new CursoHistoricoResponse();
        c.ano = ano;
        return c;
    }

    @Test
    public void oAnoSoApareceQuandoMudaMesmoComAsLinhasFeitasForaDeOrdem() {
        // Binding alone needs none of the constructor arguments, so all three are null.
        HistoricoAdapter adapter = new HistoricoAdapter(null, null, null);
        // Two 2024 courses followed by one 2023 course: only a row whose year differs from the
        // previous row's should show the year marker.
        adapter.setData(Arrays.asList(curso(2024), curso(2024), curso(2023)));
        RecyclerView.ViewHolder terceira = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        RecyclerView.ViewHolder segunda = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // ao rolar de volta para cima, a segunda linha é refeita depois da terceira
        adapter.onBindViewHolder(terceira, 2);
        adapter.onBindViewHolder(segunda, 1);
        // Row 2 (2023 after a 2024 row) shows the marker and row 1 (2024 after 2024) hides it,
        // even though row 2 was bound first, as when scrolling back up.
        assertEquals(View.VISIBLE, terceira.itemView.findViewById(R.id.anoMarco).getVisibility());
        assertEquals(View.GONE, segunda.itemView.findViewById(R.id.anoMarco).getVisibility());
    }
}
