/*
 * Exercises course listing, search, details and enrolment as a logged-in participant, from the
 * home cards down to the enrolment dialog and back to the history list. Most tests reach loaded
 * data through abrirCursos and abrirTurma. They then find views through lista, which picks the
 * list for whichever fragment is current, and through inscricao, which reaches the dialog
 * fragment's view tree. The last two tests bind TurmasAdapter rows directly into a bare
 * FrameLayout to reproduce view-holder reuse and per-row listeners.
 */
package br.org.galnonix.ici.educacao.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteIniciarInscricaoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.GradesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.TurmaResponse;
import br.org.galnonix.ici.educacao.ui.fragment.CursosDetalhesFragment;
import br.org.galnonix.ici.educacao.ui.fragment.CursosFragment;
import br.org.galnonix.ici.educacao.ui.fragment.HistoricoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.InscricaoFragment;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.GradesAdapter;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.TurmasAdapter;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.MeuPerfilFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Cursos, detalhes e inscrição, como a participante Ana os usa a partir do início. */
@RunWith(RobolectricTestRunner.class)
public class CursosTest extends AppTeste {

    /** Entra como Ana, abre Ações Formativas e espera a lista do órgão. */
    private RecyclerView abrirCursos() throws InterruptedException {
        entrarComoAna();
        clicar(R.id.card_acoesFormativas);
        // The courses arrive from a background task, so waiting for a nonzero count keeps the
        // caller from seeing the still-empty adapter.
        esperar(() -> tela() instanceof CursosFragment && lista().getAdapter().getItemCount() > 0);
        return lista();
    }

    /**
     * Picks the list id from the current fragment type, so one helper serves the courses list, the
     * history list and, as the fallback for any other screen, the class list on the details
     * screen; after abrirTurma the screen is CursosDetalhesFragment, matching neither check, so
     * R.id.recyclerTurmas is used.
     */
    private RecyclerView lista() {
        return lista(tela() instanceof CursosFragment ? R.id.cursosDisponiveis
                : tela() instanceof HistoricoFragment ? R.id.recyclerHistorico : R.id.recyclerTurmas);
    }

    /** Abre o curso da posição na aba Todos e espera as turmas. */
    private View abrirTurma(int posicao) throws InterruptedException {
        RecyclerView rv = abrirCursos();
        // Switches to the all-agencies tab, so the position passed in indexes that tab, which
        // shows four courses against two on the own-agency tab.
        clicar(R.id.todosOrgaos);
        // linha scrolls to the position first so the view holder exists before the click.
        linha(rv, posicao).performClick();
        esperar(() -> tela() instanceof CursosDetalhesFragment && lista().getAdapter().getItemCount() > 0);
        // The first class row is returned so tests can reach its summary, nested schedule list and
        // enrol button.
        return linha(lista(), 0);
    }

    private View inscricao() throws InterruptedException {
        // The enrolment dialog is a DialogFragment added to the details fragment's child manager
        // under the tag fragment_alert, so polling for the tag tells the test the server reply
        // arrived.
        esperar(() -> tela().getChildFragmentManager().findFragmentByTag("fragment_alert") != null);
        // Showing a dialog fragment is a posted transaction, so idling is needed before getDialog
        // returns a dialog with a window.
        shadowOf(getMainLooper()).idle();
        return ((DialogFragment) tela().getChildFragmentManager().findFragmentByTag("fragment_alert")).getDialog().getWindow().getDecorView();
    }

