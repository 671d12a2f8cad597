package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.fragment.AgendaDetalheFragment;
import br.org.galnonix.ici.educacao.ui.fragment.AgendaFragment;

import com.github.welsalix.agendacalendarview.AgendaCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest extends AppTeste {

    /** Entra e abre a agenda pelo cartão do início, esperando as aulas aparecerem. */
    private RecyclerView abrirAgenda(String login, String senha, String nome) throws Exception {
        // Logs in and waits for the home screen showing this name.
        entrarNoInicio(R.id.btn_participante, login, senha, nome);
        clicar(R.id.card_agenda);
        esperar(() -> tela() instanceof AgendaFragment);
        // The calendar's inner list gets children only after the events load.
        RecyclerView lista = ((AgendaCalendarView) vista(R.id.agenda_calendar_view)).mAgendaView;
        esperar(() -> lista.getChildCount() > 0);
        return lista;
    }

    @Test
    public void participanteVeAsAulasDoDiaEAbreOsDetalhes() throws Exception {
        RecyclerView lista = abrirAgenda("ana.souza", "Ana2024ok", "Ana Paula Souza");
        // a lista começa no dia de hoje, com a aula de hoje, que já não se pode cancelar
        View hoje = lista.getChildAt(0);
        assertEquals("Alfabetização e Letramento", texto(hoje, R.id.agenda_view_curso));
        assertEquals("Das 08:00 às 12:00 horas", texto(hoje, R.id.agenda_view_horario));
        // Today's class can no longer be cancelled, so its cancel button is hidden.
        assertEquals(View.GONE, hoje.findViewById(R.id.agenda_view_cancelar).getVisibility());

        hoje.findViewById(R.id.agenda_view_evento).performClick();
        // The fragment appears before its data, so the wait also needs the workload value.
        esperar(() -> tela() instanceof AgendaDetalheFragment && texto(R.id.cargaHoraria).equals("8"));
        assertEquals("Turma N° 101", texto(R.id.agendaDetalhe_turma));
        assertEquals("Carlos Eduardo Lima", texto(R.id.docentes));
        assertEquals(View.VISIBLE, vista(R.id.fab_detatelhes).getVisibility());
    }

    @Test
    public void participanteCancelaInscricaoPelaAgenda() throws Exception {
        // a aula a cancelar é amanhã: a agenda só mostra até 31 de dezembro
        assumeTrue(LocalDate.now().plusDays(1).getYear() == LocalDate.now().getYear());
        RecyclerView lista = abrirAgenda("bruno.ferreira", "Bruno2024", "Bruno Ferreira");
        // Rows are looked up by course title; linhaComTexto returns null once no row has it, which
        // the last wait relies on.
        linhaComTexto(lista, R.id.agenda_view_curso, "Contação de Histórias").findViewById(R.id.agenda_view_cancelar).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cancelamentoMotivo)).setText("Mudança de horário");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInscCancelar).performClick();
        // o resultado vem no diálogo padrão da tela (a recarga da agenda abre depois o seu progresso)
        assertEquals("Inscrição cancelada.", mensagem());
        // Waits until the reloaded agenda no longer lists the cancelled course.
        esperar(() -> linhaComTexto(lista, R.id.agenda_view_curso, "Contação de Histórias") == null);
    }
}
