/*
 * Walks a docente through taking attendance: log in, open Minhas Turmas, pick a course, expand a
 * class, open a lesson's roll call, mark students and save. The helpers find RecyclerView rows by
 * the text they show and wait at each step, because every list fills after its screen appears.
 * Saved attendance is checked either by reopening the roll call or by fetching the list straight
 * from the server through Servidor. Failure paths are driven by handing a fabricated result to
 * postExecuteTask or by opening a roll call whose list does not load.
 */
package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.ListaAlunosResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.educacao.ui.fragment.MinhasTurmasDetalhesFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MinhasTurmasFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MinhasTurmasPresencaFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinhasTurmasTest extends AppTeste {

    /** Linha da lista cujo TextView idTexto mostra o texto dado. */
    private View linha(int idLista, int idTexto, String texto) {
        // Returns null while no row with that text is bound; the waits below poll on that.
        return linhaComTexto(lista(idLista), idTexto, texto);
    }

    /** Entra como o docente, abre Minhas Turmas e o curso, expande a turma e abre a chamada da aula n. */
    private void abrirChamada(String curso, String turma, int aula) throws Exception {
        entrarNoInicio(R.id.btn_docente_servidor, "carlos.lima", "Carlos2024", "Carlos Eduardo Lima");
        clicar(R.id.card_minhasTurmas);
        // Waits for the course row itself, not only the fragment, since the course list fills
        // after the screen is shown.
        esperar(() -> tela() instanceof MinhasTurmasFragment && linha(R.id.cursosDocente, R.id.txtDescricaoCurso, curso) != null);
        linha(R.id.cursosDocente, R.id.txtDescricaoCurso, curso).performClick();
        esperar(() -> tela() instanceof MinhasTurmasDetalhesFragment && linha(R.id.recyclerTurmaDocente, R.id.docenteTurma, turma) != null);
        // The details screen's title repeats the course that was tapped.
        assertEquals(curso, texto(R.id.txtDescricaoMinhasTurmas));
        chamada(turma, aula);
    }

    /**
     * Separate from abrirChamada so a test can reopen a roll call from the details screen without
     * logging in again, as the first test does after saving.
     */
    private void chamada(String turma, int aula) throws Exception {
        esperar(() -> tela() instanceof MinhasTurmasDetalhesFragment && linha(R.id.recyclerTurmaDocente, R.id.docenteTurma, turma) != null);
        View linhaTurma = linha(R.id.recyclerTurmaDocente, R.id.docenteTurma, turma);
        // Tapping the class summary expands the row and fills its nested list of lessons.
        linhaTurma.findViewById(R.id.resumo_turma).performClick();
        RecyclerView aulas = linhaTurma.findViewById(R.id.turmasDisponiveis);
        // aula is a zero-based child index, so the list must hold more than aula children before
        // that child can be tapped.
        esperar(() -> aulas.getChildCount() > aula);
        aulas.getChildAt(aula).performClick();
        // Waits for at least one student row so that marcado() has something to find.
        esperar(() -> tela() instanceof MinhasTurmasPresencaFragment && lista(R.id.recyclerAlunos).getChildCount() > 0);
    }

    private CheckBox marcado(String aluno) {
        // Finds the student's row by name, then the attendance checkbox inside that row.
        return linha(R.id.recyclerAlunos, R.id.nomeAluno, aluno).findViewById(R.id.marcarPresenca);
    }

    @Test
    public void docenteFazAChamadaDaAulaDeHoje() throws Exception {
        abrirChamada("Alfabetização e Letramento", "101", 0);
        assertEquals("Manhã", texto(R.id.toolbarPresencaPeriodo));
        // Tapping the whole row, not the checkbox, marks this student present.
        linha(R.id.recyclerAlunos, R.id.nomeAluno, "Ana Paula Souza").performClick();
        clicar(R.id.btnSalvarPresenca);
        // A successful save closes the roll call and returns to the details screen.
        esperar(() -> tela() instanceof MinhasTurmasDetalhesFragment);
        assertEquals("Frequência salva com sucesso.", ShadowToast.getTextOfLatestToast());

        // de volta à chamada: só a presença marcada foi enviada
        chamada("101", 0);
        // These states come from the reload, so they show what the server stored, not what was
        // tapped.
        assertTrue(marcado("Ana Paula Souza").isChecked());
        assertFalse(marcado("Bruno Ferreira").isChecked());
    }

    @Test
    public void salvarSemListaNaoEnviaEFalhaAoSalvarFechaSoAChamada() throws Exception {
        abrirChamada("Alfabetização e Letramento", "101", 0);
        clicar(R.id.btnSalvarPresenca); // ninguém marcado: nada é enviado
        ((MinhasTurmasPresencaFragment) tela()).postExecuteTask(new Gson().fromJson("{\"sucesso\":false,\"descricao\":\"Falhou.\"}", Retorno.class), 300);
        // Runs the UI work posted by the injected failure before the screen type is checked.
        shadowOf(getMainLooper()).idle();
        // A failed save leaves only the roll call and lands on the details screen.
        assertTrue(tela() instanceof MinhasTurmasDetalhesFragment);

        // uma chamada cuja lista não carregou
        activity.replaceFragment(MinhasTurmasPresencaFragment.newInstance(9999, "M", "Curso"));
        // Idling applies the fragment replacement before ocioso() and the save click act on the
        // new screen.
        shadowOf(getMainLooper()).idle();
        ocioso();
        clicar(R.id.btnSalvarPresenca);
        // With no student list loaded, saving does not leave the roll call.
        assertTrue(tela() instanceof MinhasTurmasPresencaFragment);
    }

    @Test
    public void docenteAlteraPresencaJaEnviadaComJustificativa() throws Exception {
        abrirChamada("Mediação de Conflitos na Escola", "301", 0);
        // In this class the student's presence was already saved as present before the test
        // starts.
        assertTrue(marcado("Ana Paula Souza").isChecked());
        // Unticking a presence that was already sent opens a justification dialog.
        marcado("Ana Paula Souza").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnConfirmar).performClick();
        // An empty justification is refused with a toast, and the same dialog is used again below.
        assertEquals("Preencha o campo justificativa", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.edtJustificativa)).setText("Saiu no intervalo");
        d.findViewById(R.id.btnConfirmar).performClick();
        // The save starts from the dialog and reports by toast while the roll call stays open.
        esperar(() -> "Frequência salva com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tela() instanceof MinhasTurmasPresencaFragment);

        // Reads the roll call back from the server with a ModuloTask run by Servidor.executar and
        // picks the student's entry by name; get() fails the test if the entry is missing.
        ListaAlunosResponse.Entidade.FrequenciaAluno ana = ((ListaAlunosResponse) Servidor.executar(h -> new ModuloTask(h, 290, "N", 3001)))
                .entidade.frequencias.stream().filter(f -> f.nome.equals("Ana Paula Souza")).findFirst().get();
        assertFalse(ana.presenca);
        assertEquals("Saiu no intervalo", ana.observacao);
    }
}
