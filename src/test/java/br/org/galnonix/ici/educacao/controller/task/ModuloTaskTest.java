/*
 * Integration tests for ModuloTask against the stub server through Servidor, each run after
 * logging in as a participant. One test checks that the course list is split into general courses
 * and those of the user's organisation. The other starts and confirms an enrolment, then expects
 * the class in the agenda and the course in the history.
 */
package br.org.galnonix.ici.educacao.controller.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.org.galnonix.ici.educacao.controller.client.response.AgendaEntidadeResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteIniciarInscricaoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursosResponse;
import br.org.galnonix.ici.educacao.controller.client.response.historico.CursoHistoricoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.historico.HistoricoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuloTaskTest {

    /**
     * Each test starts the server and logs in, so EducacaoApp.usuario is set before any task reads
     * it.
     */
    @Before
    public void setUp() throws Exception {
        Servidor.iniciar();
        Servidor.entrar(UsuarioTask.LOGIN_PARTICIPANTE, "ana.souza", "Ana2024ok");
    }

    @Test
    public void listaDeCursosSeparaOsDoOrgaoDoUsuario() throws Exception {
        // Of the four courses, two belong to the user's organisation, and the first of those has
        // sigla SME.
        CursosResponse response = (CursosResponse) Servidor.executar(h -> new ModuloTask(h, ModuloTask.LISTAR_CURSOS, 20, 1, null));
        assertEquals(4, response.entidade.geral.size());
        assertEquals(2, response.entidade.orgao.size());
        assertEquals("SME", response.entidade.orgao.get(0).orgaoSigla);
    }

    @Test
    public void inscricaoConfirmadaApareceNaAgendaENoHistorico() throws Exception {
        // The start call uses class 201 and registration 123456, the registration the login
        // returns.
        ParticipanteIniciarInscricaoResponse inicio = (ParticipanteIniciarInscricaoResponse)
                Servidor.executar(h -> new ModuloTask(h, ModuloTask.PARTICIPANTE_INICIAR_INSCRICAO, 201, 123456));
        // This class asks for no registration data groups, so the start response leaves the list
        // null.
        assertNull(inicio.entidade.listaGrupoDadosCadastrais);

        // The confirmation sends chefia 0 and the consent flag exactly as the start response
        // requested.
        assertTrue(Servidor.inscrever(inicio.entidade.turmaId, inicio.entidade.matricula, 0, inicio.entidade.solicitarTermoDeAceite).sucesso);

        AgendaEntidadeResponse agenda = (AgendaEntidadeResponse) Servidor.executar(h -> new ModuloTask(h, ModuloTask.LISTAR_AGENDA));
        // The agenda must now hold grade 2001 for class 201.
        assertTrue(agenda.entidade.stream().anyMatch(e -> e.gradeId == 2001 && e.turma == 201));
        HistoricoResponse historico = (HistoricoResponse) Servidor.executar(h -> new ModuloTask(h, ModuloTask.LISTAR_HISTORICO));
        // The history groups courses, so they are flattened before the one with action 20 is
        // picked.
        CursoHistoricoResponse curso = historico.entidade.stream().flatMap(a -> a.cursos.stream()).filter(c -> c.acaoId == 20).findFirst().get();
        // After confirmation the course has status 1 and may still be cancelled.
        assertEquals(1, curso.status);
        assertTrue(curso.flagCancelarInscricao);
    }
}
