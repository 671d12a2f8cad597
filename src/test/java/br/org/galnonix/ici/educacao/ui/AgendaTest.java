package br.org.galnonix.ici.educacao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.ui.fragment.AgendaDetalheFragment;
import br.org.galnonix.ici.educacao.ui.fragment.AgendaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;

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
        abrir(true);
        entrar(R.id.btn_participante, login, senha);
        esperar(() -> tela() instanceof MainFragment && texto(R.id.nome_usuario).equals(nome));
        clicar(R.id.card_agenda);
        esperar(() -> tela() instanceof AgendaFragment);
        RecyclerView lista = ((AgendaCalendarView) tela().getView().findViewById(R.id.agenda_calendar_view)).mAgendaView;
        esperar(() -> lista.getChildCount() > 0);
        return lista;
    }

    /** A linha visível da aula do curso dado, ou null. */
    private View aula(RecyclerView lista, String curso) {
        for (int i = 0; i < lista.getChildCount(); i++)
            if (((TextView) lista.getChildAt(i).findViewById(R.id.agenda_view_curso)).getText().toString().equals(curso))
                return lista.getChildAt(i);
        return null;
    }

    @Test
    public void participanteVeAsAulasDoDiaEAbreOsDetalhes() throws Exception {
        RecyclerView lista = abrirAgenda("ana.souza", "Ana2024ok", "Ana Paula Souza");
        // a lista começa no dia de hoje, com a aula de hoje, que já não se pode cancelar
        View hoje = lista.getChildAt(0);
        assertEquals("Alfabetização e Letramento", ((TextView) hoje.findViewById(R.id.agenda_view_curso)).getText().toString());
        assertEquals("Das 08:00 às 12:00 horas", ((TextView) hoje.findViewById(R.id.agenda_view_horario)).getText().toString());
        assertEquals(View.GONE, hoje.findViewById(R.id.agenda_view_cancelar).getVisibility());

        hoje.findViewById(R.id.agenda_view_evento).performClick();
        esperar(() -> tela() instanceof AgendaDetalheFragment && texto(R.id.cargaHoraria).equals("8"));
        assertEquals("Turma N° 101", texto(R.id.agendaDetalhe_turma));
        assertEquals("Carlos Eduardo Lima", texto(R.id.docentes));
        assertEquals(View.VISIBLE, tela().getView().findViewById(R.id.fab_detatelhes).getVisibility());
    }

    @Test
    public void participanteCancelaInscricaoPelaAgenda() throws Exception {
        // a aula a cancelar é amanhã: a agenda só mostra até 31 de dezembro
        assumeTrue(LocalDate.now().plusDays(1).getYear() == LocalDate.now().getYear());
        RecyclerView lista = abrirAgenda("bruno.ferreira", "Bruno2024", "Bruno Ferreira");
        aula(lista, "Contação de Histórias").findViewById(R.id.agenda_view_cancelar).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cancelamentoMotivo)).setText("Mudança de horário");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInscCancelar).performClick();
        // o resultado vem no diálogo padrão da tela (a recarga da agenda abre depois o seu progresso)
        Dialog[] d = new Dialog[1];
        esperar(() -> (d[0] = ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing() && x.findViewById(R.id.dialogMsg) != null).findFirst().orElse(null)) != null);
        assertEquals("Inscrição cancelada.", ((TextView) d[0].findViewById(R.id.dialogMsg)).getText().toString());
        esperar(() -> aula(lista, "Contação de Histórias") == null);
    }
}