    /**
     * Like clicar, but for views outside the current fragment's root, such as dialog and row
     * views; the assertion fails if the view has no click listener.
     */
    private void tocar(View v) {
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listaOsCursosNasDuasAbasSemRepetirAoAtualizarOuVoltar() throws Exception {
        RecyclerView rv = abrirCursos();
        // itens waits for the progress modal to close first, so the count reflects the finished
        // load.
        assertEquals(2, itens(rv));
        assertEquals("Alfabetização e Letramento", texto(linha(rv, 0), R.id.nomeCurso));
        // Only the label prefix is compared, because the rest of the text holds a date.
        assertEquals("Inscrições até", texto(linha(rv, 1), R.id.dataInscricao).substring(0, 14));
        clicar(R.id.todosOrgaos);
        assertEquals(4, itens(rv));
        assertEquals("SMC", texto(linha(rv, 2), R.id.orgaoResponsavel));

        ((CursosFragment) tela()).onRefresh();
        // A refresh and then an activity stop/restart cycle each reload the list; the count
        // staying at four shows the reloads replace rows instead of appending them.
        assertEquals(4, itens(rv));
        controle.pause().stop().restart().start().resume();
        assertEquals(4, itens(rv));
        // Switching back to the own-agency tab must drop the other agencies' courses again.
        clicar(R.id.orgaoLocado);
        assertEquals(2, itens(rv));
    }

    @Test
    public void pesquisaPeloTecladoEVoltaALista() throws Exception {
        RecyclerView rv = abrirCursos();
        clicar(R.id.todosOrgaos);
        clicar(R.id.menu_buscar);
        EditText busca = vista(R.id.menu_busca);
        busca.setText("te");
        // IME_ACTION_SEARCH stands in for the keyboard's search key; with only two characters the
        // search is refused with a toast.
        busca.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Insira um texto com pelo menos 3 caracteres.", ShadowToast.getTextOfLatestToast());
        busca.setText("teatro");
        busca.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, itens(rv));
        assertEquals("Oficina de Teatro para Educadores", texto(linha(rv, 0), R.id.nomeCurso));
        // Clearing the field, with no search key pressed, brings back the full four-course list.
        busca.setText("");
        assertEquals(4, itens(rv));
    }

    @Test
    public void mostraOCursoAsAulasEInscreveComOTermo() throws Exception {
        View turma = abrirTurma(1);
        assertEquals("Educação Inclusiva na Prática", texto(R.id.nomeCurso));
        assertEquals("12 horas", texto(R.id.cargaHoraria));
        assertEquals("N° 201", texto(turma, R.id.turma_num));
        // Tapping the summary loads the class schedule into the row's nested list asynchronously,
        // hence the wait for three entries.
        tocar(turma.findViewById(R.id.resumo_turma));
        RecyclerView aulas = turma.findViewById(R.id.turma_grades);
        esperar(() -> aulas.getAdapter().getItemCount() == 3);
        assertEquals("14:00:00", texto(linha(aulas, 0), R.id.turma_data_inicio));

        Button inscrever = turma.findViewById(R.id.btn_inscricao);
        // Position 1 on the all tab is a direct-enrolment course labelled INSCRIÇÃO, whereas
        // position 3 shows PRÉ-INSCRIÇÃO.
        assertEquals("INSCRIÇÃO", inscrever.getText().toString());
        tocar(inscrever);
        View dialogo = inscricao();
        assertEquals("Declaro que participarei de todos os encontros da formação.", texto(dialogo, R.id.txtTermoAceite));
        // Confirming before ticking the terms checkbox must be refused with a toast.
        tocar(dialogo.findViewById(R.id.btnConfirmar));
        assertEquals("Aceite o termo de uso para prosseguir.", ShadowToast.getTextOfLatestToast());
        ((CheckBox) dialogo.findViewById(R.id.cbAceitarTemo)).setChecked(true);
        tocar(dialogo.findViewById(R.id.btnConfirmar));
        // mensagem waits for the app's message dialog, dismisses it and returns its text.
        assertEquals("Inscrição realizada com sucesso.", mensagem());

        // Two pops leave the details and the courses list, returning to home, where the history
        // card is.
        activity.popFragment();
        activity.popFragment();
        shadowOf(getMainLooper()).idle();
        clicar(R.id.card_minhasVeredas);
        // History now holds three rows, one more than the base fixture, with the new course first
        // and marked as enrolled.
        esperar(() -> tela() instanceof HistoricoFragment && lista().getAdapter().getItemCount() == 3);
        View nova = linha(lista(), 0);
        assertEquals("Educação Inclusiva na Prática", texto(nova, R.id.vereda_titulo));
        assertEquals("Inscrito", texto(nova, R.id.btn_situacao));
    }

    @Test
    public void pesquisaAChefiaEEntraNaListaDeEspera() throws Exception {
        // Position 3 on the all tab is a course that asks for pre-enrolment with a supervisor's
        // details.
        View turma = abrirTurma(3);
        Button inscrever = turma.findViewById(R.id.btn_inscricao);
        assertEquals("PRÉ-INSCRIÇÃO", inscrever.getText().toString());
        tocar(inscrever);
        View dialogo = inscricao();
        Spinner entidade = dialogo.findViewById(R.id.spEntidade);
        // Searching with no entity selected is refused locally with a toast.
        tocar(dialogo.findViewById(R.id.btnPesquisar));
        assertEquals("Selecione a entidade.", ShadowToast.getTextOfLatestToast());
        // Index 1 moves off the selection that the previous search rejected.
        entidade.setSelection(1);
        shadowOf(getMainLooper()).idle();
        ((EditText) dialogo.findViewById(R.id.edtMatricula)).setText("999999");
        tocar(dialogo.findViewById(R.id.btnPesquisar));
        // An unknown registration number is rejected by the server reply, so the toast is polled;
        // the eleven-digit number below is rejected at once, before any reply.
        esperar(() -> "Chefia não encontrada.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialogo.findViewById(R.id.edtMatricula)).setText("12345678901");
        tocar(dialogo.findViewById(R.id.btnPesquisar));
        assertEquals("Matrícula inválida.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogo.findViewById(R.id.edtMatricula)).setText("111222");
        tocar(dialogo.findViewById(R.id.btnPesquisar));
        // A known registration number fills the supervisor's name and email from the server reply.
        esperar(() -> texto(dialogo, R.id.edtNome).equals("Marta Ribeiro"));
        assertEquals("marta.ribeiro@example.org", texto(dialogo, R.id.edtEmail));

        // Confirming the pre-enrolment puts the participant on the class's waiting list rather
        // than enrolling her.
        tocar(dialogo.findViewById(R.id.btnConfirmar));
        assertEquals("Você entrou na lista de espera da turma.", mensagem());
    }

    @Test
    public void aulasQueChegamDuranteAAtualizacaoDoCursoAparecem() throws Exception {
        View turma = abrirTurma(1);
        tocar(turma.findViewById(R.id.resumo_turma));
        RecyclerView aulas = turma.findViewById(R.id.turma_grades);
        esperar(() -> aulas.getAdapter().getItemCount() == 3);
        CursosDetalhesFragment detalhes = (CursosDetalhesFragment) tela();
        // The refresh starts reloading the course, and the schedule reply injected next, with two
        // empty entries for class 201, arrives before that reload, so the nested list must drop
        // from three entries to two.
        detalhes.onRefresh();
        // as aulas chegam antes do curso recarregado
        detalhes.postExecuteTask(new Gson().fromJson("{\"sucesso\":true,\"turmaId\":201,\"entidade\":[{},{}]}", GradesResponse.class), 310);
        assertEquals(2, aulas.getAdapter().getItemCount());
        // Waits for the reload started above to finish before the test ends.
        ocioso();
    }

    @Test
    public void encaminhamentoSemInstituicoesPedeAInstituicao() throws Exception {
        abrirTurma(1);
        // Shows the enrolment dialog directly with a reply whose referral flag is set and which
        // lists no institutions.
        InscricaoFragment.newInstance(new Gson().fromJson("{\"sucesso\":true,\"entidade\":{\"turmaId\":201,\"encaminhamento\":true}}",
                ParticipanteIniciarInscricaoResponse.class)).show(tela().getChildFragmentManager(), "fragment_alert");
        View dialogo = inscricao();
        ((RadioButton) dialogo.findViewById(R.id.simEncaminhado)).setChecked(true);
        // Answering yes to the referral question makes the institution mandatory, and with none
        // listed, confirm must be refused with a toast.
        tocar(dialogo.findViewById(R.id.btnConfirmar));
        assertEquals("Selecione a instituição que soliciticou o encaminhamento", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cursoQuePedeDadosLevaAoPerfilComOsGruposQueFaltam() throws Exception {
        View turma = abrirTurma(2);
        // Position 2 is a course that needs extra profile data, so enrolling opens the profile
        // screen instead of the dialog.
        tocar(turma.findViewById(R.id.btn_inscricao));
        esperar(() -> tela() instanceof MeuPerfilFragment);
        assertEquals("Para continuar a inscrição é necessário complementar alguns dados", mensagem());
        // The registration preferences record which data groups must be completed: the
        // qualification and employment groups are set, while the personal and address groups are
        // not.
        SharedPreferences dados = activity.getSharedPreferences("PREFERENCES_CADASTRO", 0);
        assertTrue(dados.getBoolean("DADOS_HABILITACAO", false) && dados.getBoolean("DADOS_TRABALHISTA", false));
        assertTrue(!dados.getBoolean("DADOS_PESSOAIS", false) && !dados.getBoolean("DADOS_ENDERECO", false));
        ocioso(); // deixa o perfil terminar de carregar
    }

    @Test
    public void matriculaUnicaSemNumeroNaoDerrubaAsTurmas() throws Exception {
        RecyclerView rv = abrirCursos();
        // Blanks the number of the first registration before a course is opened; the class list
        // must still load and show class 201.
        EducacaoApp.usuario.matriculas.get(0).matricula = "";
        clicar(R.id.todosOrgaos);
        linha(rv, 1).performClick();
        esperar(() -> tela() instanceof CursosDetalhesFragment && lista().getAdapter().getItemCount() > 0);
        assertEquals("N° 201", texto(linha(lista(), 0), R.id.turma_num));
    }

    /**
     * Builds a minimal class shown on the portal, with enrolment closed or open by the flag and an
     * empty note.
     */
    private static TurmaResponse turma(int id, boolean encerrada) {
        TurmaResponse t = new TurmaResponse();
        t.turmaId = id;
        t.flagExibirPortal = true;
        t.inscricaoEncerrada = encerrada;
        t.observacao = "";
        return t;
    }

    @Test
    public void linhaReaproveitadaDeTurmaEncerradaEEsgotadaMostraATurmaAberta() throws Exception {
        entrarComoAna();
        // No click happens in this test, so no listener is given.
        TurmasAdapter turmas = new TurmasAdapter(activity, null);
        TurmaResponse esgotada = turma(1, true), aberta = turma(2, false);
        esgotada.vagasEsgotadas = true;
        esgotada.vagas = "0";
        aberta.vagas = "12";
        turmas.setData(Arrays.asList(esgotada, aberta), false);
        // One holder is bound twice, first to the closed, sold-out class and then to the open one,
        // which is what happens when a scrolled row is reused; each field the first bind set must
        // be reset by the second.
        RecyclerView.ViewHolder linha = turmas.onCreateViewHolder(new FrameLayout(activity), 0);
        turmas.onBindViewHolder(linha, 0);
        turmas.onBindViewHolder(linha, 1);
        Button inscrever = linha.itemView.findViewById(R.id.btn_inscricao);
        // After the rebind the button is back to the enrol label and enabled, the sold-out card is
        // hidden and twelve vacancies are shown.
        assertEquals("INSCRIÇÃO", inscrever.getText().toString());
        assertTrue(inscrever.isEnabled());
        assertEquals(View.GONE, linha.itemView.findViewById(R.id.cardTurmaVagas).getVisibility());
        assertEquals("12", texto(linha.itemView, R.id.turma_vagas_disponivel));
    }

    @Test
    public void abrirAsAulasEntregaAListaEOAdapterDaLinhaTocada() throws Exception {
        entrarComoAna();
        GradesAdapter[] recebido = new GradesAdapter[1];
        TurmasAdapter turmas = new TurmasAdapter(activity, new TurmasAdapter.TurmasAdapterListener() {
            public void onSelectInscricao(TurmaResponse turma, int matricula) {}
            public void onSelectTurma(TurmaResponse turma) {}
            public void onSelectGrade(TurmaResponse turma, RecyclerView aulas, GradesAdapter adapter) {
                recebido[0] = adapter;
            }
        });
        turmas.setData(Arrays.asList(turma(1, false), turma(2, false)), false);
        // Two separate holders let the test check that the tapped first row reports its own nested
        // adapter, not the one bound last.
        RecyclerView.ViewHolder primeira = turmas.onCreateViewHolder(new FrameLayout(activity), 0);
        RecyclerView.ViewHolder segunda = turmas.onCreateViewHolder(new FrameLayout(activity), 0);
        turmas.onBindViewHolder(primeira, 0);
        turmas.onBindViewHolder(segunda, 1);
        primeira.itemView.findViewById(R.id.resumo_turma).performClick();
        // assertSame compares identity, so the listener must receive the very adapter installed on
        // the tapped row's schedule list.
        assertSame(((RecyclerView) primeira.itemView.findViewById(R.id.turma_grades)).getAdapter(), recebido[0]);
    }
}
